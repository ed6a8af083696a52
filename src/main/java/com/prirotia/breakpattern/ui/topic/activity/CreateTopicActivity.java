/*
 * Runs the screen where a user creates a topic from a title, a description, a cropped cover image
 * and at least one category, and sends the new topic back to the screen that opened it. Callers
 * open it with start() and a request code. initVariables fills typeBeans, and initView then wraps
 * that same list in the grid adapter. The selector callback writes coverPath, which the finish
 * button checks before handing all inputs to the presenter. The presenter answers through
 * commitResult, which either returns the topic under "newTopic" with RESULT_OK or shows the error
 * and keeps the screen open.
 */
package com.prirotia.breakpattern.ui.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.ui.topic.adapter.CreateTopicTypeAdapter;
import com.prirotia.breakpattern.ui.topic.presenter.CreateTopicContract;
import com.prirotia.breakpattern.ui.topic.presenter.CreateTopicPresenter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.ShapeImageView;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.widget.path.SaveAblePath;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 创建话题
 */
public class CreateTopicActivity extends BkPermissionBaseActivity<CreateTopicContract.CreateTopicPresenter> implements CreateTopicContract.CreateTopicView, View.OnClickListener {
    /**
     * Callback key passed to the picture selector with this screen's cover request.
     */
    protected final String selectKey = "CreateTopicActivity";
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_describe)
    EditText etDescribe;

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.iv_cover)
    ShapeImageView ivCover;
    /**
     * Prefill for the title box, read from the launching intent; it is null when the extra is
     * absent, which initView tolerates through TextUtils.isEmpty.
     */
    String topicTitle = "";
    /**
     * Path of the cropped cover image; it stays empty until the selector returns a picture, and
     * the finish button refuses to submit while it is empty.
     */
    String coverPath = "";
    @BindView(R.id.rc_type)
    RecyclerView rcType;
    CreateTopicTypeAdapter typeAdapter;
    /**
     * The adapter receives this exact list, so it must already hold the filtered categories when
     * initView builds the adapter.
     */
    List<TopicTypeBean> typeBeans = new ArrayList<>();

    /**
     * Logs the click event and opens the screen for a result; on success the caller receives
     * RESULT_OK with the created topic under the "newTopic" extra.
     */
    public static void start(Activity activity, String topicTitle, int requestCode) {
        MobclickAgent.onEvent(activity, "CreateTopic_Click");
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        intent.putExtra("topicTitle", topicTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity variant, but the result is delivered to the fragment because the
     * fragment starts the activity.
     */
    public static void start(Fragment fragment, String topicTitle, int requestCode) {
        MobclickAgent.onEvent(fragment.getContext(), "CreateTopic_Click");
        Intent intent = new Intent(fragment.getActivity(), CreateTopicActivity.class);
        intent.putExtra("topicTitle", topicTitle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_create_topic;
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null, true);
    }

    @Override
    protected CreateTopicContract.CreateTopicPresenter getPresenter() {
        return new CreateTopicPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        topicTitle = getIntent().getStringExtra("topicTitle");
        // Parses the cached category JSON and keeps only entries with an id above zero; for
        // example, ids 0, 3 and 5 leave 3 and 5. A null parse result leaves the list empty.
        List<TopicTypeBean> beans = GsonUtils.json2List(UserUtils.getTopicTypeNetJson(), TopicTypeBean.class);
        if (beans != null) {
            typeBeans.clear();
            for (TopicTypeBean bean : beans) {
                if (bean.getId() > 0) {
                    typeBeans.add(bean);
                }
            }
        }
    }

    @Override
    protected void initView() {
        tvTopCenter.setText(getString(R.string.title_create_topic));
        tvTopRight.setText(getString(R.string.finish));
        // Any exception from setting the prefilled text or the cursor is printed and ignored, so
        // the screen still opens with an empty title.
        try {
            if (!TextUtils.isEmpty(topicTitle)) {
                etTitle.setText(topicTitle);
                etTitle.setSelection(topicTitle.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The limits 10 and 20 only fill the hint text; this code enforces no length.
        etTitle.setHint(getString(R.string.et_hint_word_limit, 10));
        etDescribe.setHint(getString(R.string.et_hint_word_limit2, 20));
        MobclickAgent.onEvent(mContext, "CreateTopic_In");

        // Categories are laid out four per row.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,4);
        rcType.setLayoutManager(layoutManager);
        typeAdapter = new CreateTopicTypeAdapter(typeBeans);
        rcType.setAdapter(typeAdapter);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        ivCover.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cover:
                selectCover();
                break;
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.tv_top_right:
                // Checks run in order: title, description, cover, then category. The first failure
                // shows its toast and returns without calling the presenter.
                String title = etTitle.getText().toString();
                String describe = etDescribe.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showShortToastSafe("请填写话题名称");
                    return;
                }
                if (TextUtils.isEmpty(describe)) {
                    ToastUtils.showShortToastSafe("请填写话题描述");
                    return;
                }
                if (TextUtils.isEmpty(coverPath)) {
                    ToastUtils.showShortToastSafe("请选择话题封面");
                    return;
                }
                if(!typeAdapter.select()){
                    ToastUtils.showShortToastSafe("至少选择一个分类");
                    return;
                }
                // Submission is asynchronous; the outcome arrives later through commitResult.
                mPresenter.commit(title, describe, coverPath,typeAdapter.getSelectDataIds());
                break;
            default:
                break;
        }
    }

    public void selectCover() {
        // The crop frame is a square whose side is two thirds of the screen width; a 1080 px wide
        // screen gives a 720 by 720 rectangle.
        int width2 = ConvertUtils.getScreenWidth(this) * 2 / 3;
        final RectF rect = new RectF(0, 0, width2, width2);
        SaveAblePath cropPath = new SaveAblePath();
        cropPath.addRect(rect, Path.Direction.CCW);

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(false)
                .glideOverride(160, 160)
                .isGif(true)
                .cropPath(cropPath)
                .callback(selectKey, new SelectorCallback() {
                    @Override
                    public void result(String callbackKey, ArrayList<LocalMedia> result, boolean cancel) {
                        // A cancelled or empty pick keeps the previous cover. Otherwise the
                        // cropped file's path, not the original, becomes the cover because
                        // cropping is enabled.
                        if (!cancel && result != null && result.size() != 0) {
                            coverPath = result.get(0).getCutPath();
                            Glide.with(ivCover).load(coverPath).into(ivCover);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; no extra cleanup happens here.
        super.onDestroy();
    }

    @Override
    public void commitResult(boolean success, TopicBean topic, String msg) {
        // On success it logs the event, sets the result and closes the screen. On failure it shows
        // the message centred and stays open, so the user can edit and submit again.
        if (success) {
            MobclickAgent.onEvent(mContext, "CreateTopic_Ok");
            ToastUtils.showShortToastSafe("创建成功");
            Intent intent = new Intent();
            intent.putExtra("newTopic", topic);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showShortToastSafe(msg, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }
}

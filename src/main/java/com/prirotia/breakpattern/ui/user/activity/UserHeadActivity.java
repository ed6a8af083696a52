/*
 * Shows a user's avatar full screen. The caller opens it with a shared-element transition on its
 * view with id iv_user_head. The URL and user id arrive as extras, and the change button appears
 * only when the id matches the logged-in user. Changing the avatar asks for storage and camera
 * permissions, offers the gallery or the camera through PictureSelector with cropping along the
 * circle from getHeadPath(), and hands the first picked item to the presenter. The presenter
 * reports back through updateResult, which either reloads the image and posts a UserEvent update
 * event or shows the error text.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.event.UserEvent;
import com.prirotia.breakpattern.ui.user.presenter.UserHeadContract;
import com.prirotia.breakpattern.ui.user.presenter.UserHeadPresenter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.utils.animator.EasyTransition;
import com.prirotia.breakpattern.utils.animator.EasyTransitionOptions;
import com.prirotia.breakpattern.window.HintWindow;
import com.prirotia.breakpattern.window.model.HintModel;
import com.prirotia.breakpattern.window.model.SimpHintBean;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.photoview.OnViewTapListener;
import com.renrafen.selector.photoview.PhotoView;
import com.renrafen.selector.widget.path.SaveAblePath;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：头像大图
 */
public class UserHeadActivity extends BkPermissionBaseActivity<UserHeadContract.UserHeadPresenter>
        implements UserHeadContract.UserHeadView, SelectorCallback {

    @BindView(R.id.rootLayout)
    View rootLayout;
    @BindView(R.id.iv_user_head)
    PhotoView ivUserHead;
    @BindView(R.id.tv_change_head)
    TextView tvChangeHead;

    /**
     * Avatar URL and owner id from the start() extras; userId stays 0 when that extra is absent.
     */
    String url = "";
    int userId;

    /**
     * Cached crop path. It is held weakly, so getHeadPath() rebuilds it after it has been
     * collected.
     */
    WeakReference<SaveAblePath> weakPath;

    @Override
    protected void onStatusBarColor() {
        setTranslucentStatus(rootLayout);
    }

    @Override
    protected void setActivityOrientation() {
        // On API 26 the base class orientation setup is skipped; on every other level it runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setActivityOrientation();
        }
    }

    /**
     * 跳转当前页面
     */
    public static void start(Activity activity, String url, int userId) {
        // The transition is keyed on the caller's view with the same id, iv_user_head, as the
        // photo on this screen.
        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(activity,
                new View[]{activity.findViewById(R.id.iv_user_head)});
        Intent intent = new Intent(activity, UserHeadActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("userId", userId);

        EasyTransition.startActivity(intent, options);
    }

    @Override
    protected UserHeadContract.UserHeadPresenter getPresenter() {
        return new UserHeadPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        userId = getIntent().getIntExtra("userId", 0);
    }

    @Override
    protected void initView() {
        // Plays the entering transition over 200 ms; onBackPressed plays the matching 200 ms exit.
        EasyTransition.enter(this, 200, null);

        // Falls back to default_head when the URL fails to load.
        GlideApp.with(ivUserHead).load(url).error(R.mipmap.default_head).centerInside().into(ivUserHead);

        // Because the id must be nonzero, a missing extra never shows the button. INVISIBLE keeps
        // the button's space in the layout.
        if (userId != 0 && userId == UserUtils.getUserId()) {
            tvChangeHead.setVisibility(View.VISIBLE);
        } else {
            tvChangeHead.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void initListener() {
        tvChangeHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateHead();
            }
        });

        ivUserHead.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Tapping the photo leaves the screen through the exit transition.
                onBackPressed();
            }
        });
    }

    /**
     * 更新头像
     */
    public void updateHead() {

        // All three permissions are requested together, and the picker opens only when onGranted
        // runs.
        String[] permission = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        requestRuntimePermission(permission, new SimplePermissionListener() {
            @Override
            public void onGranted() {
                new HintWindow(mContext).addHint(new SimpHintBean("从相册选择")).addHint(new SimpHintBean("拍照"))
                        .setListener(new HintWindow.Listener() {
                            @Override
                            public void onItemClick(HintWindow window, View v, int position, HintModel model) {
                                window.dismiss();
                                // Position 0 is the first hint added, the album entry; any other
                                // position opens the camera. Both branches register this activity
                                // under the key "head", which result() checks.
                                if (position == 0) {
                                    //开相册
                                    PictureSelector.create(mContext)
                                            .openGallery(PictureMimeType.ofImage())
                                            .selectionMode(1) //多选 or 单选
                                            .previewImage(true)
                                            .isCamera(true)
                                            .enableCrop(true)
                                            .compress(false)
                                            .glideOverride(160, 160)
                                            .isGif(false)
                                            .cropCompressQuality(90)
                                            .minimumCompressSize(100)
                                            .cropPath(getHeadPath())
                                            .isRect(true)
                                            .callback("head", UserHeadActivity.this);
                                } else {
                                    //开相机
                                    PictureSelector.create(mContext)
                                            .openCamera(PictureMimeType.ofImage())
                                            .compress(false)
                                            .enableCrop(true)
                                            .cropPath(getHeadPath())
                                            .isRect(true)
                                            .callback("head", UserHeadActivity.this);
                                }
                            }
                        }).show();

            }

            // On refusal a missing-permission dialog is shown, and nothing is picked.
            @Override
            public void onDenied(List<String> deniedPermissions) {
                //不让获取权限提示提示
                showMissingPermissionDialog(null);
            }
        });
    }

    /**
     * 获取头像截取路径
     */
    public SaveAblePath getHeadPath() {
        // Builds the path once and reuses it while the weak reference still holds it. The circle
        // is centred at half the screen width and half the navigation bar height, with a radius of
        // one third of the width. For example, a 1080 px wide screen with a 126 px bar gives
        // centre (540, 63) and radius 360.
        if (weakPath == null || weakPath.get() == null) {
            SaveAblePath mPath = new SaveAblePath();
            int width = ConvertUtils.getScreenWidth(this);
            int height = ConvertUtils.getNavigationBarHeight(this);
            mPath.addCircle(width / 2, height / 2, width / 3, Path.Direction.CW);
            weakPath = new WeakReference<>(mPath);
        }
        return weakPath.get();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, so the exit transition runs
        // instead.
        EasyTransition.exit(this, 200);
    }

    @Override
    public void result(String key, ArrayList<LocalMedia> result, boolean isCanceled) {
        // Ignores other keys and cancelled picks; only the first selected item is uploaded.
        if ("head".equals(key) && !isCanceled) {
            mPresenter.updateUserHead(result.get(0));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_head;
    }

    @Override
    public void updateResult(boolean isSuccess, String url) {
        // On success the url argument is the new image address, loaded as a bitmap; on failure it
        // carries the message shown in the toast.
        if (isSuccess) {
            GlideApp.with(ivUserHead).asBitmap().load(url).error(R.mipmap.default_head).into(ivUserHead);

            // Notifies EventBus subscribers that the user has been updated.
            EventBus.getDefault().post(UserEvent.getUpdateEvent());
        } else {
            ToastUtils.showLongToastSafe(url);
        }
    }
}

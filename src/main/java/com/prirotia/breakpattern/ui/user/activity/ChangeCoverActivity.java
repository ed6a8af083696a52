/*
 * Lets the user pick and crop a new cover image for an article, then returns the cropped file to
 * the caller. The article comes in as a parcelable extra. If it has covers, the first one is
 * downloaded with Glide and shown in the CropView, inside a rectangular frame sized from the
 * article's shape id. One horizontal list of lattice templates changes the frame shape. A second
 * list shows a tile that opens the picture selector, plus the article's attachments for type 1
 * articles; each entry replaces the image. OK crops to a file and returns its path, together with
 * the last chosen template if the user picked one.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.model.cover.CoverModel;
import com.prirotia.breakpattern.ui.post.TestTemplate;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.user.adapter.ChangeCoverAdapter;
import com.prirotia.breakpattern.ui.user.adapter.ChangeGridAdapter;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.crop.bean.CropBean;
import com.renrafen.selector.crop.widget.CropView;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.widget.path.SaveAblePath;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChangeCoverActivity extends BkBaseActivity {
    @BindView(R.id.mCropView) CropView mCropView;
    @BindView(R.id.rc_grid) RecyclerView rcGrid;
    @BindView(R.id.rc_image) RecyclerView rcImage;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.tv_ok) TextView tvOk;
    @BindView(R.id.tv_hide) TextView tvHide;
    /**
     * Read from the launching intent in initVariables. initView then reads its covers, shape id,
     * type and attachments.
     */
    ArticleBean articleBean;
    //用于返回的素材
    LatticePositionEntity positionEntity;

    /**
     * Opens the screen for a result. On success the extras are "path" and, if a template was
     * picked, "positionEntity".
     */
    public static void start(Activity context, ArticleBean articleBean, int requestCode) {
        Intent starter = new Intent(context, ChangeCoverActivity.class);
        starter.putExtra("articleBean", articleBean);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        articleBean = getIntent().getParcelableExtra("articleBean");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of this layout, after the base onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The cover preview loads only when the article has at least one cover. Otherwise no image
        // is set here, but both lists are still built.
        if (articleBean != null && articleBean.getCovers() != null && articleBean.getCovers().size() != 0) {
            GlideApp.with(this)
                    .asFile()
                    .load(articleBean.getCovers().get(0).getFullUrl())
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            // The CropView is changed through runOnUiThread, so the view update
                            // runs on the main thread whatever thread delivers the file.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SaveAblePath path = new SaveAblePath();
                                    // CoverModel turns the design unit width and the article's
                                    // shape id into the frame rectangle. Its float edges are cut
                                    // to ints before they form a counter-clockwise rectangle path.
                                    RectF rectF = CoverModel.getSizeByShapeId((int) DesignHelper.getInstance()
                                                                                               .getDesignUnitWidth(),
                                            articleBean.getShapeID());
                                    path.addRect((int) rectF.left, (int) rectF.top, (int) rectF.right,
                                            (int) rectF.bottom, Path.Direction.CCW);
                                    // Pairs the frame with the local path of the downloaded cover
                                    // file.
                                    CropBean bean = new CropBean(path, resource.getPath());
                                    mCropView.setCrop(bean);
                                }
                            });
                        }
                    });
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcGrid.setLayoutManager(linearLayoutManager);
        // Kept as a field because the click listener below looks up entries by their position.
        latticeData = getLatticeData();
        ChangeGridAdapter gridAdapter = new ChangeGridAdapter(latticeData);
        gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the tapped template so OK can return it. Only the crop frame changes
                // here; the image stays. The shape id is stored as a string and must parse as an
                // int.
                positionEntity = latticeData.get(position);
                SaveAblePath path = new SaveAblePath();
                RectF rectF = CoverModel.getSizeByShapeId((int) DesignHelper.getInstance().getDesignUnitWidth()
                        , Integer.parseInt(positionEntity.getShapeId()));
                path.addRect((int) rectF.left, (int) rectF.top, (int) rectF.right,
                        (int) rectF.bottom, Path.Direction.CCW);
                mCropView.updateCropPath(path);
            }
        });
        rcGrid.setAdapter(gridAdapter);

        LinearLayoutManager linearImageLayoutManager = new LinearLayoutManager(this);
        linearImageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcImage.setLayoutManager(linearImageLayoutManager);

        final List<AttachmentsBean> data = new ArrayList<>();
        // Only type 1 articles offer their attachments as other images. For any other type the
        // list holds just the add tile.
        if (articleBean.getType() == 1) {
            data.addAll(articleBean.getAttachments());
        }

        final ChangeCoverAdapter adapter = new ChangeCoverAdapter(data);
        // Puts the add-picture tile in front of the attachments. setHeaderAndEmpty(true) keeps the
        // tile visible even when the data list is empty.
        adapter.addHeaderView(getAddCoverView(), -1, 0);
        adapter.setHeaderAndEmpty(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Downloads the tapped attachment as a file and swaps only the image, keeping the
                // current frame.
                GlideApp.with(mContext)
                        .asFile()
                        .load(data.get(position).getFullUrl())
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource,
                                                        @Nullable Transition<? super File> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        mCropView.updateCropImage(resource.getPath());
                                    }
                                });
                            }
                        });
            }
        });
        rcImage.setAdapter(adapter);
    }

    /**
     * Builds the header tile from the item layout with an add icon. Tapping it opens the gallery
     * with the camera allowed, cropping off and GIFs allowed.
     */
    public View getAddCoverView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_change_cover, null);
        ImageView imageView = view.findViewById(R.id.mImageView);
        imageView.setImageResource(R.mipmap.iv_add);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(1).previewImage(true)
                        .isCamera(true)
                        .enableCrop(false)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .callback("", new SelectorCallback() {
                            @Override
                            public void result(String notifyTag, ArrayList<LocalMedia> result,
                                               boolean cancel) {
                                // A cancelled pick or a null or empty result leaves the image as
                                // it is. Otherwise only the first item's compressed path replaces
                                // the image.
                                if (!cancel && result != null) {
                                    if (!result.isEmpty()) {
                                        LocalMedia media = result.get(0);
                                        mCropView.updateCropImage(media.getCompressPath());
                                    }
                                }
                            }
                        });
            }
        });
        return view;
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid list's visibility decides the state, so both lists always show or hide
                // together. The button text switches between "show" and "hide".
                if (rcGrid.getVisibility() == View.VISIBLE) {
                    rcGrid.setVisibility(View.GONE);
                    rcImage.setVisibility(View.GONE);
                    tvHide.setText("显示格子与图片");
                } else {
                    rcGrid.setVisibility(View.VISIBLE);
                    rcImage.setVisibility(View.VISIBLE);
                    tvHide.setText("隐藏格子与图片");
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty path from cropToFile counts as failure: a toast appears and the
                // screen stays open.
                String path = mCropView.cropToFile();
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    // Sent only if a template was tapped; otherwise the caller gets just the path.
                    if (positionEntity != null) {
                        intent.putExtra("positionEntity", positionEntity);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShortToastSafe("裁剪失败");
                }
            }
        });
    }

    List<LatticePositionEntity> latticeData;

    /**
     * Builds the fixed template list from TestTemplate, using ids 1, 12, 5, 3, 2, 6, 13 and 11 in
     * display order. So list position 0 gives template 1 and position 7 gives template 11.
     */
    public List<LatticePositionEntity> getLatticeData() {
        List<LatticePositionEntity> latitceData = new ArrayList<>();
        LatticePositionEntity bean = TestTemplate.getPositionEntityById(1);
        latitceData.add(bean);
        LatticePositionEntity bean1 = TestTemplate.getPositionEntityById(12);
        latitceData.add(bean1);
        LatticePositionEntity bean2 = TestTemplate.getPositionEntityById(5);
        latitceData.add(bean2);
        LatticePositionEntity bean3 = TestTemplate.getPositionEntityById(3);
        latitceData.add(bean3);
        LatticePositionEntity bean4 = TestTemplate.getPositionEntityById(2);
        latitceData.add(bean4);
        LatticePositionEntity bean5 = TestTemplate.getPositionEntityById(6);
        latitceData.add(bean5);
        LatticePositionEntity bean6 = TestTemplate.getPositionEntityById(13);
        latitceData.add(bean6);
        LatticePositionEntity bean7 = TestTemplate.getPositionEntityById(11);
        latitceData.add(bean7);
        return latitceData;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_change_cover;
    }

    @Override
    protected APresenter getPresenter() {
        // No presenter is attached to this screen.
        return null;
    }
}

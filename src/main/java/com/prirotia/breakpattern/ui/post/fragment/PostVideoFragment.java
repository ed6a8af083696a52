/*
 * Lets the user pick one video for a post, shows its cover, and reports every change to the
 * hosting activity. The chosen LocalMedia comes from the fragment arguments or the saved state,
 * and it is kept across recreation through onSaveInstanceState. updateView displays it and passes
 * it to the host through onDataChanged. Tapping add asks for storage and camera permissions, then
 * opens the picture selector in video mode, and its result or a cancel goes back into updateView.
 * The cover comes from a cached thumbnail file named after the video; when none exists, the image
 * loaded from the cut path is saved there for later calls.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkPermissionBaseFragment;
import com.prirotia.breakpattern.ui.post.listener.PostFragmentListener;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.weight.ShapeImageView;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostVideoFragment extends BkPermissionBaseFragment implements View.OnClickListener {

    public static String key = "PostVideoFragment";
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_video)
    ShapeImageView ivVideo;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.tv_edit_cover)
    TextView tvEditCover;
    @BindView(R.id.l_edit_cover)
    FrameLayout lEditCover;
    /**
     * The current selection, where null means no video is chosen. updateView assigns it at its
     * end, so it matches what is on screen.
     */
    LocalMedia videoInfo;

    @BindView(R.id.video_group)
    Group videoGroup;
    /**
     * Set only when the host activity implements PostFragmentListener, otherwise null. Every call
     * on it is guarded, so such a host simply gets no callbacks.
     */
    PostFragmentListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PostFragmentListener) listener = (PostFragmentListener) context;
    }

    /**
     * Puts the media in the arguments under "videoInfo" so the framework can recreate the fragment
     * with it. A null entity gives the empty add-video state.
     */
    public static PostVideoFragment newInstance(LocalMedia pictureEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoInfo", pictureEntity);
        PostVideoFragment fragment = new PostVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the value comes from the arguments. After recreation the saved state
        // is used instead, because it holds the latest selection, including a deletion saved as
        // null.
        if (savedInstanceState == null) {
            videoInfo = getArguments().getParcelable("videoInfo");
        } else {
            videoInfo = savedInstanceState.getParcelable("videoInfo");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the field rather than the arguments, so picks and deletions made after creation
        // survive recreation.
        outState.putParcelable("videoInfo", videoInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initVariables(Bundle bundle) {
        // Reads only when a bundle is passed; otherwise the value from onCreate stays.
        if (bundle != null) {
            videoInfo = bundle.getParcelable("videoInfo");
        }

    }

    @Override
    protected void initView() {
        // Runs before the click listeners are attached, and it already sends the initial value to
        // the host.
        updateView(videoInfo);
        ivAdd.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        // The cover label's background must be a GradientDrawable for this cast. It gets a white
        // border 0.5 dp wide, converted to pixels.
        GradientDrawable gradientDrawable = (GradientDrawable) tvEditCover.getBackground();
        gradientDrawable.setStroke(ConvertUtils.dip2px(0.5f), getResources().getColor(R.color.white));
    }


    /**
     * Sends the value to the host before anything else, as a one-element list with type 2, even
     * when it is null. This way the host also sees deletions and cancelled picks. It then shows
     * either the empty add state or the video cover.
     */
    public void updateView(LocalMedia videoInfo) {

        if (listener != null) {
            ArrayList<LocalMedia> list = new ArrayList<>();
            list.add(videoInfo);
            listener.onDataChanged(2, list);
        }
        // A media with an empty path counts as no video, the same as null.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getPath())) {
            ivAdd.setVisibility(View.VISIBLE);
            ivVideo.setImageResource(R.mipmap.post_add_video_bg);
            videoGroup.setVisibility(View.GONE);
        } else {
            // When a thumb path is already set, ivVideo is loaded from it in the else branch
            // below.
            if (TextUtils.isEmpty(videoInfo.getThumbPath())) {
                // The cached thumbnail sits in the thumb directory under the video's file name, so
                // a video with the same name reuses an earlier cover.
                File cover = new File(FileUtils.getBkThumbPath(getContext()), videoInfo.getName());
                if (cover.exists()) {
                    // Recording the path on the media sends later calls for it straight into the
                    // thumb-path branch.
                    videoInfo.setThumbPath(cover.getAbsolutePath());
                    GlideApp.with(this)
                            .asBitmap()
                            .load(cover.getAbsolutePath())
                            .centerCrop()
                            .into(ivVideo);

                } else {
                    // The cut path is loaded twice. This load only writes the bitmap to the cache
                    // file, and the load below draws it centre-cropped into ivVideo.
                    GlideApp.with(this)
                            .asBitmap()
                            .load(videoInfo.getCutPath())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The bitmap can arrive after the screen has closed; returning
                                    // then avoids saving with no context.
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    String filePath = FileUtils.saveBitmap(getContext(), resource, FileUtils.getBkThumbPath(getContext()), videoInfo.getName());
                                    videoInfo.setThumbPath(filePath);
                                }
                            });

                    GlideApp.with(this)
                            .asBitmap()
                            .centerCrop()
                            .load(videoInfo.getCutPath())
                            .into(ivVideo);
                }

            } else {
                GlideApp.with(this)
                        .asBitmap()
                        .load(videoInfo.getThumbPath())
                        .centerCrop()
                        .into(ivVideo);
            }

            ivAdd.setVisibility(View.GONE);
            videoGroup.setVisibility(View.VISIBLE);
        }
        // Assigned last so the field always matches the view. The delete case also clears it
        // before calling.
        this.videoInfo = videoInfo;
    }

    @Override
    protected void initListener() {
        lEditCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within the selector library's short interval is ignored, so the
                // host does not open the cover editor twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onEditCover();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_video;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the field and passing null brings back the add state and tells the host
                // the video is gone.
                videoInfo = null;
                updateView(null);
                break;
            case R.id.iv_play:
                // Playback uses the original path, not the cut path or the thumbnail.
                if (videoInfo != null)
                    PictureSelector.create(getActivity()).externalPictureVideo(videoInfo.getPath());

                break;
            case R.id.iv_add:
                // All three permissions are requested together, and the gallery opens only from
                // onGranted.
                requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new SimplePermissionListener() {
                    @Override
                    public void onGranted() {
                        // Opens the gallery for picking one video, with the camera entry shown, no
                        // cropping or compression, and grid images sized 160 by 160.
                        PictureSelector.create(getActivity())
                                .openGallery(PictureMimeType.ofVideo())
                                .selectionMode(1)
                                .previewVideo(true)
                                .isCamera(true)
                                .enableCrop(false)
                                .compress(false)
                                .glideOverride(160, 160)
                                .needBack(false)
                                .callback("", new SelectorCallback() {
                                    @Override
                                    public void result(String tag, ArrayList<LocalMedia> data, boolean cancel) {
                                        // A cancelled pick clears the current video as well,
                                        // rather than keeping the previous one. Otherwise the
                                        // first item is taken, so the result is expected to hold
                                        // at least one entry.
                                        if (cancel) {
                                            updateView(null);
                                        } else {
                                            updateView(data.get(0));
                                        }

                                    }
                                });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // On denial only the base class's missing-permission dialog is shown, and
                        // the gallery is not opened.
                        showMissingPermissionDialog(null);
                    }
                });

                break;
        }
    }

    @Override
    protected APresenter getPresenter() {
        // No presenter; the fragment drives its views directly.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

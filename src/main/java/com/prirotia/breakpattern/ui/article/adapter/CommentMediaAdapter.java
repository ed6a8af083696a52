/*
 * Shows a comment's attachments as grid cells and picks a layout by item type: 0 is text and binds
 * nothing, 1 is an image, 2 a video and 3 a voice clip. Image and video cells load bitmaps with
 * Glide and tag their ImageView with the URL. A load that finishes after the holder was rebound to
 * another URL is then dropped. A tap on an image or video opens PictureBrowserActivity with the
 * whole attachment list, the cell's index and the owning comment's position. Images are first
 * preloaded to read their size, which decides the badge and the scaling used by a second load into
 * the view.
 */
package com.prirotia.breakpattern.ui.article.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseMultiItemAdapter;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentMediaAdapter extends BkBaseMultiItemAdapter<AttachmentsBean, BaseViewHolder> {

    /**
     * hintCount is the number put on an extra-count label on the third cell, and zero disables it.
     * parentPosition is handed unchanged to the picture browser.
     */
    public CommentMediaAdapter(List<AttachmentsBean> data, int hintCount, Activity activity, int parentPosition) {
        super(data);

        this.activity = activity;
        addItemType(0, R.layout.item_article_list_text);
        addItemType(1, R.layout.item_article_list_image);
        addItemType(2, R.layout.item_article_list_video);
        addItemType(3, R.layout.item_comment_list_voice);

        this.hintCount = hintCount;
        size = data.size();

        this.parentPosition = parentPosition;
    }

    int size = 0;
    ArrayList<AttachmentsBean> data = new ArrayList<>();
    Activity activity;
    int hintCount;
    int parentPosition;

    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean item) {
        // The view type set for each attachment picks its binder. Text cells and unknown types
        // keep their layout as inflated.
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                updateByImageType(helper, item);
                break;
            case 2:
                updateByVideo(helper, item);
                break;
            case 3:
                updateByVoice(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 更新评论中语音附件类型
     */
    private void updateByVoice(BaseViewHolder helper, AttachmentsBean item) {

        PlayVoiceView play_voice_view = helper.getView(R.id.play_voice_view);
        // Builds a voice source for the attachment's remote URL, with its play time unboxed to an
        // int.
        VoiceBean voiceBean = VoiceBean.createHttpBean(item.getFullUrl(), item.getPlayTime().intValue());

        play_voice_view.setUp(voiceBean);
    }


    private void updateByVideo(final BaseViewHolder helper, final AttachmentsBean item) {
        final View contentView = helper.getView(R.id.layout_item_article_video);
        final ImageView imageView = helper.getView(R.id.iv_video_img);


        final String url = item.getFullUrl();
        // The tag records the URL this holder last asked for. The posted callback below compares
        // it by reference before using the bitmap.
        imageView.setTag(R.id.iv_video_img, url);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) contentView.getLayoutParams();
        // A lone video is sized to its own frame. With several attachments, each video cell fills
        // its column and the frame is cropped.
        if (mData.size() == 1) { // 单个视频

            GlideApp.with(mContext).asBitmap().load(url).dontAnimate().disallowHardwareConfig().cacheSource().centerCrop(8).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
                        return;
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result is dropped if the holder has since been bound to a
                            // different URL object.
                            if (imageView.getTag(R.id.iv_video_img) != url) return;
                            if (params != null) {
                                params.height = ConvertUtils.dip2px(135f);
                                // Height is fixed at 135dp and width scales by the aspect ratio.
                                // If dip2px(135f) returns 270, a 1920×1080 frame gets width
                                // 1920*270/1080 = 480.
                                params.width = (resource.getWidth() * params.height) / resource.getHeight();
                                contentView.setLayoutParams(params);
                            }
                            imageView.setImageBitmap(resource);
                        }
                    });
                }
            });

        } else { // 多个视频
            if (params != null) {
                // -1 is MATCH_PARENT, so the cell fills its column.
                params.width = -1;
                contentView.setLayoutParams(params);
            }

            GlideApp.with(imageView).asBitmap().disallowHardwareConfig().load(url).dontAnimate().cacheSource().centerCrop(8).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Layout position minus header views gives the cell's index in mData, which the
                // browser opens at.
                PictureBrowserActivity.start((Activity) mContext, view, (ArrayList) mData, helper.getLayoutPosition() - getHeaderLayoutCount(), parentPosition);
            }
        });
    }

    private void updateByImageType(final BaseViewHolder helper, AttachmentsBean item) {
        final View contentView = helper.getView(R.id.layout_item_article_image);
        final ImageView imageView = helper.getView(R.id.iv_image_img);
        final ImageView ivType = helper.getView(R.id.iv_image_type);
        TextView tvFacing = helper.getView(R.id.tv_image_facing);
        ImageView mLoadingView = helper.getView(R.id.mLoadingView);

        final String url = item.getFullUrl();
        imageView.setTag(R.id.iv_image_img, url);
        // The loading indicator stays visible until the preload result is handled on the view's
        // thread.
        mLoadingView.setVisibility(View.VISIBLE);


        // This request only preloads the bitmap to read its size. The view itself is filled by a
        // second request chosen in the callback.
        GlideApp.with(mContext).asBitmap().load(url).disallowHardwareConfig().cacheSource().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true while the activity is finishing consumes the result, so nothing
                // is posted to the views.
                if (activity.isFinishing()) return true;


                // An image is long when its height is at least three times its width: 1000×3000 is
                // long, 1000×2999 is not.
                final boolean finalIsLong = resource.getHeight() >= resource.getWidth() * 3; // 是否为长图

                ivType.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView.getTag(R.id.iv_image_img) != url) return;
                        mLoadingView.setVisibility(View.GONE);

                        // Motion pictures get the GIF badge and a center-cropped load that caches
                        // the transformed resource on disk.
                        if (StringUtils.isMotionPicture(url)) {
                            ivType.setVisibility(View.VISIBLE);
                            ivType.setImageResource(R.mipmap.as_home_gif);

                            GlideApp.with(imageView).asBitmap().disallowHardwareConfig().listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.e("图片", "宽度：" + resource.getWidth() + "\n高度: " + resource.getHeight());

                                    return false;
                                }
                            }).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop(8).into(imageView);

                        } else {
                            // Long images get the long-image badge and are top-aligned with
                            // fitStart. Other stills have no badge, and both cache the source
                            // data.
                            if (finalIsLong) {
                                ivType.setVisibility(View.VISIBLE);
                                ivType.setImageResource(R.mipmap.icon_long_image);
                                // 加载长图
                                GlideApp.with(imageView).asBitmap().load(url).disallowHardwareConfig().diskCacheStrategy(DiskCacheStrategy.DATA).fitStart(8).dontAnimate().into(imageView);
                            } else {
                                ivType.setVisibility(View.GONE);
                                GlideApp.with(imageView).asBitmap().load(url).disallowHardwareConfig().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).fitStart(8).into(imageView);
                            }
                        }
                    }
                });
                // Returning false lets Glide finish the preload normally.
                return false;

            }
        }).preload();

        // The label appears only on the third cell (adapter position 2). A hintCount of 4 formats
        // 4 into extra_count. CommentAdapter passes 0, so the label stays hidden there.
        if (hintCount != 0 && (helper.getAdapterPosition() == 2)) {
            tvFacing.setVisibility(View.VISIBLE);
            tvFacing.setText(mContext.getResources().getString(R.string.extra_count, hintCount));
        } else {
            tvFacing.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 21 and later the view gets the transition name that the browser uses for
                // its shared-element transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String name = mContext.getResources().getString(R.string.browser_transition);
                    view.setTransitionName(name);
                }
                PictureBrowserActivity.start((Activity) mContext, view, (ArrayList) mData, helper.getLayoutPosition() - getHeaderLayoutCount(), parentPosition);
            }
        });
    }
}

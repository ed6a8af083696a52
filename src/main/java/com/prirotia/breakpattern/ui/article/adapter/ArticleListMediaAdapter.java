/*
 * Binds article attachments into one of four row layouts chosen by view type, with nothing bound
 * for type 0. The attachment count captured in the constructor decides the layout: with exactly
 * one attachment, images get a fixed width and video thumbnails are sized from their bitmap's
 * aspect ratio, while with more they stretch to the row width. Image rows preload the bitmap to
 * learn its proportions, then on the UI thread choose a badge and load the visible image, using a
 * view tag to ignore results meant for a recycled row. Voice taps go to clickListener, and
 * hintCount drives an extra-count label. Glide callbacks check the Activity so a finishing screen
 * receives no updates.
 */
package com.prirotia.breakpattern.ui.article.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseMultiItemAdapter;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleListMediaAdapter extends BkBaseMultiItemAdapter<AttachmentsBean, BaseViewHolder> {
    /**
     * Read at click time, so a listener set after binding still receives voice taps.
     */
    ClickListener clickListener;
    /**
     * Number shown in the extra-count label on the row at adapter position 2; 0 hides the label.
     */
    int hintCount;
    Activity activity;
    /**
     * Attachment count taken once in the constructor; later changes to the list do not update it.
     */
    int size = 0;

    public ArticleListMediaAdapter(List<AttachmentsBean> data, int hintCount, Activity activity) {
        super(data);
        this.activity = activity;
        // item types: 0 text, 1 image, 2 video, 3 voice
        addItemType(0, R.layout.item_article_list_text);
        addItemType(1, R.layout.item_article_list_image);
        addItemType(2, R.layout.item_article_list_video);
        addItemType(3, R.layout.item_article_list_voice);
        this.hintCount = hintCount;
        // data must be non-null, since size() is called on it directly.
        size = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean item) {
        // View types outside this switch bind nothing, like type 0.
        switch (helper.getItemViewType()) {
            case 1:
                updateByImageType(helper, item);
                break;
            case 2:
                updateByVideo(helper, item);
                break;
            case 0:
                break;
            case 3:
                updateByVoice(helper, item);
                break;
        }

    }

    private void updateByVoice(BaseViewHolder helper, AttachmentsBean item) {
        PlayVoiceView playVoiceView = helper.getView(R.id.play_voice_view);
        // getPlayTime must be non-null, because intValue() is called on it.
        playVoiceView.setUp(VoiceBean.createHttpBean(item.getFullUrl(), item.getPlayTime().intValue()));
        playVoiceView.setClickListener(new PlayVoiceView.ClickListener() {
            @Override
            public void onClick(PlayVoiceView v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    private void updateByVideo(BaseViewHolder helper, AttachmentsBean item) {
        View view = helper.getView(R.id.layout_item_article_video);
        ImageView ivVideoImg = helper.getView(R.id.iv_video_img);
        String imageUrl = item.getFullUrl();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        // A lone video keeps its bitmap's aspect ratio at a fixed height, so its row width is only
        // known once the bitmap arrives.
        if (size == 1) {
            GlideApp.with(mContext).asBitmap()
                    .load(imageUrl)
                    .dontAnimate()
                    .cacheSource()
                    .centerCrop(8)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // If the host Activity is finishing, the bitmap is dropped and the row
                            // keeps its current size and image.
                            if (mContext instanceof Activity) {
                                if (((Activity) mContext).isFinishing()) {
                                    return;
                                }
                            }

                            // The size change and the bitmap are applied together in a runnable
                            // posted to the row view.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (params != null) {
                                        params.height = ConvertUtils.dip2px(135);
                                        // Multiplying before dividing keeps integer precision: a
                                        // 1600 x 900 bitmap with a 405 px height gives 1600 * 405
                                        // / 900 = 720 px.
                                        params.width = resource.getWidth() * params.height / resource.getHeight();
                                        view.setLayoutParams(params);
                                    }
                                    ivVideoImg.setImageBitmap(resource);
                                }
                            });
                        }
                    });
        } else {
            if (params != null) {
                // -1 is MATCH_PARENT, so with several attachments the row fills the list width.
                params.width = -1;
                view.setLayoutParams(params);
            }
            GlideApp.with(ivVideoImg).asBitmap()
                    .load(imageUrl)
                    .dontAnimate()
                    .cacheSource()
                    .centerCrop(8)
                    .into(ivVideoImg);
        }
    }

    private void updateByImageType(BaseViewHolder helper, AttachmentsBean item) {
        View view = helper.getView(R.id.layout_item_article_image);
        ImageView ivImageImg = helper.getView(R.id.iv_image_img);
        ImageView ivType = helper.getView(R.id.iv_image_type);
        TextView tvImageFacing = helper.getView(R.id.tv_image_facing);
        ImageView mLoadingView = helper.getView(R.id.mLoadingView);
        String url = item.getFullUrl();

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        // A lone image gets a fixed width of dip2px(135); otherwise the row fills the width, which
        // also resets rows recycled from the other case.
        if (size == 1) {
            if (layoutParams != null) {
                layoutParams.width = ConvertUtils.dip2px(135);
                view.setLayoutParams(layoutParams);
            }
        } else {
            if (layoutParams != null) {
                layoutParams.width = -1;
                view.setLayoutParams(layoutParams);
            }
        }


        // The loading indicator stays until the posted runnable below hides it for this same item.
        mLoadingView.setVisibility(View.VISIBLE);
        // Tagging ivType with the bound item lets the delayed runnable detect that the holder was
        // reused for another attachment.
        ivType.setTag(R.id.iv_image_type, item);
        // This preload only measures the bitmap; the visible image comes from one of the three
        // requests in the runnable.
        Glide.with(mContext).asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true once the Activity is finishing consumes the result, so
                        // nothing is posted.
                        if (activity.isFinishing()) {
                            return true;
                        }

                        // Long means at least three times as tall as wide: 300 x 900 is long, 300
                        // x 899 is not.
                        boolean finalIsLong = bitmap.getHeight() >= 3 * bitmap.getWidth();

                        ivType.post(new Runnable() {
                            @Override
                            public void run() {
                                // A different tag means the row was rebound after this request
                                // began, so the stale result must not touch its views.
                                if (ivType.getTag(R.id.iv_image_type) != item) {
                                    return;
                                }
                                mLoadingView.setVisibility(View.GONE);
                                // The StringUtils.isMotionPicture check on the URL comes first, so
                                // such an image gets the GIF badge even when it is also long.
                                if (StringUtils.isMotionPicture(url)) {
                                    ivType.setVisibility(View.VISIBLE);
                                    ivType.setImageResource(R.mipmap.as_home_gif);
                                    GlideApp.with(ivImageImg).asBitmap()
                                            .listener(new RequestListener<Bitmap>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                    // Only logs the loaded bitmap's width and height;
                                                    // returning false lets Glide still set it into
                                                    // ivImageImg.
                                                    Log.e("图片", "宽度：" + bitmap.getWidth() + "\n高度: " + bitmap.getHeight());
                                                    return false;
                                                }
                                            })
                                            .load(url)
                                            .cacheSource()
                                            .fitStart(8)
                                            .into(ivImageImg);
                                } else if (finalIsLong) {
                                    ivType.setVisibility(View.VISIBLE);
                                    ivType.setImageResource(R.mipmap.icon_long_image);
                                    GlideApp.with(ivImageImg).asBitmap()
                                            .load(url)
                                            .cacheSource()
                                            .fitStart(8)
                                            .dontAnimate()
                                            .into(ivImageImg);
                                } else {
                                    // Hiding the badge clears one left over from a previous item
                                    // in a recycled row.
                                    ivType.setVisibility(View.GONE);
                                    GlideApp.with(ivImageImg).asBitmap()
                                            .load(url)
                                            .dontAnimate()
                                            .cacheSource()
                                            .fitStart(8)
                                            .into(ivImageImg);
                                }
                            }
                        });
                        return false;
                    }
                }).preload();

        // getAdapterPosition counts header rows too; the label appears only when hintCount is
        // non-zero, and is hidden otherwise so recycled rows do not keep it.
        if (hintCount != 0 && helper.getAdapterPosition() == 2) {
            tvImageFacing.setVisibility(View.VISIBLE);
            tvImageFacing.setText(mContext.getResources().getString(R.string.extra_count, hintCount));
        } else {
            tvImageFacing.setVisibility(View.GONE);
        }
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(View view);
    }
}

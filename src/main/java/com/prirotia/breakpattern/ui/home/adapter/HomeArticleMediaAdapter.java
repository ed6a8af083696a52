/*
 * Fills the media grid inside one feed row, binding each attachment by its item type to a voice
 * player, a video player or an image cell. Image cells first preload the bitmap to measure it,
 * then on the UI thread load it into the view with a GIF or long-image badge. A tag on the cell
 * drops results that arrive after the cell was bound to another attachment. The hidden-attachment
 * count is drawn over the third cell, image taps go to the Listener with the full attachment list,
 * and container taps go to the optional OnClickListener.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.ui.play.AttentionVideoPlayer;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.weight.ratio.RatioImageView;
import com.prirotia.player.voice.bean.VoiceBean;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class HomeArticleMediaAdapter extends BaseMultiItemQuickAdapter<AttachmentsBean, BaseViewHolder> {


    /**
     * Number of attachments not shown as cells; any nonzero value turns on the count text over the
     * third cell.
     */
    int hintCount;

    /**
     * Number of displayed cells; a value of 1 switches image cells to a fixed full-width layout.
     */
    int size = 0;

    /**
     * Index of the owning article in the outer feed, passed through to item taps unchanged.
     */
    private int parentPosition;

    private Listener listener;

    private OnClickListener onClickListener;

    /**
     * Full attachment list, including ones not displayed, so a tap can open the browser over all
     * of them.
     */
    private ArrayList<AttachmentsBean> origainData;

    /**
     * data is the displayed subset and must be non-null, since its size is read here.
     */
    public HomeArticleMediaAdapter(ArrayList<AttachmentsBean> origainData, ArrayList<AttachmentsBean> data, int extraCount, int parentPosition, Listener listener) {
        super(data);

        this.hintCount = extraCount;
        this.size = data.size();
        this.parentPosition = parentPosition;
        this.origainData = origainData;
        this.listener = listener;

        // item types: 0 text, 1 image, 2 video, 3 voice, 4 image
        addItemType(0, R.layout.item_home_attention_text);
        addItemType(1, R.layout.item_home_attention_image);
        addItemType(2, R.layout.item_home_attention_video);
        addItemType(3, R.layout.item_home_attention_voice);
        addItemType(4, R.layout.item_home_attention_image);

    }


    /**
     * Types 1 and 4 share the image binding; type 0 has a layout registered but no binding, so its
     * cells stay as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean item) {
        switch (helper.getItemViewType()) {
            case 3:
                updateByVoice(helper, item);
                break;
            case 2:
                updateByVideo(helper, item);
                break;
            case 1:
                updateByImageType(helper, item);
                break;
            case 4:
                updateByImageType(helper, item);
                break;
        }


    }


    /**
     * The player receives the whole attachment and does its own binding.
     */
    private void updateByVideo(BaseViewHolder helper, AttachmentsBean item) {

        AttentionVideoPlayer videoPlayer = helper.getView(R.id.mPlayer);

        videoPlayer.setVideo(item);


    }


    private void updateByImageType(BaseViewHolder helper, AttachmentsBean item) {
        View container = helper.getView(R.id.layout_item_article_image);
        RatioImageView imageView = helper.getView(R.id.iv_image_img);
        ImageView ivType = helper.getView(R.id.iv_image_type);
        TextView tvFacing = helper.getView(R.id.tv_image_facing);
        ImageView loadingView = helper.getView(R.id.mLoadingView);

        String img_url = item.getFullUrl();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();

        // A lone image gets a 200dp-high, full-width cell with the view's ratio switched off; in a
        // grid only the width is reset and the height is left as it was.
        if (size == 1) {
            //给所属容器 设置初始化 的宽高
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ConvertUtils.dip2px(200);
                container.setLayoutParams(params);
                imageView.setRatio(false);
            }

        } else {
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(params);
            }
        }

        // The tag records which attachment the cell shows now; the ready callback compares it with
        // its own item before touching the views.
        loadingView.setVisibility(View.VISIBLE);
        ivType.setTag(R.id.iv_image_type, item);

        // This request only preloads the bitmap to read its size; the display load happens in the
        // posted runnable once the badge type is known. Returning false in both callbacks lets
        // Glide continue its normal handling.
        GlideApp.with(mContext).asBitmap().load(img_url).disallowHardwareConfig().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }


            @Override
            public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (imageView == null) {
                    return true;
                }


                // Long means height at least three times width: 300x900 is long, 300x899 is not.
                boolean isLong = resource.getHeight() < resource.getWidth() * 3 ? false : true;

                // Posting to the view's queue runs the view changes on the UI thread.
                ivType.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled cell now bound to another attachment ignores this result, so
                        // it neither shows the wrong picture nor hides that cell's loading view.
                        if (ivType.getTag(R.id.iv_image_type) != item) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
//                    gif
                        if (StringUtils.isMotionPicture(img_url)) {
                            // Motion pictures get the GIF badge and load with the source cached;
                            // their listener only logs the bitmap size.
                            ivType.setVisibility(View.VISIBLE);
                            ivType.setImageResource(R.mipmap.as_home_gif);


                            GlideApp.with(imageView).asBitmap().listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.e("图片", "宽度：" + resource.getWidth() + "\n高度: " + resource.getHeight());
                                    return false;
                                }
                            }).load(img_url).cacheSource().disallowHardwareConfig().centerCrop(8).into(imageView);

//                        否则根据图片设置图片
                        } else if (isLong) {
                            // Long images get their own badge, and ordinary images hide the badge
                            // so a recycled cell drops an old one.
                            ivType.setVisibility(View.VISIBLE);
                            ivType.setImageResource(R.mipmap.icon_long_image);
                            GlideApp.with(imageView).asBitmap().load(img_url).cacheSource().centerCrop(8).disallowHardwareConfig().dontAnimate().into(imageView);

                        } else {
                            ivType.setVisibility(View.GONE);
                            GlideApp.with(imageView).asBitmap().load(img_url).disallowHardwareConfig().dontAnimate().cacheSource().centerCrop(8).into(imageView);
                        }
                    }
                });


                return false;
            }
        }).preload();


        // Example: 5 attachments give hintCount 2 and cells 0 to 2; only cell 2, the third, shows
        // the extra_count text for 2, and every other cell hides it.
        if (!(hintCount == 0)) {

            if (helper.getAdapterPosition() == 2) {
                tvFacing.setVisibility(View.VISIBLE);
                tvFacing.setText(mContext.getResources().getString(R.string.extra_count, hintCount));
            } else {
                tvFacing.setVisibility(View.GONE);
            }
        } else {
            tvFacing.setVisibility(View.GONE);
        }
        // Because the displayed cells are the first three of the full list in order, this cell
        // index is also the right index into origainData for the browser.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, origainData, helper.getLayoutPosition() - getHeaderLayoutCount(), parentPosition);
                }
            }
        });

        // Container taps go to the separate OnClickListener, which stays null until
        // setOnClickListener is called.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });


    }

    /**
     * Builds an HTTP voice bean from the attachment URL and play time; a container tap uses the
     * same optional OnClickListener as image cells.
     */
    private void updateByVoice(BaseViewHolder helper, AttachmentsBean item) {
        View container = helper.getView(R.id.layout_item_article_voice);
        PlayVoiceView playVoiceView = helper.getView(R.id.play_voice_view);

        playVoiceView.setUp(VoiceBean.createHttpBean(item.getFullUrl(), item.getPlayTime()));


        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

    }


    /**
     * position is the tapped cell's index and parentPosition the article's index in the feed.
     */
    public interface Listener {

        void onItemClick(View view, ArrayList<AttachmentsBean> list, int position, int parentPosition);
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}

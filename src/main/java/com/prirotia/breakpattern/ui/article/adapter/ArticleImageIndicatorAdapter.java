/*
 * Backs a horizontal strip of square thumbnails, one per attachment, where the selected position
 * gets a thick blue border and the others a thin grey one. The constructor sizes the cells so that
 * five fit across the list after a fixed margin. convert binds a full row: it first preloads the
 * image through a listener to inspect its shape and type, then loads it again as a bitmap into the
 * thumbnail. setSelect stores the selected index and notifies every row with the "select" payload,
 * which onBindViewHolder sends down a border-only refresh instead of a full rebind.
 */
package com.prirotia.breakpattern.ui.article.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleImageIndicatorAdapter extends BaseQuickAdapter<AttachmentsBean, BaseViewHolder> {

    /**
     * Index of the highlighted thumbnail, counted without header rows; it starts at 0, so the
     * first item is selected until setSelect is called.
     */
    private int select;

    /**
     * Side length in pixels of each square cell; the constructor replaces this default.
     */
    int width = 100;
    int strokeWidth = ConvertUtils.dip2px(3f);
    int unWidth = ConvertUtils.dip2px(.5f);

    public ArticleImageIndicatorAdapter(@Nullable List<AttachmentsBean> data, int recyclerViewWidth) {
        super(R.layout.item_article_iamge_indicator, data);

        // Five cells share the width left after subtracting dip2px(40): if the list is 1080 px
        // wide and dip2px(40) returns 120, each cell is (1080 - 120) / 5 = 192 px.
        width = (int) ((recyclerViewWidth - ConvertUtils.dip2px(40)) / 5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean item) {
        View view = helper.getView(R.id.root_layout);

        ImageView imageView = helper.getView(R.id.iv_image);
        ImageView ivOpacity = helper.getView(R.id.iv_image_b);
        ImageView ivGif = helper.getView(R.id.iv_image_type);

        // Forces the root view square; a null LayoutParams leaves the inflated size as it is.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = layoutParams.width = width;
        }

        // This preload only feeds the listener, and returning false on failure lets Glide handle
        // the error as usual.
        GlideApp.with(mContext).load(item.getImageUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true once the host Activity is finishing stops Glide from passing the
                // drawable on and skips the badge update.
                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isFinishing()) {
                        return true;
                    }
                }

                // A drawable more than twice as tall as wide, such as 300 x 700, picks the
                // long-image badge before the GIF check; in every branch the badge view is set
                // INVISIBLE.
                if (resource.getIntrinsicHeight() > 2 * resource.getIntrinsicWidth()) {
                    ivGif.setImageResource(R.mipmap.icon_long_image);
                    ivGif.setVisibility(View.INVISIBLE);
                } else if (resource instanceof GifDrawable) {
                    ivGif.setImageResource(R.mipmap.as_home_gif);
                    ivGif.setVisibility(View.INVISIBLE);
                } else{
                    ivGif.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        }).preload();

        GlideApp.with(mContext).asBitmap()
                .load(item.getImageUrl())

                .centerInside()
                .into(imageView);

        int layoutPosition = helper.getLayoutPosition();
        // Header rows are subtracted so the index is comparable with select.
        int position = layoutPosition - getHeaderLayoutCount();

        GradientDrawable gd = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.shape_border_blue);
        if (position == select) {
            gd.setStroke(strokeWidth, Color.parseColor("#6da6fc"));
            ivOpacity.setImageDrawable(gd);
        } else {
            gd.setStroke(unWidth, Color.parseColor("#e7e7e7"));
            ivOpacity.setImageDrawable(gd);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any bind without the "select" payload falls back to the full convert path.
        if (payloads == null || payloads.size() == 0 || !payloads.contains("select")) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // "select" payload: only refresh the selection border
            ImageView ivOpacity = holder.getView(R.id.iv_image_b);
            GradientDrawable gd = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.shape_border_blue);
            // Only the border drawable is replaced here; the image requests made in convert are
            // not repeated.
            if (position == select) {
                gd.setStroke(strokeWidth, Color.parseColor("#6da6fc"));
                ivOpacity.setImageDrawable(gd);
            } else {
                gd.setStroke(unWidth, Color.parseColor("#e7e7e7"));
                ivOpacity.setImageDrawable(gd);
            }
        }
    }

    public void setSelect(int select) {
        if (this.select != select) {
            this.select = select;
        }
        // Every row is notified even when the index did not change, so all borders are redrawn on
        // each call.
        notifyItemRangeChanged(0, mData.size(), "select");
    }

    public int getSelect() {
        return select;
    }
}

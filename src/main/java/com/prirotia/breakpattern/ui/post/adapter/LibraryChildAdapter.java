/*
 * Binds one category's child stickers into grid cells, each showing the sticker image and a
 * download icon that reflects whether the sticker is already favorited. The owning category bean
 * is kept alongside the list so both click callbacks can hand it back to the listener.
 * LibraryRightAdapter creates one of these per category row and later swaps its contents through
 * updateData instead of building a new adapter.
 */
package com.prirotia.breakpattern.ui.post.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.breakpattern.widget.DrawHookView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;

import java.util.List;

public class LibraryChildAdapter extends BkBaseAdapter<StickerChildBean, AutoBaseViewHolder> {
    /**
     * Category that owns the current list; it is passed back unchanged in every click callback so
     * the receiver knows which category the tapped sticker belongs to.
     */
    StickerBean parentData;

    public LibraryChildAdapter(@Nullable List<StickerChildBean> data, StickerBean parentData) {
        super(R.layout.item_library_chile, data);
        this.parentData = parentData;
    }

    /**
     * Replaces the backing list reference and the parent together and then redraws every cell, so
     * a recycled nested grid can switch to another category without a new adapter.
     */
    public void updateData(@NonNull List<StickerChildBean> data, StickerBean parentData) {
        this.mData = data;
        this.parentData = parentData;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final StickerChildBean item) {

        ImageView iv_image = helper.getView(R.id.mImageView);
        ImageView iv_download = helper.getView(R.id.iv_download);
        DrawHookView tickView = helper.getView(R.id.mTickView);
        GlideApp.with(iv_image).asBitmap().load(item.getPic()).error(R.mipmap.default_error)
                .fallback(R.mipmap.default_empty).centerInside().into(iv_image);
        if (item.isHasFavorite()){
            // The boolean tag under down_flag mirrors the favorite state on the icon itself, so
            // code that only holds the view can read whether the sticker is downloaded.
            iv_download.setTag(R.string.down_flag,true);
            iv_download.setImageResource(R.mipmap.icon_sticker_downed);
        }else {
            iv_download.setTag(R.string.down_flag,false);
            iv_download.setImageResource(R.mipmap.icon_sticker_download);
        }

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Subtracting the header count turns the layout position into a data index;
                    // with one header, layout position 3 reports index 2.
                    listener.onDownClick(v, item, helper.getLayoutPosition() - getHeaderLayoutCount(), parentData);
                }
            }
        });
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, helper.getLayoutPosition() - getHeaderLayoutCount(), parentData);
                }
            }
        });
    }

    /**
     * Null until setListener is called; both click handlers check for null and do nothing without
     * it.
     */
    Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onDownClick(View view, StickerChildBean item, int position, StickerBean parentData);

        void onItemClick(View view, StickerChildBean item, int position, StickerBean parentData);
    }
}

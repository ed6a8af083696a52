/*
 * Binds sticker thumbnails in a grid. Default stickers load a bundled resource id, and the rest
 * load their pic value. Both paths use Glide to load a bitmap, centre it inside the view and cache
 * everything on disk.
 */
package com.prirotia.breakpattern.ui.post.widget.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class StickerAdapter extends BkBaseAdapter<StickerBean, AutoBaseViewHolder> {
    public StickerAdapter(@Nullable List<StickerBean> data) {
        super(R.layout.item_sticker, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, StickerBean item) {
        ImageView imageView = helper.getView(R.id.mImageView);
        // isDefault() chooses the source. A default sticker is read from getResourcesId(), and
        // getPic() is not used for it.
        if(item.isDefault()){
            GlideApp.with(imageView)
                    .asBitmap()
                        .centerInside()
                    .load(item.getResourcesId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }else {
            //内显示
            GlideApp.with(imageView)
                    .asBitmap()
                        .centerInside()
                    .load(item.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
}

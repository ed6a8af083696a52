/*
 * Shows article image attachments as equal-width tiles and loads each tile's image with Glide. The
 * constructor fixes a single tile width from the list size, and convert applies it to each tile
 * container. A tap passes the view, its current bitmap and its position to the Listener given at
 * construction.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreViewImageAdapter extends BaseQuickAdapter<AttachmentsBean, BaseViewHolder> {
    /**
     * The same list handed to the base adapter, read here only to size the tiles.
     */
    List<AttachmentsBean> attachments;
    int width;

    Listener listener;

    public PreViewImageAdapter(@Nullable List<AttachmentsBean> data, Listener listener) {
        super(R.layout.item_pre_image, data);
        this.attachments = data;
        this.listener=listener;
        // With a screen 1080px wide and dip2px(10) = 30px: one image gives 1080 − 90 = 990; two
        // give (1080 − 105) / 2 = 487; three or more, or an empty list, give (1080 − 120) / 3 =
        // 320.
        if (attachments != null) {
            int size = attachments.size();
            if (size == 1) {
                width = ConvertUtils.getScreenWidth(BkApplication.getAppContext()) - ConvertUtils.dip2px(30);
            } else if (size == 2) {
                width = (int) ((ConvertUtils.getScreenWidth(BkApplication.getAppContext()) - ConvertUtils.dip2px(35)) / 2f);
            } else {
                width = (int) ((ConvertUtils.getScreenWidth(BkApplication.getAppContext()) - ConvertUtils.dip2px(40)) / 3f);
            }
        } else {
            // A null list is sized like three or more images.
            width = (int) ((ConvertUtils.getScreenWidth(BkApplication.getAppContext()) - ConvertUtils.dip2px(40)) / 3f);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentsBean item) {
        LinearLayout ll_image = helper.getView(R.id.ll_image);
        ImageView iv_image = helper.getView(R.id.iv_image);
        if (ll_image.getLayoutParams() != null) {
            ll_image.getLayoutParams().width = width;
            ll_image.setLayoutParams(ll_image.getLayoutParams());
            // A height of -1 is MATCH_PARENT; after layout, the posted task copies the measured
            // height into the params as a fixed value.
            if (ll_image.getLayoutParams().height == -1) {
                ll_image.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_image != null && ll_image.getHeight() > 0) {
                            ll_image.getLayoutParams().height = ll_image.getHeight();
                        }
                    }
                });
            }
        }
        GlideApp.with(mContext)
                .asBitmap()
                .load(item.getImageUrl())
                .centerCrop(5)
                .cacheSource()
                .into(iv_image);

        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setTransitionName exists only from API 21, so older devices skip it.
                if(Build.VERSION.SDK_INT >= 21){
                    v.setTransitionName(mContext.getResources().getString(R.string.browser_transition));
                }
                Bitmap bitmapDrawable=null;
                // The bitmap stays null unless the view holds a BitmapDrawable, so onImageClick
                // must accept null.
                if(iv_image.getDrawable() instanceof BitmapDrawable){
                    bitmapDrawable=((BitmapDrawable)iv_image.getDrawable()).getBitmap();
                }
                // Uses the raw adapter position, with header rows not subtracted.
                if(listener!=null)listener.onImageClick(v,bitmapDrawable,helper.getAdapterPosition());
            }
        });

    }

    public interface Listener{
        void onImageClick(View view,Bitmap bitmap,int position);
    }
}

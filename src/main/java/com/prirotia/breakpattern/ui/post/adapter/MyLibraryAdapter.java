/*
 * Shows the user's saved stickers in a grid that has a normal mode and a manage mode. In manage
 * mode each cell shows a selected or unselected icon, and a tap reports the opposite of the item's
 * current selection. The adapter never changes the item itself, so the listener must update
 * isSelect and refresh the list for the icon to change.
 */
package com.prirotia.breakpattern.ui.post.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.weight.ratio.RatioImageView;

import java.util.List;

public class MyLibraryAdapter extends BkBaseAdapter<StickerChildBean, AutoBaseViewHolder> {
    /**
     * Toggled through setManager; while false, select icons are hidden and taps on the cell are
     * ignored.
     */
    private boolean isManager = false;

    public MyLibraryAdapter(@Nullable List<StickerChildBean> data) {
        super(R.layout.item_my_library, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final StickerChildBean item) {
        RatioImageView mImageView = helper.getView(R.id.mImageView);
        ImageView iv_select = helper.getView(R.id.iv_select_flag);
        View mView = helper.getView(R.id.mView);
        GlideApp.with(mImageView).asBitmap().load(item.getPic()).error(R.mipmap.default_error)
                .fallback(R.mipmap.default_empty).centerInside().into(mImageView);
        // Both branches set the icon's visibility so that a recycled cell never keeps a state left
        // over from the other mode.
        if (isManager) {
            iv_select.setVisibility(View.VISIBLE);
            if (item.isSelect()) {
                iv_select.setImageResource(R.mipmap.icon_select);
            } else {
                iv_select.setImageResource(R.mipmap.icon_un_select);
            }
        } else {
            iv_select.setVisibility(View.GONE);
        }
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isManager) {
                  return;
                }
                if (listener != null) {
                    // Reports the requested new selection, which is the inverse of the current
                    // one, and the data index, which is the layout position minus the header
                    // count.
                    listener.onSelectChange(helper.getLayoutPosition() - getHeaderLayoutCount(), item, !item.isSelect());
                }
            }
        });

    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    Listener listener;

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
        // A full refresh is needed because every visible cell has to show or hide its select icon.
        notifyDataSetChanged();
    }

    public interface Listener {
        void onSelectChange(int position, StickerChildBean item, boolean isSelect);
    }
}

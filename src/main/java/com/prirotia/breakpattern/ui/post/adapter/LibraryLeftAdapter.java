/*
 * Binds the left-hand category column of the sticker library, one row per category with a
 * thumbnail and a name. The selected row is decided either by an explicit index set through
 * setCheckedPosition or, while that index is negative, by each bean's own checked flag. Whenever a
 * selected row is bound, the listener is told about it, so it also hears about rows that are only
 * redrawn.
 */
package com.prirotia.breakpattern.ui.post.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.Debuger;

import java.util.List;

public class LibraryLeftAdapter extends BkBaseAdapter<StickerBean, AutoBaseViewHolder> {

    /**
     * Negative means no explicit choice, and selection then falls back to each bean's isChecked
     * flag.
     */
    private int checkedPosition = -1;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // Redraws every row so that the old selection clears and the new one lights up.
        notifyDataSetChanged();
    }

    public LibraryLeftAdapter(@Nullable List<StickerBean> data) {
        super(R.layout.item_library_left, data);
        Debuger.printfLog("LibraryLeftAdapter ",mData+"");
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, StickerBean item) {

        ImageView iv_left = helper.getView(R.id.iv_left);
        final RelativeLayout ll_left = helper.getView(R.id.ll_left);
        final TextView tv_left = helper.getView(R.id.tv_left);
        View view = helper.getView(R.id.v_point);
        // 有子贴纸时显示第一个子贴纸的图片，否则显示分类图片
        String headPic = item.getPic();
        String data = (item.getData() == null || item.getData().size() == 0) ? headPic : item.getData().get(0).getPic();

        GlideApp.with(iv_left).asBitmap().load(data).error(R.mipmap.default_error)
                .centerInside().fallback(R.mipmap.default_empty).into(iv_left);
        helper.setText(R.id.tv_left, item.getName());
        int layoutPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
        // With checkedPosition 2, only the row at data index 2 is selected; with the default -1,
        // the bean's own flag decides.
        boolean checked = checkedPosition >= 0 ? layoutPosition == checkedPosition : item.isChecked();
        ll_left.setSelected(checked);
        tv_left.setSelected(checked);
        // Runs during binding, so every redraw of the selected row, including the full refresh
        // from setCheckedPosition, fires onCheckPosition again, and the listener has to accept
        // repeated calls.
        if (listener != null && checked) {
            listener.onCheckPosition(helper.itemView, layoutPosition, item);
        }
    }

    Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCheckPosition(View view, int position, StickerBean item);
    }
}

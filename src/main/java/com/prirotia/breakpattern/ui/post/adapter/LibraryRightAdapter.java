/*
 * Binds the right-hand list of the sticker library, where each row is one category with a title, a
 * download-all button and a nested three-column grid of its stickers. A row's all-downloaded state
 * is worked out from its children's favorite flags only while the bean's download state is 0. The
 * nested grid's layout manager and LibraryChildAdapter are created once per row view and then
 * refilled on each bind. This adapter listens to every child adapter and passes sticker taps on to
 * its own listener together with the parent category.
 */
package com.prirotia.breakpattern.ui.post.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;

import java.util.List;

public class LibraryRightAdapter extends BkBaseAdapter<StickerBean, AutoBaseViewHolder> implements LibraryChildAdapter.Listener {

    public LibraryRightAdapter(@Nullable List<StickerBean> data) {
        super(R.layout.item_library_right, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final StickerBean item) {
        // A download state other than 0 keeps whatever state the bean already has, and the
        // children are not checked.
        if (item.getDownState() == 0) {
            candd:
            for (StickerChildBean bean :
                    item.getData()) {
                if (!bean.isHasFavorite()) {
                    item.setNotAllState();
                    break candd;
                } else {
                    item.setAllState();
                }
            }
        }
        // Data index captured at bind time and used later by the download-all click.
        final int layoutPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        helper.setText(R.id.tv_title, item.getName());
        final TextView tv_directive = helper.getView(R.id.tv_all_down);

        if (item.isAllState()) {
            // The label switches between the downloaded text and the download-all text according
            // to the state worked out above.
            tv_directive.setText("已下载");
        } else {
            tv_directive.setText("一键下载");
        }
        tv_directive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAllDownClick(v, item, layoutPosition);
                }
            }
        });
        // Row views are recycled, so the grid is only set up the first time a view is bound and is
        // then kept for later categories.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        if (mRecyclerView.getAdapter() == null) {
            LibraryChildAdapter childAdapter = new LibraryChildAdapter(item.getData(), item);
            childAdapter.setListener(this);
            mRecyclerView.setAdapter(childAdapter);
        } else {
            LibraryChildAdapter childAdapter = (LibraryChildAdapter) mRecyclerView.getAdapter();
            // A recycled row already holds a child adapter, which is refilled with this category's
            // stickers and parent bean.
            childAdapter.updateData(item.getData(), item);
        }

    }

    @Override
    public void onItemClick(View view, StickerChildBean item, int position, StickerBean data) {
        if (listener != null) {
            listener.onStickerClick(view,item,data);
        }
    }

    @Override
    public void onDownClick(View view, StickerChildBean item, int position, StickerBean parentData) {
        if (listener != null) {
            listener.onDownClick(view,item,parentData);
        }
    }
    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAllDownClick(View view, StickerBean item, int position);
        void onStickerClick(View view, StickerChildBean item, StickerBean parentData);
        void onDownClick(View view, StickerChildBean item, StickerBean parentData);
    }
}

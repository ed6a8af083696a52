/*
 * Horizontal sticker picker whose list, once updateData has run, starts with six built-in stickers
 * from mipmap resources followed by the supplied list. The StickerAdapter is built over the view's
 * own data list, which updateData clears and refills in place before notifying it. A blank 80dp
 * header view is added to the adapter, tapping an item hands the matching StickerBean to the
 * Listener, and the library icon opens MoreLibraryActivity whether or not a listener is set.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.ui.post.activity.MoreLibraryActivity;
import com.prirotia.breakpattern.ui.post.widget.adapter.StickerAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickerLibraryView extends FrameLayout {
    RecyclerView mRecyclerView;
    ImageView ivLibrary;

    /**
     * Empty until updateData is called; the adapter keeps reading this same list object.
     */
    List<StickerBean> data = new ArrayList<>();

    StickerAdapter adapter;

    Listener listener;

    public StickerLibraryView(Context context) {
        super(context);
        initView();
    }

    public StickerLibraryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerLibraryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public StickerLibraryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sticker, this);
        ivLibrary = findViewById(R.id.iv_library);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new StickerAdapter(data);
        View view = new View(getContext());
        // Width is 80dp converted to pixels with ConvertUtils.dip2px and height fills the parent,
        // giving the list a blank lead-in before the first sticker.
        view.setLayoutParams(new LinearLayout.LayoutParams(ConvertUtils.dip2px(80), LinearLayout.LayoutParams.MATCH_PARENT));
        adapter.addHeaderView(view, -1, 0);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // position is used directly as an index into data, so it must count stickers
                    // only and not the header; with no listener the tap does nothing.
                    listener.addSticker(data.get(position));
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        ivLibrary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开更多贴纸库
                MoreLibraryActivity.start(getContext());
            }
        });
    }

    /**
     * Rebuilds data as the six defaults followed by the given list: for three fetched stickers the
     * list holds nine entries and the first fetched one sits at index 6. data must not be null.
     */
    public void updateData(List<StickerBean> data) {
        this.data.clear();
        this.data.addAll(getDefaultData());
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a fresh list on each call, so callers may change it; the order here fixes the first
     * six positions of the strip.
     */
    public List<StickerBean> getDefaultData() {
        List<StickerBean> listSticker = new ArrayList<>();
        listSticker.add(new StickerBean(R.mipmap.stick_default1));
        listSticker.add(new StickerBean(R.mipmap.stick_default2));
        listSticker.add(new StickerBean(R.mipmap.stick_default3));
        listSticker.add(new StickerBean(R.mipmap.stick_default4));
        listSticker.add(new StickerBean(R.mipmap.stick_default5));
        listSticker.add(new StickerBean(R.mipmap.stick_default6));
        return listSticker;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes on attach so the strip reflects any change made to data while the view was
        // detached.
        adapter.notifyDataSetChanged();
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Single callback fired with the tapped StickerBean.
     */
    public interface Listener {
        void addSticker(StickerBean stickerBean);
    }
}

/*
 * Shows a horizontal strip of stickers with close and confirm buttons, backed by the stickerData
 * list held in the DesignHelper singleton. On construction it tries to refill that shared list
 * from the sticker JSON saved through UserUtils, then builds the adapter over it and inflates
 * view_cover_sticker. updateStickerData later replaces the shared list's contents and refreshes
 * the adapter. Close and confirm taps go to the registered StickerAddViewListener, which receives
 * this view.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.StickerEntity;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.widget.adapter.StickerAddViewAdapter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;

import java.util.List;

public class StickerAddView extends FrameLayout {
    RecyclerView mRecyclerView;
    ImageView iv_text_close;
    ImageView iv_text_ok;

    private StickerAddViewAdapter viewAdapter;
    private StickerAddViewListener listener;

    /**
     * Set once updateStickerData has run; initView only reloads the saved JSON while this is
     * false.
     */
    private boolean updateData = false;


    public StickerAddView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public StickerAddView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StickerAddView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // 尚未通过 updateStickerData 更新时，解析已保存的贴纸 JSON
        if (!updateData) {
            String temp = UserUtils.getCoverStickerJson();
            if (!TextUtils.isEmpty(temp)) {
                StickerEntity entity = GsonUtils.json2bean(temp, StickerEntity.class);
                // The shared list is replaced only when the JSON parses to an entity flagged as
                // successful; an empty string, a null parse result or an unsuccessful entity leave
                // whatever stickerData already holds.
                if (entity != null && entity.isSuccess()) {
                    DesignHelper.getInstance().stickerData.clear();
                    DesignHelper.getInstance().stickerData.addAll(entity.getData());
                }
            }
        }
        // The adapter is given the singleton's list, which updateStickerData later clears and
        // refills in place rather than replacing.
        viewAdapter = new StickerAddViewAdapter(DesignHelper.getInstance().stickerData);

        LayoutInflater.from(context).inflate(R.layout.view_cover_sticker, this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        iv_text_close = findViewById(R.id.iv_text_close);
        iv_text_ok = findViewById(R.id.iv_text_ok);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(viewAdapter);

        iv_text_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no listener is set; the view does not hide or close
                // itself here.
                if (listener != null) {
                    listener.onClickClose(StickerAddView.this);
                }
            }
        });

        iv_text_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickOk(StickerAddView.this);
                }
            }
        });
    }

    /**
     * Copies data into the shared stickerData list and refreshes the adapter; data must not be
     * null, and an empty list leaves the strip with no stickers.
     */
    public void updateStickerData(List<StickerBean> data) {
        updateData = true;
        DesignHelper.getInstance().stickerData.clear();
        DesignHelper.getInstance().stickerData.addAll(data);
        if (viewAdapter != null) {
            viewAdapter.notifyDataSetChanged();
        }
    }

    public StickerAddViewListener getListener() {
        return listener;
    }

    public void setListener(StickerAddViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two header buttons; each receives the StickerAddView that was tapped, so
     * one listener can serve several views.
     */
    public interface StickerAddViewListener {
        void onClickClose(StickerAddView addView);
        void onClickOk(StickerAddView addView);
    }
}

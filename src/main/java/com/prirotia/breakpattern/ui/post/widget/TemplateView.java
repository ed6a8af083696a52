/*
 * Horizontal template strip: it fills its own datas list from the template JSON saved through
 * UserUtils, shows it through TemplateViewAdapter, and lets updateTemplateData replace the
 * contents later. Taps do not go through the listener; an item tap opens TemplateActivity with
 * that item's position, and the "more" area opens it with -1.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.TemplateBean;
import com.prirotia.breakpattern.entity.post.TemplateListEntity;
import com.prirotia.breakpattern.ui.post.cover.TemplateActivity;
import com.prirotia.breakpattern.ui.post.widget.adapter.TemplateViewAdapter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class TemplateView extends FrameLayout {
    RecyclerView mRecyclerView;
    FrameLayout l_more;

    ArrayList<TemplateBean> datas = new ArrayList<>();

    TemplateViewAdapter viewAdapter;

    TemplateViewListener listener;


    /**
     * Set by updateTemplateData; initView only reads the saved JSON while this is false.
     */
    private boolean updateData = false;

    public TemplateView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 尚未通过 updateTemplateData 更新时，解析已保存的模板 JSON
        if (!updateData) {
            String temp = UserUtils.getTemplateJson();
            if (!TextUtils.isEmpty(temp)) {
                TemplateListEntity entity = GsonUtils.json2bean(temp, TemplateListEntity.class);
                // Only a JSON string that parses to an entity flagged as success fills datas; an
                // empty string, a null result or a failed entity leave the strip empty.
                if (entity != null && entity.isSuccess()) {
                    datas.clear();
                    datas.addAll(entity.getData());
                }
            }
        }
        LayoutInflater.from(context).inflate(R.layout.view_cover_template, this);
        l_more = findViewById(R.id.l_more);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // The adapter is handed datas, which later updates clear and refill in place.
        viewAdapter = new TemplateViewAdapter(datas);
        viewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the adapter position so TemplateActivity can open on the tapped template;
                // the third item, for example, passes 2.
                TemplateActivity.start(getContext(), position);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(viewAdapter);

        l_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses -1, which no item position can equal, to mark an open that came from the
                // "more" area.
                TemplateActivity.start(getContext(), -1);
            }
        });
    }

    /**
     * Replaces datas with list and refreshes the adapter; list must not be null.
     */
    public void updateTemplateData(List<TemplateBean> list) {
        updateData = true;
        datas.clear();
        datas.addAll(list);
        if (viewAdapter != null) {
            viewAdapter.notifyDataSetChanged();
        }
    }

    public TemplateViewListener getListener() {
        return listener;
    }

    public void setListener(TemplateViewListener listener) {
        this.listener = listener;
    }



    /**
     * Declares no callbacks; the getter and setter only store the instance.
     */
    public interface TemplateViewListener {
    }
}

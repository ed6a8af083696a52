/*
 * Shows a three-column grid of CmtTypeModel entries from CmtTypeModel.getMoreData() and forwards
 * taps to an optional CmtMoreListener. Each item is sized to a third of the screen width after
 * removing the side margins. Every constructor calls initView, which inflates view_input_more and
 * wires up the adapter. The click handler reads the listener field on each tap, so the listener
 * can be set or replaced at any time.
 */
package com.prirotia.breakpattern.window.input.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.window.input.adapter.CmtMoreAdapter;
import com.prirotia.breakpattern.window.input.listener.CmtMoreListener;
import com.prirotia.breakpattern.window.input.view.model.CmtTypeModel;
import com.prirotia.module_lib.utils.ConvertUtils;

public class CmtInputMoreView extends FrameLayout {

    RecyclerView rc_more;

    CmtMoreListener listener;

    public CmtInputMoreView(@NonNull Context context) {
        super(context);
        initView(context);
        // Only the code constructor sets a white background; the constructors that take attributes
        // do not set one.
        setBackgroundColor(Color.WHITE);
    }

    public CmtInputMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CmtInputMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_input_more, this);

        rc_more = (RecyclerView) findViewById(R.id.rc_more);
        rc_more.setLayoutManager(new GridLayoutManager(context, 3));

        // 根据屏幕宽度和两侧的间隔，得出item的宽度
        int screenWidth = ConvertUtils.getScreenWidth(context);
        int margin = 20;
        int horizontalSpace = ConvertUtils.dip2px(margin * 2);
        // The float division is truncated to whole pixels. Example: on a 1081 px screen where
        // dip2px turns 40 into 120, (1081 - 120) / 3 = 320.33, so each item gets 320.
        int itemWidth = (int) ((screenWidth - horizontalSpace) / 3.f);

        CmtMoreAdapter moreAdapter = new CmtMoreAdapter(CmtTypeModel.getMoreData(), itemWidth);
        moreAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                // The position indexes the adapter's current data; with no listener set, the tap
                // is ignored.
                listener.OnMoreItemClickListener(view, moreAdapter.getData().get(position));
            }
        });
        rc_more.setAdapter(moreAdapter);
    }

    public CmtMoreListener getListener() {
        return listener;
    }

    public void setListener(CmtMoreListener listener) {
        this.listener = listener;
    }
}

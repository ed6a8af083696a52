/*
 * Shows the frames from FrameBean.getDesignList in a horizontal RecyclerView inflated from the
 * view_frame layout. A tap looks up the bean at the tapped position in that same list and passes
 * it to the Listener. Taps are ignored while no listener is set.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.FrameBean;
import com.prirotia.breakpattern.ui.post.widget.adapter.FrameViewAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class FrameView extends FrameLayout {

    public FrameView(Context context) {
        super(context);
        initView();
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    RecyclerView mRecyclerView;
    List<FrameBean> frameList ;
    FrameViewAdapter adapter;
    Listener listener;

    /**
     * Called by every constructor. frameList is loaded before the adapter is built, and the click
     * handler indexes that same list, so adapter positions and list indices line up.
     */
    public void initView() {


        frameList = FrameBean.getDesignList();
        LayoutInflater.from(getContext()).inflate(R.layout.view_frame, this);
        mRecyclerView = findViewById(R.id.frameRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter=new FrameViewAdapter(frameList);
        // Positions come from the adapter built over frameList, so frameList.get(position) is the
        // tapped item.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.updateFrame(frameList.get(position));
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped FrameBean.
     */
    public interface Listener {

        void updateFrame(FrameBean frameBean);
    }

}

/*
 * Shows the available cover borders as a horizontal list and lets the user close or confirm
 * through a listener. The full border catalogue lives in the shared DesignHelper.borderData,
 * seeded from cached JSON at construction or replaced by updateFrameData. dealData rebuilds the
 * adapter's list from that catalogue, keeping only the borders meant for the current lattice.
 * Because the view registers on EventBus only while attached, a sticky ResetFrameEvent re-runs
 * that filtering each time it is attached.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.event.ResetFrameEvent;
import com.prirotia.breakpattern.entity.post.BorderBean;
import com.prirotia.breakpattern.entity.post.BorderEntity;
import com.prirotia.breakpattern.entity.post.BorderGroupBean;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.widget.adapter.FrameView2Adapter;
import com.prirotia.breakpattern.utils.CloneUtil;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.Debuger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrameView2 extends FrameLayout {
    /**
     * Backing list handed to FrameView2Adapter; dealData clears and refills this same instance, so
     * the adapter sees the new contents after notifyDataSetChanged.
     */
    List<BorderGroupBean>data=new ArrayList<>();
    FrameView2Adapter viewAdapter;
    RecyclerView mRecyclerView;
    ImageView iv_text_close;
    ImageView iv_text_ok;
    /**
     * Fixed first entry (id -1, local mipmap icon) that is put at index 0 of borderData before the
     * server groups on every reload.
     */
    private BorderGroupBean orgin = new BorderGroupBean();
    private boolean updateData;

    public FrameView2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FrameView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FrameView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here delivers the latest sticky ResetFrameEvent at once, so the list is
        // refiltered on attach; unregistering on detach keeps the bus from holding a detached
        // view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initView(Context context){
            orgin.setName("原图");
            orgin.setId(-1);
            orgin.setResoureId(R.mipmap.icon_frame_yuantu);


        // Builds the catalogue from the cached cover-frame JSON only when it parses and reports
        // success; otherwise borderData is left as it was. dealData runs before the adapter
        // exists, so it fills data without notifying.
        if (!updateData&&!TextUtils.isEmpty(UserUtils.getCoverFrameJson())){
            BorderEntity json2bean = GsonUtils.json2bean(UserUtils.getCoverFrameJson(), BorderEntity.class);
            if (json2bean != null) {
                if (json2bean.isSuccess()) {
                    DesignHelper.getInstance().borderData.clear();
                    DesignHelper.getInstance().borderData.add(orgin);
                    DesignHelper.getInstance().borderData.addAll(json2bean.getData());
                    dealData();
                }
            }
        }
        // The adapter is created after data may already be filled, so it starts with the filtered
        // list.
        viewAdapter=new FrameView2Adapter(data);

        LayoutInflater.from(context).inflate(R.layout.view_cover_frame,this);
        mRecyclerView=findViewById(R.id.mRecyclerView);
        iv_text_close=findViewById(R.id.iv_text_close);
        iv_text_ok=findViewById(R.id.iv_text_ok);
       LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(viewAdapter);

        // Both buttons pass this view to the listener and do nothing when no listener is set.
        iv_text_close.setOnClickListener(v -> {
            if (listener!=null){
                listener.onClickClose(this);
            }
        });
        iv_text_ok.setOnClickListener(v -> {
            if (listener!=null){
                listener.onClickOk(this);
            }
        });

    }

    /**
     * Marks that data came from outside, then rebuilds the catalogue as orgin followed by the
     * given groups and refilters it.
     */
    public void updateFrameData(List<BorderGroupBean> data) {
        updateData=true;
        DesignHelper.getInstance().borderData.clear();
        DesignHelper.getInstance().borderData.add(orgin);
        DesignHelper.getInstance().borderData.addAll(data);
        dealData();
    }

    /**
     * Returns without touching data if borderData is null; otherwise data ends up with one copy
     * per catalogue group, in catalogue order.
     */
    public void dealData() {
        if (DesignHelper.getInstance().borderData==null)return;
        data.clear();
        //格子11使用格子2的边框
        int latticeId = DesignHelper.getInstance().getCurrLatticeId();
        if (latticeId == 11) {
            latticeId = 2;
        }
        for (BorderGroupBean bean : DesignHelper.getInstance().borderData) {
            // The copy is filtered, not the shared group, so borderData keeps every grid's items
            // for the next lattice change.
            BorderGroupBean copy = (BorderGroupBean) CloneUtil.copy(bean);
            List<BorderBean> data1 = bean.getData();
            List<BorderBean> data2 = copy.getData();
            if (data1!=null){
                // Iterating the original while removing from the copy avoids changing the list
                // being looped over; List.remove(Object) matches by equals and the logged boolean
                // shows whether a match was removed.
                for (BorderBean borderBean : data1) {
                    if (borderBean.getGridID()!=latticeId){
                       Debuger.printfError("移除结果",data2.remove(borderBean)+"");
                    }
                }
            }
            data.add(copy);
        }
        if (viewAdapter!=null){
            viewAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGrildChange(ResetFrameEvent event) {
        dealData();
    }

    FrameViewListener listener;

    public FrameViewListener getListener() {
        return listener;
    }

    public void setListener(FrameViewListener listener) {
        this.listener = listener;
    }
    public interface FrameViewListener {
        void onClickClose(FrameView2 textView);
        void onClickOk(FrameView2 textView);
    }
}

/*
 * Shows four adjustment items from AdjustBean.getAdjustViewData in a four-column grid. Judging by
 * the inline comments, index 0 is rotate, 1 is X, 2 is Y and 3 is the scatter/merge toggle. A tap
 * goes to the listener if one is set, and otherwise the tapped AdjustBean is posted on EventBus.
 * While attached, the view is subscribed. It syncs items 1–3 from DesignHelper, updates the items
 * from sticky AdjustViewEvent events, and relabels the rotate item from ImageLockEvent. Each
 * change edits the shared bean list and then notifies the adapter.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.entity.post.AdjustBean;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.cover.event.AdjustViewEvent;
import com.prirotia.breakpattern.ui.post.cover.event.ImageLockEvent;
import com.prirotia.breakpattern.ui.post.widget.adapter.AdjustViewAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustView extends FrameLayout {

    AdjustViewListener listener;

    /**
     * The same list instance is handed to the adapter. Changing a bean and calling notify
     * therefore refreshes the grid, and initView clears and refills it rather than replacing it.
     */
    private ArrayList<AdjustBean> adjustBeans = new ArrayList<>();
    AdjustViewAdapter adjustAdapter;

    public AdjustView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AdjustView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdjustView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Registration happens on attach and is undone on detach, so events only update the view while
     * it is on screen. Because onCoverResoureChange is sticky, the last AdjustViewEvent is
     * delivered during register. The DesignHelper sync that follows then sets items 1–3 again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

        DesignHelper instance = DesignHelper.getInstance();

        // Runs only when the list holds exactly the four entries indexed below. Any scale other
        // than 1 marks X or Y as operated. A design state of 1 or 2 marks the toggle and labels it
        // "合并". Any other state, including 0, clears it and labels it "打散".
        if (adjustBeans != null && adjustBeans.size() == 4) {
            adjustBeans.get(1).setOperated(instance.getxScale() != 1);
            adjustBeans.get(2).setOperated(instance.getyScale() != 1);
            //如果是合并,则一直是选中
            if (instance.getDesignState()==1) {
                adjustBeans.get(3).setOperated(true);
                adjustBeans.get(3).setName("合并");
            }else if (instance.getDesignState()==2){
                adjustBeans.get(3).setOperated(true);
                adjustBeans.get(3).setName("合并");
            } else {
                adjustBeans.get(3).setOperated(false);
                adjustBeans.get(3).setName("打散");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the RecyclerView in code, filling this view with 20dp start and end margins. Four
     * grid spans put the four items in one row.
     */
    private void initView(Context content) {
        RecyclerView view = new RecyclerView(content);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.setMarginStart(ConvertUtils.dip2px(20));
        params.setMarginEnd(ConvertUtils.dip2px(20));
        addView(view, params);

        adjustBeans.clear();
        adjustBeans.addAll(AdjustBean.getAdjustViewData());
        view.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adjustAdapter = new AdjustViewAdapter(adjustBeans);
        // The position is used directly as an index into adjustBeans, the same list the adapter
        // shows.
        adjustAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onClickAdjust(adjustAdapter, adjustBeans.get(position), position);
                } else {
                    EventBus.getDefault()
                            .post(adjustBeans.get(position));
                }
            }
        });
        view.setAdapter(adjustAdapter);
    }

    public AdjustViewListener getListener() {
        return listener;
    }

    public void setListener(AdjustViewListener listener) {
        this.listener = listener;
    }

    /**
     * 调整项状态变化回调
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCoverResoureChange(AdjustViewEvent event) {
        // Types 0–3 update the bean at that same index and then refresh only that item. For
        // example, type 2 with yScale 1 clears the Y mark. Any other type clears every operated
        // flag, refreshes the whole list and returns early, skipping the single-item refresh.
        switch (event.type) {
            // Rotation only resets the label to 90°. Its operated flag is left as it was.
            case 0:
                //旋转
                adjustBeans.get(0).setName("旋转90°");
                break;
            case 1:
                //X
                adjustBeans.get(1).setOperated(event.xScale != 1);
                break;
            case 2:
                //Y
                adjustBeans.get(2).setOperated(event.yScale != 1);
                break;
            case 3:
                //打散轴
                if (event.scatterState==1) {
                    adjustBeans.get(3).setOperated(true);
                    adjustBeans.get(3).setName("合并");
                } else if (event.scatterState==2) {
                    adjustBeans.get(3).setOperated(true);
                    adjustBeans.get(3).setName("合并");
                } else {
                    adjustBeans.get(3).setOperated(false);
                    adjustBeans.get(3).setName("打散");
                }
                break;
            default:
                for (AdjustBean bean : adjustBeans) {
                    bean.setOperated(false);
                }
                adjustAdapter.notifyDataSetChanged();
                return;
        }
        // Valid because event.type equals the index of the bean just changed.
        adjustAdapter.notifyItemChanged(event.type);
    }


    /**
     * 图片锁定监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageLock(ImageLockEvent event) {
        // Skips the update while the list is empty. A lock shows 180° on the rotate item, and an
        // unlock shows 90°.
        if (adjustBeans == null || adjustBeans.size() == 0) {
            return;
        }
        if (event.lock) {
            adjustBeans.get(0).setName("旋转180°");
        } else {
            adjustBeans.get(0).setName("旋转90°");
        }
        if (adjustAdapter != null) {
            adjustAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Receives the adapter, the tapped bean and its position. When set, it replaces the EventBus
     * post.
     */
    public interface AdjustViewListener {

        void onClickAdjust(AdjustViewAdapter adapter, AdjustBean adjustBean, int position);
    }
}

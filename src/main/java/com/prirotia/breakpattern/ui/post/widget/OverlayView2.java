/*
 * Shows the selected border picture as an image and keeps DesignHelper's border and overlay
 * lattice lock in step with it. While attached it receives FrameChangeEvent on the main thread and
 * routes it to updateFrame. A checked border is loaded with Glide and stored in DesignHelper with
 * the lock set; any other case clears the image, the stored border and the lock.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prirotia.breakpattern.entity.event.FrameChangeEvent;
import com.prirotia.breakpattern.entity.post.BorderBean;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.module_lib.common.glide.GlideApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverlayView2 extends AppCompatImageView {
    private BorderBean borderBean;

    public OverlayView2(Context context) {
        super(context);
    }

    public OverlayView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears only this view's image and border reference; DesignHelper's border and lock are left
     * as they are.
     */
    public void onPositionChange(int leftMargin) {
        if (borderBean!=null){
            borderBean=null;
        }
        setImageBitmap(null);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrildChange(FrameChangeEvent event) {
        // Events carrying a border that is not checked are treated the same as events with no
        // border: the overlay is cleared and the lock released.
        if (event!=null&&event.borderBean!=null){
            if (event.borderBean.isCheck()){
                updateFrame(event.borderBean);
            }else {
                updateFrame(null);
                DesignHelper.getInstance().setOverlayLatticeLock(false);
            }

        }else if (event!=null){
            updateFrame(null);
            DesignHelper.getInstance().setOverlayLatticeLock(false);
        }
    }

    public void updateFrame(BorderBean borderBean) {
        this.borderBean = borderBean;
        if (this.borderBean!=null){
            GlideApp.with(getContext())
                    .load(borderBean.getPic())
                    .into(this);
            // The shared border and lock are set only when a border is shown, so other code can
            // tell a border is present.
            DesignHelper.getInstance().borderBean=borderBean;
            DesignHelper.getInstance().setOverlayLatticeLock(true);
        }else {
            // Clearing the Glide request first stops a load still in flight from filling the image
            // after it is cleared.
            GlideApp.with(getContext()).clear(this);
            setImageBitmap(null);
            DesignHelper.getInstance().borderBean=null;
            DesignHelper.getInstance().setOverlayLatticeLock(false);
        }
    }

}

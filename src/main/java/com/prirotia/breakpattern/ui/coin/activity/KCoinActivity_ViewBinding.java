/*
 * Assigns each of KCoinActivity's view fields from its layout, including the app bar and
 * coordinator containers, and clears them again on unbind. The activity's toolbar, balance text
 * and list fields can be used only between these two calls.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.google.android.material.appbar.AppBarLayout;

public class KCoinActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so that a second unbind can be detected.
     */
    private KCoinActivity target;

    @UiThread
    public KCoinActivity_ViewBinding(KCoinActivity target) {
        // Looks up views under the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KCoinActivity_ViewBinding(KCoinActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or its view is not of the requested class, naming
        // the field in the message. After a successful constructor, no field is left null.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", ConstraintLayout.class);
        target.tvKNum = Utils.findRequiredViewAsType(source, R.id.tv_k_num, "field 'tvKNum'", TextView.class);
        target.tvInventory = Utils.findRequiredViewAsType(source, R.id.tv_inventory, "field 'tvInventory'", TextView.class);
        target.tvToWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_to_withdraw, "field 'tvToWithdraw'", TextView.class);
        target.tvKbDetail = Utils.findRequiredViewAsType(source, R.id.tv_kb_detail, "field 'tvKbDetail'", TextView.class);
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
        target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KCoinActivity target = this.target;
        // Calling unbind twice throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's view references; touching one of these fields
        // afterward throws NullPointerException.
        target.toolBar = null;
        target.tvKNum = null;
        target.tvInventory = null;
        target.tvToWithdraw = null;
        target.tvKbDetail = null;
        target.ivTopLeft = null;
        target.tvTopCenter = null;
        target.ivTopRight = null;
        target.appBarLayout = null;
        target.mRecyclerView = null;
        target.coordinatorLayout = null;
    }
}

/*
 * Connects a FansActivity's toolbar, back button, title and list fields to views found by id under
 * the window's decor view or a given root. unbind nulls those fields again. The held activity is
 * cleared first, so a second unbind throws.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class FansActivity_ViewBinding implements Unbinder {
    private FansActivity target;

    @UiThread
    public FansActivity_ViewBinding(FansActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FansActivity_ViewBinding(FansActivity target, View source) {
        this.target = target;

        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
        // The list must exist in the layout, because FansActivity calls it directly in initView
        // with no null check.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so unbinding twice fails at the check above.
        this.target = null;

        target.commonToolbar = null;
        target.ivTopLeft = null;
        target.tvTopCenter = null;
        target.mRecyclerView = null;
    }
}

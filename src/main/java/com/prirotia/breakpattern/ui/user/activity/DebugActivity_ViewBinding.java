/*
 * Connects a DebugActivity's fields to the views of its layout, and later disconnects them. The
 * constructor looks up each view by id under a root view and assigns it to the matching field; the
 * root is the window's decor view unless one is passed in. unbind releases the held activity and
 * sets every one of those fields back to null, so each binding can be unbound only once.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.kyleduo.switchbutton.SwitchButton;

public class DebugActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; it becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private DebugActivity target;

    @UiThread
    public DebugActivity_ViewBinding(DebugActivity target) {
        // Uses the whole window as the search root, so this form finds the views only after the
        // layout has been set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DebugActivity_ViewBinding(DebugActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under the source or the view is not of the given
        // type. The quoted text names the field in that error.
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
        target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
        target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
        target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
        target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);

        target.switchOpen = Utils.findRequiredViewAsType(source,R.id.switch_open,"field 'switchOpen'",SwitchButton.class);

        target.ivRight1 = Utils.findRequiredViewAsType(source,R.id.iv_right_1,"field 'ivRight1'",ImageView.class);
        target.tvUrl1 = Utils.findRequiredViewAsType(source,R.id.tv_url_1,"field 'tvUrl1'",TextView.class);

        target.ivRight2 = Utils.findRequiredViewAsType(source,R.id.iv_right_2,"field 'ivRight2'",ImageView.class);
        target.tvUrl2 = Utils.findRequiredViewAsType(source,R.id.tv_url_2,"field 'tvUrl2'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DebugActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are, so a second unbind hits the check above and throws
        // instead of silently running again.
        this.target = null;

        target.commonToolbar = null;
        target.toolbarInfo = null;
        target.ivTopLeft = null;
        target.tvTopLeft = null;
        target.tvTopCenter = null;
        target.ivTopRight = null;
        target.tvTopRight = null;
        target.switchOpen = null;
        target.ivRight1 = null;
        target.tvUrl1 = null;
        target.ivRight2 = null;
        target.tvUrl2 = null;
    }
}

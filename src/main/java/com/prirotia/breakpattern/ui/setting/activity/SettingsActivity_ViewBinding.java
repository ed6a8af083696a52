/*
 * Connects each @BindView field of SettingsActivity to its view in the inflated layout and clears
 * those fields again. The one-argument constructor searches under the activity's window decor
 * view. unbind nulls every bound field and may run only once per binding object.
 */
package com.prirotia.breakpattern.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * The decor view is the search root, so setContentView must already have run.
     */
    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has a different type; the quoted field
        // name identifies the field in that error.
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
        target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
        target.tvPlayHint = Utils.findRequiredViewAsType(source, R.id.tv_play_hint, "field 'tvPlayHint'", TextView.class);
        target.tvImageScan = Utils.findRequiredViewAsType(source, R.id.tv_image_scan, "field 'tvImageScan'", TextView.class);
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        // rlDebug is required here, so the row must exist in the layout even while it is hidden.
        target.rlDebug = Utils.findRequiredViewAsType(source, R.id.rl_debug, "field 'rlDebug'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind call throws IllegalStateException.
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity holds no references to its views, and any later use of them
        // would throw NullPointerException.
        target.commonToolbar = null;
        target.toolbarInfo = null;
        target.ivTopLeft = null;
        target.tvTopCenter = null;
        target.tvPlayHint = null;
        target.tvImageScan = null;
        target.tvCache = null;
        target.tvLogin = null;
        target.rlDebug = null;
    }
}

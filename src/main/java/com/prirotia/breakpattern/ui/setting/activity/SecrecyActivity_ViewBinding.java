/*
 * Connects each @BindView field of SecrecyActivity to its view in the inflated layout and clears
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

public class SecrecyActivity_ViewBinding implements Unbinder {
    private SecrecyActivity target;

    /**
     * The decor view is the search root, so the activity's content view must already be set when
     * this runs.
     */
    @UiThread
    public SecrecyActivity_ViewBinding(SecrecyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecrecyActivity_ViewBinding(SecrecyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
        target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
        target.ivDynShow = Utils.findRequiredViewAsType(source, R.id.iv_dyn_show, "field 'ivDynShow'", ImageView.class);
        target.ivDynHide = Utils.findRequiredViewAsType(source, R.id.iv_dyn_hide, "field 'ivDynHide'", ImageView.class);
        target.ivMsgAll = Utils.findRequiredViewAsType(source, R.id.iv_msg_all, "field 'ivMsgAll'", ImageView.class);
        target.ivMsgMyAt = Utils.findRequiredViewAsType(source, R.id.iv_msg_my_at, "field 'ivMsgMyAt'", ImageView.class);
        target.ivMsgAtMy = Utils.findRequiredViewAsType(source, R.id.iv_msg_at_my, "field 'ivMsgAtMy'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind call throws IllegalStateException instead of
        // touching the activity again.
        SecrecyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views; any later use of them
        // would throw NullPointerException.
        target.commonToolbar = null;
        target.toolbarInfo = null;
        target.ivTopLeft = null;
        target.tvTopCenter = null;
        target.ivDynShow = null;
        target.ivDynHide = null;
        target.ivMsgAll = null;
        target.ivMsgMyAt = null;
        target.ivMsgAtMy = null;
    }
}

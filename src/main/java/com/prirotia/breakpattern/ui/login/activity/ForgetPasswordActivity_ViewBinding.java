/*
 * Connects ForgetPasswordActivity's view fields to the views of its layout and clears them again.
 * The constructor looks up each view by id in the source view and writes it straight into the
 * activity's package-private field, which needs this class to be in the same package. unbind nulls
 * those same fields so the views can be released. The two calls pair: after unbind the activity's
 * view fields are null, and a second unbind throws.
 */
package com.prirotia.breakpattern.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Held only between binding and unbind; null marks the bindings as cleared.
     */
    private ForgetPasswordActivity target;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // Without a source view, the search starts at the activity window's decor view, which
        // holds the whole content layout, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view is
        // not of the given class. A layout that drops one of these ids therefore fails when
        // binding runs.
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
        target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", Button.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.tvRetrieveTitle = Utils.findRequiredViewAsType(source, R.id.tv_retrieve_title, "field 'tvRetrieveTitle'", TextView.class);
        target.tv86 = Utils.findRequiredViewAsType(source, R.id.tv_86, "field 'tv86'", TextView.class);
        // The divider lines are typed as plain View, so no class check applies to them.
        target.vLinePhone = Utils.findRequiredView(source, R.id.v_line_phone, "field 'vLinePhone'");
        target.vLineCode = Utils.findRequiredView(source, R.id.v_line_code, "field 'vLineCode'");
        target.ivPasswordDelete = Utils.findRequiredViewAsType(source, R.id.iv_password_delete, "field 'ivPasswordDelete'", ImageView.class);
        target.vLinePwd = Utils.findRequiredView(source, R.id.v_line_pwd, "field 'vLinePwd'");
        target.tvPactSwitch = Utils.findRequiredViewAsType(source, R.id.tv_pact_switch, "field 'tvPactSwitch'", TextView.class);
        target.tvPact = Utils.findRequiredViewAsType(source, R.id.tv_pact, "field 'tvPact'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // Reading and clearing target first makes a second call throw instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTopLeft = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.etPassword = null;
        target.tvWarning = null;
        target.btnComplete = null;
        target.ivTop = null;
        target.tvRetrieveTitle = null;
        target.tv86 = null;
        target.vLinePhone = null;
        target.vLineCode = null;
        target.ivPasswordDelete = null;
        target.vLinePwd = null;
        target.tvPactSwitch = null;
        target.tvPact = null;
        target.rootLayout = null;
    }
}

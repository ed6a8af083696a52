/*
 * Wires the views of a LoginActivity layout into that activity's fields, sends taps on eight of
 * them to the activity's onViewClicked, and undoes all of this in unbind. The constructor looks up
 * each id under a source view, casts it to the field's type and stores it on the target. Views
 * that get a click listener are also kept in this object's own fields, so unbind can still reach
 * them after it has nulled the target's fields. Binding must happen after the layout is in place,
 * and unbind may run only once per instance.
 */
package com.prirotia.breakpattern.ui.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled in. unbind sets this to null, which is how a second
     * unbind call is detected.
     */
    private LoginActivity target;

    /**
     * These are the views that get a click listener. They are kept here because unbind clears the
     * target's fields before it detaches the listeners, so it cannot reach these views through the
     * target.
     */
    private View ivBackClickable;
    private View tvRegisterClickable;
    private View tvGetCodeClickable;
    private View tvLoginBtnClickable;
    private View tvMoreClickable;
    private View ivWxClickable;
    private View ivQqClickable;
    private View ivWbClickable;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // This searches the window's decor view, so the activity's content view must already be
        // set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // A required lookup throws an error naming the quoted field and method if the id is
        // missing or the view has another type. A layout change that drops or retypes a view
        // therefore fails here at bind time instead of leaving a null field.
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        // Each clickable lookup reuses this variable: the untyped view gets the listener and is
        // saved for unbind, and the cast copy goes to the target's field.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackClickable = view;
        // All eight listeners pass the clicked view straight through, so onViewClicked has to tell
        // them apart by id. The debouncing base class drops repeat clicks that come in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        tvRegisterClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivAccount = Utils.findRequiredViewAsType(source, R.id.iv_account, "field 'ivAccount'", ImageView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        // vLineAccount and vLinePwd are plain View fields, so they skip the cast step.
        target.vLineAccount = Utils.findRequiredView(source, R.id.v_line_account, "field 'vLineAccount'");
        target.ivPwd = Utils.findRequiredViewAsType(source, R.id.iv_pwd, "field 'ivPwd'", ImageView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        tvGetCodeClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vLinePwd = Utils.findRequiredView(source, R.id.v_line_pwd, "field 'vLinePwd'");
        view = Utils.findRequiredView(source, R.id.tv_login_btn, "field 'tvLoginBtn' and method 'onViewClicked'");
        target.tvLoginBtn = Utils.castView(view, R.id.tv_login_btn, "field 'tvLoginBtn'", TextView.class);
        tvLoginBtnClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvHintLogin = Utils.findRequiredViewAsType(source, R.id.tv_hint_login, "field 'tvHintLogin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        tvMoreClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
        target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
        ivWxClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
        target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
        ivQqClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wb, "field 'ivWb' and method 'onViewClicked'");
        target.ivWb = Utils.castView(view, R.id.iv_wb, "field 'ivWb'", ImageView.class);
        ivWbClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvQuickLogin = Utils.findRequiredViewAsType(source, R.id.tv_quick_login, "field 'tvQuickLogin'", TextView.class);
        target.ivQuickLineLeft = Utils.findRequiredViewAsType(source, R.id.iv_quick_line_left, "field 'ivQuickLineLeft'", ImageView.class);
        target.ivQuickLineRight = Utils.findRequiredViewAsType(source, R.id.iv_quick_line_right, "field 'ivQuickLineRight'", ImageView.class);
        // Lookups run in this order, so when several ids are missing, the first one in this
        // sequence is the one reported.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first so its fields can still be cleared after
        // this.target is nulled.
        LoginActivity target = this.target;
        // A second call finds target null and throws, so each instance can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set is cleared, so the activity keeps no view references
        // after unbinding.
        target.ivTop = null;
        target.ivBack = null;
        target.tvRegister = null;
        target.ivAccount = null;
        target.etAccount = null;
        target.vLineAccount = null;
        target.ivPwd = null;
        target.etPwd = null;
        target.tvGetCode = null;
        target.vLinePwd = null;
        target.tvLoginBtn = null;
        target.tvHintLogin = null;
        target.tvMore = null;
        target.ivWx = null;
        target.ivQq = null;
        target.ivWb = null;
        target.tvQuickLogin = null;
        target.ivQuickLineLeft = null;
        target.ivQuickLineRight = null;
        target.rootLayout = null;

        // The anonymous listeners capture target, so leaving them attached would keep the activity
        // reachable from its views. Each one is removed before its reference is dropped.
        ivBackClickable.setOnClickListener(null);
        ivBackClickable = null;
        tvRegisterClickable.setOnClickListener(null);
        tvRegisterClickable = null;
        tvGetCodeClickable.setOnClickListener(null);
        tvGetCodeClickable = null;
        tvLoginBtnClickable.setOnClickListener(null);
        tvLoginBtnClickable = null;
        tvMoreClickable.setOnClickListener(null);
        tvMoreClickable = null;
        ivWxClickable.setOnClickListener(null);
        ivWxClickable = null;
        ivQqClickable.setOnClickListener(null);
        ivQqClickable = null;
        ivWbClickable.setOnClickListener(null);
        ivWbClickable = null;
    }
}

/*
 * Assigns each of InviteIncomeActivity's view fields from its layout and clears them again on
 * unbind, following the ButterKnife Unbinder pattern. Binding has to happen after the layout is in
 * place, because every lookup searches the given view tree and fails if an id is absent.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class InviteIncomeActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which also uses it to detect a second call.
     */
    private InviteIncomeActivity target;

    @UiThread
    public InviteIncomeActivity_ViewBinding(InviteIncomeActivity target) {
        // Searches the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteIncomeActivity_ViewBinding(InviteIncomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or the view is not of
        // the given class. The quoted field name appears in that error message.
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
        target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
        target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", ConstraintLayout.class);
        target.tvIncomeNum = Utils.findRequiredViewAsType(source, R.id.tv_income_num, "field 'tvIncomeNum'", TextView.class);
        target.tvIncomeNumText = Utils.findRequiredViewAsType(source, R.id.tv_income_num_text, "field 'tvIncomeNumText'", TextView.class);
        target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.tv_invite_num, "field 'tvInviteNum'", TextView.class);
        target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", Button.class);
        target.lTop = Utils.findRequiredViewAsType(source, R.id.l_top, "field 'lTop'", ConstraintLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteIncomeActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the activity's references to its views; the fields are null
        // from this point on.
        target.ivTopLeft = null;
        target.tvTopCenter = null;
        target.ivTopRight = null;
        target.tvTopRight = null;
        target.toolBar = null;
        target.tvIncomeNum = null;
        target.tvIncomeNumText = null;
        target.tvInviteNum = null;
        target.btnInvite = null;
        target.lTop = null;
        target.mRecyclerView = null;
    }
}

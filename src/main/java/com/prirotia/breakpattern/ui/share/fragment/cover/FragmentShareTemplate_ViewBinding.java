/*
 * Binds FragmentShareTemplate's thirteen view fields, including the cardShare ConstraintLayout and
 * the lEff FrameLayout, from an inflated layout, and clears them on unbind. The constructor
 * resolves each required id in order. unbind releases the fragment and nulls every field, and it
 * throws if it is called a second time.
 */
package com.prirotia.breakpattern.ui.share.fragment.cover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;

public class FragmentShareTemplate_ViewBinding implements Unbinder {
  private FragmentShareTemplate target;

  @UiThread
  public FragmentShareTemplate_ViewBinding(FragmentShareTemplate target, View source) {
    // Keeping the target lets unbind find the fields later; once unbind runs it becomes null and
    // marks the binding as spent.
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the expected class, and the
    // quoted field name appears in the error. This keeps cardShare and lEff non-null for initView,
    // getCard and uploadImage.
    target.cardShare = Utils.findRequiredViewAsType(source, R.id.card_share, "field 'cardShare'", ConstraintLayout.class);
    target.ivCg = Utils.findRequiredViewAsType(source, R.id.iv_cg, "field 'ivCg'", ImageView.class);
    target.ivCgBg = Utils.findRequiredViewAsType(source, R.id.iv_cg_bg, "field 'ivCgBg'", ImageView.class);
    target.ivCgBg2 = Utils.findRequiredViewAsType(source, R.id.iv_cg_bg2, "field 'ivCgBg2'", ImageView.class);
    target.ivCgBg3 = Utils.findRequiredViewAsType(source, R.id.iv_cg_bg3, "field 'ivCgBg3'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.bkHead = Utils.findRequiredViewAsType(source, R.id.bk_head, "field 'bkHead'", BkHeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivCgLogo = Utils.findRequiredViewAsType(source, R.id.iv_cg_logo, "field 'ivCgLogo'", ImageView.class);
    target.tvLongText = Utils.findRequiredViewAsType(source, R.id.tv_long_text, "field 'tvLongText'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.flQrCode = Utils.findRequiredViewAsType(source, R.id.fl_qr_code, "field 'flQrCode'", FrameLayout.class);
    target.lEff = Utils.findRequiredViewAsType(source, R.id.l_eff, "field 'lEff'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentShareTemplate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a repeated unbind throw at the check
    // above.
    this.target = null;

    // After these assignments the fragment must not use any view field, including those used by a
    // posted Runnable or a late upload callback.
    target.cardShare = null;
    target.ivCg = null;
    target.ivCgBg = null;
    target.ivCgBg2 = null;
    target.ivCgBg3 = null;
    target.tvInfo = null;
    target.bkHead = null;
    target.tvUserName = null;
    target.ivCgLogo = null;
    target.tvLongText = null;
    target.ivQrCode = null;
    target.flQrCode = null;
    target.lEff = null;
  }
}

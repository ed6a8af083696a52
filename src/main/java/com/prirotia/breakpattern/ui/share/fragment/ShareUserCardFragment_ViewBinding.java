/*
 * Butter Knife binding that assigns ShareUserCardFragment's annotated view fields from an inflated
 * layout and clears them on unbind. The constructor looks up each id with findRequiredViewAsType,
 * which fails if a view is missing or of another type. unbind nulls every field, so the fragment
 * holds no views afterwards.
 */
package com.prirotia.breakpattern.ui.share.fragment;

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
import com.prirotia.module_lib.weight.ratio.RatioImageView;

public class ShareUserCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; clearing it marks the binding as used.
   */
  private ShareUserCardFragment target;

  @UiThread
  public ShareUserCardFragment_ViewBinding(ShareUserCardFragment target, View source) {
    this.target = target;

    // Field names and types here must match the @BindView declarations and the layout ids.
    target.tvShareBkText = Utils.findRequiredViewAsType(source, R.id.tv_share_bk_text, "field 'tvShareBkText'", ImageView.class);
    target.ivImageImg = Utils.findRequiredViewAsType(source, R.id.iv_image_img, "field 'ivImageImg'", RatioImageView.class);
    target.rcMore = Utils.findRequiredViewAsType(source, R.id.rc_more, "field 'rcMore'", RecyclerView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvUserFans = Utils.findRequiredViewAsType(source, R.id.tv_user_fans, "field 'tvUserFans'", TextView.class);
    target.tvUserLike = Utils.findRequiredViewAsType(source, R.id.tv_user_like, "field 'tvUserLike'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.cardShare = Utils.findRequiredViewAsType(source, R.id.card_share, "field 'cardShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareUserCardFragment target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareBkText = null;
    target.ivImageImg = null;
    target.rcMore = null;
    target.tvInfo = null;
    target.tvUserName = null;
    target.tvUserLevel = null;
    target.tvUserFans = null;
    target.tvUserLike = null;
    target.ivQrCode = null;
    target.cardShare = null;
  }
}

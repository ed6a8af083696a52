/*
 * Wires six views of a ShareVideoCardFragment into its fields and clears them again. The
 * constructor looks up each id in the source view with findRequiredViewAsType, which throws when a
 * view is missing or of another type, and keeps the fragment as its target. unbind nulls those
 * fields and drops the target, so it must follow construction and may run only once.
 */
package com.prirotia.breakpattern.ui.share.fragment.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;

public class ShareVideoCardFragment_ViewBinding implements Unbinder {
  private ShareVideoCardFragment target;

  @UiThread
  public ShareVideoCardFragment_ViewBinding(ShareVideoCardFragment target, View source) {
    this.target = target;

    target.ivVideoImg = Utils.findRequiredViewAsType(source, R.id.iv_video_img, "field 'ivVideoImg'", ImageView.class);
    target.bkHead = Utils.findRequiredViewAsType(source, R.id.bk_head, "field 'bkHead'", BkHeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.cardShare = Utils.findRequiredViewAsType(source, R.id.card_share, "field 'cardShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareVideoCardFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoImg = null;
    target.bkHead = null;
    target.tvUserName = null;
    target.tvInfo = null;
    target.ivQrCode = null;
    target.cardShare = null;
  }
}

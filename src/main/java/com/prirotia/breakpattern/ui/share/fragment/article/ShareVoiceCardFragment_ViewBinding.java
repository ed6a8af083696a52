/*
 * Wires eight views of a ShareVoiceCardFragment into its fields on construction and clears them in
 * unbind. Each lookup uses findRequiredViewAsType, which throws if the id is missing from the
 * source view or the view is not of the given class, so the layout must hold all eight. The target
 * is kept until unbind, which must run after construction and only once.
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

public class ShareVoiceCardFragment_ViewBinding implements Unbinder {
  private ShareVoiceCardFragment target;

  @UiThread
  public ShareVoiceCardFragment_ViewBinding(ShareVoiceCardFragment target, View source) {
    this.target = target;

    // The id tv_share_bk_text is bound as an ImageView, matching the field's declared type rather
    // than its name.
    target.tvShareBkText = Utils.findRequiredViewAsType(source, R.id.tv_share_bk_text, "field 'tvShareBkText'", ImageView.class);
    target.ivQuoteLeft = Utils.findRequiredViewAsType(source, R.id.iv_quote_left, "field 'ivQuoteLeft'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivQuoteRight = Utils.findRequiredViewAsType(source, R.id.iv_quote_right, "field 'ivQuoteRight'", ImageView.class);
    target.bkHead = Utils.findRequiredViewAsType(source, R.id.bk_head, "field 'bkHead'", BkHeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.cardShare = Utils.findRequiredViewAsType(source, R.id.card_share, "field 'cardShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareVoiceCardFragment target = this.target;
    // A second unbind is rejected here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareBkText = null;
    target.ivQuoteLeft = null;
    target.tvInfo = null;
    target.ivQuoteRight = null;
    target.bkHead = null;
    target.tvUserName = null;
    target.ivQrCode = null;
    target.cardShare = null;
  }
}

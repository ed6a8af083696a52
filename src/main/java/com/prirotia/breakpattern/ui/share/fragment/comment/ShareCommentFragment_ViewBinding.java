/*
 * Binds ShareCommentFragment's thirteen view fields to the views found in an inflated layout, and
 * clears them again later. The constructor looks up every field from source by id, in a fixed
 * order. unbind releases the fragment and nulls each field. The fragment fields are usable only
 * between these two calls, and unbind may run only once per binding instance.
 */
package com.prirotia.breakpattern.ui.share.fragment.comment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.module_lib.weight.ratio.RatioImageView;

/**
 * The target reference is what marks the binding as live; a null target means unbind has already
 * run.
 */
public class ShareCommentFragment_ViewBinding implements Unbinder {
  private ShareCommentFragment target;

  @UiThread
  public ShareCommentFragment_ViewBinding(ShareCommentFragment target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife's Utils throws if the id is missing from source or the
    // view is not of the given class, and the quoted field name appears in that error.
    target.tvShareBkText = Utils.findRequiredViewAsType(source, R.id.tv_share_bk_text, "field 'tvShareBkText'", ImageView.class);
    target.bkHead = Utils.findRequiredViewAsType(source, R.id.bk_head, "field 'bkHead'", BkHeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.flMedia = Utils.findRequiredViewAsType(source, R.id.fl_media, "field 'flMedia'", FrameLayout.class);
    target.ivArticleCover = Utils.findRequiredViewAsType(source, R.id.iv_article_cover, "field 'ivArticleCover'", RatioImageView.class);
    // vMask is fetched without a class check because the field is held as a plain View.
    target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
    target.ivMediaFlg = Utils.findRequiredViewAsType(source, R.id.iv_media_flg, "field 'ivMediaFlg'", ImageView.class);
    target.tvArticleText = Utils.findRequiredViewAsType(source, R.id.tv_article_text, "field 'tvArticleText'", TextView.class);
    target.tvArticleUserName = Utils.findRequiredViewAsType(source, R.id.tv_article_user_name, "field 'tvArticleUserName'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.cardShare = Utils.findRequiredViewAsType(source, R.id.card_share, "field 'cardShare'", RelativeLayout.class);
    target.lArticle = Utils.findRequiredViewAsType(source, R.id.l_article, "field 'lArticle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means a second unbind call fails the null check and
    // throws instead of running twice.
    this.target = null;

    // Nulling each field drops the fragment's hold on the old view tree, so the fragment must not
    // touch these views until it is bound again.
    target.tvShareBkText = null;
    target.bkHead = null;
    target.tvUserName = null;
    target.tvInfo = null;
    target.flMedia = null;
    target.ivArticleCover = null;
    target.vMask = null;
    target.ivMediaFlg = null;
    target.tvArticleText = null;
    target.tvArticleUserName = null;
    target.ivQrCode = null;
    target.cardShare = null;
    target.lArticle = null;
  }
}

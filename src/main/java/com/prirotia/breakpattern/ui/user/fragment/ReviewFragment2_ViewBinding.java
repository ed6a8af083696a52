/*
 * Connects each view field of ReviewFragment2 to the view with the matching id inside the source
 * view, and clears those fields again on unbind. Every lookup goes through Butter Knife's Utils,
 * which throws with the given field description when a required view is missing or has the wrong
 * type. Fields bound with findRequiredView keep the plain View type, while the rest are cast to
 * their declared widget class. unbind may run only once: it clears the target first, so a second
 * call finds null and throws.
 */
package com.prirotia.breakpattern.ui.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class ReviewFragment2_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private ReviewFragment2 target;

  @UiThread
  public ReviewFragment2_ViewBinding(ReviewFragment2 target, View source) {
    // Stored before any lookup so that unbind has a target, even though every lookup below runs
    // against source.
    this.target = target;

    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.mConstraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    // Lookups run in this order, and the first missing or mistyped id throws out of the
    // constructor, leaving every later field unset.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.vLineUserInfo = Utils.findRequiredView(source, R.id.v_line_user_info, "field 'vLineUserInfo'");
    target.lMedia = Utils.findRequiredViewAsType(source, R.id.l_media, "field 'lMedia'", LinearLayout.class);
    target.vLineMedia = Utils.findRequiredView(source, R.id.v_line_media, "field 'vLineMedia'");
    target.tvArticleTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_text_title, "field 'tvArticleTextTitle'", TextView.class);
    target.tvArticleTextUpdate = Utils.findRequiredViewAsType(source, R.id.tv_article_text_update, "field 'tvArticleTextUpdate'", TextView.class);
    target.vLineArticleTextTitle = Utils.findRequiredView(source, R.id.v_line_article_text_title, "field 'vLineArticleTextTitle'");
    // EditText fields use the same call with a different class argument, so the type check always
    // follows the declared field type.
    target.etArticleText = Utils.findRequiredViewAsType(source, R.id.et_article_text, "field 'etArticleText'", EditText.class);
    target.vLineArticleText = Utils.findRequiredView(source, R.id.v_line_article_text, "field 'vLineArticleText'");
    target.tvArticleTitleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title_title, "field 'tvArticleTitleTitle'", TextView.class);
    target.tvArticleTitleUpdate = Utils.findRequiredViewAsType(source, R.id.tv_article_title_update, "field 'tvArticleTitleUpdate'", TextView.class);
    target.vLineArticleTitleTitle = Utils.findRequiredView(source, R.id.v_line_article_title_title, "field 'vLineArticleTitleTitle'");
    target.etArticleTitle = Utils.findRequiredViewAsType(source, R.id.et_article_title, "field 'etArticleTitle'", EditText.class);
    target.vLineArticleTitle = Utils.findRequiredView(source, R.id.v_line_article_title, "field 'vLineArticleTitle'");
    target.tvArticleTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_top_title, "field 'tvArticleTopTitle'", TextView.class);
    target.tvArticleCoverTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_cover_title, "field 'tvArticleCoverTitle'", TextView.class);
    target.rcTopic = Utils.findRequiredViewAsType(source, R.id.rc_topic, "field 'rcTopic'", RecyclerView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivCover1 = Utils.findRequiredViewAsType(source, R.id.iv_cover1, "field 'ivCover1'", ImageView.class);
    target.ivCover2 = Utils.findRequiredViewAsType(source, R.id.iv_cover2, "field 'ivCover2'", ImageView.class);
    target.tvArticleTextUpdateCancel = Utils.findRequiredViewAsType(source, R.id.tv_article_text_update_cancel, "field 'tvArticleTextUpdateCancel'", TextView.class);
    target.tvArticleTitleUpdateCancel = Utils.findRequiredViewAsType(source, R.id.tv_article_title_update_cancel, "field 'tvArticleTitleUpdateCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewFragment2 target = this.target;
    // A second unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding reads as unbound even while the nulling below is
    // still running.
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree; the fields must be
    // bound again before any further use.
    target.mConstraintLayout = null;
    target.tvUserName = null;
    target.tvUserId = null;
    target.tvCreateTime = null;
    target.vLineUserInfo = null;
    target.lMedia = null;
    target.vLineMedia = null;
    target.tvArticleTextTitle = null;
    target.tvArticleTextUpdate = null;
    target.vLineArticleTextTitle = null;
    target.etArticleText = null;
    target.vLineArticleText = null;
    target.tvArticleTitleTitle = null;
    target.tvArticleTitleUpdate = null;
    target.vLineArticleTitleTitle = null;
    target.etArticleTitle = null;
    target.vLineArticleTitle = null;
    target.tvArticleTopTitle = null;
    target.tvArticleCoverTitle = null;
    target.rcTopic = null;
    target.ivCover = null;
    target.ivCover1 = null;
    target.ivCover2 = null;
    target.tvArticleTextUpdateCancel = null;
    target.tvArticleTitleUpdateCancel = null;
  }
}

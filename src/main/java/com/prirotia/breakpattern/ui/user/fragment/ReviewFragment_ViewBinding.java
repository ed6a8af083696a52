/*
 * Binds ReviewFragment's annotated view fields, its three ViewStubs included, to the views found
 * by id in the source view, and nulls them on unbind. A missing or mistyped view makes the
 * constructor throw with the field description, and unbind throws if called twice. Views later
 * inflated from the stubs are not bound here; the fragment assigns those itself.
 */
package com.prirotia.breakpattern.ui.user.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadImageView;
import com.prirotia.breakpattern.widget.FolderTextView;

public class ReviewFragment_ViewBinding implements Unbinder {
  private ReviewFragment target;

  @UiThread
  public ReviewFragment_ViewBinding(ReviewFragment target, View source) {
    this.target = target;

    target.ivAuthorHead = Utils.findRequiredViewAsType(source, R.id.iv_author_head, "field 'ivAuthorHead'", BkHeadImageView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // vvv is bound as a plain View, with no cast.
    target.vvv = Utils.findRequiredView(source, R.id.vvv, "field 'vvv'");
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", FolderTextView.class);
    target.tvFold = Utils.findRequiredViewAsType(source, R.id.tv_fold, "field 'tvFold'", TextView.class);
    target.layoutDescribe = Utils.findRequiredViewAsType(source, R.id.layout_describe, "field 'layoutDescribe'", RelativeLayout.class);
    // The stubs are resolved at bind time; after inflation they leave the hierarchy, but these
    // fields still refer to the stub objects.
    target.stubImage = Utils.findRequiredViewAsType(source, R.id.stub_image, "field 'stubImage'", ViewStub.class);
    target.stubVoice = Utils.findRequiredViewAsType(source, R.id.stub_voice, "field 'stubVoice'", ViewStub.class);
    target.stubVideo = Utils.findRequiredViewAsType(source, R.id.stub_video, "field 'stubVideo'", ViewStub.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewFragment target = this.target;
    // A second unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAuthorHead = null;
    target.tvAuthorName = null;
    target.tvTime = null;
    target.tvState = null;
    target.vvv = null;
    target.tvDescribe = null;
    target.tvFold = null;
    target.layoutDescribe = null;
    target.stubImage = null;
    target.stubVoice = null;
    target.stubVideo = null;
    target.ivCover = null;
  }
}

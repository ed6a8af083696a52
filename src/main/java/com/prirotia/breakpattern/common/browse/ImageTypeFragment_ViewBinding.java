/*
 * Butter Knife binder that fills the fragment's four view fields from the inflated view by id and
 * clears them again on unbind.
 */
package com.prirotia.breakpattern.common.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class ImageTypeFragment_ViewBinding implements Unbinder {
  private ImageTypeFragment target;

  @UiThread
  public ImageTypeFragment_ViewBinding(ImageTypeFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, naming the quoted
    // field.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvArticleText = Utils.findRequiredViewAsType(source, R.id.tv_article_text, "field 'tvArticleText'", TextView.class);
    target.articleRcv = Utils.findRequiredViewAsType(source, R.id.articleRcv, "field 'articleRcv'", RecyclerView.class);
    target.likeRcv = Utils.findRequiredViewAsType(source, R.id.likeRcv, "field 'likeRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageTypeFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvArticleText = null;
    target.articleRcv = null;
    target.likeRcv = null;
  }
}

/*
 * Connects the mood screen to its layout by looking up the back icon, publish text, content field
 * and hint counter by id and storing them in the activity's fields; unbind nulls them and the
 * activity reference and throws if called a second time.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PostMoodActivity_ViewBinding implements Unbinder {
  private PostMoodActivity target;

  @UiThread
  public PostMoodActivity_ViewBinding(PostMoodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostMoodActivity_ViewBinding(PostMoodActivity target, View source) {
    this.target = target;

    // A missing id or mismatched view type fails here with an exception naming the quoted field.
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvHintNum = Utils.findRequiredViewAsType(source, R.id.tv_hint_num, "field 'tvHintNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostMoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.ivTopLeft = null;
    target.tvTopRight = null;
    target.etContent = null;
    target.tvHintNum = null;
  }
}

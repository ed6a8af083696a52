/*
 * Binds the four view fields of PostTextWindow (two text views, an edit field and a RecyclerView)
 * by looking up their ids in a source view, and clears them again on unbind. The one-argument
 * constructor searches the window's decor view, so the window's content must already be set when
 * it runs. Each binding object can be unbound only once.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PostTextWindow_ViewBinding implements Unbinder {
  private PostTextWindow target;

  @UiThread
  public PostTextWindow_ViewBinding(PostTextWindow target) {
    // The decor view holds everything set as the window's content, so every id below is searched
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostTextWindow_ViewBinding(PostTextWindow target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is missing or the view has a different
    // type, rather than leaving the field null.
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.rcvColor = Utils.findRequiredViewAsType(source, R.id.rcv_color, "field 'rcvColor'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTextWindow target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopLeft = null;
    target.tvTopRight = null;
    target.etContent = null;
    target.rcvColor = null;
  }
}

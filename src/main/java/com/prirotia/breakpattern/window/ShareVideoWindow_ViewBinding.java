/*
 * Binds the six views of ShareVideoWindow to its fields by id and clears them in unbind. Unlike
 * the image window's binding, it sets no click listeners; ShareVideoWindow wires up the close
 * button and the grid itself in onCreate.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.weight.colorcardview.CardView;
import com.prirotia.module_lib.weight.ratio.RatioImageView;

public class ShareVideoWindow_ViewBinding implements Unbinder {
  private ShareVideoWindow target;

  @UiThread
  public ShareVideoWindow_ViewBinding(ShareVideoWindow target) {
    // Searches from the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareVideoWindow_ViewBinding(ShareVideoWindow target, View source) {
    this.target = target;

    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", RatioImageView.class);
    target.textDownFinish = Utils.findRequiredViewAsType(source, R.id.text_down_finish, "field 'textDownFinish'", TextView.class);
    // vLine is bound as a plain View, so no cast is needed.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.rcShare = Utils.findRequiredViewAsType(source, R.id.rc_share, "field 'rcShare'", RecyclerView.class);
    target.cardInfo = Utils.findRequiredViewAsType(source, R.id.card_info, "field 'cardInfo'", CardView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareVideoWindow target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoCover = null;
    target.textDownFinish = null;
    target.vLine = null;
    target.rcShare = null;
    target.cardInfo = null;
    target.ivClose = null;
  }
}

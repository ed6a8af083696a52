/*
 * Binds seven views of a MyRecordActivity, including the right toolbar icon and the
 * pull-to-refresh container, to its fields by resource id, and nulls them on unbind. Each lookup
 * fails with an error naming the field if the view is missing or not of the expected type, so the
 * layout must contain every id. The one-argument constructor searches the activity window's decor
 * view, which requires the content view to be set first. unbind clears target before the fields,
 * so calling it a second time throws instead of repeating the work.
 */
package com.prirotia.breakpattern.ui.user.activity;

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
import com.prirotia.refresh.bk.PtrBkFrameLayout;

public class MyRecordActivity_ViewBinding implements Unbinder {
  private MyRecordActivity target;

  @UiThread
  public MyRecordActivity_ViewBinding(MyRecordActivity target) {
    // Uses the whole window as the search root, so ids are resolved anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecordActivity_ViewBinding(MyRecordActivity target, View source) {
    this.target = target;

    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolbar_info, "field 'toolbarInfo'", RelativeLayout.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvTopCenter = Utils.findRequiredViewAsType(source, R.id.tv_top_center, "field 'tvTopCenter'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.mRefreshView, "field 'mRefreshView'", PtrBkFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecordActivity target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.toolbarInfo = null;
    target.ivTopLeft = null;
    target.tvTopCenter = null;
    target.ivTopRight = null;
    target.mRecyclerView = null;
    target.mRefreshView = null;
  }
}

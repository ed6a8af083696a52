/*
 * Binds the views behind the activity's @BindView fields by their ids and clears them again. The
 * one-argument constructor searches the activity's window decor view, and the two-argument form
 * searches a given root view. findRequiredViewAsType throws when an id is missing or the view has
 * another type. unbind nulls the stored target and each bound field, and a second call throws
 * IllegalStateException because the target is already null.
 */
package com.prirotia.breakpattern.common.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class SelectedPreviewActivity_ViewBinding implements Unbinder {
    private SelectedPreviewActivity target;

    @UiThread
    public SelectedPreviewActivity_ViewBinding(SelectedPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectedPreviewActivity_ViewBinding(SelectedPreviewActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", PhotoViewPager.class);
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", RelativeLayout.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.ivTopLeft = null;
        target.ivTopRight = null;
        target.commonToolbar = null;
        target.tvIndicator = null;
    }
}

/*
 * A FrameLayout that remembers one "start animation" view through a weak reference, so holding it
 * does not keep that view alive.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class CoverMoreView extends FrameLayout {

    /**
     * Weak, so the referenced view can be garbage-collected once nothing else holds it.
     */
    private WeakReference<View> weakStartAnimView;

    public CoverMoreView(@NonNull Context context) {
        super(context);
    }

    public CoverMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns null when nothing was set or the view has been collected.
     */
    public View getStartAnimView() {
        if (weakStartAnimView!=null&&weakStartAnimView.get()!=null) {
            return weakStartAnimView.get();
        } else {
            return null;
        }
    }

    /**
     * A null argument is ignored, so the previously stored view stays in place.
     */
    public void setStartAnimView(View startView) {
        if (startView!=null) {
            weakStartAnimView = new WeakReference<View>(startView);
        }
    }



}

/*
 * A FrameLayout that fills itself with the home footer layout as it is created, so it works both
 * when declared in XML and when built in code.
 */
package com.prirotia.breakpattern.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;

public class HomeFooterView extends FrameLayout {

    public HomeFooterView(Context context) {
        super(context);
        initView();
    }

    public HomeFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor ends here, and each runs it once per instance. Passing this as the root
     * attaches the inflated views as children of this frame.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layou_home_footer, this);
    }
}

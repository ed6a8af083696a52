/*
 * Empty-state view that inflates empty_common into itself and shows a hint string in its tv_hint
 * text view.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;

public class CommonEmptyView extends FrameLayout {

    private String hintText;
    TextView tv_hint;

    /**
     * hintText is assigned before initView so the inflated text view picks it up; the other
     * constructors leave it null, and a null or empty hint keeps the layout's own text.
     */
    public CommonEmptyView(@NonNull Context context, String hintText) {
        super(context);
        this.hintText = hintText;
        initView();
    }

    public CommonEmptyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_common, this);
        tv_hint = findViewById(R.id.tv_hint);
        if (!TextUtils.isEmpty(hintText)) {
            tv_hint.setText(hintText);
        }

    }

    /**
     * Relies on initView having already found tv_hint, which each constructor ensures; unlike
     * initView, it applies the hint even when it is null or empty.
     */
    public void setHintText(String hint){
        this.hintText = hint;
        tv_hint.setText(hintText);
    }

}

/*
 * Placeholder built from empty_click2 with an image, an optional clickable text and a hint text.
 * The five-argument constructor sets all fields before initView reads them, and the
 * single-argument constructor leaves both texts null.
 */
package com.prirotia.module_lib.weight.empty;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.prirotia.module_lib.R;

public class OnclickEmptyView2 extends FrameLayout {
    ImageView iv_empty;
    TextView tvClick, tvHint;
    @DrawableRes
    int imageId = R.mipmap.empty_nothing;
    String clickMsg;
    private String hintMsg;
    View.OnClickListener onClickListener;

    public OnclickEmptyView2(@NonNull Context context) {
        super(context);
        initView();
    }

    public OnclickEmptyView2(@NonNull Context context, @DrawableRes int imageId, String clickMsg, String hintMsg, View.OnClickListener onClickListener) {
        super(context);
        this.imageId = imageId;
        this.clickMsg = clickMsg;
        this.hintMsg = hintMsg;
        this.onClickListener = onClickListener;
        initView();
    }


    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_click2, this);
        iv_empty = findViewById(R.id.iv_empty);
        tvClick = findViewById(R.id.tv_click);
        tvHint = findViewById(R.id.tv_hint);
        if (imageId != 0) {
            iv_empty.setImageResource(imageId);
        }
        // TextUtils.isEmpty treats null as empty, so a null clickMsg hides the clickable text
        // without attaching the listener.
        if (TextUtils.isEmpty(clickMsg)) {
            tvClick.setVisibility(View.GONE);
        } else {
            tvClick.setVisibility(View.VISIBLE);
            tvClick.setText(clickMsg);
            tvClick.setOnClickListener(onClickListener);
        }
        // The hint is set unconditionally; a null hintMsg gives the TextView empty text, and
        // initView does not hide tv_hint.
        tvHint.setText(hintMsg);
    }
}

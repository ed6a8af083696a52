/*
 * Placeholder that inflates empty_click into itself and shows an image, plus a clickable text only
 * when a button text is given. The four-argument constructor stores the image, text and listener
 * before calling initView, which reads them. The other constructors leave the text null, so the
 * clickable text is hidden.
 */
package com.prirotia.module_lib.weight.empty;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.module_lib.R;

public class OnclickEmptyView extends FrameLayout {
    ImageView iv_empty;
    TextView tvClick;
    @DrawableRes
    int imageId= R.mipmap.empty_nothing;
    /**
     * A null or empty value hides tv_click in initView and leaves the listener unattached.
     */
    String clickMsg;
    View.OnClickListener onClickListener;
    public OnclickEmptyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OnclickEmptyView(@NonNull Context context, @DrawableRes int imageId, String clickMsg, View.OnClickListener onClickListener) {
        super(context);
        this.imageId=imageId;
        this.clickMsg=clickMsg;
        this.onClickListener=onClickListener;
        initView();
    }

    /**
     * attrs go only to FrameLayout, so the image stays at the default and the clickable text stays
     * hidden.
     */
    public OnclickEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OnclickEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_click, this);
        iv_empty = findViewById(R.id.iv_empty);
        tvClick = findViewById(R.id.tv_click);
        // Passing imageId 0 keeps whatever image the layout defines.
        if (imageId!=0){
            iv_empty.setImageResource(imageId);
        }
        if (TextUtils.isEmpty(clickMsg)){
            tvClick.setVisibility(View.GONE);
        }else {
            tvClick.setVisibility(View.VISIBLE);
            tvClick.setText(clickMsg);
            tvClick.setOnClickListener(onClickListener);
        }
    }
}

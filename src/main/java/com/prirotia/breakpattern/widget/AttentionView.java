/*
 * Shows one of two images: icon_guanzhu at construction and when progress is exactly zero,
 * icon_yiguanzhu for any other progress and after playAnimation. Each call just swaps the image
 * resource, so no animation or progress drawing happens.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prirotia.breakpattern.R;

/**
 * 关注按钮view
 */
public class AttentionView extends AppCompatImageView {
    public AttentionView(Context context) {
        super(context);
        init();
    }
    public AttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }
    public AttentionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        // 设置初始状态图片
        setImageResource(R.mipmap.icon_guanzhu);
    }
    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(float progress) {
        // Exact float comparison: only 0 (or -0.0) brings back icon_guanzhu, while 0.01, a
        // negative value or NaN all show icon_yiguanzhu.
        if (0 == progress) {
            setImageResource(R.mipmap.icon_guanzhu);
        } else {
            setImageResource(R.mipmap.icon_yiguanzhu);
        }
    }
    /**
     * 动画启动
     */
    public void playAnimation() {
        setImageResource(R.mipmap.icon_yiguanzhu);
    }
}

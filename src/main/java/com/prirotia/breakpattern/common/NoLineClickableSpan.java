/*
 * A clickable text span drawn in the paint's link color without an underline; clicks do nothing
 * unless a subclass overrides onClick.
 */
package com.prirotia.breakpattern.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        //设置字体颜色
        textPaint.setColor(textPaint.linkColor);
        //设置去掉下划线
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
    }
}

/*
 * Grey, centered hint text shown in place of an empty search history.
 */
package com.prirotia.breakpattern.ui.search.adapter.empty;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 搜索历史为空时显示的提示
 */
public class EmptyHistoryView extends AppCompatTextView {
    public EmptyHistoryView(Context context) {
        super(context);
        setText("暂无搜索历史");
        // Set in sp, the TextView default unit.
        setTextSize(13);
        setTextColor(0xff999999);
        setGravity(Gravity.CENTER);
        // 30dp in pixels, added above and below only.
        int padding = (int) (getResources().getDisplayMetrics().density * 30);
        setPadding(0, padding, 0, padding);
    }
}

/*
 * A TextView limited to four lines until a separate fold TextView toggles it open. setFoldView
 * wires the toggle and collapses the text. After each layout, updateFold runs in a posted message
 * to show the fold view only when the text wraps past four lines, labelled by the current state.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 超过 COLLAPSED_LINES 行时折叠的文本，由外部的 foldView（“展开/收起”）切换；
 * 不超过时 foldView 隐藏
 */
public class CollapsedTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;
    private TextView foldView;
    private boolean expanded;

    public CollapsedTextView(Context context) {
        super(context);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFoldView(TextView fold) {
        foldView = fold;
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        // Each click flips expanded, lifts or restores the line limit, and relabels the fold view.
        fold.setOnClickListener(v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            updateFold();
        });
        updateFold();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (foldView != null) {
            // Posted because changing another view's visibility or text inside onLayout would ask
            // for layout during the layout pass.
            post(this::updateFold);
        }
    }

    /**
     * 没有省略号时 getLineCount 返回全文行数，与 maxLines 无关
     */
    private void updateFold() {
        if (foldView == null || getLayout() == null) {
            return;
        }
        int visibility = getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE;
        String text = expanded ? "收起" : "展开";
        // Views are changed only when values differ, which avoids extra layouts that would call
        // onLayout and this method again.
        if (foldView.getVisibility() != visibility) {
            foldView.setVisibility(visibility);
        }
        if (!text.contentEquals(foldView.getText())) {
            foldView.setText(text);
        }
    }
}

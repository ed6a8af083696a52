/*
 * Adds nothing to CollapsedTextView; only the context and context-plus-attributes constructors
 * exist.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 审核页的可折叠描述，行为同 CollapsedTextView
 */
public class FolderTextView extends CollapsedTextView {
    public FolderTextView(Context context) {
        super(context);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

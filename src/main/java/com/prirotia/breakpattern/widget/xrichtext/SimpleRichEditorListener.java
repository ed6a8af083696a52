/*
 * Implements RichEditorListener's callbacks with empty bodies, so a subclass can override only the
 * ones it needs.
 */
package com.prirotia.breakpattern.widget.xrichtext;

import android.widget.EditText;

public class SimpleRichEditorListener implements RichEditorListener {
    @Override
    public void onClickEdit(EditText editText) {
    }

    @Override
    public void onFocusChange(EditText editText, boolean isFocus) {
    }

    @Override
    public void onContentChange(boolean isChange) {
    }
}

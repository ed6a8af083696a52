/*
 * Callbacks for clicks on editor blocks, focus changes and content changes.
 */
package com.prirotia.breakpattern.widget.xrichtext;

import android.widget.EditText;

public interface RichEditorListener {

    void onClickEdit(EditText editText);

    void onFocusChange(EditText editText, boolean isFocus);

    void onContentChange(boolean isChange);

}

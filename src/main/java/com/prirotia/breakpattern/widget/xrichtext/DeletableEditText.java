/*
 * EditText that sets its cursor drawable by reflection at construction. A wrapped input connection
 * turns single-character soft-keyboard deletes into DEL key events. Selection changes are
 * forwarded to this class's own OnSelectionChangedListener.
 */
package com.prirotia.breakpattern.widget.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.prirotia.breakpattern.R;

import java.lang.reflect.Field;

public class DeletableEditText extends AppCompatEditText {


    OnSelectionChangedListener onSelectionChangedListener;

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor calls initView itself, since none chains to another.
        initView();
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public DeletableEditText(Context context) {
        super(context);
        initView();
    }

    // 通过反射设置光标样式
    private void initView() {
        try {
            // Writes TextView's private mCursorDrawableRes field. Any exception, such as the field
            // being absent, is swallowed and the default cursor stays.
            Field fmCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fmCursorDrawableRes.setAccessible(true);
            fmCursorDrawableRes.set(this, R.drawable.bk_cursor);
        } catch (Exception ignored) {
        }


    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // mutable true lets the wrapper's target be replaced later.
        return new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }

    private class DeleteInputConnection extends InputConnectionWrapper {


        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // One character before the cursor and none after becomes DEL down then up; up is sent
            // only if down returned true, and other spans are deleted directly.
            if (beforeLength == 1 && afterLength == 0) {
                // 单字符删除转为发送删除键事件
                boolean down = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                return down && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public OnSelectionChangedListener getOnSelectionChangedListener() {
        return onSelectionChangedListener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }


    /**
     * Separate from the listener-package OnSelectionChangedListener that BkEmoticonsEditText uses,
     * so a listener of one type cannot be passed to the other editor.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
}

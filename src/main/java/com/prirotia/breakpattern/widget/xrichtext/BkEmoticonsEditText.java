/*
 * EditText for emoticon input. Measuring, gravity changes and setText are guarded against
 * ArrayIndexOutOfBoundsException: the content is reset to its plain String form and the call is
 * retried. Registered EmoticonFilters run on every text change. Size, selection and pre-IME key
 * events are reported to optional listeners. Its input connection turns a single-character
 * soft-keyboard delete into DEL key down and up events, so key listeners on the view see that
 * deletion.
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
import com.prirotia.breakpattern.widget.xrichtext.listener.OnSelectionChangedListener;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.EmoticonFilter;
import sj.keyboard.widget.EmoticonsEditText;

public class BkEmoticonsEditText extends AppCompatEditText {

    /**
     * Typed with the EmoticonsEditText listener interfaces, not the ones declared at the bottom of
     * this class.
     */
    EmoticonsEditText.OnBackKeyClickListener onBackKeyClickListener;
    EmoticonsEditText.OnSizeChangedListener onSizeChangedListener;
    OnSelectionChangedListener onSelectionChangedListener;

    public BkEmoticonsEditText(Context context) {
        this(context, null);
    }

    public BkEmoticonsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public BkEmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            // The String form carries no spans; if the second measure fails as well, the exception
            // propagates.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh > 0 skips the first layout, when the view grows from zero height.
        if (oldh > 0 && onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException e) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Goes through the one-argument setText, which calls back into this method with a
            // plain String.
            setText(text.toString());
        }
    }

    @Override
    protected final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        beforeTextChanged(text, start, lengthBefore, lengthAfter);
        // Stays null until addEmoticonFilter is first called.
        if (mFilterList == null) {
            return;
        }
        try {
            for (EmoticonFilter filter : mFilterList) {
                filter.filter(this, text, start, lengthBefore, lengthAfter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 子类重写它
     */
    protected void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }

    private List<EmoticonFilter> mFilterList;

    public void addEmoticonFilter(EmoticonFilter filter) {
        if (mFilterList == null) {
            mFilterList = new ArrayList<EmoticonFilter>();
        }
        mFilterList.add(filter);
    }

    /**
     * Removing a filter that was never added, or removing before any add, does nothing.
     */
    public void removedEmoticonFilter(EmoticonFilter filter) {
        if (mFilterList != null) {
            if (mFilterList.contains(filter)) {
                mFilterList.remove(filter);
            }
        }
    }

    /**
     * 设置按键监听，分发按键事件前回调
     */
    public void setOnBackKeyClickListener(EmoticonsEditText.OnBackKeyClickListener listener) {
        this.onBackKeyClickListener = listener;
    }

    /**
     * 设置尺寸变化监听
     */
    public void setOnSizeChangedListener(EmoticonsEditText.OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (onBackKeyClickListener != null) {
            onBackKeyClickListener.onBackKeyClick();
        }
        return super.dispatchKeyEventPreIme(event);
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
            // One character before the cursor and none after, e.g. (1, 0), becomes DEL events; any
            // other span, such as (2, 0), is deleted directly.
            if (beforeLength == 1 && afterLength == 0) {
                // 单字符删除转为发送删除键事件
                boolean down = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                // The up event is sent only if the down event was accepted.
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
     * Declared here, but the setters above take the EmoticonsEditText versions of both listeners.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }

}

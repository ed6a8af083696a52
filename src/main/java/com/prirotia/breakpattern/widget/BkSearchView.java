/*
 * Search box with a clear button, whose typed text reaches Listener.search after a 500 ms debounce
 * run on a Handler. Each edit posts FLAG_CHANGE, which cancels any pending FLAG_SEARCH and
 * schedules a new one. The keyboard search action, the clear button and setSearchText search at
 * once instead. For the last two, the one-shot needHandler flag stops their programmatic text
 * change from also starting a debounce.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;

public class BkSearchView extends FrameLayout implements TextWatcher, Handler.Callback, TextView.OnEditorActionListener {
    protected Handler handler;
    protected EditText editView;
    protected ImageView deleteView;
    public final int FLAG_CHANGE = 1;
    public final int FLAG_SEARCH = 2;
    /**
     * One-shot switch: set false just before a programmatic setText, so that edit's
     * afterTextChanged skips the debounce and sets it back to true.
     */
    protected boolean needHandler = true;
    protected Listener listener;

    public BkSearchView(Context context) {
        super(context);
        initView(null);
    }

    public BkSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public BkSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    protected void initView(AttributeSet attrs) {
        // Bound to the looper of the constructing thread, so all debounce messages run there.
        handler = new Handler(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_search, this);
        editView = findViewById(R.id.search_edit_view);
        deleteView = findViewById(R.id.search_delete_view);

        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BkSearchView);
            // Index 3 is the text size (default 14dp converted to px), applied in px below so it
            // is not scaled again. Index 0 is the hint, 2 the text colour and 1 the hint colour.
            float textSize = typedArray.getDimension(3, ConvertUtils.dip2px(14.0F));
            String hint = typedArray.getString(0);
            int textColor = typedArray.getColor(2, Color.parseColor("#333333"));
            int hintColor = typedArray.getColor(1, Color.parseColor("#999999"));
            editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            editView.setHint(hint);
            editView.setTextColor(textColor);
            editView.setHintTextColor(hintColor);
            typedArray.recycle();
        }

        editView.addTextChangedListener(this);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be cleared before setText, or the cleared text would also queue a
                // debounced search.
                needHandler = false;
                editView.setText("");
                // Queued rather than called, so the listener reads the field's text when the
                // message runs, normally "".
                handler.sendEmptyMessage(FLAG_SEARCH);
            }
        });
        editView.setOnEditorActionListener(this);

        // Hidden at start because the field is empty. afterTextChanged toggles it from then on.
        deleteView.setVisibility(GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            deleteView.setVisibility(GONE);
        } else {
            deleteView.setVisibility(VISIBLE);
        }
        // With the flag false, this edit came from code and only the flag is reset.
        if (needHandler) {
            handler.sendEmptyMessage(FLAG_CHANGE);
        } else {
            needHandler = true;
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case FLAG_CHANGE:
                // Trailing debounce: typing "a", "ab", "abc" less than 500 ms apart cancels the
                // earlier searches and fires one search for "abc" 500 ms after the last edit.
                handler.removeMessages(FLAG_SEARCH);
                handler.sendEmptyMessageDelayed(FLAG_SEARCH, 500);
                break;
            case FLAG_SEARCH:
                if (null != listener) {
                    // Text is read when the delayed message fires, not when the edit happened.
                    listener.search(editView.getText().toString());
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (null != listener) {
                // A debounced search still pending is removed, so the same text is not searched
                // again.
                handler.removeMessages(FLAG_CHANGE);
                handler.removeMessages(FLAG_SEARCH);
                listener.search(editView.getText().toString());
            }
            // True consumes the search action.
            return true;
        }
        return false;
    }

    /**
     * 设置 输入框 文字大小(单位：sp)
     *
     * @param size 字体大小
     */
    public void setSearchTextSize(float size) {
        // This setter takes sp, while the styled attribute above is applied in px.
        editView.setTextSize(size);
    }

    /**
     * 设置 输入框 Hint 内容
     *
     * @param hint Hint 内容
     */
    public void setSearchHintText(String hint) {
        editView.setHint(hint);
    }

    /**
     * 设置 输入框 Hint 内容
     *
     * @param resId Hint 内容的资源 id
     */
    public void setSearchHintText(@StringRes int resId) {
        editView.setHint(resId);
    }

    /**
     * 设置 输入框 字体颜色
     *
     * @param resId 字体颜色值
     */
    public void setSearchTextColor(@ColorInt int resId) {
        editView.setTextColor(resId);
    }

    /**
     * 设置 输入框 Hint 字体颜色
     *
     * @param resId Hint 字体颜色值
     */
    public void setSearchHintColor(@ColorInt int resId) {
        editView.setHintTextColor(resId);
    }

    /**
     * 设置 输入框 字体内容
     *
     * @param text 输入框 内容文本
     */
    public void setSearchText(String text) {
        // text must be non-null because its length is read. The listener is called directly and
        // synchronously, and the flag keeps the edit from also queueing a debounced search.
        needHandler = false;
        editView.setText(text);
        editView.setSelection(text.length());
        if (null != listener) {
            listener.search(editView.getText().toString());
        }
    }

    public interface Listener {
        /**
         * 搜索方法
         *
         * @param text 搜索内容
         */
        void search(String text);
    }
}

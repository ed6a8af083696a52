/*
 * Code entry made of a row of CODE_LENGTH bordered boxes with a transparent, cursorless EditText
 * laid over them to take input. Each text change copies the EditText's characters into the boxes,
 * one per box, then tells the listener whether the input is full length. The overlay receives the
 * taps and keyboard input, so callers read or focus the input through getEditText and
 * getEditContent, not the boxes.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotia.module_lib.simple.SimpleTextWatcher;

/**
 * 邀请码输入：一排 CODE_LENGTH 个格子，覆盖一个透明的 EditText 接收输入。
 * 输满时回调 inputComplete，未输满时回调 invalidContent
 */
public class VerifyCodeView extends FrameLayout {
    private static final int CODE_LENGTH = 6;
    private final EditText editText;
    /**
     * Display-only boxes; box i shows character i of the input.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp, used to size the borders, corners, box height and margins.
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) dp, Color.LTGRAY);
            bg.setCornerRadius(4 * dp);
            box.setBackground(bg);
            // Zero width with weight 1 gives every box an equal share of the row width; the height
            // is 44dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * dp), 1);
            lp.setMargins((int) (4 * dp), 0, (int) (4 * dp), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // Added before the EditText, so the EditText is drawn on top and receives the touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setBackground(null);
        // Transparent text and no cursor, so only the boxes show what was typed.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Asks the keyboard for capital letters; it does not convert text entered in other ways.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The cap keeps the text at CODE_LENGTH characters or fewer, so every character has a box.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // For example, with "AB3" boxes 0 to 2 show A, B and 3, and boxes 3 to 5 are
                    // cleared.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (inputCompleteListener != null) {
                    // invalidContent fires on every change that leaves fewer than six characters,
                    // including clearing to empty.
                    if (s.length() == CODE_LENGTH) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }
}

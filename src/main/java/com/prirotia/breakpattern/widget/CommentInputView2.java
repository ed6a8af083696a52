/*
 * Comment input bar that switches among three states held in showFlag: nothing open, soft keyboard
 * shown for et_speak, or expandView shown in the keyboard's place. Taps on iv_face and focus on
 * the text field drive the switch through updateViewByFlag, which hides the other input before
 * showing its own. Keyboard heights passed to change are saved through UserUtils and reapplied to
 * expandView. isOPen tells callers whether an input is open.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.ConvertUtils;

public class CommentInputView2 extends FrameLayout implements View.OnClickListener, FloatKeyboardMonitor.InputChanger {

    ImageView iv_more;
    ImageView iv_face;
    ImageView iv_send;
    EditText et_speak;

    FrameLayout expandView;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_TEXT = 1;
    public static final int FLAG_FACE = 2;
    int showFlag = FLAG_NONE;

    /**
     * Set by the FLAG_TEXT and FLAG_FACE branches and by change, and cleared only by closeInput.
     */
    boolean isOPen = false;

    InputMethodManager imm;

    private FloatKeyboardMonitor keyboardMonitor;


    public CommentInputView2(Context context) {
        this(context, null);
    }

    public CommentInputView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputView2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommentInputView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    /**
     * 初始化View
     */
    public void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_input2, this);
        iv_more = findViewById(R.id.iv_more);
        iv_face = findViewById(R.id.iv_face);
        iv_send = findViewById(R.id.iv_send);
        et_speak = findViewById(R.id.et_speak);
        expandView = findViewById(R.id.expandView);
        iv_more.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        iv_send.setOnClickListener(this);
        // Gaining focus switches to the keyboard state; because the FLAG_FACE branch clears the
        // field's focus, a later tap on the field fires this again and swaps the panel back for
        // the keyboard.
        et_speak.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    updateViewByFlag(FLAG_TEXT);
                }
            }
        });

        keyboardMonitor = FloatKeyboardMonitor.getInstance(getContext(), 0, this);

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        updateViewByFlag(FLAG_NONE);

        // The cast needs expandView's parent in view_comment_input2 to be a LinearLayout; change
        // resizes it the same way.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandView.getLayoutParams();
        layoutParams.height = UserUtils.getKeyBoardHeight(750);
        expandView.setLayoutParams(layoutParams);
    }


    /**
     * 按标记更新界面
     */
    public void updateViewByFlag(int flag) {
        // Repeating the current state is ignored, so refocusing the field while in FLAG_TEXT does
        // not request the keyboard again.
        if (showFlag == flag) {
            return;
        }
        showFlag = flag;
        switch (flag) {
            case FLAG_FACE://显示展开的View
                hideKeyBoard();
                isOPen = true;
                expandView.setVisibility(VISIBLE);
                break;
            case FLAG_TEXT://显示键盘
                hideExpandView();
                isOPen = true;

                et_speak.requestFocus();

                // Setting the input type and showing the keyboard are posted, so they run on a
                // later pass of the message queue, after requestFocus.
                et_speak.post(new Runnable() {
                    @Override
                    public void run() {
                        et_speak.setInputType(InputType.TYPE_CLASS_TEXT);
                        imm.showSoftInput(et_speak, 0);
                    }
                });

                break;
            case FLAG_NONE://都不显示
                closeInput();
                break;
        }
    }


    /**
     * 隐藏展开的View
     */
    public void hideExpandView() {
        // With canScroll set, the panel is GONE and gives up its space; otherwise it is INVISIBLE
        // and keeps its height in the layout.
        if (canScroll){
            expandView.setVisibility(View.GONE);
        }else {
            expandView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        et_speak.clearFocus();
    }


    /**
     * 关闭整个输入框的View
     */
    public void closeInput() {
        // showFlag is not touched here; only updateViewByFlag sets it, so calling this directly
        // leaves the previous state recorded.
        expandView.setVisibility(View.GONE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        isOPen = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_face:
                updateViewByFlag(FLAG_FACE);
                break;

        }
    }

    @Override
    public void change(boolean isShown, int height) {
        // Only heights above a fifth of the screen are kept: on a 2000-pixel screen the bound is
        // 400, so a 900 report resizes expandView and a 300 report is ignored.
        if (isShown && height > ConvertUtils.getScreenHeight(getContext()) / 5) {
            UserUtils.saveKeyBoardHeight(height);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandView.getLayoutParams();
            layoutParams.height = UserUtils.getKeyBoardHeight(750);
            expandView.setLayoutParams(layoutParams);
        }

        if (isShown == false && showFlag == FLAG_TEXT) {
            isOPen = true;
        }
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    /**
     * Read only by hideExpandView and isCanScroll.
     */
    boolean canScroll = false;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isOPen() {
        return isOPen;
    }

}

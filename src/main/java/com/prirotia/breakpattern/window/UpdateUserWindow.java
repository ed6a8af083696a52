/*
 * Shows a top-anchored full-screen dialog for editing a nickname (type 0) or a signature (type 1).
 * The constructor picks the byte limit and hint from the type. onCreate inflates the view through
 * initView, installs a watcher that trims input by its gb2312 byte length, fills in the original
 * text and positions the window. show raises the keyboard after a delay. "Done" checks nicknames
 * and hands the text to the Listener, which receives the dialog itself and does not close it here.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;

public class UpdateUserWindow extends Dialog implements View.OnClickListener {

    protected LinearLayout llRoot;
    protected View ivTopLeft;
    protected TextView tvTopLeft;
    protected TextView tvTopRight;
    protected TextView tvTopCenter;
    protected EditText etContent;
    protected TextView tvHintNum;
    /**
     * These defaults remain only for a type other than 0 or 1. In that case the limit is 10 bytes
     * and the hint is empty.
     */
    protected int maxLength = 10;
    protected int hintCount = 5;
    protected String hint = "";
	String original = "";

    protected UpdateUserWindow.Listener listener;
    public int type;//为0表示更新昵称，为1表示更新签名


    public UpdateUserWindow(@NonNull Context context, int type, String original, @NonNull UpdateUserWindow.Listener listener) {
        super(context, R.style.dialog_update_user_style);
        this.type = type;
        this.listener = listener;
        this.original=original;
        // Limits are counted in gb2312 bytes, where a Chinese character takes two bytes. So 20
        // bytes holds 10 Chinese characters, and 48 bytes holds 24.
        if (type == 0) {
            maxLength = 20;
            hintCount = 5;
            hint = "请输入新的昵称";
        } else if (type == 1) {
            maxLength = 48;
            hintCount = 15;
            hint = "请输入新的签名";
        }
    }

	/**
	 * Builds the signature editor (type 1).
	 */
	public static UpdateUserWindow getUpdateMoodWindow(Context context,String original, @NonNull UpdateUserWindow.Listener listener) {
		return new UpdateUserWindow(context, 1, original, listener);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
		this.tvTopLeft.setText("取消");
        this.tvTopRight.setText("完成");
        this.etContent.setHint(hint);

        tvTopLeft.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        // Each change re-encodes the whole text as gb2312. Past maxLength, the bytes are cut to
        // maxLength and decoded again. The final character is kept only if it is Chinese or a
        // letter, otherwise it is dropped. The cursor is then restored, clamped to the new length.
        // Within the limit, the counter shows the remaining bytes halved with integer division.
        // For a nickname, "abc" uses 3 bytes, so (20 - 3) / 2 = 8.
        etContent.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                super.onTextChanged(s, i, i1, i2);
                try {
                    Editable editable = etContent.getText();
                    byte[] contentByte = etContent.getText().toString().getBytes("gb2312");
                    if (contentByte.length > maxLength) {
                        int selectEndIndex = Selection.getSelectionEnd(editable); //记住光标位置

                        String newContent = StringUtils.gbToString(StringUtils.subBytes(etContent.getText().toString().getBytes("gb2312"), 0, maxLength));
                        String lastCharacter = String.valueOf(newContent.charAt(newContent.length() - 1));

                        if (StringUtils.isContainChinese(lastCharacter) || StringUtils.isContainLetters(lastCharacter)) {
                            // setText here triggers this watcher again with the trimmed text.
                            etContent.setText(newContent);
                        } else {
                            String newContent2 = newContent.substring(0, newContent.length() - 1);
                            etContent.setText(newContent2);
                        }

                        editable = etContent.getText(); //重新获取editable因为已经更改了内容
                        Selection.setSelection(editable, selectEndIndex >= editable.length() ? editable.length() : selectEndIndex);
                    } else {
                        tvHintNum.setText(String.valueOf((maxLength - contentByte.length) / 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }
        });

		// Set after the watcher is installed, so a long original is trimmed and the counter is
		// filled through the same path.
		this.etContent.setText(original);
		if(!TextUtils.isEmpty(original)) etContent.setSelection(etContent.length());//将光标定位到文字末端

        Window window = getWindow();
        if (window != null) {
			window.setWindowAnimations(R.style.dialog_alpha_anim);
			// The keyboard starts hidden. show() asks for it explicitly.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setGravity(Gravity.TOP);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            layoutParams.y = ConvertUtils.getStatusBarHeight(getContext());
            // -1 is MATCH_PARENT for both width and height. The y offset places the window below
            // the status bar.
            layoutParams.width = -1;
            layoutParams.height = -1;
            onWindowAttributesChanged(layoutParams);

        }

        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    public void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.window_update_user, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView);

        llRoot = (LinearLayout) contentView.findViewById(R.id.ll_root);

        ivTopLeft = contentView.findViewById(R.id.iv_top_left);
        tvTopLeft = (TextView) contentView.findViewById(R.id.tv_top_left);
        tvTopRight = (TextView) contentView.findViewById(R.id.tv_top_right);
        tvTopCenter = (TextView) contentView.findViewById(R.id.tv_top_center);
        etContent = (EditText) contentView.findViewById(R.id.et_content);
        tvHintNum = (TextView) contentView.findViewById(R.id.tv_hint_num);

        // Posted so the root has layout params from its parent. The cast assumes that parent is a
        // FrameLayout.
        llRoot.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llRoot.getLayoutParams();
                params.topMargin = ConvertUtils.getStatusBarHeight(getContext());
                llRoot.setLayoutParams(params);
            }
        });

        ivTopLeft.setVisibility(View.GONE);
        tvTopLeft.setVisibility(View.VISIBLE);
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopCenter.setVisibility(View.VISIBLE);
        // Any type other than 1 gets the nickname title.
        tvTopCenter.setText(type == 1 ? "个性签名" : "昵称");
    }

    @Override
    public void show() {
        super.show();
        // Requests the keyboard 550 ms after the dialog is shown, not right away.
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etContent, 0);
            }
        }, 550);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_top_left:
                dismiss();
                break;
            case R.id.tv_top_right:
                String newName = etContent.getText().toString();
                // Only nicknames go through bkVerification. A failure shows a toast and keeps the
                // dialog open with its text.
                if(type==0 && !StringUtils.bkVerification(newName)){
                    ToastUtils.showShortToastSafe("昵称不能包含特殊符号");
                    return;
                }
                if (listener != null) {
                    // Passing this dialog lets the listener decide whether to dismiss it after
                    // handling the update.
                    listener.updateUser(this, type, newName);
                }
                break;
        }
    }

    /**
     * Returns the remaining-count text as maxLength minus the argument. With maxLength 20 and an
     * argument of 5, it reports 15.
     */
    public String getHintByType(int type) {
        return "还能输入" + (maxLength - type) + "个字";
    }

    public UpdateUserWindow.Listener getListener() {
        return listener;
    }

    public void setListener(UpdateUserWindow.Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void updateUser(UpdateUserWindow updateUserWindow, int type, String newContent);

    }

}

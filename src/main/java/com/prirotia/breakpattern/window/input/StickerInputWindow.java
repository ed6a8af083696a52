/*
 * A dimmed dialog for entering one line of caption text, with OK and Cancel buttons. setHint and
 * setText only store values, which onCreate copies into the field. They therefore take effect only
 * if called before the dialog is first created. OK hands the typed text to the Listener and closes
 * the dialog; Cancel just closes it.
 */
package com.prirotia.breakpattern.window.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;

public class StickerInputWindow extends Dialog implements View.OnClickListener {
    EditText mEditText;
    TextView tvCancel;
    TextView tvOk;
    /**
     * Default hint shown when setHint is not called.
     */
    String hint = "请输入字幕";
    /**
     * Starting text; empty by default, in which case no cursor position is set.
     */
    String text = "";

    public StickerInputWindow(@NonNull Context context) {
        super(context, R.style.dialog_dim_common_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_sticker_input);
        mEditText = findViewById(R.id.mEditText);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);

        mEditText.setHint(hint);
        mEditText.setText(text);
        if (!TextUtils.isEmpty(text)){
            // Places the cursor after the preset text; for "abc" the selection is set to 3.
            Selection.setSelection(mEditText.getText(), text.length());
        }

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        Window window = getWindow();
        // STATE_VISIBLE opens the keyboard when the dialog appears, and ADJUST_RESIZE keeps the
        // buttons above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWindowAnimations(R.style.dialog_alpha_anim);
    }


    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:{
                dismiss();
            }break;
            // The dialog closes whether or not a listener is set; typed text reaches callers only
            // through onUpdateText.
            case R.id.tv_ok:{
                if (listener!=null){
                    listener.onUpdateText(mEditText.getText().toString());
                }
                dismiss();
            }break;
        }
    }

    Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener{
        void onUpdateText(String text);
    }

    /**
     * Returns the value last passed to setText, not what the user typed.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

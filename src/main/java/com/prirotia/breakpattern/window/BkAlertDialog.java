/*
 * Confirmation dialog with a message, left and right buttons and a close view, configured through
 * chained setters before it is shown. The setters only store strings and listeners in fields.
 * onCreate reads them once when it inflates the layout, so values set after the dialog has been
 * created do not appear. A button with no listener just dismisses the dialog, while a listener
 * receives the dialog and takes over closing it. createConcernDialog presets its texts from the
 * alert_cancel_follow string resources and attaches a left listener.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.module_lib.utils.ConvertUtils;

public class BkAlertDialog extends Dialog {

    private View closeView;
    private TextView tvAlertText;
    private TextView tvLeftBtn;
    private TextView tvRightBtn;

    /**
     * These defaults show when no setter is called before the dialog is created.
     */
    private String hintText = "提示";
    private String leftString = "取消";
    private String rightString = "确定";
    private int imageResources = R.mipmap.alert_delete;

    private BtnClickListener leftClickListener;
    private BtnClickListener rightClickListener;

    /**
     * Only the left button gets the caller's listener. The right button keeps no listener, so it
     * simply dismisses.
     */
    public static BkAlertDialog createConcernDialog(@NonNull Context context, BtnClickListener leftListener) {
        return new BkAlertDialog(context)
                .setHintText(R.string.alert_cancel_follow_hint)
                .setLeftString(R.string.alert_cancel_follow_left).setLeftClickListener(leftListener)
                .setRightString(R.string.alert_cancel_follow_right);
    }

    public BkAlertDialog(@NonNull Context context) {
        super(context, R.style.dialog_dim_common_style);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_bk_alert);
        closeView = findViewById(R.id.l_close);
        tvAlertText = findViewById(R.id.tv_alert_text);
        tvLeftBtn = findViewById(R.id.tv_left_btn);
        tvRightBtn = findViewById(R.id.tv_right_btn);

        tvAlertText.setText(hintText);
        tvLeftBtn.setText(leftString);
        tvRightBtn.setText(rightString);


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When set, the listener replaces the default dismiss, so the listener decides
                // whether the dialog closes.
                if (leftClickListener != null) {
                    leftClickListener.onClickBtn(BkAlertDialog.this);
                }else{
                    dismiss();
                }
            }
        });
        tvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClickBtn(BkAlertDialog.this);
                }else{
                    dismiss();
                }
            }
        });

        // Window setup runs here, before the dialog's window is added, so the attribute changes
        // below take effect on first show.
        Window window = getWindow();
        if(window!= null) {
            window.setWindowAnimations(R.style.dialog_alpha_anim);
            // Subtracts the status bar height from the vertical offset y. The attributes object is
            // edited in place.
            window.getAttributes().y-= ConvertUtils.getStatusBarHeight(BkApplication.getAppContext());
        }

    }



    /*
    显示提示文字
     */
    public BkAlertDialog setHintText(String text) {
        hintText = text;
        return this;
    }

    public BkAlertDialog setHintText(@StringRes int id) {
        // Resolves the id immediately through the application context, not the dialog's own
        // context.
        hintText = BkApplication.getAppContext().getResources().getString(id);
        return this;
    }


    /*
    设置左按钮提示内容
     */
    public BkAlertDialog setLeftString(String text) {
        leftString = text;
        return this;
    }

    public BkAlertDialog setLeftString(@StringRes int id) {
        leftString = BkApplication.getAppContext().getResources().getString(id);
        return this;
    }

    /*
    设置右按钮提示内容
     */
    public BkAlertDialog setRightString(String text) {
        rightString = text;
        return this;
    }

    public BkAlertDialog setRightString(@StringRes int id) {
        rightString = BkApplication.getAppContext().getResources().getString(id);
        return this;
    }

    /*
    显示图片设置
     */
    public BkAlertDialog setAlertImageResource(int resources) {
        this.imageResources = resources;
        return this;
    }

    /*
    设置左右按钮点击事件
     */
    public BkAlertDialog setLeftClickListener(BtnClickListener clickListener) {
        this.leftClickListener = clickListener;
        return this;
    }

    public BkAlertDialog setRightClickListener(BtnClickListener clickListener) {
        this.rightClickListener = clickListener;
        return this;
    }

    /**
     * Affects only touches outside the window. The back key behavior is left as it is.
     */
    public BkAlertDialog setOutsideCancel(boolean canCancel){
        super.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    /**
     * Receives the dialog so a handler can dismiss it, since setting a listener removes the
     * automatic dismiss.
     */
    public interface BtnClickListener {
        void onClickBtn(BkAlertDialog dialog);
    }

}

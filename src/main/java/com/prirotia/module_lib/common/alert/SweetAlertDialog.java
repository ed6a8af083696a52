/*
 * Builds its whole layout in code in onCreate: a progress wheel, a title, a content text and a row
 * with cancel and confirm buttons, on a white rounded card over a transparent window. Setters
 * store state and call update, which does nothing until onCreate has created the views. onCreate
 * ends with update, so state set before the dialog is shown still appears. The dialog itself is
 * the click listener for both buttons and tells them apart by the clicked view.
 */
package com.prirotia.module_lib.common.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotia.module_lib.common.progress.ProgressWheel;

/**
 * 提示对话框。alertType 5 为加载中（转圈，无按钮，不可取消），其余类型显示标题、内容和按钮。
 * 按钮没有设置监听时点击直接关闭；取消按钮只在设置了取消文字时显示。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    private static final int PROGRESS_TYPE = 5;
    private int alertType;
    /**
     * confirmText has a default, so the confirm button shows unless it is set to null or empty;
     * cancelText has no default, so the cancel button starts hidden.
     */
    private String titleText, contentText, confirmText = "确定", cancelText;
    private OnSweetClickListener confirmClickListener, cancelClickListener;
    private ProgressWheel progressWheel;
    private TextView titleView, contentView, confirmButton, cancelButton;
    private View buttons;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        // Density is rounded to an int, so at density 2.75 one dp becomes 3 px and 20 * dp is 60
        // px rather than 55.
        int dp = Math.round(c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(20 * dp, 20 * dp, 20 * dp, 16 * dp);
        root.setMinimumWidth(260 * dp);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        progressWheel = new ProgressWheel(c);
        root.addView(progressWheel);
        titleView = text(c, 18, 0xFF333333);
        titleView.setPadding(0, 10 * dp, 0, 0);
        root.addView(titleView);
        contentView = text(c, 14, 0xFF797979);
        contentView.setPadding(0, 8 * dp, 0, 0);
        root.addView(contentView);
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 16 * dp, 0, 0);
        // Cancel is added to the row first, so it sits to the left of confirm.
        cancelButton = button(c, row, 0xFFD0D0D0, dp);
        confirmButton = button(c, row, 0xFF5A8DEE, dp);
        buttons = row;
        root.addView(row);
        setContentView(root);
        // The transparent window background lets the card's rounded corners show.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();
    }

    private static TextView text(Context c, int sp, int color) {
        TextView tv = new TextView(c);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private TextView button(Context c, LinearLayout row, int color, int dp) {
        TextView tv = text(c, 15, Color.WHITE);
        tv.setPadding(24 * dp, 8 * dp, 24 * dp, 8 * dp);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(4 * dp);
        tv.setBackground(bg);
        tv.setOnClickListener(this);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(8 * dp, 0, 8 * dp, 0);
        row.addView(tv, lp);
        return tv;
    }

    /** 把当前状态刷到界面上，onCreate 之前只记录状态 */
    private void update() {
        // All views are created together in onCreate, so a non-null titleView means every view
        // exists.
        if (titleView == null) return;
        boolean progress = alertType == PROGRESS_TYPE;
        progressWheel.setVisibility(progress ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        // In progress mode the content and buttons are hidden; only the wheel and a non-empty
        // title remain.
        contentView.setVisibility(progress || TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        buttons.setVisibility(progress ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmText);
        confirmButton.setVisibility(TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        // In progress mode the dialog cannot be cancelled by the back key or an outside touch.
        setCancelable(!progress);
    }

    /**
     * Switching to 5 shows the wheel and hides the buttons at once; switching to any other type
     * restores the buttons and cancelling.
     */
    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        update();
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        update();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        update();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        update();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        update();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the confirm button is treated as cancel; only the two
        // buttons have this listener.
        OnSweetClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
        // A set listener replaces the default dismiss, so it must dismiss the dialog itself if
        // that is wanted.
        if (listener != null) listener.onClick(this);
        else dismiss();
    }
}

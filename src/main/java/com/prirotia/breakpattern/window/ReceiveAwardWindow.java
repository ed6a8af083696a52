/*
 * Shows a dim-background dialog that closes from its OK button; onCreate sets the layout, wires
 * the button, then applies a window animation style.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;

/**
 * 任务奖励领取成功的提示
 */
public class ReceiveAwardWindow extends Dialog {

    public ReceiveAwardWindow(@NonNull Context context) {
        super(context, R.style.dialog_dim_common_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_receive_award);
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
        // getWindow can return null, so the animation style is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialog_alpha_anim);
        }
    }
}

/*
 * Supplies UpdateUserWindow with its own layout for editing one user text field.
 * getUpdateNameWindow creates an instance with type 0. initView inflates the layout, fills the
 * inherited view fields, moves the root below the status bar after setup, and shows the text
 * header instead of the left icon.
 */
package com.prirotia.breakpattern.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;

public class UpdateNameWindow extends UpdateUserWindow {

    /**
     * Factory method that always passes type 0 with the given content and listener.
     */
    public static UpdateUserWindow getUpdateNameWindow(Context context, String content, UpdateUserWindow.Listener listener) {
        return new UpdateNameWindow(context, 0, content, listener);
    }

    public UpdateNameWindow(@NonNull Context context, int type, String content, @NonNull UpdateUserWindow.Listener listener) {
        super(context, type, content, listener);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.window_update_name, null);
        setContentView(view);
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        ivTopLeft = view.findViewById(R.id.iv_top_left);
        tvTopLeft = (TextView) view.findViewById(R.id.tv_top_left);
        tvTopRight = (TextView) view.findViewById(R.id.tv_top_right);
        tvTopCenter = (TextView) view.findViewById(R.id.tv_top_center);
        etContent = (EditText) view.findViewById(R.id.et_content);
        tvHintNum = (TextView) view.findViewById(R.id.tv_hint_num);
        // Posted, so it runs after this setup finishes. The params are cast to
        // FrameLayout.LayoutParams, so the root's parent must be a FrameLayout, and the top margin
        // becomes the status bar height.
        llRoot.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llRoot.getLayoutParams();
                layoutParams.topMargin = ConvertUtils.getStatusBarHeight(getContext());
                llRoot.setLayoutParams(layoutParams);
            }
        });
        ivTopLeft.setVisibility(View.GONE);
        tvTopLeft.setVisibility(View.VISIBLE);
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopCenter.setVisibility(View.VISIBLE);
        // Type 1 shows the first title and any other type shows the second; getUpdateNameWindow
        // passes 0.
        tvTopCenter.setText(type==1?"个性签名":"昵称");
    }
}

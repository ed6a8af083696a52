/*
 * Dim dialog holding four tool icons; onCreate sets the layout, binds the icons to their fields
 * with ButterKnife, and hands the window to HintWindow.showAtBottom. It sets no click handlers
 * itself.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;

/**
 * 写作工具条（图片、话题、表情、切换），贴在窗口底部
 */
public class WriteToolbarWindow extends Dialog {
    @BindView(R.id.tool_img)
    ImageView toolImg;
    @BindView(R.id.tool_topic)
    ImageView toolTopic;
    @BindView(R.id.tool_face)
    ImageView toolFace;
    @BindView(R.id.tool_switch)
    ImageView toolSwitch;

    public WriteToolbarWindow(@NonNull Context context) {
        super(context, R.style.dialog_dim_common_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_write_toolbar);
        // Binding must follow setContentView because the icons are looked up in the content just
        // set.
        ButterKnife.bind(this);
        HintWindow.showAtBottom(getWindow());
    }
}

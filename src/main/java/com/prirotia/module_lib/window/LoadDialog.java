/*
 * Shows a loading dialog from the window_loading layout, centered and sized in pixels; the stored
 * width and height are written into the window attributes on every show(), and outside touches do
 * not cancel it.
 */
package com.prirotia.module_lib.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prirotia.module_lib.R;
import com.prirotia.module_lib.utils.ConvertUtils;

public class LoadDialog extends Dialog{

    /**
     * Assigned in onCreate, so it stays null until the dialog's content has been created.
     */
    FrameLayout fl_load;

    private int width;
    private int height;

    public LoadDialog(@NonNull Context context) {
        // The default size is 90 by 120 dp, converted to pixels.
        this(context,
                ConvertUtils.dip2px(90),
                ConvertUtils.dip2px(120));
    }

    public LoadDialog(@NonNull Context context, int width, int height) {
        super(context, R.style.dialog_common_style2);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_loading);
        fl_load = findViewById(R.id.fl_load);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The size is applied after super.show(), so setWidth and setHeight called while the
        // dialog is showing take effect only on the next show().
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取dialog的window的LayoutParams
            lp.width = width;
            lp.height = height;
            this.onWindowAttributesChanged(lp);
        }
    }

    public void show(int width, int height) {
        this.width = width;
        this.height = height;
        show();
    }

    public int getWidth() {
        return width;
    }

    public LoadDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public LoadDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public LoadDialog setBackgroundResource(int backgroundResource) {
        // Before onCreate has run, fl_load is null and the background is not set, but the method
        // still returns this for chaining.
        if (null != fl_load)
            fl_load.setBackgroundResource(backgroundResource);
        return this;
    }
}

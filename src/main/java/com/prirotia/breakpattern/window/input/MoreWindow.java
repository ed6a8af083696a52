/*
 * Small fixed-size popup with a voice icon and an image icon, shown near an anchor view. A tap
 * goes to Listener together with this window, so the listener can dismiss it; with no listener
 * set, the tap just dismisses the popup. The three show methods differ in horizontal alignment and
 * in how they handle system bars.
 */
package com.prirotia.breakpattern.window.input;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.ConvertUtils;

public class MoreWindow extends PopupWindow implements View.OnClickListener {
    View showView;
    ImageView ivVoice, ivImage;
    private int popupWidth, popupHeight;
    Context context;

    public interface Listener {
        void onClickVoice(MoreWindow window);

        void onClickImage(MoreWindow window);
    }

    View dialogView;
    private Listener listener;

    public MoreWindow(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        dialogView = LayoutInflater.from(context).inflate(R.layout.window_input_more, null);
        setContentView(dialogView);
        ivVoice = dialogView.findViewById(R.id.iv_voice);
        ivImage = dialogView.findViewById(R.id.iv_image);
        ivVoice.setOnClickListener(this);
        ivImage.setOnClickListener(this);

        // Converts 100 by 45 dp to pixels; these sizes drive the offsets in the show methods.
        popupWidth = ConvertUtils.dip2px(100);
        popupHeight = ConvertUtils.dip2px(45);
        setWidth(popupWidth);
        setHeight(popupHeight);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        // INPUT_METHOD_NOT_NEEDED lets the popup appear over an active soft keyboard without
        // taking input itself.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Centers the popup on the anchor's left edge, with the popup's bottom on the anchor's top.
     * For example, with a 300 by 135 px popup and the anchor at (600, 1500), it is placed at (450,
     * 1365).
     */
    public void showUp(View view) {
        int x[] = new int[2];
        view.getLocationOnScreen(x);
        showAtLocation(view, Gravity.NO_GRAVITY, x[0] - popupWidth / 2, x[1] - popupHeight);
    }

    /**
     * Centers the popup on the anchor's horizontal middle. For example, a 200 px wide anchor at x
     * 600 with a 300 px popup gives x = 600 + 100 - 150 = 550.
     */
    public void showUp2(View view) {
        int x[] = new int[2];
        view.getLocationOnScreen(x);
        showAtLocation(view, Gravity.NO_GRAVITY, x[0] + view.getWidth() / 2 - popupWidth / 2, x[1] - popupHeight);
    }

    /**
     * Drops the popup below the anchor with TOP gravity. When the device has a navigation bar, it
     * is lifted by the status and navigation bar heights plus 10 px.
     */
    public void showUpAtDialog(View view, int screenWidth) {
        int x[] = new int[2];
        view.getLocationOnScreen(x);
        int scrrenHeight = ConvertUtils.getScreenHeight(context);
        if (APPUtil.checkDeviceHasNavigationBar(context)) {
            showAsDropDown(view, 0, -(ConvertUtils.getStatusBarHeight(context) + ConvertUtils.getNavigationBarHeight(context)) - 10, Gravity.TOP);
        } else {
            showAsDropDown(view, 0, 0, Gravity.TOP);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice:
                if (listener != null)
                    listener.onClickVoice(this);
                else
                    dismiss();
                break;
            case R.id.iv_image:
                if (listener != null)
                    listener.onClickImage(this);
                else
                    dismiss();
                break;
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}

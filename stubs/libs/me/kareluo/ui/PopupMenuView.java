// Replacement for the popup-menu library's PopupMenuView: a popup over the anchor view listing the options and reporting the one picked (dismissed when the listener returns true).
package me.kareluo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

public class PopupMenuView extends PopupWindow {
    private final OptionMenuView mMenuView;

    public PopupMenuView(Context context) {
        super(context);
        mMenuView = new OptionMenuView(context);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setMenuItems(List<OptionMenu> menus) {
        mMenuView.setOptionMenus(menus);
    }

    public void setOnMenuClickListener(final OptionMenuView.OnOptionMenuClickListener listener) {
        mMenuView.setOnOptionMenuClickListener((position, menu) -> {
            boolean close = listener != null && listener.onOptionMenuClick(position, menu);
            if (close) dismiss();
            return close;
        });
    }

    public void show(View anchor) {
        mMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Always placed centred above the anchor with no arrow, whereas the library's popup draws
        // an arrow and can choose another side when space is short.
        showAsDropDown(anchor, (anchor.getWidth() - mMenuView.getMeasuredWidth()) / 2, -anchor.getHeight() - mMenuView.getMeasuredHeight());
    }
}

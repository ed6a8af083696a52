// Replacement for the popup-menu library's OptionMenuView: a row of option titles; tapping one reports its index and option.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class OptionMenuView extends LinearLayout {
    private OnOptionMenuClickListener mListener;

    public OptionMenuView(Context context) {
        super(context);
        setBackgroundColor(0xe6333333);
    }

    public void setOptionMenus(List<OptionMenu> menus) {
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            final int index = i;
            final OptionMenu menu = menus.get(i);
            TextView item = new TextView(getContext());
            item.setText(menu.getTitle());
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setOnClickListener(v -> {
                if (mListener != null) mListener.onOptionMenuClick(index, menu);
            });
            addView(item);
        }
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        mListener = listener;
    }

    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}

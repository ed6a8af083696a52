// Replacement for the picker library's WheelPicker: a bottom dialog with cancel / title / confirm over a row of number wheels; confirm hands the choice to the subclass.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class WheelPicker {
    protected final Activity activity;
    protected final int[] sel;
    private final Dialog dialog;
    private NumberPicker[] pickers;
    private boolean cycle = true, resetWhileWheel = true;
    private int topPadding, textColor;
    private CharSequence title;
    private TextView titleView;

    protected WheelPicker(Activity activity, int columns) {
        this.activity = activity;
        sel = new int[columns];
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** {min, max} of a column, given the selection of the columns before it. */
    protected abstract int[] range(int column);

    protected abstract void onSubmit();

    protected void onWheeled(int column, int value) {
    }

    protected String label(int column, int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setAnimationStyle(int animRes) {
        dialog.getWindow().setWindowAnimations(animRes);
    }

    /** The wheels always share the width equally. */
    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setCycleDisable(boolean cycleDisable) {
        cycle = !cycleDisable;
    }

    /** NumberPicker has no divider colour setting. */
    public void setDividerColor(int dividerColor) {
    }

    /**
     * normalColor is ignored in this stub, so every row gets selectedColor, while the library
     * draws the unselected rows of its wheels in normalColor.
     */
    public void setTextColor(int selectedColor, int normalColor) {
        textColor = selectedColor;
    }

    public void setTitleText(CharSequence text) {
        title = text;
        if (titleView != null) titleView.setText(text);
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity), bar = new LinearLayout(activity), wheels = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        bar.addView(button("取消", v -> dialog.dismiss()));
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(button("确定", v -> {
            dialog.dismiss();
            onSubmit();
        }));
        wheels.setPadding(0, topPadding, 0, topPadding);
        pickers = new NumberPicker[sel.length];
        for (int i = 0; i < sel.length; i++) {
            final int c = i;
            NumberPicker p = new NumberPicker(activity);
            p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            p.setFormatter(v -> label(c, v));
            // NumberPicker.setTextColor exists only from API 29, so on older devices this stub
            // leaves the platform colour, while the library colours its own wheel views on any
            // version.
            if (textColor != 0 && Build.VERSION.SDK_INT >= 29) p.setTextColor(textColor);
            p.setOnValueChangedListener((np, o, n) -> {
                sel[c] = n;
                for (int j = c + 1; resetWhileWheel && j < sel.length; j++) sel[j] = Integer.MIN_VALUE;
                refresh();
                onWheeled(c, n);
            });
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = p;
        }
        refresh();
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView button(String text, View.OnClickListener l) {
        TextView b = new TextView(activity);
        b.setText(text);
        int p = (int) (14 * activity.getResources().getDisplayMetrics().density);
        b.setPadding(p, p, p, p);
        b.setOnClickListener(l);
        return b;
    }

    /** Clamps every column to its range (in order) and shows the result on the wheels. */
    protected void refresh() {
        for (int i = 0; i < sel.length; i++) {
            int[] r = range(i);
            sel[i] = Math.max(r[0], Math.min(r[1], sel[i]));
            if (pickers == null) continue;
            pickers[i].setMinValue(r[0]);
            pickers[i].setMaxValue(r[1]);
            pickers[i].setValue(sel[i]);
            pickers[i].setWrapSelectorWheel(cycle);
        }
    }

    protected static int days(int year, int month) {
        return new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }
}

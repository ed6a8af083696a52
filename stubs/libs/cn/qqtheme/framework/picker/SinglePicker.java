// Replacement for the picker library's SinglePicker: one wheel over a list of items (shown by toString()); confirm hands the chosen item to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.List;

public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity, 1);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        sel[0] = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected int[] range(int column) {
        return new int[]{0, Math.max(0, items.size() - 1)};
    }

    @Override
    protected String label(int column, int value) {
        return value < items.size() ? String.valueOf(items.get(value)) : "";
    }

    @Override
    protected void onSubmit() {
        if (listener != null && !items.isEmpty()) listener.onItemPicked(sel[0], items.get(sel[0]));
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}

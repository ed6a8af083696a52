// Replacement for the picker library's DatePicker: year / month / day wheels within a date range; confirm hands the zero-padded date to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Calendar;

public class DatePicker extends WheelPicker {
    private int startY, startM = 1, startD = 1, endY, endM = 12, endD = 31;
    private OnYearMonthDayPickListener pickListener;
    private OnWheelListener wheelListener;

    public DatePicker(Activity activity) {
        super(activity, 3);
        Calendar c = Calendar.getInstance();
        endY = c.get(Calendar.YEAR);
        startY = endY - 100;
        setSelectedItem(endY, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public void setRangeStart(int year, int month, int day) {
        startY = year;
        startM = month;
        startD = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endY = year;
        endM = month;
        endD = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        sel[0] = year;
        sel[1] = month;
        sel[2] = day;
    }

    public String getSelectedYear() {
        return String.valueOf(sel[0]);
    }

    public String getSelectedMonth() {
        return label(1, sel[1]);
    }

    public String getSelectedDay() {
        return label(2, sel[2]);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    @Override
    protected int[] range(int column) {
        boolean first = sel[0] == startY, last = sel[0] == endY;
        if (column == 0) return new int[]{startY, endY};
        if (column == 1) return new int[]{first ? startM : 1, last ? endM : 12};
        return new int[]{first && sel[1] == startM ? startD : 1, Math.min(days(sel[0], sel[1]), last && sel[1] == endM ? endD : 31)};
    }

    @Override
    protected void onWheeled(int column, int value) {
        if (wheelListener == null) return;
        int index = value - range(column)[0];
        if (column == 0) wheelListener.onYearWheeled(index, String.valueOf(value));
        else if (column == 1) wheelListener.onMonthWheeled(index, label(1, value));
        else wheelListener.onDayWheeled(index, label(2, value));
    }

    @Override
    protected void onSubmit() {
        refresh();
        if (pickListener != null) pickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}

// Replacement for the picker library's DateTimePicker in its month-day + 24-hour mode (the one used): month / day / hour / minute wheels; confirm hands the zero-padded values to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Calendar;

public class DateTimePicker extends WheelPicker {
    private int startM = 1, startD = 1, endM = 12, endD = 31, startH, startMin, endH = 23, endMin = 59;
    private OnMonthDayTimePickListener listener;

    /** dateMode 2 = month and day, timeMode 3 = 24 hours. */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        // The dateMode and timeMode arguments are ignored in this stub, which always shows month,
        // day, hour and minute wheels, while the library chooses its wheels by these modes.
        super(activity, 4);
    }

    public void setDateRangeStart(int month, int day) {
        startM = month;
        startD = day;
    }

    public void setDateRangeEnd(int month, int day) {
        endM = month;
        endD = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        startH = hour;
        startMin = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endH = hour;
        endMin = minute;
    }

    public void setSelectedItem(int month, int day, int hour, int minute) {
        sel[0] = month;
        sel[1] = day;
        sel[2] = hour;
        sel[3] = minute;
    }

    public void setOnDateTimePickListener(OnMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int[] range(int column) {
        switch (column) {
            case 0:
                return new int[]{startM, endM};
            case 1:
                int max = Math.min(days(Calendar.getInstance().get(Calendar.YEAR), sel[0]), sel[0] == endM ? endD : 31);
                return new int[]{sel[0] == startM ? startD : 1, max};
            case 2:
                return new int[]{startH, endH};
            default:
                return new int[]{sel[2] == startH ? startMin : 0, sel[2] == endH ? endMin : 59};
        }
    }

    @Override
    protected void onSubmit() {
        refresh();
        if (listener != null) listener.onDateTimePicked(label(0, sel[0]), label(1, sel[1]), label(2, sel[2]), label(3, sel[3]));
    }

    public interface OnMonthDayTimePickListener {
        void onDateTimePicked(String month, String day, String hour, String minute);
    }
}

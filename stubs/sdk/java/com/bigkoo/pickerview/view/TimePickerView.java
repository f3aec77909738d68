// Stand-in for Android-PickerView (not served by any registry): wheels for the fields setType shows (year, month,
// day, hour, minute, second), starting at the range's start; the chosen time is kept within the range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final int[] values = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end, boolean[] type) {
        super(context);
        this.listener = listener;
        this.start = start;
        this.end = end;
        // Without a range start, the library's year wheel begins at 1900; here it begins at the
        // current year.
        Calendar from = start != null ? start : Calendar.getInstance();
        int[] min = {from.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        // The day wheel always runs to 31 here, where the library fits it to the chosen month;
        // returnData clamps the day instead.
        int[] max = {end != null ? end.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            values[i] = from.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            if (type[i]) {
                wheels[i] = addWheel(context);
                wheels[i].setMinValue(min[i]);
                wheels[i].setMaxValue(max[i]);
                wheels[i].setValue(values[i]);
            }
        }
    }

    @Override
    public void returnData() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                values[i] = wheels[i].getValue();
            }
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(values[0], values[1] - 1, 1, values[3], values[4], values[5]);
        date.set(Calendar.DAY_OF_MONTH, Math.min(values[2], date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (start != null && date.before(start)) {
            date = start;
        }
        if (end != null && date.after(end)) {
            date = end;
        }
        listener.onTimeSelect(date.getTime(), clickView);
    }
}

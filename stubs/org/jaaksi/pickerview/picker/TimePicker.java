/*
 * Stand-in for jaaksi pickerview's TimePicker (the library is not served by any registry), over
 * Android's DatePickerDialog: it opens on the selected date and hands the picked day, at its
 * local midnight, to the listener. The app only asks for dates (type 7: year, month, day).
 */
package org.jaaksi.pickerview.picker;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class TimePicker {
    private final Builder mBuilder;

    private TimePicker(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(mBuilder.selectedDate);
        new DatePickerDialog(mBuilder.context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            mBuilder.listener.onTimeSelect(this, picked.getTime());
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, java.util.Date date);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private long selectedDate = System.currentTimeMillis();

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectedDate(long millis) {
            selectedDate = millis;
            return this;
        }

        public TimePicker create() {
            return new TimePicker(this);
        }
    }
}

/*
 * Builds an hour and minute picker dialog whose settings all come from a Builder attached through
 * build(), read once in onCreateView. The pickers start at the builder's time, or at now when none
 * is set; confirming dismisses the dialog and hands the listener today's date at the chosen hour
 * and minute, while cancelling reports nothing.
 */
package com.evsaza.provistacare.customview.timePicker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evsaza.provistacare.R;

import java.util.Calendar;

/**
 * 时间选择对话框：时、分两个滚轮，确定后把当前日期加上选中的时分回调给 OnDateSetListener
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Set only by Builder.build and kept in a plain field rather than in fragment arguments, which
     * is why it is null after the system recreates the dialog.
     */
    private Builder builder;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system (after a rotation, say), the dialog has no builder and so no one
        // to answer: it closes, and the screen opens a new one on the next tap.
        if (builder == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.timepicker_layout, container, false);
        Calendar calendar = Calendar.getInstance();
        // A value of zero or less keeps the current time as the starting selection.
        if (builder.currentMillseconds > 0) calendar.setTimeInMillis(builder.currentMillseconds);
        hourPicker = view.findViewById(R.id.np_hour);
        minutePicker = view.findViewById(R.id.np_minute);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        // Pads single digits, so 5 is shown as 05.
        NumberPicker.Formatter twoDigits = value -> String.format("%02d", value);
        hourPicker.setFormatter(twoDigits);
        minutePicker.setFormatter(twoDigits);
        ((TextView) view.findViewById(R.id.tv_hourText)).setText(builder.hourText);
        ((TextView) view.findViewById(R.id.tv_minuteText)).setText(builder.minuteText);
        view.findViewById(R.id.tv_timePickerCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_timePickerSure).setOnClickListener(v -> {
            // Dismissing first does not clear the picker fields, so getCurrentMillSeconds still
            // reads the chosen values.
            dismiss();
            if (builder.callBack != null) builder.callBack.onDateSet(this, getCurrentMillSeconds());
        });
        return view;
    }

    /** 今天的日期加上选中的时、分 */
    private long getCurrentMillSeconds() {
        // Starts from now rather than from the builder's time, so a dialog preset to yesterday
        // 08:30 and confirmed unchanged returns today at 08:30; seconds and milliseconds are
        // zeroed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        calendar.set(Calendar.MINUTE, minutePicker.getValue());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static class Builder {
        private Type type = Type.HOURS_MINS;
        private OnDateSetListener callBack;
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        /**
         * Epoch milliseconds used only to preset the pickers; zero means unset.
         */
        private long currentMillseconds;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setYearText(String yearText) {
            this.yearText = yearText;
            return this;
        }

        public Builder setMonthText(String monthText) {
            this.monthText = monthText;
            return this;
        }

        public Builder setDayText(String dayText) {
            this.dayText = dayText;
            return this;
        }

        public Builder setHourText(String hourText) {
            this.hourText = hourText;
            return this;
        }

        public Builder setMinuteText(String minuteText) {
            this.minuteText = minuteText;
            return this;
        }

        public Builder setCurrentMillseconds(long currentMillseconds) {
            this.currentMillseconds = currentMillseconds;
            return this;
        }

        /**
         * Each call returns a new dialog sharing this builder, so later changes to the builder are
         * seen by any dialog whose view has not yet been created.
         */
        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}

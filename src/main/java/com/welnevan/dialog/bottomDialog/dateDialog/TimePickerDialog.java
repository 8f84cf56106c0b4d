/*
 * Clamps the current time into the [min, max] bounds when its view is built, then builds a title
 * bar and three NumberPicker wheels in code. Every wheel shares one listener that rebuilds the
 * Calendar from all three values, keeps the day within the month and clamps it back into the
 * bounds. It then calls updateWheels(), which narrows the month and day ranges in the edge years
 * and months. The builder writes straight into one dialog instance and returns it from build(),
 * and onStart() pins the window to the bottom at full width.
 */
package com.welnevan.dialog.bottomDialog.dateDialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welnevan.dialog.bottomDialog.dateDialog.data.Type;
import com.welnevan.dialog.bottomDialog.dateDialog.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A bottom dialog with year, month and day wheels limited to [min, max]. "确定" reports the chosen
 * date to the callback and closes; "取消" only closes.
 */
public class TimePickerDialog extends DialogFragment {

    private String title = "";
    private Type type = Type.YEAR_MONTH_DAY;
    /**
     * By default the minimum is 0 ms (the epoch) and the maximum is Long.MAX_VALUE, so only a
     * bound that is set limits the wheels.
     */
    private long minMillseconds;
    private long maxMillseconds = Long.MAX_VALUE;
    private int themeColor = 0xFFE52E2E;
    private OnDateSetListener callBack;

    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    /**
     * The chosen date. Its time of day comes from the clamp at creation or from a bound it was
     * clamped to, and it is returned along with the date.
     */
    private final Calendar current = Calendar.getInstance();
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public static class Builder {
        /**
         * Each setter writes into this one instance, so build() returns the same dialog every
         * time.
         */
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        min.setTimeInMillis(minMillseconds);
        max.setTimeInMillis(maxMillseconds);
        // Starts at now, held inside the bounds; if max is earlier than now, the wheels open on
        // max.
        current.setTimeInMillis(Math.max(minMillseconds, Math.min(System.currentTimeMillis(), maxMillseconds)));

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(themeColor);
        TextView cancel = barText("取消");
        TextView titleView = barText(title);
        titleView.setGravity(Gravity.CENTER);
        TextView sure = barText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        // Type.YEAR_MONTH_DAY is the one type: year, month and day wheels.
        LinearLayout wheels = new LinearLayout(getContext());
        yearPicker = new NumberPicker(getContext());
        monthPicker = new NumberPicker(getContext());
        dayPicker = new NumberPicker(getContext());
        addWheel(wheels, yearPicker, "年");
        addWheel(wheels, monthPicker, "月");
        addWheel(wheels, dayPicker, "日");
        root.addView(wheels);

        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Setting day 1 first stops a change of year or month from rolling over. From day
                // 31, setting month 2 with day 31 still set would run past the month's end and
                // carry into the next month.
                current.set(Calendar.DAY_OF_MONTH, 1);
                current.set(Calendar.YEAR, yearPicker.getValue());
                current.set(Calendar.MONTH, monthPicker.getValue() - 1);
                // The picked day is cut to the month's length, so 31 in a 30-day month becomes 30.
                current.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // before and after compare whole instants, time of day included, and a clamp
                // copies the bound's exact time.
                if (current.before(min)) {
                    current.setTimeInMillis(min.getTimeInMillis());
                } else if (current.after(max)) {
                    current.setTimeInMillis(max.getTimeInMillis());
                }
                // NumberPicker.setValue does not call the change listener, so rewriting the wheels
                // here does not loop back.
                updateWheels();
            }
        };
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);
        dayPicker.setOnValueChangedListener(change);
        updateWheels();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Reports the stored instant, which is already clamped into the bounds.
                    callBack.onDateSet(TimePickerDialog.this, current.getTimeInMillis());
                }
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is used without a dialog, so the window is only
        // adjusted when one exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Sets each wheel's range from the bounds and the chosen year and month, and shows the current date. */
    private void updateWheels() {
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH) + 1;
        // The month range narrows only in the bound years, and the day range only in the bound
        // months. With min on day 15 of month 3, min's year offers months 3 to 12, and its month 3
        // offers days 15 to 31.
        boolean minYear = year == min.get(Calendar.YEAR);
        boolean maxYear = year == max.get(Calendar.YEAR);
        boolean minMonth = minYear && month == min.get(Calendar.MONTH) + 1;
        boolean maxMonth = maxYear && month == max.get(Calendar.MONTH) + 1;
        setRange(yearPicker, min.get(Calendar.YEAR), max.get(Calendar.YEAR), year);
        setRange(monthPicker, minYear ? min.get(Calendar.MONTH) + 1 : 1, maxYear ? max.get(Calendar.MONTH) + 1 : 12, month);
        // Outside a bound month the days run from 1 to the current month's length.
        setRange(dayPicker, minMonth ? min.get(Calendar.DAY_OF_MONTH) : 1,
                maxMonth ? max.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH),
                current.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker picker, int from, int to, int value) {
        // The minimum is first kept at or below the old maximum, so min never exceeds max in between.
        picker.setMinValue(Math.min(from, picker.getMaxValue()));
        picker.setMaxValue(to);
        // For example, moving from 1..12 to 15..31 sets the minimum to 12, the maximum to 31, then
        // the minimum to 15.
        picker.setMinValue(from);
        // The value is set last, once the range can hold it.
        picker.setValue(value);
    }

    private void addWheel(LinearLayout wheels, NumberPicker picker, String unit) {
        // Keeps the picker's inner text field from taking focus, so tapping a wheel does not start
        // text input.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Each wheel gets an equal share of the width, with its unit label beside it.
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView unitView = new TextView(getContext());
        unitView.setText(unit);
        unitView.setTextColor(0xFF333333);
        unitView.setGravity(Gravity.CENTER_VERTICAL);
        wheels.addView(unitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView barText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

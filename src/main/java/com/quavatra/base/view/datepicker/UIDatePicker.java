/*
 * The picker inflates three WheelViews into itself and hosts itself in a Dialog that show() opens.
 * Selected values come from the wheel indices: year = 1900 + index, month = 1 + index and day = 1
 * + index. Changing the year or month rebuilds the day adapter for that month, and every change
 * rewrites the title with the date. Confirm dismisses the dialog and then calls the listener;
 * cancel or a touch outside only dismisses it.
 */
package com.quavatra.base.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavatra.base.R;

import java.util.Calendar;

/**
 * 日期选择对话框: year, month and day wheels in a bottom dialog, starting at today. The days
 * follow the month and leap years.
 */
public class UIDatePicker extends LinearLayout {
    private static final int MIN_YEAR = 1900;
    private final Dialog dialog;
    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final TextView titleView;
    private OnPickerSelectListener onPickerSelectListener;

    public UIDatePicker(Context context) {
        super(context);
        dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater.from(context).inflate(R.layout.girlcalendar_uidatepicker, this);
        yearView = findViewById(R.id.year);
        monthView = findViewById(R.id.month);
        dayView = findViewById(R.id.day);
        titleView = findViewById(R.id.datePickerTitleView);

        Calendar today = Calendar.getInstance();
        yearView.setAdapter(new NumericPickerAdapter(MIN_YEAR, today.get(Calendar.YEAR)));
        yearView.setLabel("年");
        yearView.setCurrentItem(today.get(Calendar.YEAR) - MIN_YEAR);
        monthView.setAdapter(new NumericPickerAdapter(1, 12));
        monthView.setLabel("月");
        monthView.setCyclic(true);
        // Calendar.MONTH is already zero-based, which matches the wheel index: March is 2 and
        // shows as 3月.
        monthView.setCurrentItem(today.get(Calendar.MONTH));
        dayView.setLabel("日");
        dayView.setCyclic(true);
        // Runs only after the year and month wheels are set, because it reads both to size the day
        // wheel. The day index is set after the day wheel has an adapter.
        resetDays();
        dayView.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

        NumberPicker.OnValueChangeListener dateChanged = (picker, oldValue, newValue) -> {
            // Only a year or month change can alter the month's length, so the day wheel is
            // rebuilt only then. WheelView.setAdapter clamps the day: going from 31 March to
            // February 2023 leaves index 27, day 28.
            if (picker != dayView) resetDays();
            titleView.setText(getSelectDate());
        };
        yearView.setOnValueChangedListener(dateChanged);
        monthView.setOnValueChangedListener(dateChanged);
        dayView.setOnValueChangedListener(dateChanged);
        titleView.setText(getSelectDate());

        Button leftButton = findViewById(R.id.leftButtonForDatePicker);
        leftButton.setText("取消");
        leftButton.setOnClickListener(v -> dialog.dismiss());
        Button rightButton = findViewById(R.id.rightButtonForDatePicker);
        rightButton.setText("确定");
        rightButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (onPickerSelectListener != null) onPickerSelectListener.onSelect(this, -1);
        });
    }

    /** The day wheel runs to the last day of the selected month. */
    private void resetDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // clear() resets every field, so only the year, month and day 1 count. getMonth() - 1
        // turns the month back into Calendar's zero-based form; 2024 with month 2 gives an actual
        // maximum of 29.
        month.set(getYear(), getMonth() - 1, 1);
        dayView.setAdapter(new NumericPickerAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public void setOnPickerSelectListener(OnPickerSelectListener onPickerSelectListener) {
        this.onPickerSelectListener = onPickerSelectListener;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Applied after show(), once the dialog has a window; bottom gravity and full width pin
        // the dialog to the screen's lower edge.
        dialog.onWindowAttributesChanged(lp);
        window.setWindowAnimations(R.style.PopupAnimation);
        dialog.setContentView(this);
    }

    public int getYear() {
        return MIN_YEAR + yearView.getCurrentItem();
    }

    public int getMonth() {
        return 1 + monthView.getCurrentItem();
    }

    public int getDay() {
        return 1 + dayView.getCurrentItem();
    }

    /** The date as year-month-day, for example 1990-5-20. */
    public String getSelectDate() {
        return getYear() + "-" + getMonth() + "-" + getDay();
    }
}

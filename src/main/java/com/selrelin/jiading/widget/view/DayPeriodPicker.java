package com.selrelin.jiading.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Dialog to pick a period of days: a start date and an end date. Confirming gives both as
 * milliseconds (start of the start day, end of the end day).
 */
public class DayPeriodPicker extends Dialog {

    private final DatePicker startPicker;
    private final DatePicker endPicker;
    private OnConfirmListener listener;

    public DayPeriodPicker(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView startLabel = new TextView(context);
        startLabel.setText("开始日期");
        root.addView(startLabel);
        startPicker = new DatePicker(context);
        startPicker.setCalendarViewShown(false);
        root.addView(startPicker);
        TextView endLabel = new TextView(context);
        endLabel.setText("结束日期");
        root.addView(endLabel);
        endPicker = new DatePicker(context);
        endPicker.setCalendarViewShown(false);
        root.addView(endPicker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirm);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /** Dates as yyyy/MM/dd or yyyy-MM-dd; an unreadable one leaves its picker as it is. */
    public void setDates(String start, String end) {
        setDate(startPicker, start);
        setDate(endPicker, end);
    }

    private static void setDate(DatePicker picker, String date) {
        if (date == null) return;
        String[] parts = date.trim().split("[/\\-.]");
        if (parts.length < 3) return;
        try {
            picker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length()))));
        } catch (NumberFormatException e) {
            // keep the picker's date
        }
    }

    long getStartTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(), 0, 0, 0);
        return c.getTimeInMillis();
    }

    long getEndTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth(), 23, 59, 59);
        return c.getTimeInMillis();
    }

    void confirm() {
        dismiss();
        if (listener != null) listener.onConfirm(this, getStartTime(), getEndTime());
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog, long startTime, long endTime);
    }
}

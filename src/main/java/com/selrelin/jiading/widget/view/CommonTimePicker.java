/*
 * Shows a dialog along the bottom of the screen with wheel columns for picking a year, month, day,
 * hour, minute or a 上午/下午 half, and reports the choice as epoch milliseconds. The constructor's
 * mode picks one setup method. That method inflates a layout, looks up the columns and fills them
 * around the current moment through setPickerItems. setDate, setDateTime, setDateText and
 * setTimeMillis later reload the columns to a given value, and onValueChangeRelativeToRaw rebuilds
 * the day column when the year or month moves so its length fits that month. On a button press the
 * dialog dismisses itself and then calls the listener, with the selected column texts parsed back
 * into milliseconds according to the mode.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.addapp.pickers.widget.PickerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间选择器
 */
public class CommonTimePicker extends Dialog implements View.OnClickListener, PickerView.OnValueChangeListenerRelativeToRaw {
    private TextView cancelButton;
    private TextView confirmButton;
    private PickerView yearPicker;
    private PickerView monthPicker;
    private PickerView dayPicker;
    private PickerView hourPicker;
    private PickerView minutePicker;
    /**
     * On confirm in DATE, YEAR_MONTH, YEAR and DATE_AM modes, parses the 年/月/日 text built from the
     * column contents, using the default locale and time zone.
     */
    private SimpleDateFormat chineseDateFormat;
    /**
     * On confirm in DATE_TIME and TIME modes, parses the year, month and day joined by "-"; hour
     * and minute are then added as milliseconds.
     */
    private SimpleDateFormat dashDateFormat;
    private SimpleDateFormat chineseDateTimeFormat;
    private SimpleDateFormat timeFormat;
    /**
     * Arbitrary caller value, stored and returned unchanged; the picker itself never reads it.
     */
    private Object tag;

    /**
     * Columns per mode: DATE_TIME shows year, month, day, hour and minute; DATE shows year, month
     * and day; TIME shows hour and minute; YEAR_MONTH shows year and month; YEAR shows the year
     * only; DATE_AM shows year, month, day and a 上午/下午 column.
     */
    public enum PickMode {
        DATE_TIME, DATE, TIME, YEAR_MONTH, YEAR, DATE_AM
    }

    /**
     * Replaced by the constructor's mode in initView; onClick and onValueChangeRelativeToRaw
     * branch on it.
     */
    private PickMode mode = PickMode.DATE;
    /**
     * Assigned only in DATE_AM mode, so it is null in every other mode.
     */
    private PickerView amPmPicker;
    private OnPickListener listener;

    /**
     * Both callbacks run after the dialog has been dismissed; onConfirm receives epoch
     * milliseconds computed in the device's default time zone.
     */
    public interface OnPickListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, long time);
    }

    /**
     * All setup happens here and no setter changes the mode, so the mode is fixed for the life of
     * the dialog.
     */
    public CommonTimePicker(Context context, int theme, PickMode mode) {
        super(context, theme);
        this.chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        this.dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        this.timeFormat = new SimpleDateFormat("HH:mm");
        initView(context, mode);
    }

    /**
     * Uses the simple_dialog style as the theme.
     */
    public CommonTimePicker(Context context, PickMode mode) {
        this(context, R.style.simple_dialog, mode);
    }

    private void initView(Context context, PickMode mode) {
        // Zero decor padding, together with the bottom gravity, full width and content height set
        // below, places the dialog across the width of the screen along its lower edge.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mode = mode;
        switch (mode) {
            case DATE_TIME:
                setupDateTimePicker();
                break;
            case DATE:
                setupDatePicker();
                break;
            case YEAR_MONTH:
                setupYearMonthPicker();
                break;
            case YEAR:
                setupYearPicker();
                break;
            case DATE_AM:
                setupDateAmPicker();
                break;
            case TIME:
                // The date-time layout with its date columns hidden.
                setupDateTimePicker();
                yearPicker.setVisibility(View.GONE);
                monthPicker.setVisibility(View.GONE);
                dayPicker.setVisibility(View.GONE);
                break;
        }
        // The buttons are looked up after the switch because they live inside whichever layout the
        // setup method inflated. Each of those layouts must contain btn_cancel and btn_confirm.
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * No change listener is attached in this mode, since there is no day column to resize.
     */
    private void setupYearMonthPicker() {
        setContentView(R.layout.picker_date);
        yearPicker = findViewById(R.id.d_picker_year);
        monthPicker = findViewById(R.id.d_picker_month);
        dayPicker = findViewById(R.id.d_picker_day);
        dayPicker.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which already matches the row of the "1".."12" list, so it
        // is passed without adjustment.
        int currentMonth = calendar.get(Calendar.MONTH);

        List<String> years = new ArrayList<>();
        // Lists 200 years, from 100 before the current year to 99 after it, so row 100 is always
        // the current year.
        for (int i = 0; i < 200; i++) {
            years.add(String.valueOf(currentYear - 100 + i));
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        setPickerItems(yearPicker, years, 100);
        setPickerItems(monthPicker, months, currentMonth);
    }

    private void setupYearPicker() {
        setContentView(R.layout.picker_date);
        yearPicker = findViewById(R.id.d_picker_year);
        monthPicker = findViewById(R.id.d_picker_month);
        dayPicker = findViewById(R.id.d_picker_day);
        dayPicker.setVisibility(View.GONE);
        monthPicker.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            years.add(String.valueOf(currentYear - 100 + i));
        }
        setPickerItems(yearPicker, years, 100);
    }

    /**
     * Starts on today's date. Year and month changes feed onValueChangeRelativeToRaw, so the day
     * column follows the month's length.
     */
    private void setupDatePicker() {
        setContentView(R.layout.picker_date);
        yearPicker = findViewById(R.id.d_picker_year);
        monthPicker = findViewById(R.id.d_picker_month);
        dayPicker = findViewById(R.id.d_picker_day);
        dayPicker.setVisibility(View.VISIBLE);
        monthPicker.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            years.add(String.valueOf(currentYear - 100 + i));
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        List<String> days = new ArrayList<>();
        // With a one-based month, day 0 of the next zero-based month rolls back to the last day of
        // the wanted month; for month 2 in a leap year this yields 29.
        calendar.set(currentYear, currentMonth, 0);
        int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDays; i++) {
            days.add(String.valueOf(i));
        }
        setPickerItems(yearPicker, years, 100);
        setPickerItems(monthPicker, months, currentMonth - 1);
        setPickerItems(dayPicker, days, currentDay - 1);
        yearPicker.setOnValueChangedListenerRelativeToRaw(this);
        monthPicker.setOnValueChangedListenerRelativeToRaw(this);
    }


    /**
     * Works like the DATE setup but uses its own layout with an extra 上午/下午 column. That column
     * starts on 上午 and is ignored by the change listener.
     */
    private void setupDateAmPicker() {
        setContentView(R.layout.picker_date_am);
        yearPicker = findViewById(R.id.d_picker_year);
        monthPicker = findViewById(R.id.d_picker_month);
        dayPicker = findViewById(R.id.d_picker_day);
        amPmPicker = findViewById(R.id.t_picker_am);
        dayPicker.setVisibility(View.VISIBLE);
        monthPicker.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            years.add(String.valueOf(currentYear - 100 + i));
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        List<String> days = new ArrayList<>();
        calendar.set(currentYear, currentMonth, 0);
        int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDays; i++) {
            days.add(String.valueOf(i));
        }
        setPickerItems(yearPicker, years, 100);
        setPickerItems(monthPicker, months, currentMonth - 1);
        setPickerItems(dayPicker, days, currentDay - 1);
        yearPicker.setOnValueChangedListenerRelativeToRaw(this);
        monthPicker.setOnValueChangedListenerRelativeToRaw(this);

        List<String> am_pm = new ArrayList<>();
        am_pm.add("上午");
        am_pm.add("下午");
        setPickerItems(amPmPicker, am_pm, 0);
    }

    /**
     * Accepts one of three forms and loads it into the columns: a 10-character date; in DATE_AM
     * mode, a date followed by a 上午/下午 or AM/PM marker; in other modes, text for
     * DateUtils.parseDateTime. Null is ignored.
     */
    public void setDateText(String dateTime) {
        if (dateTime == null) return;
        Date date;
        // Any 10-character text goes to DateUtils.parseDate, whatever the mode.
        if (dateTime.length() == 10) {
            date = DateUtils.parseDate(dateTime);
        } else {
            if (mode == PickMode.DATE_AM) {
                // The Chinese markers become AM/PM so that a single strip removes either form
                // before parsing. dateTime keeps the upper-cased marker for the check below.
                String replace = dateTime.replace("上午", "AM").replace("下午", "PM");
                dateTime = replace.toUpperCase();
                String trim = dateTime.replace("AM", "").replace("PM", "").trim();
                date = DateUtils.parseDate(trim);
            } else {
                date = DateUtils.parseDateTime(dateTime);
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only DATE_TIME and TIME modes assign hourPicker and minutePicker, so all other modes must
        // go through setDate. TIME goes there too, as its text holds no date.
        if (mode == PickMode.DATE_TIME) {
            setDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        // A 10-character text carries no marker, so it selects 下午 here.
        if (mode == PickMode.DATE_AM) {
            if (dateTime.contains("上午") || dateTime.contains("AM")) {
                setAmPmSelection(true);
            } else {
                setAmPmSelection(false);
            }
        }
    }

    /**
     * Builds a fresh list on each call because setPickerItems clears the list it is given. Row 0
     * is 上午 and row 1 is 下午.
     */
    private void setAmPmSelection(final boolean isAm) {
        List<String> am_pm = new ArrayList<>();
        am_pm.add("上午");
        am_pm.add("下午");
        if (isAm) {
            setPickerItems(amPmPicker, am_pm, 0);
        } else {
            setPickerItems(amPmPicker, am_pm, 1);
        }
    }

    /**
     * Only valid in DATE_TIME and TIME modes, since the hour and minute pickers are null in every
     * other mode. Listeners are detached while the columns reload and reattached afterwards, so a
     * change callback fired during the reload is not handled.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        yearPicker.setOnValueChangedListenerRelativeToRaw(null);
        monthPicker.setOnValueChangedListenerRelativeToRaw(null);
        hourPicker.setOnValueChangedListenerRelativeToRaw(null);
        minutePicker.setOnValueChangedListenerRelativeToRaw(null);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.valueOf(i));
        }
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            years.add(String.valueOf(currentYear - 100 + i));
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        List<String> days = new ArrayList<>();
        // Year and month here are the arguments, so the day count fits the target month rather
        // than today's; month 4 gives 30 days.
        calendar.set(year, month, 0);
        int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDays; i++) {
            days.add(String.valueOf(i));
        }
        // Converts the year to its row: with current year Y, year Y - 3 maps to row 97.
        // setPickerItems clamps rows past 199 to 199, but a year before Y - 100 gives a negative
        // row that is passed through unchanged.
        setPickerItems(yearPicker, years, year - (currentYear - 100));
        setPickerItems(monthPicker, months, month - 1);
        setPickerItems(dayPicker, days, day - 1);
        // The hour and minute lists start at 0, so each value is its own row.
        setPickerItems(hourPicker, hours, hour);
        setPickerItems(minutePicker, minutes, minute);
        yearPicker.setOnValueChangedListenerRelativeToRaw(this);
        monthPicker.setOnValueChangedListenerRelativeToRaw(this);
        hourPicker.setOnValueChangedListenerRelativeToRaw(this);
        minutePicker.setOnValueChangedListenerRelativeToRaw(this);
    }

    /**
     * Works in every mode, since every setup assigns the year, month and day columns. Only the
     * year and month listeners are detached, as the day column never has one. Month is one-based,
     * and setPickerItems clamps a day past the month's end to its last day.
     */
    public void setDate(int year, int month, int day) {
        yearPicker.setOnValueChangedListenerRelativeToRaw(null);
        monthPicker.setOnValueChangedListenerRelativeToRaw(null);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            years.add(String.valueOf(currentYear - 100 + i));
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        List<String> days = new ArrayList<>();
        calendar.set(year, month, 0);
        int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDays; i++) {
            days.add(String.valueOf(i));
        }
        setPickerItems(yearPicker, years, year - (currentYear - 100));
        setPickerItems(monthPicker, months, month - 1);
        setPickerItems(dayPicker, days, day - 1);
        yearPicker.setOnValueChangedListenerRelativeToRaw(this);
        monthPicker.setOnValueChangedListenerRelativeToRaw(this);
    }


    /**
     * Also serves TIME mode, which hides the date columns afterwards. Hour and minute get no
     * change listener here; setDateTime attaches one later.
     */
    private void setupDateTimePicker() {
        setContentView(R.layout.picker_date_time);
        yearPicker = findViewById(R.id.d_picker_year);
        monthPicker = findViewById(R.id.d_picker_month);
        dayPicker = findViewById(R.id.d_picker_day);
        dayPicker.setVisibility(View.VISIBLE);
        monthPicker.setVisibility(View.VISIBLE);
        hourPicker = findViewById(R.id.dt_picker_hour);
        minutePicker = findViewById(R.id.dt_picker_minute);
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.valueOf(i));
        }
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            years.add(String.valueOf(currentYear - 100 + i));
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        List<String> days = new ArrayList<>();
        calendar.set(currentYear, currentMonth, 0);
        int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDays; i++) {
            days.add(String.valueOf(i));
        }
        setPickerItems(yearPicker, years, 100);
        setPickerItems(monthPicker, months, currentMonth - 1);
        setPickerItems(dayPicker, days, currentDay - 1);
        setPickerItems(hourPicker, hours, currentHour);
        setPickerItems(minutePicker, minutes, currentMinute);
        yearPicker.setOnValueChangedListenerRelativeToRaw(this);
        monthPicker.setOnValueChangedListenerRelativeToRaw(this);
    }

    /**
     * Loads data as the picker's displayed values with a value range of 0 to size - 1, then
     * selects defaultIndex, clamped to the last row when it runs past the end. Divider, selected
     * and normal text colours are applied on every call.
     */
    private void setPickerItems(PickerView picker, List<String> data, int defaultIndex) {
        int safeIndex = defaultIndex >= data.size() ? data.size() - 1 : defaultIndex;
        picker.setDividerColor(getContext().getResources().getColor(R.color.app_divider_color));
        picker.setSelectedTextColor(getContext().getResources().getColor(R.color.black));
        picker.setNormalTextColor(getContext().getResources().getColor(R.color.grey));
        // toArray copies the entries, so clearing data afterwards leaves the picker's values
        // intact; callers must not reuse the list after this call.
        String[] values = data.toArray(new String[data.size()]);
        picker.setDisplayedValues(values, true);
        picker.setMaxValue(data.size() - 1);
        picker.setValue(safeIndex);
        data.clear();
    }

    /**
     * Both buttons dismiss the dialog first and then notify, so the listener sees a closed dialog;
     * with no listener set, a press only dismisses. Each parse failure falls back to the current
     * time.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm) {
            dismiss();
            if (listener != null) {
                switch (mode) {
                    // TIME reads the hidden date columns too; its callers keep only the hour and
                    // minute.
                    case TIME:
                    case DATE_TIME:
                        String year_dateTime = yearPicker.getContentByCurrValue();
                        String month_dateTime = monthPicker.getContentByCurrValue();
                        String day_dateTime = dayPicker.getContentByCurrValue();
                        String hour = hourPicker.getContentByCurrValue();
                        String minute = minutePicker.getContentByCurrValue();
                        try {
                            Date date = dashDateFormat.parse(year_dateTime + "-" + month_dateTime + "-" + day_dateTime);
                            long milliseconds = date.getTime();
                            // Hours and minutes are added to local midnight as milliseconds: "9"
                            // and "30" add 9 × 3,600,000 + 30 × 60,000 = 34,200,000.
                            milliseconds += ToolUtils.parseLongSafe(hour) * 60L * 60L * 1000L;
                            milliseconds += ToolUtils.parseLongSafe(minute) * 60L * 1000L;
                            listener.onConfirm(this, milliseconds);
                        } catch (ParseException e) {
                            listener.onConfirm(this, System.currentTimeMillis());
                        }
                        break;
                    case DATE:
                        String year_date = yearPicker.getContentByCurrValue();
                        String month_date = monthPicker.getContentByCurrValue();
                        String day_date = dayPicker.getContentByCurrValue();
                        try {
                            // The result is midnight of the chosen day in the default time zone.
                            Date date = chineseDateFormat.parse(year_date + "年" + month_date + "月" + day_date + "日");
                            listener.onConfirm(this, date.getTime());
                        } catch (ParseException e) {
                            listener.onConfirm(this, System.currentTimeMillis());
                        }
                        break;
                    case YEAR_MONTH:
                        String year_month = yearPicker.getContentByCurrValue();
                        String month_month = monthPicker.getContentByCurrValue();
                        try {
                            // The day is fixed to 1, so the result is midnight on the month's
                            // first day.
                            Date date = chineseDateFormat.parse(year_month + "年" + month_month + "月" + "1日");
                            listener.onConfirm(this, date.getTime());
                        } catch (ParseException e) {
                            listener.onConfirm(this, System.currentTimeMillis());
                        }
                        break;
                    case YEAR:
                        String year_year = yearPicker.getContentByCurrValue();
                        try {
                            // The result is midnight on 1 January of the chosen year.
                            Date date = chineseDateFormat.parse(year_year + "年" + "1月" + "1日");
                            listener.onConfirm(this, date.getTime());
                        } catch (ParseException e) {
                            listener.onConfirm(this, System.currentTimeMillis());
                        }
                        break;
                    case DATE_AM:
                        String year_dateAm = yearPicker.getContentByCurrValue();
                        String month_dateAm = monthPicker.getContentByCurrValue();
                        String day_dateAm = dayPicker.getContentByCurrValue();
                        String am_pm = amPmPicker.getContentByCurrValue();
                        try {
                            Date date = chineseDateFormat.parse(year_dateAm + "年" + month_dateAm + "月" + day_dateAm + "日");
                            long time = date.getTime();
                            // 上午取 8 点，下午取 14 点
                            if ("上午".equals(am_pm)) {
                                // 上午 adds 28,800,000 ms; any other value, including 下午, adds 14 ×
                                // 3,600,000 = 50,400,000 ms. Both products stay below
                                // Integer.MAX_VALUE, so int arithmetic is enough.
                                time += 8 * 60 * 60 * 1000;
                            } else {
                                time += 14 * 60 * 60 * 1000;
                            }
                            listener.onConfirm(this, time);
                        } catch (ParseException e) {
                            listener.onConfirm(this, System.currentTimeMillis());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Showing is skipped when the dialog is already showing, when ToolUtils.getActivity finds no
     * activity for the context, or when ToolUtils.isActivityDestroyed reports it destroyed;
     * otherwise Dialog.show runs.
     */
    @Override
    public void show() {
        if (isShowing()) return;
        Activity activity = ToolUtils.getActivity(getContext());
        if (activity == null) return;
        if (ToolUtils.isActivityDestroyed(activity)) return;
        super.show();
    }

    /**
     * Only year and month changes in DATE, DATE_TIME and DATE_AM modes have an effect: they
     * rebuild the day column for the newly selected month. TIME is left out, so its hidden date
     * columns are not rebuilt.
     */
    @Override
    public void onValueChangeRelativeToRaw(PickerView picker, int oldVal, int newVal, String[] displayedValues) {
        // Row 0 is the earliest year, the current year minus 100. Moving the year there, or moving
        // the month while the year sits there, leaves the day column as it is.
        if (picker == yearPicker && newVal == 0) {
            return;
        }
        if (picker == monthPicker && yearPicker.getValue() == 0) {
            return;
        }
        if (picker == amPmPicker) {
            return;
        }
        if ((picker == yearPicker || picker == monthPicker) && (mode == PickMode.DATE || mode == PickMode.DATE_TIME
                || mode == PickMode.DATE_AM)) {
            Calendar calendar = Calendar.getInstance();
            int year = Integer.valueOf(yearPicker.getContentByCurrValue());
            int month = Integer.valueOf(monthPicker.getContentByCurrValue());
            int day = Integer.valueOf(dayPicker.getContentByCurrValue());
            // Reads the one-based month, so day 0 of the following month gives the month's length.
            calendar.set(year, month, 0);
            int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= maxDays; i++) {
                days.add(String.valueOf(i));
            }
            // Keeps the chosen day when it still exists, else moves to the last day: day 31 with
            // the month changed to 4 gives maxDays 30 and row 29.
            int targetDays = day < maxDays ? day : maxDays;
            setPickerItems(dayPicker, days, targetDays - 1);
        }
    }

    /**
     * Applies only the date part of time; hour, minute and the 上午/下午 column keep their values.
     */
    public void setTimeMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}

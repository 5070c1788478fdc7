/*
 * A labelled field that shows a time as text and lets the user pick a new one from a dialog.
 * Tapping the value text opens a CommonTimePicker whose mode follows the type code set with
 * setType; the current text, when there is one, is handed to the picker. On confirm, the chosen
 * millisecond value is formatted according to the same type code, then shown, stored, and passed
 * to the listener together with the pasType string. setText works in the other direction, parsing
 * its text back into milliseconds when the text contains a space.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimeSelectView extends LinearLayout implements CommonTimePicker.OnPickListener {
    private Context context;
    private Activity activity;
    private TextView labelView;
    /**
     * 时间文本
     */
    private TextView valueView;

    private String labelText;
    private String timeText;

    /**
     * 数据类型 1：日期 2：日期时间 3：年月
     */
    private int pickerType;
    /**
     * 时间选择工具
     */
    private CommonTimePicker timePicker;

    private OnTimeSelectListener listener;
    /**
     * 选择时间毫秒值
     */
    private long time;

    private boolean empty;

    private String pasType;

    public String getPasType() {
        return pasType;
    }

    public void setPasType(String pasType) {
        this.pasType = pasType;
    }

    /**
     * Passing false puts the required-field drawable at the right end of the label. Passing true
     * does not remove a drawable that is already set.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
        if (!empty) {
            labelView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ToolUtils.getDrawableCompat(context, R.mipmap.neednessary), null);
        }
    }

    public void setLb_text(String text) {
        labelText = text;
        labelView.setText(labelText);
    }

    /**
     * The text is shown exactly as given. Only a non-empty text containing a space, such as the
     * date-and-time format produces, is parsed into the time field. Otherwise, or when parsing
     * throws, the previous time stays.
     */
    public void setText(String text) {
        this.timeText = text;
        valueView.setText(text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!text.contains(" ")) {
            return;
        }
        try {
            time = DateUtils.parseMillis(text);
        } catch (Exception e) {

        }
    }

    /**
     * The codes handled are 1 date, 2 date and time, 3 year-month, 4 year, 5 time, and 6 date with
     * a morning or afternoon suffix. Set the code before the first tap, because the picker's mode
     * is fixed when the picker is created.
     */
    public void setType(int type) {
        this.pickerType = type;
    }

    public String getText() {
        return valueView.getText().toString();
    }

    public TimeSelectView(Context context) {
        this(context, null);
    }

    public TimeSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_time_picker, this);
        labelView = findViewById(R.id.tv_name);
        valueView = findViewById(R.id.tv_select);

        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    /**
     * The picker is created on the first tap and reused afterwards, so a later setType changes the
     * formatting in onConfirm but not the picker's mode. A non-empty current text is passed to the
     * picker through setDateText.
     */
    private void showPicker() {
        if (pickerType == 1) {
            if (timePicker == null) {
                timePicker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE);
                timePicker.setListener(this);
            }
            timePicker.show();
        } else if (pickerType == 2) {
            if (timePicker == null) {
                timePicker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE_TIME);
                timePicker.setListener(this);
            }
            timePicker.show();
        } else if (pickerType == 3) {
            if (timePicker == null) {
                timePicker = new CommonTimePicker(context, CommonTimePicker.PickMode.YEAR_MONTH);
                timePicker.setListener(this);
            }
            timePicker.show();
        } else if (pickerType == 4) {
            if (timePicker == null) {
                timePicker = new CommonTimePicker(context, CommonTimePicker.PickMode.YEAR);
                timePicker.setListener(this);
            }
            timePicker.show();
        } else if (pickerType == 5) {
            if (timePicker == null) {
                timePicker = new CommonTimePicker(context, CommonTimePicker.PickMode.TIME);
                timePicker.setListener(this);
            }
            timePicker.show();
        } else if (pickerType == 6) {
            // 日期+上午下午
            if (timePicker == null) {
                timePicker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE_AM);
                timePicker.setListener(this);
            }
            timePicker.show();
        }
        if (!TextUtils.isEmpty(timeText)) {
            timePicker.setDateText(timeText);
        }
    }

    @Override
    public void onConfirm(Dialog dialog, long time) {
        if (pickerType == 1) {
            timeText = DateUtils.format2(new Date(time), "yyyy-MM-dd");
        } else if (pickerType == 2) {
            timeText = DateUtils.format2(new Date(time), "yyyy-MM-dd HH:mm:ss");
        } else if (pickerType == 3) {
            timeText = DateUtils.format2(new Date(time), "yyyy-MM");
        } else if (pickerType == 4) {
            timeText = DateUtils.format2(new Date(time), "yyyy");
        } else if (pickerType == 5) {
            timeText = DateUtils.format2(new Date(time), "HH:mm:ss");
        } else if (pickerType == 6) {
            Date now = new Date(time);
            timeText = DateUtils.format2(now, "yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            int amPm = cal.get(Calendar.HOUR_OF_DAY);
            if (amPm < 12) {
                timeText += " 上午";
            } else {
                timeText += " 下午";
            }
        }
        valueView.setText(timeText);
        // The raw milliseconds from the picker are kept, not derived again from the formatted
        // text.
        this.time = time;
        if (listener != null) {
            listener.onTimeSelected(time, pasType);
        }
    }

    /**
     * Stays 0 until a pick is confirmed or setText parses a value.
     */
    public long getTime() {
        return time;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    /**
     * The second argument receives the pasType value, which is null if it was never set.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(long time, String index);
    }

}

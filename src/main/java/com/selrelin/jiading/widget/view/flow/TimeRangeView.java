/*
 * Holds a start date and an end date, and tapping either one opens a CommonTimePicker in date mode
 * seeded from that field's current text. A confirmed date is kept only if the range stays ordered,
 * and otherwise a toast is shown. canSelect gates the picker. setCanSelect(false) hides the whole
 * view when both dates are empty. getEffectTime joins the dates as "start,end", or returns "" if
 * either is missing.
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
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

public class TimeRangeView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private Activity activity;

    private TextView startView;   //开始日期

    private TextView endView;     //结束日期
    
    /**
     * Defaults to false, so taps do nothing until setCanSelect(true) is called.
     */
    private boolean canSelect;
    
    /**
     * Reads the current texts, so calling it after setStartTime and setEndTime lets the hiding
     * take their values into account.
     */
    public void setCanSelect(boolean can){
        canSelect = can;
        if (!canSelect && TextUtils.isEmpty(endView.getText().toString()) && TextUtils.isEmpty(startView.getText().toString())) {
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
        }
    }

    public TimeRangeView(Context context) {
        this(context, null);
    }

    public TimeRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_time_time_input, this);
        startView = layout.findViewById(R.id.tv_start_time);
        endView = layout.findViewById(R.id.tv_end_time);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                if (canSelect) {
                    showTimePicker(true);
                }
                break;
            case R.id.tv_end_time:
                if (canSelect) {
                    showTimePicker(false);
                }
                break;
        }
    }


    private void showTimePicker(boolean isStart) {
        CommonTimePicker picker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.DATE);
        picker.show();
        String time = isStart ? startView.getText().toString() : endView.getText().toString();
        // Seeds the picker with the parsed current text of the tapped field.
        picker.setTimeMillis(com.selrelin.jiading.utils.common.DateUtils.parseDate(time).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeMillis) {
                String time = DateUtils.formatDate(timeMillis);
                if (isStart) {
                    //结束时间为空，设置为开始时间
                    if (TextUtils.isEmpty(endView.getText().toString())) {
                        startView.setText(time);
                    } else {
                        // The existing end goes first and the new start second, so the start is
                        // kept only when DateUtils.isAfter reports the end after it.
                        boolean after = isAfter(endView.getText().toString(), time);
                        if (after) {
                            startView.setText(time);
                        } else {
                            ToastHelper.showToastInActivity(activity,
                                    "开始时间需小于结束时间");
                        }
                    }
                } else {
                    //开始时间为空，设置为结束时间
                    if (TextUtils.isEmpty(startView.getText().toString())) {
                        endView.setText(time);
                    } else {
                        // Here the new end goes first and the existing start second, mirroring the
                        // start branch.
                        boolean after = isAfter(time, startView.getText().toString());
                        if (after) {
                            endView.setText(time);
                        } else {
                            ToastHelper.showToastInActivity(activity,
                                    "结束时间需大于开始时间");
                        }
                    }
                }
                picker.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * Returns false when startTime is empty; otherwise it returns DateUtils.isAfter(endTime,
     * startTime).
     */
    private boolean isAfter(String endTime, String startTime) {
        boolean isError = false;
        if (!TextUtils.isEmpty(startTime)) {
            isError = DateUtils.isAfter(endTime, startTime);
        }
        return isError;
    }

    public String getStartTime() {
        return startView.getText().toString();
    }

    public void setStartTime(String start) {
        // Empty input only sets the hint and leaves any text already shown in place.
        if (TextUtils.isEmpty(start)) {
            startView.setHint("开始时间");
        } else {
            startView.setText(start);
        }
    }
    public String getEndTime() {
        return endView.getText().toString();
    }

    public void setEndTime(String end) {
        if (TextUtils.isEmpty(end)) {
            endView.setHint("结束时间");
        } else {
            endView.setText(end);
        }
    }


    /**
     * Returns "" unless both dates are present; otherwise it returns them as "start,end".
     */
    public String getEffectTime() {
        if (TextUtils.isEmpty(startView.getText().toString())) {
            return "";
        }
        if (TextUtils.isEmpty(endView.getText().toString())) {
            return "";
        }
        return startView.getText().toString() + ","+endView.getText().toString();
    }


}

/*
 * Runs one special-device task screen as a state machine stored in the action button's tag:
 * starttask, onway, startwork, then working. Start and end taps open TakePictureForTask for a
 * photo, and each returned photo triggers an upload to Save_Device_WorkingInfo. onDataSuccess
 * moves the screen on from the reply, and the tag at reply time tells a start upload from an end
 * upload. The running record id and work start time are kept in the special_task
 * SharedPreferences, so onResume can restore the working state. Navigation code pushes route text
 * through public methods that post to the UI thread, and a TaskListener is told when the task
 * starts, work starts and work stops.
 */
package com.selrelin.jiading.ui.fragment.earthwork.spdevice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.driver.SpecialDeviceTask;
import com.selrelin.jiading.model.earthwork.SpDeviceNewTaskBean;
import com.selrelin.jiading.model.earthwork.StartWorkRsp;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.earthwork.specialwork.TakePictureForTask;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ManualArriveDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.Date;

import org.json.JSONObject;

public class SpecialDeviceRunTaskFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout drivingStatusLayout;//行驶状态背景
    private TextView locationName;//到达目的地
    /**
     * Optional callback; every call site null-checks it, so the screen still changes state when no
     * listener is set.
     */
    private TaskListener taskListener;
    private LinearLayout carCountLayout;
    private TextView countText;
    private AppCompatTextView title1, title2, title3, title4;
    private AppCompatTextView carStatus;
    private ConstraintLayout navigationLayout;
    private TextView operateTaskButton;
    private ImageView locationImage;
    /**
     * Holds the most recently decoded Save_Device_WorkingInfo reply; it is overwritten by each
     * successful response.
     */
    private StartWorkRsp startWorkRsp;
    /**
     * Filled from the photo activity's "url" extra just before the matching upload, so each upload
     * reads the path returned by its own photo step.
     */
    private String startWorkPhotoPath = "";
    private String workingPhotoPath = "";
    private static volatile SpecialDeviceRunTaskFragment instance = null;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_special_device_run_task;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView(View rootView) {
        drivingStatusLayout = rootView.findViewById(R.id.status_driving);
        carCountLayout = rootView.findViewById(R.id.lin_car_count);
        countText = rootView.findViewById(R.id.tv_count);
        locationName = rootView.findViewById(R.id.tv_location_name);
        title1 = rootView.findViewById(R.id.tv_title1);
        title2 = rootView.findViewById(R.id.tv_title2);
        title3 = rootView.findViewById(R.id.tv_title3);
        title4 = rootView.findViewById(R.id.tv_title4);
        carStatus = rootView.findViewById(R.id.tv_car_status);
        navigationLayout = rootView.findViewById(R.id.cons_navigation);
        locationImage = rootView.findViewById(R.id.imt_location);
        operateTaskButton = rootView.findViewById(R.id.tv_opr_task);
    }

    public void onDismissed() {
        // A saved record id means work is already running, so the reset to the start-task state
        // only happens when no work record is persisted.
        if (!TextUtils.isEmpty(getTaskId())) return;
        operateTaskButton.setText("开始\n任务");
        operateTaskButton.setTag("starttask");
        operateTaskButton.setVisibility(View.VISIBLE);
        carCountLayout.setVisibility(View.VISIBLE);
        if (SpecialDeviceTask.getTaskBean() != null) {
            locationName.setText(SpecialDeviceTask.getTaskBean().getData().getFillPoiName());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The record id survives in SharedPreferences, so a recreated fragment returns to the
        // end-work state instead of the start-task state.
        if (!TextUtils.isEmpty(getTaskId())) {
            showWorkingState();
        }
    }

    @Override
    public void initEvent() {
        operateTaskButton.setOnClickListener(this);
        locationImage.setOnClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imt_location:
                showManualArriveDialog();
                break;
            case R.id.tv_opr_task:
                // Branches on the button tag rather than its text; the tag is the only state the
                // click handler reads.
                if ("starttask".equals(v.getTag())) {//开始任务
                    if (taskListener != null) {
                        taskListener.startTask();
                    }
                    operateTaskButton.setVisibility(View.GONE);
                    // No branch matches "onway", and the button is gone anyway, so nothing happens
                    // here until showStartWorkState sets "startwork".
                    operateTaskButton.setTag("onway");
                    locationImage.setVisibility(View.VISIBLE);
                    carCountLayout.setVisibility(View.GONE);
                } else if ("startwork".equals(v.getTag())) {//开始工作
                    locationImage.setVisibility(View.INVISIBLE);
                    Intent startWorkIntent = new Intent(getActivity(), TakePictureForTask.class);
                    startWorkIntent.putExtra("name", SpecialDeviceTask.getTaskBean().getData().getTaskName());
                    startWorkIntent.putExtra("location", SpecialDeviceTask.getTaskBean().getData().getFillPoiName());
                    startWorkIntent.putExtra("type", 1);
                    startActivityForResult(startWorkIntent, 0);
                } else if ("working".equals(v.getTag())) {//结束工作
                    // Type 2 marks an end-of-work photo, which leads to uploadWorkingInfo and
                    // sends the saved record id.
                    Intent startWorkIntent = new Intent(getActivity(), TakePictureForTask.class);
                    startWorkIntent.putExtra("name", SpecialDeviceTask.getTaskBean().getData().getTaskName());
                    startWorkIntent.putExtra("location", SpecialDeviceTask.getTaskBean().getData().getFillPoiName());
                    startWorkIntent.putExtra("type", 2);
                    startActivityForResult(startWorkIntent, 1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent, such as a cancelled photo screen, uploads nothing and leaves
        // the button state as it was.
        if (data == null) return;
        // Routing goes by the "type" extra the photo activity returns, not by requestCode, so 0
        // and 1 are not read here. A missing extra gives -1, which matches neither branch.
        int type = data.getIntExtra("type", -1);
        if (type == 1) {
            startWorkPhotoPath = data.getStringExtra("url");
            uploadStartWorkInfo();
        }
        if (type == 2) {
            workingPhotoPath = data.getStringExtra("url");
            uploadWorkingInfo();
        }
    }

    /**
     * Manual arrival: confirming the dialog puts the screen in the start-work state, the same
     * state that showArrivedState reaches.
     */
    private void showManualArriveDialog() {
        ManualArriveDialog manualArriveDialog = new ManualArriveDialog(getActivity());
        manualArriveDialog.setOnEnsureListener(new ManualArriveDialog.EnsureListener() {
            @Override
            public void onEnsure() {
                showStartWorkState();
                locationImage.setVisibility(View.INVISIBLE);
            }
        });
        manualArriveDialog.setTitleText(SpecialDeviceTask.getTaskBean().getData().getFillPoiName());
        manualArriveDialog.show();
    }

    //到达目的地
    public void showArrivedState(SpDeviceNewTaskBean.DataBean data) {
        // Arrival is stamped with the device clock at call time. The elapsed-time label is set
        // with no value after it.
        title1.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_reach_one_is_destination));
        title2.setText("填方区：" + data.getFillPoiName());
        title3.setText("到达时间：" + DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
        title4.setText("用时：");
        showStartWorkState();
    }

    /**
     * Start-of-work upload: it sends workingType "1" and no recordId, because the server's reply
     * is what supplies the record id.
     */
    private void uploadStartWorkInfo() {
        JSONObject jsondata = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsondata, "deviceId", "" + UserInfo.getInstance().getDevice().getDeviceId());
        // TextUtils.isEmpty is true for null as well, so a missing "url" extra is sent as an empty
        // photoPath instead of null.
        if (TextUtils.isEmpty(startWorkPhotoPath)) {
            ToolUtils.putJsonString(jsondata, "photoPath", "");
        } else {
            ToolUtils.putJsonString(jsondata, "photoPath", startWorkPhotoPath);
        }
        ToolUtils.putJsonString(jsondata, "workingType", "1");
        ToolUtils.putJsonInt(jsondata, "deviceType", 1);
        ToolUtils.putJsonString(jsondata, "taskOdd", SpecialDeviceTask.getTaskBean().getData().getTaskOdd());
        sendRequest(URLManager.Save_Device_WorkingInfo, jsondata);
        showDefaultLoading();
    }

    /**
     * End-of-work upload: it sends workingType "2" plus the record id saved after the start upload
     * succeeded.
     */
    private void uploadWorkingInfo() {
        JSONObject jsondata = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsondata, "deviceId", "" + UserInfo.getInstance().getDevice().getDeviceId());
        if (TextUtils.isEmpty(workingPhotoPath)) {
            ToolUtils.putJsonString(jsondata, "photoPath", "");
        } else {
            ToolUtils.putJsonString(jsondata, "photoPath", workingPhotoPath);
        }
        ToolUtils.putJsonString(jsondata, "workingType", "2");
        // getTaskId returns "" when nothing was saved, so the request is still built if the start
        // reply was never stored.
        ToolUtils.putJsonString(jsondata, "recordId", getTaskId());
        ToolUtils.putJsonInt(jsondata, "deviceType", 1);
        ToolUtils.putJsonString(jsondata, "taskOdd", SpecialDeviceTask.getTaskBean().getData().getTaskOdd());
        sendRequest(URLManager.Save_Device_WorkingInfo, jsondata);
        showDefaultLoading();
    }

    /**
     * Shared by the manual dialog and showArrivedState; it hides navigation and offers the
     * start-work button.
     */
    private void showStartWorkState() {
        operateTaskButton.setText("开始\n工作");
        operateTaskButton.setTag("startwork");
        operateTaskButton.setVisibility(View.VISIBLE);
        navigationLayout.setVisibility(View.GONE);
        carCountLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Loading is also dismissed in onRequestFinished and showErrorMessage, so every way a
        // request can finish hides the spinner.
        dismissLoading();
        startWorkRsp = (StartWorkRsp) JsonFormat.decodeData(result.getData(), StartWorkRsp.class);
        // A reply that does not decode to StartWorkRsp shows the request's format error, and the
        // button state is left unchanged.
        if (startWorkRsp == null) {
            ToastHelper.showToast(request.getFormatErrorMessage());
            return;
        }
        if (URLManager.Save_Device_WorkingInfo.action == request.getAction()) {
            // The tag is still "working" only while an end-work upload is pending, because a
            // start-work reply is what sets it. So the tag tells the two replies apart.
            if ("working".equals(operateTaskButton.getTag())) {
                // Clearing the id and time in preferences makes later onResume and onDismissed
                // calls treat the task as not started.
                saveTaskId("");
                saveTaskTime("");
                countText.setText("");
                showTaskStopped(startWorkRsp.getTaskState());

            } else {
                // Saving the record id before showWorkingState makes the next end-work upload
                // carry it and lets onResume restore this state.
                saveTaskId(startWorkRsp.getRecordId());
                showWorkingState();
                if (taskListener != null) {
                    taskListener.startWork();
                }
            }
        }

    }

    /**
     * A null tag matches no click branch, so the button stops acting until another state method
     * sets a tag.
     */
    private void showTaskStopped(int taskState) {
        operateTaskButton.setTag(null);
        if (taskListener != null) {
            taskListener.stopWork(taskState);
        }
    }

    /**
     * Also called from onResume; it needs initView to have run, since it writes to the views
     * directly.
     */
    public void showWorkingState() {
        operateTaskButton.setTag("working");
        operateTaskButton.setText("结束\n工作");
        operateTaskButton.setVisibility(View.VISIBLE);
        if (SpecialDeviceTask.getTaskBean() != null) {
            locationName.setText(SpecialDeviceTask.getTaskBean().getData().getFillPoiName());
            locationName.setVisibility(View.VISIBLE);
        }
        carCountLayout.setVisibility(View.VISIBLE);
        // The start time is written only once per record. A resume keeps the first timestamp, and
        // it is reset only when the end-work reply clears it.
        if (TextUtils.isEmpty(getTaskTime())) {
            saveTaskTime(DateUtils.getNowDateTime());
        }
        // countText shows the stored start timestamp string, not a running elapsed time.
        countText.setText(getTaskTime());
        navigationLayout.setVisibility(View.GONE);


    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult errorResult) {
        dismissLoading();
        ToastHelper.showToast(errorResult.getMessage());
    }

    //显示车辆数量
    public void setCarCountVisible(boolean visible) {
        // The posting methods are meant for callers on other threads; each one moves its view
        // updates onto the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Covers a call that arrives before initView has assigned the layout.
                if (carCountLayout == null) return;
                carCountLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    //显示终点
    public void showEndPoint(final int index, final String endPoint, boolean visible) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                title1.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_to_one_is_destination));
                // Only the endpoint name is colored. For example, with the 3-character hint and a
                // 2-character name, append copies the span so it covers characters 3 to 5 of the
                // final text.
                SpannableStringBuilder endPointName = new SpannableStringBuilder(endPoint);
                SpannableStringBuilder endPointHint = new SpannableStringBuilder("终点：");
                endPointName.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.loginActivityRegLink)),
                        0,
                        endPointName.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                title2.setText(endPointHint.append(endPointName));
            }
        });
    }

    //显示剩余,时速，预计时间
    public void showRemainingInfo(final String speed, final String remaining, final String arriveTime) {
        // Sets all four title rows for the on-the-road view, replacing the arrival or endpoint
        // text written earlier.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SpannableStringBuilder time = new SpannableStringBuilder(arriveTime);
                SpannableStringBuilder currentSpeed = new SpannableStringBuilder(speed);
                SpannableStringBuilder remainNum = new SpannableStringBuilder(remaining);
                ForegroundColorSpan greenSpan =
                        new ForegroundColorSpan(getActivity().getResources().getColor(R.color.loginActivityRegLink));
                // SPAN_INCLUSIVE_EXCLUSIVE does not grow the span over text added at its end, so
                // the " km", " km/h" and arrive suffixes appended later keep the default color.
                time.setSpan(greenSpan, 0, time.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                remainNum.setSpan(greenSpan, 0, remainNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                currentSpeed.setSpan(greenSpan, 0, currentSpeed.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                title1.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_the_road));
                title2.setText(new SpannableStringBuilder("剩余：").append(remainNum).append(" km"));
                title3.setText(new SpannableStringBuilder("当前时速：").append(currentSpeed).append(" km/h"));
                title4.setText(new SpannableStringBuilder("预计：").append(time).append(ToolUtils.getStringRes(getContext(), R.string.fragment_arrive)));
            }
        });
    }

    //显示距离和预计时间
    public void showDistanceInfo(final String distance, final String needTime) {
        // Updates only the third and fourth rows, so the first two rows keep whatever showEndPoint
        // or showRemainingInfo last wrote.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SpannableStringBuilder arriverdHintString = new SpannableStringBuilder("预计：");
                SpannableStringBuilder neededTime = new SpannableStringBuilder(needTime);
                SpannableStringBuilder arriveString = new SpannableStringBuilder(ToolUtils.getStringRes(getContext(), R.string.fragment_arrive));
                SpannableStringBuilder distanceHint = new SpannableStringBuilder("距离：");
                SpannableStringBuilder showDistanceString = new SpannableStringBuilder(distance);
                SpannableStringBuilder endString = new SpannableStringBuilder(" km");
                ForegroundColorSpan span =
                        new ForegroundColorSpan(getActivity().getResources().getColor(R.color.loginActivityRegLink));
                neededTime.setSpan(span, 0, neededTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                showDistanceString.setSpan(span, 0, showDistanceString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Only the distance value and the needed time are colored; the hint prefixes and
                // the unit suffix stay uncolored.
                title3.setText(distanceHint.append(showDistanceString).append(endString));
                title4.setText(arriverdHintString.append(neededTime).append(arriveString));
            }
        });
    }

    /**
     * The host sets this before the user can press the buttons if it wants startTask, startWork
     * and stopWork callbacks.
     */
    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Writes to the same "special_task" file and "id" key that getTaskId reads. An empty string
     * means no work record is running.
     */
    private void saveTaskId(String recordId) {
        SharedPreferences special_task = getActivity().getSharedPreferences("special_task", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = special_task.edit();
        edit.putString("id", recordId);
        // commit writes synchronously, so the value is stored before the state methods that follow
        // read it back.
        edit.commit();
    }

    private void saveTaskTime(String time) {
        SharedPreferences special_task = getActivity().getSharedPreferences("special_task", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = special_task.edit();
        edit.putString("time", time);
        edit.commit();
    }

    /**
     * Uses getActivity(), so it must only be called while the fragment is attached.
     */
    private String getTaskId() {
        SharedPreferences special_task = getActivity().getSharedPreferences("special_task", Context.MODE_PRIVATE);
        return special_task.getString("id", "");
    }

    private String getTaskTime() {
        SharedPreferences special_task = getActivity().getSharedPreferences("special_task", Context.MODE_PRIVATE);
        return special_task.getString("time", "");
    }

    /**
     * startTask fires on the start-task tap, startWork after the start upload succeeds, and
     * stopWork after the end upload succeeds.
     */
    public interface TaskListener {
        void startTask();

        void startWork();

        /**
         * Receives the taskState field from the end-work reply.
         */
        void stopWork(int reason);
    }
}

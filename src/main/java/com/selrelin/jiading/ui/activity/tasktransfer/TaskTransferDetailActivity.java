/*
 * Shows the details of one task handover, looked up by the task id passed in the launching intent.
 * initData reads the id, initView binds the labelled rows and the reason text, and
 * initDefaultValues sends the detail request only when an id was supplied. The response arrives in
 * onDataSuccess, which decodes it and fills each row. A failure shows the server message, and
 * onRequestFinished hides the loading indicator in both cases.
 */
package com.selrelin.jiading.ui.activity.tasktransfer;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tasktransfor.TaskTransferDetail;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class TaskTransferDetailActivity extends BaseActivity {
    private TitleBarView titleBar;

    private ItemView engineeringNameItem;
    private ItemView taskNameItem;
    private ItemView receiveTimeItem;
    private ItemView fromPersonItem;
    private ItemView toPersonItem;
    private ItemView transferTimeItem;

    private AppCompatTextView descText;

    /**
     * Id of the handover to show; -1 means the intent carried no id, and initDefaultValues then
     * skips the request.
     */
    private long taskId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_transfer_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        // The id is read as an int extra that defaults to -1 and is widened into the long field.
        taskId = getIntent().getIntExtra("taskId",-1);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        engineeringNameItem = findViewById(R.id.item_engineering_name);
        taskNameItem = findViewById(R.id.item_task_name);
        receiveTimeItem = findViewById(R.id.item_receive_time);
        fromPersonItem = findViewById(R.id.item_from_person);
        toPersonItem = findViewById(R.id.item_to_person);
        transferTimeItem = findViewById(R.id.item_transfer_time);
        descText = findViewById(R.id.tv_desc);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onReturnClick);
    }

    private void onReturnClick() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        // Without an id there is nothing to look up, so only an error toast is shown and the rows
        // stay empty.
        if (taskId==-1){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_passing_page_parameters));
        }else {
            Map<String,Object> params = new HashMap<>();
            params.put("id",taskId);
            sendRequest(URLManager.Get_Task_Transfer_Detail,params);
        }
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only the detail action is handled; responses for any other action fall through with no
        // effect.
        if (httpUtils.getAction() == URLManager.Get_Task_Transfer_Detail.action) {
            TaskTransferDetail taskTransferDetail = (TaskTransferDetail) JsonFormat.decodeData(simpleResult.getData(), TaskTransferDetail.class);
            // A null result means the payload could not be decoded into TaskTransferDetail, so a
            // format error is shown instead of filling the rows.
            if (taskTransferDetail == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                // Rows are filled in this order: engineering short name, task name, accept time,
                // the previous duty user as the sender, the receiver, and the handover time; the
                // reason goes into the free-text area.
                engineeringNameItem.setValue(taskTransferDetail.getEngineeringShortName());
                taskNameItem.setValue(taskTransferDetail.getTaskName());
                receiveTimeItem.setValue(taskTransferDetail.getAcceptTime());
                fromPersonItem.setValue(taskTransferDetail.getOldDutyUser());
                toPersonItem.setValue(taskTransferDetail.getReceiver());
                transferTimeItem.setValue(taskTransferDetail.getHandOverTime());
                descText.setText(taskTransferDetail.getReason());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}

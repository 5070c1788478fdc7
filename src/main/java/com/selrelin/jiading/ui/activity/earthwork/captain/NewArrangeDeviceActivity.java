/*
 * Shows one earthwork task's details and, in three collapsible lists, the devices assigned to it.
 * For each device the user can change its state after a confirmation, or assign excavate and fill
 * areas. The task arrives as an intent extra in initData, and initView and every loader read it.
 * Every request goes out through sendRequest or sendRequestWithWhat, and each successful reply
 * comes back to onDataSuccess, which branches on the action number. The two area lists loaded at
 * start are shared state that dispatchDeviceAction reads later, when a device's edit button is
 * pressed.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.DeviceStatictis;
import com.selrelin.jiading.model.earthwork.InsertOk;
import com.selrelin.jiading.model.earthwork.NewMainTaskBean;
import com.selrelin.jiading.model.earthwork.TaskAreaBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.area.DeviceStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.AreaChoosePopup;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also acts as the click listener for the add-device text and the three section headers, and
 * onClick tells them apart by view id.
 */
public class NewArrangeDeviceActivity extends BaseActivity implements View.OnClickListener{

    private CommonTopBar topBar;
    private TextView taskNameText,placeText,lengthText,timeText,stateText,taskStaText,amountText,carCountText,addDeviceText;
    private LinearLayout deviceLayout,yzcLayout,wjjLayout,otherLayout;
    private ImageView yzcArrow,wjjArrow,otherArrow;
    private XswipeRefreshLayout refreshLayout;
    /**
     * Set from the "task" extra, replaced by the server copy when the GetEarthWorkTaskByTaskOdd
     * reply decodes, and passed on to the add-device screen.
     */
    private NewMainTaskBean task;
    private RecyclerView yzcList,wjjList,otherList;
    /**
     * Created once in initDefaultValues with listeners that only dismiss; dispatchDeviceAction
     * swaps in a listener bound to the chosen device each time one of them opens.
     */
    private PickerDialog cutAreaPicker,fullAreaPicker;
    /**
     * Null until their replies arrive; dispatchDeviceAction checks each for null or empty and
     * shows a toast instead of opening a picker.
     */
    private List<TaskAreaBean> cutAreas,fullAreas;
    private View divider,divider1,divider2,divider3,divider4;

    @Override
    public void initData(Bundle bundle) {
        // A missing extra leaves task null, and initView and every loader would then throw
        // NullPointerException on their first read of it.
        task = (NewMainTaskBean) getIntent().getSerializableExtra("task");
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        taskNameText = findViewById(R.id.tv_task_name);
        divider = findViewById(R.id.view_line);
        placeText = findViewById(R.id.tv_place);
        lengthText = findViewById(R.id.tv_length);
        timeText = findViewById(R.id.tv_time);
        stateText = findViewById(R.id.tv_task_state);
        divider1 = findViewById(R.id.view_line1);
        taskStaText = findViewById(R.id.tv_task_sta);
        divider2 = findViewById(R.id.view_line2);
        amountText = findViewById(R.id.tv_task_amount);
        carCountText = findViewById(R.id.tv_task_car_count);
        divider3 = findViewById(R.id.view_line3);
        deviceLayout = findViewById(R.id.ll_device);
        addDeviceText = findViewById(R.id.tv_add_device);
        divider4 = findViewById(R.id.view_line4);
        yzcLayout = findViewById(R.id.ll_yzc);
        yzcArrow = findViewById(R.id.img_yzc_arr);
        yzcList = findViewById(R.id.rv_yzc);
        wjjLayout = findViewById(R.id.ll_wjj);
        wjjArrow = findViewById(R.id.img_wjj_arr);
        wjjList = findViewById(R.id.rv_wjj);
        otherLayout = findViewById(R.id.ll_other);
        otherArrow = findViewById(R.id.img_other_arr);
        otherList = findViewById(R.id.rv_other);
        refreshLayout = findViewById(R.id.sr_layout);

        taskNameText.setText(task.getTaskName());
        try{
            // Length is end minus start: stumps "100" and "250.5" give 150.50. Both parses sit
            // inside the try, so one bad value also skips the place text.
            float startStake = Float.valueOf(task.getBeginStump());
            float endStake = Float.valueOf(task.getEndStump());
            lengthText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.length)+"：%.2f", endStake-startStake));
            placeText.setText(NumberUtils.formatStakeRange("K", task.getBeginStump(), task.getEndStump()));
        }catch (Exception e){
            // stump values that are not numbers leave length and place empty
        }
        if(!TextUtils.isEmpty(task.getStartTime())) {
            timeText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.planned_commencement_date)+"：%s", task.getStartTime()));
        }
        // A state outside 1 to 4 leaves the state text as the layout set it.
        if(task.getState() == 1){
            stateText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.undistributed));
        }else if(task.getState() == 2){
            stateText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.not_in_service));
        }else if(task.getState() == 3){
            stateText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.underway));
        }else if(task.getState() == 4){
            stateText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.finished));
        }
        // Both figures are written again when the task detail reply arrives, so these values only
        // last until then.
        amountText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.actual_fill_volume)+"：%.2f", task.getRealVolume()));
        carCountText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.carrier_number)+"：%d", task.getCarCount()));

    }

    @Override
    public void initEvent() {
        addDeviceText.setOnClickListener(this);
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                // The left button closes the screen the same way handleBackPress does.
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
        otherLayout.setOnClickListener(this);
        wjjLayout.setOnClickListener(this);
        yzcLayout.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        cutAreaPicker = new PickerDialog<TaskAreaBean>(this);
        // Dismiss-only placeholder; it stays in effect until dispatchDeviceAction installs a
        // device-specific listener.
        cutAreaPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TaskAreaBean>() {
            @Override
            public void onConfirm(PickerDialog pickerDialog, TaskAreaBean object) {
                pickerDialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
                pickerDialog.dismiss();
            }

        });
        fullAreaPicker = new PickerDialog<TaskAreaBean>(this);
        fullAreaPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TaskAreaBean>() {
            @Override
            public void onConfirm(PickerDialog pickerDialog, TaskAreaBean object) {
                pickerDialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
                pickerDialog.dismiss();
            }

        });
        // Both area lists load only here. refreshData does not reload them, so a failed load stays
        // failed while this screen lives.
        loadCutAreas();
        loadFullAreas();
        // Pull-to-refresh runs the same reloads as onResume.
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here brings the lists up to date after returning from the add-device screen
        // that openAddDevice starts.
        refreshData();
    }

    /**
     * Sends four independent requests. Each reply is handled on its own in onDataSuccess, so one
     * failed list does not block the others.
     */
    private void refreshData(){
        loadDeviceStatistic(1);
        loadDeviceStatistic(2);
        loadDeviceStatistic(3);
        loadTaskDetail();
    }

    private void loadTaskDetail(){
        //taskOdd,taskClasses
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json,"taskOdd",task.getTaskOdd());
        ToolUtils.putJsonInt(json,"taskClasses",1);
        // The reply is matched by GetEarthWorkTaskByTaskOdd.action in onDataSuccess, which then
        // redraws the volume and carrier count.
        sendRequest(URLManager.GetEarthWorkTaskByTaskOdd,json);
    }

    private void loadDeviceStatistic(int classes){
        //taskOdd,requestType    1 运渣车  2 挖机  3 其他
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json,"taskOdd",task.getTaskOdd());
        ToolUtils.putJsonInt(json,"requestType",classes);
        // The action number is 1000 plus the type: 1 gives 1001, 2 gives 1002 and 3 gives 1003.
        // onDataSuccess relies on these exact numbers to choose which list to fill.
        sendRequestWithWhat(1000+classes,URLManager.Get_CarOrDevice_Statistic,json);
    }

    /**
     * Sends the owner id and the new state, both as strings. The confirm dialogs for delete, stop
     * and reset pass 5, 4 and 3. The loading shown here is cleared when the reply or the finish
     * callback arrives.
     */
    private void updateTaskState(DeviceStatictis statictis,int state){
        //taskOwnerId
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json,"taskOwnerId",""+statictis.getTaskOwnerId());
        ToolUtils.putJsonString(json,"taskState",""+state);
        sendRequest(URLManager.Update_Earthwork_OwnerById,json);
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Clearing both indicators first means every branch, including the early returns, leaves
        // them off.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if(1001 == httpUtils.getAction()){
            // A null decode means the data could not be parsed; the toast reports it, and the list
            // keeps its previous adapter.
            List<DeviceStatictis> statictisList = JsonFormat.decodeArrayData(result.getData(), DeviceStatictis.class);
            if (statictisList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // devices in state 5 were deleted and are not listed
            List<DeviceStatictis> statistiList = new ArrayList<>();
            for (int x=0 ;x<statictisList.size();x++) {
                if(statictisList.get(x).getTaskState()!=5){
                    statistiList.add(statictisList.get(x));
                }
            }
        
            showStatisticList(statistiList);
        }else if(1002 == httpUtils.getAction()){
            List<DeviceStatictis> statictisList = JsonFormat.decodeArrayData(result.getData(), DeviceStatictis.class);
            if (statictisList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            List<DeviceStatictis> statistiList = new ArrayList<>();
            for (int x=0 ;x<statictisList.size();x++) {
                if(statictisList.get(x).getTaskState()!=5){
                    statistiList.add(statictisList.get(x));
                }
            }
            showWjjList(statistiList);
            
        }else if(1003 == httpUtils.getAction()){
            refreshLayout.setRefreshing(false);
            List<DeviceStatictis> statictisList = JsonFormat.decodeArrayData(result.getData(), DeviceStatictis.class);
            if (statictisList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            List<DeviceStatictis> statistiList = new ArrayList<>();
            for (int x=0 ;x<statictisList.size();x++) {
                if(statictisList.get(x).getTaskState()!=5){
                    statistiList.add(statictisList.get(x));
                }
            }
        
            showOtherList(statistiList);
        } else  if(URLManager.Update_Earthwork_OwnerById.action == httpUtils.getAction()){
            // Refreshing before decoding means the lists and figures reload even when the body
            // cannot be read as InsertOk.
            refreshData();
            InsertOk insertOk = JsonFormat.decodeData(result.getData(),InsertOk.class);
            if(insertOk==null){
                return;
            }
            ToastHelper.showToast(insertOk.getInfo());
        } else if(1010 == httpUtils.getAction()){
            dismissLoading();
            // The field is assigned before the null check, so a failed decode sets it to null and
            // dispatchDeviceAction will refuse to open the matching picker. An empty list is
            // stored but not handed to the picker.
            cutAreas = JsonFormat.decodeArrayData(result.getData(),TaskAreaBean.class);
            if(cutAreas==null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if(cutAreas!=null&&!cutAreas.isEmpty()){
                cutAreaPicker.setObjectItems(cutAreas);
            }
        }else if(1011 == httpUtils.getAction()){
            dismissLoading();
            // Same handling as the 1010 branch, but for the other stored list and picker.
            fullAreas = JsonFormat.decodeArrayData(result.getData(),TaskAreaBean.class);
            if(fullAreas==null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if(fullAreas!=null&&!fullAreas.isEmpty()){
                fullAreaPicker.setObjectItems(fullAreas);
            }
        }
        //更新开挖点与填筑点
        else if(URLManager.Update_EarthWorkTaskOwnerExcavateAreaIdAndFillAreaId.action == httpUtils.getAction()){
            InsertOk insertOk = JsonFormat.decodeData(result.getData(),InsertOk.class);
            if(insertOk==null){
                return;
            }
            ToastHelper.showToast(insertOk.getInfo());
            refreshData();
        } else if(URLManager.GetEarthWorkTaskByTaskOdd.action == httpUtils.getAction()){
            // Only volume and carrier count are redrawn from the new task; name, place, length,
            // time and state keep the values set in initView.
            NewMainTaskBean decodedTask = JsonFormat.decodeData(result.getData(),NewMainTaskBean.class);
            if(decodedTask ==null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            task = decodedTask;
            amountText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.actual_fill_volume)+"：%.2f", task.getRealVolume()));
            carCountText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.carrier_number)+"：%d", task.getCarCount()));
        }
    }

    /**
     * Builds a fresh adapter and layout manager on every reply instead of updating the old one.
     * The previous divider is removed first so that repeated refreshes do not stack 8 dp gaps.
     * Only index 0 is removed, which relies on this method being the only place that adds a
     * decoration to this list.
     */
    private void showStatisticList(List<DeviceStatictis> list){
        DeviceStatisticsAdapter deviceStatisticsAdapter = new DeviceStatisticsAdapter();
        deviceStatisticsAdapter.setStatistics(list);
        yzcList.setLayoutManager(new LinearLayoutManager(this));
        yzcList.setItemAnimator(new DefaultItemAnimator());
        if(yzcList.getItemDecorationCount() != 0){
            yzcList.removeItemDecorationAt(0);
        }
        yzcList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        yzcList.setAdapter(deviceStatisticsAdapter);
        // One shared listener serves all three lists, so row actions behave the same whichever
        // list holds the device.
        deviceStatisticsAdapter.setOnItemClickListener(itemListener);
    }

    /**
     * Same steps as showStatisticList, applied to the second list.
     */
    private void showWjjList(List<DeviceStatictis> list){
        DeviceStatisticsAdapter deviceStatisticsAdapter = new DeviceStatisticsAdapter();
        deviceStatisticsAdapter.setStatistics(list);
        wjjList.setLayoutManager(new LinearLayoutManager(this));
        wjjList.setItemAnimator(new DefaultItemAnimator());
        if(wjjList.getItemDecorationCount() != 0){
            wjjList.removeItemDecorationAt(0);
        }
        wjjList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        wjjList.setAdapter(deviceStatisticsAdapter);
        deviceStatisticsAdapter.setOnItemClickListener(itemListener);
    }

    /**
     * Same steps as showStatisticList, applied to the third list.
     */
    private void showOtherList(List<DeviceStatictis> list){
        DeviceStatisticsAdapter deviceStatisticsAdapter = new DeviceStatisticsAdapter();
        deviceStatisticsAdapter.setStatistics(list);
        otherList.setLayoutManager(new LinearLayoutManager(this));
        otherList.setItemAnimator(new DefaultItemAnimator());
        if(otherList.getItemDecorationCount() != 0){
            otherList.removeItemDecorationAt(0);
        }
        otherList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        otherList.setAdapter(deviceStatisticsAdapter);
        deviceStatisticsAdapter.setOnItemClickListener(itemListener);
    }

    private void onDeviceSelected(DeviceStatictis statictis){
    }
    /**
     * Shared row callbacks. The three state actions each ask for confirmation in a dialog before
     * calling updateTaskState; edit goes straight to dispatchDeviceAction without a dialog.
     */
    private DeviceStatisticsAdapter.OnStatisticsClickListener itemListener = new DeviceStatisticsAdapter.OnStatisticsClickListener() {
        @Override
        public void onNameClick(DeviceStatictis statictis) {
            onDeviceSelected(statictis);
        }

        @Override
        public void onDeleteClick(DeviceStatictis statictis) {
            // Builds the prompt by concatenating the string resource with a format for the device
            // code, while the stop and reset prompts use getStringFormatted.
            ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog
                    (NewArrangeDeviceActivity.this, String.format(
                            ToolUtils.getStringRes(getBaseContext(),
                                    R.string.please_confirm_to_delete)+" %s ！",statictis.getDeviceCode()));
            confirmNoTitleDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    // State 5 is the value the list branches filter out, so after the refresh that
                    // the reply triggers, the device drops out of its list.
                    updateTaskState(statictis,5);
                }

                @Override
                public void doCancel() {

                }
            });
            confirmNoTitleDialog.show();
        }

        @Override
        public void onStopClick(DeviceStatictis statictis) {
            ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog
                    (NewArrangeDeviceActivity.this, ToolUtils.getStringFormatted(getBaseContext(),R.string.please_confirm_to_finished_work,statictis.getDeviceCode()));
            confirmNoTitleDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    // Uses the same path as delete; only the state value differs.
                    updateTaskState(statictis,4);
                }

                @Override
                public void doCancel() {

                }
            });
            confirmNoTitleDialog.show();
        }

        @Override
        public void onResetClick(DeviceStatictis statictis) {
            ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog
                    (NewArrangeDeviceActivity.this, ToolUtils.getStringFormatted(getBaseContext(),R.string.please_confirm_to_renew_work,statictis.getDeviceCode()));
            confirmNoTitleDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    // Uses the same path as delete, with state 3.
                    updateTaskState(statictis,3);
                }

                @Override
                public void doCancel() {

                }
            });
            confirmNoTitleDialog.show();
        }

        @Override
        public void onEditClick(DeviceStatictis statictis) {
            dispatchDeviceAction(statictis);
        }

    };


    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Shows only the server message; the loading indicator is cleared in onRequestFinished.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Clears the loading indicator when a request ends. This also covers replies that go to
        // onDataFailure, which does not clear it itself.
        dismissLoading();
    }


    @Override
    public void handleBackPress() {
        finish();
    }
    @Override
    public void handleNetworkChange(int previousType, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_arrange_device_page;
    }

    @Override
    public void onClick(View v) {
        // Each header toggles its own list: a visible list is hidden and gets a down arrow, and a
        // hidden list is shown and gets an up arrow.
        switch (v.getId()){
            case R.id.tv_add_device: openAddDevice(); break;
            case R.id.ll_yzc:{
                if(yzcList.getVisibility()==View.VISIBLE){
                    yzcList.setVisibility(View.GONE);
                    yzcArrow.setImageResource(R.mipmap.arrow_down_gray);
                }else{
                    yzcList.setVisibility(View.VISIBLE);
                    yzcArrow.setImageResource(R.mipmap.arrow_up_gray);
                }
                break;
            }
            case R.id.ll_wjj:{
                if(wjjList.getVisibility()==View.VISIBLE){
                    wjjList.setVisibility(View.GONE);
                    wjjArrow.setImageResource(R.mipmap.arrow_down_gray);
                }else{
                    wjjList.setVisibility(View.VISIBLE);
                    wjjArrow.setImageResource(R.mipmap.arrow_up_gray);
                }
                break;
            }
            case R.id.ll_other:{
                if(otherList.getVisibility()==View.VISIBLE){
                    otherList.setVisibility(View.GONE);
                    otherArrow.setImageResource(R.mipmap.arrow_down_gray);
                }else{
                    otherList.setVisibility(View.VISIBLE);
                    otherArrow.setImageResource(R.mipmap.arrow_up_gray);
                }
                break;
            }
            default: break;
        }
    }


    private void openAddDevice(){
        Intent intent = new Intent(this,NewDeviceMualActivity.class);
        // Passes the current task, which after a detail reply is the server copy rather than the
        // original extra.
        intent.putExtra("task",task);
        startActivity(intent);
    }

    /**
     * Picks the editor by device kind. The pair checked by isExcavatorDevice opens the two-area
     * popup and needs both lists. The pair checked by isTruckDevice opens the cut-area picker.
     * Every other device opens the fill-area picker. A missing or empty list shows a toast, and
     * nothing opens.
     */
    private void dispatchDeviceAction(DeviceStatictis statictis) {
        if (isExcavatorDevice(statictis)) {
            if(cutAreas==null||cutAreas.isEmpty()){
                ToastHelper.showToast(ToolUtils.getStringRes(NewArrangeDeviceActivity.this.getBaseContext(),
                        R.string.not_obtain_the_cut_area));
                return;
            }
            if(fullAreas==null||fullAreas.isEmpty()){
                ToastHelper.showToast(ToolUtils.getStringRes(NewArrangeDeviceActivity.this.getBaseContext(),
                        R.string.not_obtain_the_full_area));
                return;
            }
            AreaChoosePopup areaChoosePopup = new AreaChoosePopup(NewArrangeDeviceActivity.this);
            // The popup starts on the cut areas; applyAreaSelection swaps the list when the user
            // switches sides.
            areaChoosePopup.setAreas(cutAreas);
            areaChoosePopup.show();
            // The listeners are attached after show(), which works because taps reach them on the
            // main thread only after this method returns.
            areaChoosePopup.setOnGetPutChangeListener(choosedPut -> applyAreaSelection(areaChoosePopup, choosedPut));
            areaChoosePopup.setOnEnsureChooseListener(mapAreas -> submitAreaMap(statictis, mapAreas));
        } else if (isTruckDevice(statictis)) {
            if(cutAreas==null||cutAreas.isEmpty()){
                ToastHelper.showToast(ToolUtils.getStringRes(NewArrangeDeviceActivity.this.getBaseContext(),
                        R.string.not_obtain_the_cut_area));
                return;
            }
            // Items are set again on each open, so the picker shows the stored list even if the
            // load branch skipped it.
            cutAreaPicker.setObjectItems(cutAreas);
            cutAreaPicker.show();
            // Replaces the dismiss-only listener from initDefaultValues. Confirming now sends the
            // picked area for this device, and each open rebinds the listener to the most recently
            // chosen device.
            cutAreaPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TaskAreaBean>() {
                @Override
                public void onConfirm(PickerDialog pickerDialog, TaskAreaBean object) {
                    updateExcavateArea(statictis,object);
                    cutAreaPicker.dismiss();
                }

                @Override
                public void onCancel(PickerDialog pickerDialog) {
                    pickerDialog.dismiss();
                }
            });
        } else {
            if(fullAreas==null||fullAreas.isEmpty()){
                ToastHelper.showToast(ToolUtils.getStringRes(NewArrangeDeviceActivity.this.getBaseContext(),
                        R.string.not_obtain_the_full_area));
                return;
            }
            fullAreaPicker.setObjectItems(fullAreas);
            fullAreaPicker.show();
            // Same rebinding as the cut-area picker, but it sends the fill area.
            fullAreaPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TaskAreaBean>() {
                @Override
                public void onConfirm(PickerDialog pickerDialog, TaskAreaBean object) {
                    updateFillArea(statictis,object);
                    fullAreaPicker.dismiss();
                }

                @Override
                public void onCancel(PickerDialog pickerDialog) {
                    pickerDialog.dismiss();
                }
            });
        }
    }

    /**
     * True shows the fill areas and false the cut areas. It only changes what the popup lists and
     * sends nothing.
     */
    private void applyAreaSelection(AreaChoosePopup areaChoosePopup, boolean choosePut) {
        if (choosePut) {
            areaChoosePopup.setAreas(fullAreas);
        } else {
            areaChoosePopup.setAreas(cutAreas);
        }
    }

    /**
     * An empty map, meaning nothing was chosen, sends no request.
     */
    private void submitAreaMap(DeviceStatictis deviceStatictis, Map map) {
        if (map.size() != 0) {
            updateAreas(deviceStatictis, map);
        }
    }

    /**
     * Sends the chosen fill area with an empty excavate id. The same endpoint serves all three
     * area updates, and its decoded reply triggers a refresh in onDataSuccess.
     */
    private void updateFillArea(DeviceStatictis deviceStatictis, TaskAreaBean object){
        JSONObject jsonObject =ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"taskOwnerId",""+deviceStatictis.getTaskOwnerId());
        ToolUtils.putJsonString(jsonObject,"fillAreaId",""+object.getAreaId());
        ToolUtils.putJsonString(jsonObject,"excavateAreaId","");
        sendRequest(URLManager.Update_EarthWorkTaskOwnerExcavateAreaIdAndFillAreaId,jsonObject);

    }

    /**
     * Mirror of updateFillArea: the excavate id is set and the fill id is left empty.
     */
    private void updateExcavateArea(DeviceStatictis deviceStatictis,TaskAreaBean object){
        JSONObject jsonObject =ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"taskOwnerId",""+deviceStatictis.getTaskOwnerId());
        ToolUtils.putJsonString(jsonObject,"excavateAreaId",""+object.getAreaId());
        ToolUtils.putJsonString(jsonObject,"fillAreaId","");
        sendRequest(URLManager.Update_EarthWorkTaskOwnerExcavateAreaIdAndFillAreaId,jsonObject);
    }

    /**
     * The keys "get" and "put" carry the excavate and fill choices. A missing key sends an empty
     * id, so a map holding only "put" sends just a fill id.
     */
    private void updateAreas(DeviceStatictis deviceStatictis,Map<String,TaskAreaBean> areaBeanMap){
        JSONObject jsonObject =ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"taskOwnerId",""+deviceStatictis.getTaskOwnerId());
        if (areaBeanMap.get("get") != null) {
            ToolUtils.putJsonString(jsonObject, "excavateAreaId", "" + (areaBeanMap.get("get")).getAreaId());
        } else {
            ToolUtils.putJsonString(jsonObject, "excavateAreaId", "");
        }

        if (areaBeanMap.get("put") != null) {
            ToolUtils.putJsonString(jsonObject, "fillAreaId", "" + (areaBeanMap.get("put")).getAreaId());
        } else {
            ToolUtils.putJsonString(jsonObject, "fillAreaId", "");
        }
        sendRequest(URLManager.Update_EarthWorkTaskOwnerExcavateAreaIdAndFillAreaId,jsonObject);
    }

    private boolean isExcavatorDevice(DeviceStatictis deviceStatictis) {
        // Both fields must match. The sub-type is tested with String.equals on the literal, so a
        // null sub-type gives false rather than throwing.
        return 2 == deviceStatictis.getDeviceType() && "36".equals(deviceStatictis.getDeviceDeviceType());
    }

    private boolean isTruckDevice(DeviceStatictis deviceStatictis) {
        // Same test as isExcavatorDevice with a different pair; a device that matches neither
        // falls to the fill-area branch of dispatchDeviceAction.
        return 1 == deviceStatictis.getDeviceType() && "5".equals(deviceStatictis.getDeviceDeviceType());
    }

    private void loadFullAreas(){
        JSONObject taskAreaJson = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(taskAreaJson, "taskOdd", task.getTaskOdd());
        ToolUtils.putJsonInt(taskAreaJson, "areaType", 1);
        // The reply comes back as action 1010 and is stored by that branch of onDataSuccess, which
        // also dismisses the loading shown below.
        sendRequestWithWhat(1010, URLManager.Get_Earthwork_BorrowArea, taskAreaJson);
        showDefaultLoading();
    }

    private void loadCutAreas(){
        JSONObject taskAreaJson = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(taskAreaJson, "taskOdd", task.getTaskOdd());
        ToolUtils.putJsonInt(taskAreaJson, "areaType", 2);
        // The reply comes back as action 1011 and is stored by that branch of onDataSuccess, which
        // also dismisses the loading shown below.
        sendRequestWithWhat(1011, URLManager.Get_Earthwork_BorrowArea, taskAreaJson);
        showDefaultLoading();
    }

}

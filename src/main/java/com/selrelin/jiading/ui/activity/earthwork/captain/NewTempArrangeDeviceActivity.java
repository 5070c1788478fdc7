/*
 * Shows one temporary task's header details and three collapsible lists of devices assigned to it,
 * and lets the user stop, resume or remove an assignment. The task arrives as the serializable
 * "task" extra in initData, and the header, the statistics queries and the add screen all read it.
 * Each onResume sends three statistics requests tagged 1001, 1002 and 1003, and onDataSuccess
 * routes each reply by that tag to the yzc, wjj or other list. A confirmed row action goes through
 * updateTaskState, and its success reply triggers all three loads again. The add button opens
 * NewTempDeviceMualActivity with the same task, and the lists refresh on return through onResume.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.content.Intent;
import android.os.Bundle;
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
import com.selrelin.jiading.model.earthwork.NewMainTaskBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.area.DeviceStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 临时任务设备安排
 */
public class NewTempArrangeDeviceActivity extends BaseActivity implements View.OnClickListener{
    private CommonTopBar topBar;
    private TextView taskNameView;
    private View       lineView;
    private TextView   placeView;
    private TextView   lengthView;
    private TextView   timeView;
    private TextView   taskStateView;
    private View       line1View;
    private TextView   taskStaView;
    private View       line2View;
    private TextView   taskAmountView;
    private TextView   carCountView;
    private View       line3View;
    private LinearLayout deviceLayout;
    private TextView   addDeviceView;
    private View       line4View;
    private LinearLayout yzcLayout;
    private ImageView    yzcArrow;
    private RecyclerView yzcRecycler;
    private LinearLayout wjjLayout;
    private ImageView    wjjArrow;
    private RecyclerView wjjRecycler;
    private LinearLayout otherLayout;
    private ImageView    otherArrow;
    private RecyclerView otherRecycler;

    /**
     * Set once from the intent in initData; initView, loadStatistics and openManualDeviceSelect
     * all dereference it without a null check, so the activity needs the "task" extra to be
     * present.
     */
    private NewMainTaskBean task;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast requires the extra to be a NewMainTaskBean; a missing extra leaves task null.
        task = (NewMainTaskBean) getIntent().getSerializableExtra("task");
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        taskNameView = findViewById(R.id.tv_task_name);
        lineView = findViewById(R.id.view_line);
        placeView = findViewById(R.id.tv_place);
        lengthView = findViewById(R.id.tv_length);
        timeView = findViewById(R.id.tv_time);
        taskStateView = findViewById(R.id.tv_task_state);
        line1View = findViewById(R.id.view_line1);
        taskStaView = findViewById(R.id.tv_task_sta);
        line2View = findViewById(R.id.view_line2);
        taskAmountView = findViewById(R.id.tv_task_amount);
        carCountView = findViewById(R.id.tv_task_car_count);
        line3View = findViewById(R.id.view_line3);
        deviceLayout = findViewById(R.id.ll_device);
        addDeviceView = findViewById(R.id.tv_add_device);
        line4View = findViewById(R.id.view_line4);
        yzcLayout = findViewById(R.id.ll_yzc);
        yzcArrow = findViewById(R.id.img_yzc_arr);
        yzcRecycler = findViewById(R.id.rv_yzc);
        wjjLayout = findViewById(R.id.ll_wjj);
        wjjArrow = findViewById(R.id.img_wjj_arr);
        wjjRecycler = findViewById(R.id.rv_wjj);
        otherLayout = findViewById(R.id.ll_other);
        otherArrow = findViewById(R.id.img_other_arr);
        otherRecycler = findViewById(R.id.rv_other);

        taskNameView.setText(task.getTaskName());
        // Integer.valueOf on both stumps works as a numeric check: if either is null or not an
        // integer string, NumberFormatException jumps to the empty catch and the place text keeps
        // its layout default. For example "12" and "15" pass and the range is formatted, while
        // "12+300" skips it.
        try {
            int start = Integer.valueOf(task.getBeginStump());
            int end = Integer.valueOf(task.getEndStump());

            placeView.setText(NumberUtils.formatStumpRange("K", task.getBeginStump(), task.getEndStump()));
        }catch (Exception e) {

        }
        lengthView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.length));
        timeView.setText(String.format(ToolUtils.getStringRes(getBaseContext(), R.string.planned_commencement_date) + "：%s", task.getStartTime()));
        // States 1 to 4 map to undistributed, not in service, underway and finished; any other
        // value leaves the view's text unchanged.
        if (task.getState() == 1) {
            taskStateView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.undistributed));
        }else if (task.getState() == 2) {
            taskStateView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.not_in_service));
        }else if (task.getState() == 3) {
            taskStateView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.underway));
        }else if (task.getState() == 4) {
            taskStateView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.finished));
        }
        // The volume is printed with two decimals after a full-width colon, e.g. 12.5 shows as
        // "12.50".
        taskAmountView.setText(String.format(ToolUtils.getStringRes(getBaseContext(), R.string.actual_fill_volume) + "：%.2f", task.getRealVolume()));
        carCountView.setText(String.format(ToolUtils.getStringRes(getBaseContext(), R.string.carrier_number) + "：%d", task.getCarCount()));
    }

    @Override
    public void initEvent() {
        addDeviceView.setOnClickListener(this);
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
        // All three section headers share onClick, which toggles the list that belongs to the
        // tapped header.
        otherLayout.setOnClickListener(this);
        wjjLayout.setOnClickListener(this);
        yzcLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloading here rather than once in initView means devices added in
        // NewTempDeviceMualActivity appear as soon as the user comes back.
        super.onResume();
        loadStatistics(1);
        loadStatistics(2);
        loadStatistics(3);
    }

    private void loadStatistics(int type) {
        // The body carries the task number and requestType 1, 2 or 3; the same type decides which
        // list the reply fills.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "taskOdd", task.getTaskOdd());
        ToolUtils.putJsonInt(jsonObject, "requestType", type);

        // The tag 1000 + type is read back as http.getAction() in onDataSuccess, e.g. type 2 is
        // sent as 1002 and its reply goes to showWjjList.
        sendRequestWithWhat(1000 + type, URLManager.Get_CarOrDevice_Statistic, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // Hides any loading indicator shown by updateTaskState before dispatching on the request
        // tag.
        dismissLoading();
        // Each statistics reply is decoded as a DeviceStatictis array and handed to the section
        // that matches its tag.
        if (http.getAction() == 1001) {
            List<DeviceStatictis> vehicles = JsonFormat.decodeArrayData(result.getData(), DeviceStatictis.class);
            showYzcList(vehicles);
        }else if (http.getAction() == 1002) {
            List<DeviceStatictis> vehicles = JsonFormat.decodeArrayData(result.getData(), DeviceStatictis.class);
            showWjjList(vehicles);
        }else if (http.getAction() == 1003) {
            List<DeviceStatictis> vehicles = JsonFormat.decodeArrayData(result.getData(), DeviceStatictis.class);
            showOtherList(vehicles);
        }else if (http.getAction() == URLManager.Update_Earthwork_OwnerById.action) {
            ToastHelper.showToast(result.getData());
            loadStatistics(1);
            loadStatistics(2);
            loadStatistics(3);
        }
    }

    /**
     * One listener is shared by the adapters of all three lists, so every row action reaches the
     * same confirm-and-update path whichever section it came from.
     */
    private DeviceStatisticsAdapter.OnStatisticsClickListener statisListener = new DeviceStatisticsAdapter.OnStatisticsClickListener() {
        @Override
        public void onNameClick(DeviceStatictis statictis) {
            onDeviceDetail(statictis);
        }

        @Override
        public void onDeleteClick(final DeviceStatictis device) {
            // The prompt is the localised text followed by the device code; nothing is sent unless
            // the user confirms.
            ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog(NewTempArrangeDeviceActivity.this, String.format(ToolUtils.getStringRes(getBaseContext(), R.string.please_confirm_to_delete) + " %s ！", device.getDeviceCode()));
            confirmNoTitleDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    // Removal is sent as taskState 5.
                    updateTaskState(device, 5);
                }

                @Override
                public void doCancel() {

                }
            });
            confirmNoTitleDialog.show();
        }

        @Override
        public void onStopClick(final DeviceStatictis device) {
            ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog(NewTempArrangeDeviceActivity.this, ToolUtils.getStringFormatted(getBaseContext(), R.string.please_confirm_to_finished_work, new Object[]{device.getDeviceCode()}));
            confirmNoTitleDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    // Finishing work is sent as taskState 4.
                    updateTaskState(device, 4);
                }

                @Override
                public void doCancel() {

                }
            });
            confirmNoTitleDialog.show();
        }

        @Override
        public void onResetClick(final DeviceStatictis device) {
            ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog(NewTempArrangeDeviceActivity.this, ToolUtils.getStringFormatted(getBaseContext(), R.string.please_confirm_to_renew_work, new Object[]{device.getDeviceCode()}));
            confirmNoTitleDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    // Resuming work is sent as taskState 3.
                    updateTaskState(device, 3);
                }

                @Override
                public void doCancel() {

                }
            });
            confirmNoTitleDialog.show();
        }

        @Override
        public void onEditClick(DeviceStatictis statictis) {
            onDeviceDelete(statictis);
        }
    };

    private void showYzcList(List<DeviceStatictis> devices) {
        // A new adapter is built for every reply, so no rows from an earlier reply are kept in
        // this section.
        DeviceStatisticsAdapter adapter = new DeviceStatisticsAdapter();
        adapter.setStatistics(devices);

        yzcRecycler.setLayoutManager(new LinearLayoutManager(this));
        yzcRecycler.setItemAnimator(new DefaultItemAnimator());
        // Each reply adds a divider decoration; removing the one at index 0 first keeps repeated
        // reloads from stacking a second divider on the list.
        if (yzcRecycler.getItemDecorationCount() != 0) {
            yzcRecycler.removeItemDecorationAt(0);
        }
        yzcRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        yzcRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(statisListener);
    }

    /**
     * Same steps as showYzcList, applied to the wjj section.
     */
    private void showWjjList(List<DeviceStatictis> devices) {
        DeviceStatisticsAdapter adapter = new DeviceStatisticsAdapter();
        adapter.setStatistics(devices);

        wjjRecycler.setLayoutManager(new LinearLayoutManager(this));
        wjjRecycler.setItemAnimator(new DefaultItemAnimator());
        if (wjjRecycler.getItemDecorationCount() != 0) {
            wjjRecycler.removeItemDecorationAt(0);
        }
        wjjRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        wjjRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(statisListener);
    }

    /**
     * Same steps as showYzcList, applied to the other section.
     */
    private void showOtherList(List<DeviceStatictis> devices) {
        DeviceStatisticsAdapter adapter = new DeviceStatisticsAdapter();
        adapter.setStatistics(devices);

        otherRecycler.setLayoutManager(new LinearLayoutManager(this));
        otherRecycler.setItemAnimator(new DefaultItemAnimator());
        if (otherRecycler.getItemDecorationCount() != 0) {
            otherRecycler.removeItemDecorationAt(0);
        }
        otherRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        otherRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(statisListener);
    }

    /**
     * Both values are sent as strings, e.g. owner id 57 and state 4 become "57" and "4"; the reply
     * comes back under the Update_Earthwork_OwnerById action handled in onDataSuccess.
     */
    private void updateTaskState(DeviceStatictis device, int state) {
        JSONObject obj = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(obj, "taskOwnerId", device.getTaskOwnerId() +"");
        ToolUtils.putJsonString(obj, "taskState", state +"");
        sendRequest(URLManager.Update_Earthwork_OwnerById, obj);
        // The indicator is hidden again in onDataSuccess or onRequestFinished.
        showDefaultLoading();
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // A failure shows the server message and leaves the lists as they were last drawn.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_temp_arrange_device_page;
    }

    @Override
    public void handleNetworkChange(int netState, boolean connect) {

    }

    @Override
    public void onClick(View view) {
        // Each section header flips its list between VISIBLE and GONE and swaps its arrow, down
        // when collapsed and up when expanded; a list that is INVISIBLE counts as not visible and
        // is shown on the first tap.
        switch (view.getId()) {
            case R.id.tv_add_device:
                openManualDeviceSelect();
                break;
            case R.id.ll_yzc:
                if (yzcRecycler.getVisibility() == View.VISIBLE) {
                    yzcRecycler.setVisibility(View.GONE);
                    yzcArrow.setImageResource(R.mipmap.arrow_down_gray);
                }else {
                    yzcRecycler.setVisibility(View.VISIBLE);
                    yzcArrow.setImageResource(R.mipmap.arrow_up_gray);
                }
                break;
            case R.id.ll_wjj:
                if (wjjRecycler.getVisibility() == View.VISIBLE) {
                    wjjRecycler.setVisibility(View.GONE);
                    wjjArrow.setImageResource(R.mipmap.arrow_down_gray);
                }else {
                    wjjRecycler.setVisibility(View.VISIBLE);
                    wjjArrow.setImageResource(R.mipmap.arrow_up_gray);
                }
                break;
            case R.id.ll_other:
                if (otherRecycler.getVisibility() == View.VISIBLE) {
                    otherRecycler.setVisibility(View.GONE);
                    otherArrow.setImageResource(R.mipmap.arrow_down_gray);
                }else {
                    otherRecycler.setVisibility(View.VISIBLE);
                    otherArrow.setImageResource(R.mipmap.arrow_up_gray);
                }
                break;
        }
    }

    private void openManualDeviceSelect() {
        Intent intent = new Intent(this, NewTempDeviceMualActivity.class);
        // The same task bean is forwarded so the selection screen queries devices for this task
        // number.
        intent.putExtra("task", task);
        startActivity(intent);
    }

    private void onDeviceDetail(DeviceStatictis statictis) {
    }

    private void onDeviceDelete(DeviceStatictis statictis) {

    }
}

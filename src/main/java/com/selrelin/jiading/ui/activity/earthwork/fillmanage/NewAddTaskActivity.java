/*
 * Form for adding a split task under an engineering item, or for editing one, chosen by whether a
 * serialized FillTaskPlay arrived in the intent. On start it requests the virtual unit data. The
 * response tagged 999 fills the floor-type picker, and in edit mode a second Get_Virtual_Unit
 * request refills the pile, floor and start-time fields. Confirm checks four fields, then submit
 * maps the shown floor-type name back to its value and posts either an add or an edit. Success
 * closes the screen. taskBean and taskFloorType are shared across these responses and submit.
 */
package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.NewAddTaskBean;
import com.selrelin.jiading.model.earthwork.fillmanage.FillTaskPlayBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

import java.util.HashMap;

public class NewAddTaskActivity extends BaseActivity implements View.OnClickListener, TitleSwitchBarView.OnReturnClickListener {
    private TitleSwitchBarView titleView;
    private ItemView subdivisionalItem;
    private ItemView pileRangeItem;
    private ItemEditorView beginStumpEditor;
    private ItemEditorView endStumpEditor;
    private ItemEditorView volumeEditor;
    private ItemEditorView remarkEditor;
    private ItemEditorView quantityEditor;
    private ItemEditorView floorEditor;
    private ItemSelectView beginTimeSelect;
    private ItemSelectView floorTypeSelect;
    private AppCompatButton confirmButton;
    private String engineeringCode = "";
    private String name = "";
    private String startNumber = "";
    private String endNumber = "";
    /**
     * Non-null only when the screen is launched for editing. It decides both the extra load in
     * initDefaultValues and which endpoint submit uses.
     */
    private FillTaskPlayBean.FillTaskPlay fillTaskPlay;
    /**
     * Latest unit data from either response. submit reads its floor types to turn the picker's
     * name into a value.
     */
    private NewAddTaskBean taskBean;
    /**
     * Value, not display name, of the chosen floor type, sent as taskFloorType. It stays empty if
     * no response set it and no name matched.
     */
    private String taskFloorType = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        // In add mode these four extras come from FillTaskPlayActivity's label click. In edit mode
        // they are absent, and the fields are filled from the server instead.
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        name = getIntent().getStringExtra("name");
        startNumber = getIntent().getStringExtra("startNumber");
        endNumber = getIntent().getStringExtra("endNumber");

        fillTaskPlay = FillTaskPlayBean.FillTaskPlay.toObject(getIntent().getStringExtra("fillTaskPlay"), FillTaskPlayBean.FillTaskPlay.class);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_view);
        subdivisionalItem = findViewById(R.id.item_1);
        pileRangeItem = findViewById(R.id.item_2);
        beginStumpEditor = findViewById(R.id.item_3);
        endStumpEditor = findViewById(R.id.item_4);
        volumeEditor = findViewById(R.id.item_5);
        remarkEditor = findViewById(R.id.item_6);
        quantityEditor = findViewById(R.id.item_7);
        floorEditor = findViewById(R.id.item_8);
        beginTimeSelect = findViewById(R.id.item_9);
        floorTypeSelect = findViewById(R.id.item_10);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        titleView.setOnReturnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        subdivisionalItem.setLabelAndValue("" + ToolUtils.getStringRes(getBaseContext(), R.string.subdivisional_work) + "", name);
        // The label joins two string resources, and the value shows startNumber-endNumber, so 10
        // and 40 display as 10-40.
        pileRangeItem.setLabelAndValue("" + ToolUtils.getStringRes(getBaseContext(), R.string.subdivisional_work) + "" + ToolUtils.getStringRes(getBaseContext(), R.string.all_pile_no) + "", startNumber + "-" + endNumber);
        beginStumpEditor.setText(startNumber);
        endStumpEditor.setText(endNumber);

        if (fillTaskPlay != null) {
            // In edit mode the edited item's code replaces the intent's engineeringCode, so the
            // request below and submit both use it.
            engineeringCode = fillTaskPlay.getEngineeringCode();
            findIndex(fillTaskPlay.getEngineeringCode());
        }

        params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        // Sent under what 999 so the response is routed to the floor-type branch of onDataSuccess
        // rather than the field-filling one. In edit mode this is a second request to the same URL
        // for the same code.
        sendRequestWithWhat(999, URLManager.Get_Virtual_Unit, params);
    }

    /**
     * 向服务器提交数据
     */
    public void submit() {
        // Maps the displayed name back to its value by scanning every type. Because there is no
        // break, the last match wins; if nothing matches, taskFloorType keeps its earlier value.
        if (taskBean != null && taskBean.getTaskFloorType() != null && taskBean.getTaskFloorType().size() > 0) {
            for (int i = 0; i < taskBean.getTaskFloorType().size(); i++) {
                if (floorTypeSelect.getText().equals(taskBean.getTaskFloorType().get(i).getFloorTypeName())) {
                    taskFloorType = taskBean.getTaskFloorType().get(i).getFloorTypeValue();
                }
            }
        }

        params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        params.put("beginStump", beginStumpEditor.getText().trim());
        params.put("endStump", endStumpEditor.getText().trim());
        params.put("planBeginTime", beginTimeSelect.getText().trim());
        params.put("floor", floorEditor.getText().trim());
        params.put("taskFloorType", taskFloorType);

        // Add or edit is decided by fillTaskPlay alone; both send the same parameters.
        if (fillTaskPlay == null) {
            sendRequest(URLManager.Get_Add_Split_Engineering, params);
        } else {
            sendRequest(URLManager.Edit_Virtual_Unit, params);
        }

        // The indicator is dismissed in onRequestFinished, or after a successful save.
        showDefaultLoading();
    }

    public void findIndex(String code) {
        params = new HashMap<>(10);
        params.put("engineeringCode", code);
        sendRequest(URLManager.Get_Virtual_Unit, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // A success from either save endpoint closes the form.
        if (httpUtils.getAction() == URLManager.Get_Add_Split_Engineering.action || httpUtils.getAction() == URLManager.Edit_Virtual_Unit.action) {
            finish();
            dismissLoading();
        } else if (httpUtils.getAction() == 999) {
            taskBean = JsonFormat.decodeData(result.getData(), NewAddTaskBean.class);
            if (taskBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (taskBean.getTaskFloorType() == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (taskBean.getTaskFloorType().size() > 0) {
                String[] floorType = new String[taskBean.getTaskFloorType().size()];
                for (int i = 0; i < taskBean.getTaskFloorType().size(); i++) {
                    floorType[i] = taskBean.getTaskFloorType().get(i).getFloorTypeName();
                }

                floorTypeSelect.setList(floorType);
                // An existing choice, such as one set by the edit-mode response, is kept.
                if (TextUtils.isEmpty(floorTypeSelect.getText())) {
                    floorTypeSelect.setValue(floorType[0]);
                }
                // Only a default value, since submit recomputes taskFloorType from the shown name.
                taskFloorType = taskBean.getTaskFloorType().get(0).getFloorTypeValue();
            }
        } else if (httpUtils.getAction() == URLManager.Get_Virtual_Unit.action) {
            // Edit-mode response: fills the pile range, stumps, floor and start time from the
            // stored task.
            taskBean = JsonFormat.decodeData(result.getData(), NewAddTaskBean.class);
            if (taskBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            subdivisionalItem.setLabelAndValue("" + ToolUtils.getStringRes(getBaseContext(), R.string.subdivisional_work) + "", taskBean.getEngineeringShortName());
            pileRangeItem.setLabelAndValue("" + ToolUtils.getStringRes(getBaseContext(), R.string.subdivisional_work) + "" + ToolUtils.getStringRes(getBaseContext(), R.string.all_pile_no) + "", taskBean.getBeginStump() + "-" + taskBean.getEndStump());
            beginStumpEditor.setText(taskBean.getBeginStump());
            endStumpEditor.setText(taskBean.getEndStump());
            floorEditor.setValue(taskBean.getTaskFloor() + "");
            beginTimeSelect.setValue(taskBean.getPlanBeginTime());

            if (taskBean.getTaskFloorType() == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (taskBean.getTaskFloorType().size() > 0) {
                for (int i = 0; i < taskBean.getTaskFloorType().size(); i++) {
                    // Picks the type whose value, read with parseIntSafe, equals getTaskFloor. For
                    // example, taskFloor 3 with type values 1 and 3 selects the second type's
                    // name.
                    if (taskBean.getTaskFloor() == ToolUtils.parseIntSafe(taskBean.getTaskFloorType().get(i).getFloorTypeValue())) {
                        taskFloorType = taskBean.getTaskFloorType().get(i).getFloorTypeValue();
                        floorTypeSelect.setValue(taskBean.getTaskFloorType().get(i).getFloorTypeName());
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isOnline) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onReturnClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Fields are checked in order: start pile, end pile, floor, start date. The first
                // empty one shows a toast and stops without submitting.
                if (TextUtils.isEmpty(beginStumpEditor.getText())) {
                    ToastHelper.showToastInActivity(this, "" + ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + "" + ToolUtils.getStringRes(getBaseContext(), R.string.all_pile_no) + "");
                    return;
                }
                if (TextUtils.isEmpty(endStumpEditor.getText())) {
                    ToastHelper.showToastInActivity(this, "" + ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + "" + ToolUtils.getStringRes(getBaseContext(), R.string.at_the_end_of_pile_no) + "");
                    return;
                }

                if (TextUtils.isEmpty(floorEditor.getText())) {
                    ToastHelper.showToastInActivity(this, "" + ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + "" + ToolUtils.getStringRes(getBaseContext(), R.string.the_layer_number_of_tasks) + "");
                    return;
                }
                if (TextUtils.isEmpty(beginTimeSelect.getText())) {
                    ToastHelper.showToastInActivity(this, "" + ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + "" + ToolUtils.getStringRes(getBaseContext(), R.string.date_of_commence) + "");
                    return;
                }

                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_add_task;
    }
}

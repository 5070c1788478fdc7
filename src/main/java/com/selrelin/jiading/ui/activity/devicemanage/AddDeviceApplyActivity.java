/*
 * Runs a mechanical lease application screen in one of several modes chosen from intent extras: a
 * new form, editing a loaded application, a read-only detail view, or an approval step.
 * initDefaultValues picks the mode from lookType and type and, where needed, requests the detail
 * by processOdd. onDataSuccess decodes the response and hands it to fillLeaseDetail, which builds
 * either read-only rows or editable rows. Editable rows are created and removed through matching
 * list updates. Submitting validates each row and posts the whole list, while approving posts a
 * decision, remark and signature; both close the screen when the server reports success.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.model.devicemanage.AddDeviceDetailBean;
import com.selrelin.jiading.model.devicemanage.DeviceLeasingDetailBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.adapter.device.DeviceDetailAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddDeviceApplyActivity extends BaseActivity implements View.OnClickListener, ItemSelectView.OnSelectFinishListener {
    /**
     * Result of the latest detail request, stored in onDataSuccess before being rendered.
     */
    private DeviceLeasingDetailBean leaseDetail;
    private TitleBarView titleBarView;
    private DeviceDetailAdapter adapter; // 设备列表适配器

    private LinearLayout applyReasonLayout;
    private LinearLayout approvalLayout;
    private LinearLayout addLayout;
    private LinearLayout contactDeviceLayout;
    private LinearLayout contactListLayout;
    private LinearLayout deviceDetailLayout;

    private AppCompatButton confirmButton; // 确认按钮
    private ItemView approvalItem;
    private PickerDialog<KeyValue> objectPicker;
    private ItemSignInputView signInput;
    private ItemSelectView enterDateView;
    private ItemSelectView exitDateView;
    private ItemSelectView deviceNameView;
    private TextView applyNumberText; // 申请编号
    private TextView applyPersonText; // 申请人
    private TextView applyDateText; // 申请时间
    private TextView deviceNumText; // 总数量
    private TextView contactDeviceNumText;
    private EditText contentEdit;
    private EditText suggestionEdit;
    private ItemNewReviewListView flowList;

    /**
     * Role flag from the "type" extra (0 when absent): 1 adds the approval section and makes
     * submit send an approval, and 2 is treated like read-only detail by initDefaultValues.
     */
    private int type = -1;
    private String taskOdd = "";
    /**
     * Starts as the intent value. fillLeaseDetail overwrites it with the loaded bean's id.
     * submitLeaseApply sends it as "id" only when it is non-empty, so an application loaded for
     * editing is resubmitted with its id.
     */
    private String applyId; // 申请id
    private String processOdd;
    /**
     * Holds the network form of the signature: onActivityResult stores signNet here and
     * fillLeaseDetail stores the loaded bean's value; onCheckAll refuses to send while it is
     * empty.
     */
    private String callSign; // 人员签名-参数值
    private int lookType; // 1 查看详情 2 编辑 3 新增
    private AppCompatImageView deleteImage;
    private ScrollView scrollView;

    /**
     * Parallel per-row lists. Index i in each list belongs to the same detail row and to child i
     * of deviceDetailLayout, because rows are appended to the lists in the order their views are
     * added. If any one list is skipped on an add or remove, validation and deletion will read a
     * neighbouring row.
     */
    private List<AppCompatImageView> deleteImages;
    private List<ItemSelectView> enterDateViews;
    private List<ItemSelectView> exitDateViews;
    private List<ItemSelectView> deviceNameViews;
    private List<ItemEditorView> deviceNumberViews;
    private List<ItemEditorView> specialModelViews;

    private LinearLayout suggestionLayout;//审批意见
    /**
     * Picker key parsed to an int, 2 or 3 after a choice is made and 0 before.
     */
    private int approvalResult;
    private List<AddDeviceDetailBean> detailList;
    /**
     * Created with the activity, so it posts to the main thread; used only to delay scrolling
     * after a row is added.
     */
    private Handler handler = new Handler();
    /**
     * Count of editable rows on screen. addDeviceItem uses it as the insert index for deleteImages
     * and as the next row's title number. fillLeaseDetail sets it to the loaded row count, and
     * removeDeviceItem decrements it.
     */
    private int itemCount = 0;

    /**
     * Builds the approval picker with two choices whose keys ("2" agree, "3" reject) later become
     * approvalResult, allocates the row lists, and reads the intent extras. Missing int extras
     * default to 0, and a lookType of 0 matches none of the branches in initDefaultValues.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new DeviceDetailAdapter(this);
        objectPicker = new PickerDialog<KeyValue>(this);
        List<KeyValue> items = new ArrayList<>(0);
        items.add(new KeyValue("2", ToolUtils.getStringRes(getBaseContext(), R.string.agree)));
        items.add(new KeyValue("3", ToolUtils.getStringRes(getBaseContext(), R.string.reject)));
        objectPicker.setObjectItems(items);
        deleteImages = new ArrayList<>();
        enterDateViews = new ArrayList<>();
        exitDateViews = new ArrayList<>();
        deviceNameViews = new ArrayList<>();
        deviceNumberViews = new ArrayList<>();
        specialModelViews = new ArrayList<>();

        applyId = getIntent().getStringExtra("applyId");
        processOdd = getIntent().getStringExtra("processOdd");
        lookType = getIntent().getIntExtra("lookDetail", 0);
        type = getIntent().getIntExtra("type", 0);
        taskOdd = getIntent().getStringExtra("taskOdd");
        detailList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device_apply;
    }

    /**
     * 提交机械租赁申请
     */
    private void submitLeaseApply(String reason, int totalMechanicalNum, String callSign, String copyUser, List<AddDeviceDetailBean> detailList) {
        // Loading is shown first and dismissed by onDataSuccess, onDataFailure or
        // onRequestFinished. params is the inherited request map, replaced for every request. The
        // id is parsed to an int and sent only for an existing application. The submit path always
        // passes an empty copyPerson.
        showDefaultLoading();
        params = new HashMap<>(10);
        if (!TextUtils.isEmpty(this.applyId))
            params.put("id", ToolUtils.parseIntSafe(applyId));
        params.put("reason", reason);
        params.put("totalMechanicalNum", totalMechanicalNum);
        params.put("callSign", callSign);
        params.put("copyPerson", copyUser);
        params.put("detailList", detailList);
        sendRequest(URLManager.LaunchMechanicalLease, params);
    }


    /**
     * 机械租赁申请详情
     */
    private void requestLeaseDetail() {
        // The detail is looked up by processOdd, not applyId. No loading indicator is shown for
        // this request, and onDataSuccess renders the reply through fillLeaseDetail.
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.GetMechanicalLeaseDetail, params);
    }

    /**
     * 机械租赁申请审批
     */
    private void onCheckAll() {
        // An approval choice and a signature are both required. They are checked in that order,
        // and each missing one stops the request with its own toast.
        if (TextUtils.isEmpty(approvalItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_approval_comments));
            return;
        } else if (TextUtils.isEmpty(callSign)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
            return;
        }
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        // Picker key 2 sends flag "Y" and key 3 sends "N"; any other value sends no flag.
        if (approvalResult == 2) {
            params.put("flag", "Y");
        } else if (approvalResult == 3) {
            params.put("flag", "N");
        }
        // The trimmed remark is sent even when choosing agree has hidden the suggestion layout.
        params.put("remark", suggestionEdit.getText().toString().trim());
        params.put("callSign", callSign);

        sendRequest(URLManager.ApprovalMechanicalLease, params);

    }

    /**
     * Binds every view field from the layout. initEvent and initDefaultValues dereference these
     * fields directly, so they depend on this binding having run first.
     */
    @Override
    public void initView() {
        scrollView=findViewById(R.id.scrollable);
        flowList = findViewById(R.id.item_flow_list);
        contactDeviceLayout = findViewById(R.id.ll_contact_device); // 绑定设备布局
        signInput = findViewById(R.id.item_sign);
        approvalLayout = findViewById(R.id.ll_approval);
        suggestionEdit = findViewById(R.id.et_sug_content);
        suggestionLayout = findViewById(R.id.ll_sug_reson);
        contactDeviceNumText = findViewById(R.id.tv_contact_device_num);
        contactListLayout = findViewById(R.id.ll_contact_list);
        contentEdit = findViewById(R.id.et_content);
        titleBarView = findViewById(R.id.title_view);
        deviceDetailLayout = findViewById(R.id.ll_device_detail); // 设备明细列表
        addLayout = findViewById(R.id.ll_add); // 添加按钮
        applyReasonLayout = findViewById(R.id.ll_apply_reson); // 申请理由布局
        applyNumberText = findViewById(R.id.tv_apply_number); // 申请编号
        applyPersonText = findViewById(R.id.tv_apply_person); // 申请人
        applyDateText = findViewById(R.id.tv_apply_date); // 申请时间
        deviceNumText = findViewById(R.id.tv_device_num); // 总数量
        approvalItem = findViewById(R.id.item_approval);
        confirmButton = findViewById(R.id.btn_confirm); // 确认按钮
    }

    @Override
    public void initEvent() {
        // Return closes the screen. The title text action opens the process flow chart, but only
        // when the title bar currently shows text.
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                if (TextUtils.isEmpty(titleBarView.getText())) {
                    return;
                }
                onUncheckAll();
            }
        });

        // 添加设备点击事件
        addLayout.setOnClickListener(view -> {
            onAddClick(view);
        });

        // 确认提交
        confirmButton.setOnClickListener(view -> {
            onSubmitClick(view);
        });
        // 审批意见
        approvalItem.setOnClickListener(view -> {
            onApprovalClick(view);
        });

        // The chosen key sets approvalResult and toggles the remark box: agree (2) hides it and
        // reject (3) shows it. The chosen name is written to approvalItem, whose value onCheckAll
        // tests for emptiness.
        objectPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<KeyValue>() {
            @Override
            public void onConfirm(PickerDialog dialog, KeyValue value) {
                dialog.dismiss();
                // 审批意见
                approvalResult = ToolUtils.parseIntSafe(value.getKey());
                if (approvalResult == 2) {
                    suggestionLayout.setVisibility(View.GONE);
                } else {
                    suggestionLayout.setVisibility(View.VISIBLE);
                }
                approvalItem.setValue(value.getName());
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    // 添加设备点击事件
    private void onAddClick(View view) {
        addDeviceItem();
    }

    // 提交申请
    private void onSubmitClick(View view) {
        // detailList is rebuilt on every attempt so rows from an earlier failed attempt are not
        // resent. A non-empty reason is required in every mode, including approval, where the
        // reason comes from the loaded detail and cannot be edited.
        detailList = new ArrayList<>();
        // 申请理由
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_application_reason_cannot_be_empty));
            return;
        }
        // In approval mode this sends the approval request. Control then continues to the row
        // branch below, which runs only when lookType is 2 or 3.
        if (type == 1) {//审批
            onCheckAll();
        }
        // 添加机械租赁
        List<Integer> totalMechanicalNum = new ArrayList<>();
        // Row checks run for edit (2) and new (3), row by row and in field order: type, then
        // quantity, then entry date, then exit date. Quantity fails when empty or when
        // parseIntOrDefault yields 0 with 0 as its default. The first failure stops the whole
        // submit with a toast built from the di string, the 1-based row number and the field
        // message, e.g. an empty quantity on the second row shows di, 2, then the quantity text.
        if (lookType == 2 || lookType == 3) {
            // 设备列表非空校验
            for (int i = 0; i < enterDateViews.size(); i++) {
                // 设备类型
                if (TextUtils.isEmpty(deviceNameViews.get(i).getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.di) + (i + 1) + ToolUtils.getStringRes(getBaseContext(), R.string.the_device_type_cannot_be_empty));
                    return;
                }
                // 数量
                if (TextUtils.isEmpty(deviceNumberViews.get(i).getText())|| ToolUtils.parseIntOrDefault(deviceNumberViews.get(i).getText(), 0)==0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.di) + (i + 1) + ToolUtils.getStringRes(getBaseContext(), R.string.the_application_reason_cannot_be_empty2));
                    return;
                }
                // 进场日期
                if (TextUtils.isEmpty(enterDateViews.get(i).getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.di) + (i + 1) + ToolUtils.getStringRes(getBaseContext(), R.string.the_entry_date_cannot_be_empty));
                    return;
                }
                // 退场日期
                if (TextUtils.isEmpty(exitDateViews.get(i).getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.di) + (i + 1) + ToolUtils.getStringRes(getBaseContext(), R.string.the_walk_off_cannot_be_empty));
                    return;
                }
                // Today is formatted as yyyy-MM-dd and passed with the row's date text to
                // compareDates. A result of 1 for (today, entry), (today, exit) or (entry, exit)
                // rejects the row.
                if (com.selrelin.jiading.utils.date.DateUtils.compareDates(DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd"), enterDateViews.get(i).getText()) == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.di) + (i + 1) + ToolUtils.getStringRes(getBaseContext(), R.string.the_entry_date_cannot_be_less_than_the_current_date));
                    return;
                }
                if (com.selrelin.jiading.utils.date.DateUtils.compareDates(DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd"), exitDateViews.get(i).getText()) == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.di) + (i + 1) + ToolUtils.getStringRes(getBaseContext(), R.string.the_walk_off_date_cannot_be_less_than_the_current_date));
                    return;
                }
                if (com.selrelin.jiading.utils.date.DateUtils.compareDates(enterDateViews.get(i).getText(), exitDateViews.get(i).getText()) == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.di) + (i + 1) + ToolUtils.getStringRes(getBaseContext(), R.string.the_walk_off_date_cannot_be_less_than_the_entry_date));
                    return;
                }
                AddDeviceDetailBean bean = new AddDeviceDetailBean();
                // All four fields already passed the checks above, and detailList.size() equals i
                // here, so this condition holds for every row that reaches it. Each accepted row's
                // quantity is also kept for the total.
                if (!TextUtils.isEmpty(deviceNameViews.get(i).getText())
                        && !TextUtils.isEmpty(deviceNumberViews.get(i).getText())
                        && !TextUtils.isEmpty(enterDateViews.get(i).getText())
                        && !TextUtils.isEmpty(exitDateViews.get(i).getText())
                        && detailList.size() <= deviceNameViews.size()) {
                    // The name view's code text, not its displayed value, is sent as
                    // mechanicalName. The model comes from a free field and may be empty.
                    bean.setMechanicalName(deviceNameViews.get(i).getCode_text());
                    bean.setModel(specialModelViews.get(i).getText());
                    bean.setMechanicalNum(ToolUtils.parseIntSafe(deviceNumberViews.get(i).getText()));
                    bean.setJoinDate(enterDateViews.get(i).getText());
                    bean.setOutDate(exitDateViews.get(i).getText());
                    detailList.add(bean);
                    totalMechanicalNum.add(ToolUtils.parseIntSafe(deviceNumberViews.get(i).getText()));
                }
            }

            // The list is empty here only when there are no rows at all, in which case nothing is
            // sent.
            if (detailList == null || detailList.size() == 0) {
                return;
            }
            // The total is the sum of row quantities; rows of 3 and 5 give 8.
            int sumMechanicalNum = 0;
            for (int i = 0; i < totalMechanicalNum.size(); i++) {
                sumMechanicalNum = sumMechanicalNum + totalMechanicalNum.get(i);
            }
            // The request is sent only when every row produced a detail entry.
            if (detailList.size() == deviceNameViews.size())
                submitLeaseApply(contentEdit.getText().toString().trim(), sumMechanicalNum, callSign, "", detailList);
        }
    }

    // 审批意见
    private void onApprovalClick(View view) {
        // The current choice is preselected so reopening the picker keeps the earlier selection.
        objectPicker.show();
        objectPicker.selectItem(approvalItem.getValue());
    }

    //审批流转
    private void onUncheckAll() {
        // Opens the flow chart for this application by processOdd, with the fixed process code
        // used for this form.
        Intent intent = new Intent(this, FlowChartActivity.class);
        intent.putExtra("processOdd", processOdd);
        intent.putExtra("processCode", "P50059");
        startActivity(intent);
    }

    // 根据打开方式初始化界面
    @Override
    protected void initDefaultValues() {
        // The branches are exclusive and tested in order. lookType 1 or type 2 gives a read-only
        // screen: the detail is requested, the reason is locked, and submit and add are hidden.
        // lookType 2 loads the detail into editable rows. lookType 3 starts a blank form with its
        // first row added.
        if (lookType ==1 || type == 2) {
            requestLeaseDetail();
            contentEdit.setEnabled(false);
            confirmButton.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            applyReasonLayout.setVisibility(View.VISIBLE);
            titleBarView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.application_detail_for_equipment_lease));
        } else if (lookType == 2) {
            requestLeaseDetail();
            applyReasonLayout.setVisibility(View.VISIBLE);
            titleBarView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.application_for_equipment_lease));
        } else if (lookType == 3) {
            applyReasonLayout.setVisibility(View.GONE);
            titleBarView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.application_for_equipment_lease));
            titleBarView.setValue("");
            addDeviceItem();
        }

        // Applied on top of whichever branch ran: hides adding, shows the decision, reason and
        // signature sections, locks the reason and requests the detail. The signature code 4096 is
        // the same value onActivityResult checks.
        if (type == 1) {//审批意见
            addLayout.setVisibility(View.GONE);
            approvalLayout.setVisibility(View.VISIBLE);
            applyReasonLayout.setVisibility(View.VISIBLE);
            signInput.setVisibility(View.VISIBLE);
            signInput.setName(ToolUtils.getStringRes(getBaseContext(), R.string.signature_of_applicant));
            signInput.setTips(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
            signInput.setCode(4096);

            contentEdit.setEnabled(false);// 申请理由不可编辑
            requestLeaseDetail();
        }
    }

    /**
     * 填充申请详情
     */
    private void fillLeaseDetail(DeviceLeasingDetailBean bean) {
        // A null bean leaves the screen untouched; the caller already toasts in that case.
        // Otherwise applyId is replaced with the server id so a later submit includes it.
        if (bean == null) {
            return;
        }
        // 单号
        applyId = "" + bean.getId();
        //申请编号:
        applyNumberText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.application_number) + bean.getLeaseNum());
        //申请人:
        applyPersonText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.proposer) + bean.getRealName());
        // 申请时间
        applyDateText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.time_of_application) + bean.getAddTime());
        // 申请理由
        contentEdit.setText(bean.getReason());
        // 设备总数量
        deviceNumText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.total) + bean.getTotalMechanicalNum() + ToolUtils.getStringRes(getBaseContext(), R.string.platform));
        // 签名
        callSign = bean.getCallSign();
        // The loaded signature becomes callSign and is drawn in the sign view. A signature
        // returned to onActivityResult replaces both.
        signInput.setSvgSignNet(bean.getCallSign());

        // 设备明细列表
        final List<DeviceLeasingDetailBean.DetailListBean> leaseDetailItems = bean.getDetailList();
        // Read-only rows are built for every mode except edit and new. The container is cleared
        // first so a repeated response does not duplicate rows. It then gets 10dp side margins
        // converted to pixels.
        if (leaseDetailItems != null && bean.getDetailList().size() > 0 && lookType != 2 && lookType != 3) {
            deviceDetailLayout.setVisibility(View.VISIBLE);
            deviceDetailLayout.removeAllViews();
            for (int i = 0; i < bean.getDetailList().size(); i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_look_device_detail, null);

                // 设备标题
                TextView tv_title_name = inflate.findViewById(R.id.tv_title_name);
                DeviceLeasingDetailBean.DetailListBean detailListBean = bean.getDetailList().get(i);
                //设备类别
                TextView tv_device_name = inflate.findViewById(R.id.tv_device_name);
                //规格型号
                TextView tv_device_model = inflate.findViewById(R.id.tv_device_model);
                //设备数量
                TextView tv_device_number = inflate.findViewById(R.id.tv_device_number);
                //设备进场日期
                TextView tv_enter_date = inflate.findViewById(R.id.tv_enter_date);
                //设备退场日期
                TextView tv_exit_date = inflate.findViewById(R.id.tv_exit_date);

                tv_title_name.setText(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_that) + "(" + (i + 1) + ")");
                tv_device_name.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_device_type) + detailListBean.getTypeName());
                // The model line shows the type name immediately followed by the model.
                tv_device_model.setText(ToolUtils.getStringRes(getBaseContext(), R.string.specifications_and_models) + detailListBean.getTypeName() + detailListBean.getModel());
                tv_device_number.setText(ToolUtils.getStringRes(getBaseContext(), R.string.number_sets) + detailListBean.getMechanicalNum());
                tv_enter_date.setText(ToolUtils.getStringRes(getBaseContext(), R.string.date_of_entry) + detailListBean.getJoinDate());
                tv_exit_date.setText(ToolUtils.getStringRes(getBaseContext(), R.string.date_of_walk) + detailListBean.getOutDate());

                deviceDetailLayout.addView(inflate);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ToolUtils.dpToPx(this, 10.0F), 0, ToolUtils.dpToPx(this, 10.0F), 0);
            deviceDetailLayout.setLayoutParams(layoutParams);
        }

        // Editable rows for edit and new use the same row layout as addDeviceItem, prefilled from
        // the bean. Each row's views are appended to the parallel lists. Only the first row hides
        // its delete icon and label.
        if (bean.getDetailList() != null && bean.getDetailList().size() > 0 && (lookType == 2 || lookType == 3)) {

            deviceDetailLayout.setVisibility(View.VISIBLE);
            deviceDetailLayout.removeAllViews();
            // Set to the loaded count so a later addDeviceItem inserts at that index and titles
            // its row one higher; two loaded rows make the next added row (3).
            itemCount = bean.getDetailList().size();
            for (int i = 0; i < bean.getDetailList().size(); i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_add_device_detail, null);

                // 设备标题
                TextView tv_title_name = inflate.findViewById(R.id.tv_title_name);
                DeviceLeasingDetailBean.DetailListBean detailListBean = bean.getDetailList().get(i);
                //设备类别
                deviceNameView = inflate.findViewById(R.id.item_device_name);
                // 特殊规格
                ItemEditorView specialModelView = inflate.findViewById(R.id.item_special_model);
                //设备数量
                ItemEditorView deviceNumberView = inflate.findViewById(R.id.item_device_number);
                // 删除按钮
                deleteImage = inflate.findViewById(R.id.iv_delete);
                //设备进场日期
                enterDateView = inflate.findViewById(R.id.item_enter_date);
                enterDateView.setOnSelectFinishListener(this);
                //设备退场日期
                exitDateView = inflate.findViewById(R.id.item_exit_date);
                exitDateView.setOnSelectFinishListener(this);
                //隐藏第一个删除按钮
                if (i == 0) {
                    deleteImage.setVisibility(View.GONE);
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                }
                inflate.findViewById(R.id.text_delete).setVisibility(deleteImage.getVisibility());

                tv_title_name.setText(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_that) + "(" + (i + 1) + ")");
                // The code text keeps the mechanical name for submission, while the visible value
                // shows the type name.
                deviceNameView.setCodeTxt(detailListBean.getMechanicalName());
                deviceNameView.setValue(detailListBean.getTypeName());
                specialModelView.setText(detailListBean.getModel());
                deviceNumberView.setText(detailListBean.getMechanicalNum()+"");
                enterDateView.setValue(detailListBean.getJoinDate());
                exitDateView.setValue(detailListBean.getOutDate());

                deviceNameView.setIcon_show(true);

                enterDateViews.add(enterDateView);
                exitDateViews.add(exitDateView);
                deviceNameViews.add(deviceNameView);
                deviceNumberViews.add(deviceNumberView);
                specialModelViews.add(specialModelView);

                // Inserting at i keeps the icon at the same index as the row's entries in the
                // other lists.
                deleteImages.add(i, deleteImage);

                deviceDetailLayout.addView(inflate);

                deleteImage.setOnClickListener(v -> {
                    showDeleteDialog(v);
                });
            }
            itemCount = bean.getDetailList().size();
        }

        // 已绑定列表
        if (bean.getBindingList() != null && bean.getBindingList().size() > 0 && lookType != 2 && lookType != 3) {
            // Bound devices are listed only outside edit and new. Each entry loads its image with
            // a default car icon as fallback and opens that entry's own detail on tap.
            contactListLayout.setVisibility(View.VISIBLE); // 已绑定设备列表布局
            contactDeviceLayout.setVisibility(View.VISIBLE);// 绑定设备布局

            // 设备总数量
            contactDeviceNumText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.total) + bean.getBindingNum() + ToolUtils.getStringRes(getBaseContext(), R.string.platform));
            contactListLayout.removeAllViews();
            for (int i = 0; i < bean.getBindingList().size(); i++) {
                DeviceLeasingDetailBean.BindingListBean bindingListBean = bean.getBindingList().get(i);
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_contact_device_list, null);

                // 设备名称
                TextView tv_title = inflate.findViewById(R.id.tv_title);
                // 类型
                TextView tv_date = inflate.findViewById(R.id.tv_date);
                // 设备图片
                ImageView iv_avar = inflate.findViewById(R.id.iv_avar);
                // 设备编码
                TextView tv_device_number = inflate.findViewById(R.id.tv_device_number);
                // 所属队组
                TextView tv_team_name = inflate.findViewById(R.id.tv_team_name);
                //发起人
                TextView tv_originator = inflate.findViewById(R.id.tv_originator);
                // 绑定设备条目布局
                LinearLayout ll_contact = inflate.findViewById(R.id.ll_contact);

                tv_title.setText(bindingListBean.getMechanicalName());
                tv_date.setText(bindingListBean.getTypeName());
                tv_device_number.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_device_number) + bindingListBean.getMechanicalCode());
                tv_team_name.setText(ToolUtils.getStringRes(getBaseContext(), R.string.subordinate_to_the_team) + bindingListBean.getDeptName());
                // 设备图片
                GlideImageLoader.getInstance(this).load(iv_avar, bindingListBean.getMechanicalImage(), R.mipmap.icon_defualt_car);
                // 点击查看绑定设备详情
                ll_contact.setOnClickListener(v -> {
                    openContactDetail(bindingListBean, v);
                });

                // 添加布局
                contactListLayout.addView(inflate);
            }
        }
    }

    @Override
    public void handleNetworkChange(int curNetworkType, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }


    // 添加明细布局
    private void addDeviceItem() {
        // Inflates one editable row, appends its views to the end of each parallel list, and adds
        // it as the last child of deviceDetailLayout, keeping list index and child index equal.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_add_device_detail, null);
        // 设备名称
        deviceNameView = inflate.findViewById(R.id.item_device_name);
        // 特殊规格
        ItemEditorView specialModelView = inflate.findViewById(R.id.item_special_model);
        // 设备数量
        ItemEditorView deviceNumberView = inflate.findViewById(R.id.item_device_number);
        // 删除按钮
        deleteImage = inflate.findViewById(R.id.iv_delete);
        deviceNameView.setIcon_show(true);
        specialModelView.setIconShow(false);
        deviceNumberView.setIconShow(false);
        deviceNumberView.setTxtInputLength(2);
        // 设备标题
        TextView tv_title_name = inflate.findViewById(R.id.tv_title_name);
        //设备进场日期
        enterDateView = inflate.findViewById(R.id.item_enter_date);
        enterDateView.setOnSelectFinishListener(this);
        //设备退场日期
        exitDateView = inflate.findViewById(R.id.item_exit_date);
        exitDateView.setOnSelectFinishListener(this);
        enterDateViews.add(enterDateView);
        exitDateViews.add(exitDateView);
        deviceNameViews.add(deviceNameView);
        deviceNumberViews.add(deviceNumberView);
        specialModelViews.add(specialModelView);

        // 隐藏第一个删除按钮
        if (itemCount == 0) {
            // The row added while itemCount is 0 gets no delete icon, so the first row cannot be
            // removed.
            deleteImage.setVisibility(View.GONE);
        } else {
            deleteImage.setVisibility(View.VISIBLE);
        }
        // The delete label follows the icon's visibility. The icon is then inserted at index
        // itemCount, the same position the row took in the other lists.
        inflate.findViewById(R.id.text_delete).setVisibility(deleteImage.getVisibility());
        // 删除按钮
        deleteImages.add(itemCount, deleteImage);
        deviceDetailLayout.addView(inflate);

        deleteImage.setOnClickListener(v -> {
            showDeleteConfirm(v);
        });

        // Incremented before titling, so rows are numbered from 1. After a removal the count drops
        // and existing titles are not renumbered; removing row 2 of 3 makes the next new row (3)
        // again.
        itemCount++;
        tv_title_name.setText(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_that) + "(" + itemCount + ")");
        // Posted so it runs after this call returns and the new row is part of the layout.
        handler.post(() -> {
            scrollToBottom();
        });

    }

    // 显示删除确认对话框
    private void showDeleteConfirm(View view) {
        // Asks before deleting the row whose delete icon was tapped. The tapped icon view is
        // passed on so removeDeviceItem can find that row.
        final ConfirmDialog dialog = new ConfirmDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.is_delete),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                removeDeviceItem(view);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 明细多于一条时滚动到最底部
     */
    private void scrollToBottom() {
        // Scrolls only once there are two or more rows; with a single row the view is left where
        // it is.
        if (deviceNameViews != null && deviceNameViews.size() >= 2) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    // 移除明细布局
    private void removeDeviceItem(View view) {
        if (view == null) {
            return;
        }

        // The row is found by reference equality of the tapped icon in deleteImages. That index is
        // removed from every parallel list and as the child of deviceDetailLayout. An icon not
        // found in the list changes nothing.
        int position = -1;
        // 匹配是哪个删除按钮移除
        for (int i = 0; i < deleteImages.size(); i++) {
            if (deleteImages.get(i) == view) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // Lowering itemCount makes the next added row's insert index and title follow the
            // smaller count.
            itemCount--;
            enterDateViews.remove(position);
            exitDateViews.remove(position);
            deviceNameViews.remove(position);
            deviceNumberViews.remove(position);
            specialModelViews.remove(position);
            deleteImages.remove(position);
            deviceDetailLayout.removeViewAt(position);
        }
    }

    /**
     * 跳转绑定设备详情
     */
    private void openContactDetail(DeviceLeasingDetailBean.BindingListBean bindingListBean, View v) {
        // Opens the bound device's own application detail, passing its processOdd as "odd" and
        // template type "2".
        Intent intent = new Intent(this, DeviceAddListDetailActivity.class);
        intent.putExtra("odd", bindingListBean.getProcessOdd());
        intent.putExtra("templateType", "2");
        startActivity(intent);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult baseResult) {
        super.onDataSuccess(httpUtils, baseResult);
        dismissLoading();
        // Dispatches on the request action. Launch and approval both toast the server message and
        // close the screen. A detail response is decoded and rendered, and a decode that yields
        // null shows the format error instead.
        if (httpUtils.getAction() == URLManager.LaunchMechanicalLease.action) {
            ToastHelper.showToast(baseResult.getMsg());
            finish();
        } else if (httpUtils.getAction() == URLManager.GetMechanicalLeaseDetail.action) {
            // 解析数据
            leaseDetail = (DeviceLeasingDetailBean) JsonFormat.decodeData(
                    baseResult.getData(), DeviceLeasingDetailBean.class
            );
            if (leaseDetail == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                // 填充数据
                fillLeaseDetail(leaseDetail);
            }
        } else if (httpUtils.getAction() == URLManager.ApprovalMechanicalLease.action) {
            ToastHelper.showToast(baseResult.getMsg());
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult baseResult) {
        super.onDataFailure(httpUtils, baseResult);
        // On failure loading is dismissed and the server message shown; the form keeps its current
        // input.
        dismissLoading();
        ToastHelper.showToast(baseResult.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Dismisses loading once any request finishes; the success and failure callbacks above
        // also dismiss it.
        dismissLoading();
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Date rows register this activity as their listener, but the picked time is ignored here;
     * submission reads each row's date text instead.
     */
    @Override
    public void onSelectFinish(long time) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are handled here; anything else goes straight to
        // super.
        if (resultCode != RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 4096 is the code given to signInput in approval mode. The raw sign is drawn in the view,
        // then callSign is overwritten with signNet, so requests carry the network form.
        if (requestCode == 4096) {// 人员签名
            callSign = data.getStringExtra("sign");
            String signNet = data.getStringExtra("signNet");// 签名-参数值
            signInput.setSvgSign(callSign);
            signInput.setTips("");
            signInput.setSvgSignNet(signNet);
            callSign = signNet;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 显示删除确认对话框
    private void showDeleteDialog(View view) {
        // Used by editable rows built in fillLeaseDetail and does the same as showDeleteConfirm,
        // passing the tapped icon to removeDeviceItem from the dialog callback.
        final ConfirmDialog dialog = new ConfirmDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.is_delete),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                removeDeviceItem(view);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

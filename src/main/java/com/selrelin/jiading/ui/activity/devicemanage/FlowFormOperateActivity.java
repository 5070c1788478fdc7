/*
 * Loads the form of a workflow task from the server, builds one input or display view per form
 * item, checks what the user entered and posts the values back. initDefaultValues calls
 * requestDetail, and the reply reaches onDataSuccess, which flattens grouped items into itemList,
 * creates their views through FormViewFactory and adds them to contentLayout. The confirm button
 * leads through onClick, which may show a confirmation dialog, to commit. commit validates every
 * view, collects FormSubmitItem values, nests child values under their parent key and hands the
 * JSON to submitData. Picker, signature and person views return results through onActivityResult,
 * matched by request code. Select changes go through onSelected, which can start linked requests
 * whose replies fill other fields.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DeviceCodeBean;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.ObservableBean;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.ReviewListBean;
import com.selrelin.jiading.model.devicemanage.SubPartBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.CommonTopRightTextBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.ConfirmDisDialog;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;
import com.selrelin.jiading.widget.view.flow.RadioGroupPostView;
import com.selrelin.jiading.widget.view.flow.RadioGroupView;
import com.selrelin.jiading.widget.view.flow.SelectView;
import com.selrelin.jiading.widget.view.flow.StringSelectView;
import com.selrelin.jiading.widget.view.flow.SwitchRemarkView;
import com.selrelin.jiading.widget.view.flow.SwitchItemView;
import com.selrelin.jiading.widget.view.flow.TimeSelectView;
import com.selrelin.jiading.widget.view.flow.TwoGradePickerView;
import com.selrelin.jiading.widget.view.flow.PhotoPickerView;
import com.selrelin.jiading.widget.view.flow.DictionarySelectView;
import com.selrelin.jiading.widget.view.flow.EditInputView;
import com.selrelin.jiading.widget.view.flow.TimeRangeView;
import com.selrelin.jiading.widget.view.ItemInputView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Four roles beyond the activity itself: click handling for the confirm button, IndexLookup so
 * select views can ask for another select's chosen id by key, the post-click callback of
 * RadioGroupPostView that submits at once, and the select-change callback that drives linked
 * queries.
 */
public class FlowFormOperateActivity extends BaseActivity implements View.OnClickListener, IndexLookup, RadioGroupPostView.PostClickListener, SelectView.ChangeSelectListener {

    private LinearLayout contentLayout;
    private AppCompatButton confirmButton;
    private CommonTopRightTextBar topBar;
    private NestedScrollView scrollView;

    /**
     * Filled in onDataSuccess and null until the first detail reply arrives, so commit, findIndex
     * and the linked-reply branch all depend on it. Each JSON-array group is replaced here by its
     * child items, in place, so list order is also display order.
     */
    private List<NewFormItem> itemList;//展示数据列表


    /**
     * Taken from the request code of the BUTTON_OK or BUTTON_SUBMIT item. While it is 0,
     * submitData sends nothing. onDataSuccess compares each reply's action with this value before
     * any other check, so such a reply is handled as the submit result.
     */
    private int submitRequestCode;
    /**
     * Task passed in as the "bean" extra. It supplies the process number, task number and detail
     * request code, and it may be null when the extra is absent.
     */
    private UnDoBean task;
    /**
     * Written by commit and read by submitData. Null until a commit has passed every check.
     */
    private JSONArray submitJson;

    private Gson gson;
    /**
     * Optional "type" extra. It is sent as templateType in the detail request, and the value "2"
     * hides post-radio groups that have no stored value.
     */
    private String type;
    /**
     * Passed to every TABLE item view. Nothing in this class changes it from 0.
     */
    private long defaultId = 0;
    private long extraId = 0;

    /**
     * Views that start another screen with a request code, kept so onActivityResult can find the
     * view that owns a returned code.
     */
    private List<PhotoPickerView> photoPickerViews;
    private List<ItemInputView> itemInputViews;
    private List<ItemSignInputView> signViews;
    /**
     * Location buttons that follow the device position. The GPS listener rewrites only those still
     * showing the unknown-location text.
     */
    private List<LocationButton> locationViews;
    private List<ItemCCpersonInputView> ccPersonViews;
    /**
     * Views that are told about every selection in onSelected, so one select can change the
     * content of others. Cleared in onDestroy.
     */
    private List<Observer> observers=new ArrayList<>();

    /**
     * Top-level items as decoded from the server, before groups are flattened. commit uses them to
     * find JSON-array parents, and onSelected uses them to find linked items.
     */
    private List<NewFormItem> formItems;
    private LoadingDialog loadingDialog;
    /**
     * Registered with the UserInfo singleton in initEvent and removed in onDestroy.
     */
    private UserInfo.OnGpsChangeListener gpsListener;

    /**
     * When true, a confirmation dialog appears before commit runs. A BUTTON_SUBMIT item in the
     * form sets it to false.
     */
    private boolean needConfirm = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_normal_device;
    }

    /**
     * Reads the intent extras and creates the view registries before initView and initEvent run. A
     * missing "bean" extra leaves task null, and initDefaultValues then skips the detail request.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        task = (UnDoBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");

        photoPickerViews = new ArrayList<>();
        itemInputViews = new ArrayList<>();
        signViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        ccPersonViews = new ArrayList<>();

        // Replaces the text of every location button that still contains the unknown-location
        // string with the new address. Buttons that already show an address keep it. The listener
        // returns true in every case.
        gpsListener = new UserInfo.OnGpsChangeListener() {
            @Override
            public boolean onGpsChange(GpsData gpsData) {
                if (locationViews != null && locationViews.size() >= 1) {
                    for (LocationButton locationButton : locationViews) {
                        if (locationButton.getText().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                            locationButton.setText(gpsData.address);
                        }
                    }
                }
                return true;
            }
        };
        submitJson = null;
        gson = new Gson();
    }

    /**
     * Binds the views from the layout. initEvent relies on topBar and confirmButton being set here
     * first.
     */
    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        scrollView = findViewById(R.id.ns_view);
        contentLayout = findViewById(R.id.ll_content);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /**
     * The left button closes the screen, and the right text opens the flow chart. The GPS listener
     * is added here and removed in onDestroy, so the singleton does not keep calling into a
     * destroyed activity.
     */
    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onRightButtonClick(View v) {

            }

            @Override
            public void onRightTextClick(View v) {
                openFlowChart();
            }
        });
        confirmButton.setOnClickListener(this);
        UserInfo.getInstance().addGpsChangeListeners(gpsListener);
    }

    /**
     * Opens the flow chart for this task's process number, with an empty process code. It reads
     * task, so it needs the "bean" extra to have been given.
     */
    void openFlowChart() {
        Intent intent = new Intent(this, FlowChartActivity.class);
        intent.putExtra("processOdd", task.getProcessOdd());
        intent.putExtra("processCode", "");
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        topBar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
        // The title starts as the task name. A BUTTON item in the form can later replace it with
        // the button's name.
        if (task != null) {
            topBar.setTitle(task.getTaskName());
            requestDetail();
        }
    }


    /**
     * Asks for the form definition of this task. The body holds processOdd and taskOdd, plus
     * templateType when a type was given.
     */
    private void requestDetail() {
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "processOdd", task.getProcessOdd());
        ToolUtils.putJsonString(json, "taskOdd", task.getTaskOdd());
        if (!TextUtils.isEmpty(type)) {
            ToolUtils.putJsonString(json, "templateType", type);
        }
        // The action code comes from the task's request code string. If that string is not a
        // number, the exception is swallowed, no request is sent and the form stays empty.
        try {
            sendRequest(Integer.valueOf(task.getRequestCode()), json);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Common sender for every request in this screen. Without a network it shows a toast and
     * returns before any loading dialog appears. The HttpUtils object carries the action code,
     * which lets onDataSuccess tell the replies apart, and this activity receives both the success
     * and the failure callbacks.
     */
    public void sendRequest(int action, Object json) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }
        String jsonString = JsonFormat.encodeJsonFormat(json);
        HttpUtils practiceRequest = new HttpUtils(action);
        practiceRequest.setOnSuccessListener(this);
        practiceRequest.setOnFailListener(this);
        practiceRequest.postApiAsync(action, jsonString);
        // The loading dialog is shown after the post starts. onDataSuccess, onDataFailure and
        // onRequestFinished each dismiss it.
        showDefaultLoading();
    }

    /**
     * Sorts replies by action code, in this order: the submit code shows the message and closes
     * the screen; the task's detail code or 10001 builds the form; 1892 fills in a device code;
     * any other code is treated as the reply to a linked select query from requestItem.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        if (httpUtils.getAction() == submitRequestCode) {
            ToastHelper.showToast(result.getMessage());
            finish();
        } else if (httpUtils.getAction() == Integer.valueOf(task.getRequestCode()) || httpUtils.getAction() == 10001) {

            // itemList is reset before the null check. If decoding fails, the list is left empty,
            // and commit then refuses to submit.
            formItems = JsonFormat.decodeArrayData(result.getData(), NewFormItem.class);
            itemList = new ArrayList<>();
            if (formItems == null) return;
            for (int i = 0; i < formItems.size(); i++) {
                // A JSON-array item is a group. Its template args become child items, and values
                // stored in the parent's parsConfigValue overwrite child values whose id matches.
                // For example, a stored [{"id":3,"parsConfigValue":"x"}] sets the child with id 3
                // to "x". The values pass through Gson because these fields are untyped Objects.
                if (formItems.get(i).getType() == NewFormItem.Type.JSONARRAY_INPUT || formItems.get(i).getType() == NewFormItem.Type.JSONARRAY_OUTPUT) {
                    Object Odx = formItems.get(i).getWorkflowTemplateArgs();
                    String js = gson.toJson(Odx);
                    List<NewFormItem> list = JsonFormat.decodeArrayData(js, NewFormItem.class);
                    Object dx = formItems.get(i).getParsConfigValue();
                    String valueString = gson.toJson(dx);

                    // The id merge runs inside a try block. Any decoding failure leaves the
                    // children at their template values.
                    if (!TextUtils.isEmpty(valueString)) {
                        try {
                            List<NewFormItem> valueList = JsonFormat.decodeArrayData(valueString, NewFormItem.class);
                            for (int k = 0; k < valueList.size(); k++) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId() == valueList.get(k).getId()) {
                                        list.get(j).setParsConfigValue(valueList.get(k).getParsConfigValue());
                                    }
                                }

                            }
                        } catch (Exception e) {

                        }
                    }
                    // Every child copies the parent's need-input flag and verify rule, so the
                    // group is checked as one unit at commit.
                    for (NewFormItem item : list) {
                        if (formItems.get(i).isNeedInput()) {
                            item.setNeedInput(true);
                        } else {
                            item.setNeedInput(false);
                        }
                        item.setParsValueVerifyRule(formItems.get(i).getParsValueVerifyRule());
                    }
                    itemList.addAll(list);
                } else {
                    itemList.add(formItems.get(i));
                }
            }

            // Request code handed to each view that opens another screen: photo pickers, signature
            // inputs and person inputs. It starts at 0x1000 and goes up by one after each such
            // view, so onActivityResult can tell them apart.
            int id = 0x1000;

            // Creates one view per item according to its type. Types with no branch, or with an
            // empty branch such as FILE, NULL and BUTTON_REWORK, get no view. Such items are
            // skipped when views are added and again in commit.
            for (NewFormItem item : itemList) {
                // A rule whose isEmpty is true lets the field stay blank. Without a rule, empty
                // stays false and the field is treated as required.
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                // Two-level picker, used for both input and output. The stored value is passed in
                // as the starting choice.
                if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT
                        || item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                    item.setView(FormViewFactory.createTwoGradePickerView(
                            this, item.getParsName(), item.getDataSourceJson(),
                            (String) item.getParsConfigValue(), item.isNeedInput()));

                } else if (item.getType() == NewFormItem.Type.INPUT) {

                    // A text input with a non-empty parsVisible and no stored value starts hidden.
                    // updateVisibility can show it later. It is also registered as an observer so
                    // selections elsewhere can update it.
                    EditInputView inputView = FormViewFactory.createEditInputView(this, item.getParsName(),
                            item.getParsKey(), (String) item.getParsConfigValue(), item.getTips(), item.isNeedInput());
                    if (!TextUtils.isEmpty(item.getParsVisible())) {
                        if (TextUtils.isEmpty((String) item.getParsConfigValue())) inputView.setVisibility(View.GONE);
                    }
                    inputView.setEmpty(empty);
                    // The keyboard type and the maximum are applied only when the rule names a
                    // non-zero keyboard.
                    if (rule != null && (rule.getKeyboard() != 0)) {
                        inputView.setKeyBorad(rule.getKeyboard());
                        inputView.setMax(rule.getMax());
                    }
                    item.setView(inputView);
                    observers.add(inputView);
                } else if (item.getType() == NewFormItem.Type.OUTPUT) {
                    // Read-only text. When the data source holds options, the stored value is
                    // shown as an option name, matched by value string or by numeric id, and the
                    // last match wins. For example, a value "2" with options [{id:2,name:"A"}]
                    // shows "A". With no match, the raw value is shown.
                    Object oj = item.getDataSourceJson();

                    List<RadioListBean> radioListBeanList = JsonFormat.decodeArrayData(new Gson().toJson(oj), RadioListBean.class);

                    String idStr = "";

                    // A non-numeric value fails only the id comparison. The exception is caught
                    // inside the loop, so later options are still checked by value.
                    if (radioListBeanList != null && !radioListBeanList.isEmpty()) {
                        String value = (String) item.getParsConfigValue();
                        idStr = value;
                        for (int k = 0; k < radioListBeanList.size(); k++) {

                            try {
                                if (value != null && value.equals(radioListBeanList.get(k).getValue())) {
                                    idStr = radioListBeanList.get(k).getName();
                                } else if (value != null && radioListBeanList.get(k).getId() == Integer.valueOf(value)) {
                                    idStr = radioListBeanList.get(k).getName();
                                }
                            } catch (NumberFormatException e) {

                            }

                        }
                    } else {
                        idStr = (String) item.getParsConfigValue();
                    }

                    item.setView(FormViewFactory.createTextOutShowView(this, item.getParsName(), idStr));
                } else if (item.getType() == NewFormItem.Type.FILE) {

                } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                    // A signature input loads any stored signature URL. It is added to signViews
                    // so the signature screen's result can find it, and it uses up one request
                    // code.
                    String signUrl = (String) item.getParsConfigValue();
                    if (signUrl == null) signUrl = "";
                    ItemSignInputView sign = FormViewFactory.createSignInputView(this, item.getParsName(), "", id);
                    item.setView(sign);
                    sign.setSvgSignNet(signUrl);
                    signViews.add(sign);
                    ++id;
                } else if (item.getType() == NewFormItem.Type.SIGN_OUTPUT) {
                    // A signature output uses the same view in read-only mode. It is not added to
                    // signViews and does not advance id.
                    String signUrl = (String) item.getParsConfigValue();
                    if (signUrl == null) signUrl = "";
                    ItemSignInputView sign = FormViewFactory.createSignInputView(this, item.getParsName(), "", id);
                    item.setView(sign);
                    sign.setOutPut(true);
                    sign.setSvgSignNet(signUrl);
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                    // A person input uses the item's own request code as its number and starts
                    // with the user list decoded from the stored JSON. It is added to
                    // ccPersonViews so the chosen list can come back through onActivityResult.
                    ItemCCpersonInputView sign = FormViewFactory.createCCpersonInputView(this, item.getParsName(), id, Integer.valueOf(item.getRequestCode()), item.isNeedInput());
                    try {
                        String userInfo = (String) item.getParsConfigValue();
                        if (userInfo != null) {
                            List<CCpersonDeptBean.UserInfoListBean> list = JsonFormat.decodeArrayData(userInfo, CCpersonDeptBean.UserInfoListBean.class);
                            if (list != null && !list.isEmpty()) {
                                sign.setListCCP(list);
                            }
                        }
                    } catch (Exception e) {

                    }
                    item.setView(sign);
                    ccPersonViews.add(sign);
                    ++id;
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_OUTPUT) {
                    // A person output gets request code 0. It becomes non-editable only when a
                    // stored list was decoded. With no list it keeps the default editable state.
                    ItemCCpersonInputView sign = FormViewFactory.createCCpersonInputView(this, item.getParsName(), id, 0, item.isNeedInput());
                    item.setView(sign);
                    try {
                        String userInfo = (String) item.getParsConfigValue();
                        if (userInfo != null) {
                            List<CCpersonDeptBean.UserInfoListBean> list = JsonFormat.decodeArrayData(userInfo, CCpersonDeptBean.UserInfoListBean.class);
                            if (list != null && !list.isEmpty()) {
                                sign.setEditAble(false);
                                sign.setListCCP(list);
                            }
                        }
                    } catch (Exception e) {

                    }
                } else if (item.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                    // Stored photos arrive as comma-separated URLs, for example "a.jpg,b.jpg"
                    // gives two entries. A null or empty value creates no view, so the item is
                    // skipped later.
                    String inputPhotos = (String) item.getParsConfigValue();
                    if (inputPhotos != null && !"".equalsIgnoreCase(inputPhotos)) {
                        String[] strings = inputPhotos.split(",");
                        List<String> list = Arrays.asList(strings);
                        item.setView(FormViewFactory.createPhotosShowView(this, item.getParsName(), list, item.getTips()));
                    }
                } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {

                    // An editable photo picker allows 1 to 9 photos by default. A verify rule
                    // replaces both limits with its own min and max.
                    if (item.isNeedInput()) {
                        int min = 1;
                        int max = 9;
                        if (rule != null) {
                            min = rule.getMin();
                            max = rule.getMax();
                        }

                        List<String> strings = new ArrayList<>();
                        strings.clear();
                        String inputPhotos = (String) item.getParsConfigValue();
                        if (!TextUtils.isEmpty(inputPhotos)) {
                            String[] values = inputPhotos.split(",");
                            strings.addAll(Arrays.asList(values));
                        }
                        PhotoPickerView photoPickerView = FormViewFactory.createPhotoPickerView(this, id, item.getParsName(), min, max, item.getTips(), strings);
                        photoPickerViews.add(photoPickerView);
                        // A square crop is used only when the item's name equals the
                        // equipment-photos string resource in the current language.
                        if (ToolUtils.getStringRes(getBaseContext(), R.string.equipment_photos).equals(item.getParsName())) {
                            photoPickerView.setCropType(CropRatio.TYPE1_1);
                        }
                        item.setView(photoPickerView);
                        ++id;
                    } else {
                        String inputPhotos = (String) item.getParsConfigValue();
                        if (inputPhotos != null && !"".equalsIgnoreCase(inputPhotos)) {
                            String[] strings = inputPhotos.split(",");
                            List<String> list = Arrays.asList(strings);
                            item.setView(FormViewFactory.createPhotosShowView(this, item.getParsName(), list, item.getTips()));
                        }
                    }

                } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    // The starting switch position is the default, replaced by the stored value
                    // when that value is numeric. For example, default "1" with stored "" gives 1.
                    // When both fail to parse, it stays 0.
                    Object cx = item.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(cx), RadioListBean.class);
                    if (list != null && !list.isEmpty()) {
                        int check = 0;
                        try {
                            check = Integer.valueOf(item.getParsDefault());
                        } catch (NumberFormatException nfe) {

                        }
                        try {
                            check = Integer.valueOf((String) item.getParsConfigValue());
                        } catch (NumberFormatException nfe) {

                        }
                        item.setView(FormViewFactory.createSwitchItemView(this, item.getParsName(), check, list, item.isNeedInput()));
                    }
                } else if (item.getType() == NewFormItem.Type.SWITCHREMARK_INPUT || item.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {
                    // Switch-with-remark values are JSON of the form {"switch":1,"remark":"..."}.
                    // A stored value takes priority over the default. Malformed JSON keeps
                    // whatever was parsed before the error, so check may be set while compare
                    // stays empty.
                    Object sj = item.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(sj), RadioListBean.class);
                    if (list != null && !list.isEmpty()) {

                        int check = 0;
                        String compare = "";
                        if (!TextUtils.isEmpty((String) item.getParsConfigValue())) {
                            String value = (String) item.getParsConfigValue();
                            try {
                                JSONObject json = new JSONObject(value);
                                check = json.getInt("switch");
                                compare = json.getString("remark");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (!TextUtils.isEmpty(item.getParsDefault())) {
                            try {
                                JSONObject jsonObject = new JSONObject(item.getParsDefault());
                                check = jsonObject.getInt("switch");
                                compare = jsonObject.getString("remark");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The output variant is always built non-editable. The input variant
                        // follows the item's need-input flag.
                        if (item.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {
                            item.setView(FormViewFactory.createSwitchRemarkView(this, item.getParsName(), check, list, compare, false));
                        } else {
                            item.setView(FormViewFactory.createSwitchRemarkView(this, item.getParsName(), check, list, compare, item.isNeedInput()));
                        }


                    }
                } else if (item.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                    Object cx = item.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(cx), RadioListBean.class);
                    if (list != null && !list.isEmpty()) {
                        int check = 0;
                        try {
                            check = Integer.valueOf(item.getParsDefault());
                        } catch (NumberFormatException nfe) {

                        }
                        try {
                            check = Integer.valueOf((String) item.getParsConfigValue());
                        } catch (NumberFormatException nfe) {

                        }
                        item.setView(FormViewFactory.createSwitchItemView(this, item.getParsName(), check, list, item.isNeedInput()));
                    }
                } else if (item.getType() == NewFormItem.Type.REVIEWLIST) {

                    // The review list is read from the stored value, not from the data source. An
                    // empty or undecodable list creates no view.
                    Object fb = item.getParsConfigValue();
                    List<ReviewListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(fb), ReviewListBean.class);
                    if (list != null && !list.isEmpty()) {
                        item.setView(FormViewFactory.createReviewListView(this, item.getParsName(), list));
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {

                    // Radio groups start at -1, meaning nothing chosen, where switches start at 0.
                    // The default and then the numeric stored value replace it, as for switches.
                    Object cx = item.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(cx), RadioListBean.class);
                    if (list != null && !list.isEmpty()) {
                        int check = -1;

                        try {
                            check = Integer.valueOf(item.getParsDefault());
                        } catch (NumberFormatException nfe) {

                        }
                        try {
                            check = Integer.valueOf((String) item.getParsConfigValue());
                        } catch (NumberFormatException nfe) {

                        }
                        RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(this, item, item.getParsName(), check, list, true);
                        radioGroupView.setEmpty(empty);
                        radioGroupView.setNewFormItem(item);
                        item.setView(radioGroupView);
                    }

                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {

                    Object cx = item.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(cx), RadioListBean.class);
                    if (list != null && !list.isEmpty()) {
                        int check = -1;

                        try {
                            check = Integer.valueOf(item.getParsDefault());
                        } catch (NumberFormatException nfe) {

                        }
                        try {
                            check = Integer.valueOf((String) item.getParsConfigValue());
                        } catch (NumberFormatException nfe) {

                        }
                        RadioGroupPostView radioGroupView = FormViewFactory.createRadioGroupPostView(this, item, item.getParsName(), check, list, true);
                        // When type is "2" and nothing is stored, the post-radio group is hidden.
                        // Otherwise it is shown.
                        if (TextUtils.isEmpty((String) item.getParsConfigValue()) && "2".equals(type)) {
                            radioGroupView.setVisibility(View.GONE);
                        } else {
                            radioGroupView.setVisibility(View.VISIBLE);
                        }
                        // Clicking this group calls onPost, which submits the form at once.
                        radioGroupView.setRadioGroupClickPost(this);
                        radioGroupView.setNewFormItem(item);
                        item.setView(radioGroupView);
                    }

                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {

                    Object cx = item.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(cx), RadioListBean.class);
                    if (list != null && !list.isEmpty()) {
                        int check = -1;

                        try {
                            check = Integer.valueOf(item.getParsDefault());
                        } catch (NumberFormatException nfe) {

                        }
                        try {
                            check = Integer.valueOf((String) item.getParsConfigValue());
                        } catch (NumberFormatException nfe) {

                        }
                        RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(this, item, item.getParsName(), check, list, false);
                        radioGroupView.setNewFormItem(item);
                        item.setView(radioGroupView);
                    }

                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {

                    // The output list shows the stored text as is, with an empty option array, so
                    // nothing can be picked.
                    String current = (String) item.getParsConfigValue();

                    item.setView(FormViewFactory.createStringSelectView(this,
                            item.getParsName(), current, item.getTips(), new String[0], item.isNeedInput()));

                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {

                    // For editable lists, the stored numeric id is turned into the option's name
                    // for display. For example, stored "5" with an option {id:5,name:"B"} shows
                    // "B". A non-numeric value leaves the display empty.
                    Object cx = item.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(cx), RadioListBean.class);
                    if (list != null && !list.isEmpty())

                    {
                        String current = "";

                        for (int k = 0; k < list.size(); k++) {
                            try {
                                if (list.get(k).getId() == Integer.valueOf((String) item.getParsConfigValue())) {
                                    current = list.get(k).getName();
                                }
                            } catch (NumberFormatException nfe) {

                            }
                        }
                        // This activity is passed both as IndexLookup and as the change listener.
                        // The view is added to observers so other selections can update it.
                        SelectView selectView = FormViewFactory.createSelectView(this, this, item.getParsParam(),
                                item.getParsKey(), item.getParsName(), current, item.getTips(), list, item.isNeedInput());
                        selectView.setChangeSelect(this);
                        selectView.setEmpty(empty);
                        observers.add(selectView);
                        item.setView(selectView);
                    }

                } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT
                        || item.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                    // Dictionary selects receive the stored value unchanged, with no name lookup.
                    // The input and output types share this branch.
                    Object dx = item.getDataSourceJson();
                    List<DictionaryListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(dx), DictionaryListBean.class);
                    if (list != null && !list.isEmpty()) {
                        String current = (String) item.getParsConfigValue();
                        DictionarySelectView dictionarySelectView = FormViewFactory.createDictionarySelectView(this, this,
                                item.getParsParam(), item.getParsKey(), item.getParsName(), current, item.getTips(), list, item.isNeedInput());
                        dictionarySelectView.setEmpty(empty);
                        item.setView(dictionarySelectView);
                    }

                } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {

                    // The person list is built from the data source in its own order. The display
                    // name is the one whose id equals the numeric stored value. A data source that
                    // does not parse as an array skips the item, so it gets no view.
                    Object px = item.getDataSourceJson();
                    String personStr = gson.toJson(px);
                    JSONArray jsonArray = ToolUtils.parseJsonArray(personStr);
                    // The continue moves straight to the next item, so this item never gets a view
                    // and commit skips it too.
                    if (jsonArray == null) continue;
                    String[] nameArray = new String[jsonArray.length()];
                    String currentName = "";
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject json = ToolUtils.getJsonObject(jsonArray, k);
                        int currentId = ToolUtils.getJsonInt(json, "id");
                        String userName = ToolUtils.getJsonString(json, "name");
                        nameArray[k] = userName;
                        String current = (String) item.getParsConfigValue();
                        try {
                            if (currentId == Integer.valueOf(current)) {
                                currentName = userName;
                            }
                        } catch (NumberFormatException nfe) {

                        }

                    }
                    StringSelectView stringSelectView = FormViewFactory.createStringSelectView(this,
                            item.getParsName(), currentName, item.getTips(), nameArray, item.isNeedInput());
                    stringSelectView.setEmpty(empty);
                    item.setView(stringSelectView);
                } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_SUBMIT) {

                    // Button items get no view of their own. They set the confirm button's text,
                    // the title and the submit request code. If several appear, the last one wins.
                    if (item.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                        needConfirm = false;
                    }

                    confirmButton.setText(item.getParsName());
                    topBar.setTitle(item.getParsName());
                    try {
                        submitRequestCode = Integer.valueOf(item.getRequestCode());
                    } catch (NumberFormatException n) {

                    }
                    confirmButton.setVisibility(View.VISIBLE);
                } else if (item.getType() == NewFormItem.Type.BUTTON_REWORK) {

                } else if (item.getType() == NewFormItem.Type.TABLE) {

                    ItemInputView tableView;

                    // parsReallyValue "1" marks the table as already filled in, mode 1. Anything
                    // else gives mode 0, unfinished, which commit blocks when the table is
                    // required.
                    if ("1".equalsIgnoreCase(item.getParsReallyValue())) {
                        tableView = FormViewFactory.createItemInputView(this, item.getParsName(), (String) item.getParsConfigValue(), 1, defaultId);
                        tableView.setFinishInput(true);
                    } else {
                        tableView = FormViewFactory.createItemInputView(this, item.getParsName(), (String) item.getParsConfigValue(), 0, defaultId);
                        tableView.setFinishInput(false);
                    }

                    itemInputViews.add(tableView);
                    item.setView(tableView);
                } else if (item.getType() == NewFormItem.Type.NULL) {

                } else if (item.getType() == NewFormItem.Type.DATE) {

                    // Date picker mode follows the format: 2 for date with time, 3 for year-month,
                    // 1 for plain date. Any other format creates no view.
                    if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                        item.setView(FormViewFactory.createTimeSelectView(this, item.getParsName(), item.getTips(), 2));
                    }
                    if ("yyyy-MM".equals(item.getParsFormat())) {
                        item.setView(FormViewFactory.createTimeSelectView(this, item.getParsName(), item.getTips(), 3));
                    }
                    if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                        item.setView(FormViewFactory.createTimeSelectView(this, item.getParsName(), item.getTips(), 1));
                    }
                } else if (item.getType() == NewFormItem.Type.INPUT_DATE || item.getType() == NewFormItem.Type.OUTPUT_DATE) {
                    // Single dates given as input or output always use the plain-date mode and
                    // start from the stored text.
                    String defaultTime = (String) item.getParsConfigValue();
                    TimeSelectView timeSelectView = FormViewFactory.createTimeSelectView(this, item.getParsName(), defaultTime, 1);
                    timeSelectView.setEmpty(empty);
                    item.setView(timeSelectView);
                } else if (item.getType() == NewFormItem.Type.LOCATION) {
                    // An editable location starts from the current GPS address and stays
                    // registered for updates. A read-only one shows the stored address.
                    if (item.isNeedInput()) {
                        LocationButton current = FormViewFactory.createLocationButton(this, UserInfo.getInstance().getGpsData().address, item.isNeedInput());
                        item.setView(current);
                        locationViews.add(current);
                    } else {
                        item.setView(FormViewFactory.createLocationButton(this, (String) item.getParsConfigValue(), false));
                    }
                } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                    // An editable text area starts empty even when a value is stored. The keyboard
                    // type comes from the verify rule when there is one.
                    if (item.isNeedInput()) {
                        ItemTextAreaView t = FormViewFactory.createTextAreaView(this, "",
                                item.getParsName(), item.getTips(), true);
                        VerifyRule verifyRule = item.getParsValueVerifyRule();
                        if (verifyRule != null)
                            t.setKeyboard(verifyRule.getKeyboard());
                        item.setView(t);
                    } else {
                        item.setView(FormViewFactory.createTextAreaView(this, (String) item.getParsConfigValue(),
                                item.getParsName(), item.getTips(), false));
                    }
                } else if (item.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                    item.setView(FormViewFactory.createTextAreaView(this, (String) item.getParsConfigValue(),
                            item.getParsName(), item.getTips(), false));
                } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                    item.setView(FormViewFactory.createTitleItemView(this, item.getParsName(), item.getTips()));
                } else if (item.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                    item.setView(FormViewFactory.createTitleItemView(this, item.getParsName(), item.getTips()));
                } else if (item.getType() == NewFormItem.Type.TITLE) {
                    item.setView(FormViewFactory.createTitleItemViewOptionalTips(this, item.getParsName(), item.getTips()));
                } else if (item.getType() == NewFormItem.Type.QRCODE) {
                    item.setView(FormViewFactory.createQrCodeView(this, (String) item.getParsConfigValue()));
                } else if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT || item.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                    // A range is read from the stored value serialized by Gson. With no comma in
                    // it, both ends stay empty.
                    Object time = item.getParsConfigValue();
                    String timeStr = new Gson().toJson(time);
                    if (TextUtils.isEmpty(timeStr) || !timeStr.contains(",")) {
                        item.setView(FormViewFactory.createTimeRangeView(this, "", "", item.isNeedInput()));
                        continue;
                    }
                    // The first two comma-separated parts become the start and end of the range.
                    String startTime = timeStr.split(",")[0];
                    String endTime = timeStr.split(",")[1];
                    item.setView(FormViewFactory.createTimeRangeView(this, startTime, endTime, item.isNeedInput()));
                }
            }
            // Views are added only after all have been built, in itemList order. Items without a
            // view are skipped.
            for (NewFormItem item : itemList) {
                View view = item.getView();
                if (view != null) {
                    contentLayout.addView(view);
                }
            }

        } else if (httpUtils.getAction() == 1892) {

            // Reply to action 1892. The decoded code is written into the text input of the item
            // keyed "JCSQ0104".
            DeviceCodeBean deviceCodeBean = JsonFormat.decodeData(result.getData(), DeviceCodeBean.class);

            if (deviceCodeBean != null) {
                for (int i = 0; i < itemList.size(); i++) {
                    NewFormItem item = itemList.get(i);
                    if ("JCSQ0104".equals(item.getParsKey())) {
                        ((EditInputView) item.getView()).setText(deviceCodeBean.getCode());
                    }
                }
            }

        } else {

            // Reply to a linked query started by requestItem. In the select view of the item keyed
            // targetKey, the option whose id equals the returned id is selected. If no option
            // matches, the selection stays as it was.
            SubPartBean bean = JsonFormat.decodeData(result.getData(), SubPartBean.class);
            if (bean != null) {
                for (int i = 0; i < itemList.size(); i++) {
                    NewFormItem item = itemList.get(i);
                    if (targetKey.equals(item.getParsKey())) {
                        try {
                            SelectView selectView = item.getView();
                            List<RadioListBean> list = selectView.getList();
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId() == bean.getId()) {
                                    selectView.setSelectId(bean.getId());
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
            // Re-enables the confirm button once the linked reply has been handled.
            confirmButton.setEnabled(true);
        }

    }

    /**
     * Re-enables the button and hides the loading dialog before the base class handles the
     * failure. The server message is then shown.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        confirmButton.setEnabled(true);
        dismissLoading();
        super.onDataFailure(httpUtils, result);
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Hides the loading dialog when a request ends, whatever the outcome.
     */
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Checks every view in display order and collects the values to submit. The first failed check
     * returns without sending. Most failed checks show a toast, though some required selects and
     * an empty photo URL list return silently. After that, child values are nested under their
     * JSON-array parents, and an unknown location asks for confirmation before submitData.
     */
    private void commit() {
        // An empty or missing item list means the form never loaded, so submitting is refused.
        if (itemList == null || itemList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.task_abnormal_cannot_commit));
            return;
        }
        final List<FormSubmitItem> list = new ArrayList<>();
        list.clear();


        boolean locationCheck = true;

        for (NewFormItem item : itemList) {

            // Items without a key are left out completely, hidden inputs included.
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) continue;

            // Hidden inputs have no view. Their stored value, or failing that their default, is
            // submitted with a trailing ".0" removed, for example "12.0" becomes "12". A value
            // that is not a String fails the cast, and the catch adds it unchanged.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if (item.getParsConfigValue() != null) {
                    try {
                        String type = (String) item.getParsConfigValue();
                        if (type.endsWith(".0")) {
                            type = type.substring(0, type.lastIndexOf(".0"));
                        }
                        list.add(new FormSubmitItem(item.getParsKey(), type, item.getField(), item.getParsType(), item.getParentParsKey()));
                    } catch (Exception e) {
                        list.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));

                    }
                } else if (item.getParsDefault() != null) {
                    // The default is used only when there is no stored value at all.
                    String defal = item.getParsDefault();
                    if (defal.endsWith(".0")) {
                        defal = defal.substring(0, defal.lastIndexOf(".0"));
                    }
                    list.add(new FormSubmitItem(item.getParsKey(), defal, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }

            //针对不同模板，做不同数据处理
            View view = item.getView();
            if (view == null) continue;//ui未创建的控件需要跳过

            // A time range is required only when the item needs input and its rule does not allow
            // it to be empty.
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {

                TimeRangeView timeRangeView = (TimeRangeView) view;

                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                if (!empty && TextUtils.isEmpty(timeRangeView.getEffectTime()) && item.isNeedInput()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_and_end_time));
                    return;
                }
                list.add(new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                // Title inputs submit their default value, not anything typed.
                list.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                // A two-level picker must have a choice. Its key must hold exactly two
                // comma-separated keys, such as "a,b", or a configuration error is shown. The
                // prompt replaces each comma in the name with the localized "and".
                TwoGradePickerView radioGroupView = (TwoGradePickerView) view;
                if (TextUtils.isEmpty(radioGroupView.getChoosedIDs())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName().replace(",", ToolUtils.getStringRes(getBaseContext(), R.string.and)));
                    return;
                }
                if (item.getParsKey().split(",").length == 2) {
                    list.add(new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {

            } else if (item.getType() == NewFormItem.Type.INPUT) {
                //            输入信息处理
                String regular = "";
                String tips = "";
                // Text inputs are checked only while visible. A hidden input is submitted as it
                // is, even when empty.
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                    tips = rule.getMsg();
                    regular = rule.getRule();
                }

                EditInputView itemInputView = (EditInputView) view;

                if ("".equalsIgnoreCase(itemInputView.getText()) && !empty && itemInputView.getVisibility() == View.VISIBLE) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + item.getParsName());
                    return;
                }
                // Pattern.matches requires the whole text to match the rule. A partial match fails
                // and shows the rule's message.
                if (!TextUtils.isEmpty(regular) && !Pattern.matches(regular, itemInputView.getText()) && !empty && itemInputView.getVisibility() == View.VISIBLE) {
                    ToastHelper.showToast(tips);
                    return;
                }
                list.add(new FormSubmitItem(item.getParsKey(), itemInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.FILE) {

            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
//                拍照
                int min = 1;
                // The same 1 to 9 limits as when the view was built, so the count check agrees
                // with the picker's settings.
                int max = 9;
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    min = rule.getMin();
                    max = rule.getMax();
                }

                // A required picker needs at least min photos. A null URL string stops the commit
                // without a toast.
                if (item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;
                    if (photoPickerView.getCnt() < min) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_commit_number_photo, min));
                        return;
                    }

                    if (photoPickerView.getUrls() == null) {
                        return;
                    }
                    list.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    // Read-only photo items may hold either view type, or none. Nothing is added
                    // when the stored value was empty, since no view was built.
                    if (view instanceof PhotosShowView) {
                        PhotosShowView selectView = (PhotosShowView) view;
                        list.add(new FormSubmitItem(item.getParsKey(), selectView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else if (view instanceof PhotoPickerView) {
                        PhotoPickerView picker = (PhotoPickerView) view;
                        list.add(new FormSubmitItem(item.getParsKey(), picker.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                SwitchItemView select = (SwitchItemView) view;
                list.add(new FormSubmitItem(item.getParsKey(), select.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SWITCHREMARK_INPUT) {
                // The switch and remark go back in the same JSON shape that was read when the view
                // was built.
                SwitchRemarkView switchRemarkView = (SwitchRemarkView) view;
                JSONObject json = ToolUtils.newJsonObject();
                ToolUtils.putJsonInt(json, "switch", switchRemarkView.getChoosedId());
                ToolUtils.putJsonString(json, "remark", switchRemarkView.getRemark());
                list.add(new FormSubmitItem(item.getParsKey(), json.toString(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
//                下拉框
                SelectView selectView = (SelectView) view;

                // A selected id of 0 means no choice. A required select with no choice stops the
                // commit without a toast.
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                if (!empty && selectView.getSelectId() == 0) {
                    return;
                }
                list.add(new FormSubmitItem(item.getParsKey(), selectView.getSelectId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
//                下拉框
                DictionarySelectView selectView = (DictionarySelectView) view;

                // A required dictionary select with an empty value also stops the commit without a
                // toast.
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                if (!empty && TextUtils.isEmpty(selectView.getSelectValue())) {
                    return;
                }
                list.add(new FormSubmitItem(item.getParsKey(), selectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
//                人员选择下拉框
                StringSelectView selectView = (StringSelectView) view;

                // The chosen display name is turned back into its id by matching names without
                // regard to case, and the first match wins. For example, choosing "Li" from
                // [{id:7,name:"li"}] submits 7. With no match, selectId stays -1.
                Object px = item.getDataSourceJson();
                String personStr = new Gson().toJson(px);
                JSONArray jsonArray = ToolUtils.parseJsonArray(personStr);

                int selectId;

                int temp = -1;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = ToolUtils.getJsonObject(jsonArray, i);
                    int currentId = ToolUtils.getJsonInt(json, "id");
                    String userName = ToolUtils.getJsonString(json, "name");

                    if (userName == null) continue;

                    if (userName.equalsIgnoreCase(selectView.getSelectValue())) {
                        temp = currentId;
                        break;
                    }
                }
                selectId = temp;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                if (!empty && selectId == -1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                list.add(new FormSubmitItem(item.getParsKey(), selectId, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {

            } else if (item.getType() == NewFormItem.Type.TABLE) {
                //            步骤表
                ItemInputView itemInputView = (ItemInputView) view;

                // A required table must be marked finished. Tables add nothing to the submitted
                // list.
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                if (itemInputView.isNeedInput() && !empty) {
                    if (itemInputView.isFinished()) {
                        //            用户设置已经提交
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(
                                getBaseContext(), R.string.please_finish_param_write, item.getParsName()));
                        return;
                    }
                }
            } else if (item.getType() == NewFormItem.Type.NULL) {

            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                SwitchItemView select = (SwitchItemView) view;
                list.add(new FormSubmitItem(item.getParsKey(), select.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                // Radio groups submit their chosen value, not an index.
                RadioGroupView select = (RadioGroupView) view;
                list.add(new FormSubmitItem(item.getParsKey(), select.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {
                RadioGroupPostView select = (RadioGroupPostView) view;
                list.add(new FormSubmitItem(item.getParsKey(), select.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                // A signature is required unless its rule allows it to be empty.
                ItemSignInputView itemSignInputView = (ItemSignInputView) view;

                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                if (!empty && TextUtils.isEmpty(itemSignInputView.getSignStr())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
                    return;
                }

                list.add(new FormSubmitItem(item.getParsKey(), itemSignInputView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                // A null list and an empty list are checked separately, each with the same prompt.
                // The chosen users are submitted as a JSON string.
                ItemCCpersonInputView itemSignInputView = item.getView();

                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }

                if (!empty && itemSignInputView.getList() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }

                if (!empty && itemSignInputView.getList().isEmpty()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }

                String json = JsonFormat.list2String(itemSignInputView.getList());
                list.add(new FormSubmitItem(item.getParsKey(), json, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATE || item.getType() == NewFormItem.Type.INPUT_DATE) {
                // Date pickers of both kinds submit their displayed text. It is required unless
                // the rule allows it to be empty.
                TimeSelectView pickerView = (TimeSelectView) view;

                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }

                if (!empty && TextUtils.isEmpty(pickerView.getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_choice) + item.getParsName());
                    return;
                }
                list.add(new FormSubmitItem(item.getParsKey(), pickerView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                // An unknown location does not block the commit. It clears locationCheck, so the
                // user is asked before sending.
                LocationButton locationButton = (LocationButton) view;
                String addressLocation = locationButton.getText();
                if (locationButton.getText() != null && locationButton.getText().trim().contains(ToolUtils.getStringRes(getBaseContext(),R.string.un_know_location))) {
                    locationCheck = false;
                }
                list.add(new FormSubmitItem(item.getParsKey(), addressLocation, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
//                多行输入框
                ItemTextAreaView areaView = (ItemTextAreaView) view;
                // An empty text area passes only when a rule exists and allows empty. Without a
                // rule it is treated as required.
                String areaString = areaView.getText();
                if (areaString == null || "".equalsIgnoreCase(areaString)) {
                    VerifyRule rule = item.getParsValueVerifyRule();
                    if (rule != null && rule.isEmpty()) {
                        areaString = "";
                    } else {
                        ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(),R.string.cannot_null));
                        return;
                    }
                }
                // More than 200 characters after trimming is rejected, for example 201. The
                // untrimmed text is what gets submitted.
                if (areaString.trim().length() > 200) {
                    ToastHelper.showToast(item.getParsName() + ToolUtils.getStringFormatted(getBaseContext(),R.string.text_too_many_at_post_param_character, 200));
                    return;
                }


                list.add(new FormSubmitItem(item.getParsKey(), areaString, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else {
                //其他类型

            }
        }

        // Values without a parent key go straight to temp. The others are collected per parent key
        // in map, in the order they were added.
        List<FormSubmitItem> temp = new ArrayList<>();
        Map<String, Object> map = new HashMap<>(10);


        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getParentParsKey())) {
                temp.add(list.get(i));
            } else {
                if (map.get(list.get(i).getParentParsKey()) != null) {
                    List<FormSubmitItem> mid = (List<FormSubmitItem>) map.get(list.get(i).getParentParsKey());
                    mid.add(list.get(i));
                } else {
                    List<FormSubmitItem> mid = new ArrayList<>();
                    mid.add(list.get(i));
                    map.put(list.get(i).getParentParsKey(), mid);
                }
            }
        }

        // Each required JSONARRAY_INPUT parent adds one entry holding its children's list, for
        // example key "P" with [child1, child2]. Children whose parent is not a required input
        // group are not submitted.
        for (int i = 0; i < formItems.size(); i++) {
            NewFormItem item = formItems.get(i);
            if (item.getType() == NewFormItem.Type.JSONARRAY_INPUT && item.isNeedInput()) {
                if (map.get(item.getParsKey()) != null) {
                    temp.add(new FormSubmitItem(item.getParsKey(), map.get(item.getParsKey()), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
        }
        // temp is turned into the JSON array that submitData sends, and it is logged first.
        submitJson = ToolUtils.toJsonArray(temp);
        ToolUtils.logError(submitJson.toString());
        // Cancelling only closes the dialog, and the form stays as it is for another try.
        if (!locationCheck) {
            ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_location_error_whether_commit),
                    ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setConfirmCallback(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    submitData();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            submitData();
        }
    }

    /**
     * 提交保存数据
     */
    private void submitData() {
        // Sends only when a submit code was set and commit built the JSON. The body is {"data":
        // [...]}.
        if (submitRequestCode != 0 && submitJson != null) {
            JSONObject json = ToolUtils.newJsonObject();
            ToolUtils.putJsonArray(json, "data", submitJson);
            try {
                sendRequest(submitRequestCode, json);
            } catch (NumberFormatException e) {

            }

        }
    }

    /**
     * Uploads newly picked photos one after another behind a loading dialog that cannot be
     * cancelled. Each photo is compressed first, and the upload order follows the picked list.
     */
    private void uploadPhotos(PhotoPickerView picker, List<LocalMedia> localMeidas) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        List<File> files = new ArrayList<>();
        for (LocalMedia media : localMeidas) {
            String path = ToolUtils.compressLocalMedia(media);
            files.add(new File(path));
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(files);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> datas) {
                // Returned URLs are appended to the picker's existing comma-separated list. For
                // example, existing "a" with results b and c gives "a,b,c". If the existing list
                // is empty, the first result starts the list without a comma.
                String temp = picker.getUrls();
                for (int i = 0; i < datas.size(); i++) {
                    UploadFileResult p = datas.get(i);
                    if (i == 0) {
                        if (TextUtils.isEmpty(temp)) {
                            temp = p.getLocalUrl();
                        } else {
                            temp += "," + p.getLocalUrl();
                        }
                    } else {
                        temp += "," + p.getLocalUrl();
                    }
                }
                picker.setUrls(temp);
                // The dialog is dismissed on the UI thread because the uploader reports through
                // its own callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
        // On failure, the local media already added to the picker stays, and only the dialog and a
        // toast respond.
        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
                    }
                });

            }
        });
        uploader.startUpload();
    }


    /**
     * Only successful results are handled. Each registry is searched for the view whose request
     * code matches, so a code reaches only the view that started that screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Picked photos are shown in the picker before their upload begins.
            for (PhotoPickerView picker : photoPickerViews) {
                if (picker.getRequestCode() == requestCode) {
                    List<LocalMedia> mediaList = PictureSelector.obtainResult(data);
                    picker.addLocalMedia(mediaList);
                    uploadPhotos(picker, mediaList);
                }
            }

            // A signature is replaced only when both the signature data and its network copy came
            // back.
            for (ItemSignInputView sign : signViews) {
                if (sign.getCode() == requestCode && data != null) {
                    String signStr = data.getStringExtra("sign");
                    String signNet = data.getStringExtra("signNet");
                    if (!TextUtils.isEmpty(signStr) && !TextUtils.isEmpty(signNet)) {
                        sign.setSvgSign(signStr);
                        sign.setSvgSignNet(signNet);
                    }
                }
            }
            // The returned user list replaces the view's current list. A missing list leaves it
            // unchanged.
            for (ItemCCpersonInputView sign : ccPersonViews) {
                if (sign.getREQUESTCODE() == requestCode && data != null) {
                    List<CCpersonDeptBean.UserInfoListBean> cCpersonDeptBeanList = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                    if (cCpersonDeptBeanList != null) {
                        sign.setListCCP(cCpersonDeptBeanList);
                    }
                }
            }
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    /**
     * Handles the confirm button. A quick repeat press is refused with a toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (AppConfig.isRapidClick(confirmButton)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_not_apply_repeat));
                return;
            }

            // The dialog is built every time but shown only when needConfirm is true. Otherwise
            // commit runs at once.
            ConfirmDisDialog dialog = new ConfirmDisDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.commit_ensure),
                    ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setDialogButtonListener(new ConfirmDisDialog.DialogButtonListener() {
                @Override
                public void onConfirm() {
                    commit();
                }

                @Override
                public void onCancel() {

                }
            });
            if (needConfirm) {
                dialog.show();
            } else {
                commit();
            }


        }
    }


    /**
     * Returns the selected id of the RADIO_LIST item with the given key. It returns 0 when the
     * list is empty, the key is absent or the view was never built.
     */
    @Override
    public int findIndex(String targetKey) {
        if (itemList ==null||itemList.isEmpty()) return 0;
        for (int i=0; i<itemList.size();i++) {
            if (itemList.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT
                    || itemList.get(i).getType() == NewFormItem.Type.RADIO_LIST) {
                NewFormItem item = itemList.get(i);
                if (item.getParsKey().equals(targetKey)) {
                    SelectView selectView = itemList.get(i).getView();
                    if (selectView != null) return selectView.getSelectId();
                }
            }
        }
        return 0;
    }

    /**
     * Set at the start of each selection. Each branch that takes action clears it.
     */
    private boolean waiting = false;

    /**
     * Passes the selection to every observer first, then acts on the key. "select:4" sends its id
     * as a mechanical type, "select:5" toggles dependent views, and any other key starts a linked
     * query for the first item that names a target key.
     */
    @Override
    public void onSelected(ObservableBean observableBean) {
        waiting = true;

        if (observers == null || observers.isEmpty()) {
            return;
        }
        for (Observer observer : observers) {
            observer.update(null, observableBean);//通知监听此选择的其它view
        }
        // The request code comes from the top-level item with key "select:4", taken from formItems
        // rather than itemList.
        if ("select:4".equals(observableBean.getParsKey()) && waiting) {
            waiting = false;
            for (int i = 0; i < formItems.size(); i++) {
                NewFormItem item = formItems.get(i);
                if ("select:4".equals(item.getParsKey())) {
                    submitMechanicalType(item.getRequestCode(), observableBean.getId());
                    return;
                }
            }
        } else if ("select:5".equals(observableBean.getParsKey()) && waiting) {
            // Items whose parsVisible equals "select:5" are shown or hidden to match that select.
            waiting = false;
            updateVisibility("select:5");//切换显示
        } else {
//            查询联动
            for (int i = 0; i < formItems.size(); i++) {
                // The first item with a target key whose own key matches the selection wins.
                // targetKey tells onDataSuccess which select receives the reply.
                NewFormItem item = formItems.get(i);
                if (!TextUtils.isEmpty(item.getTargetKey())) {
                    if (observableBean.getParsKey().equals(item.getParsKey())) {
                        waiting = false;
                        targetKey = item.getTargetKey();
                        requestItem(item, observableBean.getId());//调用查询
                        return;
                    }
                }
            }
        }
    }

    /**
     * Key of the item whose select view receives the reply to the latest linked query. It is
     * written in onSelected before requestItem sends.
     */
    private String targetKey = "";

    /**
     * Sends the chosen id under the item's field name, for example {"deptId": 4} when the field is
     * "deptId". A non-numeric request code means nothing is sent.
     */
    private void requestItem(NewFormItem item, int currentId) {
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(json, item.getField(), currentId);
        try {
            sendRequest(Integer.valueOf(item.getRequestCode()), json);
        } catch (NumberFormatException e) {

        }
    }

    /**
     * For each item keyed key, reads its select's visibility flag and shows or hides every item
     * whose parsVisible names that key. Those items must have views, since each view is used
     * directly.
     */
    private void updateVisibility(String key) {
        for (int i = 0; i < itemList.size(); i++) {
            if (key.equals(itemList.get(i).getParsKey())) {
                SelectView selectView = itemList.get(i).getView();
                boolean currentVisible = selectView.isVisibleItem();
                for (int j = 0; j < itemList.size(); j++) {
                    if (key.equals(itemList.get(j).getParsVisible())) {
                        View view = itemList.get(j).getView();
                        if (currentVisible) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * An id of 0 means nothing is selected, so no request is sent. Otherwise the id goes out as
     * mechanicalTypeId.
     */
    private void submitMechanicalType(String requestCode, int typeId) {
        if (typeId == 0) return;
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(json, "mechanicalTypeId", typeId);
        try {
            sendRequest(Integer.valueOf(requestCode), json);
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Removes the GPS listener before the activity goes away, then empties the observer list.
     */
    @Override
    protected void onDestroy() {
        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        super.onDestroy();
        observers.clear();
    }

    /**
     * Submits the form straight from a post-radio click, without the confirmation dialog. The
     * task's request code is set to the submit code first. Because onDataSuccess checks the submit
     * code before the detail code, the reply is still handled as a submit result.
     */
    @Override
    public void onPost(NewFormItem item, String choosedValue) {
        task.setRequestCode("" + submitRequestCode);
        commit();
    }
}

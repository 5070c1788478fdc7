/*
 * Loads a dynamic inspection form for one process, shows one view per field, then checks and
 * submits the values the user enters. onCheckAll posts the process number and template type, and
 * onDataSuccess turns the returned item list into views through FormViewFactory. The views are
 * kept on each item in mDatas2, together with the request code taken from the button item.
 * onUncheckAll later reads those same views back into FormSubmitItems, groups child items under
 * their array parent, and postFormData sends them under that request code. Photo and signature
 * views get results through onActivityResult by request code, and location buttons get updates
 * from a GPS listener that is registered in initEvent and removed in onDestroy.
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
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.CommonTopRightTextBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.ConfirmDisDialog;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.flow.DictionarySelectView;
import com.selrelin.jiading.widget.view.flow.EditInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;
import com.selrelin.jiading.widget.view.flow.PhotoPickerView;
import com.selrelin.jiading.widget.view.flow.RadioGroupPostView;
import com.selrelin.jiading.widget.view.flow.RadioGroupView;
import com.selrelin.jiading.widget.view.flow.SelectView;
import com.selrelin.jiading.widget.view.flow.StringSelectView;
import com.selrelin.jiading.widget.view.flow.SwitchRemarkView;
import com.selrelin.jiading.widget.view.flow.SwitchItemView;
import com.selrelin.jiading.widget.view.flow.TimeSelectView;
import com.selrelin.jiading.widget.view.flow.TimeRangeView;
import com.selrelin.jiading.widget.view.flow.TwoGradePickerView;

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
 * Acts as the lookup, post-click and select-change callback for the form views it creates:
 * findIndex answers SelectView lookups, onPost submits from a post-radio group, and onSelected
 * forwards selections to the registered observers.
 */
public class FlowDeviceDetailActivity extends BaseActivity implements View.OnClickListener, IndexLookup, RadioGroupPostView.PostClickListener, SelectView.ChangeSelectListener {

    private CommonTopRightTextBar mTbtTitleAllAction;
    private NestedScrollView mNsView;
    private LinearLayout mLlContent;
    private AppCompatButton mBtnConfirm;
    /**
     * Starts true so the confirm button asks for confirmation first; a BUTTON_SUBMIT item in the
     * loaded form sets it to false, and then onClick submits straight away without the dialog.
     */
    private boolean isContinue = true;
    /**
     * Read from the intent key "odd", but sent as "processOdd" both in the load request and in the
     * extras for FlowChartActivity.
     */
    private String processOdd;
    /**
     * Kept as a string: the load request sends it as is and also as an int "type" when it is
     * non-empty, and the value "2" hides post-radio groups that have no saved value.
     */
    private String templateType;
    /**
     * Editable photo pickers; onActivityResult finds the picker whose request code matches a
     * result and uploads the chosen photos for it.
     */
    private List<PhotoPickerView> mInputImages;
    /**
     * Editable signature inputs, matched to activity results by their code the same way the photo
     * pickers are.
     */
    private List<ItemSignInputView> mInputSigns;
    /**
     * The list exactly as decoded, with the JSONARRAY container items still in it; submit uses it
     * to wrap grouped children, and onSelected searches it for the "select:4" item.
     */
    private List<NewFormItem> mDatas;
    private List<ItemInputView> mInputTables;
    /**
     * Location buttons that show the live GPS address; updateLocationAddress rewrites those that
     * still show the unknown-location text.
     */
    private List<LocationButton> mInputLocations;
    /**
     * Replaced for each upload batch; the upload callbacks dismiss whichever dialog this field
     * holds at that moment.
     */
    private LoadingDialog loadingDialog;
    private int pos = 0;
    private long mStartTime = 0;
    private long mEndTime = 0;

    /**
     * Held in a field so that the same instance given to addGpsChangeListeners in initEvent can be
     * passed to removeGpsChangeListeners in onDestroy.
     */
    private UserInfo.OnGpsChangeListener gpsChangeListener;

    @Override
    public void initData(Bundle savedInstanceState) {
        processOdd = getIntent().getStringExtra("odd");
        templateType = getIntent().getStringExtra("templateType");
        mInputImages = new ArrayList<>();
        mInputSigns = new ArrayList<>();
        mInputTables = new ArrayList<>();
        mInputLocations = new ArrayList<>();
        // The lambda returns what updateLocationAddress returns, which is true on every path.
        gpsChangeListener = data -> {
            return FlowDeviceDetailActivity.this.updateLocationAddress(data);
        };
        // Stays null until onUncheckAll builds the payload, and postFormData does nothing while it
        // is null.
        mJSONArray = null;
        gson = new Gson();

    }

    /*
     * 更新地理位置信息
     */
    private boolean updateLocationAddress(GpsData data) {

        // Only buttons whose text contains the unknown-location string get the new address.
        // Buttons that already show an address keep their text, so a later GPS update does not
        // overwrite it.
        if (mInputLocations != null && mInputLocations.size() >= 1) {
            for (LocationButton locationBtn : mInputLocations) {
                if (locationBtn.getText().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                    locationBtn.setText(data.address);
                }
            }
        }
        return true;
    }

    @Override
    public void initView() {
        mTbtTitleAllAction = findViewById(R.id.common_top_bar);
        mNsView = findViewById(R.id.ns_view);
        mLlContent = findViewById(R.id.ll_content);
        mBtnConfirm = findViewById(R.id.btn_confirm);

    }

    @Override
    public void initEvent() {
        // The left button closes the screen, the right button does nothing, and the right text
        // opens the flow chart for this process.
        mTbtTitleAllAction.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View v) {
                FlowDeviceDetailActivity.this.finish();
            }

            @Override
            public void onRightButtonClick(View v) {

            }

            @Override
            public void onRightTextClick(View v) {
                onError2();
            }
        });
        mBtnConfirm.setOnClickListener(this);
        // Registered here and removed in onDestroy; if it were not removed, the singleton would
        // keep a reference to this finished activity.
        UserInfo.getInstance().addGpsChangeListeners(gpsChangeListener);

    }

    /**
     * Opens FlowChartActivity for the current process, passing an empty processCode.
     */
    private void onError2() {
        Intent intent = new Intent(this, FlowChartActivity.class);
        intent.putExtra("processOdd", processOdd);
        intent.putExtra("processCode", "");
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {

        // This title is only the starting one: a BUTTON_OK or BUTTON_SUBMIT item in the loaded
        // form replaces it with the button's name.
        mTbtTitleAllAction.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_detail));
        mTbtTitleAllAction.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
        // Starts the form load; the response is handled in onDataSuccess under the query's action
        // code.
        onCheckAll();

    }


    //加载任务详情
    private void onCheckAll() {
        // Builds the load body: processOdd and templateType as strings, plus "type" as an int only
        // when templateType is non-empty, so a missing template type sends no "type" key.
        JSONObject obj = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(obj, "processOdd", processOdd);
        ToolUtils.putJsonString(obj, "templateType", templateType);
        if (!TextUtils.isEmpty(templateType)) {
            ToolUtils.putJsonInt(obj, "type", Integer.valueOf(templateType));

        }
        sendRequest(URLManager.QueryMechanicalInspectionByProcessOdd, obj);
    }

    /**
     * Flat list of form items in display order: ordinary items as they are, and each JSONARRAY
     * container replaced by its child items. Each item carries the view built for it, and both
     * validation and submit walk this list.
     */
    private List<NewFormItem> mDatas2;//获取下的数据

    /**
     * Action code for the submit request, set from the button item or by onPost; while it is still
     * 0, postFormData sends nothing.
     */
    private int requestCode;

    /**
     * Handles every successful response and picks the path by the request's action code: a fixed
     * code that closes the screen, side lookups, and the load or submit response, which both reach
     * the form-building code.
     */
    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        dismissLoading();
        // A response under action 1858 is treated as a finished operation: it shows the success
        // toast and closes the screen before any other check.
        if (http.getAction() == 1858) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.do_succeed));
            finish();
            return;
        }
        // Any action that is neither the load query nor the current submit code is a side lookup;
        // it is handled here and returns, so the form is not rebuilt.
        if (http.getAction() != URLManager.QueryMechanicalInspectionByProcessOdd.action && http.getAction() != requestCode) {

            if (http.getAction() == requestCode) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.do_succeed));
                finish();
            } else if (http.getAction() == 1892) {
                //获取设备编号
                DeviceCodeBean deviceCodeBean = (DeviceCodeBean) JsonFormat.decodeData(result.getData(), DeviceCodeBean.class);
                // The decoded device code is written into every item whose parsKey is "JCSQ0104";
                // the view of that item is used as an EditInputView, so that key has to be
                // configured as an INPUT field.
                if (deviceCodeBean != null) {
                    for (int i = 0; i < mDatas2.size(); i++) {
                        NewFormItem item = mDatas2.get(i);
                        if ("JCSQ0104".equals(item.getParsKey())) {
                            EditInputView view = item.getView();
                            view.setText(deviceCodeBean.getCode());
                        }
                    }
                }

            }

            return;
        }
        // The load response and the submit response both arrive here. A payload that is empty,
        // "1", "{}" or "[]" counts as a finished action and closes the screen; any other payload
        // is decoded as a list of form items and the form is built again from it.
        if (!TextUtils.isEmpty(result.getData()) && !"1".equals(result.getData()) && !"{}".equals(result.getData()) && !"[]".equals(result.getData())) {
            mDatas = JsonFormat.decodeArrayData(result.getData(), NewFormItem.class);
            mDatas2 = new ArrayList<>();

            // If decoding fails, the method returns before clearing anything, so the views already
            // shown stay on screen.
            if (mDatas == null) {
                return;
            }
            for (int i = 0; i < mDatas.size(); i++) {
                // Flattening step: non-array items are copied as they are, while a JSONARRAY_INPUT
                // or JSONARRAY_OUTPUT item is expanded into the child templates from its
                // workflowTemplateArgs.
                if (mDatas.get(i).getType() != NewFormItem.Type.JSONARRAY_INPUT && mDatas.get(i).getType() != NewFormItem.Type.JSONARRAY_OUTPUT) {
                    mDatas2.add(mDatas.get(i));
                } else {
                    // The template list is turned into JSON with Gson and decoded again, which
                    // converts whatever object type Gson produced into NewFormItem instances.
                    Object ojb = mDatas.get(i).getWorkflowTemplateArgs();
                    List<NewFormItem> list = JsonFormat.decodeArrayData(gson.toJson(ojb), NewFormItem.class);
                    // Saved child values sit in the container's parsConfigValue as an array of
                    // items; when it is null, "[]" is used so that no values are merged.
                    Object log = mDatas.get(i).getParsConfigValue();
                    String parsValue = "[]";
                    if (log != null) parsValue = gson.toJson(log);
                    if (!TextUtils.isEmpty(parsValue)) {
                        try {
                            // Saved values are copied onto templates by matching id; for example,
                            // a saved item with id 7 and value "abc" fills the template whose id
                            // is 7. Any exception during the merge is swallowed, and the templates
                            // keep their defaults.
                            List<NewFormItem> savedItems = JsonFormat.decodeArrayData(parsValue, NewFormItem.class);
                            for (int t = 0; t < savedItems.size(); t++) {
                                for (int s = 0; s < list.size(); s++) {
                                    if (list.get(s).getId() == savedItems.get(t).getId()) {
                                        list.get(s).setParsConfigValue(savedItems.get(t).getParsConfigValue());
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Every child takes the container's needInput flag and verify rule, replacing
                    // its own, so a read-only container makes all of its children read-only.
                    for (NewFormItem item : list) {
                        if (mDatas.get(i).isNeedInput()) {
                            item.setNeedInput(true);
                        } else {
                            item.setNeedInput(false);
                        }
                        item.setParsValueVerifyRule(mDatas.get(i).getParsValueVerifyRule());
                    }
                    mDatas2.addAll(list);
                }
            }

            // Views from an earlier load are removed from the photo, signature and observer
            // registries before the new views are created.
            mInputImages.clear();
            mInputSigns.clear();
            mObservableSet.clear();
            // Request codes for signature inputs and photo pickers start at 4096 and go up by one
            // per view, so each activity result reaches exactly one view; for example, the first
            // SIGN_INPUT gets 4096 and a picker after it gets 4097.
            int ids = 1024 * 4;
            for (NewFormItem rtm : mDatas2) {
                // The flag is true only when a verify rule exists and allows an empty value; an
                // item without a rule counts as required for the empty checks that use this flag.
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                boolean empty = false;
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                }
                if (rtm.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || rtm.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                    // One picker is built for both input and output two-level lists; the last
                    // argument, isNeedInput, decides whether it can be edited.
                    rtm.setView(FormViewFactory.createTwoGradePickerView(this, rtm.getParsName(), rtm.getDataSourceJson(), (String) rtm.getParsConfigValue(), rtm.isNeedInput()));

                } else if (rtm.getType() == NewFormItem.Type.INPUT) {//文本类型输入

                    EditInputView view = FormViewFactory.createEditInputView(this, rtm.getParsName(), rtm.getParsKey(), (String) rtm.getParsConfigValue(), rtm.getTips(),
                            rtm.isNeedInput());
                    // A field that has parsVisible set and no saved value starts hidden;
                    // refreshVisibility can show it later when the select it depends on changes.
                    if (!TextUtils.isEmpty(rtm.getParsVisible())) {
                        if (TextUtils.isEmpty((String) rtm.getParsConfigValue())) {
                            view.setVisibility(View.GONE);
                        }
                    }
                    // The keyboard type is applied only when the rule gives a non-zero value, but
                    // the maximum is always taken from the rule when one exists.
                    view.setEmpty(empty);
                    if (verifyRule != null) {
                        if (verifyRule.getKeyboard() != 0) {
                            view.setKeyBorad(verifyRule.getKeyboard());
                        }
                        view.setMax(verifyRule.getMax());
                    }
                    rtm.setView(view);
                    // Registered as an observer, so onSelected passes every selection change on to
                    // this input.
                    mObservableSet.add(view);


                } else if (rtm.getType() == NewFormItem.Type.OUTPUT) {//只读

                    // Read-only fields show the name of the option that matches the stored value,
                    // first by its value string and otherwise by its numeric id. For example, with
                    // stored "3" and an option whose id is 3 and name "Crane", the field shows
                    // "Crane". The loop does not stop, so the last match wins, and a stored value
                    // that matches nothing is shown as it is.
                    Object o = rtm.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(o), RadioListBean.class);
                    String s = (String) rtm.getParsConfigValue();
                    if (list != null && !list.isEmpty()) {
                        String showName = s;
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                if (s != null && s.equals(list.get(i).getValue())) {

                                    showName = list.get(i).getName();
                                } else if (s != null && list.get(i).getId() == Integer.valueOf(s)) {
                                    showName = list.get(i).getName();
                                }
                            } catch (NumberFormatException e) {

                            }

                        }
                        s = showName;
                    }


                    // An empty result is replaced by the "nothing" text, so the field is never
                    // blank.
                    if (TextUtils.isEmpty(s)) {
                        s = ToolUtils.getStringRes(getBaseContext(), R.string.nothing);
                    }
                    rtm.setView(FormViewFactory.createTextOutShowView(this, rtm.getParsName(), s));

                } else if (rtm.getType() == NewFormItem.Type.FILE) {

                } else if (rtm.getType() == NewFormItem.Type.SIGN_INPUT) {
//                    签字
                    String signUrl = (String) rtm.getParsConfigValue();
                    // A missing signature URL becomes "", so setSvgSignNet always gets a string.
                    if (signUrl == null) {
                        signUrl = "";
                    }
                    // The signature view gets the next request code and is registered in
                    // mInputSigns, so the signing screen's result comes back to it in
                    // onActivityResult.
                    final ItemSignInputView itemInputSignView = FormViewFactory.createSignInputView(this, rtm.getParsName(), "", ids);
                    rtm.setView(itemInputSignView);
                    itemInputSignView.setSvgSignNet(signUrl);
                    mInputSigns.add(itemInputSignView);
                    ids = ids + 1;
                } else if (rtm.getType() == NewFormItem.Type.SIGN_OUTPUT) {
                    //                    签字
                    String signUrl = (String) rtm.getParsConfigValue();
                    if (signUrl == null) {
                        signUrl = "";
                    }
                    // Read-only signatures use the current code but do not increase it and are not
                    // registered, so no activity result is routed to them.
                    final ItemSignInputView itemInputSignView = FormViewFactory.createSignInputView(this, rtm.getParsName(), "", ids);
                    rtm.setView(itemInputSignView);

                    itemInputSignView.setOutPut(true);
                    itemInputSignView.setSvgSignNet(signUrl);


                } else if (rtm.getType() == NewFormItem.Type.IMAGES_OUTPUT) {//照片

                    // Stored photos are a comma-separated URL list. When it is empty no view is
                    // created, and the item is then left out of both the layout and the submit.
                    String s = (String) rtm.getParsConfigValue();
                    if (s != null && !"".equalsIgnoreCase(s)) {
                        List<String> data = Arrays.asList(s.split(","));
                        rtm.setView(FormViewFactory.createPhotosShowView(this, rtm.getParsName(), data, rtm.getTips()));
                    }
                } else if (rtm.getType() == NewFormItem.Type.IMAGES_INPUT) {//照片
                    if (rtm.isNeedInput()) {

                        // Defaults of at least 1 and at most 9 photos apply only when there is no
                        // verify rule; when a rule exists, its min and max replace both defaults.
                        int min = 1;
                        int max = 9;
                        if (verifyRule != null) {
                            min = verifyRule.getMin();
                            max = verifyRule.getMax();
                        }

                        List<String> list = new ArrayList<>();
                        list.clear();
                        String s = (String) rtm.getParsConfigValue();
                        // Photos saved earlier are split on commas and shown in the picker from
                        // the start, so the saved URLs are kept unless the user changes them.
                        if (!TextUtils.isEmpty(s)) {
                            list.addAll(Arrays.asList(s.split(",")));
                        }
                        PhotoPickerView view = FormViewFactory.createPhotoPickerView(this, ids, rtm.getParsName(), min, max, rtm.getTips(), list);
                        mInputImages.add(view);
                        rtm.setView(view);
                        ids = ids + 1;

                    } else {

                        String s = (String) rtm.getParsConfigValue();
                        if (s != null && !"".equalsIgnoreCase(s)) {
                            List<String> data = Arrays.asList(s.split(","));
                            rtm.setView(FormViewFactory.createPhotosShowView(this, rtm.getParsName(), data, rtm.getTips()));
                        }
                    }
                } else if (rtm.getType() == NewFormItem.Type.SWITCH_INPUT) {//开关录入
                    Object ojb = rtm.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(ojb), RadioListBean.class);
                    // A switch item whose options do not decode makes the method return before any
                    // view is added to the layout, so the whole new form stays off screen.
                    if (list == null) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    if (list != null && !list.isEmpty()) {

                        // The checked id comes from parsDefault and is then replaced by the saved
                        // value when that parses as an int. For example, default "1" with saved
                        // "2" gives 2, and default "1" with saved "" stays 1; if neither parses,
                        // it is 0.
                        int checkId = 0;
                        try {
                            checkId = Integer.valueOf(rtm.getParsDefault());
                        } catch (NumberFormatException e) {

                        }
                        try {
                            checkId = Integer.valueOf((String) rtm.getParsConfigValue());
                        } catch (NumberFormatException e) {
                        }

                        rtm.setView(FormViewFactory.createSwitchItemView(this, rtm.getParsName(), checkId, list, rtm.isNeedInput()));


                    }

                } else if (rtm.getType() == NewFormItem.Type.SWITCHREMARK_INPUT || rtm.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {//开关录入
                    Object ojb = rtm.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(ojb), RadioListBean.class);
                    if (list == null) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    if (list != null && !list.isEmpty()) {

                        int checkId = 0;
                        String remark = "";
                        // The value is JSON of the form {"switch": id, "remark": text}. The saved
                        // value is used before the default, and a parse failure leaves 0 and an
                        // empty remark, or keeps the switch id when only the remark key is
                        // missing.
                        String log = (String) rtm.getParsConfigValue();
                        if (!TextUtils.isEmpty(log)) {
                            try {
                                JSONObject json = new JSONObject(log);
                                checkId = json.getInt("switch");
                                remark = json.getString("remark");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (!TextUtils.isEmpty(rtm.getParsDefault())) {
                            try {
                                JSONObject json = new JSONObject(rtm.getParsDefault());
                                checkId = json.getInt("switch");
                                remark = json.getString("remark");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The output type is always read-only, whatever its needInput flag says.
                        if (rtm.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {
                            rtm.setView(FormViewFactory.createSwitchRemarkView(this, rtm.getParsName(), checkId, list, remark, false));
                        } else {
                            rtm.setView(FormViewFactory.createSwitchRemarkView(this, rtm.getParsName(), checkId, list, remark, rtm.isNeedInput()));
                        }


                    }

                } else if (rtm.getType() == NewFormItem.Type.SWITCH_OUTPUT) {//只读开关输出
                    // Built the same way as SWITCH_INPUT, except that options which fail to decode
                    // only skip this item instead of stopping the build.
                    Object ojb = rtm.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(ojb), RadioListBean.class);

                    if (list != null && !list.isEmpty()) {

                        int checkId = 0;
                        try {
                            checkId = Integer.valueOf(rtm.getParsDefault());
                        } catch (NumberFormatException e) {

                        }
                        try {
                            checkId = Integer.valueOf((String) rtm.getParsConfigValue());
                        } catch (NumberFormatException e) {

                        }


                        rtm.setView(FormViewFactory.createSwitchItemView(this, rtm.getParsName(), checkId, list, rtm.isNeedInput()));


                    }

                } else if (rtm.getType() == NewFormItem.Type.REVIEWLIST) {//审核列表
                    // Review entries come from the saved value and not from the data source; an
                    // empty or undecodable list gives no view.
                    Object o = rtm.getParsConfigValue();
                    List<ReviewListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(o), ReviewListBean.class);
                    if (list != null && !list.isEmpty()) {
                        rtm.setView(FormViewFactory.createReviewListView(this, rtm.getParsName(), list));
                    }
                } else if (rtm.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {

                    Object o = rtm.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(o), RadioListBean.class);

                    if (list != null && !list.isEmpty()) {

                        String defaultParsConfig = rtm.getParsDefault();
                        // -1 means no option is selected; the default and then the saved value
                        // replace it when they parse as ints, and the saved value wins when both
                        // parse.
                        int defId = -1;
                        try {
                            defId = Integer.valueOf(defaultParsConfig);
                        } catch (NumberFormatException e) {

                        }
                        String parsConfig = (String) rtm.getParsConfigValue();
                        try {
                            defId = Integer.valueOf(parsConfig);
                        } catch (NumberFormatException e) {

                        }
                        // The true argument makes the group selectable; the output variant below
                        // passes false.
                        RadioGroupView rad = FormViewFactory.createRadioGroupView(this, rtm, rtm.getParsName(), defId, list, true);
                        rad.setEmpty(empty);
                        rad.setNewFormItem(rtm);
                        rtm.setView(rad);

                    }

                } else if (rtm.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {
                    Object ojb = rtm.getDataSourceJson();

                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(ojb), RadioListBean.class);

                    if (list != null && !list.isEmpty()) {

                        String defaultParsConfig = rtm.getParsDefault();
                        int defId = -1;
                        try {
                            defId = Integer.valueOf(defaultParsConfig);
                        } catch (NumberFormatException e) {

                        }
                        String parsConfig = (String) rtm.getParsConfigValue();
                        try {
                            defId = Integer.valueOf(parsConfig);
                        } catch (NumberFormatException e) {

                        }

                        RadioGroupPostView rad = FormViewFactory.createRadioGroupPostView(this, rtm, rtm.getParsName(), defId, list, true);
                        // When template type is "2", a post-radio group with no saved value is
                        // hidden. The group is given this activity as its post listener, so a tap
                        // on it can trigger onPost.
                        if (TextUtils.isEmpty((String) rtm.getParsConfigValue()) && "2".equals(templateType)) {
                            rad.setVisibility(View.GONE);
                        } else {
                            rad.setVisibility(View.VISIBLE);
                        }
                        rad.setRadioGroupClickPost(this);
                        rad.setNewFormItem(rtm);
                        rtm.setView(rad);

                    }

                } else if (rtm.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {

                    Object o = rtm.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(o), RadioListBean.class);

                    if (list != null && !list.isEmpty()) {

                        String defaultParsConfig = rtm.getParsDefault();
                        int defId = -1;
                        try {
                            defId = Integer.valueOf(defaultParsConfig);
                        } catch (NumberFormatException e) {

                        }
                        String parsConfig = (String) rtm.getParsConfigValue();
                        try {
                            defId = Integer.valueOf(parsConfig);
                        } catch (NumberFormatException e) {

                        }

                        RadioGroupView rad = FormViewFactory.createRadioGroupView(this, rtm, rtm.getParsName(), defId, list, false);
                        rad.setNewFormItem(rtm);
                        rtm.setView(rad);

                    }

                } else if (rtm.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {


                    // The read-only list shows the stored value as it is and gets an empty option
                    // array, so nothing can be picked.
                    String s = (String) rtm.getParsConfigValue();

                    String temps[] = new String[]{};
                    rtm.setView(FormViewFactory.createStringSelectView(this, rtm.getParsName(), s, rtm.getTips(), temps, rtm.isNeedInput()));

                } else if (rtm.getType() == NewFormItem.Type.RADIO_LIST_INPUT || rtm.getType() == NewFormItem.Type.RADIO_LIST) {//数据录入

                    Object o = rtm.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(o), RadioListBean.class);
                    if (list != null && !list.isEmpty()) {
                        String s = "";

                        // The stored value is read as an option id, and the matching option's name
                        // becomes the shown selection; a value that does not parse or matches no
                        // option leaves the selection blank.
                        for (int i = 0; i < list.size(); i++) {
                            String parsonfog = (String) rtm.getParsConfigValue();
                            try {
                                if (list.get(i).getId() == Integer.valueOf(parsonfog).intValue()) {
                                    s = list.get(i).getName();
                                }
                            } catch (NumberFormatException e) {

                            }

                        }
                        // This activity is passed as the IndexLookup for findIndex and also set as
                        // the change listener, and the view is registered as an observer so it
                        // receives onSelected updates.
                        SelectView selectView = FormViewFactory.createSelectView(this, this, rtm.getParsParam(), rtm.getParsKey(), rtm.getParsName(), s, rtm.getTips(), list,
                                rtm.isNeedInput());
                        selectView.setChangeSelect(this);
                        selectView.setEmpty(empty);
                        mObservableSet.add(selectView);
                        rtm.setView(selectView);

                    }

                } else if (rtm.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || rtm.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {//数据录入
                    Object ojb = rtm.getDataSourceJson();
                    List<DictionaryListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(ojb), DictionaryListBean.class);
                    if (list != null && !list.isEmpty()) {
                        // The stored value goes to the dictionary view unconverted; matching it to
                        // an entry is left to the view.
                        String s = (String) rtm.getParsConfigValue();
                        DictionarySelectView selectView = FormViewFactory.createDictionarySelectView(this, this, rtm.getParsParam(), rtm.getParsKey(), rtm.getParsName(), s,
                                rtm.getTips(), list, rtm.isNeedInput());
                        selectView.setEmpty(empty);

                        rtm.setView(selectView);

                    }
                } else if (rtm.getType() == NewFormItem.Type.RADIO_PERSONLIST) {//数据录入
                    Object ojb = rtm.getDataSourceJson();
                    JSONArray array = ToolUtils.parseJsonArray(gson.toJson(ojb));
                    // A data source that does not parse as a JSON array gives no view; continue
                    // moves on to the next item.
                    if (array == null) {
                        continue;
                    }

                    // All option names are collected in order for the picker. The name whose id
                    // equals the stored value becomes the initial choice, and the last match wins.
                    String[] ss = new String[array.length()];

                    String ccc = "";
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject procedureJs = ToolUtils.getJsonObject(array, i);
                        int idd = ToolUtils.getJsonInt(procedureJs, "id");
                        String name = ToolUtils.getJsonString(procedureJs, "name");
                        ss[i] = name;
                        String parsonfog = (String) rtm.getParsConfigValue();
                        try {
                            if (idd == Integer.valueOf(parsonfog).intValue()) {
                                ccc = name;
                            }
                        } catch (NumberFormatException e) {

                        }
                    }
                    StringSelectView view = FormViewFactory.createStringSelectView(this, rtm.getParsName(), ccc, rtm.getTips(), ss, rtm.isNeedInput());
                    view.setEmpty(empty);

                    rtm.setView(view);

                } else if (rtm.getType() == NewFormItem.Type.BUTTON_OK || rtm.getType() == NewFormItem.Type.BUTTON_SUBMIT) {


                    // The button item is not shown as a field: it gives the confirm button and the
                    // title their text, sets the submit request code, and makes the button
                    // visible. A code that does not parse keeps the earlier requestCode.
                    if (rtm.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                        isContinue = false;
                    }
                    mBtnConfirm.setText(rtm.getParsName());
                    mTbtTitleAllAction.setTitle(rtm.getParsName());
                    try {
                        requestCode = Integer.valueOf(rtm.getRequestCode());
                    } catch (NumberFormatException e) {
                    }

                    mBtnConfirm.setVisibility(View.VISIBLE);
                } else if (rtm.getType() == NewFormItem.Type.BUTTON_REWORK) {

                } else if (rtm.getType() == NewFormItem.Type.TABLE) {
                    String s = (String) rtm.getParsConfigValue();

                    ItemInputView view = null;
                    // The table is marked finished only when parsReallyValue is "1"; submit stops
                    // at a required, unfinished table.
                    if ("1".equalsIgnoreCase(rtm.getParsReallyValue())) {
                        view = FormViewFactory.createItemInputView(this, rtm.getParsName(), s, 1, mStartTime);
                        view.setFinishInput(true);
                    } else {
                        view = FormViewFactory.createItemInputView(this, rtm.getParsName(), s, 0, mStartTime);
                        view.setFinishInput(false);
                    }
                    mInputTables.add(view);
                    rtm.setView(view);

                } else if (rtm.getType() == NewFormItem.Type.NULL) {

                } else if (rtm.getType() == NewFormItem.Type.DATE) {//时间


                    // The mode number passed to the time view depends on the format pattern; for
                    // example, "yyyy-MM" gives 3. A pattern not listed here gives no view, so the
                    // item is neither shown nor submitted.
                    if ("yyyy-MM-dd HH:mm:ss".equals(rtm.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(rtm.getParsFormat())) {

                        rtm.setView(FormViewFactory.createTimeSelectView(this, rtm.getParsName(), rtm.getTips(), 2));
                    }
                    if ("yyyy-MM".equals(rtm.getParsFormat())) {
                        rtm.setView(FormViewFactory.createTimeSelectView(this, rtm.getParsName(), rtm.getTips(), 3));
                    }
                    if ("yyyy-MM-dd".equals(rtm.getParsFormat())) {
                        rtm.setView(FormViewFactory.createTimeSelectView(this, rtm.getParsName(), rtm.getTips(), 1));
                    }


                } else if (rtm.getType() == NewFormItem.Type.INPUT_DATE || rtm.getType() == NewFormItem.Type.OUTPUT_DATE) {//数据录入
                    String s = (String) rtm.getParsConfigValue();

                    // Both date types use mode 1 with the stored value, so the view is prefilled.
                    TimeSelectView view = FormViewFactory.createTimeSelectView(this, rtm.getParsName(), s, 1);
                    view.setEmpty(empty);
                    rtm.setView(view);
                } else if (rtm.getType() == NewFormItem.Type.LOCATION) {
//                    地址
                    if (rtm.isNeedInput()) {
                        LocationButton locationButton = FormViewFactory.createLocationButton(this, UserInfo.getInstance().getGpsData().address, rtm.isNeedInput());
                        rtm.setView(locationButton);
                        mInputLocations.add(locationButton);
                    } else {
                        String locationAddress = (String) rtm.getParsConfigValue();
                        rtm.setView(FormViewFactory.createLocationButton(this, locationAddress, false));
                    }


                } else if (rtm.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
//                    多行文本
                    if (rtm.isNeedInput()) {
                        // An editable text area always starts empty, because the stored value is
                        // not passed to it; only read-only areas show the saved text.
                        ItemTextAreaView view = FormViewFactory.createTextAreaView(this, "", rtm.getParsName(), rtm.getTips(), true);
                        VerifyRule verifyRule1 = rtm.getParsValueVerifyRule();
                        if (verifyRule1 != null) view.setKeyboard(verifyRule1.getKeyboard());
                        rtm.setView(view);

                    } else {

                        String text = (String) rtm.getParsConfigValue();
                        rtm.setView(FormViewFactory.createTextAreaView(this, text, rtm.getParsName(), rtm.getTips(), false));
                    }

                } else if (rtm.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                    String text = (String) rtm.getParsConfigValue();
                    rtm.setView(FormViewFactory.createTextAreaView(this, text, rtm.getParsName(), rtm.getTips(), false));
                } else if (rtm.getType() == NewFormItem.Type.TITLE_INPUT || rtm.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                    rtm.setView(FormViewFactory.createTitleItemView(this, rtm.getParsName(), rtm.getTips()));
                } else if (rtm.getType() == NewFormItem.Type.TITLE) {
                    rtm.setView(FormViewFactory.createTitleItemView(this, rtm.getParsName(), rtm.getTips()));
                } else if (rtm.getType() == NewFormItem.Type.QRCODE) {
                    String code = (String) rtm.getParsConfigValue();
                    rtm.setView(FormViewFactory.createQrCodeView(this, code));
                } else if (rtm.getType() == NewFormItem.Type.DATE_DATE_INPUT || rtm.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                    Object code = rtm.getParsConfigValue();
                    // The stored value is turned into JSON text and split on commas; the first two
                    // parts become the start and end of the range. Text without a comma gives an
                    // empty range.
                    String codeValue = new Gson().toJson(code);
                    TimeRangeView view;
                    if (!TextUtils.isEmpty(codeValue) && codeValue.contains(",")) {
                        view = FormViewFactory.createTimeRangeView(this, codeValue.split(",")[0], codeValue.split(",")[1], rtm.isNeedInput());
                    } else {
                        view = FormViewFactory.createTimeRangeView(this, "", "", rtm.isNeedInput());
                    }
                    rtm.setView(view);

                }

            }
            // The content is replaced, not added to, and views are added in mDatas2 order; items
            // without a view are skipped.
            if (mLlContent != null) {
                mLlContent.removeAllViews();
            }
            for (NewFormItem ditem : mDatas2) {
                View view = ditem.getView();
                if (view != null) {
                    mLlContent.addView(view);
                }
            }

        } else {
            // A finished action, such as a submit whose response has no form items, shows success
            // and closes the screen.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.do_succeed));
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // Turns the confirm button back on, because sendRequest turns it off for every request
        // except action 1892.
        mBtnConfirm.setEnabled(true);
        dismissLoading();
        super.onDataFailure(http, result);
        ToastHelper.showToast(result.getMessage());

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * Walks the items in display order, reads each view's value into a FormSubmitItem, and stops
     * at the first field that fails its check. Most failures show a toast, but a required select
     * with nothing chosen, a required dictionary select and a picker with no URLs return without
     * one.
     */
    private void onUncheckAll() {

        if (mDatas2 == null || mDatas2.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.task_abnormal_cannot_commit));
            return;
        }
        List<FormSubmitItem> list = new ArrayList<>();
        list.clear();
        boolean locationRight = true;
        for (NewFormItem rtm : mDatas2) {
            // Items without a parsKey are skipped completely, including their validation.
            if (rtm.getParsKey() == null || "".equalsIgnoreCase(rtm.getParsKey())) {
                continue;
            }
            // Hidden inputs have no view, so their value comes from the item itself: the saved
            // value if there is one, otherwise the default.
            if (rtm.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if (rtm.getParsConfigValue() != null) {
                    try {
                        String a = (String) rtm.getParsConfigValue();
                        // Trims a trailing ".0" from the last occurrence onward, so "15.0" is
                        // sent as "15". A non-String value fails the cast and is sent as the raw
                        // object.
                        if (a.endsWith(".0")) {
                            // For example, "3.0" becomes "3"; but "1.05" does not end with ".0",
                            // so it is sent unchanged.
                            a = a.substring(0, a.lastIndexOf(".0"));
                        }
                        list.add(new FormSubmitItem(rtm.getParsKey(), a, rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
                    } catch (Exception e) {
                        list.add(new FormSubmitItem(rtm.getParsKey(), rtm.getParsConfigValue(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
                    }

                } else {
                    if (rtm.getParsDefault() != null) {
                        String a = rtm.getParsDefault();
                        // A default that contains a dot is sent as the Integer of its integer
                        // part, so "12.5" is sent as 12; a default without a dot is sent as a
                        // string.
                        if (a.contains(".")) {
                            list.add(new FormSubmitItem(rtm.getParsKey(), Integer.valueOf(a.split("\\.")[0]), rtm.getField(), rtm.getParsType(),
                                    rtm.getParentParsKey()));
                        } else {
                            list.add(new FormSubmitItem(rtm.getParsKey(), a, rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
                        }
                    }

                }
            }

            // Items without a view, such as hidden inputs and empty photo outputs, stop here after
            // any hidden value has been collected.
            View view = rtm.getView();
            if (view == null) continue;
            if (rtm.getType() == NewFormItem.Type.DATE_DATE_INPUT) {

                // Range values are collected only when input is needed. A required empty range
                // stops the submit, and a range that may be empty is sent as an empty value.
                if (rtm.isNeedInput()) {
                    TimeRangeView timeRangeView = (TimeRangeView) view;
                    VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                    boolean empty = false;
                    if (verifyRule != null) {
                        empty = verifyRule.isEmpty();
                    }

                    if (!empty && TextUtils.isEmpty(timeRangeView.getEffectTime()) && rtm.isNeedInput()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_and_end_time));
                        return;
                    }


                    list.add(new FormSubmitItem(rtm.getParsKey(), timeRangeView.getEffectTime(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
                }

            } else if (rtm.getType() == NewFormItem.Type.TITLE_INPUT) {
                // A title input sends its default, not anything typed by the user.
                list.add(new FormSubmitItem(rtm.getParsKey(), rtm.getParsDefault(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));


            } else if (rtm.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) { //设备级联菜单
                // Both levels must be chosen, and the toast joins the two names in parsName with
                // the localized "and". The key must have exactly two comma-separated parts, for
                // example "typeId,modelId"; any other count stops the submit.
                if (TextUtils.isEmpty(((TwoGradePickerView) view).getChoosedIDs())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + (rtm.getParsName().replace(",", ToolUtils.getStringRes(getBaseContext(), R.string.and))));
                    return;
                }
                if (rtm.getParsKey().split(",").length == 2) {
                    list.add(new FormSubmitItem(rtm.getParsKey(), ((TwoGradePickerView) view).getChoosedIDs(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (rtm.getType() == NewFormItem.Type.OUTPUT) {


            } else if (rtm.getType() == NewFormItem.Type.INPUT) {//文本输入类型

                String msg = "";
                String regrex = "";
                boolean empty = false;
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                    msg = verifyRule.getMsg();
                    regrex = verifyRule.getRule();
                }
                // Both checks are skipped when the field is hidden or may be empty.
                // Pattern.matches has to match the whole text, so the rule "\d{4}" rejects "123"
                // and shows the rule's own message.
                if ("".equalsIgnoreCase(((EditInputView) view).getText()) && !empty && ((EditInputView) view).getVisibility() == View.VISIBLE) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + rtm.getParsName());
                    return;
                }
                if (!TextUtils.isEmpty(regrex)) {
                    if (!Pattern.matches(regrex, ((EditInputView) view).getText()) && !empty && ((EditInputView) view).getVisibility() == View.VISIBLE) {
                        ToastHelper.showToast(msg);
                        return;
                    }
                }
                list.add(new FormSubmitItem(rtm.getParsKey(), ((EditInputView) view).getText(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));

            } else if (rtm.getType() == NewFormItem.Type.FILE) {

            } else if (rtm.getType() == NewFormItem.Type.IMAGES_INPUT) {//多张图片

                int min = 1;
                int max = 9;
                boolean empty = false;
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                if (verifyRule != null) {

                    min = verifyRule.getMin();
                    max = verifyRule.getMax();
                    empty = verifyRule.isEmpty();
                }
                // A required picker has to hold at least min photos, and a null URL string ends
                // the submit without a message. Otherwise the URLs of whichever photo view exists
                // are sent.
                if (rtm.isNeedInput() && !empty) {


                    if (((PhotoPickerView) view).getCnt() < min) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_commit_number_photo, min));
                        return;
                    }

                    if (((PhotoPickerView) view).getUrls() == null) {
                        return;
                    }
                    list.add(new FormSubmitItem(rtm.getParsKey(), ((PhotoPickerView) view).getUrls(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
                } else {
                    if (view instanceof PhotosShowView) {
                        list.add(new FormSubmitItem(rtm.getParsKey(), ((PhotosShowView) view).getUrls(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));

                    } else if (view instanceof PhotoPickerView) {
                        list.add(new FormSubmitItem(rtm.getParsKey(), ((PhotoPickerView) view).getUrls(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
                    }
                }

            } else if (rtm.getType() == NewFormItem.Type.SWITCH_INPUT) {//开关输入
                list.add(new FormSubmitItem(rtm.getParsKey(), ((SwitchItemView) view).getChoosedId(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
            } else if (rtm.getType() == NewFormItem.Type.SWITCHREMARK_INPUT) {//开关输入
                // The value is sent back in the same JSON shape that was read at load, {"switch":
                // id, "remark": text}.
                SwitchRemarkView switchRemarkView = (SwitchRemarkView) view;
                JSONObject json = ToolUtils.newJsonObject();
                ToolUtils.putJsonInt(json, "switch", switchRemarkView.getChoosedId());
                ToolUtils.putJsonString(json, "remark", switchRemarkView.getRemark());
                list.add(new FormSubmitItem(rtm.getParsKey(), json.toString(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));

            } else if (rtm.getType() == NewFormItem.Type.RADIO_LIST_INPUT || rtm.getType() == NewFormItem.Type.RADIO_LIST) {//数据录入
                SelectView selectView = (SelectView) view;
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                boolean empty = false;
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                }

                // Id 0 means nothing is selected; a required select stops the submit here without
                // a toast.
                if (!empty && selectView.getSelectId() == 0) {
                    return;
                }
                list.add(new FormSubmitItem(rtm.getParsKey(), selectView.getSelectId(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));


            } else if (rtm.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {//数据录入
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                boolean empty = false;
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                }

                if (!empty && TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    return;
                }
                list.add(new FormSubmitItem(rtm.getParsKey(), dictionarySelectView.getSelectValue(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));

            } else if (rtm.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                // The chosen name is turned back into its id by a case-insensitive name match,
                // where -1 means no match. A required field with no match shows a toast and stops.
                StringSelectView stringSelectView = (StringSelectView) view;
                Object ojb = rtm.getDataSourceJson();
                JSONArray array = ToolUtils.parseJsonArray(new Gson().toJson(ojb));
                int idd = -1;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objq = ToolUtils.getJsonObject(array, i);
                    int id = ToolUtils.getJsonInt(objq, "id");
                    String name = ToolUtils.getJsonString(objq, "name");
                    if (name != null && name.equalsIgnoreCase(stringSelectView.getSelectValue())) {
                        idd = id;
                        break;
                    }
                }
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                boolean empty = false;
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                }

                if (!empty && idd == -1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + rtm.getParsName());
                    return;
                }

                list.add(new FormSubmitItem(rtm.getParsKey(), idd, rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
            } else if (rtm.getType() == NewFormItem.Type.BUTTON_OK || rtm.getType() == NewFormItem.Type.BUTTON_REWORK) {


            } else if (rtm.getType() == NewFormItem.Type.TABLE) {
                // Tables are only validated; no value from a table is added to the submit list.
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                boolean empty = false;
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                }
                if (((ItemInputView) view).isNeedInput() && !empty && !((ItemInputView) view).isFinished()) {
                    ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_finish_param_write, rtm.getParsName()));
                    return;
                }
            } else if (rtm.getType() == NewFormItem.Type.NULL) {


            } else if (rtm.getType() == NewFormItem.Type.SWITCH_INPUT) {//开关类型
                SwitchItemView itemCommitSwitchView = (SwitchItemView) view;
                list.add(new FormSubmitItem(rtm.getParsKey(), itemCommitSwitchView.getChoosedId(), rtm.getField(), rtm.getParsType(),
                        rtm.getParentParsKey()));

            } else if (rtm.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                // Both radio group types send the view's chosen value, whatever the verify rule
                // says.
                RadioGroupView itemCommitSwitchView = (RadioGroupView) view;
                list.add(new FormSubmitItem(rtm.getParsKey(), itemCommitSwitchView.getChoosedValue(), rtm.getField(), rtm.getParsType(),
                        rtm.getParentParsKey()));

            } else if (rtm.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {
                RadioGroupPostView itemCommitSwitchView = (RadioGroupPostView) view;
                list.add(new FormSubmitItem(rtm.getParsKey(), itemCommitSwitchView.getChoosedValue(), rtm.getField(), rtm.getParsType(),
                        rtm.getParentParsKey()));

            } else if (rtm.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView itemInputSignView = (ItemSignInputView) view;
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                boolean empty = false;
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                }

                // The signature string from the view is required unless the rule allows empty.
                if (!empty && TextUtils.isEmpty(itemInputSignView.getSignStr())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
                    return;
                }
                list.add(new FormSubmitItem(rtm.getParsKey(), itemInputSignView.getSignStr(), rtm.getField(), rtm.getParsType(),
                        rtm.getParentParsKey()));
            } else if (rtm.getType() == NewFormItem.Type.DATE || rtm.getType() == NewFormItem.Type.INPUT_DATE) {//时间

                TimeSelectView timeSelectView = (TimeSelectView) view;
                VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                boolean empty = false;
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                }

                if (!empty && TextUtils.isEmpty(timeSelectView.getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + rtm.getParsName());
                    return;
                }

                list.add(new FormSubmitItem(rtm.getParsKey(), timeSelectView.getText(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));

            } else if (rtm.getType() == NewFormItem.Type.LOCATION) {
                // An unknown location does not block the submit: the text is still sent, and the
                // flag only leads to a confirmation dialog at the end.
                LocationButton locationButton = (LocationButton) view;
                if (locationButton.getText() != null && locationButton.getText().trim().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                    locationRight = false;
                }
                list.add(new FormSubmitItem(rtm.getParsKey(), locationButton.getText(), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
            } else if (rtm.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                String s = itemTextAreaView.getText();
                // Empty text passes only when a verify rule exists and allows empty; after that,
                // text longer than 200 characters once trimmed, for example 201, stops the submit.
                if (s == null || "".equalsIgnoreCase(s)) {
                    VerifyRule verifyRule = rtm.getParsValueVerifyRule();
                    if (verifyRule != null && verifyRule.isEmpty()) {
                        s = "";

                    } else {
                        ToastHelper.showToast(rtm.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                        return;
                    }

                }
                if (s.trim().length() > 200) {
                    ToastHelper.showToast(rtm.getParsName() + ToolUtils.getStringFormatted(getBaseContext(), R.string.text_too_many_at_post_param_character, 200));
                    return;
                }
                list.add(new FormSubmitItem(rtm.getParsKey(), s, rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
            }

        }


        //构建上传
        List<FormSubmitItem> lists2 = new ArrayList<>();
        // Items without a parent key go straight into the payload. Items with one are gathered per
        // parent key, keeping their order, for example two children with parent "rows" go into one
        // list under "rows".
        Map<String, List<FormSubmitItem>> maps = new HashMap<>(10);
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getParentParsKey())) {

                lists2.add(list.get(i));
            } else {
                //有父类的情况，将它们放到同一个 List<FormSubmitItem>里
                if (maps.get(list.get(i).getParentParsKey()) != null) {
                    maps.get(list.get(i).getParentParsKey()).add(list.get(i));
                } else {
                    List<FormSubmitItem> sss = new ArrayList<>();
                    sss.add(list.get(i));
                    maps.put(list.get(i).getParentParsKey(), sss);
                }
            }

        }

        // Each JSONARRAY_INPUT container that needs input and has gathered children adds one item
        // whose value is that list of children. Children whose parent key matches no such
        // container are left out of the payload.
        for (int i = 0; i < mDatas.size(); i++) {
            NewFormItem rtm = mDatas.get(i);
            if (rtm.getType() != NewFormItem.Type.JSONARRAY_INPUT) continue;

            if (!rtm.isNeedInput()) continue;

            if (maps.get(rtm.getParsKey()) != null)
                lists2.add(new FormSubmitItem(rtm.getParsKey(), maps.get(rtm.getParsKey()), rtm.getField(), rtm.getParsType(), rtm.getParentParsKey()));
        }

        // The payload is serialized once here and kept in mJSONArray, so the confirmation path
        // below posts the same data.
        mJSONArray = ToolUtils.toJsonArray(lists2);
        ToolUtils.logError(mJSONArray.toString());
        // Because of the unknown location, the user must confirm before posting; cancelling only
        // closes the dialog and leaves the form as it is.
        if (!locationRight) {
            String commitLocation = ToolUtils.getStringRes(getBaseContext(), R.string.current_location_error_whether_commit);
            String ok = ToolUtils.getStringRes(getBaseContext(), R.string.action_ok);
            String cancel = ToolUtils.getStringRes(getBaseContext(), R.string.cancel);

            ConfirmDialog confirmDialog = new ConfirmDialog(FlowDeviceDetailActivity.this, commitLocation, ok, cancel);
            confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    postFormData();
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else {
            postFormData();
        }
    }


    /**
     * Nothing is sent until a request code has been set and the payload built; the body is
     * {"data": payload}.
     */
    private void postFormData() {
        if (requestCode == 0 || mJSONArray == null) {

            return;
        }

        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonArray(object, "data", mJSONArray);
        try {
            sendRequest(requestCode, object);
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Only the request code and the body change from one request to the next. This activity
     * handles both success and failure, and the loading indicator is shown until a callback hides
     * it. The confirm button is turned off for every action except 1892, so a lookup does not
     * block submitting.
     */
    public void sendRequest(int HTTP_, Object jsonObject) {
        if (!AppConfig.isNetworkAvailable()) {

            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }
        String s = JsonFormat.encodeJsonFormat(jsonObject);
        HttpUtils httpUtils = new HttpUtils(HTTP_);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.postApiAsync(HTTP_, s);
        showDefaultLoading();
        if (HTTP_ != 1892) {
            mBtnConfirm.setEnabled(false);
        }
    }


    /**
     * Each chosen photo is compressed and the files are uploaded one after another. The returned
     * local URLs are appended to the view's comma-separated list; for example, with existing
     * "a.jpg" and results "b.jpg" and "c.jpg" it becomes "a.jpg,b.jpg,c.jpg". The dialog cannot be
     * cancelled and closes on the UI thread when the upload succeeds or fails.
     */
    private void uploadPhotos(final PhotoPickerView view, List<LocalMedia> urls) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : urls) {
            files.add(new File(ToolUtils.compressLocalMedia(localMedia)));
        }
        SequentialPhotoUploader sequentialPhotoUploader = new SequentialPhotoUploader(files);
        sequentialPhotoUploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> datas) {

                String urlFinal = view.getUrls();

                for (int i = 0; i < datas.size(); i++) {
                    UploadFileResult url = datas.get(i);

                    // Only the first new URL checks whether the list is empty, to avoid a leading
                    // comma; every later URL is preceded by a comma.
                    if (i == 0) {
                        if (TextUtils.isEmpty(urlFinal)) {
                            urlFinal += url.getLocalUrl();
                        } else {
                            urlFinal += "," + url.getLocalUrl();
                        }
                    } else {
                        urlFinal += "," + url.getLocalUrl();
                    }
                }
                view.setUrls(urlFinal);

                FlowDeviceDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });

            }
        });
        sequentialPhotoUploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String msg) {

                FlowDeviceDetailActivity.this.runOnUiThread(() -> onFailUi());

            }

            private void onFailUi() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
            }
        });

        sequentialPhotoUploader.startUpload();


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_device_detail;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code. A photo result adds the media to its picker and
        // starts the upload, while a signature result is applied only when both the "sign" and
        // "signNet" extras are present.
        if (resultCode == RESULT_OK) {

            for (PhotoPickerView view : mInputImages) {

                if (view.getRequestCode() == requestCode) {
                    List<LocalMedia> urls = PictureSelector.obtainResult(data);
                    view.addLocalMedia(urls);
                    uploadPhotos(view, urls);
                }
            }
            for (ItemSignInputView itemSignInputView : mInputSigns) {

                if (itemSignInputView.getCode() == requestCode && data != null) {
                    String sign = data.getStringExtra("sign");
                    String signNet = data.getStringExtra("signNet");
                    if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signNet)) {

                        itemSignInputView.setSvgSign(sign);
                        itemSignInputView.setSvgSignNet(signNet);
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
    public void handleNetworkChange(int netwrokstate, boolean isConnected) {

    }

    /**
     * A rapid second click is refused with a toast. Otherwise submit goes through the confirmation
     * dialog, or straight to onUncheckAll when the form has a BUTTON_SUBMIT item.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {

            if (AppConfig.isRapidClick(mBtnConfirm)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_repeat_the_submission));
                return;
            }
            ConfirmDisDialog confirmDisDialog = new ConfirmDisDialog(FlowDeviceDetailActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.commit_ensure),
                    ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            confirmDisDialog.setListener(new ConfirmDisDialog.DialogButtonListener() {
                @Override
                public void onConfirm() {
                    onUncheckAll();
                }

                @Override
                public void onCancel() {

                }
            });
            if (isContinue) {
                confirmDisDialog.show();
            } else {
                onUncheckAll();
            }

        }

    }

    private Gson gson;
    private JSONArray mJSONArray;

    /**
     * Returns the selected id of the first RADIO_LIST or RADIO_LIST_INPUT item whose key equals
     * parKey and whose view exists, or 0 when there is no such item.
     */
    @Override
    public int findIndex(String parKey) {
        int ids = 0;
        if (mDatas2 != null && !mDatas2.isEmpty()) {
            for (int i = 0; i < mDatas2.size(); i++) {

                if (mDatas2.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT || mDatas2.get(i).getType() == NewFormItem.Type.RADIO_LIST) {
                    if (mDatas2.get(i).getParsKey().equals(parKey)) {
                        SelectView selectView = mDatas2.get(i).getView();
                        if (selectView != null) {
                            ids = selectView.getSelectId();
                            break;
                        }
                    }
                }

            }
        }
        return ids;
    }


    /**
     * Makes sure a selection starts the follow-up action only once, even though the loop in
     * onSelected runs once for each observer.
     */
    private boolean isSelect = false;

    /**
     * Inputs and select views registered while building the form; each one receives every
     * selection passed to onSelected.
     */
    private List<Observer> mObservableSet = new ArrayList<>();

    /**
     * Every observer gets the bean. For the keys "select:4" and "select:5", the flag makes the
     * follow-up run only on the first pass: with three observers and key "select:4", all three are
     * updated but requestMechanicalType is called once.
     */
    @Override
    public void onSelected(final ObservableBean bean) {
        isSelect = true;
        if (mObservableSet == null || mObservableSet.isEmpty()) return;
        for (Observer observer : mObservableSet) {
            observer.update(null, bean);
            if ("select:4".equals(bean.getParsKey()) && isSelect) {
                isSelect = false;
                for (int i = 0; i < mDatas.size(); i++) {
                    NewFormItem item = mDatas.get(i);
                    if ("select:4".equals(item.getParsKey())) {
                        requestMechanicalType(item.getRequestCode(), bean.getId());
                        break;
                    }
                }
                continue;
            }

            if ("select:5".equals(bean.getParsKey()) && isSelect) {
                isSelect = false;
                refreshVisibility("select:5");
            }
        }
    }

    /**
     * For each select item with this key, every item whose parsVisible equals the key is shown or
     * hidden according to the select's isVisibleItem.
     */
    private void refreshVisibility(String key) {
        for (int i = 0; i < mDatas2.size(); i++) {
            if (key.equals(mDatas2.get(i).getParsKey())) {//说明点击的是关联的item
                boolean selectedContent = ((SelectView) mDatas2.get(i).getView()).isVisibleItem();//获取选择的内容
                for (int j = 0; j < mDatas2.size(); j++) {
                    if (key.equals(mDatas2.get(j).getParsVisible())) {
                        View view = mDatas2.get(j).getView();
                        if (selectedContent) {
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
     * A zero id, meaning nothing selected, sends nothing. The item's request code string becomes
     * the action of the request, and its response reaches onDataSuccess like any other lookup.
     */
    private void requestMechanicalType(String requestCode, int id) {
        if (id == 0) return;
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "mechanicalTypeId", id);
        try {
            sendRequest(Integer.valueOf(requestCode), jsonObject);
        } catch (NumberFormatException e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the same listener instance that initEvent registered, then clears the observer
        // list so no view is kept after destruction.
        UserInfo.getInstance().removeGpsChangeListeners(gpsChangeListener);
        super.onDestroy();
        mObservableSet.clear();

    }

    /**
     * A post-radio click makes the item's request code the submit code and then runs the full
     * validation and submit over the whole form.
     */
    @Override
    public void onPost(NewFormItem item, String postUrl) {
        requestCode = ToolUtils.parseIntSafe(item.getRequestCode());
        onUncheckAll();
    }
}

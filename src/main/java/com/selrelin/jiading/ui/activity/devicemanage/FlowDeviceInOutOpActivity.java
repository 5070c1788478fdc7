/*
 * Builds a data-driven equipment form. On start it posts the process identifier and mode flags to
 * a query endpoint, decodes the returned item definitions, flattens grouped items into
 * displayItems, and creates one widget per item type through FormViewFactory, appending each to
 * contentLayout. Submitting runs onUncheckAll, which validates every widget, collects
 * FormSubmitItem values, nests child values under their group keys into submitJson, and hands off
 * to postSubmitData, which posts to pendingRequestCode. Photo and signature widgets get request
 * codes while they are built, and onActivityResult uses those codes to route results back to them.
 * A GPS listener registered in initEvent and removed in onDestroy fills in location buttons that
 * still show the unknown-location text.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.app.Activity;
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
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.CommonTopRightTextBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.ConfirmDisDialog;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.LocationButton;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.selrelin.jiading.model.devicemanage.NewFormItem.Type.*;

/**
 * Input/Output 页面
 */
public class FlowDeviceInOutOpActivity extends BaseActivity implements View.OnClickListener, IndexLookup, RadioGroupPostView.PostClickListener,
        SelectView.ChangeSelectListener {

    /**
     * Starts with a title chosen from type, but onDataSuccess overwrites it with the name of a
     * button item if the response contains one. Its right-hand text opens the flow chart.
     */
    private CommonTopRightTextBar topBar;

    private NestedScrollView scrollView;
    /**
     * Receives every built view in displayItems order. Items that end up without a view are never
     * added.
     */
    private LinearLayout contentLayout;
    /**
     * Made visible only when a BUTTON_OK or BUTTON_SUBMIT item is decoded. postRequest disables it
     * after a post (except action 1892), and onDataFailure enables it again so the user can retry.
     */
    private AppCompatButton confirmButton;

    /**
     * Read from the "type" extra and sent as the "inout" string. Values 1 and 2 pick a specific
     * title; any other value keeps the generic equipment title.
     */
    private int type;
    /**
     * Read from the "odd" extra. It is sent as processOdd in the query and passed to
     * FlowChartActivity under the same key.
     */
    private String odd;

    /**
     * Top-level items exactly as decoded, including JSONARRAY group parents that are not
     * displayed. Submit grouping and the "select:4" request-code lookup read this list rather than
     * displayItems.
     */
    private List<NewFormItem> formItems;
    /**
     * Optional. It is only sent when non-empty, and the value "2" hides RADIO_GROUP_INPUT_POST
     * groups that have no saved value.
     */
    private String templateType;
    /**
     * Sent as "type" in the query. A value of 1 empties the top bar's right text.
     */
    private int detailType;

    /**
     * Action number for the submit post; zero means none is known, and postSubmitData then does
     * nothing. It is set by the last decoded button item, or by onPost. onDataSuccess also
     * compares it with the response action to recognise the submit reply.
     */
    private int pendingRequestCode;//提交需要

    /**
     * Registered with the shared UserInfo singleton. It must be removed in onDestroy, or the
     * singleton keeps calling into a finished activity.
     */
    private UserInfo.OnGpsChangeListener gpsListener;

    /**
     * Used to re-serialise loosely typed fields (Object values) back to JSON text, so JsonFormat
     * can decode them into typed beans.
     */
    private Gson gson;

    /**
     * Editable photo pickers only. onActivityResult scans this list for the picker whose request
     * code matches a returned result.
     */
    private List<PhotoPickerView> imageItems;
    /**
     * Only SIGN_INPUT views are added. SIGN_OUTPUT views are left out, so a result can never be
     * routed to a read-only signature.
     */
    private List<ItemSignInputView> signViews;
    /**
     * Recreated on every upload. Both upload callbacks dismiss whichever dialog is currently
     * stored here.
     */
    private LoadingDialog loadingDialog;
    /**
     * The flattened list the user actually sees. It is null until the first query succeeds, which
     * is why onUncheckAll and findIndex check it before use.
     */
    private List<NewFormItem> displayItems;
    private List<ItemInputView> tableViews;
    private List<NewFormItem> tempFormItems = new ArrayList<>();
    /**
     * initData sets it to null, and postSubmitData refuses to post until onUncheckAll has filled
     * it.
     */
    private JSONArray submitJson;//提交数据时拼接的集合
    private int unusedCount = 0;

    /**
     * Only editable location buttons are added; these are the ones updateLocationAddress may
     * overwrite.
     */
    private List<LocationButton> locationViews;
    private long tableId = 0;
    private long extraId = 0;

    /**
     * EditInputView and SelectView widgets. onSelected forwards every selection event to each of
     * them, and onDestroy clears the list.
     */
    private List<Observer> observers = new ArrayList<>();
    /**
     * Defaults to true. A BUTTON_SUBMIT item sets it to false, so the confirm button submits at
     * once without showing the confirmation dialog.
     */
    private boolean showConfirmDialog = true;
    /**
     * Set true at the start of onSelected and cleared by the first follow-up action. Because the
     * follow-up check sits inside the observer loop, this flag keeps a follow-up from running once
     * per observer.
     */
    private boolean selectHandled = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_device_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

//从入口intent获取传值
        Intent intent = getIntent();
        // Missing integer extras default to 0: type 0 keeps the generic title, and detailType 0
        // shows the flow link text.
        odd = intent.getStringExtra("odd");
        type = intent.getIntExtra("type", 0);
        templateType = intent.getStringExtra("templateType");
        detailType = intent.getIntExtra("detailType", 0);

        // The lists must exist before the first response arrives, because the widget-building
        // branches add to them without checking for null.
        imageItems = new ArrayList<>();
        signViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();

        // Relays every GPS update to updateLocationAddress.
        gpsListener = data -> updateLocationAddress(data);

        submitJson = null;
        gson = new Gson();
    }

    /**
     * Always returns true, and does nothing when there are no editable location buttons. It only
     * replaces the text of buttons that still contain the unknown-location string, so an address
     * that is already shown stays as it is. For example, with two buttons, one showing the unknown
     * text and one showing an address, only the first receives data.address.
     */
    private boolean updateLocationAddress(GpsData data) {
        if (locationViews == null || locationViews.size() < 1) return true;
        for (LocationButton locationButton : locationViews) {
            if (!locationButton.getText().contains(ToolUtils.getStringRes(getBaseContext(),R.string.un_know_location))) continue;
            locationButton.setText(data.address);
        }
        return true;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        scrollView = findViewById(R.id.ns_view);
        contentLayout = findViewById(R.id.ll_content);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // Left button closes the screen, the right text opens the flow chart, and the right button
        // is left without an action.
        topBar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onRightTextClick(View v) {
                onError2();
            }

            @Override
            public void onRightButtonClick(View v) {

            }
        });

        confirmButton.setOnClickListener(this);
        // Registered here and removed in onDestroy; the two calls must stay paired.
        UserInfo.getInstance().addGpsChangeListeners(gpsListener);

    }

    /**
     * 打开流程图
     */
    private void onError2() {
        // The chart screen receives only the process identifier; processCode is sent as an empty
        // string.
        Intent openFlowIntent = new Intent(this, FlowChartActivity.class);
        openFlowIntent.putExtra("processOdd", odd);
        openFlowIntent.putExtra("processCode", "");
        startActivity(openFlowIntent);
    }

    @Override
    protected void initDefaultValues() {
        // Sets the generic title first, then overrides it for type 1 or 2. A button item in the
        // response can still replace it later.
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.equipment_detail));
        if (type == 1) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.playing_for));
        } else if (type == 2) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.exit_application));
        }

        if (detailType == 1) {
            topBar.setRightText("");
        } else {
            topBar.setRightText(ToolUtils.getStringRes(getBaseContext(),R.string.flow));
        }

        // Starts the only load request. Everything else on the screen is built when its response
        // arrives in onDataSuccess.
        onCheckAll();
    }

    private void onCheckAll() {
        // Builds the query body. For example, odd "P1", type 2 and detailType 0 with no template
        // type give processOdd "P1", inout "2" and type 0; templateType is added only when it is
        // non-empty.
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "processOdd", odd);
        ToolUtils.putJsonString(json, "inout", "" + type);
        if (!TextUtils.isEmpty(templateType))
            ToolUtils.putJsonString(json, "templateType", templateType);
        ToolUtils.putJsonInt(json, "type", detailType);

        sendRequest(URLManager.QueryMechanicalInOutByProcessOdd, json);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult simpleResult) {
        // The loading indicator is dismissed for every success, whichever action answered.
        dismissLoading();

        // Responses from both query actions go through the same form-building path.
        if (httpUtil.getAction() == URLManager.QueryMechanicalInOutByProcessOdd.action ||
                httpUtil.getAction() == URLManager.QetMechanicalInfoByProcessOdd.action
        ) {

            // If decoding fails, a toast is shown and the method returns, leaving the previous
            // displayItems and views untouched.
            formItems = JsonFormat.decodeArrayData(simpleResult.getData(), NewFormItem.class);
            if (formItems == null) {
                ToastHelper.showToast(httpUtil.getErrorMessage());
                return;
            }
            displayItems = new ArrayList<>();
            // Flattens groups: a JSONARRAY_INPUT or JSONARRAY_OUTPUT parent is replaced by the
            // children decoded from its workflowTemplateArgs. Every other item is copied through
            // unchanged, so display order follows response order.
            for (int i = 0; i < formItems.size(); i++) {
                if (formItems.get(i).getType() == JSONARRAY_INPUT
                        || formItems.get(i).getType() == JSONARRAY_OUTPUT
                ) {
                    Object objJsArray = formItems.get(i).getWorkflowTemplateArgs();
                    String strJsArray = gson.toJson(objJsArray);
                    List<NewFormItem> formSubItems = JsonFormat.decodeArrayData(strJsArray, NewFormItem.class);
                    // If the children cannot be decoded, the whole group is skipped and nothing
                    // for it is shown.
                    if (formSubItems == null) continue;

                    // The parent's config value holds saved child values. Each saved entry is
                    // matched to a template child by id, and its value is copied over; for
                    // example, a saved entry with id 7 fills the child with id 7. Any decoding
                    // failure is swallowed, so the children keep their template values.
                    Object objItems = formItems.get(i).getParsConfigValue();
                    String strItems = gson.toJson(objItems);
                    if (!TextUtils.isEmpty(strItems)) {
                        try {
                            List<NewFormItem> tmpItems = JsonFormat.decodeArrayData(strItems, NewFormItem.class);
                            for (int k = 0; k < tmpItems.size(); k++) {
                               for (int j = 0; j < formSubItems.size(); j++) {
                                    if (formSubItems.get(j).getId() == tmpItems.get(k).getId()
                                    ) {
                                        formSubItems.get(j).setParsConfigValue(tmpItems.get(k).getParsConfigValue());
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Children always inherit the parent's needInput flag and verify rule,
                    // replacing any values of their own.
                    for (NewFormItem item : formSubItems) {
                        if (formItems.get(i).isNeedInput()) {
                            item.setNeedInput(true);
                        } else {
                            item.setNeedInput(false);
                        }
                        item.setParsValueVerifyRule(formItems.get(i).getParsValueVerifyRule());
                    }

                    displayItems.addAll(formSubItems);

                } else {
                    displayItems.add(formItems.get(i));
                }
            }

            // Source of request codes for signature and photo-picker screens, starting at 0x1000
            // (4096). Only SIGN_INPUT and editable IMAGES_INPUT consume a code, so the first such
            // widget gets 4096 and the next gets 4097. Keeping the codes distinct is what lets
            // onActivityResult tell them apart.
            int id = 0x1000;
            for (NewFormItem item : displayItems) {
                // blVRuleEmpty is true when the rule allows the field to be left empty. With no
                // rule it stays false, and the submit checks then treat the field as required.
                VerifyRule ruleItem = item.getParsValueVerifyRule();
                boolean blVRuleEmpty = false;
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                }

                if (item.getType() == RADIO_LIST_RADIO_LIST_INPUT
                        || item.getType() == RADIO_LIST_RADIO_LIST_OUTPUT) {

                    item.setView(FormViewFactory.createTwoGradePickerView(this, item.getParsName(), item.getDataSourceJson(), (String) item.getParsConfigValue(), item.isNeedInput()));

                } else if (item.getType() == INPUT) {
                    // A text input that has a parsVisible key but no saved value starts hidden;
                    // refreshVisibility can show it later. The keyboard type and max length are
                    // applied only when the rule names a non-zero keyboard. It is registered as an
                    // observer, so selection changes reach it.
                    EditInputView inputView = FormViewFactory.createEditInputView(this, item.getParsName(), item.getParsKey(), (String) item.getParsConfigValue(), item.getTips(), item.isNeedInput());

                    if (!TextUtils.isEmpty(item.getParsVisible()) && TextUtils.isEmpty((String) item.getParsConfigValue())) {
                        inputView.setVisibility(View.GONE);
                    }

                    inputView.setEmpty(blVRuleEmpty);
                    if (ruleItem != null && ruleItem.getKeyboard() != 0) {
                        inputView.setKeyBorad(ruleItem.getKeyboard());
                        inputView.setMax(ruleItem.getMax());
                    }
                    item.setView(inputView);

                    observers.add(inputView);

                } else if (item.getType() == OUTPUT) {
                    // Read-only text. Without an option list, the raw config value is shown. With
                    // one, the value is replaced by the name of an option whose value string
                    // equals it or whose id equals it as an integer. For example, config "3" with
                    // option {id 3, name "A"} shows "A". When several options match, the last one
                    // wins, and a non-numeric config that matches no value stays raw.
                    Object obj = item.getDataSourceJson();
                    List<RadioListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(obj), RadioListBean.class);
                    if (codes == null || codes.isEmpty()) {
                        item.setView(FormViewFactory.createTextOutShowView(this, item.getParsName(), (String) item.getParsConfigValue()));
                        continue;
                    }
                    String config = (String) item.getParsConfigValue();
                    String value = config;
                    for (int i = 0; i < codes.size(); i++) {
                        try {
                            if (config != null && config.equals(codes.get(i).getValue())) {
                                value = codes.get(i).getName();
                            } else if (config != null && codes.get(i).getId() == Integer.valueOf(config)) {
                                value = codes.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    item.setView(FormViewFactory.createTextOutShowView(this, item.getParsName(), value));

                } else if (item.getType() == FILE) {
                } else if (item.getType() == SIGN_INPUT) {
                    // Gets a fresh request code, preloads the saved signature path (null becomes
                    // ""), and is registered in signViews so the signing screen's result can find
                    // it.
                    String imgpath = (String) item.getParsConfigValue();
                    if (imgpath == null)
                        imgpath = "";
                    ItemSignInputView sign = FormViewFactory.createSignInputView(this, item.getParsName(), "", id++);
                    item.setView(sign);
                    sign.setSvgSignNet(imgpath);

                    signViews.add(sign);

                } else if (item.getType() == SIGN_OUTPUT) {
                    String imgpath = (String) item.getParsConfigValue();
                    if (imgpath == null)
                        imgpath = "";
                    // Uses the current id without consuming it. This view is marked output-only
                    // and is not in signViews, so the reused code is never matched.
                    ItemSignInputView sign = FormViewFactory.createSignInputView(this, item.getParsName(), "", id);
                    item.setView(sign);

                    sign.setOutPut(true);
                    sign.setSvgSignNet(imgpath);

                } else if (item.getType() == IMAGES_OUTPUT) {
                    String imgnames = (String) item.getParsConfigValue();
                    // With no saved image names, no view is created. The item then shows nothing
                    // and is also skipped on submit.
                    if (imgnames == null || "".equalsIgnoreCase(imgnames)) {
                        continue;
                    }
                    List<String> filenames = Arrays.asList(imgnames.split(","));
                    item.setView(FormViewFactory.createPhotosShowView(this, item.getParsName(), filenames, item.getTips()));

                } else if (item.getType() == IMAGES_INPUT) {
                    if (item.isNeedInput()) {
                        // The limits default to 1 and 9 and are replaced by the rule's min and max
                        // when a rule exists. Already-saved comma-separated names are preloaded;
                        // for example, "a.jpg,b.jpg" preloads two entries.
                        int min = 1, max = 9;
                        if (ruleItem != null) {
                            min = ruleItem.getMin();
                            max = ruleItem.getMax();
                        }

                        List<String> concLocal = new ArrayList<>();
                        concLocal.clear();
                        String strInitImgs = (String) item.getParsConfigValue();
                        if (!TextUtils.isEmpty(strInitImgs)) {
                            String[] imgArr = strInitImgs.split(",");
                            concLocal.addAll(Arrays.asList(imgArr));
                        }

                        PhotoPickerView mediaPicker = FormViewFactory.createPhotoPickerView(this, id, item.getParsName(), min, max, item.getTips(), concLocal);
                        imageItems.add(mediaPicker);
                        mediaPicker.setCropType(CropRatio.TYPE1_1);
                        item.setView(mediaPicker);
                        id++;
                    } else {
                        // A non-editable image field shows a read-only gallery, or nothing when no
                        // names are saved.
                        String imgnames = (String) item.getParsConfigValue();
                        if (imgnames == null || "".equalsIgnoreCase(imgnames)) {
                            continue;
                        }
                        List<String> filenames = Arrays.asList(imgnames.split(","));
                        item.setView(FormViewFactory.createPhotosShowView(this, item.getParsName(), filenames, item.getTips()));
                    }

                } else if (item.getType() == SWITCH_INPUT) {
                    Object objCode = item.getDataSourceJson();
                    List<RadioListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), RadioListBean.class);
                    if (codes == null || codes.isEmpty()) continue;

                    // The starting choice is parsDefault, overridden by the saved config value.
                    // Each failed parse keeps the previous value; for example, default "1" with no
                    // saved value yields 1.
                    int dft = 0;
                    try {
                        dft = Integer.valueOf(item.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        dft = Integer.valueOf((String) item.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    item.setView(FormViewFactory.createSwitchItemView(this, item.getParsName(), dft, codes, item.isNeedInput()));

                } else if (item.getType() == SWITCHREMARK_INPUT || item.getType() == SWITCHREMARK_OUTPUT) {
                    Object objCode = item.getDataSourceJson();
                    List<RadioListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), RadioListBean.class);
                    if (codes == null || codes.isEmpty()) continue;

                    int dft2 = 0;
                    String remark = "";
                    // The value is a JSON object with "switch" and "remark", such as
                    // {"switch":1,"remark":"ok"}. The saved value wins over the default. A parse
                    // error keeps 0 and an empty remark, unless "switch" was read before the
                    // failure. Only SWITCHREMARK_INPUT with needInput is editable.
                    String pd = (String) item.getParsConfigValue();
                    if (!TextUtils.isEmpty(pd)) {
                        try {
                            JSONObject jsonObject = new JSONObject(pd);
                            dft2 = jsonObject.getInt("switch");
                            remark = jsonObject.getString("remark");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(item.getParsDefault())) {
                        try {
                            JSONObject jsonObject = new JSONObject(item.getParsDefault());
                            dft2 = jsonObject.getInt("switch");
                            remark = jsonObject.getString("remark");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    item.setView(FormViewFactory.createSwitchRemarkView(this, item.getParsName(), dft2, codes, remark, item.getType() != SWITCHREMARK_OUTPUT && item.isNeedInput()));

                } else if (item.getType() == SWITCH_OUTPUT) {
                    Object objCode = item.getDataSourceJson();
                    List<RadioListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), RadioListBean.class);
                    if (codes == null || codes.isEmpty()) continue;

                    int dft = 0;
                    try {
                        dft = Integer.valueOf(item.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        dft = Integer.valueOf((String) item.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    item.setView(FormViewFactory.createSwitchItemView(this, item.getParsName(), dft, codes, item.isNeedInput()));

                } else if (item.getType() == REVIEWLIST) {
                    // The review entries come from the config value, not the data source. An empty
                    // or undecodable list produces no view.
                    Object objCode = item.getParsConfigValue();
                    List<ReviewListBean> taskCodes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), ReviewListBean.class);
                    if (taskCodes == null || taskCodes.isEmpty()) continue;
                    item.setView(FormViewFactory.createReviewListView(this, item.getParsName(), taskCodes));

                } else if (item.getType() == RADIO_GROUP_INPUT) {
                    Object objCode = item.getDataSourceJson();
                    List<RadioListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), RadioListBean.class);
                    if (codes == null || codes.isEmpty()) continue;
                    String parsDefault = item.getParsDefault();
                    // -1 means no preselection. The saved config value overrides the default, and
                    // either one is kept only if it parses as an integer.
                    int parsId = -1;
                    try {
                        parsId = Integer.valueOf(parsDefault);
                    } catch (NumberFormatException e) {
                    }

                    parsDefault = (String) item.getParsConfigValue();
                    try {
                        parsId = Integer.valueOf(parsDefault);
                    } catch (NumberFormatException e) {
                    }

                    RadioGroupView radio = FormViewFactory.createRadioGroupView(this, item, item.getParsName(), parsId, codes, true);
                    radio.setEmpty(blVRuleEmpty);
                    radio.setNewFormItem(item);
                    item.setView(radio);
                } else if (item.getType() == RADIO_GROUP_INPUT_POST) {
                    Object objCode = item.getDataSourceJson();

                    List<RadioListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), RadioListBean.class);
                    if (codes == null || codes.isEmpty()) continue;
                    String parsDefault = item.getParsDefault();
                    int parsId = -1;
                    try {
                        parsId = Integer.valueOf(parsDefault);
                    } catch (NumberFormatException e) {
                    }

                    parsDefault = (String) item.getParsConfigValue();
                    try {
                        parsId = Integer.valueOf(parsDefault);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupPostView radioGroupView = FormViewFactory.createRadioGroupPostView(this, item, item.getParsName(), parsId, codes, true);
                    // Shown unless templateType is "2" and there is no saved value. Clicks on it
                    // go to onPost, which switches the submit action and submits at once.
                    if (!TextUtils.isEmpty((String) item.getParsConfigValue()) || !"2".equals(templateType)) {
                        radioGroupView.setVisibility(View.VISIBLE);
                    } else {
                        radioGroupView.setVisibility(View.GONE);
                    }
                    radioGroupView.setRadioGroupClickPost(this);
                    radioGroupView.setNewFormItem(item);
                    item.setView(radioGroupView);
                } else if (item.getType() == RADIO_GROUP_OUTPUT) {
                    Object objCode = item.getDataSourceJson();
                    List<RadioListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), RadioListBean.class);
                    if (codes == null || codes.isEmpty()) continue;
                    String parsDefault = item.getParsDefault();
                    int parsId = -1;
                    try {
                        parsId = Integer.valueOf(parsDefault);
                    } catch (NumberFormatException e) {
                    }

                    parsDefault = (String) item.getParsConfigValue();
                    try {
                        parsId = Integer.valueOf(parsDefault);
                    } catch (NumberFormatException e) {
                    }

                    // The same preselection rules as the editable radio group, but created with
                    // editing turned off.
                    RadioGroupView radio = FormViewFactory.createRadioGroupView(this, item, item.getParsName(), parsId, codes, false);
                    radio.setNewFormItem(item);
                    item.setView(radio);

                } else if (item.getType() == RADIO_LIST_OUTPUT) {
                    String confVal = (String) item.getParsConfigValue();
                    // Created with an empty options array, so it only displays the saved text.
                    String[] codeList = new String[0];
                    item.setView(FormViewFactory.createStringSelectView(this, item.getParsName(), confVal, item.getTips(), codeList, item.isNeedInput()));

                } else if (item.getType() == RADIO_LIST_INPUT
                        || item.getType() == RADIO_LIST
                        ) {
                    Object objCode = item.getDataSourceJson();
                    List<RadioListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), RadioListBean.class);
                    if (codes == null || codes.isEmpty()) {
                        continue;
                    }

                    // Turns the saved id into the matching option name for display; it stays empty
                    // when nothing matches or the saved value is not numeric.
                    String confVal = "";
                    for (int i = 0; i < codes.size(); i++) {
                        String config = (String) item.getParsConfigValue();
                        try {
                            if (codes.get(i).getId() == Integer.valueOf(config)) {
                                confVal = codes.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }

                    SelectView selectView = FormViewFactory.createSelectView(this, this, item.getParsParam(), item.getParsKey(), item.getParsName(), confVal, item.getTips(), codes, item.isNeedInput());
                    // The activity receives this view's changes through onSelected, and the view
                    // is also an observer of other selections.
                    selectView.setChangeSelect(this);
                    selectView.setEmpty(blVRuleEmpty);

                    observers.add(selectView);
                    item.setView(selectView);

                } else if (item.getType() == DICTIONARY_LIST_INPUT
                        || item.getType() == DICTIONARY_LIST_OUTPUT
                ) {
                    Object objCode = item.getDataSourceJson();
                    List<DictionaryListBean> codes = JsonFormat.decodeArrayData(new Gson().toJson(objCode), DictionaryListBean.class);
                    if (codes == null || codes.isEmpty()) continue;

                    // Dictionary selects get the raw saved value rather than a resolved name.
                    String confVal = (String) item.getParsConfigValue();
                    DictionarySelectView selectView = FormViewFactory.createDictionarySelectView(this
                            , this, item.getParsParam(), item.getParsKey(), item.getParsName(), confVal, item.getTips(), codes, item.isNeedInput());
                    selectView.setEmpty(blVRuleEmpty);
                    item.setView(selectView);

                } else if (item.getType() == RADIO_PERSONLIST) {
                    Object objCode = item.getDataSourceJson();
                    JSONArray jsonArray = ToolUtils.parseJsonArray(gson.toJson(objCode));
                    if (jsonArray == null) continue;

                    // Builds the display names in data-source order and shows the name whose id
                    // equals the saved value. For example, saved "12" with entries {id 12, name
                    // "B"} preselects "B".
                    String[] arr = new String[jsonArray.length()];
                    String confVal = "";
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject jsonObject = ToolUtils.getJsonObject(jsonArray, k);
                        int itemId =  ToolUtils.getJsonInt(jsonObject, "id");
                        String name = ToolUtils.getJsonString(jsonObject, "name");
                        arr[k] = name;
                        String config = (String) item.getParsConfigValue();
                        try {
                            if (itemId == Integer.valueOf(config)) {
                                confVal = name;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }

                    StringSelectView spinner = FormViewFactory.createStringSelectView(this, item.getParsName(), confVal, item.getTips(), arr, item.isNeedInput());
                    spinner.setEmpty(blVRuleEmpty);
                    item.setView(spinner);
                } else if (item.getType() == BUTTON_OK || item.getType() == BUTTON_SUBMIT) {
                    // A button item produces no view of its own. It renames the confirm button and
                    // the screen title, and supplies the submit action number. If several button
                    // items appear, the last one wins, and a non-numeric code keeps the previous
                    // action.
                    if (item.getType() == BUTTON_SUBMIT) {
                        showConfirmDialog = false;
                    }
                    confirmButton.setText(item.getParsName());
                    topBar.setTitle(item.getParsName());
                    try {
                        pendingRequestCode = Integer.valueOf(item.getRequestCode());
                    } catch (NumberFormatException e) {
                    }
                    confirmButton.setVisibility(View.VISIBLE);
                    continue;
                } else if (item.getType() == BUTTON_REWORK) {//重做按钮
                    continue;
                } else if (item.getType() == TABLE) {
                    // The config value is passed to the table widget as its request code. A
                    // parsReallyValue of "1" marks the table as already finished.
                    String requestCode = (String) item.getParsConfigValue();
                    ItemInputView tableInput;
                    if ("1".equalsIgnoreCase(item.getParsReallyValue())) {
                        tableInput = FormViewFactory.createItemInputView(this, item.getParsName(), requestCode, 1, tableId);
                        tableInput.setFinishInput(true);
                    } else {
                        tableInput = FormViewFactory.createItemInputView(this, item.getParsName(), requestCode, 0, tableId);
                        tableInput.setFinishInput(false);
                    }
                    tableViews.add(tableInput);
                    item.setView(tableInput);
                } else if (item.getType() == NULL) {
                    continue;
                } else if (item.getType() == DATE) {
                    TimeSelectView timeSelect;
                    // The format picks the picker mode: 2 for date-time formats, 3 for year-month,
                    // and 1 for a plain date. Any other format leaves the item without a view.
                    if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                        timeSelect = FormViewFactory.createTimeSelectView(this, item.getParsName(), item.getTips(), 2);
                        item.setView(timeSelect);
                    }
                    if ("yyyy-MM".equals(item.getParsFormat())) {
                        timeSelect = FormViewFactory.createTimeSelectView(this, item.getParsName(), item.getTips(), 3);
                        item.setView(timeSelect);
                    }
                    if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                        timeSelect = FormViewFactory.createTimeSelectView(this, item.getParsName(), item.getTips(), 1);
                        item.setView(timeSelect);
                    }
                    continue;
                } else if (item.getType() == INPUT_DATE || item.getType() == OUTPUT_DATE) {
                    // Both date types use the plain-date mode and start from the saved value.
                    String confVal = (String) item.getParsConfigValue();
                    TimeSelectView select = FormViewFactory.createTimeSelectView(this, item.getParsName(), confVal, 1);
                    select.setEmpty(blVRuleEmpty);
                    item.setView(select);

                } else if (item.getType() == LOCATION) {
                    // An editable location starts with the current GPS address and joins
                    // locationViews, so later GPS updates can replace the unknown-location text. A
                    // read-only location shows the saved text.
                    if (item.isNeedInput()) {
                        LocationButton locationButton = FormViewFactory.createLocationButton(this, UserInfo.getInstance().getGpsData().address, item.isNeedInput());
                        item.setView(locationButton);
                        locationViews.add(locationButton);
                    } else {
                        item.setView(FormViewFactory.createLocationButton(this, (String) item.getParsConfigValue(), false));
                    }

                } else if (item.getType() == TEXTAREA_INPUT) {
                    if (item.isNeedInput()) {
                        // An editable text area starts empty rather than with the saved value, and
                        // takes its keyboard type from the rule when there is one.
                        ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(this, "", item.getParsName(), item.getTips(), true);
                        VerifyRule vr = item.getParsValueVerifyRule();
                        if (vr != null) {
                            itemTextAreaView.setKeyboard(vr.getKeyboard());
                        }
                        item.setView(itemTextAreaView);
                    } else {
                        item.setView(FormViewFactory.createTextAreaView(this, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false));
                    }

                } else if (item.getType() == TEXTAREA_OUTPUT) {
                    item.setView(FormViewFactory.createTextAreaView(this, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false));

                } else if (item.getType() == TITLE_INPUT || item.getType() == TITLE_OUTPUT) {
                    item.setView(FormViewFactory.createTitleItemView(this, item.getParsName(), item.getTips()));

                } else if (item.getType() == TITLE) {
                    item.setView(FormViewFactory.createTitleItemViewOptionalTips(this, item.getParsName(), item.getTips()));

                } else if (item.getType() == QRCODE) {
                    String bitmapUrl = (String) item.getParsConfigValue();
                    item.setView(FormViewFactory.createQrCodeView(this, bitmapUrl));
                } else if (item.getType() == DATE_DATE_INPUT || item.getType() == DATE_DATE_OUTPUT) {
                    // The config value is re-serialised, and the text is split at commas: the
                    // first piece becomes the start and the second the end. Without a comma, an
                    // empty range picker is created.
                    Object jsonArray = item.getParsConfigValue();
                    String strCode = new Gson().toJson(jsonArray);

                    if (TextUtils.isEmpty(strCode) || !strCode.contains(",")) {
                        item.setView(FormViewFactory.createTimeRangeView(this, "", "", item.isNeedInput()));
                        continue;
                    }
                    String start = strCode.split(",")[0];
                    String end = strCode.split(",")[1];
                    item.setView(FormViewFactory.createTimeRangeView(this, start, end, item.isNeedInput()));
                }
            }

            // Views are attached in displayItems order after every item has been built.
            for (NewFormItem item : displayItems) {
                View v = item.getView();
                if (v == null) continue;
                contentLayout.addView(v);
            }
        } else if (httpUtil.getAction() == pendingRequestCode) {
            // The reply to the submit action: its message is shown and the screen closes.
            ToastHelper.showToast(simpleResult.getMessage());
            finish();
        } else if (httpUtil.getAction() == 1892) {
            // Reply to action 1892 (postRequest keeps the confirm button enabled for it). The
            // returned code is written into every displayed item whose key is "JCSQ0104", casting
            // its view to EditInputView.
            DeviceCodeBean bean = JsonFormat.decodeData(simpleResult.getData(), DeviceCodeBean.class);
            if (bean == null) {
                ToastHelper.showToast(httpUtil.getErrorMessage());
                return;
            }
            if (bean == null) {
                return;
            } else {
                for (int i = 0; i < displayItems.size(); i++) {
                    NewFormItem item = displayItems.get(i);
                    if ("JCSQ0104".equals(item.getParsKey())) {
                        ((EditInputView) item.getView()).setText(bean.getCode());
                    }
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtil, SimpleResult simpleResult) {
        // Re-enabling the confirm button here undoes the disable in postRequest, so a failed
        // submit can be retried.
        confirmButton.setEnabled(true);
        dismissLoading();
        super.onDataFailure(httpUtil, simpleResult);

        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    /**
     * 提交表单
     */
    private void onUncheckAll() {
        if (displayItems == null || displayItems.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.task_abnormal_cannot_commit));
            return;
        }

        // Values are collected in display order. The first failing check shows a toast (some
        // checks return silently) and leaves without posting anything.
        List<FormSubmitItem> submitList = new ArrayList<>();
        submitList.clear();
        boolean blLocationOk = true;
        for (NewFormItem item : displayItems) {
            // Items without a parsKey are skipped entirely, including their validation.
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) continue;

            // A hidden value comes from the config value, or from parsDefault when that is null. A
            // trailing ".0" is trimmed, so "5.0" is sent as "5". A non-string config value is sent
            // as it is.
            if (item.getType() == HIDDEN_INPUT) {
                if (item.getParsConfigValue() != null) {
                    try {
                        String valStr = (String) item.getParsConfigValue();
                        if (valStr.endsWith(".0")) {
                            valStr = valStr.substring(0, valStr.lastIndexOf(".0"));
                        }
                        submitList.add(new FormSubmitItem(item.getParsKey(), valStr, item.getField(), item.getParsType(), item.getParentParsKey()));
                    } catch (Exception e) {//String cast ClassCastException
                        submitList.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getParsDefault() != null) {
                    String valStr = item.getParsDefault();
                    if (valStr.endsWith(".0")) {
                        valStr = valStr.substring(0, valStr.lastIndexOf(".0"));
                    }
                    submitList.add(new FormSubmitItem(item.getParsKey(), valStr, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }

            View v = item.getView();
            if (v == null) {
                continue;
            }
            // A missing range blocks submission only when the rule does not allow empty and the
            // item needs input.
            if (item.getType() == DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) v;

                VerifyRule ruleItem = item.getParsValueVerifyRule();
                boolean blVRuleEmpty = false;
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                }

                if (!blVRuleEmpty && TextUtils.isEmpty(timeRangeView.getEffectTime()) && item.isNeedInput()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.choice_begin_and_end_time));
                    return;
                }

                submitList.add(new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == TITLE_INPUT) {
                submitList.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == RADIO_LIST_RADIO_LIST_INPUT) {
                // A selection is required, and parsKey must split into exactly two comma-separated
                // keys, such as "a,b"; otherwise the configuration is rejected.
                TwoGradePickerView pickerView = (TwoGradePickerView) v;
                if (TextUtils.isEmpty(pickerView.getChoosedIDs())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_choice) + item.getParsName().replace(",", ToolUtils.getStringRes(getBaseContext(),R.string.and)));
                    return;
                }

                String[] arr = item.getParsKey().split(",");
                if (arr.length == 2) {
                    submitList.add(new FormSubmitItem(item.getParsKey(), pickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (item.getType() == OUTPUT) {

            } else if (item.getType() == INPUT) {
                // The field is required only while it is visible. After that, a non-empty rule
                // must match the whole text, for example "\\d{11}" for eleven digits; otherwise
                // the rule's message is shown.
                String regex = "", msg = "";
                boolean blVRuleEmpty = false;
                VerifyRule ruleItem = item.getParsValueVerifyRule();
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                    msg = ruleItem.getMsg();
                    regex = ruleItem.getRule();
                }

                EditInputView inputView = ((EditInputView) v);
                if ("".equalsIgnoreCase(inputView.getText()) && !blVRuleEmpty && inputView.getVisibility() == View.VISIBLE) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_input) + item.getParsName());
                    return;
                } else if (!TextUtils.isEmpty(regex) && !Pattern.matches(regex, inputView.getText()) && !blVRuleEmpty && inputView.getVisibility() == View.VISIBLE) {
                    ToastHelper.showToast(msg);
                    return;
                }

                submitList.add(new FormSubmitItem(item.getParsKey(), inputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == FILE) {

            } else if (item.getType() == IMAGES_INPUT) {

                // An editable, required picker must hold at least min photos (default 1). If its
                // URL string is null, the method returns silently. Otherwise the URLs are read
                // from whichever photo view type was built.
                boolean blVRuleEmpty = false;
                int min = 1;

                VerifyRule ruleItem = item.getParsValueVerifyRule();
                if (null != ruleItem) {
                    min = ruleItem.getMin();
                    ruleItem.getMax();
                    blVRuleEmpty = ruleItem.isEmpty();
                }

                if (item.isNeedInput() && !blVRuleEmpty) {//需输入的类型
                    PhotoPickerView pickerView = (PhotoPickerView) v;
                    if (pickerView.getCnt() < min) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(),R.string.please_commit_number_photo,min));
                        return;
                    }
                    if (pickerView.getUrls() == null) {
                        return;
                    }
                    submitList.add(new FormSubmitItem(item.getParsKey(), pickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    if (v instanceof PhotosShowView) {
                        PhotosShowView photosShowView = (PhotosShowView) v;
                        submitList.add(new FormSubmitItem(item.getParsKey(), photosShowView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else if (v instanceof PhotoPickerView) {
                        PhotoPickerView pickerView = (PhotoPickerView) v;
                        submitList.add(new FormSubmitItem(item.getParsKey(), pickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                }

            } else if (item.getType() == SWITCH_INPUT) {
                SwitchItemView switchInputView = (SwitchItemView) v;
                submitList.add(new FormSubmitItem(item.getParsKey(), switchInputView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));

            } else if (item.getType() == SWITCHREMARK_INPUT) {
                // Re-encodes the choice and remark in the same {"switch","remark"} shape that the
                // builder parses.
                SwitchRemarkView switchInputView = (SwitchRemarkView) v;
                JSONObject jsonObject = ToolUtils.newJsonObject();
                ToolUtils.putJsonInt(jsonObject, "switch", switchInputView.getChoosedId());
                ToolUtils.putJsonString(jsonObject, "remark", switchInputView.getRemark());
                submitList.add(new FormSubmitItem(item.getParsKey(), jsonObject.toString(), item.getField(), item.getParsType(), item.getParentParsKey()));

            } else if (item.getType() == RADIO_LIST_INPUT
                    || item.getType() == RADIO_LIST
                    ) {
                SelectView select = (SelectView) v;

                boolean blVRuleEmpty = false;

                VerifyRule ruleItem = item.getParsValueVerifyRule();
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                }
                // A select id of 0 means nothing is chosen; a required select then stops the
                // submit without a toast.
                if (!blVRuleEmpty && select.getSelectId() == 0) {
                    return;
                }
                submitList.add(new FormSubmitItem(item.getParsKey(), select.getSelectId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == DICTIONARY_LIST_INPUT) {
                DictionarySelectView select = (DictionarySelectView) v;

                boolean blVRuleEmpty = false;
                VerifyRule ruleItem = item.getParsValueVerifyRule();
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                }

                if (!blVRuleEmpty && TextUtils.isEmpty(select.getSelectValue())) {
                    return;
                }
                submitList.add(new FormSubmitItem(item.getParsKey(), select.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == RADIO_PERSONLIST) {
                // Maps the selected name back to its id, case-insensitively; the first match wins.
                // For example, selecting "b" matches the entry named "B". -1 means no match, which
                // blocks a required field.
                StringSelectView select = (StringSelectView) v;
                Object objCode = item.getDataSourceJson();
                JSONArray jsonArray = ToolUtils.parseJsonArray(new Gson().toJson(objCode));

                int id = -1;
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jobj = ToolUtils.getJsonObject(jsonArray, k);
                    int itemId = ToolUtils.getJsonInt(jobj, "id");
                    String name = ToolUtils.getJsonString(jobj, "name");
                    if (name != null && name.equalsIgnoreCase(select.getSelectValue())) {
                        id = itemId;
                        break;
                    }
                }

                boolean blVRuleEmpty = false;
                VerifyRule ruleItem = item.getParsValueVerifyRule();
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                }

                if (!blVRuleEmpty && id == -1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_choice) + item.getParsName());
                    return;
                }
                submitList.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == BUTTON_OK
                    || item.getType() == BUTTON_REWORK
                    ) {
                continue;
            } else if (item.getType() == TABLE) {
                // Tables contribute no value; a required table only has to report that it is
                // finished.
                boolean blVRuleEmpty = false;
                VerifyRule ruleItem = item.getParsValueVerifyRule();
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                }

                ItemInputView inputView = ((ItemInputView) v);
                if (inputView.isNeedInput() && !blVRuleEmpty) {
                    if (!inputView.isFinished()) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(),R.string.please_finish_param_write, item.getParsName()));
                        return;
                    }
                }
            } else if (item.getType() == NULL) {
                continue;
            } else if (item.getType() == SWITCH_INPUT) {
                SwitchItemView switchInputView = (SwitchItemView) v;
                submitList.add(new FormSubmitItem(item.getParsKey(), switchInputView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            }  else if (item.getType() == RADIO_GROUP_INPUT) {
                // Radio group choices are sent without a required check.
                RadioGroupView radioGroupView = (RadioGroupView) v;
                submitList.add(new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == RADIO_GROUP_INPUT_POST) {
                RadioGroupPostView radioGroupView = (RadioGroupPostView) v;
                submitList.add(new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == SIGN_INPUT) {
                ItemSignInputView signView = ((ItemSignInputView) v);
                boolean blVRuleEmpty = false;
                VerifyRule ruleItem = item.getParsValueVerifyRule();
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                }
                // A signature is required unless the rule allows empty.
                if (!blVRuleEmpty && TextUtils.isEmpty(signView.getSignStr())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_sign));
                    return;
                }
                submitList.add(new FormSubmitItem(item.getParsKey(), signView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == DATE || item.getType() == INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) v;

                boolean blVRuleEmpty = false;
                VerifyRule ruleItem = item.getParsValueVerifyRule();
                if (null != ruleItem) {
                    blVRuleEmpty = ruleItem.isEmpty();
                }

                if (!blVRuleEmpty && TextUtils.isEmpty(timeSelectView.getText())) {
                    ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(),R.string.please_input,item.getParsName()));
                    return;
                }

                submitList.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));

            } else if (item.getType() == LOCATION) {
                // An unknown location does not block the submit; it only triggers a confirmation
                // dialog later. The text is still sent.
                LocationButton locationButton = (LocationButton) v;
                if (locationButton.getText() != null && locationButton.getText().trim().contains(ToolUtils.getStringRes(getBaseContext(),R.string.un_know_location))) {
                    blLocationOk = false;
                }

                submitList.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));

            } else if (item.getType() == TEXTAREA_INPUT) {
                // Empty text is accepted (as "") only when the rule allows empty. Trimmed text
                // longer than 200 characters is rejected, so 201 characters fail while 200 pass.
                String txt = ((ItemTextAreaView) v).getText();
                if (txt == null || "".equalsIgnoreCase(txt)) {
                    boolean blVRuleEmpty = false;
                    VerifyRule ruleItem = item.getParsValueVerifyRule();
                    if (null != ruleItem) {
                        blVRuleEmpty = ruleItem.isEmpty();
                    }
                    if (blVRuleEmpty) {
                        txt = "";
                    } else {
                        ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(),R.string.cannot_null));
                        return;
                    }
                }

                if (txt.trim().length() > 200) {
                    ToastHelper.showToast(item.getParsName()+ToolUtils.getStringFormatted(getBaseContext(),R.string.text_too_many_at_post_param_character,200));
                    return;
                }

                submitList.add(new FormSubmitItem(item.getParsKey(), txt, item.getField(), item.getParsType(), item.getParentParsKey()));

            }
        }

        // Values without a parent key go to the top level. The others are bucketed by
        // parentParsKey in insertion order.
        List<FormSubmitItem> jsarItems = new ArrayList<>();
        Map<String, List<FormSubmitItem>> typeList = new HashMap<>(10);
        for (int i = 0; i < submitList.size(); i++) {
            if (TextUtils.isEmpty(submitList.get(i).getParentParsKey())) {
                jsarItems.add(submitList.get(i));
            } else {
                List<FormSubmitItem> tmp;
                if (typeList.get(submitList.get(i).getParentParsKey()) != null) {
                    tmp = typeList.get(submitList.get(i).getParentParsKey());
                    tmp.add(submitList.get(i));
                } else {
                    tmp = new ArrayList<>();
                    tmp.add(submitList.get(i));
                    typeList.put(submitList.get(i).getParentParsKey(), tmp);
                }
            }
        }

        // Each JSONARRAY_INPUT parent that needs input sends its bucket as a single nested value
        // under its own key. For example, children with parent "G" become one item "G" holding
        // their list. Buckets whose parent is not such a group are not sent.
        for (int k = 0; k < formItems.size(); k++) {
            NewFormItem item = formItems.get(k);
            if (item.getType() == JSONARRAY_INPUT) {
                if (!item.isNeedInput()) continue;

                if (typeList.get(item.getParsKey()) != null) {
                    jsarItems.add(new FormSubmitItem(item.getParsKey(), typeList.get(item.getParsKey()), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
        }

        submitJson = ToolUtils.toJsonArray(jsarItems);
        ToolUtils.logError(submitJson.toString());

        if (!blLocationOk) {
            // With an unknown location, nothing is posted until the user confirms the dialog.
            ConfirmDialog cd = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.current_location_error_whether_commit)
                    , ToolUtils.getStringRes(getBaseContext(),R.string.action_ok), ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
            cd.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    cd.dismiss();
                    postSubmitData();
                }

                @Override
                public void onCancel() {
                    cd.dismiss();
                }
            });
            cd.show();

        } else {
            postSubmitData();
        }
    }

    private void postSubmitData() {
        // Does nothing until both a submit action and a built payload exist. The payload is
        // wrapped as {"data": [...]}.
        if (pendingRequestCode == 0 || submitJson == null) return;

        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonArray(jsonObject, "data", submitJson);
        try {
            postRequest(pendingRequestCode, jsonObject);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Shows a toast and stops when the network is unavailable. Otherwise the payload is encoded
     * and posted asynchronously with index as the action, and the reply returns to onDataSuccess
     * or onDataFailure. The confirm button stays disabled after any post except action 1892.
     */
    public void postRequest(int index, Object obj) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(),R.string.current_net_disabled));
            return;
        }
        String jsonData = JsonFormat.encodeJsonFormat(obj);

        HttpUtils httpUtil = new HttpUtils(index);
        httpUtil.setOnSuccessListener(this);
        httpUtil.setOnFailListener(this);
        httpUtil.postApiAsync(index, jsonData);
        showDefaultLoading();

        if (index != 1892) {
            confirmButton.setEnabled(false);//只能提交一次
        }
    }

    private void uploadPhotos(final PhotoPickerView pickerView, List<LocalMedia> selectList) {
        // The dialog cannot be cancelled, so the user waits until the upload succeeds or fails.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        List<File> files = new ArrayList<>();
        for (LocalMedia l : selectList) {
            // Each picked file is compressed first, and the compressed path is what gets uploaded.
            files.add(new File(ToolUtils.compressLocalMedia(l)));
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(files);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> images) {
                // Appends the uploaded file URLs to the picker's existing comma list. For example,
                // "a.jpg" plus uploads b and c becomes "a.jpg,b,c"; an empty list starts from the
                // first upload.
                String exists = pickerView.getUrls();
                for (int i = 0; i < images.size(); i++) {
                    UploadFileResult url = images.get(i);
                    if (i == 0) {
                        if (TextUtils.isEmpty(exists)) {
                            exists = url.getLocalUrl();
                        } else {
                            exists = exists + "," + url.getLocalUrl();
                        }
                    } else {
                        exists = exists + "," + url.getLocalUrl();
                    }
                }
                pickerView.setUrls(exists);

                // Dismissal is posted to the UI thread because the callback may arrive on another
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String cause) {
                // On failure the picker's URL string is left unchanged, and the user sees the
                // dialog closed and an error toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.take_photo_commit_fail));
                    }
                });
            }
        });
        uploader.startUpload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Both loops scan every widget, so request codes must be
        // unique across photo pickers and signature views; the builder's id counter provides that.
        if (resultCode == Activity.RESULT_OK) {
            for (PhotoPickerView pickerView : imageItems) {
                if (pickerView.getRequestCode() == requestCode) {

                    List<LocalMedia> selectList = PictureSelector.obtainResult(data);
                    pickerView.addLocalMedia(selectList);
                    uploadPhotos(pickerView, selectList);
                }
            }

            for (ItemSignInputView item : signViews) {
                if (item.getCode() == requestCode) {
                    if (data == null) continue;
                    // The signature is applied only when both the local and network paths are
                    // present.
                    String png = data.getStringExtra("sign");
                    String pngNet = data.getStringExtra("signNet");
                    if (TextUtils.isEmpty(png) || TextUtils.isEmpty(pngNet)) {
                        continue;
                    }
                    item.setSvgSign(png);
                    item.setSvgSignNet(pngNet);
                }
            }
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // A rapid repeat tap is refused with a toast. Otherwise the confirmation dialog is shown,
        // or the form is submitted directly when showConfirmDialog is false.
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_not_apply_repeat));
                    return;
                }

                ConfirmDisDialog confirmDialog = new ConfirmDisDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.commit_ensure)
                        , ToolUtils.getStringRes(getBaseContext(),R.string.action_ok), ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
                confirmDialog.setListener(new ConfirmDisDialog.DialogButtonListener() {
                    @Override
                    public void onConfirm() {
                        onUncheckAll();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                if (showConfirmDialog) {
                    confirmDialog.show();
                } else {
                    onUncheckAll();
                }
                break;
        }
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {
    }

    @Override
    public int findIndex(String title) {
        // Returns the selected id of the RADIO_LIST or RADIO_LIST_INPUT item whose key equals
        // title. It returns 0 when nothing is loaded, no key matches, or the item has no view.
        if (displayItems == null || displayItems.isEmpty()) return 0;
        for (int i = 0; i < displayItems.size(); i++) {
            if ((displayItems.get(i).getType() == RADIO_LIST_INPUT
                    || displayItems.get(i).getType() == RADIO_LIST)
                    && displayItems.get(i).getParsKey().equals(title)) {
                SelectView sv = displayItems.get(i).getView();
                if (sv != null) {
                    return sv.getSelectId();
                }
            }
        }
        return 0;
    }

    @Override
    public void onSelected(ObservableBean observable) {
        // Every observer is notified first. Then "select:4" posts the chosen id using the request
        // code of the "select:4" item in formItems, and "select:5" refreshes dependent visibility.
        // With no observers, the method returns before either follow-up.
        selectHandled = true;
        if (observers == null || observers.isEmpty()) return;
        for (Observer observer : observers) {
            observer.update(null, observable);
            if ("select:4".equals(observable.getParsKey()) && selectHandled) {
                selectHandled = false;
                for (int i = 0; i < formItems.size(); i++) {
                    NewFormItem item = formItems.get(i);
                    if ("select:4".equals(item.getParsKey())) {
                        postMechanicalType(item.getRequestCode(), observable.getId());
                        break;
                    }
                }
            } else if ("select:5".equals(observable.getParsKey()) && selectHandled) {
                selectHandled = false;
                refreshVisibility("select:5");
            }
        }
    }

    /**
     * 选择select后更新视图visibility
     */
    private void refreshVisibility(String key) {
        // For each select whose key matches, its isVisibleItem result shows or hides every item
        // whose parsVisible equals the key. For example, selecting an option under "select:5" that
        // reports visible reveals an input created hidden with parsVisible "select:5".
        for (int i = 0; i < displayItems.size(); i++) {
            if (key.equals(displayItems.get(i).getParsKey())) {
                boolean visible = ((SelectView) displayItems.get(i).getView()).isVisibleItem();
                for (int j = 0; j < displayItems.size(); j++) {
                    if (key.equals(displayItems.get(j).getParsVisible())) {
                        View v = displayItems.get(j).getView();
                        if (visible) {
                            v.setVisibility(View.VISIBLE);
                        } else {
                            v.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void postMechanicalType(String rc, int id) {
        // Id 0 means nothing is selected, so no request is made. A non-numeric request code is
        // ignored.
        if (id == 0) return;
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(json, "mechanicalTypeId", id);
        try {
            postRequest(Integer.valueOf(rc), json);
        } catch (NumberFormatException e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before teardown stops GPS updates from touching views of a
        // finished screen.
        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        super.onDestroy();
        observers.clear();
    }

    @Override
    public void onPost(NewFormItem item, String value) {
        // The post group's request code replaces the submit action, and the whole form is then
        // validated and submitted immediately.
        pendingRequestCode = ToolUtils.parseIntSafe(item.getRequestCode());
        onUncheckAll();
    }
}

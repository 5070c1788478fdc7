/*
 * Builds a fill-in form at run time from a template that the server returns for the templateCode
 * and stepCode passed in the Intent, then checks the user's entries and posts them back. initData
 * reads the extras, initDefaultValues asks for the template, and onDataSuccess expands each
 * JSONARRAY group into its child items, makes one view per item through FormViewFactory and adds
 * the views to contentLayout in order. Tapping the submit button runs onUncheckAll, which checks
 * each view, groups child values under their parent key, builds submitJson and has sendSubmitData
 * post it under the action taken from the template's button item. When a select changes,
 * onSelected notifies the registered observers and may send a follow-up request, whose reply comes
 * back through onDataSuccess. Photo and signature screens report back through onActivityResult,
 * where each reply is matched to its view by a request code handed out while the form was built.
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
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;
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
 * 模板表单操作页面
 */
public class DeviceFormOperateActivity extends BaseActivity implements View.OnClickListener, IndexLookup, SelectView.ChangeSelectListener {
    private CommonTopRightTextBar topRightBar;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    private AppCompatButton submitButton;
    /**
     * Editable photo pickers, kept so onActivityResult can find the one whose request code matches
     * a returned result.
     */
    private List<PhotoPickerView> photoViews;
    /**
     * Only SIGN_INPUT views are listed here; read-only SIGN_OUTPUT views never receive signature
     * results.
     */
    private List<ItemSignInputView> signViews;
    private List<Object> objectList;
    /**
     * The template exactly as decoded, groups included; submit and onSelected search this list,
     * not the flattened one, for JSONARRAY_INPUT parents and for request codes.
     */
    private List<NewFormItem> templateItems;
    private List<NewFormItem> pendingItems = new ArrayList<>();
    private int retryCount = 0;
    /**
     * Flattened form: plain items plus the children of every JSONARRAY group, placed where the
     * group stood. Its order sets both the on-screen order and the order of checks at submit.
     */
    private List<NewFormItem> visibleItems;
    private Gson gson;
    private String templateCode;
    private String stepCode;
    /**
     * Non-cancelable dialog shown while photos upload, separate from the default loading indicator
     * that network requests use.
     */
    private LoadingDialog loadingDialog3;
    /**
     * Registered with the UserInfo singleton in initEvent and removed in onDestroy, so location
     * buttons refresh while the screen is alive.
     */
    private UserInfo.OnGpsChangeListener gpsListener;
    /**
     * Action id for the final submit, read from the BUTTON_OK or BUTTON_SUBMIT item; while it is 0
     * sendSubmitData sends nothing. onDataSuccess also compares replies against it to spot the
     * submit result.
     */
    private int requestCode;
    /**
     * Built by onUncheckAll before the optional location dialog, so confirming that dialog posts
     * the values that were collected, not new ones.
     */
    private JSONArray submitJson;
    private List<ItemInputView> tableViews;
    /**
     * Holds only location buttons in input mode; these are the ones that GPS updates may
     * overwrite.
     */
    private List<LocationButton> locationViews;
    private long tableTime = 0;
    private long lastTime = 0;
    /**
     * Views told about every selection through onSelected; EditInputView and SelectView instances
     * are added while the form is built.
     */
    private List<Observer> observers = new ArrayList<>();
    /**
     * Stays true unless the template has a BUTTON_SUBMIT item, in which case the submit tap skips
     * the confirmation dialog.
     */
    private boolean needConfirm = true;

    @Override
    public int getLayoutId() {
        // Layout that provides the top bar, the scroll view, the content container and the confirm
        // button found in initView.
        return R.layout.activity_add_normal_device;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lists are made here because onDataSuccess adds to them while it builds views, and
        // onActivityResult walks them later.
        photoViews = new ArrayList<>();
        signViews = new ArrayList<>();
        objectList = new ArrayList<>();
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        // The listener hands each new fix to updateLocationText and returns what that method
        // returns.
        gpsListener = gpsData -> {
            return updateLocationText(gpsData);
        };
        // Stays 0 until a button item in the template supplies a numeric request code.
        requestCode = 0;
        submitJson = null;
        gson = new Gson();
        // If either extra is missing or empty, onCheckAll returns early, so no template is
        // requested and the form stays blank.
        templateCode = getIntent().getStringExtra("templateCode");
        stepCode = getIntent().getStringExtra("stepCode");
    }

    /**
     * Gives the new address to any input-mode location button whose text still holds the
     * unknown-location placeholder; a button that already shows an address keeps it. The method
     * returns true in every case.
     */
    private boolean updateLocationText(GpsData gpsData) {
        if (locationViews != null && locationViews.size() >= 1) {
            for (LocationButton locationButton : locationViews) {
                // This is a contains test, so placeholder text with anything around it also counts
                // as unknown and is replaced.
                if (locationButton.getText().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                    locationButton.setText(gpsData.address);
                }
            }
        }
        return true;
    }

    @Override
    public void initView() {
        // The views must be found here, before initEvent attaches listeners to the top bar and the
        // confirm button.
        topRightBar = findViewById(R.id.common_top_bar);
        scrollView = findViewById(R.id.ns_view);
        contentLayout = findViewById(R.id.ll_content);
        submitButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // Left button closes the screen, the right text opens the flow chart, and the right button
        // does nothing.
        topRightBar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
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
        submitButton.setOnClickListener(this);
        // Each registration is paired with the removal in onDestroy.
        UserInfo.getInstance().addGpsChangeListeners(gpsListener);
    }

    /**
     * Opens FlowChartActivity with an empty processOdd; the process code is "P50001" when stepCode
     * is "CGDI001" and "P50002" for any other step, null included.
     */
    private void onError2() {
        Intent intent = new Intent(this, FlowChartActivity.class);
        intent.putExtra("processOdd", "");
        if ("CGDI001".equals(stepCode)) {
            intent.putExtra("processCode", "P50001");
        } else {
            intent.putExtra("processCode", "P50002");
        }
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        // Default values are the template itself: the view list is only built once the template
        // query answers.
        onCheckAll();
    }

    /**
     * Asks for the template that matches templateCode and stepCode; the reply comes back to
     * onDataSuccess under the QueryTemplateByCode action.
     */
    private void onCheckAll() {
        if (TextUtils.isEmpty(templateCode) || TextUtils.isEmpty(stepCode)) {
            return;
        }
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "templateCode", templateCode);
        // templateType is always sent as 1 from this screen.
        ToolUtils.putJsonInt(jsonObject, "templateType", 1);
        ToolUtils.putJsonString(jsonObject, "stepCode", stepCode);
        sendRequest(URLManager.QueryTemplateByCode, jsonObject);
    }

    /**
     * Routes each reply by its action: the template query builds the form, the submit action shows
     * a message and closes, action 1892 fills a code field, and any other action is a follow-up to
     * a selection, applied to the items named by targetKey.
     */
    @Override
    public void onDataSuccess(HttpUtils api, SimpleResult result) {

        // Called first so that every branch, early returns included, takes down the loading
        // indicator.
        dismissLoading();

        if (api.getAction() == URLManager.QueryTemplateByCode.action) {
            // A reply that cannot be decoded leaves visibleItems null, so a later submit stops
            // with the task-abnormal message.
            templateItems = JsonFormat.decodeArrayData(result.getData(), NewFormItem.class);
            if (templateItems == null) {
                ToastHelper.showToast(api.getFormatErrorMessage());
                return;
            }

            // Recreated on each template reply, and filled only with items that will be shown or
            // submitted.
            visibleItems = new ArrayList<>();

            for (int i = 0; i < templateItems.size(); i++) {
                // Items of any type other than the two JSONARRAY types are copied across
                // unchanged.
                if (templateItems.get(i).getType() != NewFormItem.Type.JSONARRAY_INPUT && templateItems.get(i).getType() != NewFormItem.Type.JSONARRAY_OUTPUT) {
                    visibleItems.add(templateItems.get(i));
                } else {

                    // A group's child item definitions sit in workflowTemplateArgs; they are
                    // serialized back to JSON with Gson and decoded as NewFormItem objects.
                    Object jsonData = templateItems.get(i).getWorkflowTemplateArgs();
                    List<NewFormItem> arrayItem = JsonFormat.decodeArrayData((gson.toJson(jsonData)), NewFormItem.class);
                    Object configValue = templateItems.get(i).getParsConfigValue();
                    // Gson turns a null value into the text "null", which is not empty, so
                    // decoding is still tried; any exception from the merge is swallowed and the
                    // children keep their template values.
                    String parsValue = gson.toJson(configValue);
                    if (!TextUtils.isEmpty(parsValue)) {

                        try {

                            List<NewFormItem> configItem = JsonFormat.decodeArrayData((parsValue), NewFormItem.class);

                            for (int k = 0; k < configItem.size(); k++) {
                                for (int j = 0; j < arrayItem.size(); j++) {
                                    // Matching is by id: a saved entry with id 7 gives its value
                                    // to the child whose id is 7, and children with no saved entry
                                    // stay as they are.
                                    if (arrayItem.get(j).getId() == configItem.get(k).getId()) {//将已填好的值赋给新的item
                                        arrayItem.get(j).setParsConfigValue(configItem.get(k).getParsConfigValue());
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Every child takes the group's needInput flag and verify rule, replacing
                    // whatever the child carried, so one rule governs the whole group.
                    for (NewFormItem k : arrayItem) {
                        if (templateItems.get(i).isNeedInput()) {
                            k.setNeedInput(true);
                        } else {
                            k.setNeedInput(false);
                        }
                        k.setParsValueVerifyRule(templateItems.get(i).getParsValueVerifyRule());
                    }
                    // The children go in where the group stood, which keeps template order; the
                    // group item itself never gets a view.
                    visibleItems.addAll(arrayItem);
                }
            }

            // Request codes begin at 4096 and go up once for each SIGN_INPUT and each editable
            // IMAGES_INPUT, so a signature and then a picker get 4096 and 4097 and
            // onActivityResult can tell them apart.
            int code = 4096;
            for (NewFormItem k : visibleItems) {
                VerifyRule rule = k.getParsValueVerifyRule();
                // The rule's isEmpty flag; the submit checks read true as "may be left blank".
                // With no rule it is false.
                boolean isEmpty = false;
                if (rule != null) {
                    isEmpty = rule.isEmpty();
                }

                // One two-level picker covers both the input and output types; continue skips the
                // type chain below because the view is already set.
                if (k.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || k.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                    TwoGradePickerView twoGradePickerView = FormViewFactory.createTwoGradePickerView(this, k.getParsName(), k.getDataSourceJson(),
                            (String) k.getParsConfigValue(), k.isNeedInput());
                    k.setView(twoGradePickerView);
                    continue;
                }

                if (k.getType() == NewFormItem.Type.INPUT) {
                    EditInputView textView = FormViewFactory.createEditInputView(this, k.getParsName(), k.getParsKey(), (String) k.getParsConfigValue(), k.getTips(), k.isNeedInput());
                    // An item with a parsVisible key and no saved value starts hidden;
                    // updateVisibility may show it later, and hidden inputs skip the required
                    // check at submit.
                    if (!TextUtils.isEmpty(k.getParsVisible())) {//表单显示隐藏
                        if (TextUtils.isEmpty((String) k.getParsConfigValue())) {
                            textView.setVisibility(View.GONE);
                        }
                    }
                    textView.setEmpty(isEmpty);
                    if (rule != null) {
                        // A keyboard value of 0 means neither the keyboard type nor the max length
                        // from the rule is applied.
                        if (rule.getKeyboard() != 0) {
                            textView.setKeyBorad(rule.getKeyboard());
                            textView.setMax(rule.getMax());
                        }
                    }

                    k.setView(textView);
                    // Registered so onSelected can pass every selection to this input.
                    observers.add(textView);
                } else if (k.getType() == NewFormItem.Type.OUTPUT) {
                    // Shows the option name in place of the stored value, matching first on an
                    // option's value text and then on its numeric id. Stored "3" with an option of
                    // id 3 named Pump shows Pump; the last matching option wins, and text that is
                    // not a number keeps the raw value.
                    Object datas = k.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(datas)), RadioListBean.class);
                    String value = "";
                    if (list != null && !list.isEmpty()) {
                        String parsValue = (String) k.getParsConfigValue();
                        value = parsValue;
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                if (parsValue != null && parsValue.equals(list.get(i).getValue())) {
                                    value = list.get(i).getName();
                                } else if (parsValue != null && list.get(i).getId() == Integer.valueOf(parsValue)) {
                                    value = list.get(i).getName();
                                }
                            } catch (NumberFormatException e) {

                            }
                        }
                    }
                    k.setView(FormViewFactory.createTextOutShowView(this, k.getParsName(), value));

                } else if (k.getType() == NewFormItem.Type.FILE) {

                } else if (k.getType() == NewFormItem.Type.SIGN_INPUT) {
                    // A missing value becomes an empty string before it reaches the view. Adding
                    // the view to signViews is what lets a signature result reach it.
                    String parsValue = (String) k.getParsConfigValue();
                    if (parsValue == null) {
                        parsValue = "";
                    }
                    ItemSignInputView signInputView = FormViewFactory.createSignInputView(this, k.getParsName(), "", code);
                    k.setView(signInputView);
                    signInputView.setSvgSignNet(parsValue);
                    signViews.add(signInputView);
                    code++;
                } else if (k.getType() == NewFormItem.Type.SIGN_OUTPUT) {
                    // Read-only signature: it is given the current code but does not advance it,
                    // and it is not added to signViews.
                    String parsValue = (String) k.getParsConfigValue();
                    if (parsValue == null) {
                        parsValue = "";
                    }
                    ItemSignInputView signInputView = FormViewFactory.createSignInputView(this, k.getParsName(), "", code);
                    k.setView(signInputView);
                    signInputView.setOutPut(true);
                    signInputView.setSvgSignNet(parsValue);
                } else if (k.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                    // Stored value is a comma-separated list of image URLs; with no value no view
                    // is made, so the item is neither shown nor submitted.
                    String urls = (String) k.getParsConfigValue();
                    if (urls != null && !"".equalsIgnoreCase(urls)) {
                        List<String> urlList = Arrays.asList(urls.split(","));
                        PhotosShowView showView = FormViewFactory.createPhotosShowView(this, k.getParsName(), urlList, k.getTips());
                        k.setView(showView);
                    }
                } else if (k.getType() == NewFormItem.Type.IMAGES_INPUT) {
                    if (k.isNeedInput()) {
                        // Default limits are 1 to 9 photos; a verify rule replaces both limits,
                        // even with zero values.
                        int min = 1;
                        int max = 9;
                        if (rule != null) {
                            min = rule.getMin();
                            max = rule.getMax();
                        }
                        List<String> urlLists = new ArrayList<>();
                        urlLists.clear();

                        String parsValue = (String) k.getParsConfigValue();
                        // Photos that were already saved are loaded into the picker from the
                        // comma-separated value so they count toward the minimum.
                        if (!TextUtils.isEmpty(parsValue)) {
                            urlLists.addAll(Arrays.asList(parsValue.split(",")));
                        }

                        PhotoPickerView pickerView = FormViewFactory.createPhotoPickerView(this, code, k.getParsName(), min, max, k.getTips(), urlLists);
                        photoViews.add(pickerView);
                        // Every editable picker on this form crops to a 1:1 ratio.
                        pickerView.setCropType(CropRatio.TYPE1_1);

                        k.setView(pickerView);
                        code++;
                    } else {
                        // When input is not needed, saved photos are shown read-only, or nothing
                        // at all when there are none.
                        String urls = (String) k.getParsConfigValue();
                        if (urls != null && !"".equalsIgnoreCase(urls)) {
                            List<String> urlList = Arrays.asList(urls.split(","));
                            PhotosShowView showView = FormViewFactory.createPhotosShowView(this, k.getParsName(), urlList, k.getTips());
                            k.setView(showView);
                        }
                    }

                } else if (k.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    // With no options the item gets no view. The selection starts at 0, a numeric
                    // parsDefault replaces it, and a numeric saved value then replaces that:
                    // default "1" with saved "2" gives 2, and a null saved value makes
                    // Integer.valueOf throw, so 1 stays.
                    Object datas = k.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(datas)), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    int selectVlue = 0;
                    try {
                        selectVlue = Integer.valueOf((k.getParsDefault()));
                    } catch (NumberFormatException e) {

                    }
                    try {
                        selectVlue = Integer.valueOf((String) k.getParsConfigValue());
                    } catch (NumberFormatException e) {

                    }
                    SwitchItemView titledRadioView = FormViewFactory.createSwitchItemView(this, k.getParsName(), selectVlue, list, k.isNeedInput());
                    k.setView(titledRadioView);

                } else if (k.getType() == NewFormItem.Type.SWITCHREMARK_INPUT || k.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {
                    // The stored value is a JSON object with "switch" and "remark". A saved value
                    // is preferred to the default, and a parse error keeps 0 and an empty remark;
                    // if only "remark" is absent, the switch value read just before still holds.
                    Object datas = k.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(datas)), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    int selectVlue = 0;
                    String remark = "";
                    String parsValue = (String) k.getParsConfigValue();
                    if (!TextUtils.isEmpty(parsValue)) {

                        try {

                            JSONObject object = new JSONObject(parsValue);
                            selectVlue = object.getInt("switch");
                            remark = object.getString("remark");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(k.getParsDefault())) {
                        try {
                            JSONObject object = new JSONObject(k.getParsDefault());
                            selectVlue = object.getInt("switch");
                            remark = object.getString("remark");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The output type is always read-only, whatever its needInput flag says.
                    if (k.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {

                        SwitchRemarkView titledRadioView = FormViewFactory.createSwitchRemarkView(this, k.getParsName(), selectVlue, list, remark, false);
                        k.setView(titledRadioView);
                    } else {
                        SwitchRemarkView titledRadioView = FormViewFactory.createSwitchRemarkView(this, k.getParsName(), selectVlue, list, remark, k.isNeedInput());
                        k.setView(titledRadioView);
                    }


                } else if (k.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                    // Same precedence as SWITCH_INPUT: start at 0, then the numeric default, then
                    // the numeric saved value.
                    Object datas = k.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(datas)), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    int selectVlue = 0;
                    try {
                        selectVlue = Integer.valueOf((k.getParsDefault()));
                    } catch (NumberFormatException e) {

                    }
                    try {
                        selectVlue = Integer.valueOf((String) k.getParsConfigValue());
                    } catch (NumberFormatException e) {

                    }
                    SwitchItemView titledRadioView = FormViewFactory.createSwitchItemView(this, k.getParsName(), selectVlue, list, k.isNeedInput());
                    k.setView(titledRadioView);
                } else if (k.getType() == NewFormItem.Type.REVIEWLIST) {
                    // The review entries come from the saved value, not from the data source, and
                    // an empty list adds no view.
                    Object datas = k.getParsConfigValue();
                    List<ReviewListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(datas)), ReviewListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    k.setView(FormViewFactory.createReviewListView(this, k.getParsName(), list));
                } else if (k.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    Object data = k.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(data)), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    // -1 stands for no choice. A numeric default replaces it, then a numeric saved
                    // value replaces that, and the last argument marks the group as editable.
                    int vl = -1;
                    String sv = k.getParsDefault();
                    try {
                        vl = Integer.valueOf(sv);
                    } catch (NumberFormatException e) {

                    }
                    sv = (String) k.getParsConfigValue();
                    try {
                        vl = Integer.valueOf(sv);
                    } catch (NumberFormatException e) {

                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(this, k, k.getParsName(), vl, list, true);
                    radioGroupView.setEmpty(isEmpty);
                    radioGroupView.setNewFormItem(k);
                    k.setView(radioGroupView);
                } else if (k.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                    Object data = k.getDataSourceJson();

                    List<RadioListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(data)), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    int vl = -1;
                    String sv = k.getParsDefault();
                    try {
                        vl = Integer.valueOf(sv);
                    } catch (NumberFormatException e) {

                    }
                    sv = (String) k.getParsConfigValue();
                    try {
                        vl = Integer.valueOf(sv);
                    } catch (NumberFormatException e) {

                    }
                    // Same as the input group, except that the last argument is false, which makes
                    // it read-only, and no isEmpty flag is set.
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(this, k, k.getParsName(), vl, list, false);
                    radioGroupView.setNewFormItem(k);
                    k.setView(radioGroupView);
                } else if (k.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                    String selectText = (String) k.getParsConfigValue();
                    // No options are passed, so the view only displays the saved text.
                    String[] texts = new String[0];
                    StringSelectView stringSelectView = FormViewFactory.createStringSelectView(this, k.getParsName(), selectText, k.getTips(), texts, k.isNeedInput());
                    k.setView(stringSelectView);
                } else if (k.getType() == NewFormItem.Type.RADIO_LIST_INPUT || k.getType() == NewFormItem.Type.RADIO_LIST) {
                    Object datas = k.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(datas)), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    // The saved value is an option id that is turned into its name here; a missing
                    // or non-numeric value leaves the text blank.
                    String txt = "";
                    for (int i = 0; i < list.size(); i++) {
                        String parsValue = (String) k.getParsConfigValue();
                        try {
                            if (list.get(i).getId() == Integer.valueOf(parsValue)) {
                                txt = list.get(i).getName();
                            }
                        } catch (NumberFormatException e) {

                        }
                    }
                    SelectView selectView = FormViewFactory.createSelectView(this, this, k.getParsParam(), k.getParsKey(), k.getParsName(),
                            txt, k.getTips(), list, k.isNeedInput());
                    // Changes from this select come back to this activity, and registering it as
                    // an observer lets it also hear other selections.
                    selectView.setChangeSelect(this);
                    selectView.setEmpty(isEmpty);
                    observers.add(selectView);
                    k.setView(selectView);
                } else if (k.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || k.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                    Object datas = k.getDataSourceJson();
                    List<DictionaryListBean> list = JsonFormat.decodeArrayData((new Gson().toJson(datas)), DictionaryListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    // Dictionary selects get the raw saved value and resolve it themselves.
                    String parsValue = (String) k.getParsConfigValue();
                    DictionarySelectView selectView = FormViewFactory.createDictionarySelectView(this, this, k.getParsParam(), k.getParsKey(), k.getParsName(),
                            parsValue, k.getTips(), list, k.isNeedInput());
                    selectView.setEmpty(isEmpty);
                    k.setView(selectView);
                } else if (k.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                    // Options arrive as a JSON array of id and name pairs; every name is offered,
                    // and the displayed text is the name whose id equals the saved value.
                    Object datas = k.getDataSourceJson();
                    JSONArray jsonArray = ToolUtils.parseJsonArray(gson.toJson(datas));
                    if (jsonArray == null) {
                        continue;
                    }
                    String[] displayTexts = new String[jsonArray.length()];
                    String displayText = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = ToolUtils.getJsonObject(jsonArray, i);
                        String parsValue = (String) k.getParsConfigValue();
                        int id = ToolUtils.getJsonInt(json, "id");
                        displayTexts[i] = ToolUtils.getJsonString(json, "name");
                        try {
                            if (id == Integer.valueOf(parsValue)) {
                                displayText = displayTexts[i];
                            }
                        } catch (NumberFormatException e) {

                        }
                    }
                    StringSelectView stringSelectView = FormViewFactory.createStringSelectView(this, k.getParsName(), displayText, k.getTips(), displayTexts, k.isNeedInput());
                    stringSelectView.setEmpty(isEmpty);
                    k.setView(stringSelectView);
                } else if (k.getType() == NewFormItem.Type.BUTTON_OK || k.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                    // Button items get no view of their own: they set the label of the submit
                    // button and the title, and supply the submit action. When several are
                    // present, the last one wins.
                    if (k.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                        needConfirm = false;
                    }
                    submitButton.setText(k.getParsName());
                    topRightBar.setTitle(k.getParsName());
                    try {
                        // A non-numeric request code leaves the earlier value, 0 at first, and
                        // with 0 sendSubmitData sends nothing.
                        requestCode = Integer.valueOf(k.getRequestCode());
                    } catch (NumberFormatException e) {

                    }
                    submitButton.setVisibility(View.VISIBLE);
                } else if (k.getType() == NewFormItem.Type.BUTTON_REWORK) {
                } else if (k.getType() == NewFormItem.Type.TABLE) {

                    ItemInputView editDateView;
                    String parsConfigValue = (String) k.getParsConfigValue();
                    // A parsReallyValue of "1" opens the table in mode 1 already marked finished;
                    // any other value opens it in mode 0 unfinished, and the submit check then
                    // needs it completed.
                    if ("1".equalsIgnoreCase(k.getParsReallyValue())) {
                        editDateView = FormViewFactory.createItemInputView(this, k.getParsName(), parsConfigValue, 1, tableTime);
                        editDateView.setFinishInput(true);
                    } else {
                        editDateView = FormViewFactory.createItemInputView(this, k.getParsName(), parsConfigValue, 0, tableTime);
                        editDateView.setFinishInput(false);
                    }

                    tableViews.add(editDateView);
                    k.setView(editDateView);
                } else if (k.getType() == NewFormItem.Type.NULL) {

                } else if (k.getType() == NewFormItem.Type.DATE) {
                    // The view mode follows parsFormat: 2 for date and time to the second or
                    // minute, 3 for year and month, 1 for a plain date. Any other format gets no
                    // view.
                    if ("yyyy-MM-dd HH:mm:ss".equals(k.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(k.getParsFormat())) {
                        TimeSelectView dateView = FormViewFactory.createTimeSelectView(this, k.getParsName(), k.getTips(), 2);
                        k.setView(dateView);
                    }
                    if ("yyyy-MM".equals(k.getParsFormat())) {
                        TimeSelectView dateView = FormViewFactory.createTimeSelectView(this, k.getParsName(), k.getTips(), 3);
                        k.setView(dateView);
                    }
                    if ("yyyy-MM-dd".equals(k.getParsFormat())) {
                        TimeSelectView dateView = FormViewFactory.createTimeSelectView(this, k.getParsName(), k.getTips(), 1);
                        k.setView(dateView);
                    }
                } else if (k.getType() == NewFormItem.Type.INPUT_DATE || k.getType() == NewFormItem.Type.OUTPUT_DATE) {
                    // Both types reuse the plain-date mode, with the saved text filled in.
                    String text = (String) k.getParsConfigValue();
                    TimeSelectView timeSelectView = FormViewFactory.createTimeSelectView(this, k.getParsName(), text, 1);
                    timeSelectView.setEmpty(isEmpty);
                    k.setView(timeSelectView);


                } else if (k.getType() == NewFormItem.Type.LOCATION) {
                    // An input location starts with the current GPS address and listens for
                    // updates; an output location shows the saved address and is not registered.
                    if (k.isNeedInput()) {
                        LocationButton locationButton = FormViewFactory.createLocationButton(this, UserInfo.getInstance().getGpsData().address, k.isNeedInput());
                        k.setView(locationButton);
                        locationViews.add(locationButton);
                    } else {
                        LocationButton locationButton = FormViewFactory.createLocationButton(this, (String) k.getParsConfigValue(), false);
                        k.setView(locationButton);
                    }
                } else if (k.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                    if (k.isNeedInput()) {
                        // The editable text area starts blank rather than showing a saved value;
                        // only the keyboard type is taken from the rule.
                        ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(DeviceFormOperateActivity.this, "", k.getParsName(), k.getTips(), true);
                        VerifyRule rule1 = k.getParsValueVerifyRule();
                        if (rule1 != null) {
                            itemTextAreaView.setKeyboard(rule1.getKeyboard());
                        }
                        k.setView(itemTextAreaView);
                    } else {
                        ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(this, (String) k.getParsConfigValue(), k.getParsName(), k.getTips(), false);
                        k.setView(itemTextAreaView);
                    }

                } else if (k.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(this, (String) k.getParsConfigValue(), k.getParsName(), k.getTips(), false);
                    k.setView(itemTextAreaView);
                } else if (k.getType() == NewFormItem.Type.TITLE_INPUT || k.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                    k.setView(FormViewFactory.createTitleItemView(this, k.getParsName(), k.getTips()));
                } else if (k.getType() == NewFormItem.Type.TITLE) {
                    k.setView(FormViewFactory.createTitleItemViewOptionalTips(this, k.getParsName(), k.getTips()));
                } else if (k.getType() == NewFormItem.Type.QRCODE) {
                    k.setView(FormViewFactory.createQrCodeView(this, (String) k.getParsConfigValue()));
                } else if (k.getType() == NewFormItem.Type.DATE_DATE_INPUT || k.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                    Object object = k.getParsConfigValue();
                    // The serialized value is cut at commas: the first piece is the start and the
                    // second the end. Without a comma both ends start empty.
                    String json = new Gson().toJson(object);
                    if (!TextUtils.isEmpty(json) && json.contains(",")) {

                        TimeRangeView timeRangeView = FormViewFactory.createTimeRangeView(this, json.split(",")[0], json.split(",")[1], k.isNeedInput());
                        k.setView(timeRangeView);
                    } else {

                        TimeRangeView timeRangeView = FormViewFactory.createTimeRangeView(this, "", "", k.isNeedInput());
                        k.setView(timeRangeView);
                    }
                }
            }

            // Views are added only after all have been made, in visibleItems order. Items that got
            // no view, such as buttons, NULL, FILE or option lists that came back empty, add
            // nothing.
            for (NewFormItem k : visibleItems) {
                View view = k.getView();
                if (view != null) {
                    contentLayout.addView(view);
                }
            }
        } else if (api.getAction() == requestCode) {
            // The submit succeeded: its message is shown and the screen closes.
            ToastHelper.showToast(result.getMessage());
            finish();
        } else if (api.getAction() == 1892) {
            // 设备编号返回
            DeviceCodeBean deviceCodeBean = (DeviceCodeBean) JsonFormat.decodeData(result.getData(), DeviceCodeBean.class);
            // An undecodable code reply stops here, and the form is left unchanged.
            if (deviceCodeBean == null) {
                ToastHelper.showToast(api.getFormatErrorMessage());
                return;
            }

            if (deviceCodeBean != null) {
                for (int i = 0; i < visibleItems.size(); i++) {
                    NewFormItem k = visibleItems.get(i);
                    // The code is written into the item with key "JCSQ0104", which must have been
                    // built as an EditInputView for the cast to work.
                    if ("JCSQ0104".equals(k.getParsKey())) {
                        ((EditInputView) k.getView()).setText(deviceCodeBean.getCode());
                    }

                }
            }


        } else {
            // A follow-up reply from sendItemRequest: each item whose key equals targetKey has its
            // select set to the returned id, but only when that id is one of its options. Any
            // exception, such as a view that is not a SelectView, is ignored.
            SubPartBean base = (SubPartBean) JsonFormat.decodeData(result.getData(), SubPartBean.class);
            if (base == null) {
                ToastHelper.showToast(api.getFormatErrorMessage());
                return;
            }

            if (base != null) {
                for (int i = 0; i < visibleItems.size(); i++) {
                    NewFormItem k = visibleItems.get(i);
                    if (targetKey.equals(k.getParsKey())) {
                        try {
                            SelectView selectView = k.getView();
                            List<RadioListBean> lis = selectView.getList();
                            for (int j = 0; j < lis.size(); j++) {
                                if (lis.get(j).getId() == base.getId()) {
                                    selectView.setSelectId(base.getId());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // sendRequest disabled the button for this request, so it is enabled again once the
            // reply has been applied.
            submitButton.setEnabled(true);
        }

    }

    @Override
    public void onDataFailure(HttpUtils api, SimpleResult result) {
        // Enabling the button again here lets the user retry after any failed request, submit
        // included.
        submitButton.setEnabled(true);
        dismissLoading();
        super.onDataFailure(api, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Also dismisses on finish, so the indicator goes away even on paths that do not call the
        // success or failure handlers.
        dismissLoading();
    }

    /**
     * Checks the items in visibleItems order and returns at the first failure. Most failures show
     * a message, but an empty required list or dictionary select, and a picker with null URLs,
     * stop without one. On success it builds and sends the payload.
     */
    private void onUncheckAll() {
        if (visibleItems == null || visibleItems.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.task_abnormal_cannot_commit));
            return;
        }

        List<FormSubmitItem> submitItems = new ArrayList<>();
        submitItems.clear();
        // Cleared when any location button still shows the unknown-location placeholder;
        // submission then asks the user before sending.
        boolean black = true;
        for (NewFormItem k : visibleItems) {

            // Items without a key are neither checked nor submitted.
            if (k.getParsKey() == null || "".equalsIgnoreCase(k.getParsKey())) {
                continue;
            }

            // Hidden inputs have no view: the saved value is sent, or failing that the default,
            // with a trailing ".0" removed, so "12.0" becomes "12". A saved value that is not a
            // String fails the cast and is sent unchanged from the catch.
            if (k.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if (k.getParsConfigValue() != null) {//之前的值
                    try {
                        String value = (String) k.getParsConfigValue();
                        if (value.endsWith(".0")) {//变成int型好点吧
                            value = value.substring(0, value.lastIndexOf(".0"));
                        }
                        submitItems.add(new FormSubmitItem(k.getParsKey(),
                                value, k.getField(), k.getParsType(), k.getParentParsKey()));
                    } catch (Exception e) {
                        submitItems.add(new FormSubmitItem(k.getParsKey(),
                                k.getParsConfigValue(), k.getField(), k.getParsType(), k.getParentParsKey()));
                    }

                } else if (k.getParsDefault() != null) {//默认值
                    String value = k.getParsDefault();
                    if (value.endsWith(".0")) {//变成int型好点吧
                        value = value.substring(0, value.lastIndexOf(".0"));
                    }
                    submitItems.add(new FormSubmitItem(k.getParsKey(),
                            value, k.getField(), k.getParsType(), k.getParentParsKey()));
                }
            }

            // From here on every check reads the item's view, so items that got no view are
            // skipped.
            View view = k.getView();
            if (view == null) {
                continue;
            }

            // An empty range blocks submit only when the item needs input and its rule does not
            // allow blanks.
            if (k.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                VerifyRule rule = k.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                if (!empty && TextUtils.isEmpty(timeRangeView.getEffectTime()) && k.isNeedInput()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_and_end_time));

                    return;
                }

                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        timeRangeView.getEffectTime(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.TITLE_INPUT) {
                // Title inputs send their default text as their value.
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        k.getParsDefault(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;
                // Nothing chosen gives a message whose item name has its commas replaced by the
                // localized "and". The key must name exactly two comma-separated keys: "a,b" is
                // sent, while "a" gives the configuration error.
                if (TextUtils.isEmpty(twoGradePickerView.getChoosedIDs())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + k.getParsName().replace(",", ToolUtils.getStringRes(getBaseContext(), R.string.and)));
                    return;
                } else if (k.getParsKey().split(",").length == 2) {
                    submitItems.add(new FormSubmitItem(k.getParsKey(),
                            twoGradePickerView.getChoosedIDs(), k.getField(), k.getParsType(), k.getParentParsKey()));
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (k.getType() == NewFormItem.Type.OUTPUT) {

            } else if (k.getType() == NewFormItem.Type.INPUT) {
                String msg = "";
                String checkRule = "";
                VerifyRule rule = k.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                    msg = rule.getMsg();
                    checkRule = rule.getRule();
                }
                EditInputView textView = (EditInputView) view;
                // The blank check applies only to visible inputs, and so does the pattern check;
                // hidden inputs are still submitted with whatever text they hold.
                if ("".equalsIgnoreCase(textView.getText()) && !empty && textView.getVisibility() == View.VISIBLE) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + k.getParsName());
                    return;
                }
                if (!TextUtils.isEmpty(checkRule)) {
                    // Pattern.matches tests the whole text against the rule, so a partial match
                    // fails and the rule's own message is shown.
                    if (!Pattern.matches(checkRule, textView.getText()) && !empty && textView.getVisibility() == View.VISIBLE) {
                        ToastHelper.showToast(msg);
                        return;
                    }
                }

                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        textView.getText(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.FILE) {

            } else if (k.getType() == NewFormItem.Type.IMAGES_INPUT) {
                int min = 1;
                boolean isEmpty = false;
                VerifyRule rule = k.getParsValueVerifyRule();
                if (rule != null) {
                    min = rule.getMin();
                    rule.getMax();
                    isEmpty = rule.isEmpty();
                }


                // When input is not needed or the rule allows blanks, the current URLs are sent
                // from whichever view type was made; otherwise the view must be a PhotoPickerView
                // holding at least the minimum number of photos.
                if (!k.isNeedInput() || isEmpty) {
                    if (view instanceof PhotosShowView) {
                        PhotosShowView pickerView = ((PhotosShowView) view);
                        submitItems.add(new FormSubmitItem(k.getParsKey(),
                                pickerView.getUrls(), k.getField(), k.getParsType(), k.getParentParsKey()));
                    } else if (view instanceof PhotoPickerView) {
                        PhotoPickerView pickerView = ((PhotoPickerView) view);
                        submitItems.add(new FormSubmitItem(k.getParsKey(),
                                pickerView.getUrls(), k.getField(), k.getParsType(), k.getParentParsKey()));
                    }
                } else {
                    PhotoPickerView pickerView = ((PhotoPickerView) view);
                    if (pickerView.getCnt() < min) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_commit_number_photo, min));
                        return;
                    }
                    // Null URLs from the picker stop submission without a message.
                    if (pickerView.getUrls() == null) {

                        return;
                    }
                    submitItems.add(new FormSubmitItem(k.getParsKey(),
                            pickerView.getUrls(), k.getField(), k.getParsType(), k.getParentParsKey()));
                }
            } else if (k.getType() == NewFormItem.Type.SWITCH_INPUT) {
                SwitchItemView selectView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        selectView.getChoosedId(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.SWITCHREMARK_INPUT) {
                SwitchRemarkView selectView = (SwitchRemarkView) view;
                // The same switch and remark JSON shape the view was read from is written back, so
                // the value round-trips.
                JSONObject object = ToolUtils.newJsonObject();
                ToolUtils.putJsonInt(object, "switch", selectView.getChoosedId());
                ToolUtils.putJsonString(object, "remark", selectView.getRemark());
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        object.toString(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.RADIO_LIST_INPUT || k.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectView selectView = (SelectView) view;
                VerifyRule rule = k.getParsValueVerifyRule();
                boolean isEmpty = false;
                if (rule != null) {
                    isEmpty = rule.isEmpty();
                }
                // Select id 0 means nothing was chosen and stops a required select without a
                // message. Id -1, which updateVisibility sets on hidden dependents, leaves the
                // item out of the payload.
                if (!isEmpty && selectView.getSelectId() == 0) {
                    return;
                }
                if (selectView.getSelectId() == -1) {

                    continue;
                }
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        selectView.getSelectId(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectView = (DictionarySelectView) view;
                VerifyRule rule = k.getParsValueVerifyRule();
                boolean isEmpty = false;
                if (rule != null) {
                    isEmpty = rule.isEmpty();
                }
                if (!isEmpty && TextUtils.isEmpty(selectView.getSelectValue())) {
                    return;
                }
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        selectView.getSelectValue(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView stringSelectView = (StringSelectView) view;
                Object datas = k.getDataSourceJson();
                // The shown name is mapped back to its id by a case-insensitive match on name,
                // taking the first hit; no match gives -1, which a required item rejects.
                JSONArray jsonArray = ToolUtils.parseJsonArray(new Gson().toJson(datas));
                int currentId = -1;
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = ToolUtils.getJsonObject(jsonArray, i);
                    int id = ToolUtils.getJsonInt(jsonObject, "id");
                    String name = ToolUtils.getJsonString(jsonObject, "name");
                    if (name != null && name.equalsIgnoreCase(stringSelectView.getSelectValue())) {
                        currentId = id;
                        break;
                    }
                }

                VerifyRule rule = k.getParsValueVerifyRule();
                boolean isEmpty = false;
                if (rule != null) {
                    isEmpty = rule.isEmpty();
                }
                if (!isEmpty && currentId == -1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + k.getParsName());
                    return;
                }

                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        currentId, k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.BUTTON_OK || k.getType() == NewFormItem.Type.BUTTON_REWORK) {
            } else if (k.getType() == NewFormItem.Type.TABLE) {
                VerifyRule rule = k.getParsValueVerifyRule();
                boolean isEmpty = false;
                if (rule != null) {
                    isEmpty = rule.isEmpty();
                }
                ItemInputView actionView = (ItemInputView) view;
                // Tables send no value of their own; they only stop submission while a table that
                // needs input is unfinished and its rule does not allow blanks.
                if (actionView.isNeedInput() && !isEmpty && !actionView.isFinished()) {
                    ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_finish_param_write, k.getParsName()));
                    return;
                }

            } else if (k.getType() == NewFormItem.Type.NULL) {
            } else if (k.getType() == NewFormItem.Type.SWITCH_INPUT) {
                SwitchItemView selectView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        selectView.getChoosedId(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                RadioGroupView radioGroupView = (RadioGroupView) view;
                // Radio groups send their chosen value without any required check.
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        radioGroupView.getChoosedValue(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView signInputView = (ItemSignInputView) view;
                VerifyRule rule = k.getParsValueVerifyRule();
                boolean isEmpty = false;
                if (rule != null) {
                    isEmpty = rule.isEmpty();
                }
                // A signature that is missing, including one whose result never came back through
                // onActivityResult, blocks submission unless the rule allows blanks.
                if (!isEmpty && TextUtils.isEmpty(signInputView.getSignStr())) {

                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
                    return;
                } else {
                    submitItems.add(new FormSubmitItem(k.getParsKey(),
                            signInputView.getSignStr(), k.getField(), k.getParsType(), k.getParentParsKey()));
                }
            } else if (k.getType() == NewFormItem.Type.DATE || k.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                VerifyRule rule = k.getParsValueVerifyRule();
                boolean isEmpty = false;
                if (rule != null) {
                    isEmpty = rule.isEmpty();
                }
                // Both DATE and INPUT_DATE views send their text and are required unless the rule
                // allows blanks.
                if (!isEmpty && TextUtils.isEmpty(timeSelectView.getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + k.getParsName());
                    return;
                }
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        timeSelectView.getText(), k.getField(), k.getParsType(), k.getParentParsKey()));


            } else if (k.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton) view;

                // A placeholder address does not block submission; it only clears the flag that
                // makes a confirmation dialog appear, and the text is still sent.
                if (locationButton.getText() != null && locationButton.getText()
                        .trim().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                    black = false;
                }
                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        locationButton.getText(), k.getField(), k.getParsType(), k.getParentParsKey()));
            } else if (k.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                String text = itemTextAreaView.getText();
                // Blank text is accepted only when a rule exists and allows blanks; with no rule
                // it is rejected. Text longer than 200 characters after trimming is rejected, so
                // 201 fails and 200 passes.
                if (text == null || "".equalsIgnoreCase(text)) {
                    VerifyRule rule = k.getParsValueVerifyRule();
                    if (rule != null && rule.isEmpty()) {
                        text = "";
                    } else {
                        ToastHelper.showToast(k.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                        return;
                    }
                } else {
                    if (text.trim().length() > 200) {
                        ToastHelper.showToast(k.getParsName() + ToolUtils.getStringFormatted(getBaseContext(), R.string.text_too_many_at_post_param_character, 200));
                        return;
                    }
                }

                submitItems.add(new FormSubmitItem(k.getParsKey(),
                        text, k.getField(), k.getParsType(), k.getParentParsKey()));
            }
        }


        // Items with no parent key go straight into the payload. The others are grouped by parent
        // key in the order they were collected: children a and b with parent G become one list
        // under G.
        List<FormSubmitItem> finallySubmits = new ArrayList<>();
        Map<String, List> dataMap = new HashMap<>(10);
        for (int j = 0; j < submitItems.size(); j++) {
            if (TextUtils.isEmpty(submitItems.get(j).getParentParsKey())) {
                finallySubmits.add(submitItems.get(j));
            } else {
                if (dataMap.get(submitItems.get(j).getParentParsKey()) != null) {
                    dataMap.get(submitItems.get(j).getParentParsKey()).add(submitItems.get(j));
                } else {
                    List<FormSubmitItem> secondList = new ArrayList<>();
                    secondList.add(submitItems.get(j));
                    dataMap.put(submitItems.get(j).getParentParsKey(), secondList);
                }
            }
        }
        // Each group becomes a single entry whose value is its list of children, added only for
        // JSONARRAY_INPUT items that need input and have collected children; groups under other
        // parents are dropped.
        for (int j = 0; j < templateItems.size(); j++) {
            NewFormItem k = templateItems.get(j);
            if (k.getType() == NewFormItem.Type.JSONARRAY_INPUT) {
                if (k.isNeedInput()) {
                    if (dataMap.get(k.getParsKey()) != null) {
                        finallySubmits.add(new FormSubmitItem(k.getParsKey(),
                                dataMap.get(k.getParsKey()), k.getField(), k.getParsType(), k.getParentParsKey()));
                    }
                }
            }
        }
        submitJson = ToolUtils.toJsonArray(finallySubmits);
        ToolUtils.logError(submitJson.toString());
        // When the location is unknown the user must confirm before the data is sent; cancelling
        // keeps submitJson but sends nothing.
        if (!black) {//提示定位无效，是否上传
            ConfirmDialog dialog = new ConfirmDialog(this,
                    ToolUtils.getStringRes(getBaseContext(), R.string.current_location_error_whether_commit)
                    , ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    sendSubmitData();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            sendSubmitData();
        }

    }

    /**
     * Sends nothing if no submit action was configured or the payload has not been built;
     * otherwise wraps the payload as a JSON object under "data".
     */
    private void sendSubmitData() {
        if (requestCode == 0) {
            return;
        }
        if (submitJson == null) {
            return;
        }
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonArray(jsonObject, "data", submitJson);
        try {
            sendRequest(requestCode, jsonObject);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Every request goes through here: without a network connection it only shows a message. The
     * action both selects the endpoint and tags the HttpUtils, which onDataSuccess reads back
     * through getAction to route the reply.
     */
    public void sendRequest(int action, Object jsonDat) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }
        String params = JsonFormat.encodeJsonFormat(jsonDat);
        HttpUtils api = new HttpUtils(action);
        api.setOnSuccessListener(this);
        api.setOnFailListener(this);
        api.postApiAsync(action, params);
        showDefaultLoading();
        // 设备编号请求不锁定提交按钮
        if (action != 1892) {
            // Action 1892 leaves the submit button enabled; every other request disables it until
            // a reply or failure handler enables it again.
            submitButton.setEnabled(false);
        }
    }

    private void uploadPhotos(final PhotoPickerView photoView, List<LocalMedia> strings) {
        // Each upload creates and shows its own dialog, and loadingDialog3 refers to the latest
        // one.
        loadingDialog3 = new LoadingDialog(this);
        loadingDialog3.setCancelable(false);
        loadingDialog3.show();

        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : strings) {
            // Each selected photo is compressed first, and the compressed file is what gets
            // uploaded.
            String photoPath = ToolUtils.compressLocalMedia(localMedia);
            File file = new File(photoPath);
            files.add(file);
        }

        SequentialPhotoUploader uploader = new SequentialPhotoUploader(files);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> resultUrls) {
                // New URLs are appended to the picker's existing comma list: existing "u1" with
                // results r1 and r2 gives "u1,r1,r2", and with no existing URLs it gives "r1,r2".
                String s = photoView.getUrls();
                for (int i = 0; i < resultUrls.size(); i++) {
                    UploadFileResult photoUrlData = resultUrls.get(i);
                    if (i == 0) {
                        if (TextUtils.isEmpty(s)) {
                            s = s + photoUrlData.getLocalUrl();
                        } else {
                            s = s + "," + photoUrlData.getLocalUrl();
                        }
                    } else {
                        s = s + "," + photoUrlData.getLocalUrl();
                    }
                }
                photoView.setUrls(s);
                // The dialog is dismissed through runOnUiThread, so it can be called from whatever
                // thread delivers the result.
                runOnUiThread(() -> dismissDialog());
            }

            private void dismissDialog() {
                if (loadingDialog3 != null) {
                    loadingDialog3.dismiss();
                }
            }
        });
        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String errorMessage) {
                // On failure the dialog is closed and an upload-failed message is shown; the URLs
                // the picker already had are kept.
                runOnUiThread(() -> onUploadFailed());
            }

            private void onUploadFailed() {
                if (loadingDialog3 != null) {
                    loadingDialog3.dismiss();
                }
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
            }
        });
        uploader.startUpload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Every photo picker whose code matches gets the new
        // media and starts an upload.
        if (resultCode == RESULT_OK) {
            for (PhotoPickerView photoView : photoViews) {
                if (photoView.getRequestCode() == requestCode) {
                    List<LocalMedia> localMedias = PictureSelector.obtainResult(data);
                    photoView.addLocalMedia(localMedias);
                    uploadPhotos(photoView, localMedias);
                }
            }
            for (ItemSignInputView signView : signViews) {
                if (signView.getCode() == requestCode) {
                    // Null data ends the whole method; a signature result without both the local
                    // and the network path is skipped for that view.
                    if (data == null) {
                        return;
                    }
                    String localPath = data.getStringExtra("sign");
                    String netPath = data.getStringExtra("signNet");
                    if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(netPath)) {
                        continue;
                    }
                    signView.setSvgSign(localPath);
                    signView.setSvgSignNet(netPath);
                }
            }
        }
    }

    @Override
    public void handleBackPress() {
        // Back closes the screen at once, without asking and without saving what was entered.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Repeated fast taps are turned away before any dialog opens.
            if (AppConfig.isRapidClick(submitButton)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_repeat_the_submission));
                return;
            }
            ConfirmDisDialog dialog = new ConfirmDisDialog(this,
                    ToolUtils.getStringRes(getBaseContext(), R.string.commit_ensure), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setListener(new ConfirmDisDialog.DialogButtonListener() {
                @Override
                public void onConfirm() {
                    onUncheckAll();
                }

                @Override
                public void onCancel() {
                }
            });
            // The confirmation dialog appears unless the template had a BUTTON_SUBMIT item; either
            // way the form is checked and sent by onUncheckAll.
            if (needConfirm) {
                dialog.show();
            } else {
                onUncheckAll();
            }


        }
    }

    /**
     * Gives the selected id of the RADIO_LIST or RADIO_LIST_INPUT item with the given key; returns
     * 0 before the form exists, when no item matches, or when the item has no view.
     */
    @Override
    public int findIndex(String key) {
        int index = 0;
        if (visibleItems == null) {
            return index;
        }
        if (visibleItems.isEmpty()) {
            return index;
        }

        for (int i = 0; i < visibleItems.size(); i++) {
            if (visibleItems.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT || visibleItems.get(i).getType() == NewFormItem.Type.RADIO_LIST) {
                if (visibleItems.get(i).getParsKey().equals(key)) {
                    SelectView selectView = visibleItems.get(i).getView();
                    if (selectView != null) {
                        return selectView.getSelectId();
                    }
                }
            }

        }

        return index;
    }

    /**
     * Set on entry to onSelected and cleared by the branch that handles the selected key.
     */
    private boolean busy = false;
    /**
     * Key of the items that the next follow-up reply should update; set here in onSelected and
     * read by the last branch of onDataSuccess.
     */
    private String targetKey = "";

    /**
     * Passes every selection to all observers, then acts on its key. "select:4" asks for data by
     * the picked id, "select:5" and "JCSQ0107" show or hide dependents, and any other key sends
     * the request of the first template item with that key and a target key. With no observers
     * nothing happens at all.
     */
    @Override
    public void onSelected(ObservableBean bean) {
        busy = true;
        if (observers == null || observers.isEmpty()) {
            return;
        }
        for (Observer observer : observers) {
            observer.update(null, bean);
        }

        if ("select:4".equals(bean.getParsKey()) && busy) {
            busy = false;
            for (int i = 0; i < templateItems.size(); i++) {
                NewFormItem k = templateItems.get(i);
                if ("select:4".equals(k.getParsKey())) {
                    // The request code of the first template item keyed "select:4" is used, with
                    // the picked id as mechanicalTypeId.
                    requestMechanicalType(k.getRequestCode(), bean.getId());
                    break;
                }
            }

        } else if ("select:5".equals(bean.getParsKey()) && busy) {
            busy = false;
            updateVisibility("select:5");
        } else if ("JCSQ0107".equals(bean.getParsKey()) && busy) {
            busy = false;
            updateVisibility("JCSQ0107");
        } else {

            for (int i = 0; i < templateItems.size(); i++) {
                NewFormItem k = templateItems.get(i);
                if (!TextUtils.isEmpty(k.getTargetKey())) {
                    if (bean.getParsKey().equals(k.getParsKey())) {
                        busy = false;
                        targetKey = k.getTargetKey();
                        sendItemRequest(k, bean.getId());
                        break;
                    }
                }
            }
        }


    }

    /**
     * Sends a body that maps the item's field name to the picked id, for example {"deviceId": 5}
     * for a field named deviceId; a non-numeric request code sends nothing.
     */
    private void sendItemRequest(NewFormItem k, int id) {
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, k.getField(), id);
        try {
            sendRequest(Integer.valueOf(k.getRequestCode()), object);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Reads whether the select with the given key shows its dependents, then shows or hides every
     * item whose parsVisible equals that key. For "JCSQ0107" a hidden dependent also has its
     * selection cleared to -1, so submit leaves it out.
     */
    private void updateVisibility(String key) {
        for (int i = 0; i < visibleItems.size(); i++) {
            if (key.equals(visibleItems.get(i).getParsKey())) {
                SelectView selectView = visibleItems.get(i).getView();
                boolean isVisible = selectView.isVisibleItem();
                for (int j = 0; j < visibleItems.size(); j++) {
                    if (key.equals(visibleItems.get(j).getParsVisible())) {
                        View view = visibleItems.get(j).getView();
                        if (isVisible) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                            if ("JCSQ0107".equals(key)) {
                                try {
                                    ((SelectView) view).setSelectId(-1);
                                    ((SelectView) view).setText("");
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                }

            }
        }
    }

    private void requestMechanicalType(String requestCode, int id) {
        // Id 0, meaning nothing was picked, sends no request.
        if (id == 0) {
            return;
        }
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "mechanicalTypeId", id);
        try {
            sendRequest(Integer.valueOf(requestCode), object);
        } catch (NumberFormatException e) {

        }
    }

    @Override
    public void handleNetworkChange(int curNetWorkState, boolean isOk) {
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so the GPS singleton stops calling into this screen; the
        // observers are cleared after super.
        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        super.onDestroy();
        observers.clear();
    }
}

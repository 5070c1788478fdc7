/*
 * Shows a device record as a server-driven form and posts the user's answers back.
 * initDefaultValues calls onCheckAll, which posts the process number, template type and edit flag.
 * onDataSuccess decodes the returned NewFormItem list, expands JSONARRAY items into their child
 * items, builds a view per item through FormViewFactory and adds those views to contentLayout in
 * order. renderedItems is the shared state the later steps read: findIndex, onSelected and
 * changeForm look up views in it, and onUncheckAll walks it to validate inputs and collect
 * FormSubmitItem values. The submit request uses the code taken from the BUTTON_OK or
 * BUTTON_SUBMIT item, and a success reply for that code shows the server message and closes the
 * screen.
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
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.flow.DictionarySelectView;
import com.selrelin.jiading.widget.view.flow.EditInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;
import com.selrelin.jiading.widget.view.flow.PhotoPickerView;
import com.selrelin.jiading.widget.view.flow.RadioGroupView;
import com.selrelin.jiading.widget.view.flow.SelectView;
import com.selrelin.jiading.widget.view.flow.StringSelectView;
import com.selrelin.jiading.widget.view.flow.SwitchRemarkView;
import com.selrelin.jiading.widget.view.flow.SwitchItemView;
import com.selrelin.jiading.widget.view.flow.TimeSelectView;
import com.selrelin.jiading.widget.view.flow.TwoGradePickerView;
import com.selrelin.jiading.widget.view.flow.TimeRangeView;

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
 * Implements IndexLookup so the select views it creates can ask for another select's chosen id
 * through findIndex, and ChangeSelectListener so a selection change reaches onSelected, which
 * drives dependent requests and show/hide rules.
 */
public class DeviceAddListDetailActivity extends BaseActivity implements View.OnClickListener, IndexLookup, SelectView.ChangeSelectListener {
    private CommonTopRightTextBar titleBar;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    private AppCompatButton confirmButton;

    /**
     * Flat list of form items after JSONARRAY parents were replaced by their children, in display
     * order; each entry holds its own view. It stays null until the first form response arrives,
     * so onUncheckAll and findIndex guard against null.
     */
    private List<NewFormItem> renderedItems;
    /**
     * Server action used for submitting, parsed from the button item's request code. It stays 0
     * when no button item supplies a parsable code, and doSubmit sends nothing while it is 0.
     * onDataSuccess also compares incoming actions against it to recognise the submit reply.
     */
    private int requestCode;
    /**
     * Payload built by onUncheckAll and read by doSubmit; null until validation has passed once.
     */
    private JSONArray submitJson;
    private String oddNumber;
    private String templateType;
    private String isInspection;
    /**
     * Defaults to -1 when the extra is missing; the value is forwarded unchanged in the form
     * request.
     */
    private int isEdit;
    /**
     * Editable photo pickers, kept so onActivityResult can match a returned request code to its
     * picker.
     */
    private List<PhotoPickerView> photoPickers;
    /**
     * Signature views registered while rendering SIGN_INPUT items, searched by onActivityResult
     * for the returned signature.
     */
    private List<ItemSignInputView> signViews;
    /**
     * TABLE item views, collected as they are created.
     */
    private List<ItemInputView> tableViews;
    private Gson gson;
    /**
     * Only editable location buttons go here; gpsListener rewrites the ones that still show the
     * unknown-location text.
     */
    private List<LocationButton> locationViews;
    private UserInfo.OnGpsChangeListener gpsListener;
    /**
     * Recreated for each upload batch; both upload callbacks dismiss whichever instance is
     * current.
     */
    private LoadingDialog loadingDialog2;
    private List<NewFormItem> pendingItems = new ArrayList<>();
    private int pageIndex = 0;
    /**
     * Never reassigned in this class, so every TABLE view is created with a start time of 0.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * EditInputView and SelectView instances that onSelected notifies whenever any select changes,
     * letting them react to each other's choices.
     */
    private List<Observer> observers = new ArrayList<>();
    /**
     * Name of the calling screen passed in the "comForm" extra; it picks which form endpoint
     * onCheckAll calls.
     */
    private String comFormName = "";
    /**
     * True unless a BUTTON_SUBMIT item was rendered, in which case tapping confirm submits without
     * the confirmation dialog.
     */
    private boolean needConfirm = true;
    /**
     * Set at the start of every onSelected call and cleared by the first matching key, so one
     * selection triggers at most one follow-up action even though the key checks run once per
     * observer.
     */
    private boolean isChangeVisible = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_device_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing string extras come back as null; isInspection and comFormName are later tested
        // with TextUtils.isEmpty, which treats null as empty.
        oddNumber = getIntent().getStringExtra("odd");
        templateType = getIntent().getStringExtra("templateType");
        isInspection = getIntent().getStringExtra("isInspection");
        comFormName = getIntent().getStringExtra("comForm");
        isEdit = getIntent().getIntExtra("isEdit",-1);
        photoPickers = new ArrayList<>();
        signViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        // Runs on each GPS update: any registered location button still showing the
        // unknown-location string gets the new address. Buttons that already hold an address are
        // left alone, so a user-visible address is not overwritten. Registered in initEvent and
        // removed in onDestroy.
        gpsListener = new UserInfo.OnGpsChangeListener() {
            @Override
            public boolean onGpsChange(GpsData data) {
                if (locationViews != null && locationViews.size() >= 1) {
                    for (LocationButton item : locationViews) {
                        if (item.getText().contains(ToolUtils.getStringRes(DeviceAddListDetailActivity.this.getBaseContext(), R.string.un_know_location))) {
                            item.setText(data.address);
                        }
                    }
                }
                return true;
            }
        };

        // Cleared so a submit cannot go out before onUncheckAll has rebuilt the payload.
        submitJson = null;

        gson = new Gson();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.common_top_bar);
        scrollView = findViewById(R.id.ns_view);
        contentLayout = findViewById(R.id.ll_content);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // Left button closes the screen; the right text opens the flow chart for this process
        // through onError2.
        titleBar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onRightButtonClick(View v) {
            }

            @Override
            public void onRightTextClick(View v) {
                onError2();
            }

        });

        confirmButton.setOnClickListener(this);
        // Paired with the removal in onDestroy so the singleton does not keep calling into a
        // finished activity.
        UserInfo.getInstance().addGpsChangeListeners(gpsListener);
    }

    /**
     * Opens FlowChartActivity for the current process number, passing an empty processCode.
     */
    private void onError2() {
        Intent intent = new Intent(this, FlowChartActivity.class);
        intent.putExtra("processOdd", oddNumber);
        intent.putExtra("processCode","");
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        titleBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_detail));
        titleBar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
        // The form request starts only after the title bar texts are set; the form's button item
        // may later replace the title.
        onCheckAll();
    }

    /**
     * Builds the form request from the intent extras. isInspection is added only when present,
     * while isEdit is always sent, as -1 when the caller gave none.
     */
    private void onCheckAll() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "processOdd", oddNumber);
        ToolUtils.putJsonString(params, "templateType", templateType);
        ToolUtils.putJsonInt(params,"isEdit",isEdit);
        if (!TextUtils.isEmpty(isInspection)) {
            ToolUtils.putJsonString(params, "isInspection", isInspection);
        }

        // Callers identified as "ListDeviceCerfAddActivity" use the New endpoint; both endpoints'
        // replies are handled by the same branch in onDataSuccess.
        if(!TextUtils.isEmpty(comFormName) && "ListDeviceCerfAddActivity".equals(comFormName)){
            sendRequest(URLManager.QetMechanicalInfoByProcessOddNew, params);
        }else{
            sendRequest(URLManager.QetMechanicalInfoByProcessOdd, params);
        }
    }

    /**
     * Form items exactly as received, before expansion. onUncheckAll needs the JSONARRAY_INPUT
     * parents from this list to regroup child values, and onSelected searches it for the
     * "select:4" item's request code.
     */
    private List<NewFormItem> formItems;

    @Override
    public void onDataSuccess(HttpUtils instance, SimpleResult data) {
        // Dismissed before branching so every successful reply closes the spinner, whichever
        // request it answers.
        dismissLoading();

        if (instance.getAction() == URLManager.QetMechanicalInfoByProcessOdd.action
                ||instance.getAction() == URLManager.QetMechanicalInfoByProcessOddNew.action) {
            // A null result means the payload could not be decoded; the form is left empty and the
            // format error is shown.
            formItems = JsonFormat.decodeArrayData(data.getData(), NewFormItem.class);
            if (formItems == null) {
                ToastHelper.showToast(instance.getFormatErrorMessage());
                return;
            }

            if (formItems == null) {
                ToastHelper.showToast(instance.getFormatErrorMessage());
                return;
            }

            // Expansion step: each JSONARRAY_INPUT or JSONARRAY_OUTPUT item is replaced by the
            // child items in its workflowTemplateArgs; every other item is copied through
            // unchanged.
            renderedItems = new ArrayList<>();
            for (int j = 0; j < formItems.size(); j++) {
                //工作流模板组件，需要展开为子表单项
                if (formItems.get(j).getType() == NewFormItem.Type.JSONARRAY_INPUT
                        || formItems.get(j).getType() == NewFormItem.Type.JSONARRAY_OUTPUT) {
                    // The template arguments arrive as an untyped Object, so they are serialized
                    // back to JSON with Gson and decoded again as NewFormItem.
                    Object workflowTemplateArgs = formItems.get(j).getWorkflowTemplateArgs();
                    String templateArgsJson = gson.toJson(workflowTemplateArgs);
                    List<NewFormItem> workflowlist = JsonFormat.decodeArrayData(templateArgsJson, NewFormItem.class);
                    Object parsConfigValuevlue = formItems.get(j).getParsConfigValue();
                    String selectedItems = gson.toJson(parsConfigValuevlue);
                    // Saved values are merged into the template children by id. For example, a
                    // child with id 7 and a saved entry with id 7 and value "abc" ends up with
                    // "abc". A decode failure is swallowed, leaving the children with their
                    // template values.
                    if (!TextUtils.isEmpty(selectedItems)) {
                        try {
                            List<NewFormItem> selectedlist = JsonFormat.decodeArrayData(selectedItems, NewFormItem.class);
                            for (int k = 0; k < selectedlist.size(); k++) {
                                for (int l = 0; l < workflowlist.size(); l++) {
                                    if (workflowlist.get(l).getId() == selectedlist.get(k).getId()) {
                                        workflowlist.get(l).setParsConfigValue(selectedlist.get(k).getParsConfigValue());
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Children inherit the parent's needInput flag and verify rule, replacing
                    // whatever the template gave them, so the whole group is required or optional
                    // together.
                    for (NewFormItem item : workflowlist) {
                        if (formItems.get(j).isNeedInput()) {
                            item.setNeedInput(true);
                        } else {
                            item.setNeedInput(false);
                        }

                        item.setParsValueVerifyRule(formItems.get(j).getParsValueVerifyRule());
                    }
                    // Children take the parent's place in display order; the parent itself gets no
                    // view.
                    renderedItems.addAll(workflowlist);
                } else {
                    renderedItems.add(formItems.get(j));
                }
            }


            //图片选择、签名控件请求码的起始值
            int viewIndex = 0x1000;
            // Each branch below creates at most one view and stores it on the item with setView.
            // Items of unhandled types, or whose data source fails to decode, get no view and are
            // skipped when views are added to the layout.
            for (int i = 0; i < renderedItems.size(); i++) {
                NewFormItem item = renderedItems.get(i);
                // isEmpty is true when the rule allows the field to stay blank; without a rule it
                // stays false, which makes the field required in onUncheckAll.
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                boolean isEmpty = false;

                if (verifyRule != null) {
                    isEmpty = verifyRule.isEmpty();
                }

                // Two-level picker fed by the item's data source; the saved value is passed as the
                // initial choice.
                if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT
                        || item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                    TwoGradePickerView pickerView = FormViewFactory.createTwoGradePickerView(DeviceAddListDetailActivity.this, item.getParsName(), item.getDataSourceJson(), ((String) item.getParsConfigValue()), item.isNeedInput());
                    item.setView(pickerView);
                }
                else if (item.getType() == NewFormItem.Type.INPUT) {
                    // Free-text input; the saved value becomes its initial text and the tips its
                    // hint.
                    EditInputView editInput = FormViewFactory.createEditInputView(DeviceAddListDetailActivity.this, item.getParsName(), item.getParsKey(), ((String) item.getParsConfigValue()), item.getTips(), item.isNeedInput());
                    //含parsVisible且值为空的条目默认隐藏
                    if (!TextUtils.isEmpty(item.getParsVisible()) && TextUtils.isEmpty((String) item.getParsConfigValue())) {
                        editInput.setVisibility(View.GONE);
                    }

                    editInput.setEmpty(isEmpty);

                    // A keyboard value of 0 means no override; the maximum is applied only
                    // together with a keyboard type.
                    if (verifyRule != null && verifyRule.getKeyboard() != 0) {
                        editInput.setKeyBorad(verifyRule.getKeyboard());
                        editInput.setMax(verifyRule.getMax());
                    }
                    item.setView(editInput);

                    // Registered so it is notified of select changes through onSelected.
                    observers.add(editInput);
                }
                else if (item.getType() == NewFormItem.Type.OUTPUT) {
                    // Value precedence: saved config value, then the default, then the "nothing"
                    // string when both are empty.
                    String viewValue = item.getParsDefaultValue();
                    if (item.getParsConfigValue() != null) {
                        viewValue = (String) item.getParsConfigValue();
                    }

                    if (TextUtils.isEmpty(viewValue)) {
                        viewValue = ToolUtils.getStringRes(getBaseContext(), R.string.nothing);
                    }

                    item.setView(FormViewFactory.createTextOutShowView(DeviceAddListDetailActivity.this, item.getParsName(), viewValue));
                }
                else if (item.getType() == NewFormItem.Type.FILE) {

                } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                    // A missing saved signature becomes an empty URL. The view receives the
                    // current request code so the signing screen's result can be matched back to
                    // it.
                    String svgNetUrl = (String) item.getParsConfigValue();
                    if (svgNetUrl == null) {
                        svgNetUrl = "";
                    }

                    ItemSignInputView itemSignInputView = FormViewFactory.createSignInputView(DeviceAddListDetailActivity.this, item.getParsName(), "", viewIndex);
                    item.setView(itemSignInputView);
                    // The saved signature URL is set only after the view has been stored on the
                    // item.
                    itemSignInputView.setSvgSignNet(svgNetUrl);

                    signViews.add(itemSignInputView);

                    viewIndex++;
                } else if (item.getType() == NewFormItem.Type.SIGN_OUTPUT) {
                    // Read-only signature: shown with its saved URL and marked as output. It is
                    // not added to signViews, so no result is routed to it.
                    String svgNetUrl = (String) item.getParsConfigValue();
                    if (svgNetUrl == null) {
                        svgNetUrl = "";
                    }

                    ItemSignInputView itemSignInputView = FormViewFactory.createSignInputView(DeviceAddListDetailActivity.this, item.getParsName(), "", viewIndex);
                    item.setView(itemSignInputView);
                    itemSignInputView.setOutPut(true);
                    itemSignInputView.setSvgSignNet(svgNetUrl);
                }
                else if (item.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                    // Saved URLs are comma-separated; an empty or missing value produces no view
                    // at all, so the item does not appear.
                    String urls = ((String) item.getParsConfigValue());
                    if (urls != null && !"".equalsIgnoreCase(urls)) {
                        List<String> imgPaths = Arrays.asList((urls.split(",")));
                        PhotosShowView control = FormViewFactory.createPhotosShowView(DeviceAddListDetailActivity.this, item.getParsName(), imgPaths, item.getTips());
                        item.setView(control);
                    }
                }
                else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                    // Editable picker: between 1 and 9 photos unless a verify rule sets other
                    // limits.
                    if (item.isNeedInput()) {
                        int imageCountMin = 1;
                        int imageCountMax = 9;
                        if (verifyRule != null) {
                            imageCountMin = verifyRule.getMin();
                            imageCountMax = verifyRule.getMax();
                        }

                        List<String> localImages = new ArrayList<>();
                        localImages.clear();
                        String initialUrls = ((String) item.getParsConfigValue());

                        // Existing URLs are preloaded; for example "a.jpg,b.jpg" becomes two
                        // entries in the picker.
                        if (!TextUtils.isEmpty(initialUrls)) {
                            String[] pathArray = initialUrls.split(",");
                            localImages.addAll(Arrays.asList(pathArray));
                        }



                        PhotoPickerView photoPicker = FormViewFactory.createPhotoPickerView(DeviceAddListDetailActivity.this, viewIndex, item.getParsName(), imageCountMin, imageCountMax, item.getTips(), localImages);

                        photoPickers.add(photoPicker);

                        // Photos picked here are cropped to a square.
                        photoPicker.setCropType(CropRatio.TYPE1_1);
                        item.setView(photoPicker);

                        viewIndex++;
                    } else {
                        // Items not requiring input are shown like IMAGES_OUTPUT, read-only and
                        // only when URLs exist.
                        String urls = ((String) item.getParsConfigValue());
                        if (urls != null && !"".equalsIgnoreCase(urls)) {
                            List<String> imgPaths = Arrays.asList((urls.split(",")));
                            PhotosShowView control = FormViewFactory.createPhotosShowView(DeviceAddListDetailActivity.this, item.getParsName(), imgPaths, item.getTips());
                            item.setView(control);
                        }
                    }
                } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    // Initial choice: the default is parsed first, then a parsable saved value
                    // replaces it. For example, default "1" and saved "2" give 2; a null saved
                    // value makes Integer.valueOf throw NumberFormatException, which keeps 1.
                    // Neither parsable leaves 0.
                    Object parsValue = item.getDataSourceJson();
                    String listString = new Gson().toJson(parsValue);
                    List<RadioListBean> datalist = JsonFormat.decodeArrayData(listString, RadioListBean.class);

                    if (datalist != null && !datalist.isEmpty()) {
                        int initialId = 0;
                        try {
                            initialId = Integer.valueOf(item.getParsDefault());
                        } catch (NumberFormatException e) {

                        }

                        try {
                            initialId = Integer.valueOf((String) item.getParsConfigValue());
                        } catch (NumberFormatException e) {

                        }

                        SwitchItemView switchItemView = FormViewFactory.createSwitchItemView(DeviceAddListDetailActivity.this, item.getParsName(), initialId, datalist, item.isNeedInput());
                        item.setView(switchItemView);
                    }
                } else if (item.getType() == NewFormItem.Type.SWITCHREMARK_INPUT || item.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {
                    // The value is a JSON object with an int "switch" and a string "remark". The
                    // saved value is read first and the default only when nothing is saved; a
                    // parse error leaves switch 0 and an empty remark.
                    Object parsValue = item.getDataSourceJson();
                    String listString = new Gson().toJson(parsValue);
                    List<RadioListBean> datalist = JsonFormat.decodeArrayData(listString, RadioListBean.class);
                    if (datalist != null && !datalist.isEmpty()) {
                        String remark = "";
                        int switchKey = 0;
                        String remarkString = (String) item.getParsConfigValue();
                        if (!TextUtils.isEmpty(remarkString)) {
                            try {
                                JSONObject object = new JSONObject(remarkString);
                                switchKey = object.getInt("switch");
                                remark = object.getString("remark");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (TextUtils.isEmpty(item.getParsDefault())) {
                                ;
                            } else {
                                try {
                                    JSONObject object = new JSONObject(item.getParsDefault());
                                    switchKey = object.getInt("switch");
                                    remark = object.getString("remark");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The output type is always created non-editable; the input type follows
                        // isNeedInput.
                        if(item.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT){
                            SwitchRemarkView remarkView = FormViewFactory.createSwitchRemarkView(DeviceAddListDetailActivity.this, item.getParsName(), switchKey, datalist, remark, false);
                            item.setView(remarkView);
                        }else{
                            SwitchRemarkView remarkView = FormViewFactory.createSwitchRemarkView(DeviceAddListDetailActivity.this, item.getParsName(), switchKey, datalist, remark, item.isNeedInput());
                            item.setView(remarkView);
                        }
                    }
                } else if (item.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                    // Same initial-choice rules as SWITCH_INPUT, and editability still follows
                    // isNeedInput.
                    Object parsValue = item.getDataSourceJson();
                    String listString = new Gson().toJson(parsValue);
                    List<RadioListBean> datalist = JsonFormat.decodeArrayData(listString, RadioListBean.class);


                    if (datalist != null && !datalist.isEmpty()) {
                        int initialId = 0;
                        try {
                            initialId = Integer.valueOf(item.getParsDefault());
                        } catch (NumberFormatException e) {

                        }

                        try {
                            initialId = Integer.valueOf((String) item.getParsConfigValue());
                        } catch (NumberFormatException e) {

                        }

                        SwitchItemView switchItemView = FormViewFactory.createSwitchItemView(DeviceAddListDetailActivity.this, item.getParsName(), initialId, datalist, item.isNeedInput());
                        item.setView(switchItemView);
                    }
                }
                else if (item.getType() == NewFormItem.Type.REVIEWLIST) {
                    // Review entries come from the saved value, not from the data source; an empty
                    // list produces no view.
                    Object parsValue1 = item.getParsConfigValue();
                    String listString = new Gson().toJson(parsValue1);
                    List<ReviewListBean> datalist = JsonFormat.decodeArrayData(listString, ReviewListBean.class);
                    if (datalist != null && !datalist.isEmpty()) {
                        item.setView(FormViewFactory.createReviewListView(this, item.getParsName(), datalist));
                    }
                }
                else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    // Selection starts at -1 and is replaced by a parsable default, then by a
                    // parsable saved value, as with the switch items.
                    Object parsValue = item.getDataSourceJson();
                    String listString = new Gson().toJson(parsValue);
                    List<RadioListBean> dataList = JsonFormat.decodeArrayData(listString, RadioListBean.class);
                    if (dataList != null && !dataList.isEmpty()) {
                        int selectId = -1;
                        String defaultValue = item.getParsDefault();
                        try {
                            selectId = Integer.valueOf(defaultValue);
                        } catch (NumberFormatException e) {

                        }

                        String configValue = (String) item.getParsConfigValue();
                        try {
                            selectId = Integer.valueOf(configValue);
                        } catch (NumberFormatException e) {

                        }
                        // Created editable; the item is attached so the view can reach its own
                        // form definition.
                        RadioGroupView controlView = FormViewFactory.createRadioGroupView(DeviceAddListDetailActivity.this,item, item.getParsName(), selectId, dataList, true);
                        controlView.setEmpty(isEmpty);
                        controlView.setNewFormItem(item);
                        item.setView(controlView);
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                    Object parsValue = item.getDataSourceJson();
                    String listString = new Gson().toJson(parsValue);
                    List<RadioListBean> dataList = JsonFormat.decodeArrayData(listString, RadioListBean.class);
                    if (dataList != null && !dataList.isEmpty()) {
                        int selectId = -1;
                        String defaultValue = item.getParsDefault();
                        try {
                            selectId = Integer.valueOf(defaultValue);
                        } catch (NumberFormatException e) {

                        }

                        String configValue = (String) item.getParsConfigValue();
                        try {
                            selectId = Integer.valueOf(configValue);
                        } catch (NumberFormatException e) {

                        }

                        // Same setup as the input type but created read-only and without the empty
                        // flag.
                        RadioGroupView controlView = FormViewFactory.createRadioGroupView(DeviceAddListDetailActivity.this,item, item.getParsName(), selectId, dataList, false);
                        controlView.setNewFormItem(item);
                        item.setView(controlView);
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                    // Shows the saved value as text with no options to choose from.
                    String configValue = (String) item.getParsConfigValue();
                    String[] dictValues = {};
                    StringSelectView spinnerView = FormViewFactory.createStringSelectView(DeviceAddListDetailActivity.this, item.getParsName(), configValue, item.getTips(), dictValues, item.isNeedInput());
                    item.setView(spinnerView);
                }
                else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                    // Turns the saved id into a display name. For example, saved "3" and option id
                    // 3 named "Pump" show "Pump"; no match, or an unparsable id, leaves the text
                    // empty.
                    Object parsValue = item.getDataSourceJson();
                    String listString = new Gson().toJson(parsValue);

                    List<RadioListBean> dataList = JsonFormat.decodeArrayData(listString, RadioListBean.class);

                    if (dataList != null && !dataList.isEmpty()) {
                        //初始化
                        String configValue = "";
                        for (int k = 0; k < dataList.size(); k++) {
                            String configId = (String) item.getParsConfigValue();
                            try {
                                if (dataList.get(k).getId() == Integer.valueOf(configId)) {
                                    configValue = dataList.get(k).getName();
                                }
                            } catch (NumberFormatException e) {
                            }
                        }

                        // This activity is passed both as the IndexLookup source and as the change
                        // listener, so the view can read other selects through findIndex and
                        // report its own changes to onSelected.
                        SelectView selectView = FormViewFactory.createSelectView(DeviceAddListDetailActivity.this, this, item.getParsParam(), item.getParsKey(), item.getParsName(), configValue, item.getTips(), dataList, item.isNeedInput());
                        selectView.setChangeSelect(this);
                        selectView.setEmpty(isEmpty);
                        observers.add(selectView);
                        item.setView(selectView);
                    }
                }
                else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || item.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                    Object parsValue = item.getDataSourceJson();
                    String listString = new Gson().toJson(parsValue);

                    // Dictionary options are decoded into DictionaryListBean; the saved value is
                    // passed to the view as is, without mapping an id to a name.
                    List<DictionaryListBean> dataList = JsonFormat.decodeArrayData(listString, DictionaryListBean.class);
                    if (dataList != null && !dataList.isEmpty()) {
                        String configValue = (String) item.getParsConfigValue();
                        DictionarySelectView selectView = FormViewFactory.createDictionarySelectView(DeviceAddListDetailActivity.this,this,item.getParsParam(), item.getParsKey(),item.getParsName(), configValue, item.getTips(), dataList, item.isNeedInput());
                        selectView.setEmpty(isEmpty);

                        item.setView(selectView);
                    }
                }
                else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                    // Person options are read as raw JSON objects with "id" and "name". When the
                    // data source is not a JSON array the item is skipped with continue and gets
                    // no view.
                    Object parsValue = item.getDataSourceJson();
                    String listString = gson.toJson(parsValue);
                    JSONArray array = ToolUtils.parseJsonArray(listString);
                    if (array == null) {
                        continue;
                    }
                    String configValue = "";
                    String[] dictValues = new String[array.length()];
                    // Every option name goes into the picker list; the name whose id equals the
                    // saved id becomes the initial text.
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject object = ToolUtils.getJsonObject(array, k);
                        int id = ToolUtils.getJsonInt(object, "id");
                        String name = ToolUtils.getJsonString(object, "name");
                        dictValues[k] = name;

                        String configId = (String) item.getParsConfigValue();
                        try {
                            if (id == Integer.valueOf(configId)) {
                                configValue = name;
                            }
                        } catch (NumberFormatException e) {

                        }


                    }
                    StringSelectView spinnerView = FormViewFactory.createStringSelectView(DeviceAddListDetailActivity.this, item.getParsName(), configValue, item.getTips(), dictValues, item.isNeedInput());
                    spinnerView.setEmpty(isEmpty);
                    item.setView(spinnerView);
                }
                else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                    if (item.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                        needConfirm = false;
                    }

                    confirmButton.setText(item.getParsName());
                    titleBar.setTitle(item.getParsName());
                    try {
                        // An unparsable code leaves requestCode unchanged, 0 if no button set it,
                        // and doSubmit then sends nothing.
                        requestCode = Integer.valueOf(item.getRequestCode());
                    } catch (NumberFormatException e) {
                    }

                    confirmButton.setVisibility(View.VISIBLE);
                } else if (item.getType() == NewFormItem.Type.BUTTON_REWORK) {

                }
                else if (item.getType() == NewFormItem.Type.TABLE) {
                    // A parsReallyValue of "1" creates the table in its finished state; anything
                    // else counts as unfinished, which onUncheckAll can block.
                    String defaultValue = (String) item.getParsConfigValue();
                    ItemInputView control;
                    if ("1".equalsIgnoreCase(item.getParsReallyValue())) {
                        control = FormViewFactory.createItemInputView(DeviceAddListDetailActivity.this, item.getParsName(), defaultValue, 1, startTime);
                        control.setFinishInput(true);
                    } else {
                        control = FormViewFactory.createItemInputView(DeviceAddListDetailActivity.this, item.getParsName(), defaultValue, 0, startTime);
                        control.setFinishInput(false);
                    }
                    tableViews.add(control);
                    item.setView(control);

                } else if (item.getType() == NewFormItem.Type.NULL) {

                } else if (item.getType() == NewFormItem.Type.DATE) {

                    // "yyyy-MM-dd HH:mm:ss" , "yyyy-MM" , "yyyy-MM-dd", "yyyy-MM-dd HH:mm"
                    if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                        // The format string picks the picker mode: 2 for date and time, with or
                        // without seconds, 3 for year-month and 1 for a plain date. Any other
                        // format creates no view.
                        TimeSelectView control = FormViewFactory.createTimeSelectView(DeviceAddListDetailActivity.this, item.getParsName(), item.getTips(), 2);

                        item.setView(control);
                    }
                    if ("yyyy-MM".equals(item.getParsFormat())) {
                        TimeSelectView control = FormViewFactory.createTimeSelectView(DeviceAddListDetailActivity.this, item.getParsName(), item.getTips(), 3);

                        item.setView(control);
                    }
                    if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                        TimeSelectView control = FormViewFactory.createTimeSelectView(DeviceAddListDetailActivity.this, item.getParsName(), item.getTips(), 1);

                        item.setView(control);
                    }

                } else if (item.getType() == NewFormItem.Type.INPUT_DATE || item.getType() == NewFormItem.Type.OUTPUT_DATE) {
                    // Both types use date mode 1; here the saved value is passed in the slot where
                    // the DATE branch passes the tips.
                    String defValue = (String) item.getParsConfigValue();

                    TimeSelectView selectView = FormViewFactory.createTimeSelectView(DeviceAddListDetailActivity.this, item.getParsName(), defValue, 1);
                    selectView.setEmpty(isEmpty);
                    item.setView(selectView);
                } else if (item.getType() == NewFormItem.Type.LOCATION) {
                    // An editable location starts from the current GPS address and is registered
                    // so later GPS updates can fill it in; a read-only one shows the saved
                    // address.
                    if (item.isNeedInput()) {
                        String location = UserInfo.getInstance().getGpsData().address;
                        LocationButton control = FormViewFactory.createLocationButton(DeviceAddListDetailActivity.this, location, item.isNeedInput());
                        item.setView(control);

                        locationViews.add(control);
                    } else {
                        String defaultLocation = (String) item.getParsConfigValue();
                        LocationButton control = FormViewFactory.createLocationButton(DeviceAddListDetailActivity.this, defaultLocation, false);
                        item.setView(control);
                    }
                } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                    // The editable text area starts empty rather than from the saved value; the
                    // read-only one shows the saved text.
                    if (item.isNeedInput()) {
                        ItemTextAreaView control = FormViewFactory.createTextAreaView(DeviceAddListDetailActivity.this, "", item.getParsName(), item.getTips(), true);
                        VerifyRule verifyRule1 = item.getParsValueVerifyRule();
                        if (verifyRule1 != null) {
                            control.setKeyboard(verifyRule1.getKeyboard());
                        }
                        item.setView(control);
                    } else {
                        ItemTextAreaView control = FormViewFactory.createTextAreaView(DeviceAddListDetailActivity.this, ((String) item.getParsConfigValue()), item.getParsName(), item.getTips(), false);
                        item.setView(control);
                    }
                }
                else if (item.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                    ItemTextAreaView control = FormViewFactory.createTextAreaView(DeviceAddListDetailActivity.this, ((String) item.getParsConfigValue()), item.getParsName(), item.getTips(), false);
                    item.setView(control);
                }
                else if (item.getType() == NewFormItem.Type.TITLE_INPUT || item.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                    item.setView(FormViewFactory.createTitleItemView(DeviceAddListDetailActivity.this, item.getParsName(), item.getTips()));
                }
                else if (item.getType() == NewFormItem.Type.TITLE) {
                    item.setView(FormViewFactory.createTitleItemViewOptionalTips(DeviceAddListDetailActivity.this, item.getParsName(), item.getTips()));
                }
                else if (item.getType() == NewFormItem.Type.QRCODE) {
                    item.setView(FormViewFactory.createQrCodeView(DeviceAddListDetailActivity.this, ((String) item.getParsConfigValue())));
                }
                else if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT || item.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                    // The saved range is serialized with Gson and split at its first comma into
                    // start and end; a value without a comma gives an empty range.
                    Object parsValue = item.getParsConfigValue();

                    String listString = new Gson().toJson(parsValue);

                    if (!TextUtils.isEmpty(listString) && listString.contains(",")) {
                        TimeRangeView timeRangeView = FormViewFactory.createTimeRangeView(DeviceAddListDetailActivity.this, listString.split(",")[0], listString.split(",")[1], item.isNeedInput());
                        item.setView(timeRangeView);
                    } else {
                        TimeRangeView timeRangeView = FormViewFactory.createTimeRangeView(DeviceAddListDetailActivity.this, "", "", item.isNeedInput());
                        item.setView(timeRangeView);
                    }
                }
            }

            // Views are added only after all of them exist, in renderedItems order; items left
            // without a view are skipped.
            for (NewFormItem item : renderedItems) {
                View showView = item.getView();

                if (showView != null) {
                    contentLayout.addView(showView);
                }
            }
        } else if (instance.getAction() == requestCode) {
            ToastHelper.showToast(data.getMessage());
            finish();
        }
        else if (instance.getAction() == 1892){
            DeviceCodeBean deviceCode = JsonFormat.decodeData(data.getData(),DeviceCodeBean.class);
            if(deviceCode == null){
                ToastHelper.showToast(instance.getFormatErrorMessage());
                return;
            }

            if(deviceCode != null){
                for (int i = 0; i < renderedItems.size(); i++) {
                    NewFormItem item = renderedItems.get(i);

                    if ("JCSQ0104".equals(item.getParsKey())) {
                        EditInputView editInputView = item.getView();
                        editInputView.setText(deviceCode.getCode());
                    }
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils instance, SimpleResult data) {
        // The confirm button was disabled in sendRequest, so it is enabled again to allow another
        // attempt.
        confirmButton.setEnabled(true);
        dismissLoading();

        super.onDataFailure(instance, data);

        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils instance) {
        dismissLoading();
    }

    /**
     * Validates every rendered item and collects its value. The first failing check returns at
     * once, usually with a toast, and nothing is sent; the RADIO_LIST and DICTIONARY checks return
     * without a message.
     */
    private void onUncheckAll() {
        if (renderedItems != null && renderedItems.size() != 0) {
            List<FormSubmitItem> formItemList = new ArrayList<>();

            formItemList.clear();

            // Turns false when a location still shows the unknown-location text; this asks for
            // confirmation instead of blocking the submit.
            boolean isVild = true;
            for (int i = 0; i < renderedItems.size(); i++) {
                NewFormItem item = renderedItems.get(i);
                // Items without a parsKey are skipped entirely, validation included, since there
                // is no key to submit under.
                if (item.getParsKey() ==null || "".equalsIgnoreCase(item.getParsKey())) {
                    continue;
                }

                // Hidden values come from the saved value, else from the default, with a trailing
                // ".0" stripped, so "12.0" becomes "12". If the saved value is not a String the
                // cast throws and the catch adds the raw object unchanged.
                if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                    if (item.getParsConfigValue() != null) {
                        try {
                            String pickerChoiceId = (String) item.getParsConfigValue();
                            if (pickerChoiceId.endsWith(".0")) {
                                pickerChoiceId = pickerChoiceId.substring(0, pickerChoiceId.lastIndexOf(".0"));
                            }

                            formItemList.add(new FormSubmitItem(item.getParsKey(), pickerChoiceId, item.getField(), item.getParsType(), item.getParentParsKey()));
                        } catch (Exception e) {
                            formItemList.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                        }


                    } else if (item.getParsDefault() != null) {
                        String parsDefault = item.getParsDefault();
                        if (parsDefault.endsWith(".0")) {
                            parsDefault = parsDefault.substring(0, parsDefault.lastIndexOf(".0"));
                        }

                        formItemList.add(new FormSubmitItem(item.getParsKey(), parsDefault, item.getField(), item.getParsType(), item.getParentParsKey()));
                    }

                }

                // Items without a view stop here; hidden inputs have already been collected above.
                View view = item.getView();
                if (view == null) {
                    continue;
                }

                if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                    TimeRangeView dateView = (TimeRangeView) view;

                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    boolean isEmpty = false;
                    if (verifyRule != null) {
                        isEmpty = verifyRule.isEmpty();
                    }

                    // Required unless the rule allows blanks and the item needs input; a missing
                    // range blocks the submit.
                    if (isEmpty ==false && TextUtils.isEmpty(dateView.getEffectTime())
                            && item.isNeedInput()) {

                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_and_end_time));
                        return;
                    }
                    formItemList.add(new FormSubmitItem(item.getParsKey(), dateView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                    // Title items submit their default value rather than anything read from a
                    // view.
                    formItemList.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
                else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                    TwoGradePickerView tp = (TwoGradePickerView) view;
                    if (TextUtils.isEmpty(tp.getChoosedIDs())) {

                        // The message lists the picker's parts, with each comma in its name
                        // replaced by the localized "and".
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName().replace(",", ToolUtils.getStringRes(getBaseContext(), R.string.and)));

                        return;
                    }

                    // The key has to name exactly two fields, such as "typeA,typeB"; any other
                    // count is reported as a configuration error and blocks the submit.
                    String[] checkType = item.getParsKey().split(",");
                    if (checkType.length == 2) {
                        formItemList.add(new FormSubmitItem(item.getParsKey(), tp.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }else{
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_device_type_configuration));
                        return;
                    }

                }else if (item.getType() == NewFormItem.Type.OUTPUT) {

                }
                else if (item.getType() == NewFormItem.Type.INPUT) {
                    String errorMsg = "";
                    String rule = "";

                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    boolean isEmpty = false;
                    if (verifyRule != null) {
                        isEmpty = verifyRule.isEmpty();

                        errorMsg = verifyRule.getMsg();
                        rule = verifyRule.getRule();
                    }

                    EditInputView inputView = (EditInputView) view;

                    // Only a visible input is checked, so fields hidden through parsVisible skip
                    // both checks but still submit their text. The regex has to match the whole
                    // text: a rule of \d{11} accepts exactly 11 digits.
                    if ("".equalsIgnoreCase(inputView.getText()) && isEmpty ==false && inputView.getVisibility() ==View.VISIBLE) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + item.getParsName());

                        return;
                    }

                    if (!TextUtils.isEmpty(rule) && !Pattern.matches(rule, inputView.getText()) && isEmpty==false && inputView.getVisibility() ==View.VISIBLE) {
                        ToastHelper.showToast(errorMsg);

                        return;
                    }

                    formItemList.add(new FormSubmitItem(item.getParsKey(), inputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.FILE) {

                } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                    // Required pickers must hold at least the minimum count. A null URL list stops
                    // the submit silently, while optional or read-only photo views submit whatever
                    // URLs they hold.
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    int imageCountMin = 1;
                    int imageCountMax = 9;
                    boolean isEmpty = false;
                    if (verifyRule != null) {
                        imageCountMin = verifyRule.getMin();
                        imageCountMax = verifyRule.getMax();

                        isEmpty = verifyRule.isEmpty();
                    }

                    if (item.isNeedInput() && isEmpty==false) {
                        PhotoPickerView itemView = (PhotoPickerView) view;
                        if (itemView.getCnt() < imageCountMin) {

                            ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_commit_number_photo, new Object[]{imageCountMin}));

                            return;
                        }

                        if (itemView.getUrls() != null) {
                            formItemList.add(new FormSubmitItem(item.getParsKey(), itemView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                        } else {
                            return;
                        }

                    } else if (view instanceof PhotosShowView) {
                        PhotosShowView itemView = (PhotosShowView) view;
                        formItemList.add(new FormSubmitItem(item.getParsKey(), itemView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else if (view instanceof PhotoPickerView) {
                        PhotoPickerView itemView = (PhotoPickerView) view;
                        formItemList.add(new FormSubmitItem(item.getParsKey(), itemView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                }
                else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                        // The chosen switch id is submitted as is, with no required check.
                        SwitchItemView itemView = (SwitchItemView) view;
                        formItemList.add(new FormSubmitItem(item.getParsKey(), itemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
                else if (item.getType() == NewFormItem.Type.SWITCHREMARK_INPUT) {
                        SwitchRemarkView itemView = (SwitchRemarkView) view;
                        // Re-encodes the choice in the same {"switch","remark"} shape used when
                        // the view was created.
                        JSONObject switchRemarkJson = ToolUtils.newJsonObject();
                        ToolUtils.putJsonInt(switchRemarkJson, "switch", itemView.getChoosedId());
                        ToolUtils.putJsonString(switchRemarkJson, "remark", itemView.getRemark());
                        formItemList.add(new FormSubmitItem(item.getParsKey(), (switchRemarkJson.toString()), item.getField(), item.getParsType(), item.getParentParsKey()));

                }else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {

                        RadioGroupView itemView = (RadioGroupView) view;
                        // Submits the chosen value of the radio group with no required check.
                        formItemList.add(new FormSubmitItem(item.getParsKey(), itemView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));

                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                        SelectView itemView = (SelectView) view;

                        VerifyRule verifyRule = item.getParsValueVerifyRule();
                        boolean isEmpty = false;
                        if (verifyRule != null) {
                            isEmpty = verifyRule.isEmpty();
                        }

                        // A selected id of 0 counts as nothing chosen; a required select then
                        // stops the submit without a message.
                        if (isEmpty ==false && itemView.getSelectId() == 0) {
                            return;
                        }

                        formItemList.add(new FormSubmitItem(item.getParsKey(), itemView.getSelectId(), item.getField(), item.getParsType(), item.getParentParsKey()));

                } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                        DictionarySelectView itemView = (DictionarySelectView) view;

                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    boolean isEmpty = false;
                    if (verifyRule != null) {
                        isEmpty = verifyRule.isEmpty();
                    }

                    // An empty selection stops a required dictionary field without a message.
                    if (isEmpty ==false && TextUtils.isEmpty(itemView.getSelectValue())) {
                            return;
                        }

                        formItemList.add(new FormSubmitItem(item.getParsKey(), itemView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));

                } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                        StringSelectView itemView = (StringSelectView) view;
                        // Maps the displayed name back to its id, ignoring case, and uses the
                        // first match; -1 means no option matched.
                        int personid = -1;

                        Object parsValue = item.getDataSourceJson();
                        String listString = new Gson().toJson(parsValue);
                        JSONArray array = ToolUtils.parseJsonArray(listString);

                        for (int k = 0; k < array.length(); k++) {
                            JSONObject object = ToolUtils.getJsonObject(array, k);
                            int id = ToolUtils.getJsonInt(object, "id");
                            String name = ToolUtils.getJsonString(object, "name");
                            if (name != null && name.equalsIgnoreCase(itemView.getSelectValue())) {
                                personid = id;
                                break;
                            }
                        }

                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    boolean isEmpty = false;
                    if (verifyRule != null) {
                        isEmpty = verifyRule.isEmpty();
                    }

                    if (isEmpty ==false && personid == -1) {

                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());

                            return;
                        }

                        formItemList.add(new FormSubmitItem(item.getParsKey(), personid, item.getField(), item.getParsType(), item.getParentParsKey()));

                } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {

                } else if (item.getType() == NewFormItem.Type.TABLE) {
                    // Tables contribute no value; only a required, unfinished table blocks the
                    // submit.
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    boolean isEmpty = false;
                    if (verifyRule != null) {
                        isEmpty = verifyRule.isEmpty();
                    }
                    ItemInputView controlView = (ItemInputView) view;
                    //不是强制必填项不去处理
                    if (controlView.isNeedInput()==false || isEmpty) {
                        continue;
                    }

                    if (!controlView.isFinished()) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_finish, new Object[]{item.getParsName()}));

                        return;
                    }
                } else if (item.getType() == NewFormItem.Type.NULL) {

                }
                else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    formItemList.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }

                else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                    ItemSignInputView itemView = (ItemSignInputView) view;
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    boolean isEmpty = false;
                    if (verifyRule != null) {
                        isEmpty = verifyRule.isEmpty();
                    }

                    // A required signature must have been drawn or loaded; the signature string
                    // itself is submitted.
                    if (isEmpty ==false && TextUtils.isEmpty(itemView.getSignStr())) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));

                        return;
                    }

                    formItemList.add(new FormSubmitItem(item.getParsKey(), itemView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.DATE
                        || item.getType() == NewFormItem.Type.INPUT_DATE) {
                    // Both date types read the picker's text and block the submit when a required
                    // one is empty.
                    TimeSelectView inputView = (TimeSelectView) view;

                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    boolean isEmpty = false;
                    if (verifyRule != null) {
                        isEmpty = verifyRule.isEmpty();
                    }

                    if (isEmpty==false && TextUtils.isEmpty(inputView.getText())) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + item.getParsName());

                        return;
                    }

                    formItemList.add(new FormSubmitItem(item.getParsKey(), inputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.LOCATION) {
                    // An unknown location is still submitted; it only clears isVild, which adds a
                    // confirmation step.
                    LocationButton locationButton = (LocationButton) view;
                    if (locationButton.getText() != null && locationButton.getText().trim().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                        isVild = false;
                    }

                    formItemList.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
                else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                    ItemTextAreaView areaView = (ItemTextAreaView) view;
                    String text = areaView.getText();

                    // An empty text passes only when the rule allows blanks.
                    if (text == null || "".equalsIgnoreCase(text)) {
                        //判断是否可选
                        VerifyRule verifyRule = item.getParsValueVerifyRule();
                        boolean isEmpty = false;
                        if (verifyRule != null) {
                            isEmpty = verifyRule.isEmpty();
                        }

                        if (isEmpty) {
                            text = "";
                        } else {
                            ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                            return;
                        }

                    }

                    // Trimmed text over 200 characters is rejected, so 201 characters after
                    // trimming block the submit.
                    if (text.trim().length() > 200) {
                        ToastHelper.showToast(item.getParsName() + ToolUtils.getStringFormatted(getBaseContext(), R.string.text_too_many_at_post_param_character, new Object[]{200}));
                        return;
                    }

                    formItemList.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }

            //region 对数组进行处理
            List<FormSubmitItem> result = new ArrayList<>();
            // Values with no parent key go straight to the result. The rest are grouped by their
            // parent key, in collection order, for the step below.
            Map<String, List<FormSubmitItem>> tempMap = new HashMap<>(10);
            for (int i = 0; i < formItemList.size(); i++) {
                if (TextUtils.isEmpty(formItemList.get(i).getParentParsKey())) {
                    result.add(formItemList.get(i));
                } else {
                    if (tempMap.get(formItemList.get(i).getParentParsKey()) != null) {
                        tempMap.get(formItemList.get(i).getParentParsKey()).add(formItemList.get(i));
                    } else {
                        List<FormSubmitItem> tempList = new ArrayList<>();
                        tempList.add(formItemList.get(i));
                        tempMap.put(formItemList.get(i).getParentParsKey(), tempList);
                    }
                }
            }

            // Each required JSONARRAY_INPUT parent that has grouped children is submitted as one
            // entry holding that list. For example, two values under parent "P" become one "P"
            // entry with two elements. Groups whose parent does not meet these conditions are left
            // out.
            for (int i = 0; i < formItems.size(); i++) {
                NewFormItem item = formItems.get(i);
                if (item.getType() == NewFormItem.Type.JSONARRAY_INPUT && item.isNeedInput()
                        && tempMap.get(item.getParsKey()) != null) {
                    result.add(new FormSubmitItem(item.getParsKey(), tempMap.get(item.getParsKey()), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
            //endregion

            submitJson = ToolUtils.toJsonArray(result);
            ToolUtils.logError(submitJson.toString());

            // With an unknown location the user must confirm before doSubmit runs; cancelling only
            // closes the dialog.
            if (!isVild) {
                final ConfirmDialog dialog = new ConfirmDialog(DeviceAddListDetailActivity.this, (ToolUtils.getStringRes(getBaseContext(), R.string.current_location_error_whether_commit)), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();

                        doSubmit();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                doSubmit();
            }
        } else {
            // Reached when the form never rendered any items.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.task_abnormal_cannot_commit));
        }

    }

    /**
     * Sends the collected values wrapped as {"data": [...]} to the button's action; without an
     * action code or a payload nothing is sent.
     */
    private void doSubmit() {
        if (requestCode != 0 && submitJson != null) {
            JSONObject jsonObject = ToolUtils.newJsonObject();
            ToolUtils.putJsonArray(jsonObject, "data", submitJson);
            try {
                sendRequest(requestCode, jsonObject);
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * Every request of this screen goes through here. The action number keys the HttpUtils
     * instance, so onDataSuccess can branch on getAction; the activity receives both callbacks.
     * Without a network the request is dropped after a toast, and the spinner and button lock are
     * skipped.
     */
    public void sendRequest(int type, Object data) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }

        String jsonData = JsonFormat.encodeJsonFormat(data);
        HttpUtils http = new HttpUtils(type);
        http.setOnSuccessListener(this);
        http.setOnFailListener(this);

        http.postApiAsync(type, jsonData);
        showDefaultLoading();

        //设备编号请求不锁定提交按钮
        if(type != 1892) {
            // Locked until a failure re-enables it, so the form cannot be sent twice; the 1892
            // request leaves the button as it is.
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Compresses each picked photo and uploads the files one after another with a blocking loading
     * dialog. On success the returned local URLs are appended to the picker's comma-separated
     * list; a failure only closes the dialog and shows a toast.
     */
    private void uploadPhotos(final PhotoPickerView photoPicker, List<LocalMedia> photos) {
        loadingDialog2 = new LoadingDialog(this);
        loadingDialog2.setCancelable(false);
        loadingDialog2.show();

        List<File> compressedPhotos = new ArrayList<>();
        for (LocalMedia photo : photos) {
            File compressedPhoto = new File(ToolUtils.compressLocalMedia(photo));

            compressedPhotos.add(compressedPhoto);
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(compressedPhotos);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> result) {
                String urls = photoPicker.getUrls();
                // The comma is left out only before the first new URL when the list was empty:
                // existing "a" plus x and y gives "a,x,y", and an empty list gives "x,y".
                for (int i = 0; i < result.size(); i++) {
                    UploadFileResult photo = result.get(i);
                    if (i == 0) {
                        if (TextUtils.isEmpty(urls)) {
                            urls += photo.getLocalUrl();
                        } else {
                            urls += ("," + photo.getLocalUrl());
                        }
                    } else {
                        urls += ("," + photo.getLocalUrl());
                    }
                }

                photoPicker.setUrls(urls);

                // Dialog changes are posted with runOnUiThread, since the uploader's callback
                // thread is not set here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog2 != null) {
                            loadingDialog2.dismiss();
                        }
                    }
                });
            }
        });
        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String cause) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (loadingDialog2 != null) {
                            loadingDialog2.dismiss();
                        }
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
                    }
                });
            }
        });
        uploader.startUpload();
    }

    /**
     * Only successful results are routed, by request code. A matching picker adds the selection
     * and starts its upload; a matching signature view takes the local and network paths from the
     * extras, unless the local path is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            for (PhotoPickerView photoPicker : photoPickers) {
                if (photoPicker.getRequestCode() == requestCode) {
                    List<LocalMedia> selectList = PictureSelector.obtainResult(data);
                    photoPicker.addLocalMedia(selectList);

                    uploadPhotos(photoPicker, selectList);
                }
            }

            for (ItemSignInputView signInput : signViews) {
                if (signInput.getCode() == requestCode && data != null) {
                    String netUrL = data.getStringExtra("signNet");
                    String localPath = data.getStringExtra("sign");

                    if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath)) {
                        continue;
                    }

                    signInput.setSvgSign(localPath);
                    signInput.setSvgSignNet(netUrL);
                }
            }
        }
    }

    @Override
    public void handleNetworkChange(int netState, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // A second tap within the rapid-click window only shows a warning and does not
            // validate again.
            if(AppConfig.isRapidClick(confirmButton)){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_repeat_the_submission));
                return;
            }else {
                final ConfirmDisDialog confirmDisDialog = new ConfirmDisDialog(DeviceAddListDetailActivity.this, (ToolUtils.getStringRes(getBaseContext(), R.string.commit_ensure)), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                confirmDisDialog.setListener(new ConfirmDisDialog.DialogButtonListener() {
                    @Override
                    public void onConfirm() {
                        onUncheckAll();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Forms with a BUTTON_SUBMIT item skip the dialog and validate at once.
                if (needConfirm) {
                    confirmDisDialog.show();
                } else {
                    onUncheckAll();
                }
            }
        }
    }

    /**
     * Returns the selected id of the RADIO_LIST or RADIO_LIST_INPUT item whose key matches; 0 when
     * there are no items, no match or no view.
     */
    @Override
    public int findIndex(String key) {
        int index = 0;

        if (renderedItems == null || renderedItems.isEmpty()) {
            return index;
        }

        for (int i = 0; i < renderedItems.size(); i++) {
            if (renderedItems.get(i).getType()== NewFormItem.Type.RADIO_LIST_INPUT
                    || renderedItems.get(i).getType()== NewFormItem.Type.RADIO_LIST) {
                if (renderedItems.get(i).getParsKey().equals(key)) {
                   SelectView selectView = renderedItems.get(i).getView();

                    if (selectView != null) {
                        return selectView.getSelectId();
                    }
                }
            }
        }

        return index;
    }

    /**
     * Passes the change to every observer. After the first observer has been updated, a change of
     * "select:4" requests data for the chosen id using the first "select:4" form item's request
     * code. "select:5" and "JCSQ0107" toggle dependent items instead. Clearing isChangeVisible
     * keeps each follow-up to one run per selection.
     */
    @Override
    public void onSelected(ObservableBean observableBean) {
        isChangeVisible = true;

        if (observers == null || observers.isEmpty()) {
            return;
        }

        for (Observer observer : observers) {
            observer.update(null, observableBean);

            if("select:4".equals(observableBean.getParsKey()) &&isChangeVisible){
                isChangeVisible = false;
                for (int i = 0; i < formItems.size(); i++) {
                    NewFormItem item = formItems.get(i);
                    if ("select:4".equals(item.getParsKey())) {
                        requestMechanicalInfo(item.getRequestCode(), observableBean.getId());
                        break;
                    }
                }
            }

            if("select:5".equals(observableBean.getParsKey()) &&isChangeVisible){
                isChangeVisible = false;
                changeForm("select:5");
            }

            if("JCSQ0107".equals(observableBean.getParsKey()) &&isChangeVisible){
                isChangeVisible = false;
                changeForm("JCSQ0107");
            }
        }
    }

    /**
     * Reads whether the select keyed parsKey currently wants its dependents shown, then shows or
     * hides every item whose parsVisible names that key. A hidden INPUT is then skipped by the
     * required checks in onUncheckAll.
     */
    private void changeForm(String parsKey) {
        for (int i = 0; i < renderedItems.size(); i++) {
            if (parsKey.equals(renderedItems.get(i).getParsKey())) {
                boolean isVisible = ((SelectView) renderedItems.get(i).getView()).isVisibleItem();

                //根据该条目的选择，显示或隐藏parsVisible指向它的条目
                for (int k = 0; k < renderedItems.size(); k++) {
                    if(parsKey.equals(renderedItems.get(k).getParsVisible())){
                        View item= renderedItems.get(k).getView();
                        if(isVisible) {
                            item.setVisibility(View.VISIBLE);
                        }else{
                            item.setVisibility(View.GONE);
                            //隐藏时清空选择
                            if("JCSQ0107".equals(parsKey)){
                                // Hiding a "JCSQ0107" dependent also clears its choice so the
                                // stale selection is not submitted. A dependent that is not a
                                // SelectView throws on the cast, and the catch ignores that.
                                try{
                                    ((SelectView)item).setSelectId(-1);
                                    ((SelectView)item).setText("");
                                }catch (Exception e){

                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * An id of 0 means nothing was selected, so no request is sent. The request code arrives as
     * text, and an unparsable one throws before sendRequest, so nothing is sent.
     */
    private void requestMechanicalInfo(String requestCode,int mechanicalTypeId){
        if(mechanicalTypeId == 0){
            return;
        }

        JSONObject data = ToolUtils.newJsonObject();

        ToolUtils.putJsonInt(data, "mechanicalTypeId", mechanicalTypeId);

        try {
            sendRequest(Integer.valueOf(requestCode), data);
        } catch (NumberFormatException e) {

        }
    }

    @Override
    protected void onDestroy() {
        // The GPS listener is removed from the singleton before the activity is torn down; the
        // observer list is cleared afterwards.
        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        super.onDestroy();

        observers.clear();
    }
}

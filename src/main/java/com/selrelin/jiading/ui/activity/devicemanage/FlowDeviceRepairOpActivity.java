/*
 * Builds, fills and submits a server-defined repair-registration form. initDefaultValues asks for
 * the form template; onDataSuccess flattens JSON-array groups into expandedItems and builds one
 * view per item through FormViewFactory, storing each view on its NewFormItem. commitForm later
 * reads those views back into FormSubmitItem records, regroups child items under their parent key
 * and posts them under requestCode. The side lists filled while rendering (photoViews, signViews,
 * locationViews, observers) are what route activity results, GPS updates and select changes back
 * to the right views. sendCommit sends nothing while requestCode is 0; it is set by a button item
 * during rendering or by onPost.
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
 * 功 能 : 故障登记页面
 */
public class FlowDeviceRepairOpActivity extends BaseActivity implements View.OnClickListener, IndexLookup, RadioGroupPostView.PostClickListener, SelectView.ChangeSelectListener {
    /**
     * Sent with the template query. Passed to the flow chart only when type is not 1; when type is
     * 1 the chart receives an empty string instead.
     */
    private String processOdd;
    private String templateType;
    /**
     * Read from the intent with default 0. The value 1 hides the flow-chart text in the top bar
     * and blanks the processOdd handed to the chart; the value is also sent to the server with the
     * template query.
     */
    private int type;
    private CommonTopRightTextBar topBar;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    private AppCompatButton confirmButton ;
    /**
     * Top-level items exactly as decoded, before flattening. commitForm walks this list to rebuild
     * JSON-array groups, and onSelected searches it for the select:4 request code, so those
     * lookups only see top-level items.
     */
    private List<NewFormItem> formItems;
    private List<NewFormItem> pendingItems = new ArrayList<>();
    private int pendingCount = 0;
    /**
     * Null until the first successful template response. After rendering, each element carries its
     * own view, which commitForm, findIndex and updateVisibility read back through getView.
     */
    private List<NewFormItem> expandedItems; //扁平化后的列表
    private List<PhotoPickerView> photoViews;
    private List<ItemInputView> tableViews;
    private List<ItemSignInputView> signViews;
    private List<LocationButton> locationViews;
    //当前位置回调接口
    private UserInfo.OnGpsChangeListener mListener;
    private LoadingDialog loadingDialog;
    private Gson gson;
    /**
     * Rebuilt by every commitForm attempt and read by sendCommit; it stays set even when the
     * location dialog is cancelled.
     */
    private JSONArray commitData;
    /**
     * Never changed here, so every table view is created with id 0.
     */
    private long tableId  = 0;
    private long tableExtraId = 0;
    /**
     * Action number used to submit the form and to recognise its response in onDataSuccess. 0
     * means no submit action is known, and sendCommit then does nothing.
     */
    private int requestCode;
    /**
     * Views that are told about every select change in onSelected. Filled with INPUT and
     * RADIO_LIST views while rendering and cleared in onDestroy.
     */
    private List<Observer> observers = new ArrayList<Observer>();
    /**
     * Cleared when a BUTTON_SUBMIT item is rendered; onClick then runs commitForm directly without
     * the confirmation dialog.
     */
    private boolean showConfirm = true;
    /**
     * Set at the start of onSelected and cleared by the first select:4 or select:5 side effect, so
     * that side effect runs at most once per call even though it sits inside the observer loop.
     */
    private boolean selectFlag = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_device_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All three extras are read once here and are used later by the template query, the
        // top-bar setup and openFlowChart.
        processOdd = getIntent().getStringExtra("processOdd");
        templateType = getIntent().getStringExtra("templateType");
        type = getIntent().getIntExtra("type", 0);
        photoViews = new ArrayList<PhotoPickerView>();
        tableViews = new ArrayList<ItemInputView>();
        signViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        // The lambda only forwards to updateLocationAddress. It is registered in initEvent and
        // removed in onDestroy.
        mListener = gpsData -> updateLocationAddress(gpsData);
        commitData = null;
        gson = new Gson();
    }

    /**
     * Writes the new GPS address only into location buttons whose text still contains the
     * unknown-location string, so an address already shown is never overwritten. It returns true
     * whether or not any button changed, including when no editable location items exist.
     */
    private boolean updateLocationAddress(GpsData gpsData) {
        if(locationViews == null || locationViews.size()<1){
            return true;
        }
        for (LocationButton view : locationViews) {
            if(view.getText().contains(ToolUtils.getStringRes(getBaseContext(),R.string.un_know_location))){
                view.setText(gpsData.address);
            }
        }
        return true;
    }

    /** 初始化视图组件 */
    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        scrollView = findViewById(R.id.ns_view);
        contentLayout = findViewById(R.id.ll_content);
        confirmButton = findViewById(R.id.btn_confirm); //提交按钮是隐藏的 会在表单加载的时候如果在列表里设置显示
    }

    /** 初始化交互事件 */
    @Override
    public void initEvent() {
        // Left closes the page, right-text opens the flow chart, and the right button has no
        // action.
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
        // Registered here and removed in onDestroy. Updates can arrive before the form is loaded,
        // and in that case updateLocationAddress returns early because locationViews is still
        // empty.
        UserInfo.getInstance().addGpsChangeListeners(mListener);
    }


    /**
     * Opens the chart for a fixed process code. Type 1 gets an empty processOdd; any other type
     * gets the current one.
     */
    private void openFlowChart() {
        Intent intent= new Intent(this, FlowChartActivity.class);
        if (type == 1) {
            intent.putExtra("processOdd", "");
        }else{
            intent.putExtra("processOdd", processOdd);
        }
        intent.putExtra("processCode", "P50009");
        startActivity(intent);
    }


    /** 加载默认数据 */
    @Override
    protected void initDefaultValues() {
        // The title set here can later be replaced by the name of a button item when the form
        // renders.
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.repair_logging));
        if (type == 1) {
            topBar.setRightText("");
        }else {
            topBar.setRightText(ToolUtils.getStringRes(getBaseContext(),R.string.flow));
        }

        // Runs after the top bar is set up, so a BUTTON item in the response can override the
        // title that was just set.
        loadFormData();
    }



    /**
     * Posts processOdd, templateType and type. The response comes back in onDataSuccess, which
     * recognises it by the QueryMechanicalMaintenance action.
     */
    private void loadFormData() {
        // The loading indicator is dismissed in onDataSuccess, onDataFailure or onRequestFinished.
        showDefaultLoading();
        JSONObject tp = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(tp, "processOdd", processOdd);
        ToolUtils.putJsonString(tp, "templateType", templateType);
        ToolUtils.putJsonInt(tp, "type", type );
        sendRequest(URLManager.QueryMechanicalMaintenance,tp);


    }

    /**
     * Handles three kinds of response by comparing the request action: the template query (build
     * the form), the current requestCode (submission done, so show the server message and close),
     * and action 1892 (write a returned code into one input). Responses with any other action are
     * ignored. The template branch is checked first, so it wins if requestCode ever equals the
     * query action.
     */
    @Override
    public void onDataSuccess(HttpUtils HttpUtils, SimpleResult result) {
        dismissLoading();
        if (HttpUtils.getAction() == URLManager.QueryMechanicalMaintenance.action) {
            formItems = JsonFormat.decodeArrayData(result.getData(), NewFormItem.class);
            // A template that cannot be decoded leaves the page empty and expandedItems untouched.
            if(formItems==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.data_format_error));
                return;
            }
            // Counter that gives each editable photo picker and each SIGN_INPUT its own request
            // code, starting at 0x1000. onActivityResult matches results against these codes. For
            // example, a sign input followed by a picker get 0x1000 and 0x1001. A SIGN_OUTPUT
            // reuses the current value without advancing the counter.
            int radioViewId = 0x1000;
            expandedItems = new ArrayList<>();
            // Flattening pass. An item that is not a JSON-array group is copied as it is. A group
            // is replaced by its child items, which are decoded from workflowTemplateArgs, so only
            // the children are rendered and validated.
            for (int i = 0; i < formItems.size(); i++) {
                if(!(formItems.get(i).getType() == NewFormItem.Type.JSONARRAY_INPUT ||
                        formItems.get(i).getType() == NewFormItem.Type.JSONARRAY_OUTPUT)){
                    expandedItems.add(formItems.get(i));
                    continue;
                }
                // The child templates come from workflowTemplateArgs. Stored child values come
                // from the group's own parsConfigValue.
                Object object = formItems.get(i).getWorkflowTemplateArgs();
                List<NewFormItem> itemList = JsonFormat.decodeArrayData(
                        gson.toJson(object), NewFormItem.class);
                Object configValue = formItems.get(i).getParsConfigValue();
                String data = gson.toJson(configValue);
                // Gson writes a null value as the text "null", so this check still passes. Any
                // failure while decoding or merging is swallowed by the catch, and the children
                // then keep their template values.
                if(!TextUtils.isEmpty(data)){
                    try {
                        //如果当前项时JSONARRAY_INPUT而且 获取到写入的数据则设置默认值
                        List<NewFormItem> dataList = JsonFormat.decodeArrayData(
                                data, NewFormItem.class);
                        for (int j = 0; j < dataList.size(); j++) {
                            for (int k = 0; k < itemList.size(); k++) {
                                // Copies each stored value onto the child with the same id. For
                                // example, a stored entry with id 7 gives its value to template
                                // child 7. Children without a stored entry keep their template
                                // value, and a duplicated stored id means the later entry wins.
                                if(itemList.get(k).getId() == dataList.get(j).getId()){
                                    itemList.get(k).setParsConfigValue(dataList.get(j).getParsConfigValue());
                                }
                            }
                        }
                    }catch (Exception e){
                    }
                }
                // Every child takes the group's needInput flag and verify rule, replacing any flag
                // or rule of its own, so one rule governs the whole group.
                for (NewFormItem xmlBean1 : itemList) {
                    if(formItems.get(i).isNeedInput()){
                        xmlBean1.setNeedInput(true);
                    }else{
                        xmlBean1.setNeedInput(false);
                    }
                    xmlBean1.setParsValueVerifyRule(formItems.get(i).getParsValueVerifyRule());
                }
                expandedItems.addAll(itemList);
            }
            // Rendering pass. Every type-specific branch attaches a view to the item or leaves it
            // without one. Items without a view are never added to the layout and are skipped by
            // commitForm.
            for (NewFormItem xmlBean : expandedItems) {
                boolean empty = false;

                // When rule.isEmpty() is true the field may be left blank; commitForm skips its
                // required check. Without a rule, empty stays false and the field counts as
                // required wherever a check exists.
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    empty = rule.isEmpty();
                }
                // Two-level pickers take their stored value as a string. Both input and output
                // types are built the same way; isNeedInput decides whether the picker can be
                // edited.
                if(xmlBean.getType()==NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || xmlBean.getType()== NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT){
                    xmlBean.setView(FormViewFactory.createTwoGradePickerView(this,
                            xmlBean.getParsName(),
                            xmlBean.getDataSourceJson(),
                            (String) xmlBean.getParsConfigValue(),
                            xmlBean.isNeedInput()
                    ));
                } else if (xmlBean.getType() == NewFormItem.Type.INPUT) {
                    EditInputView inputView = FormViewFactory.createEditInputView(this, xmlBean.getParsName(), xmlBean.getParsKey(), (String) xmlBean.getParsConfigValue(),xmlBean.getTips(),xmlBean.isNeedInput());
                    // An input that depends on another field's visibility starts hidden when it
                    // has no stored value. updateVisibility may show it later. While hidden,
                    // commitForm skips its required and pattern checks.
                    if(!TextUtils.isEmpty(xmlBean.getParsVisible()) && TextUtils.isEmpty((String) xmlBean.getParsConfigValue())){
                        //设置其可见性
                        inputView.setVisibility(View.GONE);
                    }
                    inputView.setEmpty(empty);
                    // The keyboard type and maximum length are applied only when the rule names a
                    // non-zero keyboard; otherwise the view's defaults stay.
                    if (rule!=null &&rule.getKeyboard() != 0) {
                        inputView.setKeyBorad(rule.getKeyboard());
                        inputView.setMax(rule.getMax());
                    }
                    xmlBean.setView(inputView);
                    // Registering the input lets onSelected pass select changes to it.
                    observers.add(inputView);

                } else if (xmlBean.getType() == NewFormItem.Type.OUTPUT) {
                    // Shows the display name instead of the stored value. Each option is tried
                    // first by its value string and then by its numeric id, and a later match
                    // overwrites an earlier one. For example, a stored "3" with an option of id 3
                    // named Pump shows Pump. A non-numeric value that matches no value string
                    // raises NumberFormatException, which is ignored, so the raw value stays
                    // shown.
                    Object outObject = xmlBean.getDataSourceJson();
                    List<RadioListBean> outItemList = JsonFormat.decodeArrayData(
                            new Gson().toJson(outObject), RadioListBean.class);
                    String outstr = "";
                    if (outItemList != null && !outItemList.isEmpty()) {
                        String configValue = (String) xmlBean.getParsConfigValue();
                        outstr = configValue;
                        for (int i1 = 0; i1 < outItemList.size(); i1++) {
                            try {
                                if (configValue != null && configValue.equals(outItemList.get(i1).getValue())) {
                                    outstr = outItemList.get(i1).getName();
                                }else if(configValue != null && outItemList.get(i1).getId() == Integer.valueOf(configValue)){
                                    outstr = outItemList.get(i1).getName();
                                }
                            }catch (NumberFormatException e){

                            }
                        }
                    }else{
                        // With no options, the stored value is shown unchanged.
                        outstr = (String) xmlBean.getParsConfigValue();
                    }
                    xmlBean.setView(FormViewFactory.createTextOutShowView(this, xmlBean.getParsName(), outstr));
                }else if (xmlBean.getType() == NewFormItem.Type.FILE) {
                    //文件
                }else if (xmlBean.getType() == NewFormItem.Type.SIGN_INPUT) {
                    //#手签/电子签名组件
                    String str = (String) xmlBean.getParsConfigValue();
                    if(str==null){
                        str="";
                    }
                    // The sign view gets its own request code from the counter and is added to
                    // signViews, so onActivityResult can deliver a new signature to it. Any stored
                    // network path is loaded as the starting signature.
                    ItemSignInputView signInputView = FormViewFactory.createSignInputView(this, xmlBean.getParsName(), "", radioViewId++);

                    xmlBean.setView(signInputView);
                    signInputView.setSvgSignNet(str);
                    signViews.add(signInputView);

                }else if (xmlBean.getType() == NewFormItem.Type.SIGN_OUTPUT) {
                    //#手签/电子签名展示
                    String str = (String) xmlBean.getParsConfigValue();
                    if(str==null){
                        str="";
                    }
                    // Read-only signature: it is marked as output and is not added to signViews,
                    // so activity results never reach it.
                    ItemSignInputView signInputView = FormViewFactory.createSignInputView(this, xmlBean.getParsName(), "", radioViewId);
                    xmlBean.setView(signInputView);
                    signInputView.setOutPut(true);
                    signInputView.setSvgSignNet(str);
                }else if (xmlBean.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                    // The stored value is a comma-separated list of image URLs. When it is null or
                    // empty, no view is made, so the item is neither shown nor submitted.
                    String str = (String) xmlBean.getParsConfigValue();
                    //图片只读
                    if(str ==null|| "".equalsIgnoreCase(str)){
                        continue;
                    }
                    String[] urlstr= str.split(",");
                    List<String> imgList= Arrays.asList(urlstr);
                    xmlBean.setView(FormViewFactory.createPhotosShowView(this, xmlBean.getParsName(), imgList,xmlBean.getTips()));

                }else if (xmlBean.getType() == NewFormItem.Type.IMAGES_INPUT) {
                    //##图片组件    多张图片上传
                    if(xmlBean.isNeedInput()){
                        // The picker defaults to 1 to 9 photos. A rule replaces both bounds, even
                        // with zeros. Stored URLs are split on commas and pre-load the picker, so
                        // earlier photos are kept on resubmission.
                        int min = 1;
                        int max = 9;
                        if(rule!=null){
                            min = rule.getMin();
                            max = rule.getMax();
                        }
                        List<String> tempList = new ArrayList<String>();
                        tempList.clear();
                        String str = (String) xmlBean.getParsConfigValue();
                        if (!TextUtils.isEmpty(str)){
                            tempList.addAll(Arrays.asList(str.split(",")));
                        }
                        PhotoPickerView photoPickerView = FormViewFactory.createPhotoPickerView(this, radioViewId, xmlBean.getParsName(), min,max, xmlBean.getTips(), tempList);

                        // Registering the picker in photoViews lets onActivityResult hand selected
                        // media back to it and start the upload.
                        photoViews.add(photoPickerView);

                        xmlBean.setView(photoPickerView);
                        radioViewId++;
                    }else{
                        String str = (String) xmlBean.getParsConfigValue();
                        if(str ==null|| "".equalsIgnoreCase(str)){
                            continue;
                        }
                        String[] urlstr= str.split(",");
                        List<String> imgList= Arrays.asList(urlstr);
                        xmlBean.setView(FormViewFactory.createPhotosShowView(this, xmlBean.getParsName(), imgList,xmlBean.getTips()));
                    }

                } else if (xmlBean.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    //##开关组件
                    Object obj = xmlBean.getDataSourceJson();
                    // Switch options come from the data source. When there are none, no view is
                    // made and the item is not submitted.
                    List<RadioListBean> switchList = JsonFormat.decodeArrayData(
                            new Gson().toJson(obj), RadioListBean.class);

                    if (switchList != null && !switchList.isEmpty()) {
                        // The default is parsed first and the stored value second, so a numeric
                        // stored value wins. For example, default "1" with stored "2" gives 2. A
                        // missing or non-numeric value fails to parse and keeps the previous
                        // result, which may still be 0.
                        int choosedId = 0;
                        try {
                           choosedId =  Integer.valueOf(xmlBean.getParsDefault());
                        } catch (NumberFormatException e) {
                        }
                        try {
                            choosedId =  Integer.valueOf((String)xmlBean.getParsConfigValue());
                        } catch (NumberFormatException e) {
                        }
                        xmlBean.setView(FormViewFactory.createSwitchItemView(this, xmlBean.getParsName(), choosedId, switchList, xmlBean.isNeedInput()));
                    }
                }else if (xmlBean.getType() == NewFormItem.Type.SWITCHREMARK_INPUT || xmlBean.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {
                    //##开关组件带输入
                    Object obj = xmlBean.getDataSourceJson();
                    // The stored value is a JSON object holding a switch id and a remark, the same
                    // shape commitForm writes back.
                    List<RadioListBean> switchList = JsonFormat.decodeArrayData(
                            new Gson().toJson(obj), RadioListBean.class);
                    if (switchList != null && !switchList.isEmpty()) {
                        int choosedId = 0;
                        String remark = "";
                        String data1 = (String) xmlBean.getParsConfigValue();
                        // The stored JSON is used when present; otherwise the default is parsed as
                        // the same kind of JSON. A parse failure keeps whatever was read before
                        // it, so a missing remark after a valid switch keeps that switch.
                        if (!TextUtils.isEmpty(data1)) {
                            try {
                                JSONObject dataa = new JSONObject(data1);
                                choosedId = dataa.getInt("switch");
                                remark = dataa.getString("remark");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else {
                            if (TextUtils.isEmpty(xmlBean.getParsDefault())){
                                choosedId = 0;
                                remark = "";
                            }else {
                                try {
                                    JSONObject dataa = new JSONObject(xmlBean.getParsDefault());
                                    choosedId = dataa.getInt("switch");
                                    remark = dataa.getString("remark");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The output variant is always built read-only, whatever needInput says.
                        if (xmlBean.getType() == NewFormItem.Type.SWITCHREMARK_OUTPUT) {
                            //开关输入组件  不能编辑
                            xmlBean.setView(FormViewFactory.createSwitchRemarkView(this, xmlBean.getParsName(), choosedId, switchList, remark, false));
                        }else {
                            xmlBean.setView(FormViewFactory.createSwitchRemarkView(this, xmlBean.getParsName(), choosedId, switchList, remark, xmlBean.isNeedInput()));
                        }
                    }
                }else if (xmlBean.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                    //开关展示组件
                    Object obj = xmlBean.getDataSourceJson();
                    List<RadioListBean> switchList = JsonFormat.decodeArrayData(
                            new Gson().toJson(obj), RadioListBean.class);
                    // Built the same way as SWITCH_INPUT, including its editability from
                    // needInput; commitForm never reads this type back.
                    if (switchList != null && !switchList.isEmpty()) {
                        int choosedId = 0;
                        try {
                            choosedId =  Integer.valueOf(xmlBean.getParsDefault());
                        } catch (NumberFormatException e) {
                        }
                        try {
                            choosedId =  Integer.valueOf((String)xmlBean.getParsConfigValue());
                        } catch (NumberFormatException e) {
                        }
                        xmlBean.setView(FormViewFactory.createSwitchItemView(this, xmlBean.getParsName(), choosedId, switchList, xmlBean.isNeedInput()));
                    }
                }else if (xmlBean.getType() == NewFormItem.Type.REVIEWLIST) {
                    //评估列表组件
                    Object obj = xmlBean.getParsConfigValue();
                    // The review rows come from the item's stored value, not from its data source.
                    // When the rows are empty, no view is created.
                    List<ReviewListBean> reviewList = JsonFormat.decodeArrayData(new Gson().toJson(obj), ReviewListBean.class);
                    if (reviewList == null || reviewList.isEmpty()) {
                        continue;
                    }
                    xmlBean.setView(FormViewFactory.createReviewListView(this, xmlBean.getParsName(), reviewList));
                } else if (xmlBean.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    Object objList = xmlBean.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(
                            new Gson().toJson(objList), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }

                    // -1 means no option is chosen. A numeric default replaces it, and a numeric
                    // stored value replaces that; anything that fails to parse is ignored.
                    String defaultValue = xmlBean.getParsDefault();
                    int defaultChoosed = -1;
                    try {
                        defaultChoosed = Integer.valueOf(defaultValue);
                    } catch (NumberFormatException e) {
                    }
                    String configDefaultValue = (String) xmlBean.getParsConfigValue();
                    try {
                        defaultChoosed = Integer.valueOf(configDefaultValue);
                    } catch (NumberFormatException e) {
                    }
                    // The item itself is handed to the view as well, presumably so the view can
                    // reach its configuration.
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(this,xmlBean, xmlBean.getParsName(), defaultChoosed, list, true);
                    radioGroupView.setEmpty(empty);
                    radioGroupView.setNewFormItem(xmlBean);
                    xmlBean.setView(radioGroupView);

                }else if (xmlBean.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {
                    Object objList = xmlBean.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(
                            new Gson().toJson(objList), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    String defaultValue = xmlBean.getParsDefault();
                    int defaultChoosed = -1;
                    try {
                        defaultChoosed = Integer.valueOf(defaultValue);
                    } catch (NumberFormatException e) {
                    }
                    String configDefaultValue = (String) xmlBean.getParsConfigValue();
                    try {
                        defaultChoosed = Integer.valueOf(configDefaultValue);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupPostView view = FormViewFactory.createRadioGroupPostView(this, xmlBean, xmlBean.getParsName(), defaultChoosed, list, true);
                    // With templateType "2" and no stored value, the post group starts hidden. It
                    // is still validated and submitted like any other view.
                    if (TextUtils.isEmpty((String) xmlBean.getParsConfigValue()) && "2".equals(templateType)) {
                        view.setVisibility(View.GONE);
                    }else {
                        view.setVisibility(View.VISIBLE);
                    }
                    // A click on this group calls onPost, which replaces requestCode with the
                    // item's own request code and submits the form.
                    view.setRadioGroupClickPost(this);
                    view.setNewFormItem(xmlBean);
                    xmlBean.setView(view);

                }else if (xmlBean.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                    //单选只读
                    Object objList = xmlBean.getDataSourceJson();
                    List<RadioListBean> list = JsonFormat.decodeArrayData(
                            new Gson().toJson(objList), RadioListBean.class);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    String defaultValue = xmlBean.getParsDefault();
                    int defaultChoosed = -1;
                    try {
                        defaultChoosed = Integer.valueOf(defaultValue);
                    } catch (NumberFormatException e) {
                    }
                    String configDefaultValue = (String) xmlBean.getParsConfigValue();
                    try {
                        defaultChoosed = Integer.valueOf(configDefaultValue);
                    } catch (NumberFormatException e) {
                    }
                    // Same value precedence as the input group, but built with editing off;
                    // commitForm never reads this type.
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(this, xmlBean, xmlBean.getParsName(), defaultChoosed, list, false);
                    radioGroupView.setNewFormItem(xmlBean);
                    xmlBean.setView(radioGroupView);

                }else if (xmlBean.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                    //下拉选择只读
                    String text = (String) xmlBean.getParsConfigValue();
                    // The read-only list shows the stored text directly, with an empty option
                    // array.
                    xmlBean.setView(
                            FormViewFactory.createStringSelectView(this, xmlBean.getParsName(), text, xmlBean.getTips(), new String[]{},xmlBean.isNeedInput())
                    );

                }else if (xmlBean.getType() == NewFormItem.Type.RADIO_LIST_INPUT || xmlBean.getType() == NewFormItem.Type.RADIO_LIST) {
                    Object obj = xmlBean.getDataSourceJson();
                    // Options without entries give no view, so the item is dropped from both the
                    // page and the submission.
                    List<RadioListBean> valueItemList = JsonFormat.decodeArrayData(
                            new Gson().toJson(obj), RadioListBean.class);
                    if (valueItemList == null || valueItemList.isEmpty()){
                        continue;
                    }
                    String selectedName = "";
                    // Finds the name whose numeric id equals the stored value. A null or
                    // non-numeric value matches nothing and the selection stays blank.
                    for (int i1 = 0; i1 < valueItemList.size(); i1++) {
                        String configValue = (String) xmlBean.getParsConfigValue();
                        try {
                            int configIntValue = Integer.valueOf(configValue);
                            if (valueItemList.get(i1).getId() == configIntValue) {
                                selectedName = valueItemList.get(i1).getName();
                            }
                        }catch (NumberFormatException e){
                        }
                    }

                    // The activity is passed to the factory both as context and as its second
                    // argument; it implements IndexLookup and SelectView.ChangeSelectListener.
                    SelectView selectView = FormViewFactory.createSelectView(this, this,xmlBean.getParsParam(),xmlBean.getParsKey(), xmlBean.getParsName(), selectedName, xmlBean.getTips(), valueItemList, xmlBean.isNeedInput());
                    selectView.setChangeSelect(this);
                    selectView.setEmpty(empty);
                   //下拉框
                    observers.add(selectView);
                    // Changes to this select are sent to onSelected, and registering it in
                    // observers also lets it react to the other selects.
                    xmlBean.setView(selectView);

                }else if (xmlBean.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || xmlBean.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                    //可输入可选择字典表组件
                    Object obj = xmlBean.getDataSourceJson();
                    // Dictionary lists are built only when the source has entries. The stored
                    // value is passed unchanged as the current choice.
                    List<DictionaryListBean> items = JsonFormat.decodeArrayData(
                             new Gson().toJson(obj), DictionaryListBean.class);
                    if (items == null || items.isEmpty()){
                         continue;
                    }

                    String choiceValue = (String) xmlBean.getParsConfigValue();
                    DictionarySelectView  sv= FormViewFactory.createDictionarySelectView(this, this,xmlBean.getParsParam(),xmlBean.getParsKey(),xmlBean.getParsName(), choiceValue, xmlBean.getTips(), items, xmlBean.isNeedInput());
                    sv.setEmpty(empty);
                    xmlBean.setView(sv);

                }else if (xmlBean.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                    Object obj = xmlBean.getDataSourceJson();
                    // A source that cannot be parsed as a JSON array gives no view.
                    JSONArray array = ToolUtils.parseJsonArray(
                            gson.toJson(obj));
                    if (array == null){
                        continue;
                    }
                    String content = "";
                    JSONObject jsonObject = null;
                    // The picker shows option names only. The id whose value equals the stored
                    // number selects the name shown; commitForm maps the chosen name back to an
                    // id.
                    String[] ids = new String[array.length()];
                    for (int i1 = 0; i1 < array.length(); i1++) {
                        jsonObject = ToolUtils.getJsonObject(array, i1);
                        int selectId = ToolUtils.getJsonInt(jsonObject, "id");
                        String name = ToolUtils.getJsonString(jsonObject, "name");
                        ids[i1] = name;
                        String configValue = (String) xmlBean.getParsConfigValue();
                        try {
                            if (selectId == Integer.valueOf(configValue)) {
                                content = name;
                            }
                        }catch (NumberFormatException e){

                        }


                    }
                    StringSelectView selectView = FormViewFactory.createStringSelectView(this, xmlBean.getParsName(), content, xmlBean.getTips(), ids,xmlBean.isNeedInput());
                    selectView.setEmpty(empty);
                    xmlBean.setView(selectView);
                } else if (xmlBean.getType() == NewFormItem.Type.BUTTON_OK || xmlBean.getType() == NewFormItem.Type.BUTTON_SUBMIT) {

                    // A submit-type button also turns off the confirmation dialog in onClick.
                    if( xmlBean.getType() == NewFormItem.Type.BUTTON_SUBMIT){
                        showConfirm = false;
                    }

                    // The item's name becomes both the button label and the page title. If the
                    // form holds several buttons, the last one rendered wins for the label, the
                    // title and requestCode.
                    confirmButton.setText(xmlBean.getParsName());
                    topBar.setTitle(xmlBean.getParsName());
                    try{
                        // A non-numeric request code leaves the previous requestCode, which may be
                        // 0, so submitting would then send nothing.
                        this.requestCode = Integer.valueOf(xmlBean.getRequestCode());
                    }catch (NumberFormatException e){

                    }
                    // The confirm button stays hidden unless the form contains one of these button
                    // items.
                    confirmButton.setVisibility(View.VISIBLE);
                } else if (xmlBean.getType() == NewFormItem.Type.BUTTON_REWORK) {
                    // # 重做按钮组件

                } else if (xmlBean.getType() == NewFormItem.Type.TABLE) {
                    //#表格组件
                    String content = (String) xmlBean.getParsConfigValue();
                    ItemInputView inputView = null;
                    // A really-value of "1" creates the table in mode 1 and marks it finished;
                    // anything else creates mode 0 and unfinished, which commitForm rejects when
                    // input is required.
                    if ("1".equalsIgnoreCase(xmlBean.getParsReallyValue())) {
                        inputView = FormViewFactory.createItemInputView(this, xmlBean.getParsName(), content, 1, tableId);
                        inputView.setFinishInput(true);
                    }else {
                        inputView = FormViewFactory.createItemInputView(this, xmlBean.getParsName(), content, 0, tableId);
                        inputView.setFinishInput(false);
                    }
                    tableViews.add(inputView);
                    xmlBean.setView(inputView);
                } else if (xmlBean.getType() == NewFormItem.Type.NULL) {
                    // # 测试组件

                } else if (xmlBean.getType() == NewFormItem.Type.DATE) {

                    //时间选择只读
                    //#日期时间组件
                    if("yyyy-MM-dd HH:mm:ss".equals(xmlBean.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(xmlBean.getParsFormat())){
                        // The date format string chooses the picker mode: date-time gives 2,
                        // year-month gives 3, date only gives 1. Any other format leaves the item
                        // without a view.
                        xmlBean.setView(FormViewFactory.createTimeSelectView(this, xmlBean.getParsName(), xmlBean.getTips(),2));
                    }
                    if("yyyy-MM".equals(xmlBean.getParsFormat())){
                        xmlBean.setView(FormViewFactory.createTimeSelectView(this, xmlBean.getParsName(), xmlBean.getTips(),3));
                    }
                    if("yyyy-MM-dd".equals(xmlBean.getParsFormat())){

                        xmlBean.setView(FormViewFactory.createTimeSelectView(this, xmlBean.getParsName(), xmlBean.getTips(),1));
                    }
                } else if (xmlBean.getType() == NewFormItem.Type.INPUT_DATE || xmlBean.getType() == NewFormItem.Type.OUTPUT_DATE) {
                    //时间选择
                    String dateTime = (String) xmlBean.getParsConfigValue();
                    // Both types start from the stored value in mode 1. Only INPUT_DATE is read
                    // back on submit.
                    TimeSelectView timeSelectView = FormViewFactory.createTimeSelectView(this, xmlBean.getParsName(), dateTime, 1);
                    timeSelectView.setEmpty(empty);
                    xmlBean.setView(timeSelectView);
                } else if (xmlBean.getType() == NewFormItem.Type.LOCATION) {
                    //当前定位的组件

                    if(xmlBean.isNeedInput()){
                        // An editable location starts from the current GPS address and joins
                        // locationViews, so later GPS updates can replace an unknown-location
                        // text.
                        LocationButton locationButton = FormViewFactory.createLocationButton(this, UserInfo.getInstance().getGpsData().address, xmlBean.isNeedInput());
                        xmlBean.setView(locationButton);
                        locationViews.add(locationButton);
                    }else{
                        // A read-only location shows the stored address and is not registered for
                        // GPS updates.
                        xmlBean.setView(FormViewFactory.createLocationButton(this, (String) xmlBean.getParsConfigValue(), false));
                    }


                } else if (xmlBean.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                    //多行文本
                    if(xmlBean.isNeedInput()){
                        // The editable text area starts blank instead of showing the stored value.
                        // Only the keyboard type comes from the rule, and the 200-character limit
                        // is enforced in commitForm.
                        ItemTextAreaView inputView = FormViewFactory.createTextAreaView(this,
                                "",
                                xmlBean.getParsName(),
                                xmlBean.getTips(),true);
                        VerifyRule ruleb = xmlBean.getParsValueVerifyRule();
                        if(ruleb!=null){
                            inputView.setKeyboard(ruleb.getKeyboard());
                        }
                        xmlBean.setView(inputView);
                    }else{
                        xmlBean.setView(FormViewFactory.createTextAreaView(this, (String) xmlBean.getParsConfigValue(), xmlBean.getParsName(), xmlBean.getTips(), false));

                    }
                } else if (xmlBean.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                    //文本域只读
                    xmlBean.setView(FormViewFactory.createTextAreaView(this, (String) xmlBean.getParsConfigValue(), xmlBean.getParsName(), xmlBean.getTips(), false));
                } else if (xmlBean.getType() == NewFormItem.Type.TITLE_INPUT || xmlBean.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                    //#小标题输入
                    xmlBean.setView(FormViewFactory.createTitleItemView(this, xmlBean.getParsName(), xmlBean.getTips()));

                } else if (xmlBean.getType() == NewFormItem.Type.TITLE) {
                    //大标题
                    xmlBean.setView(FormViewFactory.createTitleItemView(this, xmlBean.getParsName(), xmlBean.getTips()));

                } else if (xmlBean.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                    //隐藏不显示
                } else if (xmlBean.getType() == NewFormItem.Type.QRCODE) {
                    //二维码
                    xmlBean.setView(FormViewFactory.createQrCodeView(this, (String) xmlBean.getParsConfigValue()));

                }else if (xmlBean.getType() == NewFormItem.Type.DATE_DATE_INPUT || xmlBean.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                    // #日期日期组件
                    Object configValue = xmlBean.getParsConfigValue();
                    // The value is serialised with Gson and split at its commas: the first piece
                    // is the start and the second the end. Without a comma both ends start blank.
                    String json = new Gson().toJson(configValue);
                    if(!TextUtils.isEmpty(json) && json.contains(",")){

                        xmlBean.setView(FormViewFactory.createTimeRangeView(this, json.split(",")[0], json.split(",")[1], xmlBean.isNeedInput()));
                    }else {
                        xmlBean.setView(FormViewFactory.createTimeRangeView(this, "", "", xmlBean.isNeedInput()));
                    }
                }
            }
            // Views are added in expandedItems order, so the server's order decides the page
            // layout. Clearing first means that a repeated query replaces the form instead of
            // adding a second copy.
            if(contentLayout!=null){
                contentLayout.removeAllViews();
            }
            for(NewFormItem bean: expandedItems){
                View if_bean = bean.getView();
                if(if_bean != null){
                    contentLayout.addView(if_bean);
                }
            }
        } else if (HttpUtils.getAction() == requestCode) {
            // The submit response: the server's message is shown and the page closes.
            ToastHelper.showToast(result.getMessage());
            finish();
        } else if (HttpUtils.getAction() == 1892) {
            //获取设备编码
            DeviceCodeBean data = (DeviceCodeBean) JsonFormat.decodeData(result.getData(), DeviceCodeBean.class);
            // When the code cannot be decoded, the form is left unchanged.
            if(data ==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.data_format_error));
                return;
            }
            if (data!=null){
                for (int i = 0; i < expandedItems.size(); i++) {
                    NewFormItem bean = expandedItems.get(i);
                    // Only the input with this key receives the code, and its view is assumed to
                    // be an EditInputView.
                    if ("JCSQ0104".equals(bean.getParsKey())) {
                        EditInputView inputView = bean.getView();
                        inputView.setText(data.getCode());
                    }
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils HttpUtils, SimpleResult result) {
        // Re-enables the button that sendJsonRequest disabled, so the user can try again after any
        // failed request.
        confirmButton.setEnabled(true);
        dismissLoading();
        super.onDataFailure(HttpUtils, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils HttpUtils) {
        // Called when a request ends, so the loading indicator is dismissed even when neither the
        // success nor the failure path did it.
        dismissLoading();
    }

    private void commitForm() {
        // Nothing can be submitted before the template has loaded.
        if (expandedItems == null || expandedItems.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.task_abnormal_cannot_commit));
            return;
        }


        // Collects one submit record per item. Most failed checks show a message and return before
        // anything is sent, but a few return without any message.
        List<FormSubmitItem> tempList  = new ArrayList<>();
        tempList.clear();
        boolean locationOk = true;
        for (NewFormItem xmlBean : expandedItems) {
            // Items without a key are skipped entirely, so keyless buttons and titles never reach
            // the server.
            if(null==xmlBean.getParsKey() || "".equalsIgnoreCase(xmlBean.getParsKey())){
                //如果是提交参数之类设置的key为空 则不需要传到后台
                continue;
            }
            // Hidden items have no view, so after a record is added here the null-view check below
            // moves to the next item.
            if(xmlBean.getType()==NewFormItem.Type.HIDDEN_INPUT){
                //隐藏项优先取value，没有value时取default
                if(xmlBean.getParsConfigValue()!=null ){
                   Object data = xmlBean.getParsConfigValue();
                   try {
                       String tempStr = (String) data;
                       // A trailing ".0" is cut off, so "12.0" is sent as "12". A value that is
                       // not a String fails the cast and is sent as its original object.
                       if (tempStr.endsWith(".0")) {
                           tempStr = tempStr.substring(0, tempStr.lastIndexOf(".0"));
                       }
                       tempList.add(new FormSubmitItem(
                               xmlBean.getParsKey(),
                               tempStr,
                               xmlBean.getField(),
                               xmlBean.getParsType(),
                               xmlBean.getParentParsKey())
                       );
                   }catch(Exception e){
                       tempList.add(new FormSubmitItem(
                               xmlBean.getParsKey(),
                               xmlBean.getParsConfigValue(),
                               xmlBean.getField(),
                               xmlBean.getParsType(),
                               xmlBean.getParentParsKey())
                       );
                   }

                }else if(xmlBean.getParsDefault()!=null){
                    // A default with a dot is sent as the integer before the dot, so "5.0" becomes
                    // 5 and "3.7" becomes 3. A default without a dot is sent as its text.
                    String defData= xmlBean.getParsDefault();
                    if(defData.contains(".")){
                        String[] defDatas=defData.split("\\.");
                        tempList.add(new FormSubmitItem(
                                xmlBean.getParsKey(),
                                Integer.valueOf(defDatas[0]),
                                xmlBean.getField(),
                                xmlBean.getParsType(),
                                xmlBean.getParentParsKey())
                        );

                    }else{
                        tempList.add(new FormSubmitItem(
                                xmlBean.getParsKey(),
                                defData,
                                xmlBean.getField(),
                                xmlBean.getParsType(),
                                xmlBean.getParentParsKey())
                        );
                    }

                }
            }
            // Items that never got a view (empty options, hidden, file or unknown types) are not
            // submitted from here on.
            View view  = xmlBean.getView();
            if(view==null){
                continue;
            }

            boolean empty = false;

            if (xmlBean.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView dateTimeSelectView = (TimeRangeView) view;
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    empty = rule.isEmpty();
                }
                // The range is required only when the item needs input and the rule does not allow
                // it to be blank. A blank range otherwise is sent as it is.
                if( !empty && TextUtils.isEmpty(dateTimeSelectView.getEffectTime()) && xmlBean.isNeedInput()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.choice_begin_and_end_time));
                    return;
                }
                tempList.add(new FormSubmitItem(
                        xmlBean.getParsKey(),
                        dateTimeSelectView.getEffectTime(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey())
                );
            } else if (xmlBean.getType() == NewFormItem.Type.TITLE_INPUT) {
                //##### 小标题组件
                tempList.add(new FormSubmitItem(
                        xmlBean.getParsKey(),
                        xmlBean.getParsDefault(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey())
                );
            } else if (xmlBean.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                // This picker must always have a choice; no rule can make it optional. Commas in
                // its name are replaced in the message by the localised word for and.
                TwoGradePickerView radioListView1 = (TwoGradePickerView) view;
                if (TextUtils.isEmpty(radioListView1.getChoosedIDs())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_choice) + xmlBean.getParsName().replace(",",ToolUtils.getStringRes(getBaseContext(),R.string.and)));
                    return;
                }
                // The key must name exactly two fields, such as "a,b". Any other count stops the
                // submission with a configuration message.
                if(xmlBean.getParsKey().split(",").length == 2){
                    tempList.add(new FormSubmitItem(
                            xmlBean.getParsKey(),
                            radioListView1.getChoosedIDs(),
                            xmlBean.getField(),
                            xmlBean.getParsType(),
                            xmlBean.getParentParsKey())
                    );

                }else{
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (xmlBean.getType() == NewFormItem.Type.OUTPUT) {
                //只读不做任何事
            } else if (xmlBean.getType() == NewFormItem.Type.INPUT) {
                boolean notNull = false;
                String msg = "";
                String regrex = "";
                // rule.isEmpty() true makes the input optional and turns off the pattern check.
                // msg is the text shown when the pattern fails.
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    notNull = rule.isEmpty();
                    msg = rule.getMsg();
                    regrex = rule.getRule();
                }
                EditInputView editInputView = (EditInputView) view;
                String inputContext = editInputView.getText();
                //为空切可见的时候才必填
                if ("".equalsIgnoreCase(inputContext) && !notNull && editInputView.getVisibility() == View.VISIBLE) {
                    // An empty input blocks submission only when it is required and currently
                    // visible.
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_input) + xmlBean.getParsName());
                    return;
                }
                // Pattern.matches tests the whole text. For example, a rule of \d+ rejects "12a"
                // and shows the rule's message. Hidden inputs skip this check but are still
                // submitted.
                if(!TextUtils.isEmpty(regrex) && !Pattern.matches(regrex,editInputView.getText()) && !notNull && editInputView.getVisibility() == View.VISIBLE){
                    ToastHelper.showToast(msg);
                    return;
                }
                tempList.add(new FormSubmitItem(
                        xmlBean.getParsKey(),
                        editInputView.getText(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey())
                );
            } else if (xmlBean.getType() == NewFormItem.Type.FILE) {
                // ##文件组件上传

            } else if (xmlBean.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // ##图片组件    多张图片上传
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                // Without a rule at least one photo is needed. A rule sets the minimum, and a rule
                // that allows empty turns off the count check.
                int minb = 1;
                boolean notNull = false;
                if(rule!=null){
                    minb = rule.getMin();
                    rule.getMax();
                    notNull = rule.isEmpty();
                }
                // Read-only pickers and optional pickers submit whatever URLs they hold, with no
                // count check. The two instanceof checks cover both kinds of view this item may
                // have.
                if(!xmlBean.isNeedInput() || notNull){
                    if(view instanceof PhotosShowView){
                        PhotosShowView photosShowView = (PhotosShowView) view;
                        tempList.add(new FormSubmitItem(
                                xmlBean.getParsKey(),
                                photosShowView.getUrls(),
                                xmlBean.getField(),
                                xmlBean.getParsType(),
                                xmlBean.getParentParsKey())
                        );
                    }else if(view instanceof PhotoPickerView){
                        PhotoPickerView photoPickerView = (PhotoPickerView) view;
                        tempList.add(new FormSubmitItem(
                                xmlBean.getParsKey(),
                                photoPickerView.getUrls(),
                                xmlBean.getField(),
                                xmlBean.getParsType(),
                                xmlBean.getParentParsKey())
                        );
                    }
                    continue;
                }
                PhotoPickerView photoPickerView = (PhotoPickerView) view;
                int pictureCount = photoPickerView.getCnt();
                // The picker's count is compared with the minimum. For example, with a minimum of
                // 2 and one photo, the message asks for 2.
                if(pictureCount < minb){
                    ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(),R.string.please_commit_number_photo,
                            minb));
                    return;
                }
                // A picker without URLs stops the submission with no message.
                if(photoPickerView.getUrls() == null){
                    return;
                }

                tempList.add(new FormSubmitItem(
                        xmlBean.getParsKey(),
                        photoPickerView.getUrls(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey())
                );
            } else if (xmlBean.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // ##开关组件
                SwitchItemView switchItemView = (SwitchItemView) view;
                // The chosen switch id is sent as it is, with no required check.
                Object jsonArray  = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        switchItemView.getChoosedId(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add((FormSubmitItem)jsonArray);

            } else if (xmlBean.getType() == NewFormItem.Type.SWITCHREMARK_INPUT) {
                // ##开关带备注组件
                SwitchRemarkView switchItemView = (SwitchRemarkView) view;
                // Rebuilds the same JSON shape with a switch id and a remark that rendering reads,
                // and sends it as a string.
                JSONObject jsonObject = ToolUtils.newJsonObject();
                ToolUtils.putJsonInt(jsonObject, "switch", switchItemView.getChoosedId());
                ToolUtils.putJsonString(jsonObject, "remark", switchItemView.getRemark());
                FormSubmitItem formSubmitItem = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        jsonObject.toString(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add(formSubmitItem);

            } else if (xmlBean.getType() == NewFormItem.Type.RADIO_LIST_INPUT || xmlBean.getType() == NewFormItem.Type.RADIO_LIST) {
                // #下拉单选
                SelectView selectView = (SelectView) view;
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    empty = rule.isEmpty();
                }
                // A select id of 0 means nothing is chosen. When the select is required this
                // returns with no message, so the tap seems to do nothing.
                if(selectView.getSelectId() == 0 && !empty){
                    return;
                }
                FormSubmitItem item = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        selectView.getSelectId(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add(item);
            } else if (xmlBean.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    empty = rule.isEmpty();
                }
                // An empty dictionary choice blocks the submission, again with no message, unless
                // the rule allows blank.
                if(TextUtils.isEmpty(dictionarySelectView.getSelectValue()) && !empty){
                    return;
                }
                FormSubmitItem item = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        dictionarySelectView.getSelectValue(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add(item);
            } else if (xmlBean.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                //#下拉多选
                StringSelectView stringSelectView = (StringSelectView) view;
                // The options are parsed again here to turn the chosen name back into its id.
                Object obj = xmlBean.getDataSourceJson();//配置的选项
                JSONArray array = ToolUtils.parseJsonArray(
                        new Gson().toJson(obj));
                JSONObject jsonObject = null;
                int selectId = -1;
                // The first option whose name equals the selection, ignoring case, gives the id;
                // -1 means no option matched.
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = ToolUtils.getJsonObject(array, i);
                    int id = ToolUtils.getJsonInt(jsonObject, "id");
                    String name = ToolUtils.getJsonString(jsonObject, "name");
                    //选中的值
                    String choosedValue = stringSelectView.getSelectValue();
                    if(name != null && name.equalsIgnoreCase(choosedValue)){
                        selectId = id;
                        break;
                    }
                }
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    empty = rule.isEmpty();
                }
                // An unmatched selection blocks submission only when required. When the rule
                // allows blank, -1 is sent.
                if(selectId == -1 && !empty){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_choice) + xmlBean.getParsName());
                    return;
                }
                FormSubmitItem item = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        selectId,
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add(item);

            } else if (xmlBean.getType() == NewFormItem.Type.BUTTON_OK || xmlBean.getType() == NewFormItem.Type.BUTTON_REWORK) {
                //不管
            } else if (xmlBean.getType() == NewFormItem.Type.TABLE) {
                //表格组件
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    empty = rule.isEmpty();
                }
                ItemInputView itemInputView = (ItemInputView) view;
                // Tables are only checked for completion and are never added to the submission. A
                // required table must report finished unless its rule allows blank.
                if(itemInputView.isNeedInput()){
                    if(empty){
                    } else{

                        if(!itemInputView.isFinished()){
                            ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(),R.string.please_finish_param_write,xmlBean.getParsName()));
                            return;
                        }
                    }

                }

                //表格不用
            } else if (xmlBean.getType() == NewFormItem.Type.NULL) {
                //不做额外操作

            } else if (xmlBean.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // ##开关组件
                SwitchItemView switchItemView = (SwitchItemView) view;
                Object jsonArray  = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        switchItemView.getChoosedId(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add((FormSubmitItem)jsonArray);

            }else if (xmlBean.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                //单选
                RadioGroupView radioGroupView = (RadioGroupView) view;

                // Radio groups send the view's chosen value with no required check, so nothing may
                // be chosen.
                Object jsonArray  = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        radioGroupView.getChoosedValue(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add((FormSubmitItem)jsonArray);

            }else if (xmlBean.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {
                //单选
                RadioGroupPostView radioGroupView = (RadioGroupPostView) view;

                Object jsonArray  = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        radioGroupView.getChoosedValue(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add((FormSubmitItem)jsonArray);

            }else if (xmlBean.getType() == NewFormItem.Type.SIGN_INPUT) {
                //#手签/电子签名组件
                ItemSignInputView signInputView = (ItemSignInputView) view;
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    empty = rule.isEmpty();
                }
                // A required signature must be present. The value sent is whatever getSignStr
                // returns.
                if(TextUtils.isEmpty(signInputView.getSignStr()) && !empty){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_sign));
                    return;
                }
                Object jsonArray  = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        signInputView.getSignStr(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add((FormSubmitItem)jsonArray);
            }
            else if(xmlBean.getType() == NewFormItem.Type.DATE || xmlBean.getType() == NewFormItem.Type.INPUT_DATE){
                //时间控件日期格式
                TimeSelectView timeSelectView = (TimeSelectView) view;
                VerifyRule rule = xmlBean.getParsValueVerifyRule();
                if(rule!=null){
                    empty = rule.isEmpty();
                }
                // A required date must be picked; OUTPUT_DATE is never read back.
                if(TextUtils.isEmpty(timeSelectView.getText()) && !empty){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_input)+ xmlBean.getParsName());
                    return;
                }
                tempList.add(new FormSubmitItem(
                        xmlBean.getParsKey(),
                        timeSelectView.getText(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey())
                );
            }else if (xmlBean.getType() == NewFormItem.Type.LOCATION) {
                //当前定位
                LocationButton locationButton = (LocationButton) view;
                // An unknown location does not block submission. It only sets the flag that asks
                // the user to confirm later, and the text is still sent.
                if(locationButton.getText()!=null &&
                        locationButton.getText().trim().contains(ToolUtils.getStringRes(getBaseContext(),R.string.un_know_location))){
                    locationOk = false;
                }
                tempList.add(new FormSubmitItem(
                        xmlBean.getParsKey(),
                        locationButton.getText(),
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey())
                );
            } else if (xmlBean.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                //多行文本组件
                ItemTextAreaView input = (ItemTextAreaView) view;
                String textStr = input.getText();
                // Empty text becomes "" when the rule allows blank; otherwise submission stops
                // with a cannot-be-empty message.
                if(null==textStr || "".equalsIgnoreCase(textStr)){
                    VerifyRule rule = xmlBean.getParsValueVerifyRule();
                    if(rule!=null){
                        empty = rule.isEmpty();
                    }
                    if(empty){
                        textStr = "";
                    }else{
                        ToastHelper.showToast(xmlBean.getParsName()+ToolUtils.getStringRes(getBaseContext(),R.string.cannot_null));
                        return;
                    }
                }
                // The limit counts trimmed characters: 201 non-space characters are rejected,
                // while trailing spaces beyond 200 are allowed. The text sent is untrimmed.
                if(textStr.trim().length() > 200){
                    ToastHelper.showToast(xmlBean.getParsName()+ ToolUtils.getStringFormatted(getBaseContext(),R.string.text_too_many_at_post_param_character,
                            200));
                    return;
                }
                FormSubmitItem item = new FormSubmitItem(
                        xmlBean.getParsKey(),
                        textStr,
                        xmlBean.getField(),
                        xmlBean.getParsType(),
                        xmlBean.getParentParsKey());
                tempList.add(item);
            }else {
                //其他组件不做处理
            }

        }

        //将父子字段分离
        List<FormSubmitItem> resultList = new ArrayList<>();
        // Records without a parent key go straight into the result. The others are grouped by
        // parent key in the order they were collected. For example, two children of parent "p"
        // become one list under "p".
        Map<String,List<FormSubmitItem>> childListParms = new HashMap<String,List<FormSubmitItem>>(10);
        for (int i =0; i < tempList.size(); i++){
            if(TextUtils.isEmpty(tempList.get(i).getParentParsKey())){
                resultList.add(tempList.get(i));
            }else if(childListParms.get(tempList.get(i).getParentParsKey()) != null){
                childListParms.get(tempList.get(i).getParentParsKey()).add(tempList.get(i));
            }else{
                List<FormSubmitItem> list = new ArrayList<>();
                list.add(tempList.get(i));
                childListParms.put(tempList.get(i).getParentParsKey(),list);
            }
        }
        // Groups are added back only for top-level JSON-array input items that need input, as one
        // record whose value is the child list, after all plain records. Children of a group that
        // does not qualify are dropped from the submission.
        for (int i = 0; i < formItems.size(); i++) {
            NewFormItem newFormItem = formItems.get(i);
            if(NewFormItem.Type.JSONARRAY_INPUT == newFormItem.getType() && newFormItem.isNeedInput() ){
                if(childListParms.get(newFormItem.getParsKey())!=null){
                    List<FormSubmitItem> it = childListParms.get(newFormItem.getParsKey());
                    resultList.add(new FormSubmitItem(
                            newFormItem.getParsKey(),
                            it,
                            newFormItem.getField(),
                            newFormItem.getParsType(),
                            newFormItem.getParentParsKey())
                    );
                }
            }
        }
        // The payload is stored before the location dialog, so sendCommit only needs to read this
        // field.
        commitData = ToolUtils.toJsonArray(resultList);
        ToolUtils.logError(commitData.toString());

        // When any location still reads unknown, the user must confirm; cancelling sends nothing.
        if(!locationOk){
            final ConfirmDialog confirmDialog = new ConfirmDialog(
                    FlowDeviceRepairOpActivity.this,
                    ToolUtils.getStringRes(getBaseContext(),R.string.current_location_error_whether_commit),
                    ToolUtils.getStringRes(getBaseContext(),R.string.action_ok),
                    ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
            confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    sendCommit();

                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }else{
            sendCommit();
        }
    }

    private void sendCommit(){
        // Without a submit action or a payload, nothing is sent and no message is shown.
        if (requestCode != 0) {

            if (commitData != null) {


                JSONObject tp = ToolUtils.newJsonObject();
                // The server receives a single object whose data field holds the record array.
                ToolUtils.putJsonArray(tp, "data" , commitData);
                try{
                    this.sendJsonRequest(requestCode, tp);//提交表单数据
                }catch (NumberFormatException e){

                }

            }
        }
    }

    /**
     * 发送数据请求
     *
     * @param inner
     *            客户端请求的动作号码
     * @param o
     *            客户端传递给服务器的数据对象
     */
    public void sendJsonRequest(int inner, Object o) {
        // Without a network the request is dropped with a message before the loading indicator is
        // shown or the button is disabled.
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(),R.string.current_net_disabled));
            return;
        }
        // 对象序列化
        String data = JsonFormat.encodeJsonFormat(o);
        HttpUtils HttpUtils = new HttpUtils(inner);
        HttpUtils.setOnSuccessListener(this);
        HttpUtils.setOnFailListener(this);
        // 提交Json数据
        HttpUtils.postApiAsync(inner, data);
        showDefaultLoading();
        //请求设备编码时不禁用提交按钮
        if (inner != 1892) {
            // Disabling the button blocks a second submission while this one is in flight. Success
            // on the submit action closes the page, failure re-enables the button, and action 1892
            // never disables it.
            confirmButton.setEnabled(false);
        }

    }
    /**
     * Compresses each selected item and uploads the files one after another. On success, the
     * returned local URLs are appended to the picker's comma-separated list; on failure, the list
     * is left unchanged and a message is shown. A non-cancellable dialog blocks the page in the
     * meantime.
     */
    private void uploadPhotos(final PhotoPickerView photoPickerView, List<LocalMedia> selectList) {
        loadingDialog = new LoadingDialog(FlowDeviceRepairOpActivity.this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        List<File> files = new ArrayList<>();
        for (LocalMedia media : selectList) {
            // The compressed copy is what gets uploaded, not the original media file.
            String path = ToolUtils.compressLocalMedia(media);
            files.add(new File(path));
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(files);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> urls) {
                // Appends with commas and adds no leading comma when the list was empty. For
                // example, "a.jpg" plus uploads b and c gives "a.jpg,b,c".
                String original =  photoPickerView.getUrls();
                for(int i = 0;i<urls.size();i++){
                    UploadFileResult data = urls.get(i);
                    if(i == 0){
                        if(TextUtils.isEmpty(original)){
                            original = original + data.getLocalUrl();
                        }else{
                            original = original +","+ data.getLocalUrl();
                        }
                    }else{
                        original = original +","+ data.getLocalUrl();
                    }
                }
                // Only the dialog dismissal is posted to the UI thread; the URL update runs in
                // whatever thread the uploader calls back on.
                photoPickerView.setUrls(original);
                FlowDeviceRepairOpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
        // Failures only close the dialog and show a message. The media already added to the picker
        // stays there, but its URLs are not updated.
        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String msg) {
                FlowDeviceRepairOpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog!=null){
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
        // Cancelled pickers and sign screens change nothing.
        if (resultCode == RESULT_OK) {
            for (final PhotoPickerView photoPickerView : photoViews) {
                // The result is routed by the request code given to each picker while rendering.
                // The media is added to the picker first, and then its upload starts.
                if (photoPickerView.getRequestCode() == requestCode) {
                    //选择照片
                    List<LocalMedia> list = PictureSelector.obtainResult(data);
                    photoPickerView.addLocalMedia(list);
                    uploadPhotos(photoPickerView, list);
                }
            }
            for (ItemSignInputView signView : signViews) {
                // A signature is applied only when both the local sign and the network path came
                // back non-empty.
                if (signView.getCode() == requestCode && data != null) {
                    //手写签名
                    String result = data.getStringExtra("sign");
                    String urlPathNet = data.getStringExtra("signNet");
                    if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(urlPathNet)) {
                        signView.setSvgSign(result);
                        signView.setSvgSignNet(urlPathNet);

                    }

                }

            }
        }
    }

    /** 处理页面返回按键事件 */
    @Override
    public void handleBackPress() {
        finish();
    }


    /** 按钮监听事件 */
    @Override
    public void onClick(View v) {
        // The only clickable view routed here is the confirm button.
        switch (v.getId()) {

            case R.id.btn_confirm:
                // A rapid second tap is refused with a message, adding to the button disabling
                // that happens during a submit.
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_do_not_repeat_the_submission));
                    return;
                }

                ConfirmDisDialog confirmDialog = new ConfirmDisDialog(
                        FlowDeviceRepairOpActivity.this,
                        ToolUtils.getStringRes(getBaseContext(),R.string.commit_ensure),
                        ToolUtils.getStringRes(getBaseContext(),R.string.action_ok),
                        ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
                confirmDialog.setListener(new ConfirmDisDialog.DialogButtonListener() {
                    @Override
                    public void onConfirm() {
                        commitForm();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // A submit-type button skips the dialog and validates at once; otherwise
                // validation starts only after the user confirms.
                if (showConfirm) {
                    confirmDialog.show();
                }else {
                    commitForm();
                }
                break;
        }
    }
    @Override
    public int findIndex(String key){
        // Returns the selected id of the first RADIO_LIST item whose key matches and whose view
        // exists. It returns 0 when the form is not loaded or nothing matches, the same value a
        // select with no choice gives.
        int index = 0;
        if(expandedItems==null || expandedItems.isEmpty()){
            return index;
        }
        for (int i = 0; i < expandedItems.size(); i++) {
            if ((expandedItems.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT
                    || expandedItems.get(i).getType() == NewFormItem.Type.RADIO_LIST)
                    && expandedItems.get(i).getParsKey().equals(key))
            {
                SelectView selectView = expandedItems.get(i).getView();
                if(selectView!=null){
                    return selectView.getSelectId();
                }
            }
        }
        return index;
    }

    /**
     * 在这里根据那个select触发后去设置另一个select下拉框的值
     * @param change
     */
    @Override
    public void onSelected(ObservableBean change) {
        // Passes the change to every registered observer. Changes to select:4 fetch dependent data
        // through the request code of the top-level item with that key and the chosen id; changes
        // to select:5 re-run updateVisibility. Both run at most once per call, and are reached
        // only when at least one observer is registered.
        selectFlag = true;
        if(observers == null || observers.isEmpty()){
            return;
        }
        for (Observer obj : observers) {
            obj.update(null,change);
            // The side effect runs during the first iteration, after only the first observer has
            // been updated.
            if ("select:4".equals(change.getParsKey()) && selectFlag){
                selectFlag = false;
                for (int i = 0; i < formItems.size(); i++) {
                    NewFormItem bean = formItems.get(i);
                    if("select:4".equals(bean.getParsKey())){
                        sendJsonRequestByKey(bean.getRequestCode(),change.getId());
                        break;
                    }
                }

            } else if ("select:5".equals(change.getParsKey()) && selectFlag) {
                selectFlag = false;
                updateVisibility("select:5");

            }
        }
    }

    private void updateVisibility(String parsKey) {
        for (int i = 0; i < expandedItems.size(); i++) {
            //找到触发事件的bean
            if(parsKey.equals(expandedItems.get(i).getParsKey())){

                // For each item with the triggering key, its select decides whether the dependent
                // items are shown. The view is assumed to be a SelectView.
                boolean show = ((SelectView)expandedItems.get(i).getView()).isVisibleItem();
                for (int j = 0; j < expandedItems.size(); j++) {

                    // Items whose visibility key names the trigger are shown or hidden together.
                    // This reverses the initial hiding of empty dependent inputs during rendering.
                    if(parsKey.equals(expandedItems.get(j).getParsVisible())){
                        //设置其可见性
                        View viewb = expandedItems.get(j).getView();
                        if(show){
                            viewb.setVisibility(View.VISIBLE);
                        }else {
                            viewb.setVisibility(View.GONE);
                        }

                    }
                }
            }
        }


    }

    /**
     * 根据传递的requestCode 去请求数据
     * @param requestCode
     * @param id
     */
    private void sendJsonRequestByKey(String requestCode,int id){
        // An id of 0 means no selection, so no request is sent.
        if(id == 0){
            return;
        }
        JSONObject tp = ToolUtils.newJsonObject();
        // The selected id is sent as mechanicalTypeId. A non-numeric request code is ignored, and
        // the response is handled in onDataSuccess by its action.
        ToolUtils.putJsonInt(tp, "mechanicalTypeId", id);
        try {
            this.sendJsonRequest(Integer.valueOf(requestCode), tp);
        } catch (NumberFormatException e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in initEvent, so that GPS updates stop reaching this page's
        // views.
        UserInfo.getInstance().removeGpsChangeListeners(mListener);
        super.onDestroy();
        observers.clear();
    }

    /**
     RADIO_GROUP_INPUT_POST 点击时回调，按其requestCode提交表单
     */
    @Override
    public void onPost(NewFormItem newFormItem, String configValue) {
        // The clicked item's request code replaces requestCode before the full validation runs. If
        // it parses to 0, the checks still run but sendCommit sends nothing.
        requestCode = ToolUtils.parseIntSafe(newFormItem.getRequestCode());
        commitForm();
    }

    @Override
    public void handleNetworkChange(int position, boolean checked) {
    }
}

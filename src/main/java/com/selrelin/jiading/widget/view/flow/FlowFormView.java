/*
 * Shows one collapsible form section: a header row with a title item and an arrow, and a content
 * area filled with one view per configured field. setData decodes a list of row configs into
 * NewFormItem objects, unfolds the children of data rows into childItems tagged with their parent
 * row's index, and rebuildItemViews turns each child into a widget through FormViewFactory.
 * getData and collectFormData read those widgets back with required-field checks, one FormDataItem
 * per parent row, while collectSubmitItems reads the externally supplied formItemsAgo rows without
 * checks. A title tap (outside the landscape type), a remote delete or a changed item posts the
 * collected values as {"data": [...]} to the endpoint numbered by requestCode, and onSuccess
 * either hands the result to the refresh listener or opens AllocationActivity. setNewFormItem,
 * setUndoBean and setNewFormItemsAgo should run before setData and before the first tap, because
 * those paths read the fields they set.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.FormItemListener;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.callback.RefreshViewCallback;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.NewFormItem.Type;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitItemAgoList;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.flow.FormTableSheetInputSubmitItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.activity.materials.TableFoldLandscapeActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LoadingView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//流程表单项
public class FlowFormView extends LinearLayout implements RefreshViewCallback, FormItemListener, HttpUtils.FailListener, HttpUtils.SuccessListener, DataRadioItemView.DataRadioClickInterface, DeleteInputItemView.DeleteInputInterface, DeleteItemView.DeleteListener, FormItemsLayout.OnFormActionListener, IndexLookup{
    /**
     * The last DeleteItemView built in rebuildItemViews. When a TABLE_SHEET or TABLE_SHEET_INPUT
     * row is built after it, the sheet view is handed to this delete row and the field goes back
     * to null, so a delete row is linked to at most one sheet, the first one that follows it.
     */
    private DeleteItemView tableSheetView;
    /**
     * Running number for left-label rows and data-radio rows; it is only ever incremented, so
     * after a second setData the numbering goes on from where the first build stopped, e.g. 1, 2,
     * 3 and then 4, 5.
     */
    private int counter = 0;
    private Object data;
    /**
     * formItems are the top-level rows decoded in setData, and their indices are the parent
     * positions stored on childItems. formItemsAgo comes from setNewFormItemsAgo and is the list
     * collectSubmitItems walks. childItems is the flat list of rows whose views fill the content
     * area.
     */
    private List<NewFormItem> formItems, formItemsAgo, childItems;
    /**
     * Refilled on each setData that decodes rows: cleared, then given the photo pickers of every
     * FormItemsLayout built there. The getter hands out this list itself, so callers see later
     * changes.
     */
    private List<PhotoPickerView> photosViews;//当前类型的照片选择
    private Context context;
    /**
     * Receives refreshView calls: results of this view's own posts, results from nested
     * FormItemsLayout rows and calls forwarded from children that use this view as their refresh
     * callback. It may be null; each call site checks it.
     */
    private RefreshViewCallback refreshListener;
    private List<CheckItemView> checkItemViews;
    /**
     * Data-radio row views in build order; positions passed to onRadioClick are indices into this
     * order. The list is cleared at the start of each rebuild.
     */
    private List<DataRadioItemView> dataRadioItemViews;
    private List<ItemInputView> tableViews;
    private List<LocationButton> locationViews;
    /**
     * Values gathered from formItemsAgo for a post or for AllocationActivity. collectSubmitItems
     * appends to whatever list it is given, so submitRequest and onSuccess replace this with a new
     * list each time and the title click clears it.
     */
    private List<FormSubmitItem> submitItems = new ArrayList<>();
    /**
     * The JSON array built from submitItems by the latest submitRequest; it becomes the "data"
     * member of the posted body.
     */
    private JSONArray submitJson;
    private String label = "";
    private String value = "";
    /**
     * Endpoint number for posts; submitRequest sends nothing while it is 0. It is set from the
     * header item's code through parseIntSafe, directly by onDeleteItemRemote and
     * onFormItemChanged, and from a deleted row's code in onDeletePost, and the latest writer
     * wins.
     */
    private int requestCode;
    private String parsKey;
    private LoadingView loadingView;
    private Activity activity;
    private UnDoBean undoBean;
    /**
     * Copied from the undo bean. When it is 2, radio groups and text areas whose config value is
     * empty are built hidden; any other value shows them.
     */
    private int templateType;
    /**
     * Config of this section's own header. The title click dereferences it without a null check,
     * so setNewFormItem must run before the title can be tapped; onSuccess and onFormAction read
     * it as well.
     */
    private NewFormItem formItem;
    private long tableFlag = 0;
    /**
     * True from a title tap that posts until onSuccess or onFail runs. While true, collectFormData
     * lets most required-field checks pass, and onSuccess routes the response to
     * AllocationActivity instead of the refresh listener.
     */
    private boolean skipValidation = false;//是否跳过校验
    private LinearLayout contentLayout;//列表view
    private LinearLayout headerLayout;//头部项的li的view
    private ItemView titleItem;
    private ImageView arrowImage;//标题的左边图片展开收缩指示
    /**
     * The AllocationActivity intent built by the latest onFormAction.
     */
    private Intent pendingIntent;

    /**
     * Sent as the "deptId" extra when the title opens TableFoldLandscapeActivity.
     */
    private Object deptId;//部门ID号

    /**
     * All constructors end here. activity is set only when the context is an Activity, and
     * showLoading, postJson and the runOnUiThread calls in onSuccess and onFail use it, so those
     * paths need the view to be created with an Activity context.
     */
    public FlowFormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) this.context;
        }
        // Runs after context is stored, because the inflation inside it goes through that context.
        initViews();
    }

    /**
     * Returns the field itself, not a copy, so its contents change with each setData.
     */
    public List<PhotoPickerView> getPhotosViews(){
        return photosViews;
    }

    public List<DataRadioItemView> getDataRadioItemViews(){
        return dataRadioItemViews;
    }

    public List<CheckItemView> getCheckItemViewList() {
        return checkItemViews;
    }

    //设置ago列表
    public void setNewFormItemsAgo(List<NewFormItem> formItems) {
        // Only stores the reference. Set it before setData if FormItemsLayout rows should receive
        // it, since setData hands them the field's value at that moment; while it is null,
        // collectSubmitItems adds nothing.
        this.formItemsAgo = formItems;
    }

    public void setNewFormItem(NewFormItem formItems) {
        this.formItem = formItems;
        // A null code keeps the previous requestCode.
        if (formItem.getRequestCode() != null){
            requestCode = ToolUtils.parseIntSafe(formItem.getRequestCode());
        }
        //点击展开收起
        if (formItem.getType() == Type.TABLE_FOLD_OUTPUT_GO_POST || formItem.getType() == Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE){
            // The arrow is shown and the fold installed only when the inflated layout provides the
            // img_left image.
            if (arrowImage != null) {
                arrowImage.setVisibility(View.VISIBLE);
                //默认收起
                contentLayout.setVisibility(View.GONE);
                //标题栏添加点击事件
                headerLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (contentLayout.getVisibility() == View.GONE) {
                            arrowImage.setImageResource(R.mipmap.icon_down_nonomal);
                            contentLayout.setVisibility(View.VISIBLE);
                        } else {
                            arrowImage.setImageResource(R.mipmap.icon_right_nomal);
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }


    public void setParsKey(String parsKey){
        this.parsKey = parsKey;
    }

    /**
     * A null bean is stored but leaves templateType unchanged. Call this before setData, because
     * rebuildItemViews reads templateType and hands undoBean to nested FormFlowView and
     * TableFoldDeletePostView rows.
     */
    public void setUndoBean(UnDoBean undoBean) {
        this.undoBean = undoBean;
        if (undoBean != null){
            templateType = undoBean.getTemplateType();
        }
    }

    public void setPasKey(String parsKey){
        this.parsKey = parsKey;
    }

    /**
     * Keeps both strings in fields and shows them on the header title item.
     */
    public void setLabelAndValue(String label, String value) {
        this.label = label;
        this.value = value;
        titleItem.setLabel(label);
        titleItem.setValue(value);
    }

    /**
     * Reads the value shown on the title item, with surrounding whitespace trimmed.
     */
    public String getText(){
        return titleItem.getValue().trim();
    }

    /**
     * Chains to the two-argument constructor with no attributes, which in turn passes defStyleAttr
     * 0 to the three-argument one.
     */
    public FlowFormView(Context context) {
        this(context, null);
    }

    public FlowFormView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates item_go_view into this layout and looks up the header row, arrow, title and content
     * area. The view lists are created here, before any setData, so rebuildItemViews and the
     * getters find non-null lists.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_go_view, this);
        contentLayout = findViewById(R.id.linearLayout);
        headerLayout = findViewById(R.id.lin);
        arrowImage = findViewById(R.id.img_left);
        titleItem = findViewById(R.id.tv_name);
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        photosViews = new ArrayList<>();
        checkItemViews = new ArrayList<>();
        dataRadioItemViews = new ArrayList<>();
        titleItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap starts a fresh collection. It then either opens the landscape fold screen
                // or switches validation off for this view and posts the form directly.
                submitItems.clear();
                // The code is read again on every tap, so a request code changed on formItem after
                // setNewFormItem still takes effect.
                if (formItem.getRequestCode() != null){
                    requestCode = ToolUtils.parseIntSafe(formItem.getRequestCode());
                }
                if (formItem.getType() == Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE) {
                    //进入折叠横框表单
                    Map<String,Object> maps = new HashMap<>(3);
                    maps.put("title", formItem.getParsName());
                    maps.put("requestCode", formItem.getRequestCode());
                    maps.put("deptId", deptId);
                    ToolUtils.openActivityClearTop(activity, TableFoldLandscapeActivity.class, maps);
                } else {
                    skipValidation = true;
                    submitRequest();
                }
            }
        });
    }

    //上报数据
    public void collectSubmitItems(List<FormSubmitItem> formSubmitItems) {
        // Reads every row of formItemsAgo and appends one entry per readable value to the caller's
        // list, with no required-field checks. A first pass gathers SWITCH_INPUT,
        // RADIO_GROUP_INPUT and INPUT rows that have a key and a verify rule; a HIDDEN_INPUT row
        // whose field is "jsonString" then sends that whole gathered list as one JSON string.
        // Because the first pass finishes before the second starts, the jsonString row carries
        // every such value wherever it sits in the list.
        if (formItemsAgo != null){
            List<FormSubmitSwitchItem> formSubmitSwitchItems = new ArrayList<>();
            formSubmitSwitchItems.clear();
            //保存json格式的数据项
            for (NewFormItem item: formItemsAgo) {
                // Rows without a key or without a verify rule stay out of the JSON list.
                if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey()) || item.getParsValueVerifyRule() == null)continue;
                if (item.getType() == Type.SWITCH_INPUT){
                    SwitchItemView itemView = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(itemView.getChoosedId(), item.getField()));
                } else if (item.getType() == Type.RADIO_GROUP_INPUT){
                    RadioGroupView radioGroupView = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(radioGroupView.getChoosedId(), item.getField()));
                } else if (item.getType() == Type.INPUT){
                    EditInputView editInputView = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(editInputView.getText(), item.getField()));
                }
            }
            // Second pass, one entry per keyed row chosen by type. A HIDDEN_INPUT row gives its
            // jsonString list, else its config value, else its default, and then goes on to the
            // view lookup like any other row.
            for (NewFormItem item: formItemsAgo) {
                if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())){
                    continue;
                }
                if (item.getType() == Type.HIDDEN_INPUT){
                    if ("jsonString".equals(item.getField())) {
                        //提交json数据
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), new Gson().toJson(formSubmitSwitchItems), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else if (item.getParsConfigValue() != null){
                        try {
                            String parsConfigValue = (String) item.getParsConfigValue();
                            // A trailing ".0" is cut, so "10.0" becomes
                            // "10" and "3.0" becomes "3". A value that is not a String makes the
                            // cast throw, and the catch then sends the raw object unchanged.
                            if (parsConfigValue.endsWith(".0")){
                                parsConfigValue = parsConfigValue.substring(0, parsConfigValue.lastIndexOf(".0"));
                            }
                            formSubmitItems.add(new FormSubmitItem(item.getParsKey(), parsConfigValue, item.getField(), item.getParsType(), item.getParentParsKey()));
                        } catch (Exception e){
                            //数字类型的数据上报不去.0
                            formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                        }
                    } else if (item.getParsDefault() != null){
                        // The default gets the same trim, e.g. "7.0" is sent as "7" while "7.05"
                        // is left as it is.
                        String parsDefault = item.getParsDefault();
                        if (parsDefault.endsWith(".0")){
                            parsDefault = parsDefault.substring(0, parsDefault.lastIndexOf(".0"));
                        }
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), parsDefault, item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                }
                View itemView = item.getView();
                // Rows with no view stop here; a hidden row has already been handled above. Types
                // that match none of the branches below add nothing.
                if (itemView == null)continue;
                if (item.getType() == Type.DATE_DATE_INPUT) {
                    TimeRangeView timeRangeView = (TimeRangeView) itemView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }

                else if (item.getType() == Type.TITLE_INPUT) {
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }

                else if (item.getType() == Type.INPUT_RADIO_LIST_INPUT) {
                    InputSelectView inputSelectView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), inputSelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }

                else if (item.getType() == Type.RADIO_LIST_RADIO_LIST_INPUT) {
                    TwoGradePickerView twoGradePickerView = (TwoGradePickerView) itemView;
                    // The key must name exactly two parameters, e.g. "type,subtype". Any other
                    // count shows a toast and returns at once, leaving the entries already
                    // appended in the caller's list and skipping every later row.
                    if(item.getParsKey().split(",").length == 2) {
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(),twoGradePickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else {
                        ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                        return;
                    }
                }

                else if (item.getType() == Type.OUTPUT) {

                } else if (item.getType() == Type.INPUT) {
                    item.getParsValueVerifyRule();
                    EditInputView editInputView = (EditInputView) itemView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.FILE) {
                } else if (item.getType() == Type.IMAGES_INPUT) {
                    if (item.isNeedInput()) {
                        PhotoPickerView photoPickerView = (PhotoPickerView) itemView;
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else {
                        PhotosShowView photosShowView = (PhotosShowView) itemView;
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), photosShowView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == Type.SWITCH_INPUT) {
                    // A switch row is sent here only when it has a rule that is not JSON-tagged; a
                    // JSON-tagged row's value went into the first pass instead.
                    VerifyRule switchVerifyRule = item.getParsValueVerifyRule();
                    if (switchVerifyRule != null) {
                        if (switchVerifyRule.isJson()) {
                            continue;
                        }
                        SwitchItemView switchItemView = (SwitchItemView) itemView;
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == Type.RADIO_LIST_INPUT || item.getType() == Type.RADIO_LIST) {
                    SelectFieldView selectFieldView = (SelectFieldView) itemView;
                    VerifyRule selectVerifyRule = item.getParsValueVerifyRule();
                    if (selectVerifyRule != null) {
                        selectVerifyRule.isEmpty();
                    }
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.RADIO_GROUP_INPUT_POST) {
                    RadioGroupPostView radioGroupPostView = (RadioGroupPostView) itemView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), radioGroupPostView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.DICTIONARY_LIST_INPUT) {
                    DictionarySelectView dictionarySelectView = (DictionarySelectView) itemView;
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    if (verifyRule != null){
                        verifyRule.isEmpty();
                    }
                    if (TextUtils.isEmpty(dictionarySelectView.getSelectValue())){
                    } else {
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == Type.DICTIONARY_LIST_INPUT) {
                    DictionarySelectView dictionarySelectView = (DictionarySelectView) itemView;
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    if (verifyRule != null){
                        verifyRule.isEmpty();
                    }
                    if (TextUtils.isEmpty(dictionarySelectView.getSelectValue())){
                    } else {
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == Type.RADIO_PERSONLIST) {
                    // The selected text is matched, ignoring case, against the "name" of each
                    // data-source entry, and the first match's "id" is sent. For
                    // [{"id":4,"name":"Ops"},{"id":9,"name":"QA"}] and a selection of "qa" the
                    // value is 9; no match sends -1.
                    StringSelectView selectView = (StringSelectView) itemView;
                    int id = -1;
                    Object object = item.getDataSourceJson();
                    String str = new Gson().toJson(object);
                    JSONArray dataArray = ToolUtils.parseJsonArray(str);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject itemJsonObject = ToolUtils.getJsonObject(dataArray, i);
                        int id1 = ToolUtils.getJsonInt(itemJsonObject, "id");
                        String name = ToolUtils.getJsonString(itemJsonObject, "name");
                        if(null != name && name.equalsIgnoreCase(selectView.getSelectValue())) {
                            id = id1;
                            break;
                        }
                    }
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    if (verifyRule != null){
                        verifyRule.isEmpty();
                    }
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.BUTTON_OK || item.getType() == Type.BUTTON_REWORK){
                } else if (item.getType() == Type.TABLE){
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    if (verifyRule != null){
                        verifyRule.isEmpty();
                    }
                    ItemInputView itemInputView = (ItemInputView) itemView;
                    itemInputView.isNeedInput();
                } else if (item.getType() == Type.NULL){
                } else if (item.getType() == Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                    SwitchItemView switchItemView = (SwitchItemView) itemView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.RADIO_GROUP_INPUT) {
                    // Radio groups without a JSON-tagged rule send the chosen value here, where
                    // the first pass used the chosen id; rows with no rule send nothing in this
                    // branch.
                    VerifyRule switchVerifyRule = item.getParsValueVerifyRule();
                    if (switchVerifyRule != null) {
                        if (switchVerifyRule.isJson()) {
                            continue;
                        }
                        RadioGroupView radioGroupView = (RadioGroupView) itemView;
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                }

                else if (item.getType() == Type.DATE) {
                    TimeSelectView timeSelectView = (TimeSelectView) itemView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }

                else if (item.getType() == Type.INPUT_DATE){
                    TimeSelectView timeSelectView = (TimeSelectView) itemView;
                    VerifyRule inputDateVerifyRule = item.getParsValueVerifyRule();
                    if (inputDateVerifyRule != null){
                        inputDateVerifyRule.isEmpty();
                    }
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }

                else if (item.getType() == Type.LOCATION){
                    LocationButton locationButton = (LocationButton) itemView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.TEXTAREA_INPUT){
                    ItemTextAreaView itemTextAreaView = (ItemTextAreaView) itemView;
                    String text = itemTextAreaView.getText();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.TABLE_LIST_OUTPUT_GO || item.getType() == Type.TABLE_FOLD_OUTPUT_GO){
                    // The nested FormGoView collects its own rows into a new list, and that list
                    // becomes the value of a single entry; nothing is sent while the row has no
                    // config value.
                    if (item.getParsConfigValue() != null){
                        FormGoView goView = item.getView();
                        ArrayList<FormSubmitItem> goSubmitItems = new ArrayList<>();
                        goView.collectSubmitItems(goSubmitItems);
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), goSubmitItems, item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if ((item.getType() == Type.TABLE_LIST_OUTPUT_GO_POST && item.getParsConfigValue() != null) || item.getType() == Type.TABLE_FOLD_OUTPUT_GO_POST || (item.getType() == Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE)){
                    //折叠框表单的表单数据
                    FlowFormView postView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), postView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.JSONDATA_SELECT){
                    DynamicFormView dynamicFormView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.TABLE_LIST || item.getType() == Type.TABLE_FOLD){
                    FormFlowView formFlowView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.RADIO_LIST_INPUT_POST || item.getType() == Type.SELECT_LIST_INPUT_POST){
                    // These two post types can carry either a SelectItemView or a SelectFormView,
                    // so the concrete class is checked before the value is read.
                    if(item.getView() instanceof SelectItemView) {
                        SelectItemView selectItemView = item.getView();
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), selectItemView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else {
                        SelectFormView selectFormView = item.getView();
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == Type.EDIT_INPUT_POST){
                    EditPostInputView editPostInputView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), editPostInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.DATA_DELETE_INPUT || item.getType() == Type.DATA_DELETE_INPUT_POST){
                    DeleteInputItemView deleteInputItemView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), deleteInputItemView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.TABLE_LIST_CUSTOM_INPUT){
                    ItemCCpersonInputView ccpersonInputView = item.getView();
                    // The CC list is turned into one string by JsonFormat.list2String before it is
                    // sent.
                    String personCCPersonStr = JsonFormat.list2String(ccpersonInputView.getList());
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), personCCPersonStr, item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST){
                    CheckListSelectView view = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.SEARCH){
                    SearchView searchInputView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), searchInputView.getKeyWord(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.SEARCH_CHECKBOX){
                    SearchCheckListView searchCheckListView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), searchCheckListView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == Type.TABLE_SHEET_INPUT) {
                    // A sheet row sends its child template together with its config value in one
                    // FormTableSheetInputSubmitItem, without reading the sheet view.
                    FormTableSheetInputSubmitItem sheetInputSubmitItem = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), sheetInputSubmitItem, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
            //重新组合分离表单的父级与子级的对应关系
            List<FormSubmitItem> resultFormSubmitItems = new ArrayList<>();
            Map<String, List<FormSubmitItem>> formSubmitItemList = new HashMap<>();
            for (int i = 0; i < formSubmitItems.size(); i++){
                if (TextUtils.isEmpty(formSubmitItems.get(i).getParentParsKey())){
                    //父项不需要放在一起
                    resultFormSubmitItems.add(formSubmitItems.get(i));
                } else {
                    if (formSubmitItemList.get(formSubmitItems.get(i).getParentParsKey()) != null){
                        List<FormSubmitItem> addItemList = formSubmitItemList.get(formSubmitItems.get(i).getParentParsKey());
                        addItemList.add(formSubmitItems.get(i));
                    } else {
                        List<FormSubmitItem> addItemList = new ArrayList<>();
                        addItemList.add(formSubmitItems.get(i));
                        formSubmitItemList.put(formSubmitItems.get(i).getParentParsKey(), addItemList);
                    }
                }
            }
            //将父级的json数据也归类（json数据项）对数组数据的动态添加
            for (int j = 0; j < formItemsAgo.size(); j++){
                NewFormItem newFormItem = formItemsAgo.get(j);
                if (newFormItem.getType() == Type.JSONARRAY_INPUT && newFormItem.isNeedInput() && formSubmitItemList.get(newFormItem.getParsKey()) != null){
                    resultFormSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), formSubmitItemList.get(newFormItem.getParsKey()), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                }
            }
        }
    }

    /**
     * 数据传递的JSON字符串
     * @param data
     */
    public void setData(Object data){
        //childItems 保存的是表单项的数据或者表单项的数据页面配置的缓存
        if (childItems == null){
            childItems = new ArrayList<>();
        } else {
            childItems.clear();
        }
        // The argument is written back to JSON with Gson and decoded as a list of NewFormItem, so
        // maps, beans or JSON-shaped lists are all accepted. With null data, or rows that decode
        // to nothing, the method stops after emptying childItems and the content area keeps its
        // old views.
        this.data = data;
        if (data != null){
            formItems = JsonFormat.decodeArrayData(new Gson().toJson(data), NewFormItem.class);
            if (formItems == null || formItems.size() == 0)return;
            photosViews.clear();
            for (int i = 0; i < formItems.size(); i++){
                // A data row's children are decoded from its child template and tagged with the
                // row's index, e.g. every child of the third row gets parent position 2. getData,
                // removeChildItemsAt and the delete callbacks all find a row's children by this
                // tag.
                if (formItems.get(i).getType() == Type.DATA_ITEM){
                    //添加一条表单数据项
                    Object object = formItems.get(i).getChildTemplateArgs();
                    if (object != null) {
                        List<NewFormItem> menuList = JsonFormat.decodeArrayData(new Gson().toJson(object), NewFormItem.class);
                        if (menuList != null) {
                            for (NewFormItem item : menuList) {
                                //保留交办项的父级位置
                                item.setParentPosition(i);
                            }
                            childItems.addAll(menuList);
                        }
                    }

                } else if (formItems.get(i).getType() == Type.DATA_ITEM_OUTPUT_GO){
                    //添加一条表单数据项
                    Object object = formItems.get(i).getChildTemplateArgs();
                    List<NewFormItem> menuList = null;
                    if (object != null) {
                        menuList = JsonFormat.decodeArrayData(new Gson().toJson(object), NewFormItem.class);
                        if (menuList != null) {
                            for (NewFormItem item : menuList) {
                                //保留交办项的父级位置
                                item.setParentPosition(i);
                            }
                        }
                    }
                    // A foldable data row gets a FormItemsLayout that renders its children itself.
                    // Only the parent row goes into childItems, carrying the layout as its view,
                    // so the layout becomes one block in the content area. A row whose template
                    // decodes to nothing is skipped entirely.
                    if (menuList != null && menuList.size() > 0){
                        //折叠的表单项
                        FormItemsLayout formItemsLayout = FormViewFactory.createFormItemsLayout(activity);
                        formItems.get(i).setView(formItemsLayout);
                        formItemsLayout.renderFormItems(menuList, i + 1);
                        formItemsLayout.setNewFormItem(formItems.get(i));
                        formItemsLayout.setNewFormItemsAgo(formItemsAgo);
                        // Results from the layout go to this view's refresh listener, and
                        // setOnclick(this) routes its actions back into this view.
                        formItemsLayout.setRefreshViewInterface((newSimpleResult, pos) -> notifyRefresh(newSimpleResult, pos));
                        formItemsLayout.setOnclick(this);
                        formItemsLayout.setParentPos(i);
                        //子项中的表格数据
                        childItems.add(formItems.get(i));
                        // photosViews is cleared at the start of each setData, then the photo
                        // pickers of the new layouts are added.
                        photosViews.addAll(formItemsLayout.getPhotosViews());
                    }
                }
            }
            // Views are built only after every row has been unfolded, so each child's parent row
            // is already in formItems.
            rebuildItemViews();
        }
    }

    /**
     * Forwards a nested layout's result and position unchanged; nothing happens while no listener
     * is set.
     */
    private void notifyRefresh(SimpleResult newSimpleResult, int pos) {
        if (refreshListener != null){
            refreshListener.refreshView(newSimpleResult, pos);
        }
    }

    /**
     * Builds a view for each child row by type and stores it on the row, then replaces the content
     * area's views with them in childItems order. Types with no branch, or branches whose inputs
     * are missing, leave the row's existing view; this is how foldable rows keep the
     * FormItemsLayout set in setData. Rows left with a null view are not shown.
     */
    private void rebuildItemViews() {
        // Both lists are refilled below, so views from an earlier build are dropped first.
        checkItemViews.clear();
        dataRadioItemViews.clear();
        for (NewFormItem item: childItems) {
            VerifyRule verifyRule = item.getParsValueVerifyRule();

            if (item.getType() == Type.RADIO_LIST_RADIO_LIST_INPUT || item.getType() == Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                item.setView(FormViewFactory.createTwoGradePickerView(activity, item.getParsName(), item.getDataSourceJson(), (String) item.getParsConfigValue(), item.isNeedInput()));
            }

            else if (item.getType() == Type.INPUT) {
                // Here and in most branches the config value is cast to String, so a row whose
                // config is a number or a list makes the cast throw; null passes.
                String defaultValue = (String) item.getParsConfigValue();
                EditInputView inputItem = FormViewFactory.createEditInputView(activity, item.getParsName(), item.getParsKey(), defaultValue, item.getTips(), item.isNeedInput());
                // A row with a visibility flag and no default value is built hidden.
                if (!TextUtils.isEmpty(item.getParsVisible())) {
                    if (TextUtils.isEmpty(defaultValue)) {
                        inputItem.setVisibility(View.GONE);
                    }
                }
                if (verifyRule != null){
                    // With keyboard 0 neither the keyboard type nor the maximum is applied.
                    if (verifyRule.getKeyboard() != 0){
                        inputItem.setKeyBorad(verifyRule.getKeyboard());
                        inputItem.setMax(verifyRule.getMax());
                    }
                }
                item.setView(inputItem);
            }

            else if (item.getType() == Type.TABLE_LIST || item.getType() == Type.TABLE_FOLD) {
                // A nested FormFlowView gets the undo bean, this row's config as its data, and
                // this section's childItems as its ago list.
                FormFlowView goView = FormViewFactory.createFormFlowView(activity, item.getParsName());
                goView.setUndoBean(undoBean);
                goView.setData(item.getParsConfigValue());
                goView.setNewFormItemsAgo(childItems);
                goView.setNewFormItem(item);
                item.setView(goView);
            }

            else if (item.getType() == Type.OUTPUT) {
                Object dataSource = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), RadioListBean.class);
                String parsConfigValue = (String) item.getParsConfigValue();
                // The config value is shown by its matching name: it is compared with each bean's
                // value text, then with its id as a number. For beans {id 1, "Open"} and {id 2,
                // "Closed"} and config "2", the label is "Closed". The loop has no break, so the
                // last match wins, and a non-numeric config that matches no value text is shown as
                // it is.
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String displayName = parsConfigValue;
                    for (int i = 0; i < radioListBeans.size(); i++) {

                        try {
                            if (parsConfigValue != null && parsConfigValue.equals(radioListBeans.get(i).getValue())) {
                                displayName = radioListBeans.get(i).getName();
                            } else if (parsConfigValue != null && radioListBeans.get(i).getId() == Integer.valueOf(parsConfigValue).intValue()) {
                                displayName = radioListBeans.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    parsConfigValue = displayName;
                    item.setView(FormViewFactory.createTextOutShowView(activity, item.getParsName(), parsConfigValue));
                } else {
                    item.setView(FormViewFactory.createTextOutShowView(activity, item.getParsName(), parsConfigValue));
                }
            }
            else if (item.getType() == Type.FILE) {

            } else if (item.getType() == Type.IMAGES_OUTPUT) {
                // The config holds image URLs separated by commas, e.g. "a.jpg,b.jpg" gives two
                // images; an empty or null value builds no view.
                String parsConfigValue = (String) item.getParsConfigValue();
                if (parsConfigValue != null && !"".equalsIgnoreCase(parsConfigValue)) {
                    List<String> imageUrls = Arrays.asList(parsConfigValue.split(","));
                    item.setView(FormViewFactory.createPhotosShowView(activity, item.getParsName(), imageUrls, item.getTips()));
                }
            } else if (item.getType() == Type.SWITCH_INPUT) {
                //开关选择框
                Object dataSource = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    // The start position comes from the default and is then overridden by the
                    // config value when that parses. Default "1" with an empty config gives 1,
                    // default "1" with config "0" gives 0, and neither parsing gives 0.
                    // Integer.valueOf throws NumberFormatException for null too, so missing values
                    // land in the catch.
                    int position = 0;
                    try {
                        position = Integer.valueOf(item.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        position = Integer.valueOf((String) item.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(),position, radioListBeans, item.isNeedInput()));
                }
            }
            else if (item.getType() == Type.SWITCH_OUTPUT) {
                //开关选择框
                Object dataSource = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    int position = 0;
                    try {
                        position = Integer.valueOf(item.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        position = Integer.valueOf((String) item.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(),position, radioListBeans, item.isNeedInput()));
                }
            } else if (item.getType() == Type.RADIO_GROUP_INPUT) {
                Object dataSource = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    // Same order as the switch rows but with -1 as fallback: default "3" with
                    // config "5" selects 5, and two unreadable values leave -1.
                    String defaultStrValue = item.getParsDefault();
                    int defaultIntValue = -1;
                    try {
                        defaultIntValue = Integer.valueOf(defaultStrValue);
                    } catch (NumberFormatException e) {
                    }
                    String configStrValue = (String) item.getParsConfigValue();
                    try {
                        defaultIntValue = Integer.valueOf(configStrValue);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, item, item.getParsName(), defaultIntValue, radioListBeans, true);
                    // Under template type 2 a group with no config value is hidden; the other
                    // templates show it.
                    if (TextUtils.isEmpty((String)item.getParsConfigValue()) && templateType == 2){
                        radioGroupView.setVisibility(View.GONE);
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(item);
                    item.setView(radioGroupView);
                }
            } else if (item.getType() == Type.RADIO_GROUP_OUTPUT) {
                Object dataSource = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String defaultStrValue = item.getParsDefault();
                    int defaultIntValue = -1;
                    try {
                        defaultIntValue = Integer.valueOf(defaultStrValue);
                    } catch (NumberFormatException e) {
                    }
                    String configStrValue = (String) item.getParsConfigValue();
                    try {
                        defaultIntValue = Integer.valueOf(configStrValue);
                    } catch (NumberFormatException e) {
                    }
                    // The output group is built like the input one except for the last argument,
                    // false instead of true.
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, item, item.getParsName(), defaultIntValue, radioListBeans, false);
                    if (TextUtils.isEmpty((String)item.getParsConfigValue()) && templateType == 2){
                        radioGroupView.setVisibility(View.GONE);
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(item);
                    item.setView(radioGroupView);
                }
            }
            else if (item.getType() == Type.RADIO_LIST_OUTPUT) {
                // The output list gets no options, only its config text.
                String[] strings = {};
                String string = (String) item.getParsConfigValue();
                item.setView(FormViewFactory.createStringSelectView(activity, item.getParsName(), string, item.getTips(), strings, item.isNeedInput()));
            }
            else if (item.getType() == Type.DICTIONARY_LIST_INPUT || item.getType() == Type.DICTIONARY_LIST_OUTPUT) {
                Object dataSource = item.getDataSourceJson();
                List<DictionaryListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), DictionaryListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String parsConfigValue = (String) item.getParsConfigValue();
                    // This view is passed as the IndexLookup, and its findIndex answers 0 for
                    // every key.
                    DictionarySelectView dictionarySelectView = FormViewFactory.createDictionarySelectView(activity, (IndexLookup) this, item.getParsParam(), item.getParsKey(), item.getParsName(), parsConfigValue, item.getTips(), radioListBeans, item.isNeedInput());
                    item.setView(dictionarySelectView);
                }
            }
            else if (item.getType() == Type.TABLE) {
                String s = (String) item.getParsConfigValue();
                ItemInputView stepActionView;
                // A real value of "1" builds the table in mode 1 and marks it finished, which
                // collectFormData checks later; anything else builds mode 0, unfinished.
                if ("1".equalsIgnoreCase(item.getParsReallyValue())) {
                    stepActionView = FormViewFactory.createItemInputView(activity, item.getParsName(), s, 1, tableFlag);
                    stepActionView.setFinishInput(true);
                } else {
                    stepActionView = FormViewFactory.createItemInputView(activity, item.getParsName(), s, 0, tableFlag);
                    stepActionView.setFinishInput(false);
                }
                tableViews.add(stepActionView);
                item.setView(stepActionView);
            }

            else if (item.getType() == Type.NULL) {

            }
            else if (item.getType() == Type.DATE) {
                // The format picks the picker mode: the two date-time formats give 2, year-month
                // gives 3, a plain date gives 1. The checks are separate ifs, but the formats
                // exclude each other, so at most one applies; any other format builds no view.
                if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2));
                }
                if ("yyyy-MM".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3));
                }
                if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1));
                }
            }

            else if (item.getType() == Type.INPUT_DATE || item.getType() == Type.OUTPUT_DATE) {
                // Same mapping plus "yyyy-MM-dd-am" for mode 6. An unknown format falls back to
                // mode 1 and passes the config value where the other calls pass the tips.
                String parsConfigValue = (String) item.getParsConfigValue();
                if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2));
                } else if ("yyyy-MM".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3));
                } else if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1));
                } else if ("yyyy-MM-dd-am".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 6));
                } else {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), parsConfigValue, 1));
                }
            }

            else if (item.getType() == Type.LOCATION) {
                // An input location row starts from the address in UserInfo's GPS data and is kept
                // in locationViews; an output row shows the stored config value without input.
                if (item.isNeedInput()) {
                    String address = UserInfo.getInstance().getGpsData().address;
                    LocationButton locationButton = FormViewFactory.createLocationButton(activity, address, item.isNeedInput());
                    item.setView(locationButton);
                    locationViews.add(locationButton);
                } else{
                    LocationButton locationButton = FormViewFactory.createLocationButton(activity, (String) item.getParsConfigValue(), false);
                    item.setView(locationButton);
                }
            }

            else if (item.getType() == Type.TEXTAREA_INPUT) {
                // An input text area starts empty even when the row has a config value; the config
                // only decides whether it is hidden under template type 2.
                if (item.isNeedInput()) {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, "", item.getParsName(), item.getTips(), true);
                    if (verifyRule != null){
                        itemTextAreaView.setKeyboard(verifyRule.getKeyboard());
                    }
                    if (TextUtils.isEmpty((String)item.getParsConfigValue()) && templateType == 2){
                        itemTextAreaView.setVisibility(View.GONE);
                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                    }
                    item.setView(itemTextAreaView);
                } else {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false);
                    if (TextUtils.isEmpty((String)item.getParsConfigValue()) && templateType == 2){
                        itemTextAreaView.setVisibility(View.GONE);
                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                    }
                    item.setView(itemTextAreaView);
                }
            } else if (item.getType() == Type.TEXTAREA_OUTPUT) {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false);
                    if (TextUtils.isEmpty((String)item.getParsConfigValue()) && templateType == 2){
                        itemTextAreaView.setVisibility(View.GONE);
                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                    }
                item.setView(itemTextAreaView);
            } else if (item.getType() == Type.TITLE_INPUT || item.getType() == Type.TITLE_OUTPUT){
                item.setView(FormViewFactory.createTitleItemView(activity, item.getParsName(), item.getTips()));
            } else if (item.getType() == Type.TITLE) {
                item.setView(FormViewFactory.createTitleItemViewOptionalTips(activity, item.getParsName(), item.getTips()));
            } else if (item.getType() == Type.QRCODE){
                String url = (String) item.getParsConfigValue();
                item.setView(FormViewFactory.createQrCodeView(activity, url));
            } else if (item.getType() == Type.DATE_DATE_INPUT || item.getType() == Type.DATE_DATE_OUTPUT){
                Object dateConfigValue = item.getParsConfigValue();
                // The range can arrive as a string, a list or another object: a list of two values
                // a and b becomes "a,b", anything else becomes Gson text. Only the first two
                // comma-separated parts are used, as start and end; without a comma both ends
                // start blank.
                String dateTimeStr = dateConfigValue instanceof String ? (String) dateConfigValue
                        : dateConfigValue instanceof List ? TextUtils.join(",", (List<?>) dateConfigValue)
                        : new Gson().toJson(dateConfigValue);
                if (!TextUtils.isEmpty(dateTimeStr) && dateTimeStr.contains(",")){
                    String startTime = dateTimeStr.split(",")[0];
                    String endTime = dateTimeStr.split(",")[1];
                    item.setView(FormViewFactory.createTimeRangeView(activity, startTime, endTime, item.isNeedInput()));
                } else {
                    item.setView(FormViewFactory.createTimeRangeView(activity, "", "", item.isNeedInput()));
                }
            } else if (item.getType() == Type.OUTPUT_ICON_CIRCLEITEMLIST){
                item.setView(FormViewFactory.createIconGridView(activity, item.getParsName(), (List) null));
            } else if (item.getType() == Type.OUTPUT_LEFT_LABEL_ITEM || item.getType() == Type.INPUT_LEFT_LABEL_ITEM){
                // Left-label rows and data-radio rows share counter, so their numbers interleave
                // in build order.
                item.setView(FormViewFactory.createLeftLabelItemView(activity, (String) item.getParsConfigValue(), ++counter));
            } else if (item.getType() == Type.OUTPUT_LEFT_LABEL_VALUE || item.getType() == Type.INPUT_LEFT_LABEL_VALUE){
                item.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity, item, ++counter));
            } else if (item.getType() == Type.APPROVAL) {
                item.setView(FormViewFactory.createApprovalView(activity));
            } else if (item.getType() == Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = FormViewFactory.createDynamicFormView(activity);
                dynamicFormView.setData(item.getParsConfigValue());
                item.setView(dynamicFormView);
            } else if (item.getType() == Type.LABLE_LIST){
                LabelListView labelListView = FormViewFactory.createLabelListView(activity);
                labelListView.setData((String) item.getParsConfigValue());
                item.setView(labelListView);
            } else if (item.getType() == Type.DATA) {
                CheckItemView checkListSelectView = FormViewFactory.createCheckItemView(activity);
                checkListSelectView.setTitle((String) item.getParsConfigValue());
                item.setView(checkListSelectView);
                // Check rows are kept so callers can read them through getCheckItemViewList.
                checkItemViews.add(checkListSelectView);
            } else if (item.getType() == Type.DATA_RADIO) {
                DataRadioItemView dataRadioItemView = FormViewFactory.createDataRadioItemView(activity);
                dataRadioItemView.setTitle((String) item.getParsConfigValue());
                // This view handles the radio's clicks and unchecks the other radios in
                // onRadioClick.
                dataRadioItemView.setDataRadioClickInterface(this);
                dataRadioItemView.setNumber(++counter);
                item.setView(dataRadioItemView);
                dataRadioItemViews.add(dataRadioItemView);
            } else if (item.getType() == Type.DATA_DELETE || item.getType() == Type.DATA_DELETE_POST) {
                DeleteItemView deleteItemView = FormViewFactory.createDeleteItemView(activity);
                // Remembered so the next sheet row can be attached to this delete row.
                tableSheetView = deleteItemView;
                deleteItemView.bind((String) item.getParsConfigValue(), item.getParentPosition());
                deleteItemView.setNewFormItem(item);
                item.setView(deleteItemView);
                deleteItemView.setDeleteInterFace(this);
            } else if (item.getType() == Type.TABLE_FOLD_DATA_DELETE_POST) {
                TableFoldDeletePostView tableFoldDeletePostView = FormViewFactory.createTableFoldDeletePostView(activity, item);
                tableFoldDeletePostView.setUnDoBean(undoBean);
                item.setView(tableFoldDeletePostView);
                tableFoldDeletePostView.setDeleteInterFace(this);
            } else if (item.getType() == Type.DATA_DELETE_INPUT || item.getType() == Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = FormViewFactory.createDeleteInputItemView(activity);
                deleteInputItemView.setTitleAndIndex(item.getParsName(), item.getParentPosition());
                deleteInputItemView.setNewFormItem(item);
                if (item.getParsConfigValue() != null){
                    deleteInputItemView.setText((String)item.getParsConfigValue());
                }
                // The parent row is handed over only when its position lies inside formItems.
                if (formItems != null && formItems.size() > item.getParentPosition()){
                    deleteInputItemView.setNewFormDataItem(formItems.get(item.getParentPosition()));
                }
                if (verifyRule != null){
                    if (verifyRule.getKeyboard() != 0){
                        deleteInputItemView.setKeyBorad(verifyRule.getKeyboard());
                        deleteInputItemView.setMax(verifyRule.getMax());
                    }
                }
                deleteInputItemView.setDeleteInterFace(this);
                item.setView(deleteInputItemView);
                //输入框
            } else if (item.getType() == Type.SUBTITLE) {
                item.setView(FormViewFactory.createSubTitleView(activity, (String) item.getParsConfigValue()));
            } else if (item.getType() == Type.OUTPUT_VIEW){
                TitleView titleView = FormViewFactory.createTitleView(activity);
                titleView.setData((String) item.getParsConfigValue());
                item.setView(titleView);
            } else if (item.getType() == Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT){
                Object dataSource = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), RadioListBean.class);
                CheckListSelectView checkListSelectView = FormViewFactory.createCheckListSelectView(activity);
                checkListSelectView.setNewFormItem(item);
                item.setView(checkListSelectView);
                if (radioListBeans != null) {
                    checkListSelectView.setRadioListBeans(radioListBeans);
                }
            } else if (item.getType() == Type.DIVIDING_LINE_OUTPUT){
                item.setView(FormViewFactory.createDividerLineView(activity));
            } else if (item.getType() == Type.TWO_BUTTON_INPUT_POST) {
                TwoButtonView twoButtonView = FormViewFactory.createTwoButtonView(activity);
                twoButtonView.setNewFormItem(item);
                twoButtonView.setRefreshViewInterface(this);
                // This view is passed both as the refresh callback and as the removal callback of
                // the two-button row.
                twoButtonView.setRemoveParentPositionView(this);
                item.setView(twoButtonView);
            } else if (item.getType() == Type.TABLE_SHEET || item.getType() == Type.TABLE_SHEET_INPUT) {
                TableSheetView tableSheetView = FormViewFactory.createTableSheetView(activity, item);
                // Attach the sheet to the pending delete row, then clear the field so a later
                // sheet does not attach to the same row.
                if (this.tableSheetView != null) {
                    this.tableSheetView.setTableSheetView(tableSheetView);
                    this.tableSheetView = null;
                }
                item.setView(tableSheetView);
            }
        }

        if (contentLayout != null){
            contentLayout.removeAllViews();
        }
        //添加子项的View
        for (NewFormItem item: childItems) {
            View view = item.getView();
            if (view != null){
                contentLayout.addView(view);
            }
        }
    }

    /**
     * Builds the submission from the live widgets, one entry per top-level row. Foldable rows ask
     * their layout, and a null answer is skipped. Other rows gather their children by parent
     * position and go through collectFormData; the first row that fails makes the whole method
     * return null, so callers must treat null as a failed check, not as an empty form.
     */
    public List<FormDataItem> getData() {
        List<FormDataItem> formDataItemList = new ArrayList<>();
        if (formItems != null) {
            for (int i = 0; i < formItems.size(); i++){
                NewFormItem item = formItems.get(i);
                if (item.getType() == Type.DATA_ITEM_OUTPUT_GO){
                    FormItemsLayout layout = item.getView();
                    FormDataItem formDataItem = layout.getSubmitData();
                    if (formDataItem != null){
                        formDataItemList.add(formDataItem);
                    }
                } else {
                    List<NewFormItem> childFormItemList = new ArrayList<>();
                    // Each row scans the whole child list, so the cost grows with rows times
                    // children.
                    for (int j = 0; j < childItems.size(); j++) {
                        if (childItems.get(j).getParentPosition() == i) {
                            childFormItemList.add(childItems.get(j));
                        }
                    }
                    boolean state = collectFormData(formDataItemList, i, childFormItemList);
                    if (!state) return null;
                }
            }
        }
        return formDataItemList;
    }
    /**
     * Checks and reads the given children of one row, showing a toast and returning false at the
     * first required value that is missing. On success it adds one FormDataItem keyed by the row's
     * own key and type, but only if at least one value was read, so a row with no readable
     * children adds nothing yet returns true. While skipValidation is set, most checks let the row
     * through.
     */
    public boolean collectFormData(List<FormDataItem> dataItems, int currentPosition, List<NewFormItem> childFormItemList) {
        List<FormSubmitItem> formSubmitItems = new ArrayList<>();
        //保存表单数据
        NewFormItem mainItem = formItems.get(currentPosition);
        //保存json数据
        List<FormSubmitSwitchItem> formSubmitSwitchItems = new ArrayList<>();
        formSubmitSwitchItems.clear();
        //当前项的验证
        int minCount = 0;
        int maxCount = 0;
        // True when the row's verify rule allows an empty value; the required checks below are
        // passed over when it is set.
        boolean empty = false;
        for (NewFormItem item: childFormItemList) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())){
                continue;
            }
            //验证规则
            VerifyRule verifyRule = item.getParsValueVerifyRule();
            if (verifyRule != null){
                empty = verifyRule.isEmpty();
            }
            // JSON-tagged switch, radio and input rows go into a list that a later jsonString
            // hidden row sends as one string. This loop is a single pass, so the hidden row must
            // come after those rows in the list to include them.
            if (verifyRule != null){
                if (item.getType() == Type.SWITCH_INPUT && verifyRule.isJson()) {
                    SwitchItemView itemView = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(itemView.getChoosedId(), item.getField()));
                } else if (item.getType() == Type.RADIO_GROUP_INPUT && verifyRule.isJson()) {
                    RadioGroupView radioGroupView = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(radioGroupView.getChoosedId(), item.getField()));
                } else if (item.getType() == Type.INPUT && verifyRule.isJson()) {
                    EditInputView editInputView = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(editInputView.getText(), item.getField()));
                }
            }

            if (item.getType() == Type.HIDDEN_INPUT){
                if ("jsonString".equals(item.getField())){
                    //提交json数据
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), new Gson().toJson(formSubmitSwitchItems), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getParsConfigValue() != null){
                    try {
                        String parsConfigValue = (String) item.getParsConfigValue();
                        if (parsConfigValue.endsWith(".0")){
                            parsConfigValue = parsConfigValue.substring(0, parsConfigValue.lastIndexOf(".0"));
                        }
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), parsConfigValue, item.getField(), item.getParsType(), item.getParentParsKey()));
                    } catch (Exception e){
                        //数字类型的数据上报不去.0
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getParsDefault() != null){
                    String parsDefault = item.getParsDefault();
                    if (parsDefault.endsWith(".0")){
                        parsDefault = parsDefault.substring(0, parsDefault.lastIndexOf(".0"));
                    }
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), parsDefault, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
            View view = item.getView();
            // A date range is required unless the rule allows empty or checks are skipped.
            if (item.getType() == Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                if (!empty && TextUtils.isEmpty(timeRangeView.getEffectTime())) {
                    if(!skipValidation) {
                        ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.TITLE_INPUT) {
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
            }

            else if (item.getType() == Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;
                // Two-grade picks are required whatever the rule says, unless checks are skipped;
                // the key-count check after it fails even when they are.
                if (TextUtils.isEmpty(twoGradePickerView.getChoosedIDs())) {
                    if(!skipValidation) {
                        // The commas of a two-part name become the localized "and", e.g.
                        // "Type,Subtype" is read as Type and Subtype.
                        ToastHelper.showToast("请选择" + item.getParsName().replace(",", context.getString(R.string.and)));
                        return false;
                    }
                }
                if(item.getParsKey().split(",").length == 2) {
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(),twoGradePickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return false;
                }
            }

            else if (item.getType() == Type.OUTPUT) {

            } else if (item.getType() == Type.INPUT) {
                EditInputView editInputView = (EditInputView) view;
                // An empty input fails unless the rule allows empty or checks are skipped.
                if ("".equalsIgnoreCase(editInputView.getText()) && !empty) {
                    if(!skipValidation) {
                        ToastHelper.showToast("请输入" + item.getParsName());
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            }

            else if (item.getType() == Type.FILE) {

            }
            else if (item.getType() == Type.SIGN_INPUT) {
                ItemSignInputView itemSignInputView = (ItemSignInputView) view;
                // A signature is required on the same terms: missing text fails unless empty is
                // allowed or checks are skipped.
                if (!empty && TextUtils.isEmpty(itemSignInputView.getSignStr())){
                    if(!skipValidation) {
                        ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), itemSignInputView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
            }
            else if (item.getType() == Type.IMAGES_INPUT) {
                // Photo limits come from the rule, or a minimum of 1 without one. With a rule
                // minimum of 2 and one photo picked, the toast asks for 2. A null URL list ends
                // the check with false and no toast, even while checks are skipped.
                if (verifyRule != null) {
                    minCount = verifyRule.getMin();
                    maxCount = verifyRule.getMax();
                }else {
                    minCount = 1;
                }
                if (item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;
                    if (photoPickerView.getCnt() < minCount){
                        if(!skipValidation) {
                            ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, minCount));
                            return false;
                        }
                    }
                    if (photoPickerView.getUrls() == null)return false;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    PhotosShowView photosShowView = (PhotosShowView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), photosShowView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == Type.SWITCH_INPUT) {
                if (verifyRule != null){
                    if (verifyRule.isJson()) {
                        continue;
                    }
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == Type.RADIO_LIST_INPUT || item.getType() == Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) view;
                // Single-choice and dictionary rows fail when nothing is chosen, unless the rule
                // allows empty or checks are skipped.
                if (!empty && TextUtils.isEmpty(selectFieldView.getSelectValue())) {
                    if(!skipValidation) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.RADIO_LIST_INPUT_POST || item.getType() == Type.SELECT_LIST_INPUT_POST){
                SelectFormView selectFormView = (SelectFormView) view;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                if (!empty && TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    if(!skipValidation) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                if (!empty && TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    if(!skipValidation) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.RADIO_PERSONLIST){
                StringSelectView selectView = (StringSelectView) view;
                int id = -1;
                Object object = item.getDataSourceJson();
                String str = new Gson().toJson(object);
                JSONArray dataArray = ToolUtils.parseJsonArray(str);
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemJsonObject = ToolUtils.getJsonObject(dataArray, i);
                    int id1 = ToolUtils.getJsonInt(itemJsonObject, "id");
                    String name = ToolUtils.getJsonString(itemJsonObject, "name");
                    if(null != name && name.equalsIgnoreCase(selectView.getSelectValue())) {
                        id = id1;
                        break;
                    }
                }
                // An id of -1 means the chosen name matched no data-source entry, which counts as
                // no selection.
                if (id == -1) {
                    if(!empty) {
                        if (!skipValidation) {
                            ToastHelper.showToast("请选择" + item.getParsName());
                            return false;
                        }
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.BUTTON_OK || item.getType() == Type.BUTTON_REWORK) {

            } else if (item.getType() == Type.TABLE) {
                // A table row is only checked, never sent: a table that needs input must be
                // finished unless the rule allows empty or checks are skipped.
                ItemInputView itemInputView = (ItemInputView) view;
                if (itemInputView.isNeedInput()) {
                    if (!empty && !itemInputView.isFinished()) {
                        if(!skipValidation) {
                            ToastHelper.showToast(context.getString(R.string.please_finish_param_write, item.getParsName()));
                            return false;
                        }
                    }
                }
            }
            else if (item.getType() == Type.NULL) {

            }
            else if (item.getType() == Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                SwitchItemView switchItemView = (SwitchItemView) view;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            }
            else if (item.getType() == Type.RADIO_GROUP_INPUT) {
                RadioGroupView radioGroupView = (RadioGroupView) view;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                // The picker's placeholder text is treated the same as an empty value.
                if (!empty && ("".equalsIgnoreCase(timeSelectView.getText()) || "请选择".equalsIgnoreCase(timeSelectView.getText()))) {
                    if(!skipValidation) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.INPUT_DATE_POST) {
                FormTimeView timeSelectView = (FormTimeView) view;
                // The post date picker follows the same rule, placeholder included.
                if (!empty && ("".equalsIgnoreCase(timeSelectView.getText()) || "请选择".equalsIgnoreCase(timeSelectView.getText()))) {
                    if(!skipValidation) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.LOCATION) {
                LocationButton locationButton = (LocationButton) view;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                String text = itemTextAreaView.getText();
                // Without a rule an empty text area fails even while checks are skipped; with a
                // rule it fails only when the rule forbids empty and checks are on. A null text
                // that passes is sent as an empty string.
                if (text == null || "".equalsIgnoreCase(text)) {
                    VerifyRule textEmptyVerifyRength = item.getParsValueVerifyRule();
                    if (textEmptyVerifyRength == null || !textEmptyVerifyRength.isEmpty() && !skipValidation) {
                        ToastHelper.showToast(item.getParsName() + context.getString(R.string.cannot_null));
                        return false;
                    }
                    text = "";
                }
                // Text longer than 200 characters after trimming fails unless checks are skipped:
                // 200 passes, 201 fails.
                if (text.trim().length() > 200) {
                    if(!skipValidation) {
                        ToastHelper.showToast(item.getParsName() + context.getString(R.string.text_too_many_at_post_param_character,200));
                        return false;
                    }
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.TABLE_LIST_OUTPUT_GO || item.getType() == Type.TABLE_FOLD_OUTPUT_GO){
                if (item.getParsConfigValue() != null){
                    FormGoView goView = item.getView();
                    ArrayList<FormDataItem> goDataItems = new ArrayList<>();
                    // A nested form that fails its own checks makes this row fail too; otherwise
                    // its collected rows are sent as one value.
                    if (!goView.collectFormData(goDataItems))return false;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), goDataItems, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == Type.INPUT_LEFT_LABEL_VALUE || item.getType() == Type.INPUT_LEFT_LABEL_ITEM){
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.JSONDATA_SELECT){
                DynamicFormView dynamicFormView = item.getView();
                // A dynamic selection with no entries fails unless checks are skipped; the rule is
                // not consulted.
                if (dynamicFormView.getData().size() == 0 && !skipValidation){
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.TABLE_LIST || item.getType() == Type.TABLE_FOLD){
                FormFlowView flowView = item.getView();
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), flowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.EDIT_INPUT_POST) {
                EditPostInputView editInputView = (EditPostInputView) view;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.DATA_DELETE_INPUT || item.getType() == Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = (DeleteInputItemView) view;
                // Delete-input rows need text whatever the rule says, unless checks are skipped.
                if (TextUtils.isEmpty(deleteInputItemView.getText()) && !skipValidation) {
                    ToastHelper.showToast("请输入" + item.getParsName());
                    return false;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), deleteInputItemView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.TABLE_LIST_CUSTOM_INPUT){
                ItemCCpersonInputView ccpersonInputView = (ItemCCpersonInputView) view;
                // A CC list that is null or empty fails when the rule does not allow empty, and
                // skipValidation has no effect here.
                if (!empty && ccpersonInputView.getList() == null) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                } else if (!empty && ccpersonInputView.getList().isEmpty()) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                String personCCPersonStr = JsonFormat.list2String(ccpersonInputView.getList());
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), personCCPersonStr, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST){
                CheckListSelectView selectView = (CheckListSelectView) view;
                // A checkbox list passes when it has at least one selection or when checks are
                // skipped; the rule is not consulted.
                if (selectView.getListSelect() != null && selectView.getListSelect().size() != 0 || skipValidation){
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), selectView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
            } else if (item.getType() == Type.TABLE_SHEET_INPUT) {
                FormTableSheetInputSubmitItem sheetInputSubmitItem = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), sheetInputSubmitItem, item.getField(), item.getParsType(), item.getParentParsKey()));
            }
        }
        // Rows that produced no values add no FormDataItem.
        if (formSubmitItems.size() > 0) {
            dataItems.add(new FormDataItem(formSubmitItems, mainItem.getParsKey(), mainItem.getParsType()));
        }
        return true;
    }

    public void setRefreshViewInterface(RefreshViewCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Removes the views and entries of every child of the given parent row; the remaining rows
     * keep their parent positions, so later indices do not shift.
     */
    @Override
    public void onDeleteItem(int parentPosition, int position) {
        //表格折叠框删除后更新表单的视图显示
        removeChildItemsAt(parentPosition);
    }

    /**
     * Sets the new endpoint, removes the row's children from view and list, then posts what
     * collectSubmitItems gathers from formItemsAgo.
     */
    @Override
    public void onDeleteItemRemote(int currentPosition, int requestCode) {
        //网络删除项
        this.requestCode = requestCode;
        //更新当前的视图
        removeChildItemsAt(currentPosition);
        submitRequest();
    }

    /**
     * Drops every child whose parent position equals the argument, removing its view from the
     * content area, and keeps the rest in their order. Nothing is renumbered, so after row 1 is
     * gone position 2 still means the third original row. A null or empty list returns at once.
     */
    public void removeChildItemsAt(int currentPosition) {
        List<NewFormItem> childItemsTemp = new ArrayList<>();
        if (childItems == null || childItems.size() == 0) {
            return;
        } else {
            for (NewFormItem item : childItems) {
                if (item.getParentPosition() == currentPosition) {
                    contentLayout.removeView((View) item.getView());
                } else {
                    childItemsTemp.add(item);
                }
            }
            childItems.clear();
            childItems.addAll(childItemsTemp);
        }
    }

    /**
     * Whichever branch runs, the flag is then reset, the spinner hidden and the title enabled
     * again, in that order; a result that neither branch takes, such as a null result or one
     * without data in normal mode, only gets this cleanup.
     */
    @Override
    public void onSuccess(HttpUtils httpUtils, String json) {
        //请求返回
        SimpleResult simpleResult = SimpleResult.init(json);
        // The flag decides where a response goes. While it is false, a result with data is handed
        // to the refresh listener. Once the title has been tapped it is true, and any non-null
        // result opens the allocation screen instead. It is set back to false once the response
        // has been handled.
        if (simpleResult != null && simpleResult.getData() != null && refreshListener != null && !skipValidation) {
            refreshListener.refreshView(simpleResult, httpUtils.getAction());
        } else if (simpleResult != null && skipValidation) {
            // The allocation screen gets a bean with template type 1, the header's name, a step
            // code joining the header's step code and key with a dash, e.g. "S1" and "qty" give
            // "S1-qty", and the header's request code. The result and a fresh collection of submit
            // items are handed over through static setters on FormSubmitItemAgoList, while the
            // intent carries only the bean and type 7.
            Intent intent = new Intent(context, AllocationActivity.class);
            UnDoBean unDoBean = new UnDoBean();
            unDoBean.setTemplateType(1);
            if (formItem != null){
                unDoBean.setTaskName(formItem.getParsName());
                unDoBean.setStepCode(formItem.getStepCode()+"-"+formItem.getParsKey());
                unDoBean.setRequestCode(formItem.getRequestCode());
            }
            //判断任务号
            if (undoBean != null){
                unDoBean.setTemplateCode(undoBean.getTemplateCode());
            }
            intent.putExtra("bean",unDoBean);
            FormSubmitItemAgoList.setSimpleResult(simpleResult);

            intent.putExtra("type", 7);
            submitItems = new ArrayList<>();
            collectSubmitItems(submitItems);
            FormSubmitItemAgoList.setFormSubmitItems(submitItems);
            context.startActivity(intent);
        }
        skipValidation = false;
        hideLoading();
        // Re-enabling goes through runOnUiThread so it runs on the main thread whichever thread
        // delivers the callback; it undoes the disabling done in submitRequest.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //可以点击按钮
                titleItem.setEnabled(true);
                titleItem.setClickable(true);
            }
        });
    }

    @Override
    public void onFail(HttpUtils httpUtils, int status, String error) {
        //请求失败
        skipValidation = false;
        // The flag is cleared first so the next response is routed normally; an empty error text
        // shows no toast.
        hideLoading();
        if(!TextUtils.isEmpty(error)){
            ToastHelper.showToast(error);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //可以点击按钮
                titleItem.setEnabled(true);
                titleItem.setClickable(true);

            }
        });
    }

    @Override
    public void onDelete(DeleteInputItemView switchInputItemView, NewFormItem newFormItem, NewFormItem oldFormItem) {
        //折叠商详情的删除
        if (switchInputItemView != null){
            contentLayout.removeView(switchInputItemView);
        }
        // Drops every child sharing the deleted row's parent position from childItems; no request
        // is sent.
        List<NewFormItem> childItemsTemp = new ArrayList<>();
        if (childItems == null || childItems.size() == 0){
            return;
        } else {
            for (NewFormItem item: childItems) {
                if (item.getParentPosition() == newFormItem.getParentPosition()){
                } else {
                    childItemsTemp.add(item);
                }
            }
            childItems.clear();
            childItems.addAll(childItemsTemp);
        }
    }

    @Override
    public void onDeletePost(DeleteInputItemView switchInputItemView, NewFormItem newFormItem, NewFormItem oldFormItem) {
        //折叠框中网络删除项，更新表格的视图和数据
        if (newFormItem != null){
            // The request code is read with the same safe parse used elsewhere. A null code
            // leaves the current one in place.
            if (newFormItem.getRequestCode() != null){
                requestCode = ToolUtils.parseIntSafe(newFormItem.getRequestCode());
            }
            // The deleted row's children leave the list, and then submitRequest collects values
            // from formItemsAgo and posts them with the row's code.
            List<NewFormItem> childItemsTemp = new ArrayList<>();
            if (childItems == null){
                return;
            }
            for (NewFormItem item: childItems) {
                if (item.getParentPosition() == newFormItem.getParentPosition()){
                } else {
                    childItemsTemp.add(item);
                }
            }
            childItems.clear();
            childItems.addAll(childItemsTemp);
            submitRequest();
        }
    }

    @Override
    public void onRadioClick(int position) {
        // Unchecks every data radio except the one at position; the clicked view keeps its own
        // state.
        if (dataRadioItemViews != null){
            for (int i = 0; i < dataRadioItemViews.size(); i++){
                if (i != position){
                    dataRadioItemViews.get(i).setCheck(false);
                }
            }
        }
    }

    @Override
    public void onFormAction(NewFormItem newFormItem, int currentPosition) {
        //折叠
        List<FormSubmitItem> formSubmitItemList = new ArrayList<>();
        // Marks the foldable layout at currentPosition as selected (1) and every other foldable
        // layout as not selected (0); rows of other types are skipped.
        for (int i = 0; i < formItems.size(); i++){
            if (formItems.get(i).getType() == Type.DATA_ITEM_OUTPUT_GO){
                FormItemsLayout layout = formItems.get(i).getView();
                if (i != currentPosition){
                    layout.setIsSelected(0);
                } else {
                    layout.setIsSelected(1);
                }
            }
        }
        // Builds an allocation intent of type 4 for the chosen row. Its task name falls back to
        // the header's name when the row has none, which reads formItem; the step code joins the
        // row's step code and key with a dash.
        pendingIntent = new Intent(context, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTemplateType(1);
        //表单项目配置的任务名称
        if (newFormItem != null){
            if (TextUtils.isEmpty(newFormItem.getParsName())){
                unDoBean.setTaskName(formItem.getParsName());
            } else {
                unDoBean.setTaskName(newFormItem.getParsName());
            }
            unDoBean.setStepCode(newFormItem.getStepCode()+"-"+newFormItem.getParsKey());
            unDoBean.setRequestCode(newFormItem.getRequestCode());
        }
        //判断任务号
        if (undoBean != null){
            unDoBean.setTemplateCode(undoBean.getTemplateCode());
        }

        pendingIntent.putExtra("bean",unDoBean);
        pendingIntent.putExtra("type", 4);
        // The submit items collected from formItemsAgo reach the next screen through
        // FormSubmitItemAgoList, not through the intent.
        collectSubmitItems(formSubmitItemList);
        FormSubmitItemAgoList.setFormSubmitItems(formSubmitItemList);
        context.startActivity(pendingIntent);
    }

    //请求
    private void submitRequest(){
        // Collects the current values, wraps them as {"data": [...]} and posts them. Nothing is
        // sent while requestCode is 0 or the array could not be built, and then the title stays
        // enabled; otherwise the title is disabled until onSuccess or onFail enables it again.
        JSONObject newJsonObject = ToolUtils.newJsonObject();
        // collectSubmitItems appends to submitItems, so a fresh list is used each time.
        submitItems = new ArrayList<>();
        collectSubmitItems(submitItems);
        submitJson = ToolUtils.toJsonArray(submitItems);
        if (requestCode != 0 && submitJson != null) {
            titleItem.setEnabled(false);
            titleItem.setClickable(false);
            try {
                ToolUtils.putJsonArray(newJsonObject, "data", submitJson);
                postJson(requestCode, newJsonObject);
            } catch (NumberFormatException e) {
            }
        }
    }

    //模板请求
    public void postJson(int requestCode, Object data){
        // With no network a toast is shown and nothing is posted. Otherwise the spinner is shown,
        // the data is encoded by JsonFormat and sent asynchronously, and this view receives both
        // the success and the failure callback.
        if(!AppConfig.isNetworkAvailable()){
            ToastHelper.showToastInActivity(activity, "当前网络不可用");
            return;
        }
        showLoading();
        String json = JsonFormat.encodeJsonFormat(data);
        HttpUtils httpUtils = new HttpUtils(requestCode);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.postApiAsync(requestCode, json);
    }

    public LoadingView getLoadingView() {
        // Created on first use and reused afterwards, so showLoading and hideLoading act on the
        // same instance.
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        return loadingView;
    }

    //显示加载的圈圈
    public void showLoading() {
        LoadingView loading = getLoadingView();
        //检测Activity是否已结束
        if (!activity.isFinishing() && loading != null) {
            loading.show();
        }
    }

    //隐藏加载的圈圈
    public void hideLoading() {
        LoadingView loading = getLoadingView();
        // Hides only while the spinner is showing, so a second call does nothing.
        if (loading != null && loading.isShowing()) {
            loading.hide();
        }
    }

    /**
     * Results from child views that use this view as their refresh callback are passed up
     * unchanged when a listener is set.
     */
    @Override
    public void refreshView(SimpleResult simpleResult, int action) {
        if (refreshListener != null) {
            refreshListener.refreshView(simpleResult, action);
        }
    }

    /**
     * Selecting a page removes the children of that parent position, as a delete does.
     */
    @Override
    public void onPageSelected(int position) {
        removeChildItemsAt(position);
    }

    @Override
    public void onFormItemChanged(NewFormItem newFormItem, int requestCode) {
        // A changed item supplies the endpoint to use, and the current values are posted at once.
        this.requestCode = requestCode;
        submitRequest();
    }

    public void setDeptId(Object deptId) {
        // Stored for the landscape fold screen, so set it before the title is tapped.
        this.deptId = deptId;
    }

    /** The lookup that the dictionary rows are given: DictionarySelectView keeps it and never asks it. */
    @Override
    public int findIndex(String key) {
        // Every key resolves to index 0.
        return 0;
    }
}

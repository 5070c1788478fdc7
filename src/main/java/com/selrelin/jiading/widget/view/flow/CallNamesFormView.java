/*
 * Builds a form under a roll-call header row: setData decodes the form description, flattens child
 * items into displayItems tagged with their parent index, and createItemViews gives each one a
 * FormViewFactory widget placed in the container. collectFormData reads those widgets back per
 * parent group and stops with a toast at the first failed check, while collectSubmitItems reads
 * the separately supplied newFormItemsAgo list. Delete callbacks drop items by parent index;
 * change callbacks run submitRequest, which posts through HttpUtils under a loading view and
 * forwards a reply with data to the RefreshViewCallback. setUndoBean must precede setData.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitItemAgoList;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.personmanage.classeducate.ClassCallNameBean;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.activity.personmanage.classeducate.ClassCallNameActivity;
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

/**
 * Acts as the listener for its own child widgets and for HttpUtils replies, so one instance owns
 * the form state (displayItems, formItems, submitItems) that every callback below reads and
 * rewrites; it is also handed to dictionary rows as their IndexLookup.
 */
public class CallNamesFormView extends LinearLayout implements RefreshViewCallback,FormItemListener,HttpUtils.FailListener,
                                    HttpUtils.SuccessListener,DataRadioItemView.DataRadioClickInterface,
                                    DeleteInputItemView.DeleteInputInterface, DeleteItemView.DeleteListener, FormItemsLayout.OnFormActionListener, IndexLookup {

    /**
     * Delegates through the two-argument constructor to the three-argument one, so inflation and
     * list setup in initViews run on every construction path.
     */
    public CallNamesFormView(Context context) {
        this(context,null);
    }

    private LinearLayout container;
    private NewFormItem newFormItem;
    /**
     * Request code used by submitRequest; while it is 0 nothing is posted, and it changes only
     * through setNewFormItem, onDeleteItemRemote or onFormItemChanged.
     */
    private int requestCode;
    private  Context context;
    private  Activity activity;

    /**
     * Copied from the UnDoBean in setUndoBean; when it equals 2, createItemViews hides radio
     * groups and text areas whose configured value is empty.
     */
    private int templateType;

    /**
     * Shared with child FormFlowView and FormGoView instances; the go-row branch of
     * createItemViews cuts its stepCode down in place, so every holder of the bean sees the
     * shorter code.
     */
    private UnDoBean undoBean;
    private String parsKey;
    private String label = "";
    private String  value = "";

    private ItemView nameItemView;
    private List<NewFormItem> newFormItemsAgo;
    /**
     * Raw form description passed to setData; the header click serializes it with Gson into the
     * NewFormItemAgo extra, and while it is null the extra and the collected items are both left
     * out.
     */
    private Object formData;
    /**
     * Result list for the collectSubmitItems calls made by the header click and by submitRequest;
     * both replace it with a fresh list before filling it.
     */
    private  List<FormSubmitItem> submitItems = new ArrayList<>();

    private  List<FormSubmitItem> pendingSubmitItems = new ArrayList<>();
    /**
     * Every ItemInputView built for TABLE items; createItemViews appends to this list on each run.
     */
    private  List<ItemInputView> tableViews ;
    private  List<LocationButton> locationViews ;
    /**
     * Checkbox and data-radio rows from the latest createItemViews run; both lists are cleared at
     * its start and refilled in place, and the getters above return these same lists.
     */
    private List<CheckItemView> checkItemViews;
    private List<DataRadioItemView> dataRadioItemViews;
    /**
     * FormItemsLayout children created by setData for DATA_ITEM_OUTPUT_GO and DATA_ITEM_IMG
     * groups; setCallNamesBeanList pushes the roll-call list into each.
     */
    private List<FormItemsLayout> childViews ;

    /**
     * Passed unchanged to every ItemInputView created for TABLE items.
     */
    private long tableId = 0;
    /**
     * Running number shown by left-label rows and data-radio rows; it is incremented before use,
     * so the first numbered row gets 1, and createItemViews does not reset it, so a second build
     * continues the count.
     */
    private int itemNumber = 0;
    private List<ClassCallNameBean> callNamesBeans;
    private JSONArray submitJson;
    private LoadingView loadingView;
    /**
     * Set to true by the header click; while true, collectChildFormData accepts empty or
     * unfinished fields instead of showing a toast and returning false, and nothing in this class
     * sets it back to false.
     */
    private boolean skipValidation = false;
    public CallNamesFormView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * 设置点名数据
     * @param callNamesBeans
     */
    public void setCallNamesBeanList(List<ClassCallNameBean> callNamesBeans){
        this.callNamesBeans = callNamesBeans;
        // Counts entries whose right URL is non-empty, treating null and empty alike through
        // TextUtils.isEmpty; a null list throws at the loop.
        int count = 0;
        for(ClassCallNameBean callNamesBean:callNamesBeans){
            if(!TextUtils.isEmpty(callNamesBean.getRightUrl())){
                count++;
            }
        }
        // With 3 counted entries out of 10 the header reads the roll-call title followed by
        // (3/10); a count of 0 leaves whatever label was set before, for example by
        // setLabelAndValue.
        if(count >0) {
            nameItemView.setLabel("班前点名（" + count + "/" + callNamesBeans.size() + ")");
        }
        // childViews is filled by setData, so calling this before setData only updates the header
        // and no FormItemsLayout receives the list.
        for(FormItemsLayout formItemsLayout:childViews){
            formItemsLayout.setCallNamesBeanList(callNamesBeans);
        }
    }

    /**
     * Returns the live list rather than a copy; because createItemViews clears and refills it in
     * place, a caller holding it sees later rebuilds.
     */
    public List<DataRadioItemView> getDataRadioItemViews() {
        return dataRadioItemViews;
    }

    public List<CheckItemView> getCheckItemViewList(){
        return  this.checkItemViews;
    }
    /**
     * collectSubmitItems reads values straight from the views these items already hold; in its
     * main pass items without a view are skipped.
     */
    public void setNewFormItemsAgo(List<NewFormItem> newFormItems){
        this.newFormItemsAgo = newFormItems;
    }

    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        // Parses the item's request code with ToolUtils.parseIntSafe and keeps it for
        // submitRequest; when the code is null the previous requestCode stays.
        if(this.newFormItem.getRequestCode() != null){
            requestCode = ToolUtils.parseIntSafe(newFormItem.getRequestCode());
        }
        // For the output flavour of the roll-call row the header shows no value and no icon; the
        // click handler in initViews reacts only to TABLE_LIST_INPUT_GO_CALL_NAMES, so this row
        // only displays.
        if(newFormItem != null && newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_CALL_NAMES){
            nameItemView.setValue("");
            nameItemView.setIconShow(false);
        }
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    public void setUndoBean(UnDoBean undoBean) {
        // Must be called before setData: templateType and undoBean are read while createItemViews
        // builds views, and a null bean leaves templateType unchanged.
        this.undoBean = undoBean;
        if(this.undoBean != null){
            templateType = this.undoBean.getTemplateType();
        }
    }
    /**
     * Writes the same field as setParsKey.
     */
    public void setPasKey(String parsKey){
        this.parsKey = parsKey;
    }

    /**
     * Updates the header row directly; setCallNamesBeanList may later overwrite the label with the
     * counted one.
     */
    public void setLabelAndValue(String label, String value) {
        this.label = label;
        this.value = value;
        nameItemView.setLabel(this.label);
        nameItemView.setValue(this.value);
    }

    public String getText() {
        return nameItemView.getValue().trim();
    }

    /**
     * activity is set only when the context is an Activity and stays null otherwise;
     * FormViewFactory builders and showLoading receive that field.
     */
    public CallNamesFormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(this.context instanceof Activity){
            activity = (Activity) this.context;
        }
        // Runs last because initViews inflates with context, which is assigned just above.
        initViews();
    }

    private void initViews(){
        // Inflates the header-plus-container layout into this view; container receives the
        // generated form widgets and nameItemView is the roll-call header row.
        LayoutInflater.from(context).inflate(R.layout.table_list_call_names_view,this);
        container = findViewById(R.id.linearLayout);
        nameItemView = findViewById(R.id.tv_name);
        // The tracking lists are created here, before any setter can run, so setCallNamesBeanList
        // and createItemViews use them without null checks.
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        checkItemViews = new ArrayList<>();
        dataRadioItemViews = new ArrayList<>();
        childViews = new ArrayList<>();
        nameItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the input flavour of the roll-call row opens the roll-call screen; for any
                // other type, or before setNewFormItem, the click does nothing.
                if(newFormItem != null && newFormItem.getType() == NewFormItem.Type.TABLE_LIST_INPUT_GO_CALL_NAMES) {
                    submitItems.clear();
                    // Once set here, every later collectChildFormData run accepts incomplete
                    // fields.
                    skipValidation = true;
                    Intent intent = new Intent(context, ClassCallNameActivity.class);
                    // The form description travels in the intent as Gson JSON, while the values
                    // read by collectSubmitItems go through the static FormSubmitItemAgoList
                    // holder, which is filled before startActivity so the next screen finds it
                    // ready.
                    if(formData !=null){
                        intent.putExtra("NewFormItemAgo",new Gson().toJson(formData));
                        submitItems = new ArrayList<>();
                        collectSubmitItems(submitItems);
                        FormSubmitItemAgoList.setFormSubmitItems(submitItems);
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Gathers the current values of newFormItemsAgo into the given list in two passes: the first
     * packs JSON-flagged switch, radio-group and input values into jsonItems, the second appends
     * one FormSubmitItem per supported item type. Unlike collectChildFormData it shows no
     * missing-value toasts; it only returns early, keeping what was already added, on a bad
     * two-part picker key or a failed nested go-form.
     */
    public  void collectSubmitItems(List<FormSubmitItem> submitItems) {
        // A null or empty newFormItemsAgo leaves the list untouched.
        if (newFormItemsAgo == null || newFormItemsAgo.size() == 0) {
            return ;
        }
        List<FormSubmitSwitchItem> jsonItems = new ArrayList<>();
        jsonItems.clear();
        // First pass: items without a parsKey or without a verify rule are skipped; for the rest,
        // a JSON rule turns a switch choice, radio choice or input text into a
        // FormSubmitSwitchItem keyed by field, so switch id 2 on field a becomes the pair (2, a).
        for (int i = 0; i < newFormItemsAgo.size(); i++) {
            NewFormItem newFormItem = newFormItemsAgo.get(i);
            if(newFormItem.getParsKey() == null || "".equalsIgnoreCase(newFormItem.getParsKey())){
                continue;
            }
            VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
            if(valueVerifyRule == null){
                continue;
            }

            if(newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT && valueVerifyRule.isJson()){
                SwitchItemView switchItemView = newFormItem.getView();
                jsonItems.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(),newFormItem.getField()));
            }else if(newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && valueVerifyRule.isJson()){
                RadioGroupView viewGroup = newFormItem.getView();
                jsonItems.add(new FormSubmitSwitchItem(viewGroup.getChoosedId(),newFormItem.getField()));
            }else if(newFormItem.getType() == NewFormItem.Type.INPUT && valueVerifyRule.isJson()){
                EditInputView editInputView = newFormItem.getView();
                jsonItems.add(new FormSubmitSwitchItem(editInputView.getText(),newFormItem.getField()));
            }
        }

        // Second pass: because the first pass has finished, a HIDDEN_INPUT with field jsonString
        // receives every JSON-flagged value wherever it sits in the list.
        for (int i = 0; i < newFormItemsAgo.size(); i++) {
            NewFormItem newFormItem = newFormItemsAgo.get(i);
            if(newFormItem.getParsKey() == null || "".equalsIgnoreCase(newFormItem.getParsKey())){
                continue;
            }
            // Hidden items are handled before the view check since they need no widget: jsonString
            // serializes jsonItems with Gson, otherwise the config value is sent, and failing that
            // the default.
            if (newFormItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if("jsonString".equals(newFormItem.getField())){
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(),new Gson().toJson(jsonItems),newFormItem.getField(),newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }else if (newFormItem.getParsConfigValue() != null) {
                    // A trailing .0 is cut from string values, so 15.0 becomes 15 while 2.50 stays
                    // 2.50; a non-string config value fails the cast and is sent unchanged from
                    // the catch.
                    try {
                        String configValue = (String) newFormItem.getParsConfigValue();
                        if (configValue.endsWith(".0")) {
                            configValue = configValue.substring(0, configValue.lastIndexOf(".0"));
                        }
                        submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), configValue, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    } catch (Exception e) {
                        submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsConfigValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    }
                } else if (newFormItem.getParsDefault() != null) {
                    String configValue = newFormItem.getParsDefault();
                    if (configValue.endsWith(".0")) {
                        configValue = configValue.substring(0, configValue.lastIndexOf(".0"));
                    }
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), configValue, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            }
            // Items that never received a widget end their turn here.
            View view = newFormItem.getView();
            if (view == null) {
                continue;
            }
            // Each branch casts the view to the widget class built for that item type; a view of
            // another class throws ClassCastException.
            if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), timeRangeView.getEffectTime(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT) {
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsDefault(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;
                // The picker's parsKey must name exactly two keys separated by a comma, such as
                // a,b; any other count shows the configuration toast and ends collection early.
                String []params = newFormItem.getParsKey().split(",");
                if (params.length == 2){
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), twoGradePickerView.getChoosedIDs(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }

            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {

            } else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                newFormItem.getParsValueVerifyRule();
                EditInputView inputView = (EditInputView) view;

                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), inputView.getText(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {

            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                if(newFormItem.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), photoPickerView.getUrls(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }else{
                    PhotosShowView photosShowView = (PhotosShowView) view;
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), photosShowView.getUrls(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
                if(valueVerifyRule != null && !valueVerifyRule.isJson()) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), switchItemView.getChoosedId(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST) {

                SelectFieldView selectFieldView = (SelectFieldView) view;
                VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
                // isEmpty stays false when there is no rule, so an unselected field, reported as
                // id -1, is left out unless the rule explicitly allows empty values.
                boolean isEmpty = false;
                if (valueVerifyRule != null) {
                    isEmpty = valueVerifyRule.isEmpty();
                }
                if(selectFieldView.getSelectId() == -1 && !isEmpty){
                    continue;
                }
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST  || newFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {

                SelectFormView selectFieldView = newFormItem.getView();
               submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {

                DictionarySelectView selectFieldView = (DictionarySelectView) view;
                VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
                if (valueVerifyRule != null) {
                    valueVerifyRule.isEmpty();
                }
                // Dictionary values are added only when non-empty, whatever the rule says.
                if(!TextUtils.isEmpty(selectFieldView.getSelectValue())) {
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {

                DictionarySelectView selectFieldView = (DictionarySelectView) view;
                VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
                if (valueVerifyRule != null) {
                    valueVerifyRule.isEmpty();
                }
                if(!TextUtils.isEmpty(selectFieldView.getSelectValue())) {
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }

            }else if (newFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {

                StringSelectView selectFieldView = (StringSelectView) view;
                Object dataSourceJson = newFormItem.getDataSourceJson();
                JSONArray array = ToolUtils.parseJsonArray(new Gson().toJson(dataSourceJson));
                // Maps the selected name back to an id by scanning the data source array
                // case-insensitively: with [{id:7,name:Li}] and selection li the id is 7, and no
                // match sends -1.
                int id = -1;
                for(int k =0; k<array.length();k++){
                    JSONObject jsonObject = ToolUtils.getJsonObject(array,k);
                    int intId = ToolUtils.getJsonInt(jsonObject,"id");
                    String name = ToolUtils.getJsonString(jsonObject,"name");
                    if(name != null && name.equalsIgnoreCase(selectFieldView.getSelectValue())){
                        id = intId;
                        break;
                    }
                }

                VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
                if (valueVerifyRule != null) {
                    valueVerifyRule.isEmpty();
                }

                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), id, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_OK || newFormItem.getType() == NewFormItem.Type.BUTTON_REWORK) {

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
                if (valueVerifyRule != null) {
                    valueVerifyRule.isEmpty();
                }
                ItemInputView inputView = (ItemInputView) view;
                inputView.isNeedInput();
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {

            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT && newFormItem.getParsValueVerifyRule() == null) {

                SwitchItemView switchItemView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), switchItemView.getChoosedId(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
                if(valueVerifyRule != null && !valueVerifyRule.isJson()){
                    RadioGroupView viewGroup = (RadioGroupView) view;
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), viewGroup.getChoosedValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), timeSelectView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
                if (valueVerifyRule != null) {
                    valueVerifyRule.isEmpty();
                }
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), timeSelectView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationView = (LocationButton) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), locationView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                String inputText = ((ItemTextAreaView) view).getText();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), inputText, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if ((newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) && newFormItem.getParsConfigValue() != null) {

                // A nested go-form collects its own data; when that fails collection stops early,
                // leaving earlier items in the list. Go items without a config value match no
                // branch and add nothing.
                FormGoView flowView = newFormItem.getView();
                ArrayList<FormDataItem> flowData = new ArrayList<>();
                if (!flowView.collectFormData(flowData))  {
                    return;
                }
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), flowData, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            }  else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {

                DynamicFormView flowView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), flowView.getData(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {

                EditPostInputView flowView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), flowView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {

                DeleteInputItemView deleteInputItemView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), deleteInputItemView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            }
        }
        List<FormSubmitItem> submitItemList = new ArrayList<>();
        Map<String, List<FormSubmitItem>> objectObjectMap = new HashMap<>();
        for (int j = 0; j < submitItems.size(); j++) {
            if (TextUtils.isEmpty(submitItems.get(j).getParentParsKey())) {
                submitItemList.add(submitItems.get(j));
            } else {
                if (objectObjectMap.get(submitItems.get(j).getParentParsKey()) !=null){
                    objectObjectMap.get(submitItems.get(j).getParentParsKey()).add(submitItems.get(j));
                }else {
                    List<FormSubmitItem> objects = new ArrayList<>();
                    objects.add(submitItems.get(j));
                    objectObjectMap.put(submitItems.get(j).getParentParsKey(), objects);
                }
            }
        }
        for ( int k =0;k<newFormItemsAgo.size();k++){
            NewFormItem newFormItem = newFormItemsAgo.get(k);
            if (newFormItem.getType() == NewFormItem.Type.JSONARRAY_INPUT) {

                if(!newFormItem.isNeedInput()){
                    continue;
                }
                if (objectObjectMap.get(newFormItem.getParsKey()) !=null){
                    submitItemList.add(new FormSubmitItem(newFormItem.getParsKey(),objectObjectMap.get(newFormItem.getParsKey()),newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

                }
            }
        }

    }
    /**
     * Resets displayItems, stores the raw data and decodes it through Gson and JsonFormat into
     * formItems; an empty or undecodable list returns before createItemViews, so the container
     * keeps its previous widgets.
     */
    public void setData(Object data) {
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else {
            displayItems.clear();
        }

        formData = data;
        if (formData != null) {
            formItems = JsonFormat.decodeArrayData(new Gson().toJson(data), NewFormItem.class);
            if (formItems == null || formItems.size() == 0) return;

            for (int i = 0; i < formItems.size(); i++) {
                // DATA_ITEM children are flattened into displayItems, each tagged with the index
                // of its parent so collectFormData and the delete callbacks can find the group
                // again; a parent at index 2 gives its children parentPosition 2.
                if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM) {
                    Object templateArgs = formItems.get(i).getChildTemplateArgs();
                    if (templateArgs == null) continue;

                    List<NewFormItem> akas = JsonFormat.decodeArrayData(new Gson().toJson(templateArgs), NewFormItem.class);
                    if (akas == null) continue;
                    for(NewFormItem newFormItem:akas){
                        newFormItem.setParentPosition(i);
                    }
                    displayItems.addAll(akas);
                }else if(formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO || formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_IMG){

                    // Go and image groups are kept whole: only when their children decode to a
                    // non-empty list does a FormItemsLayout render them, and the parent item
                    // itself, now holding that layout as its view, joins displayItems.
                    List<NewFormItem> dataAkaS = null;
                    Object templateArgs = formItems.get(i).getChildTemplateArgs();
                    if (templateArgs != null) {
                        dataAkaS = JsonFormat.decodeArrayData(new Gson().toJson(templateArgs), NewFormItem.class);
                        if (dataAkaS == null) {
                        }else{
                            for(NewFormItem newFormItem:dataAkaS){
                                newFormItem.setParentPosition(i);
                            }
                        }

                    }

                    if (dataAkaS != null && dataAkaS.size() > 0) {
                        // renderFormItems receives the one-based position, so the group at index 0
                        // is rendered as 1, while setParentPos keeps the zero-based index.
                        int index = i + 1;
                        FormItemsLayout formItemsLayout = FormViewFactory.createFormItemsLayout(activity);
                        formItems.get(i).setView(formItemsLayout);
                        formItemsLayout.renderFormItems(dataAkaS,index);
                        formItemsLayout.setNewFormItem(formItems.get(i));
                        formItemsLayout.setOnclick(this);
                        formItemsLayout.setParentPos(i);

                        // Registered in childViews so setCallNamesBeanList can reach it.
                        childViews.add(formItemsLayout);
                        displayItems.add(formItems.get(i));
                    }
                }
            }
            // Views are built only after every group has been expanded, so createItemViews works
            // on the final displayItems order.
            createItemViews();
        }
    }

    /**
     * Assigns a widget to each display item by type through FormViewFactory, then empties the
     * container and adds every non-null view in displayItems order. Types with no branch, FILE and
     * NULL items, and items whose data source decodes to nothing keep whatever view they had,
     * which for a freshly decoded item means none and no row on screen.
     */
    public void createItemViews(){
        checkItemViews.clear();
        dataRadioItemViews.clear();
        for (int i = 0; i < displayItems.size(); i++) {
            NewFormItem newFormItem = displayItems.get(i);

            // Read once for the input and delete-input branches, which apply its keyboard type and
            // maximum only when the keyboard type is non-zero.
            VerifyRule verifyRule = newFormItem.getParsValueVerifyRule();
            if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                newFormItem.setView(FormViewFactory.createTwoGradePickerView(activity, newFormItem.getParsName(), newFormItem.getDataSourceJson(), (String) newFormItem.getParsConfigValue(), newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                EditInputView inputView = FormViewFactory.createEditInputView(activity, newFormItem.getParsName(), newFormItem.getParsKey(), (String) newFormItem.getParsConfigValue(),newFormItem.getTips(), newFormItem.isNeedInput());
                // A non-empty parsVisible hides the input while it has no configured value.
                if(!TextUtils.isEmpty(newFormItem.getParsVisible())){
                    if(TextUtils.isEmpty((String)newFormItem.getParsConfigValue())){
                        inputView.setVisibility(View.GONE);
                    }
                }
                if (verifyRule != null && verifyRule.getKeyboard() != 0) {
                    inputView.setKeyBorad(verifyRule.getKeyboard());
                    inputView.setMax(verifyRule.getMax());
                }
                newFormItem.setView(inputView);
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {
                Object dataSourceJson = newFormItem.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                // Shows a name instead of the raw value: configValue is compared with each
                // option's value and, when numeric, its id, and the last match wins. With value 3
                // and options [{id:3,name:Open}] the row shows Open; a non-numeric value skips the
                // id comparison through the caught NumberFormatException, and no match shows the
                // raw value.
                String configValue = (String) newFormItem.getParsConfigValue();
                String showName = configValue;
                if (radioListBeans != null && !radioListBeans.isEmpty()) {

                    for (int k = 0; k < radioListBeans.size(); k++) {

                        try {

                            if (configValue != null && configValue.equals(radioListBeans.get(k).getValue())) {
                                showName = radioListBeans.get(k).getName();

                            }else if(configValue != null && radioListBeans.get(k).getId() == Integer.valueOf(configValue)){
                                showName = radioListBeans.get(k).getName();
                            }

                        }catch (NumberFormatException e) {

                        }
                    }
                }
                newFormItem.setView(FormViewFactory.createTextOutShowView(activity, newFormItem.getParsName(), showName));
            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {

                // Nested flow forms get the shared undoBean and the full displayItems list as
                // their earlier items, so their own collection can read sibling values.
                FormFlowView formFlowView = FormViewFactory.createFormFlowView(activity, newFormItem.getParsName());
                formFlowView.setUndoBean(undoBean);
                formFlowView.setData(newFormItem.getParsConfigValue());
                formFlowView.setNewFormItemsAgo(displayItems);
                formFlowView.setNewFormItem(newFormItem);
                newFormItem.setView(formFlowView);

            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_OUTPUT) {

                // An empty or missing URL string leaves the item without a view; otherwise the
                // comma-separated URLs become a photo row, so a.jpg,b.jpg gives two photos.
                String urlsStr = (String) newFormItem.getParsConfigValue();
                if (urlsStr == null || "".equalsIgnoreCase(urlsStr)) {

                } else {
                    List<String> urls = Arrays.asList(urlsStr.split(","));

                    newFormItem.setView(FormViewFactory.createPhotosShowView(activity, newFormItem.getParsName(), urls, newFormItem.getTips()));
                }
            }  else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                Object dataSourceJson = newFormItem.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                // A switch with no decodable options gets no view and therefore no row.
                if (radioListBeans == null || radioListBeans.isEmpty()) {
                    continue;
                }
                // The selection starts at 0, takes parsDefault when it parses as an integer, and
                // is then overridden by a numeric config value: default 1 with an empty config
                // gives 1, config 2 gives 2. Null strings also raise NumberFormatException and are
                // ignored.
                int defSelect = 0;
                try{
                    defSelect = Integer.valueOf(newFormItem.getParsDefault());
                }catch (NumberFormatException e){
                }


                try {
                    defSelect = Integer.valueOf((String) newFormItem.getParsConfigValue());
                }catch (NumberFormatException e){
                }
                newFormItem.setView(FormViewFactory.createSwitchItemView(activity, newFormItem.getParsName(), defSelect, radioListBeans, newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_OUTPUT) {

                // Built the same way as the input switch, passing on the item's own isNeedInput
                // flag.
                Object dataSourceJson = newFormItem.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                if (radioListBeans == null || radioListBeans.isEmpty()) {
                    continue;
                }
                int defSelect = 0;
                try{
                    defSelect = Integer.valueOf(newFormItem.getParsDefault());
                }catch (NumberFormatException e){
                }

                try{
                    defSelect = Integer.valueOf((String) newFormItem.getParsConfigValue());
                }catch (NumberFormatException e){
                }
                newFormItem.setView(FormViewFactory.createSwitchItemView(activity, newFormItem.getParsName(), defSelect, radioListBeans, newFormItem.isNeedInput()));
            }else if(newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT){
                Object dataSourceJson = newFormItem.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);

                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    // checkedId follows the same precedence as the switch: -1, then a numeric
                    // default, then a numeric config value.
                    String checkedButtonValue = newFormItem.getParsDefault();
                    int checkedId = -1;
                    try{
                        checkedId = Integer.valueOf(checkedButtonValue);
                    }catch (NumberFormatException e){
                    }

                    checkedButtonValue = (String)newFormItem.getParsConfigValue();
                    try{
                        checkedId = Integer.valueOf(checkedButtonValue);
                    }catch (NumberFormatException e){
                    }
                    // The last argument is true for this input group and false for the output
                    // group below; with templateType 2 an empty config value hides the group,
                    // though it is still added to the container.
                    RadioGroupView  radioGroupView = FormViewFactory.createRadioGroupView(activity,newFormItem, newFormItem.getParsName(),checkedId, radioListBeans,true);
                    if(TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2) {
                        radioGroupView.setVisibility(GONE);
                    }else{
                        radioGroupView.setVisibility(VISIBLE);
                    }
                    radioGroupView.setNewFormItem(newFormItem);
                    newFormItem.setView(radioGroupView);
                }
            }else if(newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT){
                Object dataSourceJson = newFormItem.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);

                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String checkedButtonValue = newFormItem.getParsDefault();
                    int checkedId = -1;
                    try{
                        checkedId = Integer.valueOf(checkedButtonValue);
                    }catch (NumberFormatException e){
                    }

                    checkedButtonValue = (String)newFormItem.getParsConfigValue();
                    try{
                        checkedId = Integer.valueOf(checkedButtonValue);
                    }catch (NumberFormatException e){
                    }
                    RadioGroupView  radioGroupView = FormViewFactory.createRadioGroupView(activity,newFormItem, newFormItem.getParsName(),checkedId, radioListBeans,false);
                    if(TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2) {
                        radioGroupView.setVisibility(GONE);
                    }else{
                        radioGroupView.setVisibility(VISIBLE);
                    }
                    radioGroupView.setNewFormItem(newFormItem);
                    newFormItem.setView(radioGroupView);
                }
            }else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                String stringName = (String) newFormItem.getParsConfigValue();
                String[] data = new String[]{};
                newFormItem.setView(FormViewFactory.createStringSelectView(activity, newFormItem.getParsName(), stringName, newFormItem.getTips(), data, newFormItem.isNeedInput()));

            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                Object dataSourceJson = newFormItem.getDataSourceJson();
                List<DictionaryListBean> dictionaryListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), DictionaryListBean.class);
                if (dictionaryListBeans != null && !dictionaryListBeans.isEmpty()) {
                    String value = (String) newFormItem.getParsConfigValue();
                    newFormItem.setView(FormViewFactory.createDictionarySelectView(activity, (IndexLookup) this, newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), value, newFormItem.getTips(), dictionaryListBeans, newFormItem.isNeedInput()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                // A parsReallyValue of 1 creates the row in mode 1 and marks it finished, which
                // lets collectChildFormData pass it; any other value creates mode 0, unfinished.
                String field = (String) newFormItem.getParsConfigValue();
                ItemInputView stepActionView = null;
                if ("1".equalsIgnoreCase(newFormItem.getParsReallyValue())) {
                    stepActionView = FormViewFactory.createItemInputView(activity, newFormItem.getParsName(), field, 1, tableId);
                    stepActionView.setFinishInput(true);
                } else {

                    stepActionView = FormViewFactory.createItemInputView(activity, newFormItem.getParsName(), field, 0, tableId);
                    stepActionView.setFinishInput(false);
                }
                tableViews.add(stepActionView);
                newFormItem.setView(stepActionView);
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {
                //空Item
            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {
                // Only three formats give a view, mapped to modes 2, 3 and 1; the checks are
                // independent and at most one can match, and any other format leaves the DATE item
                // without a view.
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(), 2));
                }
                if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(), 3));
                }
                if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(), 1));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE || newFormItem.getType() == NewFormItem.Type.OUTPUT_DATE) {
                // Same format mapping plus yyyy-MM-dd-am for mode 6; an unknown format falls back
                // to mode 1 and passes the config value where the other calls pass the tips.
                String value = (String) newFormItem.getParsConfigValue();
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(), 2));

                } else if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(), 3));

                } else if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(), 1));

                } else if ("yyyy-MM-dd-am".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(), 6));

                } else {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(), value, 1));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                // Input locations start from the address in the current GPS data and are tracked
                // in locationViews; output locations show the stored value with input disabled.
                if (newFormItem.isNeedInput()) {
                    String address = UserInfo.getInstance().getGpsData().address;
                    LocationButton locationButton = FormViewFactory.createLocationButton(activity, address, newFormItem.isNeedInput());
                    newFormItem.setView(locationButton);
                    locationViews.add(locationButton);
                } else {

                    newFormItem.setView(FormViewFactory.createLocationButton(activity, (String) newFormItem.getParsConfigValue(), false));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                // Input text areas start empty and take the rule's keyboard type, output ones show
                // the stored value; in both, templateType 2 with an empty config value hides the
                // area.
                if (newFormItem.isNeedInput()) {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, "", newFormItem.getParsName(), newFormItem.getTips(), true);

                    VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                    if (verifyRule1 != null) {
                        itemTextAreaView.setKeyboard(verifyRule1.getKeyboard());
                    }
                    if(TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2) {
                        itemTextAreaView.setVisibility(GONE);
                    }else{
                        itemTextAreaView.setVisibility(VISIBLE);
                    }
                    newFormItem.setView(itemTextAreaView);
                } else {

                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), false);
                    if(TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2) {
                        itemTextAreaView.setVisibility(GONE);
                    }else{
                        itemTextAreaView.setVisibility(VISIBLE);
                    }
                    newFormItem.setView(itemTextAreaView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {


                ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), false);
                if(TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2) {
                    itemTextAreaView.setVisibility(GONE);
                }else{
                    itemTextAreaView.setVisibility(VISIBLE);
                }
                newFormItem.setView(itemTextAreaView);
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT || newFormItem.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                newFormItem.setView(FormViewFactory.createTitleItemView(activity, newFormItem.getParsName(), newFormItem.getTips()));
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE) {
                newFormItem.setView(FormViewFactory.createTitleItemViewOptionalTips(activity, newFormItem.getParsName(), newFormItem.getTips()));
            } else if (newFormItem.getType() == NewFormItem.Type.QRCODE) {
                String value = (String) newFormItem.getParsConfigValue();
                newFormItem.setView(FormViewFactory.createQrCodeView(activity, value));
            } else if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT || newFormItem.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                // The config value is turned into Gson JSON text and split on commas; only the
                // first two parts become start and end, and text without a comma gives an empty
                // range.
                Object value = newFormItem.getParsConfigValue();
                String timeValue = new Gson().toJson(value);
                if (!TextUtils.isEmpty(timeValue) && timeValue.contains(",")) {
                    String[] times = timeValue.split(",");
                    newFormItem.setView(FormViewFactory.createTimeRangeView(activity, times[0], times[1],newFormItem.isNeedInput()));
                } else {
                    newFormItem.setView(FormViewFactory.createTimeRangeView(activity, "", "",newFormItem.isNeedInput()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {

                FormGoView formGoView = FormViewFactory.createFormGoView(activity, newFormItem.getParsName(), "请选择");
                newFormItem.setView(formGoView);
                formGoView.setNewFormItem(newFormItem);
                // The shared bean's stepCode is cut to the part before the first hyphen, so S1-K2
                // becomes S1, the reverse of the stepCode-parsKey form built in onFormAction.
                if (undoBean != null) {
                    String [] subCodes = undoBean.getStepCode().split("-");
                    undoBean.setStepCode(subCodes[0]);
                }
                formGoView.setParsKey(undoBean != null ? undoBean.getStepCode() : null);
                formGoView.setUndoBean(undoBean);
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {

                newFormItem.setView(FormViewFactory.createIconGridView(activity, newFormItem.getParsName(), (List) null));

            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM) {
                String value = (String) newFormItem.getParsConfigValue();
                // Left-label rows share itemNumber with data-radio rows, so a label, a radio and a
                // label in that order are numbered 1, 2 and 3.
                newFormItem.setView(FormViewFactory.createLeftLabelItemView(activity, value, ++itemNumber));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                newFormItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity, newFormItem, ++itemNumber));
            } else if (newFormItem.getType() == NewFormItem.Type.APPROVAL) {
                newFormItem.setView(FormViewFactory.createApprovalView(activity));
            }else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView formFlowView = FormViewFactory.createDynamicFormView(activity);
                formFlowView.setData(newFormItem.getParsConfigValue());
                newFormItem.setView(formFlowView);
            } else if (newFormItem.getType() == NewFormItem.Type.LABLE_LIST) {
                LabelListView counterView = FormViewFactory.createLabelListView(activity);
                counterView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(counterView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA) {
                // Checkbox rows are tracked so getCheckItemViewList can expose them.
                CheckItemView radioItemView = FormViewFactory.createCheckItemView(activity);
                radioItemView.setTitle((String) newFormItem.getParsConfigValue());
                newFormItem.setView(radioItemView);
                checkItemViews.add(radioItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_RADIO) {
                // Data-radio rows report clicks to onRadioClick, which unchecks the other entries
                // of dataRadioItemViews by list index.
                DataRadioItemView dataRadioItemView = FormViewFactory.createDataRadioItemView(activity);
                dataRadioItemView.setTitle((String) newFormItem.getParsConfigValue());
                dataRadioItemView.setDataRadioClickInterface(this);
                itemNumber++;
                dataRadioItemView.setNumber(itemNumber);
                newFormItem.setView(dataRadioItemView);
                dataRadioItemViews.add(dataRadioItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                // Delete rows are bound to the parent index so onDeleteItem and onDeleteItemRemote
                // know which group to remove.
                DeleteItemView dataItemView = FormViewFactory.createDeleteItemView(activity);
                dataItemView.bind((String)newFormItem.getParsConfigValue(),newFormItem.getParentPosition());
                dataItemView.setNewFormItem(newFormItem);
                newFormItem.setView(dataItemView);
                dataItemView.setDeleteInterFace(this);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = FormViewFactory.createDeleteInputItemView(activity);
                deleteInputItemView.setTitleAndIndex(newFormItem.getParsName(),newFormItem.getParentPosition());
                deleteInputItemView.setNewFormItem(newFormItem);
                if(newFormItem.getParsConfigValue() != null){
                    deleteInputItemView.setText((String) newFormItem.getParsConfigValue());
                }
                // The parent data item is attached only when parentPosition is a valid index into
                // formItems.
                if(formItems !=null && formItems.size() > newFormItem.getParentPosition()){
                    deleteInputItemView.setNewFormDataItem(formItems.get(newFormItem.getParentPosition()));
                }

                if (verifyRule != null && verifyRule.getKeyboard() != 0) {
                    deleteInputItemView.setKeyBorad(verifyRule.getKeyboard());
                    deleteInputItemView.setMax(verifyRule.getMax());
                }
                deleteInputItemView.setDeleteInterFace(this);
                newFormItem.setView(deleteInputItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.SUBTITLE) {

                newFormItem.setView(FormViewFactory.createSubTitleView(activity, (String) newFormItem.getParsConfigValue()));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                TitleView switchView = FormViewFactory.createTitleView(activity);
                switchView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(switchView);
            } else if (newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT) {
                Object dataSourceJson = newFormItem.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                CheckListSelectView checkListSelectView = FormViewFactory.createCheckListSelectView(activity);
                checkListSelectView.setNewFormItem(newFormItem);
                newFormItem.setView(checkListSelectView);
                if (radioListBeans != null) {
                    checkListSelectView.setRadioListBeans(radioListBeans);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.DIVIDING_LINE_OUTPUT) {
                newFormItem.setView(FormViewFactory.createDividerLineView(activity));
            } else if (newFormItem.getType() == NewFormItem.Type.TWO_BUTTON_INPUT_POST) {
                // Two-button rows report back to this view both for refreshes, which are passed on
                // to refreshListener, and for removal of their parent group.
                TwoButtonView twoButtonView = FormViewFactory.createTwoButtonView(activity);
                twoButtonView.setNewFormItem(newFormItem);
                twoButtonView.setRefreshViewInterface(this);
                twoButtonView.setRemoveParentPositionView(this);
                newFormItem.setView(twoButtonView);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_SHEET) {
                newFormItem.setView(FormViewFactory.createTableSheetView(activity,newFormItem));
            }
        }

        // The container is emptied before refilling so a second build does not duplicate rows;
        // display items without a view are skipped.
        if (container != null) {
            container.removeAllViews();
        }
        for(NewFormItem newFormItem:displayItems) {
            View view = newFormItem.getView();
            if(view != null && container != null) {
                container.addView(view);
            }
        }
    }

    /**
     * Appends one FormDataItem per parent group to dataItems and returns false, after the failing
     * field's toast, as soon as one group fails; a null formItems returns false at once. Go and
     * image groups ask their FormItemsLayout, other parents gather the display items whose
     * parentPosition equals their index and pass them to collectChildFormData.
     */
    public boolean collectFormData(List<FormDataItem> dataItems) {
        if (null == formItems) return false;

        for (int i = 0; i < formItems.size(); i++) {
            NewFormItem newFormItem = formItems.get(i);
            if(newFormItem.getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.DATA_ITEM_IMG){
                if (newFormItem.getView() != null) {
                    dataItems.add(((FormItemsLayout)newFormItem.getView()).getSubmitData());
                }
            }else {
                List<NewFormItem> akas = new ArrayList<>();
                // Groups removed by the delete callbacks have no display items left, so their
                // parent is skipped rather than failing.
                for (int k = 0; k < displayItems.size(); k++){
                    if (displayItems.get(k).getParentPosition() == i){
                        akas.add(displayItems.get(k));
                    }
                }

                if(akas.size() >0) {
                    // Stops at the first failing group; data appended for earlier groups stays in
                    // dataItems.
                    if (!collectChildFormData(dataItems, i, akas)) return false;
                }
            }
        }

        return true;
    }

    /**
     * Reads each child's widget into a FormSubmitItem, checking required values unless the rule
     * allows empty or skipValidation is set, and finally wraps the list in one FormDataItem keyed
     * by the parent's parsKey and parsType. A failed check shows a toast naming the field and
     * returns false without adding anything for this group.
     */
    public boolean collectChildFormData(List<FormDataItem> dataItems,int arrayPosition,List<NewFormItem> childFormItems) {
        List<FormSubmitItem> formSubmitItemList = new ArrayList<>();
        NewFormItem newFormItem1 = formItems.get(arrayPosition);
        List<FormSubmitSwitchItem> jsonItems = new ArrayList<>();
        jsonItems.clear();
        // keeps the previous item's value when an item has no verify rule
        boolean isEmpty = false;
        for (int i = 0; i < childFormItems.size(); i++) {
            NewFormItem newFormItem = childFormItems.get(i);
            if(newFormItem.getParsKey() == null || "".equalsIgnoreCase(newFormItem.getParsKey())){
                continue;
            }
            VerifyRule valueVerifyRule = newFormItem.getParsValueVerifyRule();
            if(valueVerifyRule != null){
                isEmpty = valueVerifyRule.isEmpty();
            }
            // Unlike collectSubmitItems this is a single pass, so a jsonString hidden item
            // serializes only the JSON-flagged values of children listed before it.
            if(valueVerifyRule != null){
                if(newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT && valueVerifyRule.isJson()){
                    SwitchItemView switchItemView = newFormItem.getView();
                    jsonItems.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(),newFormItem.getField()));
                }else if(newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && valueVerifyRule.isJson()){
                    RadioGroupView viewGroup = newFormItem.getView();
                    jsonItems.add(new FormSubmitSwitchItem(viewGroup.getChoosedId(),newFormItem.getField()));
                }else if(newFormItem.getType() == NewFormItem.Type.INPUT && valueVerifyRule.isJson()){
                    EditInputView editInputView = newFormItem.getView();
                    jsonItems.add(new FormSubmitSwitchItem(editInputView.getText(),newFormItem.getField()));
                }
            }

            if (newFormItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if("jsonString".equals(newFormItem.getField())){
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(),new Gson().toJson(jsonItems),newFormItem.getField(),newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }else if (newFormItem.getParsConfigValue() != null) {
                    try {
                        String configValue = (String) newFormItem.getParsConfigValue();
                        // Same .0 trimming as in collectSubmitItems: 15.0 becomes 15.
                        if (configValue.endsWith(".0")) {
                            configValue = configValue.substring(0, configValue.lastIndexOf(".0"));
                        }
                        formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), configValue, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    } catch (Exception e) {
                        formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsConfigValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    }
                } else if (newFormItem.getParsDefault() != null) {
                    String configValue = newFormItem.getParsDefault();
                    if (configValue.endsWith(".0")) {
                        configValue = configValue.substring(0, configValue.lastIndexOf(".0"));
                    }
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), configValue, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            }
            // As in collectSubmitItems, items whose view was never created contribute nothing
            // below this point.
            View view = newFormItem.getView();
            if (view == null) {
                continue;
            }
            if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                // A date range is required unless the rule allows empty or validation is skipped.
                if (!isEmpty && TextUtils.isEmpty(timeRangeView.getEffectTime()) && !skipValidation) {
                    ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                    return false;
                }
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), timeRangeView.getEffectTime(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT) {
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsDefault(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;
                // The picker's parsName lists both labels separated by a comma, and the toast
                // joins them with the localized and-word.
                if(TextUtils.isEmpty(twoGradePickerView.getChoosedIDs()) && !skipValidation){
                    ToastHelper.showToast("请选择" + newFormItem.getParsName().replace(",", context.getString(R.string.and)));
                    return false;
                }
                String []params = newFormItem.getParsKey().split(",");
                if(params.length == 2){
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), twoGradePickerView.getChoosedIDs(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return false;
                }
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT) {

                EditInputView inputView = (EditInputView) view;
                // Input text passes when non-empty, when the rule allows empty, or when validation
                // is skipped; otherwise the toast asks for the field by name.
                if (!"".equalsIgnoreCase(inputView.getText()) || isEmpty || skipValidation) {
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), inputView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

                    continue;
                }

                ToastHelper.showToast("请输入" + newFormItem.getParsName());
                return false;
            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {

            }else if (newFormItem.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView inputView = (ItemSignInputView) view;
                // A signature passes when drawn, when empty is allowed or when validation is
                // skipped; in the last two cases an empty signature string is submitted.
                if (isEmpty  || !TextUtils.isEmpty(inputView.getSignStr()) || skipValidation) {

                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), inputView.getSignStr(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    continue;
                }

                ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                return false;

            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // Without a rule at least one photo is required; with a rule its minimum applies,
                // so a minimum of 0 lets an empty picker through. A null URL list fails without a
                // toast.
                int cntMin = 1;
                int cntMax = 1;
                if(valueVerifyRule != null) {
                    cntMin = valueVerifyRule.getMin();
                    cntMax = valueVerifyRule.getMax();
                }

                if(newFormItem.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;
                    if (photoPickerView.getCnt() < cntMin && !skipValidation) {
                        ToastHelper.showToast(context.getString(R.string.please_commit_number_photo,cntMin));
                        return false;
                    }
                    if(photoPickerView.getUrls() == null){
                        return false;
                    }
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), photoPickerView.getUrls(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }else{
                    PhotosShowView photosShowView = (PhotosShowView) view;
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), photosShowView.getUrls(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // Switches with a JSON rule were already packed into jsonItems; with no rule this
                // branch adds nothing.
                if(valueVerifyRule != null && !valueVerifyRule.isJson()) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), switchItemView.getChoosedId(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST) {

                SelectFieldView selectFieldView = (SelectFieldView) view;
                // Select and dictionary fields pass with a non-empty value, an allowed empty or
                // skipped validation.
                if (isEmpty || !TextUtils.isEmpty(selectFieldView.getSelectValue()) || skipValidation) {

                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    continue;
                }
                ToastHelper.showToast("请选择" + newFormItem.getParsName());
                return false;
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || newFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {

                // Post-style selects are submitted as they are, without a required check.
                SelectFormView selectFieldView = (SelectFormView) view;
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {

                DictionarySelectView selectFieldView = (DictionarySelectView) view;
                if (isEmpty || !TextUtils.isEmpty(selectFieldView.getSelectValue()) || skipValidation) {
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    continue;
                }
                ToastHelper.showToast("请选择" + newFormItem.getParsName());
                return false;
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {

                DictionarySelectView selectFieldView = (DictionarySelectView) view;
                if (isEmpty || !TextUtils.isEmpty(selectFieldView.getSelectValue()) || skipValidation) {
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    continue;
                }
                ToastHelper.showToast("请选择" + newFormItem.getParsName());
                return false;
            }else if (newFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {

                StringSelectView selectFieldView = (StringSelectView) view;
                Object dataSourceJson = newFormItem.getDataSourceJson();
                JSONArray array = ToolUtils.parseJsonArray(new Gson().toJson(dataSourceJson));
                int id = -1;
                for(int k =0; k<array.length();k++){
                    JSONObject jsonObject = ToolUtils.getJsonObject(array,k);
                    int intId = ToolUtils.getJsonInt(jsonObject,"id");
                    String name = ToolUtils.getJsonString(jsonObject,"name");
                    if(name != null && name.equalsIgnoreCase(selectFieldView.getSelectValue())){
                        id = intId;
                        break;
                    }
                }

                // -1 means no option name matched the shown selection; it fails unless empty is
                // allowed or validation is skipped, in which case -1 is sent.
                if (id == -1 && !isEmpty && !skipValidation) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return false;
                }
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), id, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_OK || newFormItem.getType() == NewFormItem.Type.BUTTON_REWORK) {

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                ItemInputView inputView = (ItemInputView) view;
                // A table row passes when empty is allowed, it is finished, validation is skipped
                // or it needs no input.
                if (isEmpty  || inputView.isFinished() || skipValidation || !inputView.isNeedInput()) continue;
                ToastHelper.showToast(context.getString(R.string.please_finish_param_write,newFormItem.getParsName()));
                return false;
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {

            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT && newFormItem.getParsValueVerifyRule() == null) {

                SwitchItemView switchItemView = (SwitchItemView) view;
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), switchItemView.getChoosedId(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {

                RadioGroupView viewGroup = (RadioGroupView) view;
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), viewGroup.getChoosedValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {

                TimeSelectView timeSelectView = (TimeSelectView) view;
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), timeSelectView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                // The placeholder text shown before a choice counts as empty, the same as an empty
                // string.
                if (isEmpty || !("".equalsIgnoreCase(timeSelectView.getText()) || "请选择".equalsIgnoreCase(timeSelectView.getText())) || skipValidation) {
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), timeSelectView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    continue;
                }
                ToastHelper.showToast("请选择" + newFormItem.getParsName());
                return false;
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                FormTimeView timeSelectView = (FormTimeView) view;
                if (isEmpty || !("".equalsIgnoreCase(timeSelectView.getText()) || "请选择".equalsIgnoreCase(timeSelectView.getText())) || skipValidation) {
                    formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), timeSelectView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    continue;
                }
                ToastHelper.showToast("请选择" + newFormItem.getParsName());
                return false;
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationView = (LocationButton) view;
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), locationView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                String inputText = ((ItemTextAreaView) view).getText();
                if (inputText == null || "".equalsIgnoreCase(inputText)) {
                    VerifyRule valueVerifyRule1 = newFormItem.getParsValueVerifyRule();
                    // && binds tighter than ||, so with no rule an empty text area always fails;
                    // with a rule it fails only when empty is not allowed and validation is not
                    // skipped.
                    if (valueVerifyRule1 == null || !valueVerifyRule1.isEmpty() && !skipValidation) {
                        ToastHelper.showToast(newFormItem.getParsName() + context.getString(R.string.cannot_null));
                        return false;
                    }
                    inputText = "";
                }
                // The 200-character limit counts trimmed text, while the untrimmed text is what
                // gets submitted.
                if (inputText.trim().length() > 200 && !skipValidation) {
                    ToastHelper.showToast(newFormItem.getParsName() + context.getString(R.string.text_too_many_at_post_param_character,200));
                    return false;
                }
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), inputText, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if ((newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) && newFormItem.getParsConfigValue() != null) {

                FormGoView flowView = newFormItem.getView();
                ArrayList<FormDataItem> flowData = new ArrayList<>();
                // A failing nested go-form fails the whole group.
                if (!flowView.collectFormData(flowData))  {
                    return false;
                }
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), flowData, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if(newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE){
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsConfigValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {

                DynamicFormView flowView = newFormItem.getView();
                // An empty dynamic selection fails unless validation is skipped; this check does
                // not consult the rule's empty flag.
                if(flowView.getData().size() == 0 && !skipValidation){
                    ToastHelper.showToast("请选择"+newFormItem.getParsName());
                    return false;
                }
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), flowView.getData(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {

                // Nested flow forms are submitted without a check of their own here.
                FormFlowView flowView = newFormItem.getView();
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), flowView.getData(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {

                EditPostInputView flowView = newFormItem.getView();
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), flowView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {

                DeleteInputItemView deleteInputItemView = newFormItem.getView();
                if(TextUtils.isEmpty(deleteInputItemView.getText()) && !skipValidation){
                    ToastHelper.showToast("请输入"+newFormItem.getParsName());
                    return false;
                }
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), deleteInputItemView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            }else if (newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView checkListSelectView = newFormItem.getView();
                // A null or empty checklist selection fails unless validation is skipped, in which
                // case that selection is still submitted.
                if(checkListSelectView.getListSelect() == null || checkListSelectView.getListSelect().size() == 0) {
                    if(!skipValidation) {
                        ToastHelper.showToast("请选择" + newFormItem.getParsName());
                        return false;
                    }
                }
                formSubmitItemList.add(new FormSubmitItem(newFormItem.getParsKey(), checkListSelectView.getListSelect(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            }
        }

        // A group that produced no items adds no FormDataItem yet still counts as success.
        if(formSubmitItemList.size() >0){
            dataItems.add(new FormDataItem(formSubmitItemList,newFormItem1.getParsKey(),newFormItem1.getParsType()));
        }
        return true;
    }

    /**
     * Removal works on the whole parent group, so only parentPosition is used.
     */
    @Override
    public void onDeleteItem(int parentPosition,int postion) {
        removeItemsByPosition(parentPosition);
    }


    /**
     * Same removal as onDeleteItem, then the remaining values are posted with the request code
     * supplied by the row, which replaces the stored one.
     */
    @Override
    public void onDeleteItemRemote(int parentPosition,int requestCode) {
        this.requestCode = requestCode;
        removeItemsByPosition(parentPosition);
        submitRequest();
    }

    /**
     * Removes the views of every display item in the group from the container and rebuilds
     * displayItems without them; formItems keeps the parent, so a later collectFormData finds no
     * children for that index and skips it.
     */
    public void removeItemsByPosition(int parentPosition){
        List<NewFormItem> reNewFormItems = new ArrayList<>();
        if(displayItems == null || displayItems.size() == 0){
            return;
        }
        for(NewFormItem newFormItem:displayItems){
            if(newFormItem.getParentPosition() == parentPosition){
                View view = newFormItem.getView();
                container.removeView(view);
            }else{
                reNewFormItems.add(newFormItem);
            }
        }
        displayItems.clear();
        displayItems.addAll(reNewFormItems);
    }

    /**
     * Flattened list that createItemViews renders and the delete callbacks shrink.
     */
    private List<NewFormItem> displayItems;
    /**
     * Decoded top-level list whose indexes are the parentPosition values of the display items.
     */
    private List<NewFormItem> formItems;
    /**
     * Receives refreshes from two-button rows and from successful posts.
     */
    private RefreshViewCallback refreshListener;

    public void setRefreshViewInterface(RefreshViewCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Passes refreshes from child rows straight on; nothing happens while no listener is set.
     */
    @Override
    public void refreshView(SimpleResult result, int position) {


        if(refreshListener != null){
            refreshListener.refreshView(result,position);
        }
    }

    /**
     * Selecting a page removes the group at that parent index, the same as a delete.
     */
    @Override
    public void onPageSelected(int parentPosition) {
        removeItemsByPosition(parentPosition);
    }

    /**
     * The changed item is not inspected; only its request code is kept, and the post carries every
     * value from newFormItemsAgo.
     */
    @Override
    public void onFormItemChanged(NewFormItem item,int requestCode) {
        this.requestCode = requestCode;
        submitRequest();
    }

    /**
     * A reply is forwarded only when it parses and carries data, using the HttpUtils action as the
     * position; the loading view is hidden either way.
     */
    @Override
    public void onSuccess(HttpUtils http, String content) {
        SimpleResult result = SimpleResult.init(content);
        if (result != null && null != result.getData()) {
            if(refreshListener != null) {
                refreshListener.refreshView(result, http.getAction());
            }
        }
        hideLoading();
    }

    /**
     * Failures only hide the loading view; no toast is shown here.
     */
    @Override
    public void onFail(HttpUtils http, int code, String msg) {
        hideLoading();
    }

    /**
     * Removes the given row's view, then rebuilds displayItems without any item sharing the
     * deleted item's parentPosition; with no display items it stops after the view removal.
     */
    @Override
    public void onDelete(DeleteInputItemView dataRadioItemView, NewFormItem position,NewFormItem parentPosition) {
        if(null != dataRadioItemView){
            container.removeView(dataRadioItemView);
        }
        List<NewFormItem> reNewFormItems = new ArrayList<>();
        if(displayItems == null || displayItems.size() == 0){
            return;
        }
        for(NewFormItem newFormItem:displayItems){
            if(newFormItem.getParentPosition() == position.getParentPosition()){
                continue;
            }
            reNewFormItems.add(newFormItem);
        }
        displayItems.clear();
        displayItems.addAll(reNewFormItems);
    }

    /**
     * Remote deletes of input rows leave this view unchanged.
     */
    @Override
    public void onDeletePost(DeleteInputItemView dataRadioItemView, NewFormItem position, NewFormItem parentPosition) {

    }

    /**
     * Handles a tap on a go group: marks that group selected and other go groups unselected, then
     * opens the allocation screen with a fresh UnDoBean of template type 1 and type 4. Values from
     * newFormItemsAgo are published through FormSubmitItemAgoList before the screen starts so it
     * can read them.
     */
    @Override
    public void onFormAction(NewFormItem item, int position) {
        if(item.getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO){
            ArrayList<FormSubmitItem> submitData = new ArrayList<>();
            for(int i=0;i<formItems.size();i++){
                if(formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO){
                    FormItemsLayout formItemsLayout = formItems.get(i).getView();
                    if(formItemsLayout == null) {
                        continue;
                    }
                    // Selection is decided by comparing formItems indexes with position; groups
                    // without a layout are skipped.
                    if(i!= position) {
                        formItemsLayout.setIsSelected(0);
                    }else{
                        formItemsLayout.setIsSelected(1);
                    }
                }
            }
            Intent intent = new Intent(context, AllocationActivity.class);
            UnDoBean bean = new UnDoBean();
            bean.setTemplateType(1);
            if(item!=null) {
                bean.setTaskName(item.getParsName());
                // With stepCode S1 and parsKey K2 the bean's stepCode becomes S1-K2, the shape
                // that createItemViews later trims back to S1.
                bean.setStepCode(item.getStepCode()+"-"+item.getParsKey());
                bean.setRequestCode(item.getRequestCode());
            }
            if(undoBean != null){
                bean.setTemplateCode(undoBean.getTemplateCode());
            }
            intent.putExtra("bean", bean);
            intent.putExtra("type", 4);
            collectSubmitItems(submitData);
            FormSubmitItemAgoList.setFormSubmitItems(submitData);
            context.startActivity(intent);
        }
    }

    /**
     * Keeps a single choice among data radios: every entry except the one at position is
     * unchecked, and the clicked row's own state is left to that view.
     */
    @Override
    public void onRadioClick(int position) {
        if(dataRadioItemViews != null){
            for(int j = 0;j < dataRadioItemViews.size();j++){
                if(j != position){
                    dataRadioItemViews.get(j).setCheck(false);
                }
            }
        }
    }

    /**
     * Collects newFormItemsAgo values into a fresh submitItems list, converts them with
     * ToolUtils.toJsonArray and posts them under a data key.
     */
    private void submitRequest() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // Collects into a fresh list held in the shared submitItems field.
        submitItems = new ArrayList<>();
        collectSubmitItems(submitItems);
        submitJson = ToolUtils.toJsonArray(submitItems);

        // A requestCode of 0 or a failed conversion sends nothing and shows no loading view.
        if (requestCode == 0 || submitJson == null) {

            return ;
        }
        try {
            ToolUtils.putJsonArray(jsonObject, "data", submitJson);
            postRequest(requestCode, jsonObject);
        } catch (NumberFormatException e) {

        }
    }
    /**
     * Without a network connection it only shows a toast; otherwise it shows the loading view and
     * sends the JSON-encoded data asynchronously, with this view as both success and fail listener
     * so either reply hides the loading view.
     */
    public void postRequest(int code, Object data) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(activity,"当前网络不可用");
            return;
        }
        showLoading();
        String params = JsonFormat.encodeJsonFormat(data);
        HttpUtils http = new HttpUtils(code);
        http.setOnSuccessListener(this);
        http.setOnFailListener(this);
        http.postApiAsync(code, params);
    }
    /**
     * Created on first use and then reused, so show and hide act on the same LoadingView.
     */
    public LoadingView getLoadingView() {
        if (null == loadingView) loadingView = new LoadingView(context);
        return loadingView;
    }
    /**
     * Skips showing while the activity is finishing; relies on activity having been set in the
     * constructor.
     */
    public void showLoading() {
        LoadingView loadingView = getLoadingView();
        if (!activity.isFinishing() && null != loadingView) {
            loadingView.show();
        }
    }
    /**
     * Hides only while shown, so a second hide does nothing.
     */
    public void hideLoading() {
        LoadingView loadingView = getLoadingView();
        if (null != loadingView && loadingView.isShowing()){
            loadingView.hide();
        }
    }

    /** The lookup that the dictionary rows are given: DictionarySelectView keeps it and never asks it. */
    @Override
    public int findIndex(String key) {
        return 0;
    }
}

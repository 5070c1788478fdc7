/*
 * Builds a vertical form from a JSON template and turns the user's entries back into submit data.
 * setData decodes the template into top-level rows and flattens the child arguments of every
 * DATA_ITEM row into one list, tagging each child with its row's index. renderFormItems then
 * creates one view per item through FormViewFactory and fills the inner container.
 * collectDataItems and collectDataGroup walk that list row by row, check required fields and
 * return FormDataItem groups. collectSubmitItems reads a separately supplied item list into flat
 * FormSubmitItem values; tapping the header runs it before opening
 * AddRectificateNoticeActivityNew, and a remote delete runs it before posting to the server.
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
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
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
import com.selrelin.jiading.widget.view.PhotosView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own HTTP success and fail listener for sendRequest. It is also the delete listener
 * handed to delete-row views and the IndexLookup handed to dictionary views, so those child views
 * call back into this instance.
 */
public class DynamicFormView3 extends LinearLayout implements HttpUtils.FailListener, HttpUtils.SuccessListener, DeleteItemView.DeleteListener, IndexLookup {
    /**
     * Stays null when the view is built from a non-Activity context. It is passed to every
     * FormViewFactory call, and showLoading calls isFinishing() on it, so showing the loading
     * dialog needs an Activity context.
     */
    private Activity activity;
    private Context context;

    /**
     * Stored by setLabelValue together with value; the header text returned by getText is read
     * back from nameView, not from these fields.
     */
    private String label = "";
    private String value = "";
    /**
     * Raw template last given to setData, kept as passed; only its Gson-decoded form in
     * dataFormItems drives rendering.
     */
    private Object data;//数据
    /**
     * Written by both setParsKey and setPasKey. A parent DynamicFormView3 sets it to its own
     * stripped step code when it creates this view as a nested form.
     */
    private String parsKey;
    private ItemView nameView;
    private LinearLayout container;
    /**
     * Flat list of child items from all DATA_ITEM rows, rebuilt by setData and removeDataItem.
     * Each item's parentPosition is the index of its row in dataFormItems, and collectDataItems
     * regroups the children by that index.
     */
    private List<NewFormItem> expandedItems;
    /**
     * Top-level rows decoded from the template. The position in this list is the key that ties
     * expanded children back to their row, so removing an entry shifts the positions of every
     * later row.
     */
    private List<NewFormItem> dataFormItems;
    /**
     * This list and the two below are appended to by renderFormItems as table, photo picker and
     * location views are created; getPhotosViews exposes the picker list to callers.
     */
    private List<ItemInputView> tableViews;
    private List<PhotoPickerView> photosViews;
    private List<LocationButton> locationViews;
    private UnDoBean undoBean;
    /**
     * Copied from undoBean by setUndoBean. A value of 2 makes renderFormItems hide radio-group and
     * text-area views whose configured value is empty.
     */
    private int templateType;
    /**
     * Shared by the header click and submitData; both clear it before refilling it through
     * collectSubmitItems.
     */
    private List<FormSubmitItem> submitItems = new ArrayList<>();
    private List<FormSubmitItem> pendingItems = new ArrayList<>();
    /**
     * Items read by collectSubmitItems. Their views must already have been set, because the method
     * casts each view to the widget type matching the item's type.
     */
    private List<NewFormItem> formItemsAgo;
    /**
     * Template item this view was created for when it is nested inside another form. The header
     * click copies its name, step code, key and request code into the bean for the next screen.
     */
    private NewFormItem formItem;
    private RefreshViewCallback refreshListener;
    private LoadingView loadingView; //加载进度框
    /**
     * HTTP action used by submitData; 0 means no request is sent. It is set from the nested item's
     * request code and replaced by the code passed to onDeleteItemRemote.
     */
    private int requestCode;
    private JSONArray dataArray; //组成需要的Json数据
    /**
     * Never reassigned in this class, so every table input view is created with 0.
     */
    private long lastSelectTime = 0;
    /**
     * Incremented before each left-label view is created and never reset. Numbering therefore
     * continues across re-renders: two such items get 1 and 2, and after removeDataItem redraws
     * they get 3 and 4.
     */
    private int outputCounter=0;//文本分割布局计数器
    /**
     * Set to true by the header click and not reset in this class. Afterwards collectDataGroup
     * skips most required-field checks on this instance, so empty fields pass through as empty
     * values.
     */
    private boolean skipValidation = false;

    /**
     * Returns the live list filled by renderFormItems, not a copy, so callers see pickers added by
     * later renders.
     */
    public List<PhotoPickerView> getPhotosViews() {
        return photosViews;
    }

    public void setNewFormItemsAgo(List<NewFormItem> formItems) {
        formItemsAgo = formItems;
    }

    /**
     * requestCode keeps its previous value when the item carries no request code; a present code
     * is parsed with ToolUtils.parseIntSafe.
     */
    public void setNewFormItem(NewFormItem formItem) {
        this.formItem = formItem;
        if (formItem.getRequestCode() != null) {
            requestCode = ToolUtils.parseIntSafe(formItem.getRequestCode());
        }
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    /**
     * templateType is only updated for a non-null bean, so passing null keeps the type from the
     * previous bean.
     */
    public void setUndoBean(UnDoBean undoBean) {
        this.undoBean = undoBean;
        if (this.undoBean != null) {
            templateType = this.undoBean.getTemplateType();
        }
    }

    public void setPasKey(String parsKey) {
        this.parsKey = parsKey;
    }

    /**
     * nameView is looked up in the constructor through initViews, so this can be called on any
     * constructed instance.
     */
    public void setLabelValue(String label, String defValue) {
        this.label = label;
        this.value = defValue;
        nameView.setLabel(label);
        nameView.setValue(defValue);
    }

    /**
     * Reads the header's current value rather than the stored value field, trimmed of surrounding
     * whitespace.
     */
    public String getText() {
        return nameView.getValue().trim();
    }

    /**
     * Both shorter constructors chain to the three-argument one, so initViews runs exactly once
     * for every instance.
     */
    public DynamicFormView3(Context context) {
        this(context, null);
    }

    public DynamicFormView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The Activity reference is captured before initViews, because the click listener installed
     * there and the later factory calls rely on it.
     */
    public DynamicFormView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        initViews();
    }

    /**
     * Inflates item_go_view into this layout. The inner container receives the generated field
     * views, and the header row nameView opens the next screen when tapped.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_go_view, this);
        container = findViewById(R.id.linearLayout);
        nameView = findViewById(R.id.tv_name);
        // The view lists are created here so that renderFormItems can append to them without null
        // checks.
        tableViews = new ArrayList<>();
        photosViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared list so the items gathered for the next screen come only from
                // the current state of formItemsAgo.
                submitItems.clear();
                // From this point on, validation in collectDataGroup on this instance lets empty
                // fields through.
                skipValidation = true;
                Intent intent = new Intent(context, AddRectificateNoticeActivityNew.class);
                UnDoBean bean = new UnDoBean();
                // The bean for the next screen always carries template type 1, whatever type this
                // view was configured with.
                bean.setTemplateType(1);
                if (formItem != null) {
                    bean.setTaskName(formItem.getParsName());
                    // The step code gets the item key appended after a dash, so step "S1" with key
                    // "k" becomes "S1-k". renderFormItems later splits on the dash to recover "S1"
                    // for nested forms.
                    bean.setStepCode(formItem.getStepCode() + "-" + formItem.getParsKey());
                    bean.setRequestCode(formItem.getRequestCode());
                }
                if (undoBean != null) {
                    bean.setTemplateCode(undoBean.getTemplateCode());
                }
                intent.putExtra("bean", bean);
                // Collection must finish before startActivity, because the items are handed over
                // through FormSubmitItemAgoList rather than the intent.
                collectSubmitItems(submitItems);
                FormSubmitItemAgoList.setFormSubmitItems(submitItems);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, and every add in the body goes to the
     * parameter. The two callers in this class pass the field itself. The method does nothing when
     * formItemsAgo is null or empty.
     */
    public void collectSubmitItems(List<FormSubmitItem> submitItems) {
        if (formItemsAgo == null) return;
        if (formItemsAgo.size() == 0) return;
        VerifyRule rule;
        // Collects value/field pairs from switch, radio-group and text-input items whose verify
        // rule marks them as JSON. A hidden item whose field is "jsonString" is later sent as the
        // Gson serialization of this list.
        List<FormSubmitSwitchItem> list = new ArrayList<>();
        list.clear();
        //获取配置Json的子表配置
        for (NewFormItem formItem : formItemsAgo) {
            // Items without a parameter key are skipped in both passes, so they neither feed the
            // JSON list nor produce a submit item.
            if (formItem.getParsKey() == null) continue;
            if ("".equalsIgnoreCase(formItem.getParsKey())) continue;
            rule = formItem.getParsValueVerifyRule();
            if (rule == null) continue;
            // Only items that have a verify rule reach these checks; an item without a rule
            // contributes nothing to the JSON list.
            if (formItem.getType() == Type.SWITCH_INPUT && rule.isJson()) {
                SwitchItemView itemView = formItem.getView();
                list.add(new FormSubmitSwitchItem(itemView.getChoosedId(), formItem.getField()));
            } else if (formItem.getType() == Type.RADIO_GROUP_INPUT && rule.isJson()) {
                RadioGroupView itemView = formItem.getView();
                list.add(new FormSubmitSwitchItem(itemView.getChoosedId(), formItem.getField()));
            } else if (formItem.getType() == Type.INPUT && rule.isJson()) {
                EditInputView itemView = formItem.getView();
                list.add(new FormSubmitSwitchItem(itemView.getText(), formItem.getField()));
            }
        }
        //获取数据进行转化
        for (NewFormItem formItem : formItemsAgo) {
            if (formItem.getParsKey() == null) continue;
            if ("".equalsIgnoreCase(formItem.getParsKey())) continue;

            // Hidden items take their value from configuration rather than from a view. They
            // prefer parsConfigValue, fall back to parsDefault, and add nothing when both are
            // null.
            if (formItem != null && formItem.getType() == Type.HIDDEN_INPUT) {
                if ("jsonString".equals(formItem.getField())) {
                    submitItems.add(new FormSubmitItem(formItem.getParsKey(), new Gson().toJson(list), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                } else {
                    if (formItem != null && formItem.getParsConfigValue() != null) {
                        try {
                            // A config value that is not a String, such as a number decoded by
                            // Gson, makes this cast throw; the catch below then sends the object
                            // unchanged.
                            String value = (String) formItem.getParsConfigValue();
                            // Cuts the trailing ".0", so "12.0" is sent as "12".
                            if (value.endsWith(".0")) {
                                // endsWith guarantees a match at the very end, so lastIndexOf
                                // removes only the final ".0": for example "1.0.0" becomes "1.0".
                                value = value.substring(0, value.lastIndexOf(".0"));
                            }
                            submitItems.add(new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                        } catch (Exception e) {
                            submitItems.add(new FormSubmitItem(formItem.getParsKey(), formItem.getParsConfigValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                        }
                    } else if (formItem != null && formItem.getParsDefault() != null) {
                        String value = formItem.getParsDefault();
                        if (value.endsWith(".0")) {
                            value = value.substring(0, value.lastIndexOf(".0"));
                        }
                        submitItems.add(new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                    }
                }
            }
            // Hidden items also fall through to here and are skipped when they have no view. Items
            // of any type whose view was never created are skipped the same way.
            View childView = formItem.getView();
            if (childView == null) continue;
            if (formItem.getType() == Type.DATE_DATE_INPUT) {
                TimeRangeView view = (TimeRangeView) childView;
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getEffectTime(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.TITLE_INPUT) {
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), formItem.getParsDefault(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView view = (TwoGradePickerView) childView;
                //数据格式检查的判断,空的数量是否与配置的一样
                if (formItem.getParsKey().split(",").length == 2) {
                    submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getChoosedIDs(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (formItem.getType() == Type.OUTPUT) {
                continue;
            } else if (formItem.getType() == Type.INPUT) {
                rule = formItem.getParsValueVerifyRule();
                EditInputView view = (EditInputView) childView;
                if (rule != null) {
                    // Text inputs with a JSON rule were already put into the JSON list, so only
                    // the others are sent as separate items; an input with no rule is not sent at
                    // all.
                    if (!rule.isJson()) {
                        submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                    }
                }
            } else if (formItem.getType() == Type.FILE) {
                continue;
            } else if (formItem.getType() == Type.IMAGES_INPUT) {
                formItem.getParsValueVerifyRule();
                // Input mode expects a PhotoPickerView and display mode a PhotosShowView, matching
                // what renderFormItems creates. A display item with no configured URLs never got a
                // view and was skipped above.
                if (formItem.isNeedInput()) {
                    PhotoPickerView view = (PhotoPickerView) childView;
                    submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                } else {
                    PhotosShowView view = (PhotosShowView) childView;
                    submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                }
            } else if (formItem.getType() == Type.SWITCH_INPUT) {
                rule = formItem.getParsValueVerifyRule();
                if (rule != null) {
                    if (!rule.isJson()) {
                        SwitchItemView view = (SwitchItemView) childView;
                        submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getChoosedId(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                    }
                }
            } else if (formItem.getType() == Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView view = formItem.getView();
                // A null selection list is skipped, so an untouched picker sends nothing instead
                // of an empty value.
                if (view.getList() == null) continue;
                if (view == null || view.getList() == null) continue;
                String value = JsonFormat.list2String(view.getList());
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.CHECKBOX_LIST_INPUT) {
                CcPersonView ccPersonView = formItem.getView();
                if (ccPersonView.getList() == null) continue;
                String value = JsonFormat.list2String(ccPersonView.getList());
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.RADIO_LIST_INPUT || formItem.getType() == Type.RADIO_LIST) {
                SelectFieldView view = (SelectFieldView) childView;
                rule = formItem.getParsValueVerifyRule();
                boolean isEmpty = false;
                if (rule != null) {
                    isEmpty = rule.isEmpty();
                }
                // A selection is sent when something is chosen (select ID other than -1) or when
                // the rule allows the field to be empty, in which case the empty selection is sent
                // as well.
                if (view != null && (view.getSelectId() != -1 || isEmpty == true)) {
                    submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                }
            } else if (formItem.getType() == Type.INPUT_RADIO_LIST_INPUT) {
                InputSelectView view = formItem.getView();
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.SIGN_INPUT) {
                ItemSignInputView itemView = (ItemSignInputView) childView;
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), itemView.getSignStr(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView view = (DictionarySelectView) childView;
                rule = formItem.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }
                if (!TextUtils.isEmpty(view.getSelectValue())) {
                    submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                }
            } else if (formItem.getType() == Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView view = (DictionarySelectView) childView;
                rule = formItem.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }
                if (!TextUtils.isEmpty(view.getSelectValue())) {
                    submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                }
            } else if (formItem.getType() == Type.RADIO_PERSONLIST) {
                StringSelectView itemView = (StringSelectView) childView;
                Object data = formItem.getDataSourceJson();
                JSONArray arrayMenu = ToolUtils.parseJsonArray(new Gson().toJson(data));
                int choosedId = -1;
                String choosedMenuString;
                JSONObject itemObject;
                // Maps the displayed name back to an ID by a case-insensitive scan of the data
                // source. For example, with [{"id":5,"name":"A"}] a selection of "a" yields 5.
                // With no match the ID stays -1 and is still sent.
                for (int i = 0; i < arrayMenu.length(); i++) {
                    itemObject = ToolUtils.getJsonObject(arrayMenu, i);
                    int id = ToolUtils.getJsonInt(itemObject, "id");
                    choosedMenuString = ToolUtils.getJsonString(itemObject, "name");
                    if (choosedMenuString != null && choosedMenuString.equalsIgnoreCase(itemView.getSelectValue())) {
                        choosedId = id;
                        break;
                    }
                }
                rule = formItem.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), choosedId, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.BUTTON_OK || formItem.getType() == Type.BUTTON_REWORK) {
                //不参与
            } else if (formItem.getType() == Type.TABLE) {
                rule = formItem.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }
                // Table items are read here but add nothing to the result.
                ItemInputView inputView = (ItemInputView) childView;
                inputView.isNeedInput();
            } else if (formItem.getType() == Type.NULL) {

            } else if (formItem.getType() == Type.SWITCH_INPUT && formItem.getParsValueVerifyRule() == null) {
                SwitchItemView view = (SwitchItemView) childView;
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getChoosedId(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.RADIO_GROUP_INPUT) {
                rule = formItem.getParsValueVerifyRule();
                if (rule != null) {
                    if (!rule.isJson()) {
                        RadioGroupView view = (RadioGroupView) childView;
                        submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getChoosedValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                    }
                }
            } else if (formItem.getType() == Type.DATE) {
                TimeSelectView view = (TimeSelectView) childView;
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.INPUT_DATE) {
                TimeSelectView view = (TimeSelectView) childView;
                rule = formItem.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.LOCATION) {
                LocationButton view = (LocationButton) childView;
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.TEXTAREA_INPUT) {
                ItemTextAreaView view = (ItemTextAreaView) childView;
                String text = view.getText();
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), text, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if ((formItem.getType() == Type.TABLE_LIST_OUTPUT_GO || formItem.getType() == Type.TABLE_FOLD_OUTPUT_GO) && formItem.getParsConfigValue() != null) {
                DynamicFormView3 dynamicFormView = formItem.getView();
                List<FormDataItem> dataItems = new ArrayList<>();
                if (!dynamicFormView.collectDataItems(dataItems))
                    return;
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), dataItems, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.JSONDATA_SELECT) {
                DynamicFormView view = formItem.getView();
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getData(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.TABLE_LIST || formItem.getType() == Type.TABLE_FOLD) {
                DynamicFormView2 dynamicFormView = formItem.getView();
                // Passes false to getFormData on the nested table view and sends whatever that
                // returns as the value.
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), dynamicFormView.getFormData(false), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.RADIO_LIST_INPUT_POST || formItem.getType() == Type.SELECT_LIST_INPUT_POST) {
                SelectItemView view = formItem.getView();
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), view.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.EDIT_INPUT_POST) {
                EditPostInputView2 postInputView = formItem.getView();
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), postInputView.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.SIGN_INPUT) {
                ItemSignInputView itemView = (ItemSignInputView) childView;
                submitItems.add(new FormSubmitItem(formItem.getParsKey(), itemView.getSignStr(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }
        }

        //按父级参数分组
        List<FormSubmitItem> mainList = new ArrayList<>();
        // Items without a parent key go to mainList; the rest are bucketed by parent key, in the
        // order they were added.
        Map<String, List<FormSubmitItem>> map = new HashMap<>();
        //首先拿到表单的所有数据
        for (int i = 0; i < submitItems.size(); i++) {
            if (TextUtils.isEmpty(submitItems.get(i).getParentParsKey())) {
                mainList.add(submitItems.get(i));
            } else {
                if (map.get(submitItems.get(i).getParentParsKey()) != null) {
                    map.get(submitItems.get(i).getParentParsKey()).add(submitItems.get(i));
                } else {
                    List<FormSubmitItem> subList = new ArrayList<>();
                    subList.add(submitItems.get(i));
                    map.put(submitItems.get(i).getParentParsKey(), subList);
                }
            }
        }
        //然后添加子表数据
        for (int i = 0; i < formItemsAgo.size(); i++) {
            NewFormItem formItem = formItemsAgo.get(i);
            // A JSONARRAY_INPUT item that needs input gets one entry whose value is the bucket
            // stored under its own parameter key, provided such a bucket exists.
            if (formItem.getType() == Type.JSONARRAY_INPUT && formItem.isNeedInput()) {
                if (map.get(formItem.getParsKey()) !=null) {
                    mainList.add(new FormSubmitItem(formItem.getParsKey(), map.get(formItem.getParsKey()), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                }
            }
        }
    }

    /**
     * expandedItems is emptied before anything else. With null data, or a template that decodes to
     * nothing, the method returns without rendering, so the container keeps whatever views it
     * already showed.
     */
    public void setData(Object data) {
        if (expandedItems == null) {
            expandedItems = new ArrayList<>();
        } else {
            expandedItems.clear();
        }
        this.data = data;
        if (data != null) {
            // The round trip through Gson turns whatever object was passed, such as a list of
            // maps, into typed NewFormItem rows.
            dataFormItems = JsonFormat.decodeArrayData(new Gson().toJson(data), NewFormItem.class);
            if (dataFormItems == null || dataFormItems.size() == 0)
                return;
            for (int i = 0; i < dataFormItems.size(); i++) {
                // Only DATA_ITEM rows contribute children. For rows [DATA_ITEM with 3 args, TITLE,
                // DATA_ITEM with 2 args], three items are tagged 0 and two are tagged 2, and the
                // TITLE row adds none.
                if (dataFormItems.get(i).getType() == Type.DATA_ITEM) {
                    Object obj = dataFormItems.get(i).getChildTemplateArgs();
                    if (obj != null) {
                        List<NewFormItem> subItems = JsonFormat.decodeArrayData(new Gson().toJson(obj), NewFormItem.class);
                        for (NewFormItem item : subItems) {
                            item.setParentPosition(i);
                        }
                        expandedItems.addAll(subItems);
                    }
                }
            }
            renderFormItems();
        }
    }

    /**
     * Creates one view for each expanded item, chosen by its type, and stores it on the item. The
     * container is then rebuilt from the items that have a view. Types with no branch keep
     * whatever view they had, which may be null, and are not shown.
     */
    private void renderFormItems() {
        // Each photo picker created in one pass gets its own number, counting up from 4096; the
        // counter restarts on every render.
        int i = 4096;
        VerifyRule rule;
        for (NewFormItem formItem : expandedItems) {
            rule = formItem.getParsValueVerifyRule();
            if (formItem.getType() == Type.RADIO_LIST_RADIO_LIST_INPUT || formItem.getType() == Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                formItem.setView(FormViewFactory.createTwoGradePickerView(activity, formItem.getParsName(),
                        formItem.getDataSourceJson(), (String) formItem.getParsConfigValue(),
                        formItem.isNeedInput()));
            } else if (formItem.getType() == Type.INPUT) {
                EditInputView inputView = FormViewFactory.createEditInputView(activity,
                        formItem.getParsName(), formItem.getParsKey(),
                        (String) formItem.getParsConfigValue(), formItem.getTips(),
                        formItem.isNeedInput());
                // A text input is hidden when the template sets parsVisible and the item has no
                // configured value.
                if (!TextUtils.isEmpty(formItem.getParsVisible()) &&
                        TextUtils.isEmpty((String) formItem.getParsConfigValue())) {
                    inputView.setVisibility(View.GONE);
                }
                if (rule != null) {
                    // A keyboard type of 0 means the view keeps its defaults; the maximum from the
                    // rule is applied only together with a non-zero keyboard type.
                    if (rule.getKeyboard() != 0) {
                        inputView.setKeyBorad(rule.getKeyboard());
                        inputView.setMax(rule.getMax());
                    }
                }
                formItem.setView(inputView);
            } else if (formItem.getType() == Type.TABLE_LIST || formItem.getType() == Type.TABLE_FOLD) {
                FormFlowView view = FormViewFactory.createFormFlowView(activity, formItem.getParsName());
                view.setUndoBean(this.undoBean);
                view.setData(formItem.getParsConfigValue());
                // The nested flow view gets this view's whole expanded list as its earlier items,
                // so it can read the values of sibling fields.
                view.setNewFormItemsAgo(expandedItems);
                view.setNewFormItem(formItem);
                formItem.setView(view);
            } else if (formItem.getType() == Type.OUTPUT) {
                Object obj =formItem.getDataSourceJson();
                List<RadioListBean> menulist = JsonFormat.decodeArrayData(new Gson().toJson(obj), RadioListBean.class);
                // Concatenating with "" turns a null config into the text "null", which matches no
                // entry and is then shown as is.
                String selectValue = "" + formItem.getParsConfigValue();
                if (menulist != null && !menulist.isEmpty()) {
                    String selectName = selectValue;
                    for (int j = 0; j < menulist.size(); j++) {
                        try {
                            // Each entry is matched either by its value string or by its numeric
                            // ID. A later match overrides an earlier one, and a non-numeric config
                            // just skips the ID test. For example, config "3" and entry
                            // {id:3,name:"B"} show "B".
                            if (selectValue != null && selectValue.equals(menulist.get(j).getValue())) {
                                selectName = menulist.get(j).getName();
                            } else if (selectValue != null && menulist.get(j).getId() == Integer.valueOf(selectValue)) {
                                selectName = menulist.get(j).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    selectValue = selectName;
                }
                formItem.setView(FormViewFactory.createTextOutShowView(activity,formItem.getParsName(),selectValue));
            } else if (formItem.getType() == Type.FILE) {
                continue;
            } else if (formItem.getType() == Type.IMAGES_OUTPUT) {
                String parsConfigValue = (String) formItem.getParsConfigValue();
                // Display-only images are shown only when at least one URL is configured;
                // otherwise the item gets no view and does not appear.
                if (parsConfigValue != null && !"".equalsIgnoreCase(parsConfigValue)) {
                    String[] arrImg = parsConfigValue.split(",");
                    List<String> list = Arrays.asList(arrImg);
                    PhotosShowView photosShowView = FormViewFactory.createPhotosShowView(activity,
                            formItem.getParsName(), list, formItem.getTips());
                    formItem.setView(photosShowView);
                }
            } else if (formItem.getType() == Type.IMAGES_INPUT) {
                if (formItem.isNeedInput()) {
                    // Without a rule, between 1 and 9 photos are expected; a rule replaces both
                    // bounds.
                    int min = 1;
                    int max = 9;
                    if (rule != null) {
                        min = rule.getMin();
                        max = rule.getMax();
                    }
                    List<String> urlList = new ArrayList<>();
                    urlList.clear();
                    String parsConfigValue = (String) formItem.getParsConfigValue();
                    // Existing comma-separated URLs are pre-loaded into the picker, so an edited
                    // form starts with its saved photos.
                    if (!TextUtils.isEmpty(parsConfigValue))
                        urlList.addAll(Arrays.asList(parsConfigValue.split(",")));
                    PhotoPickerView view = FormViewFactory.createPhotoPickerView(activity, i++,
                            formItem.getParsName(), min, max, formItem.getTips(), urlList);
                    photosViews.add(view);
                    formItem.setView(view);
                } else {
                    String parsConfigValue = (String) formItem.getParsConfigValue();
                    if (parsConfigValue != null && !"".equalsIgnoreCase(parsConfigValue)) {
                        String[] arrImg = parsConfigValue.split(",");
                        List<String> list = Arrays.asList(arrImg);
                        PhotosShowView photosShowView = FormViewFactory.createPhotosShowView(activity, formItem.getParsName(), list, formItem.getTips());
                        formItem.setView(photosShowView);
                    }
                }
            } else if (formItem.getType() == Type.SWITCH_INPUT) {
                Object obj = formItem.getDataSourceJson();
                List<RadioListBean> menulist = JsonFormat.decodeArrayData(new Gson().toJson(obj), RadioListBean.class);
                if (menulist != null && !menulist.isEmpty()) {
                    // The default is applied first and the configured value second, and each is
                    // ignored when it is not an integer; Integer.valueOf(null) also throws
                    // NumberFormatException. Default "1" with config "2" gives 2, and with config
                    // "x" gives 1.
                    int checkedId = 0;
                    try {
                        checkedId = Integer.valueOf(formItem.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        checkedId = Integer.valueOf((String) formItem.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    formItem.setView(FormViewFactory.createSwitchItemView(activity, formItem.getParsName(), checkedId, menulist, formItem.isNeedInput()));
                }
            } else if (formItem.getType() == Type.SWITCH_OUTPUT) {
                Object obj = formItem.getDataSourceJson();
                List<RadioListBean> menulist = JsonFormat.decodeArrayData(new Gson().toJson(obj), RadioListBean.class);
                if (menulist != null && !menulist.isEmpty()) {
                    int checkedId = 0;
                    try {
                        checkedId = Integer.valueOf(formItem.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        checkedId = Integer.valueOf((String) formItem.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    formItem.setView(FormViewFactory.createSwitchItemView(activity, formItem.getParsName(), checkedId, menulist, formItem.isNeedInput()));
                }
            } else if (formItem.getType() == Type.RADIO_GROUP_INPUT) {
                Object obj = formItem.getDataSourceJson();
                List<RadioListBean> menulist = JsonFormat.decodeArrayData(new Gson().toJson(obj), RadioListBean.class);
                if (menulist != null && !menulist.isEmpty()) {
                    String def = formItem.getParsDefault();
                    // -1 stands for no choice when neither the default nor the configured value
                    // parses as an integer.
                    int checkedId = -1;
                    try {
                        checkedId = Integer.valueOf(def);
                    } catch (NumberFormatException e) {
                    }
                    String value = (String) formItem.getParsConfigValue();
                    try {
                        checkedId = Integer.valueOf(value);
                    } catch (NumberFormatException e) {
                    }
                    // The last argument makes this group editable; the output branch below passes
                    // false and is otherwise identical.
                    RadioGroupView view = FormViewFactory.createRadioGroupView(activity, formItem, formItem.getParsName(), checkedId, menulist, true);
                    // In template type 2 an empty group is hidden, so review screens show only
                    // fields that were filled in.
                    if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
                        view.setVisibility(GONE);
                    } else {
                        view.setVisibility(VISIBLE);
                    }
                    view.setNewFormItem(formItem);
                    formItem.setView(view);
                }
            } else if (formItem.getType() == Type.RADIO_GROUP_OUTPUT) {
                Object obj = formItem.getDataSourceJson();
                List<RadioListBean> menulist = JsonFormat.decodeArrayData(new Gson().toJson(obj), RadioListBean.class);
                if (menulist != null && !menulist.isEmpty()) {
                    String def = formItem.getParsDefault();
                    int checkedId = -1;
                    try {
                        checkedId = Integer.valueOf(def);
                    } catch (NumberFormatException e) {
                    }
                    String value = (String) formItem.getParsConfigValue();
                    try {
                        checkedId = Integer.valueOf(value);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView view = FormViewFactory.createRadioGroupView(activity, formItem, formItem.getParsName(), checkedId, menulist, false);
                    if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
                        view.setVisibility(GONE);
                    } else {
                        view.setVisibility(VISIBLE);
                    }
                    view.setNewFormItem(formItem);
                    formItem.setView(view);
                }
            } else if (formItem.getType() == Type.RADIO_LIST_OUTPUT) {
                String str = (String) formItem.getParsConfigValue();
                // The read-only string view is given an empty ID array, so only the configured
                // text is shown.
                String[] ids = new String[0];
                formItem.setView(FormViewFactory.createStringSelectView(activity, formItem.getParsName(),
                        str, formItem.getTips(), ids, formItem.isNeedInput()));
            } else if (formItem.getType() == Type.DICTIONARY_LIST_INPUT || formItem.getType() == Type.DICTIONARY_LIST_OUTPUT) {
                Object obj = formItem.getDataSourceJson();
                List<DictionaryListBean> menulist = JsonFormat.decodeArrayData(new Gson().toJson(obj), DictionaryListBean.class);
                if (menulist != null && !menulist.isEmpty()) {
                    String value = (String) formItem.getParsConfigValue();
                    // This view is passed as the IndexLookup, and findIndex below answers every
                    // lookup.
                    DictionarySelectView view = FormViewFactory.createDictionarySelectView(activity, (IndexLookup) this,
                            formItem.getParsParam(), formItem.getParsKey(), formItem.getParsName(), value, formItem.getTips(),
                            menulist, formItem.isNeedInput());
                    formItem.setView(view);
                }
            } else if (formItem.getType() == Type.TABLE) {
                String parsConfigValue = (String) formItem.getParsConfigValue();
                ItemInputView tableInputView;
                // A really-value of "1" creates the table input in mode 1 already marked finished.
                // Otherwise it uses mode 0 and starts unfinished, which collectDataGroup rejects
                // while input is still needed.
                if ("1".equalsIgnoreCase(formItem.getParsReallyValue())) {
                    tableInputView = FormViewFactory.createItemInputView(activity, formItem.getParsName(), parsConfigValue, 1, lastSelectTime);
                    tableInputView.setFinishInput(true);
                } else {
                    tableInputView = FormViewFactory.createItemInputView(activity, formItem.getParsName(), parsConfigValue, 0, lastSelectTime);
                    tableInputView.setFinishInput(false);
                }
                tableViews.add(tableInputView);
                formItem.setView(tableInputView);
            } else if (formItem.getType() == Type.NULL) {
                continue;
            } else if (formItem.getType() == Type.DATE) {
                // Date-time formats with seconds or with minutes use picker mode 2, year-month
                // uses 3 and a plain date uses 1. Any other format leaves the item without a new
                // view.
                if ("yyyy-MM-dd HH:mm:ss".equals(formItem.getParsFormat()) ||
                        "yyyy-MM-dd HH:mm".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 2));
                }
                if ("yyyy-MM".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 3));
                }
                if ("yyyy-MM-dd".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 1));
                }
            } else if (formItem.getType() == Type.INPUT_DATE || formItem.getType() == Type.OUTPUT_DATE) {
                String timeStr = (String) formItem.getParsConfigValue();
                formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), timeStr, 1));
            } else if (formItem.getType() == Type.LOCATION) {
                if (formItem.isNeedInput()) {
                    // An input location starts from the current GPS address held by UserInfo,
                    // whereas a read-only one shows the configured address.
                    String location = UserInfo.getInstance().getGpsData().address;
                    LocationButton locationButton = FormViewFactory.createLocationButton(activity, location, formItem.isNeedInput());
                    formItem.setView(locationButton);
                    locationViews.add(locationButton);
                } else {
                    formItem.setView(FormViewFactory.createLocationButton(activity, (String) formItem.getParsConfigValue(), false));
                }
            } else if (formItem.getType() == Type.TEXTAREA_INPUT) {
                if (formItem.isNeedInput()) {
                    // An editable text area starts empty even when a value is configured; the
                    // configured value only decides visibility in template type 2.
                    ItemTextAreaView view = FormViewFactory.createTextAreaView(activity, "",
                            formItem.getParsName(), formItem.getTips(), true);
                    rule = formItem.getParsValueVerifyRule();
                    if (rule != null) {
                        view.setKeyboard(rule.getKeyboard());
                    }
                    if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) &&
                            templateType == 2) {
                        view.setVisibility(GONE);
                    } else {
                        view.setVisibility(VISIBLE);
                    }
                    formItem.setView(view);
                } else {
                    ItemTextAreaView view = FormViewFactory.createTextAreaView(activity, (String) formItem.getParsConfigValue(),
                            formItem.getParsName(), formItem.getTips(), false);
                    if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) &&
                            templateType == 2) {
                        view.setVisibility(GONE);
                    } else {
                        view.setVisibility(VISIBLE);
                    }
                    formItem.setView(view);
                }
            } else if (formItem.getType() == Type.TEXTAREA_OUTPUT) {
                ItemTextAreaView view = FormViewFactory.createTextAreaView(activity, (String) formItem.getParsConfigValue(),
                        formItem.getParsName(), formItem.getTips(), false);
                if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) &&
                        templateType == 2) {
                    view.setVisibility(GONE);
                } else {
                    view.setVisibility(VISIBLE);
                }
                formItem.setView(view);
            } else if (formItem.getType() == Type.TITLE_INPUT || formItem.getType() == Type.TITLE_OUTPUT) {
                formItem.setView(FormViewFactory.createTitleItemViewOptionalTips(activity, formItem.getParsName(), formItem.getTips()));
            } else if (formItem.getType() == Type.TITLE) {
                formItem.setView(FormViewFactory.createTitleItemView(activity, formItem.getParsName(), formItem.getTips()));
            } else if (formItem.getType() == Type.QRCODE) {
                String qrCode = (String) formItem.getParsConfigValue();
                formItem.setView(FormViewFactory.createQrCodeView(activity, qrCode));
            } else if (formItem.getType() == Type.DATE_DATE_INPUT || formItem.getType() == Type.DATE_DATE_OUTPUT) {
                Object timeObject = formItem.getParsConfigValue();
                // The config is serialized with Gson and split on commas: the first part becomes
                // the start and the second the end. A null config serializes to text with no
                // comma, so both ends start empty.
                String value = new Gson().toJson(timeObject);
                if (!TextUtils.isEmpty(value) && value.contains(",")) {
                    TimeRangeView timeRangeView = FormViewFactory.createTimeRangeView(activity,
                            value.split(",")[0], value.split(",")[1], formItem.isNeedInput());
                    formItem.setView(timeRangeView);
                } else {
                    TimeRangeView timeRangeView = FormViewFactory.createTimeRangeView(activity,
                            "", "", formItem.isNeedInput());
                    formItem.setView(timeRangeView);
                }
            } else if (formItem.getType() == Type.TABLE_LIST_OUTPUT_GO || formItem.getType() == Type.TABLE_FOLD_OUTPUT_GO) {
                // The nested form is given the same placeholder text that collectDataGroup treats
                // as an unchosen date.
                DynamicFormView3 dynamicFormView = FormViewFactory.createDynamicFormView3(activity, formItem.getParsName(), "请选择");
                formItem.setView(dynamicFormView);
                dynamicFormView.setNewFormItem(formItem);
                if (undoBean != null) {
                    // This rewrites the step code on the shared bean to the part before the first
                    // dash, so "S1-k" becomes "S1". The same bean is then passed to the child, and
                    // this instance sees the change too.
                    undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                }
                dynamicFormView.setParsKey(undoBean != null ? undoBean.getStepCode() : null);
                dynamicFormView.setUndoBean(undoBean);
            } else if (formItem.getType() == Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                formItem.setView(FormViewFactory.createIconGridView(activity, formItem.getParsName(), (List) null));
            } else if (formItem.getType() == Type.OUTPUT_LEFT_LABEL_ITEM || formItem.getType() == Type.INPUT_LEFT_LABEL_ITEM) {
                // The counter is pre-incremented, so the first left-label view of this instance is
                // numbered 1.
                formItem.setView(FormViewFactory.createLeftLabelItemView(activity,
                        (String) formItem.getParsConfigValue(), ++outputCounter));
            } else if (formItem.getType() == Type.OUTPUT_LEFT_LABEL_VALUE || formItem.getType() == Type.INPUT_LEFT_LABEL_VALUE) {
                formItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity, formItem, ++outputCounter));
            } else if (formItem.getType() == Type.APPROVAL) {
                formItem.setView(FormViewFactory.createApprovalView(activity));
            } else if (formItem.getType() == Type.JSONDATA_SELECT) {
                DynamicFormView view = FormViewFactory.createDynamicFormView(activity);
                view.setData(formItem.getParsConfigValue());
                formItem.setView(view);
            } else if (formItem.getType() == Type.LABLE_LIST) {
                LabelListView view = FormViewFactory.createLabelListView(activity);
                view.setData((String) formItem.getParsConfigValue());
                formItem.setView(view);
            } else if (formItem.getType() == Type.DATA) {
                CheckItemView view = FormViewFactory.createCheckItemView(activity);
                view.setTitle((String) formItem.getParsConfigValue());
                formItem.setView(view);
            }else if(formItem.getType() == Type.DATA_DELETE||formItem.getType() == Type.DATA_DELETE_POST){
                DeleteItemView deleteItemView = FormViewFactory.createDeleteItemView(activity);
                // The delete view is bound to the item's row index, which it reports back through
                // onDeleteItem or onDeleteItemRemote.
                deleteItemView.bind((String) formItem.getParsConfigValue(),formItem.getParentPosition());
                deleteItemView.setNewFormItem(formItem);
                formItem.setView(deleteItemView);
                deleteItemView.setDeleteInterFace(DynamicFormView3.this);
            }else if(formItem.getType()==Type.TABLE_FOLD_DATA_DELETE_POST){
                TableFoldDeletePostView foldDeletePostView = FormViewFactory.createTableFoldDeletePostView(activity,formItem);
                foldDeletePostView.setUnDoBean(undoBean);
                formItem.setView(foldDeletePostView);
                foldDeletePostView.setDeleteInterFace(DynamicFormView3.this);
            }else if (formItem.getType() == Type.SUBTITLE) {
                formItem.setView(FormViewFactory.createSubTitleView(activity, (String) formItem.getParsConfigValue()));
            }else if(formItem.getType()==Type.OUTPUT_VIEW){
                TitleView titleView = FormViewFactory.createTitleView(activity);
                titleView.setData((String)formItem.getParsConfigValue());
                formItem.setView(titleView);
            }
        }
        // Old views are dropped before the new ones are added, so a re-render replaces the whole
        // list instead of appending to it.
        if (container != null) {
            container.removeAllViews();
        }
        // Views are added in expanded-list order, which keeps the rows in template order with each
        // row's children together.
        for (NewFormItem item : expandedItems) {
            View view = item.getView();
            if (view != null) {
                container.addView(view);
            }
        }
    }

    /**
     * 收集所有数据项目
     */
    public boolean collectDataItems(List<FormDataItem> formSubmitItems) {
        // Returns false only when no template has been decoded or when a group fails validation;
        // groups added before a failure stay in the caller's list.
        if (dataFormItems == null) return false;
        for (int i = 0; i < dataFormItems.size(); i++) {
            List<NewFormItem> itemGroup = new ArrayList<>();
            NewFormItem parentItem = dataFormItems.get(i);
            // A row of this type contributes its own view's submit data. A row without a view, or
            // whose view returns null, adds nothing.
            if (parentItem.getType() == Type.DATA_ITEM_OUTPUT_GO) {
                FormItemsLayout view = parentItem.getView();
                FormDataItem dataItem = view != null ? view.getSubmitData() : null;
                if (dataItem != null) {
                    formSubmitItems.add(dataItem);
                }
            } else {
                // Gathers the children tagged with this row's index by scanning the whole expanded
                // list for each row.
                for (int j = 0; j < expandedItems.size(); j++) {
                    if (expandedItems.get(j).getParentPosition() == i) {
                        itemGroup.add(expandedItems.get(j));
                    }
                }
                if (itemGroup.size() > 0) {
                    if (!collectDataGroup(formSubmitItems, i, itemGroup)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 收集数据项目
     */
    public boolean collectDataGroup(List<FormDataItem> formSubmitItems, int parentPos, List<NewFormItem> data) {
        // Returns false after showing a toast when a required field is empty, unless the header
        // was tapped earlier. The surviving values become one FormDataItem under the parent row's
        // key and type.
        List<FormSubmitItem> items = new ArrayList<>();
        NewFormItem parentItem = dataFormItems.get(parentPos);
        boolean isEmpty = false;
        VerifyRule rule;
        List<FormSubmitSwitchItem> list = new ArrayList<>();
        list.clear();
        for (NewFormItem formItem : data) {
            if (formItem.getParsKey() == null) continue;
            if ("".equalsIgnoreCase(formItem.getParsKey())) continue;
            rule = formItem.getParsValueVerifyRule();
            if (rule != null) {
                // A rule whose isEmpty is true means the field may be left blank, and most of the
                // checks below are skipped for it.
                isEmpty = rule.isEmpty();
            }
            if (rule != null) {
                // Same JSON collection as in collectSubmitItems, but restricted to this group's
                // items; a hidden "jsonString" item in the group sends only these pairs.
                if (formItem.getType() == Type.SWITCH_INPUT && rule.isJson()) {
                    SwitchItemView itemView = formItem.getView();
                    list.add(new FormSubmitSwitchItem(itemView.getChoosedId(), formItem.getField()));
                } else if (formItem.getType() == Type.RADIO_GROUP_INPUT && rule.isJson()) {
                    RadioGroupView itemView = formItem.getView();
                    list.add(new FormSubmitSwitchItem(itemView.getChoosedId(), formItem.getField()));
                } else if (formItem.getType() == Type.INPUT && rule.isJson()) {
                    EditInputView itemView = formItem.getView();
                    list.add(new FormSubmitSwitchItem(itemView.getText(), formItem.getField()));
                }
            }
            if (formItem.getType() == Type.HIDDEN_INPUT) {
                if ("jsonString".equals(formItem.getField())) {
                    items.add(new FormSubmitItem(formItem.getParsKey(), new Gson().toJson(list), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                } else {
                    if (formItem != null && formItem.getParsConfigValue() != null) {
                        try {
                            String value = (String) formItem.getParsConfigValue();
                            if (value.endsWith(".0")) {
                                value = value.substring(0, value.lastIndexOf(".0"));
                            }
                            items.add(new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                        } catch (Exception e) {
                            items.add(new FormSubmitItem(formItem.getParsKey(), formItem.getParsConfigValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                        }
                    } else if (formItem != null && formItem.getParsDefault() != null) {
                        String value = formItem.getParsDefault();
                        if (value.endsWith(".0")) {
                            value = value.substring(0, value.lastIndexOf(".0"));
                        }
                        items.add(new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                    }
                }

            }
            // Unlike collectSubmitItems, there is no null-view skip here, so every type reaching a
            // cast needs the view renderFormItems was expected to create.
            View childView = formItem.getView();
            if (formItem.getType() == Type.DATE_DATE_INPUT) {
                TimeRangeView view = (TimeRangeView) childView;
                if (isEmpty == false) {
                    if (TextUtils.isEmpty(view.getEffectTime()) && skipValidation == false) {
                        ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                        return false;
                    }
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getEffectTime(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.TITLE_INPUT) {
                items.add(new FormSubmitItem(formItem.getParsKey(), formItem.getParsDefault(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView view = (TwoGradePickerView) childView;
                // The two-level picker is checked even when the rule allows empty, and the key
                // must still name exactly two parameters.
                if (TextUtils.isEmpty(view.getChoosedIDs()) && skipValidation == false) {
                    ToastHelper.showToast("请选择" + formItem.getParsName().replace(",", context.getString(R.string.and)));
                    return false;
                }
                //数据格式检查的判断,空的数量是否与配置的一样
                if (formItem.getParsKey().split(",").length == 2) {
                    items.add(new FormSubmitItem(formItem.getParsKey(), view.getChoosedIDs(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return false;
                }
            } else if (formItem.getType() == Type.INPUT) {
                EditInputView view = (EditInputView) childView;
                // Only a completely empty string counts as missing; text made of spaces passes.
                if ("".equalsIgnoreCase(view.getText())) {
                    if (isEmpty == false && skipValidation == false) {
                        ToastHelper.showToast("请输入" + formItem.getParsName());
                        return false;
                    }
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.FILE) {
                continue;
            } else if (formItem.getType() == Type.SIGN_INPUT) {
                ItemSignInputView itemView = (ItemSignInputView) childView;
                if (isEmpty == false && TextUtils.isEmpty(itemView.getSignStr()) && skipValidation == false) {
                    ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), itemView.getSignStr(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.IMAGES_INPUT) {
                // The minimum photo count defaults to 1 and comes from the rule when there is one;
                // a rule minimum of 0 makes photos optional.
                int min = 1;
                if (rule != null) {
                    min = rule.getMin();
                    rule.getMax();
                }
                if (formItem.isNeedInput()) {
                    PhotoPickerView view = (PhotoPickerView) childView;
                    int cnt = view.getCnt();
                    if (cnt < min && skipValidation == false) {
                        ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, min));
                        return false;
                    }
                    // A null URL list fails the group without any toast.
                    if (view.getUrls() == null) return false;
                    items.add(new FormSubmitItem(formItem.getParsKey(), view.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                } else {
                    // Read-only images are sent from whichever display view was created; any other
                    // view type is skipped.
                    if (childView instanceof PhotosView) {
                        PhotosView view = (PhotosView) childView;
                        items.add(new FormSubmitItem(formItem.getParsKey(), view.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                    } else if (childView instanceof PhotosShowView) {
                        PhotosShowView view = (PhotosShowView) childView;
                        items.add(new FormSubmitItem(formItem.getParsKey(), view.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                    }
                }
            } else if (formItem.getType() == Type.SWITCH_INPUT) {
                // Switches without a rule, or with a JSON rule, add no separate item here.
                if (rule != null) {
                    if (!rule.isJson()) {
                        SwitchItemView view = (SwitchItemView) childView;
                        items.add(new FormSubmitItem(formItem.getParsKey(), view.getChoosedId(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
                    }
                }
            } else if (formItem.getType() == Type.RADIO_LIST_INPUT || formItem.getType() == Type.RADIO_LIST) {
                SelectFieldView view = (SelectFieldView) childView;
                if (view == null) continue;
                // An empty selection fails unless the rule allows it or validation is being
                // skipped; the empty value is sent in those cases.
                if (!isEmpty && TextUtils.isEmpty(view.getSelectValue()) && skipValidation == false) {
                    //不允许为空
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if(formItem.getType() == Type.RADIO_LIST_INPUT_POST||formItem.getType() == Type.SELECT_LIST_INPUT_POST){
                SelectFormView formSelectView = formItem.getView();
                items.add(new FormSubmitItem(formItem.getParsKey(), formSelectView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }else if (formItem.getType() == Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView view = (DictionarySelectView) childView;
                if (isEmpty == false && TextUtils.isEmpty(view.getSelectValue()) && skipValidation == false) {
                    //不允许为空
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));

            } else if (formItem.getType() == Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView view = (DictionarySelectView) childView;
                if (isEmpty == false && TextUtils.isEmpty(view.getSelectValue()) && skipValidation == false) {
                    //不允许为空
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.RADIO_PERSONLIST) {
                StringSelectView itemView = (StringSelectView) childView;
                Object dataSource = formItem.getDataSourceJson();
                JSONArray arrayMenu = ToolUtils.parseJsonArray(new Gson().toJson(dataSource));
                int choosedId = -1;
                String choosedMenuString;
                JSONObject itemObject;
                for (int i = 0; i < arrayMenu.length(); i++) {
                    itemObject = ToolUtils.getJsonObject(arrayMenu, i);
                    int id = ToolUtils.getJsonInt(itemObject, "id");
                    choosedMenuString = ToolUtils.getJsonString(itemObject, "name");
                    if (choosedMenuString != null && choosedMenuString.equalsIgnoreCase(itemView.getSelectValue())) {
                        choosedId = id;
                        break;
                    }
                }
                // -1 means the selected name matched no entry in the data source. This is treated
                // like an empty choice.
                if (choosedId == -1 && isEmpty == false && skipValidation == false) {
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), choosedId, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.BUTTON_OK || formItem.getType() == Type.BUTTON_REWORK) {
                //不参与
            }  else if (formItem.getType() == Type.TABLE) {
                ItemInputView inputView = (ItemInputView) childView;
                // Tables only need to be finished when they take input; they never add a value of
                // their own.
                if (inputView.isNeedInput() && isEmpty == false && inputView.isFinished() == false && skipValidation == false) {
                    ToastHelper.showToast(context.getString(R.string.please_finish_param_write, formItem.getParsName()));
                    return false;
                }
            } else if (formItem.getType() == Type.NULL) {

            } else if (formItem.getType() == Type.SWITCH_INPUT && formItem.getParsValueVerifyRule() == null) {
                SwitchItemView view = (SwitchItemView) childView;
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getChoosedId(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.RADIO_GROUP_INPUT) {
                RadioGroupView view = (RadioGroupView) childView;
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getChoosedValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.DATE) {
                TimeSelectView view = (TimeSelectView) childView;
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }  else if (formItem.getType() == Type.INPUT_DATE) {
                TimeSelectView view = (TimeSelectView) childView;
                // A date counts as unchosen when it is blank or still shows the placeholder text
                // used in the prompts.
                if (isEmpty == false && ("".equalsIgnoreCase(view.getText()) || "请选择".equalsIgnoreCase(view.getText())) && skipValidation == false) {
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }  else if (formItem.getType() == Type.INPUT_DATE_POST) {
                FormTimeView view = (FormTimeView) childView;
                if (isEmpty == false && ("".equalsIgnoreCase(view.getText()) || "请选择".equalsIgnoreCase(view.getText())) && skipValidation == false) {
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.LOCATION) {
                LocationButton view = (LocationButton) childView;
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.TEXTAREA_INPUT) {
                ItemTextAreaView view = (ItemTextAreaView) childView;
                String text = view.getText();
                // With no verify rule an empty text area always fails, even after the header tap.
                // With a rule it fails only when the rule forbids empty and validation is active,
                // and is otherwise sent as "".
                if (text == null || "".equalsIgnoreCase(text)) {
                    rule = formItem.getParsValueVerifyRule();
                    if (rule == null) {
                        ToastHelper.showToast(formItem.getParsName() + context.getString(R.string.cannot_null));
                        return false;
                    }
                    if (rule.isEmpty() == false && skipValidation == false) {
                        ToastHelper.showToast(formItem.getParsName() + context.getString(R.string.cannot_null));
                        return false;
                    }
                    text = "";
                }
                // The limit is counted after trimming, so 201 visible characters fail while
                // trailing spaces beyond 200 do not. The trimmed text is not what gets sent.
                if (text.trim().length() > 200 && skipValidation == false) {
                    ToastHelper.showToast(formItem.getParsName() + context.getString(R.string.text_too_many_at_post_param_character, 200));
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), text, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if ((formItem.getType() == Type.TABLE_LIST_OUTPUT_GO || formItem.getType() == Type.TABLE_FOLD_OUTPUT_GO) && formItem.getParsConfigValue() != null) {
                DynamicFormView3 childFormView = formItem.getView();
                List<FormDataItem> dataItems = new ArrayList<>();
                // Any failure inside the nested form fails this whole group, and the caller then
                // stops collecting.
                if (!childFormView.collectDataItems(dataItems))
                    return false;
                items.add(new FormSubmitItem(formItem.getParsKey(), dataItems, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.TABLE_LIST || formItem.getType() == Type.TABLE_FOLD) {
                FormFlowView formFlowView = formItem.getView();
                items.add(new FormSubmitItem(formItem.getParsKey(), formFlowView.getData(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }  else if (formItem.getType() == Type.JSONDATA_SELECT) {
                DynamicFormView view = formItem.getView();
                // A JSON data selection with nothing chosen fails unless validation is being
                // skipped; this check ignores the rule's empty flag.
                if (view.getData().size()==0&&skipValidation==false) {
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), view.getData(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.EDIT_INPUT_POST) {
                EditPostInputView postInputView = formItem.getView();
                items.add(new FormSubmitItem(formItem.getParsKey(), postInputView.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }else if(formItem.getType()==Type.DATA_DELETE_INPUT||formItem.getType()==Type.DATA_DELETE_INPUT_POST){
                DeleteInputItemView postInputView = formItem.getView();
                // Delete-input rows require text whenever validation is active, regardless of the
                // rule.
                if (TextUtils.isEmpty(postInputView.getText())&&skipValidation==false) {
                    ToastHelper.showToast("请输入"+formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), postInputView.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }else if (formItem.getType() == Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView view = formItem.getView();
                // A missing list and an empty list both fail when the field is required; when the
                // rule allows empty, the list is serialized as it is.
                if (isEmpty == false && view.getList() == null) {
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                if (isEmpty == false && view.getList().isEmpty()) {
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                String value = JsonFormat.list2String(view.getList());
                items.add(new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }  else if (formItem.getType() == Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT||formItem.getType() == Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView ccPersonView = formItem.getView();
                // The checkbox popup requires a selection whenever validation is active, ignoring
                // the rule's empty flag.
                if ((ccPersonView.getListSelect() == null || ccPersonView.getListSelect().size() == 0) && skipValidation == false) {
                    ToastHelper.showToast("请选择" + formItem.getParsName());
                    return false;
                }
                items.add(new FormSubmitItem(formItem.getParsKey(), ccPersonView.getListSelect(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            } else if (formItem.getType() == Type.INPUT_LEFT_LABEL_ITEM||formItem.getType() == Type.INPUT_LEFT_LABEL_VALUE) {
                // Left-label items send their configured value unchanged instead of reading the
                // view.
                items.add(new FormSubmitItem(formItem.getParsKey(), formItem.getParsConfigValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey()));
            }
        }
        // A group that produced no items is left out, so the caller receives no entry for that
        // row.
        if (items.size() > 0) {
            formSubmitItems.add(new FormDataItem(items, parentItem.getParsKey(), parentItem.getParsType()));
        }
        return true;
    }

    /**
     * Removes the row and redraws locally without contacting the server; the parent position
     * passed in is not used.
     */
    @Override
    public void onDeleteItem(int itemPosition, int parentItemPosition) {
        //只是删除  不提交  故不用管offset
        removeDataItem(itemPosition);
    }

    /**
     * The request code from the delete view replaces this view's own. The request is sent after
     * the row is gone, and its body is built by collectSubmitItems from formItemsAgo.
     */
    @Override
    public void onDeleteItemRemote(int itemPosition,int requestCode) {
        this.requestCode=requestCode;
        removeDataItem(itemPosition);
        submitData();
    }

    /**
     * An index inside dataFormItems removes that row, rebuilds the expanded list and re-renders.
     * Any other index only takes the matching views out of the container. Nothing happens when the
     * expanded list is empty.
     */
    public void removeDataItem(int index) {
        List<NewFormItem> newItems = new ArrayList<>();
        if (expandedItems == null || expandedItems.size() == 0) return;
        if (dataFormItems != null && dataFormItems.size() > index) {
            dataFormItems.remove(index);
            expandedItems.clear();
            // Parent positions are reassigned from the shortened list, so the children of later
            // rows move down by one: after removing row 1 of 3, the old row 2 children are tagged
            // 1.
            for (int i = 0; i < dataFormItems.size(); i++) {
                if (dataFormItems.get(i).getType() == Type.DATA_ITEM) {
                    Object obj = dataFormItems.get(i).getChildTemplateArgs();
                    if (obj != null) {
                        newItems = JsonFormat.decodeArrayData(new Gson().toJson(obj), NewFormItem.class);
                        for (NewFormItem item : newItems) {
                            item.setParentPosition(i);
                        }
                        expandedItems.addAll(newItems);
                    }
                }
            }
            renderFormItems();
            return;
        }
        // This path does not rebuild expandedItems, so the removed items are still gathered by
        // later collection.
        for (NewFormItem item : expandedItems) {
            if (item.getParentPosition() == index) {
                container.removeView((View) item.getView());
            } else {
                newItems.add(item);
            }
        }
    }

    public void setRefreshViewInterface(RefreshViewCallback listener) {
        refreshListener = listener;
    }

    /**
     * The reply is passed on only when it parses, carries data and a refresh listener is set; the
     * loading dialog is hidden in every case.
     */
    @Override
    public void onSuccess(HttpUtils request, String jsonData) {
        SimpleResult result = null;
        result = SimpleResult.init(jsonData);  //解析json数据
        if (result != null && result.getData() != null && refreshListener != null) {
            // The request's action is passed along so the listener can tell which call this reply
            // answers.
            refreshListener.refreshView(result, request.getAction());
        }
        hideLoading();
    }

    /**
     * A failure only hides the loading dialog; no message is shown here.
     */
    @Override
    public void onFail(HttpUtils request, int code, String status) {
        hideLoading();
    }

    /**
     * Wraps the collected items as {"data": [...]} and posts them under requestCode. With a
     * request code of 0 or no array, nothing is sent and the loading dialog is not shown.
     */
    private void submitData() {
        JSONObject object = ToolUtils.newJsonObject();
        submitItems.clear();
        collectSubmitItems(submitItems);
        dataArray = ToolUtils.toJsonArray(submitItems);
        if (requestCode == 0 || dataArray == null) return;
        else {
            try {
                ToolUtils.putJsonArray(object, "data", dataArray);
                sendRequest(requestCode, object);
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * Shows a toast and sends nothing when the network is unavailable. Otherwise the loading
     * dialog opens before the asynchronous post, and onSuccess or onFail closes it.
     */
    public void sendRequest(int action, Object args) {
        if (AppConfig.isNetworkAvailable() == false) {
            ToastHelper.showToastInActivity(activity, "当前网络不可用");
            return;
        }
        showLoading();
        String jsonArgs = JsonFormat.encodeJsonFormat(args);
        HttpUtils request = new HttpUtils(action);
        request.setOnSuccessListener(this);
        request.setOnFailListener(this);
        request.postApiAsync(action, jsonArgs);
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    public LoadingView getLoadingView() {
        if (loadingView == null)
            loadingView = new LoadingView(context);
        return loadingView;
    }

    /**
     * The dialog is not shown once the activity is finishing.
     */
    public void showLoading() {
        LoadingView dialog = getLoadingView();
        if (!activity.isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    /**
     * Hiding is skipped when the dialog is not showing, so calling this repeatedly is harmless.
     */
    public void hideLoading() {
        LoadingView dialog = getLoadingView();
        if (dialog != null && dialog.isShowing())
            dialog.hide();
    }

    /** The lookup that the dictionary rows are given: DictionarySelectView keeps it and never asks it. */
    @Override
    public int findIndex(String key) {
        // Returns 0 for every key.
        return 0;
    }

}

/*
 * Renders a form template received as JSON into a vertical list of input and display views, then
 * reads those views back either as flat key/value submit items that are posted to the server or as
 * validated per-group data. setData decodes the template and flattens grouped children into
 * dataItems, and refreshItemViews builds one view per entry. collectSubmitItems reads from the
 * separately supplied newFormItemsAgo list instead. Header taps, delete-posts and item changes all
 * go through submitRequest. Its response either reaches the refresh listener or, in draft mode,
 * opens AddRectificateNoticeActivityNew with the collected items.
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
import com.selrelin.jiading.model.flow.FormTableSheetInputSubmitItem;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class implements the callbacks of the child views it creates. Deletions, radio clicks, form
 * actions and nested refreshes therefore all come back to this one instance, and they act on its
 * shared dataItems, submitItems, requestCode and draftMode state.
 */
public class FormSubmitView extends LinearLayout implements RefreshViewCallback,
        FormItemListener, HttpUtils.FailListener, HttpUtils.SuccessListener, DataRadioItemView.DataRadioClickInterface,
        DeleteInputItemView.DeleteInputInterface, DeleteItemView.DeleteListener, FormItemsLayout.OnFormActionListener, IndexLookup {

    /**
     * Host for the generated item views. refreshItemViews empties it and re-adds the view of each
     * dataItems entry in order, and the delete callbacks remove single views from it.
     */
    private LinearLayout itemContainer;
    /**
     * Header row. setLabelAndValue fills its label and value, and tapping it starts a draft
     * submission. It is disabled while a request is in flight and re-enabled by onSuccess or
     * onFail.
     */
    private ItemView itemView;
    private Context context;
    /**
     * Template entry that owns this view. Its request code is the default post action, and its
     * name, step code and parsKey label the draft screen opened from onSuccess.
     */
    private NewFormItem newFormItem;
    private String label = "";
    private String value = "";
    private RefreshViewCallback refreshListener;
    /**
     * Flat list of key/value pairs filled by collectSubmitItems and serialised by submitRequest.
     * It is cleared or replaced before each fill, because collectSubmitItems only appends to the
     * list it is given.
     */
    private List<FormSubmitItem> submitItems = new ArrayList<>();
    /**
     * Server action code used by postRequest; submitRequest posts nothing while it is 0.
     * setNewFormItem, header taps, onDeleteItemRemote, onDeletePost and onFormItemChanged all
     * overwrite it.
     */
    private int requestCode;
    private UnDoBean undoBean;
    private LoadingView loadingView;
    /**
     * Entries whose views collectSubmitItems reads. They are supplied from outside and are not the
     * dataItems built by setData. setData hands this same reference to each FormItemsLayout it
     * creates, so it should be set before setData is called.
     */
    private List<NewFormItem> newFormItemsAgo;
    private JSONArray submitJson;
    private Activity activity;

    private String parsKey;
    private long timestamp = 0;
    /**
     * formItems holds the decoded top-level template entries, indexed by position. dataItems holds
     * the flattened children of DATA_ITEM entries plus the DATA_ITEM_OUTPUT_GO entries themselves,
     * each tagged with the position of its parent in formItems.
     */
    private List<NewFormItem> dataItems, formItems;
    /**
     * tableViews collects the views built for TABLE entries, and locationViews collects the
     * editable LOCATION buttons. Both are filled during refreshItemViews.
     */
    private List<ItemInputView> tableViews;
    private List<LocationButton> locationViews;
    private List<CheckItemView> checkItemViews;
    private List<DataRadioItemView> dataRadioItemViews;
    private Object data;
    /**
     * Copied from the undo bean. When it is 2, refreshItemViews hides radio groups and text areas
     * whose stored value is empty.
     */
    private int templateType;
    private Intent intent;
    private int radioIndex = 0;
    /**
     * True while a header-tap submission runs. It lifts most required-field checks in
     * collectItemData and flips the flag passed to the TABLE_LIST read in collectSubmitItems. It
     * also makes onSuccess open the draft screen instead of notifying the listener. Both response
     * callbacks reset it to false.
     */
    private boolean draftMode = false;

    /**
     * The Activity is kept only when the context is one. showLoading, onSuccess, onFail and every
     * factory call in refreshItemViews use it.
     */
    public FormSubmitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    /**
     * Returns the same list object that refreshItemViews clears and refills, so a reference held
     * by a caller follows later rebuilds.
     */
    public List<DataRadioItemView> getDataRadioItemViews() {
        return dataRadioItemViews;
    }

    /**
     * Same live list as above, filled with the DATA entries' check views.
     */
    public List<CheckItemView> getCheckItemViewList() {
        return checkItemViews;
    }

    public void setNewFormItemsAgo(List<NewFormItem> newFormItemsAgo) {
        this.newFormItemsAgo = newFormItemsAgo;
    }

    /**
     * The request code is read only when present, so an entry with a null code keeps whatever
     * requestCode was set before.
     */
    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        if (this.newFormItem.getRequestCode() != null) {
            requestCode = ToolUtils.parseIntSafe(this.newFormItem.getRequestCode());
        }
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    /**
     * templateType is refreshed only for a non-null bean. Call this before setData, because
     * refreshItemViews reads templateType and hands undoBean to nested FormFlowView and
     * TableFoldDeletePostView children while it builds them.
     */
    public void setUndoBean(UnDoBean undoBean) {
        this.undoBean = undoBean;
        if (this.undoBean != null) {
            templateType = undoBean.getTemplateType();
        }
    }

    /**
     * Has the same effect as setParsKey.
     */
    public void setPasKey(String parsKey) {
        this.parsKey = parsKey;
    }

    /**
     * Values are stored in fields and shown on the header row. getText reads the row back rather
     * than the stored value.
     */
    public void setLabelAndValue(String label, String value) {
        this.label = label;
        this.value = value;
        itemView.setLabel(label);
        itemView.setValue(value);
    }

    /**
     * Returns the header row's current value with surrounding whitespace removed.
     */
    public String getText() {
        return itemView.getValue().trim();
    }

    /**
     * Chains to the three-argument constructor with no attributes and style 0, so initViews runs
     * for every construction path.
     */
    public FormSubmitView(Context context) {
        this(context, null);
    }

    public FormSubmitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Inflates item_go_view into this layout. The container and the header row can only be
        // found after inflation.
        LayoutInflater.from(context).inflate(R.layout.item_go_view, this);
        itemContainer = findViewById(R.id.linearLayout);
        itemView = findViewById(R.id.tv_name);
        // The four tracking lists are created once here and never reassigned, so the references
        // returned by the getters stay valid for the life of the view.
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        checkItemViews = new ArrayList<>();
        dataRadioItemViews = new ArrayList<>();
        // A header tap is a draft save. It clears old submit items and turns on draftMode, so
        // collectItemData and onSuccess take their draft paths. It then re-reads the request code
        // from newFormItem before posting, so newFormItem must already be set when the header is
        // tapped.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitItems.clear();
                draftMode = true;
                if (newFormItem.getRequestCode() != null) {
                    requestCode = ToolUtils.parseIntSafe(newFormItem.getRequestCode());
                }
                submitRequest();
            }
        });
    }

    /**
     * Appends one FormSubmitItem for each readable entry of newFormItemsAgo to the given list, in
     * two passes. The first pass gathers the values that feed a "jsonString" hidden field; the
     * second reads each entry's value by its type. Nothing is validated here. An empty or unset
     * newFormItemsAgo adds nothing.
     */
    public void collectSubmitItems(List<FormSubmitItem> submitItems) {
        if (newFormItemsAgo == null || newFormItemsAgo.size() == 0) {
            return;
        }
        // First pass: every SWITCH_INPUT, RADIO_GROUP_INPUT and INPUT entry that has a verify rule
        // contributes its chosen id or text, paired with its field name. Finishing this pass
        // before the second lets a jsonString field placed anywhere in the list see all of them.
        // Unlike collectItemData, this pass does not check the rule's JSON flag.
        List<FormSubmitSwitchItem> switchItems = new ArrayList<>();
        switchItems.clear();
        for (NewFormItem newFormItem : newFormItemsAgo) {
            // An entry without a parsKey has no name to be sent under, so both passes skip it.
            if (newFormItem.getParsKey() == null || "".equalsIgnoreCase(newFormItem.getParsKey())) {
                continue;
            }
            if (newFormItem.getParsValueVerifyRule() != null) {
                if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    SwitchItemView switchItemView = newFormItem.getView();
                    switchItems.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(), newFormItem.getField()));
                } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    RadioGroupView radioGroupView = newFormItem.getView();
                    switchItems.add(new FormSubmitSwitchItem(radioGroupView.getChoosedId(), newFormItem.getField()));
                } else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                    EditInputView editInputView = newFormItem.getView();
                    switchItems.add(new FormSubmitSwitchItem(editInputView.getText(), newFormItem.getField()));
                }
            }
        }
        // Second pass: one branch per item type casts the stored view and adds its value under
        // parsKey, together with field, parsType and parentParsKey. OUTPUT, FILE, button and NULL
        // entries add nothing.
        for (NewFormItem newFormItem : newFormItemsAgo) {
            if (newFormItem.getParsKey() == null || "".equalsIgnoreCase(newFormItem.getParsKey())) {
                continue;
            }
            // Hidden fields are handled before the view check, because their values come from the
            // template rather than from a view.
            if (newFormItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                // The "jsonString" field carries the first pass as a Gson-serialised array of
                // id/field pairs. If the first pass found nothing, the value sent is "[]".
                if ("jsonString".equals(newFormItem.getField())) {
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), new Gson().toJson(switchItems), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                } else {
                    // The configured value wins over parsDefault. When neither is set, the hidden
                    // field is not sent at all.
                    if (newFormItem.getParsConfigValue() != null) {
                        try {
                            String parsConfigValue = (String) newFormItem.getParsConfigValue();
                            // Numeric text ending in .0 is sent without it, so "12.0" becomes
                            // "12". Only the trailing ".0" is cut.
                            if (parsConfigValue.endsWith(".0")) {
                                parsConfigValue = parsConfigValue.substring(0, parsConfigValue.length() - 2);
                            }
                            submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), parsConfigValue, newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                        } catch (Exception e) {
                            submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsConfigValue(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                        }
                    } else if (newFormItem.getParsDefault() != null) {
                        String parsDefault = newFormItem.getParsDefault();
                        if (parsDefault.endsWith(".0")) {
                            parsDefault = parsDefault.substring(0, parsDefault.length() - 2);
                        }
                        submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), parsDefault, newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                    }
                }
            }
            // Apart from the hidden-field value added above, an entry with no view adds nothing.
            View view = newFormItem.getView();
            if (view == null) {
                continue;
            }
            if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), timeRangeView.getEffectTime(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT) {
                // TITLE_INPUT sends its template default, not anything shown or typed.
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsDefault(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                InputSelectView inputSelectView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), inputSelectView.buildSelectValue(false), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;
                // The two-grade picker fills two keys at once, so parsKey must name exactly two
                // comma-separated keys. "a,b" passes; "a" or "a,b,c" does not. On a mismatch a
                // toast is shown and the method returns at once, so the list keeps only the items
                // added before this entry.
                if (newFormItem.getParsKey().split(",").length == 2) {
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), twoGradePickerView.getChoosedIDs(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                newFormItem.getParsValueVerifyRule();
                EditInputView editInputView = (EditInputView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), editInputView.getText(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // An editable image item sends the picker's URLs. A read-only one sends the URLs
                // of the photos it shows.
                if (newFormItem.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), photoPickerView.getUrls(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                } else {
                    PhotosShowView photosShowView = (PhotosShowView) view;
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), photosShowView.getUrls(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // A switch sends its chosen id under its own key only when its rule exists and is
                // not JSON-flagged. The first pass has already put every ruled switch into the
                // jsonString list.
                VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                if (verifyRule2 != null) {
                    if (!verifyRule2.isJson()) {
                        SwitchItemView switchItemView = (SwitchItemView) view;
                        submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), switchItemView.getChoosedId(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                    }
                }

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) view;
                // isEmpty stays false without a rule, so an unselected list with no rule is
                // skipped rather than sent.
                VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                boolean isEmpty = false;
                if (verifyRule2 != null) {
                    isEmpty = verifyRule2.isEmpty();
                }
                // 未选择且不允许为空时跳过该项
                if (selectFieldView.getSelectId() == -1 && !isEmpty) {
                    continue;
                }
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), selectFieldView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || newFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                // The class of the stored view decides which cast is used. Both classes expose
                // getSelectValue.
                if (newFormItem.getView() instanceof SelectItemView) {
                    SelectItemView selectItemView = newFormItem.getView();
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), selectItemView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                } else {
                    SelectFormView selectFormView = newFormItem.getView();
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), selectFormView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {

                RadioGroupPostView radioGroupPostView = (RadioGroupPostView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), radioGroupPostView.getChoosedValue(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                if (verifyRule2 != null) {
                    verifyRule2.isEmpty();
                }
                // An empty dictionary selection is left out instead of being sent as an empty
                // string.
                if (!TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), dictionarySelectView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {

                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                if (verifyRule2 != null) {
                    verifyRule2.isEmpty();
                }
                if (!TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), dictionarySelectView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                // The data source is a JSON array of objects with "id" and "name". The first
                // object whose name matches the shown selection, ignoring case, gives the id that
                // is sent. For example, [{"id":7,"name":"Team A"}] with "team a" selected sends 7.
                // No match sends -1.
                StringSelectView stringSelectView = (StringSelectView) view;
                Object dataObject = newFormItem.getDataSourceJson();
                JSONArray data = ToolUtils.parseJsonArray(new Gson().toJson(dataObject));
                int id = -1;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = ToolUtils.getJsonObject(data, i);
                    int itemId = ToolUtils.getJsonInt(object, "id");
                    String label = ToolUtils.getJsonString(object, "name");
                    if (label != null) {
                        boolean isChecked = label.equalsIgnoreCase(stringSelectView.getSelectValue());
                        if (isChecked) {
                            id = itemId;
                            break;
                        }
                    }
                }
                VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                if (verifyRule2 != null) {
                    verifyRule2.isEmpty();
                }
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), id, newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_OK || newFormItem.getType() == NewFormItem.Type.BUTTON_REWORK) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                if (verifyRule2 != null) {
                    verifyRule2.isEmpty();
                }
                ItemInputView itemInputView = (ItemInputView) view;
                itemInputView.isNeedInput();

            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT && newFormItem.getParsValueVerifyRule() == null) {
                SwitchItemView switchItemView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), switchItemView.getChoosedId(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                if (verifyRule2 != null) {
                    if (!verifyRule2.isJson()) {
                        RadioGroupView radioGroupView = (RadioGroupView) view;
                        submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), radioGroupView.getChoosedValue(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                    }
                }

            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {

                TimeSelectView timeSelectView = (TimeSelectView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), timeSelectView.getText(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                if (verifyRule2 != null) {
                    verifyRule2.isEmpty();
                }
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), timeSelectView.getText(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), locationButton.getText(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                String text = itemTextAreaView.getText();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), text, newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // An output table is sent only when the template gave it a configured value. Its
                // nested DynamicFormView3 fills a fresh list, and that list is sent as one value.
                if (newFormItem.getParsConfigValue() != null) {
                    DynamicFormView3 dynamicFormView = newFormItem.getView();
                    ArrayList<FormDataItem> dataItemList = new ArrayList<>();
                    dynamicFormView.collectDataItems(dataItemList);
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), dataItemList, newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST) {
                // The nested FormSubmitView returns null from getData when its own validation
                // fails, and that null is then sent as the value.
                if (newFormItem.getParsConfigValue() != null) {
                    FormSubmitView formSubmitView = newFormItem.getView();
                    submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), formSubmitView.getData(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), dynamicFormView.getData(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView signInputView = (ItemSignInputView) view;
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), signInputView.getSignStr(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                DynamicFormView2 dynamicFormView = newFormItem.getView();
                // getFormData receives true during a normal submission and false during a draft
                // save.
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), dynamicFormView.getFormData(!draftMode), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editPostInputView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), editPostInputView.getText(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), deleteInputItemView.getText(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView itemCCpersonInputView = newFormItem.getView();
                // The CC-person list is sent as the single string built by JsonFormat.list2String.
                String cpolist = JsonFormat.list2String(itemCCpersonInputView.getList());
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), cpolist, newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView listSelectView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), listSelectView.getListSelect(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.SEARCH) {
                SearchView searchView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), searchView.getKeyWord(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.SEARCH_CHECKBOX) {
                SearchCheckListView searchCheckListView = newFormItem.getView();
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), searchCheckListView.getListSelect(), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                // A table-sheet entry sends the template's child arguments and its configured
                // value together, without reading its view.
                FormTableSheetInputSubmitItem tableSheetInputItem = new FormTableSheetInputSubmitItem(newFormItem.getChildTemplateArgs(), newFormItem.getParsConfigValue());
                submitItems.add(new FormSubmitItem(newFormItem.getParsKey(), tableSheetInputItem, newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));

            }
        }
        List<FormSubmitItem> formSubmitItems = new ArrayList<>();
        Map<String, List<FormSubmitItem>> groupMap = new HashMap<>();
        for (int j = 0; j < submitItems.size(); j++) {
            if (TextUtils.isEmpty(submitItems.get(j).getParentParsKey())) {
                formSubmitItems.add(submitItems.get(j));//父节点
            } else {
                if (groupMap.get(submitItems.get(j).getParentParsKey()) != null) {
                    groupMap.get(submitItems.get(j).getParentParsKey()).add(submitItems.get(j));
                } else {
                    List<FormSubmitItem> formSubmitItemList = new ArrayList<>();
                    formSubmitItemList.add(submitItems.get(j));
                    groupMap.put(submitItems.get(j).getParentParsKey(), formSubmitItemList);
                }
            }
        }
        for (int j = 0; j < newFormItemsAgo.size(); j++) {
            NewFormItem newFormItem = newFormItemsAgo.get(j);
            if (newFormItem.getType() == NewFormItem.Type.JSONARRAY_INPUT) {
                if (newFormItem.isNeedInput()) {
                    if (groupMap.get(newFormItem.getParsKey()) != null) {
                        formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), groupMap.get(newFormItem.getParsKey()), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                    }
                }
            }
        }
    }

    /**
     * 设置数据
     */
    public void setData(Object data) {
        // dataItems is refilled in place rather than replaced. With null data, or a template that
        // decodes to nothing, dataItems ends up empty. The container still keeps its old views in
        // that case, because refreshItemViews is not run.
        if (dataItems == null) {
            dataItems = new ArrayList<>();
        } else {
            dataItems.clear();
        }
        this.data = data;
        if (data != null) {
            // Converts the passed object through its JSON form into NewFormItem objects. The index
            // of each entry in formItems is the parent position used by grouping, deletion,
            // onFormAction and getData.
            formItems = JsonFormat.decodeArrayData(new Gson().toJson(data), NewFormItem.class);
            if (formItems == null || formItems.size() == 0) {
                return;
            }
            // Only DATA_ITEM and DATA_ITEM_OUTPUT_GO entries add anything to dataItems. Top-level
            // entries of other types are not shown, but they still occupy a position that getData
            // walks.
            for (int i = 0; i < formItems.size(); i++) {
                // DATA_ITEM children are flattened into dataItems, each marked with its parent's
                // index. For example, the children of entry 2 get parent position 2. getData then
                // regroups them and removeItemsByPosition deletes them together.
                if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM) {
                    Object object = formItems.get(i).getChildTemplateArgs();
                    if (object != null) {
                        List<NewFormItem> items = JsonFormat.decodeArrayData(new Gson().toJson(object), NewFormItem.class);
                        if (items != null) {
                            for (NewFormItem newFormItem : items) {
                                newFormItem.setParentPosition(i);
                            }
                            dataItems.addAll(items);
                        }
                    }
                } else if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
                    Object object = formItems.get(i).getChildTemplateArgs();
                    List<NewFormItem> items = null;
                    if (object != null) {
                        items = JsonFormat.decodeArrayData(new Gson().toJson(object), NewFormItem.class);
                        if (items != null) {
                            for (NewFormItem newFormItem : items) {
                                newFormItem.setParentPosition(i);
                            }
                        }
                    }
                    if (items != null && items.size() > 0) {
                        FormItemsLayout itemsLayout = FormViewFactory.createFormItemsLayout(activity);
                        formItems.get(i).setView(itemsLayout);
                        // The layout is given a 1-based number while parentPos keeps the 0-based
                        // index, so the third entry is numbered 3 but has parentPos 2.
                        // onFormAction and getData compare against the 0-based index.
                        itemsLayout.renderFormItems(items, i + 1);
                        itemsLayout.setNewFormItem(formItems.get(i));
                        itemsLayout.setNewFormItemsAgo(newFormItemsAgo);
                        // Refreshes from inside the layout are passed on to this view's listener.
                        // The field is read at call time, so a listener set after setData is still
                        // used.
                        itemsLayout.setRefreshViewInterface(new RefreshViewCallback() {
                            @Override
                            public void refreshView(SimpleResult simpleResult, int action) {
                                if (refreshListener != null) {
                                    refreshListener.refreshView(simpleResult, action);
                                }
                            }
                        });
                        // Hands this view to the layout; this class implements the layout's
                        // OnFormActionListener.
                        itemsLayout.setOnclick(this);
                        itemsLayout.setParentPos(i);
                        dataItems.add(formItems.get(i));
                    }
                }

            }
            refreshItemViews();
        }

    }

    /**
     * Creates one view per dataItems entry through FormViewFactory, attaches it to the entry, then
     * replaces the container's children with those views in list order. An entry whose branch
     * creates nothing is simply not shown: empty option lists, unrecognised DATE formats, empty
     * image lists, FILE and NULL. Because each view lives on its entry, the collectors read it
     * back through getView.
     */
    private void refreshItemViews() {
        radioIndex = 0;
        // The check and data-radio lists are emptied first, so views from an earlier build are not
        // kept or unchecked by onRadioClick.
        checkItemViews.clear();
        dataRadioItemViews.clear();
        //遍历所有类型数据
        for (NewFormItem newFormItem : dataItems) {
            // The rule is read once here; the INPUT and DATA_DELETE_INPUT branches use it for
            // keyboard settings.
            VerifyRule verifyRule = newFormItem.getParsValueVerifyRule();
            if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                // Most branches cast parsConfigValue to String, so for those types the configured
                // value must be a String or null.
                newFormItem.setView(FormViewFactory.createTwoGradePickerView(activity, newFormItem.getParsName(), newFormItem.getDataSourceJson(), (String) newFormItem.getParsConfigValue(), newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                EditInputView editInputView = FormViewFactory.createEditInputView(activity, newFormItem.getParsName(), newFormItem.getParsKey(), (String) newFormItem.getParsConfigValue(), newFormItem.getTips(), newFormItem.isNeedInput());
                // An input is hidden when the template sets parsVisible and there is no stored
                // value; for example, parsVisible "x" with an empty value gives GONE. It stays
                // attached to its entry, so the collectors still read it.
                if (!TextUtils.isEmpty(newFormItem.getParsVisible()) && TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                    editInputView.setVisibility(GONE);
                }
                if (verifyRule != null) {
                    // Keyboard type 0 leaves the defaults. The maximum is applied only together
                    // with a non-zero keyboard type.
                    if (verifyRule.getKeyboard() != 0) {
                        editInputView.setKeyBorad(verifyRule.getKeyboard());
                        editInputView.setMax(verifyRule.getMax());
                    }
                }
                newFormItem.setView(editInputView);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                // TABLE_LIST and TABLE_FOLD become a nested FormFlowView built from the configured
                // value. It receives the whole flattened dataItems list, not just this entry's
                // group.
                FormFlowView formFlowView = FormViewFactory.createFormFlowView(activity, newFormItem.getParsName());
                formFlowView.setUndoBean(undoBean);
                formFlowView.setData(newFormItem.getParsConfigValue());
                formFlowView.setNewFormItemsAgo(dataItems);
                formFlowView.setNewFormItem(newFormItem);
                newFormItem.setView(formFlowView);

            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {
                // Shows a display name instead of the stored code. Each option matches either by
                // its value text or by its numeric id, and the whole list is scanned, so the last
                // match wins. For example, value "2" with an option of id 2 named "Closed" shows
                // "Closed". Non-numeric text that matches no option's value keeps the raw text,
                // because the id comparison throws NumberFormatException and that is caught.
                Object dataObject = newFormItem.getDataSourceJson();
                List<RadioListBean> radioLists = JsonFormat.decodeArrayData(new Gson().toJson(dataObject), RadioListBean.class);
                String value = (String) newFormItem.getParsConfigValue();
                if (radioLists == null || radioLists.isEmpty()) {
                } else {
                    String name = value;
                    for (int j = 0; j < radioLists.size(); j++) {
                        try {
                            if (value != null && value.equals(radioLists.get(j).getValue())) {
                                name = radioLists.get(j).getName();
                            } else if (value != null && radioLists.get(j).getId() == Integer.valueOf(value)) {
                                name = radioLists.get(j).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    value = name;
                }
                newFormItem.setView(FormViewFactory.createTextOutShowView(activity, newFormItem.getParsName(), value));
            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                // The stored value is a comma-separated URL list, so "a.jpg,b.jpg" shows two
                // photos. An empty or null value creates no view.
                String allPhotoUrls = (String) newFormItem.getParsConfigValue();
                if (allPhotoUrls == null || "".equalsIgnoreCase(allPhotoUrls)) {
                    continue;
                }
                List<String> urlList = Arrays.asList(allPhotoUrls.split(","));
                newFormItem.setView(FormViewFactory.createPhotosShowView(activity, newFormItem.getParsName(), urlList, newFormItem.getTips()));
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                Object dataObject = newFormItem.getDataSourceJson();
                List<RadioListBean> radioLists = JsonFormat.decodeArrayData(new Gson().toJson(dataObject), RadioListBean.class);
                if (radioLists == null || radioLists.isEmpty()) {
                } else {
                    // The index starts at 0. parsDefault overrides it when numeric, then the
                    // configured value overrides that when numeric. Default "1" with config "2"
                    // gives 2; default "1" with config null or "" keeps 1, because Integer.valueOf
                    // throws NumberFormatException for both.
                    int defIndex = 0;
                    try {
                        defIndex = Integer.valueOf(newFormItem.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        defIndex = Integer.valueOf((String) newFormItem.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    newFormItem.setView(FormViewFactory.createSwitchItemView(activity, newFormItem.getParsName(), defIndex, radioLists, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                Object dataObject = newFormItem.getDataSourceJson();
                List<RadioListBean> radioLists = JsonFormat.decodeArrayData(new Gson().toJson(dataObject), RadioListBean.class);
                if (radioLists == null || radioLists.isEmpty()) {
                } else {
                    // Uses the same index rules as SWITCH_INPUT, with the same factory call.
                    int defIndex = 0;
                    try {
                        defIndex = Integer.valueOf(newFormItem.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        defIndex = Integer.valueOf((String) newFormItem.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    newFormItem.setView(FormViewFactory.createSwitchItemView(activity, newFormItem.getParsName(), defIndex, radioLists, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                Object dataObject = newFormItem.getDataSourceJson();
                List<RadioListBean> radioLists = JsonFormat.decodeArrayData(new Gson().toJson(dataObject), RadioListBean.class);
                if (radioLists == null || radioLists.isEmpty()) {
                } else {
                    // Same override order as for switches, but the index starts at -1. So a group
                    // with neither a numeric default nor a numeric configured value passes -1;
                    // default "0" with config "" passes 0.
                    String defValue = newFormItem.getParsDefault();
                    int defIndex = -1;
                    try {
                        defIndex = Integer.valueOf(defValue);
                    } catch (NumberFormatException e) {
                    }
                    defValue = (String) newFormItem.getParsConfigValue();
                    try {
                        defIndex = Integer.valueOf(defValue);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, newFormItem, newFormItem.getParsName(), defIndex, radioLists, true);
                    // With templateType 2, a group with no stored value is hidden. Visibility is
                    // set explicitly in both cases, so a reused view cannot stay hidden by
                    // mistake.
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                        radioGroupView.setVisibility(View.GONE);
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(newFormItem);
                    newFormItem.setView(radioGroupView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                Object dataObject = newFormItem.getDataSourceJson();
                List<RadioListBean> radioLists = JsonFormat.decodeArrayData(new Gson().toJson(dataObject), RadioListBean.class);
                if (radioLists == null || radioLists.isEmpty()) {
                } else {
                    // Built exactly like RADIO_GROUP_INPUT, except that the last factory flag is
                    // false.
                    String defValue = newFormItem.getParsDefault();
                    int defIndex = -1;
                    try {
                        defIndex = Integer.valueOf(defValue);
                    } catch (NumberFormatException e) {
                    }
                    defValue = (String) newFormItem.getParsConfigValue();
                    try {
                        defIndex = Integer.valueOf(defValue);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, newFormItem, newFormItem.getParsName(), defIndex, radioLists, false);
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                        radioGroupView.setVisibility(View.GONE);
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(newFormItem);
                    newFormItem.setView(radioGroupView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                // Passes an empty option array, so only the stored value is displayed as text.
                String[] names = new String[0];
                newFormItem.setView(
                        FormViewFactory.createStringSelectView(activity, newFormItem.getParsName(), (String) newFormItem.getParsConfigValue(), newFormItem.getTips(), names, newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                Object dataObject = newFormItem.getDataSourceJson();
                List<DictionaryListBean> dictionaryListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataObject), DictionaryListBean.class);
                if (dictionaryListBeans == null || dictionaryListBeans.isEmpty()) {
                } else {
                    // This view is passed as the IndexLookup. When the option list decodes to
                    // nothing, no view is created.
                    String value = (String) newFormItem.getParsConfigValue();
                    newFormItem.setView(
                            FormViewFactory.createDictionarySelectView(activity, (IndexLookup) this, newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), value, newFormItem.getTips(), dictionaryListBeans, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                String value = (String) newFormItem.getParsConfigValue();
                ItemInputView tableView;
                // A reply value of "1" marks the table as already finished, and any other value
                // leaves it unfinished. In collectItemData, only the finished state satisfies a
                // required table.
                if ("1".equalsIgnoreCase(newFormItem.getParsReallyValue())) {
                    tableView = FormViewFactory.createItemInputView(activity, newFormItem.getParsName(), value, 1, timestamp);
                    tableView.setFinishInput(true);
                } else {
                    tableView = FormViewFactory.createItemInputView(activity, newFormItem.getParsName(), value, 0, timestamp);
                    tableView.setFinishInput(false);
                }
                tableViews.add(tableView);
                newFormItem.setView(tableView);
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {
                // These are three independent checks. A format with seconds or minutes uses mode
                // 2, "yyyy-MM" uses mode 3, and "yyyy-MM-dd" uses mode 1. Any other format creates
                // no view. The stored value is never passed for DATE entries.
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat())
                        || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory
                            .createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(),
                                    2));
                }
                if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory
                            .createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(),
                                    3));
                }
                if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory
                            .createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(),
                                    1));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE || newFormItem.getType() == NewFormItem.Type.OUTPUT_DATE) {
                // Uses the same format-to-mode mapping as DATE, plus "yyyy-MM-dd-am" for mode 6.
                // Any other format falls back to mode 1 and passes the stored value in the
                // argument where the other branches pass tips.
                String value = (String) newFormItem.getParsConfigValue();
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat())
                        || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory
                            .createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(),
                                    2));
                } else if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory
                            .createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(),
                                    3));
                } else if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory
                            .createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(),
                                    1));
                } else if ("yyyy-MM-dd-am".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory
                            .createTimeSelectView(activity, newFormItem.getParsName(), newFormItem.getTips(),
                                    6));
                } else {
                    newFormItem.setView(FormViewFactory
                            .createTimeSelectView(activity, newFormItem.getParsName(), value,
                                    1));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                // An editable location starts from the current GPS address held by UserInfo and is
                // tracked in locationViews. A read-only one shows the stored address instead.
                if (newFormItem.isNeedInput()) {
                    String address = UserInfo.getInstance().getGpsData().address;
                    LocationButton locationButton = FormViewFactory.createLocationButton(activity, address, newFormItem.isNeedInput());
                    newFormItem.setView(locationButton);
                    locationViews.add(locationButton);
                } else {
                    String address = (String) newFormItem.getParsConfigValue();
                    newFormItem.setView(FormViewFactory.createLocationButton(activity, address, false));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                // An editable text area starts empty rather than showing the stored value. Its
                // visibility still follows the stored value: with templateType 2 and nothing
                // stored, it is hidden.
                if (newFormItem.isNeedInput()) {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, "", newFormItem.getParsName(), newFormItem.getTips(), newFormItem.isNeedInput());
                    VerifyRule verifyRule2 = newFormItem.getParsValueVerifyRule();
                    if (verifyRule2 != null) {
                        itemTextAreaView.setKeyboard(verifyRule2.getKeyboard());
                    }
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                        itemTextAreaView.setVisibility(View.GONE);
                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                    }
                    newFormItem.setView(itemTextAreaView);
                } else {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), newFormItem.isNeedInput());
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                        itemTextAreaView.setVisibility(View.GONE);
                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                    }
                    newFormItem.setView(itemTextAreaView);
                }

            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), false);
                if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                    itemTextAreaView.setVisibility(View.GONE);
                } else {
                    itemTextAreaView.setVisibility(View.VISIBLE);
                }
                newFormItem.setView(itemTextAreaView);
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT || newFormItem.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                newFormItem.setView(FormViewFactory.createTitleItemView(activity, newFormItem.getParsName(), newFormItem.getTips()));

            } else if (newFormItem.getType() == NewFormItem.Type.TITLE) {
                newFormItem.setView(FormViewFactory.createTitleItemView(activity, newFormItem.getParsName(), newFormItem.getTips()));

            } else if (newFormItem.getType() == NewFormItem.Type.QRCODE) {
                String value = (String) newFormItem.getParsConfigValue();
                newFormItem.setView(FormViewFactory.createQrCodeView(activity, value));
            } else if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT || newFormItem.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                // The configured value is serialised with Gson and split at commas into a start
                // and an end; only the first two parts are used. A value without a comma,
                // including null (which serialises as "null"), gives an empty range.
                Object date = newFormItem.getParsConfigValue();
                String dateStr = new Gson().toJson(date);
                if (!TextUtils.isEmpty(dateStr)) {
                    if (dateStr.contains(",")) {
                        newFormItem.setView(FormViewFactory.createTimeRangeView(activity, dateStr.split(",")[0], dateStr.split(",")[1], newFormItem.isNeedInput()));
                    } else {
                        newFormItem.setView(FormViewFactory.createTimeRangeView(activity, "", "", newFormItem.isNeedInput()));
                    }

                } else {
                    newFormItem.setView(FormViewFactory.createTimeRangeView(activity, "", "", newFormItem.isNeedInput()));
                }


            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                // The icon grid is created with a null item list.
                newFormItem.setView(FormViewFactory.createIconGridView(activity, newFormItem.getParsName(), (List) null));

            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM) {
                // radioIndex is shared by the left-label items and the data radios and restarts on
                // every rebuild: two left-label items and then a data radio are numbered 1, 2 and
                // 3.
                newFormItem.setView(FormViewFactory.createLeftLabelItemView(activity, (String) newFormItem.getParsConfigValue(), ++radioIndex));

            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                // Like the left-label item above, but the whole entry is passed instead of only
                // its configured value, and it takes the next shared number.
                newFormItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity, newFormItem, ++radioIndex));

            } else if (newFormItem.getType() == NewFormItem.Type.APPROVAL) {
                newFormItem.setView(FormViewFactory.createApprovalView(activity));

            } else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = FormViewFactory.createDynamicFormView(activity);
                dynamicFormView.setData(newFormItem.getParsConfigValue());
                newFormItem.setView(dynamicFormView);
            } else if (newFormItem.getType() == NewFormItem.Type.LABLE_LIST) {
                LabelListView labelListView = FormViewFactory.createLabelListView(activity);
                labelListView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(labelListView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA) {
                // Check items are registered so callers can reach them through
                // getCheckItemViewList.
                CheckItemView checkItemView = FormViewFactory.createCheckItemView(activity);
                checkItemView.setTitle((String) newFormItem.getParsConfigValue());
                newFormItem.setView(checkItemView);
                checkItemViews.add(checkItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_RADIO) {
                // Data radios report clicks to onRadioClick, which unchecks every other radio in
                // dataRadioItemViews, so at most one stays checked. Each radio takes the next
                // shared number.
                DataRadioItemView dataRadioItemView = FormViewFactory.createDataRadioItemView(activity);
                dataRadioItemView.setTitle((String) newFormItem.getParsConfigValue());
                dataRadioItemView.setDataRadioClickInterface(this);
                radioIndex++;
                dataRadioItemView.setNumber(radioIndex);
                newFormItem.setView(dataRadioItemView);
                dataRadioItemViews.add(dataRadioItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                // The delete row is bound to its parent position, so a delete callback can remove
                // the whole group that shares that position.
                DeleteItemView deleteItemView = FormViewFactory.createDeleteItemView(activity);
                deleteItemView.bind((String) newFormItem.getParsConfigValue(), newFormItem.getParentPosition());
                deleteItemView.setNewFormItem(newFormItem);
                newFormItem.setView(deleteItemView);
                deleteItemView.setDeleteInterFace(this);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
                TableFoldDeletePostView tableFoldDeletePostView = FormViewFactory.createTableFoldDeletePostView(activity, newFormItem);
                tableFoldDeletePostView.setUnDoBean(undoBean);
                newFormItem.setView(tableFoldDeletePostView);
                tableFoldDeletePostView.setDeleteInterFace(this);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                // The text starts from the configured value. The row is linked to its parent
                // template entry only when that index exists in formItems. It takes the same
                // keyboard and maximum settings as INPUT.
                DeleteInputItemView deleteItemView = FormViewFactory.createDeleteInputItemView(activity);
                deleteItemView.setTitleAndIndex(newFormItem.getParsName(), newFormItem.getParentPosition());
                deleteItemView.setNewFormItem(newFormItem);
                if (newFormItem.getParsConfigValue() != null) {
                    deleteItemView.setText((String) newFormItem.getParsConfigValue());
                }
                if (formItems != null) {
                    if (formItems.size() > newFormItem.getParentPosition()) {
                        NewFormItem dataItem = formItems.get(newFormItem.getParentPosition());
                        deleteItemView.setNewFormDataItem(dataItem);
                    }

                }
                if (verifyRule != null) {
                    if (verifyRule.getKeyboard() != 0) {
                        deleteItemView.setKeyBorad(verifyRule.getKeyboard());
                        deleteItemView.setMax(verifyRule.getMax());
                    }
                }
                deleteItemView.setDeleteInterFace(this);
                newFormItem.setView(deleteItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.SUBTITLE) {
                newFormItem.setView(FormViewFactory.createSubTitleView(activity, (String) newFormItem.getParsConfigValue()));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                TitleView titleView = FormViewFactory.createTitleView(activity);
                titleView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(titleView);
            } else if (newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT) {
                // The check-list view is created and attached even when its options fail to
                // decode; options are set only when decoding succeeds.
                Object dataObject = newFormItem.getDataSourceJson();
                List<RadioListBean> radioLists = JsonFormat.decodeArrayData(new Gson().toJson(dataObject), RadioListBean.class);
                CheckListSelectView listSelectView = FormViewFactory.createCheckListSelectView(activity);
                listSelectView.setNewFormItem(newFormItem);
                newFormItem.setView(listSelectView);
                if (radioLists != null) {
                    listSelectView.setRadioListBeans(radioLists);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.DIVIDING_LINE_OUTPUT) {
                newFormItem.setView(FormViewFactory.createDividerLineView(activity));

            } else if (newFormItem.getType() == NewFormItem.Type.TWO_BUTTON_INPUT_POST) {
                // The two-button row reports refreshes through refreshView and uses this view as
                // its remove-parent-position target.
                TwoButtonView twoButtonView = FormViewFactory.createTwoButtonView(activity);
                twoButtonView.setNewFormItem(newFormItem);
                twoButtonView.setRefreshViewInterface(this);
                twoButtonView.setRemoveParentPositionView(this);
                newFormItem.setView(twoButtonView);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_SHEET || newFormItem.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                newFormItem.setView(FormViewFactory.createTableSheetView(activity, newFormItem));
            }
        }
        // Children are replaced only after every view exists, so the container is never left half
        // built by this method.
        if (itemContainer != null) {
            itemContainer.removeAllViews();
        }
        for (NewFormItem newFormItem : dataItems) {
            View view = newFormItem.getView();
            if (view != null) {
                itemContainer.addView(view);
            }
        }
    }

    /**
     * Returns one FormDataItem per filled group, or null as soon as a group fails validation; any
     * groups already collected are discarded. setData must have run first, because formItems is
     * walked directly.
     */
    public List<FormDataItem> getData() {

        // This local list shadows the field; this.dataItems below refers to the flattened item
        // field.
        List<FormDataItem> dataItems = new ArrayList<>();
        for (int i = 0; i < formItems.size(); i++) {
            NewFormItem newFormItem = formItems.get(i);
            // Layout entries validate and build their own data through getSubmitData. A null
            // result is skipped rather than treated as a failure.
            if (newFormItem.getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
                FormItemsLayout itemsLayout = newFormItem.getView();
                FormDataItem formDataItem = itemsLayout.getSubmitData();
                if (formDataItem != null) {
                    dataItems.add(formDataItem);
                }
            } else {
                // Every other top-level entry goes through collectItemData, including entries with
                // no children. An empty group adds nothing and still counts as a success.
                List<NewFormItem> myDataItem = new ArrayList<>();
                for (int j = 0; j < this.dataItems.size(); j++) {
                    if (this.dataItems.get(j).getParentPosition() == i) {
                        myDataItem.add(this.dataItems.get(j));
                    }
                }
                boolean filled = collectItemData(dataItems, i, myDataItem);
                if (!filled) {
                    return null;
                }
            }

        }
        return dataItems;
    }

    /**
     * Validates and reads the views of one group. When a required value is missing, it shows a
     * toast and returns false. Otherwise it appends one FormDataItem keyed by the parent's parsKey
     * and parsType. A value passes when it is present, when the rule allows it to be empty, or,
     * for most types, when draftMode is set.
     */
    public boolean collectItemData(List<FormDataItem> dataItems, int position, List<NewFormItem> myDataItems) {
        List<FormSubmitItem> submitItems = new ArrayList<>();
        NewFormItem formItem = formItems.get(position);
        List<FormSubmitSwitchItem> switchItems = new ArrayList<>();
        switchItems.clear();
        // isEmpty is updated only by items that carry a verify rule.
        boolean isEmpty = false;
        for (NewFormItem myDataItem : myDataItems) {
            if (myDataItem.getParsKey() == null || "".equalsIgnoreCase(myDataItem.getParsKey())) {
                continue;
            }
            VerifyRule verifyRule = myDataItem.getParsValueVerifyRule();
            if (verifyRule != null) {
                isEmpty = verifyRule.isEmpty();
            }
            // Here, a ruled switch, radio group or input goes into the jsonString list only when
            // its rule is JSON-flagged.
            if (myDataItem.getParsValueVerifyRule() != null) {
                if (myDataItem.getType() == NewFormItem.Type.SWITCH_INPUT && myDataItem.getParsValueVerifyRule().isJson()) {
                    SwitchItemView switchItemView = myDataItem.getView();
                    switchItems.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(), myDataItem.getField()));
                } else if (myDataItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && myDataItem.getParsValueVerifyRule().isJson()) {
                    RadioGroupView radioGroupView = myDataItem.getView();
                    switchItems.add(new FormSubmitSwitchItem(radioGroupView.getChoosedId(), myDataItem.getField()));
                } else if (myDataItem.getType() == NewFormItem.Type.INPUT && myDataItem.getParsValueVerifyRule().isJson()) {
                    EditInputView editInputView = myDataItem.getView();
                    switchItems.add(new FormSubmitSwitchItem(editInputView.getText(), myDataItem.getField()));
                }
            }
            // Hidden fields follow the same value rules as in collectSubmitItems.
            if (myDataItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if ("jsonString".equals(myDataItem.getField())) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), new Gson().toJson(switchItems), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    if (myDataItem.getParsConfigValue() != null) {
                        try {
                            String parsConfigValue = (String) myDataItem.getParsConfigValue();
                            if (parsConfigValue.endsWith(".0")) {
                                parsConfigValue = parsConfigValue.substring(0, parsConfigValue.length() - 2);
                            }
                            submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), parsConfigValue, myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                        } catch (Exception e) {
                            submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), myDataItem.getParsConfigValue(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                        }
                    } else if (myDataItem.getParsDefault() != null) {
                        String parsDefault = myDataItem.getParsDefault();
                        if (parsDefault.endsWith(".0")) {
                            parsDefault = parsDefault.substring(0, parsDefault.length() - 2);
                        }
                        submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), parsDefault, myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                    }

                }
            }
            View view = myDataItem.getView();
            if (view == null) {
                continue;
            }


            if (myDataItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                // A date range is required unless the rule allows it to be empty or this is a
                // draft save.
                if (isEmpty || !TextUtils.isEmpty(timeRangeView.getEffectTime()) || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), timeRangeView.getEffectTime(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                    return false;

                }
            } else if (myDataItem.getType() == NewFormItem.Type.TITLE_INPUT) {
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), myDataItem.getParsDefault(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;

                // An empty two-grade picker fails outside draft mode, whatever the rule says. The
                // toast turns the commas in the name into the localised "and" text, so "A,B" reads
                // as A, then that text, then B. A parsKey that does not have exactly two parts
                // fails even in draft mode.
                if (TextUtils.isEmpty(twoGradePickerView.getChoosedIDs()) && !draftMode) {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName().replace(",", context.getString(R.string.and)));
                    return false;
                } else if (myDataItem.getParsKey().split(",").length == 2) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), twoGradePickerView.getChoosedIDs(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return false;
                }
            } else if (myDataItem.getType() == NewFormItem.Type.OUTPUT) {
                continue;
            } else if (myDataItem.getType() == NewFormItem.Type.INPUT) {

                EditInputView editInputView = (EditInputView) view;
                // Empty text fails unless the rule allows it or this is a draft save.
                if (!"".equalsIgnoreCase(editInputView.getText()) || isEmpty || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), editInputView.getText(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));

                } else {
                    ToastHelper.showToast("请输入" + myDataItem.getParsName());
                    return false;
                }

            } else if (myDataItem.getType() == NewFormItem.Type.FILE) {
                continue;
            } else if (myDataItem.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView signInputView = (ItemSignInputView) view;
                if (isEmpty || !TextUtils.isEmpty(signInputView.getSignStr()) || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), signInputView.getSignStr(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                    return false;
                }
            } else if (myDataItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // At least one photo is required by default; a rule replaces that with its own
                // minimum. With min 2 and one photo, the toast asks for 2 and the group fails,
                // unless this is a draft save.
                int min = 1, max = 1;
                if (verifyRule != null) {
                    min = verifyRule.getMin();
                    max = verifyRule.getMax();
                }
                if (myDataItem.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;
                    if (photoPickerView.getCnt() >= min || draftMode) {
                        // If the picker reports null URLs, the group fails without any toast.
                        if (photoPickerView.getUrls() == null) {
                            return false;
                        }
                        submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), photoPickerView.getUrls(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));

                    } else {
                        ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, min));
                        return false;

                    }
                } else {
                    PhotosShowView photosShowView = (PhotosShowView) view;
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), photosShowView.getUrls(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                }
            } else if (myDataItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if (verifyRule != null) {
                    if (!verifyRule.isJson()) {
                        SwitchItemView switchItemView = (SwitchItemView) view;
                        submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), switchItemView.getChoosedId(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                    }
                }

            } else if (myDataItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || myDataItem.getType() == NewFormItem.Type.RADIO_LIST) {

                SelectFieldView selectFieldView = (SelectFieldView) view;
                // An empty selection fails unless the rule allows it or this is a draft save.
                if (isEmpty || !TextUtils.isEmpty(selectFieldView.getSelectValue()) || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), selectFieldView.getSelectValue(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));

                } else {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                }

            } else if (myDataItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || myDataItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                SelectFormView selectFormView = (SelectFormView) view;
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), selectFormView.getSelectValue(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));

            } else if (myDataItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;

                if (isEmpty || !TextUtils.isEmpty(dictionarySelectView.getSelectValue()) || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), dictionarySelectView.getSelectValue(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                }
            } else if (myDataItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {

                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;

                if (isEmpty || !TextUtils.isEmpty(dictionarySelectView.getSelectValue()) || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), dictionarySelectView.getSelectValue(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                }

            } else if (myDataItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView stringSelectView = (StringSelectView) view;
                Object dataObject = myDataItem.getDataSourceJson();
                JSONArray data = ToolUtils.parseJsonArray(new Gson().toJson(dataObject));
                int id = -1;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = ToolUtils.getJsonObject(data, i);
                    int itemId = ToolUtils.getJsonInt(object, "id");
                    String label = ToolUtils.getJsonString(object, "name");
                    if (label != null) {
                        boolean isChecked = label.equalsIgnoreCase(stringSelectView.getSelectValue());
                        if (isChecked) {
                            id = itemId;
                            break;
                        }
                    }
                }
                // -1 means no option matched the shown name; that fails unless the rule allows it
                // or this is a draft save.
                if (id != -1 || isEmpty || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), id, myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));

                } else {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                }
            } else if (myDataItem.getType() == NewFormItem.Type.BUTTON_OK || myDataItem.getType() == NewFormItem.Type.BUTTON_REWORK) {
                continue;

            } else if (myDataItem.getType() == NewFormItem.Type.TABLE) {
                ItemInputView itemInputView = (ItemInputView) view;
                // A table only has to be finished when its view reports that input is needed. No
                // value is sent for a table either way.
                boolean once = itemInputView.isNeedInput();
                if (once) {
                    if (isEmpty || itemInputView.isFinished() || draftMode) {
                    } else {
                        ToastHelper.showToast(context.getString(R.string.please_finish_param_write, myDataItem.getParsName()));
                        return false;
                    }
                }

            } else if (myDataItem.getType() == NewFormItem.Type.NULL) {

                continue;
            } else if (myDataItem.getType() == NewFormItem.Type.SWITCH_INPUT && myDataItem.getParsValueVerifyRule() == null) {
                SwitchItemView switchItemView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), switchItemView.getChoosedId(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                RadioGroupView radioGroupView = (RadioGroupView) view;
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), radioGroupView.getChoosedValue(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.DATE) {

                TimeSelectView timeSelectView = (TimeSelectView) view;
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), timeSelectView.getText(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.INPUT_DATE) {

                TimeSelectView timeSelectView = (TimeSelectView) view;
                // The placeholder text "请选择" counts as empty, as does "".
                if (isEmpty || (!"".equalsIgnoreCase(timeSelectView.getText()) && !"请选择".equalsIgnoreCase(timeSelectView.getText())) || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), timeSelectView.getText(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                }
            }  else if (myDataItem.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                // Same check as INPUT_DATE, but reading a FormTimeView.
                FormTimeView timeSelectView = (FormTimeView) view;
                if (isEmpty || (!"".equalsIgnoreCase(timeSelectView.getText()) && !"请选择".equalsIgnoreCase(timeSelectView.getText())) || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), timeSelectView.getText(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                }
            } else if (myDataItem.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton) view;
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), locationButton.getText(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                String text = itemTextAreaView.getText();
                // An empty text area fails unless it has a rule that allows empty or this is a
                // draft save. Without any rule it fails even in draft mode. A null text is turned
                // into "" here, so the length check below can trim it.
                if (text == null || "".equalsIgnoreCase(text)) {
                    VerifyRule verifyRule2 = myDataItem.getParsValueVerifyRule();
                    if (verifyRule2 != null) {
                        if (verifyRule2.isEmpty() || draftMode) {
                            text = "";
                        } else {
                            ToastHelper.showToast(myDataItem.getParsName() + context.getString(R.string.cannot_null));
                            return false;
                        }
                    } else {
                        ToastHelper.showToast(myDataItem.getParsName() + context.getString(R.string.cannot_null));
                        return false;
                    }
                }
                // At most 200 characters after trimming; a 201-character text fails unless this is
                // a draft save.
                if (text.trim().length() <= 200 || draftMode) {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), text, myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(myDataItem.getParsName() + context.getString(R.string.text_too_many_at_post_param_character, 200));
                    return false;
                }
            } else if (myDataItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || myDataItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // A nested go view collects into a fresh list, and when its own check fails, this
                // group fails too.
                if (myDataItem.getParsConfigValue() != null) {
                    FormGoView formGoView = myDataItem.getView();
                    ArrayList<FormDataItem> dataItemList = new ArrayList<>();
                    boolean filledData = formGoView.collectFormData(dataItemList);
                    if (!filledData) {
                        return false;
                    }
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), dataItemList, myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));

                }

            } else if (myDataItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || myDataItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                // Left-label items send their configured value, not anything read from the view.
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), myDataItem.getParsConfigValue(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = myDataItem.getView();
                // Outside draft mode at least one selected row is required.
                if (dynamicFormView.getData().size() == 0 && !draftMode) {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                }
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), dynamicFormView.getData(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.TABLE_LIST || myDataItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formFlowView = myDataItem.getView();
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), formFlowView.getData(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editPostInputView = myDataItem.getView();
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), editPostInputView.getText(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));

            } else if (myDataItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || myDataItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = myDataItem.getView();
                // Empty text fails outside draft mode.
                if (TextUtils.isEmpty(deleteInputItemView.getText()) && !draftMode) {
                    ToastHelper.showToast("请输入" + myDataItem.getParsName());
                    return false;
                } else {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), deleteInputItemView.getText(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));

                }

            } else if (myDataItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView itemCCpersonInputView = myDataItem.getView();
                // A null or empty person list fails unless the rule allows empty; draftMode does
                // not lift this check.
                if (!isEmpty && itemCCpersonInputView.getList() == null) {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                } else if (!isEmpty && itemCCpersonInputView.getList().isEmpty()) {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                }
                String cpolist = JsonFormat.list2String(itemCCpersonInputView.getList());
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), cpolist, myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            } else if (myDataItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || myDataItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView listSelectView = myDataItem.getView();
                // A null or empty selection fails outside draft mode.
                if ((listSelectView.getListSelect() == null || listSelectView.getListSelect().size() == 0) && !draftMode) {
                    ToastHelper.showToast("请选择" + myDataItem.getParsName());
                    return false;
                } else {
                    submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), listSelectView.getListSelect(), myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
                }
            } else if (myDataItem.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                FormTableSheetInputSubmitItem tableSheetInputItem = new FormTableSheetInputSubmitItem(myDataItem.getChildTemplateArgs(), myDataItem.getParsConfigValue());
                submitItems.add(new FormSubmitItem(myDataItem.getParsKey(), tableSheetInputItem, myDataItem.getField(), myDataItem.getParsType(), myDataItem.getParentParsKey()));
            }
        }
        // A group that produced no values adds no FormDataItem but still returns true.
        if (submitItems.size() > 0) {
            dataItems.add(new FormDataItem(submitItems, formItem.getParsKey(), formItem.getParsType()));
        }
        return true;
    }

    /**
     * Removes the group locally; no request is sent.
     */
    @Override
    public void onDeleteItem(int position, int requestCode) {
        removeItemsByPosition(position);
    }

    /**
     * Uses the row's request code, removes the group, then posts. submitRequest reads
     * newFormItemsAgo, not dataItems, so what gets posted depends on that list.
     */
    @Override
    public void onDeleteItemRemote(int position, int requestCode) {
        this.requestCode = requestCode;
        removeItemsByPosition(position);
        submitRequest();
    }

    /**
     * 根据指定的position移除列表对应项的View视图
     */
    public void removeItemsByPosition(int position) {
        // Removes both the views and the entries of every item with the given parent position.
        // formItems is not changed, so other groups keep their indexes. For example, after
        // deleting position 1, group 2 stays at 2 and getData still visits entry 1, which now has
        // an empty group and adds nothing.
        List<NewFormItem> myDataItem = new ArrayList<>();
        if (dataItems == null || dataItems.size() == 0) {
            return;
        }
        for (NewFormItem newFormItem : dataItems) {
            if (newFormItem.getParentPosition() == position) {
                itemContainer.removeView((View) newFormItem.getView());
            } else {
                myDataItem.add(newFormItem);
            }
        }
        dataItems.clear();
        dataItems.addAll(myDataItem);

    }

    /**
     * 设置刷新回调
     */
    public void setRefreshViewInterface(RefreshViewCallback listener) {
        // onSuccess, refreshView and the FormItemsLayout callbacks forward to this listener; each
        // one checks it for null first.
        this.refreshListener = listener;
    }

    /**
     * 网络请求成功
     */
    @Override
    public void onSuccess(HttpUtils httpUtils, String jsonString) {
        // A normal response is forwarded only when it carries data and a listener is set. A draft
        // response opens the draft screen instead. A normal response without data is dropped, but
        // the cleanup below still runs.
        SimpleResult result = SimpleResult.init(jsonString);
        if (result != null) {
            if (result.getData() != null && refreshListener != null && !draftMode) {
                refreshListener.refreshView(result, httpUtils.getAction());
            } else if (draftMode) {
                // The draft screen gets a new bean with template type 1 and type extra 7. The step
                // code joins step code and key with a dash, so step "S1" and key "k" give "S1-k".
                Intent intent = new Intent(context, AddRectificateNoticeActivityNew.class);
                UnDoBean unDoBean = new UnDoBean();
                unDoBean.setTemplateType(1);
                if (newFormItem != null) {
                    unDoBean.setTaskName(newFormItem.getParsName());
                    unDoBean.setStepCode(newFormItem.getStepCode() + "-" + newFormItem.getParsKey());
                    unDoBean.setRequestCode(newFormItem.getRequestCode());
                }
                if (undoBean != null) {
                    unDoBean.setTemplateCode(undoBean.getTemplateCode());
                }
                intent.putExtra("bean", unDoBean);
                // The result and the collected items go to the draft screen through
                // FormSubmitItemAgoList, not through the intent.
                FormSubmitItemAgoList.setSimpleResult(result);
                intent.putExtra("type", 7);
                // A new list is used so that the list stored in FormSubmitItemAgoList is not the
                // one a later submitRequest clears.
                submitItems = new ArrayList<>();
                collectSubmitItems(submitItems);
                FormSubmitItemAgoList.setFormSubmitItems(submitItems);
                context.startActivity(intent);
            }
        }
        // Loading is hidden and draftMode is reset only after the draft branch has used it. The
        // header is re-enabled through runOnUiThread, so the view changes on the UI thread.
        hideLoading();
        draftMode = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemView.setEnabled(true);
                itemView.setClickable(true);
            }
        });

    }

    /**
     * 网络请求出错
     */
    @Override
    public void onFail(HttpUtils httpUtils, int i, String errorMsg) {
        // Same cleanup as onSuccess. A toast is shown only when the error message is not empty.
        hideLoading();
        draftMode = false;
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.showToast(errorMsg);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemView.setEnabled(true);
                itemView.setClickable(true);
            }
        });
    }

    /**
     * 删除输入项所在分组的数据
     */
    @Override
    public void onDelete(DeleteInputItemView deleteItemView, NewFormItem me, NewFormItem prev) {
        // Only the given delete row is removed from the container; every entry that shares its
        // parent position is dropped from dataItems.
        if (deleteItemView != null) {
            itemContainer.removeView(deleteItemView);
        }
        List<NewFormItem> myDataItem = new ArrayList<>();
        if (dataItems == null || dataItems.size() == 0) {
            return;
        }

        for (NewFormItem newFormItem : dataItems) {
            if (newFormItem.getParentPosition() == me.getParentPosition()) {

            } else {
                myDataItem.add(newFormItem);
            }
        }
        dataItems.clear();
        dataItems.addAll(myDataItem);
    }

    /**
     * 回调在这里执行删除操作并提交请求
     */
    @Override
    public void onDeletePost(DeleteInputItemView deleteItemView, NewFormItem me, NewFormItem prev) {
        // The row's request code is taken when present. The row's group is dropped from dataItems
        // without removing views, and the form is then posted.
        if (me != null && me.getRequestCode() != null) {
            requestCode = ToolUtils.parseIntSafe(me.getRequestCode());
        }
        if (me == null) {
            return;
        } else {
            List<NewFormItem> myDataItem = new ArrayList<>();
            if (dataItems == null) {
                return;
            }

            for (NewFormItem newFormItem : dataItems) {
                if (newFormItem.getParentPosition() == me.getParentPosition()) {
                } else {
                    myDataItem.add(newFormItem);
                }
            }
            dataItems.clear();
            dataItems.addAll(myDataItem);
            submitRequest();
        }

    }

    @Override
    public void onRadioClick(int index) {
        if (dataRadioItemViews != null) {
            for (int i = 0; i < dataRadioItemViews.size(); i++) {
                if (i == index) continue;
                dataRadioItemViews.get(i).setCheck(false);
            }
        }
    }

    @Override
    public void onFormAction(NewFormItem newFormItem, int index) {
        // formSubmitItems collects this action's values separately, so the shared submitItems list
        // is not touched.
        ArrayList<FormSubmitItem> formSubmitItems = new ArrayList<>();
        for (int i = 0; i < formItems.size(); i++) {
            // Marks the layout at the chosen 0-based position as selected (1) and every other
            // layout as unselected (0).
            if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
                FormItemsLayout itemsLayout = formItems.get(i).getView();
                if (i != index) {
                    itemsLayout.setIsSelected(0);
                } else {
                    itemsLayout.setIsSelected(1);
                }
            }
        }
        // The draft screen is opened with type extra 4. The bean is labelled from the entry passed
        // in, which shadows the field of the same name.
        intent = new Intent(context, AddRectificateNoticeActivityNew.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTemplateType(1);
        if (newFormItem != null) {
            unDoBean.setTaskName(newFormItem.getParsName());
            unDoBean.setStepCode(newFormItem.getStepCode() + "-" + newFormItem.getParsKey());
            unDoBean.setRequestCode(newFormItem.getRequestCode());
        }
        if (undoBean != null) {
            unDoBean.setTemplateCode(undoBean.getTemplateCode());
        }
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 4);
        // The items are collected from newFormItemsAgo and handed over through
        // FormSubmitItemAgoList, as in onSuccess.
        collectSubmitItems(formSubmitItems);
        FormSubmitItemAgoList.setFormSubmitItems(formSubmitItems);
        context.startActivity(intent);
    }

    /**
     * 提交网络http请求
     */
    private void submitRequest() {

        // collectSubmitItems appends to submitItems, so it is cleared before every submission.
        JSONObject submitObj = ToolUtils.newJsonObject();
        submitItems.clear();
        collectSubmitItems(submitItems);
        submitJson = ToolUtils.toJsonArray(submitItems);
        // The body is {"data": [...submit items...]}. Nothing is posted when requestCode is 0 or
        // the array is null. The header is disabled before posting, so repeat taps are blocked
        // until a response arrives.
        if (requestCode != 0 && submitJson != null) {
            itemView.setEnabled(false);
            itemView.setClickable(false);
            try {
                ToolUtils.putJsonArray(submitObj, "data", submitJson);
                postRequest(requestCode, submitObj);
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * Posts asynchronously, and this view receives both callbacks. Without a network it shows a
     * toast, sends nothing and shows no loading view.
     */
    public void postRequest(int action, final Object obj) {
        if (AppConfig.isNetworkAvailable()) {
            showLoading();
            String jsonString = JsonFormat.encodeJsonFormat(obj);
            HttpUtils utils = new HttpUtils(action);
            utils.setOnSuccessListener(this);
            utils.setOnFailListener(this);
            utils.postApiAsync(action, jsonString);
        } else {
            ToastHelper.showToastInActivity(activity, "当前网络不可用");
        }
    }


    /**
     * Created on first use and reused afterwards.
     */
    public LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        return loadingView;
    }

    public void showLoading() {
        LoadingView loadingView = getLoadingView();
        // Skipped while the activity is finishing.
        if (!activity.isFinishing() && loadingView != null) {
            loadingView.show();
        }

    }

    public void hideLoading() {
        LoadingView loadingView = getLoadingView();
        // Hides only a view that is currently showing.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hide();
        }
    }

    /**
     * 将刷新回调转发给外部监听
     */
    @Override
    public void refreshView(SimpleResult data, int action) {
        // Forwards refreshes from child views, such as the two-button row, to the outer listener
        // when one is set.
        if (refreshListener != null) {
            refreshListener.refreshView(data, action);
        }
    }

    /**
     * Selecting a page removes the items whose parent position equals the page index.
     */
    @Override
    public void onPageSelected(int position) {
        removeItemsByPosition(position);
    }

    /**
     * Posts the form with the action code given by the changed item.
     */
    @Override
    public void onFormItemChanged(NewFormItem newFormItem, int requestCode) {
        this.requestCode = requestCode;
        submitRequest();
    }

    /** The lookup that the dictionary rows are given: DictionarySelectView keeps it and never asks it. */
    @Override
    public int findIndex(String key) {
        return 0;
    }
}

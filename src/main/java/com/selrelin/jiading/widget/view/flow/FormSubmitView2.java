/*
 * Shows a label and a tappable value, and on tap does one of three things: opens a sheet screen,
 * checks and posts a list of form item views, or downloads a file and opens it. The setters must
 * be called before the tap, because onItemClick reads newFormItem, jsonData, fileName, formItems
 * and requestCode. On the submit path, submitForm walks formItems twice and turns each view's
 * value into a FormSubmitItem. It writes the top-level items into submitJson, which postSubmitJson
 * wraps as a "data" array and requestForm sends through HttpUtils with this view as listener.
 * onSuccess then either opens SheetActivity or downloads the PDF the response names, while a
 * lazily created LoadingView is shown during the request and hidden on success, failure or early
 * exit.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.flow.SheetInputBena;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.safemanage.PDFBean;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.ui.activity.enter.main.SheetActivity;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LoadingView;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own HttpUtils success and failure listener, so each response for a request it sent
 * comes back to onSuccess or onFail on this same instance.
 */
public class FormSubmitView2 extends LinearLayout implements HttpUtils.FailListener, HttpUtils.SuccessListener {

    private Context context;
    /**
     * Set only when the constructing context is an Activity, otherwise it stays null. It is passed
     * to screen-opening and file-opening helpers, and its class decides which view types some form
     * items are cast to.
     */
    private Activity activity;
    /**
     * The item this row represents; its type decides how a tap is routed, what happens after a
     * successful post and which extension a downloaded file gets.
     */
    private NewFormItem newFormItem;
    private TextView nameView;
    private TextView valueView;
    /**
     * The form items whose attached views are read and checked when the value is tapped; an empty
     * or null list makes submission stop with a toast.
     */
    private List<NewFormItem> formItems;
    /**
     * Numeric string parsed into the HttpUtils action; onSuccess compares the response's action
     * with it again, so it must not change while a request is in flight.
     */
    private String requestCode;
    private LoadingView loadingView2;
    /**
     * Used two ways: for SHEET_OUTPUT items it is decoded as a SheetInputBena, and otherwise a
     * non-empty value is treated as the download URL.
     */
    private String jsonData;
    private String fileName;
    /**
     * Written by submitForm just before postSubmitJson reads it, so the two must run in that
     * order.
     */
    private JSONArray submitJson;
    private String labelText;
    private Gson gson;

    public FormSubmitView2(Context context) {
        this(context, null);
    }

    public FormSubmitView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The activity is captured before initView, and gson is created after it; gson is only needed
     * once a tap triggers submitForm.
     */
    public FormSubmitView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = ((Activity) context);
        }
        initView();
        gson = new Gson();
    }

    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setAdd_form_list(List<NewFormItem> formItems) {
        this.formItems = formItems;
    }

    /**
     * Relies on initView having run in the constructor, since nameView is assigned there.
     */
    public void setLb_text(String text) {
        labelText = text;
        nameView.setText(text);
    }

    /**
     * The second argument is not parsed here; onItemClick later decides whether it is sheet data
     * or a URL.
     */
    public void setFileInfo(String fileName, String jsonData) {
        this.jsonData = jsonData;
        this.fileName = fileName;
    }

    private void initView() {
        // Passing this as root attaches the inflated children directly to this LinearLayout, so
        // the returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pdf_view_show, this);
        nameView = view.findViewById(R.id.tv_name);
        valueView = view.findViewById(R.id.tv_value);
        // Only the value text reacts to taps; the label is display only.
        valueView.setOnClickListener(v -> onItemClick(v));
    }

    /**
     * Routes a tap. A SHEET_OUTPUT item opens the sheet screen from jsonData. Empty jsonData or a
     * SHEET_INPUT item submits the form, and any other case downloads jsonData as a URL. For
     * example, a null newFormItem with jsonData set goes straight to downloadFile.
     */
    private void onItemClick(View view) {
        if (newFormItem != null && newFormItem.getType() == NewFormItem.Type.SHEET_OUTPUT) {
            // If decoding yields null, the tap does nothing at all.
            SheetInputBena bena = JsonFormat.decodeData(jsonData, SheetInputBena.class);
            if (bena != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("tableCode", bena.getTableCode());
                map.put("key", bena.getKey());
                map.put("value", bena.getValue());
                map.put("type", bena.getType());
                // The four sheet values go as extras to SheetActivity through the clear-top
                // helper, the same map shape onSuccess builds.
                ToolUtils.openActivityClearTop(activity, SheetActivity.class, map);
            }
        } else {
            // SHEET_INPUT is tested here so such items submit even when jsonData is filled,
            // instead of trying to download it.
            if (TextUtils.isEmpty(jsonData) || (newFormItem != null && newFormItem.getType() == NewFormItem.Type.SHEET_INPUT)) {
                submitForm();
            } else {
                downloadFile(fileName, jsonData);
            }
        }
    }

    /**
     * Checks and collects every form item, then posts the result. The first pass gathers JSON-rule
     * switch, radio-group and input values into switchItems. The second pass checks each view by
     * type and appends FormSubmitItems, and any failed check shows a toast and returns before
     * anything is sent.
     */
    private void submitForm() {
        if (formItems != null && formItems.size() != 0) {
            List<FormSubmitItem> items = new ArrayList<>();
            items.clear();
            List<FormSubmitSwitchItem> switchItems = new ArrayList<>();
            switchItems.clear();
            boolean isEmpty = false;
            // First pass. Items with a rule marked JSON become (value, field) pairs, and a hidden
            // item whose field is "jsonString" later serializes the whole list as its single
            // value.
            for (NewFormItem item : formItems) {
                //parsKey为空，跳过
                if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                    continue;
                }
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    // isEmpty is reassigned only when an item has a rule; items without one keep
                    // whatever value was last set.
                    isEmpty = rule.isEmpty();
                }
                if (rule != null) {
                    if (item.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()) {
                        SwitchItemView switchItemView = item.getView();
                        // Switch items contribute their chosen id; radio groups below do the same,
                        // while inputs contribute their text.
                        FormSubmitSwitchItem submitSwitchItem = new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField());
                        switchItems.add(submitSwitchItem);
                    } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()) {
                        RadioGroupView groupView = item.getView();
                        FormSubmitSwitchItem submitSwitchItem = new FormSubmitSwitchItem(groupView.getChoosedId(), item.getField());
                        switchItems.add(submitSwitchItem);
                    } else if (item.getType() == NewFormItem.Type.INPUT && rule.isJson()) {
                        EditInputView switchItemView = item.getView();
                        FormSubmitSwitchItem submitSwitchItem = new FormSubmitSwitchItem(switchItemView.getText(), item.getField());
                        switchItems.add(submitSwitchItem);
                    }
                }
            }
            // Second pass, run after switchItems is complete, so a hidden "jsonString" item sees
            // every JSON value whatever its position in the list.
            for (NewFormItem item : formItems) {
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    // When true, the required-value checks below are skipped and blank values are
                    // submitted as they are.
                    isEmpty = rule.isEmpty();
                }
                //parsKey为空，跳过
                if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                    continue;
                }
                // Hidden items choose their value by priority: first the serialized switchItems
                // for field "jsonString", then parsConfigValue, then parsDefault. They do not
                // continue the loop, so one that also has a view is handled again by type below.
                if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                    if ("jsonString".equals(item.getField())) {
                        items.add(new FormSubmitItem(item.getParsKey(), gson.toJson(switchItems), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else if (item.getParsConfigValue() != null) {
                        try {
                            // The cast throws for a config value that is not a String, and the
                            // catch then adds the raw object unchanged.
                            String configValue = (String) item.getParsConfigValue();
                            if (configValue.endsWith(".0")) {
                                // Strips a trailing ".0" so a value read back as a double is sent
                                // as an integer string, e.g. "12.0" becomes "12".
                                configValue = configValue.substring(0, configValue.length() - 2);
                            }
                            items.add(new FormSubmitItem(item.getParsKey(), configValue, item.getField(), item.getParsType(), item.getParentParsKey()));
                        } catch (Exception e) {
                            items.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                        }

                    } else if (item.getParsDefault() != null) {
                        String defaultValue = item.getParsDefault();
                        if (defaultValue.endsWith(".0")) {
                            defaultValue = defaultValue.substring(0, defaultValue.length() - 2);
                        }
                        items.add(new FormSubmitItem(item.getParsKey(), defaultValue, item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                }
                // Items without a view are skipped here, after the hidden-item handling, so hidden
                // values are still added without a view.
                View view = item.getView();
                if (view == null) {
                    continue;
                }

                if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                    TimeRangeView timeRangeView = (TimeRangeView) view;
                    // The time range is required unless isEmpty allows it to be blank.
                    if (!isEmpty && TextUtils.isEmpty(timeRangeView.getEffectTime())) {
                        ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                    //标题类型 parsDefaultValue中
                    items.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                    TwoGradePickerView pickerView = (TwoGradePickerView) view;
                    // This picker is always required, whatever isEmpty says. The prompt replaces
                    // commas in the name with the localized "and" string.
                    if (TextUtils.isEmpty(pickerView.getChoosedIDs())) {
                        ToastHelper.showToast("请选择" + item.getParsName().replace(",", context.getString(R.string.and)));
                        return;
                    }
                    String[] split = item.getParsKey().split(",");
                    // parsKey must list exactly two comma-separated keys, e.g. "type,model"; any
                    // other count counts as a configuration error and stops submission.
                    if (split.length == 2) {
                        items.add(new FormSubmitItem(item.getParsKey(), pickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else {
                        ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                        return;
                    }
                } else if (item.getType() == NewFormItem.Type.OUTPUT) {
                    //输出项哦
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                    ItemCCpersonInputView itemCCpersonInputView = item.getView();
                    // A null list and an empty list are each rejected unless isEmpty; the accepted
                    // list is sent as a JSON string.
                    if (!isEmpty && itemCCpersonInputView.getList() == null) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    }
                    if (!isEmpty && itemCCpersonInputView.getList().isEmpty()) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    }
                    String jsonString = JsonFormat.list2String(itemCCpersonInputView.getList());
                    items.add(new FormSubmitItem(item.getParsKey(), jsonString, item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.CHECKBOX_LIST_INPUT) {
                    CcPersonView personView = item.getView();
                    // Same checks and JSON-string encoding as the custom table input above.
                    if (!isEmpty && personView.getList() == null) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    }
                    if (!isEmpty && personView.getList().isEmpty()) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    }
                    String jsonString = JsonFormat.list2String(personView.getList());
                    items.add(new FormSubmitItem(item.getParsKey(), jsonString, item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.INPUT) {
                    EditInputView itemView = (EditInputView) view;
                    // Blank text is rejected unless isEmpty. Text is added only when a rule exists
                    // and is not JSON, since JSON-rule inputs already went into switchItems, and
                    // an input with no rule adds nothing here.
                    if ("".equalsIgnoreCase(itemView.getText()) && !isEmpty) {
                        ToastHelper.showToast("请输入" + item.getParsName());
                        return;
                    } else {
                        if (rule != null && !rule.isJson()) {
                            items.add(new FormSubmitItem(item.getParsKey(), itemView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                        }
                    }
                } else if (item.getType() == NewFormItem.Type.FILE) {
                } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                    ItemSignInputView itemView = (ItemSignInputView) view;
                    // An empty signature string is rejected unless isEmpty.
                    if (!isEmpty && TextUtils.isEmpty(itemView.getSignStr())) {
                        ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), itemView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                    // Both bounds default to 1 and are replaced by the rule's values when a rule
                    // exists; only min is checked against the photo count below.
                    int min = 1;
                    int max = 1;
                    if (rule != null) {
                        min = rule.getMin();
                        max = rule.getMax();
                    }
                    if (item.isNeedInput()) {
                        PhotoPickerView itemView2 = (PhotoPickerView) view;
                        // With min 2 and one photo picked, the toast asks for 2 photos and
                        // submission stops.
                        if (itemView2.getCnt() < min) {
                            ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, min));
                            return;
                        } else {
                            // Null URLs end submission without a toast.
                            if (itemView2.getUrls() == null) {
                                return;
                            }
                            items.add(new FormSubmitItem(item.getParsKey(), itemView2.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                        }
                    } else {
                        // A display-only item still sends the URLs it shows.
                        PhotosShowView photosShowView = (PhotosShowView) view;
                        items.add(new FormSubmitItem(item.getParsKey(), photosShowView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    // Only switches with a non-JSON rule add their id here; JSON ones were handled
                    // in the first pass.
                    if (rule != null && !rule.isJson()) {
                        SwitchItemView itemView2 = (SwitchItemView) view;
                        items.add(new FormSubmitItem(item.getParsKey(), itemView2.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                    SelectFieldView selectFieldView = (SelectFieldView) view;
                    // An empty selection is rejected unless isEmpty.
                    if (!isEmpty && TextUtils.isEmpty(selectFieldView.getSelectValue())) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                    // Inside AllocationActivity the view for this type is a SelectFormView;
                    // elsewhere it is a SelectItemView, and both give the selected value.
                    if (activity instanceof AllocationActivity) {
                        SelectFormView selectFormView = item.getView();
                        items.add(new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else {
                        SelectItemView selectFormView = item.getView();
                        items.add(new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                    // Same required-unless-isEmpty rule as the other selects.
                    DictionarySelectView selectItemView = (DictionarySelectView) view;
                    if (!isEmpty && TextUtils.isEmpty(selectItemView.getSelectValue())) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), selectItemView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                    DictionarySelectView personSelectView = (DictionarySelectView) view;
                    if (!isEmpty && TextUtils.isEmpty(personSelectView.getSelectValue())) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), personSelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                    //下拉列表 单选人员
                    StringSelectView personSelectView = (StringSelectView) view;
                    // Maps the selected display name back to an id. The data source is
                    // re-serialized to JSON, parsed into an array and scanned for the first entry
                    // whose name matches case-insensitively.
                    Object dataSourceJson = item.getDataSourceJson();
                    String json = new Gson().toJson(dataSourceJson);
                    JSONArray jsonArray = ToolUtils.parseJsonArray(json);
                    int id = -1;
                    String name = "";
                    // With entries {id 3, name "A"} and {id 5, name "B"} and "b" selected, the
                    // loop stops at the second entry and id becomes 5.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = ToolUtils.getJsonObject(jsonArray, i);
                        int itemId = ToolUtils.getJsonInt(jsonObject, "id");
                        name = ToolUtils.getJsonString(jsonObject, "name");
                        if (name != null && name.equalsIgnoreCase(personSelectView.getSelectValue())) {
                            id = itemId;
                            break;
                        }
                    }
                    // When no name matches, id stays -1; that is rejected unless isEmpty, in which
                    // case -1 itself is sent.
                    if (id == -1 && !isEmpty) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {
                } else if (item.getType() == NewFormItem.Type.TABLE) {
                    ItemInputView itemInputView = (ItemInputView) view;
                    // Nothing is added for this type; it only blocks submission while a required
                    // table view reports itself unfinished.
                    if (itemInputView.isNeedInput() && !isEmpty && !itemInputView.isFinished()) {
                        ToastHelper.showToast(context.getString(R.string.please_finish_param_write, item.getParsName()));
                        return;
                    }
                } else if (item.getType() == NewFormItem.Type.NULL) {
                    //跳过
                } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                    SwitchItemView itemView2 = (SwitchItemView) view;
                    items.add(new FormSubmitItem(item.getParsKey(), itemView2.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    // Radio groups send their chosen value here, while JSON-rule groups also went
                    // into switchItems with their chosen id in the first pass.
                    RadioGroupView itemView3 = (RadioGroupView) view;
                    items.add(new FormSubmitItem(item.getParsKey(), itemView3.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.DATE) {
                    // Plain date items are sent as shown, with no check.
                    TimeSelectView itemView4 = (TimeSelectView) view;
                    items.add(new FormSubmitItem(item.getParsKey(), itemView4.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                    TimeSelectView itemView5 = (TimeSelectView) view;
                    // Either an empty text or the placeholder "请选择" counts as no date chosen.
                    if (!isEmpty && ("".equalsIgnoreCase(itemView5.getText()) || "请选择".equalsIgnoreCase(itemView5.getText()))) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), itemView5.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.LOCATION) {
                } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                    // Unlike the other checks, this one reads the item's own rule instead of the
                    // carried isEmpty flag. An empty text passes only when that rule exists and
                    // allows empty values.
                    ItemTextAreaView itemView6 = (ItemTextAreaView) view;
                    String text = itemView6.getText();
                    if (text == null || "".equalsIgnoreCase(text)) {
                        VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                        if (parsValueVerifyRule != null && parsValueVerifyRule.isEmpty()) {
                            text = "";
                        } else {
                            ToastHelper.showToast(item.getParsName() + context.getString(R.string.cannot_null));
                            return;
                        }
                    }
                    // The limit counts characters after trimming, but the untrimmed text is what
                    // gets sent; 201 non-space characters trigger the toast.
                    if (text.trim().length() > 200) {
                        ToastHelper.showToast(item.getParsName() + context.getString(R.string.text_too_many_at_post_param_character, 200));
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) && item.getParsConfigValue() != null) {
                    // The child view fills data in place and returns false when its contents are
                    // not acceptable, which ends submission.
                    ArrayList<FormDataItem> data = new ArrayList<>();
                    if (activity instanceof AllocationActivity) {
                        // Inside AllocationActivity the view is a FormGoView; elsewhere it is a
                        // DynamicFormView3 with its own collect method.
                        FormGoView formGoView = item.getView();
                        if (!formGoView.collectFormData(data)) {
                            return;
                        }
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),
                                data,
                                item.getField(), item.getParsType(), item.getParentParsKey());
                        items.add(submitItem);
                    } else {
                        DynamicFormView3 formView3 = item.getView();
                        if (!formView3.collectDataItems(data)) {
                            return;
                        }
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),
                                data,
                                item.getField(), item.getParsType(), item.getParentParsKey());
                        items.add(submitItem);
                    }
                } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST
                        || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_POST
                        || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE)
                        && item.getParsConfigValue() != null) {
                    // The POST variants send the flow form's data without a check here.
                    FlowFormView flowFormView = item.getView();
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),
                            flowFormView.getData(),
                            item.getField(), item.getParsType(), item.getParentParsKey());
                    items.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                    FormSubmitItem submitItem;
                    // The view class again depends on the hosting activity; DynamicFormView2 is
                    // asked for its form data with the flag set to true.
                    if (activity instanceof AllocationActivity) {
                        FormFlowView formFlowView = item.getView();
                        submitItem = new FormSubmitItem(item.getParsKey(),
                                formFlowView.getData(),
                                item.getField(), item.getParsType(), item.getParentParsKey());
                    } else {
                        DynamicFormView2 dynamicFormView2 = item.getView();
                        submitItem = new FormSubmitItem(item.getParsKey(),
                                dynamicFormView2.getFormData(true),
                                item.getField(), item.getParsType(), item.getParentParsKey());
                    }
                    items.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                    InputSelectView inputSelectView = item.getView();
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),
                            inputSelectView.getSelectValue(),
                            item.getField(), item.getParsType(), item.getParentParsKey());
                    items.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                    // Two edit view classes can back this type, checked with instanceof; any other
                    // view adds nothing.
                    if (item.getView() instanceof EditPostInputView2) {
                        EditPostInputView2 editPostInputView2 = item.getView();
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),
                                editPostInputView2.getText(),
                                item.getField(), item.getParsType(), item.getParentParsKey());
                        items.add(submitItem);
                    } else if (item.getView() instanceof EditPostInputView) {
                        EditPostInputView editPostInputView = item.getView();
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),
                                editPostInputView.getText(),
                                item.getField(), item.getParsType(), item.getParentParsKey());
                        items.add(submitItem);
                    }
                } else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                    DeleteInputItemView deleteInputItemView = item.getView();

                    // Empty text is rejected unless isEmpty, with the "cannot be null" message
                    // used for text areas.
                    if (TextUtils.isEmpty(deleteInputItemView.getText()) && !isEmpty) {
                        ToastHelper.showToast(item.getParsName() + context.getString(R.string.cannot_null));
                        return;
                    } else {
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),
                                deleteInputItemView.getText(),
                                item.getField(), item.getParsType(), item.getParentParsKey());
                        items.add(submitItem);
                    }
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                    ItemCCpersonInputView itemCCpersonInputView = item.getView();
                    if (!isEmpty && itemCCpersonInputView.getList() == null && !isEmpty) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    }
                    if (!isEmpty && itemCCpersonInputView.getList().isEmpty()) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    }
                    String jsonString = JsonFormat.list2String(itemCCpersonInputView.getList());
                    items.add(new FormSubmitItem(item.getParsKey(), jsonString, item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                    CheckListSelectView itemView2 = item.getView();
                    // A null or empty selection is rejected unless isEmpty; the selection list
                    // itself is the submitted value.
                    if ((itemView2.getListSelect() == null || itemView2.getListSelect().size() == 0) && !isEmpty) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        return;
                    } else {
                        items.add(new FormSubmitItem(item.getParsKey(), itemView2.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.DIVIDING_LINE_OUTPUT) {
                    //分割线
                    item.setView(FormViewFactory.createDividerLineView(activity));
                }
            }
            //对节点重新分组
            //父级
            List<FormSubmitItem> parentItems = new ArrayList<>();
            //子级
            Map<String, List<FormSubmitItem>> childItems = new HashMap<>();
            // Groups the items by parentParsKey. Items with an empty key go to parentItems, and
            // the others collect in one list per key, e.g. two items with parent "p" share the
            // list under "p".
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.isEmpty(items.get(i).getParentParsKey())) {
                    parentItems.add(items.get(i));
                } else {
                    if (childItems.get(items.get(i).getParentParsKey()) != null) {
                        List<FormSubmitItem> subItems = childItems.get(items.get(i).getParentParsKey());
                        subItems.add(items.get(i));
                    } else {
                        List<FormSubmitItem> subItems = new ArrayList<>();
                        subItems.add(items.get(i));
                        childItems.put(items.get(i).getParentParsKey(), subItems);
                    }
                }
            }
            // submitJson is built from parentItems only.
            submitJson = ToolUtils.toJsonArray(parentItems);

            //提交
            ToolUtils.logError(submitJson.toString());
            // Loading is shown before the checks in postSubmitJson, so each of its early exits
            // hides it again.
            showLoading();
            postSubmitJson();
        } else {
            ToastHelper.showToast(context.getString(R.string.task_abnormal_cannot_commit));
        }
    }

    /**
     * 发送提交的表单数据
     */
    private void postSubmitJson() {
        // Without a request code nothing is sent, and the loading view is hidden.
        if (TextUtils.isEmpty(requestCode)) {
            hideLoading();
            return;
        }
        // An empty payload is not posted.
        if (submitJson != null && submitJson.length() != 0) {
            try {
                JSONObject jsonObject = ToolUtils.newJsonObject();
                ToolUtils.putJsonArray(jsonObject, "data", submitJson);
                // A non-numeric code throws NumberFormatException, which is caught below and only
                // hides the loading view. "1203" gives action 1203, and the body becomes {"data":
                // [...]}.
                int action = Integer.valueOf(requestCode);
                requestForm(action, jsonObject);
            } catch (NumberFormatException e) {
                hideLoading();
            }
        } else {
            hideLoading();
        }
    }

    /**
     * @param action:    动作
     * @param jsonObject: 请求参数
     */
    public void requestForm(int action, Object jsonObject) {
        // Loading may already be shown by submitForm, so it is hidden on this path.
        if (!AppConfig.isNetworkAvailable()) {
            // The offline check comes before showLoading so that no loading view is left open; one
            // shown by submitForm is hidden here.
            hideLoading();
            ToastHelper.showToastInActivity(activity, "当前网络不可用");
            return;
        }
        // Calling show again when submitForm already showed it relies on LoadingView accepting a
        // repeated show.
        showLoading();

        // The request object is encoded to a string before posting; callers may pass any object
        // JsonFormat can encode.
        String jsonObject2 = JsonFormat.encodeJsonFormat(jsonObject);
        // The same action goes into the constructor and the post, and onSuccess reads it back
        // through getAction to match responses.
        HttpUtils httpUtils = new HttpUtils(action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.postApiAsync(action, jsonObject2);
    }

    /**
     * Creates the LoadingView on first use and reuses it, so after the first call the null checks
     * in show and hide never fail.
     */
    public LoadingView getLoadingView() {
        if (loadingView2 == null) {
            loadingView2 = new LoadingView(context);
        }
        return loadingView2;
    }

    public void showLoading() {
        LoadingView loadingView2 = getLoadingView();
        // Showing is skipped once the activity is finishing.
        if (!activity.isFinishing()) {
            if (loadingView2 != null) {
                loadingView2.show();
            }
        }
    }

    public void hideLoading() {
        LoadingView loadingView2 = getLoadingView();
        // Hiding is done only when the view reports it is showing, so repeated hide calls from the
        // several exit paths are harmless.
        if (loadingView2 != null && loadingView2.isShowing()) {
            loadingView2.hide();
        }
    }

    @Override
    public void onSuccess(HttpUtils utils, String jsonText) {
        // Loading is hidden first, so it closes even when parsing below fails. Only responses
        // whose action equals the parsed requestCode are handled, and any exception in this block
        // is caught and dropped.
        hideLoading();
        try {
            if (utils.getAction() == Integer.valueOf(requestCode)) {
                SimpleResult result = SimpleResult.init(jsonText);
                // A SHEET_INPUT item opens the sheet screen from the response data, the same
                // extras onItemClick uses for SHEET_OUTPUT.
                if (newFormItem != null && newFormItem.getType() == NewFormItem.Type.SHEET_INPUT) {
                    SheetInputBena bena = JsonFormat.decodeData(result.getData(), SheetInputBena.class);
                    if (bena != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("tableCode", bena.getTableCode());
                        map.put("key", bena.getKey());
                        map.put("value", bena.getValue());
                        map.put("type", bena.getType());
                        ToolUtils.openActivityClearTop(activity, SheetActivity.class, map);
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonText)) {
                        // Other items expect a PDF description in the response data and download
                        // its network URL under its file name.
                        PDFBean pdf = JsonFormat.decodeData(result.getData(), PDFBean.class);
                        if (pdf != null) {
                            downloadFile(pdf.getFileName(), pdf.getNetworkUrl());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 下载文件
     *
     * @param fileName
     * @param url
     */
    public void downloadFile(String fileName, String url) {
        // An empty URL means nothing to download.
        if (TextUtils.isEmpty(url)) return;
        FileDownloader downloader = new FileDownloader(url,
                FileManager.getInstance().getTempPath(url.substring(url.lastIndexOf("."))));
        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                // The result is posted to the main looper, so opening the file runs on the UI
                // thread whatever thread calls this listener.
                new Handler(Looper.getMainLooper()).post(() -> saveDownloadedFile(fileName, filePath));
            }

            private void saveDownloadedFile(String fileName, String filePath) {
                // Only PDF and Excel "go" items open the file, with the matching extension
                // appended to the display name; for any other type the file stays in the temp path
                // unopened.
                if (newFormItem != null && newFormItem.getType() == NewFormItem.Type.TABLE_LIST_PDF_GO) {
                    FileUtils.openFile(activity, fileName + ".pdf", filePath);
                } else if (newFormItem != null && newFormItem.getType() == NewFormItem.Type.TABLE_LIST_EXCEL_GO) {
                    FileUtils.openFile(activity, fileName + ".xls", filePath);
                }
            }

            @Override
            public void onProcess(float process) {
            }

            @Override
            public void onFailed(String reason) {
                // Any download failure shows the same network-load failure toast.
                ToastHelper.showToast(context.getString(R.string.activity_failed_to_load_network_image));
            }
        });
        downloader.start();
    }


    @Override
    public void onFail(HttpUtils httpUtils, int which, String result) {
        // A failed request only hides the loading view; the user gets no toast from this listener.
        hideLoading();
    }

}

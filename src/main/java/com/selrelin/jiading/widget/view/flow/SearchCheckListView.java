/*
 * Combines a text field with a label that opens a multi-choice dialog. The chosen values are kept
 * in listSelect and the field shows their names joined by commas. Confirming the dialog, or
 * pressing the keyboard's search action, gathers the values of the other form items into
 * FormSubmitItems, wraps them under "data" in a JSON object and posts it asynchronously with the
 * configured request code. The HTTP callbacks come back to this view, which hides the loading view
 * and hands a parsed result to the RefreshViewCallback. setNewFormItem must run before the label
 * is tapped, and before setRadioListBeans, for the request code and default value to be applied.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.RefreshViewCallback;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.CheckListDialog;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LoadingView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索框的自定义View
 */

public class SearchCheckListView extends LinearLayout implements View.OnClickListener, HttpUtils.FailListener, HttpUtils.SuccessListener, CheckListDialog.OnConfirmClickListener {
    /**
     * Shows the selected names, or a plain keyword; getKeyWord and getContent both return its
     * trimmed text.
     */
    private DrawableEditText keyEditText;
    /**
     * Tapping this label opens the choice dialog; it also shows parsName when the form item has no
     * config value.
     */
    private AppCompatTextView searchWordView;
    private Context context;
    /**
     * Stays null when the view is built with a non-Activity context.
     */
    private Activity activity;
    private LoadingView loadingView;
    /**
     * Receives the parsed result of every successful search; when null, results are dropped.
     */
    private RefreshViewCallback refreshViewInterface;
    //存放了类型表单项
    private List<FormSubmitItem> formSubmitItemsAgo;
    //存放表单项
    private List<NewFormItem> newFormItemsAgo;

    /**
     * Reused buffer for the outgoing items: cleared before each search, because
     * fillFormSubmitItems only appends to it.
     */
    private List<FormSubmitItem> formSubmitItems = new ArrayList<>();

    //json数据
    private JSONArray jsonData;
    /**
     * Stays 0 until setNewFormItem parses a request code; while it is 0, requestSearch sends
     * nothing.
     */
    private int requestCode;
    private NewFormItem formItem;
    /**
     * Only its presence is checked: with formItem or undoBean set, the keyboard search action may
     * start a request.
     */
    private UnDoBean undoBean;

    private List<RadioListBean> radioListBeans;
    /**
     * Built lazily on the first tap of the label.
     */
    private CheckListDialog checkListDialog;
    /**
     * Values of the chosen beans, not their names, in the order they were added; created in
     * initViews so the setters can use it.
     */
    private List<Object> listSelect;
    /**
     * Comma-joined names built while restoring the default selection.
     */
    private String selectedText = "";

    /**
     * Returns the same list object this view later clears and refills, so a caller holding it sees
     * those changes; SEARCH_CHECKBOX items submit it this way.
     */
    public List<Object> getListSelect() {
        return listSelect;
    }

    /**
     * Restores the default selection from the form item's config value. The outer loop walks the
     * beans, so the result follows bean order: beans (A,"1"),(B,"2"),(C,"3") with config ["3","1"]
     * give listSelect ["1","3"] and text "A,C".
     */
    public void setRadioListBeans(List<RadioListBean> radioListBeans) {
        this.radioListBeans = radioListBeans;
        checkListDialog = null;
        //初始化数据
        if (formItem != null && formItem.getParsConfigValue() != null) {
            // The old selection is cleared only when a config value exists; otherwise the previous
            // values and text are kept.
            listSelect.clear();
            selectedText = "";
            try {
                // The config value must be a List here. If it is anything else the cast throws,
                // the empty catch swallows it, and the selection and text stay empty.
                List<String> listChoose = (List<String>) formItem.getParsConfigValue();
                if (listChoose != null && listChoose.size() > 0) {
                    if (this.radioListBeans != null) {
                        for (int i = 0; i < this.radioListBeans.size(); i++) {
                            String itemValue = this.radioListBeans.get(i).getValue();
                            for (int j = 0; j < listChoose.size(); j++) {
                                if (listChoose.get(j).equals(itemValue)) {
                                    // A value listed twice in the config value is added twice.
                                    listSelect.add(itemValue);
                                    if ("".equals(selectedText)) {
                                        selectedText = this.radioListBeans.get(i).getName();
                                    } else {
                                        selectedText += "," + this.radioListBeans.get(i).getName();
                                    }
                                }
                            }
                        }
                        // Runs only for a non-empty list and non-null beans; when nothing matches,
                        // the field is set to an empty string.
                        keyEditText.setText(selectedText);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * These items are appended after the gathered ones on every search.
     */
    public void setFormSubmitItemsAgo(List<FormSubmitItem> formSubmitItemsAgo) {
        this.formSubmitItemsAgo = formSubmitItemsAgo;
    }

    public String getKeyWord() {
        return keyEditText.getText().toString().trim();
    }

    /**
     * The callback that onSuccess notifies.
     */
    public void setRefreshViewInterface(RefreshViewCallback refreshViewInterface) {
        this.refreshViewInterface = refreshViewInterface;
    }

    /**
     * The form items read by fillFormSubmitItems; when null or empty, that method adds nothing at
     * all, not even formSubmitItemsAgo.
     */
    public void setNewFormItemsAgo(List<NewFormItem> newFormItemsAgo) {
        this.newFormItemsAgo = newFormItemsAgo;
    }

    /**
     * 设置item对象
     *
     * @param formItem
     */
    public void setNewFormItem(NewFormItem formItem) {
        // formItem must not be null: getRequestCode is called before the null checks further down.
        this.formItem = formItem;
        // With no request code, requestCode keeps its previous value (0 at first), so searches
        // stay silent, and a toast reports the missing interface.
        if (this.formItem.getRequestCode() != null) {
            //设置请求码
            requestCode = ToolUtils.parseIntSafe(this.formItem.getRequestCode());
        } else {
            //没有请求码
            ToastHelper.showToast("搜索框没有配置请求接口");
        }
        //获取默认值
        if (this.formItem != null && this.formItem.getParsConfigValue() != null) {
            // The config value is shown here only when it is a String. setRadioListBeans reads
            // the same value as a list inside a try.
            if (this.formItem.getParsConfigValue() instanceof String) {
                // The string default is shown in the text field.
                this.keyEditText.setText((String) this.formItem.getParsConfigValue());
            }
        } else {
            if (this.formItem != null && this.formItem.getParsName() != null) {
                // With no config value, the label shows parsName instead.
                this.searchWordView.setText(this.formItem.getParsName());
            }
        }
    }

    public void setUndoBean(UnDoBean untHelper) {
        this.undoBean = untHelper;
    }

    public String getContent() {
        return this.keyEditText.getText().toString().trim();
    }

    public SearchCheckListView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews always runs.
        this(context, null);
    }

    public SearchCheckListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCheckListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Kept so showLoading can skip a finishing activity and the offline toast can target it.
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
        initViews();
    }

    private void initViews() {
        // Both lists are created before inflating, so setters called right after construction do
        // not meet null lists.
        radioListBeans = new ArrayList<>();
        listSelect = new ArrayList<>();

        // Inflating with this view as root attaches the layout's children to it; the layout must
        // contain et_key and tv_search_word.
        LayoutInflater.from(context).inflate(R.layout.search_check_list_view, this);
        keyEditText = findViewById(R.id.et_key);
        searchWordView = findViewById(R.id.tv_search_word);
        initListeners();
    }

    private void initListeners() {
        // All three watcher callbacks are empty, so typing alone sends no request.
        keyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The search action returns true even when nothing is sent, consuming the event; any other
        // action returns false so the default handling runs.
        keyEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (formItem != null || undoBean != null) {
                    // Cleared first, or items from the previous search would be sent again along
                    // with the new ones.
                    formSubmitItems.clear();
                    //发送搜索请求
                    requestSearch();
                }
                return true;
            }
            return false;
        });

        searchWordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap after the beans are set, with the bean list
                // and name current at that moment. Later setRadioListBeans calls drop it so the
                // next tap rebuilds it. formItem must be set before the first tap.
                if (checkListDialog == null) {
                    checkListDialog = new CheckListDialog(context, radioListBeans, formItem.getParsName());
                    checkListDialog.setOnConfirmClickListener(SearchCheckListView.this);
                }
                // The down arrow marks the dialog as open; onConfirm sets the right arrow again.
                searchWordView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down), null);
                checkListDialog.show();
            }
        });
    }

    @Override
    public void onSuccess(HttpUtils ht, String result) {
        // The result is passed on only when it parses and has data, but the loading view is hidden
        // in every case.
        SimpleResult simpleResult = SimpleResult.init(result);
        if (simpleResult != null && simpleResult.getData() != null) {
            if (refreshViewInterface != null) {
                // The action of the finished request is passed along, so the callback can tell
                // which request answered.
                refreshViewInterface.refreshView(simpleResult, ht.getAction());
            }
        }
        hideLoading();
    }

    @Override
    public void onFail(HttpUtils ht, int errorCode, String errorMsg) {
        // Hidden before the toast, whatever the error.
        hideLoading();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.showToast(errorMsg);
        }
    }

    @Override
    public void onConfirm(List<RadioListBean> list) {
        // Rebuilds the selection from the confirmed beans. For [(A,"1"),(C,"3")] the field goes ""
        // then "A" then "A,C", and listSelect becomes ["1","3"]. A comma is added only when the
        // field already has text.
        listSelect.clear();
        keyEditText.setText("");
        for (RadioListBean item : list) {
            listSelect.add(item.getValue());
            if (!TextUtils.isEmpty(keyEditText.getText())) {
                keyEditText.setText(keyEditText.getText() + "," + item.getName());
            } else {
                keyEditText.setText(keyEditText.getText() + item.getName());
            }
        }
        if (list != null) {
            // A search follows every confirm with a non-null list, including an empty one.
            formSubmitItems.clear();
            //请求搜索搜索
            requestSearch();
        }
        // Restores the right arrow that the tap had replaced with the down arrow.
        searchWordView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_right), null);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Gathers the form values into the field buffer, converts them to a JSON array and posts it as
     * {"data": [...]}. Nothing is sent, and no loading view appears, while requestCode is 0 or the
     * conversion returns null.
     */
    private void requestSearch() {
        JSONObject obj = ToolUtils.newJsonObject();
        fillFormSubmitItems(formSubmitItems);
        jsonData = ToolUtils.toJsonArray(formSubmitItems);
        if (requestCode != 0) {
            if (jsonData != null) {
                try {
                    ToolUtils.putJsonArray(obj, "data", jsonData);
                    sendRequest(requestCode, obj);
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * 发起请求
     *
     * @param requestCode
     * @param jsonObject
     */
    public void sendRequest(int requestCode, Object jsonObject) {
        // Offline: a toast is shown and the method returns before the loading view appears.
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this.activity, "当前网络不可用");
            return;
        }
        // Shown before posting; onSuccess and onFail hide it again.
        showLoading();
        // The payload is encoded with JsonFormat before posting.
        String data = JsonFormat.encodeJsonFormat(jsonObject);
        // This view is both listeners, so every answer comes back through onSuccess or onFail.
        HttpUtils ht = new HttpUtils(requestCode);
        ht.setOnSuccessListener(this);
        ht.setOnFailListener(this);
        ht.postApiAsync(requestCode, data);
    }

    /**
     * 获取加载视图
     *
     * @return 加载视图
     */
    public LoadingView getLoadingView() {
        // Created once per view and reused by showLoading and hideLoading.
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        return loadingView;
    }

    public void showLoading() {
        LoadingView lv = getLoadingView();
        // activity is set in the constructor only when the context is an Activity. Otherwise it
        // is null and the finishing check is skipped.
        if ((activity == null || !activity.isFinishing()) && lv != null) {
            lv.show();
        }
    }

    public void hideLoading() {
        LoadingView lv = getLoadingView();
        // Hides only a showing view, so repeated hideLoading calls do nothing.
        if (lv != null && lv.isShowing()) {
            lv.hide();
        }
    }

    /**
     * Works in two passes over newFormItemsAgo. The first collects switch, radio-group and input
     * items whose rule is marked JSON into FormSubmitSwitchItems. The second adds one
     * FormSubmitItem per item according to its type, and a hidden "jsonString" item carries the
     * first pass's list serialized by Gson. The parameter shadows the field; requestSearch passes
     * the field.
     */
    public void fillFormSubmitItems(List<FormSubmitItem> formSubmitItems) {
        if (newFormItemsAgo == null || newFormItemsAgo.size() == 0) {
            return;
        }

        // A fresh list on each call, so earlier searches leave no entries in the "jsonString"
        // value.
        List<FormSubmitSwitchItem> jsonItems = new ArrayList<>();
        jsonItems.clear();
        //开关的json数据
        for (NewFormItem item : newFormItemsAgo) {
            // Items with a null or empty parsKey are skipped in both passes.
            if (item.getParsKey() != null && !"".equalsIgnoreCase(item.getParsKey())) {
                VerifyRule rule = item.getParsValueVerifyRule();
                // Without a verify rule, an item never enters the JSON list.
                if (rule == null) {
                    continue;
                }
                if (item.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()) {
                    //向添加json参数列表中添加数据
                    SwitchItemView siv = item.getView();
                    // Pairs the chosen id with the item's field name.
                    FormSubmitSwitchItem formSubmitSwitchItem = new FormSubmitSwitchItem(siv.getChoosedId(), item.getField());
                    jsonItems.add(formSubmitSwitchItem);
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()) {
                    RadioGroupView rgv = item.getView();
                    FormSubmitSwitchItem formSubmitSwitchItem = new FormSubmitSwitchItem(rgv.getChoosedId(), item.getField());
                    jsonItems.add(formSubmitSwitchItem);
                } else if (item.getType() == NewFormItem.Type.INPUT && rule.isJson()) {
                    EditInputView eiv = item.getView();
                    FormSubmitSwitchItem formSubmitSwitchItem = new FormSubmitSwitchItem(eiv.getText(), item.getField());
                    jsonItems.add(formSubmitSwitchItem);
                }

            }
        }

        // The second pass runs after the first has finished, so jsonItems is complete when the
        // "jsonString" item reads it.
        for (NewFormItem item : newFormItemsAgo) {
            if (item.getParsKey() != null && !"".equalsIgnoreCase(item.getParsKey())) {
                // Hidden items do not continue the loop: after their value is added they still
                // reach the view check and the type chain below.
                if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                    if ("jsonString".equals(item.getField())) {
                        Gson gson = new Gson();
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), gson.toJson(jsonItems),
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else if (item.getParsConfigValue() != null) {
                        try {
                            // A non-String config value, such as a list or a number, throws
                            // ClassCastException here, and the catch adds the raw value instead.
                            String v = (String) item.getParsConfigValue();
                            // This trims a trailing ".0", so "12.0" becomes "12" and "1.05.0"
                            // becomes "1.05".
                            if (v.endsWith(".0")) {
                                v = v.substring(0, v.lastIndexOf(".0"));
                            }
                            formSubmitItems.add(new FormSubmitItem(item.getParsKey(), v,
                                    item.getField(), item.getParsType(), item.getParentParsKey()));
                        } catch (Exception e) {
                            formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(),
                                    item.getField(), item.getParsType(), item.getParentParsKey()));
                        }
                    } else if (item.getParsDefault() != null) {
                        // The default is used only when there is no config value, with the same
                        // ".0" trimming.
                        String v = item.getParsDefault();
                        if (v.endsWith(".0")) {
                            v = v.substring(0, v.lastIndexOf(".0"));
                        }
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), v,
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                }
                // Items without a view add nothing beyond the hidden-input values above.
                View view = item.getView();
                if (view == null) {
                    continue;
                }
                if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                    TimeRangeView tv = (TimeRangeView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), tv.getEffectTime(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                    //无数据输入
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                    //设备类型多级选择
                    TwoGradePickerView tgpv = (TwoGradePickerView) view;
                    // parsKey must split into exactly two comma parts, as "a,b". Otherwise a toast
                    // is shown and the method returns: items added so far stay in the list, and
                    // later items and formSubmitItemsAgo are not added.
                    if (item.getParsKey().split(",").length == 2) {
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), tgpv.getChoosedIDs(),
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else {
                        //提交数据失败
                        ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                        return;
                    }
                } else if (item.getType() == NewFormItem.Type.OUTPUT) {
                    //无数据输入
                } else if (item.getType() == NewFormItem.Type.INPUT) {
                    // INPUT items with a JSON rule were taken in the first pass; here only those
                    // with a non-JSON rule are added, and those without a rule add nothing.
                    VerifyRule rule = item.getParsValueVerifyRule();
                    EditInputView eiv = (EditInputView) view;
                    if (rule == null) {
                        continue;
                    }
                    if (!rule.isJson()) {
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), eiv.getText(),
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.FILE) {
                    //无数据
                } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                    // isNeedInput picks the view type to cast to: a picker for editable images, a
                    // display view otherwise.
                    if (item.isNeedInput()) {
                        //图片选择
                        PhotoPickerView ppv = (PhotoPickerView) view;
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), ppv.getUrls(),
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    } else {
                        //图片显示的选择
                        PhotosShowView psv = (PhotosShowView) view;
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), psv.getUrls(),
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    VerifyRule rule = item.getParsValueVerifyRule();
                    if (rule == null) {
                        continue;
                    }
                    if (!rule.isJson()) {
                        SwitchItemView switchItemView = (SwitchItemView) view;
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(),
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                    //单选框选择
                    SelectFormView sfm = (SelectFormView) view;
                    VerifyRule rule = item.getParsValueVerifyRule();
                    boolean isEmpty = true;
                    if (rule != null) {
                        if (rule.isEmpty()) {
                            //可以为空
                            isEmpty = false;
                        }
                    }
                    // The selected value is added whatever the rule says.
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), sfm.getSelectValue(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                    //字典表类型
                    DictionarySelectView dsv = (DictionarySelectView) view;
                    VerifyRule rule = item.getParsValueVerifyRule();
                    boolean isEmpty = true;
                    if (rule != null) {
                        if (rule.isEmpty()) {
                            //可以为空
                            isEmpty = false;
                        }
                    }
                    // A dictionary item is added only when its selected value is non-empty.
                    if (!TextUtils.isEmpty(dsv.getSelectValue())) {
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dsv.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                    DictionarySelectView dsv = (DictionarySelectView) view;
                    VerifyRule rule = item.getParsValueVerifyRule();
                    boolean isEmpty = true;
                    if (rule != null) {
                        if (rule.isEmpty()) {
                            //可以为空
                            isEmpty = false;
                        }
                    }
                    if (!TextUtils.isEmpty(dsv.getSelectValue())) {
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dsv.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                    StringSelectView dsv = (StringSelectView) view;
                    // Stays -1 when no entry's name matches the selection.
                    int choosedValue = -1;
                    Object dataSourceJson = item.getDataSourceJson();
                    Gson gson = new Gson();
                    // The data source is turned into a JSON array through Gson. Entries are
                    // matched by name, ignoring case, and the first match wins:
                    // [{"id":5,"name":"Li"}] with selection "li" gives 5.
                    JSONArray ja = ToolUtils.parseJsonArray(gson.toJson(dataSourceJson));
                    //查找选中项的id
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ToolUtils.getJsonObject(ja, i);
                        int gender = ToolUtils.getJsonInt(jo, "id");
                        String name = ToolUtils.getJsonString(jo, "name");
                        if (name != null && name.equalsIgnoreCase(dsv.getSelectValue())) {
                            choosedValue = gender;
                            break;
                        }
                    }

                    VerifyRule rule = item.getParsValueVerifyRule();
                    if (rule != null) {
                        rule.isEmpty();
                    }
                    // The numeric id is submitted, not the shown name.
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), choosedValue, item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.BUTTON_OK) {

                } else if (item.getType() == NewFormItem.Type.BUTTON_REWORK) {

                } else if (item.getType() == NewFormItem.Type.TABLE) {
                    VerifyRule rule = item.getParsValueVerifyRule();
                    boolean isEmpty = true;
                    if (rule != null) {
                        if (rule.isEmpty()) {
                            //可以为空
                            isEmpty = false;
                        }
                    }
                    ItemInputView ii = (ItemInputView) view;
                    // TABLE items add no value.
                    ii.isNeedInput();
                } else if (item.getType() == NewFormItem.Type.NULL) {

                } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                    //开关界面
                    SwitchItemView siv = (SwitchItemView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), siv.getChoosedId(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    VerifyRule rule = item.getParsValueVerifyRule();
                    if (rule == null) {
                        continue;
                    }
                    if (!rule.isJson()) {
                        RadioGroupView rv = (RadioGroupView) view;
                        // Non-JSON radio groups submit getChoosedValue, while the JSON pass used
                        // getChoosedId.
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), rv.getChoosedValue(),
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.DATE) {
                    //时间选择框
                    TimeSelectView tsv = (TimeSelectView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), tsv.getText(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                    TimeSelectView tsv = (TimeSelectView) view;
                    VerifyRule rule = item.getParsValueVerifyRule();
                    boolean isEmpty = true;
                    if (rule != null) {
                        if (rule.isEmpty()) {
                            //可以为空
                            isEmpty = false;
                        }
                    }
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), tsv.getText(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.LOCATION) {
                    //定位信息
                    LocationButton lb = (LocationButton) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), lb.getText(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                    //多行输入框
                    ItemTextAreaView itav = (ItemTextAreaView) view;
                    String tmpValue = itav.getText();
                    // 输入框的值
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), tmpValue,
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                    // These tables are added only when the item has a config value.
                    if (item.getParsConfigValue() != null) {
                        FlowFormView flowFormView = (FlowFormView) view;
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), flowFormView.getData(),
                                item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                    // Here the view's type comes from the generic getView, not from a cast of the
                    // view variable.
                    DynamicFormView flowFormView = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), flowFormView.getData(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                    FormFlowView flowFormView = (FormFlowView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), flowFormView.getData(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                    //单选框选择
                    SelectFormView sfm = (SelectFormView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), sfm.getSelectValue(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                    //输入框输入
                    EditPostInputView eiv = (EditPostInputView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), eiv.getText(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                    DeleteInputItemView sfv = (DeleteInputItemView) view;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), sfv.getText(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.SEARCH) {
                    //搜索框发起搜索
                    SearchView sv = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), sv.getKeyWord(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.SEARCH_CHECKBOX) {
                    //搜索框多选
                    SearchCheckListView sv = item.getView();
                    // Submits another search-checklist view's value list, as returned by
                    // getListSelect.
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), sv.getListSelect(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT ||
                        item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                    //弹窗多选框
                    CheckListSelectView sv = item.getView();
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), sv.getListSelect(),
                            item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
        }
        // newfsi collects the items without a parent key; fsiMap groups the rest by parent key.
        List<FormSubmitItem> newfsi = new ArrayList<>();
        Map<String, List<FormSubmitItem>> fsiMap = new HashMap<String, List<FormSubmitItem>>();
        if (formSubmitItemsAgo != null) {
            if (formSubmitItemsAgo.size() > 0) {
                // The earlier items join the list before grouping, so they are grouped too and are
                // sent with the gathered ones.
                formSubmitItems.addAll(formSubmitItemsAgo);
            }
        }
        //按parentParsKey分组
        for (int i = 0; i < formSubmitItems.size(); i++) {
            // An empty or null parentParsKey marks a top-level item.
            if (TextUtils.isEmpty(formSubmitItems.get(i).getParentParsKey())) {
                newfsi.add(formSubmitItems.get(i));
            } else {
                // Each parent key maps to its children in list order; the first child creates the
                // list.
                if (fsiMap.get(formSubmitItems.get(i).getParentParsKey()) != null) {
                    fsiMap.get(formSubmitItems.get(i).getParentParsKey()).add(formSubmitItems.get(i));
                } else {
                    List<FormSubmitItem> list = new ArrayList<>();
                    list.add(formSubmitItems.get(i));
                    fsiMap.put(formSubmitItems.get(i).getParentParsKey(), list);
                }
            }
        }

        // Each JSONARRAY_INPUT item that needs input and has children gets one FormSubmitItem in
        // newfsi whose value is its list of child items.
        for (int i = 0; i < newFormItemsAgo.size(); i++) {
            NewFormItem item = newFormItemsAgo.get(i);
            if (item.getType() == NewFormItem.Type.JSONARRAY_INPUT && item.isNeedInput()) {
                if (fsiMap.get(item.getParsKey()) != null) {
                    newfsi.add(new FormSubmitItem(item.getParsKey(),
                            fsiMap.get(item.getParsKey()), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
        }
    }

}

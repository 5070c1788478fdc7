/*
 * Hosts a search field that, on the keyboard's search action or a tap on its right-hand icon,
 * reads the current values of a list of form item views and posts them as a JSON array under
 * "data" to the request code of the configured form item. setNewFormItem supplies the request
 * code, and setNewFormItemsAgo supplies the items that collectFormItems reads by type. doSearch
 * turns the collected items into JSON, and sendRequest posts them through HttpUtils with this view
 * as both the success and failure listener. A loading view is shown while a request runs, and
 * replies that carry data go to the RefreshViewCallback.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.RefreshViewCallback;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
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
 * 搜索栏：按表单项组装参数后发起搜索请求
 */
public class SearchView extends LinearLayout implements View.OnClickListener, HttpUtils.FailListener, HttpUtils.SuccessListener {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 回调接口
     */
    private SearchCallback callBack;
    /**
     * Supplies the request code and the starting search text; a non-null value also lets the
     * keyboard search run.
     */
    private NewFormItem newFormItem;
    /**
     * Form items whose views collectFormItems reads; null or empty means no form values are
     * gathered.
     */
    private List<NewFormItem> newFormItemsAgo;
    /**
     * Only tested for null, to decide whether a search may start.
     */
    private UnDoBean undoBean;
    /**
     * activity参数
     */
    private Activity activity;
    /**
     * 加载进度条
     */
    private LoadingView loadingView;
    /**
     * 提交的数据集合
     */
    private List<FormSubmitItem> formSubmitItems = new ArrayList<>();
    private DrawableEditText searchEditText;
    /**
     * Request code parsed from newFormItem; a value of 0 means doSearch sends nothing.
     */
    private int requestCode;
    /**
     * Array built from formSubmitItems on the latest search; a null result also stops the request.
     */
    private JSONArray searchJson;
    /**
     * Receives parsed successful replies; when it is unset, replies are dropped once the loading
     * view hides.
     */
    private RefreshViewCallback refreshViewInterface;
    /**
     * Extra items set from outside and appended on every collection.
     */
    private List<FormSubmitItem> formSubmitItemsAgo;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the context as an Activity when it is one, for the offline toast and the finishing
     * check, then inflates the layout.
     */
    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    /**
     * The list is held as given, and collectFormItems appends its entries to the submit list on
     * each search.
     */
    public void setFormSubmitItemsAgo(List<FormSubmitItem> formSubmitItemsAgo) {
        this.formSubmitItemsAgo = formSubmitItemsAgo;
    }

    /**
     * Returns trimmed text, so "  pump " gives "pump"; collectFormItems reads a nested
     * SearchView's keyword this way.
     */
    public String getKeyWord() {
        return searchEditText.getText().toString().trim();
    }

    public void setRefreshViewInterface(RefreshViewCallback refreshViewInterface) {
        this.refreshViewInterface = refreshViewInterface;
    }

    public void setNewFormItemsAgo(List<NewFormItem> newFormItemsAgo) {
        this.newFormItemsAgo = newFormItemsAgo;
    }

    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        // newFormItem must not be null here, because its request code is read before the null test
        // below.
        requestCode = ToolUtils.parseIntSafe(this.newFormItem.getRequestCode());

        // A config value that is present fills the field, and the cast requires it to be a String.
        if (this.newFormItem != null && this.newFormItem.getParsConfigValue() != null) {
            searchEditText.setText((String) this.newFormItem.getParsConfigValue());
        }

    }

    public void setUndoBean(UnDoBean undoBean) {
        this.undoBean = undoBean;
    }

    /**
     * Returns the same trimmed text as getKeyWord.
     */
    public String getContent() {
        return searchEditText.getText().toString().trim();
    }

    public void setCallBack(SearchCallback callBack) {
        this.callBack = callBack;
    }


    /**
     * Inflates search_view into this layout first, because the listeners are attached to the
     * searchEditText it holds.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.search_view, this);

        searchEditText = findViewById(R.id.et_key);
        initListeners();
    }

    private void initListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Handles the keyboard's search action. It returns true for that action even when no
        // search starts, so the keyboard treats it as handled, and false for any other action.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (newFormItem != null || undoBean != null) {
                        // collectFormItems only appends, so the list is cleared first; without
                        // this, each search would resend the items of the one before.
                        formSubmitItems.clear();
                        doSearch();
                    }
                    return true;
                }
                return false;
            }
        });
        // Tapping the right-hand icon empties the field and searches again, but only when both
        // newFormItem and undoBean are set, while the keyboard search needs just one of them.
        searchEditText.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                if (newFormItem != null && undoBean != null) {
                    searchEditText.setText("");
                    formSubmitItems.clear();
                    doSearch();
                }
            }
        });

    }


    @Override
    public void onSuccess(HttpUtils httpUtils, String result) {

        // A reply is passed on only when it parses and carries data, together with the action of
        // the HttpUtils that made the call; the loading view hides in every case.
        SimpleResult simpleResult = SimpleResult.init(result);
        if (simpleResult != null && simpleResult.getData() != null) {
            if (refreshViewInterface != null) {
                refreshViewInterface.refreshView(simpleResult, httpUtils.getAction());
            }
        }
        hideLoading();
    }

    @Override
    public void onFail(HttpUtils httpUtils, int errorNo, String strMsg) {
        // Hides the loading view first, then shows the message only when there is one.
        hideLoading();
        if (!TextUtils.isEmpty(strMsg)) {
            ToastHelper.showToast(strMsg);
        }
    }


    /**
     * Collects the form values, converts them to a JSON array and posts it under the key "data".
     */
    private void doSearch() {
        JSONObject params = ToolUtils.newJsonObject();
        collectFormItems(formSubmitItems);
        searchJson = ToolUtils.toJsonArray(formSubmitItems);
        // These checks come after collecting, so a misconfigured two-level picker still shows its
        // toast even when no request follows.
        if (requestCode == 0 || searchJson == null) {
            return;
        }
        try {
            ToolUtils.putJsonArray(params, "data", searchJson);
            sendRequest(requestCode, params);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Checks the network before showing the loading view, so an offline call shows only a toast.
     * Each call makes a new HttpUtils bound to this view's handlers, encodes the params with
     * JsonFormat and posts them asynchronously.
     */
    public void sendRequest(int requestCode, Object params) {
        // 如果网络不可用
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(activity, "当前网络不可用");
            return;
        }
        showLoading();
        String json = JsonFormat.encodeJsonFormat(params);

        HttpUtils httpUtils = new HttpUtils(requestCode);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.postApiAsync(requestCode, json);
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Created on first use and kept, so every show and hide acts on the same LoadingView.
     */
    public LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        return loadingView;
    }

    /**
     * 显示加载进度条
     */
    public void showLoading() {
        final LoadingView loadingView = getLoadingView();
        // Skips showing while the activity is finishing. When the context is not an Activity,
        // activity is null and the view is shown anyway.
        if ((activity != null && activity.isFinishing()) || loadingView == null) {
            return;
        }
        loadingView.show();
    }

    /**
     * 隐藏加载进度条
     */
    public void hideLoading() {
        final LoadingView loadingView = getLoadingView();
        // Hides only a view that is showing, so a second hide call does nothing.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hide();
        }
    }

    /**
     * Appends to the given list in two passes over newFormItemsAgo. The first pass gathers
     * FormSubmitSwitchItem entries, keyed by field, for switch, radio group and input items whose
     * verify rule asks for JSON. The second pass adds one FormSubmitItem per remaining item, read
     * from its view, and a hidden item with field "jsonString" carries the first pass serialized
     * with Gson. Both passes skip items whose parsKey is null or empty.
     */
    public void collectFormItems(List<FormSubmitItem> formSubmitItems2) {
        if (newFormItemsAgo == null || newFormItemsAgo.size() == 0) {
            return;
        }
        List<FormSubmitSwitchItem> formApproveItemJsonDataSources = new ArrayList<>();
        formApproveItemJsonDataSources.clear();
        for (NewFormItem item : newFormItemsAgo) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            VerifyRule verifyRules = item.getParsValueVerifyRule();
            if (verifyRules != null) {
                // A switch with a JSON rule adds its chosen id here; a switch with a non-JSON rule
                // is added directly in the second pass.
                if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    if (verifyRules.isJson()) {
                        SwitchItemView switchItemView = item.getView();
                        int choosedId = switchItemView.getChoosedId();
                        FormSubmitSwitchItem formApproveItem = new FormSubmitSwitchItem(choosedId, item.getField());
                        formApproveItemJsonDataSources.add(formApproveItem);
                        continue;
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    if (verifyRules.isJson()) {
                        RadioGroupView radioGroupView1 = item.getView();
                        FormSubmitSwitchItem formApproveItem = new FormSubmitSwitchItem(radioGroupView1.getChoosedId(), item.getField());
                        formApproveItemJsonDataSources.add(formApproveItem);
                        continue;
                    }
                } else if (item.getType() == NewFormItem.Type.INPUT) {
                    // Input text is gathered here only under a JSON rule; an input item with no
                    // rule at all adds nothing in either pass.
                    if (verifyRules.isJson()) {
                        EditInputView editInputView = item.getView();
                        FormSubmitSwitchItem formApproveItem = new FormSubmitSwitchItem(editInputView.getText(), item.getField());
                        formApproveItemJsonDataSources.add(formApproveItem);
                        continue;
                    }

                }
            }
        }
        for (NewFormItem item : newFormItemsAgo) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }

            // Hidden items need no view: they take their value from configuration, prefer the
            // config value over the default, and add nothing when both are null.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if ("jsonString".equals(item.getField())) {
                    Gson gson = new Gson();

                    // The first pass ends before this loop starts, so the hidden item gets every
                    // JSON value wherever it sits in the list.
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), gson.toJson(formApproveItemJsonDataSources), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    if (item.getParsConfigValue() != null) {
                        try {
                            // A non-String config value throws ClassCastException here, and the
                            // catch then sends the raw value. A trailing ".0" is cut, so "12.0" is
                            // sent as "12".
                            String num = (String) (item.getParsConfigValue());

                            if (num.endsWith(".0")) {
                                num = num.substring(0, num.lastIndexOf(".0"));
                            }

                            formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), num, item.getField(), item.getParsType(), item.getParentParsKey()));
                        } catch (Exception e) {
                            formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                        }

                    } else if (item.getParsDefault() != null) {
                        // The default is already a String, so it gets the same ".0" trim without
                        // the cast fallback; only the last ".0" is cut, so "1.0.0" becomes "1.0".
                        String num = item.getParsDefault();

                        if (num.endsWith(".0")) {
                            num = num.substring(0, num.lastIndexOf(".0"));
                        }
                        formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), num, item.getField(), item.getParsType(), item.getParentParsKey()));
                    }

                }
            }


            // From here on every item needs a view. An item without one adds nothing, even a title
            // item whose value comes from its default.
            View view = item.getView();
            if (view == null) {
                continue;
            }

            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView machineryInputCategoryView = (TwoGradePickerView) view;
                // The key must have exactly two comma-separated parts, such as "a,b". Otherwise a
                // toast is shown and the method returns at once, which skips the remaining items
                // and the merge of formSubmitItemsAgo.
                String[] split = item.getParsKey().split(",");
                boolean isFit = split.length == 2;
                if (isFit) {
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), machineryInputCategoryView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }

            } else if (item.getType() == NewFormItem.Type.OUTPUT) {

            } else if (item.getType() == NewFormItem.Type.INPUT) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();

                EditInputView editInputView = (EditInputView) view;
                // Only non-JSON inputs are sent directly; JSON ones were gathered in the first
                // pass.
                if (parsValueVerifyRule != null && !parsValueVerifyRule.isJson()) {
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.FILE) {

            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // isNeedInput chooses between the editable picker and the read-only grid, and
                // either one gives its URLs.
                if (item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    PhotosShowView photosGridView = (PhotosShowView) view;
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), photosGridView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }


            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();

                if (parsValueVerifyRule != null && !parsValueVerifyRule.isJson()) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView radioListSelectView = (SelectFieldView) view;
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                if (parsValueVerifyRule != null) {
                    parsValueVerifyRule.isEmpty();
                }
                // Radio lists are added whatever their selected value is, while dictionary lists
                // below are added only when their selection is not empty.
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), radioListSelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                if (parsValueVerifyRule != null) {
                    parsValueVerifyRule.isEmpty();
                }
                if (!TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                if (parsValueVerifyRule != null) {
                    parsValueVerifyRule.isEmpty();
                }
                if (!TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView stringSelectView = (StringSelectView) view;

                // Turns the selected name into its id by serializing the data source with Gson and
                // scanning it. Names match regardless of case, the first match wins, and no match
                // sends -1. With a source of [{"id":3,"name":"Team A"}] and the selection "team
                // a", the id sent is 3.
                int id = -1;
                Object dataSourceJson = item.getDataSourceJson();
                Gson gson = new Gson();
                String dataSourceJsonString = gson.toJson(dataSourceJson);
                JSONArray dataSource = ToolUtils.parseJsonArray(dataSourceJsonString);
                for (int j = 0; j < dataSource.length(); j++) {
                    JSONObject jsonObject = ToolUtils.getJsonObject(dataSource, j);
                    int idSub = ToolUtils.getJsonInt(jsonObject, "id");
                    String name = ToolUtils.getJsonString(jsonObject, "name");
                    if (name != null && name.equalsIgnoreCase(stringSelectView.getSelectValue())) {
                        id = idSub;
                        break;
                    }
                }

                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                if (parsValueVerifyRule != null) {
                    parsValueVerifyRule.isEmpty();
                }
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK) {

            } else if (item.getType() == NewFormItem.Type.BUTTON_REWORK) {

            } else if (item.getType() == NewFormItem.Type.TABLE) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                if (parsValueVerifyRule != null) {
                    parsValueVerifyRule.isEmpty();
                }
                ItemInputView itemInputView = (ItemInputView) view;
                itemInputView.isNeedInput();

            } else if (item.getType() == NewFormItem.Type.NULL) {

            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();

                if (parsValueVerifyRule == null) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();

                if (parsValueVerifyRule != null && !parsValueVerifyRule.isJson()) {
                    RadioGroupView radioGroupView = (RadioGroupView) view;
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                if (parsValueVerifyRule != null) {
                    parsValueVerifyRule.isEmpty();
                }

                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton) view;
                // A location item sends the button's current text as its value.
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                String text = itemTextAreaView.getText();
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // Output tables are sent only when a config value is set.
                if (item.getParsConfigValue() != null) {
                    FlowFormView formTable = item.getView();
                    formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), formTable.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dfv = item.getView();
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), dfv.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formTable = item.getView();

                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), formTable.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                SelectFormView selectFormView = item.getView();
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editPostInputView = item.getView();
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), editPostInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = item.getView();
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), deleteInputItemView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SEARCH) {
                // A nested search field adds its trimmed keyword.
                SearchView searchView = item.getView();
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), searchView.getKeyWord(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView checkListSelectView = item.getView();
                formSubmitItems2.add(new FormSubmitItem(item.getParsKey(), checkListSelectView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));
            }
        }
        Map<String, List<FormSubmitItem>> formSubmitItemsjsonArray = new HashMap<>();
        List<FormSubmitItem> formSubmitItemsNormal = new ArrayList<>();
        // Items set from outside are appended to the caller's list after the form values, so every
        // search includes them.
        if (formSubmitItemsAgo != null && formSubmitItemsAgo.size() > 0) {
            formSubmitItems2.addAll(formSubmitItemsAgo);
        }
        for (int i = 0; i < formSubmitItems2.size(); i++) {
            if (TextUtils.isEmpty(formSubmitItems2.get(i).getParentParsKey())) {
                formSubmitItemsNormal.add(formSubmitItems2.get(i));
            } else {
                if (formSubmitItemsjsonArray.get(formSubmitItems2.get(i).getParentParsKey()) != null) {
                    List<FormSubmitItem> formSubmitItems22 = formSubmitItemsjsonArray.get(formSubmitItems2.get(i).getParentParsKey());
                    formSubmitItems22.add(formSubmitItems2.get(i));
                } else {
                    List<FormSubmitItem> formSubmitItems22 = new ArrayList<>();
                    formSubmitItems22.add(formSubmitItems2.get(i));
                    formSubmitItemsjsonArray.put(formSubmitItems2.get(i).getParentParsKey(), formSubmitItems22);
                }
            }
        }

        for (int j = 0; j < newFormItemsAgo.size(); j++) {
            NewFormItem newFormItem = newFormItemsAgo.get(j);
            if (newFormItem.getType() == NewFormItem.Type.JSONARRAY_INPUT) {
                if (newFormItem.isNeedInput() && formSubmitItemsjsonArray.get(newFormItem.getParsKey()) != null) {
                    formSubmitItemsNormal.add(new FormSubmitItem(newFormItem.getParsKey(), formSubmitItemsjsonArray.get(newFormItem.getParsKey()), newFormItem.getField(), newFormItem.getParsType(), newFormItem.getParentParsKey()));
                }
            }
        }
    }

    public interface SearchCallback {
    }
}

/*
 * Shows a form described by server data, validates what the user enters and posts it back.
 * initDefaultValues picks the first request from the open type. onDataSuccess routes each response
 * by its action code, and form payloads go to parseFormItems, which flattens JSON array items into
 * add_formItems, builds a view for each through FormViewFactory and lays them out via
 * refreshFormViews. The confirm button leads to collectFormData, which reads the views back into
 * FormSubmitItem objects, adds saved items and grouped array children, and hands them to
 * submitFormData. The request code fields decide how each response is treated, and
 * onActivityResult routes picker results by codes handed out from 4096.
 */
package com.selrelin.jiading.ui.activity.safemanage;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.selrelin.jiading.callback.RefreshViewCallback;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DeviceCodeBean;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.ObservableBean;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.ReviewListBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitItemAgoList;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.CommonTopRightTextBar;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.ConfirmDisDialog;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.flow.CcPersonView;
import com.selrelin.jiading.widget.view.flow.CheckItemView;
import com.selrelin.jiading.widget.view.flow.CheckListSelectView;
import com.selrelin.jiading.widget.view.flow.DeleteItemView;
import com.selrelin.jiading.widget.view.flow.DictionarySelectView;
import com.selrelin.jiading.widget.view.flow.DynamicFormView;
import com.selrelin.jiading.widget.view.flow.DynamicFormView2;
import com.selrelin.jiading.widget.view.flow.DynamicFormView3;
import com.selrelin.jiading.widget.view.flow.EditInputView;
import com.selrelin.jiading.widget.view.flow.EditPostInputView2;
import com.selrelin.jiading.widget.view.flow.FormSubmitView;
import com.selrelin.jiading.widget.view.flow.FormSubmitView2;
import com.selrelin.jiading.widget.view.flow.InputSelectView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;
import com.selrelin.jiading.widget.view.flow.LabelListView;
import com.selrelin.jiading.widget.view.flow.LeftLabelItemView;
import com.selrelin.jiading.widget.view.flow.LocationListView;
import com.selrelin.jiading.widget.view.flow.TitleView;
import com.selrelin.jiading.widget.view.flow.PhotoPickerView;
import com.selrelin.jiading.widget.view.flow.RadioGroupView;
import com.selrelin.jiading.widget.view.flow.SearchCheckListView;
import com.selrelin.jiading.widget.view.flow.SearchView;
import com.selrelin.jiading.widget.view.flow.SelectFieldView;
import com.selrelin.jiading.widget.view.flow.SelectFormView;
import com.selrelin.jiading.widget.view.flow.SelectItemView;
import com.selrelin.jiading.widget.view.flow.StringSelectView;
import com.selrelin.jiading.widget.view.flow.SwitchItemView;
import com.selrelin.jiading.widget.view.flow.TableFoldDeletePostView;
import com.selrelin.jiading.widget.view.flow.TimeRangeView;
import com.selrelin.jiading.widget.view.flow.TimeSelectView;
import com.selrelin.jiading.widget.view.flow.TwoGradePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the listener for the form views it builds: selection changes, check-list posts,
 * search callbacks, delete actions and edit posts all come back here. It is also the HttpUtils
 * success and failure listener for every request it posts.
 */
public class AddRectificateNoticeActivityNew extends BaseActivity implements View.OnClickListener, RefreshViewCallback,
        IndexLookup, TimeSelectView.OnTimeSelectListener, SelectItemView.SelectChangeListener,
        SelectFieldView.OnSelectChangeListener, CheckListSelectView.PostListener, SearchView.SearchCallback,
        DeleteItemView.DeleteListener, EditPostInputView2.OnEditPostListener {
    /**
     * Signature inputs built for SIGN_INPUT items. onActivityResult matches their codes to deliver
     * the signature extras, and the list is cleared at the start of every form build.
     */
    private List<ItemSignInputView> signViews;
    /**
     * Set by onSelectChanged to the item whose parsKey equals the changed bean's tagKey. The next
     * response with linkedRequestCode fills this item's list, and the field is then reset to null.
     * While it is null, such a response is parsed as a whole form instead.
     */
    private NewFormItem PendingItem;
    /**
     * Gson text of the data source of the most recent check-list or search-check-list item built;
     * each such item overwrites it.
     */
    private String json;
    /**
     * Result handed over through FormSubmitItemAgoList. It is read only when the open type is 7,
     * and it is then rendered without a network call.
     */
    private SimpleResult simpleResult;
    private CommonTopRightTextBar common_top_bar;
    private NestedScrollView scrollView;
    private LinearLayout linr;
    private AppCompatButton btnConfirm;
    private UnDoBean undoBean;
    /**
     * Top-level items exactly as decoded, JSON array parents included. Lookups by parsKey in
     * onSelectChanged and updateCheckDate, and the grouping step of collectFormData, use this
     * list, so children of a JSON array are not found there.
     */
    private List<NewFormItem> formItems;
    /**
     * Flattened items that own the views, with each JSON array parent replaced by its children.
     * The same list object is reused across builds and is handed to several views, so it is
     * cleared rather than reassigned.
     */
    private List<NewFormItem> add_formItems;
    private List<PhotoPickerView> photosViews;
    private List<ItemInputView> tableViews;
    private List<LocationButton> locationViews;
    private List<ItemCCpersonInputView> ccPersonViews;
    private List<CcPersonView> checkboxListViews;
    /**
     * Only assigned in the default open type branch. Elsewhere it stays 0, so the rules that hide
     * empty items when it equals 2 do not apply.
     */
    private int templateType;
    private Gson gson;
    /**
     * Request code for submissions started by onSelectChanged, onSubmit, onPost or open type 4.
     * submitFormData uses it only while submitRequestCode is 0. When no earlier branch claims the
     * response, a response with this code rebuilds the form, or closes the screen with the server
     * message when no data comes back.
     */
    private int pendingRequestCode;
    /**
     * Taken from the last BUTTON_OK or BUTTON_SUBMIT item in a build. A response with this code
     * closes the screen with RESULT_OK. It takes priority over pendingRequestCode in
     * submitFormData, and onPost sets it back to 0.
     */
    private int submitRequestCode;
    /**
     * Request code of the item whose parsKey matched the last generic selection change; responses
     * carrying it fill PendingItem's list.
     */
    private int linkedRequestCode;
    /**
     * Last payload built for posting. submitFormData sends it under the "data" key and does
     * nothing when it is null or empty.
     */
    private JSONArray datas;
    private UserInfo.OnGpsChangeListener gpsListener;
    private LoadingDialog loadingDialog;
    /**
     * Views notified with update(null, bean) on every selection change: the INPUT edit views and
     * the RADIO_LIST select views built so far. The list is emptied in onDestroy.
     */
    private List<Observer> observers = new ArrayList<>();
    private boolean isObServer = false;
    /**
     * Cleared when a BUTTON_SUBMIT item is built; after that the confirm button submits without
     * the confirmation dialog. Nothing in this class sets it back to true.
     */
    private boolean isNeedConcentDialog = true;
    /**
     * Passed unchanged to every TABLE item view; this class does not change it.
     */
    private long stamps = 0L;
    private int dataRequestCode = 0;
    /**
     * Items carried over from an earlier step through FormSubmitItemAgoList. They are placed first
     * in each submission, posted directly in open type 4 and searched for an id in
     * requestTemplateData. They are cleared after a successful final submit.
     */
    private List<FormSubmitItem> formItemAgoList = new ArrayList<>();
    /**
     * Counter shared by the left-label item views and the left-label value views.
     */
    private int labelIndex = 0;
    /**
     * The "type" extra, which chooses the first request in initDefaultValues. Values 1, 2, 3 and 5
     * send a template request with different bodies, 4 posts saved items, 7 renders a cached
     * result, and any other value requests the template by its code.
     */
    private int openType = 0;
    private boolean isModified = false;
    /**
     * Decoded data source of the most recent check-list item; each one built overwrites it.
     */
    private List<RadioListBean> radioListBeans = new ArrayList<>();

    /**
     * Returns the live list, which also holds pickers contributed by sub-forms and is refilled on
     * each build.
     */
    public List<PhotoPickerView> getPhotosViews() {
        return photosViews;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A successful final submit stores its response body under "data" in the simple_result
        // preferences. An instance that resumes and finds the body rebuilds its form from it, then
        // clears the entry so the same body is applied only once.
        if (!TextUtils.isEmpty(getData())) {
            AddRectificateNoticeActivityNew.this.parseFormItems(getData());
            clearData();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Saved items and the cached result come from FormSubmitItemAgoList rather than from the
        // intent, so they must be set before this screen starts.
        formItemAgoList = FormSubmitItemAgoList.getFormSubmitItems();
        // The task bean supplies the title, template code, step code and the request code that
        // onDataSuccess treats as the form request.
        undoBean = (UnDoBean) getIntent().getSerializableExtra("bean");
        openType = getIntent().getIntExtra("type", 0);
        if (openType == 7) {
            simpleResult = FormSubmitItemAgoList.getSimpleResult();
        }
        this.gson = new Gson();
        // All view-tracking lists are created here, before initDefaultValues can trigger
        // parseFormItems, which clears and fills them.
        photosViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        signViews = new ArrayList<>();
        ccPersonViews = new ArrayList<>();
        checkboxListViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        // Replaces an unknown location text once a GPS address is available
        gpsListener = (gpsData) -> {
            if (locationViews == null || locationViews.size() < 1) {
                return true;
            }
            for (LocationButton loc : locationViews) {

                if (loc.getText().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                    loc.setText(gpsData.address);
                }
            }
            return true;
        };
        datas = null;
    }

    @Override
    public void initView() {
        common_top_bar = findViewById(R.id.common_top_bar);
        scrollView = findViewById(R.id.ns_view);
        linr = findViewById(R.id.ll_content);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        common_top_bar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View v) {
                AddRectificateNoticeActivityNew.this.finish();
            }

            @Override
            public void onRightTextClick(View v) {
                // The right text is set to the flow label only when the task has a processOdd, so
                // the flow chart opens only in that case.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(common_top_bar.getRightText())) {
                    openFlowChart();
                }
            }

            @Override
            public void onRightButtonClick(View v) {
            }
        });

        btnConfirm.setOnClickListener(this);
    }

    private void openFlowChart() {
        // Without a task there is no processOdd to show, so nothing opens; the chart gets an empty
        // processCode.
        if (undoBean == null)
            return;
        Intent intent = new Intent(this, FlowChartActivity.class);
        intent.putExtra("processOdd", undoBean.getProcessOdd());
        intent.putExtra("processCode", "");
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        // The flow label on the right appears only when there is a processOdd to open a chart for.
        if (undoBean != null && !TextUtils.isEmpty(undoBean.getProcessOdd())) {
            common_top_bar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
        }
        if (undoBean != null) {
            common_top_bar.setTitle(undoBean.getTaskName());
        }
        // Open types 1, 2, 3 and 5 post the task's request code with different bodies. Type 1
        // sends processOdd, taskOdd, stepCode and templateType; types 2 and 3 send processOdd with
        // procurementType 1 or 2; type 5 sends processOdd and templateType. Each response goes to
        // parseFormItems because its action equals the task's request code.
        switch (openType) {
            case 1:
                if (undoBean != null) {
                    params = new HashMap<String, Object>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("taskOdd", undoBean.getTaskOdd());
                    params.put("stepCode", undoBean.getStepCode());
                    params.put("templateType", undoBean.getTemplateType());
                    postJsonRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 2:
                if (undoBean != null) {
                    params = new HashMap<String, Object>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("procurementType", 1);
                    params.put("templateType", undoBean.getTemplateType());
                    postJsonRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 3:
                if (undoBean != null) {
                    params = new HashMap<String, Object>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("procurementType", 2);
                    params.put("templateType", undoBean.getTemplateType());
                    postJsonRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 4:
                // Open type 4 builds no form first: the saved items go out at once, with the
                // task's request code as pendingRequestCode. submitRequestCode is still 0, so
                // submitFormData posts to that code. The response also equals the task's request
                // code, so onDataSuccess handles it in its first branch and builds a form from any
                // data returned.
                datas = ToolUtils.toJsonArray(formItemAgoList);
                pendingRequestCode = ToolUtils.parseIntSafe(undoBean.getRequestCode());
                submitFormData();
                break;
            case 5:
                if (undoBean != null) {
                    params = new HashMap<String, Object>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("templateType", undoBean.getTemplateType());
                    postJsonRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 7:
                // Open type 7 renders the cached result through refreshView without a request.
                if (simpleResult != null && simpleResult.getData() != null) {
                    refreshView(simpleResult, 0);
                }
                break;
            default:
                if (undoBean != null) {
                    // Default open type: the template is requested by its code and step code, and
                    // templateType is recorded for the hide rules.
                    templateType = undoBean.getTemplateType();
                    requestTemplateData();
                }
                break;
        }
    }

    private void requestTemplateData() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "templateCode", undoBean.getTemplateCode());
        ToolUtils.putJsonString(jsonObject, "stepCode", undoBean.getStepCode());
        ToolUtils.putJsonInt(jsonObject, "templateType", undoBean.getTemplateType());
        // The first saved item whose field is "id" and whose really-value parses as an int
        // supplies the id; for example "12" gives 12. A value such as "12.0" throws, is ignored,
        // and the search moves on to the next "id" item.
        if (formItemAgoList != null && !formItemAgoList.isEmpty()) {
            for (int i = 0; i < formItemAgoList.size(); i++) {
                if ("id".equals(formItemAgoList.get(i).getField())) {
                    try {
                        ToolUtils.putJsonInt(jsonObject, "id", Integer.valueOf(formItemAgoList.get(i).getParsReallyValue() + ""));
                        break;
                    } catch (Exception e) {
                    }
                }
            }
        }
        // A request code that is not a plain integer posts nothing and shows nothing.
        try {
            postJsonRequest(Integer.valueOf(undoBean.getRequestCode()), jsonObject);
        } catch (NumberFormatException e) {
        }
    }

    public void postJsonRequest(int requestCode, Object params) {
        // Without a network only a toast appears; no loading dialog is shown and the confirm
        // button keeps its state.
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }

        // Params may be a Map or a JSONObject, and both go through JsonFormat.encodeJsonFormat.
        // The action code given here comes back through httpUtils.getAction(), which onDataSuccess
        // uses to route the response.
        String jsonStr = JsonFormat.encodeJsonFormat(params);
        HttpUtils httpUtils = new HttpUtils(requestCode);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.postApiAsync(requestCode, jsonStr);
        showDefaultLoading();
        // The confirm button stays disabled until onDataSuccess or onDataFailure enables it again,
        // which blocks a second submit while a request is running.
        btnConfirm.setEnabled(false);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        btnConfirm.setEnabled(true);
        // Branches are tested in order and the first match wins. A code equal to the task's
        // request code, or equal to 10001, is treated as a form to parse even if it also equals
        // submitRequestCode or pendingRequestCode. For example, if the task code and
        // submitRequestCode are both 300, a submit response rebuilds the form instead of closing
        // the screen.
        if (httpUtils.getAction() == Integer.valueOf(undoBean.getRequestCode()) || httpUtils.getAction() == 10001) {
            if (result.getData() != null) {
                parseFormItems(result.getData());
            }
        } else if (httpUtils.getAction() == dataRequestCode) {
            if (result.getData() != null) {
                parseFormItems(result.getData());
            }
        } else if (httpUtils.getAction() == pendingRequestCode) {
            // A pending submission that returns no data is treated as done: the server message is
            // shown and the screen closes.
            if (result.getData() != null) {
                parseFormItems(result.getData());
            } else {
                ToastHelper.showToast(result.getMessage());
                finish();
            }
        } else if (httpUtils.getAction() == 1892) {
            // The returned code is written into the edit field of every flattened item whose
            // parsKey is "JCSQ0104"; that item's view is cast to EditInputView.
            DeviceCodeBean bean = (DeviceCodeBean) JsonFormat.decodeData(result.getData(), DeviceCodeBean.class);

            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                if (bean != null) {
                    for (int i = 0; i < add_formItems.size(); i++) {
                        NewFormItem newFormItem = add_formItems.get(i);
                        if ("JCSQ0104".equals(newFormItem.getParsKey())) {
                            ((EditInputView) newFormItem.getView()).setText(bean.getCode());
                        }
                    }
                }
            }


        } else if (httpUtils.getAction() == linkedRequestCode) {
            // With a pending item, the response is an option list for that item's select view: a
            // non-empty list replaces its options and an empty one hides the view. A list that
            // fails to decode leaves PendingItem set, so the next response with this code goes to
            // the same item.
            if (PendingItem != null) {
                List<RadioListBean> bean = JsonFormat.decodeArrayData(result.getData(), RadioListBean.class);
                if (bean == null) {
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                } else {
                    if (PendingItem.getView() instanceof SelectFieldView) {
                        SelectFieldView selectFieldView = PendingItem.getView();
                        if (bean != null && bean.size() > 0) {
                            selectFieldView.setList(bean);
                        } else {
                            selectFieldView.setVisibility(View.GONE);
                        }
                    } else if (PendingItem.getView() instanceof SelectFormView) {
                        SelectFormView selectFormView = PendingItem.getView();
                        if (bean != null && bean.size() > 0) {
                            selectFormView.setList(bean);
                        } else {
                            selectFormView.setVisibility(View.GONE);
                        }
                    }
                    PendingItem = null;
                }

            } else {
                // Without a pending item the same code is treated as a form payload.
                if (result.getData() != null) {
                    parseFormItems(result.getData());
                }
            }
        } else if (httpUtils.getAction() == submitRequestCode) {
            // A final submit clears the carried-over items, stores the response body for an
            // instance that resumes later, and closes the screen with RESULT_OK.
            if (formItemAgoList != null) {
                formItemAgoList.clear();
            }
            saveData(result);
            setResult(RESULT_OK);
            finish();
        } else if (httpUtils.getAction() == 2109) {
            // Only the first item whose requestCode is "2109" and which has a targetKey is used.
            // Its data goes to the first item whose parsKey equals that target, whose view is cast
            // to InputSelectView. An empty or undecodable list changes nothing.
            List<RadioListBean> bean = JsonFormat.decodeArrayData(result.getData(), RadioListBean.class);
            if (bean != null && !bean.isEmpty()) {
                for (int i = 0; i < add_formItems.size(); i++) {
                    NewFormItem newFormItem = add_formItems.get(i);
                    String targetKey = newFormItem.getTargetKey();
                    if (!TextUtils.isEmpty(targetKey) && "2109".equals(newFormItem.getRequestCode())) {
                        for (int j = 0; j < add_formItems.size(); j++) {
                            if (targetKey.equals(add_formItems.get(j).getParsKey())) {
                                ((InputSelectView) add_formItems.get(j).getView()).setList(bean);
                                break;
                            }
                        }
                        break;
                    }
                }
            }

        } else if (httpUtils.getAction() == 2110) {
            // Same lookup as for 2109, matching requestCode "2110", but the target's view is cast
            // to SelectFieldView.
            List<RadioListBean> bean = JsonFormat.decodeArrayData(result.getData(), RadioListBean.class);
            if (bean != null && !bean.isEmpty()) {
                for (int i = 0; i < add_formItems.size(); i++) {
                    NewFormItem newFormItem = add_formItems.get(i);
                    String targetKey = newFormItem.getTargetKey();
                    if (!TextUtils.isEmpty(targetKey) && "2110".equals(newFormItem.getRequestCode())) {
                        for (int j = 0; j < add_formItems.size(); j++) {
                            if (targetKey.equals(add_formItems.get(j).getParsKey())) {
                                ((SelectFieldView) add_formItems.get(j).getView()).setList(bean);
                                break;
                            }
                        }
                        break;
                    }
                }

            }


        }
    }

    private void saveData(SimpleResult result) {
        SharedPreferences share = getSharedPreferences("simple_result", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // commit writes synchronously before finish runs, so a screen that resumes next can read
        // the value at once.
        editor.putString("data", result.getData());
        editor.commit();
    }

    private void clearData() {
        SharedPreferences share = getSharedPreferences("simple_result", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // An empty string is written rather than removing the key; onResume treats it like a
        // missing entry.
        editor.putString("data", "");
        editor.commit();
    }

    private String getData() {
        String data = "";
        SharedPreferences share = getSharedPreferences("simple_result", MODE_PRIVATE);
        // Returns "" when nothing is stored.
        data = share.getString("data", "");
        return data;
    }

    public void parseFormItems(String result) {
        // The flattened list is cleared rather than replaced, because views from earlier builds
        // and views built below keep a reference to it.
        formItems = JsonFormat.decodeArrayData(result, NewFormItem.class);

        if (add_formItems == null) {
            add_formItems = new ArrayList<>();
        } else {
            add_formItems.clear();
        }

        // If decoding fails, add_formItems stays empty and the method returns before
        // refreshFormViews. The earlier views stay on screen, but collectFormData then finds no
        // items and refuses to submit.
        if (formItems == null) {
            return;
        }

        for (int i = 0; i < formItems.size(); i++) {
            // A JSON array parent is not added itself. Its children come from
            // workflowTemplateArgs, a saved value from parsConfigValue is copied onto the child
            // with the same id, and every child takes the parent's needInput flag and verify rule.
            // For example, children with ids 1 and 2 and a saved list holding id 2 with value "x"
            // give child 2 the value "x" and leave child 1 unchanged.
            if (formItems.get(i).getType() == NewFormItem.Type.JSONARRAY_INPUT || formItems.get(i).getType() == NewFormItem.Type.JSONARRAY_OUTPUT) {
                Object workflowTemplateArgs = formItems.get(i).getWorkflowTemplateArgs();
                String argsJson = gson.toJson(workflowTemplateArgs);
                List<NewFormItem> jsonArrayList = JsonFormat.decodeArrayData(argsJson, NewFormItem.class);
                Object parsConfigValue = formItems.get(i).getParsConfigValue();
                String parsConfigValues = gson.toJson(parsConfigValue);
                if (!TextUtils.isEmpty(parsConfigValues)) {
                    try {
                        List<NewFormItem> savedItems = JsonFormat.decodeArrayData(parsConfigValues, NewFormItem.class);
                        for (int j = 0; j < savedItems.size(); j++) {
                            for (int k = 0; k < jsonArrayList.size(); k++) {
                                if (jsonArrayList.get(k).getId() == savedItems.get(j).getId()) {
                                    jsonArrayList.get(k).setParsConfigValue(savedItems.get(j).getParsConfigValue());
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                for (NewFormItem inputItem : jsonArrayList) {
                    if (formItems.get(i).isNeedInput()) {
                        inputItem.setNeedInput(true);
                    } else {
                        inputItem.setNeedInput(false);
                    }
                    inputItem.setParsValueVerifyRule(formItems.get(i).getParsValueVerifyRule());
                }
                add_formItems.addAll(jsonArrayList);
            } else {
                add_formItems.add(formItems.get(i));
            }
            // An item with field "type" that is labelled with the check-type or punishment-type
            // string resource passes its template code to the task bean, which later views receive
            // through setUndoBean.
            if ("type".equals(formItems.get(i).getField()) && (ToolUtils.getStringRes(getBaseContext(), R.string.activity_check_the_type).equals(formItems.get(i).getParsName()) || ToolUtils.getStringRes(getBaseContext(), R.string.activity_punishment_type).equals(formItems.get(i).getParsName()))) {
                if (formItems.get(i).getTemplateCode() != null) {
                    if (undoBean != null) {
                        undoBean.setTemplateCode(formItems.get(i).getTemplateCode());
                    }
                }
            }
        }
        // Views from an earlier build are dropped so only this build's views get results
        photosViews.clear();
        signViews.clear();
        ccPersonViews.clear();
        checkboxListViews.clear();
        labelIndex = 0;
        // Request codes handed to views that start activities for a result
        int key_temp = 4096;
        // Codes are taken in item order. Photo pickers, SIGN_INPUT views, custom person inputs and
        // checkbox lists take one code each, and TABLE_LIST and TABLE_FOLD views take a block of
        // ten. For example, an image picker, a signature, a table list and a checkbox list get
        // 4096, 4097, 4098 (block up to 4107) and 4108. SIGN_OUTPUT and the output person views
        // read the current code without advancing it.
        for (NewFormItem newFormItem : add_formItems) {
            VerifyRule rule = newFormItem.getParsValueVerifyRule();
            // Each item gets at most one view in this chain. Items left without a view are skipped
            // by refreshFormViews and, apart from hidden inputs, by collectFormData.
            if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                newFormItem.setView(FormViewFactory.createTwoGradePickerView(this, newFormItem.getParsName(), newFormItem.getDataSourceJson(), (String) newFormItem.getParsConfigValue(), newFormItem.isNeedInput()));
            } else {

                if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                    String configValue = (String) newFormItem.getParsConfigValue();

                    // A value ending in ".0" is cut at its first dot, so "3.0" shows as "3".
                    if (!TextUtils.isEmpty(configValue) && configValue.endsWith(".0")) {
                        configValue = configValue.split("\\.")[0];
                    }

                    EditInputView editInputView = FormViewFactory.createEditInputView(this, newFormItem.getParsName(), newFormItem.getParsKey(), configValue, newFormItem.getTips(), newFormItem.isNeedInput());
                    // An item with a parsVisible key and no stored value starts hidden.
                    // updateVisibility shows it once the select view named by that key is visible.
                    if (!TextUtils.isEmpty(newFormItem.getParsVisible()) && TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        editInputView.setVisibility(View.GONE);
                    }
                    if (rule != null) {
                        // The maximum is applied only together with a non-zero keyboard type from
                        // the rule.
                        if (rule.getKeyboard() != 0) {
                            editInputView.setKeyBorad(rule.getKeyboard());
                            editInputView.setMax(rule.getMax());
                        }
                    }
                    newFormItem.setView(editInputView);
                    // Registered as an observer so that selection changes elsewhere in the form
                    // reach this field.
                    observers.add(editInputView);
                    editInputView.setFeild(newFormItem.getField());
                    editInputView.setTarget(newFormItem.getTargetKey());
                } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {
                    // The stored value is replaced by the name of a data-source entry whose value
                    // equals it, or whose id equals it as an int, and later matches win. For
                    // example, value "2" with entries id 1 "A" and id 2 "B" shows "B". A value
                    // matching no entry is shown as stored.
                    Object list = newFormItem.getDataSourceJson();
                    List<RadioListBean> items = JsonFormat.decodeArrayData((new Gson()).toJson(list), RadioListBean.class);
                    String outputValue = (String) newFormItem.getParsConfigValue();
                    if (items != null && !items.isEmpty()) {
                        String outputName = outputValue;
                        for (int index = 0; index < items.size(); ++index) {
                            try {
                                if (outputValue != null && outputValue.equals(items.get(index).getValue())) {
                                    outputName = items.get(index).getName();
                                } else if (outputValue != null && items.get(index).getId() == Integer.valueOf(outputValue)) {
                                    outputName = items.get(index).getName();
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                        outputValue = outputName;
                    }

                    newFormItem.setView(FormViewFactory.createTextOutShowView(this, newFormItem.getParsName(), outputValue));
                } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_PDF_GO || newFormItem.getType() == NewFormItem.Type.TABLE_LIST_EXCEL_GO || newFormItem.getType() == NewFormItem.Type.SHEET_INPUT || newFormItem.getType() == NewFormItem.Type.SHEET_OUTPUT) {
                    FormSubmitView2 formSubmitView;
                    // Sheet items hold structured data, so it is serialized with Gson; the list-go
                    // types are cast to String as stored.
                    if (newFormItem.getType() == NewFormItem.Type.SHEET_INPUT || newFormItem.getType() == NewFormItem.Type.SHEET_OUTPUT) {
                        formSubmitView = FormViewFactory.createFormSubmitView2(this, newFormItem.getParsName(), (new Gson()).toJson(newFormItem.getParsConfigValue()));
                    } else {
                        formSubmitView = FormViewFactory.createFormSubmitView2(this, newFormItem.getParsName(), (String) newFormItem.getParsConfigValue());
                    }
                    // The view is given the whole flattened list and its own item; the request
                    // code is set only when the item has one.
                    formSubmitView.setAdd_form_list(this.add_formItems);
                    if (null != newFormItem.getRequestCode()) {
                        formSubmitView.setRequestCode(newFormItem.getRequestCode());
                    }

                    formSubmitView.setNewFormItem(newFormItem);
                    newFormItem.setView(formSubmitView);
                } else if (newFormItem.getType() == NewFormItem.Type.FILE) {
                    // file items get no view
                } else if (newFormItem.getType() == NewFormItem.Type.DIVIDING_LINE_OUTPUT) {
                    newFormItem.setView(FormViewFactory.createDividerLineView(this));
                } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                    // Stored URLs are comma separated. With none stored the item gets no view and
                    // is not shown.
                    String imageStr = (String) newFormItem.getParsConfigValue();
                    if (imageStr != null && !"".equalsIgnoreCase(imageStr)) {
                        List<String> urls = Arrays.asList(imageStr.split(","));
                        newFormItem.setView(FormViewFactory.createPhotosShowView(this, newFormItem.getParsName(), urls, newFormItem.getTips()));
                    }
                } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                    if (newFormItem.isNeedInput()) {
                        // Without a rule the picker allows 1 to 9 photos; with a rule, its min and
                        // max are taken as they are. collectFormData checks the minimum again
                        // before posting.
                        int pictureMin = 1;
                        int pictureMax = 9;
                        if (rule != null) {
                            pictureMin = rule.getMin();
                            pictureMax = rule.getMax();
                        }
                        List<String> urls = new ArrayList<>();
                        urls.clear();
                        String imageStr = (String) newFormItem.getParsConfigValue();
                        if (!TextUtils.isEmpty(imageStr)) {
                            urls.addAll(Arrays.asList(imageStr.split(",")));
                        }
                        // The picker's request code lets onActivityResult hand the picked media
                        // back to this picker.
                        PhotoPickerView photoPicker = FormViewFactory.createPhotoPickerView(this, key_temp, newFormItem.getParsName(), pictureMin, pictureMax, newFormItem.getTips(), urls);
                        this.photosViews.add(photoPicker);
                        ++key_temp;
                        newFormItem.setView(photoPicker);
                    } else {
                        // Read-only image items show the stored URLs, or nothing when none are
                        // stored.
                        String imageStr = (String) newFormItem.getParsConfigValue();
                        if (imageStr != null && !"".equalsIgnoreCase(imageStr)) {
                            List<String> urls2 = Arrays.asList(imageStr.split(","));
                            newFormItem.setView(FormViewFactory.createPhotosShowView(this, newFormItem.getParsName(), urls2, newFormItem.getTips()));
                        }
                    }
                } else {
                    RadioGroupView radioGroup;
                    // The chosen id starts at 0, takes parsDefault if it parses as an int, then
                    // takes the stored value if that parses. For example, default "1" with stored
                    // "3" selects 3, and with stored "" selects 1. Without data-source entries no
                    // view is made.
                    if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                        Object dataSource = newFormItem.getDataSourceJson();
                        List<RadioListBean> plainValue = JsonFormat.decodeArrayData((new Gson()).toJson(dataSource), RadioListBean.class);
                        if (plainValue != null && !plainValue.isEmpty()) {
                            int currentChooseId = 0;

                            try {
                                currentChooseId = Integer.valueOf(newFormItem.getParsDefault());
                            } catch (NumberFormatException e) {
                            }
                            try {
                                currentChooseId = Integer.valueOf((String) newFormItem.getParsConfigValue());
                            } catch (NumberFormatException e) {
                            }
                            newFormItem.setView(FormViewFactory.createSwitchItemView(this, newFormItem.getParsName(), currentChooseId, plainValue, newFormItem.isNeedInput()));

                        }
                    } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                        // Output switches use the same choice rule as input switches and pass the
                        // item's needInput flag to the view.
                        Object dataSource = newFormItem.getDataSourceJson();
                        List<RadioListBean> plainValue = JsonFormat.decodeArrayData((new Gson()).toJson(dataSource), RadioListBean.class);
                        if (plainValue != null && !plainValue.isEmpty()) {
                            int currentChooseId = 0;
                            try {
                                currentChooseId = Integer.valueOf(newFormItem.getParsDefault());
                            } catch (NumberFormatException e) {
                            }
                            try {
                                currentChooseId = Integer.valueOf((String) newFormItem.getParsConfigValue());
                            } catch (NumberFormatException e) {
                            }
                            newFormItem.setView(FormViewFactory.createSwitchItemView(this, newFormItem.getParsName(), currentChooseId, plainValue, newFormItem.isNeedInput()));

                        }
                    } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                        // When no address is known the button shows "(lng,lat)" instead. The GPS
                        // string keeps the order "lat,lng", which postLocation splits apart again,
                        // and it is posted only when the item has a request code.
                        GpsData gpsData = UserInfo.getInstance().getGpsData();
                        String addressStr = null;
                        if (ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location).equals(gpsData.address)) {
                            addressStr = String.format("(%s,%s)", gpsData.lng, gpsData.lat);
                        } else {
                            addressStr = gpsData.address;
                        }
                        LocationButton locationButton = FormViewFactory.createLocationButton(this, addressStr, false);
                        locationButton.setStr_gps(gpsData.lat + "," + gpsData.lng);
                        newFormItem.setView(locationButton);
                        if (!TextUtils.isEmpty(locationButton.getStr_gps())) {
                            postLocation(newFormItem.getRequestCode(), locationButton.getStr_gps());
                        }
                    } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                        // The chosen id starts at -1 when neither the default nor the stored value
                        // parses. When templateType is 2, an item with no stored value is hidden.
                        Object dataSource = newFormItem.getDataSourceJson();
                        List<RadioListBean> plainValue = JsonFormat.decodeArrayData((new Gson()).toJson(dataSource), RadioListBean.class);
                        if (plainValue != null && !plainValue.isEmpty()) {
                            String plainValue2 = newFormItem.getParsDefault();
                            int currentChooseId = -1;

                            try {
                                currentChooseId = Integer.valueOf(plainValue2);
                            } catch (NumberFormatException e) {
                            }
                            String value = (String) newFormItem.getParsConfigValue();
                            try {
                                currentChooseId = Integer.valueOf(value);
                            } catch (NumberFormatException e) {
                            }
                            radioGroup = FormViewFactory.createRadioGroupView(this, newFormItem, newFormItem.getParsName(), currentChooseId, plainValue, true);
                            if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                                radioGroup.setVisibility(View.GONE);
                            } else {
                                radioGroup.setVisibility(View.VISIBLE);
                            }
                            radioGroup.setNewFormItem(newFormItem);
                            newFormItem.setView(radioGroup);
                        }
                    } else if (newFormItem.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                        // The stored value has the form "text,code" and is split at the first
                        // comma only. "Pump,P01" shows "Pump" as the selected text and posts code
                        // "P01"; "Pump," puts "Pump" in the edit field and posts an empty code. A
                        // value without a comma posts nothing.
                        String configValue = (String) newFormItem.getParsConfigValue();
                        String[] plainValue = new String[0];
                        InputSelectView inputSelectView = FormViewFactory.createInputSelectView(this, newFormItem.getParsName(), configValue, newFormItem.getTips(), plainValue, newFormItem.isNeedInput());
                        if (!TextUtils.isEmpty(configValue)) {
                            String[] inputSelect = configValue.split(",", 2);
                            if (inputSelect.length == 2) {
                                if (TextUtils.isEmpty(inputSelect[1])) {
                                    inputSelectView.setEditText(inputSelect[0]);
                                } else {
                                    inputSelectView.setSelectText(inputSelect[0]);
                                }
                                postCodeField(newFormItem.getRequestCode(), inputSelect[1]);
                            }
                        }
                        inputSelectView.setRequsetCode(newFormItem.getRequestCode());
                        newFormItem.setView(inputSelectView);

                    } else if (newFormItem.getType() == NewFormItem.Type.INPUT_RADIO_LIST_OUTPUT) {
                        // The output variant shows only the text before the comma, cannot be
                        // changed and posts no code.
                        String configValue = (String) newFormItem.getParsConfigValue();
                        String[] plainValue = new String[0];
                        InputSelectView inputSelectView = FormViewFactory.createInputSelectView(this, newFormItem.getParsName(), configValue, newFormItem.getTips(), plainValue, newFormItem.isNeedInput());
                        String[] parts;
                        // ,号切割
                        if (!TextUtils.isEmpty(configValue)) {
                            parts = configValue.split(",", 2);
                            // 切割出正确的两段
                            if (parts.length == 2) {
                                inputSelectView.setSelectText(parts[0]);
                            }
                        }
                        inputSelectView.setCanSelect(false);
                        newFormItem.setView(inputSelectView);


                    } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {

                        Object dataSource = newFormItem.getDataSourceJson();
                        List<RadioListBean> plainValue = JsonFormat.decodeArrayData((new Gson()).toJson(dataSource), RadioListBean.class);
                        if (plainValue != null && !plainValue.isEmpty()) {
                            String plainValue2 = newFormItem.getParsDefault();
                            int currentChooseId = -1;

                            try {
                                currentChooseId = Integer.valueOf(plainValue2);
                            } catch (NumberFormatException e) {
                            }
                            String value = (String) newFormItem.getParsConfigValue();
                            try {
                                currentChooseId = Integer.valueOf(value);
                            } catch (NumberFormatException e) {
                            }
                            radioGroup = FormViewFactory.createRadioGroupView(this, newFormItem, newFormItem.getParsName(), currentChooseId, plainValue, false);
                            if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                                radioGroup.setVisibility(View.GONE);
                            } else {
                                radioGroup.setVisibility(View.VISIBLE);
                            }
                            radioGroup.setNewFormItem(newFormItem);
                            newFormItem.setView(radioGroup);
                        }
                    } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                        // The stored value is parsed as a double, so "2" and "2.0" both match the
                        // entry with id 2. Without data-source entries, a stored String is shown
                        // as is. The view gets no options and cannot be edited.
                        Object dataSource = newFormItem.getDataSourceJson();
                        List<RadioListBean> plainValue = JsonFormat.decodeArrayData((new Gson()).toJson(dataSource), RadioListBean.class);
                        String[] spinnerItems = new String[0];
                        String chooseItem = "";
                        if (plainValue != null && !plainValue.isEmpty()) {

                            for (int i = 0; i < plainValue.size(); ++i) {
                                String value = (String) newFormItem.getParsConfigValue();
                                if (!TextUtils.isEmpty(value)) {
                                    try {
                                        if (plainValue.get(i).getId() == Double.valueOf(value)) {
                                            chooseItem = plainValue.get(i).getName();
                                        }
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            }
                            newFormItem.setView(FormViewFactory.createStringSelectView(this, newFormItem.getParsName(), chooseItem, newFormItem.getTips(), spinnerItems, false));
                        } else {
                            if (newFormItem.getParsConfigValue() instanceof String) {
                                chooseItem = (String) newFormItem.getParsConfigValue();
                            }
                            newFormItem.setView(FormViewFactory.createStringSelectView(this, newFormItem.getParsName(), chooseItem, newFormItem.getTips(), spinnerItems, false));

                        }

                    } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST) {
                        // Same id matching as the output list, but the view is editable, receives
                        // the decoded options, reports changes to this activity and is registered
                        // as an observer.
                        Object dataSource = newFormItem.getDataSourceJson();
                        List<RadioListBean> plainValue = JsonFormat.decodeArrayData((new Gson()).toJson(dataSource), RadioListBean.class);
                        String chooseItem = "";
                        if (plainValue != null && !plainValue.isEmpty()) {

                            for (int i = 0; i < plainValue.size(); ++i) {
                                String value = (String) newFormItem.getParsConfigValue();
                                if (!TextUtils.isEmpty(value)) {
                                    try {
                                        if (plainValue.get(i).getId() == Double.valueOf(value)) {
                                            chooseItem = plainValue.get(i).getName();
                                        }
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            }


                        } else {
                            if (newFormItem.getParsConfigValue() instanceof String) {
                                chooseItem = (String) newFormItem.getParsConfigValue();
                            }
                        }
                        SelectFieldView selectFieldView = FormViewFactory.createSelectFieldView(this, this, newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), chooseItem, newFormItem.getTips(), plainValue, newFormItem.isNeedInput());
                        selectFieldView.setChangeSelect(this);
                        selectFieldView.setNewFormItem(newFormItem);
                        observers.add(selectFieldView);
                        newFormItem.setView(selectFieldView);

                    } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || newFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {

                        // An entry whose value string equals the stored value, or whose id equals
                        // it as an int, supplies the shown name. A non-numeric stored value can
                        // also end up shown as is.
                        Object dataSource = newFormItem.getDataSourceJson();
                        List<RadioListBean> plainValue = JsonFormat.decodeArrayData((new Gson()).toJson(dataSource), RadioListBean.class);
                        String chooseItem = "";
                        if (plainValue != null && !plainValue.isEmpty()) {
                            String value = (String) newFormItem.getParsConfigValue();
                            String chooseItemStr = "";
                            for (int i = 0; i < plainValue.size(); ++i) {
                                try {
                                    chooseItemStr = (value == null || !value.equals(plainValue.get(i).getValue())) && (value == null || plainValue.get(i).getId() != Integer.valueOf(value)) ? chooseItemStr : plainValue.get(i).getName();
                                } catch (NumberFormatException e) {
                                    chooseItemStr = value;
                                }
                            }
                            chooseItem = chooseItemStr;
                        } else {
                            if (newFormItem.getParsConfigValue() instanceof String) {
                                chooseItem = (String) newFormItem.getParsConfigValue();
                            }
                        }
                        // The view is given its item and the flattened list, and reports selection
                        // changes to this activity.
                        SelectItemView selectItemView = FormViewFactory.createSelectItemView(this, newFormItem.getParsKey(), newFormItem.getParsName(), chooseItem, newFormItem.getTips(), plainValue, newFormItem.isNeedInput());
                        selectItemView.setChangeSelect(this);
                        selectItemView.setNewFormItem(newFormItem);
                        selectItemView.setAddFormList(add_formItems);
                        newFormItem.setView(selectItemView);


                    } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                        // Dictionary items get a view only when the data source has entries; the
                        // stored value is passed as the initial choice.
                        Object dataSource = newFormItem.getDataSourceJson();
                        List<DictionaryListBean> plainValue = JsonFormat.decodeArrayData((new Gson()).toJson(dataSource), DictionaryListBean.class);
                        if (plainValue != null && !plainValue.isEmpty()) {
                            String chooseItem = (String) newFormItem.getParsConfigValue();
                            newFormItem.setView(FormViewFactory.createDictionarySelectView(this, this, newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), chooseItem, newFormItem.getTips(), plainValue, newFormItem.isNeedInput()));

                        }
                    } else if (newFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                        // A data source that does not parse as a JSON array skips the item
                        // entirely, with no view. Entry names become the options, and the name of
                        // the entry whose id equals the stored value as an int is preselected.
                        Object dataSource = newFormItem.getDataSourceJson();
                        JSONArray jsonArray = ToolUtils.parseJsonArray(gson.toJson(dataSource));
                        if (jsonArray == null) {
                            continue;
                        }

                        String[] spinnerItems = new String[jsonArray.length()];
                        String chooseItem = "";
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = ToolUtils.getJsonObject(jsonArray, i);
                            int id = ToolUtils.getJsonInt(jsonObject, "id");
                            String name = ToolUtils.getJsonString(jsonObject, "name");
                            spinnerItems[i] = name;
                            String value = (String) newFormItem.getParsConfigValue();
                            try {
                                chooseItem = id == Integer.valueOf(value) ? name : chooseItem;
                            } catch (NumberFormatException e) {
                            }
                        }
                        newFormItem.setView(FormViewFactory.createStringSelectView(this, newFormItem.getParsName(), chooseItem, newFormItem.getTips(), spinnerItems, newFormItem.isNeedInput()));
                    } else if (newFormItem.getType() != NewFormItem.Type.BUTTON_OK && newFormItem.getType() != NewFormItem.Type.BUTTON_SUBMIT) {

                        if (newFormItem.getType() == NewFormItem.Type.BUTTON_REWORK)
                            continue;

                        if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                            ItemInputView itemInputView;
                            String finishValue = (String) newFormItem.getParsConfigValue();
                            // A really-value of "1" marks the table view as finished input, which
                            // collectFormData reads back through isFinished.
                            if ("1".equalsIgnoreCase(newFormItem.getParsReallyValue())) {
                                itemInputView = FormViewFactory.createItemInputView(this, newFormItem.getParsName(), finishValue, 1, stamps);
                                itemInputView.setFinishInput(true);

                            } else {
                                itemInputView = FormViewFactory.createItemInputView(this, newFormItem.getParsName(), finishValue, 0, stamps);
                                itemInputView.setFinishInput(false);
                            }
                            tableViews.add(itemInputView);
                            newFormItem.setView(itemInputView);
                        } else if (newFormItem.getType() == NewFormItem.Type.NULL) {
                            continue;
                        } else if (newFormItem.getType() == NewFormItem.Type.DATE) {

                            // The format picks the mode passed to createTimeSelectView. A format
                            // not listed here leaves the item without a view.
                            if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat())
                                    || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                                newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 2));
                            }
                            if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                                newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 3));
                            }
                            if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                                newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 1));
                            }
                        } else {
                            TimeSelectView timeSelect;
                            // INPUT_DATE and OUTPUT_DATE go to the last else below. Every other
                            // remaining type is matched in this chain, and a type that matches
                            // none of its branches gets no view.
                            if (newFormItem.getType() != NewFormItem.Type.INPUT_DATE && newFormItem.getType() != NewFormItem.Type.OUTPUT_DATE) {

                                if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                                    if (newFormItem.isNeedInput()) {
                                        // An editable text area starts empty even when a value is
                                        // stored; only the read-only variants show the stored
                                        // text.
                                        ItemTextAreaView textAreaView = FormViewFactory.createTextAreaView(this, "", newFormItem.getParsName(), newFormItem.getTips(), true);
                                        VerifyRule verifyRule = newFormItem.getParsValueVerifyRule();
                                        if (verifyRule != null) {
                                            textAreaView.setKeyboard(verifyRule.getKeyboard());
                                        }
                                        if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                                            textAreaView.setVisibility(View.GONE);
                                        } else {
                                            textAreaView.setVisibility(View.VISIBLE);
                                        }
                                        newFormItem.setView(textAreaView);
                                    } else {
                                        String txt = (String) newFormItem.getParsConfigValue();
                                        ItemTextAreaView textAreaView = FormViewFactory.createTextAreaView(this, txt, newFormItem.getParsName(), newFormItem.getTips(), false);
                                        if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                                            textAreaView.setVisibility(View.GONE);
                                        } else {
                                            textAreaView.setVisibility(View.VISIBLE);
                                        }

                                        newFormItem.setView(textAreaView);
                                    }
                                } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                                    String txt = (String) newFormItem.getParsConfigValue();
                                    ItemTextAreaView textAreaView = FormViewFactory.createTextAreaView(this, txt, newFormItem.getParsName(), newFormItem.getTips(), false);
                                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                                        textAreaView.setVisibility(View.GONE);
                                    } else {
                                        textAreaView.setVisibility(View.VISIBLE);
                                    }
                                    newFormItem.setView(textAreaView);
                                } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT) {
                                    newFormItem.setView(FormViewFactory.createTitleItemView(this, newFormItem.getParsName(), newFormItem.getTips()));
                                } else if (newFormItem.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                                    newFormItem.setView(FormViewFactory.createTitleItemView(this, newFormItem.getParsName(), newFormItem.getTips()));
                                } else if (newFormItem.getType() == NewFormItem.Type.SIGN_INPUT) {
                                    // The stored signature is passed to the view, with null turned
                                    // into "".
                                    String signStr = (String) newFormItem.getParsConfigValue();
                                    if (signStr == null) {
                                        signStr = "";
                                    }
                                    ItemSignInputView signView = FormViewFactory.createSignInputView(this, newFormItem.getParsName(), "", key_temp);
                                    newFormItem.setView(signView);
                                    signView.setSvgSignNet(signStr);
                                    signViews.add(signView);
                                    ++key_temp;
                                } else if (newFormItem.getType() == NewFormItem.Type.SIGN_OUTPUT) {
                                    String signStr = (String) newFormItem.getParsConfigValue();
                                    if (signStr == null) {
                                        signStr = "";
                                    }
                                    ItemSignInputView signView = FormViewFactory.createSignInputView(this, newFormItem.getParsName(), "", key_temp);
                                    newFormItem.setView(signView);
                                    signView.setOutPut(true);
                                    signView.setSvgSignNet(signStr);
                                } else if (newFormItem.getType() == NewFormItem.Type.TITLE) {
                                    newFormItem.setView(FormViewFactory.createTitleItemViewOptionalTips(this, newFormItem.getParsName(), newFormItem.getTips()));
                                } else if (newFormItem.getType() == NewFormItem.Type.QRCODE) {
                                    String id = (String) newFormItem.getParsConfigValue();
                                    newFormItem.setView(FormViewFactory.createQrCodeView(this, id));
                                } else if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT || newFormItem.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                                    // The stored range is serialized with Gson and split at commas
                                    // into start and end. Without a comma, both ends start empty.
                                    Object configValue = newFormItem.getParsConfigValue();
                                    String range = (new Gson()).toJson(configValue);
                                    if (!TextUtils.isEmpty(range) && range.contains(",")) {
                                        newFormItem.setView(FormViewFactory.createTimeRangeView(this, range.split(",")[0], range.split(",")[1], newFormItem.isNeedInput()));
                                    } else {
                                        newFormItem.setView(FormViewFactory.createTimeRangeView(this, "", "", newFormItem.isNeedInput()));
                                    }
                                } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                                    // The task's step code is cut at its first "-", e.g. "S1-2"
                                    // becomes "S1", and the change stays on the shared task bean
                                    // for every later view and request. The sub-form's photo
                                    // pickers join photosViews so their picked images come back
                                    // through onActivityResult.
                                    DynamicFormView3 dynamicFormView = FormViewFactory.createDynamicFormView3(this, newFormItem.getParsName(), ToolUtils.getStringRes(getBaseContext(), R.string.activity_click_to_add));
                                    newFormItem.setView(dynamicFormView);
                                    dynamicFormView.setNewFormItem(newFormItem);
                                    dynamicFormView.setRefreshViewInterface(this);
                                    if (newFormItem.getParsConfigValue() != null) {
                                        dynamicFormView.setData(newFormItem.getParsConfigValue());
                                    }
                                    if (undoBean != null && undoBean.getStepCode() != null) {
                                        undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                                    }
                                    dynamicFormView.setParsKey(undoBean.getStepCode());
                                    dynamicFormView.setUndoBean(undoBean);
                                    dynamicFormView.setNewFormItemsAgo(add_formItems);
                                    photosViews.addAll(dynamicFormView.getPhotosViews());
                                } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST) {
                                    // Same step-code trimming as the sub-form above. This view
                                    // reports through refreshView, and collectFormData reads its
                                    // data only when the item has a stored value.
                                    FormSubmitView formSubmitView = FormViewFactory.createFormSubmitView(this, newFormItem.getParsName(), ToolUtils.getStringRes(getBaseContext(), R.string.activity_click_to_add));
                                    newFormItem.setView(formSubmitView);
                                    formSubmitView.setNewFormItemsAgo(add_formItems);
                                    formSubmitView.setNewFormItem(newFormItem);
                                    formSubmitView.setRefreshViewInterface(this);
                                    if (newFormItem.getParsConfigValue() != null) {
                                        formSubmitView.setData(newFormItem.getParsConfigValue());
                                    }
                                    if (undoBean != null && undoBean.getStepCode() != null) {
                                        undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                                    }
                                    formSubmitView.setParsKey(undoBean.getStepCode());
                                    formSubmitView.setUndoBean(undoBean);
                                } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                                    newFormItem.setView(FormViewFactory.createIconGridView(this, newFormItem.getParsName(), null));
                                } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM) {
                                    // Label items are numbered 1, 2, … in build order. labelIndex
                                    // is reset before each build, so numbering restarts at 1.
                                    newFormItem.setView(FormViewFactory.createLeftLabelItemView(this, (String) newFormItem.getParsConfigValue(), ++labelIndex));
                                } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                                    // Shares the label counter with the left-label items, so both
                                    // kinds are numbered in one sequence.
                                    newFormItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(this, newFormItem, ++labelIndex));
                                } else if (newFormItem.getType() == NewFormItem.Type.APPROVAL) {
                                    newFormItem.setView(FormViewFactory.createApprovalView(this));
                                } else if (newFormItem.getType() == NewFormItem.Type.SEARCH) {
                                    SearchView searchView = FormViewFactory.createSearchView(this);
                                    searchView.setCallBack(this);
                                    searchView.setNewFormItem(newFormItem);
                                    searchView.setUndoBean(undoBean);
                                    newFormItem.setView(searchView);
                                } else if (newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                                    // The Gson text and the decoded list are kept in fields, so
                                    // after the build they hold the data of the last such item. A
                                    // source that fails to decode leaves the view without options.
                                    Object dataSource = newFormItem.getDataSourceJson();
                                    this.json = (new Gson()).toJson(dataSource);
                                    radioListBeans = JsonFormat.decodeArrayData(this.json, RadioListBean.class);
                                    CheckListSelectView checkListSelectView = FormViewFactory.createCheckListSelectView(this);
                                    checkListSelectView.setNewFormItem(newFormItem);
                                    newFormItem.setView(checkListSelectView);
                                    checkListSelectView.setPopupWindowCheckListPost(this);
                                    if (radioListBeans != null) {
                                        checkListSelectView.setRadioListBeans(radioListBeans);
                                    }
                                } else if (newFormItem.getType() == NewFormItem.Type.SEARCH_CHECKBOX) {
                                    // Search check lists share those two fields with the popup
                                    // check lists.
                                    Object dataSource = newFormItem.getDataSourceJson();
                                    this.json = (new Gson()).toJson(dataSource);
                                    radioListBeans = JsonFormat.decodeArrayData(this.json, RadioListBean.class);
                                    SearchCheckListView searchCheckListView = FormViewFactory.createSearchCheckListView(this);
                                    searchCheckListView.setNewFormItem(newFormItem);
                                    newFormItem.setView(searchCheckListView);
                                    if (radioListBeans != null) {
                                        searchCheckListView.setRadioListBeans(radioListBeans);
                                    }
                                } else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                                    // The sub-form is filled from the stored value;
                                    // collectFormData requires it to hold at least one entry.
                                    DynamicFormView dynamicFormView = FormViewFactory.createDynamicFormView(this);
                                    dynamicFormView.setData(newFormItem.getParsConfigValue());
                                    dynamicFormView.setUndoBean(undoBean);
                                    newFormItem.setView(dynamicFormView);
                                } else if (newFormItem.getType() == NewFormItem.Type.LABLE_LIST) {
                                    LabelListView labelListView = FormViewFactory.createLabelListView(this);
                                    labelListView.setData((String) newFormItem.getParsConfigValue());
                                    newFormItem.setView(labelListView);
                                } else if (newFormItem.getType() == NewFormItem.Type.DATA) {
                                    CheckItemView checkItemView = FormViewFactory.createCheckItemView(this);
                                    checkItemView.setTitle((String) newFormItem.getParsConfigValue());
                                    newFormItem.setView(checkItemView);
                                } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                                    DeleteItemView deleteItemView = FormViewFactory.createDeleteItemView(this);
                                    // The delete view is bound to the stored value and the item's
                                    // parent position; the DeleteListener methods of this activity
                                    // have empty bodies.
                                    deleteItemView.bind((String) newFormItem.getParsConfigValue(), newFormItem.getParentPosition());
                                    newFormItem.setView(deleteItemView);
                                    deleteItemView.setDeleteInterFace(this);
                                } else if (newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
                                    TableFoldDeletePostView deletePostView = FormViewFactory.createTableFoldDeletePostView(this, newFormItem);
                                    deletePostView.setUnDoBean(undoBean);
                                    newFormItem.setView(deletePostView);
                                    deletePostView.setDeleteInterFace(this);
                                } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                                    // Reserves a block of ten request codes starting at key_temp
                                    // for the table's own use.
                                    DynamicFormView2 dynamicFormView = FormViewFactory.createDynamicFormView2(this, newFormItem.getParsName());
                                    dynamicFormView.setRequestCode(key_temp);
                                    dynamicFormView.setData(newFormItem.getParsConfigValue());
                                    dynamicFormView.setNewFormItemsAgo(add_formItems);
                                    dynamicFormView.setUndoBean(undoBean);
                                    dynamicFormView.setNewFormItem(newFormItem);
                                    newFormItem.setView(dynamicFormView);
                                    key_temp += 10;
                                } else if (newFormItem.getType() == NewFormItem.Type.REVIEWLIST) {
                                    Object configValue = newFormItem.getParsConfigValue();
                                    // Review lists are shown only when the stored value decodes to
                                    // a non-empty list.
                                    List<ReviewListBean> reviewList = JsonFormat.decodeArrayData((new Gson()).toJson(configValue), ReviewListBean.class);
                                    if (reviewList != null && !reviewList.isEmpty()) {
                                        newFormItem.setView(FormViewFactory.createReviewListView(this, newFormItem.getParsName(), reviewList));
                                    }
                                } else if (newFormItem.getType() == NewFormItem.Type.SUBTITLE) {
                                    newFormItem.setView(FormViewFactory.createSubTitleView(this, newFormItem.getParsName()));
                                } else if (newFormItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                                    // Hidden like INPUT when the item has a parsVisible key and no
                                    // stored value. The view reports to this activity as its
                                    // edit-post listener.
                                    EditPostInputView2 editPostInputView = FormViewFactory.createEditPostInputView2(this, newFormItem.getParsName(), newFormItem.getParsKey(), (String) newFormItem.getParsConfigValue(), newFormItem.getTips(), newFormItem.isNeedInput());
                                    if (!TextUtils.isEmpty(newFormItem.getParsVisible()) && TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                                        editPostInputView.setVisibility(View.GONE);
                                    }
                                    if (rule != null) {
                                        if (rule.getKeyboard() != 0) {
                                            editPostInputView.setKeyBorad(rule.getKeyboard());
                                        }
                                    }
                                    editPostInputView.setAddFormList(this.add_formItems);
                                    editPostInputView.setNewFormItem(newFormItem);
                                    editPostInputView.setEditPost(this);
                                    newFormItem.setView(editPostInputView);
                                } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                                    // The stored value is a JSON list of people; if it is missing
                                    // or fails to decode, the view starts empty. key_temp lets
                                    // onActivityResult route the picker result back through
                                    // ccPersonViews.
                                    ItemCCpersonInputView personInputView = FormViewFactory.createCCpersonInputView(this, newFormItem.getParsName(), key_temp, Integer.valueOf(newFormItem.getRequestCode()), newFormItem.isNeedInput());

                                    try {
                                        String personJson = (String) newFormItem.getParsConfigValue();
                                        if (personJson != null) {
                                            List<CCpersonDeptBean.UserInfoListBean> persons = JsonFormat.decodeArrayData(personJson, CCpersonDeptBean.UserInfoListBean.class);
                                            if (persons != null && !persons.isEmpty()) {
                                                personInputView.setListCCP(persons);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    newFormItem.setView(personInputView);
                                    this.ccPersonViews.add(personInputView);
                                    ++key_temp;
                                } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_OUTPUT) {
                                    // Output person lists get request code 0, are not tracked for
                                    // results, and become read-only once people are shown.
                                    ItemCCpersonInputView personInputView = FormViewFactory.createCCpersonInputView(this, newFormItem.getParsName(), key_temp, 0, newFormItem.isNeedInput());
                                    newFormItem.setView(personInputView);

                                    try {
                                        String personJson = (String) newFormItem.getParsConfigValue();
                                        if (personJson != null) {
                                            List<CCpersonDeptBean.UserInfoListBean> persons = JsonFormat.decodeArrayData(personJson, CCpersonDeptBean.UserInfoListBean.class);
                                            if (persons != null && !persons.isEmpty()) {
                                                personInputView.setEditAble(false);
                                                personInputView.setListCCP(persons);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (newFormItem.getType() == NewFormItem.Type.CHECKBOX_LIST_INPUT) {
                                    // Same as the custom person input, but tracked in
                                    // checkboxListViews.
                                    CcPersonView ccPersonView = FormViewFactory.createCcPersonView(this, newFormItem.getParsName(), key_temp, Integer.valueOf(newFormItem.getRequestCode()));

                                    try {
                                        String personJson = (String) newFormItem.getParsConfigValue();
                                        if (personJson != null) {
                                            List<CCpersonDeptBean.UserInfoListBean> persons = JsonFormat.decodeArrayData(personJson, CCpersonDeptBean.UserInfoListBean.class);
                                            if (persons != null && !persons.isEmpty()) {
                                                ccPersonView.setListCCP(persons);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    newFormItem.setView(ccPersonView);
                                    this.checkboxListViews.add(ccPersonView);
                                    ++key_temp;
                                } else if (newFormItem.getType() == NewFormItem.Type.CHECKBOX_LIST_OUTPUT) {
                                    CcPersonView ccPersonView = FormViewFactory.createCcPersonView(this, newFormItem.getParsName(), key_temp, 0);
                                    newFormItem.setView(ccPersonView);

                                    try {
                                        String personJson = (String) newFormItem.getParsConfigValue();
                                        if (personJson != null) {
                                            List<CCpersonDeptBean.UserInfoListBean> persons = JsonFormat.decodeArrayData(personJson, CCpersonDeptBean.UserInfoListBean.class);
                                            if (persons != null && !persons.isEmpty()) {
                                                ccPersonView.setEditAble(false);
                                                ccPersonView.setListCCP(persons);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_LOCATION) {
                                    LocationListView locationListView = FormViewFactory.createLocationListView(this, newFormItem.getParsName());
                                    // A location list gets a view only when it has workflow
                                    // arguments, which are passed on as Gson text.
                                    if (newFormItem.getWorkflowTemplateArgs() != null) {
                                        locationListView.setInput(newFormItem.isNeedInput());
                                        locationListView.setArgs(gson.toJson(newFormItem.getWorkflowTemplateArgs()));
                                        newFormItem.setView(locationListView);
                                    }
                                } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                                    TitleView outputView = FormViewFactory.createTitleView(this);
                                    outputView.setData((String) newFormItem.getParsConfigValue());
                                    newFormItem.setView(outputView);
                                }
                            } else {

                                // For INPUT_DATE and OUTPUT_DATE, a stored value becomes the
                                // picker's tip text. An unknown format falls back to the same mode
                                // as "yyyy-MM-dd". The picker reports through onTimeSelected,
                                // which has an empty body here.
                                String configValue = (String) newFormItem.getParsConfigValue();
                                if (configValue instanceof String) {
                                    if (!TextUtils.isEmpty(configValue)) {
                                        newFormItem.setTips(configValue);
                                    }
                                }
                                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat())
                                        || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                                    timeSelect = FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 2);
                                    newFormItem.setView(timeSelect);
                                } else if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                                    timeSelect = FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 3);
                                    newFormItem.setView(timeSelect);
                                } else if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                                    timeSelect = FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 1);
                                    newFormItem.setView(timeSelect);
                                } else if ("yyyy-MM-dd-am".equals(newFormItem.getParsFormat())) {
                                    timeSelect = FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 6);
                                    newFormItem.setView(timeSelect);
                                } else {
                                    timeSelect = FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 1);
                                    newFormItem.setView(timeSelect);
                                }
                                timeSelect.setPasType(newFormItem.getParsKey());
                                timeSelect.setOnTimeSelectListener(this);
                            }
                        }
                    } else {
                        // Each button item sets the confirm button's text and submit code, so with
                        // several button items the last one wins. A code that is not an integer
                        // keeps the previous one.
                        if (newFormItem.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                            isNeedConcentDialog = false;
                        }
                        btnConfirm.setText(newFormItem.getParsName());
                        try {
                            submitRequestCode = Integer.valueOf(newFormItem.getRequestCode());
                        } catch (NumberFormatException e) {
                        }
                        btnConfirm.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
        // Views are attached in one pass after every item has its view, so the order on screen
        // follows add_formItems.
        runOnUiThread(() -> {
            refreshFormViews();
        });

    }

    private void refreshFormViews() {
        // Clears the layout and adds each item's view in list order, leaving out items without a
        // view.
        if (linr != null) {
            linr.removeAllViews();
        }
        for (NewFormItem newFormItem : add_formItems) {
            View appearView = newFormItem.getView();
            if (appearView != null) {
                linr.addView(appearView);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        // Re-enables the button that postJsonRequest disabled, so the user can try again.
        btnConfirm.setEnabled(true);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only the dialog is closed here; the confirm button is restored in onDataSuccess or
        // onDataFailure.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onSelectChanged(ObservableBean bean) {
        isObServer = true;
        if (observers == null || observers.isEmpty()) {
            return;
        }

        // Every registered observer sees the change first, and then the bean's parsKey picks one
        // follow-up.
        for (Observer observer : observers) {
            observer.update(null, bean);
        }
        if ("select:4".equals(bean.getParsKey()) && isObServer == true) {
            isObServer = false;
            // For "select:4", the bean's id is posted as mechanicalTypeId to the request code of
            // the first top-level item with that key; an id of 0 posts nothing.
            for (int j = 0; j < formItems.size(); j++) {
                NewFormItem item = formItems.get(j);
                if ("select:4".equals(item.getParsKey())) {
                    postIntField(item.getRequestCode(), bean.getId(), "mechanicalTypeId");
                    break;
                }
            }

        } else if ("select:5".equals(bean.getParsKey()) && isObServer == true) {
            // For "select:5", only visibility changes and nothing is posted.
            isObServer = false;
            updateVisibility("select:5");
        } else {
            // For any other key, the last top-level item whose parsKey equals the bean's tagKey
            // becomes PendingItem. Each top-level item with the bean's parsKey and a request code
            // posts the bean's value as "code", and linkedRequestCode ends up holding the code of
            // the last such item. The response is then matched by linkedRequestCode and fills
            // PendingItem's list.
            for (int i = 0; i < formItems.size(); i++) {
                if (bean.getTagKey() != null && bean.getTagKey().equals(formItems.get(i).getParsKey())) {
                    PendingItem = formItems.get(i);

                }
            }
            for (int i = 0; i < formItems.size(); i++) {
                if (bean.getParsKey() != null && bean.getParsKey().equals(formItems.get(i).getParsKey())) {
                    if (!TextUtils.isEmpty(formItems.get(i).getRequestCode())) {
                        linkedRequestCode = ToolUtils.parseIntSafe(formItems.get(i).getRequestCode());
                        postStringField(formItems.get(i).getRequestCode(), bean.getValue(), "code");
                    }
                }
            }
        }
    }

    public void updateCheckDate(String value, String CurrentKey) {
        NewFormItem currentKeyForm = null;
        NewFormItem checkDateForm = null;
        // Once both the item with CurrentKey and the checkDate item are found, the first one's
        // text is set from DateUtils.addDays with the checkDate text and value. It is set again on
        // each later pass of the loop, and both views are read as EditInputView.
        for (int i = 0; i < formItems.size(); i++) {
            if (CurrentKey.equals(formItems.get(i).getParsKey())) {
                currentKeyForm = formItems.get(i);
            }
            if ("checkDate".equals(formItems.get(i).getField())) {
                checkDateForm = formItems.get(i);
            }
            if (currentKeyForm != null && checkDateForm != null) {
                EditInputView inputView = currentKeyForm.getView();
                EditInputView timeSelect = checkDateForm.getView();
                String time = timeSelect.getText();
                inputView.setText(DateUtils.addDays(time, value));
            }

        }
    }


    private void updateVisibility(String targetKey) {
        // For each item with targetKey, the items whose parsVisible names it are shown when that
        // select view is visible and hidden otherwise.
        for (int i = 0; i < add_formItems.size(); i++) {
            if (targetKey.equals(add_formItems.get(i).getParsKey())) {
                SelectFieldView selectFieldView = add_formItems.get(i).getView();
                boolean isVisibility = selectFieldView.isVisible();
                for (int j = 0; j < add_formItems.size(); j++) {
                    if (targetKey.equals(add_formItems.get(j).getParsVisible())) {
                        View view = add_formItems.get(j).getView();
                        if (isVisibility) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }


    private void postIntField(String requestCode, int id, String field) {
        // An id of 0 posts nothing, and a request code that is not an integer is ignored.
        if (id == 0)
            return;
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, field, id);
        try {
            postJsonRequest(Integer.valueOf(requestCode), jsonObject);
        } catch (NumberFormatException e) {
        }

    }


    private void postStringField(String requestCode, String id, String field) {

        // Posts {field: id}; a request code that is not an integer posts nothing.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, field, id);
        try {
            postJsonRequest(Integer.valueOf(requestCode), jsonObject);
        } catch (NumberFormatException e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, selection changes no longer reach the views built for this screen.
        observers.clear();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // A tap that AppConfig judges too soon after the previous one only shows a warning.
            if (AppConfig.isRapidClick(btnConfirm)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_not_apply_repeat));
                return;
            }

            ConfirmDisDialog confirmDialog = new ConfirmDisDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.commit_ensure), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            confirmDialog.setListener(new ConfirmDisDialog.DialogButtonListener() {
                @Override
                public void onConfirm() {
                    collectFormData();
                }

                @Override
                public void onCancel() {

                }
            });
            // After a BUTTON_SUBMIT item, the dialog is skipped and the form is collected at once.
            if (isNeedConcentDialog) {
                confirmDialog.show();
            } else {
                collectFormData();
            }
        }
    }

    private void collectFormData() {
        // Nothing can be submitted without items, which also covers a form whose decode failed.
        if (add_formItems == null || add_formItems.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.task_abnormal_cannot_commit));
            return;
        }
        List<FormSubmitItem> formSubmitItems = new ArrayList<>();
        formSubmitItems.clear();
        // First pass: switches, radio groups and edit fields whose rule is JSON-flagged are
        // collected. The second pass writes the whole set into a "jsonString" hidden item,
        // wherever that item appears in the list.
        List<FormSubmitSwitchItem> switchSubmitItems = new ArrayList<>();
        switchSubmitItems.clear();
        // Reset for each item in the main loop, then set from its verify rule.
        boolean isNeedInput = false;
        for (NewFormItem item : add_formItems) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule != null) {
                // Despite its name, isNeedInput true means the rule allows an empty value; the
                // checks below complain only when it is false.
                isNeedInput = rule.isEmpty();
            }
            if (rule != null) {
                if (item.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()) {
                    SwitchItemView switchItemView = item.getView();
                    switchSubmitItems.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField()));
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()) {
                    RadioGroupView radioGroupView = item.getView();
                    switchSubmitItems.add(new FormSubmitSwitchItem(radioGroupView.getChoosedId(), item.getField()));
                } else if (item.getType() == NewFormItem.Type.INPUT && rule.isJson()) {
                    EditInputView editInputView = item.getView();
                    switchSubmitItems.add(new FormSubmitSwitchItem(editInputView.getText(), item.getField()));
                }
            }
        }

        for (NewFormItem item : add_formItems) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }

            VerifyRule rule = item.getParsValueVerifyRule();
            isNeedInput = false;
            if (rule != null) {
                isNeedInput = rule.isEmpty();
            }

            // Hidden items send their stored value, or parsDefault when there is none. A trailing
            // ".0" is cut at its last occurrence, so "5.0" becomes "5". A non-String stored value
            // fails the cast and is sent unchanged; with neither value nothing is sent.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if ("jsonString".equals(item.getField())) {
                    // The JSON-flagged values from the first pass are sent as one Gson string.
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), gson.toJson(switchSubmitItems), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    if (item.getParsConfigValue() != null) {
                        try {
                            String result = (String) item.getParsConfigValue();
                            if (result.endsWith(".0")) {
                                result = result.substring(0, result.lastIndexOf(".0"));
                            }
                            formSubmitItems.add(new FormSubmitItem(item.getParsKey(), result, item.getField(), item.getParsType(), item.getParentParsKey()));
                        } catch (Exception e) {
                            formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                        }
                    } else if (item.getParsDefault() != null) {
                        String result = item.getParsDefault();
                        if (result.endsWith(".0")) {
                            result = result.substring(0, result.lastIndexOf(".0"));
                        }
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), result, item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                }

            }
            View inputView = item.getView();
            // Any failed check below shows a toast and returns, so nothing is posted until every
            // field passes.
            if (inputView == null) {
                continue;
            }
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) inputView;
                // A time range is required unless the rule allows an empty value.
                if (!isNeedInput && TextUtils.isEmpty(timeRangeView.getEffectTime())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_and_end_time));
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) inputView;
                // A selection is always required here, and the key must name exactly two fields,
                // such as "a,b"; a key with one or three parts is rejected as misconfigured.
                if (TextUtils.isEmpty(twoGradePickerView.getChoosedIDs())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName().replace(",", ToolUtils.getStringRes(getBaseContext(), R.string.and)));
                    return;
                }
                if (item.getParsKey().split(",").length == 2) {
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), twoGradePickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) { // Do nothing

            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView itemCCpersonInputView = (ItemCCpersonInputView) inputView;
                // Null and empty person lists are both rejected unless the rule allows an empty
                // value; the list is sent as text from JsonFormat.list2String.
                if (!isNeedInput && itemCCpersonInputView.getList() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                if (!isNeedInput && itemCCpersonInputView.getList().isEmpty()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                String result = JsonFormat.list2String(itemCCpersonInputView.getList());
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), result, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.CHECKBOX_LIST_INPUT) {
                CcPersonView ccPersonView = (CcPersonView) inputView;
                if (!isNeedInput && ccPersonView.getList() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                if (!isNeedInput && ccPersonView.getList().isEmpty()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                String result = JsonFormat.list2String(ccPersonView.getList());
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), result, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT) {
                EditInputView editInputView = (EditInputView) inputView;
                // An empty field is rejected unless the rule allows an empty value. JSON-flagged
                // fields were already taken in the first pass and are not added again, and a field
                // with no rule is checked but not added.
                if ("".equalsIgnoreCase(editInputView.getText()) && !isNeedInput) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + item.getParsName());
                    return;
                }
                if (rule != null && !rule.isJson()) {
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.FILE) {
                // file items are not submitted
            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView view = (ItemSignInputView) inputView;
                if (!isNeedInput && TextUtils.isEmpty(view.getSignStr())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // The defaults 1 and 9 are replaced by the rule's limits when there is a rule.
                // With fewer photos than the minimum, e.g. 0 against 1, submission stops with a
                // message; a null URL string stops it without one.
                int pictureMin = 1;
                int pictureMax = 9;
                if (rule != null) {
                    pictureMin = rule.getMin();
                    pictureMax = rule.getMax();
                }
                if (item.isNeedInput()) {
                    PhotoPickerView view = (PhotoPickerView) inputView;
                    if (view.getCnt() < pictureMin) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_commit_number_photo, new Object[]{pictureMin}));
                        return;
                    }
                    if (view.getUrls() == null) {
                        return;
                    }
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    // Read-only image items send again the URLs they show.
                    PhotosShowView view = (PhotosShowView) inputView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }

            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // JSON-flagged switches were posted with the first pass. All other switches are
                // posted here.
                if (rule == null || !rule.isJson()) {
                    // Only switches with no rule or without the JSON flag are added here.
                    SwitchItemView view = (SwitchItemView) inputView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView view = (SelectFieldView) inputView;
                // An empty selection is rejected unless the rule allows an empty value.
                if (!isNeedInput && TextUtils.isEmpty(view.getSelectValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                SelectItemView view = (SelectItemView) inputView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView view = (DictionarySelectView) inputView;
                if (!isNeedInput && TextUtils.isEmpty(view.getSelectValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView view = (DictionarySelectView) inputView;
                if (!isNeedInput && TextUtils.isEmpty(view.getSelectValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView view = (StringSelectView) inputView;
                // The shown name is mapped back to its id by a case-insensitive match against the
                // data source. -1 means no match: it is rejected unless the rule allows an empty
                // value, and otherwise -1 is sent.
                int userId = -1;
                Object list = item.getDataSourceJson();
                JSONArray jsonArray = ToolUtils.parseJsonArray((new Gson()).toJson(list));
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = ToolUtils.getJsonObject(jsonArray, i);
                    int id = ToolUtils.getJsonInt(jsonObject, "id");
                    String name = ToolUtils.getJsonString(jsonObject, "name");
                    if (name != null && name.equalsIgnoreCase(view.getSelectValue())) {
                        userId = id;
                        break;
                    }
                }
                if (userId == -1 && !isNeedInput) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), userId, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK) {

            } else if (item.getType() == NewFormItem.Type.BUTTON_REWORK) {

            } else if (item.getType() == NewFormItem.Type.TABLE) {
                ItemInputView view = (ItemInputView) inputView;
                // A table blocks submission only when its view needs input, the rule does not
                // allow an empty value and the view is not finished. A table adds no value to the
                // submission.
                if (view.isNeedInput() && !isNeedInput && !view.isFinished()) {
                    ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_finish_param_write, new Object[]{item.getParsName()}));
                    return;
                }
            } else if (item.getType() == NewFormItem.Type.NULL) {

            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                SwitchItemView view = (SwitchItemView) inputView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                LeftLabelItemView leftLabelItemView = (LeftLabelItemView) inputView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), leftLabelItemView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                RadioGroupView view = (RadioGroupView) inputView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) inputView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) inputView;
                // The please-choose placeholder counts as empty, so an untouched picker is
                // rejected unless the rule allows an empty value.
                if (!isNeedInput && ("".equalsIgnoreCase(timeSelectView.getText()) || ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equalsIgnoreCase(timeSelectView.getText()))) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {

            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView view = (ItemTextAreaView) inputView;
                String text = view.getText();
                // Empty text passes only when a rule exists and allows an empty value, so a
                // missing rule counts as required here. Up to 200 characters are accepted after
                // trimming, so 201 fails, and the untrimmed text is what gets sent.
                if (text == null || "".equalsIgnoreCase(text)) {
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    if (verifyRule == null || !verifyRule.isEmpty()) {
                        ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                        return;
                    }
                    text = "";
                }

                int maxLimitTextInput = 200;
                if (text.trim().length() > maxLimitTextInput) {
                    ToastHelper.showToast(item.getParsName() + ToolUtils.getStringFormatted(getBaseContext(), R.string.text_too_many_at_post_param_character, new Object[]{maxLimitTextInput}));
                    return;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // Sub-forms with no stored value are skipped. Otherwise the view fills dataItems,
                // and a false result stops the whole submission.
                if (item.getParsConfigValue() == null) {
                    continue;
                }
                DynamicFormView3 dynamicFormView = item.getView();
                ArrayList<FormDataItem> dataItems = new ArrayList<>();
                boolean result = dynamicFormView.collectDataItems(dataItems);
                if (!result) {
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dataItems, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST) {
                if (item.getParsConfigValue() == null) {
                    continue;
                }
                FormSubmitView formSubmitView = item.getView();
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), formSubmitView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView view = item.getView();
                // At least one entry is required; the message names the task rather than the item.
                if (view.getData().size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + undoBean.getTaskName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                DynamicFormView2 view = item.getView();
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getFormData(true), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                InputSelectView view = item.getView();
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView2 view = item.getView();
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView popupWindowCheckListView = item.getView();

                // A selection is required whatever the rule says.
                if (popupWindowCheckListView.getListSelect() == null || popupWindowCheckListView.getListSelect().size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), popupWindowCheckListView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));

            }
        }
        // Final order: carried-over items first, then top-level items, then one entry for each
        // grouped JSON array.
        List<FormSubmitItem> formItemAgoList2 = new ArrayList<>();

        if (formItemAgoList != null) {
            if (formItemAgoList.size() > 0) {
                appendSavedItems(formItemAgoList2);
            }
        }
        // Items with a parent key are grouped under their JSON array parent
        Map<String, List<FormSubmitItem>> jsonArrayMap = new HashMap<>(10);
        for (int i = 0; i < formSubmitItems.size(); i++) {
            if (TextUtils.isEmpty(formSubmitItems.get(i).getParentParsKey())) {
                formItemAgoList2.add(formSubmitItems.get(i));
            } else {
                if (jsonArrayMap.get(formSubmitItems.get(i).getParentParsKey()) != null) {
                    jsonArrayMap.get(formSubmitItems.get(i).getParentParsKey()).add(formSubmitItems.get(i));
                } else {
                    List<FormSubmitItem> jsonArrayItems = new ArrayList<>();
                    jsonArrayItems.add(formSubmitItems.get(i));
                    jsonArrayMap.put(formSubmitItems.get(i).getParentParsKey(), jsonArrayItems);
                }
            }
        }
        // Only JSONARRAY_INPUT parents that need input and have children here get an entry, keyed
        // by the parent and holding the child list; children of other parents are dropped. For
        // example, two children with parent key "p" become one item "p" whose value is those two
        // items.
        for (int i = 0; i < formItems.size(); i++) {
            if (formItems.get(i).getType() == NewFormItem.Type.JSONARRAY_INPUT && formItems.get(i).isNeedInput()) {
                if (jsonArrayMap.get(formItems.get(i).getParsKey()) == null) {

                } else {
                    formItemAgoList2.add(new FormSubmitItem(formItems.get(i).getParsKey(), jsonArrayMap.get(formItems.get(i).getParsKey()), formItems.get(i).getField(), formItems.get(i).getParsType(), formItems.get(i).getParentParsKey()));

                }

            }
        }
        // The payload replaces datas, is logged and is then posted; submitFormData sends nothing
        // unless it is non-empty.
        datas = ToolUtils.toJsonArray(formItemAgoList2);
        ToolUtils.logError(datas.toString());
        submitFormData();
    }

    public void appendSavedItems(List<FormSubmitItem> formItemAgoList2) {
        // Adds the carried-over items in their saved order.
        formItemAgoList2.addAll(formItemAgoList);
    }

    private void submitFormData() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // Nothing is posted unless a submit or pending code is set and there is data. The submit
        // code wins when both are set, and the body is {"data": [...]}.
        if (pendingRequestCode != 0 || submitRequestCode != 0) {
            if (datas == null || datas.length() == 0) {
                return;
            }
            try {
                ToolUtils.putJsonArray(jsonObject, "data", datas);
                if (submitRequestCode != 0) {
                    postJsonRequest(submitRequestCode, jsonObject);
                } else {
                    postJsonRequest(pendingRequestCode, jsonObject);
                }
            } catch (NumberFormatException e) {
                return;
            }
        }

    }

    private void postArrayField(int requestCode, JSONArray data) {
        // Same body shape as submitFormData, but posted to the code the caller gives.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        try {
            ToolUtils.putJsonArray(jsonObject, "data", data);
            postJsonRequest(requestCode, jsonObject);
        } catch (NumberFormatException e) {
        }
    }


    private void postLocation(String requestCode, String latAndLng) {

        // Items without a request code post nothing. The "lat,lng" string is split so that index 0
        // is sent as lat and index 1 as lng.
        if (TextUtils.isEmpty(requestCode)) {
            return;
        }
        JSONObject jsonObject = ToolUtils.newJsonObject();
        String[] gpsStrings = latAndLng.split(",");
        ToolUtils.putJsonString(jsonObject, "lng", gpsStrings[1]);
        ToolUtils.putJsonString(jsonObject, "lat", gpsStrings[0]);
        postJsonRequest(Integer.valueOf(requestCode), jsonObject);
    }

    public void postCodeField(String requestCode, Object id) {

        if (TextUtils.isEmpty(requestCode)) {
            return;
        }
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // The id is sent in its toString form; an empty request code posts nothing.
        ToolUtils.putJsonString(jsonObject, "code", id.toString());
        postJsonRequest(Integer.valueOf(requestCode), jsonObject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Each tracked view compares its own request code, so
        // a result reaches the views whose codes match.
        if (resultCode == RESULT_OK) {
            for (PhotoPickerView photoPickerView : photosViews) {
                if (photoPickerView.getRequestCode() == requestCode) {
                    // Picked media is added to the picker first and then uploaded.
                    List<LocalMedia> localMediaList = PictureSelector.obtainResult(data);
                    photoPickerView.addLocalMedia(localMediaList);
                    uploadPhotos(photoPickerView, localMediaList);
                }
            }
            for (ItemSignInputView itemSignInputView : signViews) {
                // The signature is applied only when the "sign" extra is present, and "signNet" is
                // stored alongside it.
                if (itemSignInputView.getCode() == requestCode && data != null) {
                    String url = data.getStringExtra("sign");
                    String urlNet = data.getStringExtra("signNet");
                    if (!TextUtils.isEmpty(url)) {
                        itemSignInputView.setSvgSign(url);
                        itemSignInputView.setSvgSignNet(urlNet);
                    }

                }
            }
            for (ItemCCpersonInputView ccpersonview : ccPersonViews) {
                if (ccpersonview.getREQUESTCODE() == requestCode && data != null) {
                    // Both person-list kinds read the chosen people from the "list" extra; a
                    // missing list leaves the view unchanged.
                    List<CCpersonDeptBean.UserInfoListBean> listBeans = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                    if (listBeans != null) {
                        ccpersonview.setListCCP(listBeans);
                    }
                }
            }
            for (CcPersonView ccpersonview : checkboxListViews) {
                if (ccpersonview.getREQUESTCODE() == requestCode && data != null) {
                    List<CCpersonDeptBean.UserInfoListBean> listBeans = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                    if (listBeans != null) {
                        ccpersonview.setListCCP(listBeans);
                    }
                }
            }
        }
    }

    private void uploadPhotos(PhotoPickerView photoPickerView, List<LocalMedia> localMediaList) {
        // A non-cancelable dialog blocks input until the upload ends. Each call replaces the
        // dialog held in loadingDialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        List<File> files = new ArrayList<>();
        for (LocalMedia media : localMediaList) {
            // Each file is the compressed copy made by ToolUtils.compressLocalMedia, not the
            // original media.
            files.add(new File(ToolUtils.compressLocalMedia(media)));
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(files);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> photoUrls) {
                // Appends the uploaded urls to the ones the picker already holds
                String urls = photoPickerView.getUrls();
                // Builds a comma-joined list. If the picker already holds "a.jpg" and uploads
                // return b and c, the result is "a.jpg,b,c"; if it holds nothing, the result is
                // "b,c".
                for (int i = 0; i < photoUrls.size(); i++) {
                    UploadFileResult urlData = photoUrls.get(i);
                    if (i == 0) {
                        if (TextUtils.isEmpty(urls)) {
                            urls = urls + urlData.getLocalUrl();
                        } else {
                            urls = urls + "," + urlData.getLocalUrl();
                        }
                    } else {
                        urls = urls + "," + urlData.getLocalUrl();
                    }
                }
                photoPickerView.setUrls(urls);
                runOnUiThread(() -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String message) {
                // Failure only closes the dialog and shows a message; the media already added to
                // the picker stays.
                runOnUiThread(() -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
                });
            }
        });
        uploader.startUpload();
    }


    @Override
    public void refreshView(SimpleResult ms, int id) {
        // The id is ignored, and the result is parsed as a full form on the UI thread.
        runOnUiThread(() -> {
            showResultData(ms);
        });

    }

    private void showResultData(SimpleResult ms) {
        parseFormItems(ms.getData());
    }

    @Override
    public void onTimeSelected(long time, String tagKey) {

    }

    @Override
    public void onSelectChanged(List<FormSubmitItem> submitItemList, int code) {
        // The given items replace datas and are posted under "data" to code. The response is
        // handled by the pendingRequestCode branch unless an earlier branch in onDataSuccess
        // claims that code.
        datas = ToolUtils.toJsonArray(submitItemList);
        pendingRequestCode = code;
        showDefaultLoading();
        postArrayField(pendingRequestCode, datas);
    }

    /**
     * Same as onSelectChanged above, for the list views' submit callback.
     */
    @Override
    public void onSubmit(List<FormSubmitItem> formItems, int requestCode) {
        datas = ToolUtils.toJsonArray(formItems);
        pendingRequestCode = requestCode;
        showDefaultLoading();
        postArrayField(pendingRequestCode, datas);
    }

    @Override
    public void onPost(int requestCode) {
        // Clearing submitRequestCode makes submitFormData post to requestCode. Unless an earlier
        // branch claims it, the response then rebuilds the form through the pendingRequestCode
        // branch instead of closing the screen.
        pendingRequestCode = requestCode;
        submitRequestCode = 0;
        collectFormData();
    }

    @Override
    public void handleNetworkChange(int type, boolean b) {

    }

    @Override
    public void onDeleteItem(int type, int pos) {

    }

    @Override
    public void onDeleteItemRemote(int type, int pos) {

    }

    /**
     * Returns the selected id of the first match. A match is either a RADIO_LIST_INPUT or
     * RADIO_LIST item with this key, or a RADIO_LIST_INPUT_POST item with this key and a view.
     * Returns 0 when nothing matches.
     */
    @Override
    public int findIndex(String parsKey) {
        int i = 0;
        if (add_formItems != null && !add_formItems.isEmpty()) {
            int j;
            for (j = 0; j < add_formItems.size(); ++j) {
                // && binds tighter than ||, so this test is false only for a RADIO_LIST_INPUT or
                // RADIO_LIST item with this key, and such items go to the else branch. An item of
                // either kind without a view does not stop the loop.
                if (add_formItems.get(j).getType() != NewFormItem.Type.RADIO_LIST_INPUT && add_formItems.get(j).getType() != NewFormItem.Type.RADIO_LIST || !add_formItems.get(j).getParsKey().equals(parsKey)) {
                    if (add_formItems.get(j).getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST && TextUtils.equals(add_formItems.get(j).getParsKey(), parsKey)) {
                        SelectItemView view = add_formItems.get(j).getView();
                        if (view != null) {
                            i = view.getSelectId();
                            break;
                        }
                    }
                } else {
                    SelectFieldView view = add_formItems.get(j).getView();
                    if (view != null) {
                        i = view.getSelectId();
                        break;
                    }
                }
            }
        }
        return i;
    }

    public String getDeptDutyIds() {
        String string = "";
        if (add_formItems != null && !add_formItems.isEmpty()) {
            int index;
            for (index = 0; index < add_formItems.size(); ++index) {
                // Returns the stored value of the first item with field "deptDutyIds" as it is,
                // which can be null; returns "" when no item has that field.
                if ("deptDutyIds".equals(add_formItems.get(index).getField())) {
                    string = (String) add_formItems.get(index).getParsConfigValue();
                    break;
                }
            }
        }
        return string;
    }

}

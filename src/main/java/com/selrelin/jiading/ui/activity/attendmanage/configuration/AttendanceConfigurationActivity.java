/*
 * Builds a task form from item definitions sent by the server, lets the user fill it in and
 * submits the values. initData reads the task bean, earlier submit items and an action type from
 * the intent. initDefaultValues uses the action type to choose the first request, and
 * onDataSuccess routes each reply by its request code, mostly into loadFormItems, which builds a
 * view per item, and refreshFormViews, which lays them out. Select, post-input and time-confirm
 * callbacks send follow-up requests that rebuild the form or fill a dependent list. commitForm
 * validates the views, assembles the submit list and sends it through submitFormData.
 */
package com.selrelin.jiading.ui.activity.attendmanage.configuration;

import android.content.Context;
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
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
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
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.ConfirmDisDialog;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.flow.CheckItemView;
import com.selrelin.jiading.widget.view.flow.DeleteItemView;
import com.selrelin.jiading.widget.view.flow.DictionarySelectView;
import com.selrelin.jiading.widget.view.flow.DynamicFormView;
import com.selrelin.jiading.widget.view.flow.EditInputView;
import com.selrelin.jiading.widget.view.flow.EditPostInputView;
import com.selrelin.jiading.widget.view.flow.FormFlowView;
import com.selrelin.jiading.widget.view.flow.FormGoView;
import com.selrelin.jiading.widget.view.flow.FormTimeView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;
import com.selrelin.jiading.widget.view.flow.LabelListView;
import com.selrelin.jiading.widget.view.flow.LocationListView;
import com.selrelin.jiading.widget.view.flow.PhotoPickerView;
import com.selrelin.jiading.widget.view.flow.RadioGroupView;
import com.selrelin.jiading.widget.view.flow.SearchView;
import com.selrelin.jiading.widget.view.flow.SelectFieldView;
import com.selrelin.jiading.widget.view.flow.SelectFormView;
import com.selrelin.jiading.widget.view.flow.StringSelectView;
import com.selrelin.jiading.widget.view.flow.SwitchItemView;
import com.selrelin.jiading.widget.view.flow.TimeRangeView;
import com.selrelin.jiading.widget.view.flow.TimeSelectView;
import com.selrelin.jiading.widget.view.flow.TitleView;
import com.selrelin.jiading.widget.view.flow.TwoGradePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the callback interfaces the form views use. Every callback either
 * rebuilds the form from returned data or posts a follow-up request, and every request goes
 * through postRequest, so replies always come back to onDataSuccess or onDataFailure in this
 * class.
 */
public class AttendanceConfigurationActivity extends BaseActivity  implements View.OnClickListener, RefreshViewCallback , IndexLookup, FormTimeView.ConfirmPostListener, SelectFieldView.OnSelectChangeListener, SelectFormView.ChangeSelectListener, SearchView.SearchCallback, DeleteItemView.DeleteListener, EditPostInputView.OnSubmitListener {

    private Gson gson;
    /**
     * Views that receive every select change through java.util.Observer.update in onSelectChanged.
     * loadFormItems adds each EditInputView and each SelectFieldView built for list items, and
     * onDestroy empties the list.
     */
    private List<Observer> observers = new ArrayList<>();
    /**
     * Flattened items behind the views on screen: the top-level items plus the children expanded
     * from JSONARRAY items, in order. loadFormItems clears and refills this same list object on
     * every load. commitForm, findIndex and the code-bean branch of onDataSuccess walk it, and
     * several views are handed the list object itself.
     */
    private List<NewFormItem> allFormItems;

    /**
     * Table input views, collected as loadFormItems builds TABLE items.
     */
    private List<ItemInputView> tableViews;
    /**
     * Set from each verify rule's isEmpty() while views are built. An item without a rule keeps
     * the value left by the last item that had one. Only the RADIO_LIST select views read it,
     * through setEmpty.
     */
    private boolean emptyAllowed;
    /**
     * Photo pickers that onActivityResult searches by request code, to attach the picked media and
     * start its upload.
     */
    private List<PhotoPickerView> imageViews;
    /**
     * Task bean from the intent extra "bean". It supplies the title, the task's request code, and
     * the parameters of every initial request.
     */
    private UnDoBean undoBean;
    private CommonTopRightTextBar topBar;
    private AppCompatButton confirmButton;
    private LinearLayout contentLayout;
    private NestedScrollView scrollView;
    /**
     * Items from the intent extra "NewFormItemAgo". Action type 4 submits them directly.
     * commitForm puts them ahead of the new values and then empties the list, so they go out with
     * one commit only.
     */
    private List<FormSubmitItem> pendingSubmitItems = new ArrayList<>();
    /**
     * Items as decoded from the server, before JSONARRAY expansion. onSelectChanged looks up
     * request codes here, and commitForm reads the JSONARRAY_INPUT parents from it to nest child
     * values.
     */
    private List<NewFormItem> parsedFormItems;
    /**
     * Signature inputs that onActivityResult matches by getCode() to apply a returned signature.
     */
    private List<ItemSignInputView> signViews;

    /**
     * Request code of the last dependent-list request sent by onSelectChanged. A reply with this
     * code fills currentItem's options in onDataSuccess.
     */
    private int linkRequestCode;
    /**
     * Custom-list inputs that onActivityResult matches by getREQUESTCODE() to apply the serialized
     * "list" extra.
     */
    private List<ItemCCpersonInputView> cCpersonViews;
    /**
     * Location buttons of input items. gpsListener replaces their text with a new address while it
     * still contains the unknown-location string.
     */
    private List<LocationButton> locationViews;
    private UserInfo.OnGpsChangeListener gpsListener;
    /**
     * Picks the first request in initDefaultValues. The value 0, or any value outside 1 to 6,
     * falls through to the default template request.
     */
    private int actionType = 0;
    /**
     * JSON array of submit items for the next post. submitFormData sends nothing while it is null
     * or empty.
     */
    private JSONArray pendingJson;
    /**
     * Passed unchanged to every TABLE view that loadFormItems builds.
     */
    private long tableSeed=0;
    /**
     * Select item whose options the next reply under linkRequestCode fills. onSelectChanged sets
     * it from the change's tag key, and onDataSuccess resets it to null after applying the
     * options.
     */
    private NewFormItem currentItem;
    /**
     * Copied from the bean in the default action. When it is 2, radio groups and text areas
     * without a configured value are hidden.
     */
    private int templateType;
    private int queryRequestCode = 0;
    /**
     * Request code from the BUTTON_OK item. When non-zero, submitFormData posts here instead of
     * pendingRequestCode, and a success reply under it stores the data and closes the screen.
     */
    private int buttonRequestCode;
    /**
     * Running number for left-label views. It is raised before each use, so the first such view
     * gets 1. Nothing in this class resets it, so numbering continues across loads.
     */
    private int textIndex = 0;
    /**
     * Request code used when pendingJson is posted. It is set by action type 4 and by the select,
     * post-input and time-confirm callbacks. A success with no data under this code shows the
     * server message and closes the screen.
     */
    private int pendingRequestCode;
    private boolean formLocked = false;
    /**
     * Set true at the start of each onSelectChanged and cleared when a "select:4" or "select:5"
     * change is handled.
     */
    private boolean observableHandled = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_configuration;
    }

    @Override
    protected void onResume() {
        // A non-empty stored result rebuilds the form from it and is then wiped, so a stored
        // result is replayed once only. An empty value leaves the current form as it is.
        super.onResume();
        if(!TextUtils.isEmpty(getSavedResult())){
            loadFormItems(getSavedResult());
            onUncheckAll();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // The unchecked casts expect the caller to put a List of FormSubmitItem and an UnDoBean as
        // serializable extras. A missing extra leaves the field null, replacing the empty list set
        // at the field.
        pendingSubmitItems = (List<FormSubmitItem>) getIntent().getSerializableExtra("NewFormItemAgo");
        undoBean = (UnDoBean) getIntent().getSerializableExtra("bean");
        actionType = getIntent().getIntExtra("type", 0);
        gson = new Gson();
        imageViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        signViews = new ArrayList<>();
        cCpersonViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        // For each registered location button whose text still contains the unknown-location
        // string, shows the new address. It returns true whether or not any button changed,
        // including when none is registered.
        gpsListener = new UserInfo.OnGpsChangeListener() {
            @Override
            public boolean onGpsChange(GpsData data) {
                if (locationViews == null || locationViews.size() < 1) {
                    return true;
                }
                for (LocationButton view : locationViews) {
                    if (view.getText().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                        view.setText(data.address);
                    }
                }
                return true;
            }
        };
        pendingJson = null;//提交推送的数据
    }


    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        scrollView = findViewById(R.id.ns_view);
        contentLayout = findViewById(R.id.ll_content);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // Only the right text acts, and only while it reads the flow label, which
        // initDefaultValues shows only for a task with a process number.
        topBar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View views) {
                AttendanceConfigurationActivity.this.finish();
            }

            @Override
            public void onRightButtonClick(View v) {

            }

            @Override
            public void onRightTextClick(View v) {
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(topBar.getRightText())) {
                    openFlowChart();
                }
            }
        });
        confirmButton.setOnClickListener(this);
    }

    private void openFlowChart() {
        // Opens the flow chart for the task's process number with an empty process code. Without a
        // task bean nothing happens.
        if (undoBean == null) {
            return;
        }
        Intent intent = new Intent(this, FlowChartActivity.class);
        intent.putExtra("processOdd", undoBean.getProcessOdd());
        intent.putExtra("processCode", "");
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        // The flow label shows only for a task with a non-empty process number, so openFlowChart
        // is reachable only then.
        if (undoBean != null && !TextUtils.isEmpty(undoBean.getProcessOdd())) {
            topBar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
        }
        topBar.setTitle(undoBean.getTaskName());
        // Each action type sends a different parameter set to the task's own request code. Replies
        // reach onDataSuccess, whose first branch compares getAction() with that code and passes
        // the data to loadFormItems.
        switch (actionType) {
            case 1:
                if (undoBean != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("taskOdd", undoBean.getTaskOdd());
                    params.put("stepCode", undoBean.getStepCode());
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 2:
                if (undoBean != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 3:
                if (undoBean != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    // Same parameters as action type 2, plus a fixed procurementType of 2.
                    params.put("procurementType", 2);
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 4:
                // Skips fetching a form and submits the earlier items straight away under the
                // task's request code. submitFormData sends nothing if the resulting array is
                // empty.
                pendingJson = ToolUtils.toJsonArray(pendingSubmitItems);
                pendingRequestCode = ToolUtils.parseIntSafe(undoBean.getRequestCode());
                submitFormData();
                break;
            case 5:
                if (undoBean != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 6:
                // Action type 6 sends the schedule, rule and check fields of the bean instead of
                // process numbers.
                if (undoBean != null) {
                    params = new HashMap<>(10);
                    params.put("configId", undoBean.getConfigId());
                    params.put("scheduleId", undoBean.getScheduleId());
                    params.put("ruleId", undoBean.getRuleId());
                    params.put("checkin", undoBean.getCheckin());
                    params.put("applyCheckTime", undoBean.getApplyCheckTime());
                    params.put("checkStatus", undoBean.getCheckStatus());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            default:
                // Any other action type asks for the form template by template code, step code and
                // template type.
                if (undoBean != null) {
                    templateType = undoBean.getTemplateType();
                    onCheckAll();
                }
                break;
        }
    }

    /**
     * Builds the template request as a JSONObject. A non-numeric request code makes
     * Integer.valueOf throw NumberFormatException, and the catch drops the request without a
     * message.
     */
    private void onCheckAll() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "templateCode", undoBean.getTemplateCode());
        ToolUtils.putJsonString(jsonObject, "stepCode", undoBean.getStepCode());
        ToolUtils.putJsonInt(jsonObject, "templateType", undoBean.getTemplateType());
        try {
            postRequest(Integer.valueOf(undoBean.getRequestCode()),jsonObject);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Every request here goes through this method. With no network it only shows a toast.
     * Otherwise it encodes params with JsonFormat, posts asynchronously with this activity as both
     * listeners, shows loading and disables the confirm button. onDataSuccess or onDataFailure
     * turns the button back on.
     */
    public void postRequest(int requestCode, Object params) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }
        String result = JsonFormat.encodeJsonFormat(params);
        HttpUtils httpUtils = new HttpUtils(requestCode);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.postApiAsync(requestCode, result);
        showDefaultLoading();
        confirmButton.setEnabled(false);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        confirmButton.setEnabled(true);
        // The task's own code, or the fixed code 10001, rebuilds the form from the data. Null data
        // leaves the form as it is.
        if (httpUtils.getAction() == Integer.valueOf(undoBean.getRequestCode()) || httpUtils.getAction() == 10001) {
            if (simpleResult.getData() != null) {
                loadFormItems(simpleResult.getData());
            }
        } else if (httpUtils.getAction() == queryRequestCode) {
            if (simpleResult.getData() != null) {
                loadFormItems(simpleResult.getData());
            }
        } else if (httpUtils.getAction() == pendingRequestCode) {
            if (simpleResult.getData() != null) {
                loadFormItems(simpleResult.getData());
            } else {
                ToastHelper.showToast(simpleResult.getMessage());
                finish();
            }
        } else if (httpUtils.getAction() == 1892) {
            // This code carries one code bean. Its code is written into each item keyed
            // "JCSQ0104", and the cast expects that item's view to be an EditInputView. A bean
            // that fails to decode shows the format error and stops.
            DeviceCodeBean deviceCodeBean = JsonFormat.decodeData(simpleResult.getData(), DeviceCodeBean.class);
            if (deviceCodeBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (deviceCodeBean != null) {
                for (int i = 0; i < allFormItems.size(); i++) {
                    NewFormItem item = allFormItems.get(i);
                    if ("JCSQ0104".equals(item.getParsKey())) {
                        ((EditInputView) item.getView()).setText(deviceCodeBean.getCode());
                    }
                }
            }
        } else if (httpUtils.getAction() == linkRequestCode) {
            // With a pending currentItem the data is its option list. A non-empty list replaces
            // the select's options and an empty list hides the select. With no pending item the
            // data is read as a full form.
            if (currentItem != null) {
                List<RadioListBean> options = JsonFormat.decodeArrayData(simpleResult.getData(), RadioListBean.class);
                if (options == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_list_format_error) + "[" + httpUtils.getAction() + "]");
                    return;
                }
                if (currentItem.getView() instanceof SelectFieldView) {
                    SelectFieldView selectFieldView = currentItem.getView();
                    if (options.size() > 0) {
                        selectFieldView.setList(options);
                    } else {
                        selectFieldView.setVisibility(View.GONE);
                    }
                } else if (currentItem.getView() instanceof SelectFormView) {
                    SelectFormView selectFormView = currentItem.getView();
                    if (options.size() > 0) {
                        selectFormView.setList(options);
                    } else {
                        selectFormView.setVisibility(View.GONE);
                    }
                }

                // Cleared so the next reply with this code is read as a form rather than as
                // options.
                currentItem = null;
            } else if (simpleResult.getData() != null) {
                loadFormItems(simpleResult.getData());
            }


        } else if (httpUtils.getAction() == buttonRequestCode) {
            // The button request's data is kept in preferences before closing with RESULT_OK.
            // onResume of the next instance replays it.
            saveResultToPrefs(simpleResult);
            setResult(RESULT_OK);
            finish();
        }
    }

    private void saveResultToPrefs(SimpleResult simpleResult) {
        // Stores the data in the private "simple_result" file under "data". commit() writes
        // synchronously, so the value is saved before finish() runs.
        SharedPreferences sp = getSharedPreferences("simple_result", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("data",  simpleResult.getData());
        editor.commit();
    }

    private void onUncheckAll() {
        // Overwrites the stored data with an empty string, which onResume treats as nothing to
        // replay.
        SharedPreferences sp = getSharedPreferences("simple_result", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("data","");
        editor.commit();
    }

    private String getSavedResult() {
        // Returns the stored data, or an empty string when none was saved.
        SharedPreferences sp = getSharedPreferences("simple_result", Context.MODE_PRIVATE);
        return sp.getString("data", "");
    }
    /**
     * Decodes the item list and rebuilds allFormItems in two passes. First, JSONARRAY items are
     * expanded into their child template items. Then every item gets a view built from its type,
     * configured value, default, tips and verify rule. refreshFormViews places the views on the UI
     * thread. Items whose type matches no branch, or whose branch has nothing to show, keep no
     * view and are skipped when the layout is filled.
     */
    public void loadFormItems(String json) {
        parsedFormItems = JsonFormat.decodeArrayData(json, NewFormItem.class);
        if (allFormItems == null) {
            allFormItems = new ArrayList<>();
        } else {
            allFormItems.clear();
        }
        // When decoding fails, the list is already empty and the method returns before the layout
        // is rebuilt, so the old views stay on screen.
        if (parsedFormItems == null) return;
        imageViews.clear();
        signViews.clear();
        cCpersonViews.clear();

        for (int i = 0; i < parsedFormItems.size(); i++) {
            // Ordinary items are kept as they are. JSONARRAY items are replaced at the same place
            // by their children, so the order is kept.
            if (parsedFormItems.get(i).getType() != NewFormItem.Type.JSONARRAY_INPUT && parsedFormItems.get(i).getType() != NewFormItem.Type.JSONARRAY_OUTPUT) {
                allFormItems.add(parsedFormItems.get(i));
            } else {
                // The children come from the template args, re-encoded with Gson so JsonFormat can
                // decode them as NewFormItem.
                Object template = parsedFormItems.get(i).getWorkflowTemplateArgs();
                List<NewFormItem> left_table_list = JsonFormat.decodeArrayData(gson.toJson(template), NewFormItem.class);
                Object argsJson = parsedFormItems.get(i).getParsConfigValue();
                String json3 = gson.toJson(argsJson);

                // Configured child values are copied onto the template children by matching id.
                // For example, a config entry with id 7 sets the value on the template child with
                // id 7. Any decoding error is swallowed, and the template values stay.
                if (!TextUtils.isEmpty(json3)) {
                    try {
                        List<NewFormItem> left_table_list3 = JsonFormat.decodeArrayData(json3, NewFormItem.class);
                        for (int k = 0; k < left_table_list3.size(); k++) {
                            for (int j1 = 0; j1 < left_table_list.size(); j1++) {
                                if (left_table_list.get(j1).getId() == left_table_list3.get(k).getId()) {
                                    left_table_list.get(j1).setParsConfigValue(left_table_list3.get(k).getParsConfigValue());
                                }
                            }
                        }
                    } catch (Exception ee) {
                    }
                }

                // Each child takes the parent's needInput flag and verify rule, so commitForm
                // validates children with the parent's rule.
                for (NewFormItem newFormItem2 : left_table_list) {
                    if (parsedFormItems.get(i).isNeedInput()) {
                        newFormItem2.setNeedInput(true);
                    } else {
                        newFormItem2.setNeedInput(false);
                    }
                    newFormItem2.setParsValueVerifyRule(parsedFormItems.get(i).getParsValueVerifyRule());
                }
                allFormItems.addAll(left_table_list);
            }
        }


        // Numbers handed to photo pickers, signature views and custom-list views. The value starts
        // at 4096 and rises after each photo picker, signature input and custom-list input is
        // built, so those each get a different number. Output signature and output custom-list
        // views reuse the current value without raising it.
        int count = 4096;
        for (NewFormItem newFormItem : allFormItems) {
            VerifyRule verifyRule = newFormItem.getParsValueVerifyRule();
            // Items without a rule leave the field as the previous rule set it.
            if (verifyRule != null) {
                emptyAllowed = verifyRule.isEmpty();
            }
            if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                // Two-grade pickers get the raw data source and the configured value cast to
                // String. commitForm later requires a two-part key for them.
                newFormItem.setView(FormViewFactory.createTwoGradePickerView(this, newFormItem.getParsName(), newFormItem.getDataSourceJson(), (String) newFormItem.getParsConfigValue(), newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                EditInputView view = FormViewFactory.createEditInputView(this, newFormItem.getParsName(), newFormItem.getParsKey(), (String) newFormItem.getParsConfigValue(), newFormItem.getTips(), newFormItem.isNeedInput());
                //设置哪些字段是隐藏的，需要做是否为空判断
                if (!TextUtils.isEmpty(newFormItem.getParsVisible())) {
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        view.setVisibility(View.GONE);
                    }
                }
                // A rule with a non-zero keyboard sets both the keyboard and the maximum. A
                // keyboard of 0 leaves both at the view's defaults.
                if (verifyRule != null) {
                    if (verifyRule.getKeyboard() != 0) {
                        view.setKeyBorad(verifyRule.getKeyboard());
                        view.setMax(verifyRule.getMax());
                    }
                }
                newFormItem.setView(view);
                // Registered as an observer so select changes reach the input.
                observers.add(view);
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {
                // The configured value, when present, replaces the default text.
                String text = newFormItem.getParsDefaultValue();
                if (newFormItem.getParsConfigValue() != null) {
                    text = (String) newFormItem.getParsConfigValue();
                }
                newFormItem.setView(FormViewFactory.createTextOutShowView(this, newFormItem.getParsName(), text));
            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_OUTPUT) {//图片显示
                // Read-only images are split on commas into URLs. An empty or missing value builds
                // no view, so the item does not appear.
                String trueText = (String) newFormItem.getParsConfigValue();
                if (trueText == null || ("").equalsIgnoreCase(trueText)) {
                    //do no thing
                } else {
                    String[] temp = trueText.split(",");
                    List<String> urls = Arrays.asList(temp);
                    PhotosShowView view = FormViewFactory.createPhotosShowView(this, newFormItem.getParsName(), urls, newFormItem.getTips());
                    newFormItem.setView(view);
                }

            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {


                if (newFormItem.isNeedInput()) {
                    // An input picker allows 1 to 9 photos by default. A rule replaces both limits
                    // with its min and max.
                    int minCount = 1;
                    int maxCount = 9;
                    if (verifyRule != null) {
                        minCount = verifyRule.getMin();
                        maxCount = verifyRule.getMax();
                    }
                    //传过来的照片
                    List<String> urls = new ArrayList<>();
                    urls.clear();
                    String trueText = (String) newFormItem.getParsConfigValue();
                    // Already uploaded URLs from the configured comma list are preloaded into the
                    // picker.
                    if (!TextUtils.isEmpty(trueText)) {
                        urls.addAll(Arrays.asList(trueText.split(",")));
                    }


                    // The picker gets the current number, and count then rises by one.
                    PhotoPickerView view = FormViewFactory.createPhotoPickerView(this, count++, newFormItem.getParsName(), minCount, maxCount, newFormItem.getTips(), urls);
                    imageViews.add(view);
                    newFormItem.setView(view);
                } else {
                    // A non-input image item uses the read-only display instead, and builds no
                    // view when the value is empty.
                    String trueText = (String) newFormItem.getParsConfigValue();
                    if (trueText == null || ("").equalsIgnoreCase(trueText)) {
                        //do no thing
                    } else {
                        String[] temp = trueText.split(",");
                        List<String> urls = Arrays.asList(temp);
                        PhotosShowView view = FormViewFactory.createPhotosShowView(this, newFormItem.getParsName(), urls, newFormItem.getTips());
                        newFormItem.setView(view);
                    }
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // With no decodable options the item gets no view. The selected index starts at 0,
                // is replaced by parsDefault if it parses as an integer, then by the configured
                // value if that parses. For example, default "1" with config "2" selects 2.
                // Default "1" with no config keeps 1, because Integer.valueOf(null) throws
                // NumberFormatException.
                Object dataJson = newFormItem.getDataSourceJson();
                List<RadioListBean> options = JsonFormat.decodeArrayData(new Gson().toJson(dataJson), RadioListBean.class);
                if (options == null || options.isEmpty()) {

                } else {
                    int index = 0;
                    try {
                        index = Integer.valueOf(newFormItem.getParsDefault());
                    } catch (NumberFormatException e) {

                    }

                    try {
                        index = Integer.valueOf(((String) newFormItem.getParsConfigValue()));
                    } catch (NumberFormatException e) {

                    }

                    SwitchItemView switchItemView = FormViewFactory.createSwitchItemView(this, newFormItem.getParsName(), index, options, newFormItem.isNeedInput());
                    newFormItem.setView(switchItemView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                // Output switches follow the same index rules as input switches.
                Object dataJson = newFormItem.getDataSourceJson();
                List<RadioListBean> options = JsonFormat.decodeArrayData(new Gson().toJson(dataJson), RadioListBean.class);
                if (options == null || options.isEmpty()) {

                } else {
                    int index = 0;
                    try {
                        index = Integer.valueOf(newFormItem.getParsDefault());
                    } catch (NumberFormatException e) {

                    }
                    try {
                        index = Integer.valueOf(((String) newFormItem.getParsConfigValue()));
                    } catch (NumberFormatException e) {

                    }
                    SwitchItemView switchItemView = FormViewFactory.createSwitchItemView(this, newFormItem.getParsName(), index, options, newFormItem.isNeedInput());
                    newFormItem.setView(switchItemView);

                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                // Radio groups start at index -1, then take the default and the configured value
                // in turn, as switches do. Input and output groups differ only in the final flag
                // passed to the factory.
                Object dataJson = newFormItem.getDataSourceJson();
                List<RadioListBean> options = JsonFormat.decodeArrayData(new Gson().toJson(dataJson), RadioListBean.class);
                if (options == null || options.isEmpty()) {

                } else {
                    String defaultIndex = newFormItem.getParsDefault();
                    int index = -1;
                    try {
                        index = Integer.valueOf(defaultIndex);
                    } catch (NumberFormatException e) {

                    }
                    String trueIndex = (String) newFormItem.getParsConfigValue();
                    try {
                        index = Integer.valueOf(trueIndex);
                    } catch (NumberFormatException e) {

                    }
                    RadioGroupView switchItemView = FormViewFactory.createRadioGroupView(this, newFormItem, newFormItem.getParsName(), index, options, true);
                    // Under template type 2, a group with no configured value is hidden.
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                        switchItemView.setVisibility(View.GONE);
                    } else {
                        switchItemView.setVisibility(View.VISIBLE);
                    }
                    switchItemView.setNewFormItem(newFormItem);
                    newFormItem.setView(switchItemView);

                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                Object dataJson = newFormItem.getDataSourceJson();
                List<RadioListBean> options = JsonFormat.decodeArrayData(new Gson().toJson(dataJson), RadioListBean.class);
                if (options == null || options.isEmpty()) {

                } else {
                    String defaultIndex = newFormItem.getParsDefault();
                    int index = -1;
                    try {
                        index = Integer.valueOf(defaultIndex);
                    } catch (NumberFormatException e) {

                    }
                    String trueIndex = (String) newFormItem.getParsConfigValue();
                    try {
                        index = Integer.valueOf(trueIndex);
                    } catch (NumberFormatException e) {

                    }
                    RadioGroupView switchItemView = FormViewFactory.createRadioGroupView(this, newFormItem, newFormItem.getParsName(), index, options, false);
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                        switchItemView.setVisibility(View.GONE);
                    } else {
                        switchItemView.setVisibility(View.VISIBLE);
                    }
                    switchItemView.setNewFormItem(newFormItem);
                    newFormItem.setView(switchItemView);

                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                // Output lists show the configured text with an empty option array.
                String selected = (String) newFormItem.getParsConfigValue();
                String[] strings = new String[0];
                newFormItem.setView(FormViewFactory.createStringSelectView(this, newFormItem.getParsName(), selected, newFormItem.getTips(), strings, newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST) {
                Object dataJson = newFormItem.getDataSourceJson();
                List<RadioListBean> options = JsonFormat.decodeArrayData(new Gson().toJson(dataJson), RadioListBean.class);
                String name = "";
                // Without options the select shows parsValue as its text when it is a String, and
                // otherwise starts blank.
                if (options == null || options.isEmpty()) {
                    if (newFormItem.getParsValue() instanceof String) {
                        name = (String) newFormItem.getParsValue();
                    }
                    SelectFieldView view = FormViewFactory.createSelectFieldView(this, this, newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), name, newFormItem.getTips(), options, newFormItem.isNeedInput());
                    view.setChangeSelect(this);
                    view.setNewFormItem(newFormItem);
                    observers.add(view);
                    newFormItem.setView(view);
                } else {
                    // The label is found by matching the configured value against each option's
                    // value, then against its numeric id. A non-numeric value that differs from an
                    // option's value sets the label to that raw value. For example, config "3" and
                    // an option with id 3 and value "x" gives that option's name.
                    String selected = (String) newFormItem.getParsConfigValue();
                    name = "";
                    for (int j = 0; j < options.size(); j++) {
                        try {
                            if (selected == null || !selected.equals(options.get(j).getValue())) {
                                if (selected != null && options.get(j).getId() == Integer.valueOf(selected)) {
                                    name = options.get(j).getName();
                                }
                            } else {
                                name = options.get(j).getName();
                            }
                        } catch (NumberFormatException e) {
                            name = selected;

                        }
                    }
                    SelectFieldView view = FormViewFactory.createSelectFieldView(this, this, newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), name, newFormItem.getTips(), options, newFormItem.isNeedInput());
                    view.setChangeSelect(this);
                    view.setNewFormItem(newFormItem);
                    // Only list selects built with options get the emptyAllowed flag.
                    view.setEmpty(emptyAllowed);
                    observers.add(view);
                    newFormItem.setView(view);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || newFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                // Post selects use the same label lookup as the lists above. They also get the
                // earlier submit items and the very allFormItems list object that later loads
                // clear and refill.
                Object dataJson = newFormItem.getDataSourceJson();
                List<RadioListBean> options = JsonFormat.decodeArrayData(new Gson().toJson(dataJson), RadioListBean.class);
                String name = "";
                if (options == null || options.isEmpty()) {
                    if (newFormItem.getParsValue() instanceof String) {
                        name = (String) newFormItem.getParsValue();
                    }
                    SelectFormView view = FormViewFactory.createSelectFormView(this, newFormItem.getParsKey(), newFormItem.getParsName(), name, newFormItem.getTips(), options, newFormItem.isNeedInput());
                    view.setChangeSelect(this);
                    view.setNewFormItem(newFormItem);
                    view.setFormSubmitItemsAgo(pendingSubmitItems);
                    view.setAddFormList(allFormItems);
                    newFormItem.setView(view);
                } else {
                    String selected = (String) newFormItem.getParsConfigValue();
                    name = "";
                    for (int j = 0; j < options.size(); j++) {
                        try {
                            if (selected == null || !selected.equals(options.get(j).getValue())) {
                                if (selected != null && options.get(j).getId() == Integer.valueOf(selected)) {
                                    name = options.get(j).getName();
                                }
                            } else {
                                name = options.get(j).getName();
                            }
                        } catch (NumberFormatException e) {
                            name = selected;
                        }
                    }
                    SelectFormView view = FormViewFactory.createSelectFormView(this, newFormItem.getParsKey(), newFormItem.getParsName(), name, newFormItem.getTips(), options, newFormItem.isNeedInput());
                    view.setChangeSelect(this);
                    view.setNewFormItem(newFormItem);
                    view.setFormSubmitItemsAgo(pendingSubmitItems);
                    view.setAddFormList(allFormItems);
                    newFormItem.setView(view);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                Object dataJson = newFormItem.getDataSourceJson();
                // Dictionary lists get no view when no options decode. Otherwise the raw
                // configured value is passed as the selection.
                List<DictionaryListBean> options = JsonFormat.decodeArrayData(new Gson().toJson(dataJson), DictionaryListBean.class);
                if (options == null || options.isEmpty()) {

                } else {
                    String selected = (String) newFormItem.getParsConfigValue();
                    DictionarySelectView view = FormViewFactory.createDictionarySelectView(this, this, newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), selected, newFormItem.getTips(), options, newFormItem.isNeedInput());
                    newFormItem.setView(view);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                Object dataJson = newFormItem.getDataSourceJson();
                // Person lists turn each entry's name into the option array and pick the entry
                // whose id equals the configured value. A missing or non-numeric value leaves the
                // selection blank.
                JSONArray jsonArray = ToolUtils.parseJsonArray(gson.toJson(dataJson));
                if (jsonArray == null) {

                } else {
                    String[] mData = new String[jsonArray.length()];
                    String selectedName = "";
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject item = ToolUtils.getJsonObject(jsonArray, j);
                        int id = ToolUtils.getJsonInt(item, "id");
                        String name = ToolUtils.getJsonString(item, "name");
                        mData[j] = name;
                        String selectedId = (String) newFormItem.getParsConfigValue();
                        try {
                            if (id == Integer.valueOf(selectedId)) {
                                selectedName = name;
                            }
                        } catch (NumberFormatException e) {

                        }
                    }
                    newFormItem.setView(FormViewFactory.createStringSelectView(this, newFormItem.getParsName(), selectedName, newFormItem.getTips(), mData, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_OK) {
                // The ok item sets the confirm button's label, shows the button and records its
                // request code. A non-numeric code leaves buttonRequestCode as it was.
                confirmButton.setText(newFormItem.getParsName());
                try {
                    buttonRequestCode = Integer.valueOf(newFormItem.getRequestCode());
                } catch (NumberFormatException e) {

                }
                confirmButton.setVisibility(View.VISIBLE);


                //驳回
            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_REWORK) {

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                String selectedId = (String) newFormItem.getParsConfigValue();
                // A parsReallyValue of "1" builds the table in finished mode with
                // setFinishInput(true). Any other value builds it open for input.
                if ("1".equalsIgnoreCase(newFormItem.getParsReallyValue())) {
                    ItemInputView view = FormViewFactory.createItemInputView(this, newFormItem.getParsName(), selectedId, 1, tableSeed);
                    view.setFinishInput(true);
                    tableViews.add(view);
                    newFormItem.setView(view);
                } else {
                    ItemInputView view = FormViewFactory.createItemInputView(this, newFormItem.getParsName(), selectedId, 0, tableSeed);
                    view.setFinishInput(false);
                    tableViews.add(view);
                    newFormItem.setView(view);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {//暂时为空去掉这些字段
            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {
                // Formats map to the factory's mode argument: both date-time formats to 2, yyyy-MM
                // to 3, yyyy-MM-dd to 1. Any other format builds no view.
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 2));
                }
                if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 3));
                }
                if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 1));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE || newFormItem.getType() == NewFormItem.Type.OUTPUT_DATE) {

                // A non-empty configured date replaces the tips, which become the initial text.
                // The HH:mm format gets ":00" appended for mode 2, so a value ending 08:15 becomes
                // 08:15:00. Unknown formats fall back to mode 1 with the raw configured value.
                String date = (String) newFormItem.getParsConfigValue();
                if (date instanceof String && !TextUtils.isEmpty(date)) {
                    newFormItem.setTips(date);
                }
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 2));
                } else if ("yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips() + ":00", 2));
                } else if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 3));
                } else if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 1));
                } else if ("yyyy-MM-dd-am".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 6));
                } else {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), date, 1));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                // Uses the same format mapping, except that HH:mm gets no seconds appended. The
                // view gets allFormItems, its item and this activity as its confirm listener.
                String date = (String) newFormItem.getParsConfigValue();
                if (date instanceof String && !TextUtils.isEmpty(date)) {
                    newFormItem.setTips(date);
                }
                FormTimeView view;
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat())) {
                    view = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 2);
                } else if ("yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    view = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 2);
                } else if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    view = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 3);
                } else if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    view = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 1);
                } else if ("yyyy-MM-dd-am".equals(newFormItem.getParsFormat())) {
                    view = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 6);
                } else {
                    view = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), date, 1);
                }
                view.setAdd_form_list(allFormItems);
                view.setNewFormItem(newFormItem);
                view.setConfirmPost(this);
                newFormItem.setView(view);
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {//位置
                // Input locations start from the current GPS address and join locationViews.
                // Output locations show the stored address and are built with input turned off.
                if (newFormItem.isNeedInput()) {
                    LocationButton view = FormViewFactory.createLocationButton(this, UserInfo.getInstance().getGpsData().address, newFormItem.isNeedInput());
                    newFormItem.setView(view);
                    locationViews.add(view);
                } else {
                    LocationButton view = FormViewFactory.createLocationButton(this, (String) newFormItem.getParsConfigValue(), false);
                    newFormItem.setView(view);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                // Input text areas start empty and get the configured text when shown; a rule only
                // changes the keyboard. Output areas are built with the configured text. In both,
                // template type 2 hides an area that has no configured value.
                if (newFormItem.isNeedInput()) {
                    ItemTextAreaView view = FormViewFactory.createTextAreaView(this, "", newFormItem.getParsName(), newFormItem.getTips(), true);
                    VerifyRule rule = newFormItem.getParsValueVerifyRule();
                    if (rule != null) {
                        view.setKeyboard(rule.getKeyboard());
                    }
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        if (newFormItem.getParsConfigValue() != null && newFormItem.getParsConfigValue() instanceof String) {
                            view.setText((String) newFormItem.getParsConfigValue());
                        }
                    }
                    newFormItem.setView(view);
                } else {
                    ItemTextAreaView view = FormViewFactory.createTextAreaView(this, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), false);
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        if (newFormItem.getParsConfigValue() != null && newFormItem.getParsConfigValue() instanceof String) {
                            view.setText((String) newFormItem.getParsConfigValue());
                        }
                    }
                    newFormItem.setView(view);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                ItemTextAreaView view = FormViewFactory.createTextAreaView(this, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), false);
                if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue()) && templateType == 2) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                newFormItem.setView(view);
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT || newFormItem.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                newFormItem.setView(FormViewFactory.createTitleItemView(this, newFormItem.getParsName(), newFormItem.getTips()));
            } else if (newFormItem.getType() == NewFormItem.Type.SIGN_INPUT) {
                // The configured value, with null taken as empty, is shown through setSvgSignNet.
                // The view joins signViews, and count rises after it is built.
                Object value = newFormItem.getParsConfigValue();
                String signValue = (String) value;
                if (signValue == null) {
                    signValue = "";
                }
                ItemSignInputView view = FormViewFactory.createSignInputView(this, newFormItem.getParsName(), "", count);
                newFormItem.setView(view);
                view.setSvgSignNet(signValue);
                signViews.add(view);
                count++;
            } else if (newFormItem.getType() == NewFormItem.Type.SIGN_OUTPUT) {
                // Output signatures reuse the current number without raising it and are marked
                // output only.
                Object value = newFormItem.getParsConfigValue();
                String signValue = (String) value;
                if (signValue == null) {
                    signValue = "";
                }
                ItemSignInputView view = FormViewFactory.createSignInputView(this, newFormItem.getParsName(), "", count);
                newFormItem.setView(view);
                view.setOutPut(true);
                view.setSvgSignNet(signValue);
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE) {
                newFormItem.setView(FormViewFactory.createTitleItemViewOptionalTips(this, newFormItem.getParsName(), newFormItem.getTips()));

            } else if (newFormItem.getType() == NewFormItem.Type.QRCODE) {
                newFormItem.setView(FormViewFactory.createQrCodeView(this, (String) newFormItem.getParsConfigValue()));

            } else if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT || newFormItem.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                // The value is serialized with Gson and split at commas into start and end.
                // Without a comma both ends are empty. Gson writes null as "null", which has no
                // comma.
                Object value = newFormItem.getParsConfigValue();
                String timeStr = new Gson().toJson(value);
                if (!TextUtils.isEmpty(timeStr) && timeStr.contains(",")) {
                    String start = timeStr.split(",")[0];
                    String end = timeStr.split(",")[1];
                    TimeRangeView view = FormViewFactory.createTimeRangeView(this, start, end, newFormItem.isNeedInput());
                    newFormItem.setView(view);
                } else {
                    TimeRangeView view = FormViewFactory.createTimeRangeView(this, "", "", newFormItem.isNeedInput());
                    newFormItem.setView(view);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // Jump views get the configured data, the bean and the allFormItems list. The
                // bean's step code is cut at its first "-", so "S1-2" becomes "S1". This changes
                // the shared bean, so later requests and views that read getStepCode see the
                // shortened value.
                FormGoView view = FormViewFactory.createFormGoView(this, newFormItem.getParsName(), ToolUtils.getStringRes(getBaseContext(), R.string.activity_click_to_add));
                newFormItem.setView(view);
                view.setNewFormItem(newFormItem);
                view.setRefreshViewInterface(this);
                if (newFormItem.getParsConfigValue() != null) {
                    view.setData(newFormItem.getParsConfigValue());
                }
                if (undoBean != null && undoBean.getStepCode() != null) {
                    undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                }
                view.setParsKey(undoBean.getStepCode());
                view.setUndoBean(undoBean);
                view.setNewFormItemsAgo(allFormItems);
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                newFormItem.setView(FormViewFactory.createIconGridView(this, newFormItem.getParsName(), null));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM) {
                // textIndex is raised before each left-label view is built.
                newFormItem.setView(FormViewFactory.createLeftLabelItemView(this, (String) newFormItem.getParsConfigValue(), ++textIndex));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                newFormItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(this, newFormItem, ++textIndex));

            } else if (newFormItem.getType() == NewFormItem.Type.APPROVAL) {
                newFormItem.setView(FormViewFactory.createApprovalView(this));
            } else if (newFormItem.getType() == NewFormItem.Type.SEARCH) {
                // Search views report back to this activity and get their item and the bean.
                SearchView view = FormViewFactory.createSearchView(this);
                view.setCallBack(this);
                view.setNewFormItem(newFormItem);
                view.setUndoBean(undoBean);
                newFormItem.setView(view);
            } else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                // Dynamic form views get the raw configured value. commitForm refuses to send when
                // their data is empty.
                DynamicFormView view = FormViewFactory.createDynamicFormView(this);
                view.setData(newFormItem.getParsConfigValue());
                view.setUndoBean(undoBean);
                newFormItem.setView(view);
            } else if (newFormItem.getType() == NewFormItem.Type.LABLE_LIST) {
                LabelListView view = FormViewFactory.createLabelListView(this);
                view.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(view);

            } else if (newFormItem.getType() == NewFormItem.Type.DATA) {
                CheckItemView view = FormViewFactory.createCheckItemView(this);
                view.setTitle((String) newFormItem.getParsConfigValue());
                newFormItem.setView(view);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                // Delete rows get the configured text and their parent position, with this
                // activity as the delete listener.
                DeleteItemView view = FormViewFactory.createDeleteItemView(this);
                String selected = (String) newFormItem.getParsConfigValue();
                view.bind(selected, newFormItem.getParentPosition());
                newFormItem.setView(view);
                view.setDeleteInterFace(this);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                // Flow views get the bean, the configured data, the allFormItems list and their
                // own item.
                FormFlowView view = FormViewFactory.createFormFlowView(this, newFormItem.getParsName());
                view.setUndoBean(undoBean);
                view.setData(newFormItem.getParsConfigValue());
                view.setNewFormItemsAgo(allFormItems);
                view.setNewFormItem(newFormItem);
                newFormItem.setView(view);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_LOCATION) {
                LocationListView view = FormViewFactory.createLocationListView(this, newFormItem.getParsName());
                // Location lists take their args from the template args when present, and
                // otherwise from the configured value, both serialized with Gson.
                if (newFormItem.getWorkflowTemplateArgs() != null) {
                    view.setInput(newFormItem.isNeedInput());
                    view.setArgs(gson.toJson(newFormItem.getWorkflowTemplateArgs()));
                    newFormItem.setView(view);
                } else {
                    view.setInput(newFormItem.isNeedInput());
                    view.setArgs(gson.toJson(newFormItem.getParsConfigValue()));
                    newFormItem.setView(view);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.REVIEWLIST) {
                // Review lists are shown only when the configured value decodes to a non-empty
                // process list. The scroll view is passed to the review view.
                Object reviewlistJson = newFormItem.getParsConfigValue();
                if (reviewlistJson == null) {
                } else {
                    List<PersonInfoBean.ProcessBean> list = JsonFormat.decodeArrayData(new Gson().toJson(reviewlistJson), PersonInfoBean.ProcessBean.class);
                    if (list == null || list.isEmpty()) {


                    } else {
                        newFormItem.setView(FormViewFactory.createNewReviewListView(this, newFormItem.getParsName(), list, scrollView));
                    }
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SUBTITLE) {
                newFormItem.setView(FormViewFactory.createSubTitleView(this, newFormItem.getParsName()));
            } else if (newFormItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                // Post inputs follow the INPUT rules for visibility and keyboard, without the
                // maximum. They get allFormItems, their item and this activity as the submit
                // listener.
                EditPostInputView view = FormViewFactory.createEditPostInputView(this, newFormItem.getParsName(), newFormItem.getParsKey(), (String) newFormItem.getParsConfigValue(), newFormItem.getTips(), newFormItem.isNeedInput());
                //设置哪些字段是隐藏的，需要做是否为空判断
                if (!TextUtils.isEmpty(newFormItem.getParsVisible())) {
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        view.setVisibility(View.GONE);
                    }
                }
                if (verifyRule != null) {
                    if (verifyRule.getKeyboard() != 0) {
                        view.setKeyBorad(verifyRule.getKeyboard());
                    }
                }
                view.setAddFormList(allFormItems);
                view.setNewFormItem(newFormItem);
                view.setEditPost(this);
                newFormItem.setView(view);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                // A non-numeric request code makes Integer.valueOf throw before the view exists.
                // The outer catch then leaves the item with no view and count unchanged. A
                // configured JSON user list preloads the view, and decoding errors are ignored.
                try {
                    ItemCCpersonInputView view = FormViewFactory.createCCpersonInputView(this, newFormItem.getParsName(), count, Integer.valueOf(newFormItem.getRequestCode()), newFormItem.isNeedInput());
                    newFormItem.setView(view);
                    try {
                        String value = (String) newFormItem.getParsConfigValue();
                        if (value != null) {
                            List<CCpersonDeptBean.UserInfoListBean> value2 = JsonFormat.decodeArrayData(value, CCpersonDeptBean.UserInfoListBean.class);
                            if (value2 == null || value2.isEmpty()) {

                            } else {
                                view.setListCCP(value2);
                            }
                        }
                    } catch (Exception e) {
                    }

                    cCpersonViews.add(view);
                    count++;
                } catch (Exception e) {

                }
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_OUTPUT) {
                // Output lists use request code 0. When a user list decodes, editing is turned off
                // before the list is set.
                ItemCCpersonInputView view = FormViewFactory.createCCpersonInputView(this, newFormItem.getParsName(), count, 0, newFormItem.isNeedInput());
                newFormItem.setView(view);
                try {
                    String value = (String) newFormItem.getParsConfigValue();
                    if (value != null) {
                        List<CCpersonDeptBean.UserInfoListBean> value2 = JsonFormat.decodeArrayData(value, CCpersonDeptBean.UserInfoListBean.class);
                        if (value2 == null || value2.isEmpty()) {

                        } else {
                            view.setEditAble(false);
                            view.setListCCP(value2);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                // Plain title views show the configured value cast to String.
                TitleView titleView = FormViewFactory.createTitleView(this);
                titleView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(titleView);
            }
        }
        // runOnUiThread runs the rebuild at once when already on the UI thread, and otherwise
        // posts it there.
        runOnUiThread(() -> refreshFormViews());
    }

    private void refreshFormViews() {
        // Clears the layout and adds each item's view in list order, skipping items that have
        // none. Each load builds new views, so none of them is still attached when it is added.
        if (contentLayout != null) {
            contentLayout.removeAllViews();  // 清空旧数据
        }
        for (NewFormItem item : allFormItems) {
            View view = item.getView();
            if (view != null) {
                contentLayout.addView(view);  // 添加新数据
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Shows the server message, re-enables the confirm button that postRequest disabled and
        // hides loading.
        super.onDataFailure(httpUtils, simpleResult);
        ToastHelper.showToast(simpleResult.getMessage());
        confirmButton.setEnabled(true);
        dismissLoading();
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides loading once a request ends, whatever its result.
        dismissLoading();

    }

    @Override
    public void handleNetworkChange(int old, boolean status) {

    }

    @Override
    public void handleBackPress() {
        finish();

    }

    @Override
    public void onSelectChanged(ObservableBean data) {
        observableHandled = true;
        // With no observers the method stops here, before any key handling.
        if (observers == null || observers.isEmpty()) return;
        for (Observer observer : observers) {
            observer.update(null, data);
        }
        if ("select:4".equals(data.getParsKey()) && observableHandled) {
            observableHandled = false;
            // Only the first item with this key sends a request.
            for (int i = 0; i < parsedFormItems.size(); i++) {
                NewFormItem item = parsedFormItems.get(i);
                if ("select:4".equals(item.getParsKey())) {
                    postRequestWithInt(item.getRequestCode(), data.getId(), "mechanicalTypeId");
                    break;
                }
            }
        } else if ("select:5".equals(data.getParsKey()) && observableHandled) {
            observableHandled = false;
            updateVisibilityByKey("select:5");
        } else {
            // If several items share the tag key, the last one becomes currentItem.
            for (int i = 0; i < parsedFormItems.size(); i++) {
                if (data.getTagKey() != null && data.getTagKey().equals(parsedFormItems.get(i).getParsKey())) {
                    currentItem = parsedFormItems.get(i);
                }
            }
            for (int i = 0; i < parsedFormItems.size(); i++) {
                if (data.getParsKey() != null && data.getParsKey().equals(parsedFormItems.get(i).getParsKey())) {
                    if (parsedFormItems.get(i).getRequestCode() != null) {
                        // Recorded before sending, so onDataSuccess can recognise the reply as
                        // options for currentItem.
                        linkRequestCode = ToolUtils.parseIntSafe(parsedFormItems.get(i).getRequestCode());
                        postRequestWithString(parsedFormItems.get(i).getRequestCode(), data.getValue(), "code");
                    }
                }
            }
        }
    }

    private void updateVisibilityByKey(String key) {
        // Reads isVisible() from the view of the item keyed by key and applies it to every item
        // whose parsVisible equals that key: true shows them, false hides them. The keyed item's
        // view has to be a SelectFieldView, or the cast throws ClassCastException.
        for (int j = 0; j < allFormItems.size(); j++) {
            if (key.equals(allFormItems.get(j).getParsKey())) {

                boolean oo = ((SelectFieldView) allFormItems.get(j).getView()).isVisible();
                for (int k = 0; k < allFormItems.size(); k++) {
                    if (key.equals(allFormItems.get(k).getParsVisible())) {
                        View itemView = allFormItems.get(k).getView();
                        if (oo) {
                            itemView.setVisibility(View.VISIBLE);
                        } else {
                            itemView.setVisibility(View.GONE);
                        }

                    }

                }
            }
        }
    }

    private void postRequestWithInt(String requestCode, int id, String paramKey) {
        // Sends {paramKey: id}. An id of 0 sends nothing, and a non-numeric request code is
        // dropped by the catch.
        if (id == 0) return;
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, paramKey, id);
        try {
            postRequest(Integer.valueOf(requestCode),  object);
        } catch (NumberFormatException e) {
        }
    }

    private void postRequestWithString(String requestCode, String value,  String paramKey) {
        // Sends {paramKey: value} with the value as a string. A non-numeric request code is
        // dropped by the catch.
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, paramKey, value);
        try {
            postRequest(Integer.valueOf(requestCode),  object);
        } catch (NumberFormatException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Observers are released so no select change reaches views of a destroyed screen.
        observers.clear();

    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click only shows a warning. Otherwise the user confirms in a dialog, and
        // only the confirm button runs commitForm.
        if (v.getId() == R.id.btn_confirm) {
            if (AppConfig.isRapidClick(confirmButton)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_not_apply_repeat));
                return;
            }
            ConfirmDisDialog confirmDisDialog = new ConfirmDisDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.commit_ensure), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            confirmDisDialog.setListener(new ConfirmDisDialog.DialogButtonListener() {

                @Override
                public void onConfirm() {
                    commitForm();
                }

                @Override
                public void onCancel() {

                }
            });
            confirmDisDialog.show();

        }
    }
    private void commitForm() {
        // Validates every keyed item against its view and builds the submit list. The first
        // failing check shows a toast and returns with nothing sent. Pass one gathers JSON-rule
        // values that pass two needs for the "jsonString" hidden item. Afterwards, earlier items,
        // top-level values and nested JSONARRAY values are joined into pendingJson and sent. An
        // unknown location asks for confirmation first.
        if (allFormItems == null || allFormItems.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.task_abnormal_cannot_commit));
            return;
        }

        List<FormSubmitItem> _submitForms = new ArrayList<>();//提交的数据
        _submitForms.clear();
        List<FormSubmitSwitchItem> _submitForms2s = new ArrayList<>();//提交的数据
        _submitForms2s.clear();
        // Reset once per commit. Each item with a rule overwrites it, and an item without one uses
        // the value left by the last rule seen.
        boolean emptyAllowed = false;//是否可以为空
        for (NewFormItem item : allFormItems) {
            // Items without a key are neither validated nor submitted.
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                //do no thing
                continue;
            }
            VerifyRule verifyRule = item.getParsValueVerifyRule();
            if (verifyRule != null) {
                emptyAllowed = verifyRule.isEmpty();
            }
            if (verifyRule != null) {
                // Each JSON-rule value is paired with the item's field. Switch values gathered
                // here are left out of the per-item submit in pass two, while radio-group and
                // INPUT values are also sent there on their own.
                if (item.getType() == NewFormItem.Type.SWITCH_INPUT && verifyRule.isJson()) {
                    SwitchItemView switchItemView = item.getView();
                    FormSubmitSwitchItem submitItem = new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField());
                    _submitForms2s.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && verifyRule.isJson()) {
                    RadioGroupView switchItemView = item.getView();
                    FormSubmitSwitchItem submitItem = new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField());
                    _submitForms2s.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.INPUT && verifyRule.isJson()) {
                    EditInputView switchItemView = item.getView();
                    FormSubmitSwitchItem submitItem = new FormSubmitSwitchItem(switchItemView.getText(), item.getField());
                    _submitForms2s.add(submitItem);
                }
            }
        }
        // Set to 0 when any location still shows the unknown-location text. That makes the submit
        // ask for confirmation before sending.
        int isLocation = 1;
        for (NewFormItem item : allFormItems) {
            if (item.getParsKey() == null || ("").equalsIgnoreCase(item.getParsKey())) {
                //do no thing
                continue;
            }
            VerifyRule verifyRule = item.getParsValueVerifyRule();
            if (verifyRule != null) {
                emptyAllowed = verifyRule.isEmpty();
            }

            //隐藏参数
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                // The field "jsonString" submits the pass-one values as one Gson string. For
                // example, two JSON-rule switches become a JSON array of two entries.
                if ("jsonString".equals(item.getField())) {
                    FormSubmitItem submitItem;
                    submitItem = new FormSubmitItem(item.getParsKey(), gson.toJson(_submitForms2s), item.getField(), item.getParsType(), item.getParentParsKey());
                    _submitForms.add(submitItem);

                } else {
                    // Otherwise the configured value is sent, or the default when there is none. A
                    // hidden item with neither sends nothing. A non-String configured value makes
                    // the cast throw, and the catch sends it unchanged.
                    if (item.getParsConfigValue() != null) {
                        FormSubmitItem submitItem;
                        try {
                            String config = (String) item.getParsConfigValue();
                            // The cut is made at the last ".0" in the string.
                            if (config.endsWith(".0")) {
                                config = config.substring(0, config.lastIndexOf(".0"));
                            }
                            submitItem = new FormSubmitItem(item.getParsKey(), config, item.getField(), item.getParsType(), item.getParentParsKey());
                            _submitForms.add(submitItem);
                        } catch (Exception e) {
                            submitItem = new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                            _submitForms.add(submitItem);
                        }
                    } else {
                        if (item.getParsDefault() != null) {
                            String config = item.getParsDefault();
                            // A trailing ".0" is dropped, so a default of "10.0" is sent as "10".
                            if (config.endsWith(".0")) {
                                config = config.substring(0, config.lastIndexOf(".0"));
                            }
                            FormSubmitItem submitItem;
                            submitItem = new FormSubmitItem(item.getParsKey(), config, item.getField(), item.getParsType(), item.getParentParsKey());
                            _submitForms.add(submitItem);
                        }
                    }

                }
            }

            View view = item.getView();
            // No branch of loadFormItems builds a view for hidden items, so they stop here after
            // being added. Every check below needs a view.
            if (view == null) continue;
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {//时间范围有值否
                TimeRangeView timeRangeView = (TimeRangeView) view;
                // An empty range is refused only when the item needs input and empties are not
                // allowed. In every other case the range text is sent, even if empty.
                if (!emptyAllowed && TextUtils.isEmpty(timeRangeView.getEffectTime()) && item.isNeedInput()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_and_end_time));
                    return;
                }
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
                continue;
            }
            if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                FormSubmitItem submitItem;
                // Title inputs submit their default value, not anything read from the view.
                submitItem = new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView gradePickerView = (TwoGradePickerView) view;
                // An empty choice is refused whatever emptyAllowed says. The key must split into
                // exactly two comma parts, like "a,b"; a key like "a" or "a,b,c" stops the submit.
                if (TextUtils.isEmpty(gradePickerView.getChoosedIDs())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName().replace(",", ToolUtils.getStringRes(getBaseContext(), R.string.and)));
                    return;
                }
                FormSubmitItem submitItem;
                if (item.getParsKey().split(",").length == 2) {
                    submitItem = new FormSubmitItem(item.getParsKey(), gradePickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey());
                    _submitForms.add(submitItem);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {
            } else if (item.getType() == NewFormItem.Type.INPUT) {
                EditInputView inputView = (EditInputView) view;

                // Empty text is refused unless the rule allows empties. Otherwise the text is
                // sent, empty or not.
                if (("").equalsIgnoreCase(inputView.getText())) {
                    if (!emptyAllowed) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + item.getParsName());
                        return;
                    }
                }
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), inputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.FILE) {
            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {//签名组件是否为空
                ItemSignInputView signView = (ItemSignInputView) view;
                // A missing signature is refused unless empties are allowed; otherwise the
                // signature string is sent.
                if (!emptyAllowed && TextUtils.isEmpty(signView.getSignStr())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
                    return;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), signView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // The rule's min and max replace the defaults of 1 and 9, but only the minimum is
                // checked here. An input picker with fewer photos than the minimum stops the
                // submit with a message, and one with null URLs stops it without a message.
                int minCount = 1;
                int maxCount = 9;
                if (verifyRule != null) {
                    minCount = verifyRule.getMin();
                    maxCount = verifyRule.getMax();
                }
                if (item.isNeedInput()) {
                    PhotoPickerView pickerView = (PhotoPickerView) view;
                    if (pickerView.getCnt() < minCount) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_commit_number_photo, minCount));
                        return;
                    }
                    if (pickerView.getUrls() == null) {
                        return;
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), pickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                    _submitForms.add(submitItem);
                } else {
                    // Non-input image items read their URLs back from the display view. An empty
                    // value built no view, so such items were already skipped above.
                    PhotosShowView pickerView = (PhotosShowView) view;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), pickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                    _submitForms.add(submitItem);
                }

            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // Only switches without a JSON rule are submitted here.
                if (verifyRule == null || !verifyRule.isJson()) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    _submitForms.add(submitItem);
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) view;
                // List selects submit the selected value; an empty value is refused unless
                // allowed.
                if (!emptyAllowed && TextUtils.isEmpty(selectFieldView.getSelectValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                FormSubmitItem submitItem;

                submitItem = new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                // Post selects submit their value without any empty check.
                SelectFormView selectFormView = item.getView();
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                if (!emptyAllowed && TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                if (!emptyAllowed && TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                // The name shown is mapped back to its id by a case-insensitive name match in the
                // data source. No match gives -1. That stops the submit unless empties are
                // allowed, in which case -1 is sent.
                StringSelectView selectView = (StringSelectView) view;
                Object dataJson = item.getDataSourceJson();
                JSONArray jsonArray = ToolUtils.parseJsonArray(new Gson().toJson(dataJson));
                JSONObject item2;
                String name;
                int id = -1;
                for (int j = 0; j < jsonArray.length(); j++) {
                    item2 = ToolUtils.getJsonObject(jsonArray, j);
                    int itemId = ToolUtils.getJsonInt(item2, "id");
                    name = ToolUtils.getJsonString(item2, "name");
                    if (name != null && name.equalsIgnoreCase(selectView.getSelectValue())) {
                        id = itemId;
                        break;
                    }
                }
                if (id == -1 && !emptyAllowed) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }

                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);


            } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {
                continue;
            } else if (item.getType() == NewFormItem.Type.TABLE) {
                // Tables are checked but not submitted: a table that needs input must be finished
                // unless empties are allowed.
                ItemInputView tableViews = (ItemInputView) view;
                if (tableViews.isNeedInput() && !emptyAllowed) {
                    if (!tableViews.isFinished()) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_finish_param_write, item.getParsName()));
                        return;
                    }
                }
            } else if (item.getType() == NewFormItem.Type.NULL) {//暂时为空去掉这些字段
                continue;
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {

                if (item.getParsValueVerifyRule() == null) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    FormSubmitItem submitItem;
                    submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    _submitForms.add(submitItem);
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                // Radio groups submit getChoosedValue(), not the index.
                RadioGroupView switchItemView = (RadioGroupView) view;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.DATE) {//时间
                // Plain date selections are sent as shown, with no check.
                TimeSelectView timeSelectView = (TimeSelectView) view;
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                FormTimeView timeSelectView = (FormTimeView) view;
                // Empty text, or text equal to the please-choose label, counts as no selection.
                if (!emptyAllowed && ("".equalsIgnoreCase(timeSelectView.getText()) || ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equalsIgnoreCase(timeSelectView.getText()))) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                if (!emptyAllowed && ("".equalsIgnoreCase(timeSelectView.getText()) || ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equalsIgnoreCase(timeSelectView.getText()))) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                }
                // The rule is serialized and read for dateFrom and dateTo. The chosen text is cut
                // to its first two colon parts, so a yyyy-MM-dd HH:mm:ss value is compared to the
                // minute. The submit goes on when compareDateTimeMinutes gives 3 for the start and
                // 1 for the end, or 2 for either; otherwise it stops. A missing rule or bound, or
                // text with no colon, throws and skips this check.
                VerifyRule rule = item.getParsValueVerifyRule();
                String ruleJson = new Gson().toJson(rule);
                try {
                    JSONObject object = new JSONObject(ruleJson);
                    String dateFrom = object.getString("dateFrom");
                    String dateTo = object.getString("dateTo");
                    String[] temp = timeSelectView.getText().split(":");
                    String dateSelected = temp[0] + ":" + temp[1];
                    int answerFrom = DateUtils.compareDateTimeMinutes(dateFrom, dateSelected);
                    int answerTo = DateUtils.compareDateTimeMinutes(dateTo, dateSelected);
                    if ((answerFrom == 3 && answerTo == 1) || answerFrom == 2 || answerTo == 2) {

                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice_correct_card_replacement_time));
                        return;
                    }
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {

                }

                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.LOCATION) {

                LocationButton locationButton = (LocationButton) view;

                // A location whose trimmed text still contains the unknown-location string is
                // still sent, but it triggers the confirmation.
                if (locationButton.getText() != null && locationButton.getText().trim().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                    isLocation = 0;
                }
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView ccPersonView = item.getView();
                // A null or empty person list is refused unless empties are allowed. Otherwise the
                // list is serialized with JsonFormat.list2String and sent.
                if (!emptyAllowed && ccPersonView.getList() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                    return;
                } else {
                    if (!emptyAllowed && ccPersonView.getList().isEmpty()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                        return;
                    } else {
                        FormSubmitItem submitItem;
                        String parsSaveValue = JsonFormat.list2String(ccPersonView.getList());
                        submitItem = new FormSubmitItem(item.getParsKey(), parsSaveValue, item.getField(), item.getParsType(), item.getParentParsKey());
                        _submitForms.add(submitItem);
                    }
                }
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                // Empty text is refused when the item has no rule or its rule forbids empties.
                // Text over 200 characters after trimming is refused in every case: 201 characters
                // stop the submit, 200 pass.
                String tingshen = ((ItemTextAreaView) view).getText();
                if (tingshen == null || ("").equalsIgnoreCase(tingshen)) {
                    if (item.getParsValueVerifyRule() == null) {
                        ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                        return;
                    } else {
                        if (!item.getParsValueVerifyRule().isEmpty()) {
                            ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                            return;
                        } else {
                            tingshen = "";
                        }
                    }
                }
                if (tingshen.trim().length() > 200) {
                    ToastHelper.showToast(item.getParsName() + ToolUtils.getStringFormatted(getBaseContext(), R.string.text_too_many_at_post_param_character, 200));
                    return;
                }
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), tingshen, item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // Only jump views with a configured value add rows. A false result from
                // collectFormData stops the submit.
                if (item.getParsConfigValue() != null) {
                    FormGoView formGoView = item.getView();
                    ArrayList<FormDataItem> dataItems = new ArrayList<>();
                    // collectFormData fills dataItems, and those rows are what gets submitted. A
                    // false result stops the submit with a message.
                    if (!formGoView.collectFormData(dataItems)) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_finish_param_write, item.getParsName()));
                        return;
                    } else {
                        FormSubmitItem submitItem;
                        submitItem = new FormSubmitItem(item.getParsKey(), dataItems, item.getField(), item.getParsType(), item.getParentParsKey());
                        _submitForms.add(submitItem);
                    }
                }
            } else if (item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                // Left-label inputs resend their configured value as it came.
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = item.getView();
                // An empty dynamic form stops the submit, and the message names the task.
                if (dynamicFormView.getData().size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + undoBean.getTaskName());
                    return;
                }
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formFlowView = item.getView();
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView postInputView = item.getView();
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), postInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_LOCATION) {
                LocationListView locationListView = item.getView();

                // Null location-list data ends the submit without a message.
                if (locationListView.getData() == null) return;
                FormSubmitItem submitItem;
                submitItem = new FormSubmitItem(item.getParsKey(), locationListView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                _submitForms.add(submitItem);

            }
        }

        // Earlier items go first in the final list. takePendingSubmitItems also empties
        // pendingSubmitItems, so a second commit does not send them again.
        List<FormSubmitItem> newFormItemsTepm = new ArrayList<FormSubmitItem>();
        if (pendingSubmitItems == null || pendingSubmitItems.size() <= 0) {

        } else {
            takePendingSubmitItems(newFormItemsTepm);
        }

        // Values with a parent key are grouped per parent in their order. For example, two values
        // with parent "P" form the list under "P". Values without a parent key go straight into
        // the final list.
        Map<String, List<FormSubmitItem>> mockParams = new HashMap<>(10);

        for (int i = 0; i < _submitForms.size(); i++) {
            if (TextUtils.isEmpty(_submitForms.get(i).getParentParsKey())) {
                newFormItemsTepm.add(_submitForms.get(i));
            } else {
                if (mockParams.get(_submitForms.get(i).getParentParsKey()) != null) {
                    mockParams.get(_submitForms.get(i).getParentParsKey()).add(_submitForms.get(i));
                } else {
                    List<FormSubmitItem> tempList = new ArrayList<>();
                    tempList.add(_submitForms.get(i));
                    mockParams.put(_submitForms.get(i).getParentParsKey(), tempList);
                }
            }
        }
        // Each JSONARRAY_INPUT parent that needs input and has grouped values adds one entry whose
        // value is its list of child items. Groups under any other parent key are not sent.
        for (int i = 0; i < parsedFormItems.size(); i++) {
            NewFormItem newFormItem2 = parsedFormItems.get(i);
            if (newFormItem2.getType() == NewFormItem.Type.JSONARRAY_INPUT) {
                if (newFormItem2.isNeedInput()) {
                    if (mockParams.get(newFormItem2.getParsKey()) != null) {
                        newFormItemsTepm.add(new FormSubmitItem(newFormItem2.getParsKey(), mockParams.get(newFormItem2.getParsKey()), newFormItem2.getField(), newFormItem2.getParsType(), newFormItem2.getParentParsKey()));
                    }
                }
            }
        }

        // The final array is logged before it is sent or confirmed.
        pendingJson = ToolUtils.toJsonArray(newFormItemsTepm);
        ToolUtils.logError(pendingJson.toString());
        // An unknown location asks first, and only confirming sends. Cancelling keeps pendingJson,
        // but the earlier items were already taken from pendingSubmitItems.
        if (isLocation == 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_location_error_whether_commit), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {

                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    submitFormData();
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else {
            submitFormData();
        }


    }
    /**
     * Moves the earlier items into list and empties the source list. pendingSubmitItems must not
     * be null here.
     */
    public void takePendingSubmitItems(List<FormSubmitItem> list) {
        list.addAll(pendingSubmitItems);
        pendingSubmitItems.clear();
    }
/**
 * Posts pendingJson under "data", preferring buttonRequestCode over pendingRequestCode. For
 * example, with buttonRequestCode 0 and a pending code set by action type 4, the pending code is
 * used. It sends nothing when neither code is set or there is nothing to send.
 */
private void submitFormData() {
    JSONObject params = ToolUtils.newJsonObject();

    if ((pendingRequestCode == 0 && buttonRequestCode == 0) || pendingJson == null || pendingJson.length() == 0) {
        return;
    }

    try {
        ToolUtils.putJsonArray(params, "data", pendingJson);
        if (buttonRequestCode != 0) {
            postRequest(buttonRequestCode, params);
        } else {
            postRequest(pendingRequestCode, params);
        }
    } catch (NumberFormatException e) {
    }
}
    /**
     * Wraps array under "data" and posts it with the given code, unlike submitFormData, which
     * picks the code itself.
     */
    private void postJsonArray(int requestCode, JSONArray array) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        try {
            ToolUtils.putJsonArray(jsonObject, "data", array);
            postRequest(requestCode, jsonObject);
        } catch (NumberFormatException e) {
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed. Each registry is searched by request code, so a code
        // shared by several views reaches all of them.
        if (resultCode == RESULT_OK) {
            for (PhotoPickerView view : imageViews) {
                if (view.getRequestCode() == requestCode) {
                    // Picked media is shown in the picker and uploaded right away.
                    List<LocalMedia> localMedia = PictureSelector.obtainResult(data);
                    view.addLocalMedia(localMedia);
                    uploadPhotos(view, localMedia);

                }
            }
            for (ItemSignInputView inputView : signViews) {
                // A signature is applied only when the result carries non-empty "sign" and "signNet" extras.
                if (inputView.getCode() == requestCode && data != null) {
                    String result = data.getStringExtra("sign");
                    String urlResult = data.getStringExtra("signNet");
                    if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(urlResult)) {
                        inputView.setSvgSign(result);
                        inputView.setSvgSignNet(urlResult);
                    }
                }
            }
            for (ItemCCpersonInputView inputView : cCpersonViews) {
                if (inputView.getREQUESTCODE() == requestCode && data != null) {
                    // The "list" extra is cast unchecked to a user list. A missing extra changes
                    // nothing.
                    List<CCpersonDeptBean.UserInfoListBean> list = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                    if (list != null) {
                        inputView.setListCCP(list);
                    }
                }
            }
        }
    }

    /**
     * Compresses each picked file, uploads them in sequence and appends the returned local URLs to
     * the picker's comma list. For example, existing "a" plus uploads "b" and "c" gives "a,b,c",
     * and an empty list gives "b,c". Loading is hidden on the UI thread either way. A failure only
     * shows a toast and leaves the URLs unchanged.
     */
    private void uploadPhotos(PhotoPickerView pickerView, List<LocalMedia> localMedia) {
        showDefaultLoading();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < localMedia.size(); i++) {
            LocalMedia item = localMedia.get(i);
            String realPath = ToolUtils.compressLocalMedia(item);
            files.add(new File(realPath));
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(files);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> urls) {
                AttendanceConfigurationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AttendanceConfigurationActivity.this.dismissLoading();
                    }
                });

                String selected = pickerView.getUrls();
                for (int i = 0; i < urls.size(); i++) {
                    UploadFileResult item = urls.get(i);
                    if (i == 0) {
                        if (TextUtils.isEmpty(selected)) {
                            selected = selected + item.getLocalUrl();
                        } else {
                            selected = selected + "," + item.getLocalUrl();
                        }
                    } else {
                        selected = selected + "," + item.getLocalUrl();
                    }
                }
                pickerView.setUrls(selected);
            }
        });
        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String source) {
                AttendanceConfigurationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AttendanceConfigurationActivity.this.dismissLoading();
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
                    }
                });
            }
        });
        uploader.startUpload();
    }

    @Override
    public int findIndex(String name) {
        int index = 0;
        if (allFormItems != null && !allFormItems.isEmpty()) {
            for (int i = 0; i < allFormItems.size(); i++) {
                if (allFormItems.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT || allFormItems.get(i).getType() == NewFormItem.Type.RADIO_LIST) {
                    if (allFormItems.get(i).getParsKey().equals(name)) {
                        SelectFieldView selectFieldView = allFormItems.get(i).getView();
                        if (selectFieldView != null) {
                            return selectFieldView.getSelectId();
                        }
                    }
                } else if (allFormItems.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || allFormItems.get(i).getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                    SelectFormView view = allFormItems.get(i).getView();
                    if (view != null) {
                        return view.getSelectId();
                    }
                }
            }
        }
        return index;
    }

    @Override
    public void refreshView(SimpleResult simpleResult, int type) {
        // Rebuilds the form from the data a child view delivers.
        loadFormItems(simpleResult.getData());

    }

    @Override
    public void OnSelectChanged(List<FormSubmitItem> newFormItemsAgo, int headId) {
        pendingJson = ToolUtils.toJsonArray(newFormItemsAgo);
        this.pendingRequestCode = headId;
        showDefaultLoading();
        postJsonArray(this.pendingRequestCode, pendingJson);
    }

    @Override
    public void onSubmit(List<FormSubmitItem> newFormItemsAgo, int headId) {
        pendingJson = ToolUtils.toJsonArray(newFormItemsAgo);
        this.pendingRequestCode = headId;
        showDefaultLoading();
        postJsonArray(this.pendingRequestCode, pendingJson);
    }

    @Override
    public void submitForm(List<FormSubmitItem> formSubmitItems, int requestCode) {
        pendingJson = ToolUtils.toJsonArray(formSubmitItems);
        this.pendingRequestCode = requestCode;
        showDefaultLoading();
        postJsonArray(this.pendingRequestCode, pendingJson);

    }

    @Override
    public void onDeleteItem(int index, int parentPosition) {

    }

    @Override
    public void onDeleteItemRemote(int index, int parentPosition) {

    }

}

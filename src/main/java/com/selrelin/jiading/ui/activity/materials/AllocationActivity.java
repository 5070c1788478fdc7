/*
 * Builds a form from a server-sent list of items, shows it, and posts what the user enters back to
 * the server. initData reads the launch intent into undoBean and pageType, and initDefaultValues
 * uses pageType to choose the first request. onDataSuccess routes each response by its action
 * code, and form data goes to buildFormItems. buildFormItems flattens the items into addFormList,
 * creates one view per item type and puts the views into contentLayout. collectAndSubmit reads
 * each view's value back into FormSubmitItem entries, checks required fields when checkRequired is
 * set, and posts under confirmRequestCode or submitRequestCode. Child views report events through
 * the listener interfaces, and other screens pass results in through SharedPreferences and
 * onActivityResult.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.FormItemListener;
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
import com.selrelin.jiading.model.flow.FormSubmitItemAgoList;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.flow.FormTableSheetInputSubmitItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.materials.ReceiveMaterialStorageListBean;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.model.personmanage.classeducate.ClassCallNameBean;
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
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.ConfirmDisDialog;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.flow.CheckItemView;
import com.selrelin.jiading.widget.view.flow.CallNamesFormView;
import com.selrelin.jiading.widget.view.flow.CheckListSelectView;
import com.selrelin.jiading.widget.view.flow.DataRadioItemView;
import com.selrelin.jiading.widget.view.flow.DeleteInputItemView;
import com.selrelin.jiading.widget.view.flow.DeleteItemView;
import com.selrelin.jiading.widget.view.flow.DictionarySelectView;
import com.selrelin.jiading.widget.view.flow.FormSubmitView2;
import com.selrelin.jiading.widget.view.flow.DynamicFormView;
import com.selrelin.jiading.widget.view.flow.EditInputView;
import com.selrelin.jiading.widget.view.flow.EditPostInputView;
import com.selrelin.jiading.widget.view.flow.FlowFormView;
import com.selrelin.jiading.widget.view.flow.FormFlowView;
import com.selrelin.jiading.widget.view.flow.FormGoView;
import com.selrelin.jiading.widget.view.flow.FormSubmitLayout;
import com.selrelin.jiading.widget.view.flow.FormTimeView;
import com.selrelin.jiading.widget.view.flow.InputSelectView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;
import com.selrelin.jiading.widget.view.flow.LabelListView;
import com.selrelin.jiading.widget.view.flow.PhotoPickerView;
import com.selrelin.jiading.widget.view.flow.RadioGroupPostView;
import com.selrelin.jiading.widget.view.flow.RadioGroupView;
import com.selrelin.jiading.widget.view.flow.SearchCheckListView;
import com.selrelin.jiading.widget.view.flow.SearchResultView;
import com.selrelin.jiading.widget.view.flow.SearchView;
import com.selrelin.jiading.widget.view.flow.SelectFieldView;
import com.selrelin.jiading.widget.view.flow.SelectFormView;
import com.selrelin.jiading.widget.view.flow.StringSelectView;
import com.selrelin.jiading.widget.view.flow.SwitchItemView;
import com.selrelin.jiading.widget.view.flow.TableFoldDeletePostView;
import com.selrelin.jiading.widget.view.flow.TimeRangeView;
import com.selrelin.jiading.widget.view.flow.TimeSelectView;
import com.selrelin.jiading.widget.view.flow.TitleView;
import com.selrelin.jiading.widget.view.flow.TwoButtonView;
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
 * Implements the callback interfaces of the child form views so that each view created in
 * buildFormItems can hand its events back to this screen. Some of these callbacks start partial
 * posts or rebuilds. Several others are empty, so those events are ignored.
 */
public class AllocationActivity extends BaseActivity implements View.OnClickListener, RefreshViewCallback, IndexLookup, FormItemListener, RadioGroupPostView.PostClickListener, FormTimeView.ConfirmPostListener, SelectFieldView.OnSelectChangeListener, SelectFormView.ChangeSelectListener, CheckListSelectView.PostListener, SearchView.SearchCallback, SearchResultView.CheckAllCallback, DataRadioItemView.DataRadioClickInterface, DeleteItemView.DeleteListener, EditPostInputView.OnSubmitListener {
    /**
     * Set from the "isFromH5" extra. When true, initData builds undoBean from separate extras and
     * forces pageType to 15.
     */
    private boolean fromH5;
    /**
     * True while a scroll-started page request is in flight. The scroll listener sets it, and
     * onDataSuccess or onDataFailure clears it. While it is true, updateContainer keeps the
     * existing views and appends the new ones.
     */
    private boolean requesting = false;
    private CommonTopRightTextBar topBar;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    private AppCompatButton confirmButton;
    /**
     * Holds the task shown on this screen: request code, process, step and template codes,
     * template type and title. Its request code chooses the first request. A response under that
     * code rebuilds the form.
     */
    private UnDoBean undoBean;
    /**
     * Read only for pageType 16. Its bill, date, supplier, dept, uid and material list become the
     * first request's parameters.
     */
    private ReceiveMaterialStorageListBean materialBean;
    /**
     * Filled from FormSubmitItemAgoList for pageType 7 and 13. For pageType 7, initDefaultValues
     * renders it directly without a network request.
     */
    private SimpleResult simpleResult;
    /**
     * Holds the top-level items exactly as decoded from the last form response, with JSONARRAY
     * items still unexpanded. onSelectChanged searches this list. The final regrouping stage of
     * collectAndSubmit uses it to find parent items.
     */
    private List<NewFormItem> formItems;
    /**
     * Flat list of the items that are shown. It holds each top-level item, except that a JSONARRAY
     * item is replaced by its child items. Each item keeps its view, so this list sets both the
     * layout order and the values read at submit time. Many child views receive this same
     * instance. buildFormItems clears and refills it rather than replacing it, so those views see
     * the new contents.
     */
    private List<NewFormItem> addFormList;
    /**
     * The views in signViews, photoViews and personInputViews are matched by request code in
     * onActivityResult. buildFormItems clears only checkItemViews and dataRadioViews at each
     * rebuild, while these other lists are only appended to.
     */
    private List<ItemSignInputView> signViews;
    private List<PhotoPickerView> photoViews;
    private List<ItemInputView> tableViews;
    private List<LocationButton> locationViews;
    private List<ItemCCpersonInputView> personInputViews;
    private List<CheckItemView> checkItemViews;
    private List<DataRadioItemView> dataRadioViews;
    /**
     * Input views that receive every ObservableBean passed to onSelectChanged through
     * Observer.update. Cleared in onDestroy.
     */
    private List<Observer> observers = new ArrayList<>();
    /**
     * GPS listener created in initData. It forwards each fix to updateLocationAddress.
     */
    private UserInfo.OnGpsChangeListener locateItem;
    /**
     * Payload prepared for the next post. postSubmitJson sends it only when it is non-null and
     * non-empty. initData resets it to null.
     */
    private JSONArray submitJsonArray;
    private List<ClassCallNameBean> callNamesBeans;
    /**
     * Request code of the BUTTON_OK or BUTTON_SUBMIT item. When non-zero, postSubmitJson uses it
     * in place of submitRequestCode, and its response closes the screen. Partial posts reset it to
     * 0 so that they go to submitRequestCode instead.
     */
    private int confirmRequestCode;
    private int refreshRequestCode = 0;
    /**
     * Code for partial posts from child views, scroll paging and pageType 4. A response under this
     * code with data rebuilds the form. A response without data shows the message and closes the
     * screen.
     */
    private int submitRequestCode;
    /**
     * Set only in the default branch of initDefaultValues. When it is 2, radio groups and text
     * areas with an empty stored value are hidden.
     */
    private int templateType;
    /**
     * Comes from the "type" extra (or is forced to 15 for H5 launches) and selects the first
     * request in initDefaultValues.
     */
    private int pageType = 0;
    private long tableTimestamp = 0;
    private String jsonText;
    private Gson gson;
    /**
     * Cleared when a BUTTON_SUBMIT item is built. The confirm button then submits straight away,
     * with no confirmation dialog.
     */
    private boolean showConfirmDialog = true;
    private boolean selectPending = false;
    /**
     * When true, collectAndSubmit stops at the first missing required value and shows a toast.
     * Only the dialog's confirm sets it, and both onPost callbacks clear it, so partial posts skip
     * these checks. When the dialog is skipped, the current value is kept.
     */
    private boolean checkRequired = false;
    /**
     * Set once a TABLE_LIST_PAGE item is built. From then on, scrolling to the bottom requests the
     * next page.
     */
    private boolean pagingEnabled = false;
    /**
     * Starts at 1. It grows by one after each successful response to a scroll-started request.
     * HIDDEN_PAGE items send pageIndex + 1, so the first scroll asks for page 2, and after that
     * succeeds the next scroll asks for page 3.
     */
    private int pageIndex = 1;
    /**
     * Scratch list reused by each select-type branch of buildFormItems. Each branch overwrites it,
     * so it holds the options of the last such item built.
     */
    private List<RadioListBean> radioListBeans = new ArrayList<>();
    /**
     * Code of the last lookup posted from onSelectChanged. onDataSuccess uses it to tell a
     * dependent-list response apart from other responses.
     */
    private int radioListRequestCode;
    private String selectedLabel = "";

    /**
     * Running number handed to left-label and data-radio rows. It is only ever incremented, so
     * numbering keeps rising across rebuilds.
     */
    private int dataRadioCount = 0;
    /**
     * Taken from a RADIO_LIST_OUTPUT or RADIO_LIST_INPUT_POST item whose field is "deptId", then
     * passed to FlowFormView items. Items are built in list order, so only flow views after the
     * dept item receive the value from the current build.
     */
    private Object deptId;

    private SearchResultView searchResultView;
    /**
     * Items submitted on an earlier screen, read from FormSubmitItemAgoList. They are placed first
     * in every full submission, and pageType 4 posts them as they are.
     */
    private List<FormSubmitItem> formSubmitItemsAgo = new ArrayList<>();
    /**
     * Select item whose option list waits for a lookup response. onSelectChanged sets it from the
     * bean's tag key. The next response under radioListRequestCode uses it and then clears it.
     */
    private NewFormItem linkedItem;

    /**
     * The last call-names view built. onResume hands it call-name beans stored by another screen.
     */
    private CallNamesFormView callNamesForm;

    /**
     * Returns the live list, not a copy, so the caller sees later additions.
     */
    public List<PhotoPickerView> getPhotoPickerViews() {
        return photoViews;
    }

    /**
     * Picks up results that other screens left in SharedPreferences. Form data under
     * "simple_result" rebuilds the form and is then blanked, so it is applied only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getSimpleResultData())) {
            buildFormItems(getSimpleResultData());
            clearSimpleResult();
        }
        // Stored call-name beans are passed on and blanked only when a call-names view exists.
        // Otherwise they stay stored until a later resume finds one.
        callNamesBeans = getCallNamesBeans();
        if (callNamesBeans != null && callNamesForm != null) {
            clearCallNamesBeans();
            callNamesForm.setCallNamesBeanList(callNamesBeans);
        }
    }

    /**
     * Reads the launch extras before any view work. pageType, undoBean and the earlier submitted
     * items are set up here, and the view lists are created empty so buildFormItems can append to
     * them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        fromH5 = getIntent().getBooleanExtra("isFromH5", false);
        pageType = getIntent().getIntExtra("type", 0);
        formSubmitItemsAgo = FormSubmitItemAgoList.getFormSubmitItems();
        undoBean = (UnDoBean) getIntent().getSerializableExtra("bean");
        // For an H5 launch, undoBean is created if missing and filled from the "processOdd",
        // "title" and "requestCode" extras, with templateType 2. pageType is forced to 15 so that
        // initDefaultValues uses the case 15 parameters. A missing requestCode extra becomes "0".
        if (fromH5) {
            if (undoBean == null) {
                undoBean = new UnDoBean();
            }
            undoBean.setProcessOdd(getIntent().getStringExtra("processOdd"));
            undoBean.setTaskName(getIntent().getStringExtra("title"));
            undoBean.setRequestCode(Integer.toString(getIntent().getIntExtra("requestCode", 0)));
            undoBean.setTemplateType(2);
            pageType = 15;
        }
        if (pageType == 7) {
            simpleResult = FormSubmitItemAgoList.getSimpleResult();
        } else if (pageType == 13) {
            // pageType 13 forces landscape before the form is built.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            simpleResult = FormSubmitItemAgoList.getSimpleResult();
        } else if (pageType == 16) {
            materialBean = (ReceiveMaterialStorageListBean) getIntent().getSerializableExtra("MaterialPutInMaterialList");
        }
        gson = new Gson();
        photoViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        signViews = new ArrayList<>();
        personInputViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        checkItemViews = new ArrayList<>();
        dataRadioViews = new ArrayList<>();
        // Each GPS fix goes to updateLocationAddress, which fills in buttons still showing the
        // unknown-location text.
        locateItem = gpsData -> updateLocationAddress(gpsData);
        // Starting with null means postSubmitJson sends nothing until a payload has been built.
        submitJsonArray = null;
    }

    /**
     * Replaces the text only in location buttons that still contain the unknown-location string.
     * Buttons already showing an address are left alone. It returns true whether or not anything
     * changed.
     */
    private boolean updateLocationAddress(GpsData gpsData) {
        if (locationViews != null && locationViews.size() >= 1) {
            for (LocationButton locationButton : locationViews) {
                if (locationButton.getText().contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {
                    locationButton.setText(gpsData.address);
                }
            }
        }
        return true;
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
        topBar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onRightButtonClick(View view) {

            }

            @Override
            public void onRightTextClick(View view) {
                // The right text is set to the flow label only when undoBean has a processOdd.
                // Taps on any other right text are ignored.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(topBar.getRightText())) {
                    openFlowChart();
                }
            }
        });
        confirmButton.setOnClickListener(this);
        // Scroll paging: when the bottom of the content is reached, paging was switched on by a
        // TABLE_LIST_PAGE item, a submit code is set and no page request is in flight, the form is submitted to load
        // more. Example: content 2000 px high, viewport 800 px and scrollY 1200 give 2000 <= 2000,
        // so it fires. requesting stops later scroll events from posting again until the response
        // or failure clears it.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (this.scrollView.getChildAt(0).getHeight() <= scrollY + this.scrollView.getHeight() && !this.requesting && this.pagingEnabled && this.submitRequestCode != 0) {
                requesting = true;
                // confirmRequestCode is reset so that postSubmitJson posts the page request to
                // submitRequestCode. Otherwise it would go to the confirm code, whose response
                // closes the screen.
                confirmRequestCode = 0;
                collectAndSubmit();
            }
        });
    }

    /**
     * open flow chart activity
     */
    private void openFlowChart() {
        // Without undoBean there is no process number, so nothing opens. An empty processCode is
        // passed on.
        if (undoBean == null) {
            return;
        }
        Intent intent = new Intent(this, FlowChartActivity.class);
        intent.putExtra("processOdd", undoBean.getProcessOdd());
        intent.putExtra("processCode", "");
        startActivity(intent);
    }

    /**
     * Sets up the title bar and sends the first request. Each case needs undoBean with a non-null
     * request code. That code, parsed with parseIntSafe, is also the action that onDataSuccess
     * treats as form data to build.
     */
    @Override
    protected void initDefaultValues() {
        if (undoBean != null && !TextUtils.isEmpty(undoBean.getProcessOdd())) {
            topBar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
        }
        if (undoBean != null && !TextUtils.isEmpty(undoBean.getTaskName())) {
            topBar.setTitle(undoBean.getTaskName());
        }
        // The cases differ only in the parameter map sent. Case 1 sends process, task, step and
        // template type. Cases 2, 3 and 6 send procurementType 1, 2 and 3 with process and
        // template type.
        switch (pageType) {
            case 1:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("taskOdd", undoBean.getTaskOdd());
                    params.put("stepCode", undoBean.getStepCode());
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 2:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("procurementType", 1);
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 3:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("procurementType", 2);
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 6:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("procurementType", 3);
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 4:
                // Case 4 sends the earlier screen's items as they are to the task's request code,
                // with no template request. confirmRequestCode is still 0 here, so postSubmitJson
                // uses submitRequestCode. If there are no earlier items, the array is empty and
                // nothing is posted.
                submitJsonArray = ToolUtils.toJsonArray(formSubmitItemsAgo);
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    submitRequestCode = ToolUtils.parseIntSafe(undoBean.getRequestCode());
                    postSubmitJson();
                }
                break;
            case 9:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("templateType", undoBean.getTemplateType());
                    params.put("stepCode", undoBean.getStepCode());
                    params.put("templateCode", undoBean.getTemplateCode());
                    params.put("riskTabCode", getIntent().getStringExtra("riskTabCode"));
                    params.put("riskTabName", getIntent().getStringExtra("riskTabName"));
                    params.put("tableCode", getIntent().getStringExtra("tableCode"));
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 7:
                // Case 7 renders the stored response through refreshView, which also makes the
                // task's code the submit code for later posts.
                if (simpleResult != null && simpleResult.getData() != null) {
                    refreshView(simpleResult, ToolUtils.parseIntSafe(undoBean.getRequestCode()));
                }
                break;
            case 5:
            case 8:
            case 10:
                // Cases 5, 8 and 10 share one parameter set: process and template type only.
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("templateType", undoBean.getTemplateType());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 14:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("templateType", undoBean.getTemplateType());
                    params.put("id", undoBean.getRuleId());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 15:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("templateType", undoBean.getTemplateType());
                    params.put("processOdd", undoBean.getProcessOdd());
                    params.put("templateCode", "");
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 11:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    // Case 11 sends the request with no parameters.
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), null);
                }
                break;
            case 12:
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    params = new HashMap<>(10);
                    params.put("processOdd", undoBean.getProcessOdd());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            case 16:
                if (undoBean != null && undoBean.getRequestCode() != null && materialBean != null) {
                    params = new HashMap<>(10);
                    params.put("billNo", materialBean.getBillNo());
                    params.put("slDate", materialBean.getSlDate());
                    params.put("supplier", materialBean.getSupplier());
                    params.put("deptId", materialBean.getDeptId());
                    params.put("uid", materialBean.getUid());
                    params.put("materialPutInMaterialList", materialBean.getMaterialPutInMaterialList());
                    postRequest(ToolUtils.parseIntSafe(undoBean.getRequestCode()), params);
                }
                break;
            default:
                // The default case is the only place templateType is assigned, so every other page
                // type leaves it at 0.
                if (undoBean != null && undoBean.getRequestCode() != null) {
                    templateType = undoBean.getTemplateType();
                    sendTemplateRequest();
                }
                break;
        }
    }

    /**
     * Sends templateCode, stepCode and templateType as a JSON body. If the task's request code is
     * not numeric, Integer.valueOf throws, the exception is swallowed, and no request is sent.
     */
    private void sendTemplateRequest() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "templateCode", undoBean.getTemplateCode());
        ToolUtils.putJsonString(jsonObject, "stepCode", undoBean.getStepCode());
        ToolUtils.putJsonInt(jsonObject, "templateType", undoBean.getTemplateType());
        try {
            postRequest(Integer.valueOf(undoBean.getRequestCode()), jsonObject);
        } catch (NumberFormatException ignored) { }
    }

    /**
     * Every server request here, apart from media uploads, passes through this method. When
     * offline it only shows a toast. Otherwise the HttpUtils action is the request code, which
     * onDataSuccess later uses for routing. The confirm button stays disabled until a response
     * arrives.
     */
    public void postRequest(int action, Object data) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }
        String json = JsonFormat.encodeJsonFormat(data);
        HttpUtils httpUtils = new HttpUtils(action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        showDefaultLoading();
        httpUtils.postApiAsync(action, json);
        confirmButton.setEnabled(false);
    }

    /**
     * Routes a response by its action code. The branches are tested in order, so when two codes
     * are equal the earlier branch wins. For example, if submitRequestCode equals the task's code,
     * a response without data does not close the screen.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        confirmButton.setEnabled(true);
        // A response under the task's own code, or under 10001, rebuilds the form when it carries
        // data. Without data it is ignored.
        if (httpUtils.getAction() == Integer.valueOf(undoBean.getRequestCode())
                || httpUtils.getAction() == 10001) {
            if (simpleResult.getData() != null) {
                buildFormItems(simpleResult.getData());
            }
        } else if (httpUtils.getAction() == refreshRequestCode) {
            if (simpleResult.getData() != null) {
                buildFormItems(simpleResult.getData());
            }
        } else if (httpUtils.getAction() == submitRequestCode) {
            if (simpleResult.getData() != null) {
                buildFormItems(simpleResult.getData());
            } else {
                ToastHelper.showToast(simpleResult.getMessage());
                finish();
            }
        } else if (httpUtils.getAction() == 1892) {
            // Decodes a DeviceCodeBean and writes its code into the EditInputView of the item
            // whose key is "JCSQ0104". If decoding fails, a format error toast is shown.
            DeviceCodeBean bean = (DeviceCodeBean) JsonFormat.decodeData(simpleResult.getData(), DeviceCodeBean.class);
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (bean != null) {
                for (int i = 0; i < addFormList.size(); i++) {
                    NewFormItem newFormItem = addFormList.get(i);
                    if ("JCSQ0104".equals(newFormItem.getParsKey())) {
                        ((EditInputView) newFormItem.getView()).setText(bean.getCode());
                    }
                }
            }
        } else if (httpUtils.getAction() == radioListRequestCode) {
            // A response for a pending lookup is an option list for linkedItem's select. A
            // non-empty list fills the select, and an empty or undecodable one hides it.
            // linkedItem is then cleared, so a later response under the same code is treated as
            // form data.
            if (linkedItem != null) {
                List<RadioListBean> data = JsonFormat.decodeArrayData(simpleResult.getData(), RadioListBean.class);
                if (linkedItem.getView() instanceof SelectFieldView) {
                    SelectFieldView selectFieldView = linkedItem.getView();
                    if (data != null && data.size() > 0) {
                        selectFieldView.setList(data);
                    } else {
                        selectFieldView.setVisibility(View.GONE);
                    }
                } else if (linkedItem.getView() instanceof SelectFormView) {
                    SelectFormView selectFormView = linkedItem.getView();
                    if (data != null && data.size() > 0) {
                        selectFormView.setList(data);
                    } else {
                        selectFormView.setVisibility(View.GONE);
                    }
                }
                linkedItem = null;
            } else {
                if (simpleResult.getData() != null) {
                    buildFormItems(simpleResult.getData());
                }
            }
        } else if (httpUtils.getAction() == confirmRequestCode) {
            // The confirm response is stored in "simple_result" before the screen closes with
            // RESULT_OK. An AllocationActivity resumed later reads and blanks it in onResume.
            saveSimpleResult(simpleResult);
            setResult(RESULT_OK);
            finish();
        }
        // Only scroll-started requests advance the page, whichever branch handled the response.
        // requesting is then cleared on every success so scrolling can start the next request.
        if (requesting) {
            pageIndex++;
        }
        requesting = false;
    }

    /**
     * commit writes synchronously, so the data is stored before finish is called.
     */
    private void saveSimpleResult(SimpleResult simpleResult) {
        SharedPreferences sp = getSharedPreferences("simple_result", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("data", simpleResult.getData());
        editor.commit();
    }

    /**
     * Stores an empty string instead of removing the key. onResume treats an empty value as
     * nothing to apply.
     */
    private void clearSimpleResult() {
        SharedPreferences sp = getSharedPreferences("simple_result", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("data", "");
        editor.commit();
    }

    private String getSimpleResultData() {
        SharedPreferences sp_callNames = getSharedPreferences("simple_result", MODE_PRIVATE);
        return sp_callNames.getString("data", "");
    }

    /**
     * Decodes the stored call-name list. onResume applies the result only when it is non-null.
     */
    private List<ClassCallNameBean> getCallNamesBeans() {
        SharedPreferences sp_callNames = getSharedPreferences("CallNamesBeans", MODE_PRIVATE);
        return JsonFormat.decodeArrayData(sp_callNames.getString("data", ""), ClassCallNameBean.class);
    }

    private void clearCallNamesBeans() {
        SharedPreferences sp = getSharedPreferences("CallNamesBeans", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("data", "");
        editor.commit();
    }

    /**
     * Rebuilds the whole form in two passes: first flatten the items into addFormList, then create
     * a view for each. If the data does not decode, addFormList is left empty and the method
     * returns without touching the layout.
     */
    public void buildFormItems(String data) {
        formItems = JsonFormat.decodeArrayData(data, NewFormItem.class);
        // Only the check and radio lists are reset here. Select-all and single-choice then act
        // only on rows of the form being built.
        checkItemViews.clear();
        dataRadioViews.clear();
        // The existing list instance is kept and cleared. Views that were handed this list earlier
        // therefore see the new items.
        if (addFormList == null) {
            addFormList = new ArrayList<>();
        } else {
            addFormList.clear();
        }
        if (formItems == null) {
            return;
        }
        for (int k = 0; k < formItems.size(); k++) {
            // A JSONARRAY item is not shown itself. Its workflowTemplateArgs become child items,
            // and an optional parsConfigValue array gives their current values, matched by id. For
            // example, a child template with id 7 and a saved entry with id 7 and value "abc"
            // gives that child "abc". The parent stays in formItems so collectAndSubmit can
            // regroup the children later.
            if (formItems.get(k).getType() == NewFormItem.Type.JSONARRAY_INPUT || formItems.get(k).getType() == NewFormItem.Type.JSONARRAY_OUTPUT) {
                Object object = formItems.get(k).getWorkflowTemplateArgs();
                List<NewFormItem> list = JsonFormat.decodeArrayData(gson.toJson(object), NewFormItem.class);
                Object dataObject = formItems.get(k).getParsConfigValue();
                String jsonString = gson.toJson(dataObject);

                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        List<NewFormItem> childitem = JsonFormat.decodeArrayData(jsonString, NewFormItem.class);
                        for (int m = 0; m < childitem.size(); m++) {
                            for (int n = 0; n < list.size(); n++) {
                                if (list.get(n).getId() == childitem.get(m).getId()) {
                                    list.get(n).setParsConfigValue(childitem.get(m).getParsConfigValue());
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // Every child takes the parent's needInput flag and verify rule. Required checks
                // and keyboard settings therefore follow the parent.
                for (NewFormItem item : list) {
                    if (formItems.get(k).isNeedInput()) {
                        item.setNeedInput(true);
                    } else {
                        item.setNeedInput(false);
                    }
                    item.setParsValueVerifyRule(formItems.get(k).getParsValueVerifyRule());
                }
                addFormList.addAll(list);
            } else {
                addFormList.add(formItems.get(k));
            }
        }

        // id starts at 4096 and goes up by one for each editable photo picker, signature input and
        // person-input view. onActivityResult uses these ids as request codes to find the view a
        // result belongs to. For example, the first picker gets 4096 and a signature after it gets
        // 4097. TABLE_LIST_CUSTOM_OUTPUT uses the current id without advancing it.
        int id = 4096;
        // Creates one view per item type. Most branches cast parsConfigValue to String, so those
        // types expect a string or null there. Types with no branch, or with an empty one (FILE,
        // NULL, BUTTON_REWORK), get no view, and updateContainer skips them.
        for (NewFormItem newFormItem : addFormList) {
            VerifyRule verifyRule = newFormItem.getParsValueVerifyRule();
            Object object = newFormItem.getDataSourceJson();
            //view的设置是在此处
            if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                newFormItem.setView(FormViewFactory.createTwoGradePickerView(this, newFormItem.getParsName(), newFormItem.getDataSourceJson(), (String) newFormItem.getParsConfigValue(), newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT) { //文本输入
                // The view is hidden when parsVisible is set and there is no stored value.
                // Keyboard type and max length apply only when the rule gives a non-zero keyboard.
                // Registering it as an observer lets select changes reach it.
                EditInputView editInputView = FormViewFactory.createEditInputView(this, newFormItem.getParsName(), newFormItem.getParsKey(), (String) newFormItem.getParsConfigValue(), newFormItem.getTips(), newFormItem.isNeedInput());
                if (!TextUtils.isEmpty(newFormItem.getParsVisible())) {
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        editInputView.setVisibility(View.GONE);
                    }
                }
                if (verifyRule != null && verifyRule.getKeyboard() != 0) {
                    editInputView.setKeyBorad(verifyRule.getKeyboard());
                    editInputView.setMax(verifyRule.getMax());
                }
                newFormItem.setView(editInputView);
                observers.add(editInputView);
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) { //文本输出
                // Maps the stored value to a display name. An option matches when its value equals
                // the stored string, or when its id equals that string read as a number; the last
                // match wins. For example, value "3" with an option of id 3 named "Steel" shows
                // "Steel". A value that matches nothing is shown as it is.
                List<RadioListBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(object), RadioListBean.class);
                String value = (String) newFormItem.getParsConfigValue();
                if (beans != null && !beans.isEmpty()) {
                    String showValue = value;
                    for (int i = 0; i < beans.size(); i++) {
                        try {
                            if (value != null && value.equals(beans.get(i).getValue())) {
                                showValue = beans.get(i).getName();
                            } else if (value != null && beans.get(i).getId() == Integer.valueOf(value)) {
                                showValue = beans.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    value = showValue;
                }
                newFormItem.setView(FormViewFactory.createTextOutShowView(this, newFormItem.getParsName(), value));
            } else if (newFormItem.getType() == NewFormItem.Type.FILE) { //文件
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_OUTPUT) {//照片输出
                // Stored paths are comma-separated. An empty or null value gives no view, so the
                // item does not appear.
                String paths = (String) newFormItem.getParsConfigValue();
                if (paths != null && !"".equalsIgnoreCase(paths)) {
                    List<String> list = Arrays.asList(paths.split(","));
                    newFormItem.setView(FormViewFactory.createPhotosShowView(this, newFormItem.getParsName(), list, newFormItem.getTips()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_VIDEO_OUTPUT) {

                String paths = (String) newFormItem.getParsConfigValue();
                if (paths != null && !"".equalsIgnoreCase(paths)) {
                    List<String> list = Arrays.asList(paths.split(","));
                    newFormItem.setView(FormViewFactory.createPhotosShowView(this, newFormItem.getParsName(), list, newFormItem.getTips()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {//照片输入
                // An editable picker gets min and max from the rule, or 1 and 9 when there is no
                // rule. Existing comma-separated URLs are preloaded. Adding it to photoViews lets
                // onActivityResult route camera and gallery results to it by its id.
                if (newFormItem.isNeedInput()) {
                    int max, min;
                    if (verifyRule != null) {
                        min = verifyRule.getMin();
                        max = verifyRule.getMax();
                    } else {
                        min = 1;
                        max = 9;
                    }
                    List<String> urls = new ArrayList<>();
                    urls.clear();
                    String value = (String) newFormItem.getParsConfigValue();
                    if (!TextUtils.isEmpty(value)) {
                        urls.addAll(Arrays.asList(value.split(",")));
                    }
                    PhotoPickerView photoPickerView = FormViewFactory.createPhotoPickerView(this, id, newFormItem.getParsName(), min, max, newFormItem.getTips(), urls);
                    photoViews.add(photoPickerView);
                    newFormItem.setView(photoPickerView);
                    id++;
                } else {
                    String paths = (String) newFormItem.getParsConfigValue();
                    if (paths != null && !"".equalsIgnoreCase(paths)) {
                        List<String> list = Arrays.asList(paths.split(","));
                        newFormItem.setView(FormViewFactory.createPhotosShowView(this, newFormItem.getParsName(), list, newFormItem.getTips()));
                    }
                }
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_VIDEO_INPUT) {//视频录制
                if (newFormItem.isNeedInput()) {
                    int max, min;
                    if (verifyRule != null) {
                        min = verifyRule.getMin();
                        max = verifyRule.getMax();
                    } else {
                        min = 1;
                        max = 9;
                    }
                    List<String> urls = new ArrayList<>();
                    urls.clear();
                    String value = (String) newFormItem.getParsConfigValue();
                    if (!TextUtils.isEmpty(value)) {
                        urls.addAll(Arrays.asList(value.split(",")));
                    }
                    // Same as the photo picker, plus a maximum recording time from the rule when
                    // one is present.
                    PhotoPickerView photoPickerView = FormViewFactory.createPhotoVideoPickerView(this, id, newFormItem.getParsName(), min, max, newFormItem.getTips(), urls);
                    if (verifyRule != null) {
                        photoPickerView.setRecordTimeMax(verifyRule.getRecordTimeMax());
                    }
                    photoViews.add(photoPickerView);
                    newFormItem.setView(photoPickerView);
                    id++;
                } else {
                    String paths = (String) newFormItem.getParsConfigValue();
                    if (paths != null && !"".equalsIgnoreCase(paths)) {
                        List<String> list = Arrays.asList(paths.split(","));
                        newFormItem.setView(FormViewFactory.createPhotosShowView(this, newFormItem.getParsName(), list, newFormItem.getTips()));
                    }
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // The checked id comes from parsDefault and is overridden by parsConfigValue when
                // that parses as a number. A null value also fails to parse and falls back. For
                // example, default "1" with value "2" gives 2, default "1" with value "" gives 1,
                // and 0 is used when neither parses.
                List<RadioListBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(object), RadioListBean.class);
                if (beans != null && !beans.isEmpty()) {
                    int checkId = 0;
                    try {
                        checkId = Integer.valueOf(newFormItem.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        checkId = Integer.valueOf((String) newFormItem.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    newFormItem.setView(FormViewFactory.createSwitchItemView(this, newFormItem.getParsName(), checkId, beans, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                String para = (String) newFormItem.getParsConfigValue();
                // The stored value is "text,code", split once at the first comma. An empty code
                // means the text was typed by hand; otherwise it is the label of a chosen option.
                // For example, "Pump A,P01" shows "Pump A" as selected and posts "P01" to the
                // item's request code. A value without a comma sets nothing.
                InputSelectView twoGradePickerView = FormViewFactory.createInputSelectView(this, newFormItem.getParsName(), para, newFormItem.getTips(), new String[]{}, newFormItem.isNeedInput());
                if (!TextUtils.isEmpty(para)) {
                    String[] paras = para.split(",", 2);
                    if (paras.length == 2) {
                        if (TextUtils.isEmpty(paras[1])) {
                            twoGradePickerView.setEditText(paras[0]);
                        } else {
                            twoGradePickerView.setSelectText(paras[0]);
                        }
                        postCodeRequest(newFormItem.getRequestCode(), paras[1]);
                    }
                }
                twoGradePickerView.setRequsetCode(newFormItem.getRequestCode());
                newFormItem.setView(twoGradePickerView);
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_OUTPUT) {//布尔值输出
                List<RadioListBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(object), RadioListBean.class);
                // If the options do not decode, the format error ends buildFormItems at once.
                // updateContainer is not posted, so the previous content stays on screen.
                if (beans == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                    return;
                }
                if (beans != null && !beans.isEmpty()) {
                    int checkId = 0;
                    try {
                        checkId = Integer.valueOf(newFormItem.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        checkId = Integer.valueOf((String) newFormItem.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    newFormItem.setView(FormViewFactory.createSwitchItemView(this, newFormItem.getParsName(), checkId, beans, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                // The checked id starts at -1 and is taken from parsDefault, then from the stored
                // value, each only when it parses as a number. An empty stored value hides the
                // group only when templateType is 2.
                List<RadioListBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(object), RadioListBean.class);
                if (beans != null && !beans.isEmpty()) {
                    int checkId = -1;
                    String pash = newFormItem.getParsDefault();
                    try {
                        checkId = Integer.valueOf(pash);
                    } catch (NumberFormatException e) {
                    }
                    String string = (String) newFormItem.getParsConfigValue();
                    try {
                        checkId = Integer.valueOf(string);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(this, newFormItem, newFormItem.getParsName(), checkId, beans, true);
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        if (templateType == 2) {
                            radioGroupView.setVisibility(View.GONE);
                        } else {
                            radioGroupView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(newFormItem);
                    newFormItem.setView(radioGroupView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {
                List<RadioListBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(object), RadioListBean.class);
                if (beans != null && !beans.isEmpty()) {
                    int checkId = -1;
                    String pash = newFormItem.getParsDefault();
                    try {
                        checkId = Integer.valueOf(pash);
                    } catch (NumberFormatException e) {
                    }
                    String string = (String) newFormItem.getParsConfigValue();
                    try {
                        checkId = Integer.valueOf(string);
                    } catch (NumberFormatException e) {
                    }
                    // Same rules as RADIO_GROUP_INPUT. This activity is also registered for the
                    // view's post clicks, so a choice can start a partial submission.
                    RadioGroupPostView radioGroupView = FormViewFactory.createRadioGroupPostView(this, newFormItem, newFormItem.getParsName(), checkId, beans, true);
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        if (templateType == 2) {
                            radioGroupView.setVisibility(View.GONE);
                        } else {
                            radioGroupView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setRadioGroupClickPost(this);
                    radioGroupView.setNewFormItem(newFormItem);
                    newFormItem.setView(radioGroupView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                List<RadioListBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(object), RadioListBean.class);
                if (beans != null && !beans.isEmpty()) {
                    int checkId = -1;
                    String pash = newFormItem.getParsDefault();
                    try {
                        checkId = Integer.valueOf(pash);
                    } catch (NumberFormatException e) {
                    }
                    String string = (String) newFormItem.getParsConfigValue();
                    try {
                        checkId = Integer.valueOf(string);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(this, newFormItem, newFormItem.getParsName(), checkId, beans, false);
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        if (templateType == 2) {
                            radioGroupView.setVisibility(View.GONE);
                        } else {
                            radioGroupView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(newFormItem);
                    newFormItem.setView(radioGroupView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                // Records the dept value for later flow views. It shows the mapped option name
                // read-only, with the same value-or-id matching as OUTPUT.
                gson = new Gson();
                jsonText = gson.toJson(object);
                radioListBeans = JsonFormat.decodeArrayData(jsonText, RadioListBean.class);
                if ("deptId".equals(newFormItem.getField())) {
                    deptId = newFormItem.getParsConfigValue();
                }
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String showValue = (String) newFormItem.getParsConfigValue();
                    String value = showValue;
                    for (int i = 0; i < radioListBeans.size(); i++) {
                        try {
                            if (showValue != null && showValue.equals(radioListBeans.get(i).getValue())) {
                                value = radioListBeans.get(i).getName();
                            } else if (showValue != null && radioListBeans.get(i).getId() == Integer.valueOf(showValue)) {
                                value = radioListBeans.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    newFormItem.setView(FormViewFactory.createStringSelectView(this, newFormItem.getParsName(), value, newFormItem.getTips(), new String[]{}, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST) {
                // With options, the label is the name of the option matching the stored value by
                // value or id. Without options, the label falls back to parsValue when that is a
                // string. In both cases, picks reach onSelectChanged and the other observers.
                jsonText = new Gson().toJson(object);
                radioListBeans = JsonFormat.decodeArrayData(jsonText, RadioListBean.class);
                selectedLabel = "";
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String showValue = (String) newFormItem.getParsConfigValue();
                    selectedLabel = showValue;
                    for (int i = 0; i < radioListBeans.size(); i++) {
                        try {
                            if (showValue != null && showValue.equals(radioListBeans.get(i).getValue())) {
                                selectedLabel = radioListBeans.get(i).getName();
                            } else if (showValue != null && radioListBeans.get(i).getId() == Integer.valueOf(showValue)) {
                                selectedLabel = radioListBeans.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    SelectFieldView selectField = FormViewFactory.createSelectFieldView(this, this, newFormItem.getParsParam(),
                            newFormItem.getParsKey(), newFormItem.getParsName(), selectedLabel, newFormItem.getTips(),
                            radioListBeans, newFormItem.isNeedInput());
                    selectField.setNewFormItem(newFormItem);
                    selectField.setChangeSelect(this);
                    selectField.setList(radioListBeans);
                    observers.add(selectField);
                    newFormItem.setView(selectField);
                } else {
                    if (newFormItem.getParsValue() instanceof String) {
                        selectedLabel = (String) newFormItem.getParsValue();
                    }
                    SelectFieldView selectField = FormViewFactory.createSelectFieldView(this, this, newFormItem.getParsParam(),
                            newFormItem.getParsKey(), newFormItem.getParsName(), selectedLabel, newFormItem.getTips(),
                            radioListBeans, newFormItem.isNeedInput());
                    selectField.setChangeSelect(this);
                    selectField.setNewFormItem(newFormItem);
                    observers.add(selectField);
                    newFormItem.setView(selectField);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || newFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                // The shown text uses the same value-or-id matching, or parsValue when there are
                // no options. The view is given the shared item and earlier-item lists so its own
                // posts can include the other values.
                gson = new Gson();
                jsonText = gson.toJson(object);
                radioListBeans = JsonFormat.decodeArrayData(jsonText, RadioListBean.class);
                String showValue = "";
                if ("deptId".equals(newFormItem.getField())) {
                    deptId = newFormItem.getParsConfigValue();
                }
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String value = (String) newFormItem.getParsConfigValue();
                    showValue = value;
                    for (int i = 0; i < radioListBeans.size(); i++) {
                        try {
                            if (value != null && value.equals(radioListBeans.get(i).getValue())) {
                                showValue = radioListBeans.get(i).getName();
                            } else if (value != null && radioListBeans.get(i).getId() == Integer.valueOf(value)) {
                                showValue = radioListBeans.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                } else if (newFormItem.getParsValue() instanceof String) {
                    showValue = (String) newFormItem.getParsValue();
                }
                SelectFormView selectFormView = FormViewFactory.createSelectFormView(this, newFormItem.getParsKey(), newFormItem.getParsName(), showValue, newFormItem.getTips(), radioListBeans, newFormItem.isNeedInput());
                selectFormView.setChangeSelect(this);
                selectFormView.setNewFormItem(newFormItem);
                selectFormView.setFormSubmitItemsAgo(formSubmitItemsAgo);
                selectFormView.setAddFormList(addFormList);
                newFormItem.setView(selectFormView);
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT || newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                // Shown only when the data source decodes to a non-empty dictionary list.
                object = newFormItem.getDataSourceJson();
                gson = new Gson();
                jsonText = gson.toJson(object);
                List<DictionaryListBean> beans = JsonFormat.decodeArrayData(jsonText, DictionaryListBean.class);
                if (beans != null && !beans.isEmpty()) {
                    String value = (String) newFormItem.getParsConfigValue();
                    DictionarySelectView dictionarySelectView = FormViewFactory.createDictionarySelectView(this, this,
                            newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), value,
                            newFormItem.getTips(), beans, newFormItem.isNeedInput());
                    newFormItem.setView(dictionarySelectView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                // The options are the names in the data source. The initial label is the name
                // whose id equals the stored value. collectAndSubmit later maps the chosen name
                // back to its id.
                object = newFormItem.getDataSourceJson();
                jsonText = gson.toJson(object);
                JSONArray jsonArray = ToolUtils.parseJsonArray(jsonText);
                if (jsonArray != null) {
                    String[] options_new = new String[jsonArray.length()];
                    selectedLabel = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = ToolUtils.getJsonObject(jsonArray, i);
                        int rowId = ToolUtils.getJsonInt(jsonObject, "id");
                        String name = ToolUtils.getJsonString(jsonObject, "name");
                        options_new[i] = name;
                        String row_id = (String) newFormItem.getParsConfigValue();
                        try {
                            if (rowId == Integer.valueOf(row_id)) {
                                selectedLabel = name;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    newFormItem.setView(FormViewFactory.createStringSelectView(this, newFormItem.getParsName(), selectedLabel, newFormItem.getTips(), options_new, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_OK || newFormItem.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                // BUTTON_SUBMIT turns off the confirmation dialog. The button shows the item's
                // name and is hidden when the request code is missing or not numeric. Otherwise
                // that code becomes confirmRequestCode for the final submission.
                if (newFormItem.getType() == NewFormItem.Type.BUTTON_SUBMIT) {
                    showConfirmDialog = false;
                }
                confirmButton.setText(newFormItem.getParsName());
                confirmButton.setVisibility(View.VISIBLE);
                if (newFormItem.getRequestCode() == null || TextUtils.isEmpty(newFormItem.getRequestCode())) {
                    confirmButton.setVisibility(View.GONE);
                }
                try {
                    confirmRequestCode = Integer.valueOf(newFormItem.getRequestCode());
                } catch (NumberFormatException e) {
                    confirmButton.setVisibility(View.GONE);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_REWORK) {  //重做
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {//参数填写
                String input = (String) newFormItem.getParsConfigValue();
                ItemInputView view;
                // parsReallyValue "1" marks the parameter as already filled in, so the unfinished
                // check in collectAndSubmit passes.
                if ("1".equalsIgnoreCase(newFormItem.getParsReallyValue())) {
                    view = FormViewFactory.createItemInputView(this, newFormItem.getParsName(), input, 1, tableTimestamp);
                    view.setFinishInput(true);
                } else {
                    view = FormViewFactory.createItemInputView(this, newFormItem.getParsName(), input, 0, tableTimestamp);
                    view.setFinishInput(false);
                }
                tableViews.add(view);
                newFormItem.setView(view);
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {
            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {//日期 日期时间选择 年选择
                // The three formats are checked separately. Any other format leaves the item
                // without a view.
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
                // A non-empty stored value replaces the tips, so the selector shows it. Each known
                // format picks a mode argument: 2 for full date-time, 3 for year-month, 1 for date
                // and 6 for the "-am" form. An unknown format falls back to mode 1 with the raw
                // value.
                String parsConfigValue = (String) newFormItem.getParsConfigValue();
                if (parsConfigValue instanceof String && !TextUtils.isEmpty(parsConfigValue)) {
                    newFormItem.setTips(parsConfigValue);
                }
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 2));
                } else if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 3));
                } else if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 1));
                } else if ("yyyy-MM-dd-am".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), newFormItem.getTips(), 6));
                } else {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(this, newFormItem.getParsName(), parsConfigValue, 1));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE_POST) {//日期时间
                // Uses the same format-to-mode mapping as INPUT_DATE, but as a FormTimeView. It
                // receives the shared list and this activity as its confirm listener, so a chosen
                // time can trigger a partial post.
                FormTimeView formTimeView = null;
                String parsConfigValue = (String) newFormItem.getParsConfigValue();
                if (parsConfigValue instanceof String && !TextUtils.isEmpty(parsConfigValue)) {
                    newFormItem.setTips(parsConfigValue);
                }
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    formTimeView = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 2);
                } else if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    formTimeView = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 3);
                } else if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    formTimeView = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 1);
                } else if ("yyyy-MM-dd-am".equals(newFormItem.getParsFormat())) {
                    formTimeView = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), newFormItem.getTips(), 6);
                } else {
                    formTimeView = FormViewFactory.createFormTimeView(this, newFormItem.getParsName(), parsConfigValue, 1);
                }
                formTimeView.setAdd_form_list(addFormList);
                formTimeView.setNewFormItem(newFormItem);
                formTimeView.setConfirmPost(this);
                newFormItem.setView(formTimeView);
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {//地理位置
                // An editable location starts with the current GPS address and is tracked in
                // locationViews, so a later fix can replace the unknown-location text. A read-only
                // one shows the stored address.
                if (newFormItem.isNeedInput()) {
                    LocationButton locationButton = FormViewFactory.createLocationButton(this, UserInfo.getInstance().getGpsData().address, newFormItem.isNeedInput());
                    newFormItem.setView(locationButton);
                    locationViews.add(locationButton);
                } else {
                    newFormItem.setView(FormViewFactory.createLocationButton(this, (String) newFormItem.getParsConfigValue(), false));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {  //流程描述
                if (newFormItem.isNeedInput()) {
                    // An editable text area is created empty and then filled from the stored
                    // value. Like the other text areas, it is hidden when empty only if
                    // templateType is 2.
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(this, "", newFormItem.getParsName(), newFormItem.getTips(), true);
                    VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                    if (verifyRule1 != null) {
                        itemTextAreaView.setKeyboard(verifyRule1.getKeyboard());
                    }
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        if (templateType == 2) {
                            itemTextAreaView.setVisibility(View.GONE);
                        } else {
                            itemTextAreaView.setVisibility(View.VISIBLE);
                            if (newFormItem.getParsConfigValue() != null && newFormItem.getParsConfigValue() instanceof String) {
                                itemTextAreaView.setText((String) newFormItem.getParsConfigValue());
                            }
                        }
                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                        if (newFormItem.getParsConfigValue() != null && newFormItem.getParsConfigValue() instanceof String) {
                            itemTextAreaView.setText((String) newFormItem.getParsConfigValue());
                        }
                    }
                    newFormItem.setView(itemTextAreaView);
                } else {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(this, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), false);

                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        if (templateType == 2) {
                            itemTextAreaView.setVisibility(View.GONE);
                        } else {
                            itemTextAreaView.setVisibility(View.VISIBLE);
                            if (newFormItem.getParsConfigValue() != null && newFormItem.getParsConfigValue() instanceof String) {
                                itemTextAreaView.setText((String) newFormItem.getParsConfigValue());
                            }
                        }
                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                        if (newFormItem.getParsConfigValue() != null && newFormItem.getParsConfigValue() instanceof String) {
                            itemTextAreaView.setText((String) newFormItem.getParsConfigValue());
                        }
                    }
                    newFormItem.setView(itemTextAreaView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {  //流程描述
                ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(this, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), false);

                if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                    if (templateType == 2) {
                        itemTextAreaView.setVisibility(View.GONE);
                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemTextAreaView.setVisibility(View.VISIBLE);
                }
                newFormItem.setView(itemTextAreaView);
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT || newFormItem.getType() == NewFormItem.Type.TITLE_OUTPUT) {//分组
                newFormItem.setView(FormViewFactory.createTitleItemView(this, newFormItem.getParsName(), newFormItem.getTips()));
            } else if (newFormItem.getType() == NewFormItem.Type.SIGN_INPUT) {
                // The stored value is loaded as the network signature, and a null value becomes
                // empty. The view takes the next id and joins signViews so the signing screen's
                // result can find it.
                String paths = (String) newFormItem.getParsConfigValue();
                if (paths == null) {
                    paths = "";
                }
                ItemSignInputView signInputView = FormViewFactory.createSignInputView(this, newFormItem.getParsName(), "", id);
                newFormItem.setView(signInputView);
                signInputView.setSvgSignNet(paths);
                signViews.add(signInputView);
                id++;
            } else if (newFormItem.getType() == NewFormItem.Type.SIGN_OUTPUT) {
                // A read-only signature is not added to signViews and does not advance id, because
                // it never receives results.
                String paths = (String) newFormItem.getParsConfigValue();
                if (paths == null) {
                    paths = "";
                }
                ItemSignInputView signInputView = FormViewFactory.createSignInputView(this, newFormItem.getParsName(), "", id);
                newFormItem.setView(signInputView);
                signInputView.setOutPut(true);
                signInputView.setSvgSignNet(paths);
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE) {
                newFormItem.setView(FormViewFactory.createTitleItemViewOptionalTips(this, newFormItem.getParsName(), newFormItem.getTips()));
            } else if (newFormItem.getType() == NewFormItem.Type.QRCODE) {
                newFormItem.setView(FormViewFactory.createQrCodeView(this, (String) newFormItem.getParsConfigValue()));
            } else if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT || newFormItem.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {

                Object Value = newFormItem.getParsConfigValue();
                // The value "S,E" gives start S and end E. A value that is not a string is first
                // turned into JSON text. Without a comma, both ends start empty.
                jsonText = Value instanceof String ? (String) Value : new Gson().toJson(Value);
                if (!TextUtils.isEmpty(jsonText) && jsonText.contains(",")) {
                    newFormItem.setView(FormViewFactory.createTimeRangeView(this, jsonText.split(",")[0], jsonText.split(",")[1], newFormItem.isNeedInput()));
                } else {
                    newFormItem.setView(FormViewFactory.createTimeRangeView(this, "", "", newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // The jump view gets this activity as its refresh callback, so the screen it opens
                // can hand back a response to rebuild with.
                FormGoView formGoView = FormViewFactory.createFormGoView(this, newFormItem.getParsName(), ToolUtils.getStringRes(getBaseContext(), R.string.activity_click_to_add));
                newFormItem.setView(formGoView);
                formGoView.setNewFormItem(newFormItem);
                formGoView.setRefreshViewInterface(this);
                formGoView.setNewFormItemsAgo(addFormList);
                if (newFormItem.getParsConfigValue() != null) {
                    formGoView.setData(newFormItem.getParsConfigValue());
                }
                if (undoBean != null) {
                    if (undoBean.getStepCode() != null) {
                        // Keeps only the part of the step code before the first "-". For example,
                        // "S1-2" becomes "S1". This changes undoBean itself, so every later use
                        // sees the shortened code.
                        undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                    }
                }
                formGoView.setParsKey(undoBean.getStepCode());
                formGoView.setUndoBean(undoBean);
                // Rows nested inside the jump view join the screen's check and radio lists, so
                // select-all and single-choice also reach them.
                checkItemViews.addAll(formGoView.getCheckItemViewList());
                dataRadioViews.addAll(formGoView.getDataRadioItemViews());
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_CALL_NAMES || newFormItem.getType() == NewFormItem.Type.TABLE_LIST_INPUT_GO_CALL_NAMES) {
                // The field is updated so that onResume can pass returned call-name beans to the
                // newest call-names view.
                callNamesForm = FormViewFactory.createCallNamesFormView(this, newFormItem.getParsName(), newFormItem.getTips());
                newFormItem.setView(callNamesForm);
                callNamesForm.setNewFormItem(newFormItem);
                if (newFormItem.getParsConfigValue() != null) {
                    callNamesForm.setData(newFormItem.getParsConfigValue());
                }
                if (undoBean != null) {
                    if (undoBean.getStepCode() != null) {
                        undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                    }
                }
                callNamesForm.setParsKey(undoBean.getStepCode());
                callNamesForm.setUndoBean(undoBean);
                callNamesForm.setNewFormItemsAgo(addFormList);
                checkItemViews.addAll(callNamesForm.getCheckItemViewList());
                dataRadioViews.addAll(callNamesForm.getDataRadioItemViews());
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_POST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE) {
                FlowFormView flowFormView;
                // The landscape variant uses the inventory label and the others use the
                // click-to-add label. The dept value recorded earlier is passed in. Nested photo
                // pickers join photoViews so their activity results are routed here.
                if (newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE) {
                    flowFormView = FormViewFactory.createFlowFormView(this, newFormItem.getParsName(),
                            ToolUtils.getStringRes(getBaseContext(), R.string.inventory));
                } else {
                    flowFormView = FormViewFactory.createFlowFormView(this, newFormItem.getParsName(),
                            ToolUtils.getStringRes(getBaseContext(), R.string.activity_click_to_add));
                }
                newFormItem.setView(flowFormView);
                flowFormView.setDeptId(deptId);
                flowFormView.setNewFormItemsAgo(addFormList);
                flowFormView.setNewFormItem(newFormItem);
                flowFormView.setRefreshViewInterface(this);
                if (newFormItem.getParsConfigValue() != null) {
                    flowFormView.setData(newFormItem.getParsConfigValue());
                }
                if (undoBean != null) {
                    if (undoBean.getStepCode() != null) {
                        undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                    }
                }
                flowFormView.setParsKey(undoBean.getStepCode());
                flowFormView.setUndoBean(undoBean);
                checkItemViews.addAll(flowFormView.getCheckItemViewList());
                dataRadioViews.addAll(flowFormView.getDataRadioItemViews());
                photoViews.addAll(flowFormView.getPhotosViews());
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM) {
                // Each left-label row takes the next running number.
                newFormItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(this, newFormItem, ++dataRadioCount));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE || newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE) {
                newFormItem.setView(FormViewFactory.createLeftLabelItemView(this, (String) newFormItem.getParsConfigValue(), ++dataRadioCount));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                // The icon grid is created with no items.
                newFormItem.setView(FormViewFactory.createIconGridView((Activity) this, newFormItem.getParsName(), (List) null));
            } else if (newFormItem.getType() == NewFormItem.Type.APPROVAL) {//审核意见
                newFormItem.setView(FormViewFactory.createApprovalView(this));
            } else if (newFormItem.getType() == NewFormItem.Type.SEARCH) {
                // The search view receives the refresh callback, the shared item list, the earlier
                // items and the task, so a search can post and rebuild the form.
                SearchView searchView = FormViewFactory.createSearchView(this);
                searchView.setCallBack(this);
                searchView.setRefreshViewInterface(this);
                searchView.setNewFormItemsAgo(addFormList);
                searchView.setFormSubmitItemsAgo(formSubmitItemsAgo);
                searchView.setNewFormItem(newFormItem);
                searchView.setUndoBean(undoBean);
                newFormItem.setView(searchView);
            } else if (newFormItem.getType() == NewFormItem.Type.SEARCH_OUT_PUT_GO) {
                FormSubmitLayout formSubmitLayout = FormViewFactory.createFormSubmitLayout(this);
                formSubmitLayout.setUndoBean(undoBean);
                formSubmitLayout.setNewFormItem(newFormItem);
                formSubmitLayout.setNewFormItemsAgo(addFormList);
                formSubmitLayout.setFormSubmitItemsAgo(formSubmitItemsAgo);
                newFormItem.setView(formSubmitLayout);
            } else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = FormViewFactory.createDynamicFormView(this);
                dynamicFormView.setData(newFormItem.getParsConfigValue());
                dynamicFormView.setUndoBean(undoBean);
                dynamicFormView.setNewFormItemsAgo(addFormList);
                dynamicFormView.setNewFormItem(newFormItem);
                dynamicFormView.setRefreshViewInterface(this);
                newFormItem.setView(dynamicFormView);
                checkItemViews.addAll(dynamicFormView.getCheckItemViewList());
                dataRadioViews.addAll(dynamicFormView.getDataRadioItemViews());
            } else if (newFormItem.getType() == NewFormItem.Type.LABLE_LIST) {
                LabelListView labelListView = FormViewFactory.createLabelListView(this);
                labelListView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(labelListView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA) {
                // Each data row joins checkItemViews so onCheckAll and onUncheckAll reach it.
                CheckItemView checkItemView = FormViewFactory.createCheckItemView(this);
                checkItemView.setTitle((String) newFormItem.getParsConfigValue());
                newFormItem.setView(checkItemView);
                checkItemViews.add(checkItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_RADIO) {
                // Each data-radio row is numbered and reports clicks to onRadioClick, which
                // unchecks the other rows.
                DataRadioItemView dataRadioItemView = FormViewFactory.createDataRadioItemView(this);
                dataRadioItemView.setTitle((String) newFormItem.getParsConfigValue());
                dataRadioItemView.setDataRadioClickInterface(this);
                dataRadioItemView.setNumber(++dataRadioCount);
                newFormItem.setView(dataRadioItemView);
                dataRadioViews.add(dataRadioItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                // Deletable rows are bound to their parent position. The delete callbacks this
                // activity receives are empty.
                DeleteItemView attachmentView = FormViewFactory.createDeleteItemView(this);
                attachmentView.bind((String) newFormItem.getParsConfigValue(), newFormItem.getParentPosition());
                newFormItem.setView(attachmentView);
                attachmentView.setDeleteInterFace(this);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
                TableFoldDeletePostView tableFoldDeletePostView = FormViewFactory.createTableFoldDeletePostView(this, newFormItem);
                tableFoldDeletePostView.setUnDoBean(undoBean);
                newFormItem.setView(tableFoldDeletePostView);
                tableFoldDeletePostView.setDeleteInterFace(this);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView itemView = FormViewFactory.createDeleteInputItemView(this);
                itemView.setTitleAndIndex((String) newFormItem.getParsConfigValue(), newFormItem.getParentPosition());
                itemView.setNewFormItem(newFormItem);
                if (verifyRule != null && verifyRule.getKeyboard() != 0) {
                    itemView.setKeyBorad(verifyRule.getKeyboard());
                    itemView.setMax(verifyRule.getMax());
                }
                newFormItem.setView(itemView);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD || newFormItem.getType() == NewFormItem.Type.TABLE_LIST_PAGE) {
                // A paged table turns on scroll paging for the rest of this screen's life.
                if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_PAGE) {
                    pagingEnabled = true;
                }
                FormFlowView flowView = FormViewFactory.createFormFlowView(this, newFormItem.getParsName());
                flowView.setUndoBean(undoBean);
                flowView.setData(newFormItem.getParsConfigValue());
                flowView.setNewFormItemsAgo(addFormList);
                flowView.setNewFormItem(newFormItem);
                newFormItem.setView(flowView);
                checkItemViews.addAll(flowView.getCheckItemViewList());
                dataRadioViews.addAll(flowView.getDataRadioItemViews());
            } else if (newFormItem.getType() == NewFormItem.Type.REVIEWLIST) {
                Object Value = newFormItem.getParsConfigValue();
                // The review list receives the scroll container and is shown only when the stored
                // value decodes to a non-empty list.
                List<PersonInfoBean.ProcessBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(Value), PersonInfoBean.ProcessBean.class);
                if (beans != null && !beans.isEmpty()) {
                    newFormItem.setView(FormViewFactory.createNewReviewListView(this, newFormItem.getParsName(), beans, scrollView));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SUBTITLE) {
                newFormItem.setView(FormViewFactory.createSubTitleView(this, newFormItem.getParsName()));
            } else if (newFormItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editPostInputView = FormViewFactory.createEditPostInputView(this, newFormItem.getParsName(), newFormItem.getParsKey(), (String) newFormItem.getParsConfigValue(), newFormItem.getTips(), newFormItem.isNeedInput());
                // Hidden when parsVisible is set and there is no stored value. Submitting from the
                // view calls onSubmit with its own items and request code.
                if (!TextUtils.isEmpty(newFormItem.getParsVisible())) {
                    if (TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
                        editPostInputView.setVisibility(View.GONE);
                    }
                }
                if (verifyRule != null && verifyRule.getKeyboard() != 0) {
                    editPostInputView.setKeyBorad(verifyRule.getKeyboard());
                }
                editPostInputView.setAddFormList(addFormList);
                editPostInputView.setNewFormItem(newFormItem);
                editPostInputView.setEditPost(this);
                newFormItem.setView(editPostInputView);
            } else if (newFormItem.getType() == NewFormItem.Type.TWO_BUTTON_INPUT_POST) {
                // The two-button view can both ask for a refresh and remove its parent row through
                // this activity.
                TwoButtonView twoButtonView = FormViewFactory.createTwoButtonView(this);
                twoButtonView.setNewFormItem(newFormItem);
                twoButtonView.setRefreshViewInterface(this);
                twoButtonView.setRemoveParentPositionView(this);
                newFormItem.setView(twoButtonView);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                try {
                    // The item's request code is parsed for the person picker. Any failure while
                    // building, including a non-numeric code, skips the item without a view and
                    // without advancing id. A stored JSON list of people is preloaded when it
                    // decodes to a non-empty list.
                    ItemCCpersonInputView CCview = FormViewFactory.createCCpersonInputView(this, newFormItem.getParsName(), id, Integer.valueOf(newFormItem.getRequestCode()), newFormItem.isNeedInput());
                    newFormItem.setView(CCview);
                    try {
                        String list = (String) newFormItem.getParsConfigValue();
                        if (list != null) {
                            List<CCpersonDeptBean.UserInfoListBean> myDegus = JsonFormat.decodeArrayData(list, CCpersonDeptBean.UserInfoListBean.class);
                            if (myDegus != null && !myDegus.isEmpty()) {
                                CCview.setListCCP(myDegus);
                            }
                        }
                    } catch (Exception e) {
                    }
                    personInputViews.add(CCview);
                    id++;
                } catch (Exception e) {
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_OUTPUT) {
                // The read-only variant uses request code 0 and locks editing once a stored list
                // is shown.
                ItemCCpersonInputView CCview = FormViewFactory.createCCpersonInputView(this, newFormItem.getParsName(), id, 0, newFormItem.isNeedInput());
                newFormItem.setView(CCview);
                try {
                    String list = (String) newFormItem.getParsConfigValue();
                    if (list != null) {
                        List<CCpersonDeptBean.UserInfoListBean> myDegus = JsonFormat.decodeArrayData(list, CCpersonDeptBean.UserInfoListBean.class);
                        if (myDegus != null && !myDegus.isEmpty()) {
                            CCview.setEditAble(false);
                            CCview.setListCCP(myDegus);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_CHECK_ALL) {
                // The select-all view is kept in a field so that its count can be set after all
                // rows are built.
                searchResultView = FormViewFactory.createSearchResultView(this, "");
                searchResultView.setCheckAll(this);
                newFormItem.setView(searchResultView);
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                TitleView titleView = FormViewFactory.createTitleView(this);
                titleView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(titleView);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_PDF_GO || newFormItem.getType() == NewFormItem.Type.TABLE_LIST_EXCEL_GO || newFormItem.getType() == NewFormItem.Type.SHEET_INPUT || newFormItem.getType() == NewFormItem.Type.SHEET_OUTPUT) {
                FormSubmitView2 documentGoView;
                // Sheet types turn their value into JSON text for the view. PDF and Excel jumps
                // expect a string value.
                if (newFormItem.getType() == NewFormItem.Type.SHEET_INPUT || newFormItem.getType() == NewFormItem.Type.SHEET_OUTPUT) {
                    String string = new Gson().toJson(newFormItem.getParsConfigValue());
                    documentGoView = FormViewFactory.createFormSubmitView2(this, newFormItem.getParsName(), string);
                } else {
                    documentGoView = FormViewFactory.createFormSubmitView2(this, newFormItem.getParsName(), (String) newFormItem.getParsConfigValue());
                }
                documentGoView.setAdd_form_list(addFormList);
                if (newFormItem.getRequestCode() != null) {
                    documentGoView.setRequestCode(newFormItem.getRequestCode());
                }
                documentGoView.setNewFormItem(newFormItem);
                newFormItem.setView(documentGoView);
            } else if (newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                // The check-box popup gets its options when they decode, and it reports through
                // this activity's post listener.
                jsonText = new Gson().toJson(object);
                radioListBeans = JsonFormat.decodeArrayData(jsonText, RadioListBean.class);
                CheckListSelectView checkListSelectView = FormViewFactory.createCheckListSelectView(this);
                checkListSelectView.setNewFormItem(newFormItem);
                newFormItem.setView(checkListSelectView);
                checkListSelectView.setPopupWindowCheckListPost(this);
                if (radioListBeans != null) {
                    checkListSelectView.setRadioListBeans(radioListBeans);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SEARCH_CHECKBOX) {
                jsonText = new Gson().toJson(object);
                radioListBeans = JsonFormat.decodeArrayData(jsonText, RadioListBean.class);
                SearchCheckListView searchCheckListView = FormViewFactory.createSearchCheckListView(this);
                searchCheckListView.setNewFormItem(newFormItem);
                searchCheckListView.setRefreshViewInterface(this);
                searchCheckListView.setNewFormItemsAgo(addFormList);
                newFormItem.setView(searchCheckListView);
                if (radioListBeans != null) {
                    searchCheckListView.setRadioListBeans(radioListBeans);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.DIVIDING_LINE_OUTPUT) {
                newFormItem.setView(FormViewFactory.createDividerLineView(this));
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_SHEET || newFormItem.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                newFormItem.setView(FormViewFactory.createTableSheetView(this, newFormItem));
            }
        }
        // Shows the number of checkable rows, including rows inside table and jump views.
        if (searchResultView != null && checkItemViews != null) {
            searchResultView.setData(String.valueOf(checkItemViews.size()));
        }
        // The layout is changed only on the UI thread, after every item has its view.
        runOnUiThread(() -> updateContainer());
    }

    /**
     * update form
     */
    private void updateContainer() {
        // Outside paging, the old views are removed first. During a scroll-started request they
        // are kept and the new views are added after them. Items without a view are skipped.
        if (contentLayout != null && !requesting) {
            contentLayout.removeAllViews();
        }
        for (NewFormItem item : addFormList) {
            View view = item.getView();
            if (view != null) {
                contentLayout.addView(view);
            }
        }
    }

    /**
     * The token is the item's request code, and the code value is sent as "code". An empty token
     * sends nothing.
     */
    private void postCodeRequest(String token, String requestCode) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "code", requestCode);
        postRequest(Integer.valueOf(token), jsonObject);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        confirmButton.setEnabled(true);
        requesting = false;
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        confirmButton.setEnabled(true);
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Passes the pick to every observer and then decides what to request. "select:4" posts the
     * picked id as mechanicalTypeId. "select:5" shows or hides the items that depend on it. Any
     * other key looks up linkedItem by the bean's tag key, where the last match wins, and posts
     * the picked value as "code" to each item with that key and a request code. When there are no
     * observers, nothing is posted.
     */
    @Override
    public void onSelectChanged(ObservableBean bean) {
        selectPending = true;
        if (observers != null && !observers.isEmpty()) {
            for (Observer observer : observers) {
                //这里第一参数用来指定当前被观察者，不过我们这里没有传，所以就指定null
                //第二个参数用来传递数据
                observer.update(null, bean);
            }
            if ("select:4".equals(bean.getParsKey()) && selectPending) {
                selectPending = false;
                // Only top-level items are searched, so children of JSONARRAY parents are not
                // matched here.
                for (int i = 0; i < formItems.size(); i++) {
                    NewFormItem newFormItem = formItems.get(i);
                    if ("select:4".equals(newFormItem.getParsKey())) {
                        postIntValue(newFormItem.getRequestCode(), bean.getId(), "mechanicalTypeId");
                        return;
                    }
                }
            } else if ("select:5".equals(bean.getParsKey()) && selectPending) {
                selectPending = false;
                toggleVisibilityByKey("select:5");
            } else {
                for (int a = 0; a < formItems.size(); a++) {
                    if (bean.getTagKey() != null && !TextUtils.isEmpty(bean.getTagKey())) {
                        if (bean.getTagKey().equals(formItems.get(a).getParsKey())) {
                            linkedItem = formItems.get(a);
                        }
                    }
                }
                for (int i = 0; i < formItems.size(); i++) {
                    if (bean.getParsKey() != null && bean.getParsKey().equals(formItems.get(i).getParsKey())) {
                        if (formItems.get(i).getRequestCode() != null && !TextUtils.isEmpty(formItems.get(i).getRequestCode())) {
                            // The code is recorded so onDataSuccess can recognise the lookup's
                            // response and fill linkedItem.
                            radioListRequestCode = ToolUtils.parseIntSafe(formItems.get(i).getRequestCode());
                            postStringValue(formItems.get(i).getRequestCode(), bean.getValue(), "code");
                        }
                    }
                }
            }
        }
    }

    /**
     * The controlling item's view must be a SelectFieldView. Every item whose parsVisible equals
     * the key takes on that view's visibility. For example, a visible "select:5" shows each item
     * with parsVisible "select:5".
     */
    private void toggleVisibilityByKey(String parsKey) {
        for (int i = 0; i < addFormList.size(); i++) {
            if (parsKey.equals(addFormList.get(i).getParsKey())) {
                boolean visible = ((SelectFieldView) addFormList.get(i).getView()).isVisible();
                for (int j = 0; j < addFormList.size(); j++) {
                    if (parsKey.equals(addFormList.get(j).getParsVisible())) {
                        View view = addFormList.get(j).getView();
                        if (visible) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * A value of 0 sends nothing. A non-numeric request code is ignored.
     */
    private void postIntValue(String requestCode, int value, String key) {
        if (value == 0) {
            return;
        }
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, key, value);
        try {
            postRequest(Integer.valueOf(requestCode), jsonObject);
        } catch (NumberFormatException ignored) { }
    }

    /**
     * A non-numeric request code is ignored and nothing is sent.
     */
    private void postStringValue(String requestCode, String value, String key) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, key, value);
        try {
            postRequest(Integer.valueOf(requestCode), jsonObject);
        } catch (NumberFormatException ignored) { }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        observers.clear();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps only show a toast. With the dialog, confirming turns on required
        // checks before collecting. Without it, collection runs with the current checkRequired
        // value.
        if (v.getId() == R.id.btn_confirm) {
            if (AppConfig.isRapidClick(confirmButton)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_not_apply_repeat));
                return;
            }
            ConfirmDisDialog confirmDisDialog = new ConfirmDisDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.commit_ensure),
                    ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                    ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            confirmDisDialog.setListener(new ConfirmDisDialog.DialogButtonListener() {
                @Override
                public void onConfirm() {
                    checkRequired = true;
                    collectAndSubmit();
                }

                @Override
                public void onCancel() {
                }
            });
            if (showConfirmDialog) {
                confirmDisDialog.show();
            } else {
                collectAndSubmit();
            }
        }
    }

    /**
     * Works in three stages. It gathers JSON-flagged values, builds one FormSubmitItem per keyed
     * item while checking required values, then regroups by parent and posts. Items with a null or
     * empty parsKey are skipped throughout. A failed check returns before anything is posted.
     */
    private void collectAndSubmit() {
        if (addFormList != null && addFormList.size() != 0) {
            List<FormSubmitItem> formSubmitItems = new ArrayList<>();
            formSubmitItems.clear();
            List<FormSubmitSwitchItem> switchItems = new ArrayList<>();
            switchItems.clear();
            boolean empty = false;
            for (NewFormItem item : addFormList) {
                if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) continue;
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                // Values of SWITCH_INPUT, RADIO_GROUP_INPUT and INPUT items whose rule is JSON are
                // gathered as value-and-field pairs. The list is sent later inside a HIDDEN_INPUT
                // item whose field is "jsonString", so this pass must finish before the next one.
                if (verifyRule != null) {
                    empty = verifyRule.isEmpty();
                }
                if (verifyRule != null) {
                    if (item.getType() == NewFormItem.Type.SWITCH_INPUT && verifyRule.isJson()) {
                        SwitchItemView switchItemView = item.getView();
                        switchItems.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField()));
                    } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && verifyRule.isJson()) {
                        RadioGroupView radioGroupView = item.getView();
                        switchItems.add(new FormSubmitSwitchItem(radioGroupView.getChoosedId(), item.getField()));
                    } else if (item.getType() == NewFormItem.Type.INPUT && verifyRule.isJson()) {
                        EditInputView editInputView = item.getView();
                        switchItems.add(new FormSubmitSwitchItem(editInputView.getText(), item.getField()));
                    }
                }
            }
            for (NewFormItem item : addFormList) {
                if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) continue;
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                // empty is worked out again for each item. It is true only when the rule allows an
                // empty value, so items without a rule count as required.
                empty = verifyRule != null && verifyRule.isEmpty();
                // A hidden item with field "jsonString" carries the gathered JSON pairs. Any other
                // hidden item sends its stored value, or parsDefault when the value is null, with
                // a trailing ".0" removed. When both are null, nothing is sent.
                if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                    if ("jsonString".equals(item.getField())) {
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), gson.toJson(switchItems), item.getField(), item.getParsType(), item.getParentParsKey());
                        formSubmitItems.add(submitItem);
                    } else {
                        try {
                            if (item.getParsConfigValue() != null) {
                                try {
                                    String value = (String) item.getParsConfigValue();
                                    // When the value ends in ".0", lastIndexOf finds that suffix.
                                    // For example, "7.0" has the suffix at index 1 and is sent as
                                    // "7". A value such as "7.05" is kept as it is.
                                    if (value.endsWith(".0")) {
                                        int pos = value.lastIndexOf(".0");
                                        String subValue = value.substring(0, pos);
                                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), subValue, item.getField(), item.getParsType(), item.getParentParsKey());
                                        formSubmitItems.add(submitItem);
                                    } else {
                                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), value, item.getField(), item.getParsType(), item.getParentParsKey());
                                        formSubmitItems.add(submitItem);
                                    }
                                } catch (Exception e) {
                                    // A non-string value fails the cast and is sent unchanged.
                                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                                    formSubmitItems.add(submitItem);
                                }
                            } else {
                                if (item.getParsDefault() != null) {
                                    String value = item.getParsDefault();
                                    if (value.endsWith(".0")) {
                                        int pos = value.lastIndexOf(".0");
                                        String subValue = value.substring(0, pos);
                                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), subValue, item.getField(), item.getParsType(), item.getParentParsKey());
                                        formSubmitItems.add(submitItem);
                                    } else {
                                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), value, item.getField(), item.getParsType(), item.getParentParsKey());
                                        formSubmitItems.add(submitItem);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                View view = item.getView();
                // Items without a view stop here. Hidden items were already handled above.
                if (view == null) continue;
                if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                    TimeRangeView timeRangeView = (TimeRangeView) view;
                    if (!empty) {
                        // An empty range stops the submission only when it is required and
                        // checking is on.
                        if (TextUtils.isEmpty(timeRangeView.getEffectTime()) && checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_and_end_time));
                            return;
                        }
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.HIDDEN_PAGE) {
                    // Asks for the page after the current one. With pageIndex at 1, the request
                    // asks for page 2.
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), pageIndex + 1, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) { //树形字典
                    TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;
                    if (TextUtils.isEmpty(twoGradePickerView.getChoosedIDs()) && checkRequired) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName().replace(",", ToolUtils.getStringRes(getBaseContext(), R.string.and)));
                        return;
                    }
                    // The key must have two comma-separated parts, such as "a,b". Any other shape
                    // stops the submission with a configuration toast, whether or not checking is
                    // on.
                    String[] ids = item.getParsKey().split(",");
                    if (ids.length != 2) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_device_type_configuration));
                        return;
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), twoGradePickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.OUTPUT) {//输出类型无需处理
                } else if (item.getType() == NewFormItem.Type.INPUT) {//输入类型
                    EditInputView editInputView = (EditInputView) view;
                    // An empty text stops the submission only when the field is required and
                    // checking is on. Otherwise the empty text is sent.
                    if ("".equalsIgnoreCase(editInputView.getText()) && !empty && checkRequired) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input) + item.getParsName());
                        return;
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.FILE) {
                } else if (item.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                    InputSelectView inputSelectView = item.getView();
                    // The typed or selected value is sent with no required check.
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), inputSelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                    ItemSignInputView signInputView = (ItemSignInputView) view;
                    if (!empty) {
                        if (TextUtils.isEmpty(signInputView.getSignStr()) && checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
                            return;
                        }
                    }
                    String paths = signInputView.getSignStr();
                    FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), paths, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitInputItem);
                } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {//照片输入
                    // Without a rule, at least one photo is required. If the picker's URL string
                    // is null, the submission stops with no message. A read-only item sends the
                    // URLs it shows.
                    int max, min;
                    if (verifyRule != null) {
                        min = verifyRule.getMin();
                        max = verifyRule.getMax();
                    } else {
                        min = 1;
                    }
                    if (item.isNeedInput()) {
                        PhotoPickerView photoPickerView = (PhotoPickerView) view;
                        if (photoPickerView.getCnt() < min && checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_commit_number_photo, min));
                            return;
                        }
                        if (photoPickerView.getUrls() == null) {
                            return;
                        }
                        FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                        formSubmitItems.add(submitInputItem);
                    } else {
                        PhotosShowView photosShowView = (PhotosShowView) view;
                        FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), photosShowView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                        formSubmitItems.add(submitInputItem);
                    }
                } else if (item.getType() == NewFormItem.Type.IMAGES_VIDEO_INPUT) {//视频录制 照片输入
                    // Only an editable video picker sends a value. It follows the same minimum and
                    // null-URL rules as the photo picker.
                    if (item.isNeedInput()) {
                        int max, min;
                        if (verifyRule != null) {
                            min = verifyRule.getMin();
                            max = verifyRule.getMax();
                        } else {
                            min = 1;
                        }
                        PhotoPickerView photoPickerView = (PhotoPickerView) view;
                        if (photoPickerView.getCnt() < min && checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_at_least_submit) + min + ToolUtils.getStringRes(getBaseContext(), R.string.a_photo_or_video));
                            return;
                        }
                        if (photoPickerView.getUrls() == null) {
                            return;
                        }
                        FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                        formSubmitItems.add(submitInputItem);
                    }
                } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                    // A switch is sent as its own item only when its rule is not JSON. JSON
                    // switches travel inside the "jsonString" item.
                    if (verifyRule == null || !verifyRule.isJson()) {
                        SwitchItemView switchItemView = (SwitchItemView) view;
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                        formSubmitItems.add(submitItem);
                    }
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) { //列表选择
                    SelectFieldView selectFieldView = (SelectFieldView) view;
                    if (!empty) {
                        if (TextUtils.isEmpty(selectFieldView.getSelectValue()) && checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                            return;
                        }
                    }
                    // The select's stored value is sent, not its shown label.
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                    SelectFormView selectFormView = item.getView();
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {//树形列表
                    DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                    if (!empty) {
                        if (TextUtils.isEmpty(dictionarySelectView.getSelectValue()) && checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                            return;
                        }
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {//树形列表
                    DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                    if (!empty) {
                        if (TextUtils.isEmpty(dictionarySelectView.getSelectValue()) && checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                            return;
                        }
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {//人员列表
                    // Maps the chosen name back to its id, ignoring case and stopping at the first
                    // match. For example, options 5:"A" and 6:"B" with "a" chosen send 5. With no
                    // match the id stays -1. That stops the submission when the field is required
                    // and checking is on, and is sent as -1 otherwise.
                    StringSelectView personSelectView = (StringSelectView) view;
                    Object dataSourceJson = item.getDataSourceJson();
                    String json = new Gson().toJson(dataSourceJson);
                    JSONArray array = ToolUtils.parseJsonArray(json);
                    int id = -1;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = ToolUtils.getJsonObject(array, i);
                        int rowId = ToolUtils.getJsonInt(object, "id");
                        String data = ToolUtils.getJsonString(object, "name");
                        if (data != null && data.equalsIgnoreCase(personSelectView.getSelectValue())) {
                            id = rowId;
                            break;
                        }
                    }
                    if (id == -1 && !empty && checkRequired) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                        return;
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {

                } else if (item.getType() == NewFormItem.Type.TABLE) {//参数填写
                    ItemInputView stepActionView = (ItemInputView) view;
                    // A table parameter sends no value. It is only checked for completion when
                    // required and checking is on.
                    if (stepActionView.isNeedInput() && !empty && !stepActionView.isFinished()) {
                        if (checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.please_finish_param_write, item.getParsName()));
                            return;
                        }
                    }
                } else if (item.getType() == NewFormItem.Type.NULL) {

                } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    // A radio group is sent here even when its rule is JSON, in addition to being
                    // part of the JSON pairs.
                    RadioGroupView radioGroupView = (RadioGroupView) view;
                    if (!empty) {
                        if (TextUtils.isEmpty(radioGroupView.getChoosedValue()) && checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                            return;
                        }
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {
                    RadioGroupPostView radioGroupView = (RadioGroupPostView) view;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.DATE) {
                    TimeSelectView timeSelectView = (TimeSelectView) view;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                }//日期选择
                else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                    TimeSelectView timeSelectView = (TimeSelectView) view;
                    if (checkRequired && !empty) {
                        // An empty text, or text equal to the please-choose placeholder, counts as
                        // no date chosen.
                        if ("".equalsIgnoreCase(timeSelectView.getText()) || ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equalsIgnoreCase(timeSelectView.getText())) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                            return;
                        }
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                    FormTimeView timeSelectView = (FormTimeView) view;
                    if (checkRequired && !empty) {
                        if ("".equalsIgnoreCase(timeSelectView.getText()) || ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equalsIgnoreCase(timeSelectView.getText())) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                            return;
                        }
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.LOCATION) { //地理位置
                    LocationButton locationButton = (LocationButton) view;
                    if (locationButton.getText() != null) {
                        String value = locationButton.getText().trim();
                        if (value.contains(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location))) {

                        }
                    }
                    // The shown text is sent as it is, even when it still contains the
                    // unknown-location placeholder.
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {//详情描述
                    ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                    String text = itemTextAreaView.getText();
                    // Empty text fails when the rule forbids empty values and the view is set to
                    // submit, or when there is no rule at all. In both cases this happens only
                    // when checking is on. Otherwise it is sent as an empty string.
                    if (text == null || "".equalsIgnoreCase(text)) {
                        VerifyRule verifyRule1 = item.getParsValueVerifyRule();
                        if (verifyRule1 != null) {
                            if (!verifyRule1.isEmpty() && itemTextAreaView.isSubmit()) {
                                if (checkRequired) {
                                    ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                                    return;
                                }
                            }
                        } else {
                            if (checkRequired) {
                                ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                                return;
                            }
                        }
                        text = "";
                    }

                    // Trimmed text longer than 200 characters stops the submission. For example, a
                    // 201-character text shows the length toast, while 200 characters pass.
                    if (text.trim().length() > 200 && itemTextAreaView.isSubmit() && checkRequired) {
                        ToastHelper.showToast(item.getParsName() + ToolUtils.getStringFormatted(getBaseContext(), R.string.text_too_many_at_post_param_character, 200));
                        return;
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {//跳转
                    // A jump view without a stored value is left out. When the view reports its
                    // rows as incomplete, the submission stops.
                    if (item.getParsConfigValue() == null) continue;
                    FormGoView formGoView = item.getView();
                    ArrayList<FormDataItem> list = new ArrayList<>();
                    if (!formGoView.collectFormData(list)) {
                        return;
                    }
                    FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), list, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitInputItem);
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_INPUT_GO_CALL_NAMES) {
                    if (item.getParsConfigValue() == null) continue;
                    CallNamesFormView formGoView = item.getView();
                    ArrayList<FormDataItem> list = new ArrayList<>();
                    if (!formGoView.collectFormData(list)) {
                        return;
                    }
                    FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), list, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitInputItem);
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_POST || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE) {//跳转
                    if (item.getParsConfigValue() == null) continue;
                    FlowFormView formGoView = item.getView();
                    // The flow view's current data is sent as it is.
                    FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), formGoView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitInputItem);
                } else if (item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                    FormSubmitItem inputItem = new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(inputItem);
                } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                    DynamicFormView dynamicFormView = item.getView();
                    // An empty dynamic form stops the submission. The toast uses the task's name
                    // rather than the item's name.
                    if (dynamicFormView.getData().size() == 0 && checkRequired) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + undoBean.getTaskName());
                        return;
                    }
                    FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitInputItem);
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                    FormFlowView formFlowView = item.getView();
                    // A table with null data stops the submission with no message.
                    if (formFlowView.getData() == null) return;
                    FormSubmitItem submitInputItem = new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitInputItem);
                } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {//文本输入
                    EditPostInputView editInputView = item.getView();
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {//文本输入
                    DeleteInputItemView deleteInputItemView = item.getView();
                    // An empty deletable input is rejected whenever checking is on, whatever its
                    // rule says.
                    if (TextUtils.isEmpty(deleteInputItemView.getText())) {
                        if (checkRequired) {
                            ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getBaseContext(), R.string.cannot_null));
                            return;
                        }
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), deleteInputItemView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {//自定义输入
                    ItemCCpersonInputView cCpersonInputView = item.getView();
                    // Only a null person list counts as missing. The list is sent as JSON text.
                    if (!empty && cCpersonInputView.getList() == null && checkRequired) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                        return;
                    }
                    String data = JsonFormat.list2String(cCpersonInputView.getList());
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), data, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                    CheckListSelectView checkListSelectView = item.getView();
                    // A null or empty selection is rejected when checking is on.
                    if ((checkListSelectView.getListSelect() == null) || (checkListSelectView.getListSelect().size() == 0)) {
                        if (checkRequired) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice) + item.getParsName());
                            return;
                        }
                    }
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), checkListSelectView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.SEARCH) {
                    SearchView searchView = item.getView();
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), searchView.getKeyWord(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.SEARCH_CHECKBOX) {
                    SearchCheckListView searchCheckListView = item.getView();
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), searchCheckListView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else if (item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                    // Sends the sheet's child template together with its current value as a single
                    // object.
                    FormTableSheetInputSubmitItem tableSheetInputSubmitItem = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), tableSheetInputSubmitItem, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                }
            }
            // Builds the payload in order: the earlier screen's items first, then items without a
            // parent key. Children are grouped by parentParsKey, so items with parent key "P" end
            // up in one list sent under P's key. Only a JSONARRAY_INPUT parent that needs input
            // adds its group, so other groups are dropped.
            List<FormSubmitItem> agoSubmitItem = new ArrayList<>();
            if (formSubmitItemsAgo != null && formSubmitItemsAgo.size() > 0) {
                fillSubmitItems(agoSubmitItem);
            }
            Map<String, List<FormSubmitItem>> listMap = new HashMap<>(10);
            for (int u = 0; u < formSubmitItems.size(); u++) {
                if (TextUtils.isEmpty(formSubmitItems.get(u).getParentParsKey())) {
                    agoSubmitItem.add(formSubmitItems.get(u));
                } else {
                    List<FormSubmitItem> itemList;
                    if (listMap.get(formSubmitItems.get(u).getParentParsKey()) != null) {
                        itemList = listMap.get(formSubmitItems.get(u).getParentParsKey());
                        itemList.add(formSubmitItems.get(u));
                    } else {
                        itemList = new ArrayList<>();
                        itemList.add(formSubmitItems.get(u));
                        listMap.put(formSubmitItems.get(u).getParentParsKey(), itemList);
                    }
                }
            }
            for (int m = 0; m < formItems.size(); m++) {
                NewFormItem formItem = formItems.get(m);
                if (formItem.getType() == NewFormItem.Type.JSONARRAY_INPUT && formItem.isNeedInput() && listMap.get(formItem.getParsKey()) != null) {
                    FormSubmitItem itemsItem = new FormSubmitItem(formItem.getParsKey(), listMap.get(formItem.getParsKey()), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
                    agoSubmitItem.add(itemsItem);
                }
            }
            // The final payload is written to the error log before posting.
            submitJsonArray = ToolUtils.toJsonArray(agoSubmitItem);
            ToolUtils.logError(submitJsonArray.toString());
            postSubmitJson();
        } else {
            // With no built items, nothing is posted and the task is reported as abnormal.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.task_abnormal_cannot_commit));
        }
    }

    /**
     * Appends the earlier screen's items to the given list, in their original order.
     */
    public void fillSubmitItems(List<FormSubmitItem> checkedItems) {
        checkedItems.addAll(formSubmitItemsAgo);
    }

    /**
     * submit data to server
     */
    private void postSubmitJson() {
        // Wraps the array under "data". The confirm code wins when it is set. Nothing is sent when
        // both codes are 0 or the array is null or empty.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        if ((submitRequestCode != 0 || confirmRequestCode != 0) && submitJsonArray != null && submitJsonArray.length() != 0) {
            try {
                ToolUtils.putJsonArray(jsonObject, "data", submitJsonArray);
                if (confirmRequestCode != 0) {
                    postRequest(confirmRequestCode, jsonObject);
                } else {
                    postRequest(submitRequestCode, jsonObject);
                }
            } catch (NumberFormatException ignored) { }
        }
    }

    /**
     * submit data array to server
     *
     * @param requestCode request code
     * @param jsonArray   data array
     */
    private void postJsonArray(int requestCode, JSONArray jsonArray) {
        // Unlike postSubmitJson, this sends the array even when it is empty and does not look at
        // the codes.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        try {
            ToolUtils.putJsonArray(jsonObject, "data", jsonArray);
            postRequest(requestCode, jsonObject);
        } catch (NumberFormatException ignored) { }
    }


    /**
     * Handles only RESULT_OK. The request code is compared with the ids given out in
     * buildFormItems, so each result reaches the picker, signature or person view that started it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            for (PhotoPickerView photoPickerView : photoViews) {
                if (photoPickerView.getRequestCode() == requestCode) {
                    // A video result uploads the recorded file; a request code of 0 is ignored.
                    // Any other result uploads the picked media.
                    if (data.getBooleanExtra("isTakeVideo", false)) {
                        String videoUri = data.getStringExtra("video_uri");
                        String screenshot = data.getStringExtra("video_screenshot");
                        if (videoUri != null && screenshot != null && requestCode != 0) {
                            List<LocalMedia> list = new ArrayList<>();
                            list.add(new LocalMedia(videoUri));
                            uploadVideos(photoPickerView, list);
                        }
                    } else {
                        List<LocalMedia> medias = PictureSelector.obtainResult(data);
                        uploadPhotos(photoPickerView, medias);
                    }
                }
            }
            for (ItemSignInputView itemSignInputView : signViews) {
                if (itemSignInputView.getCode() == requestCode) {
                    if (data != null) {
                        String sign = data.getStringExtra("sign");
                        String signNet = data.getStringExtra("signNet");
                        // The signature is updated only when both the image and the network form
                        // are present.
                        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signNet)) {
                            itemSignInputView.setSvgSign(sign);
                            itemSignInputView.setSvgSignNet(signNet);
                        }
                    }
                }
            }
            for (ItemCCpersonInputView personInputView : personInputViews) {
                if (personInputView.getREQUESTCODE() == requestCode) {
                    if (data != null) {
                        List<CCpersonDeptBean.UserInfoListBean> list = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                        // A result without a person list leaves that view unchanged.
                        if (list == null) continue;
                        personInputView.setListCCP(list);
                    }
                }
            }
        }
    }

    /**
     * upload photos and set some results
     *
     * @param photoPickerView photoPicker   view that need to set results
     * @param list            media list that selected by user
     */
    private void uploadPhotos(PhotoPickerView photoPickerView, List<LocalMedia> list) {
        showDefaultLoading();
        List<File> fileList = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            String compressedPath = ToolUtils.compressLocalMedia(localMedia);
            fileList.add(new File(compressedPath));
        }
        SequentialPhotoUploader photoUploader = new SequentialPhotoUploader(fileList);
        photoUploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
                String urlsStr = photoPickerView.getUrls();
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    UploadFileResult photoUrlData = list.get(i);
                    paths.add(list.get(i).getNetworkUrl());
                    if (i == 0) {
                        if (TextUtils.isEmpty(urlsStr)) {
                            urlsStr = urlsStr + photoUrlData.getLocalUrl();
                        } else {
                            urlsStr = urlsStr + "," + photoUrlData.getLocalUrl();
                        }
                    } else {
                        urlsStr = urlsStr + "," + photoUrlData.getLocalUrl();
                    }
                }
                photoPickerView.addPaths(paths);
                photoPickerView.setUrls(urlsStr);
            }
        });
        photoUploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
                    }
                });
            }
        });
        photoUploader.startUpload();
    }

    /**
     * upload video and set some results
     *
     * @param photoPickerView photoPicker view that need to set results
     * @param list            media list that selected by user
     */
    private void uploadVideos(PhotoPickerView photoPickerView, List<LocalMedia> list) {
        // Uses the same upload flow as uploadPhotos, but each network URL is added to the picker
        // one at a time through addUrl.
        showDefaultLoading();
        List<File> fileList = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            String compressedPath = ToolUtils.compressLocalMedia(localMedia);
            fileList.add(new File(compressedPath));
        }
        SequentialPhotoUploader photoUploader = new SequentialPhotoUploader(fileList);
        photoUploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
                String urlsStr = photoPickerView.getUrls();
                for (int i = 0; i < list.size(); i++) {
                    UploadFileResult photoUrlData = list.get(i);
                    if (i == 0) {
                        if (TextUtils.isEmpty(urlsStr)) {
                            urlsStr = urlsStr + photoUrlData.getLocalUrl();
                        } else {
                            urlsStr = urlsStr + "," + photoUrlData.getLocalUrl();
                        }
                    } else {
                        urlsStr = urlsStr + "," + photoUrlData.getLocalUrl();
                    }
                    photoPickerView.addUrl(photoUrlData.getNetworkUrl());
                }
            }
        });
        photoUploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
                    }
                });
            }
        });
        photoUploader.startUpload();
    }

    /**
     * Returns the selected id of the select whose parsKey matches, or 0 when there is none.
     */
    @Override
    public int findIndex(String parsKey) {
        int result = 0;
        if (addFormList == null || addFormList.isEmpty()) {
            return result;
        }
        for (int i = 0; i < addFormList.size(); i++) {
            if (addFormList.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT || addFormList.get(i).getType() == NewFormItem.Type.RADIO_LIST) {
                if (addFormList.get(i).getParsKey().equals(parsKey)) {
                    SelectFieldView selectFieldView = addFormList.get(i).getView();
                    if (selectFieldView == null) continue;
                    result = selectFieldView.getSelectId();
                    return result;
                }
            } else if (addFormList.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || addFormList.get(i).getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                if (!TextUtils.equals(addFormList.get(i).getParsKey(), parsKey)) continue;
                SelectFormView selectFormView = addFormList.get(i).getView();
                if (selectFormView == null) continue;
                result = selectFormView.getSelectId();
                return result;
            }
        }
        return result;
    }

    /**
     * Child views hand over a response together with the code they posted to. That code becomes
     * submitRequestCode, so later partial posts and paging go to it. The rebuild runs on the UI
     * thread.
     */
    @Override
    public void refreshView(SimpleResult simpleResult, int requestCode) {
        submitRequestCode = requestCode;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildFormItems(simpleResult.getData());
            }
        });
    }

    /**
     * Posts a list that the child view built itself, without required checks and without the
     * earlier screen's items. confirmRequestCode is cleared so the response is handled as a submit
     * response.
     */
    @Override
    public void OnSelectChanged(List<FormSubmitItem> submitItems, int requestCode) {
        submitJsonArray = ToolUtils.toJsonArray(submitItems);
        submitRequestCode = requestCode;
        confirmRequestCode = 0;
        showDefaultLoading();
        postJsonArray(submitRequestCode, submitJsonArray);
    }

    @Override
    public void onSubmit(List<FormSubmitItem> submitItemList, int requestCode) {
        submitJsonArray = ToolUtils.toJsonArray(submitItemList);
        submitRequestCode = requestCode;
        confirmRequestCode = 0;
        showDefaultLoading();
        postJsonArray(submitRequestCode, submitJsonArray);
    }

    @Override
    public void submitForm(List<FormSubmitItem> checkedItems, int requestCode) {
        submitJsonArray = ToolUtils.toJsonArray(checkedItems);
        submitRequestCode = requestCode;
        confirmRequestCode = 0;
        showDefaultLoading();
        postJsonArray(submitRequestCode, submitJsonArray);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_materials;
    }

    @Override
    public void onCheckAll() {
        // Acts on every check row collected in the last build, including rows nested in table and
        // jump views.
        if (checkItemViews == null) return;
        for (CheckItemView checkItemView : checkItemViews) {
            checkItemView.setCheck(true);
        }
    }

    @Override
    public void onUncheckAll() {
        if (checkItemViews == null) return;
        for (CheckItemView checkItemView : checkItemViews) {
            checkItemView.setCheck(false);
        }
    }

    @Override
    public void onRadioClick(int index) {
        // The index is a position in dataRadioViews. Every other row is unchecked and the row at
        // the index is left as it is. For example, with three rows and index 1, rows 0 and 2 are
        // unchecked.
        if (dataRadioViews == null) return;
        for (int i = 0; i < dataRadioViews.size(); i++) {
            if (i != index) {
                DataRadioItemView itemView = dataRadioViews.get(i);
                itemView.setCheck(false);
            }
        }
    }


    @Override
    public void onPost(NewFormItem newFormItem, String startTime) {
        // Starts a partial submission to the item's request code without required checks. The
        // result comes back as a submit response.
        submitRequestCode = ToolUtils.parseIntSafe(newFormItem.getRequestCode());
        checkRequired = false;
        confirmRequestCode = 0;
        collectAndSubmit();
    }

    @Override
    public void onPost(int index) {
        // The number passed in is used directly as the request code for a partial submission
        // without required checks.
        submitRequestCode = index;
        checkRequired = false;
        confirmRequestCode = 0;
        collectAndSubmit();
    }

    /**
     * These interface callbacks do nothing, so page changes, delete requests, network changes and
     * item changes are ignored on this screen.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onDeleteItem(int index, int tag) {

    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void onFormItemChanged(NewFormItem itemChanged, int action) {

    }

    @Override
    public void onDeleteItemRemote(int index, int poisition) {

    }
}

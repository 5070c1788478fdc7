/*
 * Shows one material accounting record, looked up by processOdd, with header fields, two
 * collapsible lists (work orders and material rates) and a review history. When launched with type
 * 1 it also shows a remark box, a signature field and a confirm button for submitting a review.
 * The activity reloads the record on every onResume, and onDataSuccess routes each response by its
 * request action. The preview item sends one of two requests depending on formCode: one reply
 * opens SheetActivity, the other gives a file URL that is downloaded and opened. The signature
 * arrives through onActivityResult, fills the signature field, and that field must be non-empty
 * before the confirm button will submit.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.flow.SheetInputBena;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.BackCourtCheckDetailCallBackData;
import com.selrelin.jiading.model.materials.BackCourtCheckDetailMaterialRateList;
import com.selrelin.jiading.model.materials.BackCourtCheckDetailWorkOrderList;
import com.selrelin.jiading.ui.activity.enter.main.SheetActivity;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackCourtCheckDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    /**
     * Compared with "2736" in the preview click handler to decide which preview request is sent.
     */
    private String formCode = ""; //列表传过来
    /**
     * Key for the record query in onError2, and also passed to FlowChartActivity from the top
     * bar's right button.
     */
    private String processOdd = ""; //列表传过来
    /**
     * Defaults to 0 when the extra is absent; only the value 1 also reads taskOdd from the intent
     * and reveals the review controls in initDefaultValues.
     */
    private int pageType = 0; //为1时显示审核签字区域

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_court_check_detail;
    }

    /**
     * Reloads on every resume, not only the first. Returning from the signing screen or from a
     * detail screen therefore refetches the record.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onError2();
    }

    /**
     * Reassigns the shared params map to a one-entry map and sends the query. The loading
     * indicator it shows is dismissed by onDataSuccess, onDataFailure or onRequestFinished.
     */
    private void onError2(){
        params = new HashMap<>(1);
        showDefaultLoading();
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Query_Material_Accounting_ByProcessOdd, params);
    }

    @Override
    public void handleNetworkChange(int netState, boolean isConnected) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is missing, which replaces the "" field
        // defaults.
        formCode = getIntent().getStringExtra("code");
        processOdd = getIntent().getStringExtra("processOdd");
        pageType = getIntent().getIntExtra("type", 0);
        if (pageType == 1) {
            // Outside review mode taskOdd keeps its "" default, which is what onCheckAll would
            // send.
            taskOdd = getIntent().getStringExtra("taskOdd");
        }
        // The adapters in initDefaultValues wrap these exact list instances. onDataSuccess
        // therefore refills them in place instead of assigning new lists.
        workOrderList = new ArrayList<>();
        materialRateList = new ArrayList<>();
    }

    private LinearLayout workOrderContainer, materialRateContainer;
    private TextView countText;
    private RecyclerView workOrderRecycler, materialRateRecycler;
    private CommonTopBar commonTopBar;
    private ItemView accountingNoItem, deptNameItem, accountingDateItem, deptAccountNameItem, addTimeItem, previewItem;
    private AppCompatTextView workOrderToggle, materialRateToggle;
    private EditText remarkInput;
    private AppCompatButton confirmButton;
    /**
     * Both flags start false, so the first tap on a toggle takes the expand branch.
     */
    private boolean workOrderExpanded;
    private boolean materialRateExpanded;
    private ItemNewReviewListView reviewList;
    private RelativeLayout checkLayout;
    private DecoratedRecyclerAdapter<BackCourtCheckDetailWorkOrderList> workOrderAdapter;
    private List<BackCourtCheckDetailWorkOrderList> workOrderList;
    private DecoratedRecyclerAdapter<BackCourtCheckDetailMaterialRateList> materialRateAdapter;
    private List<BackCourtCheckDetailMaterialRateList> materialRateList;
    /**
     * Stays null until a query reply decodes. The preview click checks it, while the row click
     * handlers read it without a check, relying on rows existing only after it has been set.
     */
    private BackCourtCheckDetailCallBackData callBackData;
    private ItemSignInputView signInput;
    /**
     * signature stays empty until a valid signing result arrives in onActivityResult; onCheckAll
     * refuses to submit while it is empty.
     */
    private String signature = "", taskOdd = "";

    @Override
    public void initView() {
        commonTopBar = findViewById(R.id.common_top_bar);
        accountingNoItem = findViewById(R.id.item_1);
        deptNameItem = findViewById(R.id.item_2);
        accountingDateItem = findViewById(R.id.item_3);
        deptAccountNameItem = findViewById(R.id.item_4);
        addTimeItem = findViewById(R.id.item_5);
        workOrderToggle = findViewById(R.id.item_6);
        workOrderContainer = findViewById(R.id.lin1);
        materialRateContainer = findViewById(R.id.lin2);
        workOrderRecycler = findViewById(R.id.rv_list_1);
        materialRateToggle = findViewById(R.id.item_7);
        materialRateRecycler = findViewById(R.id.rv_list_2);
        previewItem = findViewById(R.id.item_8);
        reviewList = findViewById(R.id.review_list);
        checkLayout = findViewById(R.id.rl_check);
        remarkInput = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_count);
        signInput = findViewById(R.id.item_9);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        commonTopBar.setCommonTopBarListener(this);

        // Flips the flag and changes the container and the recycler together, so they are never
        // shown in different states. The arrow points right when collapsed and down when expanded.
        workOrderToggle.setOnClickListener(view -> {
            if (workOrderExpanded) {
                workOrderExpanded = false;
                workOrderContainer.setVisibility(View.GONE);
                workOrderRecycler.setVisibility(View.GONE);
                workOrderToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
            } else {
                workOrderExpanded = true;
                workOrderContainer.setVisibility(View.VISIBLE);
                workOrderRecycler.setVisibility(View.VISIBLE);
                workOrderToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
            }
        });

        // Same collapse and expand logic as the work order toggle, applied to the material rate
        // section.
        materialRateToggle.setOnClickListener(view -> {
            if (materialRateExpanded) {
                materialRateExpanded = false;
                materialRateContainer.setVisibility(View.GONE);
                materialRateRecycler.setVisibility(View.GONE);
                materialRateToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
            } else {
                materialRateExpanded = true;
                materialRateContainer.setVisibility(View.VISIBLE);
                materialRateRecycler.setVisibility(View.VISIBLE);
                materialRateToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
            }
        });

        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over 100 with a unit string; typing "abc" shows "3/100"
                // followed by that string. The counter only displays the length and limits
                // nothing.
                countText.setText(editable.toString().length() + "/100" + ToolUtils.getStringRes(getBaseContext(), R.string.activity_word));
            }
        });

        confirmButton.setOnClickListener(v -> onCheckAll());
        // Preview requests run without a loading indicator. Their replies are handled by the
        // Temporary_CreateViewForm and PreviewLoadBackAccounting branches of onDataSuccess.
        previewItem.setOnClickListener(view -> {
            if (callBackData != null) {
                if ("2736".equals(formCode)) {
                    params = new HashMap<>(3);
                    params.put("deptId", callBackData.getDeptId());
                    params.put("accountingDate", callBackData.getAccountingDate());
                    // Only the "2736" branch sends accountingCategory, fixed at 1, and this
                    // branch's reply opens SheetActivity instead of a downloaded file.
                    params.put("accountingCategory", 1);
                    sendRequest(URLManager.Temporary_CreateViewForm, params);
                } else {
                    params = new HashMap<>(1);
                    params.put("deptId", callBackData.getDeptId());
                    params.put("accountingDate", callBackData.getAccountingDate());
                    sendRequest(URLManager.PreviewLoadBackAccounting, params);
                }
            } else {
                // Reached when preview is tapped before the first query reply has decoded.
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_data_was_retrieved));
            }
        });
    }

    /**
     * The signature check runs before showing the loading indicator, so the early return never
     * leaves a spinner on screen. On success onDataSuccess finishes the activity.
     */
    private void onCheckAll() {
        params = new HashMap<>(3);
        if (TextUtils.isEmpty(signature)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_your_signature));
            return;
        }
        showDefaultLoading();
        params.put("taskOdd", taskOdd);
        // The remark is trimmed, so text made only of spaces is sent as an empty string.
        params.put("remark", remarkInput.getText().toString().trim());
        params.put("signature", signature);
        sendRequest(URLManager.Review_Material_Accounting, params);
    }

    @Override
    protected void initDefaultValues() {
        // Rows use the production statistics item layout. Tapping a row opens
        // BackCourtCheckPartDetailActivity for that row's scpId.
        workOrderAdapter = new DecoratedRecyclerAdapter<BackCourtCheckDetailWorkOrderList>(BackCourtCheckDetailActivity.this, R.layout.adapter_back_court_production_statistics_item, workOrderList) {

            private void openWorkOrderDetail(BackCourtCheckDetailWorkOrderList back, View view) {
                params = new HashMap<>(10);
                params.put("deptId", callBackData.getDeptId());
                params.put("accountingDate", callBackData.getAccountingDate());
                params.put("scpId", back.getScpId());
                // Capacity and unit are joined into one text value; a capacity of 12.5 with unit
                // "m³" is sent as "12.5m³".
                params.put("loadCapacity", back.getLoadCapacity() + back.getUnit());
                ToolUtils.openActivityClearTop(BackCourtCheckDetailActivity.this, BackCourtCheckPartDetailActivity.class, params);
            }

            @Override
            public void bindItem(CommonViewHolder viewHolder, BackCourtCheckDetailWorkOrderList data) {
                // Appending "" turns the sort number into text for setText2.
                viewHolder.setText2(R.id.tv_1, data.getSortNum() + "");
                viewHolder.setText2(R.id.tv_2, data.getConcreteMark());
                viewHolder.setText2(R.id.tv_3, data.getLoadCapacity() + data.getUnit());
                viewHolder.itemView.setOnClickListener(view -> {
                    //打开工作体积明细
                    openWorkOrderDetail(data, view);
                });
            }
        };
        materialRateAdapter = new DecoratedRecyclerAdapter<BackCourtCheckDetailMaterialRateList>(BackCourtCheckDetailActivity.this, R.layout.adapter_back_court_raw_material_statistics_item, materialRateList) {

            // Passes the row's figures to BackCourtCheckGradeDetailActivity. That screen reads
            // deptId with getIntExtra and both weights with getFloatExtra, so it falls back to -1
            // and 0 when an extra is missing or has another type.
            private void openMaterialDetail(BackCourtCheckDetailMaterialRateList back, View view) {
                params = new HashMap<>(10);
                params.put("deptId", callBackData.getDeptId());
                params.put("accountingDate", callBackData.getAccountingDate());
                params.put("materialCode", back.getMaterial_code());
                params.put("materialName", back.getMaterialName());
                params.put("unit", back.getUnit());
                params.put("materialWeight", back.getMaterialWeight());
                params.put("totalMaterialWeight", back.getTotalMaterialWeight());
                params.put("rate", back.getRate());
                ToolUtils.openActivityClearTop(BackCourtCheckDetailActivity.this, BackCourtCheckGradeDetailActivity.class, params);
            }

            @Override
            public void bindItem(CommonViewHolder viewHolder, BackCourtCheckDetailMaterialRateList data) {
                viewHolder.setText2(R.id.tv_1, data.getSortNum() + "");
                viewHolder.setText2(R.id.tv_2, data.getMaterialName());
                viewHolder.setText2(R.id.tv_3, data.getUnit());
                viewHolder.setText2(R.id.tv_4, data.getMaterialWeight() + "");
                viewHolder.setText2(R.id.tv_5, data.getTotalMaterialWeight() + "");
                viewHolder.setText2(R.id.tv_6, data.getRate());
                viewHolder.itemView.setOnClickListener(view -> {
                    //打开原材料等级明细
                    openMaterialDetail(data, view);
                });
            }
        };
        workOrderAdapter.setupRecyclerView(workOrderRecycler, 1, ToolUtils.getColorSafe(R.color.bgColor));
        materialRateAdapter.setupRecyclerView(materialRateRecycler, 1, ToolUtils.getColorSafe(R.color.bgColor));

        workOrderRecycler.setAdapter(workOrderAdapter);
        materialRateRecycler.setAdapter(materialRateAdapter);

        // The review controls are shown only in review mode. The code 10086 given to the sign
        // field is the same request code that onActivityResult matches when it reads the
        // signature.
        if (pageType == 1) {
            checkLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            signInput.setVisibility(View.VISIBLE);
            signInput.setCode(10086);
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        // Acts only when the right button's title equals the flow string resource. It opens the
        // flow chart for this processOdd with an empty processCode.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(commonTopBar.getRightTitle())) {
            Intent intent = new Intent(this, FlowChartActivity.class);
            intent.putExtra("processOdd", processOdd);
            intent.putExtra("processCode", "");
            startActivity(intent);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        // Each branch below handles the reply to one of the four requests this screen sends.
        if (httpUtils.getAction() == URLManager.Query_Material_Accounting_ByProcessOdd.action) {
            // A null decode means the reply data could not be parsed into the record, and the
            // format error message is shown instead.
            callBackData = JsonFormat.decodeData(simpleResult.getData(), BackCourtCheckDetailCallBackData.class);
            if (callBackData == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                if (callBackData != null) {
                    // Clear followed by addAll means repeated reloads from onResume replace the
                    // rows rather than append duplicates.
                    if (workOrderList != null) {
                        workOrderList.clear();
                        workOrderList.addAll(callBackData.getWorkOrderList());
                        workOrderAdapter.notifyDataSetChanged();
                    }
                    if (materialRateList != null) {
                        materialRateList.clear();
                        materialRateList.addAll(callBackData.getMaterialRateList());
                        materialRateAdapter.notifyDataSetChanged();
                    }
                    reviewList.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.refer_to_the_process));
                    reviewList.setSelectList(callBackData.getReviewList());
                    accountingNoItem.setValue(callBackData.getAccountingNo());
                    deptNameItem.setValue(callBackData.getDeptName());
                    accountingDateItem.setValue(callBackData.getAccountingDate());
                    deptAccountNameItem.setValue(callBackData.getDeptAccountName());
                    addTimeItem.setValue(callBackData.getAddTime());
                } else {
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                }
            }
        } else if (httpUtils.getAction() == URLManager.Review_Material_Accounting.action) {
            // A successful review submission closes the screen and returns to the caller.
            finish();
        } else if (httpUtils.getAction() == URLManager.Temporary_CreateViewForm.action) {
            SheetInputBena bena = JsonFormat.decodeData(simpleResult.getData(), SheetInputBena.class);
            if (bena == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                if (bena != null) {
                    // This local map hides the shared params field, so building SheetActivity's
                    // extras leaves that field untouched.
                    Map<String, Object> params = new HashMap<>(4);
                    params.put("tableCode", bena.getTableCode());
                    params.put("key", bena.getKey());
                    params.put("value", bena.getValue());
                    params.put("type", bena.getType());
                    ToolUtils.openActivityClearTop(this, SheetActivity.class, params);
                }
            }
        } else if (httpUtils.getAction() == URLManager.PreviewLoadBackAccounting.action) {
            UploadFileResult result = JsonFormat.decodeData(simpleResult.getData(), UploadFileResult.class);
            if (result == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                if (result != null) {
                    // Only the network URL of the result is used; it is downloaded under the
                    // folder name "BackCourtCheck".
                    downloadAndOpen("BackCourtCheck", result.getNetworkUrl());
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        // Every failed request on this screen shows the server's message, whichever action it came
        // from.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results without data. For code 10086, both sign and
        // signNet must be non-empty, or the earlier signature is kept.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 10086) {
                String sign = data.getStringExtra("sign");
                String signNet = data.getStringExtra("signNet");
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signNet)) {
                    signInput.setSvgSign(sign);
                    signInput.setSvgSignNet(signNet);
                    // Reads the combined string back from the field only after both parts are set,
                    // so it reflects the new signature.
                    signature = signInput.getSignStr();
                }
            }
        }
    }

    /**
     * 下载文件并打开
     */
    public void downloadAndOpen(String folder, String url) {
        // A null or empty URL does nothing, with no message shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The temp file keeps the URL's extension from its last dot onward; ".../report.pdf" gives
        // ".pdf".
        String locaPath = FileManager.getInstance().getTempPath(url.substring(url.lastIndexOf(".")));
        FileDownloader downloader = new FileDownloader(url, locaPath);

        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String localPath) {
                // Posts to the main looper so the file is opened on the UI thread, whichever
                // thread delivers the download callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> saveFile(folder, localPath));
            }

            @Override
            public void onProcess(float progress) {
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_failed_to_load_network_image));
            }
        });

        downloader.start();
    }

    /**
     * Hands the downloaded file, with its folder name, to FileUtils.openFile.
     */
    private void saveFile(String folder, String localPath) {
        FileUtils.openFile(this, folder, localPath);
    }
}

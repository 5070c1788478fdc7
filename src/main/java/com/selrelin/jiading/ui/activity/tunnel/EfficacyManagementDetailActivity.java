/*
 * Shows one tunnel efficacy record, loaded by its processOdd, and in type 1 lets the user audit
 * it. initData reads processOdd, taskOdd and type from the intent. initDefaultValues builds two
 * collapsible lists and requests the record detail. onDataSuccess fills the header rows and the
 * lists from it. The export row sends the flattened reason list, then downloads and opens the file
 * it gets back. Every request fills the shared params map, and onDataSuccess tells the replies
 * apart by comparing the action with the URLManager entry that was sent.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.AddEfficacyManagementBean;
import com.selrelin.jiading.model.tunnel.AddEfficacyManagementDetailBean;
import com.selrelin.jiading.model.tunnel.ExportDataToPath;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：功效管理-详情页
 */
public class EfficacyManagementDetailActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView item1View;
    private ItemView item2View;
    private ItemView item3View;
    private ItemView item4View;
    private ItemView item5View;
    private AppCompatTextView item6TextView;
    private RecyclerView rv_list_1RecyclerView;
    private AppCompatTextView item7TextView;
    private RecyclerView rv_list_2RecyclerView;
    private ItemView item8ItemView;
    private LinearLayout linCheck;
    private RadioGroup radioGroup;
    private RelativeLayout rlCheck;
    private EditText etContentEditText;
    private TextView tvCount;
    private ItemSignInputView item25SignInput;
    private ItemNewReviewListView item24PElectronReviewList;
    private AppCompatButton btnCommitButton;

    // 1.数据对象
    private DecoratedRecyclerAdapter<AddEfficacyManagementBean.EfficacyEngineeringBean> adapter;
    /**
     * Adapter for the second list: engineering entries grouped with their delay reasons, bound to
     * dataList2.
     */
    private DecoratedRecyclerAdapter<AddEfficacyManagementBean.EngineeringListForReason> artAdapter2;

    /**
     * Backing list for the first adapter; the adapter keeps this same instance, so rows appear
     * only after addAll plus notifyDataSetChanged in onDataSuccess.
     */
    private List<AddEfficacyManagementBean.EfficacyEngineeringBean> dataList;
    /**
     * Backing list for artAdapter2, and the source the export request flattens into reasonList.
     */
    private List<AddEfficacyManagementBean.EngineeringListForReason> dataList2;

    /**
     * Scratch number for the reason labels; reset to 0 at each group bind and overwritten by every
     * reason row bind.
     */
    private int reason_item_index = 0;
    
    // 2.全局数据
    private AddEfficacyManagementDetailBean data;

    /**
     * Key of the record to load, also handed to the flow chart screen; getStringExtra replaces the
     * "" default and may leave null, in which case no detail request is made.
     */
    private String processOdd = "";
    /**
     * Sent with the audit request only.
     */
    private String taskOdd = "";
    /**
     * Signature string read back from the signature view; stays empty until a signature result
     * arrives, and commit refuses to proceed while it is empty.
     */
    private String userSign = "";

    // 标记列表折叠状态
    private boolean isItem1Expanded = true; // 跟踪item1的折叠状态
    /**
     * Starts true, so the first tap on item7TextView hides rv_list_2RecyclerView.
     */
    private boolean isItem2Expanded = true; // 跟踪item2的折叠状态

    
    // 3.临时数据
    private String isPass = "Y";

    /**
     * Stays -1 when the intent has no "type" extra; only the value 1 reveals the audit controls in
     * initDefaultValues.
     */
    private int type = -1;

    /**
     * The two lists are created here because the adapters built later in initDefaultValues wrap
     * these exact instances.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        processOdd = getIntent().getStringExtra("processOdd");
        taskOdd = getIntent().getStringExtra("taskOdd");
        dataList = new ArrayList<>();
        dataList2 = new ArrayList<>();
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_efficacy_management_detail;
    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    /**
     * Each view found here is later used without a null check, so the layout must contain every
     * one of these ids.
     */
    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        item1View = findViewById(R.id.item_1);
        item2View = findViewById(R.id.item_2);
        item3View = findViewById(R.id.item_3);
        item4View = findViewById(R.id.item_4);
        item5View = findViewById(R.id.item_5);
        item6TextView = findViewById(R.id.item_6);
        rv_list_1RecyclerView = findViewById(R.id.rv_list_1);
        item7TextView = findViewById(R.id.item_7);
        rv_list_2RecyclerView = findViewById(R.id.rv_list_2);
        item8ItemView = findViewById(R.id.item_8);
        linCheck = findViewById(R.id.lin_check);
        radioGroup = findViewById(R.id.radio_group);
        rlCheck = findViewById(R.id.rl_check);
        etContentEditText = findViewById(R.id.et_content);
        tvCount = findViewById(R.id.tv_count);
        item25SignInput = findViewById(R.id.item_25);
        item24PElectronReviewList = findViewById(R.id.item_24);
        btnCommitButton = findViewById(R.id.btn_commit);

    }

    @Override
    public void initEvent() {
        // Left button closes the screen; right button opens the flow chart for this processOdd
        // with an empty processCode.
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {
                Intent intent = new Intent(EfficacyManagementDetailActivity.this, FlowChartActivity.class);
                intent.putExtra("processOdd", processOdd);
                intent.putExtra("processCode", "");
                startActivity(intent);
            }
        });

        // The flag and the list's visibility change together, and the arrow shows right when
        // collapsed and down when expanded; the flag is never read anywhere else.
        item6TextView.setOnClickListener(v -> {
            if (isItem1Expanded) {
                isItem1Expanded = false;
                rv_list_1RecyclerView.setVisibility(View.GONE);
                item6TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(EfficacyManagementDetailActivity.this, R.mipmap.arrow_right_full), null);
            } else {
                isItem1Expanded = true;
                rv_list_1RecyclerView.setVisibility(View.VISIBLE);
                item6TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(EfficacyManagementDetailActivity.this, R.mipmap.arrow_down_full), null);
            }

        });

        // Same toggle as item6TextView, applied to the reason list.
        item7TextView.setOnClickListener(v -> {
            if (isItem2Expanded) {
                isItem2Expanded = false;
                rv_list_2RecyclerView.setVisibility(View.GONE);
                item7TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(EfficacyManagementDetailActivity.this, R.mipmap.arrow_right_full), null);
            } else {
                isItem2Expanded = true;
                rv_list_2RecyclerView.setVisibility(View.VISIBLE);
                item7TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(EfficacyManagementDetailActivity.this, R.mipmap.arrow_down_full), null);
            }
        });

        // Export does nothing until the record detail has loaded into data.
        item8ItemView.setOnClickListener(v -> {

            // Tunnel-Effect-ExportDataToPath
            // 执行导出
            if (data != null) {
                // params is shared with the other requests; a new map is assigned each time rather
                // than clearing the previous one.
                params = new HashMap<>(10);
                params.put("module", "effectPreview");
                params.put("accountId", data.getAccountId());
                params.put("reportDate", data.getReportDate());

                // Reasons from all groups are flattened in list order; for example, groups holding
                // 2 and 3 reasons give a reasonList of 5. Groups built locally in onDataSuccess
                // add none.
                List<AddEfficacyManagementBean.ReasonBean> list = new ArrayList<>();

                if (dataList2 != null) {
                    for (AddEfficacyManagementBean.EngineeringListForReason g_item : dataList2) {
                        List<AddEfficacyManagementBean.ReasonBean> reasonList = g_item.getReasonList();
                        list.addAll(reasonList);
                    }
                }

                params.put("reasonList", list);
                sendRequest(URLManager.Tunnel_Effect_ExportDataToPath, params);
            }
        });

        // isPass starts as "Y", and any checked id other than the two radio buttons leaves it
        // unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_agree) {
                isPass = "Y";
            } else if (checkedId == R.id.radio_refuse) {
                isPass = "N";
            }
        });


        etContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is recomputed from the whole text on every edit, so 12 characters show
                // "12/100" followed by the word string; the 100 here is display text only.
                tvCount.setText(etContentEditText.getText().length() + "/100" + ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.activity_word));
            }
        });

        btnCommitButton.setOnClickListener(v -> {
            // A signature is required before any confirm dialog opens.
            if (TextUtils.isEmpty(userSign)) {
                ToastHelper.showToast(ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.please_fill_in_your_signature));
                return;
            }

            if ("Y".equals(isPass)) {
                ConfirmDialog dialog = new ConfirmDialog(EfficacyManagementDetailActivity.this, ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.activity_whether_or_not_to_reject), ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.cancel), ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.action_ok));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // The audit request is sent from here through onError2 before the dialog
                        // closes.
                        onError2();
                        dialog.dismiss();
                    }

                });

                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(EfficacyManagementDetailActivity.this, ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.activity_whether_or_not_to_reject), ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.cancel), ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.action_ok));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // Same submission path as the other branch; isPass has already picked the
                        // flag that is sent.
                        onError2();
                        dialog.dismiss();
                    }

                });

                dialog.show();
            }
        });
    }

    /**
     * Builds and sends the audit request, and returns silently if the record never loaded. The
     * remark is trimmed and flag carries isPass ("Y" or "N"). On success onDataSuccess closes the
     * screen.
     */
    private void onError2() {
        if (data == null) {
            return;
        }
        params = new HashMap<>(5);
        // The loading indicator shown here is dismissed by onDataSuccess, onDataFailure or
        // onRequestFinished.
        showDefaultLoading();
        params.put("id", data.getId());
        params.put("taskOdd", taskOdd);
        params.put("remark", etContentEditText.getText().toString().trim());
        params.put("callSign", userSign);
        params.put("flag", isPass);
        sendRequest(URLManager.Tunnel_Effect_Check, params);
    }

    @Override
    protected void initDefaultValues() {
        // 10086 is the same request code that onActivityResult handles for the returned signature.
        item25SignInput.setCode(10086);
        item24PElectronReviewList.setTitleName(ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.activity_audit_process));

        // Binds one engineering row, with its sort number and name, plus a nested list of that
        // engineering's processes.
        adapter = new DecoratedRecyclerAdapter<AddEfficacyManagementBean.EfficacyEngineeringBean>(this, R.layout.adapter_add_efficacy_management_list_item, dataList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, AddEfficacyManagementBean.EfficacyEngineeringBean item) {

                ImageView icon = (ImageView) holder.findView(R.id.img);
                AppCompatTextView num = (AppCompatTextView) holder.findView(R.id.tv_number);
                AppCompatTextView tvName = (AppCompatTextView) holder.findView(R.id.tv_name);
                LinearLayout linTitle = (LinearLayout) holder.findView(R.id.lin_title);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_list_1);

                // Concatenating with "" turns the number into a String, because
                // TextView.setText(int) would treat an int as a resource id.
                num.setText("" + item.getSortNo());
                tvName.setText(item.getEngineeringName());

                // Expansion state lives only in the views: a tap flips the nested list and its
                // column title together, based on the list's current visibility.
                holder.itemView.setOnClickListener(v -> {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        linTitle.setVisibility(View.GONE);
                        icon.setImageResource(R.mipmap.arrow_right_full);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        linTitle.setVisibility(View.VISIBLE);
                        icon.setImageResource(R.mipmap.arrow_down_full);
                    }
                });

                // A fresh inner adapter is made on each bind over item.getProcessList(), showing
                // name, actual time and standard time, each formatted by
                // DateUtils.formatHoursMinutes.
                new DecoratedRecyclerAdapter<AddEfficacyManagementBean.EfficacyProcessBean>(EfficacyManagementDetailActivity.this, R.layout.adapter_add_efficacy_management_list_item_item, item.getProcessList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, AddEfficacyManagementBean.EfficacyProcessBean bean) {
                        AppCompatTextView tv_1 = (AppCompatTextView) holder.findView(R.id.tv_1);
                        AppCompatTextView tv_2 = (AppCompatTextView) holder.findView(R.id.tv_2);
                        AppCompatTextView tv_3 = (AppCompatTextView) holder.findView(R.id.tv_3);
                        AppCompatTextView tv_4 = (AppCompatTextView) holder.findView(R.id.tv_4);

                        tv_1.setText(bean.getProcessName());
                        tv_2.setText(DateUtils.formatHoursMinutes(bean.getRealTime()));
                        tv_3.setText(DateUtils.formatHoursMinutes(bean.getStandardTime()));

                        // A negative overrun means time was saved, so its absolute value is shown
                        // after the "economy" string. For example, -30 shows economy plus
                        // formatHoursMinutes(30). Zero and positive values are shown as they are.
                        if (bean.getOutTime() < 0) {
                            tv_4.setText(ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.economy) + DateUtils.formatHoursMinutes(Math.abs(bean.getOutTime())));
                        } else {
                            tv_4.setText(DateUtils.formatHoursMinutes(bean.getOutTime()));
                        }

                        // Opens the process detail screen with the bean as an extra; putExtra
                        // accepts it only because its class is Parcelable or Serializable. type 1
                        // is passed along.
                        holder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(EfficacyManagementDetailActivity.this, TunnelProcessDetailsActivity.class);
                            intent.putExtra("efficacyProcess", bean);
                            intent.putExtra("type",1);
                            EfficacyManagementDetailActivity.this.startActivity(intent);
                        });
                    }
                }.setupRecyclerView(recyclerView, 1, ToolUtils.getColorSafe(R.color.bgColor));
            }
        };

        // Binds one reason group header and a nested list of its reasons, numbered from 1.
        artAdapter2 = new DecoratedRecyclerAdapter<AddEfficacyManagementBean.EngineeringListForReason>(this, R.layout.adapter_add_efficacy_management_reson_list_item, dataList2) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, AddEfficacyManagementBean.EngineeringListForReason item) {

                ImageView icon = (ImageView) holder.findView(R.id.img);
                AppCompatTextView num = (AppCompatTextView) holder.findView(R.id.tv_number);
                AppCompatTextView tvName = (AppCompatTextView) holder.findView(R.id.tv_name);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_list_1);

                num.setText("" + item.getSortNum());
                tvName.setText(item.getEngineeringName());

                // Same view-held toggle as the first list, minus a column title.
                holder.itemView.setOnClickListener(v -> {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        icon.setImageResource(R.mipmap.arrow_right_full);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        icon.setImageResource(R.mipmap.arrow_down_full);
                    }
                });

                // Reset before the inner adapter is created for this group.
                reason_item_index = 0;

                new DecoratedRecyclerAdapter<AddEfficacyManagementBean.ReasonBean>(EfficacyManagementDetailActivity.this, R.layout.adapter_add_efficacy_management_reason_list_item_item, item.getReasonList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, AddEfficacyManagementBean.ReasonBean bean) {
                        AppCompatTextView tv_1 = (AppCompatTextView) holder.findView(R.id.tv_1);

                        // The number is the reason's 1-based position found by indexOf, so the
                        // second reason gives 2. The label is "2" + processName + ":" + reason,
                        // with no separator after the number.
                        reason_item_index = item.getReasonList().indexOf(bean) + 1;

                        tv_1.setText(reason_item_index + bean.getProcessName() + ":" + bean.getReason());
                    }
                }.setupRecyclerView(recyclerView, 1, ToolUtils.getColorSafe(R.color.bgColor));
            }
        };

        // Adapters are attached while the lists are still empty; onDataSuccess fills them later.
        adapter.setupRecyclerView(rv_list_1RecyclerView, 8);
        artAdapter2.setupRecyclerView(rv_list_2RecyclerView, 8);

        // Without a processOdd nothing loads, so data stays null and both export and audit do
        // nothing.
        if (processOdd != null) {
            onCheckAll();
        }

        // Audit mode: the linCheck area is hidden, and the remark box, signature input and commit
        // button are shown.
        if (type==1){
            linCheck.setVisibility(View.GONE);
            rlCheck.setVisibility(View.VISIBLE);
            item25SignInput.setVisibility(View.VISIBLE);
            btnCommitButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requests the record detail by processOdd; its reply is handled in the first branch of
     * onDataSuccess.
     */
    private void onCheckAll() {
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("processOdd", processOdd);

        sendRequest(URLManager.Tunnel_Effect_GetEffectRecordDetail, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Dispatches on the reply's action. The detail reply fills the screen, the audit reply closes
     * it, and the export reply downloads the file.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult response) {
        super.onDataSuccess(httpUtils, response);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.Tunnel_Effect_GetEffectRecordDetail.action) {
            // A reply that fails to decode shows the format error and leaves data null, which
            // keeps export and audit disabled.
            data = (AddEfficacyManagementDetailBean) JsonFormat.decodeData(response.getData(), AddEfficacyManagementDetailBean.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (data != null) {
                item1View.setValue(data.getEffectNum());
                item2View.setValue(data.getRealName());
                item3View.setValue(data.getDeptName());
                item4View.setValue(data.getReportDate());
                // Shows the device's current time, not a value from the record.
                item5View.setValue(DateUtils.getNowDateTime());


                List<AddEfficacyManagementBean.EfficacyEngineeringBean> engineeringList = data.getEngineeringList();
                List<AddEfficacyManagementBean.EngineeringListForReason> engineeringListForReason = data.getEngineeringListForReason();
                // Both lists and the review list are filled only when the engineering list is
                // non-empty. addAll appends, and this load runs once, from initDefaultValues.
                if (engineeringList != null && engineeringList.size() > 0) {
                    dataList.addAll(engineeringList);
                    adapter.notifyDataSetChanged();

                    // When no reasons were saved, one empty group is made per engineering entry,
                    // copying sort number, code, name and stumps. For example, 3 engineering
                    // entries give 3 group headers with no reason lines, so the second list
                    // mirrors the first.
                    if (engineeringListForReason == null || engineeringListForReason.size() == 0) {
                        // 说明没有填写
                        engineeringListForReason = new ArrayList<>();
                        for (AddEfficacyManagementBean.EfficacyEngineeringBean e_item : engineeringList) {
                            AddEfficacyManagementBean.EngineeringListForReason obj = new AddEfficacyManagementBean.EngineeringListForReason();
                            obj.setSortNum(e_item.getSortNo());
                            obj.setEngineeringCode(e_item.getEngineeringCode());
                            obj.setEngineeringName(e_item.getEngineeringName());
                            obj.setBeginStump(e_item.getBeginStump());
                            obj.setEndStump(e_item.getEndStump());
                            obj.setReasonList(new ArrayList<>());
                            engineeringListForReason.add(obj);
                        }
                    }
                    dataList2.addAll(engineeringListForReason);
                    artAdapter2.notifyDataSetChanged();
                    if (data.getReviewList() != null) {
                        item24PElectronReviewList.setSelectList(data.getReviewList());
                    }
                }
            }


        } else if (httpUtils.getAction() == URLManager.Tunnel_Effect_Check.action) {
            // The audit was accepted, so the screen closes.
            finish();
        } else if (httpUtils.getAction() == URLManager.Tunnel_Effect_ExportDataToPath.action) {
            // The export reply carries the address of the generated file.
            ExportDataToPath resp = (ExportDataToPath) JsonFormat.decodeData(response.getData(), ExportDataToPath.class);

            if (resp == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (resp != null) {
                String networkUrl = resp.getNetworkUrl();
                if (!networkUrl.isEmpty()) {
                    // The suffix runs from the last dot and includes it. For example, an address
                    // ending in "report.xlsx" gives ".xlsx", which names the temp file and chooses
                    // how FileUtils opens it.
                    String suffix = networkUrl.substring(networkUrl.lastIndexOf("."));
                    String localPath = FileManager.getInstance().getTempPath(suffix);
                    FileDownloader downloader = new FileDownloader(networkUrl, localPath);
                    downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
                        @Override
                        public void onSuccess(String path) {
                            // Opening is posted to the main looper so it runs on the UI thread
                            // whichever thread the downloader reports on.
                            new Handler(Looper.getMainLooper()).post(() -> openFile(suffix,path));
                        }
                        
                        private void openFile(String suffix,String path) {
                            // 文件下载成功，打开文件
                            FileUtils.openFile(EfficacyManagementDetailActivity.this, suffix, path);
                        }

                        // Progress updates are ignored.
                        @Override
                        public void onProcess(float progress) {
                        }

                        @Override
                        public void onFailed(String error) {
                            // Every download failure shows the same message; the error text passed
                            // in is not shown.
                            ToastHelper.showToast(ToolUtils.getStringRes(EfficacyManagementDetailActivity.this.getBaseContext(), R.string.error_loading_network_address));
                        }
                    });
                    downloader.start();
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult response) {
        super.onDataFailure(httpUtils, response);
        dismissLoading();

        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 10086: {
                    // 经过处理后的签名
                    String sign = data.getStringExtra("sign");
                    // 网络签名地址
                    String signNet = data.getStringExtra("signNet");

                    if (!TextUtils.isEmpty(sign)) {
                        if (!TextUtils.isEmpty(sign)) {
                            item25SignInput.setSvgSign(sign);
                            item25SignInput.setSvgSignNet(signNet);
                            // userSign is read back from the view's getSignStr rather than taken
                            // from the raw extra, so commit sends whatever the view produces.
                            userSign = item25SignInput.getSignStr();
                        }
                    }
                    break;
                }
            }
        }
    }
}

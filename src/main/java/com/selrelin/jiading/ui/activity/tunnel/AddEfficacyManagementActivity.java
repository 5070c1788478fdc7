/*
 * Shows an efficacy application form. On start it loads either blank add-page data or, when a
 * processOdd extra is present, an existing record's details, then fills the header rows, an
 * engineering list with nested per-process timings, and a list of reason groups. Tapping a process
 * stores it in selectedProcess and opens its details screen; a reason that later arrives through
 * onNewIntent is written into the reason group whose engineering code matches that process. Copy
 * recipients and the signature come back through onActivityResult under request codes 272 and 273.
 * Submitting needs both, asks for confirmation, and then posts the header values, signature,
 * recipients and a flattened reason list. All replies arrive in onDataSuccess and are told apart
 * by request action.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tunnel.AddEfficacyManagementBean;
import com.selrelin.jiading.model.tunnel.AddEfficacyManagementDetailBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生效申请/添加申请
 */
public class AddEfficacyManagementActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView effectNumView;
    private ItemView realNameView;
    private ItemView deptNameView;
    private ItemSelectView reportDateView;
    private ItemView timeView;
    private AppCompatTextView engineeringToggle;
    private RecyclerView engineeringRecycler;
    private AppCompatTextView reasonToggle;
    private RecyclerView reasonRecycler;
    private ItemView sectionView;
    private ItemCCpersonInputView copyPersonView;
    private ItemSignInputView signView;
    private AppCompatButton cancelButton;
    private AppCompatButton commitButton;

    private DecoratedRecyclerAdapter<AddEfficacyManagementBean.EfficacyEngineeringBean> engineeringAdapter;
    private DecoratedRecyclerAdapter<AddEfficacyManagementBean.EngineeringListForReason> reasonAdapter;
    /**
     * Set only by the add-page init response. Submission reads its header values from it and does
     * nothing while it is null, so a form opened from record details can only be submitted after a
     * date selection has reloaded add-page data.
     */
    private AddEfficacyManagementBean efficacyBean;
    /**
     * Backing lists of the two outer adapters. They are created once in initData and afterwards
     * only cleared and refilled, because the adapters were constructed over these same list
     * objects.
     */
    private List<AddEfficacyManagementBean.EfficacyEngineeringBean> engineeringList;
    private List<AddEfficacyManagementBean.EngineeringListForReason> engineeringReasonList;
    /**
     * Process last tapped in the engineering list. onNewIntent uses its engineering and process
     * codes to decide where an incoming reason is stored.
     */
    private AddEfficacyManagementBean.EfficacyProcessBean selectedProcess;

    /**
     * Expanded state of the two collapsible sections. Each starts true and flips on every header
     * tap, together with its arrow icon.
     */
    private boolean engineeringExpanded = true;
    private boolean reasonExpanded = true;
    private int reasonIndex = 0;
    /**
     * Filled only from signView after a successful signature result. While it is empty,
     * confirmSubmit refuses to submit, even if a signature image was loaded from record details.
     */
    private String callSign = "";
    /**
     * Record number from the launching intent. When it is null or empty, blank add-page data is
     * requested; otherwise the record's details are fetched.
     */
    private String processOdd = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String reason = intent.getStringExtra("reason");
        if (engineeringReasonList != null) {
            for (AddEfficacyManagementBean.EngineeringListForReason reasonForEngineering : engineeringReasonList) {
                if (reasonForEngineering.getEngineeringCode().equals(selectedProcess.getEngineeringCode())) {
                    List<AddEfficacyManagementBean.ReasonBean> reasonList = reasonForEngineering.getReasonList();
                    // A group whose reason list is null gets a new empty list attached, so the
                    // appended entry is kept in the group itself.
                    if (reasonList == null) {
                        reasonList = new ArrayList<>();
                        reasonForEngineering.setReasonList(reasonList);
                    }
                    if (reasonList.size() == 0) {
                        addReason(reason, reasonList);
                        break;
                    } else {
                        // Walks the entries looking for the selected process code. An entry is
                        // appended only after the last index has been checked without a match.
                        // Example: entries for processes A and B with C selected; A and B both
                        // miss, i reaches 1 (size − 1), so C is appended. With A selected, the
                        // first entry is overwritten instead.
                        for (int i = 0; i < reasonList.size(); i++) {
                            AddEfficacyManagementBean.ReasonBean item = reasonList.get(i);
                            if (item.getProcessCode().equals(selectedProcess.getProcessCode())) {
                                item.setReason(reason);
                                reasonAdapter.notifyDataSetChanged();
                                break;
                            } else {
                                if (i == reasonList.size() - 1) {
                                    addReason(reason, reasonList);
                                    break;
                                }
                            }
                        }
                    }
                    // Ends the group search after the first matching group, whether its reason was
                    // replaced or added.
                    break;
                }
            }
        }
    }

    /**
     * Builds the new entry from selectedProcess's engineering code, process code and name. It then
     * refreshes the whole reason list, since each group's inner adapter is recreated when its row
     * is rebound.
     */
    private void addReason(String reason, List<AddEfficacyManagementBean.ReasonBean> reasonList) {
        AddEfficacyManagementBean.ReasonBean item = new AddEfficacyManagementBean.ReasonBean();
        item.setEngineeringCode(selectedProcess.getEngineeringCode());
        item.setProcessCode(selectedProcess.getProcessCode());
        item.setProcessName(selectedProcess.getProcessName());
        item.setReason(reason);
        reasonList.add(item);
        reasonAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData(Bundle arguments) {
        processOdd = getIntent().getStringExtra("processOdd");
        engineeringList = new ArrayList<>();
        engineeringReasonList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        effectNumView = findViewById(R.id.item_1);
        realNameView = findViewById(R.id.item_2);
        deptNameView = findViewById(R.id.item_3);
        reportDateView = findViewById(R.id.item_4);
        timeView = findViewById(R.id.item_5);
        engineeringToggle = findViewById(R.id.item_6);
        engineeringRecycler = findViewById(R.id.rv_list_1);
        reasonToggle = findViewById(R.id.item_7);
        reasonRecycler = findViewById(R.id.rv_list_2);
        sectionView = findViewById(R.id.item_8);
        copyPersonView = findViewById(R.id.item_9);
        signView = findViewById(R.id.item_10);
        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
        engineeringToggle.setOnClickListener(v -> toggleEngineering(v));

        reasonToggle.setOnClickListener(v -> toggleReason(v));

        commitButton.setOnClickListener(v -> confirmSubmit(v));

        cancelButton.setOnClickListener(v -> onCancelClick(v));

        reportDateView.setOnSelectFinishListener(timestamp -> loadInitData(timestamp));
    }

    /**
     * Collapses or expands the whole engineering section. The trailing arrow points right when
     * collapsed and down when expanded.
     */
    private void toggleEngineering(View view) {
        if (engineeringExpanded) {
            engineeringExpanded = false;
            engineeringRecycler.setVisibility(View.GONE);
            engineeringToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
        } else {
            engineeringExpanded = true;
            engineeringRecycler.setVisibility(View.VISIBLE);
            engineeringToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
        }

    }

    /**
     * Same toggle as toggleEngineering, applied to the reason section with its own flag.
     */
    private void toggleReason(View view) {
        if (reasonExpanded) {
            reasonExpanded = false;
            reasonRecycler.setVisibility(View.GONE);
            reasonToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
        } else {
            reasonExpanded = true;
            reasonRecycler.setVisibility(View.VISIBLE);
            reasonToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
        }
    }

    /**
     * Runs its checks in order: at least one copy recipient, then a non-empty callSign. Only the
     * first failing check shows a toast. When both pass, a confirmation dialog runs the submission
     * on OK and simply closes on cancel.
     */
    private void confirmSubmit(View view) {
        if (copyPersonView.getList().size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_select_cc));
        } else if ("".equals(callSign)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.activity_whether_to_submit_immediately), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    onError2();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Requests add-page data for the date text currently shown in reportDateView; the request is
     * built from that text rather than from the time argument. The shared params map is replaced
     * with a new one-entry map each call.
     */
    private void loadInitData(long time) {
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("date", reportDateView.getText());
        sendRequest(URLManager.Tunnel_Cancel_Effect_AddPageInitData, params);
    }

    /**
     * Posts the launch request with nine parameters: the header values from efficacyBean,
     * callSign, the recipients turned into a string by JsonFormat.list2String, and reasonList. If
     * efficacyBean is null, nothing is sent and no loading indicator is shown.
     */
    private void onError2() {
        if (efficacyBean != null) {
            showDefaultLoading();
            params = new HashMap<>(9);
            params.put("effectNum", efficacyBean.getEffectNum());
            params.put("deptId", efficacyBean.getDeptId());
            params.put("deptName", efficacyBean.getDeptName());
            params.put("reportDate", efficacyBean.getReportDate());
            params.put("realName", efficacyBean.getRealName());
            params.put("accountId", efficacyBean.getAccountId());
            params.put("callSign", callSign);
            params.put("copyPerson", JsonFormat.list2String(copyPersonView.getList()));
            // Reasons from every engineering group are flattened into one list, in group order.
            List<AddEfficacyManagementBean.ReasonBean> reasonList = new ArrayList<>();
            if (this.engineeringReasonList != null) {
                for (AddEfficacyManagementBean.EngineeringListForReason reasonForEngineering : this.engineeringReasonList) {
                    reasonList.addAll(reasonForEngineering.getReasonList());
                }
                // The placeholder path runs only when no group holds any reason. Then every
                // process of every engineering gets an entry with an empty reason. Example: two
                // engineerings with 3 and 2 processes and no reasons produce 5 entries with "". If
                // even one reason exists, only the entered reasons are sent.
                if (reasonList.size() == 0 && this.engineeringList != null) {
                    for (AddEfficacyManagementBean.EfficacyEngineeringBean engineering : this.engineeringList) {
                        if (engineering.getProcessList() != null) {
                            for (AddEfficacyManagementBean.EfficacyProcessBean process : engineering.getProcessList()) {
                                AddEfficacyManagementBean.ReasonBean item = new AddEfficacyManagementBean.ReasonBean();
                                item.setEngineeringCode(process.getEngineeringCode());
                                item.setProcessCode(process.getProcessCode());
                                item.setProcessName(process.getProcessName());
                                item.setReason("");
                                reasonList.add(item);
                            }
                        }
                    }
                }
            }
            // The reason list goes into params as a list object, unlike copyPerson, which is
            // passed as a string.
            params.put("reasonList", reasonList);
            sendRequest(URLManager.Tunnel_Effect_LaunchEffectRecord, params);
        }
    }

    @Override
    protected void initDefaultValues() {
        copyPersonView.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        copyPersonView.setREQUESTCODE(272);
        copyPersonView.setCode(2137);

        signView.setCode(273);
        signView.setTips(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));

        // Each engineering row gets its own inner adapter for that engineering's processes. That
        // adapter is built anew on every bind, so the process rows always reflect the current
        // item.
        engineeringAdapter = new DecoratedRecyclerAdapter<AddEfficacyManagementBean.EfficacyEngineeringBean>(this, R.layout.adapter_add_efficacy_management_list_item, engineeringList) {
            @Override
            @SuppressLint("WrongConstant")
            public void bindItem(CommonViewHolder holder, final AddEfficacyManagementBean.EfficacyEngineeringBean item) {
                final ImageView imgView = (ImageView) holder.findView(R.id.img);
                AppCompatTextView numberView = (AppCompatTextView) holder.findView(R.id.tv_number);
                AppCompatTextView nameView = (AppCompatTextView) holder.findView(R.id.tv_name);
                final LinearLayout titleLayout = (LinearLayout) holder.findView(R.id.lin_title);

                final RecyclerView processRecycler = (RecyclerView) holder.findView(R.id.rv_list_1);

                // The sort number is appended to "" so that setText receives a String rather than
                // an int.
                numberView.setText(item.getSortNo() + "");
                nameView.setText(item.getEngineeringName());

                imgView.setOnClickListener(clickView -> toggleProcessList(processRecycler, titleLayout, holder, imgView, clickView));

                DecoratedRecyclerAdapter<AddEfficacyManagementBean.EfficacyProcessBean> adapter = new DecoratedRecyclerAdapter<AddEfficacyManagementBean.EfficacyProcessBean>(AddEfficacyManagementActivity.this, R.layout.adapter_add_efficacy_management_list_item_item, item.getProcessList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, final AddEfficacyManagementBean.EfficacyProcessBean item) {
                        AppCompatTextView tvOne = (AppCompatTextView) holder.findView(R.id.tv_1);
                        AppCompatTextView tvTwo = (AppCompatTextView) holder.findView(R.id.tv_2);
                        AppCompatTextView tvThree = (AppCompatTextView) holder.findView(R.id.tv_3);
                        AppCompatTextView tvFour = (AppCompatTextView) holder.findView(R.id.tv_4);
                        tvOne.setText(item.getProcessName());
                        tvTwo.setText(DateUtils.formatHoursMinutes(item.getRealTime()));
                        tvThree.setText(DateUtils.formatHoursMinutes(item.getStandardTime()));
                        // A negative outTime is shown as the economy label followed by the
                        // formatted absolute value, so -30 becomes the label plus
                        // formatHoursMinutes(30). Zero and positive values are formatted as they
                        // are.
                        if (item.getOutTime() < 0) {
                            tvFour.setText(ToolUtils.getStringRes(AddEfficacyManagementActivity.this.getBaseContext(), R.string.economy) + DateUtils.formatHoursMinutes(Math.abs(item.getOutTime())));
                        } else {
                            tvFour.setText(DateUtils.formatHoursMinutes(item.getOutTime()));
                        }
                        holder.itemView.setOnClickListener(view -> openProcessDetails(item, view));
                    }

                    // Records the process in selectedProcess before opening the details screen.
                    // onNewIntent relies on that field to place the reason that comes back.
                    private void openProcessDetails(final AddEfficacyManagementBean.EfficacyProcessBean item, View view) {
                        selectedProcess = item;
                        Intent intent = new Intent(AddEfficacyManagementActivity.this, TunnelProcessDetailsActivity.class);
                        intent.putExtra("efficacyProcess", item);
                        AddEfficacyManagementActivity.this.startActivity(intent);
                    }
                };
                int bgColor = ToolUtils.getColorSafe(R.color.bgColor);
                // Inner process lists use a bgColor background.
                adapter.setupRecyclerView(processRecycler, 1, bgColor);
            }

            // The expanded state lives only in the row's views: the process list and title row are
            // shown or hidden together, and the image swaps between right and down arrows.
            private void toggleProcessList(RecyclerView processRecycler, LinearLayout titleLayout, CommonViewHolder holder, ImageView imgView, View clickView) {
                if (processRecycler.getVisibility() == View.VISIBLE) {
                    processRecycler.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                    holder.findView(R.id.lin_title).setVisibility(View.GONE);
                    imgView.setImageResource(R.mipmap.arrow_right_full);
                } else {
                    processRecycler.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    holder.findView(R.id.lin_title).setVisibility(View.VISIBLE);
                    imgView.setImageResource(R.mipmap.arrow_down_full);
                }
            }
        };

        // Reason groups are shown the same way, with a nested list of reasons per engineering.
        // Here the title row, not the image, toggles the list.
        reasonAdapter = new DecoratedRecyclerAdapter<AddEfficacyManagementBean.EngineeringListForReason>(this, R.layout.adapter_add_efficacy_management_reson_list_item, engineeringReasonList) {
            @Override
            @SuppressLint("WrongConstant")
            public void bindItem(CommonViewHolder holder, final AddEfficacyManagementBean.EngineeringListForReason item) {
                final ImageView imgView = (ImageView) holder.findView(R.id.img);
                final LinearLayout titleLayout = (LinearLayout) holder.findView(R.id.lin_title);

                AppCompatTextView numberView = (AppCompatTextView) holder.findView(R.id.tv_number);
                AppCompatTextView nameView = (AppCompatTextView) holder.findView(R.id.tv_name);
                final RecyclerView reasonItemRecycler = (RecyclerView) holder.findView(R.id.rv_list_1);
                numberView.setText(item.getSortNum() + "");
                nameView.setText(item.getEngineeringName());
                titleLayout.setOnClickListener(clickView -> toggleReasonList(reasonItemRecycler, imgView, clickView));

                // reasonIndex is the 1-based position of each reason within its engineering row.
                // Entries show as "1name:reason", "2name:reason" within each group.
                reasonIndex = 0;
                // The group's own list is captured so that each reason's number comes from its
                // position in that group.
                final List<AddEfficacyManagementBean.ReasonBean> groupReasons = item.getReasonList();
                DecoratedRecyclerAdapter<AddEfficacyManagementBean.ReasonBean> adapter = new DecoratedRecyclerAdapter<AddEfficacyManagementBean.ReasonBean>(AddEfficacyManagementActivity.this, R.layout.adapter_add_efficacy_management_reason_list_item_item, item.getReasonList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, final AddEfficacyManagementBean.ReasonBean item) {
                        // indexOf returns the first entry equal to item, so an entry at index 0 is
                        // shown with the number 1.
                        reasonIndex = groupReasons.indexOf(item) + 1;
                        AppCompatTextView tv = (AppCompatTextView) holder.findView(R.id.tv_1);
                        tv.setText(reasonIndex + item.getProcessName() + ":" + item.getReason());
                    }
                };
                // Reason lists use a white background.
                adapter.setupRecyclerView(reasonItemRecycler, 1, ToolUtils.getColorSafe(R.color.white));
            }

            private void toggleReasonList(RecyclerView reasonItemRecycler, ImageView imgView, View clickView) {
                if (reasonItemRecycler.getVisibility() == View.VISIBLE) {
                    reasonItemRecycler.setVisibility(View.GONE);
                    imgView.setImageResource(R.mipmap.arrow_right_full);
                } else {
                    reasonItemRecycler.setVisibility(View.VISIBLE);
                    imgView.setImageResource(R.mipmap.arrow_down_full);
                }
            }
        };
        engineeringAdapter.setupRecyclerView(engineeringRecycler, 8);
        reasonAdapter.setupRecyclerView(reasonRecycler, 8);
        // With no record number, add-page data is requested without parameters, which leaves the
        // date to the server. Otherwise the existing record's details are fetched.
        if (processOdd == null || TextUtils.isEmpty(processOdd)) {
            showDefaultLoading();
            sendRequest(URLManager.Tunnel_Cancel_Effect_AddPageInitData, null);
        } else {
            onCheckAll();
        }
    }

    /**
     * Fetches a stored record by processOdd. Its reply fills the header, recipients, signature
     * image and both lists.
     */
    private void onCheckAll() {
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Tunnel_Effect_GetEffectRecordDetail, params);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_efficacy_management;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnect) {

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        if (URLManager.Tunnel_Cancel_Effect_AddPageInitData.action == request.getAction()) {
            // A reply that does not decode shows the request's format-error message and leaves the
            // form as it was.
            efficacyBean = (AddEfficacyManagementBean) JsonFormat.decodeData(result.getData(), AddEfficacyManagementBean.class);
            if (efficacyBean == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (efficacyBean != null) {
                effectNumView.setValue(efficacyBean.getEffectNum());
                realNameView.setValue(efficacyBean.getRealName());
                deptNameView.setValue(efficacyBean.getDeptName());
                reportDateView.setValue(efficacyBean.getReportDate());
                // The time row shows the device's current date and time, not a value from the
                // reply.
                timeView.setValue(DateUtils.getNowDateTime());

                List<AddEfficacyManagementBean.EfficacyEngineeringBean> engineeringList = efficacyBean.getEngineeringList();
                List<AddEfficacyManagementBean.EngineeringListForReason> engineeringListForReason = efficacyBean.getEngineeringListForReason();
                // The engineering list is cleared even when the reply carries none, so a date
                // change with no engineerings empties the section.
                this.engineeringList.clear();
                if (engineeringList != null && engineeringList.size() > 0) {
                    this.engineeringList.addAll(engineeringList);
                }
                engineeringAdapter.notifyDataSetChanged();
                // Reason groups from the server are copied in. The groups are rebuilt only
                // when the server sends none: one empty group per engineering, carrying its sort
                // number, code, name and stumps. This gives onNewIntent a group to match by
                // engineering code.
                engineeringReasonList.clear();
                if (engineeringListForReason == null || engineeringListForReason.size() == 0) {
                    List<AddEfficacyManagementBean.EngineeringListForReason> reasonList = new ArrayList<>();
                    for (AddEfficacyManagementBean.EfficacyEngineeringBean item : this.engineeringList) {
                        AddEfficacyManagementBean.EngineeringListForReason engineemingReason = new AddEfficacyManagementBean.EngineeringListForReason();
                        engineemingReason.setSortNum(item.getSortNo());
                        engineemingReason.setEngineeringCode(item.getEngineeringCode());
                        engineemingReason.setEngineeringName(item.getEngineeringName());
                        engineemingReason.setBeginStump(item.getBeginStump());
                        engineemingReason.setEndStump(item.getEndStump());
                        engineemingReason.setReasonList(new ArrayList<>());
                        reasonList.add(engineemingReason);
                    }
                    this.engineeringReasonList.addAll(reasonList);
                } else {
                    this.engineeringReasonList.addAll(engineeringListForReason);
                }
                reasonAdapter.notifyDataSetChanged();
            }
        } else if (URLManager.Tunnel_Effect_LaunchEffectRecord.action == request.getAction()) {
            // After a successful submission, the efficacy management list is opened; this activity
            // itself is not finished here.
            ToolUtils.openActivity(this, EfficacyManagementActivity.class);
        } else if (request.getAction() == URLManager.Tunnel_Effect_GetEffectRecordDetail.action) {
            AddEfficacyManagementDetailBean detailBean = (AddEfficacyManagementDetailBean) JsonFormat.decodeData(result.getData(), AddEfficacyManagementDetailBean.class);
            if (detailBean == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (detailBean != null) {
                effectNumView.setValue(detailBean.getEffectNum());
                realNameView.setValue(detailBean.getRealName());
                deptNameView.setValue(detailBean.getDeptName());
                reportDateView.setValue(detailBean.getReportDate());
                timeView.setValue(DateUtils.getNowDateTime());

                // copyPerson arrives as a JSON array string. If it fails to decode, the toast is
                // shown and the signature and both lists are left unfilled.
                List<CCpersonDeptBean.UserInfoListBean> copyPersonList = JsonFormat.decodeArrayData(detailBean.getCopyPerson(), CCpersonDeptBean.UserInfoListBean.class);
                if (copyPersonList == null) {
                    ToastHelper.showToast(request.getFormatErrorMessage());
                    return;
                }
                if (copyPersonList != null) {
                    copyPersonView.setListCCP(copyPersonList);
                }

                // Only the signature image is set from the record; callSign is not touched, so the
                // user must sign again before submitting.
                signView.setSvgSignNet(detailBean.getCallSign());

                List<AddEfficacyManagementBean.EfficacyEngineeringBean> engineeringList = detailBean.getEngineeringList();
                List<AddEfficacyManagementBean.EngineeringListForReason> engineeringListForReason = detailBean.getEngineeringListForReason();

                // Unlike the init branch, both lists are replaced only when the reply has
                // engineerings. An empty list here keeps whatever was shown before.
                if (engineeringList != null && engineeringList.size() > 0) {
                    this.engineeringList.clear();
                    this.engineeringList.addAll(engineeringList);
                    engineeringAdapter.notifyDataSetChanged();
                    // When the record has no reason groups, empty groups are built from the
                    // engineerings in the same way as for add-page data.
                    if (engineeringListForReason == null || engineeringListForReason.size() == 0) {
                        engineeringListForReason = new ArrayList<>();
                        for (AddEfficacyManagementBean.EfficacyEngineeringBean item : engineeringList) {
                            AddEfficacyManagementBean.EngineeringListForReason engineemingReason = new AddEfficacyManagementBean.EngineeringListForReason();
                            engineemingReason.setSortNum(item.getSortNo());
                            engineemingReason.setEngineeringCode(item.getEngineeringCode());
                            engineemingReason.setEngineeringName(item.getEngineeringName());
                            engineemingReason.setBeginStump(item.getBeginStump());
                            engineemingReason.setEndStump(item.getEndStump());
                            engineemingReason.setReasonList(new ArrayList<>());
                            engineeringListForReason.add(engineemingReason);
                        }
                    }
                    engineeringReasonList.clear();
                    engineeringReasonList.addAll(engineeringListForReason);
                    reasonAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 273://签名
                    if (data != null) {
                        String sign = data.getStringExtra("sign");
                        String signNet = data.getStringExtra("signNet");
                        // Both the local signature and its network form must be present; if either
                        // is missing, the view and callSign stay as they were.
                        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(signNet)) {
                            return;
                        }
                        signView.setSvgSign(sign);
                        signView.setSvgSignNet(signNet);
                        // Clearing the tip removes the sign prompt once a signature is shown.
                        signView.setTips("");
                        // callSign is read back from signView, so it holds the view's combined
                        // signature string rather than either extra directly.
                        callSign = signView.getSignStr();
                    }
                    break;

                case 272://抄送人

                    // The recipient list from the "list" extra replaces the shown recipients only
                    // when it is present.
                    List<CCpersonDeptBean.UserInfoListBean> list_person = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");

                    if (list_person != null) {
                        copyPersonView.setListCCP(list_person);
                    }
                    break;
            }
        }
    }
}

/*
 * Shows one tunnel wall-rock change record loaded by the "processOdd" extra, and lets a reviewer
 * approve or reject it with a signature and remark. It can also fetch a preview file for the
 * changed rock data, then download and open it. Each request goes through the inherited
 * sendRequest, and its reply comes back to onDataSuccess, which chooses a branch by the request's
 * action: the detail query fills the views and the material list, the review submit closes the
 * screen, and the preview downloads a file. The loaded detail, the chosen approveFlag and the
 * signature returned by the signing screen are shared state that later clicks read.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tunnel.ListMaterialInfo;
import com.selrelin.jiading.model.tunnel.MaterialInfoDetail;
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
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 围岩变更
 */
public class WallRockChangeDetailActivity extends BaseActivity {
    private EditText remarkEdit;
    private TextView wordCountText;
    private DecoratedRecyclerAdapter<ListMaterialInfo> materialAdapter;
    /**
     * Backing list handed to materialAdapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<ListMaterialInfo> materialList;
    /**
     * Stays null until the detail query reply decodes. The preview click does nothing while it is
     * null.
     */
    private MaterialInfoDetail detail;
    private AppCompatButton confirmButton;
    /**
     * Null until onActivityResult stores the string built by signInput. submitReview will not send
     * a review while this is empty.
     */
    private String signature;
    private CommonTopBar topBar;
    private ItemView changeNoItem;
    private ItemView workAreaItem;
    private ItemView personItem;
    private ItemView changeTimeItem;
    private ItemView stakeGroupToggle;
    private ItemView startStakeItem;
    private ItemView designLengthItem;
    private ItemView levelItem;
    private ItemView designLiningItem;
    private ItemView rockGroupToggle;
    private ItemView newStartStakeItem;
    private ItemView newEndStakeItem;
    private ItemView changeLengthItem;
    private ItemView changeRockLevelItem;
    private ItemView changeLiningItem;
    private ItemView detailToggle;
    private RecyclerView materialRecycler;
    private TextView changeDetailText;
    private ItemCCpersonInputView copyPersonInput;
    private ItemNewReviewListView reviewListView;
    private ItemSignInputView signInput;
    private LinearLayout engineeringLayout;
    private LinearLayout checkLayout;
    private RadioGroup checkRadioGroup;
    private RelativeLayout checkRow;
    /**
     * Stays -1 when the intent has no "type" extra. Only the value 1 makes initDefaultValues
     * reveal the review controls.
     */
    private int taskType = -1;
    /**
     * Starts as "Y", so confirming without touching the radio group sends an approval. The refuse
     * button switches it to "N".
     */
    private String approveFlag = "Y";
    private String processOdd = "";
    private String taskOdd = "";

    @Override
    public void initData(Bundle bundle) {
        // getStringExtra gives null when the extra is absent, which replaces the "" default.
        // initDefaultValues then skips the detail query.
        processOdd = getIntent().getStringExtra("processOdd");
        taskOdd = getIntent().getStringExtra("taskOdd");
        taskType = getIntent().getIntExtra("type", -1);
        materialList = new ArrayList<>();
    }

    @Override
    public void handleNetworkChange(int type, boolean networkAvailable) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wall_rock_change_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        changeNoItem = findViewById(R.id.item_1);
        workAreaItem = findViewById(R.id.item_2);
        personItem = findViewById(R.id.item_3);
        changeTimeItem = findViewById(R.id.item_4);
        stakeGroupToggle = findViewById(R.id.item_5);
        startStakeItem = findViewById(R.id.item_6);
        designLengthItem = findViewById(R.id.item_7);
        levelItem = findViewById(R.id.item_8);
        designLiningItem = findViewById(R.id.item_design);
        rockGroupToggle = findViewById(R.id.item_9);
        newStartStakeItem = findViewById(R.id.item_10);
        newEndStakeItem = findViewById(R.id.item_11);
        changeLengthItem = findViewById(R.id.item_12);
        changeRockLevelItem = findViewById(R.id.item_13);
        changeLiningItem = findViewById(R.id.item_14);
        engineeringLayout = findViewById(R.id.lin);
        materialRecycler = findViewById(R.id.recycler_view1);
        detailToggle = findViewById(R.id.item_20);
        changeDetailText = findViewById(R.id.item_21);
        copyPersonInput = findViewById(R.id.item_23);
        reviewListView = findViewById(R.id.item_24);
        signInput = findViewById(R.id.item_25);
        checkLayout = findViewById(R.id.lin_check);
        checkRadioGroup = findViewById(R.id.radio_group);
        checkRow = findViewById(R.id.rl_check);
        remarkEdit = findViewById(R.id.et_content);
        wordCountText = findViewById(R.id.tv_count);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initEvent() {
        // The handler reads detail. onDataSuccess makes this layout visible only after a loaded
        // detail has an engineering item.
        engineeringLayout.setOnClickListener(view -> openProjectDetail(view));
        checkRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> onApproveCheckChanged(radioGroup, i));
        confirmButton.setOnClickListener(view -> confirmSubmit(view));
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View leftView) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View rightView) {
                // Opens the flow chart for the same process, with an empty process code.
                Intent intent = new Intent(WallRockChangeDetailActivity.this, FlowChartActivity.class);
                intent.putExtra("processOdd", processOdd);
                intent.putExtra("processCode", "");
                startActivity(intent);
            }
        });
        findViewById(R.id.item_22).setOnClickListener(view -> previewWallRock(view));
        stakeGroupToggle.setOnClickListener(view -> toggleStakeGroup(view));
        rockGroupToggle.setOnClickListener(view -> toggleRockGroup(view));
        detailToggle.setOnClickListener(view -> toggleDetail(view));
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilds the counter after every edit, e.g. 23 characters give "23/100" followed
                // by the word string. The 100 is fixed text here.
                wordCountText.setText(remarkEdit.getText().length() + "/100" + ToolUtils.getStringRes(getBaseContext(), R.string.activity_word));
            }
        });
    }

    private void openProjectDetail(View view) {
        // params is an inherited field that each request replaces with a new map, so a request
        // never carries keys left over from an earlier one.
        params = new HashMap<>(1);
        params.put("engineeringItem", detail.getEngineeringItem());
        ToolUtils.openActivityClearTop(this, TunnelChoiceSubItemProjectDetailActivity.class, params);
    }

    /**
     * Checked ids other than agree and refuse leave approveFlag as it was.
     */
    private void onApproveCheckChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.radio_agree) {
            approveFlag = "Y";
        } else if (i == R.id.radio_refuse) {
            approveFlag = "N";
        }
    }

    /**
     * The two branches differ only in the prompt: one asks whether to agree, the other whether to
     * reject. On confirm both call submitReview, which sends whatever approveFlag holds at that
     * moment.
     */
    private void confirmSubmit(View view) {
        if ("Y".equals(approveFlag)) {
            ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.activity_agree_or_not), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    submitReview();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.activity_whether_or_not_to_reject), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    submitReview();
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

    /**
     * 围岩预览
     */
    private void previewWallRock(View view) {
        // Ignored until the detail reply has arrived. The changed rock level, lining type and
        // length go to the preview service, and the reply is handled by the preview branch of
        // onDataSuccess.
        if (detail != null) {
            showDefaultLoading();
            params = new HashMap<>(1);
            params.put("changeRockLevel", detail.getChangeRockLevel());
            params.put("changeLiningType", detail.getChangeLiningType());
            params.put("changeLength", detail.getChangeLength());

            sendRequest(URLManager.Tunnel_WallRock_preview, params);

        }
    }

    private void toggleStakeGroup(View view) {
        // startStakeItem's visibility alone decides whether the four stake rows are shown or
        // hidden. The icon points right when the rows are collapsed and down when they are
        // expanded.
        if (startStakeItem.getVisibility() == View.VISIBLE) {
            startStakeItem.setVisibility(View.GONE);
            designLengthItem.setVisibility(View.GONE);
            levelItem.setVisibility(View.GONE);
            designLiningItem.setVisibility(View.GONE);
            stakeGroupToggle.setIcon(R.mipmap.arrow_right_full);
        } else {
            startStakeItem.setVisibility(View.VISIBLE);
            designLengthItem.setVisibility(View.VISIBLE);
            levelItem.setVisibility(View.VISIBLE);
            designLiningItem.setVisibility(View.VISIBLE);
            stakeGroupToggle.setIcon(R.mipmap.arrow_down_full);
        }
    }

    private void toggleRockGroup(View view) {
        // Same toggle as the stake group, keyed on newStartStakeItem, for the five changed-rock
        // rows.
        if (newStartStakeItem.getVisibility() == View.VISIBLE) {
            newStartStakeItem.setVisibility(View.GONE);
            newEndStakeItem.setVisibility(View.GONE);
            changeLengthItem.setVisibility(View.GONE);
            changeRockLevelItem.setVisibility(View.GONE);
            changeLiningItem.setVisibility(View.GONE);
            rockGroupToggle.setIcon(R.mipmap.arrow_right_full);
        } else {
            newStartStakeItem.setVisibility(View.VISIBLE);
            newEndStakeItem.setVisibility(View.VISIBLE);
            changeLengthItem.setVisibility(View.VISIBLE);
            changeRockLevelItem.setVisibility(View.VISIBLE);
            changeLiningItem.setVisibility(View.VISIBLE);
            rockGroupToggle.setIcon(R.mipmap.arrow_down_full);
        }
    }

    private void toggleDetail(View view) {
        // Shows or hides the change detail text, with the same arrow icons as the other groups.
        if (changeDetailText.getVisibility() == View.VISIBLE) {
            changeDetailText.setVisibility(View.GONE);
            detailToggle.setIcon(R.mipmap.arrow_right_full);
        } else {
            changeDetailText.setVisibility(View.VISIBLE);
            detailToggle.setIcon(R.mipmap.arrow_down_full);
        }
    }

    private void submitReview() {
        params = new HashMap<>(3);
        // The signature is checked before the loading indicator appears. A missing signature shows
        // only a toast, and no request is sent.
        if (TextUtils.isEmpty(signature)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_your_signature));
            return;
        }
        showDefaultLoading();
        params.put("taskOdd", taskOdd);
        // The remark is trimmed, so a remark made only of spaces is sent as an empty string.
        params.put("remark", remarkEdit.getText().toString().trim());
        params.put("signature", signature);
        params.put("flag", approveFlag);
        sendRequest(URLManager.Tunnel_Review_WallRock_Level, params);
    }

    @Override
    protected void initDefaultValues() {
        copyPersonInput.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        copyPersonInput.setText("");
        copyPersonInput.setEditAble(false);
        reviewListView.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.activity_audit_process));
        // The signing screen is started with this request code, and onActivityResult accepts only
        // 10086.
        signInput.setCode(10086);
        // Each row shows the engineering type name as its title and "paramName(unit)" with the
        // quantity as its value. For example, a unit of m and a quantity of 3 give a label ending
        // in "(m)" and the value "3".
        materialAdapter = new DecoratedRecyclerAdapter<ListMaterialInfo>(this, R.layout.adapter_add_wallrock_change_item, materialList) {
            @Override
            @SuppressLint("WrongConstant")
            public void bindItem(CommonViewHolder holder, ListMaterialInfo material) {
                ((ItemView) holder.findView(R.id.item_title)).setLabel(material.getEngineeringTypeName());
                ((ItemView) holder.findView(R.id.item_value)).setLabelAndValue(material.getParamName() + "(" + material.getUnit() + ")", "" + material.getQuantity());
                // The listener is set again on every bind, so it always refers to the holder being
                // bound.
                holder.findView(R.id.item_title).setOnClickListener(view -> toggleValueVisibility(holder, view));
            }

            // Uses the value view's current visibility as the state: a visible view is hidden with
            // a right arrow, and a hidden one is shown with a down arrow.
            private static void toggleValueVisibility(CommonViewHolder holder, View view) {
                if (holder.findView(R.id.item_value).getVisibility() == View.VISIBLE) {
                    holder.findView(R.id.item_value).setVisibility(View.GONE);
                    ((ItemView) holder.findView(R.id.item_title)).setIcon(R.mipmap.arrow_right_full);
                } else {
                    holder.findView(R.id.item_value).setVisibility(View.VISIBLE);
                    ((ItemView) holder.findView(R.id.item_title)).setIcon(R.mipmap.arrow_down_full);
                }
            }
        };
        materialAdapter.setupRecyclerView(materialRecycler, LinearLayout.VERTICAL);
        // Without a processOdd no query is sent, and the fields keep their layout defaults.
        if (processOdd != null) {
            loadWallRockInfo();
        }
        // For any type other than 1, these four controls stay as the layout defines them.
        if (taskType == 1) {
            checkLayout.setVisibility(View.VISIBLE);
            checkRow.setVisibility(View.VISIBLE);
            signInput.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadWallRockInfo() {
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Tunnel_Wall_Rock_QueryWallRockInfoByProcessOdd, params);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // The success and failure handlers also dismiss the loading indicator.
        dismissLoading();

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // A successful review submission just closes the screen.
        if (httpUtils.getAction() == URLManager.Tunnel_Review_WallRock_Level.action) {
            finish();
        } else if (httpUtils.getAction() == URLManager.Tunnel_Wall_Rock_QueryWallRockInfoByProcessOdd.action) {

            // A null decode result means the data could not be parsed. A format error toast is
            // shown, and no field is filled.
            detail = (MaterialInfoDetail) JsonFormat.decodeData(result.getData(), MaterialInfoDetail.class);
            if (detail == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                if (detail != null) {
                    // The material rows are replaced only when a tunnel list is present. A null
                    // list leaves the rows as they were.
                    if (detail.getTunnelList() != null) {
                        materialList.clear();
                        materialList.addAll(detail.getTunnelList());
                        materialAdapter.notifyDataSetChanged();
                    }
                    changeNoItem.setValue(detail.getChangeNo());
                    workAreaItem.setValue(detail.getWorkArea());
                    // Shown as name followed by role in parentheses, e.g. "Li(Inspector)".
                    personItem.setValue(detail.getRealName() + "(" + detail.getRoleName() + ")");
                    changeTimeItem.setValue(detail.getChangeTime());
                    // The design stake range is shown as start and end joined by "-".
                    stakeGroupToggle.setValue(detail.getStartStake() + "-" + detail.getEndStake());
                    designLengthItem.setValue(detail.getDesignLength());
                    levelItem.setValue(detail.getLevel());
                    designLiningItem.setValue(detail.getDesignLiningType());
                    newStartStakeItem.setValue(detail.getNewStartStake());
                    newEndStakeItem.setValue(detail.getNewEndStake());
                    changeLengthItem.setValue(detail.getChangeLength());
                    changeRockLevelItem.setValue(detail.getChangeRockLevel());
                    changeLiningItem.setValue(detail.getChangeLiningType());
                    changeDetailText.setText(detail.getChangeDetail());
                    //copyPersons
                    if (detail.getCopyPerson() != null) {
                        // copyPerson is a JSON array of users. A null or empty result leaves the
                        // recipients unset; the engineering and review sections below still apply.
                        List<CCpersonDeptBean.UserInfoListBean> infoListBeans = JsonFormat.decodeArrayData(detail.getCopyPerson(), CCpersonDeptBean.UserInfoListBean.class);
                        if (infoListBeans != null && !infoListBeans.isEmpty()) {
                            copyPersonInput.setEditAble(false);
                            copyPersonInput.setListCCP(infoListBeans);
                        }

                    }
                    // Made visible only when an engineering item exists. Nothing here hides it
                    // again.
                    if (detail.getEngineeringItem() != null) {
                        engineeringLayout.setVisibility(View.VISIBLE);
                    }
                    // The review history is passed to the review list view only when it is
                    // present.
                    if (detail.getReviewList() != null) {
                        reviewListView.setSelectList(detail.getReviewList());
                    }
                }
            }

        } else if (httpUtils.getAction() == URLManager.Tunnel_WallRock_preview.action) {
            // The preview reply is decoded as a file descriptor whose network URL is downloaded.
            UploadFileResult info = (UploadFileResult) JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            if (info == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                if (info != null) {
                    downloadAttachment(info);
                }
            }
        }
    }

    private void downloadAttachment(UploadFileResult fileInfo) {
        // With no URL the method returns without a message.
        if (TextUtils.isEmpty(fileInfo.getNetworkUrl())) {
            return;
        }
        // The temp file's extension is the URL's text from its last ".", e.g. a URL ending in
        // "/x/plan.pdf" gives ".pdf".
        String filePath = FileManager.getInstance().getTempPath(fileInfo.getNetworkUrl().substring(fileInfo.getNetworkUrl().lastIndexOf(".")));
        FileDownloader fileDownloader = new FileDownloader(fileInfo.getNetworkUrl(), filePath);
        fileDownloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onProcess(float progress) {
            }

            @Override
            public void onSuccess(String fileUrl) {
                // Opening is posted to the main looper, so the file is opened on the UI thread
                // whichever thread calls back.
                new Handler(Looper.getMainLooper()).post(() -> openDownloadedFile(fileInfo, fileUrl));
            }

            private void openDownloadedFile(UploadFileResult fileInfo, String fileUrl) {
                FileUtils.openFile(WallRockChangeDetailActivity.this, fileInfo.getName(), fileUrl);
            }

            @Override
            public void onFailed(String message) {
                // The downloader's message is not shown; a fixed failure text is used instead.
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_failed_to_load_network_image));
            }
        });
        fileDownloader.start();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // Every failed request, whether query, preview or review, shows the server's message.
        ToastHelper.showToast(result.getMessage());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled signature screen leaves the
        // current signature unchanged. Only request 10086 is handled, the code given to signInput
        // in initDefaultValues.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 10086) {
                // "sign" and "signNet" must both be non-empty. Otherwise the earlier signature is
                // kept.
                String wayPath = data.getStringExtra("sign");
                String sign1Url = data.getStringExtra("signNet");
                if (!TextUtils.isEmpty(wayPath) && !TextUtils.isEmpty(sign1Url)) {
                    signInput.setSvgSign(wayPath);
                    signInput.setSvgSignNet(sign1Url);
                    // The stored signature is the string signInput builds from both values.
                    signature = signInput.getSignStr();
                }
            }
        }
    }
}

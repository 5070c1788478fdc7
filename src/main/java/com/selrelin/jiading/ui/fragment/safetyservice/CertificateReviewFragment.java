/*
 * Shows one certificate awaiting review and sends the reviewer's approve or reject decision. After
 * the views are bound, initDefaultValues wires the review-record list and calls onDismissed, which
 * requests the certificate by the process number from the fragment arguments. onDataSuccess then
 * fills the locked fields, the two images and the record list from the reply. The radio group
 * keeps decision at "Y" or "N", and the commit button confirms it in a dialog before posting it to
 * the review endpoint when type is 1, or to the clear endpoint for any other type. A successful
 * post to either endpoint finishes the upload activity through its static instance, if one exists.
 */
package com.selrelin.jiading.ui.fragment.safetyservice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.CertificateDetailBean;
import com.selrelin.jiading.ui.activity.personmanage.safetyofficer.SafeDocumentUploadActivity;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

/**
 * 证件审核
 */
public class CertificateReviewFragment extends BaseFragment implements View.OnClickListener {
    private boolean loaded = false;
    private Button commitButton;
    private TextView flowText;
    private WrapContentRecyclerView processList;
    private ItemSelectView nameItem;
    private ItemView typeItem;
    private ItemView timeItem;
    private ItemEditorView cardNameItem;
    private ItemEditorView cardNumItem;
    private ItemSelectView cardDateItem;
    private ImageView frontImage;
    private TextView frontText;
    private ImageView backImage;
    private TextView backText;
    private EditText remarkInput;
    private ProcessListAdapter reviewAdapter;
    private String placeholderOne = "";
    private String placeholderTwo = "";
    private TextView countView;
    private LinearLayout mainLayout;
    private int counter = 0;
    private String placeholderThree = "";
    /**
     * Process number from the "processOdd" argument; it keys the detail query and the review
     * submit, but is not sent with the clear submit.
     */
    private String processNo = "";
    private String realName = "";
    private String roleName = "";
    private String deptName = "";
    private RadioGroup decisionGroup;

    /**
     * Chooses the endpoint on commit: 1 posts to the review endpoint, and any other value,
     * including the default 0 when the argument is missing, posts to the clear endpoint.
     */
    private int type;
    private TextView roleView;
    /**
     * Task number from the "taskOdd" argument, sent with both submit requests.
     */
    private String taskNo = "";
    /**
     * Starts as "Y" before any radio change, so committing without touching the radios submits an
     * approval.
     */
    private String decision = "Y";

    private RadioButton agreeRadio;
    private RadioButton refuseRadio;

    public CertificateReviewFragment() {
    }

    @Override
    public void initData(Bundle args) {
        // The name, role and department come from the host activity's intent, not from the
        // fragment arguments, so the fragment must be attached when this runs.
        realName = getActivity().getIntent().getStringExtra("realName");
        roleName = getActivity().getIntent().getStringExtra("roleName");
        deptName = getActivity().getIntent().getStringExtra("deptName");

        // The fragment arguments must be set, or getArguments() returns null and this throws; a
        // missing string key leaves the field null instead of its empty default.
        taskNo = getArguments().getString("taskOdd");
        type = getArguments().getInt("type", 0);
        processNo = getArguments().getString("processOdd");
    }


    @Override
    public void initView(View view) {
        countView = view.findViewById(R.id.tv_count);
        mainLayout = view.findViewById(R.id.layout_main);
        nameItem = view.findViewById(R.id.item_name);
        typeItem = view.findViewById(R.id.item_cate_type);
        timeItem = view.findViewById(R.id.item_card_time);
        roleView = view.findViewById(R.id.lb_role);
        cardNameItem = view.findViewById(R.id.item_card_name);
        cardNumItem = view.findViewById(R.id.item_card_num);
        cardDateItem = view.findViewById(R.id.item_card_date);
        frontImage = view.findViewById(R.id.iv_idcard_frontal_side);
        frontText = view.findViewById(R.id.text_front);
        backImage = view.findViewById(R.id.iv_idcard_other_side);
        backText = view.findViewById(R.id.text_back);
        flowText = view.findViewById(R.id.text_flow);
        processList = view.findViewById(R.id.lv_process);

        commitButton = view.findViewById(R.id.btn_commit);
        remarkInput = view.findViewById(R.id.et_content);
        decisionGroup = view.findViewById(R.id.radio_group);
        agreeRadio = view.findViewById(R.id.radio_agree);
        refuseRadio = view.findViewById(R.id.radio_refuse);
    }


    /**
     * Shows the loading dialog and queries the certificate detail by process number, with the
     * reply handled in onDataSuccess. params is the inherited map, replaced with a fresh one on
     * each request so no key from an earlier request carries over.
     */
    private void onDismissed() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processNo);
        sendRequest(URLManager.Query_UserCertificate_ByProcessOdd, params);
    }

    /**
     * Posts the flag ("Y" or "N"), the trimmed remark, the task number and the process number to
     * the review endpoint; no loading dialog is shown for it.
     */
    private void submitReview(String flag) {
        params = new HashMap<>(10);
        params.put("taskOdd", taskNo);
        params.put("flag", flag);
        params.put("remark", remarkInput.getText().toString().trim());
        params.put("processOdd", processNo);

        sendRequest(URLManager.Get_Safe_Manage_ReviewMaintenanceCertificate, params);
    }

    /**
     * Works like submitReview but posts to the clear endpoint and leaves out the process number.
     */
    private void submitClear(String flag) {
        params = new HashMap<>(10);
        params.put("taskOdd", taskNo);
        params.put("flag", flag);
        params.put("remark", remarkInput.getText().toString().trim());

        sendRequest(URLManager.Get_Safe_Manage_clearPeople, params);
    }

    /**
     * Maps the checked radio id to the flag; any other id leaves decision unchanged.
     */
    private void setDecision(int index) {
        if (index == R.id.radio_agree) {
            decision = "Y";
        } else if (index == R.id.radio_refuse) {
            decision = "N";
        }
    }

    @Override
    public void initEvent() {
        // Radio changes go through onDecisionChanged to setDecision, which keeps decision in step
        // with the checked button.
        decisionGroup.setOnCheckedChangeListener(this::onDecisionChanged);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so trailing spaces count here even though submit
                // trims them: typing "ab " followed by a space shows 3.
                countView.setText(remarkInput.getText().length() + "/100字");
            }
        });
        // Both branches build the same confirm dialog and differ only in its message, approve for
        // "Y" and reject otherwise; decision is read at click time, so the latest radio choice is
        // used.
        commitButton.setOnClickListener(view -> {
            if ("Y".equals(decision)) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_whether_or_not_to_approve), ToolUtils.getStringRes(getContext(), R.string.cancel),
                        ToolUtils.getStringRes(getContext(), R.string.action_ok));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // This callback only closes the dialog; the request is sent from onCancel
                        // below.
                        dialog.dismiss();
                    }
                    @Override
                    public void onCancel() {
                        // type picks the endpoint, and the dialog is dismissed after sendRequest
                        // returns.
                        if (type == 1) {
                            submitReview(decision);
                        } else {
                            submitClear(decision);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_whether_or_not_to_reject), ToolUtils.getStringRes(getContext(), R.string.cancel),
                        ToolUtils.getStringRes(getContext(), R.string.action_ok));
                // Same split as the approve dialog: onConfirm only dismisses, and onCancel
                // submits.
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                    @Override
                    public void onCancel() {
                        if (type == 1) {
                            submitReview(decision);
                        } else {
                            submitClear(decision);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        });
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // The loading dialog is closed for every action, including submits that never showed it.
        dismissLoading();

        // The by-id and by-process-number queries decode to the same detail bean and share this
        // branch; only the by-process-number query is sent from this fragment.
        if (httpUtils.getAction() == URLManager.Query_User_Certificate_ById.action || httpUtils.getAction() == URLManager.Query_UserCertificate_ByProcessOdd.action) {
            CertificateDetailBean bean = (CertificateDetailBean) JsonFormat.decodeData(result.getData(), CertificateDetailBean.class);
            // A reply that can't be decoded leaves every field as it was and only shows an error
            // toast.
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_detail_data));
                return;
            }

            if (bean != null) {

                // These rows take the name, role and department from the certificate itself, not
                // from the intent extras read in initData.
                nameItem.setValue(bean.getCertificate().getRealName());
                typeItem.setValue(bean.getCertificate().getRoleName());
                timeItem.setValue(bean.getCertificate().getDeptName());

                cardNameItem.setValue(bean.getCertificate().getCertificateName());
                cardNumItem.setValue(bean.getCertificate().getCertificateCode());
                cardDateItem.setValue(bean.getCertificate().getCertificateVailDate());
                // With exactly one image, that image fills both the front and the back.
                if (bean.getCertificate().getCertificateImgList().size() >= 2) {
                    // Index 0 fills the front and index 1 the back, and any images past the second
                    // are not shown; each load passes the default certificate icon.
                    GlideImageLoader.getInstance(getActivity()).load(frontImage, bean.getCertificate().getCertificateImgList().get(0), R.mipmap.icon_default_certificate);
                    GlideImageLoader.getInstance(getActivity()).load(backImage, bean.getCertificate().getCertificateImgList().get(1), R.mipmap.icon_default_certificate);
                } else if (!bean.getCertificate().getCertificateImgList().isEmpty()) {
                    GlideImageLoader.getInstance(getActivity()).load(frontImage, bean.getCertificate().getCertificateImgList().get(0), R.mipmap.icon_default_certificate);
                    GlideImageLoader.getInstance(getActivity()).load(backImage, bean.getCertificate().getCertificateImgList().get(0), R.mipmap.icon_default_certificate);

                }
                // The certificate fields are disabled so the reviewer can only view them; typeItem
                // and timeItem are not changed here.
                nameItem.setEnabled(false);
                cardNameItem.setEnabled(false);
                cardNumItem.setEnabled(false);
                cardDateItem.setEnabled(false);

                // A null or empty record list leaves the adapter holding whatever it had.
                if (bean.getReviewRecordList() != null && bean.getReviewRecordList().size() > 0) {
                    reviewAdapter.setProcesses(bean.getReviewRecordList());
                }
            }

        } else if (httpUtils.getAction() == URLManager.Get_Safe_Manage_ReviewMaintenanceCertificate.action) {
            // After a successful review or clear, the upload activity is closed through its static
            // instance; a null instance means there is nothing to close.
            if (SafeDocumentUploadActivity.instance != null) {
                SafeDocumentUploadActivity.instance.finish();
            }
        } else if (httpUtils.getAction() == URLManager.Get_Safe_Manage_clearPeople.action) {
            if (SafeDocumentUploadActivity.instance != null) {
                SafeDocumentUploadActivity.instance.finish();
            }
        }

    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        super.showErrorMessage(httpUtils, result);
        // Shows the server's message and closes the dialog, while the detail views keep their
        // current values.
        ToastHelper.showToast(result.getMessage());
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // The adapter must exist before the detail reply arrives, because onDataSuccess writes the
        // review records into it.
        reviewAdapter = new ProcessListAdapter(getActivity());
        processList.setLayoutManager(new LinearLayoutManager(getContext()));
        processList.setItemAnimator(new DefaultItemAnimator());
        processList.setAdapter(reviewAdapter);

        // The first detail request is sent only after the list is wired.
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_safety_upload_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Bound in initEvent; passes the new checked id to setDecision.
     */
    private void onDecisionChanged(RadioGroup group, int checkedId) {
        setDecision(checkedId);
    }
}

/*
 * Shows a person's application record, with photos, identity and contact details, certificates and
 * approval history, and submits the reviewer's decision for the current step. initData reads
 * processOdd, taskOdd, userId and stepCode from the host activity's intent. initDefaultValues
 * attaches the certificate and process lists to their adapters, requests the detail by processOdd
 * and, for one specific step code, hides the decision, remark and process-info areas.
 * onDataSuccess fills the views from the decoded PersonInfoBean; after a decision response it
 * shows a success toast and closes the activity. approvalFlag follows the radio group, and a
 * submit passes through a confirmation dialog unless the step code sends it directly, with the
 * button disabled until a response or an error.
 */
package com.selrelin.jiading.ui.fragment.approval;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.ui.adapter.personmanage.CertificateAdapter;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafetyApproachFragment extends BaseFragment {

    private TextView countText;
    private AppCompatButton submitButton;

    private CertificateAdapter certAdapter;
    private ProcessListAdapter processAdapter;
    /**
     * Process id from the intent, used as the key of the detail request and sent again with the
     * decision.
     */
    private String processOdd = "";
    private String taskOdd = "";
    /**
     * Set from the intent, then replaced by the user id from the loaded detail.
     */
    private String userId = "";
    /**
     * Step code from the intent; one specific value switches the screen to a submit without a
     * choice, both in initDefaultValues and in onConfirmClicked.
     */
    private String stepCode = "";
    private LinearLayout checkResultLayout;
    private RelativeLayout remarkLayout;
    private RadioGroup radioGroup;
    private RadioButton agreeRadio;
    private RadioButton refuseRadio;

    private LinearLayout mainLayout;
    private ImageView avatarView;
    private ItemView subProjectItem;
    private ImageView idFrontView;
    private TextView idFrontText;
    private ImageView idBackView;
    private TextView idBackText;
    private ItemView nameItem;
    private ItemView sexItem;
    private ItemView ageItem;
    private ItemView birthdayItem;
    private ItemView cardNumItem;
    private ItemView cardDateItem;
    private ItemView addressItem;
    private ItemView accountItem;
    private ItemView contactItem;
    private ItemView categoryItem;
    private ItemView enterDateItem;

    private TextView roleLabel;
    private WrapContentRecyclerView occRecycler;

    private TextView processLabel;
    private WrapContentRecyclerView processRecycler;
    private TextView processInfoText;
    private EditText remarkEdit;
    /**
     * Starts as Y, so a submit without touching the radio group approves.
     */
    private String approvalFlag = "Y"; //approval flag, [Y]--approve, [N]--refuse

    @Override
    public int getLayoutId() {
        return R.layout.fragment_safety_approach_apply;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra gives null for a missing extra, replacing the empty defaults; the
        // fragment must be attached for getActivity() to supply the intent.
        processOdd = getActivity().getIntent().getStringExtra("processOdd");
        taskOdd = getActivity().getIntent().getStringExtra("taskOdd");
        userId = getActivity().getIntent().getStringExtra("userId");
        stepCode = getActivity().getIntent().getStringExtra("stepCode");
    }

    @Override
    public void initView(View view) {
        mainLayout = view.findViewById(R.id.layout_main);
        avatarView = view.findViewById(R.id.iv_avatar);
        subProjectItem = view.findViewById(R.id.item_sub_sub_project);
        idFrontView = view.findViewById(R.id.iv_idcard_frontal_side);
        idFrontText = view.findViewById(R.id.text_front);
        idBackView = view.findViewById(R.id.iv_idcard_other_side);
        idBackText = view.findViewById(R.id.text_back);
        nameItem = view.findViewById(R.id.item_name);
        sexItem = view.findViewById(R.id.item_sex);
        ageItem = view.findViewById(R.id.item_age);
        birthdayItem = view.findViewById(R.id.item_birthday);
        cardNumItem = view.findViewById(R.id.item_card_num);
        cardDateItem = view.findViewById(R.id.item_card_date);
        addressItem = view.findViewById(R.id.item_address);
        accountItem = view.findViewById(R.id.item_card_time);
        contactItem = view.findViewById(R.id.item_contact_number);
        categoryItem = view.findViewById(R.id.item_cate_type);
        enterDateItem = view.findViewById(R.id.item_enter_date);
        roleLabel = view.findViewById(R.id.lb_role);
        occRecycler = view.findViewById(R.id.lv_occ);
        processLabel = view.findViewById(R.id.tv_process);
        processRecycler = view.findViewById(R.id.lv_process);
        processInfoText = view.findViewById(R.id.tv_processinfo);
        remarkEdit = view.findViewById(R.id.et_content);
        countText = view.findViewById(R.id.tv_count);
        submitButton = view.findViewById(R.id.btn_commit);
        checkResultLayout = view.findViewById(R.id.lin_check_result);
        remarkLayout = view.findViewById(R.id.rl_remark);
        radioGroup = view.findViewById(R.id.radio_group);
        agreeRadio = view.findViewById(R.id.radio_agree);
        refuseRadio = view.findViewById(R.id.radio_refuse);
    }

    @Override
    public void initEvent() {
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole field after each edit, e.g. a 12-character remark shows 12 out
                // of 100 plus the fixed suffix; nothing here stops longer text.
                countText.setText(remarkEdit.getText().length() + "/100\u5b57");
            }
        });

        submitButton.setOnClickListener(this::onConfirmClicked);

        radioGroup.setOnCheckedChangeListener(this::onRadioChanged);
    }

    private void onConfirmClicked(View view) {
        // this step has no approval choice: submit directly as approved
        if ("MLGB56004".equals(stepCode)) {
            // Hides the choice and remark areas again before sending; the remark goes out empty
            // rather than being read from remarkEdit.
            checkResultLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            submitWithRemark("Y", "");
        } else {
            // The question text depends on approvalFlag; in both branches onConfirm sends the
            // decision through onDismissed and then closes the dialog, while onCancel only closes
            // it.
            if ("Y".equals(approvalFlag)) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_whether_or_not_to_approve),
                        ToolUtils.getStringRes(getContext(), R.string.action_ok),
                        ToolUtils.getStringRes(getContext(), R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        onDismissed();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_whether_or_not_to_reject),
                        ToolUtils.getStringRes(getContext(), R.string.action_ok),
                        ToolUtils.getStringRes(getContext(), R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        onDismissed();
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
    }

    private void onRadioChanged(RadioGroup radioGroup, int checkedId) {
        updateFlag(checkedId);
    }

    /**
     * Maps the checked radio id to the flag; any other id, such as -1 when the group is cleared,
     * keeps the previous value.
     */
    private void updateFlag(int checkedId) {
        switch (checkedId) {
            case R.id.radio_agree:
                approvalFlag = "Y";
                break;
            case R.id.radio_refuse:
                approvalFlag = "N";
                break;
        }
    }

    private void onDismissed() {
        // Disabling the button blocks a second submit while this one is pending; onDataSuccess and
        // showErrorMessage enable it again and hide the loader.
        submitButton.setClickable(false);
        showDefaultLoading();
        // params is inherited from BaseFragment; a fresh map keeps the detail request's
        // processOdd-only key set from mixing with this one.
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        params.put("flag", approvalFlag);
        // Trimmed, so a remark made only of spaces is sent as an empty string.
        params.put("remark", remarkEdit.getText().toString().trim());
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Go_Next_Process, params);
    }

    /**
     * Sends the same request as onDismissed but with the flag and remark passed in, so the step
     * without a choice can submit without reading the radio group or the remark field.
     */
    private void submitWithRemark(String flag, String remark) {
        submitButton.setClickable(false);
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        params.put("flag", flag);
        params.put("remark", remark);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Go_Next_Process, params);
    }

    @Override
    protected void initDefaultValues() {
        // The adapters are created here rather than in initView, so onDataSuccess relies on this
        // method having run before the detail response arrives.
        certAdapter = new CertificateAdapter(getActivity());
        processAdapter = new ProcessListAdapter(getActivity());

        occRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        occRecycler.setItemAnimator(new DefaultItemAnimator());
        // Adds a 2dp divider coloured bgColor between rows, with the second argument passed as 0;
        // the process list gets the same decoration.
        occRecycler.addItemDecoration(new DividerItemDecoration(getContext(), 0, ToolUtils.dpToPx(2.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        occRecycler.setAdapter(certAdapter);

        processRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        processRecycler.setItemAnimator(new DefaultItemAnimator());
        processRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(2.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        processRecycler.setAdapter(processAdapter);

        // The request starts before the step-code check below, which only changes visibility and
        // does not wait for the response.
        requestDetail();

        // For this step code the result, remark and process-info areas start hidden, matching the
        // direct submit in onConfirmClicked.
        if ("MLGB56004".equals(stepCode)) {
            checkResultLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            processInfoText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loader whenever a request completes, whatever its result.
        dismissLoading();

    }

    private void requestDetail() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        // The only key sent is processOdd.
        sendRequest(URLManager.Get_User_Info_By_AccountId, params);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_User_Info_By_AccountId.action) {
            PersonInfoBean data = (PersonInfoBean) JsonFormat.decodeData(simpleResult.getData(), PersonInfoBean.class);
            // An undecodable body shows an error toast and returns, skipping the loader and button
            // reset at the end of this method.
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_detail_data));
                return;
            }
            if (data != null) {
                // Concatenating with an empty string turns the id into text, e.g. 42 becomes "42".
                userId = data.getUserId() + "";
                GlideImageLoader.getInstance(getActivity()).load(avatarView, data.getHeadImgLocal());

                GlideImageLoader.getInstance(getActivity()).load(idFrontView, data.getIdCardFrontImgLocal());
                GlideImageLoader.getInstance(getActivity()).load(idBackView, data.getIdCardBackImgLocal());
                nameItem.setValue(data.getRealName());
                // Sex code 1 shows male; any other value, including 0 or an unexpected code, shows
                // female.
                sexItem.setValue(data.getSex() == 1 ? ToolUtils.getStringRes(getContext(), R.string.fragment_male) : ToolUtils.getStringRes(getContext(), R.string.fragment_female));
                ageItem.setValue(data.getAge() + "");
                birthdayItem.setValue(data.getBirthDate());
                cardNumItem.setValue(data.getIdCard());
                cardDateItem.setValue(data.getIdCardValidityTime());
                // accountItem is bound to the view with id item_card_time.
                accountItem.setValue(data.getAccount());
                addressItem.setValue(data.getHomeAddress());
                contactItem.setValue(data.getContactNumber());
                enterDateItem.setValue(data.getEnterTime());
                categoryItem.setValue(data.getRoleName());

                // Each certificate from the response is copied into the adapter's
                // ProfessionBean.Certification type; a null or empty list leaves the adapter
                // untouched.
                if (data.getUserCertificationList() != null && data.getUserCertificationList().size() > 0) {
                    List<ProfessionBean.Certification> list = new ArrayList<>();
                    for (PersonInfoBean.UserCertificationBean bean : data.getUserCertificationList()) {

                        ProfessionBean.Certification certification = new ProfessionBean.Certification();
                        certification.setCarNumber(bean.getCertificateCode());
                        certification.setCertificateVailDate(bean.getCertificateVailDate());
                        certification.setKname(bean.getCertificateName());
                        // The title is always set to an empty string.
                        certification.setTitle("");
                        // The first image becomes the front and the second the back, e.g. a list
                        // of one image leaves the back unset; images past the second are ignored.
                        if (bean.getImgList() != null && bean.getImgList().size() > 0) {
                            certification.setImgFront(bean.getImgList().get(0));
                            if (bean.getImgList().size() > 1) {
                                certification.setImgBack(bean.getImgList().get(1));
                            }
                        }
                        list.add(certification);
                    }
                    certAdapter.setCertificates(list);
                }
                // The approval history reaches the adapter only when it has at least one entry.
                if (data.getProcessList() != null && data.getProcessList().size() > 0) {
                    processAdapter.setProcesses(data.getProcessList());
                }

            }
        } else if (httpUtils.getAction() == URLManager.Go_Next_Process.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_the_examination_and_approval_success));
            // Finishing the activity closes the screen after a successful decision.
            getActivity().finish();
        }
        // Runs for both actions, restoring the button disabled by onDismissed or submitWithRemark.
        dismissLoading();
        submitButton.setClickable(true);
    }


    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The base class handles the error first, then the button is enabled again so the reviewer
        // can retry.
        super.showErrorMessage(httpUtils, simpleResult);
        submitButton.setClickable(true);
        dismissLoading();
    }
}

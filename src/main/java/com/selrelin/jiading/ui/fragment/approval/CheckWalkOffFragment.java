/*
 * Shows one exit application for review and sends the reviewer's approve or reject decision for
 * it. initData reads the state flag, process id and task id from the host activity's intent.
 * initDefaultValues uses the flag to choose the label of the last time row, then loads the record
 * by process id. onDataSuccess fills the rows and images from the detail response; on the decision
 * response it shows a success toast and closes the activity. The radio group keeps approvalFlag in
 * step with the choice, and a callback of the confirmation dialog posts taskOdd, processOdd, that
 * flag and the trimmed remark, with the button disabled until a response or an error arrives.
 */
package com.selrelin.jiading.ui.fragment.approval;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ExitUserInfoSingleBean;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class CheckWalkOffFragment extends BaseFragment {

    private ItemView nameItem;
    private ItemView cardTimeItem;
    private ItemView workTypeItem;
    private ItemView cardNumItem;
    private ItemView birthdayItem;
    private ItemView finishTimeItem;
    private ImageView photoView;
    private ImageView signView;

    private EditText remarkEdit;
    private TextView countText;

    private AppCompatButton confirmButton;

    private RadioGroup radioGroup;
    private RadioButton agreeRadio;
    private RadioButton refuseRadio;
    /**
     * Read from the "state" intent extra and false when the extra is absent; true labels the last
     * row as completion time, false as application time.
     */
    private boolean exitState;
    /**
     * Process id, used as the key of the detail request and sent again with the decision; it
     * becomes null if the intent lacks the extra.
     */
    private String processOdd = "";
    /**
     * Task id, sent only with the decision request.
     */
    private String taskOdd = "";
    private String userId = "";
    /**
     * Starts as Y, so submitting without touching the radio group sends approve; only updateFlag
     * changes it.
     */
    private String approvalFlag = "Y"; //approval flag, [Y]--approve, [N]--refuse

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_walk_off_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs the fragment to be attached, since getActivity() supplies the intent; each missing
        // string extra replaces the empty default with null.
        exitState = getActivity().getIntent().getBooleanExtra("state", false);
        processOdd = getActivity().getIntent().getStringExtra("processOdd");
        taskOdd = getActivity().getIntent().getStringExtra("taskOdd");
        userId = getActivity().getIntent().getStringExtra("userId");
    }

    @Override
    public void initView(View view) {
        nameItem = view.findViewById(R.id.item_name);
        cardTimeItem = view.findViewById(R.id.item_card_time);
        workTypeItem = view.findViewById(R.id.item_work_type);
        cardNumItem = view.findViewById(R.id.item_card_num);
        birthdayItem = view.findViewById(R.id.item_birthday);
        finishTimeItem = view.findViewById(R.id.item_finish_time);
        photoView = view.findViewById(R.id.iv1);
        signView = view.findViewById(R.id.iv2);
        remarkEdit = view.findViewById(R.id.et_content);
        countText = view.findViewById(R.id.tv_count);
        confirmButton = view.findViewById(R.id.btn_confirm);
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
                // Rebuilds the counter from the field's full length after every edit, so typing a
                // 37-character remark shows 37 out of 100 plus the fixed suffix; it only displays
                // the count.
                countText.setText(remarkEdit.getText().length() + "/100\u5b57");
            }
        });

        confirmButton.setOnClickListener(this::onConfirmClicked);

        radioGroup.setOnCheckedChangeListener(this::onRadioChanged);
    }


    /**
     * Chooses the approve or reject question from approvalFlag; the two branches build the same
     * kind of dialog and differ only in the message, and the decision is sent from one of the
     * dialog's callbacks.
     */
    private void onConfirmClicked(View view) {
        if ("Y".equals(approvalFlag)) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_whether_or_not_to_approve), ToolUtils.getStringRes(getContext(), R.string.cancel), ToolUtils.getStringRes(getContext(), R.string.action_ok));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    onDismissed();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_whether_or_not_to_reject), ToolUtils.getStringRes(getContext(), R.string.cancel), ToolUtils.getStringRes(getContext(), R.string.action_ok));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    onDismissed();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void onRadioChanged(RadioGroup radioGroup, int checkedId) {
        updateFlag(checkedId);
    }

    /**
     * Maps the checked radio id to the flag; any other id, such as -1 when the group is cleared,
     * leaves the previous value in place.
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


    @Override
    protected void initDefaultValues() {
        // Needs exitState from initData and finishTimeItem from initView, so both must have run
        // before this method.
        if (exitState) {
            finishTimeItem.setLabel(ToolUtils.getStringRes(getContext(), R.string.fragment_completion_time));
        } else {
            finishTimeItem.setLabel(ToolUtils.getStringRes(getContext(), R.string.fragment_to_apply_for_time));
        }
        requestDetail();
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Disables the button first so repeated taps can't post the decision twice; onDataSuccess and
     * showErrorMessage turn it back on.
     */
    private void onDismissed() {
        confirmButton.setClickable(false);
        // params is inherited from BaseFragment; a fresh map for each request keeps the detail
        // request's key out of this one.
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        params.put("flag", approvalFlag);
        // Trimmed, so a remark of only spaces is sent as an empty string.
        params.put("remark", remarkEdit.getText().toString().trim());
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Go_Next_Exit_Process, params);
    }

    private void requestDetail() {
        // Shows the loader that onRequestFinished, onDataSuccess or showErrorMessage later hides.
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("exitProcessOdd", processOdd);
        sendRequest(URLManager.Get_Exit_User_Info_Single, params);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Both requests end here and are told apart by comparing the handler's action with each
        // endpoint's action.
        if (httpUtils.getAction() == URLManager.Get_Exit_User_Info_Single.action) {
            ExitUserInfoSingleBean data = (ExitUserInfoSingleBean) JsonFormat.decodeData(simpleResult.getData(), ExitUserInfoSingleBean.class);
            // Returns early when the body can't be decoded, which also skips re-enabling the
            // button and hiding the loader at the end of this method.
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_obtaining_personnel_information));
                return;
            }
            if (data != null) {
                // Rows get what the code assigns rather than what their names suggest: department
                // goes into cardTimeItem, role into workTypeItem and exit time into birthdayItem.
                nameItem.setValue(data.getRealName());
                cardTimeItem.setValue(data.getDeptName());
                workTypeItem.setValue(data.getRoleName());
                cardNumItem.setValue(data.getIdCard());
                birthdayItem.setValue(data.getExitTime());
                finishTimeItem.setValue(data.getExitAddTime()); //exit apply time/exit finished time
                // Only the first exit photo is shown; a null or empty list leaves photoView as it
                // was.
                if (data.getExitPhotoList() != null && data.getExitPhotoList().size() > 0) {
                    GlideImageLoader.getInstance(getActivity()).load(photoView, data.getExitPhotoList().get(0));
                }
                GlideImageLoader.getInstance(getActivity()).load(signView, data.getExitSignLocal());
            }
        } else if (httpUtils.getAction() == URLManager.Go_Next_Exit_Process.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_the_examination_and_approval_success));
            // Finishing the activity closes the review screen once the decision is accepted.
            getActivity().finish();
        }
        // Reached for either action once it has been handled, restoring the button disabled by
        // onDismissed.
        confirmButton.setClickable(true);
        dismissLoading();
    }


    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // On failure the button is enabled again so the reviewer can retry; the filled rows stay
        // as they are.
        confirmButton.setClickable(true);
        dismissLoading();
    }
}

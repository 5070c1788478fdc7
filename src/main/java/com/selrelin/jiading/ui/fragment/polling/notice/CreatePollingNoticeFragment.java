/*
 * Runs a form for issuing an inspection notice: the user picks a contractor and an inspector in
 * separate screens, fills in a date and some content, and submits them to the server. Picks come
 * back through onSelectionResult, which stores orgId and accountId in fields that onClick checks
 * before submitNotice sends them. Choosing a contractor also fires a Get_Product_User request. Its
 * reply, matched by action in onDataSuccess, fills the personnel count, and a successful insert
 * finishes the host activity. Both requests show a loading indicator that the success, finish and
 * error callbacks hide.
 */
package com.selrelin.jiading.ui.fragment.polling.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.PollingTechnicianBean;
import com.selrelin.jiading.ui.activity.personnel.polling.ChooseIndustryPersonActivity;
import com.selrelin.jiading.ui.activity.personnel.polling.ChoosePollingPersonActivity;
import com.selrelin.jiading.ui.activity.personnel.polling.ChooseSpecialContractActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.List;

public class CreatePollingNoticeFragment extends BaseFragment implements View.OnClickListener {

    private ItemView contractorItem, pollingPersonItem;
    private ItemSelectView pollingDateItem;
    private EditText contentEdit;
    private TextView countText;
    private ItemView personItem;
    private TextView processLabel;

    private WrapContentRecyclerView processRecyclerView;

    private AppCompatButton confirmButton;

    /**
     * -1 means no contractor has been chosen yet. onClick treats any value at or below zero as
     * unset, so an orgId extra that falls back to 0 is rejected as well.
     */
    private int orgId = -1;
    private String accountName = "", orgName = "";
    /**
     * 0 means no inspector has been chosen. onSelectionResult resets it to 0 whenever the
     * contractor changes, and btn_confirm refuses to submit while it is 0.
     */
    private int accountId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_polling_notice;
    }

    /**
     * 处理选择页面返回的承包商和巡检人员；更换承包商时清空已选巡检人员并重新获取人数
     */
    public void onSelectionResult(Intent intent) {
        // Both extras are read up front. A missing extra yields null, which TextUtils.isEmpty
        // treats like an empty string.
        orgName = intent.getStringExtra("orgName");
        accountName = intent.getStringExtra("accountName");

        if (!TextUtils.isEmpty(orgName)) {
            contractorItem.setValue(orgName);
            orgId = intent.getIntExtra("orgId", 0);

            // An inspector picked for the old contractor is cleared, so a submit cannot pair the
            // new orgId with a stale accountId.
            pollingPersonItem.setValue("");
            accountId = 0;
            accountName = "";

            // Refreshes the personnel count for the newly chosen orgId.
            onDismissed();
        }

        // The branch above blanks accountName, so a result carrying both orgName and accountName
        // applies only the contractor. An inspector is taken only from a result without orgName.
        if (!TextUtils.isEmpty(accountName)) {
            pollingPersonItem.setValue(accountName);
            accountId = intent.getIntExtra("accountId", 0);
        }
    }

    @Override
    public void initEvent() {
        contractorItem.setOnClickListener(this);
        pollingPersonItem.setOnClickListener(this);
        pollingDateItem.setOnClickListener(this);
        personItem.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 200, recomputed from the whole text on every
                // edit; for example, 37 characters give "37/200字".
                countText.setText(contentEdit.getText().length() + "/200字");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_prof_contractor:
                ToolUtils.openActivity(getActivity(), ChooseSpecialContractActivity.class);
                break;

            case R.id.item_polling_person:
                // A fresh map for each request keeps keys from an earlier request, such as
                // accountId from a submit, out of this one.
                params = new HashMap<>(10);
                params.put("orgId", orgId);
                ToolUtils.openActivityClearTop(getActivity(), ChoosePollingPersonActivity.class, params);
                break;

            case R.id.item_person:
                // The industry person screen is keyed by orgId, so it is not opened until a
                // contractor has been chosen.
                if (orgId <= 0) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_please_select_the_contractor_first));
                    return;
                }
                params = new HashMap<>(10);
                params.put("orgId", orgId);
                ToolUtils.openActivityClearTop(getActivity(), ChooseIndustryPersonActivity.class, params);
                break;

            case R.id.btn_confirm:
                // Checks run in the order contractor, inspector, date. The first failure shows its
                // own message and stops, and submitNotice runs only when all three pass.
                if (orgId <= 0) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_please_select_contractor));
                    return;
                }

                if (accountId == 0) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_please_select_the_inspector));
                    return;
                }

                // The date counts as unset when it is empty or still shows the
                // fragment_please_select_a placeholder text.
                if (TextUtils.isEmpty(pollingDateItem.getText()) ||
                        ToolUtils.getStringRes(getContext(),R.string.fragment_please_select_a).equals(pollingDateItem.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_please_select_the_inspection_date));
                    return;
                }

                submitNotice();
                break;

            default:
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        personItem = rootView.findViewById(R.id.item_person);
        processLabel = rootView.findViewById(R.id.tv_process);
        processRecyclerView = rootView.findViewById(R.id.lv_process);
        contractorItem = rootView.findViewById(R.id.item_prof_contractor);
        pollingPersonItem = rootView.findViewById(R.id.item_polling_person);
        pollingDateItem = rootView.findViewById(R.id.item_polling_date);
        contentEdit = rootView.findViewById(R.id.et_content);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        countText = rootView.findViewById(R.id.tv_count);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    private void onDismissed() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("orgId", orgId);
        sendRequest(URLManager.Get_Product_User, params);
    }

    private void submitNotice() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("orgId", orgId);
        params.put("accountId", accountId);
        // The date is sent as the item's displayed text and the content is trimmed of surrounding
        // whitespace. Empty content is still sent, because onClick does not check it.
        params.put("inspectionDate", pollingDateItem.getText());
        params.put("inspectionContent", contentEdit.getText().toString().trim());
        sendRequest(URLManager.Insert_Inspection_Notice, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // Both requests land here and are told apart by the action of the HttpUtils that sent
        // them.
        if (http.getAction() == URLManager.Insert_Inspection_Notice.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_a_successful));
            getActivity().finish();

        } else if (http.getAction() == URLManager.Get_Product_User.action) {
            List<PollingTechnicianBean> users = JsonFormat.decodeArrayData(result.getData(), PollingTechnicianBean.class);
            // A reply that fails to decode leaves the previous count on screen and returns before
            // the dismissLoading call below.
            if (users == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_incorrect_format_for_obtaining_subcontractor_is_list_of_workers));
                return;
            }

            // For example, 3 users give "3" plus the fragment_people text, while an empty list
            // shows the literal "0人".
            if (users.size() > 0) {
                personItem.setValue(users.size() + ToolUtils.getStringRes(getContext(),R.string.fragment_people));
            } else {
                personItem.setValue("0人");
            }

        }
        dismissLoading();
    }

    /**
     * On a failed request only the loading indicator is hidden, and the form keeps every value it
     * already holds.
     */
    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        dismissLoading();
    }
}

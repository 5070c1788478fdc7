/*
 * Shows a searchable, pull-to-refresh list of certificate data from
 * Query_Should_Maintenance_Record_List, in one of two modes fixed at creation by newInstance. Each
 * reload goes through onDismissed with the current search text. onDataSuccess stores the decoded
 * CertificateBean in certificateBean, hands it to the adapter and shows or hides the empty view.
 * The adapter's click, edit and delete callbacks look up rows in that stored bean by position.
 * They either open DetailAndFlowActivity or revoke an entry through Reset_Certificate_Manage,
 * after which the list is reloaded.
 */
package com.selrelin.jiading.ui.fragment.walkoff;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.CertificateBean;
import com.selrelin.jiading.ui.activity.personmanage.captain.DetailAndFlowActivity;
import com.selrelin.jiading.ui.adapter.personmanage.CertificateAdapter2;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.HashMap;
import java.util.List;

public class CertificateManageFragment extends BaseFragment {

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CertificateAdapter2 adapter;
    private DrawableEditText searchEdit;
    private LinearLayout emptyLayout;
    /**
     * Last successfully decoded list response, null until the first load succeeds. The adapter
     * callbacks index into it by position, so it must match what setCertificates was last given.
     */
    private CertificateBean certificateBean;
    /**
     * Read from the "state" argument in initData. It picks the list whose size decides the empty
     * view and which branch onItemClick takes.
     */
    public boolean maintenanceMode;

    /**
     * The flag is stored under "state", the key initData reads back. initData reads the arguments
     * without a null check, so this fragment is expected to be made through this method.
     */
    public static CertificateManageFragment newInstance(boolean maintenanceMode) {
        CertificateManageFragment fragment = new CertificateManageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", maintenanceMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        maintenanceMode = getArguments().getBoolean("state");
        // The adapter is created here, before initEvent registers its listener and
        // initDefaultValues attaches it, so both of those steps depend on initData running first.
        adapter = new CertificateAdapter2(getActivity(), maintenanceMode);
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
        searchEdit = view.findViewById(R.id.et_key);
        emptyLayout = view.findViewById(R.id.lin_no_list);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new CertificateAdapter2.CertificateListener() {
            @Override
            public void onItemClick(int position) {
                // In maintenance mode only type 5, the record id and processOdd are sent.
                // Otherwise type 4 is sent with the certificate's role, department, name, code,
                // id, user id and processOdd.
                params = new HashMap<>(10);
                if (maintenanceMode) {
                    params.put("type", 5);
                    params.put("recordId", certificateBean.getMaintenanceRecordList().get(position).getId());
                    params.put("processOdd", certificateBean.getMaintenanceRecordList().get(position).getProcessOdd());
                    ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, params);
                }else{
                    params.put("type", 4);
                    params.put("roleName", certificateBean.getUserCertificateList().get(position).getRoleName());
                    params.put("deptName", certificateBean.getUserCertificateList().get(position).getDeptName());
                    params.put("certificateName", certificateBean.getUserCertificateList().get(position).getCertificateName());
                    params.put("certificateCode", certificateBean.getUserCertificateList().get(position).getCertificateCode());
                    params.put("recordId", certificateBean.getUserCertificateList().get(position).getId());
                    params.put("userId", certificateBean.getUserCertificateList().get(position).getUserId());
                    params.put("processOdd", certificateBean.getUserCertificateList().get(position).getProcessOdd());
                    ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, params);
                }
            }

            @Override
            public void onEdit(int position) {
                params = new HashMap<>(10);
                params.put("type", 4);
                params.put("recordId", certificateBean.getMaintenanceRecordList().get(position).getId());
                params.put("userId", certificateBean.getMaintenanceRecordList().get(position).getUserId());
                params.put("processOdd", certificateBean.getMaintenanceRecordList().get(position).getProcessOdd());
                ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, params);
            }

            @Override
            public void onDelete(int position) {
                // Asks for confirmation first. Only onConfirm sends the revoke request, and both
                // buttons dismiss the dialog.
                ConfirmDialog dialog = new ConfirmDialog(getContext(),
                        "您确定要撤销吗？请谨慎操作",
                        ToolUtils.getStringRes(getContext(), R.string.action_ok), ToolUtils.getStringRes(getContext(), R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The record is looked up in certificateBean when the user confirms, not
                        // when the dialog opens, so a reload in between can change which entry
                        // position points to.
                        revokeCertificate(certificateBean.getMaintenanceRecordList().get(position).getProcessOdd());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the search text reloads the list with the new keyword.
                onDismissed();
            }
        });
        searchEdit.setOnDrawableRightListener(() -> clearSearch());
        // The cast gives the lambda XswipeRefreshLayout.OnRefreshListener as its target type.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) () -> onSwipeRefresh());
    }

    private void clearSearch() {
        searchEdit.setText("");
        onDismissed();
    }

    private void onSwipeRefresh() {
        onDismissed();
    }

    /**
     * This is the shared reload path for search edits, clearing, swipe and onRefresh. It queries
     * with keyWord set to the untrimmed search text, so an empty box sends an empty keyword.
     */
    private void onDismissed() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("keyWord", searchEdit.getText().toString());
        sendRequest(URLManager.Query_Should_Maintenance_Record_List, params);
    }

    /**
     * The reply is handled in onDataSuccess, which shows a success toast and reloads the list.
     */
    private void revokeCertificate(String processOdd) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Reset_Certificate_Manage, params);
    }

    @Override
    public void onRefresh() {
        onDismissed();
    }

    @Override
    public void onDataSuccess(HttpUtils requestCall, SimpleResult response) {
        // Requests are told apart by their action. A reply for any other action only reaches the
        // shared cleanup at the end.
        if (requestCall.getAction() == URLManager.Query_Should_Maintenance_Record_List.action) {
            CertificateBean bean = (CertificateBean)
                    JsonFormat.decodeData(response.getData(), CertificateBean.class);
            // A body that does not decode shows a toast. Returning here skips the rest of this
            // method, so the refresh indicator is stopped first.
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_formatting_the_list_of_personnel_to_be_entered_when_getting_expired));
                refreshLayout.setRefreshing(false);
              return;
            }
            certificateBean = bean;
            adapter.setCertificates(bean);
            // The empty view follows the list for the current mode. For example, a bean with three
            // user certificates and no maintenance records shows the empty view in maintenance
            // mode and hides it otherwise.
            List<?> records = maintenanceMode ? bean.getMaintenanceRecordList() : bean.getUserCertificateList();
            if (records != null && !records.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }else if (requestCall.getAction() == URLManager.Reset_Certificate_Manage.action){
            ToastHelper.showToastInActivity(getActivity(),ToolUtils.getStringRes(getContext(),R.string.fragment_revocation_of_success));
            onDismissed();
        }
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(HttpUtils requestCall, SimpleResult response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void initDefaultValues() {
        // Items are separated by a 5 dp divider in the app background colour.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(5.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(HttpUtils requestCall) {
        // The undecodable-body branch in onDataSuccess returns before calling dismissLoading, so
        // on that path the loading indicator is hidden here.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cerificate_manage;
    }
}

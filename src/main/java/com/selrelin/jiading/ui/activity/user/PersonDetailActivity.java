/*
 * Shows one staff member's details, looked up by the account string passed in the launching
 * intent. initDefaultValues shows a loading indicator and calls findIndex, and a pull-to-refresh
 * calls the same request again. onDataSuccess decodes the response into staffInfo and fills the
 * views. onRequestFinished clears both the loading indicator and the refresh spinner. The state
 * flag on staffInfo decides two things: whether the phone number is shown or masked, and whether
 * the call button opens the dialer.
 */
package com.selrelin.jiading.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.org.StaffDetailInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;

public class PersonDetailActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView occView;
    private TextView idView;
    private TextView occListView;
    private TextView phoneView;
    private TextView companyView;
    private TextView disclosureStateView;
    private View callButton;
    private View chatButton;

    /**
     * Read once in initData and sent unchanged with every request, refreshes included; it is null
     * when the intent has no such extra.
     */
    private String staffAccount;
    /**
     * Stays null until a response arrives and is replaced on each later one; onClick reads its
     * state flag to decide whether dialing is allowed.
     */
    private StaffDetailInfo staffInfo;

    @Override
    public void initData(Bundle savedInstanceState) {
        staffAccount = getIntent().getStringExtra("KEY_ORG_STAFF");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        occView = findViewById(R.id.tv_occ);
        idView = findViewById(R.id.tv_id);
        occListView = findViewById(R.id.tv_occ_list);
        phoneView = findViewById(R.id.tv_phone);
        companyView = findViewById(R.id.tv_company);
        disclosureStateView = findViewById(R.id.tv_disclosure_state);
        callButton = findViewById(R.id.btn_call);
        chatButton = findViewById(R.id.btn_chat);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        callButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        // A pull-down sends the same request again; the spinner is stopped in onRequestFinished.
        refreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void refreshData() {
        findIndex(staffAccount);
    }

    @Override
    protected void initDefaultValues() {
        // This loading indicator is dismissed in onRequestFinished.
        showDefaultLoading();
        findIndex(staffAccount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_org_person_detail;
    }

    @Override
    public void handleNetworkChange(int type, boolean connect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chat:
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_current_function_is_not_available));
                break;

            case R.id.btn_call:
                // The dialer is opened only after details have loaded with a true state flag,
                // which is the same case in which onDataSuccess put the real number into
                // phoneView. ACTION_DIAL only pre-fills the dialer and does not place the call
                // itself.
                if(staffInfo != null && staffInfo.isState()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneView.getText().toString()));
                    startActivity(intent);
                }
                else {
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.call_this_number_without_permission));
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onDataSuccess(final HttpUtils httpUtils, final SimpleResult info) {
        DebugLog.error(info.getData());
        // A null result means the payload could not be decoded into a StaffDetailInfo.
        StaffDetailInfo staffDetailInfo = (StaffDetailInfo) JsonFormat.decodeData(info.getData(), StaffDetailInfo.class);

        if (null == staffDetailInfo) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            // The views keep their earlier content, and an empty placeholder replaces staffInfo so
            // that later checks in onClick see a non-null object.
            staffInfo = new StaffDetailInfo();
            return;
        }

        if (staffDetailInfo != null) {
            staffInfo = staffDetailInfo;
        }

        GlideImageLoader.getInstance(this).load(avatarView, staffInfo.getHeadImg(), R.mipmap.ic_default_avatar);

        nameView.setText(staffInfo.getRealName());
        occView.setText(staffInfo.getRoleName());
        // Appending an empty string turns the id into text, so setText receives a CharSequence
        // rather than a number.
        idView.setText(staffInfo.getId() + "");
        occListView.setText(staffInfo.getRoleName());
        // When the state flag is false the number is masked with asterisks, and onClick refuses to
        // dial.
        phoneView.setText(staffInfo.isState() ? staffInfo.getContactNumber() : "***********");
        companyView.setText(staffInfo.getOrgName());
    }

    @Override
    public void onDataFailure(final HttpUtils httpUtils, final SimpleResult info) {
        ToastHelper.showToast(info.getMessage());
    }

    @Override
    public void onRequestFinished(final HttpUtils httpUtils) {
        // Runs after each request here, so both the first-load indicator and a pull-to-refresh
        // spinner are cleared.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }
    /**
     * Sends a single "account" parameter to the staff detail URL; the reply arrives in
     * onDataSuccess or onDataFailure.
     */
    private void findIndex(String staffAccount) {

        HashMap<String, Object> param = new HashMap<>(10);

        param.put("account", staffAccount);

        sendRequest(URLManager.Get_ORG_User_Detail, param);
    }
}

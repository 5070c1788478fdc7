/*
 * Lets the user pick copy recipients from a list grouped by department and returns them to the
 * caller. The caller passes the action id, an optional title, a lookup value and the users already
 * chosen as intent extras. initDefaultValues posts the lookup with that action id. onDataSuccess
 * builds the department groups and pre-ticks any user whose account id matches a user the caller
 * passed in. The confirm button gathers the ticked users across all groups and returns them as the
 * activity result.
 */
package com.selrelin.jiading.ui.activity.safemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.ui.adapter.cc.CcPersonDeptAdapter;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectCCpersonActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar topBar;
    private RecyclerView personList;
    private AppCompatButton confirmButton;

    /**
     * Department and user pairs fed to the adapter. The list is cleared and rebuilt on each
     * successful response.
     */
    private List<ExpandableAdapter.Group2<CCpersonDeptBean, CCpersonDeptBean.UserInfoListBean>> groups = new ArrayList<>();

    private CcPersonDeptAdapter adapter;

    private String title;
    /**
     * Action id from the "code" extra, or -1 if absent. It is both the action of the request and
     * the filter for which response gets bound.
     */
    private int requestCode;
    private String valueCode;
    /**
     * Users chosen earlier, from the "list" extra. It may be null, in which case nothing is
     * pre-ticked.
     */
    private List<CCpersonDeptBean.UserInfoListBean> selectedUsers;

    @Override
    public void initData(Bundle savedInstanceState) {
        requestCode = getIntent().getIntExtra("code", -1);
        selectedUsers = (List<CCpersonDeptBean.UserInfoListBean>) getIntent().getSerializableExtra("list");
        title = getIntent().getStringExtra("title");
        valueCode = getIntent().getStringExtra("value");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        personList = findViewById(R.id.rv);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
            }
        });
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        if (!TextUtils.isEmpty(title))
            topBar.setTitle(title);
        // The "code" field is added only when a value was passed, but the request is sent either
        // way.
        JSONObject object = ToolUtils.newJsonObject();
        if (!TextUtils.isEmpty(valueCode))
            ToolUtils.putJsonString(object, "code", valueCode);
        requestData(requestCode, object);
    }

    @Override
    public void onDataSuccess(HttpUtils util, SimpleResult result) {
        dismissLoading();
        // Responses for any other action id are ignored.
        if (util.getAction() == requestCode) {
            List<CCpersonDeptBean> userInfoList = JsonFormat.decodeArrayData(result.getData(), CCpersonDeptBean.class);
            if (userInfoList == null) {
                ToastHelper.showToast(util.getFormatErrorMessage());
                return;
            }
            // An empty result leaves the adapter unset, so the confirm button does nothing.
            if (!userInfoList.isEmpty()) {
                bindGroups(userInfoList);
            }
        }
    }

    /**
     * Turns each department into a group and changes the chosen flags on the decoded beans
     * themselves. Departments with a null or empty user list are skipped and never shown.
     */
    private void bindGroups(List<CCpersonDeptBean> userInfoList) {
        groups.clear();
        for (int i = 0; i < userInfoList.size(); i++) {
            if (userInfoList.get(i).getUserInfoList() == null || userInfoList.get(i).getUserInfoList().isEmpty()) {
                continue;
            }
            // Ticks every user whose account id equals that of any preselected user.
            if (selectedUsers != null) {
                for (int j = 0; j < userInfoList.get(i).getUserInfoList().size(); j++) {
                    for (int k = 0; k < selectedUsers.size(); k++) {
                        if (userInfoList.get(i).getUserInfoList().get(j).getAccountId() == selectedUsers.get(k).getAccountId()) {
                            userInfoList.get(i).getUserInfoList().get(j).setChoosed(true);
                        }
                    }
                }
            }
            List<CCpersonDeptBean.UserInfoListBean> userInfos = userInfoList.get(i).getUserInfoList();
            // A department counts as chosen only when all its users are. For example, three users
            // with two pre-ticked leaves it unticked, while all three pre-ticked ticks it. The
            // earlier empty check keeps an empty department from being marked chosen by default.
            boolean choosed = true;
            for (int j = 0; j < userInfos.size(); j++) {
                if (!userInfos.get(j).isChoosed()) {
                    choosed = false;
                    break;
                }
            }
            userInfoList.get(i).setIschoosed(choosed);
            groups.add(new ExpandableAdapter.Group2(userInfoList.get(i), userInfoList.get(i).getUserInfoList()));
        }
        // The layout manager, divider and adapter are attached only here, once data has arrived.
        personList.setLayoutManager(new LinearLayoutManager(this));
        personList.setHasFixedSize(true);
        personList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        adapter = new CcPersonDeptAdapter(this);
        adapter.updateGroups(groups);
        personList.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(HttpUtils h) {
        dismissLoading();
    }

    /**
     * Posts params as JSON to the given action, with this activity as both the success and failure
     * listener. With no network it only shows a toast, so no loading indicator appears and no
     * callback follows. The indicator is shown after the request is queued.
     */
    public void requestData(int actionID, Object params) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }
        String j = JsonFormat.encodeJsonFormat(params);
        HttpUtils httpUtils = new HttpUtils(actionID);
        httpUtils.setOnSuccessListener(SelectCCpersonActivity.this);
        httpUtils.setOnFailListener(SelectCCpersonActivity.this);
        httpUtils.postApiAsync(actionID, j);
        showDefaultLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cc_person_two_greade;
    }

    @Override
    public void onDataFailure(HttpUtils util, SimpleResult result) {
        super.onDataFailure(util, result);
        dismissLoading();
        // A failure shows the server's message, and the screen stays open.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Nothing has loaded yet, so there is nothing to return.
                if (adapter == null)
                    return;
                List<ExpandableAdapter.Group2<CCpersonDeptBean, CCpersonDeptBean.UserInfoListBean>> list
                        = adapter.getGroups();
                // With no groups, the screen stays open and no result is set.
                if (list == null || list.isEmpty()) {
                    return;
                }
                List<CCpersonDeptBean.UserInfoListBean> selected = new ArrayList<>();
                // Collects every user whose chosen flag is set, in group order and then user
                // order, reading the users through each group's key.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).getKey().getUserInfoList().size(); j++) {
                        if (list.get(i).getKey().getUserInfoList().get(j).isChoosed()) {
                            selected.add(list.get(i).getKey().getUserInfoList().get(j));
                        }
                    }
                }
                Intent intent = new Intent();
                // The result goes back under the same "list" key the caller uses to pass in the
                // preselected users.
                intent.putExtra("list", (Serializable) selected);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}

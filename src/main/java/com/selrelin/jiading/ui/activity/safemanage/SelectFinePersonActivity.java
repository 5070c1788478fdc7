/*
 * Lets the user pick people from a flat list of users and returns the picks to the caller. Intent
 * extras give the action id, the lookup value and the users chosen before. initDefaultValues posts
 * the lookup only when a value was passed. onDataSuccess pre-ticks the matching users before
 * attaching a SelectableUserAdapter. Confirm collects the ticked users into the "list" result
 * extra.
 */
package com.selrelin.jiading.ui.activity.safemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.ui.adapter.cc.SelectableUserAdapter;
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

public class SelectFinePersonActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar topBar;
    private RecyclerView personList;
    private AppCompatButton confirmButton;

    private SelectableUserAdapter adapter;

    /**
     * Action id from the "code" extra, or -1 if absent. It is used both to send the request and to
     * recognise its response.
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
        valueCode = getIntent().getStringExtra("value");
        selectedUsers = (List<CCpersonDeptBean.UserInfoListBean>) getIntent().getSerializableExtra("list");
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
        JSONObject object = ToolUtils.newJsonObject();
        // Without a value no request is made. The list stays empty, the adapter stays null and
        // confirm does nothing.
        if (TextUtils.isEmpty(valueCode))
            return;
        ToolUtils.putJsonString(object, "code", valueCode);
        requestData(requestCode, object);
    }

    @Override
    public void onDataSuccess(HttpUtils util, SimpleResult result) {
        dismissLoading();
        // Responses for any other action id are ignored.
        if (util.getAction() == requestCode) {
            List<CCpersonDeptBean.UserInfoListBean> userInfoList = JsonFormat.decodeArrayData(result.getData(), CCpersonDeptBean.UserInfoListBean.class);
            if (userInfoList == null) {
                ToastHelper.showToast(util.getFormatErrorMessage());
                return;
            }
            // An empty result leaves the adapter null, so confirm does nothing.
            if (!userInfoList.isEmpty())
                bindPersons(userInfoList);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils h) {
        dismissLoading();
    }

    /**
     * Same request path as the grouped picker. With no network it only shows a toast and shows no
     * loading indicator. Otherwise it posts the JSON and then shows the indicator.
     */
    public void requestData(int actionID, Object params) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }
        String j = JsonFormat.encodeJsonFormat(params);
        HttpUtils httpUtils = new HttpUtils(actionID);
        httpUtils.setOnSuccessListener(SelectFinePersonActivity.this);
        httpUtils.setOnFailListener(SelectFinePersonActivity.this);
        httpUtils.postApiAsync(actionID, j);
        showDefaultLoading();
    }

    @Override
    public int getLayoutId() {
        // Reuses the grouped picker's layout, which supplies the rv list and the btn_confirm
        // button used here.
        return R.layout.activity_cc_person_two_greade;
    }

    @Override
    public void onDataFailure(HttpUtils util, SimpleResult result) {
        super.onDataFailure(util, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }


    /**
     * Pre-ticks each user whose account id equals a preselected one, stopping at the first match
     * for that user. It then builds and attaches a new adapter and layout manager.
     */
    private void bindPersons(List<CCpersonDeptBean.UserInfoListBean> beanList) {
        if (selectedUsers != null) {
            for (int j = 0; j < beanList.size(); j++) {

                for (int k = 0; k < selectedUsers.size(); k++) {
                    if (beanList.get(j).getAccountId() == selectedUsers.get(k).getAccountId()) {
                        beanList.get(j).setChoosed(true);
                        break;
                    }
                }
            }
        }

        adapter = new SelectableUserAdapter();
        adapter.setUsers(beanList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personList.setLayoutManager(mLayoutManager);
        personList.setItemAnimator(new DefaultItemAnimator());
        personList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        personList.setAdapter(adapter);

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
                if (adapter == null)
                    return;
                List<CCpersonDeptBean.UserInfoListBean> list
                        = adapter.getUsers();
                // Unlike the grouped picker, an empty selection is still returned as RESULT_OK
                // with an empty list.
                List<CCpersonDeptBean.UserInfoListBean> selected = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoosed())
                        selected.add(list.get(i));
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

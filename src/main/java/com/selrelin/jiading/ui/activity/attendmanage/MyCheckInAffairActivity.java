/*
 * Menu screen for the user's own attendance affairs. TravelAdapter supplies the rows, and
 * openFunction routes a tap by position to the travel list, the leave list, or the attendance
 * statistics of the logged-in account. No request is sent from here; the data callbacks only defer
 * to the base class and show failure messages.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.attendance.TravelAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class MyCheckInAffairActivity extends BaseActivity {

    private RecyclerView functionList;
    private TravelAdapter functionAdapter;
    private TitleBarView titleBar;


    @Override
    protected void initDefaultValues() {
        functionList.setLayoutManager(new LinearLayoutManager(this));
        functionList.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by an 8dp divider in the background color.
        functionList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        functionList.setAdapter(functionAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created here because initEvent and initDefaultValues both use the adapter.
        functionAdapter = new TravelAdapter(this);
    }

    @Override
    public void initEvent() {
        functionAdapter.setOnItemClickListener(this::openFunction);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                MyCheckInAffairActivity.this.finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
    }


    /**
     * Routing depends only on position: 0 opens travel, 1 opens leave, and every other index,
     * including any added rows, opens the statistics screen. The row order in TravelAdapter must
     * therefore match these indices.
     */
    private void openFunction(int position) {
        if (position == 0) {
            ToolUtils.openActivity(this, MyTravelActivity.class);
        } else if (position == 1) {
            ToolUtils.openActivity(this, MyLeaveListActivity.class);
        } else {
            Map<String, Object> params = new HashMap<>(10);
            // The account id is sent as a string, built by concatenating it to "", and the
            // statistics screen is opened with openActivityClearTop rather than openActivity.
            params.put("accountId", "" + UserInfo.getInstance().getAccountId());
            ToolUtils.openActivityClearTop(this, CheckingInNewStaticsPersonActivity.class, params);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        functionList = findViewById(R.id.lv_func);
    }

    @Override
    public void onNetworkChanged(int curState, boolean prevState) {
        super.onNetworkChanged(curState, prevState);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int curState, boolean prevState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycheckin_affair;
    }
}

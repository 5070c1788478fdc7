/*
 * Lets the user pick, within one organisation, people waiting for safety education, then hands the
 * whole list back to the notice screen. initData reads orgId and the account ids already chosen,
 * builds the adapter over the shared waitEduList and requests the waiting users. onDataSuccess
 * refills that list, pre-checks rows whose account id was passed in and counts them. Select-all
 * and cancel-all in the title bar, and the adapter's per-row checkbox callback, keep checkedCount
 * in step with the rows and the adapter's static checked map. Confirm serialises every row and
 * opens AddSafetySendEducNoticeActivity.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseWaitEduBean;
import com.selrelin.jiading.ui.adapter.choose2.ChooseWaitEduAdapter2;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 选择待受教育人员界面
 */

public class ChooseWaitEduPersonActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ChooseWaitEduAdapter2 adapter;
    private TitleBarView titleBar;
    private AppCompatTextView tipText;
    private AppCompatButton confirmButton;
    /**
     * Shared by reference with the adapter, so responses clear and refill it in place instead of
     * replacing it.
     */
    private List<ChooseWaitEduBean.WaitEduList> waitEduList;
    /**
     * Read from the "orgId" extra and sent unchanged as the request's "orgId" parameter.
     */
    private String orgId;
    /**
     * 上一个界面已选中人员的账号id
     */
    private List<String> chosenAccountIds;
    /**
     * Starts from the number of loaded rows whose ids were passed in. It changes by one per
     * checkbox change, is set to the list size on select-all and to 0 on cancel-all, and is sent
     * as "checkNum".
     */
    private int checkedCount = 0;
    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        // Attaches the adapter that initData builds over waitEduList.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the loading view and posts orgId; the reply is handled in onDataSuccess, and
     * onRequestFinished hides the loading view again.
     */
    private void requestWaitEduList() {
        showDefaultLoading();
        HashMap<String, Object> params = new HashMap<>(10);
        params.put("orgId", orgId);
        sendRequest(URLManager.Get_Safe_Manage_getStaySafelyEducationUserByOrgId,params);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        waitEduList = new ArrayList<>();
        orgId = getIntent().getStringExtra("orgId");
        // May be null when the caller passes no "choose" extra; the pre-check in onDataSuccess
        // guards for that.
        chosenAccountIds = getIntent().getStringArrayListExtra("choose");
        adapter = new ChooseWaitEduAdapter2(this, waitEduList);
        requestWaitEduList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_waitedu_person;
    }

    @Override
    public void onNetworkChanged(int networkType, boolean isConnected) {
        super.onNetworkChanged(networkType, isConnected);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        ChooseWaitEduBean data;
        // Only replies for the waiting-user action are handled; other actions fall through
        // untouched.
        if (request.getAction() == URLManager.Get_Safe_Manage_getStaySafelyEducationUserByOrgId.action) {
            data = JsonFormat.decodeData(result.getData(), ChooseWaitEduBean.class);
            if (data == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (data.getStaySafelyEducationUserList().size() > 0) {
                // The user list is turned back into JSON text and decoded again as typed
                // WaitEduList rows.
                List<ChooseWaitEduBean.WaitEduList> list = JsonFormat.decodeArrayData(data.getStaySafelyEducationUserList().toString(), ChooseWaitEduBean.WaitEduList.class);
                waitEduList.clear();
                waitEduList.addAll(list);
                // Example: 5 rows loaded and ids [A, C] passed in; the rows with A and C get
                // checked and checkedCount goes up by 2.
                if (null != chosenAccountIds && chosenAccountIds.size() > 0) {
                    for (int i = 0; i < waitEduList.size(); i++) {
                        ChooseWaitEduBean.WaitEduList eduList = waitEduList.get(i);
                        for (int j = 0; j < chosenAccountIds.size(); j++) {
                            if (eduList.getAccountId().equals(chosenAccountIds.get(j))) {
                                eduList.setChecked(true);
                                checkedCount++;
                                // Stops at the first match, so an id listed twice still checks and
                                // counts its row once.
                                break;
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }else {
                // An empty reply hides the list and confirm button, shows the tip text and clears
                // the title bar's action text, so select-all can no longer be tapped.
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(),R.string.educational_personnel_to_be_taught),"");
            }
        }

    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                List<ChooseWaitEduBean.WaitEduList> currentSelectedList = new ArrayList<>();
                // The mode is chosen by comparing the title bar's current text with string
                // resources, so that text holds the select-all state.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(titleBar.getText())) {
                    for (int i = 0; i < waitEduList.size(); i++) {
                        ChooseWaitEduBean.WaitEduList items = waitEduList.get(i);
                        items.setChecked(true);
                        currentSelectedList.add(items);
                        // The adapter's checked map is static and keyed by row position, so it
                        // must be updated along with each row's own flag.
                        ChooseWaitEduAdapter2.getCheckedMap().put(i, true);
                    }
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    adapter.notifyDataSetChanged();
                    // Example: with 8 rows the count becomes 8, whatever it was before.
                    checkedCount = waitEduList.size();
                } else if (ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice).equals(titleBar.getText())) {
                    for (int i = 0; i < waitEduList.size(); i++) {
                        ChooseWaitEduBean.WaitEduList items = waitEduList.get(i);
                        items.setChecked(false);
                        currentSelectedList.add(items);
                        //已选中的项改为未选中
                        if(ChooseWaitEduAdapter2.getCheckedMap().get(i)){
                            ChooseWaitEduAdapter2.getCheckedMap().put(i, false);
                            checkedCount--;
                        }
                    }
                    //取消全选后，选中的数据全部未选择了，选中数量为0；
                    checkedCount = 0;
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReturnClick() {
                ChooseWaitEduPersonActivity.this.finish();
            }


        });
        //保存
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row is serialised with its checked flag, not only the checked ones; the
                // count travels separately as "checkNum".
                String waitEduString = JsonFormat.list2String(waitEduList);
                Map<String, Object> intentParams = new HashMap<>(10);
                intentParams.put("EduPersonList", waitEduString);
                intentParams.put("EduPersonType",true);
                intentParams.put("checkNum",checkedCount);
                // Opens the notice screen with clear-top and then closes this one.
                ToolUtils.openActivityClearTop(ChooseWaitEduPersonActivity.this, AddSafetySendEducNoticeActivity.class, intentParams);
                ChooseWaitEduPersonActivity.this.finish();
            }
        });
        adapter.setOnItemClickListener(new ChooseWaitEduAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onCheckedChanged(HashMap<Integer, Boolean> isSelected, int position) {
                // Reads the row's flag as it stands when the adapter calls back: true adds one and
                // false takes one away. The count stays right only if the adapter sets the flag
                // before calling.
                boolean checked = waitEduList.get(position).isChecked();
                if (checked) {
                    checkedCount++;
                } else {
                    checkedCount--;
                }
            }
        });
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
        confirmButton = findViewById(R.id.btn_confirm);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }
}

/*
 * Shows the people of one organisation, fetched by orgId, in two collapsible checkbox lists: those
 * waiting for safety education and those who have already had it. initData reads orgId and the
 * preselected account ids from the intent, builds both adapters and sends the request.
 * onDataSuccess decodes the reply, ticks rows whose accountId is among the preselected ids, counts
 * them per list, and fills or hides each section. The adapters' check callbacks keep the two
 * counts current, and confirm sends both full lists with those counts to
 * AddSafetySendEducNoticeActivity. initDefaultValues and initEvent use the adapters made in
 * initData, so initData has to run before them.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseWaitEduBean;
import com.selrelin.jiading.ui.adapter.choose2.ChooseWaitEduAdapter;
import com.selrelin.jiading.ui.adapter.choose2.ChooseWaitEduAdapter2;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAlrEduActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RecyclerView waitRecyclerView,alrRecyclerView;
    private AppCompatButton confirmButton;
    private ChooseWaitEduAdapter2 waitAdapter;
    private ChooseWaitEduAdapter alrAdapter;
    /**
     * Row lists behind the two adapters. waitEduList keeps the instance given to its adapter's
     * constructor and is refilled in place, while alrEduList is replaced on each reply and handed
     * over with setBeans.
     */
    private List<ChooseWaitEduBean.WaitEduList> waitEduList;
    private List<ChooseWaitEduBean.AlrEduList> alrEduList;
    private LinearLayout noDataLayout;
    /**
     * Last decoded reply; it stays null until data arrives, and both section headers ignore clicks
     * while it is null.
     */
    private ChooseWaitEduBean eduBean;
    /**
     * Read from the "orgId" intent extra and sent as the only request parameter; a missing extra
     * leaves it null and null is put into the map.
     */
    public String orgId;
    private ItemView waitItem, alrItem;
    private List<String> chosenIds;//所有选中的accountId集合
    /**
     * Each count starts from the preselected rows of its list, then changes only through the
     * adapters' onCheckedChanged callbacks: plus one when an item is checked and minus one when it
     * is unchecked.
     */
    private int checkedWaitNum = 0,checkedAlrNum = 0;
    /**
     * Header rows of the two sections; each is hidden when its list comes back empty.
     */
    private LinearLayout waitLayout,alrLayout;

    @Override
    protected void initDefaultValues() {
        // Both lists get the same setup: vertical layout, default animations and a
        // DividerItemDecoration built from a 0 dp size and the bgColor colour.
        waitRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        waitRecyclerView.setItemAnimator(new DefaultItemAnimator());
        waitRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0.0F),ToolUtils.getColorSafe(com.selrelin.jiading.R.color.bgColor)));
        // The adapters are created in initData, so that method must already have run when this one
        // is called.
        waitRecyclerView.setAdapter(waitAdapter);

        alrRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        alrRecyclerView.setItemAnimator(new DefaultItemAnimator());
        alrRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0.0F),ToolUtils.getColorSafe(com.selrelin.jiading.R.color.bgColor)));
        alrRecyclerView.setAdapter(alrAdapter);
    }

    /**
     * Shows the loading indicator and posts orgId; the reply comes back through onDataSuccess or
     * onDataFailure, and onRequestFinished dismisses the indicator.
     */
    private void requestPersonData() {
        showDefaultLoading();
        Map<String, Object> map = new HashMap<>(10);
        map.put("orgId", orgId);
        sendRequest(URLManager.Get_Safe_Manage_getStaySafelyEducationUserByOrgId, map);
    }

    @Override
    public void initView() {
        titleBar = findViewById(com.selrelin.jiading.R.id.title_view);
        waitRecyclerView = findViewById(com.selrelin.jiading.R.id.no_recyclerView);
        confirmButton = findViewById(com.selrelin.jiading.R.id.btn_confirm);
        noDataLayout = findViewById(com.selrelin.jiading.R.id.ll_nodata);
        alrRecyclerView = findViewById(com.selrelin.jiading.R.id.alr_recyclerView);
        waitItem = findViewById(com.selrelin.jiading.R.id.item_one);
        alrItem = findViewById(com.selrelin.jiading.R.id.item_two);

        waitLayout = findViewById(com.selrelin.jiading.R.id.ll_one);
        alrLayout = findViewById(com.selrelin.jiading.R.id.ll_two);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        waitEduList = new ArrayList<>();
        alrEduList = new ArrayList<>();
        orgId = getIntent().getStringExtra("orgId");
        // Null when no "choose" extra was passed; both matching loops in onDataSuccess check for
        // that before scanning.
        chosenIds = getIntent().getStringArrayListExtra("choose");

        waitAdapter = new ChooseWaitEduAdapter2(this, waitEduList);
        alrAdapter = new ChooseWaitEduAdapter(this, alrEduList);

        // Both counts start at 0; each preselected id counts toward the list whose row it matches
        // once the data arrives.
        requestPersonData();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();

        // Only the reply to the personnel request is handled here; replies for other actions stop
        // after the base call and dismissLoading.
        if (httpUtils.getAction() == URLManager.Get_Safe_Manage_getStaySafelyEducationUserByOrgId.action) {
            eduBean = (ChooseWaitEduBean) JsonFormat.decodeData(simpleResult.getData(), ChooseWaitEduBean.class);
            // A reply that fails to decode shows an error toast and leaves both lists, both counts
            // and all visibility unchanged.
            if (eduBean == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), com.selrelin.jiading.R.string.there_was_an_error_getting_the_personnel_data));
                return;
            }
            if (eduBean.getStaySafelyEducationUserList().size() > 0) {
                // The raw user array is turned back into a string with toString and decoded again
                // into typed rows.
                List<ChooseWaitEduBean.WaitEduList> waitList = JsonFormat.decodeArrayData(eduBean.getStaySafelyEducationUserList().toString(), ChooseWaitEduBean.WaitEduList.class);

                // Nested scan over rows and preselected ids; 4 rows and 2 ids make 8 comparisons.
                // Each match ticks the row and adds one to the count, so an id listed twice in
                // chosenIds adds two for the same row.
                if (chosenIds != null && chosenIds.size() > 0)
                    for (int i = 0; i < waitList.size(); i++) {
                        ChooseWaitEduBean.WaitEduList list = waitList.get(i);
                        for (int j = 0; j < chosenIds.size(); j++) {
                            if (list.getAccountId().equals(chosenIds.get(j))) {
                                checkedWaitNum += 1;
                                list.setChecked(true);
                            }
                        }
                    }
                // The list passed to waitAdapter's constructor is cleared and refilled rather than
                // replaced, then the adapter is told to redraw.
                waitEduList.clear();
                waitEduList.addAll(waitList);
                waitAdapter.notifyDataSetChanged();
            } else {
                // With no waiting users the whole section, header and list, is hidden.
                waitLayout.setVisibility(View.GONE);
                waitRecyclerView.setVisibility(View.GONE);
            }

            if (eduBean.getHaveSafelyEducationUserList().size() > 0) {
                // alrEduList now points to the freshly decoded list, so this new instance has to
                // reach the adapter through setBeans below. The check callback and the confirm
                // button both read this field.
                alrEduList = JsonFormat.decodeArrayData(eduBean.getHaveSafelyEducationUserList().toString(), ChooseWaitEduBean.AlrEduList.class);

                if (chosenIds != null && chosenIds.size() > 0)
                    for (int i = 0; i < alrEduList.size(); i++) {
                        ChooseWaitEduBean.AlrEduList list = alrEduList.get(i);
                        for (int j = 0; j < chosenIds.size(); j++) {
                            if (list.getAccountId().equals(chosenIds.get(j))) {
                                checkedAlrNum += 1;
                                list.setChecked(true);
                            }
                        }
                    }

                alrRecyclerView.setVisibility(View.VISIBLE);
                alrAdapter.setBeans(alrEduList);
                alrAdapter.notifyDataSetChanged();
            } else {
                alrLayout.setVisibility(View.GONE);
                alrRecyclerView.setVisibility(View.GONE);
            }

            // When both lists are empty, every section is hidden, the empty-state layout is shown
            // and the confirm button is removed, so nothing can be sent.
            if (eduBean.getStaySafelyEducationUserList().size() == 0 && eduBean.getHaveSafelyEducationUserList().size() == 0) {
                waitLayout.setVisibility(View.GONE);
                alrLayout.setVisibility(View.GONE);
                waitRecyclerView.setVisibility(View.GONE);
                alrRecyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both complete lists are sent, ticked and unticked rows alike, each row carrying
                // its checked flag. The two counts come from the running totals, not from a fresh
                // scan.
                String waitList = JsonFormat.list2String(waitEduList);
                String alrList = JsonFormat.list2String(alrEduList);
                Map<String, Object> map = new HashMap<>(10);
                map.put("EduWaitList", waitList);
                map.put("EduAlrList", alrList);
                map.put("EduAllType", true);
                map.put("checkWaitNum", checkedWaitNum);
                map.put("checkAlrNum", checkedAlrNum);
                ToolUtils.openActivityClearTop(ChooseAlrEduActivity.this, AddSafetySendEducNoticeActivity.class, map);
                // Closes this screen once the selection has been handed to the notice form.
                finish();
            }
        });

        waitItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks do nothing before the reply arrives, and show a toast instead of
                // toggling when that list is empty.
                if (eduBean == null) {
                    return;
                }
                if (eduBean.getStaySafelyEducationUserList().size() == 0){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), com.selrelin.jiading.R.string.there_are_no_uneducated_personnel));
                    return;
                }

                // Toggles the list: collapsing sets the arrow_down icon and expanding sets
                // arrow_right.
                if (waitRecyclerView.getVisibility() == View.VISIBLE) {
                    waitRecyclerView.setVisibility(View.GONE);
                    waitItem.setIcon(R.mipmap.arrow_down);
                }else {
                    waitRecyclerView.setVisibility(View.VISIBLE);
                    waitItem.setIcon(R.mipmap.arrow_right);
                }
            }
        });

        // Same toggle as the waiting section, applied to the already-educated list.
        alrItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eduBean == null) {
                    return;
                }
                if (eduBean.getHaveSafelyEducationUserList().size() == 0){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), com.selrelin.jiading.R.string.no_safety_education_personnel_available));
                    return;
                }

                if (alrRecyclerView.getVisibility() == View.VISIBLE) {
                    alrRecyclerView.setVisibility(View.GONE);
                    alrItem.setIcon(R.mipmap.arrow_down);
                }else {
                    alrRecyclerView.setVisibility(View.VISIBLE);
                    alrItem.setIcon(R.mipmap.arrow_right);
                }
            }
        });

        // Only the back control acts here; the title icon and text clicks do nothing.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {
            }

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
            }
        });

        waitAdapter.setOnItemClickListener(new ChooseWaitEduAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onCheckedChanged(HashMap<Integer, Boolean> selectedPosition, int position) {
                ChooseWaitEduBean.WaitEduList list = waitEduList.get(position);
                if (list.isChecked()) {
                    checkedWaitNum += 1;
                }else {
                    checkedWaitNum -= 1;
                }
            }
        });

        alrAdapter.setOnItemClickListener(new ChooseWaitEduAdapter.WaitEduClickListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onCheckedChanged(HashMap<Integer, Boolean> selectedPosition, int position) {
                // Same counting for the already-educated list; position indexes alrEduList, which
                // is the instance last passed to setBeans.
                ChooseWaitEduBean.AlrEduList list = alrEduList.get(position);
                if (list.isChecked()) {
                    checkedAlrNum += 1;
                }else {
                    checkedAlrNum -= 1;
                }
            }
        });
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void onNetworkChanged(int networkType, boolean isConnected) {
        // Network changes are only forwarded to the base class; this screen does not reload its
        // data.
        super.onNetworkChanged(networkType, isConnected);
    }

    @Override
    public int getLayoutId() {
        return com.selrelin.jiading.R.layout.activity_choose_alredu_person;
    }
}

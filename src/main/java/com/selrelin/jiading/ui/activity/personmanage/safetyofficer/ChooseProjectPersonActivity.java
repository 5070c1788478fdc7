/*
 * Lists project departments with their people as checkbox rows. People can be ticked one by one or
 * all at once, the bulk action chosen by the title bar's text, and the whole tree goes to
 * AddSafetySendEducNoticeActivity with the number of ticked people. initData reads preselected
 * account ids and sends a parameterless request; onDataSuccess replaces projectList, ticks
 * matching people and hands the list to the adapter. Until a non-empty reply arrives, the list and
 * the confirm button stay hidden behind the tip text. Confirm counts ticked people afresh from
 * projectList, so the number it sends does not depend on the callbacks' running total.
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
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseProjectPersonBean;
import com.selrelin.jiading.ui.adapter.choose2.ChooseProjectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseProjectPersonActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChooseProjectAdapter adapter;
    private List<ChooseProjectPersonBean> projectList;
    private TitleBarView titleBar;
    private AppCompatTextView tipText;
    private AppCompatButton confirmButton;
    private List<String> chosenIds;//所有选中的accountId集合
    /**
     * Running total: the check callback changes it, select-all sets it to the number of people,
     * and cancel-all sets it to 0. The confirm button does not read it.
     */
    private int checkedPersonNum = 0;
    /**
     * Result of the scan made on each confirm click; this is the count that is sent on.
     */
    private int checkedNumOnConfirm = 0;

    @Override
    protected void initDefaultValues() {
        // Starting state: the tip text is shown, and the list and confirm button stay hidden until
        // data arrives.
        recyclerView.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0.0F),ToolUtils.getColorSafe(com.selrelin.jiading.R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    private void requestPersonData() {
        showDefaultLoading();
        HashMap<String, Object> map = new HashMap<>(10);
        // The request carries no parameters; the map is sent empty.
        sendRequest(URLManager.Get_Safe_Manage_getProjectDeptAndUser, map);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new ChooseProjectAdapter.DeptClickListener() {
            @Override
            public void onItemSelected(int selectassignUnitId) {

            }

            @Override
            public void onCheckedChanged(HashMap<Integer, Boolean> selectedProjectIds, int position) {
                // Walks every person in the project at position: each ticked person adds one and
                // each unticked person subtracts one, whichever row changed. Example: a project of
                // 3 with 2 ticked moves the total by +2 −1 = +1. The map argument is not read.
                ChooseProjectPersonBean projectBean = projectList.get(position);
                List<ChooseProjectPersonBean.ProjectPerson> list = projectBean.getList();
                for (int j = 0; j < list.size(); j++) {
                    ChooseProjectPersonBean.ProjectPerson projectPerson = list.get(j);
                    if (projectPerson.isChecked()) {
                        checkedPersonNum += 1;
                    }else {
                        checkedPersonNum -= 1;
                    }
                }
            }
        });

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
                List<ChooseProjectPersonBean.ProjectPerson> list = new ArrayList<>();
                // The title text decides the action. When it reads all_choice, every person is
                // ticked and the text becomes cancel_all_choice; when it reads cancel_all_choice,
                // all are unticked and the text switches back. Any other text does nothing.
                if (ToolUtils.getStringRes(getBaseContext(), com.selrelin.jiading.R.string.all_choice).equals(titleBar.getText())){
                    for (int i = 0; i <projectList.size(); i++) {
                        ChooseProjectPersonBean projectPersonBean = projectList.get(i);
                        for (ChooseProjectPersonBean.ProjectPerson person : projectPersonBean.getList()) {
                            person.setChecked(true);
                            list.add(person);
                        }
                    }
                    // The collected list is used only to count people; for two projects of 3 and 4
                    // people the total becomes 7.
                    checkedPersonNum = list.size();
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    adapter.notifyDataSetChanged();
                }else if (ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice).equals(titleBar.getText())){
                    for (int i = 0; i <projectList.size(); i++) {
                        ChooseProjectPersonBean projectPersonBean = projectList.get(i);
                        for (ChooseProjectPersonBean.ProjectPerson person : projectPersonBean.getList()) {
                            person.setChecked(false);
                            list.add(person);
                        }
                    }
                    checkedPersonNum = 0;
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), com.selrelin.jiading.R.string.all_choice));
                    adapter.notifyDataSetChanged();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count afresh on every click
                checkedNumOnConfirm = 0;
                for (int i = 0; i < projectList.size(); i++) {
                    ChooseProjectPersonBean projectBean = projectList.get(i);
                    List<ChooseProjectPersonBean.ProjectPerson> list = projectBean.getList();
                    for (int j = 0; j < list.size(); j++) {
                        ChooseProjectPersonBean.ProjectPerson projectPerson = list.get(j);
                        if (projectPerson.isChecked()) {
                            checkedNumOnConfirm += 1;
                        }
                    }
                }

                // The whole projectList is serialised, ticked and unticked people alike, with each
                // person's checked flag. This activity does not call finish here, so it stays in
                // the back stack behind the opened form.
                String json = JsonFormat.list2String(projectList);
                params = new HashMap<>(10);
                params.put("ProjectPersonList", json);
                params.put("ProjectType", true);
                params.put("checkNum", checkedNumOnConfirm);
                ToolUtils.openActivityClearTop(ChooseProjectPersonActivity.this, AddSafetySendEducNoticeActivity.class, params);
            }
        });
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();

        // Only the reply for the project-and-user request is handled here.
        if (httpUtils.getAction() == URLManager.Get_Safe_Manage_getProjectDeptAndUser.action) {
            List<ChooseProjectPersonBean> data = JsonFormat.decodeArrayData(simpleResult.getData(), ChooseProjectPersonBean.class);
            // An undecodable reply shows an error toast and keeps the previous list and
            // visibility.
            if (data == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_personnel_data));
                return;
            }
            if (data.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                // projectList now points to the decoded list; the adapter receives this instance
                // through setDepts, and the callback and confirm button read this field.
                projectList = data;

                // Ticks every person whose accountId matches a preselected id; with 2 ids, a
                // project of 5 people takes 10 comparisons. checkedPersonNum is not raised here,
                // so preselected people are counted only by the confirm scan.
                if (chosenIds != null && chosenIds.size() > 0)
                    for (int i = 0; i < projectList.size(); i++) {
                        ChooseProjectPersonBean chooseProjectPersonBean = projectList.get(i);
                        for (int j = 0; j < chosenIds.size(); j++) {
                            List<ChooseProjectPersonBean.ProjectPerson> list = chooseProjectPersonBean.getList();
                            for (ChooseProjectPersonBean.ProjectPerson person : list) {
                                if (person.getAccountId().equals(chosenIds.get(j))) {
                                    person.setChecked(true);
                                }
                            }
                        }
                    }
                adapter.setDepts(projectList);
            }else {
                // An empty reply brings back the tip text and hides confirm, while projectList
                // keeps its previous content.
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
            }
            // The adapter is notified in both branches, so it redraws after either outcome.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
        tipText = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        projectList = new ArrayList<>();
        // The adapter starts on an empty list, which onDataSuccess later replaces through
        // setDepts.
        adapter = new ChooseProjectAdapter(this, projectList);

        // Null when the "choose" extra is missing; the preselect loop checks for that before
        // scanning.
        chosenIds = getIntent().getStringArrayListExtra("choose");
        requestPersonData();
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
        super.onNetworkChanged(networkType, isConnected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_project_person;
    }

}

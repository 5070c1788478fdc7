/*
 * Screen for filtering tasks that fills a grouped list with generated sample data and lets the
 * user clear the current choices. initView looks up the top bar, the list and the two buttons, and
 * initEvent wires the top bar and the reset button to this activity. initDefaultValues builds the
 * data and the TaskGroupAdapter that onClick later calls. The adapter field is set only in
 * initDefaultValues, so a reset click relies on that method having run first. Pressing the top
 * bar's left button or back finishes the activity.
 */
package com.selrelin.jiading.ui.activity.earthwork.technician;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.TaskScreeningBean;
import com.selrelin.jiading.ui.adapter.area.TaskGroupAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 任务删选页面
 */
public class TaskScreeningActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private RecyclerView recyclerView;
    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;
    private TaskGroupAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_screening;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        recyclerView = findViewById(R.id.rv);
        resetButton = findViewById(R.id.btn_reset);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Sample data: i runs from 8 to 11, giving four groups, and each group gets i children
        // numbered from 0. So the group titled with 8 has children 0 to 7, and there are 38
        // children in all.
        List<TaskScreeningBean.GroupData> testData = new ArrayList<>();
        for (int i = 8; i < 12; i++) {
            TaskScreeningBean.GroupData groupData = new TaskScreeningBean.GroupData();
            groupData.setGroupTitle(ToolUtils.getStringRes(getBaseContext(), R.string.activity_father_title) + ":" + i);
            List<TaskScreeningBean.ChildData> childDatas = new ArrayList<>();
            for (int j = 0; j < i; j++) {
                TaskScreeningBean.ChildData childData = new TaskScreeningBean.ChildData();
                childData.setChildTitle(ToolUtils.getStringRes(getBaseContext(), R.string.activity_son_title) + ":" + j);
                childDatas.add(childData);
            }
            // Adding the group before setting its children still works, because the list holds a
            // reference to the same object.
            testData.add(groupData);
            groupData.setChildData(childDatas);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size tells the RecyclerView that changes to the adapter's content do not alter its
        // own dimensions, so it can skip a relayout.
        recyclerView.setHasFixedSize(true);

        adapter = new TaskGroupAdapter(this, testData);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnect) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                break;
            case R.id.btn_reset:
                adapter.clearSelections();
                break;
        }
    }
}

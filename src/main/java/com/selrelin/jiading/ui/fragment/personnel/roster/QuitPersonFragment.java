/*
 * Shows the list of people who have left, using the same IncumbencyAdapter set-up as the employee
 * roster but with a different layout and no row click handling. The adapter is created with null
 * data in initData and attached in initDefaultValues. No request is sent from this class, and
 * onRequestFinished only hides the loading indicator.
 */
package com.selrelin.jiading.ui.fragment.personnel.roster;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.incumbency.IncumbencyAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;

public class QuitPersonFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private IncumbencyAdapter employeeAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        employeeAdapter = new IncumbencyAdapter(getContext(), null);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(employeeAdapter);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quitperson;
    }
}

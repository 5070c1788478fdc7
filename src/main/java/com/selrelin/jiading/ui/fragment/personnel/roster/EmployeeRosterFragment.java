/*
 * Lists employees in a vertical RecyclerView backed by an IncumbencyAdapter that is created with
 * null data and gets no data from this class. The adapter is created in initData, given a click
 * listener in initEvent and attached to the list in initDefaultValues, so the later steps rely on
 * initData having created it. A tap on any row opens the employee detail screen.
 */
package com.selrelin.jiading.ui.fragment.personnel.roster;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personnel.employee.EmployeManageDetailActivity;
import com.selrelin.jiading.ui.adapter.incumbency.IncumbencyAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;

public class EmployeeRosterFragment extends BaseFragment {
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

    private void openEmployeeDetail(int position) {
        // The position is not put into the launch, so every row opens the detail screen in the
        // same way.
        ToolUtils.openActivity(getActivity(), EmployeManageDetailActivity.class);
    }

    @Override
    public void initEvent() {
        employeeAdapter.setOnItemClickListener(position -> {
            openEmployeeDetail(position);
        });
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
        return R.layout.fragment_incumbency;
    }
}

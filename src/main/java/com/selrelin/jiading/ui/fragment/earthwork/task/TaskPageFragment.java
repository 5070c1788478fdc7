/*
 * Shows a CarryAdapter list whose content is chosen by an integer position. newInstance stores the
 * position in the arguments bundle, onCreate reads it back before the views exist, and
 * initDefaultValues hands it to the adapter.
 */
package com.selrelin.jiading.ui.fragment.earthwork.task;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.area.CarryAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.http.HttpUtils;

public class TaskPageFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private CarryAdapter adapter;
    private int position;

    /**
     * Passing the position through arguments rather than a field lets it survive the fragment
     * manager re-creating the fragment.
     */
    public static TaskPageFragment newInstance(int position) {
        TaskPageFragment zkTaskFragment = new TaskPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        zkTaskFragment.setArguments(bundle);
        return zkTaskFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays 0.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    public void initData(Bundle arg0) {

    }

    @Override
    public void initView(View root) {
        recyclerView = root.findViewById(R.id.rv);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that the RecyclerView's own size does not depend on the adapter contents.
        recyclerView.setHasFixedSize(true);
        adapter = new CarryAdapter(getActivity(), position);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Closes the loading indicator after any request finishes.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_carry_car_play;
    }
}

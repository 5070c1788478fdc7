/*
 * Holds a RecyclerView backed by an UndealTaskAdapter. It also keeps a title, subtitle and task
 * type that other code sets through its setters. initDefaultValues gives the list a vertical
 * layout and attaches the adapter, so it depends on initView having found the views first.
 */
package com.selrelin.jiading.ui.fragment.earthwork.task;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.area.UndealTaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

public class UndealTaskFragment extends BaseFragment {

    /**
     * Stored only through setTaskType; nothing in this class reads it.
     */
    private int taskType;

    private String title;
    private String subtitle;

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private AppCompatTextView tipText;
    private AppCompatImageView iconView;
    private AppCompatButton confirmButton;

    private UndealTaskAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_earth_work_task_undeal_item;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View containerView) {
        refreshLayout = containerView.findViewById(R.id.layout_refresh);
        recyclerView = containerView.findViewById(R.id.rv_list);

        tipText = containerView.findViewById(R.id.tv_tip);
        iconView = containerView.findViewById(R.id.iv_icon);
        confirmButton = containerView.findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Tells RecyclerView that changes to the adapter's contents do not alter the list's own
        // size, which lets it skip full relayouts.
        recyclerView.setHasFixedSize(true);

        // The adapter is built with the host activity and kept in a field so the same instance
        // stays attached.
        adapter = new UndealTaskAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Hides the loading indicator once BaseFragment reports that a request has finished.
        dismissLoading();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Returns the stored String as a CharSequence, or null if setTitle was never called.
     */
    public CharSequence getTitle() {
        return this.title;
    }
}

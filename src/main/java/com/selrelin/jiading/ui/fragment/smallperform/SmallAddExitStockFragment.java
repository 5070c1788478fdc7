/*
 * Lists items in a RecyclerView through FinishProductAdapter and opens
 * SmallAddExitStockOrderActivity when an item is tapped. A display mode is passed in through the
 * fragment arguments by newInstance, read back in initData, and given to the adapter in
 * initDefaultValues once the list is wired up. The adapter is created in initData, so initData has
 * to run before initEvent and initDefaultValues, which both use it. A finished network request
 * only hides the loading indicator.
 */
package com.selrelin.jiading.ui.fragment.smallperform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.smallperform.SmallAddExitStockOrderActivity;
import com.selrelin.jiading.ui.adapter.perform.FinishProductAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

public class SmallAddExitStockFragment extends BaseFragment {
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FinishProductAdapter adapter;
    private  int type = 1;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;

    /**
     * Stores type in the arguments Bundle under the key "type". initData reads it back from there,
     * so a fragment created without arguments would get a null getArguments() at that point.
     */
    public static SmallAddExitStockFragment newInstance(int type) {
        SmallAddExitStockFragment fragment = new SmallAddExitStockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new FinishProductAdapter(getActivity());
        // Falls back to mode 1 when the Bundle exists but has no "type" entry.
        type = getArguments().getInt("type",1);
    }
    @Override
    public void initView(View decorView) {
        refreshLayout = decorView.findViewById(R.id.sr_layout);
        recyclerView = decorView.findViewById(R.id.recyclerView);
        iconView = decorView.findViewById(R.id.iv_icon);
        tipView = decorView.findViewById(R.id.tv_tip);

    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {

            }
        });
        adapter.setOnItemClickListener((position) -> {
            openStockOrder(position);
        });

    }

    private void openStockOrder(int position) {
        Intent intent = new Intent(getActivity(), SmallAddExitStockOrderActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds an 8dp gap between rows, converted to pixels by ToolUtils.dpToPx and drawn in the
        // bgColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Applies the mode read in initData, so a fragment built with newInstance(2) hands mode 2
        // to the adapter after it is attached.
        adapter.setDisplayMode(type);
    }

    @Override
    public void onRequestFinished(HttpUtils action) {
        // Every finished request, whether it succeeded or failed, only hides the loading indicator
        // here.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_small_finish_warehousing;
    }
}

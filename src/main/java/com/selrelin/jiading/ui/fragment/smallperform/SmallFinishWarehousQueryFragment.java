/*
 * Shows a list through FinishProductAdapter and opens SmallFinishWarehousQueryInfoActivity when a
 * row is chosen. It reuses the fragment_small_finish_warehousing layout. The display mode travels
 * from newInstance through the arguments Bundle to initData, and initDefaultValues passes it to
 * the adapter after attaching the adapter to the RecyclerView. The adapter is created in initData,
 * so initData must run before initEvent and initDefaultValues can use it. When a request
 * completes, the loading indicator is hidden.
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
import com.selrelin.jiading.ui.activity.smallperform.SmallFinishWarehousQueryInfoActivity;
import com.selrelin.jiading.ui.adapter.perform.FinishProductAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

public class SmallFinishWarehousQueryFragment extends BaseFragment {
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FinishProductAdapter adapter;
    private  int type = 1;
    private AppCompatTextView tipView;
    private AppCompatImageView iconView;

    /**
     * Keeps the mode in the arguments under "type" so it can be read back in initData. Without
     * arguments, getArguments() would be null there.
     */
    public static SmallFinishWarehousQueryFragment newInstance(int type) {
        SmallFinishWarehousQueryFragment fragment = new SmallFinishWarehousQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new FinishProductAdapter(getActivity());
        // A Bundle that lacks "type" gives the default mode 1.
        type = getArguments().getInt("type",1);
    }
    @Override
    public void initView(View decorView) {
        refreshLayout = decorView.findViewById(R.id.sr_layout);
        recyclerView = decorView.findViewById(R.id.recyclerView);
        tipView = decorView.findViewById(R.id.tv_tip);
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
        // The choose callback reports the tapped position. Each tap opens the query info activity
        // from the host activity.
        adapter.setOnItemClickListener(new FinishProductAdapter.OnChooseListener() {
            @Override
            public void onChooseClick(int position) {
                Intent intent = new Intent(getActivity(), SmallFinishWarehousQueryInfoActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initDefaultValues() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spaces the rows 8dp apart, using dpToPx to convert to pixels and the bgColor resource
        // for the colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The mode is set after setAdapter, using the value from the arguments; for example,
        // newInstance(3) leads to setDisplayMode(3).
        adapter.setDisplayMode(type);
    }

    @Override
    public void onRequestFinished(HttpUtils action) {
        // Only hides the loading indicator, on success and on failure alike.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        // Shares the fragment_small_finish_warehousing layout, which must provide sr_layout,
        // recyclerView, tv_tip and iv_icon for initView.
        return R.layout.fragment_small_finish_warehousing;
    }
}

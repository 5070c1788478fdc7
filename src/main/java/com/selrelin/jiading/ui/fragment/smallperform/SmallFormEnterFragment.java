/*
 * Displays a list through FinishProductAdapter, and a tap on a row opens SmallFormEnterActivity.
 * newInstance stores a display mode in the arguments, initData reads it and creates the adapter,
 * and initDefaultValues attaches the adapter and applies the mode. initEvent registers the item
 * listener on that same adapter, so it depends on initData having run first. Request completion
 * does nothing except dismiss the loading indicator.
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
import com.selrelin.jiading.ui.activity.smallperform.SmallFormEnterActivity;
import com.selrelin.jiading.ui.adapter.perform.FinishProductAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

public class SmallFormEnterFragment extends BaseFragment {
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FinishProductAdapter adapter;
    private  int type = 1;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;

    /**
     * The mode goes into the arguments Bundle as "type", where initData expects to find it. A
     * fragment created without arguments would have a null getArguments() there.
     */
    public static SmallFormEnterFragment newInstance(int type) {
        SmallFormEnterFragment fragment = new SmallFormEnterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new FinishProductAdapter(getActivity());
        // If the key is missing, the mode stays at 1.
        type = getArguments().getInt("type",1);
    }
    @Override
    public void initView(View decorView) {
        refreshLayout = decorView.findViewById(R.id.sr_layout);
        recyclerView = decorView.findViewById(R.id.recyclerView);
        tipView = decorView.findViewById(R.id.tv_tip);
        iconView = decorView.findViewById(R.id.iv_icon);

    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {

            }
        });
        // The listener is attached to the adapter created in initData. Each chosen row starts
        // SmallFormEnterActivity.
        adapter.setOnItemClickListener(new FinishProductAdapter.OnChooseListener() {
            @Override
            public void onChooseClick(int position) {
                Intent intent = new Intent(getActivity(), SmallFormEnterActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initDefaultValues() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Inserts an 8dp gap, in pixels from dpToPx, coloured with the bgColor resource between
        // rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Hands the stored mode to the adapter after it is attached; newInstance(2) ends as
        // setDisplayMode(2).
        adapter.setDisplayMode(type);
    }

    @Override
    public void onRequestFinished(HttpUtils action) {
        // Whatever the outcome, completing a request only dismisses loading.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        // Uses the same fragment_small_finish_warehousing layout as the other small-perform list
        // fragments.
        return R.layout.fragment_small_finish_warehousing;
    }
}

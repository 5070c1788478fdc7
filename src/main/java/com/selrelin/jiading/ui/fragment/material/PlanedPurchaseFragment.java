/*
 * Shows a planned-purchase form with two lists: one driven by SubentryProjectAdapter and one by
 * PurchaseSubsidiaryAdapter. initView binds the rows, lists and buttons, and initEvent makes item4
 * open AddSubentryActivity. initDefaultValues sets up both lists and registers this fragment as
 * the SubentryProjectAdapter's item listener. Delete and check-change events from that adapter
 * therefore arrive at onDelete and onCheckedChanged.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.AddSubentryActivity;
import com.selrelin.jiading.ui.adapter.materials.PurchaseSubsidiaryAdapter;
import com.selrelin.jiading.ui.adapter.materials.SubentryProjectAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

/**
 * Implements SubentryProjectAdapter.OnItemClickListener so the first list can report per-row
 * delete and check changes back here.
 */
public class PlanedPurchaseFragment extends BaseFragment implements View.OnClickListener, SubentryProjectAdapter.OnItemClickListener {

    private ItemView itemOne;

    private ItemSelectView itemTwo;

    private ItemSelectView itemThree;

    private ItemView itemFour;
    private WrapContentRecyclerView recyclerView1;

    private ItemView itemFive;

    private WrapContentRecyclerView recyclerView2;

    private AppCompatButton cancelButton;

    private AppCompatButton commitButton;

    /**
     * Backs recyclerView1 and reports its row events to this fragment.
     */
    private SubentryProjectAdapter selectAdapter;

    /**
     * Backs recyclerView2.
     */
    private PurchaseSubsidiaryAdapter purchaseAdapter;


    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
        itemOne = view.findViewById(R.id.item1);
        itemTwo = view.findViewById(R.id.item2);
        itemThree = view.findViewById(R.id.item3);
        itemFour = view.findViewById(R.id.item4);
        recyclerView1 = view.findViewById(R.id.recyclerView1);
        itemFive = view.findViewById(R.id.item5);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        cancelButton = view.findViewById(R.id.btn_cancel);
        commitButton = view.findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        // item4 is the only view given a listener here; it leads to AddSubentryActivity through
        // onClick.
        itemFour.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Built with the flags true and false, which decide how its rows behave.
        selectAdapter = new SubentryProjectAdapter(getActivity(), true, false);
        purchaseAdapter = new PurchaseSubsidiaryAdapter(getActivity());
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setItemAnimator(new DefaultItemAnimator());

        // Both lists share one decoration built from dpToPx(8f) and the app_ui_background_color
        // resource, unlike the bgColor used by the other material forms.
        recyclerView1.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView2.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView1.setAdapter(selectAdapter);
        recyclerView2.setAdapter(purchaseAdapter);
        // Registered after the adapter is attached, so row callbacks reach onDelete and
        // onCheckedChanged.
        selectAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        // item4 opens AddSubentryActivity; no other view id is handled.
        switch (view.getId()) {
            case R.id.item4:
                ToolUtils.openActivity(getActivity(), AddSubentryActivity.class);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_planed_purchase;
    }

    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onCheckedChanged(int position, boolean ischeck) {

    }
}

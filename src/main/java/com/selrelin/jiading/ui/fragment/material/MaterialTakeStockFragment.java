/*
 * Shows a stock-take entry form with a list driven by AddMaterialTakeStockAdapter and a commit
 * button. initView binds the views, initEvent sends commit and item4 taps to onClick, and
 * initDefaultValues sets up the list, so it must run after the views are bound. An item4 tap opens
 * AddRepertoryCheckActivity, and a commit tap calls onDismissed.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.AddRepertoryCheckActivity;
import com.selrelin.jiading.ui.adapter.materials.AddMaterialTakeStockAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

public class MaterialTakeStockFragment extends BaseFragment implements View.OnClickListener {

    private ItemSelectView selectItem;

    private ItemView planItem;

    private ItemView itemFour;

    private WrapContentRecyclerView occupationList;

    private Button commitButton;


    /**
     * Created in initDefaultValues with true, whereas the stock-take detail screen builds the same
     * adapter with false.
     */
    private AddMaterialTakeStockAdapter stockAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
        selectItem = view.findViewById(R.id.item1);
        planItem = view.findViewById(R.id.item2);
        itemFour = view.findViewById(R.id.item4);
        occupationList = view.findViewById(R.id.lv_occ);
        commitButton = view.findViewById(R.id.btn_commit);
    }

    /**
     * Unlike the other material forms, here item4 is the clickable row; item2 gets no listener.
     */
    @Override
    public void initEvent() {
        commitButton.setOnClickListener(this);
        itemFour.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_take_stock;
    }

    @Override
    protected void initDefaultValues() {
        stockAdapter = new AddMaterialTakeStockAdapter(getActivity(), true);
        occupationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        occupationList.setItemAnimator(new DefaultItemAnimator());
        // The list gets a decoration from dpToPx(8f) and the bgColor resource before its adapter
        // is attached.
        occupationList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        occupationList.setAdapter(stockAdapter);
    }


    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        // Picks the action by view id: item4 opens AddRepertoryCheckActivity, and the commit
        // button calls onDismissed.
        switch (view.getId()) {
            case R.id.item4:
                ToolUtils.openActivity(getActivity(), AddRepertoryCheckActivity.class);
                break;
            case R.id.btn_commit:
                onDismissed();
                break;
        }
    }

    private void onDismissed() {

    }
}

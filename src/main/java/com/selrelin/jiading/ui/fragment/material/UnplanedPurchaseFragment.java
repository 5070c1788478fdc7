/*
 * Form for adding an unplanned purchase order. It binds two plain rows, a selectable row, a list
 * and cancel and commit buttons. The list gets an AddUnplanedPurchaseAdapter, a vertical layout
 * and an 8 dp divider. initData and initEvent are empty, so this class reads no arguments and
 * registers no listeners.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.AddUnplanedPurchaseAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

/**
 * 描述:添加计划外采购单
 */

public class UnplanedPurchaseFragment extends BaseFragment {

    /**
     * Bound in initView; no values are set on them here.
     */
    private ItemView firstItem,thirdItem;
    private ItemSelectView selectItem;
    private WrapContentRecyclerView recycler;
    /**
     * No click listeners are attached to either button in this class.
     */
    private AppCompatButton cancelButton,commitButton;
    private AddUnplanedPurchaseAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        firstItem = (ItemView)rootView. findViewById(R.id.item1);
        selectItem = (ItemSelectView) rootView. findViewById(R.id.item2);
        thirdItem = (ItemView)rootView. findViewById(R.id.item3);
        recycler = (WrapContentRecyclerView)rootView. findViewById(R.id.recyclerView);
        cancelButton = (AppCompatButton)rootView. findViewById(R.id.btn_cancel);
        commitButton  = (AppCompatButton)rootView. findViewById(R.id.btn_commit);

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        // The adapter is created here, so it exists only after initDefaultValues runs.
        adapter = new AddUnplanedPurchaseAdapter(getActivity());
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // The divider is 8 dp, converted with dpToPx, in app_ui_background_color.
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(HttpUtils httpRequest) {
        // Clears the loading indicator for every finished request.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unplaned_purchase;
    }
}

/*
 * Shows an entry form with a plan row, a list driven by AddMaterialStorageAdapter, and a commit
 * button. initView binds the views, and initEvent points the plan row and the commit button at
 * this fragment's onClick. initDefaultValues then gives the list its layout manager, animator,
 * decoration and adapter, so it depends on initView having bound the list first. A plan-row tap
 * opens ChoiceMonthPlanActivity, and a commit tap calls onDismissed.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.ChoiceMonthPlanActivity;
import com.selrelin.jiading.ui.adapter.materials.AddMaterialStorageAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

public class AddMaterialStorageFragment extends BaseFragment implements View.OnClickListener {

    private ItemSelectView selectItem;

    private ItemView planItem;

    private ItemView itemThree;

    private ItemView itemFour;

    /**
     * The only list on this screen. It uses the lv_occ id, which the detail screen uses for its
     * inventory list.
     */
    private WrapContentRecyclerView recyclerView;

    private Button commitButton;


    private AddMaterialStorageAdapter storageAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
        selectItem = view.findViewById(R.id.item1);
        planItem = view.findViewById(R.id.item2);
        itemThree = view.findViewById(R.id.item3);
        itemFour = view.findViewById(R.id.item4);
        recyclerView = view.findViewById(R.id.lv_occ);
        commitButton = view.findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        planItem.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_material_storage;
    }

    /**
     * The adapter is attached last, after the layout manager, animator and decoration are in
     * place.
     */
    @Override
    protected void initDefaultValues() {
        storageAdapter = new AddMaterialStorageAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Built from dpToPx(8f), wider than the 1f the detail screen passes for its lists.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(storageAdapter);
    }


    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    /**
     * Both views registered in initEvent arrive here; the view id picks the action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item2:
                ToolUtils.openActivity(getActivity(), ChoiceMonthPlanActivity.class);
                break;

            case R.id.btn_commit:
                onDismissed();
                break;
        }
    }

    private void onDismissed() {

    }
}

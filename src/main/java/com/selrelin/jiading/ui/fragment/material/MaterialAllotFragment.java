/*
 * Shows the material allotment entry form: a type selector, item views, a commit button and one
 * list of allotment rows. Its MaterialAllotAdapter is built over the designRates list from
 * initData. It passes true as the second argument, where the detail screen passes false. The
 * fourth item opens AddExportMaterialsActivity, and a finished request only hides the loading
 * indicator.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;
import com.selrelin.jiading.ui.activity.materials.AddExportMaterialsActivity;
import com.selrelin.jiading.ui.adapter.materials.MaterialAllotAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料分拨
 */

public class MaterialAllotFragment extends BaseFragment {
    private ItemSelectView typeSelect;
    private ItemView item2View;
    private ItemView item4View;
    private WrapContentRecyclerView occRecycler;
    private Button commitButton;
    private MaterialAllotAdapter occAdapter;
    /**
     * Created empty in initData and given to the adapter in initDefaultValues, so initData has to
     * run before that method.
     */
    private List<DesignRate> designRates;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_allot;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        designRates = new ArrayList<>();
    }

    @Override
    public void initView(View v) {
        typeSelect = v.findViewById(R.id.item1);
        item2View = v.findViewById(R.id.item2);
        item4View = v.findViewById(R.id.item4);
        occRecycler = v.findViewById(R.id.lv_occ);
        commitButton = v.findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        commitButton.setOnClickListener(view -> {
            onDismissed();

        });

        // Opens the same AddExportMaterialsActivity as the detail screen's fourth item.
        item4View.setOnClickListener(view -> {
            ToolUtils.openActivity(getActivity(), AddExportMaterialsActivity.class);

        });
    }

    @Override
    protected void initDefaultValues() {
        // Built here instead of in initData because it needs designRates to exist first.
        occAdapter = new MaterialAllotAdapter(getActivity(), true, designRates);
        occRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        occRecycler.setItemAnimator(new DefaultItemAnimator());
        // Adds an 8dp divider in the bgColor resource between allotment rows, matching the detail
        // screen's allotment list.
        occRecycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        occRecycler.setAdapter(occAdapter);
    }

    private void onDismissed() {
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator only; this class has no success or error handling of its
        // own.
        dismissLoading();
    }
}

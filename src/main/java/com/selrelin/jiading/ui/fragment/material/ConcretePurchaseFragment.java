/*
 * Shows the concrete purchase form: a few item views, a commit button and a list of concrete rows
 * drawn by a ConcreteListAdapter. The adapter is created in initData and attached to the
 * RecyclerView in initDefaultValues, so initData must have run before initDefaultValues. The
 * fourth item opens AddConcreteMaterialsActivity, and a finished request only hides the loading
 * indicator.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.AddConcreteMaterialsActivity;
import com.selrelin.jiading.ui.adapter.materials.ConcreteListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

/**
 * 混凝土采购
 */

public class ConcretePurchaseFragment extends BaseFragment {
    private ItemEditorView editorView;
    private ItemView purchaseItemView;
    private ItemSelectView selectItemView;
    private ItemView nextItemView;
    private Button commitButton;
    private RecyclerView materialRecycler;
    private ConcreteListAdapter materialAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_concrete_purchase;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created here rather than in initView because it needs no views. It is kept in a field so
        // initDefaultValues can attach it.
        materialAdapter = new ConcreteListAdapter(getActivity());
    }

    @Override
    public void initView(View v) {
        editorView = v.findViewById(R.id.item1);
        purchaseItemView = v.findViewById(R.id.item2);
        selectItemView = v.findViewById(R.id.item3);
        nextItemView = v.findViewById(R.id.item4);
        commitButton = v.findViewById(R.id.btn_commit);

        materialRecycler = v.findViewById(R.id.recyclerView);
    }

    @Override
    public void initEvent() {
        // Only the fourth item has a listener here. The editor, select and purchase items and the
        // commit button get none in this class.
        nextItemView.setOnClickListener(view -> {
            ToolUtils.openActivity(getActivity(), AddConcreteMaterialsActivity.class);
        });
    }

    @Override
    protected void initDefaultValues() {
        materialRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        materialRecycler.setItemAnimator(new DefaultItemAnimator());
        // Adds a 1dp divider in the bgColor resource between rows. The second argument is passed
        // as 0.
        materialRecycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        materialRecycler.setAdapter(materialAdapter);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}

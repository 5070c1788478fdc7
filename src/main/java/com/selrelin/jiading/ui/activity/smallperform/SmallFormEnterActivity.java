/*
 * Shows a product entry screen with four ItemView fields (small part, plant volume, planned steel
 * number, planned teach) above a list backed by ProductEnterInfoAdapter. initData creates the
 * adapter and initView looks up the views. initDefaultValues then configures the list with a
 * linear layout, the default animator and an 8dp divider before attaching the adapter. Return and
 * back both just finish the activity.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.perform.ProductEnterInfoAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

public class SmallFormEnterActivity extends BaseActivity {


    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    /**
     * Set in initData; initDefaultValues passes it to setAdapter, so if initData had not run yet
     * the list would get null.
     */
    private ProductEnterInfoAdapter adapter;
    private ItemView smallPartItem,plantVolumeItem,planSteelNumberItem,planTeachItem;


    @Override
    protected void initDefaultValues() {
        // Uses a vertical linear layout, which is the LinearLayoutManager default.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a divider decoration built from 8dp converted to pixels and the bgColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe( R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Takes the activity as its context, so the adapter is tied to this screen's lifetime.
        adapter=new ProductEnterInfoAdapter(this);
    }



    @Override
    public void initView() {
        smallPartItem=findViewById(R.id.item_small_part);
        plantVolumeItem=findViewById(R.id.item_plant_volume);
        planSteelNumberItem=findViewById(R.id.item_plan_steel_number);
        planTeachItem=findViewById(R.id.item_plan_teach);
        titleBar=findViewById(R.id.title_view);
        // The list must be found here before initDefaultValues configures it.
        recyclerView=findViewById(R.id.recyclerView);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {

                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smallform_enter;
    }

    @Override
    public void handleBackPress() {

        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetAvailable) {

    }

    @Override
    public void onRequestFinished(HttpUtils instance) {
        // Only hides the loading indicator when a request finishes.
        dismissLoading();
    }
}

/*
 * Lists warehouse query results in a RecyclerView backed by WarehouseQueryAdapter and opens
 * SmallStockDetailActivity when a row is tapped. initData builds the adapter. initEvent registers
 * the row click listener on it and initDefaultValues attaches it to the list, so both depend on
 * initData having run first. The title bar's return and a back press both finish the screen.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.perform.WarehouseQueryAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class SmallFinishWarehousQueryInfoActivity extends BaseActivity {


    private LinearLayout emptyLayout;
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    /**
     * Created in initData; initEvent and initDefaultValues both dereference it, so it must exist
     * before either runs.
     */
    private WarehouseQueryAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {

        adapter = new WarehouseQueryAdapter(this);


    }

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.ll_nodata);
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);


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

        // Registering on the adapter rather than the RecyclerView means the adapter decides when a
        // row counts as clicked and reports only its position.
        adapter.setOnItemClickListener(new WarehouseQueryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The tapped position is not put into the intent, so the detail screen receives no
                // extras and opens the same way for every row.
                Intent intent = new Intent(SmallFinishWarehousQueryInfoActivity.this,SmallStockDetailActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a divider decoration built from 8dp converted to pixels and the bgColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe( R.color.bgColor)));
        recyclerView.setAdapter(adapter);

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
        // Hides the loading indicator once a request ends; the HttpUtils instance is not
        // inspected.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_finish_warehous_query_info;
    }
}

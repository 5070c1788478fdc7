/*
 * Shows a sub-engineer detail list under a title bar, using a decorated adapter over a list of
 * strings. The list holds three empty strings and bindItem writes nothing into the row views, so
 * three rows of the item layout appear as inflated. Only the title bar's return button acts; it
 * closes the screen. Network callbacks pass through to BaseActivity, and onRequestFinished
 * dismisses loading.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 副工程师数据详情
 */
public class RoadTesterSubEngineerDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private WrapContentRecyclerView recyclerView;
    private List<String> items;
    private DecoratedRecyclerAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tester_road_subengineer_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Three empty strings, so the adapter always produces three rows.
        items = new ArrayList<>();
        items.add("");
        items.add("");
        items.add("");
        adapter = new DecoratedRecyclerAdapter<String>(this, R.layout.adapter_road_tester_sub_engineer_detail_item,
                items) {
            // Nothing is bound, so each row shows its layout's default content.
            @Override
            public void bindItem(CommonViewHolder holder, String data) {
            }
        };

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        // Only the return click has an effect; the icon and text clicks do nothing.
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
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by a 3dp divider in bgColor.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(3.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int type, boolean isAvailable) {
        super.onNetworkChanged(type, isAvailable);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int type, boolean enabled) {
    }
}

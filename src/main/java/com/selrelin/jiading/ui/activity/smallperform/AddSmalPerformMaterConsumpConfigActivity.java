/*
 * Configuration screen that lists ten SmallMaterConfigBean rows in a NestRecyclerView through
 * MaterConfigAdapter. After any tap exactly one row is checked. The configs list is shared: the
 * adapter receives it in initData, and the item click handler changes its beans in place, then
 * calls notifyDataSetChanged so the adapter redraws them. Taps on the add row and the mode-code
 * row open SmallPerformAddMaterActivity and ChooseSmallPerformModeActivity. initEvent and
 * initDefaultValues use the adapter and the views, so initData and initView must run before them.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.smallperform.SmallMaterConfigBean;
import com.selrelin.jiading.ui.adapter.perform.MaterConfigAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.NestRecyclerView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AddSmalPerformMaterConsumpConfigActivity extends BaseActivity implements View.OnClickListener {

    private ItemView itemModeCode;
    private ItemView itemUnit;
    private LinearLayout addLayout;
    private NestRecyclerView recyclerView;
    private TitleBarView titleBar;

    private MaterConfigAdapter adapter;
    /**
     * Holds the rows handed to the adapter. The click handler flips the checked flag of these same
     * beans rather than building new ones.
     */
    private List<SmallMaterConfigBean> configs;
    @Override
    public int getLayoutId() {
        return R.layout.add_smallperform_mater_consump_config;
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Ten default-constructed beans, at indices 0 to 9, fill the list before the adapter is
        // built from it.
        configs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            SmallMaterConfigBean bean = new SmallMaterConfigBean();
            configs.add(bean);
        }
        adapter = new MaterConfigAdapter(this,configs);
    }

    @Override
    public void initView() {
        itemModeCode = findViewById(R.id.item_mode_code);
        itemUnit = findViewById(R.id.item_unit);
        addLayout = findViewById(R.id.ll_add);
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
        // Both rows report to onClick below, which tells them apart by view id.
        addLayout.setOnClickListener(this);
        itemModeCode.setOnClickListener(this);

        // Keeps a single selection by unchecking every bean, then checking the tapped one. For
        // example, if position 7 was checked and the user taps 3, bean 7 becomes false and bean 3
        // becomes true, and one full refresh redraws both. position must be a valid index into
        // configs, or get throws IndexOutOfBoundsException.
        adapter.setOnItemClickListener(new MaterConfigAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (SmallMaterConfigBean config : configs) {
                    config.setChecked(false);
                }
                configs.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Uses a thinner 1 dp divider in bgColor between rows, while the other list screens here
        // use 8 dp.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_add) {
            startActivity(new Intent(this, SmallPerformAddMaterActivity.class));
        } else if (id == R.id.item_mode_code) {
            startActivity(new Intent(this, ChooseSmallPerformModeActivity.class));
        }
    }
}

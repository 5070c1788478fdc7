/*
 * Form screen that shows several picker rows, a RecyclerView backed by PlanOrderAdapter, and a
 * LinearLayout filled with repeated name rows. initData creates the adapter and initView binds the
 * views. initEvent wires the title bar's back action and the add row. initDefaultValues configures
 * the list and fills the name rows. The last two hooks read fields set by the first two, so that
 * order must hold. Tapping the add row opens AddSmallPerformActivity.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.perform.PlanOrderAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

public class AddProductManageActivity extends BaseActivity {

    private ItemView itemProductCode;
    private ItemView itemSmallPart;
    private ItemView itemMixingPlant;
    private ItemView itemConcreteGrade;
    private ItemView itemTechnician;
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private LinearLayout addLayout;
    private LinearLayout listLayout;

    /**
     * Created in initData with only the context. initDefaultValues attaches it to recyclerView, so
     * it must exist before that call.
     */
    private PlanOrderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_product_manage;
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new PlanOrderAdapter(this);
    }

    @Override
    public void initView() {
        itemProductCode = findViewById(R.id.item_product_code);
        itemSmallPart = findViewById(R.id.item_small_part);
        itemMixingPlant = findViewById(R.id.item_mixing_plant);
        itemConcreteGrade = findViewById(R.id.item_concrete_grade);
        itemTechnician = findViewById(R.id.item_technician);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        addLayout = findViewById(R.id.ll_add);
        listLayout = findViewById(R.id.layout_list);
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

        // The add row opens AddSmallPerformActivity as a plain start, with no extras and no result
        // expected.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProductManageActivity.this, AddSmallPerformActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Sets up a vertical list with default item animations and an 8 dp divider drawn in
        // bgColor.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8),ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Fills listLayout once the list is configured, so the name rows are present on first
        // display.
        onError2();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only hides the loading indicator, since this screen issues no request itself.
        dismissLoading();
    }

    /**
     * Rebuilds listLayout from scratch. removeAllViews runs first, so repeated calls do not stack
     * duplicates. Then item_plan_small_name is inflated three times and each copy is appended,
     * leaving exactly three rows. Inflating with a null parent means the row's root layout params
     * from XML are not resolved against listLayout; addView gives it default LinearLayout params
     * instead.
     */
    private void onError2() {
        listLayout.removeAllViews();
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_plan_small_name, null);
            ItemView itemSmallPartName = view.findViewById(R.id.item_name);
            listLayout.addView(view);
        }
    }

}

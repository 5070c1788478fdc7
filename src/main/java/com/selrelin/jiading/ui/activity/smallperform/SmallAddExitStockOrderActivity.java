/*
 * Builds the screen for composing an exit stock order. It has a list of order lines backed by an
 * ExitStockOrderAdapter, a row of person entries inflated from a layout, and ItemView fields for
 * code, plant, person, date and construction team. initData creates the adapter and initView looks
 * up the views. initDefaultValues then attaches the adapter and fills the person row, so it
 * depends on both earlier steps having run. Two tappable layouts send their clicks through onClick
 * to open AddExitStockOrderActivity or AddStockOrderRollCallActivity, and the title bar's return
 * or a back press finishes the screen.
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
import com.selrelin.jiading.ui.adapter.perform.ExitStockOrderAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

public class SmallAddExitStockOrderActivity extends BaseActivity implements View.OnClickListener {


    private TitleBarView titleBar;
    private ItemView stockCodeItem, plantItem, personItem, dateItem, constructionTeamItem;
    private RecyclerView exitOrderRecyclerView;
    private LinearLayout personContainer, orderSignLayout, recipientSignLayout,exitOrderLayout,addButtonLayout,
    reviewLayout;
    /**
     * Created once in initData and handed to the list in initDefaultValues; if initDefaultValues
     * ran first, setAdapter would receive null.
     */
    private ExitStockOrderAdapter adapter;


    @Override
    public void initData(Bundle savedInstanceState) {
       adapter=new ExitStockOrderAdapter(this);

    }


    @Override
    public void initView() {

        stockCodeItem=findViewById(R.id.item_exit_stock_code);
        plantItem=findViewById(R.id.item_exit_stock_plant);
        personItem=findViewById(R.id.item_exit_stock_person);
        dateItem=findViewById(R.id.item_exit_stock_date);
        constructionTeamItem=findViewById(R.id.item_construction_team);
        reviewLayout=findViewById(R.id.ll_exit_order_review);
        orderSignLayout=findViewById(R.id.ll_exit_order_sign);
        recipientSignLayout=findViewById(R.id.ll_recipient_sign);
        personContainer = findViewById(R.id.linearLayout);
        exitOrderRecyclerView = findViewById(R.id.recyclerView_exit_order);
        titleBar=findViewById(R.id.title_view);
        exitOrderLayout=findViewById(R.id.ll_exit_order);
        addButtonLayout=findViewById(R.id.ll_add);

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
        // The activity itself listens for both layouts, so onClick must tell them apart by view
        // id.
        exitOrderLayout.setOnClickListener(this);
        addButtonLayout.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {

        exitOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        exitOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a divider decoration built from 8dp converted to pixels and the bgColor resource.
        exitOrderRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe( R.color.bgColor)));
        exitOrderRecyclerView.setAdapter(adapter);

        // Clearing first keeps exactly five person rows if this method runs again; without it,
        // each call would append five more.
        personContainer.removeAllViews();

        for (int i = 0; i <5; i++) {
            // Inflating with a null parent means the item root's layout_* attributes are not
            // applied, so addView gives each row the container's default layout params.
            View itemView = LayoutInflater.from(this).inflate(R.layout.adapter_small_stock_order_person_item, null);
            personContainer.addView(itemView);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_exit_stock_order;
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

        // Only hides the loading indicator; nothing is read from the finished request.
        dismissLoading();

    }

    @Override
    public void onClick(View view) {
        // Only the two ids registered in initEvent reach here; any other id matches no case and
        // nothing happens.
        switch (view.getId()){
            case R.id.ll_exit_order:
                startActivity(new Intent(this,AddExitStockOrderActivity.class));
                break;
            case R.id.ll_add:

                startActivity(new Intent(this,AddStockOrderRollCallActivity.class));
                break;
        }
    }
}

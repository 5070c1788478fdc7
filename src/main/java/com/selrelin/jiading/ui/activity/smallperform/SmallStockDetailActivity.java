/*
 * Shows detail for a stock item. It has ItemView rows for unit, volume, size, stack number and
 * update time, a date text, and a container of change-detail rows. initView looks up the views,
 * and initDefaultValues clears the container and inflates ten rows into it. No data is loaded or
 * bound, and return or back simply finishes the activity.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

public class SmallStockDetailActivity extends BaseActivity {


    private TitleBarView titleBar;
    /**
     * Holds the change-detail rows; initView must assign it before initDefaultValues clears and
     * refills it.
     */
    private LinearLayout container;
    private ItemView unitItem,volumeItem,sizeItem,stackNumItem,updateTimeItem;
    private TextView dateText;

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void initView() {

        container=findViewById(R.id.lin);
        titleBar=findViewById( R.id.title_view);

        unitItem=findViewById(R.id.item_plant_unit);
        volumeItem=findViewById(R.id.item_plant_volume);
        sizeItem=findViewById(R.id.item_size);
        stackNumItem=findViewById(R.id.item_stack_num);
        updateTimeItem=findViewById(R.id.item_update_time);
        dateText=findViewById(R.id.tv_date);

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
    protected void initDefaultValues() {
        // Clearing first keeps the count at exactly ten if this runs again, instead of adding ten
        // more each time.
        container.removeAllViews();

        for (int i = 0; i <10; i++) {
            // With a null parent, the row root's layout_* attributes are not applied, and addView
            // gives each row the container's default params.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_small_stock_change_detail, null);
            container.addView(itemView);
        }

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_stock_detail;
    }
}

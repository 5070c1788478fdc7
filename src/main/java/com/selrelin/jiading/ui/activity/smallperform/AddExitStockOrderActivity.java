/*
 * Form screen that binds a title bar, two picker rows, two editable rows and a confirm button from
 * activity_add_exit_order, and sends taps on the picker rows to separate selection screens. The
 * base class drives it through the overridden hooks. initEvent dereferences the views found in
 * initView, so initView must have run first. The title bar's return action and the system back key
 * both just finish the activity.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

// 小构件-出库-添加订单
public class AddExitStockOrderActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;
    private ItemView itemType;
    private ItemView itemMode;
    private ItemEditorView itemSize;
    private ItemEditorView itemPlanNumber;
    private AppCompatButton btnConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_exit_order;
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        itemType = findViewById(R.id.item_type);
        itemMode = findViewById(R.id.item_mode);
        itemSize = findViewById(R.id.item_size);
        itemPlanNumber = findViewById(R.id.item_plan_number);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        itemType.setOnClickListener(this);
        itemMode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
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
        if(id == R.id.item_type){
            startActivity(new Intent(this, ChooseSmallPerformTypeActivity.class));
        }else if(id == R.id.item_mode){
            startActivity(new Intent(this, ChooseSmallPerformModeActivity.class));
        }
    }
}

/*
 * Detail screen that inflates the same activity_hpb layout as HPBActivity and looks up the same
 * ids: a top bar, three ItemView rows, a commit button and a RecyclerView. initData creates an
 * HpbListAdapter. initDefaultValues depends on both initView and initData having run, and gives
 * the list a linear layout manager, the default animator, a divider and that adapter. The top
 * bar's left button and the back action finish the activity.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.HpbListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemView;

public class HPBDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {


    private CommonTopBar topBar;

    private ItemView firstItem, secondItem, thirdItem;
    private WrapContentRecyclerView recyclerView;
    private Button commitButton;
    private HpbListAdapter itemAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hpb;
    }

    @Override
    public void handleNetworkChange(int disconnected, boolean isConnected) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        firstItem = findViewById(R.id.item1);
        secondItem = findViewById(R.id.item2);
        thirdItem = findViewById(R.id.item3);
        // lv_occ must be a WrapContentRecyclerView in activity_hpb, since the generic findViewById
        // result is cast to the field type on assignment.
        recyclerView = findViewById(R.id.lv_occ);
        commitButton = findViewById(R.id.btn_commit);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        itemAdapter = new HpbListAdapter(this);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // A LinearLayoutManager built from only a context lays the rows out vertically, one under
        // another.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}

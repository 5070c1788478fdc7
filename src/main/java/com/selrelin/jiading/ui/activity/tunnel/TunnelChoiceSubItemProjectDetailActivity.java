/*
 * Shows the read-only details of one engineering item that the caller passes in as a serializable
 * intent extra. initData reads the item, initView binds the five value rows and the list,
 * initEvent wires the top bar, and initDefaultValues fills them in. It reads the item that
 * initData stored, so initData has to run first. The item's design entries are shown in the list
 * as name and value pairs, and the top-left button closes the screen through the
 * TopBarButtonListener that the activity implements itself.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.MaterialInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

public class TunnelChoiceSubItemProjectDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private ItemView nameItem;
    private ItemView stakeItem;
    private ItemView lengthItem;
    private ItemView rockLevelItem;
    private ItemView extraItem;

    private RecyclerView designRecyclerView;
    private DecoratedRecyclerAdapter<MaterialInfo.DesignInfo> designAdapter;
    private List<MaterialInfo.DesignInfo> designInfoList;
    private MaterialInfo.Engineering engineering;

    @Override
    public void initData(Bundle savedInstanceState) {
        // This is null when the caller put no "engineeringItem" extra. In that case
        // initDefaultValues skips all filling, the rows stay at their layout defaults and no
        // adapter is created.
        engineering = (MaterialInfo.Engineering) getIntent().getSerializableExtra("engineeringItem");
        designInfoList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        nameItem = findViewById(R.id.item_1);
        stakeItem = findViewById(R.id.item_2);
        lengthItem = findViewById(R.id.item_3);
        rockLevelItem = findViewById(R.id.item_4);
        extraItem = findViewById(R.id.item_5);
        designRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        if (engineering != null) {
            nameItem.setValue(engineering.getEngineeringName());
            stakeItem.setValue(engineering.getStake());
            // Appending "" turns the numeric length into text, so a length of 120.5 is shown as
            // "120.5".
            lengthItem.setValue(engineering.getDesignLength() + "");
            rockLevelItem.setValue(engineering.getRockLevel());
            // The empty list created in initData is replaced by the item's own list. The adapter
            // below wraps this list, so the list shows exactly the item's design entries.
            designInfoList = engineering.getDesignInfo();
            designAdapter = new DecoratedRecyclerAdapter<MaterialInfo.DesignInfo>(this, R.layout.adapter_front_check_key_value_item, designInfoList) {
                @Override
                public void bindItem(CommonViewHolder holder, MaterialInfo.DesignInfo item) {
                    ((AppCompatTextView) holder.findView(R.id.tv_key)).setText(item.getDesignName());
                    ((AppCompatTextView) holder.findView(R.id.tv_value)).setText(item.getDesignValue() + "");
                }
            };
            // The list view only gets an adapter here, inside the null check, so with no item the
            // list stays without one.
            designAdapter.setupRecyclerView(designRecyclerView, 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_choice_subitem_peoject_detail;
    }

    @Override
    public void handleNetworkChange(int currentStatus, boolean hasNetwork) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // The screen sends no request of its own. This callback only makes sure that any loading
        // indicator is closed.
        dismissLoading();
    }
}

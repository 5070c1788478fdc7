/*
 * Shows the division plan of one engineering project, keyed by the "engineeringCode" intent extra.
 * It requests Get_Divide_Info and renders the reply: the project short name, the stump range, one
 * read-only ItemView row per design argument, and the child division items in a DivideAdapter
 * list. Tapping a list item sends Delete_Divide_Item, and a successful delete requests the plan
 * again. The two add buttons open AddDivideItemActivity, telling it which button was used. An
 * intent delivered later with isNeedRefresh set to true also reloads the plan. Both requests
 * return through onDataSuccess, which tells them apart by action.
 */
package com.selrelin.jiading.ui.activity.divide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.divide.DesignArg;
import com.selrelin.jiading.model.divide.DivideInfo;
import com.selrelin.jiading.model.divide.DivideItemInfo;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.divide.DivideAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//划分方案
public class DividePlanActivity extends BaseActivity {


    private TitleBarView titleBar;
    private AppCompatTextView titleText;
    private LineView line;
    private ItemView pileNumberItem;
    private LinearLayout contentLayout;
    private AppCompatTextView addButton;
    private AppCompatTextView lastAddButton;
    private LineView line2;
    private RecyclerView listView;
    private AppCompatTextView tipText;

    /**
     * Project key read once from the intent. It is the only parameter of the plan request and is
     * passed on to both screens opened from here.
     */
    private String engineeringCode;
    private String engineeringShortName;

    /**
     * Created in initData because initEvent attaches its click listener and initDefaultValues
     * binds it to the list. initData must therefore run before both.
     */
    private DivideAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringShortName = getIntent().getStringExtra("engineeringShortName");
        adapter = new DivideAdapter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_divide_plan;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra defaults to false, so an intent without the flag leaves the shown data
        // as it is.
        boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
        if (isNeedRefresh) {
            //刷新
            onError2();
        }
    }

    /**
     * 初始化control
     */
    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        titleText = findViewById(R.id.tv_title);
        line = findViewById(R.id.line);
        pileNumberItem = findViewById(R.id.item_pile_number);
        contentLayout = findViewById(R.id.layout_content);
        addButton = findViewById(R.id.btn_add);
        lastAddButton = findViewById(R.id.btn_last_add);
        line2 = findViewById(R.id.line2);
        listView = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> onCheckAll());
        addButton.setOnClickListener(v -> onAddClick(v));
        lastAddButton.setOnClickListener(v -> onLastAddClick(v));
        // A single tap on an item starts the delete request straight away. No confirmation step is
        // shown in this code.
        adapter.setOnItemClickListener(new DivideAdapter.DivideClickListener() {
            @Override
            public void onItemClick(DivideItemInfo item) {
                deleteItem(item);
            }
        });
        // The title text, not the pile-number row, is what opens the engineering info screen.
        titleText.setOnClickListener(v -> onPileNumberClick(v));
    }

    private void onCheckAll() {
        finish();
    }

    private void onAddClick(View v) {
        openAddItem(false);
    }

    private void onLastAddClick(View v) {
        openAddItem(true);
    }

    /**
     * 跳转到工程信息页面
     */
    private void onPileNumberClick(View v) {
        // The short name goes under the key "engineeringName", which EngineeringInfoActivity reads
        // and uses as its title.
        Map<String, Object> map = new HashMap<>(10);
        map.put("engineeringCode", engineeringCode);
        map.put("engineeringName", engineeringShortName);
        ToolUtils.openActivityClearTop(this, EngineeringInfoActivity.class, map);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDefaultValues() {
        if (TextUtils.isEmpty(engineeringCode)) {
            finish();
        }
        // The list stays hidden and the tip stays shown until a response decides whether any child
        // items exist.
        listView.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Adds an 8 dp divider between rows, drawn in the bgColor resource.
        listView.addItemDecoration(new DividerItemDecoration(this,
                0,
                ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        // Binds the adapter from initData. Its items are only filled when the first plan response
        // arrives.
        listView.setAdapter(adapter);
        //请求数据
        onError2();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * 获取分部分项信息
     */
    private void onError2() {
        // The engineering code is the only parameter. No loading dialog is opened here, but
        // onRequestFinished still dismisses any that is open.
        Map params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        sendRequest(URLManager.Get_Divide_Info, params);
    }

    @Override
    public void onDataSuccess(HttpUtils traceResult, SimpleResult result) {
        // Both requests of this screen return here, so the action decides which branch handles the
        // result.
        if (traceResult.getAction() == URLManager.Get_Divide_Info.action) {
            // A payload that cannot be decoded shows the format error and returns early, so
            // whatever was rendered before stays on screen.
            DivideInfo item = (DivideInfo) JsonFormat.decodeData(result.getData(), DivideInfo.class);
            if (item == null) {
                ToastHelper.showToast(traceResult.getFormatErrorMessage());
                return;
            }
            //渲染界面
            titleText.setText(item.getEngineeringShortName());
            // Builds the stump range from the begin and end stumps, with "K" as the prefix.
            pileNumberItem.setValue(NumberUtils.formatStumpWithPrefix("K", item.getBeginStump(), item.getEndStump()));
            // Old rows are removed first, so a reload after a delete or a refresh does not stack a
            // second set of design rows.
            contentLayout.removeAllViews();
            for (DesignArg design : item.getDesignArgs()) {
                ItemView itemView = new ItemView(this);
                itemView.setLabel(design.getLedgerName() + "：");
                itemView.setTextShow(true);
                itemView.setTextAlign(1);
                itemView.setTextSizes(ToolUtils.dpToPx(14.0F), ToolUtils.dpToPx(14.0F));
                itemView.setColors(0xFF9B9B9B, 0xFF9B9B9B);
                // The unit string is appended directly after the formatted quantity, with no space
                // between them.
                itemView.setValue(NumberUtils.formatNumber(design.getDesignQuantity(), 3) + design.getUnit());
                // Each design row fills the width and is a fixed 26 dp high.
                LinearLayout.LayoutParams iparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(26.0F));
                itemView.setLayoutParams(iparam);
                itemView.setBackgroundColor(Color.WHITE);
                contentLayout.addView(itemView);
            }

            //底部按钮的显示
            if (item.getChild() == null || item.getChild().size() == 0) {
                lastAddButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                // One last-tier child is enough to hide both add buttons. For example, children
                // flagged [false, true] hide them, while [false, false] keeps them visible.
                boolean isLastTier = false;
                for (DivideItemInfo i : item.getChild()) {
                    if (i.isIsLastTier()) {
                        isLastTier = true;
                        break;
                    }
                }
                if (isLastTier) {
                    lastAddButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.GONE);
                } else {
                    lastAddButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                // The adapter gets the new child list and a full refresh, replacing whatever the
                // previous response had shown.
                adapter.setItems(item.getChild());
                adapter.notifyDataSetChanged();
            }

        } else if (traceResult.getAction() == URLManager.Delete_Divide_Item.action) {
            //删除item成功
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.sublist_item_deleted_successfully));
            onError2();
        }
    }

    @Override
    public void onDataFailure(HttpUtils traceResult, SimpleResult errorResult) {
        // Failures of both the plan request and the delete request end here and show the server's
        // message.
        ToastHelper.showToast(errorResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils traceResult) {
        dismissLoading();
    }

    /**
     * 添加item
     */
    private void openAddItem(boolean isLast) {
        // isLast is true only for the last-add button. The code and short name are passed under
        // the same keys this activity reads in initData.
        Map<String, Object> map = new HashMap<>(10);
        map.put("isLast", isLast);
        map.put("engineeringCode", engineeringCode);
        map.put("engineeringShortName", engineeringShortName);
        ToolUtils.openActivityClearTop(this, AddDivideItemActivity.class, map);
    }

    /**
     * 删除item
     */
    private void deleteItem(DivideItemInfo item) {
        // The loading dialog opened here is closed by onRequestFinished, whether the delete
        // succeeds or fails.
        showDefaultLoading();
        Map params = new HashMap<>(10);
        // The delete is keyed by the tapped item's own engineering code, not by this screen's
        // engineeringCode field.
        params.put("engineeringCode", item.getEngineeringCode());
        sendRequest(URLManager.Delete_Divide_Item, params);
    }
}

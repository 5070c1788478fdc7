/*
 * Shows a checkable list of engineering entries passed in through the Intent and forwards the
 * checked ones to AddRoadEngineerNumberActivity. initData reads the posList extra and builds
 * EngineerNameAdapter2 over that same list. The adapter's check callback, the title bar's
 * select-all toggle and onError2 therefore all read and write the same item objects.
 * initDefaultValues chooses between the empty layout and the list with its confirm button. The
 * data callbacks defer to BaseActivity, and the finished callback only hides loading.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.road.RoadEngineerNameBean;
import com.selrelin.jiading.ui.adapter.road.EngineerNameAdapter2;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddRoadSettlePosActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private boolean allChecked;
    private AppCompatButton confirmButton;
    /**
     * Shared with settleAdapter; each item's checked flag is the selection state used by onError2.
     */
    private List<RoadEngineerNameBean.RoadEngineerName> settleList;
    private LinearLayout emptyLayout;
    private EngineerNameAdapter2 settleAdapter;
    
    /**
     * Read from the teamId extra; it is null when the extra is absent.
     */
    private String teamId;

    /**
     * Uses settleList, the views and settleAdapter, so initView and initData must already have
     * run. A null or empty list shows the empty layout, hides the list and the confirm button, and
     * clears the title text.
     */
    @Override
    protected void initDefaultValues() {
        //如果没有数据，显示空视图并隐藏其他内容
        if (settleList == null || settleList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            //标题栏文本为空
            titleBar.setValue("");
        } else {
            //隐藏空视图并显示其他内容
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds an 8dp gap in the app background colour between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(settleAdapter);
    }

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.ll_nodata);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This cast is unchecked; when posList is missing the list is null, which
        // initDefaultValues treats as empty by hiding the confirm button.
        settleList = (List<RoadEngineerNameBean.RoadEngineerName>) getIntent().getSerializableExtra("posList");
        teamId = getIntent().getStringExtra("teamId");
        settleAdapter = new EngineerNameAdapter2(this, settleList);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }
            @Override
            public void onReturnClick() {
                finish();
            }

            /**
             * 全选和取消全选
             */
            @Override
            public void onTextClick() {
                if (settleList == null) {
                    return;
                }
                // The title text itself holds the toggle state. When it reads all_choice, every
                // item is checked and the text becomes cancel_all_choice; any other text unchecks
                // every item and sets the text back to all_choice.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(titleBar.getText())) {
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    allChecked = true;
                    for (RoadEngineerNameBean.RoadEngineerName item : settleList) {
                        item.setChecked(true);
                    }
                    // Every row changed, so the whole list is redrawn.
                    settleAdapter.notifyDataSetChanged();
                } else {
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    allChecked = false;
                    for (RoadEngineerNameBean.RoadEngineerName item : settleList) {
                        item.setChecked(false);
                    }
                    settleAdapter.notifyDataSetChanged();
                }
            }

        });
        confirmButton.setOnClickListener(v -> {
            onError2();
        });
        settleAdapter.setOnItemClickListener(new EngineerNameAdapter2.OnItemCheckListener() {

            @Override
            public void onCheckChanged(int position, boolean isChecked) {
                //更新当前项的选中状态
                settleList.get(position).setChecked(isChecked);

                for (RoadEngineerNameBean.RoadEngineerName item : settleList) {
                    item.isChecked();
                }
            }
        });
    }
    /**
     * Gathers the checked items in list order. codeList collects their engineering codes, and its
     * size decides whether anything was chosen. The matching items are sent as the settlePosList
     * extra with isChoose set to true.
     */
    public void onError2() {
        List<String> codeList = new ArrayList<>();
        List<RoadEngineerNameBean.RoadEngineerName> nameList = new ArrayList<>();
        for (RoadEngineerNameBean.RoadEngineerName item : settleList) {
            if (item.isChecked()) {
                nameList.add(item);
                codeList.add(item.getEngineeringCode());
            }
        }
        if (codeList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_at_least_one));
            return;
        }
        // nameList is an ArrayList, which is Serializable, so the cast for putExtra holds.
        Intent intent = new Intent(this, AddRoadEngineerNumberActivity.class);
        intent.putExtra("isChoose", true);
        intent.putExtra("settlePosList", (Serializable) nameList);
        startActivity(intent);
    }
    @Override
    public void handleNetworkChange(int networkState, boolean isConnected) {

    }


    @Override
    public void handleBackPress() {
        // Back press closes this screen and keeps none of the checks made here.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides any loading indicator when a request finishes.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_road_settle_pos;
    }

}

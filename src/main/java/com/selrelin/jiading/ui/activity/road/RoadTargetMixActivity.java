/*
 * Lists target mix proportions, filtered by mixture type and a search keyword, and lets the user
 * open, delete or add one. onError2 is the only loader: it sends the current state and the trimmed
 * keyword, and onDataSuccess replaces the contents of mixtureList and refreshes the adapter. It
 * runs on every onResume, so returning from the add or detail screens reloads the list. It also
 * runs after a type is picked, a keyboard search, clearing the search box, pull-to-refresh and a
 * successful delete.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadTargetMixListBean;
import com.selrelin.jiading.ui.adapter.road.RoadTargetMixAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.MixProportionPopup;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目标配合比
 */
public class RoadTargetMixActivity extends BaseActivity {
    private CommonTopBar topBar;
    private DrawableEditText searchEdit;
    private TextView stateSelectView;
    private RecyclerView recyclerView;
    private XswipeRefreshLayout swipeRefresh;
    private RoadTargetMixAdapter adapter;
    private List<RoadTargetMixListBean> mixtureList;
    //2、水稳；3：沥青
    private int state = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_target_mix;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onError2();
    }

    /**
     * Reads the search box each time, so the keyword in effect is always what is typed at the
     * moment of the call.
     */
    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("state", state);
        params.put("kw", searchEdit.getText().toString().trim());
        sendRequest(URLManager.Road_ListTarget_Mixture_List, params);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mixtureList = new ArrayList<>();
        adapter = new RoadTargetMixAdapter(this, mixtureList);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
                // The picked popup position is passed to the add screen as a string under
                // "position".
                MixProportionPopup popup = new MixProportionPopup(RoadTargetMixActivity.this);
                popup.setOnItemClickListener((position) -> {
                    onPopupItemClick(popup, position);
                });
                popup.show();
            }

            private void onPopupItemClick(MixProportionPopup popup, int position) {
                popup.dismiss();
                // A local map is used here, so the params field shared with list requests is left
                // untouched.
                Map<String, Object> params = new HashMap<>(10);
                params.put("position", "" + position);
                ToolUtils.openActivityClearTop(RoadTargetMixActivity.this, RoadAddWaterMixProportActivity.class, params);
            }
        });
        stateSelectView.setOnClickListener((v) -> showStatePicker(v));
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        searchEdit.setOnDrawableRightListener(() -> onUncheckAll());
        // The cast picks the XswipeRefreshLayout listener type that the lambda implements.
        swipeRefresh.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) () -> onCheckAll());
        adapter.setOnItemClickListener(new RoadTargetMixAdapter.OnRoadItemListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen with the mix ratio number and the state of the tapped
                // row, both read from mixtureList at that position.
                params = new HashMap<>(10);
                params.put("mixRatioNo", mixtureList.get(position).getMixRatioNo());
                params.put("mixtureType", mixtureList.get(position).getState());
                ToolUtils.openActivityClearTop(RoadTargetMixActivity.this, RoadWaterMixProportDetailActivity.class, params);
            }

            @Override
            public void onItemDelete(int position) {
                params = new HashMap<>(10);
                params.put("mixRatioNo", mixtureList.get(position).getMixRatioNo());
                // On success the list is reloaded through onDataSuccess.
                sendRequest(URLManager.Road_Delete_Target_Mixture, params);
            }
        });
    }

    private void showStatePicker(View v) {
        List<KeyValue> contentTypeList = new ArrayList<>(2);
        contentTypeList.add(new KeyValue("2", ToolUtils.getStringRes(getBaseContext(),R.string.water_stability)));
        contentTypeList.add(new KeyValue("3", ToolUtils.getStringRes(getBaseContext(),R.string.asphalt)));
        PickerDialog<KeyValue> statePicker = new PickerDialog<>(this);
        statePicker.setObjectItems(contentTypeList);
        statePicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<KeyValue>() {
            @Override
            public void onConfirm(PickerDialog dialog, KeyValue keyValue) {
                dialog.dismiss();
                // The picked key is "2" or "3", so state becomes 2 or 3 after a pick.
                state = ToolUtils.parseIntSafe(keyValue.getKey());
                stateSelectView.setText(keyValue.getName());
                onError2();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
        statePicker.show();
        // Called after show. State 2 selects index 0 (water stability); any other value, including
        // the initial 0, selects index 1 (asphalt).
        statePicker.setSelectedIndex(state == 2 ? 0 : 1);
    }

    /**
     * Returns true only for the search action, so the keyboard event is consumed only when it
     * triggers a reload.
     */
    private boolean onEditorAction(TextView sender, int action, KeyEvent event) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            onError2();
            return true;
        }
        return false;
    }

    private void onUncheckAll() {
        searchEdit.setText("");
        onError2();
    }

    private void onCheckAll() {
        onError2();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        stateSelectView = findViewById(R.id.item_select);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipe_refresh);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        if (httpUtils.getAction() == URLManager.Road_ListTarget_Mixture_List.action) {
            List<RoadTargetMixListBean> list = JsonFormat.decodeArrayData(result.getData(),
                    RoadTargetMixListBean.class);
            // If the list cannot be decoded, the old rows stay, the refresh spinner stops and the
            // method returns before dismissLoading.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                swipeRefresh.setRefreshing(false);
                return;
            }
            if (list != null) {
                // The list is cleared and refilled in place because the adapter holds this same
                // list instance from initData.
                mixtureList.clear();
                mixtureList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        } else if (httpUtils.getAction() == URLManager.Road_Delete_Target_Mixture.action) {
            // A successful delete triggers a reload, which shows the loading indicator again.
            onError2();
        }
        dismissLoading();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        swipeRefresh.setRefreshing(false);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onNetworkChanged(int type, boolean isAvailable) {
        super.onNetworkChanged(type, isAvailable);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean enabled) {
    }

}

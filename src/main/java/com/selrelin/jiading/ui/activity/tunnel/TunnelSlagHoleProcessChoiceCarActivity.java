/*
 * Lists vehicles for a slag hole process, filtered by a search keyword, and opens an add screen
 * for the vehicle the user ticks. The launching intent's "type" extra chooses two things: which
 * vehicle list is requested, and which add screen a ticked row opens. A type of 1 uses the
 * receiving list and the material receive screen; any other value uses the dispatch list and the
 * product send out screen. Each reply is decoded into carList, the list the adapter draws from,
 * and the adapter is then told to redraw. A row's checkbox acts as a one-shot trigger and is reset
 * to unchecked after every tick.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.ChoiceCarNameBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TunnelSlagHoleProcessChoiceCarActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {
    private CommonTopBar topBar;
    private DrawableEditText keyEditText;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    /**
     * Stays -1 when the intent has no "type" extra, which sends this screen down the dispatch
     * path.
     */
    private int type = -1;
    /**
     * Shared with the adapter, so replies refill it in place with clear and addAll rather than
     * replacing it.
     */
    private List<ChoiceCarNameBean> carList;
    private DecoratedRecyclerAdapter<ChoiceCarNameBean> adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", -1);
        carList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        keyEditText = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);

        // Tapping the clear icon empties the keyword and reloads, so the request carries an empty
        // keyWord.
        keyEditText.setOnDrawableRightListener(() -> {
            keyEditText.setText("");
            requestCarList();
        });

        keyEditText.setOnEditorActionListener(this::onEditorAction);
    }


    /**
     * Only the search key is consumed, by returning true; any other IME action returns false and
     * keeps its default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // 回车后的操作
                requestCarList();
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    protected void initDefaultValues() {
        requestCarList();

        // The adapter is bound to carList, so rows come from whatever onDataSuccess last placed in
        // that list.
        adapter = new DecoratedRecyclerAdapter<ChoiceCarNameBean>(this, R.layout.adapter_slag_hole_process_choice_car_item, carList) {
            @Override
            public void bindItem(CommonViewHolder holder, ChoiceCarNameBean data) {
                ImageView imgCar = (ImageView) holder.findView(R.id.img_car);
                TextView textCarName = (TextView) holder.findView(R.id.text_car_name);
                TextView textCarNameValue = (TextView) holder.findView(R.id.text_car_name_value);
                TextView textName = (TextView) holder.findView(R.id.text_name);
                TextView textNameValue = (TextView) holder.findView(R.id.text_name_value);
                CheckBox btnCheck = (CheckBox) holder.findView(R.id.btn_check);

                // Rows without an image URL show the default car icon; the same icon is also
                // passed to the loader as its placeholder.
                if (!TextUtils.isEmpty(data.getMechanicalImages())) {
                    GlideImageLoader.getInstance(TunnelSlagHoleProcessChoiceCarActivity.this)
                            .load(
                                    imgCar, data.getMechanicalImages(), R.mipmap.icon_defualt_car);
                } else {
                    imgCar.setImageResource(R.mipmap.icon_defualt_car);
                }
                textCarName.setText(data.getMechanicalName());
                textCarNameValue.setText(data.getCarNum());

                // Both driver fields are set on every bind, including the empty case, so a
                // recycled row never keeps a previous vehicle's driver.
                if (!TextUtils.isEmpty(data.getRealName())) {
                    textName.setText(ToolUtils.getStringRes(getBaseContext(), R.string.lb_driver));
                    textNameValue.setText("(" + data.getRealName() + ")");
                } else {
                    textName.setText("");
                    textNameValue.setText("");
                }

                // The listener is replaced on each bind, so a tick always acts on the bean
                // currently shown in that row.
                btnCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onCarChecked(data, btnCheck, buttonView, isChecked));
            }

            // Only ticks do anything. The programmatic setChecked(false) calls arrive here with
            // isChecked false and fall through, so resetting the box does not fire again.
            private void onCarChecked(ChoiceCarNameBean data, CheckBox btnCheck, CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A tare weight of zero or below blocks the vehicle; for example, tareWeight 0
                    // shows the toast, unticks the box and opens nothing.
                    if (data.getTareWeight() <= 0) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_current_vehicle_has_no_tare_weight));
                        btnCheck.setChecked(false);
                        return;
                    }
                    Intent in;
                    if (type == 1) {
                        in = new Intent(TunnelSlagHoleProcessChoiceCarActivity.this, AddSlagHoleProcessMaterialReceiveActivity.class);
                    } else {
                        in = new Intent(TunnelSlagHoleProcessChoiceCarActivity.this, AddSlagHoleProcessProductSendOutActivity.class);
                    }
                    // The chosen bean is passed whole under the key "ChoiceCarNameBean".
                    in.putExtra("ChoiceCarNameBean", data);
                    startActivity(in);
                    // Unticking right after launch lets the same row be ticked again when the user
                    // comes back.
                    btnCheck.setChecked(false);
                }
            }
        };
        adapter.setupRecyclerView(recyclerView);
    }

    private void requestCarList() {
        showDefaultLoading();
        // Each call builds a fresh map; the keyword is trimmed, so "  AB12 " is sent as "AB12".
        params = new HashMap<>(3);
        params.put("accountId", UserInfo.getInstance().getAccountId());
        params.put("proCode", AppConfig.proCode);
        params.put("keyWord", keyEditText.getText().toString().trim());
        // type 1 lists receiving vehicles, anything else dispatch vehicles
        if (type == 1) {
            sendRequest(URLManager.Tunnel_SlagHole_GetReceivingVehicleList, params);
        } else {
            sendRequest(URLManager.Tunnel_SlagHole_GetDispatchVehicleList, params);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_slag_hole_process_choice_car;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View backBtn) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View rightBtn) {

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);

        List<ChoiceCarNameBean> data = JsonFormat.decodeArrayData(result.getData(), ChoiceCarNameBean.class);
        // A payload that cannot be decoded leaves the current rows and empty-state view as they
        // were.
        if (data == null) {
            ToastHelper.showToast(request.getFormatErrorMessage());
            return;
        }
        // A non-empty list replaces every row; an empty one clears the rows and shows the empty
        // layout.
        if (data != null && data.size() > 0) {
            carList.clear();
            carList.addAll(data);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            carList.clear();
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        requestCarList();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }
}

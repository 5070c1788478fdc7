/*
 * Runs the asphalt weighing screen. The top is a horizontal, page-snapping row of engineering
 * cards, and below it are the transport orders of the selected card. Both are loaded from the
 * server and refreshed by a five-second poll. Control runs as a chain: onCheckAll requests the
 * engineering list, and its success handler restores or picks the selection and posts
 * onEngineeringSelected. That calls onUncheckAll to request that engineering's orders, and the
 * order-list handlers re-arm poll message 1. The poll only reloads while the screen is resumed, no
 * swipe menu is open and every order is NORMAL, so a locally inserted order pauses automatic
 * reloads while it stays in the list.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.PouringEngineering;
import com.selrelin.jiading.model.road.TransportOrder;
import com.selrelin.jiading.model.user.ProdLine;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringProductListActivity;
import com.selrelin.jiading.ui.adapter.road.TransportOrderAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.utils.recycler.PageSnapHelper;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PouringRatePopup;
import com.selrelin.jiading.widget.swip.SwipeMenuRecyclerView;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 沥青加工管理 - 沥青称量
 */

public class RoadMixtureWeighActivity extends BaseActivity {

    private TitleBarView titleBar;
    private AppCompatTextView prodLineNameText;
    private TextView addButton;
    /**
     * Swipe-menu list of transport orders; its getOpenIndex() returns -1 when no row has its swipe
     * menu open, which the poll checks before reloading.
     */
    private SwipeMenuRecyclerView orderList;
    private RecyclerView headList;
    private AppCompatTextView emptyTipText;
    private LinearLayout statusLayout;

    private XswipeRefreshLayout refreshLayout = null;

    private TransportOrderAdapter orderAdapter;
    /**
     * Renders engineeringList as one card per engineering; the click handlers inside it read and
     * use this activity's state.
     */
    private DecoratedRecyclerAdapter<PouringEngineering> headAdapter;
    /**
     * Backing list of headAdapter; it is cleared and refilled in place on each engineering-list
     * response, so the adapter keeps the same list instance.
     */
    private List<PouringEngineering> engineeringList;
    /**
     * Backing list shared with orderAdapter; it is only assigned in initData and afterwards
     * changed in place (clear, addAll, add at 0) with notifyDataSetChanged after each change.
     */
    private List<TransportOrder> transportOrders;
    /**
     * Pages headList one card at a time and reports page changes to selectEngineering.
     */
    private PageSnapHelper snapHelper;

    /**
     * Null until the first non-empty engineering list arrives; an empty reload leaves the previous
     * value in place, and a non-empty one replaces it with a freshly decoded object.
     */
    private PouringEngineering selectedEngineering; // 记录当前选择的工程
    private NestedScrollView contentScroll;
    private AppCompatTextView headerTipText;
    private AppCompatTextView tareText;
    private AppCompatTextView netText;
    private AppCompatTextView grossText;

    /**
     * Carries message 1, the five-second poll; created in initData and emptied in onDestroy.
     */
    private Handler pollHandler = null;

    @Override
    public int getLayoutId() {
        keepScreenOn();
        return R.layout.activity_road_mixture_weigh;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before orderAdapter, which is built on this list a few lines below.
        transportOrders = new ArrayList<>();

        // Overrides dispatchMessage directly, so only messages whose what is 1 do anything; all
        // others are dropped.
        pollHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // onCheckAll does not re-arm the poll itself; the next message 1 is sent by the
                // order-list handlers or the empty engineering-list path once the reload chain
                // reaches them.
                if (msg.what == 1) { // 开始检查是否无锁定工单，如可以，开始查询进行中工单
                    if (checkOrdersState(1) && isResumed) { // 页面可见，且没有锁定工单
                        // Reloading would replace the rows under an open swipe menu, so while one
                        // is open the poll only retries in 5000 ms.
                        if (orderList.getOpenIndex() == -1) { // 没有打开侧滑菜单时，刷新列表
                            onCheckAll();
                        } else {
                            pollHandler.sendEmptyMessageDelayed(1, 5000);
                        }
                    } else {
                        // A paused screen or a list holding a non-NORMAL order sends no request;
                        // only the next check in 5000 ms is scheduled.
                        pollHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                }
            }
        };
        snapHelper = new PageSnapHelper();
        orderAdapter = new TransportOrderAdapter(this, transportOrders);
        engineeringList = new ArrayList<>();
        headAdapter = new DecoratedRecyclerAdapter<PouringEngineering>(this, R.layout.adapter_road_mixture_weigh_head, engineeringList) {
            @Override
            public void bindItem(CommonViewHolder holder, PouringEngineering engineering) {
                AppCompatTextView numberText = (AppCompatTextView) holder.findView(R.id.tv_number);
                AppCompatTextView titleText = (AppCompatTextView) holder.findView(R.id.tv_title);
                IconButton moreButton = (IconButton) holder.findView(R.id.btn_more);
                AppCompatTextView pileNumberText = (AppCompatTextView) holder.findView(R.id.tv_pile_number);
                AppCompatTextView stripLengthText = (AppCompatTextView) holder.findView(R.id.tv_mixture_strength);
                AppCompatTextView planWeightText = (AppCompatTextView) holder.findView(R.id.tv_plan_weight);
                AppCompatTextView useWeightText = (AppCompatTextView) holder.findView(R.id.tv_use_weight);
                AppCompatTextView remainWeightText = (AppCompatTextView) holder.findView(R.id.tv_remain_weight);
                AppCompatTextView mergeText = (AppCompatTextView) holder.findView(R.id.tv_merge);
                ItemView planDateItem = (ItemView) holder.findView(R.id.item_plan_date);
                AppCompatTextView rateText = (AppCompatTextView) holder.findView(R.id.tv_product_rate);
                AppCompatTextView strengthLabelText = (AppCompatTextView) holder.findView(R.id.lb_plan_weight);
                AppCompatTextView designLabelText = (AppCompatTextView) holder.findView(R.id.lb_use_weight);
                AppCompatTextView remarksLabelText = (AppCompatTextView) holder.findView(R.id.lb_remain_weight);
                // All three weight labels carry the engineering's own unit.
                strengthLabelText.setText(String.format(String.format("计划重量(%s)：", engineering.getUnit())));
                designLabelText.setText(String.format(String.format("实际重量(%s)：", engineering.getUnit())));
                remarksLabelText.setText(String.format(String.format("剩余重量(%s)：", engineering.getUnit())));
                mergeText.setVisibility(View.GONE);

                // Concatenation turns sort into text; a plain int passed to setText would be read
                // as a string resource id.
                numberText.setText(engineering.getSort() + "");
                titleText.setText(engineering.getEngineeringShortName());
                // Shows the stake range as begin-end, each end formatted by formatStake.
                pileNumberText.setText(NumberUtils.formatStake(engineering.getBeginStump()) + "-" + NumberUtils.formatStake(engineering.getEndStump()));
                stripLengthText.setText(engineering.getConcreteDesignMark());
                planWeightText.setText(NumberUtils.formatNumber(engineering.getPlanConcrete(), 2));
                useWeightText.setText(NumberUtils.formatNumber(engineering.getUseConcrete(), 2));
                // Remaining weight is plan minus used, formatted like the other two weights: plan
                // 120.5 and used 80.25 give 40.25, and plan 100 with used 110 gives -10.
                remainWeightText.setText(NumberUtils.formatNumber(engineering.getPlanConcrete() - engineering.getUseConcrete(), 2));
                if (!engineering.isMergeState()) {
                    mergeText.setVisibility(View.GONE);
                } else {
                    mergeText.setVisibility(View.VISIBLE);
                }
                planDateItem.setValue(engineering.getWorkBeginTime());
                // Id 0 gets the disabled tick and any other id the normal tick. Bounds are set
                // explicitly because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
                // draws nothing without them; left 4dp and right 20dp make a 16dp-wide icon
                // shifted 4dp from the text.
                if (engineering.getConstMixRateId() == 0) {
                    Drawable drawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_disable_checked);
                    drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                    rateText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_checked);
                    drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                    rateText.setCompoundDrawables(null, null, drawable, null);
                }

                moreButton.setOnClickListener((v) -> {
                    openRoadDetail(engineering, v);
                });

                // The popup opened here uses selectedEngineering's ratio id, not the id of the
                // card that was tapped.
                rateText.setOnClickListener((v) -> {
                    openRateSelector(v);
                });

                mergeText.setOnClickListener((v) -> {
                    openMergeActivity(engineering, v);
                });
            }

            // Refuses a processId of zero or below; otherwise opens the road detail as a new task,
            // keyed by applyFormId and processId.
            private void openRoadDetail(PouringEngineering engineering, View view) {
                if (engineering.getProcessId() <= 0) {
                    ToastHelper.showToast("参数[processId]缺失");
                    return;
                }
                Map<String, Object> valueMap = new HashMap<>(10);
                valueMap.put("applyFormId", engineering.getApplyFormId());
                valueMap.put("processId", engineering.getProcessId());
                ToolUtils.openActivityNewTask(RoadMixtureWeighActivity.this, RoadDetailActivity.class, valueMap);
            }

            private void openRateSelector(View view) {
                // Rejects negative ids as well as 0, so the popup only opens for a positive ratio
                // id.
                if (selectedEngineering.getConstMixRateId() <= 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.abnormal_construction_mix_ratio));
                    return;
                }
                PouringRatePopup popup = new PouringRatePopup(RoadMixtureWeighActivity.this, selectedEngineering.getConstMixRateId(), true);
                popup.show();
            }

            // Needs a non-empty processCode; when it is missing, the half-filled map is discarded
            // and nothing opens.
            private void openMergeActivity(PouringEngineering engineering, View view) {
                Map<String, Object> valueMap = new HashMap<>(10);
                valueMap.put("engineeringCode", engineering.getEngineeringCode());
                String processCode = engineering.getProcessCode();
                if (TextUtils.isEmpty(processCode)) {
                    ToastHelper.showToast("参数[processCode]缺失");
                    return;
                }
                valueMap.put("processCode", processCode);
                ToolUtils.openActivityClearTop(RoadMixtureWeighActivity.this, PouringMergeActivity.class, valueMap);
            }

        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new order is built locally as type INSERT and put at the top. This makes
        // checkOrdersState(1) false, so the poll stops reloading until a reload from the push,
        // delete or pull-to-refresh paths replaces the list.
        if (intent.getBooleanExtra("isAddOk", false)) { // 直接添加一条工单，不用刷新
            String carCode = intent.getStringExtra("carCode");
            // Tare and current car weight both take carWeight, so this order's tare difference in
            // the push check starts at 0.
            float curCarWeight = intent.getFloatExtra("carWeight", 0.0f);
            int carId = intent.getIntExtra("carId", 0);
            int driverId = intent.getIntExtra("driverId", 0);
            TransportOrder order = new TransportOrder();
            order.setType(TransportOrder.Type.INSERT);
            order.setMechanicalCode(carCode);
            order.setCarNum(carCode);
            order.setMechanicalId(carId);
            order.setDriverId(driverId);
            order.setMechanicalWeight(curCarWeight);
            order.setCurCarWeight(curCarWeight);
            transportOrders.add(0, order);
            // Shown even if the list was empty before, since this row may be its only entry.
            emptyTipText.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        prodLineNameText = findViewById(R.id.tv_prod_line_name);
        addButton = findViewById(R.id.btn_add);
        orderList = findViewById(R.id.rv_list);
        headList = findViewById(R.id.rv_head_list);
        emptyTipText = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.layout_refresh);
        statusLayout = findViewById(R.id.layout_status);
        contentScroll = findViewById(R.id.sv_content);
        headerTipText = findViewById(R.id.tv_header_tip);
        tareText = findViewById(R.id.tv_pz);
        grossText = findViewById(R.id.tv_mz);
        netText = findViewById(R.id.tv_jz);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // Tapping the title text opens the product list screen.
                ToolUtils.openActivity(RoadMixtureWeighActivity.this, PouringProductListActivity.class);
            }

            @Override
            public void onIconClick() {

            }
        });

        // The refresh spinner is turned off in onRequestFinished, after the request ends.
        refreshLayout.setOnRefreshListener(this::onRefresh);

        orderAdapter.setOnOrderActionListener(new TransportOrderAdapter.OrderActionListener() {
            @Override
            public void onMoreClick(int position) {
                // The adapter position indexes transportOrders directly, since that list backs the
                // adapter.
                TransportOrder order = transportOrders.get(position);
                openOrderDetail(order);
            }

            @Override
            public void onDeleteClick(int position) {
                if (UserInfo.getInstance() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_user_information_is_empty));
                    return;
                }
                ProdLine prodLine = UserInfo.getInstance().getProdLine();
                if (prodLine == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unbound_production_line));
                    return;
                }
                // Deleting needs prodLine state exactly 0, while the add button only rejects state
                // 1, so other state values pass one check and fail the other.
                if (prodLine.getState() != 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.production_line_not_in_service));
                    return;
                }
                TransportOrder order = transportOrders.get(position);
                confirmDelete(order);
            }

            @Override
            public void onPushClick(int position) {
                // Checks run in order and stop at the first failure, each with its own toast;
                // loading is shown only once all have passed.
                if (selectedEngineering == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_pavement_is_not_selected_correctly));
                    return;
                }
                TransportOrder order = transportOrders.get(position);
                if (order == null) {
                    ToastHelper.showToast("工单错误，不能提交");
                    return;
                }
                // Load must lie in (0, 150]: 0 or -1 is refused as a wrong weight, 150 passes, and
                // 150.5 is refused as too heavy.
                float loadCapacity = order.getLoadCapacity();
                if (loadCapacity <= 0.0f) {
                    ToastHelper.showToast("错误的运输重量，请确认是否输入正确");
                    return;
                }

                if (loadCapacity > 150) {
                    ToastHelper.showToast("载重量不能大于150");
                    return;
                }
                if (UserInfo.getInstance() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_user_information_is_empty));
                    return;
                }
                if (UserInfo.getInstance().getProdLine() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unbound_production_line));
                    return;
                }
                // mechanicalWeight is the tare stored on the order; zero or negative is refused.
                float vehicleWeight = order.getMechanicalWeight();
                if (vehicleWeight <= 0.0f) {
                    ToastHelper.showToast("错误的皮重，请确认是否输入正确");
                    return;
                }
                // Stored tare and current car weight may differ by at most 1.0: 15.0 and 15.8
                // pass, while 15.0 and 16.5 (difference 1.5) are refused.
                if (Math.abs(order.getCurCarWeight() - vehicleWeight) > 1.0f) {
                    ToastHelper.showToast("错误的皮重，请确认是否输入正确");
                    return;
                }
                // The loading indicator is dismissed in onRequestFinished, whether the request
                // succeeds or fails.
                showDefaultLoading();
                Map<String, Object> valueMap = new HashMap<>(10);
                valueMap.put("proCode", AppConfig.proCode);
                valueMap.put("engineeringCode", selectedEngineering.getEngineeringCode());
                valueMap.put("processCode", selectedEngineering.getProcessCode());
                valueMap.put("mechanicalId", order.getMechanicalId());
                valueMap.put("driverAccountId", order.getDriverId());
                valueMap.put("loadCapacity", order.getLoadCapacity());
                valueMap.put("mixingStation", selectedEngineering.getMixingStationId()); // 根据工程，获取拌合站id
                valueMap.put("prodLine", UserInfo.getInstance().getProdLine().getProdLineId());
                valueMap.put("applyFormId", selectedEngineering.getApplyFormId());
                // The tare sent is the current car weight, not mechanicalWeight.
                valueMap.put("tare", order.getCurCarWeight());
                // On success the handler shows a toast and reloads the whole chain, which replaces
                // any local INSERT row with the server's orders.
                sendRequest(URLManager.Add_Road_Transport_Order, valueMap);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.getInstance() == null || UserInfo.getInstance().getProdLine() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unbound_production_line));
                    return;
                }
                // Only state 1 is refused here.
                if (UserInfo.getInstance().getProdLine().getState() == 1) { // 停用的生产线
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.production_line_not_in_service));
                    return;
                }
                // Adding is blocked while any order is not NORMAL, such as an INSERT row from
                // onNewIntent, or any order has state 2.
                if (!checkOrdersState(1) || !checkOrdersState(2)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_have_an_operation_unfinished));
                    return;
                }
                if (UserInfo.getInstance().getProdLine() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_did_not_bind_and_launch_the_production_line));
                    return;
                }
                // The add screen needs the selection's codes, so it is refused until an
                // engineering is selected.
                if (selectedEngineering == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.project_list_fetch_not_completed));
                    return;
                }
                Map<String, Object> valueMap = new HashMap<>(1);
                valueMap.put("applyFormId", selectedEngineering.getApplyFormId());
                valueMap.put("engineeringCode", selectedEngineering.getEngineeringCode());
                valueMap.put("processCode", selectedEngineering.getProcessCode());
                // Passes the selected engineering's applyFormId, engineeringCode and processCode
                // to the add screen.
                ToolUtils.openActivityClearTop(RoadMixtureWeighActivity.this, AddMixtureTransportOrderActivity.class, valueMap);
            }
        });

    }

    /**
     * Without a selected engineering the pull-to-refresh stops at the toast; otherwise it reloads
     * from the engineering list down.
     */
    private void onRefresh() {
        if (selectedEngineering == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_construction_site_has_been_selected));
            return;
        }
        onCheckAll();
    }

    /**
     * A null order is ignored without a toast. The dialog names the order by oddNum, only Confirm
     * sends the delete, and both buttons dismiss it.
     */
    private void confirmDelete(TransportOrder order) {
        if (order == null) {
            return;
        }
        String confirmString = String.format("是否删除%s", order.getOddNum());
        ConfirmDialog dialog = new ConfirmDialog(this, confirmString, ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                deleteTempOrder(order);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes by oddNum alone; the success handler shows a toast and reloads through onCheckAll.
     */
    private void deleteTempOrder(TransportOrder order) {
        Map<String, Object> valueMap = new HashMap<>(10);
        valueMap.put("oddNum", order.getOddNum());
        sendRequest(URLManager.Del_Tmp_Transport_Order, valueMap);
    }

    /**
     * processId comes from selectedEngineering, not from the order.
     */
    private void openOrderDetail(TransportOrder order) {
        // 打开一个详情进行查看，只能看
        Intent intent = new Intent(this, RoadTransportDetailActivity.class);
        intent.putExtra("oddNum", order.getOddNum());
        intent.putExtra("processId", selectedEngineering.getProcessId());
        intent.putExtra("isOnlyDetail", true);
        startActivity(intent);
    }

    /**
     * Rebuilds the dot row from scratch on every call, so old dots are removed before the null or
     * empty check leaves the row blank.
     */
    private void updateStatusIndicators() {
        statusLayout.removeAllViews();
        if (engineeringList == null || engineeringList.isEmpty()) {

            return;
        }
        // Each dot is a 17dp square with 5dp padding on each side; the float pixel sizes are
        // rounded to whole pixels.
        int size = Math.round(ToolUtils.dpToPx(this, 17));
        int offset = Math.round(ToolUtils.dpToPx(this, 5));
        for (PouringEngineering engineering : engineeringList) {
            AppCompatImageView imageView = new AppCompatImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(offset, 0, offset, 0);
            // Exactly the entries marked by setCheckedPosition get the checked drawable.
            if (engineering.isChecked()) {// 记录选中的状态

                imageView.setImageResource(R.drawable.pouring_management_icon_checked_status);
            } else {

                imageView.setImageResource(R.drawable.pouring_management_icon_normal_status);
            }
            statusLayout.addView(imageView);
        }
    }

    /**
     * Marks the entry at index as checked and clears every other one; an index outside the list,
     * including a negative one, leaves none checked.
     */
    private void setCheckedPosition(int index) {
        if (engineeringList == null || engineeringList.isEmpty()) {
            return;
        }
        for (int i = 0; i < engineeringList.size(); i++) {
            engineeringList.get(i).setChecked(i == index);
        }
    }

    /**
     * Everything except the header tip starts hidden until the first engineering list arrives.
     */
    @Override
    protected void initDefaultValues() {
        orderList.setVisibility(View.GONE);
        emptyTipText.setVisibility(View.GONE);
        contentScroll.setVisibility(View.GONE);
        headerTipText.setVisibility(View.VISIBLE);
        // The label shows unbound when there is no user or line, not enabled for state 1, and the
        // line name otherwise.
        if (UserInfo.getInstance() == null || UserInfo.getInstance().getProdLine() == null) {
            prodLineNameText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.unbounded));
        } else {
            if (UserInfo.getInstance().getProdLine().getState() == 1) {
                prodLineNameText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.is_not_enabled));
            } else {
                prodLineNameText.setText(UserInfo.getInstance().getProdLine().getProdLineName());
            }

        }
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setFocusableInTouchMode(false);
        // Separates order rows with a 1dp divider in the background color.
        orderList.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.bgColor)));
        orderList.setAdapter(orderAdapter);
        // The head list scrolls horizontally so the snap helper can page one card at a time.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        headList.setLayoutManager(manager);
        headList.setItemAnimator(new DefaultItemAnimator());
        headList.setAdapter(headAdapter);
        snapHelper.attachToRecyclerView(headList);

        // Each page change selects that engineering, which requests its orders and redraws the
        // dots.
        snapHelper.setOnPageChangeListener(this::selectEngineering);

        // Starts the reload chain, which also starts the poll once the order list responds.
        onCheckAll();
    }

    /**
     * An index at or past the end of the list is ignored.
     */
    private void selectEngineering(int index) {
        if (engineeringList == null || engineeringList.size() <= index) {
            return;
        }
        selectedEngineering = engineeringList.get(index);
        // selectedEngineering is set first, so the order request uses the new applyFormId.
        onUncheckAll();
        setCheckedPosition(index);
        updateStatusIndicators();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isConnected) {

    }

    /**
     * Dispatches on the request's action; each branch handles one of the four requests this screen
     * sends.
     */
    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        if (request.getAction() == URLManager.Get_Pouring_list.action) { // 查询工程列表
            List<PouringEngineering> dataList = JsonFormat.decodeArrayData(result.getData(), PouringEngineering.class);
            // A null decode result means the data could not be parsed; the handler returns without
            // touching either list and without re-arming the poll.
            if (dataList == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // Cleared before the size check, so an empty response also empties the cards.
            engineeringList.clear();
            // With no engineerings, no selection follows to trigger an order request, so the poll
            // is re-armed here. selectedEngineering and transportOrders keep their previous
            // contents.
            if (dataList.size() == 0) {
                contentScroll.setVisibility(View.GONE);
                headerTipText.setVisibility(View.VISIBLE);
                headAdapter.notifyDataSetChanged();
                pollHandler.removeMessages(1);
                pollHandler.sendEmptyMessageDelayed(1, 5000);
                return;
            } else {
                contentScroll.setVisibility(View.VISIBLE);
                headerTipText.setVisibility(View.GONE);
            }

            // The [并单] prefix goes onto each decoded item whose isMerge is 1, before the items
            // enter engineeringList.
            for (PouringEngineering engineering : dataList) {
                if (engineering.getIsMerge() == 1) {
                    engineering.setEngineeringShortName("[并单]" + engineering.getEngineeringShortName());
                }
            }
            engineeringList.addAll(dataList);
            headAdapter.notifyDataSetChanged();
            // The tare, net and gross column headers take the unit of the first engineering only.
            tareText.setText(String.format("皮重(%s)", dataList.get(0).getUnit()));
            netText.setText(String.format("净重(%s)", dataList.get(0).getUnit()));
            grossText.setText(String.format("毛重(%s)", dataList.get(0).getUnit()));

            boolean bSelectedEngineering = false;
            if (selectedEngineering != null && engineeringList != null && engineeringList.size() != 0) { // 之前选择的工程，刷新后，找到之前选择的，如果没找到，就选择默认的
                for (int i = 0; i < engineeringList.size(); i++) {
                    PouringEngineering engineering = engineeringList.get(i);
                    // Matched by engineeringCode, and the reference is swapped to the new object
                    // so later reads see the reloaded values.
                    if (selectedEngineering.getEngineeringCode().equals(engineering.getEngineeringCode())) {
                        bSelectedEngineering = true;
                        selectedEngineering = engineering;
                        int index = i;
                        // Posted to headList, so scrolling and marking run on a later pass of the
                        // UI thread, after this response handler has returned.
                        headList.post(() -> onEngineeringSelected(index));
                        break;
                    }
                }
            }
            if (!bSelectedEngineering) {
                selectedEngineering = dataList.get(0);
                // selectFirstEngineering scrolls to and marks the first card but, unlike
                // onEngineeringSelected, neither requests orders nor rebuilds the dots itself.
                headList.post(this::selectFirstEngineering);
            }
        } else if (request.getAction() == URLManager.Get_Transport_List.action) { // 查询工单列表
            List<TransportOrder> dataList = JsonFormat.decodeArrayData(result.getData(), TransportOrder.class);
            if (dataList == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // Cleared before the size check, so an empty response also empties the order rows.
            transportOrders.clear();
            if (dataList.size() == 0) {
                orderList.setVisibility(View.GONE);
                emptyTipText.setVisibility(View.VISIBLE);
                orderAdapter.notifyDataSetChanged();
                // Both outcomes re-arm the poll, and removing message 1 first drops any already
                // pending poll before the new one is queued.
                pollHandler.removeMessages(1);
                pollHandler.sendEmptyMessageDelayed(1, 5000);
            } else {
                orderList.setVisibility(View.VISIBLE);
                emptyTipText.setVisibility(View.GONE);
                transportOrders.addAll(dataList);
                orderAdapter.notifyDataSetChanged();
                // The poll is re-armed after the order list has been shown.
                pollHandler.removeMessages(1);
                pollHandler.sendEmptyMessageDelayed(1, 5000);
            }
        } else if (request.getAction() == URLManager.Add_Road_Transport_Order.action) { // 添加运输工单
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.shipping_order_added_successfully));
            onCheckAll();
        } else if (request.getAction() == URLManager.Del_Tmp_Transport_Order.action) { // 删除临时运输工单
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.delete_shipping_order_successfully));
            onCheckAll();
        }
    }

    /**
     * Scrolls to the restored card, marks it, requests its orders and redraws the dots.
     */
    private void onEngineeringSelected(int index) {
        snapHelper.scrollToPage(index);
        setCheckedPosition(index);
        onUncheckAll();
        updateStatusIndicators();
    }

    private void selectFirstEngineering() {
        snapHelper.scrollToPage(0);
        setCheckedPosition(0);
    }

    /**
     * Only an order-list failure shows the empty tip and re-arms the poll; a failed engineering,
     * add or delete request shows its message without scheduling another poll.
     */
    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        if (request.getAction() == URLManager.Get_Transport_List.action) {
            emptyTipText.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.GONE);
            pollHandler.removeMessages(1);
            pollHandler.sendEmptyMessageDelayed(1, 5000);
        }
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Runs after every request, successful or not, so the spinner and loading dialog are always
     * cleared.
     */
    @Override
    public void onRequestFinished(HttpUtils request) {
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    /**
     * Requests the engineering list with state 2 and a fixed step code, heading the reload chain;
     * time is the current millis, so each call's parameters differ.
     */
    private void onCheckAll() {
        Map<String, Object> valueMap = new HashMap<>(10);
        valueMap.put("state", 2);
        valueMap.put("stepCode", "BZ15709");
        valueMap.put("time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Pouring_list, valueMap);
    }

    /**
     * Requests the transport orders of the selected engineering's applyFormId; does nothing when
     * there is no selection.
     */
    private void onUncheckAll() {
        if (selectedEngineering == null) {
            return;
        }
        Map<String, Object> valueMap = new HashMap<>(10);
        valueMap.put("applyFormId", selectedEngineering.getApplyFormId());
        valueMap.put("time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Transport_List, valueMap);
    }

    /**
     * A null or empty list counts as clear and returns true, and any type other than 1 or 2 also
     * returns true. For example, a single INSERT order with state 0 gives false for type 1 but
     * true for type 2.
     */
    private boolean checkOrdersState(int type) { // type=1 检查是否有非正常类型的工单，type=2 检查是否有状态为2的工单
        if (transportOrders == null || transportOrders.size() == 0) {
            return true;
        }
        for (TransportOrder order : transportOrders) {
            if (order.getType() != TransportOrder.Type.NORMAL && type == 1) {
                return false;
            }
            if (order.getState() == 2 && type == 2) {// 有工单未完成
                return false;
            }
        }
        return true;
    }

    /**
     * Read by the poll; set true in onResume and false in onPause, so a paused screen keeps
     * polling without reloading.
     */
    private boolean isResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message before teardown stops the poll from firing against the
        // destroyed activity's views.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

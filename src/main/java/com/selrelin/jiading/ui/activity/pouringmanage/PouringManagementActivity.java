/*
 * Runs the pouring management screen: a horizontally paged list of pouring engineering entries on
 * top, and below it the transport orders of whichever entry is selected. Loading is chained.
 * requestProductList fetches the entries, onDataSuccess picks the current entry again by
 * applyFormId (or falls back to the first) and calls requestTransportList, and that result
 * schedules a 5-second poll through refreshHandler which starts the chain again. Row actions from
 * TransportOrderAdapter3 create, edit, save, delete, push, finish or chain transport orders, and
 * each is checked locally before a request or page is opened. Unsaved rows, meaning any order
 * whose type is not NORMAL, hold back polling, manual refresh and new rows through
 * checkPendingOrders.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.content.Intent;
import android.graphics.Color;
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
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.model.pouring.CarInfo;
import com.selrelin.jiading.model.pouring.PouringEngineering;
import com.selrelin.jiading.model.user.ProdLine;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.earthwork.fillmanage.ChuanDanActivity;
import com.selrelin.jiading.ui.adapter.pouringmanage.TransportOrderAdapter3;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.utils.recycler.PageSnapHelper;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PouringRatePopup;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both lists are held as fields that the adapters were built around, so they are cleared and
 * refilled in place rather than replaced. currentEngineering is the single entry whose orders are
 * shown, and most order actions read it.
 */
public class PouringManagementActivity extends BaseActivity {
    private TitleBarView titleBarView;
    private AppCompatTextView prodLineNameView;
    private TextView addButton;
    private TextView closingLineButton;
    private NestedScrollView contentScrollView;
    private WrapContentRecyclerView orderList;
    private RecyclerView headList;
    private AppCompatTextView tipView;
    /**
     * Built in onUncheckAll over engineeringList and attached to headList in initDefaultValues;
     * each page of the horizontal list binds one PouringEngineering.
     */
    private DecoratedRecyclerAdapter<PouringEngineering> headAdapter;
    /**
     * Receives transportOrders in initData, so every change to that list must be followed by a
     * notify call on this adapter for the rows to match.
     */
    private TransportOrderAdapter3 orderAdapter;
    /**
     * Must be created before onUncheckAll runs, because the head adapter keeps this exact list
     * instance; later updates use clear and addAll so the adapter keeps seeing the same object.
     */
    private List<PouringEngineering> engineeringList;
    /**
     * Holds server rows and locally added unsaved rows together; new rows are inserted at index 0,
     * and checkPendingOrders scans this list to decide whether refreshing or adding is allowed.
     */
    private List<TransportOrder> transportOrders;
    //页面刷新
    private XswipeRefreshLayout refreshLayout = null;
    //定时刷新
    private Handler refreshHandler = null;
    //当前界面是否在前台
    private boolean isResumed = false;

    /**
     * Set by page changes, by onNewIntent and after each product list reload. It may be a
     * placeholder holding only an applyFormId until the next product list response replaces it
     * with the matching entry.
     */
    private PouringEngineering currentEngineering;
    //状态视图
    private LinearLayout statusLayout;
    //提示连接状态的标签
    private AppCompatTextView stateLabel;
    //选中的车辆信息
    private CarInfo selectedCar;
    //选中的运输单
    private TransportOrder selectedOrder;
    /**
     * Snaps the horizontal head list to one page at a time and reports page changes to
     * selectEngineeringAt; scrollToPage is called when the selection is restored in code.
     */
    private PageSnapHelper headSelector;

    @Override
    public int getLayoutId() {
        // Called while the layout id is fetched, so the screen stays on for the whole life of this
        // page.
        keepScreenOn();
        return R.layout.activity_pouring_management;
    }

    @Override
    public void initData(Bundle extras) {
        // Order matters: the handler is created first, transportOrders exists before the order
        // adapter is given it, and engineeringList exists before onUncheckAll builds the head
        // adapter over it.
        onCheckAll();
        headSelector = new PageSnapHelper();
        transportOrders = new ArrayList<>();
        orderAdapter = new TransportOrderAdapter3(this, transportOrders);
        engineeringList = new ArrayList<>();
        onUncheckAll();
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        prodLineNameView = findViewById(R.id.tv_prod_line_name);
        addButton = findViewById(R.id.btn_add);
        contentScrollView = findViewById(R.id.sv_content);
        closingLineButton = findViewById(R.id.tv_closing_line);

        orderList = findViewById(R.id.rv_list);
        headList = findViewById(R.id.rv_head_list);
        tipView = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.layout_refresh);
        statusLayout = findViewById(R.id.layout_status);
        stateLabel = findViewById(R.id.lb_title_state);
    }

    /**
     * Rebuilds the row of page indicator icons under the head list: one 17dp-wide icon per
     * engineering entry, with 5dp horizontal padding, using the checked image for the entry
     * flagged by updateCheckedState. The layout is emptied first, so a null or empty list leaves
     * no icons at all.
     */
    private void onError2() {
        statusLayout.removeAllViews();
        if (engineeringList == null) {
            return;
        }
        if(engineeringList.isEmpty()){
            return;
        }
        // Converts dp to pixels and rounds. For example, on a 2x density screen 17dp becomes 34px
        // and 5dp becomes 10px.
        int size = Math.round(ToolUtils.dpToPx(this, 17));
        int paddingH = Math.round(ToolUtils.dpToPx(this, 5));
        for (PouringEngineering engineering : engineeringList) {
            AppCompatImageView iv = new AppCompatImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            iv.setLayoutParams(params);
            iv.setPadding(paddingH, 0, paddingH, 0);
            if (engineering.isChecked()) {
                iv.setImageResource(R.drawable.pouring_management_icon_checked_status);
            } else {
                iv.setImageResource(R.drawable.pouring_management_icon_normal_status);
            }
            statusLayout.addView(iv);
        }
    }
    /**
     * 更新选中状态
     *
     * @param p 选中的位置
     */
    private void updateCheckedState(int p) {
        if(engineeringList == null){
            return;
        }
        if (engineeringList.isEmpty()) {
            return;
        }
        // Leaves exactly one entry checked when p is in range. If p is past the end, every entry
        // ends up unchecked.
        for (int i = 0; i < engineeringList.size(); i++) {
            engineeringList.get(i).setChecked((i == p));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Three intent modes are handled in order of priority: isChange selects an entry by
        // applyFormId and reloads, isRefresh only reloads, and isSelectCar copies the car picked
        // on the car selection page into the pending order.
        if (intent.getBooleanExtra("isChange", false)) {
            int applyFormId = intent.getIntExtra("applyFormId", 0);
            boolean isExist = false;
            if (engineeringList != null) {
                if (engineeringList.size()!=0) {
                    for (int index = 0, size = engineeringList.size(); index < size; index++) {
                        PouringEngineering engineering = engineeringList.get(index);
                        if (applyFormId == engineering.getApplyFormId()) {
                            currentEngineering = engineering;
                            headSelector.scrollToPage(index);
                            updateCheckedState(index);
                            isExist = true;
                            onError2();
                            break;
                        }
                    }
                }
            }
            // When the id is not in the current list, a placeholder holding only that applyFormId
            // is stored. The product list response then matches it by id, or falls back to the
            // first entry if the server does not return it.
            if (!isExist) {
                currentEngineering = new PouringEngineering();
                currentEngineering.setApplyFormId(applyFormId);
            }
            requestProductList();
        } else if (intent.getBooleanExtra("isRefresh", false)) {
            requestProductList();
        } else if (intent.getBooleanExtra("isSelectCar", false)) {
            // Relies on selectedOrder having been set by openSelectCarPage before the car page was
            // opened; the car's capacity is written both as the selected capacity and as the
            // order's capacity used by the volume checks.
            String carInfo = intent.getStringExtra("carInfo");
            selectedCar = CarInfo.toObject(carInfo, CarInfo.class);
            if (selectedCar != null) {
                selectedOrder.setSelectMechanicalCode(selectedCar.getCarCode());
                selectedOrder.setSelectCapacity(selectedCar.getCapacity());
                selectedOrder.setSelectMechanicalId(selectedCar.getMechanicalId());
                selectedOrder.setSelectDriverId(selectedCar.getDriverId());
                selectedOrder.setDistance(selectedCar.getDistance());
                selectedOrder.setCapacity(selectedCar.getCapacity());
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initEvent() {
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                ToolUtils.openActivity(PouringManagementActivity.this, PouringProductListActivity.class);
            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that is too frequent is refused, and the spinner is stopped by hand
                // because no request will be sent to trigger onRequestFinished.
                if (AppConfig.isRefreshTooFrequent(refreshLayout)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_refresh_the_page_frequently));
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // With no bound production line checkPendingOrders is bypassed. Otherwise the
                // reload only happens when no unsaved new or edited row exists, since a reload
                // would clear those rows from transportOrders.
                if (UserInfo.getInstance().getProdLine() == null || checkPendingOrders(1)) {
                    requestProductList();
                } else {
                    ToastHelper.showToast("有运输单待完成，不能刷新");
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        orderAdapter.setListener(new TransportOrderAdapter3.OnOrderActionListener() {
            @Override
            public void onMoreClicked(int position) {
                // Every row callback checks the position against the list first, because a poll
                // may have shrunk transportOrders since the row was drawn; the toast then tells
                // the user the list has changed.
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                TransportOrder transportOrder = transportOrders.get(position);
                Map<String, Object> values = new HashMap<>(10);
                values.put("oddNum", transportOrder.getOddNum());
                //浇筑部位
                values.put("processId", currentEngineering.getProcessId());
                values.put("isOnlyDetail", true);
                ToolUtils.openActivityClearTop(PouringManagementActivity.this, TransportDetailActivity.class, values);
            }

            @Override
            public void onEditClicked(int position) {
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                TransportOrder transportOrder = transportOrders.get(position);
                //修改状态为更新状态
                transportOrder.setType(TransportOrder.Type.EDIT);
                //编辑时初始化一些数据
                transportOrder.setSelectMechanicalId(transportOrder.getMechanicalId());
                transportOrder.setSelectCapacity(transportOrder.getCapacity());
                transportOrder.setSelectMechanicalCode(transportOrder.getMechanicalCode());
                transportOrder.setSelectDriverId(transportOrder.getDriverId());
                transportOrder.setSelectLoadCapacity(transportOrder.getLoadCapacity());
                //更新剩余方量
                double remainVolume = currentEngineering.getPlanConcrete() - currentEngineering.getUseConcrete() + (double) transportOrder.getLoadCapacity();
                transportOrder.setRemainVolume((float) remainVolume);
                orderAdapter.notifyItemChanged(position);
            }

            @Override
            public void onSerialOrderClicked(int position) {
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                TransportOrder order = transportOrders.get(position);
                ProdLine prodLine = UserInfo.getInstance().getProdLine();
                // Chaining needs a production line whose state is exactly 0; any other state, or
                // no line at all, stops here.
                if (prodLine == null || prodLine.getState() != 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.production_line_not_in_service));
                    return;
                }
                if (order.getSelectMechanicalCode() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_vehicle));
                    return;
                }
                if (order.getLoadCapacity() <= 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_final_square));
                    return;
                }
                float volume = order.getLoadCapacity();
                // For normal entries the volume must be positive, at most the capacity (the 1.375x
                // check fires first with its own message) and, if it exceeds the remaining volume,
                // confirmed in a dialog. For tail entries it must equal lastVolume within 0.00001.
                // Example: capacity 8 and volume 9 is refused as above the capacity, while volume
                // 12 is refused as above 8 × 1.375 = 11.
                if (order.getLastVolumeState() != 1) {
                    if (order.getLoadCapacity() < 0.000001f) {
                        ToastHelper.showToast("生产方量不能为0");
                        return;
                    }
                    if (volume > order.getCapacity() * 1.375d) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_production_exceeds_the_limit));
                        return;
                    }
                    if (volume > order.getCapacity()) {
                        ToastHelper.showToast("生产方量大于载重量,不能通过串单提交");
                        return;
                    }
                    if (volume > order.getRemainVolume()) {
                        // The dialog is built with the cancel text first and the OK text second.
                        // The onCancel callback here is the one that continues to the
                        // chained-order page, while onConfirm only closes the dialog.
                        ConfirmDialog dialog = new ConfirmDialog(PouringManagementActivity.this, "实际方量将会大于计划量，是否继续？", ToolUtils.getStringRes(getBaseContext(), R.string.cancel), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok));
                        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                openChuanDanPage(currentEngineering, order);
                            }
                        });
                        dialog.show();
                        return;
                    }
                } else {
                    if (Math.abs(volume - order.getLastVolume()) > 0.00001f) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_is_an_error_filling_in_the_tail_square));
                        return;
                    }
                }
                if (order.getLoadCapacity() < 0.000001f) {
                    ToastHelper.showToast("生产方量不能为0");
                    return;
                }
                openChuanDanPage(currentEngineering, order);
            }

            @Override
            public void onFinishClicked(int position) {
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                TransportOrder order = transportOrders.get(position);
                String str = ToolUtils.getStringRes(getBaseContext(), R.string.you_are_sure_you_want_to_finish);
                // The confirmation text is the resource prefix followed by the car number and a
                // fixed suffix; only a positive answer sends the concrete event report for this
                // order.
                str = str + order.getCarNum() + "的浇筑任务吗？请谨慎操作！";
                ConfirmDialog nextDialog = new ConfirmDialog(PouringManagementActivity.this, str, ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                nextDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        nextDialog.dismiss();
                        reportConcreteEvent(order);
                    }

                    @Override
                    public void onCancel() {
                        nextDialog.dismiss();
                    }
                });
                nextDialog.show();
            }

            @Override
            public void onPushClicked(int position) {
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                // Pushing is refused while any new or edited row is unsaved. The loading view
                // shown here is dismissed in onRequestFinished.
                if (!checkPendingOrders(1)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_have_an_operation_unfinished));
                    return;
                }
                showDefaultLoading();
                TransportOrder order = transportOrders.get(position);
                Map<String, Object> values = new HashMap<>(10);
                values.put("oddNum", order.getOddNum());
                sendRequest(URLManager.Deal_Transport_Order_Status, values);
            }

            @Override
            public void onSaveClicked(int position) {
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                TransportOrder order = transportOrders.get(position);
                // A new row in tail state is refused here because tail orders must come from the
                // closing-line button, whose rows have type INSERT_CLOSING_LINE.
                if(order.getType()==TransportOrder.Type.INSERT&&order.getLastVolumeState()==1){
                    ToastHelper.showToast("当前为尾盘操作，请通过“+尾盘”创建运输单");
                    return;
                }
                // Both kinds of new rows go through validateAndSubmitOrder, which reads
                // loadCapacity. EDIT and any other type go through submitEditedOrder, which reads
                // selectLoadCapacity.
                if (order.getType() == TransportOrder.Type.INSERT||order.getType() == TransportOrder.Type.INSERT_CLOSING_LINE) {
                    validateAndSubmitOrder(currentEngineering, order);
                } else {
                    submitEditedOrder(order);
                }
            }

            @Override
            public void onCarClicked(int position) {
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                TransportOrder order = transportOrders.get(position);
                openSelectCarPage(currentEngineering, order);
            }

            @Override
            public void onCloseClicked(int position) {
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                // Clears the remembered car so a later car selection result cannot be tied to the
                // row being closed.
                selectedCar = null;
                TransportOrder order = transportOrders.get(position);
                if (order == null) {
                    return;
                }
                // Unsaved new rows exist only locally and are simply dropped. EDIT rows are server
                // orders, so closing one asks to delete it on the server with isEdit true.
                if (order.getType() == TransportOrder.Type.INSERT||order.getType() == TransportOrder.Type.INSERT_CLOSING_LINE) {
                    transportOrders.remove(position);
                    orderAdapter.notifyItemRemoved(position);
                } else if (order.getType() == TransportOrder.Type.EDIT) {
                    deleteOrder(order.getOddNum(), true);
                }
            }

            @Override
            public void onDeleteClicked(int position) {
                if(position>=transportOrders.size()){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.list_data_has_been_updated));
                    return;
                }
                TransportOrder order = transportOrders.get(position);
                if (order == null) {
                    return;
                }
                // Only NORMAL rows can be deleted from here; a row that is being added or edited
                // is ignored.
                if (order.getType() == TransportOrder.Type.NORMAL) {
                    deleteOrder(order.getOddNum(), false);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard sequence as the closing-line button and deleteOrder: a bound line is
                // required and state 1 is refused. The null check repeated afterwards does not
                // change the result.
                if (UserInfo.getInstance() == null || UserInfo.getInstance().getProdLine() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unbound_production_line));
                    return;
                }
                if (UserInfo.getInstance().getProdLine().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.production_line_not_in_service));
                    return;
                }
                ProdLine prodLine = UserInfo.getInstance().getProdLine();
                if (prodLine == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_did_not_bind_and_launch_the_production_line));
                    return;
                }
                // A new row is refused while any row on this production line is unsaved (status 1)
                // or has state 2 (status 2).
                if (!checkPendingOrders(1) || !checkPendingOrders(2)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_have_an_operation_unfinished));
                    return;
                }
                //尾盘不允许新增运输单
                if(currentEngineering.getLastVolumeState()==1){
                    ToastHelper.showToast("当前为尾盘操作，请通过“+尾盘”创建运输单");
                    return;
                }
                TransportOrder order = new TransportOrder();
                order.setProdLine(prodLine.getProdLineId());
                order.setType(TransportOrder.Type.INSERT);
                if (currentEngineering.getLastVolumeState() != 1) {
                    // The remaining volume is clamped at zero. For example, plan 50 and used 55
                    // give -5, which is stored as 0 so later checks do not compare against a
                    // negative limit.
                    double remainVolume = currentEngineering.getPlanConcrete() - currentEngineering.getUseConcrete();
                    if (remainVolume < 0) {
                        order.setRemainVolume(0f);
                    } else {
                        order.setRemainVolume((float) remainVolume);
                    }
                    order.setLastVolumeState(currentEngineering.getLastVolumeState());
                } else {
                    if (currentEngineering.getLastVolume() <= 0.000009999999747378752) {
                        ToastHelper.showToast("尾盘方量为0，添加失败，请使用“+尾盘”方式新增运输单");
                        return;
                    }
                    order.setLastVolume((float) currentEngineering.getLastVolume());
                    order.setLastVolumeState(currentEngineering.getLastVolumeState());
                }
                orderList.setVisibility(View.VISIBLE);
                // The new row goes to the top, is shown at once, and the car selection page is
                // opened; the chosen car comes back through onNewIntent with isSelectCar.
                transportOrders.add(0, order);
                orderAdapter.notifyDataSetChanged();
                openSelectCarPage(currentEngineering, order);
            }
        });
        closingLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getInstance() == null || UserInfo.getInstance().getProdLine() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unbound_production_line));
                    return;
                }
                if (UserInfo.getInstance().getProdLine().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.production_line_not_in_service));
                    return;
                }
                ProdLine prodLine = UserInfo.getInstance().getProdLine();
                if (prodLine == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_did_not_bind_and_launch_the_production_line));
                    return;
                }
                if (!checkPendingOrders(1) || !checkPendingOrders(2)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_have_an_operation_unfinished));
                    return;
                }
                // Unlike the add button, this path also works in tail state: it then copies
                // lastVolume into the row instead of a remaining volume. The row type
                // INSERT_CLOSING_LINE makes the validation apply the capacity rules.
                TransportOrder order = new TransportOrder();
                order.setProdLine(prodLine.getProdLineId());
                order.setType(TransportOrder.Type.INSERT_CLOSING_LINE);
                if (currentEngineering.getLastVolumeState() != 1) {
                    double remainVolume = currentEngineering.getPlanConcrete() - currentEngineering.getUseConcrete();
                    if (remainVolume < 0) {
                        order.setRemainVolume(0f);
                    } else {
                        order.setRemainVolume((float) remainVolume);
                    }
                } else {
                    order.setLastVolume((float) currentEngineering.getLastVolume());
                }
                order.setLastVolumeState(currentEngineering.getLastVolumeState());
                orderList.setVisibility(View.VISIBLE);
                transportOrders.add(0, order);
                orderAdapter.notifyDataSetChanged();
                openSelectCarPage(currentEngineering, order);
            }
        });

    }

    /**
     * Performs the same production line guards as the add button. isEdit skips the pending-row
     * check because the EDIT row being closed would itself make checkPendingOrders(1) return false
     * on this user's line.
     */
    private void deleteOrder(String oddNum,boolean isEdit) {
        if (UserInfo.getInstance() == null || UserInfo.getInstance().getProdLine() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unbound_production_line));
            return;
        }
        if (UserInfo.getInstance().getProdLine().getState() == 1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.production_line_not_in_service));
            return;
        }
        ProdLine prodLine = UserInfo.getInstance().getProdLine();
        if (prodLine == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_did_not_bind_and_launch_the_production_line));
            return;
        }
        if (!isEdit&&!checkPendingOrders(1)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_have_an_operation_unfinished));
            return;
        }
        ConfirmDialog2 dialog = new ConfirmDialog2(this, "请确认是否删除运输单？", new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                Map<String, Object> values = new HashMap<>(1);
                values.put("oddNum", oddNum);
                // The oddNum is passed alongside the request, and the success handler expects to
                // read it back as the request tag so it can find and remove the matching row.
                sendRequestWithWhatExtra(URLManager.Delete_Pouring_Transport_Order.action, URLManager.Delete_Pouring_Transport_Order, new ValueHolder(values), oddNum);
            }
        });
        dialog.showDialog();

    }

    @Override
    protected void initDefaultValues() {
        // Starts with only the tip visible; the product list response shows the content once
        // entries exist.
        contentScrollView.setVisibility(View.GONE);
        orderList.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        if (UserInfo.getInstance() == null || UserInfo.getInstance().getProdLine() == null) {
            prodLineNameView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.unbounded));
        } else {
            if (UserInfo.getInstance().getProdLine().getState() == 1) {
                prodLineNameView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.is_not_enabled));
            } else {
                prodLineNameView.setText(UserInfo.getInstance().getProdLine().getProdLineName());
            }
        }
        // Vertical list for transport orders with a 1dp divider in the background color.
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setFocusableInTouchMode(false);
        orderList.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.bgColor)));
        orderList.setAdapter(orderAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headList.setLayoutManager(layoutManager);
        headList.setItemAnimator(new DefaultItemAnimator());
        headList.setAdapter(headAdapter);
        headSelector.attachToRecyclerView(headList);
        // Page snaps in the head list select the matching engineering through selectEngineeringAt.
        headSelector.setOnPageChangeListener(this::selectEngineeringAt);
        // Starts the load chain: product list, then transport list, then the 5-second poll.
        requestProductList();
    }

    /**
     * Ignores positions outside the list. Otherwise it makes that entry current, requests its
     * orders and refreshes the checked flags and indicator icons.
     */
    private void selectEngineeringAt(int p) {
        if (engineeringList == null) {
            return;
        }
        if (engineeringList.size() <= p) {
            return;
        }
        currentEngineering = engineeringList.get(p);
        requestTransportList();
        updateCheckedState(p);
        onError2();
    }


    @Override
    public void handleNetworkChange(int status, boolean isConnect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Requests are told apart by comparing the action of the finished call; each branch
        // returns so that at most one branch handles a response.
        if (httpUtils.getAction() == URLManager.Get_Product_List.action) {
            List<PouringEngineering> engineerings = JsonFormat.decodeArrayData(simpleResult.getData(), PouringEngineering.class);
            // A null decode is treated as a format error and leaves the current lists untouched.
            if (engineerings == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            engineeringList.clear();
            // With no entries every content view is hidden and polling is scheduled again
            // directly, because no transport list request follows to do it.
            if (engineerings.size() == 0) {
                contentScrollView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                orderList.setVisibility(View.GONE);
                headList.setVisibility(View.GONE);
                headAdapter.notifyDataSetChanged();
                refreshHandler.removeMessages(1);
                refreshHandler.sendEmptyMessageDelayed(1, 5000);
            } else {
                contentScrollView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                headList.setVisibility(View.VISIBLE);
                for (PouringEngineering engineering : engineerings) {
                    // Entries with isMerge 1 get a merged-order marker added in front of their
                    // short name before they are shown.
                    if (engineering.getIsMerge() == 1) {
                        engineering.setEngineeringShortName("[并单]" + engineering.getEngineeringShortName());
                    }
                }
                engineeringList.addAll(engineerings);
                headAdapter.notifyDataSetChanged();
                boolean isExist = false;
                // Keeps the user's selection across reloads by matching applyFormId; this also
                // turns a placeholder from onNewIntent into the real entry.
                if (currentEngineering != null) {
                    if(engineeringList!=null){
                        if (engineeringList.size()!=0) {
                            for (int index = 0, size = engineeringList.size(); index < size; index++) {
                                PouringEngineering engineering = engineeringList.get(index);
                                if (currentEngineering.getApplyFormId() == engineering.getApplyFormId()) {
                                    currentEngineering = engineering;
                                    headSelector.scrollToPage(index);
                                    updateCheckedState(index);
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Both outcomes request the transport list; only the fallback case also moves to
                // the first page.
                if (!isExist) {
                    currentEngineering = engineerings.get(0);
                    headSelector.scrollToPage(0);
                    updateCheckedState(0);
                    requestTransportList();
                } else {
                    requestTransportList();
                }
                onError2();
            }
            return;
        }

        if (httpUtils.getAction() == URLManager.Get_Transport_List.action) {
            List<TransportOrder> orders = JsonFormat.decodeArrayData(simpleResult.getData(), TransportOrder.class);
            if (orders == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // While a row is swiped open, the new data is dropped and the poll is retried in 5
            // seconds, so the open row is not rebuilt under the user's finger.
            if (orderAdapter.isAnySlideOpen()) {
                refreshHandler.removeMessages(1);
                refreshHandler.sendEmptyMessageDelayed(1, 5000);
                return;
            }
            transportOrders.clear();
            if (orders.size() == 0) {
                orderList.setVisibility(View.GONE);
            } else {
                orderList.setVisibility(View.VISIBLE);
                transportOrders.addAll(orders);
            }
            orderAdapter.notifyDataSetChanged();
            // Pending poll messages are removed before posting, so only one poll of what 1 is ever
            // queued.
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 5000);
            return;
        }
        if (httpUtils.getAction() == URLManager.Update_Transport_Order_Info.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.modified_shipping_order_information_successfully));
            //刷新页面
            requestProductList();
            return;
        }

        if (httpUtils.getAction() == URLManager.Deal_Transport_Order_Status.action) {
            requestProductList();
            return;
        }
        if (httpUtils.getAction() == URLManager.Add_Tmp_Transport_Order.action) {
            requestProductList();
            return;
        }
        if (httpUtils.getAction() == URLManager.Opt_Report_ConcreteEvent.action) {
            //刷新页面
            requestProductList();
            return;
        }

        // An empty tag means the deleted order cannot be matched, so nothing is removed.
        if (httpUtils.getAction() == URLManager.Delete_Pouring_Transport_Order.action) {
            String oddNum = (String) httpUtils.getTag();
            if(TextUtils.isEmpty(oddNum)){
                ToastHelper.showToast("请求参数错误");
                return;
            }
            // Returns right after removing the match, so iteration never continues over the
            // modified list. If no row matches, nothing is removed and no reload is requested.
            for (TransportOrder order : transportOrders) {
                if(oddNum.equals(order.getOddNum())){
                    int indexOf = transportOrders.indexOf(order);
                    transportOrders.remove(indexOf);
                    orderAdapter.notifyItemRemoved(indexOf);
                    requestProductList();
                    ToastHelper.showToast("删除运输单成功");
                    return;
                }
            }
            return;
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the poll so no message reaches a destroyed page.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
            refreshHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // A failed transport list only reschedules the poll, with no toast, so polling keeps going
        // through network errors.
        if (httpUtils.getAction() == URLManager.Get_Transport_List.action) {
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 5000);
            return;
        }
        // A failed product list reschedules the poll and then falls through to the last line,
        // which shows the server message.
        if (httpUtils.getAction() == URLManager.Get_Product_List.action) {
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 5000);
        }
        if (httpUtils.getAction() == URLManager.Update_Transport_Order_Info.action) {
            ToastHelper.showToast(simpleResult.getMessage());
            return;
        }
        // A failed temporary order deal or a failed delete reloads the page so the rows match the
        // server again, then shows the message.
        if (httpUtils.getAction() == URLManager.Deal_Tmp_Transport_Order.action) {
            //刷新页面
            requestProductList();
            ToastHelper.showToast(simpleResult.getMessage());
            return;
        }
        if (httpUtils.getAction() == URLManager.Delete_Pouring_Transport_Order.action) {
            //刷新页面
            requestProductList();
            ToastHelper.showToast(simpleResult.getMessage());
            return;
        }
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, success or failure, so the pull-to-refresh spinner and loading
        // view are always cleared here.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    /**
     * 初始化刷新事件
     */
    private void onCheckAll() {
        // Polling handler: message 1 reloads the product list only when no row is unsaved and the
        // page is in the foreground. Otherwise it posts itself again after 5000 ms, and it also
        // waits while a row is swiped open.
        refreshHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                if (msg.what == 1) {
                    if (checkPendingOrders(1) && isResumed) {
                        if (orderAdapter != null) {
                            if (orderAdapter.isAnySlideOpen()) {
                                refreshHandler.sendEmptyMessageDelayed(1, 5000);
                                return;
                            }
                        }
                        requestProductList();
                    } else {
                        refreshHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                }
            }
        };
    }

    /**
     * 初始化顶部浇筑单列表的适配器
     */
    private void onUncheckAll() {
        // Builds the head adapter over engineeringList; each page shows the entry's number, name,
        // design mark with plan volume, the remaining, over or tail volume, plan date, used
        // volume, and a mix ratio icon.
        headAdapter = new DecoratedRecyclerAdapter<PouringEngineering>(this, R.layout.adapter_pouring_management_head, engineeringList) {
            @Override
            public void bindItem(CommonViewHolder commonViewHolder, PouringEngineering engineering) {
                AppCompatTextView tvNumber = commonViewHolder.findView(R.id.tv_number);
                AppCompatTextView tt = commonViewHolder.findView(R.id.tv_title);
                IconButton btnMore = commonViewHolder.findView(R.id.btn_more);
                AppCompatTextView ttdInfo = commonViewHolder.findView(R.id.tv_design_info);
                AppCompatTextView ttStdLB = commonViewHolder.findView(R.id.tv_remain_label);
                AppCompatTextView ttStdRV = commonViewHolder.findView(R.id.tv_remain_value);
                ItemView itemPlanDate = commonViewHolder.findView(R.id.item_plan_date);
                AppCompatTextView tvPouringRate = commonViewHolder.findView(R.id.tv_pouring_rate);
                ItemView itemRCapacity = commonViewHolder.findView(R.id.item_real_capacity);
                AppCompatTextView tvMerge = commonViewHolder.findView(R.id.tv_merge);
                AppCompatTextView tvAPLId = commonViewHolder.findView(R.id.item_apl_id);
                tvMerge.setVisibility(View.GONE);
                tvAPLId.setText(String.format("浇筑单编号：%d", engineering.getApplyFormId()));
                tvNumber.setText("" + engineering.getSort());
                tt.setText(engineering.getEngineeringShortName());
                ttdInfo.setText(engineering.getDesignConcreteMark() + "/" + NumberUtils.format(engineering.getPlanConcrete()) + "m³");
                // remain is plan minus used. For normal entries a negative value shows the over
                // label with the positive amount: plan 30 and used 32 show 2m³. In tail state
                // lastVolume is shown instead.
                double remain = engineering.getPlanConcrete() - engineering.getUseConcrete();
                if (engineering.getLastVolumeState() != 1) {
                    if (remain < 0) {
                        ttStdLB.setText(ToolUtils.getStringRes(getBaseContext(), R.string.chao));
                        ttStdRV.setText(NumberUtils.format(0 - remain) + "m³");
                    } else {
                        ttStdLB.setText(ToolUtils.getStringRes(getBaseContext(), R.string.residue));
                        ttStdRV.setText(NumberUtils.format(remain) + "m³");
                    }
                }else {
                    ttStdLB.setText(ToolUtils.getStringRes(getBaseContext(), R.string.wei_pan));
                    ttStdRV.setText(NumberUtils.format(engineering.getLastVolume()) + "m³");
                }
                if (!engineering.isMergeState()) {
                    tvMerge.setVisibility(View.GONE);
                } else {
                    tvMerge.setVisibility(View.VISIBLE);
                }
                itemPlanDate.setValue(engineering.getWorkBeginTime());
                itemRCapacity.setValue(NumberUtils.format(engineering.getUseConcrete(), 2) + "m³");
                // A mix ratio id of 0 shows the disabled icon; any other value shows the checked
                // icon.
                if (engineering.getConstMixRateId() == 0) {
                    Drawable rightDrawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_disable_checked);
                    rightDrawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                    tvPouringRate.setCompoundDrawables(null, null, rightDrawable, null);
                } else {
                    Drawable rightDrawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_checked);
                    rightDrawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                    tvPouringRate.setCompoundDrawables(null, null, rightDrawable, null);
                }
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail page needs a positive processId, so an entry without one
                        // shows a toast instead.
                        if (engineering.getProcessId() <= 0) {
                            ToastHelper.showToast("参数[processId]缺失");
                            return;
                        }
                        Map<String, Object> values = new HashMap<>(10);
                        values.put("applyFormId", engineering.getApplyFormId());
                        values.put("processId", engineering.getProcessId());
                        ToolUtils.openActivityNewTask(PouringManagementActivity.this, PouringDetailActivity.class, values);
                    }
                });
                tvPouringRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses currentEngineering's mix ratio id and requires it to be above 0
                        // before the popup opens.
                        if (currentEngineering.getConstMixRateId() <= 0) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.abnormal_construction_mix_ratio));
                            return;
                        }
                        PouringRatePopup popup = new PouringRatePopup(PouringManagementActivity.this, currentEngineering.getConstMixRateId());
                        popup.show();
                    }
                });
                tvMerge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> values = new HashMap<>(10);
                        values.put("engineeringCode", engineering.getEngineeringCode());
                        String processCode = engineering.getProcessCode();
                        // The merge page needs both codes; the engineering code is put first, but
                        // nothing opens if processCode is empty.
                        if (TextUtils.isEmpty(processCode)) {
                            ToastHelper.showToast("参数[processCode]缺失");
                            return;
                        }
                        values.put("processCode", processCode);
                        ToolUtils.openActivityClearTop(PouringManagementActivity.this, PouringMergeActivity.class, values);
                    }
                });

            }
        };
    }


    /**
     * Sends the current time in milliseconds with each request. Every reload goes through here,
     * and its response leads to requestTransportList.
     */
    private void requestProductList() {
        Map<String, Object> values = new HashMap<>(2);
        values.put("time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Product_List, values);
    }

    /**
     * 验证并提交运输单
     *
     * @param engineering 泵单
     * @param order       运输单
     */
    private void validateAndSubmitOrder(PouringEngineering engineering, TransportOrder order) {
        // A car must be selected, and the production line must be bound with state 0, before any
        // volume check.
        if (order.getSelectMechanicalCode() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_vehicle));
            return;
        }
        ProdLine prodLine = UserInfo.getInstance().getProdLine();
        if (prodLine == null || prodLine.getState() != 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.production_line_not_in_service));
            return;
        }
        float volume = order.getLoadCapacity();
        // Normal rows and closing-line rows follow the capacity rules: zero is refused, above
        // capacity × 1.375 is refused, above capacity asks for confirmation, and for normal rows
        // above the remaining volume also asks. For example, capacity 10 and load 12 ask to
        // confirm, while 14 is refused because it exceeds 13.75.
        if (order.getLastVolumeState() != 1 || order.getType() == TransportOrder.Type.INSERT_CLOSING_LINE) {
            if (order.getLoadCapacity() < 0.000001f) {
                ToastHelper.showToast("生产方量不能为0");
                return;
            }
            if (volume > order.getCapacity() * 1.375d) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_production_exceeds_the_limit));
                return;
            }
            if (volume > order.getCapacity()) {
                new ConfirmDialog2(PouringManagementActivity.this, "生产方量大于载重量，是否提交？", new ConfirmDialog2.ConfirmAction() {
                    @Override
                    public void onPositive() {
                        requestAddTmpOrder(engineering.getApplyFormId(), order.getLoadCapacity(), order.getSelectMechanicalId());
                    }
                }).showDialog();
                return;
            }
            if (order.getLastVolumeState() != 1) {
                if (volume > order.getRemainVolume()) {
                    new ConfirmDialog2(PouringManagementActivity.this, "实际方量将会大于计划量，是否提交？", new ConfirmDialog2.ConfirmAction() {
                        @Override
                        public void onPositive() {
                            requestAddTmpOrder(engineering.getApplyFormId(), order.getLoadCapacity(), order.getSelectMechanicalId());
                        }
                    }).showDialog();
                    return;
                }
            }
        } else {
            // A new tail row must carry exactly the tail volume, within 0.00001.
            if (Math.abs(volume - order.getLastVolume()) > 0.00001f) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_is_an_error_filling_in_the_tail_square));
                return;
            }
        }
        // Repeats the zero check for tail rows, which skipped the first branch.
        if (order.getLoadCapacity() < 0.000001f) {
            ToastHelper.showToast("生产方量不能为0");
            return;
        }
        requestAddTmpOrder(engineering.getApplyFormId(), order.getLoadCapacity(), order.getSelectMechanicalId());
    }

    /**
     * 请求新增运输单
     *
     * @param applyFormId   浇筑申请编号
     * @param loadCapacity  装载量
     * @param mechanicalId 车辆ID
     */
    private void requestAddTmpOrder(int applyFormId, float loadCapacity, int mechanicalId) {
        // Sends a JSON body; a successful response reloads the product list, and onRequestFinished
        // hides the loading view.
        showDefaultLoading();
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "applyFormId", applyFormId);
        ToolUtils.putJsonFloat(object, "loadCapacity", loadCapacity);
        ToolUtils.putJsonInt(object, "mechanicalId", mechanicalId);
        sendRequest(URLManager.Add_Tmp_Transport_Order, object);
    }

    /**
     * 更新编辑过的运输单
     *
     * @param order 运输单
     */
    private void submitEditedOrder(TransportOrder order) {
        if (order.getSelectMechanicalCode() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_vehicle));
            return;
        }
        ProdLine prodLine = UserInfo.getInstance().getProdLine();
        if (prodLine == null || prodLine.getState() != 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.production_line_not_in_service));
            return;
        }
        // The same rules as validateAndSubmitOrder, but applied to selectLoadCapacity, the value
        // edited in the row.
        float volume = order.getSelectLoadCapacity();
        if (order.getLastVolumeState() != 1 || order.getType() == TransportOrder.Type.INSERT_CLOSING_LINE) {
            if (order.getSelectLoadCapacity() < 0.000001f) {
                ToastHelper.showToast("生产方量不能为0");
                return;
            }
            if (volume > order.getCapacity() * 1.375d) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_production_exceeds_the_limit));
                return;
            }
            if (volume > order.getCapacity()) {
                new ConfirmDialog2(PouringManagementActivity.this, "生产方量大于载重量，是否提交？", new ConfirmDialog2.ConfirmAction() {
                    @Override
                    public void onPositive() {
                        requestUpdateOrder(order.getOddNum(), order.getSelectLoadCapacity(), order.getSelectMechanicalId());
                    }
                }).showDialog();
                return;
            }
            // Unlike new rows, this remaining-volume confirmation is asked in the tail case too
            // when the type is INSERT_CLOSING_LINE; remainVolume comes from the edit setup in
            // onEditClicked.
            if (volume > order.getRemainVolume()) {
                new ConfirmDialog2(PouringManagementActivity.this, "实际方量将会大于计划量，是否提交？", new ConfirmDialog2.ConfirmAction() {
                    @Override
                    public void onPositive() {
                        requestUpdateOrder(order.getOddNum(), order.getSelectLoadCapacity(), order.getSelectMechanicalId());
                    }
                }).showDialog();
                return;
            }
        } else {
            if (Math.abs(volume - order.getLastVolume()) > 0.00001f) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_is_an_error_filling_in_the_tail_square));
                return;
            }
        }
        if (order.getSelectLoadCapacity() < 0.000001f) {
            ToastHelper.showToast("生产方量不能为0");
            return;
        }
        requestUpdateOrder(order.getOddNum(), order.getSelectLoadCapacity(), order.getSelectMechanicalId());
    }

    /**
     * 更新运输单
     *
     * @param oddNum        运输单号
     * @param loadCapacity  装载量
     * @param mechanicalId 车辆ID
     */
    private void requestUpdateOrder(String oddNum, float loadCapacity, int mechanicalId) {
        // A successful response shows a success toast and reloads the product list; a failure
        // shows the server message.
        showDefaultLoading();
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "oddNum", oddNum);
        ToolUtils.putJsonFloat(object, "loadCapacity", loadCapacity);
        ToolUtils.putJsonInt(object, "mechanicalId", mechanicalId);
        sendRequest(URLManager.Update_Transport_Order_Info, object);
    }

    /**
     * 进入串单页面
     *
     * @param engineering 泵单
     * @param order       运输单
     */
    private void openChuanDanPage(PouringEngineering engineering, TransportOrder order) {
        HashMap<String, Object> values = new HashMap<>(10);
        // Both objects are passed as their string form for the chained-order page to read back.
        values.put("transportOrder", order.toString());
        values.put("pouringEngineering", engineering.toString());
        ToolUtils.openActivityClearTop(this, ChuanDanActivity.class, values);
    }

    /**
     * 进入选车页面
     *
     * @param engineering 泵单
     * @param order       运输单
     */
    private void openSelectCarPage(PouringEngineering engineering, TransportOrder order) {
        // Remembers the target row so the car chosen on the next page can be written into it when
        // onNewIntent receives isSelectCar.
        selectedOrder = order;
        HashMap<String, Object> values = new HashMap<>(10);
        values.put("pouringOrderId", engineering.getApplyFormId());
        ToolUtils.openActivityClearTop(this, PouringSelectCarActivity.class, values);
    }

    private void requestTransportList() {
        // With no current entry no request is sent, so the spinner and loading view are cleared
        // here instead of in onRequestFinished.
        if (currentEngineering == null) {
            refreshLayout.setRefreshing(false);
            dismissLoading();
            return;
        }
        // The connection label follows the selected entry's network state each time its orders are
        // requested.
        updateStateLabel(currentEngineering.getBsNetworkState());
        Map<String, Object> values = new HashMap<>(10);
        values.put("applyFormId", currentEngineering.getApplyFormId());
        values.put("time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Transport_List, values);
    }

    private void reportConcreteEvent(TransportOrder order) {
        // Sends the order number and the driver id as the account; success reloads the product
        // list.
        params = new HashMap<>(2);
        params.put("oddNum", order.getOddNum());
        params.put("accountId", order.getDriverId());
        sendRequest(URLManager.Opt_Report_ConcreteEvent, params);
    }

    /**
     * 更新连接状态标签
     *
     * @param state 1中断/程序未启动 0未安装 2连接成功
     */
    private void updateStateLabel(int state) {
        // Values other than 0, 1 and 2 leave the label as it was.
        switch (state) {
            case 0: {
                //未安装
                Drawable drawableTop = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_tv_state_offline);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                stateLabel.setCompoundDrawables(drawableTop, null, null, null);
                stateLabel.setTextColor(Color.parseColor("#BAC1D5"));
                stateLabel.setText(ToolUtils.getStringRes(getBaseContext(), R.string.not_installed));
                break;
            }
            case 1: {
                Drawable drawableTop = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_tv_state_idle);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                stateLabel.setCompoundDrawables(drawableTop, null, null, null);
                stateLabel.setTextColor(Color.parseColor("#EE781B"));
                stateLabel.setText("中断/程序未启动");
                break;
            }
            case 2: {
                Drawable drawableTop = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_tv_state_acive);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                stateLabel.setCompoundDrawables(drawableTop, null, null, null);
                stateLabel.setTextColor(Color.parseColor("#179EFD"));
                stateLabel.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_connection_is_successful));
                break;
            }
        }
    }

    /**
     * 查找当前产线上待完成的运输单
     *
     * @param status 1查找未保存的新增/编辑运输单，2查找状态为2的运输单
     * @return 没有待完成的运输单时为true
     */

    private boolean checkPendingOrders(int status) {
        // Only rows on the user's current production line count; with no bound line every row is
        // skipped and the result is true.
        if (transportOrders.size() == 0) {
            return true;
        }
        for (TransportOrder transportOrder : transportOrders) {
            if (UserInfo.getInstance().getProdLine() == null) {
                continue;
            }
            if (transportOrder.getProdLine() != UserInfo.getInstance().getProdLine().getProdLineId()) {
                continue;
            }
            // && binds tighter than ||, so this reads as (non-NORMAL and status 1) or (state 2 and
            // status 2). For example, status 2 ignores unsaved rows, and status 1 ignores state.
            boolean currentStatus = (transportOrder.getType() != TransportOrder.Type.NORMAL)
                    && status == 1 || (transportOrder.getState() == 2 && status == 2);
            if (currentStatus) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The poll handler reads this flag so it skips requests while the page is in the
        // background.
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }
}

/*
 * Serves three tabs of pouring orders from one class, chosen by a `Status` of `WAIT`, `ERROR` or
 * `FINISH`. The status picks the row layout, which fields each row binds, the filter sent to the
 * server, and whether the confirm button can appear. In `WAIT`, rows carry check buttons whose
 * state lives in each `SimpleItem`. Confirm sends the checked `applyFormId` keys to add them to
 * the production list, then reloads and notifies the refresh listener. The status must be read
 * from the arguments in `initData` before the adapter is built, because the row layout is fixed
 * when the adapter is created.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.cls.SimpleItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouring.PouringProductOrderListItem;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PouringRatePopup;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PouringProductOrderListFragment extends BaseFragment {

    private DecoratedRecyclerAdapter<SimpleItem<Integer, PouringProductOrderListItem>> adapter;

    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private AppCompatButton confirmButton;
    private XswipeRefreshLayout refreshLayout;

    /**
     * Row keys are `applyFormId` values; the confirm request sends these keys.
     */
    private List<SimpleItem<Integer, PouringProductOrderListItem>> dataList;

    /**
     * Null when the no-argument constructor was used and no arguments were set.
     */
    private Status status;

    /**
     * The status is also kept in the arguments, which initData reads, so a fragment the system
     * rebuilds keeps it. Without them status stays null: getItemLayoutId then falls back to the
     * finish layout, and onDismissed sends an empty filter.
     */
    public PouringProductOrderListFragment(Status status) {
        super();
        this.status = status;
        Bundle args = new Bundle();
        args.putSerializable("status", status);
        setArguments(args);
    }

    /**
     * Used when the fragment is recreated; `status` is then restored from the arguments in
     * `initData`.
     */
    public PouringProductOrderListFragment() {
        super();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This read must come before `getItemLayoutId` below, which picks the row layout once for
        // the adapter's lifetime.
        if (getArguments() != null) {
            status = (Status) getArguments().getSerializable("status");
        }
        dataList = new ArrayList<>(1000);
        adapter = new DecoratedRecyclerAdapter<SimpleItem<Integer, PouringProductOrderListItem>>(getActivity(), getItemLayoutId(), dataList) {
            @Override
            public void bindItem(CommonViewHolder holder, SimpleItem<Integer, PouringProductOrderListItem> item) {
                PouringProductOrderListItem data = item.getValue();
                holder.setText2(R.id.tv_name, data.getEngineeringShortName());
                holder.setItemValue(R.id.item_contractor, data.getDeptName());
                holder.setItemValue(R.id.item_design_capacity, NumberUtils.formatDecimal(data.getDesignConcrete(), 2) + "m³");
                holder.setItemValue(R.id.item_design_mark, data.getDesignConcreteMark());

                // Only the `WAIT` layout binds the plan and free capacities and the check button.
                if (status == Status.WAIT) {
                    holder.setItemValue(R.id.item_plan_capacity, NumberUtils.formatDecimal(data.getPlanConcrete(), 2) + "m³");
                    // Free capacity is planned minus used: a plan of 30 and a use of 12.5 gives
                    // 17.5 before formatting.
                    holder.setItemValue(R.id.item_free_capacity, NumberUtils.formatDecimal((data.getPlanConcrete() - data.getUseConcrete()), 2) + "m³");
                    CheckBotton button = holder.findView(R.id.btn_check);
                    // The check state is taken from the item, not the view, so a recycled holder
                    // shows its current row's state.
                    button.setCheck(item.isChecked());
                    button.setOnCheckedChangeListener(checked -> updateChecked(item, checked));
                }

                if (status == Status.ERROR) {
                    holder.setItemValue(R.id.item_plan_capacity, NumberUtils.formatDecimal(data.getPlanConcrete(), 2) + "m³");
                    AppCompatTextView openStatus = holder.findView(R.id.tv_open_status);
                    AppCompatTextView rateStatus = holder.findView(R.id.tv_rate_status);
                    if (data.isOpeningState()) {
                        openStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.status_round_true, 0);
                    } else {
                        openStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.status_round_false, 0);
                    }
                    // A rate id above 0 shows the "true" icon and opens the rate popup on tap.
                    // Otherwise the listener is cleared so a recycled view does not open another
                    // row's popup.
                    if (data.getConstMixRateId() > 0) {
                        rateStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.status_round_true, 0);
                        rateStatus.setOnClickListener(v -> showRatePopup(data, v));
                    } else {
                        rateStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.status_round_false, 0);
                        rateStatus.setOnClickListener(null);
                    }

                }

                if (status == Status.FINISH) {
                    // Fields bound only for the `FINISH` layout.
                    holder.setItemValue(R.id.item_pile_number, NumberUtils.formatStump(data.getBeginStump()) + NumberUtils.formatStump(data.getEndStump()));
                    holder.setItemValue(R.id.item_start_date, data.getWorkBeginTime());
                    holder.setItemValue(R.id.item_finish_time, data.getProdEndTime());
                    holder.setItemValue(R.id.item_use_capacity, NumberUtils.formatDecimal(data.getUseConcrete(), 2) + "m³");
                    holder.setItemValue(R.id.item_design_slump, data.getConcreteSlump());
                }

                IconButton button = holder.findView(R.id.btn_more);
                button.setOnClickListener(v -> openDetail(data, v));
            }

            // Updates the model first, then recounts the whole list for the button label.
            private void updateChecked(SimpleItem<Integer, PouringProductOrderListItem> item, boolean isChecked) {
                item.setChecked(isChecked);
                confirmButton.setText("提交(" + countChecked() + ")");
            }

            private void showRatePopup(PouringProductOrderListItem data, View v) {
                Activity activity = getSafeActivity();
                // No popup is shown when no activity is available.
                if (activity == null) return;
                new PouringRatePopup(activity, data.getConstMixRateId()).show();
            }

            private void openDetail(PouringProductOrderListItem data, View v) {
                Map<String, Object> params = new HashMap<>(10);
                params.put("applyFormId", data.getApplyFormId());
                params.put("processId", data.getProcessId());
                ToolUtils.openActivityNewTask(PouringProductOrderListFragment.this, PouringDetailActivity.class, params);
            }
        };
    }

    /**
     * `ERROR` and `WAIT` have their own layouts; `FINISH` or a null status falls back to the
     * finish layout.
     */
    private int getItemLayoutId() {
        if (status == Status.ERROR) {
            return R.layout.adapter_pouring_product_order_item_error;
        } else if (status == Status.WAIT) {
            return R.layout.adapter_pouring_product_order_item_wait;
        } else {
            return R.layout.adapter_pouring_product_order_item_finish;
        }
    }

    /**
     * Walks the entire list; it returns 0 for a null or empty list.
     */
    private int countChecked() {
        if (dataList == null || dataList.size() == 0) return 0;
        int count = 0;
        for (SimpleItem<Integer, PouringProductOrderListItem> item : dataList) {
            if (item.isChecked()) count++;
        }
        return count;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> {
            if (AppConfig.isRapidClick(refreshLayout)) {
                refreshLayout.setRefreshing(false);
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_do_not_refresh_the_block));
                return;
            }
            onDismissed();
        });

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // Repeated quick taps are ignored.
        if (AppConfig.isRapidClick(confirmButton)) return;
        if (dataList == null || dataList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_no_production_task));
            return;
        }
        JSONArray array = ToolUtils.newJsonArray();
        // Collects the checked keys and unchecks each row as it goes. With rows 5 and 8 checked,
        // the array is [5, 8] and the label below shows a count of 0.
        for (SimpleItem<Integer, PouringProductOrderListItem> item : dataList) {
            if (item.isChecked()) {
                ToolUtils.appendJsonInt(array, item.getKey());
                item.setChecked(false);
            }
        }
        // With nothing checked, a toast is shown and no request is sent.
        if (array.length() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_a_production_task));
            return;
        }
        confirmButton.setText("提交(" + countChecked() + ")");
        // The button is hidden until the next list result; only the `WAIT` tab shows it again.
        confirmButton.setVisibility(View.GONE);
        sendRequest(URLManager.Add_To_Product_List, array);
    }

    @Override
    protected void initDefaultValues() {
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // The confirm button starts hidden on every tab.
        confirmButton.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        onDismissed();
    }

    /**
     * The filter depends on the status: `ERROR` sends `state` 2 and `isOpeningState` 0, `WAIT`
     * sends 2 and 1, and `FINISH` sends 3 and 1. A null status sends an empty map.
     */
    public void onDismissed() {
        Map<String, Object> map = new HashMap<>(10);
        if (status == Status.ERROR) {
            map.put("state", 2);
            map.put("isOpeningState", 0);
        } else if (status == Status.WAIT) {
            map.put("state", 2);
            map.put("isOpeningState", 1);
        } else if (status == Status.FINISH) {
            map.put("state", 3);
            map.put("isOpeningState", 1);
        }
        sendRequest(URLManager.Get_Opt_Pouring_Engineering_list, map);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult body) {
        if (utils.getAction() == URLManager.Get_Opt_Pouring_Engineering_list.action) {
            List<PouringProductOrderListItem> list = JsonFormat.decodeArrayData(body.getData(), PouringProductOrderListItem.class);
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_gets_a_single_column_tabular_error_for_casting));
                return;
            }
            // An empty result shows the tip and hides both the list and the confirm button.
            if (list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                // Confirm is made visible only on the `WAIT` tab.
                if (status == Status.WAIT) {
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                }
                tipView.setVisibility(View.GONE);

                for (PouringProductOrderListItem item : list) {
                    if (item.isMerge()) {
                        item.setEngineeringShortName("[并单]" + item.getEngineeringShortName());
                    }
                }

                // Rows are rebuilt unchecked, so any selection is dropped on reload.
                dataList.clear();
                for (PouringProductOrderListItem item : list) {
                    SimpleItem<Integer, PouringProductOrderListItem> simpleItem = new SimpleItem<>(item.getApplyFormId(), item.getEngineeringShortName(),
                            false, item);
                    dataList.add(simpleItem);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (utils.getAction() == URLManager.Add_To_Product_List.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_add_production_task_successful));
            // After a successful add, the tab reloads and the refresh listener, if set, receives
            // this fixed array.
            onDismissed();
            if (refreshListener != null) refreshListener.isNeedRefresh(new int[]{1, -1});
        }
    }


    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Stops the swipe spinner as well as any loading indicator.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult body) {
        ToastHelper.showToast(body.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pouring_product_order_list;
    }
}

/*
 * Shows the pouring orders for one mixing station and one work-begin date, loaded with state 1.
 * From the list the user can open an order's detail, reorder orders, change an order's begin date
 * and view its mix ratio. Every load goes through onDismissed, which reads the date label and the
 * stored mixingStationId, so those two act as the shared query state. The orders list is shared
 * with the adapter and the drag callback, and onDataSuccess refills it in place. A successful
 * sequence or begin-date change calls onDismissed again, so the list is reloaded from the server
 * after each edit.
 */
package com.selrelin.jiading.ui.fragment.pouringplan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.ItemDragCallback;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.activity.pouringsort.PouringOrderDetailActivity;
import com.selrelin.jiading.ui.adapter.pouring.PouringOrderAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.UnPlanOptDialog;
import com.selrelin.jiading.widget.popup.PouringRatePopup;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanWorkFragment extends BaseFragment {
    private AppCompatTextView tipText;
    private PouringOrderAdapter adapter = null;
    private XswipeRefreshLayout refreshLayout = null;
    private RecyclerView orderRecycler;
    private AppCompatTextView dateText;
    /**
     * The label on this button is also the edit-mode flag: toggleBulkOrder checks its text to
     * decide whether to enter or leave bulk ordering.
     */
    private AppCompatTextView allSequenceButton;
    /**
     * Stays 0 until setMixingStationId is called, and onRefresh skips loading while it is 0.
     * Whatever value is stored is sent with every list query.
     */
    private int mixingStationId = 0;

    /**
     * The same instance is handed to the adapter and to ItemDragCallback. It is cleared and
     * refilled rather than reassigned, so the list the fragment edits is the one passed to them at
     * setup.
     */
    private List<PouringOrder> orders;

    @Override
    public void initData(Bundle savedInstanceState) {
        orders = new ArrayList<>();
        // The adapter takes the orders list, so the list must be created first. The adapter must
        // also exist before initEvent registers its listener.
        adapter = new PouringOrderAdapter(getActivity(), Status.DOING, orders);
    }

    @Override
    public void initView(View root) {
        tipText = root.findViewById(R.id.tv_tip);
        refreshLayout = root.findViewById(R.id.layout_refresh);
        orderRecycler = root.findViewById(R.id.rv_list);
        dateText = root.findViewById(R.id.tv_date);
        allSequenceButton = root.findViewById(R.id.tv_all_sequence);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new PouringOrderAdapter.OrderActionListener() {
            @Override
            public void onItemClick(int position) {
                PouringOrder order = orders.get(position);
                int applyFormId = order.getId();
                // States below 2 open the order-detail screen, keyed by dayPlanId. Higher states
                // open the pouring-detail screen, keyed by processId.
                if (order.getState() < 2) {
                    int dayPlanId = order.getDayPlanId();
                    // An id of -1 is treated as missing: a toast names the parameter and no screen
                    // opens.
                    if (dayPlanId == -1) {
                        ToastHelper.showToast("缺少[dayPlanId]参数");
                        return;
                    }
                    if (applyFormId == -1) {
                        ToastHelper.showToast("缺少[applyFormId]参数");
                        return;
                    }
                    Map<String, Object> params = new HashMap<>(10);
                    params.put("dayPlanId", dayPlanId);
                    params.put("applyFormId", applyFormId);
                    // The order-detail screen opens with clear-top. The pouring-detail branch
                    // below opens it as a new task instead.
                    ToolUtils.openActivityClearTop(getActivity(), PouringOrderDetailActivity.class, params);
                } else {
                    long processId = order.getProcessId();
                    if (processId == -1) {
                        ToastHelper.showToast("缺少[processId]参数");
                        return;
                    }
                    if (applyFormId == -1) {
                        ToastHelper.showToast("缺少[applyFormId]参数");
                        return;
                    }
                    Map<String, Object> params = new HashMap<>(10);
                    params.put("processId", processId);
                    params.put("applyFormId", applyFormId);
                    ToolUtils.openActivityNewTask(getActivity(), PouringDetailActivity.class, params);
                }
            }

            @Override
            public void onSelectClick(int position) {
                showOptionsDialog(position);
            }

            @Override
            public void onMixRateClick(int position) {
                PouringOrder order = orders.get(position);
                // A mix-ratio popup needs an id above 0. With 0 or a negative id the user only
                // sees the "not filled in" message.
                if(order.getConstMixRateId() > 0){
                    new PouringRatePopup(getActivity(),order.getConstMixRateId()).show();
                }else{
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_construction_mix_ratio_is_not_filled_in));
                }
            }
        });
        // Pull-to-refresh re-runs the same date and station query. The spinner is stopped in
        // onRequestFinished.
        refreshLayout.setOnRefreshListener(() -> reloadOrders());

        allSequenceButton.setOnClickListener(PlanWorkFragment.this::toggleBulkOrder);
        dateText.setOnClickListener(PlanWorkFragment.this::showDatePicker);
    }

    private void reloadOrders() {
        onDismissed();
    }

    private void toggleBulkOrder(View v) {
        // If the button currently reads the bulk-order label, edit mode turns on and the label
        // switches to the finish label. Otherwise edit mode turns off, the whole current order is
        // saved, and the bulk-order label returns.
        if (ToolUtils.getStringRes(getContext(), R.string.fragment_bulk_order).equals(allSequenceButton.getText())) {
            allSequenceButton.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_to_complete_the_order));
            adapter.setEditMode(true);
        } else {
            adapter.setEditMode(false);
            saveAllSequence();
            allSequenceButton.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_bulk_order));
        }
    }

    private void showDatePicker(View v) {
        CommonTimePicker picker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        // The label holds "yyyy.MM.dd". Replacing the dots and appending " 00:00:00" gives the
        // "yyyy-MM-dd 00:00:00" text used to preselect the shown day.
        picker.setDateText(dateText.getText().toString().replace(".", "-") + " 00:00:00");
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                String date = DateUtils.format2(new Date(time), "yyyy.MM.dd");
                // The label must be updated before onDismissed, because onDismissed reads the
                // query date back from this text.
                dateText.setText(date);
                onDismissed();
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
        picker.show();
    }

    @Override
    protected void initDefaultValues() {
        if (orders == null || orders.size() == 0) {
            orderRecycler.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        } else {
            orderRecycler.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }

        // Adds 3600 * 1000 * 24 = 86,400,000 ms, one day, so the first query is for tomorrow.
        dateText.setText(DateUtils.format2(new Date(System.currentTimeMillis() + 3600 * 1000 * 24),
                "yyyy.MM.dd"));

        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));

        orderRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRecycler.setItemAnimator(new DefaultItemAnimator());
        orderRecycler.addItemDecoration(
                new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        orderRecycler.setAdapter(adapter);

        // Drag reordering works on the same adapter and list. A drag is not sent to the server
        // until the bulk save in toggleBulkOrder.
        ItemTouchHelper.Callback callback = new ItemDragCallback(adapter, orders);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(orderRecycler);
    }

    private void onDismissed() {
        // Converts the dotted label into the dashed "yyyy-MM-dd" form sent as workBeginDate.
        String date = dateText.getText().toString().replace(".", "-");
        JSONObject params = ToolUtils.newJsonObject();
        // This screen always queries state 1. UnPlanWorkFragment builds the same request with
        // state 0.
        ToolUtils.putJsonInt(params, "state", 1);
        ToolUtils.putJsonString(params, "workBeginDate", date);
        ToolUtils.putJsonInt(params, "mixingStationId", mixingStationId);
        sendRequest(URLManager.Get_Pouring_list_New, params);
    }

    private void showOptionsDialog(int position) {
        UnPlanOptDialog dialog = new UnPlanOptDialog(getActivity());
        // Action buttons are hidden on this screen. The agree and reject callbacks below only
        // close the dialog.
        dialog.hideActionButtons(true);
        dialog.setOnDialogItemListener(new UnPlanOptDialog.ItemListener() {
            @Override
            public void onAgree(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onModifyDate(Dialog dialog) {
                dialog.dismiss();
                showBeginTimePicker(position);
            }

            @Override
            public void onReject(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onModifySequence(Dialog dialog) {
                dialog.dismiss();
                showSequencePicker(position);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSequencePicker(int position) {
        int size = orders.size();
        // For n orders the choices are "1" through "n", one per list slot.
        String[] seq = new String[size];
        for (int i = 0; i < size; i++) {
            seq[i] = Integer.toString((i + 1));
        }
        PickerDialog dialog = new PickerDialog<>(getActivity(), seq);
        // The picker starts on the row's current slot. The tag carries the starting index through
        // to onConfirm.
        dialog.setSelectedIndex(position);
        dialog.setTag(position);
        dialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String value) {
                int from = (int) dialog.getTag();
                // Picker values are 1-based, so 1 is subtracted. For example, the row at index 4
                // choosing "2" calls moveOrder(4, 1).
                moveOrder(from, ToolUtils.parseIntSafe(value) - 1);
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void moveOrder(int index1, int index2) {
        // Choosing the row's current slot sends nothing.
        if (index1 == index2) {
            return;
        }
        adapter.moveItem(index1, index2);

        // Reads the order at the target index after the move and sends that index plus one as its
        // sort. Continuing the example, moveOrder(4, 1) sends sort 2.
        PouringOrder order = orders.get(index2);
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "id", order.getId());
        ToolUtils.putJsonInt(params, "sort", index2 + 1);
        sendRequest(URLManager.Modi_Pouring_Sequence, params);
    }

    private void saveAllSequence() {
        JSONArray params = ToolUtils.newJsonArray();
        // Sort numbers run from 1 in current list order. For example, orders A, B, C are sent as
        // 1, 2, 3, and an empty list sends an empty array.
        int index = 1;
        for (PouringOrder order : orders) {
            JSONObject param = ToolUtils.newJsonObject();
            ToolUtils.putJsonInt(param, "id", order.getId());
            ToolUtils.putJsonInt(param, "sort", index++);
            ToolUtils.appendJsonObject(params, param);
        }
        sendRequest(URLManager.Modi_Pouring_Sequence_All, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // Replies are routed by comparing the request's action with each endpoint's action value.
        if (http.getAction() == URLManager.Get_Pouring_list_New.action) {
            List<PouringOrder> list = JsonFormat.decodeArrayData(result.getData(), PouringOrder.class);
            // If the data cannot be decoded, a format-error toast is shown and the current list
            // stays as it was.
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // Clearing before addAll ensures the previous date's orders never mix with the new
            // result. An empty result shows the tip text instead of the list.
            orders.clear();
            if (list == null || list.size() == 0) {
                orderRecycler.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                orderRecycler.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                orders.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (http.getAction() == URLManager.Modi_Pouring_Sequence.action) {
            // A successful edit reloads the list, so positions and sort numbers come from the
            // server again.
            onDismissed();
        } else if (http.getAction() == URLManager.Modi_Pouring_Status.action) {
            onDismissed();
        } else if (http.getAction() == URLManager.Modi_Pouring_Begin_Time.action) {
            onDismissed();
        } else if (http.getAction() == URLManager.Modi_Pouring_Sequence_All.action) {
            onDismissed();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // The pull-to-refresh spinner is stopped here, after each request finishes.
        refreshLayout.setRefreshing(false);
    }

    private void showBeginTimePicker(int position) {
        CommonTimePicker picker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        // The row position is stored on the picker itself and read back in onConfirm.
        picker.setTag(position);
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                int position = (int) ((CommonTimePicker) dialog).getTag();
                dialog.dismiss();
                updateBeginTime(position, time);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added. The picker opens on today's date.
        picker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    private void updateBeginTime(int position, long time) {
        PouringOrder order = orders.get(position);
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "applyFormId", order.getId());
        // Only the date part is sent, in "yyyy-MM-dd" form, as the new workBeginTime for the
        // order's applyFormId.
        ToolUtils.putJsonString(params, "workBeginTime", DateUtils.format2(new Date(time), "yyyy-MM-dd"));
        sendRequest(URLManager.Modi_Pouring_Begin_Time, params);
    }

    public void setMixingStationId(int mixingStationId) {
        this.mixingStationId = mixingStationId;
        // Changing the station reloads at once, with whatever date the label currently shows.
        onDismissed();
    }

    @Override
    public void onRefresh() {
        // Refreshes before a station id has been set are ignored.
        if(mixingStationId != 0){
            onDismissed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plan_work;
    }
}

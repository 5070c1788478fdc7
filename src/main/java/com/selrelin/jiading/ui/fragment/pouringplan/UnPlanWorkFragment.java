/*
 * Lists pouring orders loaded with state 0 for one mixing station and the date in the label. From
 * each row the user can approve or reject the order, move its begin date or its position, or open
 * its detail. As in the list query, onDismissed reads the label text and mixingStationId each time
 * it builds the request. One date picker is created in initData and reused for the label, while
 * each per-row picker carries the row position in its tag. Each status, date or order change goes
 * to the server, and a successful reply reloads the list through onDismissed.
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
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnPlanWorkFragment extends BaseFragment {
    private AppCompatTextView tipText;
    private PouringOrderAdapter adapter = null;
    private XswipeRefreshLayout refreshLayout = null;
    private RecyclerView orderRecycler;

    /**
     * Created once in initData and gets its listener in initEvent, so initData must run before
     * initEvent. It is reused each time the date label is tapped.
     */
    private CommonTimePicker timePicker;
    private AppCompatTextView dateText;
    private AppCompatTextView allSequenceButton;
    private int mixingStationId = 0;

    /**
     * Shared with the adapter and ItemDragCallback. onDataSuccess clears and refills this same
     * instance instead of replacing it.
     */
    private List<PouringOrder> orders;

    @Override
    public void initData(Bundle savedInstanceState) {
        orders = new ArrayList<>();
        timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        adapter = new PouringOrderAdapter(getActivity(), Status.UN_PLAN, orders);
    }

    @Override
    public void initView(View root) {
        tipText = root.findViewById(R.id.tv_tip);
        refreshLayout = root.findViewById(R.id.layout_refresh);
        orderRecycler = root.findViewById(R.id.rv_list);
        dateText = root.findViewById(R.id.tv_date);
        allSequenceButton = root.findViewById(R.id.tv_all_sequence);

        // The list was just created empty in initData, so this branch shows the tip text unless
        // orders were already added.
        if (orders == null || orders.size() == 0) {
            orderRecycler.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        } else {
            orderRecycler.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new PouringOrderAdapter.OrderActionListener() {
            @Override
            public void onItemClick(int position) {
                PouringOrder order = orders.get(position);
                int applyFormId = order.getId();
                // Checks applyFormId before dayPlanId. A value of -1 for either shows a toast
                // naming it, and no screen opens.
                if (applyFormId == -1) {
                    ToastHelper.showToast("缺少[applyFormId]参数");
                    return;
                }
                int dayPlanId = order.getDayPlanId();
                if (dayPlanId == -1) {
                    ToastHelper.showToast("缺少[dayPlanId]参数");
                    return;
                }
                Map<String, Object> params = new HashMap<>(10);
                params.put("dayPlanId", dayPlanId);
                params.put("applyFormId", applyFormId);
                ToolUtils.openActivityClearTop(getActivity(), PouringOrderDetailActivity.class, params);
            }

            @Override
            public void onSelectClick(int position) {
                showOptionsDialog(position);
            }

            @Override
            public void onMixRateClick(int position) {

            }
        });
        dateText.setOnClickListener(UnPlanWorkFragment.this::showDatePicker);
        refreshLayout.setOnRefreshListener(() -> reloadOrders());
        allSequenceButton.setOnClickListener(UnPlanWorkFragment.this::toggleBulkOrder);

        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                timePicker.dismiss();
                Date beginTime = new Date(time);
                // Rejects any day before the start of today. Today and later days are written to
                // the label and trigger a reload.
                if (beginTime.before(DateUtils.getTodayStartDate())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_past_dates_cannot_be_selected));
                } else {
                    dateText.setText(DateUtils.format2(beginTime, "yyyy.MM.dd"));
                    onDismissed();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                timePicker.dismiss();
            }
        });
    }

    private void showDatePicker(View v) {
        // Reformats the dotted label into "yyyy-MM-dd 00:00:00" so the reused picker reopens on
        // the day currently shown.
        timePicker.setDateText(dateText.getText().toString().replace(".", "-") + " 00:00:00");
        timePicker.show();
    }

    private void reloadOrders() {
        onDismissed();
    }

    private void toggleBulkOrder(View v) {
        // The button text is the mode flag. The bulk-order label enters edit mode; any other text
        // restores the label, leaves edit mode and sends the full order.
        if (ToolUtils.getStringRes(getContext(), R.string.fragment_bulk_order).equals(allSequenceButton.getText())) {
            allSequenceButton.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_to_complete_the_order));
            adapter.setEditMode(true);
        } else {
            allSequenceButton.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_bulk_order));
            adapter.setEditMode(false);
            saveAllSequence();
        }
    }

    @Override
    protected void initDefaultValues() {
        // The list is shown here regardless of content, and the bulk-order button is hidden on
        // this screen.
        orderRecycler.setVisibility(View.VISIBLE);
        allSequenceButton.setVisibility(View.GONE);

        // The first query uses tomorrow's date in the label's dotted format.
        dateText.setText(DateUtils.format2(DateUtils.getTomorrow(), "yyyy.MM.dd"));

        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));

        orderRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRecycler.setItemAnimator(new DefaultItemAnimator());
        orderRecycler.addItemDecoration(
                new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        orderRecycler.setAdapter(adapter);

        // Drag reordering shares the adapter and list. Only the bulk save reports the resulting
        // order to the server.
        ItemTouchHelper.Callback callback = new ItemDragCallback(adapter, orders);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(orderRecycler);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Pouring_list_New.action) {
            List<PouringOrder> list = JsonFormat.decodeArrayData(result.getData(), PouringOrder.class);
            // If the data cannot be decoded, a format-error toast is shown and the list is left
            // unchanged.
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // The list is emptied before refilling. An empty result hides the list and shows the
            // tip text.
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
        } else if (http.getAction() == URLManager.Modi_Pouring_Sequence_All.action) {
            onDismissed();
        } else if (http.getAction() == URLManager.Modi_Pouring_Sequence.action) {
            onDismissed();
        } else if (http.getAction() == URLManager.Modi_Pouring_Status.action) {
            onDismissed();
        } else if (http.getAction() == URLManager.Modi_Pouring_Begin_Time.action) {
            onDismissed();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // The refresh spinner is stopped here, after each request finishes.
        refreshLayout.setRefreshing(false);
    }

    private void onDismissed() {
        String date = dateText.getText().toString().replace(".", "-");
        JSONObject params = ToolUtils.newJsonObject();
        // This screen always queries state 0. PlanWorkFragment uses state 1 for the same request.
        ToolUtils.putJsonInt(params, "state", 0);
        ToolUtils.putJsonString(params, "workBeginDate", date);
        ToolUtils.putJsonInt(params, "mixingStationId", mixingStationId);
        sendRequest(URLManager.Get_Pouring_list_New, params);
    }

    public void setMixingStationId(int mixingStationId) {
        this.mixingStationId = mixingStationId;
        onDismissed();
    }

    @Override
    public void onRefresh() {
        // Refreshes while the station id is still the default 0 are skipped.
        if (mixingStationId != 0) {
            onDismissed();
        }
    }

    private void showOptionsDialog(int position) {
        UnPlanOptDialog dialog = new UnPlanOptDialog(getActivity());
        // Unlike PlanWorkFragment, the action buttons are not hidden here, so agree and reject
        // send status changes.
        dialog.setOnDialogItemListener(new UnPlanOptDialog.ItemListener() {
            @Override
            public void onAgree(Dialog dialog) {
                dialog.dismiss();
                // Sends state 1, the value PlanWorkFragment's list query filters on.
                updateOrderStatusToDoing(position);
            }

            @Override
            public void onModifyDate(Dialog dialog) {
                dialog.dismiss();
                showBeginTimePicker(position);
            }

            @Override
            public void onReject(Dialog dialog) {
                dialog.dismiss();
                // Sends state 0, the request's refusal (1 agrees).
                updateOrderStatusToUnPlan(position);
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
        String[] seq = new String[size];
        for (int i = 0; i < size; i++) {
            seq[i] = Integer.toString((i + 1));
        }
        PickerDialog dialog = new PickerDialog<>(getActivity(), seq);
        dialog.setSelectedIndex(position);
        dialog.setTag(position);
        dialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String value) {
                int from = (int) dialog.getTag();
                // The 1-based picker value is passed as is; moveOrder does the conversion to a
                // 0-based index.
                moveOrder(from, ToolUtils.parseIntSafe(value));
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
        // Turns the 1-based choice into an index. For example, picking "3" for the row at index 0
        // gives index2 = 2, the adapter moves 0 to 2, and sort 3 is sent.
        --index2;
        if (index1 == index2) {
            return;
        }
        // The order is read before the move, so the request names the order that was moved.
        PouringOrder order = orders.get(index1);
        adapter.moveItem(index1, index2);

        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "id", order.getId());
        // The pre-increment turns the index back into the 1-based sort number sent to the server.
        ToolUtils.putJsonInt(params, "sort", ++index2);
        sendRequest(URLManager.Modi_Pouring_Sequence, params);
    }

    private void saveAllSequence() {
        JSONArray params = ToolUtils.newJsonArray();
        // Sort numbers are 1..n in current list order. An empty list sends an empty array.
        int index = 1;
        for (PouringOrder order : orders) {
            JSONObject param = ToolUtils.newJsonObject();
            ToolUtils.putJsonInt(param, "id", order.getId());
            ToolUtils.putJsonInt(param, "sort", index++);
            ToolUtils.appendJsonObject(params, param);
        }
        sendRequest(URLManager.Modi_Pouring_Sequence_All, params);
    }

    private void updateOrderStatusToUnPlan(int position) {
        PouringOrder order = orders.get(position);
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "applyFormId", order.getId());
        // Uses the same state value that onDismissed uses to load this list.
        ToolUtils.putJsonInt(params, "state", 0);
        sendRequest(URLManager.Modi_Pouring_Status, params);
    }

    private void showBeginTimePicker(int position) {
        CommonTimePicker picker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        picker.setTag(position);
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                int position = (int) ((CommonTimePicker) dialog).getTag();
                dialog.dismiss();
                // Both dates are turned into fixed-width "yyyyMMdd" digit strings, so comparing
                // the strings orders them by date. Days before today are rejected, and today
                // itself is allowed.
                String theTime = DateUtils.format2(new Date(time), "yyyyMMdd");
                String now = DateUtils.format2(new Date(), "yyyyMMdd");
                if (theTime.compareTo(now) < 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_incorrect_date_selection));
                } else {
                    updateBeginTime(position, time);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        Calendar c = Calendar.getInstance();
        // Presets the picker to today's year and month, with the day of month plus one, so it
        // opens on the next day. Calendar.MONTH is zero-based, hence the +1.
        picker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) + 1);
        picker.show();
    }

    private void updateBeginTime(int position, long time) {
        PouringOrder order = orders.get(position);
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "applyFormId", order.getId());
        // Only the date part is sent as workBeginTime, for the order's applyFormId.
        ToolUtils.putJsonString(params, "workBeginTime", DateUtils.format2(new Date(time), "yyyy-MM-dd"));
        sendRequest(URLManager.Modi_Pouring_Begin_Time, params);
    }

    private void updateOrderStatusToDoing(int position) {
        PouringOrder order = orders.get(position);
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "applyFormId", order.getId());
        // State 1 is the value PlanWorkFragment loads. The reload after success refreshes this
        // screen's state-0 list.
        ToolUtils.putJsonInt(params, "state", 1);
        sendRequest(URLManager.Modi_Pouring_Status, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_un_plan_work;
    }
}

/*
 * Lists pouring orders from Get_Pouring_list (state 1, step code BZ15701) with a check box per row
 * and submits the checked ones as one batch to Add_Pouring_Order. The orders list is created in
 * initData, handed to the adapter, and later refilled in place by onDataSuccess, while every click
 * callback uses the adapter position as an index into it. Checking rows shows or hides the submit
 * button; submitOrders validates each checked order, sizes the request timeout from the batch size
 * and sends it. A successful submit reloads the list and notifies refreshListener.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.model.road.RoadOrder;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.activity.road.RoadDetailActivity;
import com.selrelin.jiading.ui.adapter.road.RoadOrderAdapter2;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoadUnRegListFragment extends BaseFragment {



    private AppCompatTextView tipText = null;
    private RecyclerView recyclerView;

    private RoadOrderAdapter2 adapter = null;
    private List<RoadOrder> orders;

    private XswipeRefreshLayout refreshLayout = null;
    private AppCompatButton submitButton;


    @Override
    public void initData(Bundle savedInstanceState) {

        // The adapter built here is wired in initEvent and attached in initDefaultValues, so
        // initData has to run before both.
        orders = new ArrayList<>();
        adapter = new RoadOrderAdapter2(getActivity(), Status.UN_REG, orders);



    }


    @Override
    public void initView(View contentView) {

        tipText = contentView.findViewById(R.id.tv_tip);

        refreshLayout = contentView.findViewById(R.id.layout_refresh);
        recyclerView = contentView.findViewById(R.id.rv_list);
        submitButton = contentView.findViewById(R.id.btn_confirm);


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_un_reg_list;
    }

    @Override
    public void initEvent() {


        adapter.setOnItemClickListener(new RoadOrderAdapter2.OrderActionListener() {
            @Override
            public void onItemClick(int position) {
                RoadOrder data = orders.get(position);
                long pid = data.getProcessId();
                int formId = data.getId();
                // -1 in either id marks it as absent; the detail screen is then not opened and the
                // missing-parameter message is shown.
                if (pid == -1 || formId == -1) {
                    ToastHelper.showToast(
                            ToolUtils.getStringRes(getContext(), R.string.fragment_lack_of_parameter));
                    return;
                }

                Map<String, Object> values = new HashMap<>(10);
                values.put("processId", pid);
                values.put("applyFormId", formId);

                // The detail screen is opened with isOnlyDetail false.
                values.put("isOnlyDetail", false);

                ToolUtils.openActivityClearTop(getActivity(), RoadDetailActivity.class, values);

            }

            @Override
            public void onStartClick(int position) {
                RoadOrder data = orders.get(position);
            }

            @Override
            public void onTransportClick(int position) {

            }

            @Override
            public void onFinishClick(int position) {
                RoadOrder data = orders.get(position);
                Map<String, Object> values = new HashMap<>(10);
                values.put("engineeringCode", data.getEngineeringCode());

                String processCode = data.getProcessCode();
                // processCode is required by the merge screen; when it is empty nothing is opened.
                if (TextUtils.isEmpty(processCode)) {
                    ToastHelper.showToast("参数[processCode]缺失");
                    return;
                }

                values.put("processCode", processCode);


                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, values);

            }

            @Override
            public void onCancelClick(int position) {

            }

            @Override
            public void onVolumeClick(int position) {

            }

            @Override
            public void onMoreClick(int position) {

            }

            @Override
            public void onItemChecked(int position, boolean isChecked) {

                // The check state lives on the order itself; all orders are then recounted, so the
                // submit button shows exactly when at least one is checked, and unchecking the
                // last checked row hides it.
                orders.get(position).setChecked(isChecked);


                int checkedCount = 0;
                for (RoadOrder order : orders) {
                    if (order.isChecked())
                        checkedCount++;
                }


                if (checkedCount > 0) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                }

            }

        });

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) () -> refresh());
        submitButton.setOnClickListener(v -> onSubmitClick(v));



    }



    private void refresh() {

        // Pull-to-refresh reissues the same list query as first display.
        onDismissed();
    }

    private void onSubmitClick(View view) {

        // When isRapidClick reports true for the submit button, the repeat-request message is
        // shown and nothing is sent.
        if (AppConfig.isRapidClick(submitButton)) {
            ToastHelper.showToast(
                    ToolUtils.getStringRes(getContext(), R.string.please_not_apply_repeat));
            return;
        }
        submitOrders();
    }

    @Override
    protected void initDefaultValues() {

        // Starts in the empty state, with no submit button, until the first response arrives.
        recyclerView.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);

        // Places the refresh spinner's start 50 dp above the top and its resting point 30 dp below
        // it.
        refreshLayout.setProgressViewOffset(true,
                ToolUtils.dpToPx(getContext(), -50.0f),
                ToolUtils.dpToPx(getContext(), 30.0f));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0f),
                ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        onDismissed();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDataSuccess(HttpUtils http, final SimpleResult result) {
        // List loads and batch submits both land here and are told apart by the request action.
        if (http.getAction() == URLManager.Get_Pouring_list.action) {

            List<RoadOrder> roadOrders = JsonFormat.decodeArrayData(result.getData(), RoadOrder.class);
            // Undecodable data leaves the shown orders unchanged and only reports the format
            // error.
            if (roadOrders == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }

            // Each new load hides the submit button, and the loop below clears every check, so
            // selections never carry over to freshly loaded orders.
            submitButton.setVisibility(View.GONE);
            if (roadOrders.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);

                for (RoadOrder d : roadOrders) {
                    d.setChecked(false);
                }

                //swap data
                orders.clear();
                orders.addAll(roadOrders);

                //notifyDataSetChanged
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
        else if(http.getAction()==URLManager.Add_Pouring_Order.action){
            ToastHelper.showToast(
                    ToolUtils.getStringRes(getContext(),
                            R.string.fragment_submitted_pavement_task_application_successfully));

            // After a successful submit the list is requested again, and refreshListener, if set,
            // is passed {2}.
            onDismissed();

            if (refreshListener!=null)
                refreshListener.isNeedRefresh(new int[]{2});
        }

    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {

        // Only the server's message is shown; the spinner and dialog are cleared in
        // onRequestFinished.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {

        // Runs for both requests, clearing the dialog shown by submitOrders and any
        // pull-to-refresh spinner.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    public void onDismissed() {



        // The stepCode sent here matches the one put into each submitted order.
        JSONObject body = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(body, "state", 1);
        ToolUtils.putJsonString(body, "stepCode", "BZ15701");
        sendRequest(URLManager.Get_Pouring_list, body);
    }

    /**
     * 提交申请
     */
    private void submitOrders() {

        // One map per checked order; unchecked orders are skipped.
        List<Map<String, Object>> values = new ArrayList<>();
        for (RoadOrder order : orders) {

            if (order.isChecked()) {

                double distance = order.getTransportDistance();
                // A distance at or below 0.0001 counts as not filled in. A single such checked
                // order stops the whole batch, so nothing is sent even when the other checked
                // orders are valid.
                if (distance <= 0.0001) {
                    ToastHelper.showToast(
                            ToolUtils.getStringRes(getContext(),
                                    R.string.fragment_clearing_distance_must_be_filled_in));
                    return;
                }

                Map<String, Object> data = new HashMap<>(10);
                data.put("applyFormId", order.getId());
                data.put("planConcrete", order.getPlanConcrete());
                data.put("mixStationId", order.getMixingStationId());
                data.put("cbsTeamId", order.getCbsTeamId());
                data.put("standardHaul", order.getTransportDistance());

                data.put("stepCode", "BZ15701");

                values.add(data);
            }
        }

        // With nothing checked no request is made.
        if (values.size() == 0) {
            ToastHelper.showToast(
                    ToolUtils.getStringRes(getContext(),
                            R.string.fragment_no_road_task_request_to_submit));
            return;
        }

        //每多提交一条，超时时间增加3秒，超过上限则不提交
        int count = values.size();
        // Example: 5 checked orders give 10 + 3 × 4 = 22 seconds; one order gives 10.
        int timeout = 10 + 3 * (count - 1);
        // The seconds value is what is compared with the limit; a batch over it is refused as a
        // whole.
        if (timeout > AppConfig.MAX_REQUEST_TIMEOUT) {
            ToastHelper.showToast(
                    ToolUtils.getStringRes(getContext(),
                            R.string.fragment_submitting_too_many_tasks_simultaneously));
            return;
        }


        showDefaultLoading();
        // The timeout goes out in milliseconds (22 seconds becomes 22000), with the list of order
        // maps as the request body.
        sendRequestInternal(timeout * 1000,
                URLManager.Add_Pouring_Order.action, URLManager.Add_Pouring_Order, values, null);
    }
}

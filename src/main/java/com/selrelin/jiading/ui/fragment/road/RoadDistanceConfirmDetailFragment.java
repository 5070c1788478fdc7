/*
 * Shows a road distance confirmation form read-only. It uses the same detail request and the same
 * rendering as the approval form, but has no buttons, no signature and no submit path.
 * initDefaultValues prepares the vehicle list and a read-only CC widget, then onDismissed requests
 * the detail. onDataSuccess fills the engineering info, transport totals, vehicle rows, review
 * flow and CC people from the reply. The loading indicator shown before the request is removed in
 * onRequestFinished, and server errors appear as a toast.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.road.EngineeringBaseInfo;
import com.selrelin.jiading.model.road.RoadDistanceConfirmDetail;
import com.selrelin.jiading.model.road.TransportCar;
import com.selrelin.jiading.model.road.TransportTotalInfo;
import com.selrelin.jiading.ui.adapter.road.TransportCarAdapter2;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc: 运距确认详情
 */

public class RoadDistanceConfirmDetailFragment extends BaseFragment {
    private ItemView engineeringNameView;
    private ItemView pileNumberView;
    private ItemView suggestDistanceView;
    private ItemView carNumberView;
    private ItemView transNumView;
    private ItemView totalCapacityView;
    private ItemView avgDistanceView;
    private RecyclerView transportList;
    private AppCompatTextView tipText;
    private ItemCCpersonInputView copyGiveInput;
    private ItemNewReviewListView flowListView;
    private NestedScrollView contentScrollView;

    /**
     * Rows of the vehicle list, shared with the adapter from initData onward, so they are only
     * ever cleared and refilled in place.
     */
    private List<TransportCar> transportCars;
    private TransportCarAdapter2 adapter;

    private String stepCode;
    private String processOdd;

    /**
     * Read-only counterpart of the approval form. With no task id held, nothing is submitted from
     * here. Both values are also kept in the arguments, which initData reads, so a fragment the
     * system rebuilds keeps them.
     */
    public RoadDistanceConfirmDetailFragment(String stepCode, String processOdd) {
        this.stepCode = stepCode;
        this.processOdd = processOdd;
        Bundle args = new Bundle();
        args.putString("stepCode", stepCode);
        args.putString("processOdd", processOdd);
        setArguments(args);
    }

    /**
     * No-argument constructor for system recreation; the ids are then restored from the arguments
     * in initData.
     */
    public RoadDistanceConfirmDetailFragment() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments take precedence over the constructor's fields. Without arguments, the fields
        // keep their constructor values.
        if (getArguments() != null) {
            stepCode = getArguments().getString("stepCode");
            processOdd = getArguments().getString("processOdd");
        }
        transportCars = new ArrayList<>();
        // Must exist before initDefaultValues attaches it to the RecyclerView.
        adapter = new TransportCarAdapter2(getActivity(), transportCars);
    }

    @Override
    public void initView(View view) {
        engineeringNameView = view.findViewById(R.id.item_engineering_name);
        pileNumberView = view.findViewById(R.id.item_pile_number);
        suggestDistanceView = view.findViewById(R.id.item_suggest_distance);
        carNumberView = view.findViewById(R.id.item_car_number);
        transNumView = view.findViewById(R.id.item_trans_num);
        totalCapacityView = view.findViewById(R.id.item_total_transport_capacity);
        avgDistanceView = view.findViewById(R.id.item_avg_distance);
        transportList = view.findViewById(R.id.rv_list);
        tipText = view.findViewById(R.id.tv_tip);
        copyGiveInput = view.findViewById(R.id.item_copy_give);
        flowListView = view.findViewById(R.id.item_flow_list);
        contentScrollView = view.findViewById(R.id.sv_content);
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void initDefaultValues() {
        // Relies on initView and initData having run, since it uses both the bound views and the
        // adapter.
        showDefaultLoading();

        // Starts with the no-data tip shown and the list hidden; a reply with vehicles reverses
        // this.
        tipText.setVisibility(View.VISIBLE);
        transportList.setVisibility(View.GONE);
        transportList.setLayoutManager(new LinearLayoutManager(getActivity()));
        transportList.setItemAnimator(new DefaultItemAnimator());
        transportList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        transportList.setAdapter(adapter);

        // The CC widget stays read-only, and its request codes match those used on the approval
        // screen.
        copyGiveInput.setEditAble(false);
        copyGiveInput.setLb_text(ToolUtils.getStringRes(getContext(), R.string.fragment_cc_people));
        copyGiveInput.setREQUESTCODE(4097);
        copyGiveInput.setCode(2137);
        copyGiveInput.setText("");

        onDismissed();
    }

    /**
     * A null or empty stepCode is sent as YJHS01, and any other value is passed through. Template
     * code YJHS001 and templateType 1 never change.
     */
    private void onDismissed() {

        Map<String, Object> params = new HashMap<>(4);
        params.put("processOdd", processOdd);// 审批流程ID
        params.put("templateCode", "YJHS001");// 审批单模板编码
        if (TextUtils.isEmpty(stepCode)) {
            params.put("stepCode", "YJHS01");// 步骤编码
        } else {
            params.put("stepCode", stepCode);// 步骤编码
        }
        params.put("templateType", 1);// 模板类型
        sendRequest(URLManager.Get_Road_Distance_Confirm_Detail, params);
    }

    @Override
    public void onDataSuccess(final HttpUtils request, final SimpleResult response) {
        // Only the detail action is handled; replies to any other action are ignored.
        if (request.getAction() == URLManager.Get_Road_Distance_Confirm_Detail.action) {
            RoadDistanceConfirmDetail rrc = JsonFormat.decodeData(response.getData(), RoadDistanceConfirmDetail.class);
            // A payload that cannot be decoded shows a toast and leaves every view in its initial
            // state.
            if (rrc == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_distance_detail_data_format));
                return;
            }
            EngineeringBaseInfo info = rrc.getDistanceCalcDetail();
            // Each block fills only when its section is present, so one missing section does not
            // hide the others.
            if (info != null) {
                engineeringNameView.setValue(info.getEngineeringShortName());
                pileNumberView.setValue(NumberUtils.formatStumpRange(info.getBeginStump(), info.getEndStump()));
                suggestDistanceView.setValue(NumberUtils.formatDecimal(info.getStandardHaul(), 2));
            }

            TransportTotalInfo totalInfo = rrc.getWorkOrderStatistics();
            if (totalInfo != null) {
                carNumberView.setValue(totalInfo.getMechanicalNum() + "");
                transNumView.setValue(totalInfo.getTransportNum() + "");
                totalCapacityView.setValue(NumberUtils.formatDecimal(totalInfo.getLoadCapacity(), 3));
                // A unit of t gives 混合料总重量(t); a null unit is printed by String.format as null,
                // inside the parentheses.
                totalCapacityView.setLabel(String.format("混合料总重量(%s)", totalInfo.getUnit()));
                avgDistanceView.setValue(NumberUtils.formatDecimal(totalInfo.getAvgDistance(), 2));
            }

            List<TransportCar> cars = rrc.getWorkOrderMechanicalList();
            // A missing or empty list only switches visibility. Old rows in transportCars are
            // kept, but hidden.
            if (cars == null || cars.size() == 0) {
                tipText.setVisibility(View.VISIBLE);
                transportList.setVisibility(View.GONE);
            } else {
                transportCars.clear();

                for (TransportCar c : cars) {
                    // Every vehicle gets a new empty nested list before it is shown.
                    c.setList(new ArrayList<>());
                }

                tipText.setVisibility(View.GONE);
                transportList.setVisibility(View.VISIBLE);
                transportCars.addAll(cars);
                // A full refresh, because the shared list was cleared and refilled in place.
                adapter.notifyDataSetChanged();
            }

            flowListView.setTitleName(ToolUtils.getStringRes(getContext(), R.string.fragment_approval_process));
            flowListView.setSelectList(rrc.getReviewList());
            flowListView.setNestedScrollView(contentScrollView);

            copyGiveInput.setEditAble(false);
            // Handled last, so an empty or malformed CC string only costs the CC widget; the
            // fields above are already filled.
            String strCCList = rrc.getCopyPersonList();
            if (TextUtils.isEmpty(strCCList)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_cc_wrong_format));
                return;
            }

            List<CCpersonDeptBean.UserInfoListBean> copyList = JsonFormat.decodeArrayData(strCCList, CCpersonDeptBean.UserInfoListBean.class);
            if (copyList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_cc_wrong_format));
                return;
            }

            copyGiveInput.setListCCP(copyList);
        }
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult response) {
        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(final HttpUtils request) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_distance_confirm_detail;
    }
}

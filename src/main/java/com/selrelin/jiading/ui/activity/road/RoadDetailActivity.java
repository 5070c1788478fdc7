/*
 * Shows one pavement construction task: project basics, mix ratio items, responsible persons,
 * production and haul figures, and the transport cars, with a switchable flow panel. initData
 * reads the launch extras and picks one of two modes. initView binds the views, and initEvent
 * wires the title bar switch and four collapse toggles. initDefaultValues sets up both lists and
 * sends three requests keyed by either applyFormId or stepId. onDataSuccess dispatches each
 * response by its action and fills the views, calling showDetail for the two detail actions;
 * rateItems and transportCars are refilled in place before their adapters are notified.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.ProductRate;
import com.selrelin.jiading.model.road.RoadDetail;
import com.selrelin.jiading.model.road.RoadDetailInfo;
import com.selrelin.jiading.model.road.RoadDetailTransportInfo;
import com.selrelin.jiading.model.road.RoadRateItem;
import com.selrelin.jiading.model.road.TransportCar;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.adapter.road.RateItemAdapter;
import com.selrelin.jiading.ui.adapter.road.TransportCarAdapter2;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    // 工程基本信息项
    private ItemView engineeringName, pileNumber, processName;
    private ItemView designCapacity, designStrength, planCapacity;
    private ItemView beginWorkDate, endWorkTime;

    // 配合比信息项
    private ItemView density, waterRate, bestContentRate, maxDensity, bestDensity;
    private ItemView confirmDistance, avgDistance;

    // 展开折叠容器
    private LinearLayout transportInfoLayout;
    private LinearLayout personLayout, produceLayout;

    // 其他组件
    private AppCompatTextView emptyTip;

    // 数据列表
    private List<TransportCar> transportCars;
    /**
     * Like transportCars, this list is handed to its adapter in initData and is afterwards only
     * cleared and refilled, never reassigned, each time followed by notifyDataSetChanged.
     */
    private List<RoadRateItem> rateItems;
    private RateItemAdapter rateAdapter;

    private ItemView transportNumber, produceBeginTime, produceEndTime;

    private TransportCarAdapter2 transportCarAdapter;

    private FrameLayout detailLayout, flowLayout;

    // 责任人信息项
    private ItemView projectPerson,  majorConstTeam, majorConstPerson, mixStationName, mixStationPerson;

    private ItemView totalTransportCapacity, freeCapacity, realCapacity;

    private ItemView designRateToggle;
    private RecyclerView pouringRateList;
    private ItemView personToggle;

    private ItemView produceToggle;
    private ItemView productLine;

    private ItemView productPerson;
    private ItemView weightPerson;
    private ItemView receivePerson;

    private ItemView transportInfoToggle;

    /**
     * Read only when onlyDetail is true, and then used as the key of all three requests.
     */
    private long stepId;

    /**
     * True when launched with isOnlyDetail; selects the stepId-based requests, hides the title bar
     * text and skips loading the flow fragment.
     */
    private boolean onlyDetail;

    /**
     * Read only in full mode, where it keys the three requests; stays 0 in detail-only mode.
     */
    private int applyFormId = 0;
    /**
     * Read in both modes, but only passed to the flow fragment loader, which runs in full mode
     * only.
     */
    private long processId = 0;

    private WrapContentRecyclerView transportCarList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        transportCars = new ArrayList<>();
        rateItems = new ArrayList<>();
        rateAdapter = new RateItemAdapter(this, rateItems);
        transportCarAdapter = new TransportCarAdapter2(this, transportCars);

        // A missing extra yields false, so the activity then opens in full mode with the flow
        // switch available.
        onlyDetail = getIntent().getBooleanExtra("isOnlyDetail", false);

        if (onlyDetail) {
            // Missing long or int extras default to 0, and that 0 is still sent as the request
            // key.
            stepId = getIntent().getLongExtra("stepId", 0);
            processId = getIntent().getLongExtra("processId", 0);
        } else {
            applyFormId = getIntent().getIntExtra("applyFormId", 0);
            processId = getIntent().getLongExtra("processId", 0);
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);

        engineeringName = findViewById(R.id.item_engineering_name);
        pileNumber = findViewById(R.id.item_pile_number);
        processName = findViewById(R.id.item_process_name);

        designCapacity = findViewById(R.id.item_design_capacity);
        designStrength = findViewById(R.id.item_design_strength);
        planCapacity = findViewById(R.id.item_plan_capacity);

        designRateToggle = findViewById(R.id.item_design_rate);
        pouringRateList = findViewById(R.id.rv_pouring_rate_list);

        personToggle = findViewById(R.id.item_person);
        projectPerson = findViewById(R.id.item_project_person);
        majorConstTeam = findViewById(R.id.item_major_const_team);
        majorConstPerson = findViewById(R.id.item_major_const_person);
        mixStationName = findViewById(R.id.item_mix_station_name);
        mixStationPerson = findViewById(R.id.item_mix_station_person);

        personLayout = findViewById(R.id.layout_person);

        produceToggle = findViewById(R.id.item_produce);
        productLine = findViewById(R.id.item_product_line);
        productPerson = findViewById(R.id.item_product_person);
        weightPerson = findViewById(R.id.item_weight_person);
        receivePerson = findViewById(R.id.item_receive_person);
        realCapacity = findViewById(R.id.item_real_capacity);
        freeCapacity = findViewById(R.id.item_free_capacity);
        transportNumber = findViewById(R.id.item_transport_number);
        produceBeginTime = findViewById(R.id.item_produce_begin_time);
        produceEndTime = findViewById(R.id.item_produce_end_time);

        produceLayout = findViewById(R.id.layout_produce);
        detailLayout = findViewById(R.id.layout_detail);
        flowLayout = findViewById(R.id.layout_flow);

        transportCarList = findViewById(R.id.rv_list);
        emptyTip = findViewById(R.id.tv_tip);

        transportInfoLayout = findViewById(R.id.layout_transport_info);
        transportInfoToggle = findViewById(R.id.item_transport_info);
        totalTransportCapacity = findViewById(R.id.item_total_transport_capacity);
        beginWorkDate = findViewById(R.id.item_begin_work_date);
        endWorkTime = findViewById(R.id.item_end_work_time);
        density = findViewById(R.id.item_density);
        waterRate = findViewById(R.id.item_water_rate);
        bestContentRate = findViewById(R.id.item_best_content_rate);
        maxDensity = findViewById(R.id.item_max_density);
        bestDensity = findViewById(R.id.item_best_density);
        confirmDistance = findViewById(R.id.item_confirm_distance);
        avgDistance = findViewById(R.id.item_avg_distance);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                // Detail-only mode loads no flow fragment, so the switch does nothing there.
                if (onlyDetail) return;
                // The button text doubles as the mode state: while it reads the flow label, a tap
                // shows the flow panel and relabels the button with the detail label; otherwise
                // the details panel returns and the flow label is restored.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    // 展示流程
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.pavement_construction_process),
                            ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    flowLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);

                } else {
                    // 展示详情
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.details_of_pavement_construction),
                            ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    flowLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // 产品配合比展开/折叠
        designRateToggle.setOnClickListener(v -> toggleRateList(v));

        // 责任人展开/折叠
        personToggle.setOnClickListener(v -> togglePersonList(v));

        // 生产明细展开/折叠
        produceToggle.setOnClickListener(v -> toggleProduceList(v));

        // All four toggles follow one pattern: the section's own visibility is its only open or
        // closed state, a right arrow marks collapsed and a down arrow marks expanded.
        transportInfoToggle.setOnClickListener(v  -> toggleTransportInfo(v));
    }

    /**
     * 产品配合比展开/折叠
     */
    private void toggleRateList(View view)  {
        if (pouringRateList.getVisibility() == View.VISIBLE) {
            pouringRateList.setVisibility(View.GONE);
            designRateToggle.setIcon(R.mipmap.arrow_right);
        } else {
            pouringRateList.setVisibility(View.VISIBLE);
            designRateToggle.setIcon(R.mipmap.arrow_down);
        }
    }

    /**
     * 责任人展开/折叠
     */
    private void togglePersonList(View view) {
        if (personLayout.getVisibility() == View.VISIBLE) {
            personLayout.setVisibility(View.GONE);
            personToggle.setIcon(R.mipmap.arrow_right);
        } else {
            personLayout.setVisibility(View.VISIBLE);
            personToggle.setIcon(R.mipmap.arrow_down);
        }
    }

    /**
     * 生产明细展开/折叠
     */
    private void toggleProduceList(View view)  {
        if (produceLayout.getVisibility() == View.VISIBLE) {
            produceLayout.setVisibility(View.GONE);
            produceToggle.setIcon(R.mipmap.arrow_right);
        } else {
            produceLayout.setVisibility(View.VISIBLE);
            produceToggle.setIcon(R.mipmap.arrow_down);
        }
    }

    private void toggleTransportInfo(View view) {
        // Besides this toggle, the Get_Road_Detail handler can hide both this block and its toggle
        // outright, after which no tap can reach it.
        if (transportInfoLayout.getVisibility() == View.VISIBLE) {
            transportInfoLayout.setVisibility(View.GONE);
            transportInfoToggle.setIcon(R.mipmap.arrow_right);
        } else {
            transportInfoLayout.setVisibility(View.VISIBLE);
            transportInfoToggle.setIcon(R.mipmap.arrow_down);
        }
    }

    @Override
    protected void initDefaultValues() {
        if (onlyDetail) {
            // Hides the title bar text, which is the flow/detail switch handled in onTextClick.
            titleBar.setTextShow(false);
        }
        // Start with the empty tip shown and the car list hidden; only a non-empty car response
        // swaps them.
        emptyTip.setVisibility(View.VISIBLE);
        transportCarList.setVisibility(View.GONE);

        pouringRateList.setLayoutManager(new LinearLayoutManager(this));
        pouringRateList.setItemAnimator(new DefaultItemAnimator());
        // Draws 1 dp dividers in the line colour between mix ratio rows.
        pouringRateList.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.lineColor)));
        pouringRateList.setAdapter(rateAdapter);

        // 隐藏项目负责人
        projectPerson.setVisibility(View.GONE);

        transportCarAdapter.setupRecyclerViewWithDivider(transportCarList, 8);

        // 加载数据
        showDefaultLoading();
        // Both branches send the same three request kinds, differing only in the key and in which
        // detail endpoint is used; responses are matched by action in onDataSuccess, not by the
        // order they were sent.
        if(!onlyDetail) {
            Map<String, Object> form = new HashMap<>(10);
            form.put("applyFormId", applyFormId);
            sendRequest(URLManager.Get_Pouring_Task_Detail, form);

            Map<String, Object> form4 = new HashMap<>(10);
            form4.put("applyFormId", applyFormId);
            sendRequest(URLManager.Get_Road_Transport_Car_Total_List, form4);

            Map<String, Object> form3 = new HashMap<>(10);
            form3.put("applyFormId", applyFormId);
            sendRequest(URLManager.Get_Road_Detail, form3);

            // The flow panel is filled only in full mode, from processId.
            DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);

        } else {
            Map<String, Object> form = new HashMap<>(10);
            form.put("stepId", stepId);
            sendRequest(URLManager.Get_Pouring_Detail_By_Step_Id, form);

            Map<String, Object> form4 = new HashMap<>(10);
            form4.put("stepId", stepId);
            sendRequest(URLManager.Get_Road_Transport_Car_Total_List, form4);

            Map<String, Object> form3 = new HashMap<>(10);
            form3.put("stepId", stepId);
            sendRequest(URLManager.Get_Road_Detail, form3);
        }
    }


    @Override
    public void handleNetworkChange(int connectionType, boolean isAvailable) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Both detail endpoints decode to RoadDetail and share showDetail; a failed decode shows a
        // toast and leaves all fields as they were.
        if (httpUtils.getAction() == URLManager.Get_Pouring_Task_Detail.action) {
            RoadDetail detail = JsonFormat.decodeData(result.getData(), RoadDetail.class);
            if(detail == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_in_obtaining_pavement_construction_details_format));
                return;
            }

            showDetail(detail);
        } else if(httpUtils.getAction() == URLManager.Get_Pouring_Detail_By_Step_Id.action) {
            RoadDetail detail = JsonFormat.decodeData(result.getData(), RoadDetail.class);
            if(detail == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_in_obtaining_pavement_construction_details_format));
                return;
            }
            showDetail(detail);
        }
        else if (httpUtils.getAction() == URLManager.Get_Road_Transport_Car_Total_List.action) {
            // A null result means the decode failed; an empty list only switches back to the empty
            // tip.
            List<TransportCar> cars = JsonFormat.decodeArrayData(result.getData(), TransportCar.class);
            if (cars == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (cars.size() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
                transportCarList.setVisibility(View.GONE);
            } else {
                // Cleared just before refilling, so a repeated response replaces the cars instead
                // of appending to them.
                transportCars.clear();
                emptyTip.setVisibility(View.GONE);
                transportCarList.setVisibility(View.VISIBLE);
                transportCars.addAll(cars);
                transportCarAdapter.notifyDataSetChanged();
            }
        } else if (httpUtils.getAction() == URLManager.Get_Road_Detail.action) {
            RoadDetailInfo info = JsonFormat.decodeData(result.getData(), RoadDetailInfo.class);
            if (info == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // These four person and line values come from the user map and are set before any
            // state check, even if state 1 hides them below.
            productPerson.setValue(info.getUserMap().getOptName());
            weightPerson.setValue(info.getUserMap().getMaterialMembeName());
            receivePerson.setValue(info.getUserMap().getReceiveName());
            productLine.setValue(info.getUserMap().getProdLineName());

            RoadDetailTransportInfo info2 = info.getHaulMap();
            if (info2 != null) {
                // Labels embed the haul unit; for example, a unit of t gives 运输总重量(t) and 剩余重量(t).
                totalTransportCapacity.setLabel(String.format("运输总重量(%s)", info2.getUnit()));
                freeCapacity.setLabel(String.format("剩余重量(%s)", info2.getUnit()));

                // A zero order count hides the production section and the transport info block
                // with their toggles and sets none of the figures; a nonzero count fills the
                // production and haul values.
                if (info2.getOrderCount() != 0) {
                    produceLayout.setVisibility(View.VISIBLE);
                    produceToggle.setVisibility(View.VISIBLE);
                    totalTransportCapacity.setValue(NumberUtils.formatValue(info2.getTotalWeight()));
                    freeCapacity.setValue(NumberUtils.formatValue(info2.getSurplusWeight()));
                    transportNumber.setValue(info2.getOrderCount());
                    confirmDistance.setValue(NumberUtils.formatValue(info2.getStandardHaul()));
                    avgDistance.setValue(NumberUtils.formatValue(info2.getAvgHaul()));
                    produceBeginTime.setValue(info2.getProdBeginTime());
                    produceEndTime.setValue(info2.getProdEndTime());
                } else {
                    produceLayout.setVisibility(View.GONE);
                    produceToggle.setVisibility(View.GONE);
                    transportInfoLayout.setVisibility(View.GONE);
                    transportInfoToggle.setVisibility(View.GONE);
                }

                // State 2 hides both end times; state 1 also hides real capacity, the four person
                // and line items and the transport info block. Any other state changes no
                // visibility here.
                if (info2.getState() == 2) {
                    produceEndTime.setVisibility(View.GONE);
                    endWorkTime.setVisibility(View.GONE);
                } else if (info2.getState() == 1) {
                    realCapacity.setVisibility(View.GONE);
                    produceEndTime.setVisibility(View.GONE);
                    endWorkTime.setVisibility(View.GONE);
                    productPerson.setVisibility(View.GONE);
                    weightPerson.setVisibility(View.GONE);
                    receivePerson.setVisibility(View.GONE);
                    productLine.setVisibility(View.GONE);
                    transportInfoLayout.setVisibility(View.GONE);
                    transportInfoToggle.setVisibility(View.GONE);
                }
            } else {
                // Without haul data only the production section and its toggle are hidden; the
                // transport info block keeps its current visibility.
                produceLayout.setVisibility(View.GONE);
                produceToggle.setVisibility(View.GONE);
            }

            // Runs after the state checks, so realCapacity gets a value even when state 1 has
            // hidden it. This label replaces the one showDetail builds from inform's unit, and
            // whichever handler runs later decides the final text.
            if (info2 != null) {
                realCapacity.setValue(NumberUtils.formatValue(info2.getTotalWeight()));
                realCapacity.setLabel(String.format("实际重量(%s)", info2.getUnit()));
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Dismisses the indicator that initDefaultValues showed before sending the requests.
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // A failure only shows the server message; fields keep their current values.
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * 展示路面施工详情
     * @param detail 路面施工详情
     */
    private void showDetail(RoadDetail detail) {
        // Each of the three parts may be null and is handled on its own, so a missing part leaves
        // its views untouched.
        RoadDetail.Inform inform = detail.getInform();
        RoadDetail.Persons persons = detail.getPersons();
        ProductRate rate = detail.getProductRate();
        // 基础信息
        if (inform != null) {
            engineeringName.setValue(inform.getEngineeringShortName());
            // The pile range is the formatted begin stump and the formatted end stump joined by a
            // hyphen.
            pileNumber.setValue(NumberUtils.formatStump(inform.getBeginStump()) + "-" + NumberUtils.formatStump(inform.getEndStump()));
            processName.setValue(inform.getProcessName());

            designCapacity.setValue(NumberUtils.formatValue(inform.getDesignConcrete()));
            designCapacity.setLabel(String.format("设计重量(%s)", inform.getUnit()));
            designStrength.setValue(inform.getConcreteDesignMark());
            planCapacity.setValue(NumberUtils.formatValue(inform.getPlanConcrete()));
            planCapacity.setLabel(String.format("计划重量(%s)", inform.getUnit()));

            // Only the label is set here; the value comes from the haul data in the
            // Get_Road_Detail handler.
            realCapacity.setLabel(String.format("实际重量(%s)", inform.getUnit()));
            beginWorkDate.setValue(inform.getWorkBeginTime());
            endWorkTime.setValue(inform.getWorkEndTime());
        }

        // All five mix fields start hidden. Only density and waterRate are shown again below, and
        // only when a mix ratio exists, so bestDensity, bestContentRate and maxDensity stay hidden
        // after this method.
        density.setVisibility(View.GONE);
        waterRate.setVisibility(View.GONE);
        bestDensity.setVisibility(View.GONE);
        bestContentRate.setVisibility(View.GONE);
        maxDensity.setVisibility(View.GONE);

        // 产品配合比
        if (rate != null && rate.getId() != 0) {
            designRateToggle.setVisibility(View.VISIBLE);
            pouringRateList.setVisibility(View.VISIBLE);
            rateItems.clear();
            if (rate.getList() != null) {
                rateItems.addAll(rate.getList());
            }
            rateAdapter.notifyDataSetChanged();

            density.setVisibility(View.VISIBLE);
            waterRate.setVisibility(View.VISIBLE);
            // density takes the rate's getMaxDoDensity value and waterRate its best moisture
            // content, both passed to formatValue with the extra argument 2.
            density.setValue(NumberUtils.formatValue(rate.getMaxDoDensity(), 2));
            waterRate.setValue(NumberUtils.formatValue(rate.getBestMoistureContent(), 2));
        } else {
            designRateToggle.setVisibility(View.GONE);
            pouringRateList.setVisibility(View.GONE);
        }

        // 责任人信息
        if (persons != null) {
            // projectPerson is filled as well, although initDefaultValues hid it and nothing here
            // shows it again.
            projectPerson.setValue(persons.getProjectPerson());
            majorConstTeam.setValue(persons.getMajorConstTeam());
            majorConstPerson.setValue(persons.getMajorConstTeamUser());
            mixStationName.setValue(persons.getMixingStationName());
            mixStationPerson.setValue(persons.getMixingStationUser());
        }
    }
}

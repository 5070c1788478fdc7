/*
 * Shows the details of one concrete pouring: basic information, mix-rate rows, people, production,
 * and a list of transport orders. Each section expands or collapses from its header row. The
 * "isOnlyDetail" extra chooses between two modes. In normal mode the detail loads by
 * "applyFormId", a flow fragment is placed in layout_flow, and the title text switches between the
 * detail view and the flow view. In detail-only mode the detail loads by "stepId" and the title
 * text is hidden. Both replies decode to PouringDetail and pass through showDetail, which fills
 * only the sections present in the reply.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringDetail;
import com.selrelin.jiading.model.management.PouringRateItem;
import com.selrelin.jiading.model.management.TransportDetail;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.adapter.pouringmanage.MixRateAdapter;
import com.selrelin.jiading.ui.adapter.pouringmanage.TransportDetailAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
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

public class PouringDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private ItemView engineeringName;
    private ItemView pileNumber;
    private ItemView processName;
    private ItemView designCapacity;
    private ItemView designStrength;
    private ItemView planCapacity;
    private ItemView produceBeginTime;
    private ItemView produceEndTime;
    private ItemView designSlump;
    private ItemView designRate;
    private RecyclerView pouringRateList;
    private ItemView person;
    private ItemView projectPerson;
    private ItemView majorConstTeam;
    private ItemView majorConstPerson;
    private ItemView mixStationName;
    private ItemView mixStationPerson;
    private LinearLayout personLayout;
    private ItemView produce;
    private ItemView produceNumber;
    private ItemView projectPosition;
    private ItemView realCapacity;
    private ItemView freeCapacity;
    private ItemView transportNumber;
    private ItemView transportInfo;
    private LinearLayout produceLayout;
    private WrapContentRecyclerView transportList;
    private FrameLayout detailLayout;
    private FrameLayout flowLayout;
    private NestedScrollView scrollView;

    /**
     * Backing data for the mix-rate table. showDetail clears and refills it in place before
     * notifying pouringRateAdapter.
     */
    private List<PouringRateItem> pouringRates;
    private List<TransportDetail> transportDetails;
    private MixRateAdapter pouringRateAdapter;
    private TransportDetailAdapter transportAdapter;

    /**
     * Each of these ids stays 0 when its intent extra is missing.
     */
    private int applyFormId = 0;
    private long processId = 0;
    /**
     * Decides which id is sent and whether the title-bar toggle and the flow fragment are active.
     */
    private boolean onlyDetail = false;
    /**
     * Read and sent only in detail-only mode.
     */
    private long stepId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_detail;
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
        designSlump = findViewById(R.id.item_design_slump);
        designRate = findViewById(R.id.item_design_rate);
        pouringRateList = findViewById(R.id.rv_pouring_rate_list);
        person = findViewById(R.id.item_person);
        projectPerson = findViewById(R.id.item_project_person);
        majorConstTeam = findViewById(R.id.item_major_const_team);
        majorConstPerson = findViewById(R.id.item_major_const_person);
        mixStationName = findViewById(R.id.item_mix_station_name);
        mixStationPerson = findViewById(R.id.item_mix_station_person);
        personLayout = findViewById(R.id.layout_person);
        produce = findViewById(R.id.item_produce);
        produceNumber = findViewById(R.id.item_produce_number);
        projectPosition = findViewById(R.id.item_project_position);
        realCapacity = findViewById(R.id.item_real_capacity);
        freeCapacity = findViewById(R.id.item_free_capacity);
        transportNumber = findViewById(R.id.item_transport_number);
        produceBeginTime = findViewById(R.id.item_produce_begin_time);
        produceEndTime = findViewById(R.id.item_produce_end_time);
        produceLayout = findViewById(R.id.layout_produce);
        detailLayout = findViewById(R.id.layout_detail);
        flowLayout = findViewById(R.id.layout_flow);
        transportList = findViewById(R.id.rv_list);
        transportInfo = findViewById(R.id.item_transport_info);
        scrollView = findViewById(R.id.sv_content);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        transportDetails = new ArrayList<>();
        pouringRates = new ArrayList<>();
        pouringRateAdapter = new MixRateAdapter(this, false, pouringRates);
        transportAdapter = new TransportDetailAdapter(this, transportDetails);

        onlyDetail = getIntent().getBooleanExtra("isOnlyDetail", false);
        if (!onlyDetail) {
            // applyFormId is read as an int and processId as a long. An extra stored under another
            // type falls back to 0.
            applyFormId = getIntent().getIntExtra("applyFormId", 0);
            processId = getIntent().getLongExtra("processId", 0);
        } else {
            // processId is read in both modes because openTransportDetail passes it on.
            stepId = getIntent().getLongExtra("stepId", 0);
            processId = getIntent().getLongExtra("processId", 0);
        }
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
                if (!onlyDetail) {
                    // The title text itself holds the current view. If it reads the "flow" string,
                    // the flow panel is shown and the text becomes "detail". Any other text
                    // switches back to the detail panel.
                    if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                        titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_pouring_process),
                                ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                        flowLayout.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                    } else {
                        titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.details_of_concrete_placement),
                                ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                        flowLayout.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onIconClick() {

            }
        });
        // Each header row toggles its own section.
        designRate.setOnClickListener(view -> togglePouringRate(view));
        person.setOnClickListener(view -> togglePerson(view));
        produce.setOnClickListener(view -> toggleProduce(view));
        transportInfo.setOnClickListener(view -> toggleTransportInfo(view));

        // The "more" action on a transport row hands back that row's TransportDetail.
        transportAdapter.setOnMoreListener(detail -> openTransportDetail(detail));
    }

    /**
     * 显示收起配合比数据
     */
    private void togglePouringRate(View view) {
        // Every toggle works the same way: it flips the section's visibility and sets the header
        // arrow, pointing right when collapsed and down when expanded.
        if (pouringRateList.getVisibility() == View.VISIBLE) {
            pouringRateList.setVisibility(View.GONE);
            designRate.setIcon(R.mipmap.arrow_right);
        } else {
            pouringRateList.setVisibility(View.VISIBLE);
            designRate.setIcon(R.mipmap.arrow_down);
        }
    }

    /**
     * 显示收起人员信息
     */
    private void togglePerson(View view) {
        if (personLayout.getVisibility() == View.VISIBLE) {
            personLayout.setVisibility(View.GONE);
            person.setIcon(R.mipmap.arrow_right);
        } else {
            personLayout.setVisibility(View.VISIBLE);
            person.setIcon(R.mipmap.arrow_down);
        }
    }

    /**
     * 显示收起生产情况
     */
    private void toggleProduce(View view) {
        if (produceLayout.getVisibility() == View.VISIBLE) {
            produceLayout.setVisibility(View.GONE);
            produce.setIcon(R.mipmap.arrow_right);
        } else {
            produceLayout.setVisibility(View.VISIBLE);
            produce.setIcon(R.mipmap.arrow_down);
        }
    }

    /**
     * 显示收起运输信息
     */
    private void toggleTransportInfo(View view) {
        if (transportList.getVisibility() == View.VISIBLE) {
            transportList.setVisibility(View.GONE);
            transportInfo.setIcon(R.mipmap.arrow_right);
        } else {
            transportList.setVisibility(View.VISIBLE);
            transportInfo.setIcon(R.mipmap.arrow_down);
            // The scroll is posted to run after the current click handling, once the list has been
            // made visible, so the page can reach the newly shown rows.
            transportList.post(() -> scrollToBottom());
        }
    }

    /**
     * 滚动到页面最底部
     */
    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * 进入运输单详情
     */
    private void openTransportDetail(TransportDetail detail) {
        Map<String, Object> params = new HashMap<>(10);
        // The transport screen is always opened in detail-only mode and receives this screen's
        // processId.
        params.put("oddNum", detail.getOddNum());
        params.put("processId", processId);
        params.put("isOnlyDetail", true);
        ToolUtils.openActivityClearTop(this, TransportDetailActivity.class, params);
    }

    @Override
    protected void initDefaultValues() {
        if (onlyDetail) {
            // In detail-only mode the title text is hidden, which removes the flow toggle.
            titleBar.setTextShow(false);
        }
        // The transport list starts collapsed. Its header row expands it.
        transportList.setVisibility(View.GONE);
        pouringRateList.setLayoutManager(new LinearLayoutManager(this));
        pouringRateList.setItemAnimator(new DefaultItemAnimator());
        pouringRateList.addItemDecoration(new com.selrelin.jiading.utils.common.DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.lineColor)));
        pouringRateList.setAdapter(pouringRateAdapter);
        // The project-person row is always hidden, although showDetail still sets its value.
        projectPerson.setVisibility(View.GONE);

        transportList.setLayoutManager(new LinearLayoutManager(this));
        transportList.setItemAnimator(new DefaultItemAnimator());
        transportList.addItemDecoration(new com.selrelin.jiading.utils.common.DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        transportList.setAdapter(transportAdapter);
        // The loading indicator is closed in onRequestFinished.
        showDefaultLoading();

        if (!onlyDetail) {
            Map<String, Object> params = new HashMap<>(10);
            params.put("applyFormId", applyFormId);
            sendRequest(URLManager.Get_Pouring_Task_Detail, params);

            // The flow fragment for processId is loaded only in normal mode, into the panel the
            // title toggle reveals.
            DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);
        } else {
            Map<String, Object> params = new HashMap<>(10);
            params.put("stepId", stepId);
            sendRequest(URLManager.Get_Pouring_Detail_By_Step_Id, params);
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netWorkType, boolean isAvailable) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Both detail actions decode and display the same way. Replies to any other action are
        // ignored.
        if (httpUtils.getAction() == URLManager.Get_Pouring_Task_Detail.action) {
            PouringDetail obj = JsonFormat.decodeData(simpleResult.getData(), PouringDetail.class);
            if (obj == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_concrete_detail_format));
                return;
            }
            showDetail(obj);
        } else if (httpUtils.getAction() == URLManager.Get_Pouring_Detail_By_Step_Id.action) {
            PouringDetail obj = JsonFormat.decodeData(simpleResult.getData(), PouringDetail.class);
            if (obj == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_concrete_detail_format));
                return;
            }
            showDetail(obj);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Failure shows only the server message, and the loading indicator is closed by
        // onRequestFinished.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    /**
     * 展示浇筑详情数据
     */
    private void showDetail(PouringDetail obj) {

        // Each section is filled only if its part of the reply is non-null. A missing part leaves
        // those rows as they were.
        if (obj.getInform() != null) {
            engineeringName.setValue(obj.getInform().getEngineeringShortName());
            // The stake and volume values go through NumberUtils, and the volumes get "m³"
            // appended.
            pileNumber.setValue(NumberUtils.formatStake(obj.getInform().getCenterStump()));
            processName.setValue(obj.getInform().getProcessName());
            designCapacity.setValue(NumberUtils.formatVolume(obj.getInform().getDesignConcrete()) + "m³");
            designStrength.setValue(obj.getInform().getConcreteDesignMark());
            planCapacity.setValue(NumberUtils.formatVolume(obj.getInform().getPlanConcrete()) + "m³");
            produceBeginTime.setValue(obj.getInform().getProdBeginTime());
            produceEndTime.setValue(obj.getInform().getProdEndTime());
        }

        if (obj.getPouringRate() != null) {
            designSlump.setValue(obj.getPouringRate().getConcreteSlump());
            // The rates are cleared first. If the rate list is null, the table ends up empty after
            // the notify below.
            pouringRates.clear();
            if (obj.getPouringRate().getList() != null) {
                pouringRates.addAll(obj.getPouringRate().getList());
            }

            pouringRateAdapter.notifyDataSetChanged();
        }
        if (obj.getPersons() != null) {
            projectPerson.setValue(obj.getPersons().getProjectPerson());
            majorConstTeam.setValue(obj.getPersons().getMajorConstTeam());
            majorConstPerson.setValue(obj.getPersons().getMajorConstTeamUser());
            mixStationName.setValue(obj.getPersons().getMixingStationName());
            mixStationPerson.setValue(obj.getPersons().getMixingStationUser());
        }

        if (obj.getProdTrans() != null) {
            // These production values are passed to the rows as they come from the reply.
            produceNumber.setValue(obj.getProdTrans().getProdSort());
            projectPosition.setValue(obj.getProdTrans().getProdLineName());
            realCapacity.setValue(obj.getProdTrans().getLoadCapacity());
            freeCapacity.setValue(obj.getProdTrans().getRemainVolume());
            transportNumber.setValue(obj.getProdTrans().getTransSum());
        }


        if (obj.getOrders() != null) {
            // The orders are handed to the adapter through setDetails rather than added to
            // transportDetails.
            transportAdapter.setDetails(obj.getOrders());
            transportAdapter.notifyDataSetChanged();
            // This runs only when orders are present. A missing mix rate or a rate id below 1 hides
            // the rate row and its table, and the slump is then taken from inform instead of the rate.
            if (obj.getPouringRate() == null || obj.getPouringRate().getId() < 1) {
                designRate.setVisibility(View.GONE);
                pouringRateList.setVisibility(View.GONE);
                if (obj.getInform() != null) {
                    designSlump.setValue(obj.getInform().getConcreteSlump());
                }
            }
        }

    }
}

/*
 * Shows a front-check detail for one material record. initDefaultValues builds three adapters over
 * the lists created in initData, attaches them, and only then requests the detail by processOdd
 * and scpId. onDataSuccess decodes a RoadFrontCheckGradeDetailBean, refills the three lists in
 * place, and writes the title, design and consumed amounts, rate, unit and length. Each section
 * header collapses or expands its own list. A material row opens PouringDetailActivity with its
 * process and form ids, and the top bar's right button opens FlowChartActivity when its title is
 * the flow text. The loading indicator shown by requestDetail is dismissed on success, on failure
 * and when the request finishes.
 */
package com.selrelin.jiading.ui.activity.road;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.StpList;
import com.selrelin.jiading.model.road.RoadFrontCheckGradeDetailBean;
import com.selrelin.jiading.model.road.RoadMarkMaterialListTwo;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 道路模块-前检详情
 */
public class RoadFrontCheckGradeDetailActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private ItemView designAmountItem;
    private ItemView consumeAmountItem;
    private ItemView rateItem;

    private AppCompatTextView sectionTitleOne;
    private RecyclerView listOne;
    private AppCompatTextView sectionTitleTwo;
    private RecyclerView listTwo;
    private AppCompatTextView sectionTitleThree;
    private RecyclerView listThree;

    private ItemView unitItem;
    private ItemView lengthItem;

    /**
     * Read from the intent in initData, defaulting to 0 when absent, and sent with processOdd as
     * the key of the detail request.
     */
    private int scpId;
    private DecoratedRecyclerAdapter<RoadMarkMaterialListTwo> materialAdapter;
    private DecoratedRecyclerAdapter<StpList> stpAdapter;
    private DecoratedRecyclerAdapter<StpList> scpAdapter;
    /**
     * The three lists are created once in initData and wrapped by their adapters; onDataSuccess
     * clears and refills these same instances so the adapters pick up the new rows.
     */
    private List<RoadMarkMaterialListTwo> materialList;
    private List<StpList> stpList;
    private List<StpList> scpList;

    /**
     * One display flag per section, each starting true; onClick flips a flag together with its
     * list's visibility and header arrow.
     */
    private boolean expandedOne = true;
    private boolean expandedTwo = true;
    private boolean expandedThree = true;

    /**
     * The empty default is overwritten in initData by getStringExtra, which yields null when the
     * extra is missing.
     */
    private String processOdd = "";
    private RoadFrontCheckGradeDetailBean detailBean;


    @Override
    public void initData(Bundle savedInstanceState) {
        processOdd = getIntent().getStringExtra("processOdd");
        scpId = getIntent().getIntExtra("scpId", 0);
        materialList = new ArrayList<RoadMarkMaterialListTwo>();
        stpList = new ArrayList<StpList>();
        scpList = new ArrayList<StpList>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        designAmountItem = findViewById(R.id.item_1);
        consumeAmountItem = findViewById(R.id.item_2);
        rateItem = findViewById(R.id.item_3);

        sectionTitleOne = findViewById(R.id.item_4);
        listOne = findViewById(R.id.rv_list_1);

        sectionTitleTwo = findViewById(R.id.item_5);
        listTwo = findViewById(R.id.rv_list_2);

        sectionTitleThree = findViewById(R.id.item_6);
        listThree = findViewById(R.id.rv_list_3);

        unitItem = findViewById(R.id.item_7);
        lengthItem = findViewById(R.id.item_8);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        sectionTitleOne.setOnClickListener(this);
        sectionTitleTwo.setOnClickListener(this);
        sectionTitleThree.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Requires the lists from initData, since each adapter wraps its list at construction and
        // later sees rows only through that same object.
        materialAdapter = new DecoratedRecyclerAdapter<RoadMarkMaterialListTwo>(this, R.layout.adapter_road_front_check_part_detail_item, materialList) {

            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, RoadMarkMaterialListTwo data) {
                // A zero length shows the engineering name alone; any other length is appended in
                // brackets after the name.
                if (data.getLength() == 0) {
                    holder.setText2(R.id.tv_name, data.getEngineeringName());
                }else {
                    holder.setText2(R.id.tv_name, data.getEngineeringName()+"("+data.getLength()+")");
                }
                holder.setText2(R.id.tv_1, data.getUnit());
                holder.setText2(R.id.tv_2,Double.toString(data.getDesignNum()));
                holder.setText2(R.id.tv_3,Double.toString(data.getConsumeNum()));
                holder.setText2(R.id.tv_4,Double.toString(data.getDifference()));
                // On first bind the row's original text colours are cached as a tag on the view
                // itself, keyed by R.id.tv_5, so that a recycled row that was turned red can be
                // given its own colours back.
                TextView rateView = (TextView) holder.findView(R.id.tv_5);
                if (rateView.getTag(R.id.tv_5) == null) {
                    rateView.setTag(R.id.tv_5, rateView.getTextColors());
                }
                // A rate below the row's ckRatio is shown in red, otherwise the cached colours
                // return; for example, rate 0.8 with ckRatio 0.9 is red, while rate 0.95 uses the
                // original colour.
                if (data.getRate() < data.getCkRatio()){
                    holder.setTextColor2(R.id.tv_5,getResources().getColor(R.color.redcolor));
                } else {
                    rateView.setTextColor((ColorStateList) rateView.getTag(R.id.tv_5));
                }
                holder.setText2(R.id.tv_5,Double.toString(data.getRate()));

                // Tapping the arrow shows or hides the row's title and value parts; the current
                // state is read from lin_title's visibility, not kept in the data item.
                holder.setOnClickListener2(R.id.img, view -> toggleArrow(holder, view));
                holder.itemView.setOnClickListener(view -> openDetail(data, view));
            }

            // When lin_title is visible, both lines are hidden and the arrow points right;
            // otherwise both are shown and the arrow points down.
            private void toggleArrow(CommonViewHolder holder, View view) {
                if (holder.findView(R.id.lin_title).getVisibility() == View.VISIBLE){
                    ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(getBaseContext(),R.mipmap.arrow_right_full));
                    holder.findView(R.id.lin_title).setVisibility(View.GONE);
                    holder.findView(R.id.lin_value).setVisibility(View.GONE);
                }else {
                    ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(getBaseContext(),R.mipmap.arrow_down_full));
                    holder.findView(R.id.lin_title).setVisibility(View.VISIBLE);
                    holder.findView(R.id.lin_value).setVisibility(View.VISIBLE);
                }
            }

            private void openDetail(RoadMarkMaterialListTwo data, View view) {
                // Writes the row's process and form ids into the activity's params map and hands
                // that map, with PouringDetailActivity, to openActivityNewTask.
                params.put("processId", data.getProcessId());
                params.put("applyFormId", data.getApplyFormId());
                ToolUtils.openActivityNewTask(RoadFrontCheckGradeDetailActivity.this, PouringDetailActivity.class, params);
            }

        };
        // stpAdapter and scpAdapter bind the same way: the material name, with the unit in
        // parentheses only when the unit is non-empty, and its design quantity.
        stpAdapter = new DecoratedRecyclerAdapter<StpList>(this, R.layout.adapter_front_check_key_value_item, stpList) {
            @Override
            public void bindItem(CommonViewHolder holder, StpList data) {
                if (!TextUtils.isEmpty(data.getUnit())){
                    holder.setText2(R.id.tv_key, data.getMaterialName()+"("+data.getUnit()+")");
                }else {
                    holder.setText2(R.id.tv_key, data.getMaterialName());
                }
                // Design quantity is a float printed with Float.toString, so 2.5f shows as "2.5".
                holder.setText2(R.id.tv_value, Float.toString(data.getDesignQuantity()));
            }
        };

        scpAdapter = new DecoratedRecyclerAdapter<StpList>(this, R.layout.adapter_front_check_key_value_item, scpList) {

            @Override
            public void bindItem(CommonViewHolder holder, StpList data) {
                if (!TextUtils.isEmpty(data.getUnit())){
                    holder.setText2(R.id.tv_key, data.getMaterialName()+"("+data.getUnit()+")");
                }else {
                    holder.setText2(R.id.tv_key, data.getMaterialName());
                }
                holder.setText2(R.id.tv_value, Float.toString(data.getDesignQuantity()));
            }
        };

        // Each list is configured by its adapter's setupRecyclerView with the app background
        // colour before the adapter is set on it.
        materialAdapter.setupRecyclerView(listOne, 8, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        stpAdapter.setupRecyclerView(listTwo, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        scpAdapter.setupRecyclerView(listThree, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));

        listOne.setAdapter(materialAdapter);
        listTwo.setAdapter(stpAdapter);
        listThree.setAdapter(scpAdapter);

        // Sent last, once every adapter exists and is attached, so the reply can notify all three.
        requestDetail();
    }


    private void requestDetail() {
        // The loading shown here is dismissed in onDataSuccess, onDataFailure and
        // onRequestFinished.
        showDefaultLoading();
        // A new two-entry map replaces params; openDetail later writes row ids into whichever map
        // params holds at that time.
        params = new HashMap<>(2);
        params.put("processOdd", processOdd);
        params.put("scpId", scpId);
        sendRequest(URLManager.Query_Material_DetailByMaterialCode, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_front_check_grade_detail;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        // The right button acts only while its title equals the flow string resource; it then
        // passes processOdd and an empty processCode.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(topBar.getRightTitle())) {
            Intent intent = new Intent(this, FlowChartActivity.class);
            intent.putExtra("processOdd", processOdd);
            intent.putExtra("processCode", "");
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        // Each header id toggles its own flag, its list's visibility and the right-hand arrow
        // drawable: collapsing sets GONE with a right arrow, and expanding sets VISIBLE with a
        // down arrow.
        switch (v.getId()) {
            case R.id.item_4:
                if (expandedOne) {
                    expandedOne = false;
                    listOne.setVisibility(View.GONE);
                    sectionTitleOne.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    expandedOne = true;
                    listOne.setVisibility(View.VISIBLE);
                    sectionTitleOne.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_5:
                if (expandedTwo) {
                    expandedTwo = false;
                    listTwo.setVisibility(View.GONE);
                    sectionTitleTwo.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    expandedTwo = true;
                    listTwo.setVisibility(View.VISIBLE);
                    sectionTitleTwo.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_6:
                if (expandedThree) {
                    expandedThree = false;
                    listThree.setVisibility(View.GONE);
                    sectionTitleThree.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    expandedThree = true;
                    listThree.setVisibility(View.VISIBLE);
                    sectionTitleThree.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        dismissLoading();
        // Only the reply to Query_Material_DetailByMaterialCode is handled; if decoding yields
        // null, the format error is shown as a toast and nothing is updated.
        if (http.getAction() == URLManager.Query_Material_DetailByMaterialCode.action) {
            detailBean = JsonFormat.decodeData(result.getData(),RoadFrontCheckGradeDetailBean.class);
            if (detailBean == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }

            if (detailBean != null) {
                if (materialList != null){
                    // Clearing before addAll makes a repeated reply replace the rows instead of
                    // appending to them.
                    materialList.clear();
                    materialList.addAll(detailBean.getConcreteMarkMaterialListTwo());
                    materialAdapter.notifyDataSetChanged();
                }

                if (stpList != null){
                    stpList.clear();
                    stpList.addAll(detailBean.getStpList());
                    stpAdapter.notifyDataSetChanged();
                }

                if (scpList != null){
                    scpList.clear();
                    scpList.addAll(detailBean.getScpList());
                    scpAdapter.notifyDataSetChanged();
                }

                // The title and summary values come from the bean's own fields, separate from the
                // three lists.
                topBar.setTitle(detailBean.getConcreteMark());

                designAmountItem.setValue(Double.toString(detailBean.getDesignNum()));
                // Labels embed the bean's unit, so unit "t" gives "设计量（t)"; the consumed amount
                // label is built the same way.
                designAmountItem.setLabel("设计量（"+detailBean.getUnit()+")");

                consumeAmountItem.setValue(Double.toString(detailBean.getConsumeNum()));
                consumeAmountItem.setLabel("实际消耗量（"+detailBean.getUnit()+")");

                // Amounts, rate and length are shown through Double.toString, so a value of 12
                // prints as "12.0".
                rateItem.setValue(Double.toString(detailBean.getRate()));
                unitItem.setValue(detailBean.getUnit());
                lengthItem.setValue(Double.toString(detailBean.getLenth()));

            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        dismissLoading();
        // Shows the message of the failed result after the base class has handled the failure.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Loading is dismissed here as well as in the success and failure handlers.
        dismissLoading();
    }
}

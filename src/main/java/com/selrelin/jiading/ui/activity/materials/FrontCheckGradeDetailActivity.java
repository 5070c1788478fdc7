/*
 * Loads the concrete-grade check detail for one processOdd and scpId pair, and shows it as three
 * summary values plus three collapsible lists. initData reads the intent extras and creates the
 * three lists. initView and initEvent bind the views and click handlers, and initDefaultValues
 * wraps each list in an adapter before sending the single request from loadDetail. onDataSuccess
 * decodes the reply, refills those same list objects in place and notifies their adapters, then
 * sets the title and summary values. Section headers toggle list visibility with one flag per
 * section, while each part row can be collapsed on its own or opened as a pouring detail.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.ConcreteMarkMaterialListTwo;
import com.selrelin.jiading.model.materials.FrontCheckGradeDetailBean;
import com.selrelin.jiading.model.materials.StpList;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrontCheckGradeDetailActivity extends BaseActivity
        implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private ItemView designNumItem;
    private ItemView consumeNumItem;
    private ItemView rateItem;
    private AppCompatTextView expandTitleOne;
    private RecyclerView listOne;
    private AppCompatTextView expandTitleTwo;
    private RecyclerView listTwo;
    private AppCompatTextView expandTitleThree;
    private RecyclerView listThree;

    /**
     * Each adapter is built over the list field of the same kind below, so data reaches the screen
     * by changing those lists, not by reassigning them.
     */
    private DecoratedRecyclerAdapter<ConcreteMarkMaterialListTwo> partAdapter;
    private DecoratedRecyclerAdapter<StpList> stpAdapter;
    private DecoratedRecyclerAdapter<StpList> scpAdapter;

    private List<ConcreteMarkMaterialListTwo> partList;
    private List<StpList> stpList;
    private List<StpList> scpList;

    /**
     * True while the matching RecyclerView is shown with a down arrow on its header; onClick flips
     * it and swaps in a right arrow when the list is hidden.
     */
    private boolean expandedOne = true;
    private boolean expandedTwo = true;
    private boolean expandedThree = true;
    /**
     * Replaced in initData, and getStringExtra returns null when the extra is missing, so the ""
     * default does not survive an absent extra.
     */
    private String processOdd = "";
    /**
     * Falls back to 0 when the intent has no "scpId" extra.
     */
    private int scpId;
    /**
     * Set only by onDataSuccess, from the last reply that decoded.
     */
    private FrontCheckGradeDetailBean detailBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_front_check_grade_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        processOdd = getIntent().getStringExtra("processOdd");
        scpId = getIntent().getIntExtra("scpId", 0);

        // These must exist before initDefaultValues, which hands these exact instances to the
        // adapters.
        partList = new ArrayList<>();
        stpList = new ArrayList<>();
        scpList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        designNumItem = findViewById(R.id.item_1);
        consumeNumItem = findViewById(R.id.item_2);
        rateItem = findViewById(R.id.item_3);
        expandTitleOne = findViewById(R.id.item_4);
        listOne = findViewById(R.id.rv_list_1);
        expandTitleTwo = findViewById(R.id.item_5);
        listTwo = findViewById(R.id.rv_list_2);
        expandTitleThree = findViewById(R.id.item_6);
        listThree = findViewById(R.id.rv_list_3);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        expandTitleOne.setOnClickListener(this);
        expandTitleTwo.setOnClickListener(this);
        expandTitleThree.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Needs partList, stpList and scpList from initData, and listOne, listTwo and listThree
        // from initView, already set, since it passes them to the adapters.
        partAdapter = new DecoratedRecyclerAdapter<ConcreteMarkMaterialListTwo>(
                this,
                R.layout.adapter_front_check_part_detail_item,
                partList
        ) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, ConcreteMarkMaterialListTwo item) {
                holder.setText2(R.id.tv_name, item.getEngineeringName());
                // Double.toString shows whole numbers with a trailing ".0", so 12 becomes "12.0".
                holder.setText2(R.id.tv_1, Double.toString(item.getDesignNum()));
                holder.setText2(R.id.tv_2, Double.toString(item.getConsumeNum()));
                // The row rate is shown as returned with only a percent sign added; unlike the
                // header rate in onDataSuccess, it is not multiplied by 100.
                holder.setText2(R.id.tv_3, item.getRate() + "%");
                ((ImageView) holder.findView(R.id.img))
                        .setImageDrawable(ToolUtils.getDrawableCompat(
                                FrontCheckGradeDetailActivity.this.getBaseContext(), R.mipmap.arrow_down_full));
                holder.findView(R.id.lin_title).setVisibility(View.VISIBLE);
                holder.findView(R.id.lin_value).setVisibility(View.VISIBLE);
                // The arrow toggles only this row's detail block; a tap elsewhere on the row opens
                // the pouring detail.
                holder.setOnClickListener2(R.id.img, view -> toggleDetail(holder, view));
                holder.itemView.setOnClickListener(view -> openDetail(item, view));
            }

            // Reads the current state from lin_title's visibility, not from a stored flag. If it
            // is visible, both blocks are hidden and a right arrow is shown; otherwise both are
            // shown with a down arrow.
            private void toggleDetail(CommonViewHolder holder, View view) {
                if (holder.findView(R.id.lin_title).getVisibility() == View.VISIBLE) {
                    ((ImageView) holder.findView(R.id.img))
                            .setImageDrawable(ToolUtils.getDrawableCompat(
                                    FrontCheckGradeDetailActivity.this.getBaseContext(), R.mipmap.arrow_right_full));
                    holder.findView(R.id.lin_title).setVisibility(View.GONE);
                    holder.findView(R.id.lin_value).setVisibility(View.GONE);
                } else {
                    ((ImageView) holder.findView(R.id.img))
                            .setImageDrawable(ToolUtils.getDrawableCompat(
                                    FrontCheckGradeDetailActivity.this.getBaseContext(), R.mipmap.arrow_down_full));
                    holder.findView(R.id.lin_title).setVisibility(View.VISIBLE);
                    holder.findView(R.id.lin_value).setVisibility(View.VISIBLE);
                }
            }

            private void openDetail(ConcreteMarkMaterialListTwo item, View view) {
                // Writes into the activity's shared params map, not a new one, so any entries it
                // already holds, such as those put there in loadDetail, go to the next screen
                // along with processId and applyFormId.
                FrontCheckGradeDetailActivity.this.params.put("processId", item.getProcessId());
                FrontCheckGradeDetailActivity.this.params.put("applyFormId", item.getApplyFormId());
                ToolUtils.openActivityNewTask(
                        FrontCheckGradeDetailActivity.this,
                        PouringDetailActivity.class,
                        FrontCheckGradeDetailActivity.this.params
                );
            }
        };

        stpAdapter = new DecoratedRecyclerAdapter<StpList>(
                this,
                R.layout.adapter_front_check_key_value_item,
                stpList
        ) {
            @Override
            public void bindItem(CommonViewHolder holder, StpList item) {
                // Adds the unit in parentheses only when it is non-empty, so "Cement" with unit
                // "t" shows as "Cement(t)", while a null or empty unit shows just the name.
                if (!TextUtils.isEmpty(item.getUnit())) {
                    holder.setText2(R.id.tv_key, item.getMaterialName() + "(" + item.getUnit() + ")");
                } else {
                    holder.setText2(R.id.tv_key, item.getMaterialName());
                }
                // Float.toString gives values such as "3.5" or "3.0".
                holder.setText2(R.id.tv_value, Float.toString(item.getDesignQuantity()));
            }
        };

        // Same binding as stpAdapter, applied to scpList for the third section.
        scpAdapter = new DecoratedRecyclerAdapter<StpList>(
                this,
                R.layout.adapter_front_check_key_value_item,
                scpList
        ) {
            @Override
            public void bindItem(CommonViewHolder holder, StpList item) {
                if (!TextUtils.isEmpty(item.getUnit())) {
                    holder.setText2(R.id.tv_key, item.getMaterialName() + "(" + item.getUnit() + ")");
                } else {
                    holder.setText2(R.id.tv_key, item.getMaterialName());
                }
                holder.setText2(R.id.tv_value, Float.toString(item.getDesignQuantity()));
            }
        };

        partAdapter.setupRecyclerView(listOne, 0, ToolUtils.getColorSafe(R.color.bgColor));
        stpAdapter.setupRecyclerView(listTwo, 0, ToolUtils.getColorSafe(R.color.bgColor));
        scpAdapter.setupRecyclerView(listThree, 0, ToolUtils.getColorSafe(R.color.bgColor));
        listOne.setAdapter(partAdapter);
        listTwo.setAdapter(stpAdapter);
        listThree.setAdapter(scpAdapter);

        // Called only after all three adapters are attached, so onDataSuccess finds them ready to
        // be notified.
        loadDetail();
    }

    private void loadDetail() {
        // The loading indicator shown here is dismissed in onDataSuccess, onDataFailure and
        // onRequestFinished.
        showDefaultLoading();
        // Replaces the shared params map on each load, dropping entries that an earlier openDetail
        // put there.
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        params.put("scpId", scpId);
        sendRequest(URLManager.Query_Concrete_DetailByScpId, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean isAvailable) {

    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        // Acts only when the top bar's right title equals the flow string resource; with any other
        // right title the button does nothing.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(topBar.getRightTitle())) {
            Intent intent = new Intent(this, FlowChartActivity.class);
            intent.putExtra("processOdd", processOdd);
            // The flow chart is opened by processOdd alone, and processCode is sent as an empty
            // string.
            intent.putExtra("processCode", "");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Each header id toggles its own section: collapsing hides the list and sets a right arrow
        // as the end drawable, and expanding shows it again with a down arrow.
        switch (v.getId()) {
            case R.id.item_4: {
                if (expandedOne) {
                    expandedOne = false;
                    listOne.setVisibility(View.GONE);
                    expandTitleOne.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_right_full
                            ), null
                    );
                } else {
                    expandedOne = true;
                    listOne.setVisibility(View.VISIBLE);
                    expandTitleOne.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_down_full
                            ), null
                    );
                }
                break;
            }

            case R.id.item_5: {
                if (expandedTwo) {
                    expandedTwo = false;
                    listTwo.setVisibility(View.GONE);
                    expandTitleTwo.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_right_full
                            ), null
                    );
                } else {
                    expandedTwo = true;
                    listTwo.setVisibility(View.VISIBLE);
                    expandTitleTwo.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_down_full
                            ), null
                    );
                }
                break;
            }

            case R.id.item_6: {
                if (expandedThree) {
                    expandedThree = false;
                    listThree.setVisibility(View.GONE);
                    expandTitleThree.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_right_full
                            ), null
                    );
                } else {
                    expandedThree = true;
                    listThree.setVisibility(View.VISIBLE);
                    expandTitleThree.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_down_full
                            ), null
                    );
                }
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();

        // Only the reply to Query_Concrete_DetailByScpId is handled here; other actions change
        // nothing.
        if (httpUtils.getAction() == URLManager.Query_Concrete_DetailByScpId.action) {
            detailBean = (FrontCheckGradeDetailBean) JsonFormat.decodeData(result.getData(),
                    FrontCheckGradeDetailBean.class);
            // A reply that cannot be decoded into the bean shows the format error message and
            // leaves the lists and header values as they were.
            if (detailBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (detailBean != null) {
                // Each list is cleared and refilled in place before its adapter is notified, so a
                // repeated reply replaces the rows instead of adding to them.
                if (partList != null) {
                    partList.clear();
                    partList.addAll(detailBean.getConcreteMarkMaterialListTwo());
                    partAdapter.notifyDataSetChanged();
                }

                if (stpList != null) {
                    stpList.clear();
                    stpList.addAll(detailBean.getStpList());
                    stpAdapter.notifyDataSetChanged();
                }

                if (scpList != null) {
                    scpList.clear();
                    scpList.addAll(detailBean.getScpList());
                    scpAdapter.notifyDataSetChanged();
                }

                topBar.setTitle(detailBean.getConcreteMark());
                designNumItem.setValue(Double.toString(detailBean.getDesignNum()));
                consumeNumItem.setValue(Double.toString(detailBean.getConsumeNum()));
                // The header rate is scaled to a percentage, so 0.25 becomes "25.0%".
                rateItem.setValue(detailBean.getRate() * 100.0 + "%");
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // Shows the server's message; the lists and header values keep whatever they last held.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator once more when the request finishes, on top of the calls in
        // onDataSuccess and onDataFailure.
        dismissLoading();
    }
}

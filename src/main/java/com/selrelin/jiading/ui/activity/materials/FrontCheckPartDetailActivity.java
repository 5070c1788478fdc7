/*
 * Loads and shows the accounting detail of one engineering part as four groups of single values,
 * three of which can collapse. initData reads the intent extras and initView binds the top bar and
 * item views. initDefaultValues sets the title, then loadDetail sends one request keyed by
 * processOdd and engineeringCode. onDataSuccess decodes the reply into a FrontCheckPartDetailBean
 * and copies its fields straight into the ItemViews. Each of the three headers toggles its rows
 * through a boolean flag and an arrow icon, and the top bar either closes the screen or opens the
 * flow chart.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.FrontCheckPartDetailBean;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class FrontCheckPartDetailActivity extends BaseActivity
        implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private ItemView zhItem;
    private ItemView modelItem;
    private ItemView dateItem;
    private ItemView timeItem;
    private AppCompatTextView toggleTitleOne;
    /**
     * These three rows form the first collapsible group, under toggleTitleOne.
     */
    private ItemView lItem, kItem, hItem;
    private AppCompatTextView toggleTitleTwo;
    private ItemView designQuantityItem;
    private ItemView actualAmountItem;
    private AppCompatTextView toggleTitleThree;
    private ItemView profitLossItem;
    private ItemView profitLossPercentItem;

    /**
     * Each flag is true while its group's rows are visible; onClick flips it together with the
     * header arrow.
     */
    private boolean expandedOne = true;
    private boolean expandedTwo = true;
    private boolean expandedThree = true;
    /**
     * The "" defaults are replaced in initData, where getStringExtra gives null for any missing
     * extra.
     */
    private String processCode = "", processOdd = "";
    private String engineeringCode = "";
    private String engineeringName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_front_check_part_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        processCode = getIntent().getStringExtra("processCode");
        processOdd = getIntent().getStringExtra("processOdd");
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringName = getIntent().getStringExtra("engineeringName");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        zhItem = findViewById(R.id.item_1);
        modelItem = findViewById(R.id.item_2);
        dateItem = findViewById(R.id.item_3);
        timeItem = findViewById(R.id.item_4);

        toggleTitleOne = findViewById(R.id.item_5);
        lItem = findViewById(R.id.item_6);
        kItem = findViewById(R.id.item_7);
        hItem = findViewById(R.id.item_8);

        toggleTitleTwo = findViewById(R.id.item_9);
        designQuantityItem = findViewById(R.id.item_10);
        actualAmountItem = findViewById(R.id.item_11);

        toggleTitleThree = findViewById(R.id.item_12);
        profitLossItem = findViewById(R.id.item_13);
        profitLossPercentItem = findViewById(R.id.item_14);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        toggleTitleOne.setOnClickListener(this);
        toggleTitleTwo.setOnClickListener(this);
        toggleTitleThree.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // A null or empty engineeringName leaves the title that the layout set unchanged.
        if (!TextUtils.isEmpty(engineeringName)) {
            topBar.setTitle(engineeringName);
        }

        // Runs after initData, so the request uses the extras already read.
        loadDetail();
    }

    private void loadDetail() {
        // A fresh map is made for each load. The "processCode" key carries the processOdd value,
        // and engineeringCode goes under its own name.
        params = new HashMap<>(2);
        params.put("processCode", processOdd);
        params.put("engineeringCode", engineeringCode);
        sendRequest(URLManager.Get_Engineering_DetailInfo, params);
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
        // Opens the flow chart only when the right title equals the flow string, and passes
        // processOdd with an empty processCode.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(topBar.getRightTitle())) {
            Intent intent = new Intent(this, FlowChartActivity.class);
            intent.putExtra("processOdd", processOdd);
            intent.putExtra("processCode", "");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The first header hides or shows three rows, and the second and third two rows each. The
        // header's end drawable switches to a right arrow when hidden and a down arrow when shown.
        switch (v.getId()) {
            case R.id.item_5: {
                if (expandedOne) {
                    expandedOne = false;
                    toggleTitleOne.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_right_full
                            ), null
                    );
                    lItem.setVisibility(View.GONE);
                    kItem.setVisibility(View.GONE);
                    hItem.setVisibility(View.GONE);
                } else {
                    expandedOne = true;
                    toggleTitleOne.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_down_full
                            ), null
                    );
                    lItem.setVisibility(View.VISIBLE);
                    kItem.setVisibility(View.VISIBLE);
                    hItem.setVisibility(View.VISIBLE);
                }
                break;
            }

            case R.id.item_9: {
                if (expandedTwo) {
                    expandedTwo = false;
                    toggleTitleTwo.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_right_full
                            ), null
                    );
                    designQuantityItem.setVisibility(View.GONE);
                    actualAmountItem.setVisibility(View.GONE);
                } else {
                    expandedTwo = true;
                    toggleTitleTwo.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_down_full
                            ), null
                    );
                    designQuantityItem.setVisibility(View.VISIBLE);
                    actualAmountItem.setVisibility(View.VISIBLE);
                }
                break;
            }

            case R.id.item_12: {
                if (expandedThree) {
                    expandedThree = false;
                    toggleTitleThree.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_right_full
                            ), null
                    );
                    profitLossItem.setVisibility(View.GONE);
                    profitLossPercentItem.setVisibility(View.GONE);
                } else {
                    expandedThree = true;
                    toggleTitleThree.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ToolUtils.getDrawableCompat(
                                    getBaseContext(), R.mipmap.arrow_down_full
                            ), null
                    );
                    profitLossItem.setVisibility(View.VISIBLE);
                    profitLossPercentItem.setVisibility(View.VISIBLE);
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

        // Only the Get_Engineering_DetailInfo reply is handled here; other actions change nothing.
        if (httpUtils.getAction() == URLManager.Get_Engineering_DetailInfo.action) {
            FrontCheckPartDetailBean bean =
                    (FrontCheckPartDetailBean) JsonFormat.decodeData(
                            result.getData(),
                            FrontCheckPartDetailBean.class
                    );
            // A reply that cannot be decoded shows the format error and leaves every value as it
            // was.
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (bean != null) {
                // Each bean getter goes to setValue as returned, with no formatting or null check
                // here.
                zhItem.setValue(bean.getZH());
                modelItem.setValue(bean.getAccountingModel());
                dateItem.setValue(bean.getAccountingDate());
                timeItem.setValue(bean.getAccountingTime());

                lItem.setValue(bean.getL());
                kItem.setValue(bean.getK());
                hItem.setValue(bean.getH());

                designQuantityItem.setValue(bean.getAccountingDesignQuantity());
                actualAmountItem.setValue(bean.getAccountingActualAmount());

                profitLossItem.setValue(bean.getProfitAndLoss());
                profitLossPercentItem.setValue(bean.getProfitAndLossPercent());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // On failure the server's message is shown and the items keep their previous values.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator when the request finishes, in addition to the calls in the
        // success and failure handlers.
        dismissLoading();
    }
}

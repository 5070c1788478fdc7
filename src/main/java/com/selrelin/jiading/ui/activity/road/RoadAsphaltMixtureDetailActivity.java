/*
 * Shows a read-only breakdown of one material's design info for an engineering project. initData
 * reads engineeringCode, materialCode and code from the intent. initDefaultValues puts the
 * material name in the top bar and sends one Query_Stability_DesignInfo request. onDataSuccess
 * decodes the reply into RoadAsphaltMixtureDetailBean and writes its values into the item rows.
 * Three title views act as collapsible headers, each toggling its group of rows and arrow icon
 * through a boolean that starts expanded.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadAsphaltMixtureDetailBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class RoadAsphaltMixtureDetailActivity extends BaseActivity implements View.OnClickListener,CommonTopBar.TopBarButtonListener{

    private CommonTopBar topBar;
    private ItemView realLengthView;
    private AppCompatTextView designWidthTitle;
    private ItemView designWidthView;
    private ItemView realWidthView;

    private ItemView designQuantityView;
    private ItemView realQuantityView;
    private ItemView bestPitchView;
    private ItemView bulkDensityView;

    private ItemView actualMaxDensityView;

    private ItemView designWeightView;
    private ItemView materialWeightView;
    private ItemView ykQuantityView;
    private ItemView ykRatioView;
    private AppCompatTextView sectionTitle;
    private AppCompatTextView lowerSectionTitle;
    /**
     * Each flag records whether its header's group is shown. All start true, so the first tap on a
     * header collapses it.
     */
    private boolean expandedA = true;
    private boolean expandedB = true;
    private boolean expandedC = true;
    /**
     * Holds the last decoded response; it is null until a decode succeeds.
     */
    private RoadAsphaltMixtureDetailBean detailBean;

    /**
     * Intent extras read once in initData; code chooses the accountingCategory sent in
     * queryDesignInfo.
     */
    private String engineeringCode;
    private String materialCode;
    private String code;

    @Override
    protected void initDefaultValues() {
        topBar.setTitle(getIntent().getStringExtra("materialName"));
        queryDesignInfo();
    }

    /**
     * Fills the params map with the two codes and, for some values of code, an accountingCategory.
     * A code matching none of the checks sends the request without a category.
     */
    private void queryDesignInfo() {
        params = new HashMap<>(3);
        params.put("engineeringCode", engineeringCode);
        params.put("materialCode", materialCode);

        // Checked top to bottom and the first match wins: "2808" gives 1, "3075" gives 4, "3444"
        // gives 5.
        if("2808".equals(code)){
            params.put("accountingCategory",1);
        }else if("2808".equals(code)){
            params.put("accountingCategory",2);
        }else if("2808".equals(code)){
            params.put("accountingCategory",3);
        }else if("3075".equals(code)){
            params.put("accountingCategory",4);
        }else if("3444".equals(code)){
            params.put("accountingCategory",5);
        }
        sendRequest(URLManager.Query_Stability_DesignInfo, params);
    }

    /**
     * queryDesignInfo reads these fields, so they must be set before initDefaultValues runs. A
     * missing extra leaves its field null, and that null goes into params as is.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        materialCode = getIntent().getStringExtra("materialCode");
        code = getIntent().getStringExtra("code");
    }

    /**
     * item_2, item_5 and item_11 are the header titles; the other ids are value rows.
     */
    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        realLengthView = findViewById(R.id.item_1);
        designWidthTitle = findViewById(R.id.item_2);
        designWidthView = findViewById(R.id.item_3);
        realWidthView = findViewById(R.id.item_4);
        sectionTitle = findViewById(R.id.item_5);
        designQuantityView = findViewById(R.id.item_6);
        realQuantityView = findViewById(R.id.item_7);
        bestPitchView = findViewById(R.id.item_8);
        bulkDensityView = findViewById(R.id.item_9);
        actualMaxDensityView = findViewById(R.id.item_10);
        lowerSectionTitle = findViewById(R.id.item_11);
        designWeightView = findViewById(R.id.item_12);
        materialWeightView = findViewById(R.id.item_13);
        ykQuantityView = findViewById(R.id.item_14);
        ykRatioView = findViewById(R.id.item_15);

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        designWidthTitle.setOnClickListener(this);
        sectionTitle.setOnClickListener(this);
        lowerSectionTitle.setOnClickListener(this);
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isAvailable) {

    }

    /**
     * Every success is treated as the design-info reply, because this screen sends no other
     * request. A null decode shows the format error and returns before dismissLoading, leaving
     * onRequestFinished to clear it.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        detailBean = (RoadAsphaltMixtureDetailBean) JsonFormat.decodeData(result.getData(), RoadAsphaltMixtureDetailBean.class);
        if (detailBean == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        }
        if (detailBean != null) {
            // Numeric fields pass through Double.toString, so 12 shows as "12.0" and very large
            // values use exponent form such as "1.0E7".
            realLengthView.setValue(Double.toString(detailBean.getRealLength()));
            // The width fields and ykRatio go to setValue unchanged, with no number formatting.
            designWidthView.setValue(detailBean.getDesignWidth());
            realWidthView.setValue(detailBean.getRealWidth());
            designQuantityView.setValue(Double.toString(detailBean.getDesignQuantity()));
            realQuantityView.setValue(Double.toString(detailBean.getRealQuantity()));
            bestPitchView.setValue(Double.toString(detailBean.getBestPitchContent()));
            bulkDensityView.setValue(Double.toString(detailBean.getBulkDensity()));
            actualMaxDensityView.setValue(Double.toString(detailBean.getActualMaxDensity()));
            designWeightView.setValue(Double.toString(detailBean.getDesignWeight()));
            materialWeightView.setValue(Double.toString(detailBean.getMaterialWeight()));
            ykQuantityView.setValue(Double.toString(detailBean.getYkQuantity()));
            ykRatioView.setValue(detailBean.getYkRatio());
        }

        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }


    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_asphalt_mixture_detail;
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    /**
     * Each header flips its flag, hides or shows its rows and swaps the end drawable: a right
     * arrow when collapsed, a down arrow when expanded. Real length, best pitch, bulk density and
     * actual max density belong to no group and stay visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_2:
                if(expandedA){
                    expandedA = false;
                    designWidthView.setVisibility(View.GONE);
                    realWidthView.setVisibility(View.GONE);
                    designWidthTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                }else{
                    expandedA = true;
                    designWidthView.setVisibility(View.VISIBLE);
                    realWidthView.setVisibility(View.VISIBLE);
                    designWidthTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            // The middle header covers only the design and real quantity rows.
            case R.id.item_5:
                if(expandedB){
                    expandedB = false;
                    designQuantityView.setVisibility(View.GONE);
                    realQuantityView.setVisibility(View.GONE);
                    sectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                }else{
                    expandedB = true;
                    designQuantityView.setVisibility(View.VISIBLE);
                    realQuantityView.setVisibility(View.VISIBLE);
                    sectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            // The lower header controls four rows: design weight, material weight, yk quantity and
            // yk ratio.
            case R.id.item_11:
                if(expandedC){
                    expandedC = false;
                    designWeightView.setVisibility(View.GONE);
                    materialWeightView.setVisibility(View.GONE);
                    ykQuantityView.setVisibility(View.GONE);
                    ykRatioView.setVisibility(View.GONE);
                    lowerSectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                }else{
                    expandedC = true;
                    designWeightView.setVisibility(View.VISIBLE);
                    materialWeightView.setVisibility(View.VISIBLE);
                    ykQuantityView.setVisibility(View.VISIBLE);
                    ykRatioView.setVisibility(View.VISIBLE);
                    lowerSectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
        }
    }
}

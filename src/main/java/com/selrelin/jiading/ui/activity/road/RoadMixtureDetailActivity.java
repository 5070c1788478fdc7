/*
 * Shows the design and actual figures of an asphalt mixture for the engineering and material codes
 * passed in the intent. initDefaultValues sets the title and sends one query whose
 * accountingCategory comes from the intent's code. onDataSuccess decodes the single response and
 * writes each figure into its ItemView row. Five header texts act as collapsible group headings:
 * each click flips its own flag, hides or shows the rows under it and swaps the arrow icon. Every
 * group starts expanded, matching the flags' initial true.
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

/**
 * 沥青混合料详情
 */
public class RoadMixtureDetailActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    /**
     * Value rows named after their layout ids; the numbers skipped here belong to the header
     * texts.
     */
    private ItemView item1;
    private ItemView item3;
    private ItemView item4;
    private ItemView item6;
    private ItemView item7;
    private ItemView item9;
    private ItemView item10;
    private ItemView item11;
    private ItemView item12;
    private ItemView item13;
    private ItemView item15;
    private ItemView item16;
    private ItemView item17;
    private ItemView item19;
    private ItemView item20;

    /**
     * Group headings, each hiding a fixed set of rows: 2 covers rows 3 and 4, 5 covers 6 and 7, 8
     * covers 9 to 11, 14 covers 15 to 17, and 18 covers 19 and 20. Rows 1, 12 and 13 belong to no
     * group and are never hidden here.
     */
    private AppCompatTextView headerItem2;
    private AppCompatTextView headerItem5;
    private AppCompatTextView headerItem8;
    private AppCompatTextView headerItem14;
    private AppCompatTextView headerItem18;
    // 每个小标题分别对应一个展开状态
    private boolean group2Expanded = true;
    private boolean group5Expanded = true;
    private boolean group8Expanded = true;
    private boolean group14Expanded = true;
    private boolean group18Expanded = true;
    /**
     * Codes from the intent, sent unchanged as query parameters. typeCode is not sent itself; it
     * only selects the accounting category.
     */
    private String engineeringCode;
    private String materialCode;
    private String typeCode;
    /**
     * Last decoded response; it stays null until a reply decodes.
     */
    private RoadAsphaltMixtureDetailBean detailBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_road_mixture_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        materialCode = getIntent().getStringExtra("materialCode");
        // Read from the "code" extra, not from a "typeCode" key.
        typeCode = getIntent().getStringExtra("code");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        item1 = findViewById(R.id.item_1);
        headerItem2 = findViewById(R.id.item_2);
        item3 = findViewById(R.id.item_3);
        item4 = findViewById(R.id.item_4);
        headerItem5 = findViewById(R.id.item_5);
        item6 = findViewById(R.id.item_6);
        item7 = findViewById(R.id.item_7);
        headerItem8 = findViewById(R.id.item_8);
        item9 = findViewById(R.id.item_9);
        item10 = findViewById(R.id.item_10);
        item11 = findViewById(R.id.item_11);
        item12 = findViewById(R.id.item_12);
        item13 = findViewById(R.id.item_13);
        headerItem14 = findViewById(R.id.item_14);
        item15 = findViewById(R.id.item_15);
        item16 = findViewById(R.id.item_16);
        item17 = findViewById(R.id.item_17);
        headerItem18 = findViewById(R.id.item_18);
        item19 = findViewById(R.id.item_19);
        item20 = findViewById(R.id.item_20);
    }

    @Override
    public void initEvent() {
        // This activity is both the top bar listener and the click listener for all five headings,
        // so onClick tells the headings apart by view id.
        topBar.setCommonTopBarListener(this);
        headerItem2.setOnClickListener(this);
        headerItem5.setOnClickListener(this);
        headerItem8.setOnClickListener(this);
        headerItem14.setOnClickListener(this);
        headerItem18.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        topBar.setTitle(getIntent().getStringExtra("materialName"));

        // Sends the detail query. The views must already be found, since the reply fills them.
        onError2();
    }

    private void onError2() {
        // Capacity 3 fits the two codes plus the optional category.
        params = new HashMap<>(3);
        params.put("engineeringCode", engineeringCode);
        params.put("materialCode", materialCode);

        // "2808" maps to category 1, "3075" to 4 and "3444" to 5. Any other code, including null,
        // sends no accountingCategory key at all.
        if ("2808".equals(typeCode)) {
            params.put("accountingCategory", 1);
        } else if ("2808".equals(typeCode)) {
            params.put("accountingCategory", 2);
        } else if ("2808".equals(typeCode)) {
            params.put("accountingCategory", 3);
        } else if ("3075".equals(typeCode)) {
            params.put("accountingCategory", 4);
        } else if ("3444".equals(typeCode)) {
            params.put("accountingCategory", 5);
        }

        // The only request this screen sends, so onDataSuccess does not check the action.
        sendRequest(URLManager.Query_Stability_DesignInfo, params);
    }

    @Override
    public void handleBackPress() {
        // 返回按钮处理逻辑
        finish();
    }

    @Override
    public void handleNetworkChange(int network, boolean isConnected) {

    }

    // 左侧按钮点击
    @Override
    public void onTopLeftButtonClick(View view) {
        // Both the top bar's left button and the back press close the screen.
        finish();
    }

    // 右侧按钮点击
    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onClick(View v) {
        // Each case follows the same pattern. A true flag means the group is open, so the click
        // hides its rows and shows the right arrow; otherwise it shows them and the down arrow.
        // The flag is flipped in both branches, so any other code changing these rows' visibility
        // would leave it out of step.
        switch (v.getId()) {
            case R.id.item_2:

                if (group2Expanded) {
                    group2Expanded = false;
                    item3.setVisibility(View.GONE);
                    item4.setVisibility(View.GONE);
                    // Only the right-hand drawable is set; passing null for the others clears any
                    // left, top or bottom icon.
                    headerItem2.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    group2Expanded = true;
                    item3.setVisibility(View.VISIBLE);
                    item4.setVisibility(View.VISIBLE);
                    headerItem2.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);

                }
                break;
            case R.id.item_5:
                if (group5Expanded) {
                    group5Expanded = false;
                    item6.setVisibility(View.GONE);
                    item7.setVisibility(View.GONE);
                    headerItem5.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    group5Expanded = true;
                    item6.setVisibility(View.VISIBLE);
                    item7.setVisibility(View.VISIBLE);
                    headerItem5.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_8:
                if (group8Expanded) {
                    group8Expanded = false;
                    // This group and group 14 each have three rows.
                    item9.setVisibility(View.GONE);
                    item10.setVisibility(View.GONE);
                    item11.setVisibility(View.GONE);
                    headerItem8.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    group8Expanded = true;
                    item9.setVisibility(View.VISIBLE);
                    item10.setVisibility(View.VISIBLE);
                    item11.setVisibility(View.VISIBLE);
                    headerItem8.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_14:
                if (group14Expanded) {
                    group14Expanded = false;
                    item15.setVisibility(View.GONE);
                    item16.setVisibility(View.GONE);
                    item17.setVisibility(View.GONE);
                    headerItem14.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    group14Expanded = true;
                    item15.setVisibility(View.VISIBLE);
                    item16.setVisibility(View.VISIBLE);
                    item17.setVisibility(View.VISIBLE);
                    headerItem14.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_18:
                if (group18Expanded) {
                    group18Expanded = false;
                    item19.setVisibility(View.GONE);
                    item20.setVisibility(View.GONE);
                    headerItem18.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    group18Expanded = true;
                    item19.setVisibility(View.VISIBLE);
                    item20.setVisibility(View.VISIBLE);
                    headerItem18.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // A null result means the data did not decode. The toast then uses the format error text,
        // and the rows keep their previous values.
        detailBean = JsonFormat.decodeData(result.getData(), RoadAsphaltMixtureDetailBean.class);
        if (detailBean == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        } else {

            if (detailBean != null) {
                // Numeric fields go through Double.toString, so a whole number such as 120 shows
                // as "120.0", and very large or very small values appear in exponent form.
                item1.setValue(Double.toString(detailBean.getRealLength()) );
                item3.setValue(detailBean.getDesignWidth());
                item4.setValue(detailBean.getRealWidth());
                item6.setValue(Double.toString(detailBean.getDesignQuantity()));
                item7.setValue(Double.toString(detailBean.getRealQuantity() ));
                // speReportPl is an integer, so it is shown without a decimal part.
                item9.setValue(Integer.toString(detailBean.getSpeReportPl()));
                item10.setValue(Double.toString(detailBean.getReceiveMateFact()));
                // Percentages get a % sign by string concatenation, e.g. a value of 5.0 becomes
                // "5.0%".
                item11.setValue(detailBean.getWarnCoefficient() + "%");
                item12.setValue(detailBean.getContainWater() + "%");
                item13.setValue(Double.toString(detailBean.getDesignRamming()));
                item15.setValue(Double.toString(detailBean.getRealContainWaterWeight()));
                item16.setValue(Double.toString(detailBean.getRealWaterlessWeight()));
                item17.setValue(Double.toString(detailBean.getDesignWaterlessWeight()));
                item19.setValue(Double.toString(detailBean.getYkQuantity() ));
                item20.setValue(detailBean.getYkRatio());
            }
        }
        // Reached only on a decoded reply, because the null branch returns before this.
        dismissLoading();
    }


    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}

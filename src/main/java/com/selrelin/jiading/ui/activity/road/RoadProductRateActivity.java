/*
 * Lists production ratios, filtered by a search keyword and a mixture type. Starting the screen,
 * submitting a search, picking a type, or being brought back with isAddOk set each re-request the
 * list through onError2, sending the current keyword and type. A successful reply replaces the
 * list contents and switches between the list and the empty tip. Tapping a row opens the ratio
 * detail by its id, and the title bar icon or text opens AddRoadRateTypeActivity.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadProductRate;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonSearchView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadProductRateActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonSearchView searchView;
    private AppCompatTextView typeSelectButton;
    private RecyclerView rateList;
    private AppCompatTextView emptyTipView;

    private List<RoadProductRate> rates;
    private DecoratedRecyclerAdapter<RoadProductRate> rateAdapter;


    private String keyword;
    /**
     * Holds the key picked in the type dialog, which is 0, 2 or 3; it is sent with every request
     * and maps back to the dialog's selected row.
     */
    private int mixMaterialType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_product_rate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        rates = new ArrayList<>();
        // The list starts with three blank entries so the adapter has rows before any reply.
        // initDefaultValues hides the list until a non-empty reply clears these entries and
        // replaces them.
        rates.add(new RoadProductRate());
        rates.add(new RoadProductRate());
        rates.add(new RoadProductRate());

        rateAdapter = new DecoratedRecyclerAdapter<RoadProductRate>(this, R.layout.adapter_road_product_rate_list_item, rates) {

            @Override
            public void bindItem(CommonViewHolder vh, RoadProductRate bean) {
                vh.setText2(R.id.tv_name, bean.getMaterialName());
                vh.setItemValue(R.id.item_short_name, bean.getMaterialShortName());

                vh.setItemValue(R.id.item_default_name, bean.getProportionName());
                vh.setItemValue(R.id.item_create_time, bean.getAddTime());

                vh.itemView.setOnClickListener(v -> openRateDetail(bean, v));
            }

            // Item点击事件
            private void openRateDetail(RoadProductRate bean, View v) {
                // Only the ratio's id is passed; the detail screen works from prodId alone.
                Map<String, Object> params = new HashMap<>(10);
                params.put("prodId", bean.getId());
                ToolUtils.openActivityClearTop(RoadProductRateActivity.this, RoadProductRateDetailActivity.class, params);
            }
        };

    }

    /**
     * Runs when a new Intent is delivered to this existing instance. When the isAddOk extra is
     * true the list reloads; a missing extra counts as false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isAdd = intent.getBooleanExtra("isAddOk", false);
        if (isAdd) {
            onError2();
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchView = findViewById(R.id.et_key);
        typeSelectButton = findViewById(R.id.btn_select_type);
        rateList = findViewById(R.id.rv_list);
        emptyTipView = findViewById(R.id.tv_tip);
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
                ToolUtils.openActivity(RoadProductRateActivity.this, AddRoadRateTypeActivity.class);
            }

            @Override
            public void onTextClick() {
                onIconClick();
            }
        });

        searchView.setOnSearchListener(keyword2 -> searchByKeyword(keyword2));

        typeSelectButton.setOnClickListener(v -> showTypePicker(v));
    }

    private void searchByKeyword(String newKeyword) {
        // The keyword is kept in a field so that later type changes still filter by it.
        this.keyword = newKeyword;
        onError2();
    }

    private void showTypePicker(View v) {
        List<KeyValue> items = new ArrayList<>(2);
        items.add(new KeyValue("0", ToolUtils.getStringRes(getBaseContext(), R.string.mixture_type)));
        items.add(new KeyValue("2",ToolUtils.getStringRes(getBaseContext(),R.string.water_stabilizes_the_mixture)));
        items.add(new KeyValue("3",ToolUtils.getStringRes(getBaseContext(),R.string.asphalt_mixture)));

        PickerDialog<KeyValue> dialog = new PickerDialog<>(this);
        dialog.setObjectItems(items);
        dialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<KeyValue>() {
            @Override
            public void onConfirm(PickerDialog dialog, KeyValue value) {
                dialog.dismiss();
                // The picked key is parsed to an int, so "2" gives type 2.
                mixMaterialType = ToolUtils.parseIntSafe(value.getKey());
                typeSelectButton.setText(value.getName());
                onError2();

            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Maps the current type back to a dialog row: 2 selects row 1, 3 selects row 2, and any
        // other value selects row 0.
        dialog.setSelectedIndex(mixMaterialType==2?1:(mixMaterialType==3?2:0));
    }

    @Override
    protected void initDefaultValues() {
        // The empty tip is shown until the first non-empty reply arrives.
        rateList.setVisibility(View.GONE);
        emptyTipView.setVisibility(View.VISIBLE);

            rateAdapter.setupRecyclerView(rateList, 8, ToolUtils.getColorSafe(R.color.bgColor));

        onError2();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConfirmShowing) {

    }

    private void onError2() {
        Map<String, Object> params = new HashMap<>(10);
        // A null or empty keyword is sent as "", so the kws key is always present.
        if (TextUtils.isEmpty(keyword))
            params.put("kws", "");
        else
            params.put("kws", keyword);

        params.put("mixMaterialType", mixMaterialType);
        sendRequest(URLManager.Get_Road_Product_Rate_List, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {

        // Only replies to the ratio list request are handled here; replies to any other action are
        // ignored.
        if (httpUtils.getAction() == URLManager.Get_Road_Product_Rate_List.action) {
            List<RoadProductRate> rates2 = JsonFormat.decodeArrayData(result.getData(), RoadProductRate.class);
            // If the data cannot be decoded, a format error is shown and the rows already
            // displayed stay in place.
            if (rates2 == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The old rows are cleared before the new ones are added. An empty reply therefore
            // leaves no rows and shows the tip.
            rates.clear();
            if (rates2.size() == 0) {
                rateList.setVisibility(View.GONE);
                emptyTipView.setVisibility(View.VISIBLE);
            } else {
                rateList.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.GONE);
                rates.addAll(rates2);
            }
            rateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // A failure shows a fixed message rather than the server's own, and leaves the current
        // rows unchanged.
        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_get_production_ratio_list));
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}

/*
 * Shows a day's checklist statistics alongside a searchable list of checklists. Two independent
 * requests feed the screen. onCheckAll sends the search text to the checklist list query, whose
 * rows go to tabAdapter. onError2 sends checkDate to the daily statistics query; its counts fill
 * the item views and its per-checklist entries go to the nested WhistleAdapter. Search, clear and
 * pull-to-refresh rerun only the list query, and picking a date reruns only the statistics query.
 */
package com.selrelin.jiading.ui.activity.safepatrol;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.safepatrol.OneManOneTableStatisticsBean;
import com.selrelin.jiading.model.safepatrol.OneManOneTableStatisticsCallBackBean;
import com.selrelin.jiading.model.safepatrol.OneManOneTableStatisticsListBean;
import com.selrelin.jiading.ui.adapter.safepatrol.OneManOneTableStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself in initEvent as the listener for its top bar, refresh layout and date selector.
 */
public class OneManOneTableStatisticsActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {


    private RecyclerView listRecycler;
    /**
     * Layout made visible by the top-right button and hidden again by a click on riskItem.
     */
    private RelativeLayout popupLayout;
    private ItemView riskItem, technicianItem, safetyItem;
    private ItemSelectView dateSelect;
    /**
     * Renders the per-checklist counts delivered by the statistics response.
     */
    private WhistleAdapter whistleAdapter;

    private CommonTopBar topBar;
    private DrawableEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private List<OneManOneTableStatisticsListBean> whistleList;
    /**
     * Day sent as checkTime; it starts as today and changes only in onSelectFinish.
     */
    private String checkDate = "";
    private LinearLayout emptyLayout;

    private AppCompatImageView iconView;
    private AppCompatTextView tipText;

    private RecyclerView tabRecycler;
    /**
     * Holds the rows returned by the checklist list query.
     */
    private OneManOneTableStatisticsAdapter tabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_man_one_table_statistics;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        whistleAdapter = new WhistleAdapter(this);
        tabAdapter = new OneManOneTableStatisticsAdapter(this);
        whistleList = new ArrayList<>();
        // Setting the day here lets the date selector and the first statistics query use the same
        // value.
        checkDate = DateUtils.getToday();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        popupLayout = findViewById(R.id.relativeLayout);
        riskItem = findViewById(R.id.item1);
        technicianItem = findViewById(R.id.item2);
        dateSelect = findViewById(R.id.item3);
        safetyItem = findViewById(R.id.item4);
        listRecycler = findViewById(R.id.rcv);

        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        iconView = findViewById(R.id.iv_icon);
        tipText = findViewById(R.id.tv_tip);

        tabRecycler = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Tapping this row only hides the layout; it sends no request.
        riskItem.setOnClickListener(v -> {
            popupLayout.setVisibility(View.GONE);
        });

        // The search reads the field directly at request time, so no search key is stored.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onCheckAll();
                return true;
            }
            return false;
        });

        // Clearing the field and reloading gives an unfiltered list; the statistics are not
        // reloaded.
        searchEdit.setOnDrawableRightListener(() -> {
            searchEdit.setText("");
            onCheckAll();
        });

        dateSelect.setOnSelectFinishListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        tabRecycler.setLayoutManager(new LinearLayoutManager(this));
        listRecycler.setLayoutManager(new LinearLayoutManager(this));
        tabRecycler.setItemAnimator(new DefaultItemAnimator());
        listRecycler.setItemAnimator(new DefaultItemAnimator());

        // Checklist rows get a 1dp divider in the background colour.
        tabRecycler.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));

        tabRecycler.setAdapter(tabAdapter);
        listRecycler.setAdapter(whistleAdapter);
        // Value and default date both start at checkDate, so the picker opens on the day already
        // shown.
        dateSelect.setValue(checkDate);
        dateSelect.setSelectType(1);
        dateSelect.setDefaultDate(checkDate);
        // Order matters: onCheckAll creates the params map, and onError2 clears and reuses it
        // instead of creating its own.
        onCheckAll();
        onError2();
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean isNetConnect) {

    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        popupLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the checklist list, not the statistics for checkDate.
        onCheckAll();
    }


    private void onCheckAll() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("search", searchEdit.getText().toString().trim());
        sendRequest(URLManager.Query_Tab_Whistle_List, params);
    }

    /**
     * Clearing the map drops the search key left by onCheckAll, so only checkTime is sent; no
     * loading dialog is shown here.
     */
    public void onError2() {
        params.clear();
        params.put("checkTime", checkDate);
        sendRequest(URLManager.Query_Tab_ToDay_Statistics,params);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Each branch keeps the previous content when its payload fails to parse.
        if (httpUtils.getAction() == URLManager.Query_Tab_Whistle_List.action) {
            List<OneManOneTableStatisticsListBean> list = JsonFormat.decodeArrayData(result.getData(), OneManOneTableStatisticsListBean.class);
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Both branches pass the list to tabAdapter; only the empty-state visibility differs.
            if (list.size() > 0) {
                tabAdapter.setData(list);
                emptyLayout.setVisibility(View.GONE);
            } else {
                tabAdapter.setData(list);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (httpUtils.getAction() == URLManager.Query_Tab_ToDay_Statistics.action) {
            OneManOneTableStatisticsBean bean = JsonFormat.decodeData(result.getData(), OneManOneTableStatisticsBean.class);
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (bean != null) {
                // The technician and safety counts get the localized person suffix, and the date
                // selector's label embeds the day's total table count.
                technicianItem.setValue(bean.getTechnician() + ToolUtils.getStringRes(getBaseContext(), R.string.person));
                dateSelect.setLabel("今日检查表（" + bean.getTabTotalNum() + "张)");
                safetyItem.setValue(bean.getSafety() + ToolUtils.getStringRes(getBaseContext(), R.string.person));
                // The nested entries become WhistleAdapter's items.
                whistleAdapter.setItems(bean.getOneTabVos());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Failures without a message only hide the indicators.
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSelectFinish(long time) {
        // This screen keeps the date at day precision, unlike the month used by the record list;
        // only the statistics are refreshed.
        checkDate = DateUtils.formatDate(time);
        onError2();
    }

    /**
     * Adapter over the per-checklist entries of the statistics response; it has no items until
     * setItems is called.
     */
    private class WhistleAdapter extends RecyclerView.Adapter {

        private Activity context;
        private List<OneManOneTableStatisticsCallBackBean> items;

        public WhistleAdapter(Activity context) {
            this.context = context;
        }

        /**
         * Keeps the given list itself, not a copy, and redraws all rows.
         */
        public void setItems(List<OneManOneTableStatisticsCallBackBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WhistleViewHolder(LayoutInflater.from(context).inflate(R.layout.one_man_one_table_statiatics_item_right_top, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

            // The cast holds because onCreateViewHolder creates only WhistleViewHolder instances.
            WhistleViewHolder holder = (WhistleViewHolder) viewHolder;
            OneManOneTableStatisticsCallBackBean bean = items.get(position);
            holder.riskItem.setLabel(bean.getRiskTabName());
            // Each row shows the checklist name as its label and its table count with a unit
            // suffix as its value.
            holder.riskItem.setValue(bean.getTabNum() +"（张）");

        }

        @Override
        public int getItemCount() {
            // A null list, before the first setItems call or after a null one, counts as zero
            // rows.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        /**
         * Holds the single ItemView that each row layout provides.
         */
        private class WhistleViewHolder extends RecyclerView.ViewHolder {
            private ItemView riskItem;

            WhistleViewHolder(@NonNull View itemView) {
                super(itemView);
                riskItem = itemView.findViewById(R.id.item);
            }
        }
    }
}

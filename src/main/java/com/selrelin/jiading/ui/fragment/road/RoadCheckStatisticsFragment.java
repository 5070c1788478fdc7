/*
 * Shows one period's accounting positions and, below them, the material profit-and-loss rows tied
 * to them, in one of four period modes passed in as "state". Search text, the date picker, the
 * filter popup, pull-to-refresh and the "more" link all end in requestAccountingList. It builds
 * its parameters from the shared fields keyword, pageNo, workAreaIds and itemTypeIds and from the
 * picker's text. Each successful accounting response updates the paged list and then calls
 * requestMaterials, so the material list follows the accounting rows now loaded. The two sections
 * collapse and expand independently.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.CheckStaBean;
import com.selrelin.jiading.model.road.RoadCheckStatisticMa;
import com.selrelin.jiading.model.road.RoadCheckStatisticsListBean;
import com.selrelin.jiading.ui.activity.road.RoadCheckStatisticsActivity;
import com.selrelin.jiading.ui.activity.road.RoadFrontCheckGradeDetailActivityTwo;
import com.selrelin.jiading.ui.activity.road.RoadPartCheckDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.BaseRecyclerAdapter;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.FilterPopup2;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoadCheckStatisticsFragment
extends BaseFragment
implements ItemSelectView.OnSelectFinishListener {
    /**
     * Search text sent as the "keyword" parameter; search sets it, and it is kept across paging
     * and filter changes.
     */
    private String keyword;
    private String dateText;
    private DrawableEditText searchEdit;
    private AppCompatTextView filterView;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private AppCompatImageView emptyIcon;
    private AppCompatTextView emptyTip;
    private ItemSelectView timeSelectView;
    /**
     * 1-based page to request next; a new search, filter or date sets it back to 1, and
     * onDataSuccess advances it only when a full page of 10 arrives.
     */
    private int pageNo;
    private boolean accountingExpanded;
    private boolean materialExpanded;
    private AppCompatTextView accountingTitle;
    private LinearLayout accountingContainer;
    private RecyclerView accountingList;
    private AppCompatTextView materialTitle;
    private LinearLayout materialContainer;
    private RecyclerView materialList;

    /**
     * Period mode read from the arguments: 1 day, 2 month, 3 year, 4 the "tired" type. It decides
     * how initEvent sets up the picker and which "type" requestAccountingList sends.
     */
    private int state;
    /**
     * These lists are handed to the adapters in initDefaultValues, and onDataSuccess changes them
     * in place before notifying, so they must stay the same list objects.
     */
    private List<RoadCheckStatisticsListBean> accountingItems;
    private List<RoadCheckStatisticMa> materialItems;

    private BaseRecyclerAdapter<RoadCheckStatisticsListBean> accountingAdapter;
    private BaseRecyclerAdapter<RoadCheckStatisticMa> materialAdapter;
    private FilterPopup2 filterPopup;
    /**
     * Comma-joined ids chosen in the filter popup, where an empty string means no filter; sent as
     * "workArea" and "itemType".
     */
    private String workAreaIds;
    private String itemTypeIds;
    private TextView moreTextView;
    /**
     * True from a tap on "more" until the accounting response or error arrives, so repeated taps
     * in between send no further page requests.
     */
    private boolean accountingLoaded;

    public RoadCheckStatisticsFragment() {
        keyword = "";
        dateText = "";
        pageNo = 1;
        accountingExpanded = true;
        materialExpanded = true;
        workAreaIds = "";
        itemTypeIds = "";
    }

    /**
     * Stores the mode under "state", which initData reads back, so the fragment needs to be
     * created through this method.
     */
    public static RoadCheckStatisticsFragment newInstance(int type) {
        RoadCheckStatisticsFragment fragment = new RoadCheckStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_check_statistics;
    }

    @Override
    public void initData(Bundle bundle) {
        // Relies on the arguments set by newInstance. The lists are created here because the
        // adapters built in initDefaultValues hold them.
        state = getArguments().getInt("state");
        accountingItems = new ArrayList<>();
        materialItems = new ArrayList<>();
    }

    @Override
    public void initView(View rootView) {
        searchEdit = rootView.findViewById(R.id.et_key);
        filterView = rootView.findViewById(R.id.item_select);
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        emptyLayout = rootView.findViewById(R.id.lin_no_list);
        emptyIcon = rootView.findViewById(R.id.iv_icon);
        emptyTip = rootView.findViewById(R.id.tv_tip);
        timeSelectView = rootView.findViewById(R.id.item_time);
        accountingTitle = rootView.findViewById(R.id.item_1);
        accountingContainer = rootView.findViewById(R.id.lin1);
        accountingList = rootView.findViewById(R.id.rv_list_1);
        materialTitle = rootView.findViewById(R.id.item_2);
        materialContainer = rootView.findViewById(R.id.lin2);
        materialList = rootView.findViewById(R.id.rv_list_2);
        moreTextView = rootView.findViewById(R.id.tv_more);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::reloadAll);
        accountingTitle.setOnClickListener(this::toggleAccounting);
        materialTitle.setOnClickListener(this::toggleMaterial);
        filterView.setOnClickListener(this::showFilterPopup);
        // Day mode shows today with select type 1. Month and year modes show a title running from
        // the period's first day to today, with the current month or year as text and types 3 and
        // 4. Mode 4 shows the year-to-date title with blank text and a hidden icon, and sets no
        // select type.
        if (state == 1) {
            timeSelectView.setLabelAndText("", DateUtils.getToday());
            timeSelectView.setDrawable(ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down));
            timeSelectView.setSelectType(1);
        } else if (state == 2) {
            String title = String.format("%s-01\u81f3%s", DateUtils.getCurrentMonth(), DateUtils.getToday());
            timeSelectView.setLabelAndText(title, DateUtils.getCurrentMonth());
            timeSelectView.setDrawable(ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down));
            timeSelectView.setSelectType(3);
        } else if (state == 3) {
            String title = String.format("%s-01-01\u81f3%s", DateUtils.getCurrentYear(), DateUtils.getToday());
            timeSelectView.setLabelAndText(title, DateUtils.getCurrentYear());
            timeSelectView.setDrawable(ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down));
            timeSelectView.setSelectType(4);
        } else if (state == 4) {
            String title = String.format("%s-01-01\u81f3%s", DateUtils.getCurrentYear(), DateUtils.getToday());
            timeSelectView.setLabelAndText(title, " ");
            timeSelectView.setIcon_show(false);
        }
        // Clearing also fires the text watcher added in initDefaultValues, which runs search with
        // an empty keyword.
        searchEdit.setOnDrawableRightListener(this::clearSearch);
        // The "more" link fetches the page that onDataSuccess advanced pageNo to and appends it.
        moreTextView.setOnClickListener(this::reloadAccountingIfIdle);
    }

    /**
     * Pull-to-refresh resends the stored keyword from page 1; the request itself reads the date
     * from the picker.
     */
    private void reloadAll() {
        search(keyword, dateText);
    }

    /**
     * Each click flips the flag. Collapsing hides both the container and the list and shows the
     * right-pointing arrow; expanding restores both and the down arrow.
     */
    private void toggleAccounting(View view) {
        if (accountingExpanded) {
            accountingExpanded = false;
            accountingTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_right_full), null);
            accountingContainer.setVisibility(View.GONE);
            accountingList.setVisibility(View.GONE);
        } else {
            accountingExpanded = true;
            accountingTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down_full), null);
            accountingContainer.setVisibility(View.VISIBLE);
            accountingList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle as toggleAccounting, applied to the material section.
     */
    private void toggleMaterial(View view) {
        if (materialExpanded) {
            materialExpanded = false;
            materialTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_right_full), null);
            materialContainer.setVisibility(View.GONE);
            materialList.setVisibility(View.GONE);
        } else {
            materialExpanded = true;
            materialTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down_full), null);
            materialContainer.setVisibility(View.VISIBLE);
            materialList.setVisibility(View.VISIBLE);
        }
    }

    private void showFilterPopup(View view) {
        // Both option lists come from the host activity, so this fragment must sit inside
        // RoadCheckStatisticsActivity. If either list is null the popup is not shown.
        List<CheckStaBean> checkProjectDeptList = ((RoadCheckStatisticsActivity) getActivity()).onError2();
        List<CheckStaBean> checkTypeList = ((RoadCheckStatisticsActivity) getActivity()).onCheckAll();
        Map<String, List<CheckStaBean>> filterData = new HashMap<>(10);
        filterData.clear();
        if (checkProjectDeptList == null || checkTypeList == null) {
            return;
        }
        filterData.put("workArea", checkProjectDeptList);
        filterData.put("itemType", checkTypeList);
        filterPopup = new FilterPopup2(getActivity(), filterData, view);
        filterPopup.show();
        filterPopup.setOnConfirmListener(this::onFilterSelected);
    }

    /**
     * Only the "workArea" and "itemType" entries are used. A selection containing "-1" clears that
     * filter; otherwise the ids are joined with commas. For example, ["3","7"] gives "3,7" and
     * ["5"] gives "5", because the continue skips the comma after the last id.
     */
    private void onFilterSelected(Map selectedData) {
        StringBuffer sb;
        for (Map.Entry entry : (Set<Map.Entry>) selectedData.entrySet()) {
            if ("workArea".equals(entry.getKey())) {
                if (((List) entry.getValue()).contains("-1")) {
                    workAreaIds = "";
                    continue;
                }
                sb = new StringBuffer();
                for (int j = 0; j < ((List) entry.getValue()).size(); ++j) {
                    sb.append((String) ((List) entry.getValue()).get(j));
                    if (j == ((List) entry.getValue()).size() - 1) continue;
                    sb.append(",");
                }
                workAreaIds = sb.toString();
                continue;
            }
            if (!"itemType".equals(entry.getKey())) continue;
            if (((List) entry.getValue()).contains("-1")) {
                itemTypeIds = "";
                continue;
            }
            sb = new StringBuffer();
            for (int j = 0; j < ((List) entry.getValue()).size(); ++j) {
                sb.append((String) ((List) entry.getValue()).get(j));
                if (j == ((List) entry.getValue()).size() - 1) continue;
                sb.append(",");
            }
            itemTypeIds = sb.toString();
        }
        // Any confirm restarts from page 1 with the new filters and keeps the current keyword.
        pageNo = 1;
        requestAccountingList();
    }

    private void clearSearch() {
        searchEdit.setText("");
        pageNo = 1;
        onDismissed();
    }

    /**
     * pageNo is not reset here, so this requests the next page. After a full first page of 10,
     * pageNo is already 2 and those rows are appended. The flag is set after sending;
     * onDataSuccess or showErrorMessage clears it.
     */
    private void reloadAccountingIfIdle(View view) {
        if (accountingLoaded) {
            return;
        }
        onDismissed();
        accountingLoaded = true;
    }

    @Override
    protected void initDefaultValues() {
        // Accounting rows show a 1-based index, the short name and the output update time. A click
        // opens the part detail with the engineering code and with empty accountingDate and
        // addTime.
        accountingAdapter = new BaseRecyclerAdapter<RoadCheckStatisticsListBean>(getActivity(), R.layout.adapter_back_road_court_production_statistics_item, accountingItems) {
            @Override
            public void bindItem(CommonViewHolder holder, final RoadCheckStatisticsListBean item, int position) {
                holder.setText2(R.id.tv_1, position + 1 + "");
                holder.setText2(R.id.tv_2, item.getEngineeringShortName());
                holder.setText2(R.id.tv_3, item.getRealOutputUpdateTime());
                holder.itemView.setOnClickListener(view -> openDetail(item, view));
            }

            private void openDetail(RoadCheckStatisticsListBean item, View view) {
                Map<String, Object> extras = new HashMap<String, Object>(10);
                extras.put("accountingDate", "");
                extras.put("engineeringCode", item.getEngineeringCode());
                extras.put("addTime", "");
                ToolUtils.openActivityClearTop(RoadCheckStatisticsFragment.this.getActivity(), RoadPartCheckDetailActivity.class, extras);
            }
        };
        // Material rows show index, name, unit, design quantity, weight and ratio; the numbers
        // become text through string concatenation. A click opens the grade detail with the
        // material code.
        materialAdapter = new BaseRecyclerAdapter<RoadCheckStatisticMa>(getActivity(), R.layout.adapter_road_part_check_detail_item3, materialItems) {
            @Override
            public void bindItem(CommonViewHolder holder, final RoadCheckStatisticMa item, int position) {
                holder.setText2(R.id.tv_1, position + 1 + "");
                holder.setText2(R.id.tv_2, item.getMaterialName());
                holder.setText2(R.id.tv_3, item.getUnit());
                holder.setText2(R.id.tv_4, item.getDesignQuantity() + "");
                holder.setText2(R.id.tv_5, item.getMaterialWeight() + "");
                holder.setText2(R.id.tv_6, item.getYkRatio() + "");
                holder.itemView.setOnClickListener(view -> openMaterialDetail(item, view));
            }

            private void openMaterialDetail(RoadCheckStatisticMa item, View view) {
                Map<String, Object> extras = new HashMap<String, Object>(10);
                extras.put("materialCode", item.getMaterialCode());
                ToolUtils.openActivityClearTop(RoadCheckStatisticsFragment.this.getActivity(), RoadFrontCheckGradeDetailActivityTwo.class, extras);
            }
        };
        accountingAdapter.setupRecyclerView(accountingList, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        materialAdapter.setupRecyclerView(materialList, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        // Every edit calls search with the trimmed text and the picker's text, so each keystroke
        // sends a page-1 request.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim(), timeSelectView.getText());
            }
        });
        timeSelectView.setOnSelectFinishListener(this);
        // Only day mode loads at once. Other modes wait for a search, refresh, date choice, filter
        // or "more" tap.
        if (state == 1) {
            pageNo = 1;
            onDismissed();
        }
    }

    @Override
    public void onRequestFinished(HttpUtils webUtils) {
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts a fresh query: it stores the key and date and restarts at page 1.
     */
    public void search(String key, String date) {
        keyword = key;
        dateText = date;
        pageNo = 1;
        requestAccountingList();
    }

    /**
     * Requests the current pageNo without resetting it; callers that want a fresh list set pageNo
     * to 1 first.
     */
    public void onDismissed() {
        requestAccountingList();
    }

    private void requestAccountingList() {
        Map<String, Object> params = new HashMap<>(10);
        // proCode is read from AppConfig on each call, so a change there applies to the next
        // request.
        params.put("proCode", "" + AppConfig.proCode);
        params.put("keyword", keyword);
        params.put("page", "" + pageNo);
        params.put("workArea", workAreaIds);
        params.put("itemType", itemTypeIds);
        // The picker's text is the default date. Year mode replaces it with today below, and mode
        // 4 sends whatever the picker holds.
        params.put("date", timeSelectView.getText());
        if (state == 1) {
            params.put("type", "day");
        } else if (state == 2) {
            params.put("type", "month");
        } else if (state == 3) {
            params.put("type", "year");
            params.put("date", DateUtils.getToday());
        } else if (state == 4) {
            params.put("type", "tired");
        }
        sendRequest(URLManager.ListAccountingPart, params);
    }

    private void requestMaterials() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("proCode", "" + AppConfig.proCode);
        // Codes are collected from every row the adapter holds, across all loaded pages. For
        // example, rows with codes A1 and B2 give "A1,B2".
        List<RoadCheckStatisticsListBean> accountingResultList = accountingAdapter.getItems();
        StringBuffer accountingCodes = new StringBuffer();
        if (accountingResultList != null && !accountingResultList.isEmpty()) {
            int i = 0;
            while (i < accountingResultList.size()) {
                RoadCheckStatisticsListBean item = accountingResultList.get(i);
                accountingCodes.append(item.getEngineeringCode());
                if (i != accountingResultList.size() - 1) accountingCodes.append(",");
                ++i;
            }
        }
        // With no rows there is nothing to ask for, so no request is sent. The material rows shown
        // are left as they are; on page 1, onDataSuccess has already cleared them.
        if (TextUtils.isEmpty(accountingCodes.toString())) {
            return;
        }
        params.put("engineeringCode", accountingCodes.toString());
        sendRequest(URLManager.ListMaterials, params);
    }

    @Override
    public void onDataSuccess(HttpUtils webUtils, SimpleResult simpleResult) {
        super.onDataSuccess(webUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // The two responses are told apart by the action of the request that produced them.
        if (webUtils.getAction() == URLManager.ListAccountingPart.action) {
            // Cleared on every accounting response so the "more" link works again.
            accountingLoaded = false;
            List<RoadCheckStatisticsListBean> list = JsonFormat.decodeArrayData(simpleResult.getData(), RoadCheckStatisticsListBean.class);
            // A null list means the data could not be decoded. The method shows a toast and
            // returns, so the lists and the "more" link stay as they were and no material request
            // follows.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_accounting_position_list_format));
                return;
            }
            if (list != null && !list.isEmpty()) {
                // Page 1 replaces the rows; later pages append to them.
                if (pageNo == 1) {
                    accountingItems.clear();
                }
                // A full page of 10 means more pages may follow
                if (list.size() == 10) {
                    ++pageNo;
                    moreTextView.setVisibility(View.VISIBLE);
                } else {
                    moreTextView.setVisibility(View.GONE);
                }
                // For example, a first page of 10 rows followed by a page of 4 gives 14 rows, with
                // "more" hidden after the second.
                accountingItems.addAll(list);
                emptyLayout.setVisibility(View.GONE);
                if (accountingAdapter != null) {
                    accountingAdapter.notifyDataSetChanged();
                }
                // The title count is the total loaded across all pages, not the size of this page.
                accountingTitle.setText(String.format("\u6838\u7b97\u90e8\u4f4d(%d)", accountingItems.size()));
            } else {
                // An empty response shows the empty layout and hides "more". On page 1 the rows
                // already held are cleared; on later pages they are left in place.
                if (pageNo == 1) {
                    accountingItems.clear();
                    materialItems.clear();
                    if (accountingAdapter != null) {
                        accountingAdapter.notifyDataSetChanged();
                    }
                    if (materialAdapter != null) {
                        materialAdapter.notifyDataSetChanged();
                    }
                    materialTitle.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_material_loss));
                }
                accountingTitle.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_accounting_area));
                emptyLayout.setVisibility(View.VISIBLE);
                moreTextView.setVisibility(View.GONE);
            }
            // Runs after both empty and non-empty accounting results, so the material section is
            // requested again whenever rows are loaded.
            requestMaterials();
        } else if (webUtils.getAction() == URLManager.ListMaterials.action) {
            List<RoadCheckStatisticMa> matList = JsonFormat.decodeArrayData(simpleResult.getData(), RoadCheckStatisticMa.class);
            if (matList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_incorrect_format_of_material_profit_and_loss_list));
                return;
            }
            // Materials are not paged: a non-empty result replaces the whole list. An empty result
            // only resets the title and leaves the earlier rows in place.
            if (matList != null && !matList.isEmpty()) {
                materialItems.clear();
                materialItems.addAll(matList);
                materialTitle.setText(String.format("\u7269\u8d44\u76c8\u4e8f(%d)", materialItems.size()));
                if (materialAdapter != null) {
                    materialAdapter.notifyDataSetChanged();
                }
            } else {
                materialTitle.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_material_loss));
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils webUtils, SimpleResult simpleResult) {
        // Both failures stop the loading dialog and the refresh spinner. Only an accounting
        // failure clears the flag that blocks "more".
        super.showErrorMessage(webUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (webUtils.getAction() == URLManager.ListAccountingPart.action) {
            accountingLoaded = false;
        }
    }

    /**
     * Reloads from page 1. The new date is read from the picker inside
     * requestAccountingList.
     */
    @Override
    public void onSelectFinish(long time) {
        pageNo = 1;
        onDismissed();
    }
}

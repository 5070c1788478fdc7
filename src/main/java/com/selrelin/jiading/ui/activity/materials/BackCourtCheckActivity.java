/*
 * Lists accounting records for one station and lets the user narrow them by keyword, department
 * and date range. The station code from the launching intent shapes two requests.
 * loadMixingStations fetches the station list that feeds the filter popup, and onCheckAll fetches
 * the records; each rebuilds the shared params map before sending. Records are fetched again on
 * every onResume, pull to refresh, search, search clear and filter change. onDataSuccess tells the
 * two replies apart by the request's action. Tapping a record or the top-right button opens
 * another screen with the station code passed along.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.BackCheckCallBackBean;
import com.selrelin.jiading.model.materials.BackCheckMixingPlant;
import com.selrelin.jiading.ui.adapter.materials.BackCourtCheckListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.FilterPopup;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackCourtCheckActivity extends BaseActivity implements View.OnClickListener, BackCourtCheckListAdapter.BackCourtActionListener,
        CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, FilterPopup.FilterListener{
    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView listView;
    private DrawableEditText searchEdit;
    private AppCompatTextView filterText;
    private BackCourtCheckListAdapter adapter;
    private FilterPopup filterPopup;
    /**
     * Stays null until the station list reply decodes, and is replaced by each later reply.
     */
    private List<BackCheckMixingPlant> plantList;

    /**
     * Filter state sent with every record query. The dates and keyword are always sent even when
     * empty, while deptId -1 keeps the department out of the request.
     */
    private String startDate = "";
    private String endDate = "";
    private int deptId = -1;
    private String keyword = "";
    /**
     * Read once from the intent extra "code". It selects the type values in both requests and is
     * forwarded to every screen opened from here.
     */
    private String stationCode;
    /**
     * The same list instance the adapter was given, so clearing and refilling it in onDataSuccess
     * changes what the adapter shows.
     */
    private List<BackCheckCallBackBean> recordList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_court_check;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recordList = new ArrayList<>();
        adapter = new BackCourtCheckListAdapter(this, recordList);
        stationCode = getIntent().getStringExtra("code");
    }

    @Override
    public void initView() {

        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        listView = findViewById(R.id.rv_list);
        searchEdit = findViewById(R.id.et_key);
        filterText = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Depends on initData having created the adapter before initEvent runs.
        adapter.setOnItemClickListener(this);
        filterText.setOnClickListener(this);

        // Tapping the right-hand drawable clears both the visible text and the stored keyword
        // before reloading, so the next query has no keyword.
        searchEdit.setOnDrawableRightListener(() -> {
            searchEdit.setText("");
            keyword = "";
            onCheckAll();
        });

        // Only the IME search action starts a query and returns true to consume the event; any
        // other action returns false and keeps its default handling.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed, so text such as "  abc " is sent as "abc".
                keyword = searchEdit.getText().toString().trim();
                onCheckAll();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void initDefaultValues() {
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        listView.setAdapter(adapter);

        // Only the station list is requested here; records are loaded by onCheckAll, which
        // onResume calls.
        loadMixingStations();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRefresh() {
        onCheckAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the records again each time the screen returns to the foreground, for example
        // after the add or detail screen closes.
        onCheckAll();
    }

    private void loadMixingStations() {
        showDefaultLoading();
        // params is shared by every request on this screen, so it is cleared, or created if
        // absent, to drop keys left from the previous request.
        if (params!= null)
            params.clear();
        else
            params = new HashMap<>(1);

        // A stationCode of "2736" yields mixingStationType 1 and "2972" yields 13. A code matching
        // none of the checks leaves the key out, so only type is sent.
        if ("2736".equals(stationCode))
            params.put("mixingStationType",1);
        else if ("2736".equals(stationCode) || "2972".equals(stationCode))
            params.put("mixingStationType",13);
        else if ("2736".equals(stationCode))
            params.put("mixingStationType",14);

        params.put("type", 2);
        sendRequest(URLManager.Query_Mixing_StationList, params);
    }

    private void onCheckAll() {
        showDefaultLoading();
        if (params!= null)
            params.clear();
        else
            params = new HashMap<>(10);

        // Same code checks as the station request: "2736" gives accountingCategory 1, "2972" gives
        // 2, and any other code sends no category.
        if ("2736".equals(stationCode))
            params.put("accountingCategory", 1);
        else if ("2736".equals(stationCode) || "2972".equals(stationCode))
            params.put("accountingCategory", 2);
        else if ("2736".equals(stationCode))
            params.put("accountingCategory", 3);

        params.put("accountingType", 2);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // With no department chosen the key is absent, rather than sent as -1.
        if (deptId != -1)
            params.put("deptId", deptId);
        params.put("keyWord", keyword);
        params.put("type", 2);
        sendRequest(URLManager.Query_Mixing_Station_AccountingRecordList, params);
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        // A fresh map replaces the shared params and carries the intent extras for the next
        // screen; the next query clears it before reuse.
        params = new HashMap<>(1);
        params.put("code", stationCode);
        ToolUtils.openActivityClearTop(this, AddBackCourtCheckActivity.class, params);
    }

    @Override
    public void onItemClick(int position) {
        params = new HashMap<>(1);
        params.put("code", stationCode);
        // position indexes recordList directly, so it relies on recordList matching the adapter's
        // current rows.
        params.put("processOdd", recordList.get(position).getProcessOdd());
        ToolUtils.openActivityClearTop(this, BackCourtCheckDetailActivity.class, params);
    }

    @Override
    public void onBackClick(int position) {

    }

    @Override
    public void onEditClick(int position) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult result) {
        super.onDataSuccess(httpUtil, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Both requests end in this one callback; the action of the finished request decides which
        // reply is being handled.
        if (httpUtil.getAction() == URLManager.Query_Mixing_StationList.action) {
            plantList = JsonFormat.decodeArrayData(result.getData(), BackCheckMixingPlant.class);
            // A popup built before the list arrived is dropped so the next click builds it with the list.
            if (filterPopup != null) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            // A null result means the data could not be decoded and shows the format error. An
            // empty list only shows a notice, and plantList keeps that empty list.
            if (plantList == null) {
                ToastHelper.showToast(httpUtil.getFormatErrorMessage());
            } else if (plantList.isEmpty()) {
                ToastHelper.showToast("没有获取到拌和站/工区列表");
            }
        } else if (httpUtil.getAction() == URLManager.Query_Mixing_Station_AccountingRecordList.action) {
            List<BackCheckCallBackBean> list = JsonFormat.decodeArrayData(result.getData(), BackCheckCallBackBean.class);
            // On a decode failure the previous records stay on screen unchanged.
            if (list == null) {
                ToastHelper.showToast(httpUtil.getFormatErrorMessage());
            } else {
                // Cleared before refilling so the reply replaces the rows rather than appending to
                // them; a reply of 3 records after 5 leaves exactly 3.
                recordList.clear();
                if (list.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recordList.addAll(list);
                } else {
                    // An empty reply shows the no-data layout over the emptied list.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtil, SimpleResult result) {
        super.onDataFailure(httpUtil, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // A failure without a message shows no toast, but the spinner and loading indicator are
        // still cleared above.
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_select) {
            // The popup is built on click with whatever plantList holds then. It is built again
            // after the station list arrives.
            if (filterPopup == null) {
                filterPopup = new FilterPopup(this, plantList, filterText);
                filterPopup.setFilterListener(this);
            }
            filterPopup.show();
        }
    }

    @Override
    public void onFilter(int deptId, String startDate, String endDate) {
        // Stored before reloading so onCheckAll builds its query from the new values; a deptId of
        // -1 from the popup removes the department filter.
        this.startDate = startDate;
        this.endDate = endDate;
        this.deptId = deptId;
        if (filterPopup != null)
            filterPopup.dismiss();
        onCheckAll();
    }
}

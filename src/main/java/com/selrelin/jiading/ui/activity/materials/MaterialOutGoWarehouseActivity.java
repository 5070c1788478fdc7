/*
 * Lists monthly material statistics for one record type, filtered by a keyword and a year-month,
 * and opens the detail screen for a tapped row. initData reads the "enter" extra and builds the
 * adapter over statisticList. initDefaultValues sets the month to the current one, maps "enter" to
 * recordType and the header text, and sends the first request. Keyboard search, clearing the
 * keyword, pull-to-refresh and picking a month each call loadData, which reads the current keyword
 * box and yearMonth every time. onDataSuccess refills statisticList in place, and item taps
 * forward the row's material code and this screen's queryType to MaterialOutGoDetailActivity.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.StatisticConcreteBean;
import com.selrelin.jiading.ui.adapter.materials.MaterialOutwareAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialOutGoWarehouseActivity extends BaseActivity implements ItemSelectView.OnSelectFinishListener {
    private TitleBarView titleBar;
    private DrawableEditText keyWordEdit;
    private ItemSelectView yearMonthSelect;
    private TextView typeText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;
    private MaterialOutwareAdapter adapter;
    private List<StatisticConcreteBean> statisticList;
    /**
     * Set only for the entry codes "1", "2" and "3", each mapping to the same number; any other
     * code leaves the int default 0.
     */
    private int recordType;
    private String enterType;
    /**
     * Month string shown in the selector and sent as yearMonth; replaced in initDefaultValues and
     * again whenever a month is picked.
     */
    private String yearMonth;

    public MaterialOutGoWarehouseActivity() {
        this.yearMonth = "";
    }

    @Override
    public void initView() {
        this.titleBar = this.findViewById(R.id.title_view);
        this.keyWordEdit = this.findViewById(R.id.et_key);
        this.yearMonthSelect = this.findViewById(R.id.item_select);
        this.typeText = this.findViewById(R.id.tv_type);
        this.refreshLayout = this.findViewById(R.id.layout_refresh);
        this.recyclerView = this.findViewById(R.id.rv_list);
        this.emptyLayout = this.findViewById(R.id.constraint_layout);
    }

    @Override
    protected void initDefaultValues() {
        // Needs initView and initData to have run first, because it uses the selector, the list
        // views and the adapter; both the selector value and the first request start from the
        // current month.
        this.yearMonth = DateUtils.getCurrentMonth();
        this.yearMonthSelect.setValue(this.yearMonth);
        this.yearMonthSelect.setSelectType(3);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by a 1dp divider, thinner than the 8dp one on the detail screen.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0f), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        this.recyclerView.setAdapter(this.adapter);
        // Example: "enter" of "2" sets recordType 2 and the warehousing summary header. An unknown
        // or missing code leaves recordType at 0 and the header text unchanged, and the request is
        // still sent.
        if ("1".equals(this.enterType)) {
            this.typeText.setText(ToolUtils.getStringRes(this.getBaseContext(), R.string.production_raw_material_statistics));
            this.recordType = 1;
        } else if ("2".equals(this.enterType)) {
            this.recordType = 2;
            this.typeText.setText(ToolUtils.getStringRes(this.getBaseContext(), R.string.warehousing_summary_of_materials));
        } else if ("3".equals(this.enterType)) {
            this.recordType = 3;
            this.typeText.setText(ToolUtils.getStringRes(this.getBaseContext(), R.string.material_out_of_warehouse_summary));
        }
        this.loadData();
    }

    private void loadData() {
        this.showDefaultLoading();
        this.params = new HashMap<String, Object>(10);
        this.params.put("recordType", this.recordType);
        // The keyword is trimmed, so a box holding only spaces sends an empty keyword.
        this.params.put("keyWord", this.keyWordEdit.getText().toString().trim());
        this.params.put("yearMonth", this.yearMonth);
        // queryType is read from the launching intent on every call, defaulting to 1, and the same
        // value is passed on to the detail screen when a row is tapped.
        this.params.put("queryType", this.getIntent().getIntExtra("queryType", 1));
        this.sendRequest(URLManager.Query_Statistic_Concrete, this.params);
    }

    @Override
    public void initEvent() {
        this.titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {
            }

            @Override
            public void onReturnClick() {
                MaterialOutGoWarehouseActivity.this.finish();
            }

            @Override
            public void onTextClick() {
            }
        });
        // Needs initData to have created the adapter before this runs.
        this.adapter.setOnItemClickListener(new MaterialOutwareAdapter.OutwareItemListener() {
            @Override
            public void onItemClick(final int position, final String type) {
                // Row type "2" opens the detail with entry code "11", which that screen turns into
                // recordType 1, and type "3" uses "12", which gives recordType 2; other types do
                // nothing. The position indexes statisticList, which holds the rows from the
                // latest successful load.
                if ("2".equals(type)) {
                    final Map<String, Object> params = new HashMap<String, Object>(10);
                    params.put("enter", "11");
                    params.put("materialCode", MaterialOutGoWarehouseActivity.this.statisticList.get(position).getMaterialCode());
                    params.put("queryType", MaterialOutGoWarehouseActivity.this.getIntent().getIntExtra("queryType", 1));
                    ToolUtils.openActivityClearTop(MaterialOutGoWarehouseActivity.this, MaterialOutGoDetailActivity.class, params);
                } else if ("3".equals(type)) {
                    final Map<String, Object> params = new HashMap<String, Object>(10);
                    params.put("enter", "12");
                    params.put("materialCode", MaterialOutGoWarehouseActivity.this.statisticList.get(position).getMaterialCode());
                    params.put("queryType", MaterialOutGoWarehouseActivity.this.getIntent().getIntExtra("queryType", 1));
                    ToolUtils.openActivityClearTop(MaterialOutGoWarehouseActivity.this, MaterialOutGoDetailActivity.class, params);
                }
            }
        });
        this.keyWordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Returning true consumes the search action, and other editor
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MaterialOutGoWarehouseActivity.this.hideKeyboard();
                    MaterialOutGoWarehouseActivity.this.loadData();
                    return true;
                }
                return false;
            }
        });
        this.keyWordEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // The text is cleared before loadData, so the new request carries an empty
                // keyword.
                MaterialOutGoWarehouseActivity.this.keyWordEdit.setText("");
                MaterialOutGoWarehouseActivity.this.loadData();
            }
        });
        this.refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MaterialOutGoWarehouseActivity.this.loadData();
            }
        });
        // The activity itself receives the month picked in the selector through onSelectFinish.
        this.yearMonthSelect.setOnSelectFinishListener(this);
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        this.statisticList = new ArrayList<StatisticConcreteBean>();
        this.enterType = this.getIntent().getStringExtra("enter");
        this.adapter = new MaterialOutwareAdapter(this, this.statisticList, this.enterType);
    }

    @Override
    public void onNetworkChanged(final int netWorkState, final boolean isEnable) {
        super.onNetworkChanged(netWorkState, isEnable);
    }

    @Override
    public void handleNetworkChange(final int netWorkState, final boolean isEnable) {
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_outgowarehouse;
    }

    @Override
    public void onSelectFinish(final long timeMillis) {
        // The picked time is formatted to a month string, shown in the selector and used straight
        // away for a new request.
        this.yearMonth = DateUtils.formatMonth(timeMillis);
        this.yearMonthSelect.setValue(this.yearMonth);
        this.loadData();
    }

    @Override
    public void onDataSuccess(final HttpUtils handlerUtils, final SimpleResult simpleResult) {
        super.onDataSuccess(handlerUtils, simpleResult);
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
        // Only the concrete statistic query updates the list; other actions still stop the loading
        // indicators above but leave the rows alone.
        if (handlerUtils.getAction() == URLManager.Query_Statistic_Concrete.action) {
            final List<StatisticConcreteBean> result = JsonFormat.decodeArrayData(simpleResult.getData(), StatisticConcreteBean.class);
            // A response that fails to decode keeps the old rows and shows a format error toast.
            if (result == null) {
                ToastHelper.showToast(handlerUtils.getFormatErrorMessage());
            } else {
                // statisticList is the instance handed to the adapter's constructor, so it is
                // cleared and refilled in place and notifyDataSetChanged then redraws it; an empty
                // result reveals the empty layout.
                this.statisticList.clear();
                if (result.size() > 0) {
                    this.emptyLayout.setVisibility(View.GONE);
                    this.statisticList.addAll(result);
                } else {
                    this.emptyLayout.setVisibility(View.VISIBLE);
                }
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestFinished(final HttpUtils handlerUtils) {
        // Hides the loading dialog and the swipe spinner whatever the outcome.
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(final HttpUtils handlerUtils, final SimpleResult simpleResult) {
        super.onDataFailure(handlerUtils, simpleResult);
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
    }
}

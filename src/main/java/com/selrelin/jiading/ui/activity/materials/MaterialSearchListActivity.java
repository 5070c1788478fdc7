/*
 * Shows material statistics for a record type chosen by the launching intent, filtered by keyword
 * and year-month, and opens a per-material detail screen for tapped rows. initData turns the int
 * extra "m_type" into the string recordType and builds the adapter. initDefaultValues picks the
 * current month, sets the title and summary labels for record types 1 to 5, and sends the first
 * request. Keyboard search, clearing the keyword, pull-to-refresh and month selection each call
 * loadData, which posts the pie statistic query. onDataSuccess hands the decoded list and
 * recordType to the adapter through setPieBeans, and item clicks read the material code and name
 * from that same pieList.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.QueryStatisticMaterialPieBean;
import com.selrelin.jiading.ui.adapter.materials.MaterialStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;

public class MaterialSearchListActivity extends BaseActivity implements ItemSelectView.OnSelectFinishListener {
    private TitleBarView titleBar;
    private DrawableEditText keyWordEdit;
    private ItemSelectView yearMonthSelect;
    private ItemView summaryItem;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;
    /**
     * Holds the most recent successfully decoded result and is null until the first one arrives.
     */
    private List<QueryStatisticMaterialPieBean> pieList;
    private MaterialStatisticsAdapter adapter;
    /**
     * Record type as a string; for example, an "m_type" of 3 becomes "3", and a missing extra
     * becomes "0".
     */
    private String recordType;
    private String yearMonth;
    /**
     * Only the constructor sets this, so every request sends 0 for it.
     */
    private int procurementType;

    public MaterialSearchListActivity() {
        this.recordType = "";
        this.yearMonth = "";
        this.procurementType = 0;
    }

    @Override
    public void initView() {
        this.titleBar = this.findViewById(R.id.title_view);
        this.keyWordEdit = this.findViewById(R.id.et_key);
        this.yearMonthSelect = this.findViewById(R.id.item_select);
        // An ItemView whose label names the summary for the current record type.
        this.summaryItem = this.findViewById(R.id.item_list);
        this.refreshLayout = this.findViewById(R.id.layout_refresh);
        this.emptyLayout = this.findViewById(R.id.lin_no_list);
        this.iconView = this.findViewById(R.id.iv_icon);
        this.tipView = this.findViewById(R.id.tv_tip);
        this.recyclerView = this.findViewById(R.id.rv_list);
        this.recyclerView = this.findViewById(R.id.rv_list);
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // getIntExtra falls back to 0, so the resulting string is never empty once this runs.
        this.recordType = String.valueOf(this.getIntent().getIntExtra("m_type", 0));
        // The adapter starts without data and is filled later through setPieBeans.
        this.adapter = new MaterialStatisticsAdapter(this);
    }

    @Override
    protected void initDefaultValues() {
        // Needs initView and initData to have run first, because it uses the selector, the list
        // views, the adapter and recordType. The month is derived from the current system time
        // with the same formatter used for picked months.
        this.yearMonth = DateUtils.formatMonth(System.currentTimeMillis());
        this.yearMonthSelect.setValue(this.yearMonth);
        this.yearMonthSelect.setSelectType(3);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0f), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        this.recyclerView.setAdapter(this.adapter);
        // Example: recordType "2" sets the second title and the warehousing summary label. "0" or
        // any value other than "1" to "5" keeps the layout's default labels, and the request is
        // still sent.
        if (!TextUtils.isEmpty(this.recordType) && "1".equals(this.recordType)) {
            this.titleBar.setLabel("数据统计（采购清单）");
            this.summaryItem.setLabel(ToolUtils.getStringRes(this.getBaseContext(), R.string.summary_statistics));
        } else if ("2".equals(this.recordType)) {
            this.titleBar.setLabel("数据统计（物资入库）");
            this.summaryItem.setLabel(ToolUtils.getStringRes(this.getBaseContext(), R.string.warehousing_summary_of_materials));
        } else if ("3".equals(this.recordType)) {
            this.titleBar.setLabel("数据统计（物资出库）");
            this.summaryItem.setLabel(ToolUtils.getStringRes(this.getBaseContext(), R.string.material_out_of_warehouse_summary));
        } else if ("4".equals(this.recordType)) {
            this.titleBar.setLabel("数据统计（库存盘点）");
            this.summaryItem.setLabel(ToolUtils.getStringRes(this.getBaseContext(), R.string.inventory_summary));
        } else if ("5".equals(this.recordType)) {
            this.titleBar.setLabel("数据统计（物资调拨）");
            this.summaryItem.setLabel(ToolUtils.getStringRes(this.getBaseContext(), R.string.summary_of_allocated_materials));
        }
        this.loadData();
    }

    @Override
    public void initEvent() {
        this.titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {
            }

            @Override
            public void onReturnClick() {
                MaterialSearchListActivity.this.finish();
            }

            @Override
            public void onTextClick() {
            }
        });
        this.adapter.setOnItemClickListener(new MaterialStatisticsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final int position, final String type) {
                // Rows of type "1" do nothing when tapped. Any other type opens the steel detail
                // screen with that type, the row's material code and name, and this screen's
                // queryType, which defaults to 1.
                if (!"1".equals(type)) {
                    final Intent intent = new Intent(MaterialSearchListActivity.this, MaterialSearchSteelDetailActivity.class);
                    intent.putExtra("type", type);
                    // position indexes pieList, the list last passed to the adapter through
                    // setPieBeans.
                    intent.putExtra("materialCode", MaterialSearchListActivity.this.pieList.get(position).getMaterialCode());
                    intent.putExtra("materialName", MaterialSearchListActivity.this.pieList.get(position).getMaterialName());
                    intent.putExtra("queryType", MaterialSearchListActivity.this.getIntent().getIntExtra("queryType", 1));
                    MaterialSearchListActivity.this.startActivity(intent);
                }
            }
        });
        this.keyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
            }
        });
        this.keyWordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Returning true consumes the search action, and other editor
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MaterialSearchListActivity.this.hideKeyboard();
                    MaterialSearchListActivity.this.loadData();
                    return true;
                }
                return false;
            }
        });
        this.keyWordEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Clearing before loadData makes the next request go out with an empty keyword.
                MaterialSearchListActivity.this.keyWordEdit.setText("");
                MaterialSearchListActivity.this.loadData();
            }
        });
        this.refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MaterialSearchListActivity.this.loadData();
            }
        });
        // Month picks come back to this activity's onSelectFinish.
        this.yearMonthSelect.setOnSelectFinishListener(this);
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void handleNetworkChange(final int netWorkState, final boolean isEnable) {
    }

    @Override
    public void onNetworkChanged(final int netWorkState, final boolean isEnable) {
        super.onNetworkChanged(netWorkState, isEnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_search_list;
    }

    @Override
    public void onSelectFinish(final long timeMillis) {
        // Formats the picked time the same way as the initial month, shows it in the selector and
        // reloads.
        this.yearMonth = DateUtils.formatMonth(timeMillis);
        this.yearMonthSelect.setValue(this.yearMonth);
        this.loadData();
    }

    /**
     * Each call starts a fresh params map, so the request always reflects the current keyword box,
     * month and recordType; the keyword is trimmed and queryType defaults to 1.
     */
    private void loadData() {
        this.showDefaultLoading();
        this.params = new HashMap<String, Object>(10);
        this.params.put("recordType", this.recordType);
        this.params.put("keyWord", this.keyWordEdit.getText().toString().trim());
        // Sent under the key spelled porcurementType.
        this.params.put("porcurementType", this.procurementType);
        this.params.put("yearMonth", this.yearMonth);
        this.params.put("queryType", this.getIntent().getIntExtra("queryType", 1));
        this.sendRequest(URLManager.Query_Statistic_MaterialPie, this.params);
    }

    @Override
    public void onDataSuccess(final HttpUtils handlerUtils, final SimpleResult simpleResult) {
        super.onDataSuccess(handlerUtils, simpleResult);
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
        // The keyboard is hidden on every successful response, including ones triggered by a month
        // pick or a refresh.
        this.hideKeyboard();
        // Only the pie statistic query is handled here; other actions just clear the loading state
        // above.
        if (handlerUtils.getAction() == URLManager.Query_Statistic_MaterialPie.action) {
            // pieList is reassigned from each successful decode rather than filled in place, and the adapter
            // receives it through setPieBeans.
            final List<QueryStatisticMaterialPieBean> decoded = JsonFormat.decodeArrayData(simpleResult.getData(), QueryStatisticMaterialPieBean.class);
            if (decoded == null) {
                // On a decode failure, pieList and the adapter keep the previous rows and only a
                // format error toast appears.
                ToastHelper.showToast(handlerUtils.getFormatErrorMessage());
            } else if ((this.pieList = decoded).size() > 0) {
                this.adapter.setPieBeans(this.pieList, this.recordType);
                this.emptyLayout.setVisibility(View.GONE);
            } else {
                // For an empty result the adapter receives the empty list and the empty layout is shown.
                this.adapter.setPieBeans(this.pieList, this.recordType);
                this.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFinished(final HttpUtils handlerUtils) {
        // Clears the loading dialog, the swipe spinner and the keyboard whatever the outcome.
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
        this.hideKeyboard();
    }

    @Override
    public void onDataFailure(final HttpUtils handlerUtils, final SimpleResult simpleResult) {
        super.onDataFailure(handlerUtils, simpleResult);
        // The base failure handling runs first, and then the loading dialog and spinner are
        // cleared.
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
    }
}

/*
 * Shows a department's material data as a landscape table in a GridLayout, with a side drawer for
 * filtering by material code type and date range. The main request's action number comes from the
 * requestCode extra, and onDataSuccess uses that same number to recognise the reply. The header
 * list and the rows are flattened into one list of cells, each row starting with a serial-number
 * column, and handed to renderTable. A second request loads the material code types into the
 * drawer's three-column adapter. onItemSelected, onResetClick and onCheckAll share the filter
 * fields startDate, endDate and materialCodeType that feed the next request, and tapping a body
 * cell opens TableFoldActivity for that cell's data row.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.TableFoldLandscapeBean;
import com.selrelin.jiading.model.materials.TableFoldLandscapeMaterialCodeType;
import com.selrelin.jiading.model.materials.TableFoldLandscapeSheetBean;
import com.selrelin.jiading.ui.adapter.materials.TableFilterAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:横向表格
 */
public class TableFoldLandscapeActivity extends BaseActivity implements TableFilterAdapter.SelectListener, CommonTopBar.TopBarButtonListener {

    /**
     * 样式布局的父布局
     */
    private DrawerLayout drawerLayout;

    /**
     * 头部布局
     */
    private CommonTopBar topBar;

    /**
     * 部门名称
     */
    private AppCompatTextView deptNameView;

    /**
     * 选中日期
     */
    private AppCompatTextView timeView;

    /**
     * 表格
     */
    private GridLayout gridLayout;

    /**
     * 筛选的样式
     */
    private LinearLayout navigationLayout;

    /**
     * 筛选状态
     */
    private RecyclerView statusRecycler;

    /**
     * 开始时间
     */
    private ItemSelectView startDateView;

    /**
     * 结束时间
     */
    private ItemSelectView endDateView;

    /**
     * 重置按钮
     */
    private AppCompatButton resetButton;

    /**
     * 确认筛选
     */
    private AppCompatButton confirmButton;

    /**
     * 标题
     */
    private String title = "";

    /**
     * 请求码
     */
    private String requestCode = "";

    /**
     * 部门id
     */
    private String deptId;

    /**
     * 物料分类
     */
    private String materialCodeType = "";

    /**
     * 物料分类
     */
    private TableFilterAdapter materialCodeAdapter;

    /**
     * 物料分类列表
     */
    private List<TableFoldLandscapeMaterialCodeType> materialCodeTypes;

    /**
     * 合并数据
     */
    private ArrayList<TableFoldLandscapeSheetBean> sheetBeans;

    /**
     * 原始数据
     */
    private ArrayList<ArrayList<Map<String, Object>>> materialRows;

    /**
     * 表格行数
     */
    private int rowCount = 0;

    /**
     * 表格列数
     */
    private int columnCount = 0;

    /**
     * 开始时间
     */
    private String startDate = "";

    /**
     * 结束时间
     */
    private String endDate = "";

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // All three extras are read without defaults, so a missing one sets its field to null;
        // requestCode is later turned into the action number of the main table request through
        // ToolUtils.parseIntSafe.
        title = getIntent().getStringExtra("title");
        requestCode = getIntent().getStringExtra("requestCode");
        deptId = getIntent().getStringExtra("deptId");
    }

    /**
     * 加载视图
     */
    @Override
    public void initView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        topBar = findViewById(R.id.common_top_bar);
        deptNameView = findViewById(R.id.tv_dept_name);
        timeView = findViewById(R.id.tv_time);
        gridLayout = findViewById(R.id.grid_layout);
        navigationLayout = findViewById(R.id.lin_navigation);
        statusRecycler = findViewById(R.id.rv_status);
        startDateView = findViewById(R.id.item_start_date);
        endDateView = findViewById(R.id.item_end_date);
        resetButton = findViewById(R.id.btn_reset);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /**
     * Confirm applies the filter, while Reset only clears it.
     */
    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        confirmButton.setOnClickListener(this::onConfirmClick);
        resetButton.setOnClickListener(this::onResetClick);
    }

    private void onConfirmClick(View view) {
        onCheckAll(); // 点击确定
    }

    /**
     * Clears the chosen material type and both dates, in the fields and in the drawer views, but
     * sends no request, so the table changes only on the next Confirm. Nothing is cleared while
     * the adapter has not been created.
     */
    private void onResetClick(View view) {
        if (materialCodeAdapter != null) {
            materialCodeAdapter.resetSelection();
            startDate = "";
            endDate = "";
            startDateView.setValue(startDate);
            endDateView.setValue(endDate);
            materialCodeType = "";
        }
    }

    /**
     * The adapter is built while materialCodeTypes is still unset; the types arrive later through
     * setBeans in onDataSuccess.
     */
    @Override
    protected void initDefaultValues() {
        materialCodeAdapter = new TableFilterAdapter(this, materialCodeTypes);
        statusRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        statusRecycler.setAdapter(materialCodeAdapter);
        materialCodeAdapter.setListener(this);

        topBar.setTitle(title);

        // 请求数据
        onError2();
    }

    /**
     * Sends the first table request with empty dates and an empty material type, then asks for the
     * material code types that fill the drawer.
     */
    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(4);
        params.put("deptId", deptId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("materialCodeType", materialCodeType);
        // The table request uses the int-based sendRequest below; the material type request passes
        // the URL entry itself, so it resolves to an inherited overload instead.
        sendRequest(ToolUtils.parseIntSafe(requestCode), params);
        // 请求物料分类
        sendRequest(URLManager.Query_Material_CodeType,null);
    }

    /**
     * Sends one asynchronous POST whose action number is given to HttpUtils and read back through
     * getAction, so the reply can be matched in onDataSuccess or onDataFailure. The request object
     * is JSON-encoded first. Offline, it shows a toast, hides loading and re-enables Confirm,
     * since no reply callback will do that.
     */
    public void sendRequest(int action, Object object) {

        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            dismissLoading();
            confirmButton.setClickable(true);
            return;
        }
        String params = JsonFormat.encodeJsonFormat(object);

        // call HttpUtils
        HttpUtils httpUtils = new HttpUtils(action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        showDefaultLoading();
        httpUtils.postApiAsync(action, params);
    }

    /**
     * 筛选条件
     */
    private void onCheckAll() {
        // The dates are read from the drawer fields at confirm time and trimmed, replacing the
        // values kept from the last filter.
        startDate = startDateView.getText().trim();
        endDate = endDateView.getText().trim();

        params = new HashMap<>(4);
        params.put("deptId", deptId);


        // Every branch except the one where both dates are empty sets the same start, until, end
        // text, so a single missing date just leaves that side blank. For example, only an end
        // date gives the until string followed by that date.
        if (TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            timeView.setText(startDate + ToolUtils.getStringRes(getBaseContext(), R.string.until) + endDate);
        } else if (!TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            timeView.setText(startDate + ToolUtils.getStringRes(getBaseContext(), R.string.until) + endDate);
        } else if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            timeView.setText("");
        } else {
            timeView.setText(startDate + ToolUtils.getStringRes(getBaseContext(), R.string.until) + endDate);
        }
        // materialCodeType holds whatever onItemSelected last stored, or an empty string after a
        // reset.
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("materialCodeType", materialCodeType);

        // Confirm stays unclickable until onDataSuccess, onDataFailure or the offline branch of
        // sendRequest enables it again, which blocks a second filter request while one is pending.
        confirmButton.setClickable(false);
        showDefaultLoading();
        drawerLayout.closeDrawer(navigationLayout);
        sendRequest(ToolUtils.parseIntSafe(requestCode), params);
    }

    @Override
    public void handleNetworkChange(int connectType, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        this.finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        drawerLayout.openDrawer(navigationLayout);
    }

    /**
     * Both replies arrive here and are told apart by action number. Loading is hidden and Confirm
     * re-enabled before either branch runs.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        confirmButton.setClickable(true);
        if (httpUtils.getAction() == ToolUtils.parseIntSafe(requestCode)) {
            // 请求数据成功
            try {
                // Any decode or cast failure, such as a hidden value that is not a Boolean, goes
                // to the catch below and is only logged, leaving the grid's current views in
                // place.
                TableFoldLandscapeBean bean = (TableFoldLandscapeBean) JsonFormat.decodeData(result.getData(), TableFoldLandscapeBean.class);
                sheetBeans = new ArrayList<>();
                // A null bean redraws nothing, so the grid keeps what it showed before.
                if (bean != null) {
                    List<String> heads = bean.getTableHead();
                    deptNameView.setText("部门：" + bean.getDeptName()); // 部门名称
                    // With no rows or no headers, the grid is emptied instead of drawn.
                    if (bean.getMaterialDataList() != null && heads != null && heads.size() > 0) {

                        // Inserting into the decoded head list shifts every heading one place
                        // right. For example, headings A and B become the serial-number heading, A
                        // and B, and columnCount becomes 3.
                        heads.add(0, ToolUtils.getStringRes(getBaseContext(), R.string.the_serial_number));
                        columnCount = heads.size(); // 表格总列数

                        // Header cells are added first and are never hidden, so the first
                        // columnCount entries of sheetBeans are always the header row, which
                        // CellClickListener relies on.
                        for (int i = 0; i < heads.size(); i++) {
                            TableFoldLandscapeSheetBean sheetBean = new TableFoldLandscapeSheetBean();
                            sheetBean.setValue(heads.get(i));
                            sheetBean.setHidden(false);
                            sheetBeans.add(sheetBean);
                        }

                        // The serial cells added below are inserted into these same row lists, so
                        // each raw row later read by CellClickListener starts with its serial
                        // cell.
                        materialRows = (ArrayList) bean.getMaterialDataList();    // 原始数据
                        // One extra row holds the header. For example, 2 data rows give rowCount
                        // 3.
                        rowCount = materialRows.size() + 1; // 表格行数

                        for (int j = 0; j < materialRows.size(); j++) { // 每一行数据
                            ArrayList<Map<String, Object>> materialDataList = materialRows.get(j); // 每一行数据总列
                            Map<String, Object> map = new HashMap<>(10);
                            map.put("key", ToolUtils.getStringRes(getBaseContext(), R.string.the_serial_number));
                            // Serial numbers start at 1 while data row indexes start at 0.
                            map.put("value", Integer.toString(j + 1)); // 第几行数据
                            materialDataList.add(0, map);

                            for (int index = 0; index < materialDataList.size(); index++) {
                                Map<String, Object> materialData = materialDataList.get(index); // 单元格数据(key、value、hidden)
                                TableFoldLandscapeSheetBean sheetBean = new TableFoldLandscapeSheetBean();
                                // A missing key or value leaves that field of the cell unset, and
                                // a missing hidden flag counts as visible.
                                if (materialData.get("key") != null) sheetBean.setKey(materialData.get("key"));
                                if (materialData.get("value") != null)
                                    sheetBean.setValue(materialData.get("value"));
                                if (materialData.get("hidden") != null)
                                    sheetBean.setHidden((Boolean) materialData.get("hidden")); // 是否隐藏
                                else sheetBean.setHidden(false);
                                sheetBean.setRow(j); // the data row a tap on this cell opens

                                // GridLayout places children in the order they are added, so
                                // skipping hidden cells shifts later cells; a tap still opens the
                                // cell's own row.
                                if (!sheetBean.isHidden()) {
                                    sheetBeans.add(sheetBean); // 处理后的
                                }
                            }
                        }
                        // Example: 3 columns and 2 rows with no hidden cells give 3 + 2 × 3 = 9
                        // cells.
                        renderTable(sheetBeans);
                    } else runOnUiThread(this::onUncheckAll);

                }
            } catch (Exception e) {
                ToolUtils.logError("TableFoldLandscapeActivity:数据解析异常:" + e.getMessage());
            }
        }else if(httpUtils.getAction() == URLManager.Query_Material_CodeType.action){
            materialCodeTypes = JsonFormat.decodeArrayData(result.getData(), TableFoldLandscapeMaterialCodeType.class);
            if (materialCodeTypes != null) {
                if(materialCodeTypes.size() > 0)
                     materialCodeAdapter.setBeans(materialCodeTypes);

            } else {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            }
        }
    }

    /**
     * Runs through runOnUiThread when the table reply has no headers or rows.
     */
    private void onUncheckAll() {
        gridLayout.removeAllViews();
    }

    /**
     * 表格构建、数据填充
     */
    private void renderTable(List<TableFoldLandscapeSheetBean> sheetBeans) {
        // Cells fill rowCount × columnCount row by row. Each cell keeps its flat index and its
        // data row for CellClickListener.
        gridLayout.removeAllViews();
        // The views are removed before the counts change, so the new counts apply to an empty
        // grid.
        gridLayout.setRowCount(rowCount);
        gridLayout.setColumnCount(columnCount);
        // Cells are added in list order and wrap after columnCount children, so with nothing
        // hidden index i lands at row i / columnCount, column i % columnCount. For example, with 3
        // columns, index 4 is row 1, column 1.
        for (int i = 0; i < sheetBeans.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColorStateList(R.color.color_7e8785));
            textView.setPadding(ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            // Appending an empty string turns a null value into the text null instead of throwing.
            textView.setText(sheetBeans.get(i).getValue() + "");
            // The flat index lets the listener skip header cells, and the row picks the raw row to
            // read.
            textView.setOnClickListener(new CellClickListener(i, sheetBeans.get(i).getRow()));
            gridLayout.addView(textView);
        }
    }

    /**
     * 点击事件
     */
    private class CellClickListener implements View.OnClickListener {
        /**
         * Position of the cell in the flat sheetBeans list.
         */
        private int cellIndex;
        /**
         * Index into materialRows, taken from the cell's bean.
         */
        private int row;

        public CellClickListener(int cellIndex, int row) {
            this.cellIndex = cellIndex;
            this.row = row;
        }

        @Override
        public void onClick(View v) {
            // Indexes below columnCount are header cells, and taps on them do nothing.
            if (cellIndex >= columnCount) {
                // 取控件所对应的数据源
                Map<String, Object> params = new HashMap<>(4);
                // The current dates are sent, but the material type filter is not.
                params.put("deptId", deptId);
                params.put("startDate", startDate);
                params.put("endDate", endDate);

                ArrayList<Map<String, Object>> arrayList = materialRows.get(row); // 从原始数据中获取值
                // Scans the whole row, so if several cells use the key materialCode the last one's
                // value is sent. With none, no materialCode entry is added.
                for (int j = 0; j < arrayList.size(); j++) {
                    Map<String, Object> map = arrayList.get(j);
                    if (map.get("key") != null && "materialCode".equals(map.get("key"))) {
                        params.put("materialCode", map.get("value"));
                    }
                }
                ToolUtils.openActivityClearTop(TableFoldLandscapeActivity.this, TableFoldActivity.class, params);
            }
        }
    }

    /**
     * Hides loading and re-enables Confirm so the filter can be retried; the server message is
     * shown only when it is not empty.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        confirmButton.setClickable(true);
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Only a selection stores a type. Deselecting keeps the previous value, so it is still sent
     * until Reset or another choice replaces it. position indexes the materialCodeTypes list last
     * stored by onDataSuccess.
     */
    @Override
    public void onItemSelected(int position, boolean selected) {
        if (selected){
            materialCodeType = materialCodeTypes.get(position).getMaterialCodeType();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_table_fold_landscape;
    }
}

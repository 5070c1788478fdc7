/*
 * Shows one material's inventory records for a department as a grid. It sends deptId, materialCode
 * and the current date range, flattens the reply into a list of cells and lays them out in a
 * GridLayout. initData reads materialCode and deptId from the Intent, initDefaultValues sets the
 * title and sends the first query with empty dates, and onDataSuccess keeps any dates the reply
 * carries. tableData holds the header row followed by every data row, each with a serial-number
 * column added at the front. rowCount and columnCount give the grid its shape, so the cells wrap
 * row by row.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.TableFoldBean;
import com.selrelin.jiading.model.materials.TableFoldSheetBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看物资库存统计折叠表格
 */

public class TableFoldActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private String title = "";
    private String deptId;
    private String materialCode = "";
    private CommonTopBar topBar;
    private AppCompatTextView deptNameView;
    private AppCompatTextView timeView;
    private GridLayout gridLayout;
    /**
     * Set in onDataSuccess. rowCount is the number of data rows plus one header row, and
     * columnCount is the header length including the serial column.
     */
    private int rowCount = 0;
    private int columnCount = 0;
    /**
     * Empty for the first query. Each date is replaced only when the reply carries a non-empty
     * value, and both are shown in timeView.
     */
    private String startDate = "";
    private String endDate = "";

    private ArrayList<TableFoldSheetBean> tableData;

    private AppCompatTextView materialNameView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_table_fold;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If an extra is absent, getStringExtra gives null and null is sent in the query.
        materialCode = getIntent().getStringExtra("materialCode");
        deptId = getIntent().getStringExtra("deptId");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        deptNameView = findViewById(R.id.tv_dept_name);
        timeView = findViewById(R.id.tv_time);
        gridLayout = findViewById(R.id.grid_layout);
        materialNameView = findViewById(R.id.tv_material_name);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        topBar.setTitle(title);
        queryTableData();

    }

    private void queryTableData() {
        showDefaultLoading();
        params = new HashMap<>(4);
        params.put("deptId", deptId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("materialCode", materialCode);
        sendRequest(URLManager.Query_Dept_Material_RecordByCode, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        if (request.getAction() == URLManager.Query_Dept_Material_RecordByCode.action) {
            try {
                TableFoldBean data = (TableFoldBean) JsonFormat.decodeData(result.getData(), TableFoldBean.class);
                // A fresh cell list for each reply, so cells from an earlier reply never carry
                // over.
                tableData = new ArrayList<>();
                if (data != null) {

                    List<String> tableHead = data.getTableHead();
                    deptNameView.setText("部门：" + data.getDeptName());
                    materialNameView.setText("物资名称：" + data.getMaterialName());
                    if (!TextUtils.isEmpty(data.getStartDate())) {
                        startDate = data.getStartDate();
                    }
                    if (!TextUtils.isEmpty(data.getEndDate())) {
                        endDate = data.getEndDate();
                    }
                    // Shows start, the "until" label and end. If no dates have arrived yet, both
                    // sides are empty.
                    timeView.setText(startDate + ToolUtils.getStringRes(getBaseContext(), R.string.until) + endDate);

                    data.getMaterialDataList();

                    // The grid is built only when there are data rows and a non-empty header.
                    // Otherwise the grid is emptied.
                    if (data.getMaterialDataList() != null && tableHead != null && tableHead.size() > 0) {

                        // Changes the reply's header list in place, putting the serial-number
                        // label in column 0. For example, [A, B] becomes [serial, A, B] and
                        // columnCount becomes 3.
                        tableHead.add(0, ToolUtils.getStringRes(getBaseContext(), R.string.the_serial_number));
                        columnCount = tableHead.size();
                        for (int i = 0; i < tableHead.size(); i++) {
                            TableFoldSheetBean bean = new TableFoldSheetBean();
                            bean.setValue(tableHead.get(i));
                            bean.setHidden(false);
                            tableData.add(bean);
                        }
                        ArrayList<ArrayList<Map<String, Object>>> tableRows = (ArrayList) data.getMaterialDataList();
                        // One grid row per data row, plus one for the header, e.g. 2 data rows
                        // give rowCount 3.
                        rowCount = tableRows.size() + 1;

                        for (int i = 0; i < tableRows.size(); i++) {
                            ArrayList<Map<String, Object>> rowList = tableRows.get(i);
                            // 每行前插入序号列
                            Map<String, Object> numMap = new HashMap<>(10);
                            // The serial cell's key is the header's first-column label and its
                            // value is the one-based row number, e.g. "1" for the first row.
                            numMap.put("key", ToolUtils.getStringRes(getBaseContext(), R.string.the_serial_number));
                            numMap.put("value", Integer.toString(i + 1));
                            rowList.add(0, numMap);
                            for (int j = 0; j < rowList.size(); j++) {
                                Map<String, Object> cellObj = rowList.get(j);
                                TableFoldSheetBean bean = new TableFoldSheetBean();
                                if (cellObj.get("key") != null) {
                                    bean.setKey(cellObj.get("key"));
                                }
                                if (cellObj.get("value") != null) {
                                    bean.setValue(cellObj.get("value"));
                                }
                                // A missing hidden flag counts as visible. A flag that is present
                                // must be a Boolean, otherwise the cast throws and the catch below
                                // ends the parsing.
                                if (cellObj.get("hidden") != null) {
                                    bean.setHidden((Boolean) cellObj.get("hidden"));
                                } else {
                                    bean.setHidden(false);
                                }
                                // Hidden cells get no slot in tableData, so the later cells move
                                // up. The grid lines up only when each row has as many visible
                                // cells as the header.
                                if (!bean.isHidden()) {
                                    tableData.add(bean);
                                }
                            }
                        }
                        renderGrid(tableData);
                    } else {
                        // Clears whatever grid is left from before.
                        runOnUiThread(() -> {
                            onCheckAll();
                        });
                    }


                } else {
                    // Reached when the reply decodes to null. The grid is left untouched.
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.the_construction_team_did_not_get_a_specific_kind_of_material_inventory_access_details));
                }
            } catch (Exception e) {
                // Any exception while decoding or building the cells is only logged. No toast is
                // shown, and renderGrid is not reached, so the grid keeps its previous contents.
                ToolUtils.logError("TableFoldLandscapeActivity:数据解析异常");
            }

        }

    }

    private void onCheckAll() {
        gridLayout.removeAllViews();
    }


    private void renderGrid(List<TableFoldSheetBean> data) {
        // GridLayout fills each row left to right in the order views are added. With columnCount
        // 3, cells 0 to 2 form the header row and cells 3 to 5 the first data row. Appending ""
        // turns the value into text.
        gridLayout.removeAllViews();
        gridLayout.setRowCount(rowCount);
        gridLayout.setColumnCount(columnCount);
        for (int i = 0; i < data.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColorStateList(R.color.color_7e8785));
            textView.setPadding(ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(data.get(i).getValue() + "");
            textView.setOnClickListener(new CellClickListener(i));
            gridLayout.addView(textView);

        }
    }


    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        // Shows the server's message when there is one. The grid stays as it was.
        super.onDataFailure(request, result);
        dismissLoading();
        if (!TextUtils.isEmpty(result.getMessage()))
            ToastHelper.showToast(result.getMessage());

    }


    /**
     * Carries a cell's index into tableData. Its onClick is empty, so tapping a cell does nothing.
     */
    private class CellClickListener implements View.OnClickListener {

        private int position;

        public CellClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        }
    }
}

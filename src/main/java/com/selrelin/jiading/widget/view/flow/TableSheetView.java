/*
 * Renders a form item's child table as a grid of text cells. setNewFormItem converts the item's
 * childTemplateArgs to JSON with Gson and decodes the result as a list of NewFormItem. Each
 * entry's parsName becomes a header cell, and the number of entries sets the column count.
 * parsValue, read as a list of rows of key/value maps, supplies the remaining cells. setSheetData
 * then clears the GridLayout and adds one TextView per collected cell, in order. rowCount and
 * columnCount are fields, so they keep their last values until new data overwrites them.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.flow.SheetBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableSheetView extends LinearLayout {

    private Context context;
    private Activity activity;
    private GridLayout gridLayout;
    /**
     * Both counts persist across setNewFormItem calls, so an item with no template entries would
     * reuse the previous columnCount.
     */
    private int rowCount = 0;
    private int columnCount = 0;
    private NewFormItem newFormItem;

    public TableSheetView(Context context) {
        this(context, null);
    }

    public TableSheetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns null until an item has been set.
     */
    public Object getChildTemplateArgs() {
        if (newFormItem != null) {
            return newFormItem.getChildTemplateArgs();
        }
        return null;
    }

    /**
     * The grid is rebuilt only when there are template args and a parsValue. If anything fails
     * while parsing, the exception is printed and the grid is cleared.
     */
    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        if (this.newFormItem != null && this.newFormItem.getChildTemplateArgs() != null) {
            List<SheetBean> list = new ArrayList<>();
            try {
                Gson gson = new Gson();

                // The Gson round trip turns whatever object the args were deserialized into, such
                // as a list of maps, into typed NewFormItem instances.
                List<NewFormItem> templateArgs = JsonFormat.decodeArrayData(gson.toJson(this.newFormItem.getChildTemplateArgs()), NewFormItem.class);
                if (templateArgs != null && templateArgs.size() > 0) {
                    for (int i = 0; i < templateArgs.size(); i++) {
                        SheetBean sheetBean = new SheetBean();
                        sheetBean.setKey(templateArgs.get(i).getField());
                        sheetBean.setValue(templateArgs.get(i).getParsName());
                        list.add(sheetBean);
                    }
                    // The column count equals the number of header cells; three template args give
                    // a three-column grid.
                    columnCount = templateArgs.size();
                }
                // The grid is rebuilt only when there is at least one header cell and a parsValue;
                // otherwise the cells already on screen stay.
                if (this.newFormItem.getParsValue() != null && list.size() > 0) {
                    // parsValue must be a list of rows, each a list of maps. Any other shape
                    // throws at the cast or inside the loop, which lands in the catch below and
                    // clears the grid.
                    ArrayList<ArrayList<Map<String, Object>>> childData = (ArrayList<ArrayList<Map<String, Object>>>) this.newFormItem.getParsValue();
                    // header row plus one row per data entry
                    rowCount = childData.size() + 1;

                    for (int i = 0; i < childData.size(); i++) {
                        ArrayList<Map<String, Object>> mapList = childData.get(i);
                        // Each map in a row becomes one cell, in order. For example, 3 columns and
                        // 2 rows of 3 maps give 3 header cells plus 6 data cells in a 3x3 grid.
                        for (int j = 0; j < mapList.size(); j++) {
                            Map<String, Object> map = mapList.get(j);
                            SheetBean sheetBean = new SheetBean();
                            if (map.get("key") != null) {
                                sheetBean.setKey(map.get("key"));
                            }
                            if (map.get("value") != null) {
                                sheetBean.setValue(map.get("value"));
                            }
                            list.add(sheetBean);
                        }
                    }
                    setSheetData(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                gridLayout.removeAllViews();
            }
        }
    }

    private void setSheetData(List<SheetBean> list) {
        gridLayout.removeAllViews();
        // The counts are set only after the old children are removed. With the default horizontal
        // orientation, the cells then fill left to right and wrap after columnCount cells.
        gridLayout.setRowCount(rowCount);
        gridLayout.setColumnCount(columnCount);
        for (int i = 0; i < list.size(); i++) {
            // Cells are built from the view's own context.
            TextView childSheet = new TextView(context);
            childSheet.setTextColor(context.getResources().getColorStateList(R.color.color_7e8785));
            childSheet.setPadding(ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F), ToolUtils.dpToPx(10.0F));
            childSheet.setGravity(Gravity.CENTER);
            childSheet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Concatenating with "" turns any value type into its string form for display.
            childSheet.setText(list.get(i).getValue() + "");
            gridLayout.addView(childSheet);
        }
    }

    public TableSheetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.table_sheet_view, this);
        gridLayout = findViewById(R.id.grid_layout);
    }
}

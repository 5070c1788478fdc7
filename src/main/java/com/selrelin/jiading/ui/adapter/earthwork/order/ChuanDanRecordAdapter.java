/*
 * Lists record entries one per row in a single layout, with no header, so adapter positions are
 * list indexes. setRecords swaps in a new list and redraws everything. When the list is null the
 * count is zero and no row is ever bound.
 */
package com.selrelin.jiading.ui.adapter.earthwork.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.fillmanage.ChuanDanRecordList;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/*
    串单记录适配器
 */
public class ChuanDanRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ChuanDanRecordList> records;

    public void setRecords(List<ChuanDanRecordList> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public ChuanDanRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every row uses the same layout, so the view type is constant and onCreateViewHolder ignores
     * it.
     */
    @Override
    public int getItemViewType(int position) {
            return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chuan_dan_list_item, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordHolder myHolder = (RecordHolder) holder;
        // Position maps straight to the list index because there is no header row.
        final ChuanDanRecordList wjjRecord = records.get(position);
        myHolder.carCodeItem.setLabel(wjjRecord.getCarCode());
        myHolder.markItem.setLabelAndValue("标号:", wjjRecord.getConcreteDesignMark());
        myHolder.stationItem.setLabelAndValue("拌合站:", wjjRecord.getDeptName());
        myHolder.acceptTimeItem.setLabelAndValue("串单时间:", wjjRecord.getAddTime());
        myHolder.engineeringItem.setLabel(wjjRecord.getEngineeringShortName());
        // The last volume is held as text and parsed with ToolUtils.parseIntSafe. It is shown with
        // m³ only when the parsed value is above zero. Otherwise the value is set to an empty
        // string, so a recycled row does not keep the previous record's figure.
        if (ToolUtils.parseIntSafe(wjjRecord.getLastVolume()) > 0)
            myHolder.lastVolumeItem.setLabelAndValue("尾盘方量:", wjjRecord.getLastVolume() + "m³");
        else
            myHolder.lastVolumeItem.setLabelAndValue("尾盘方量:", "");
        myHolder.cdEngineeringItem.setLabel(wjjRecord.getCdEngineeringShortName());
        // The volume is always shown with m³ appended, whatever its value.
        myHolder.cdVolumeItem.setLabelAndValue("串单方量:", wjjRecord.getCdVolume() + "m³");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps onBindViewHolder from reading a missing
        // list.
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    /**
     * View references for one record row, looked up once per inflated view from
     * chuan_dan_list_item.
     */
    public class RecordHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ItemView carCodeItem;
        private ItemView markItem;
        private ItemView stationItem;
        private ItemView acceptTimeItem;
        private ItemView engineeringItem;
        private ItemView lastVolumeItem;
        private ItemView cdEngineeringItem;
        private ItemView cdVolumeItem;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.lin1);
            carCodeItem = itemView.findViewById(R.id.item_1);
            markItem = itemView.findViewById(R.id.item_2);
            stationItem = itemView.findViewById(R.id.item_3);
            acceptTimeItem = itemView.findViewById(R.id.item_4);
            engineeringItem = itemView.findViewById(R.id.item_5);
            lastVolumeItem = itemView.findViewById(R.id.item_6);
            cdEngineeringItem = itemView.findViewById(R.id.item_7);
            cdVolumeItem = itemView.findViewById(R.id.item_8);
        }
    }

}

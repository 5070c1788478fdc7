/*
 * Renders transport cards for a pouring task, each card containing its own nested list of cars.
 * The type passed at construction chooses the card layout (0 for the car play card, anything else
 * for the working card), and the same type is handed to a CarItemAdapter created for each card, so
 * the outer card and its inner rows always use matching layouts. Each holder configures its nested
 * list with a vertical LinearLayoutManager once, when the holder is created; binding only attaches
 * a fresh inner adapter. Item count comes from a PouringTransport list that starts empty.
 */
package com.selrelin.jiading.ui.adapter.area;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.PouringTransport;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.NestRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CarryClickListener listener;
    /**
     * Starts as an empty list in the constructor, so getItemCount returns 0 until entries are
     * added.
     */
    private List<PouringTransport> items;
    private Activity activity;
    /**
     * Fixed for the adapter's life; selects both the card layout here and the row layout of each
     * nested CarItemAdapter.
     */
    private int type;

    public CarryAdapter(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root;
        // Uses the constructor's type rather than the viewType argument, so every card in one
        // adapter has the same holder class.
        if (type == 0) {
            root = LayoutInflater.from(activity).inflate(R.layout.adapter_carry_car_play, parent, false);
            return new CarPlayHolder(root);
        } else {
            root = LayoutInflater.from(activity).inflate(R.layout.adapter_carry_working, parent, false);
            return new WorkingHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A new inner adapter is made on each bind, so a recycled card never keeps the nested
        // adapter of the item it showed before.
        CarItemAdapter adapter = new CarItemAdapter(activity, type);
        // The cast matches because onCreateViewHolder chose the holder class from this same type
        // field; if the two branches ever disagreed, the cast would throw ClassCastException.
        if (type == 0) {
            ((CarPlayHolder) holder).listView.setAdapter(adapter);
        } else {
            ((WorkingHolder) holder).listView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Holds the card views for type 0, including the nested car list.
     */
    public class CarPlayHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView numberView;
        private AppCompatTextView roadbedTitleView;

        private IconButton moreButton;

        private AppCompatTextView excavationAreaView;
        private AppCompatTextView excavationAreaDataView;
        private ItemView fillingVolumeView;//填筑数量（方）
        private ItemView planDateView;//作业日期范围
        private ItemView realCapacityView;//运输方量（方）
        private ItemView receiptTimeView;//交单时间
        private AppCompatTextView stateView;//作业状态

        private AppCompatTextView lineVView;

        private LinearLayout titleLayout;
        private AppCompatTextView lineView;

        private AppCompatTextView noDataView;

        private NestRecyclerView listView;

        public CarPlayHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            roadbedTitleView = itemView.findViewById(R.id.tv_roadbed_title);

            moreButton = itemView.findViewById(R.id.btn_more);

            excavationAreaView = itemView.findViewById(R.id.tv_excavation_area);
            excavationAreaDataView = itemView.findViewById(R.id.tv_excavation_area_data);
            fillingVolumeView = itemView.findViewById(R.id.item_filling_volume);
            planDateView = itemView.findViewById(R.id.item_plan_date);
            realCapacityView = itemView.findViewById(R.id.item_real_capacity);
            receiptTimeView = itemView.findViewById(R.id.tv_receipt_time);
            stateView = itemView.findViewById(R.id.tv_state);

            lineVView = itemView.findViewById(R.id.line_v);

            titleLayout = itemView.findViewById(R.id.layout_title);
            lineView = itemView.findViewById(R.id.line);

            noDataView = itemView.findViewById(R.id.tv_no_data);

            // The layout manager is attached once here, so binds only swap the adapter; activity
            // supplies the context for it.
            listView = itemView.findViewById(R.id.rv_list);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            // Tells RecyclerView that adapter changes do not alter the nested list's own size,
            // letting it skip a relayout of the list itself.
            listView.setHasFixedSize(true);
        }
    }

    /**
     * Holds the card views for any non-zero type; it mirrors CarPlayHolder and adds the facility
     * order view.
     */
    public class WorkingHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView numberView;
        private AppCompatTextView roadbedTitleView;

        private IconButton moreButton;

        private AppCompatTextView excavationAreaView;
        private AppCompatTextView excavationAreaDataView;
        private ItemView fillingVolumeView;//填筑数量（方）
        private ItemView planDateView;//作业日期范围
        private ItemView realCapacityView;//运输方量（方）
        private ItemView receiptTimeView;//交单时间
        private AppCompatTextView stateView;//作业状态

        private AppCompatTextView lineVView;

        private LinearLayout titleLayout;
        private AppCompatTextView facilityOrderView;//设施位序：
        private AppCompatTextView lineView;

        private AppCompatTextView noDataView;

        private NestRecyclerView listView;

        public WorkingHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            roadbedTitleView = itemView.findViewById(R.id.tv_roadbed_title);

            moreButton = itemView.findViewById(R.id.btn_more);

            excavationAreaView = itemView.findViewById(R.id.tv_excavation_area);
            excavationAreaDataView = itemView.findViewById(R.id.tv_excavation_area_data);
            fillingVolumeView = itemView.findViewById(R.id.item_filling_volume);
            planDateView = itemView.findViewById(R.id.item_plan_date);
            realCapacityView = itemView.findViewById(R.id.item_real_capacity);
            receiptTimeView = itemView.findViewById(R.id.tv_receipt_time);
            stateView = itemView.findViewById(R.id.tv_state);

            lineVView = itemView.findViewById(R.id.line_v);

            titleLayout = itemView.findViewById(R.id.layout_title);
            facilityOrderView = itemView.findViewById(R.id.item_facility_order);
            lineView = itemView.findViewById(R.id.line);

            noDataView = itemView.findViewById(R.id.tv_no_data);

            listView = itemView.findViewById(R.id.rv_list);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setHasFixedSize(true);
        }
    }

    /**
     * Stores the listener; it replaces any earlier one.
     */
    public void setOnItemClickListener(CarryClickListener listener) {
        this.listener = listener;
    }

    public interface CarryClickListener {

    }

}

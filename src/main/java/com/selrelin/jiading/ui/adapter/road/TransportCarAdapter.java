/*
 * Feeds a two-level list of transport vehicles, each of which expands to show its delivery orders.
 * Groups are the vehicles in the given list, and children come from each vehicle's own order list,
 * with getGroup and getChild delegating to getCar and getOrder. Group rows show the vehicle code,
 * trip count, load and average haul distance, and switch their arrow and header with the expanded
 * state. Child rows show an order's number, driver, weight and distance, and send taps to an
 * optional listener with both positions.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.TransportCar;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 * 项目名：JiaDing
 * 包名： com.selrelin.jiading.ui.adapter.road
 */
public class TransportCarAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private List<TransportCar> cars;
    private OnChildClickListener listener;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getOrder(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCar(groupPosition);
    }

    public TransportCarAdapter(Activity activity, List<TransportCar> cars) {
        this.activity = activity;
        this.cars = cars;
    }

    @Override
    public int getGroupCount() {
        return cars.size();
    }

    /**
     * Each vehicle must carry a non-null order list, since its size is read directly.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return cars.get(groupPosition).getList().size();
    }


    public TransportCar getCar(int groupPosition) {
        return cars.get(groupPosition);
    }

    public TransportCar.TransportOrder getOrder(int groupPosition, int childPosition) {
        return cars.get(groupPosition).getList().get(childPosition);
    }


    /**
     * Every id is 0 and hasStableIds is false, so the list cannot tell rows apart by id and relies
     * on positions.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one only otherwise; the views
        // are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_road_detail_transport_car1, parent, false);
        }
        TransportCar car = getCar(groupPosition);
        AppCompatTextView carNumberView = convertView.findViewById(R.id.tv_car_number);
        AppCompatTextView avgDistanceView = convertView.findViewById(R.id.tv_avg_distance);
        IconButton checkButton = convertView.findViewById(R.id.btn_checked);
        LinearLayout titleLayout = convertView.findViewById(R.id.layout_title);
        // Expanded groups show the title header and a downward arrow; collapsed ones hide the
        // header and show a rightward arrow.
        if (isExpanded) {
            titleLayout.setVisibility(View.VISIBLE);
            checkButton.setIcon(R.mipmap.arrow_down_full);
        } else {
            titleLayout.setVisibility(View.GONE);
            checkButton.setIcon(R.mipmap.arrow_right_full);
        }
        // For code "A1", 5 trips and a load of 12.5, this gives "A1(5" followed by the vehicle
        // word and then ",12.500t)". The load always has three decimals.
        carNumberView.setText(String.format("%s(%d"+ToolUtils.getStringRes(activity,R.string.vehicle)+",%.3ft)", car.getMechanicalCode(),
                car.getTransportNum(), car.getLoadCapacity()));
        // The average distance goes on a second line with two decimals, so 3.456 shows as 3.46km.
        avgDistanceView.setText(String.format(ToolUtils.getStringRes(activity,R.string.actual_average_haul_distance)+"\n%.2fkm", car.getAvgDistance()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_road_detail_transport_car_item, parent, false);
        }
        TransportCar.TransportOrder order = getOrder(groupPosition, childPosition);
        AppCompatTextView orderNumberView = convertView.findViewById(R.id.tv_odd_number);
        AppCompatTextView driverNameView = convertView.findViewById(R.id.tv_driver_name);
        AppCompatTextView weightView = convertView.findViewById(R.id.tv_weight);
        AppCompatTextView distanceView = convertView.findViewById(R.id.tv_distance);
        orderNumberView.setText(order.getId());
        driverNameView.setText(order.getRealName());
        // Weight uses three decimals and distance two, so 2.5 and 7.0 show as 2.500t and 7.00km.
        weightView.setText(String.format("%.3ft", order.getLoadCapacity()));
        distanceView.setText(String.format("%.2fkm", order.getDistance()));
        // The handler is replaced on every bind, so a reused row reports the positions it
        // currently shows.
        convertView.setOnClickListener(v -> {
            dispatchChildClick(groupPosition, childPosition, v);
        });
        return convertView;
    }

    private void dispatchChildClick(int groupPosition, int childPosition, View v) {
        if (listener != null) {
            listener.onItemClick(groupPosition, childPosition);
        }
    }

    public void setOnItemClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Children report as not selectable; taps on them are handled by the click handler set in
     * getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Combined child and group ids are likewise all 0.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Reports non-empty whatever the number of vehicles, including zero.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Receives the group and child positions of the tapped order, which the caller can pass to
     * getOrder.
     */
    public interface OnChildClickListener {
        void onItemClick(int groupPosition, int childPosition);
    }
}

/*
 * Shows single-order statistics rows for one of three record kinds, fixed at construction by
 * displayType: 0 reads the WjjListBean items, 1 the slag car orders and 2 the other device
 * records. Each kind has its own list and setter, but getItemCount and onBindViewHolder read only
 * the list that matches displayType. All kinds share one row layout: a title value, three item
 * values and up to two photo blocks. Photos load through GlideImageLoader, and a block is hidden
 * when its path is empty. A row tap reports the position to an optional OnItemClickListener.
 */
package com.selrelin.jiading.ui.adapter.earthwork.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.OtherDeviceList;
import com.selrelin.jiading.model.earthwork.SlagCarList;
import com.selrelin.jiading.model.earthwork.WjjListBean;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class SingleOrderStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The lists are public, but the setters below are what trigger a redraw. Assigning a field
   * directly does not.
   */
  public List<WjjListBean.Item> wjjItems;
  public List<SlagCarList.CarOrderList> slagCars;
  public List<OtherDeviceList.OtherDevice> otherDevices;

  private Context context;
  /**
   * Fixed for the adapter's whole life. Any value other than 0, 1 or 2 makes getItemCount return
   * zero.
   */
  private int displayType;
  private OnItemClickListener itemClickListener;

  public SingleOrderStatisticsAdapter(Context context, int displayType) {
    this.context = context;
    this.displayType = displayType;
  }

  /**
   * Each setter redraws all rows, even when its list is not the one displayType shows.
   */
  public void setOtherDevices(List<OtherDeviceList.OtherDevice> otherDevices) {
    this.otherDevices = otherDevices;
    notifyDataSetChanged();
  }

  public void setSlagCars(List<SlagCarList.CarOrderList> slagCars) {
    this.slagCars = slagCars;
    notifyDataSetChanged();
  }

  public void setWjjItems(List<WjjListBean.Item> wjjItems) {
    this.wjjItems = wjjItems;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // One layout for all three kinds, which matches getItemViewType always returning 0.
    View view = LayoutInflater.from(context).inflate(R.layout.adapter_single_order_statistics_list_item, parent, false);
    return new SingleOrderViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    SingleOrderViewHolder viewHolder = (SingleOrderViewHolder) holder;
    // Only the list matching displayType is read here. It is non-null whenever getItemCount gave a
    // positive count for it.
    switch (displayType) {
      case 0:
        // The volume gets a cubic metre suffix, so 12.5 shows as "12.5m³".
        viewHolder.titleItem.setValue(wjjItems.get(position).excavateVolume + "m³");
        // Concatenating with an empty string turns orderOdd into text, whatever its declared type.
        viewHolder.item1.setValue("" + wjjItems.get(position).orderOdd);
        viewHolder.item2.setValue(wjjItems.get(position).startExcaTime);
        viewHolder.item3.setValue(wjjItems.get(position).endExcaTime);
        // A null or empty path hides the photo block. Both branches set visibility, because rows
        // are recycled between items with and without photos.
        if (!TextUtils.isEmpty(wjjItems.get(position).photoPath)) {
          GlideImageLoader.getInstance(context).load(viewHolder.img1, wjjItems.get(position).photoPath);
          viewHolder.imgLayout1.setVisibility(View.VISIBLE);
        } else {
          viewHolder.imgLayout1.setVisibility(View.GONE);
        }
        break;
      case 1:
        // Same slots as case 0: the volume goes in the title and the two slag car time fields go
        // in item2 and item3.
        viewHolder.titleItem.setValue(slagCars.get(position).orderVolume + "m³");
        viewHolder.item1.setValue("" + slagCars.get(position).orderOdd);
        viewHolder.item2.setValue(slagCars.get(position).leaveExcaTime);
        viewHolder.item3.setValue(slagCars.get(position).endFillTime);
        if (!TextUtils.isEmpty(slagCars.get(position).photoPath)) {
          GlideImageLoader.getInstance(context).load(viewHolder.img1, slagCars.get(position).photoPath);
          viewHolder.imgLayout1.setVisibility(View.VISIBLE);
        } else {
          viewHolder.imgLayout1.setVisibility(View.GONE);
        }
        break;
      case 2:
        // The title shows workingMinutes after DateUtils.formatMinutes has formatted it.
        viewHolder.titleItem.setValue(DateUtils.formatMinutes(otherDevices.get(position).workingMinutes));
        // Only this kind relabels item1, which then shows workingHoursRecordId under the label
        // 任务工单号.
        viewHolder.item1.setLabelAndValue("任务工单号", "" + otherDevices.get(position).workingHoursRecordId);
        viewHolder.item2.setValue(otherDevices.get(position).startTime);
        viewHolder.item3.setValue(otherDevices.get(position).endTime);
        // Device rows can show two photos, morningPhoto in the first block and afternoonPhoto in
        // the second. Each block is shown or hidden separately, and its label is set only when its
        // photo is present.
        if (!TextUtils.isEmpty(otherDevices.get(position).morningPhoto)) {
          GlideImageLoader.getInstance(context).load(viewHolder.img1, otherDevices.get(position).morningPhoto);
          viewHolder.imgLayout1.setVisibility(View.VISIBLE);
          viewHolder.item4.setLabel("开始照片");
        } else {
          viewHolder.imgLayout1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(otherDevices.get(position).afternoonPhoto)) {
          GlideImageLoader.getInstance(context).load(viewHolder.img2, otherDevices.get(position).afternoonPhoto);
          viewHolder.imgLayout2.setVisibility(View.VISIBLE);
          viewHolder.item5.setLabel("结束照片");
        } else {
          viewHolder.imgLayout2.setVisibility(View.GONE);
        }
        break;
    }
    // Set on every bind, so the listener carries the position of the item now in this row.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(position);
        }
      }
    });
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public int getItemCount() {
    // Returns the size of the list for displayType. A null list breaks out of the switch to the
    // final zero.
    switch (displayType) {
      case 0:
        if (wjjItems != null)
          return wjjItems.size();
        break;
      case 1:
        if (slagCars != null)
          return slagCars.size();
        break;
      case 2:
        if (otherDevices != null)
          return otherDevices.size();
        break;
      default:
        return 0;
    }
    return 0;
  }

  /**
   * Caches the shared row's views. item4 and item5 sit with the two photo blocks, and device rows
   * relabel them.
   */
  private class SingleOrderViewHolder extends RecyclerView.ViewHolder {

    private ConstraintLayout container;
    private ItemView titleItem, item1, item2, item4, item5, item3;
    private LinearLayout imgLayout1, imgLayout2;
    private ImageView img1, img2;

    public SingleOrderViewHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.linearLayout2);
      container = itemView.findViewById(R.id.linearLayout2);
      titleItem = itemView.findViewById(R.id.item_title);
      item1 = itemView.findViewById(R.id.item_1);
      item2 = itemView.findViewById(R.id.item_2);
      item3 = itemView.findViewById(R.id.item_3);
      imgLayout1 = itemView.findViewById(R.id.lin_img1);
      item4 = itemView.findViewById(R.id.item_4);
      img1 = itemView.findViewById(R.id.img1);
      imgLayout2 = itemView.findViewById(R.id.lin_img2);
      item5 = itemView.findViewById(R.id.item_5);
      img2 = itemView.findViewById(R.id.img2);
    }
  }

  /**
   * 设置列表项内点击事件
   * @param listener 点击事件监听器
   */
  public void setOnItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
  }

  /**
   * Receives the adapter position of the tapped row.
   */
  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}

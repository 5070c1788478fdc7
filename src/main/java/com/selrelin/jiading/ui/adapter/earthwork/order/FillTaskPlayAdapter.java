/*
 * Shows fill task plays as RecyclerView rows, all from one layout, each with the engineering name,
 * start and end stump, length, two dates and an optional step label. setData swaps the whole list
 * and redraws every row, and a null list gives zero rows. Tapping the step label starts
 * DefinedRoadbedDetailActivity itself with processId, taskOdd and stepName. Row, edit and delete
 * taps pass their position to the single OnItemActionListener set through setOnItemClickListener,
 * and do nothing while none is set.
 */
package com.selrelin.jiading.ui.adapter.earthwork.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.fillmanage.FillTaskPlayBean;
import com.selrelin.jiading.ui.activity.earthwork.fillmanage.DefinedRoadbedDetailActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillTaskPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  /**
   * Held by reference as passed in. It may be null, and then getItemCount reports zero rows.
   */
  private List<FillTaskPlayBean.FillTaskPlay> fillTaskPlays;

  /**
   * Optional. Each tap handler checks it for null, so taps are ignored until
   * setOnItemClickListener is called.
   */
  private OnItemActionListener itemActionListener;

  public FillTaskPlayAdapter(Context context, List<FillTaskPlayBean.FillTaskPlay> fillTaskPlays) {
    this.context = context;
    this.fillTaskPlays = fillTaskPlays;
  }

  /**
   * Replaces the list and redraws every row. There is no per-item diff, so RecyclerView plays no
   * insert or remove animations.
   */
  public void setData(List<FillTaskPlayBean.FillTaskPlay> fillTaskPlays) {
    this.fillTaskPlays = fillTaskPlays;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
    // supplies the layout params.
    View view = LayoutInflater.from(context).inflate(R.layout.adapter_fill_task_play_list_item, parent, false);
    return new FillTaskPlayViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    FillTaskPlayViewHolder viewHolder = (FillTaskPlayViewHolder) holder;
    // The position is in range because getItemCount reported the size of this same list.
    FillTaskPlayBean.FillTaskPlay play = fillTaskPlays.get(position);
    viewHolder.titleView.setText(play.getEngineeringName());
    // The range is built by string concatenation, so stumps 100 and 300 show as "100-300".
    viewHolder.siteItem.setLabelAndValue("起讫桩号：", play.getBeginStump() + "-" + play.getEndStump());
    // The length gets an "m" suffix, so 250 shows as "250m".
    viewHolder.rangeItem.setLabelAndValue("长：", play.getStumpLength() + "m");
    viewHolder.commitDateItem.setLabelAndValue("提交日期：", play.getTaskAcceptTime());
    viewHolder.startDateItem.setLabelAndValue("开工日期：", play.getPlanBeginTime());
    // A null or empty step name hides the label. The other branch must set it visible again,
    // because the row may be recycled from one where it was hidden.
    if (!TextUtils.isEmpty(play.getStepName())) {
      viewHolder.stepLabel.setText(play.getStepName());
      viewHolder.stepLabel.setVisibility(View.VISIBLE);
    } else viewHolder.stepLabel.setVisibility(View.GONE);
    // State 3 offers edit only and state 4 offers neither edit nor delete. Other states show
    // both buttons again, as a recycled row may come from a state 3 or 4 play.
    switch (play.getState()) {
      case 3:
        viewHolder.deleteButton.setVisibility(View.GONE);
        viewHolder.editButton.setVisibility(View.VISIBLE);
        break;
      case 4:
        viewHolder.deleteButton.setVisibility(View.GONE);
        viewHolder.editButton.setVisibility(View.GONE);
        break;
      default:
        viewHolder.deleteButton.setVisibility(View.VISIBLE);
        viewHolder.editButton.setVisibility(View.VISIBLE);
        break;
    }

    viewHolder.stepLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A capacity of 10 is ample for the three extras put below.
        Map<String, Object> map = new HashMap<>(10);
        map.put("processId", play.getProcessId());
        map.put("taskOdd", play.getTaskOdd());
        map.put("stepName", play.getStepName());
        // The cast means the adapter's context must be an Activity. The map is handed to ToolUtils
        // as the extras of the started page.
        ToolUtils.openActivityClearTop((Activity) context, DefinedRoadbedDetailActivity.class, map);
      }
    });

    viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (itemActionListener != null) {
          // Passes the position captured at bind time, so the host resolves the item in its own
          // list.
          itemActionListener.onEditClick(position);
        }
      }
    });

    viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemActionListener != null) {
          itemActionListener.onDeleteClick(position);
        }
      }
    });

    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemActionListener != null) {
          itemActionListener.onItemClick(position);
        }
      }
    });
  }

  @Override
  public int getItemViewType(int position) {
    // Every row uses the same layout, so each position reports type 0.
    return 0;
  }

  @Override
  public int getItemCount() {
    // A null list and an empty list both give zero rows.
    if (fillTaskPlays != null && fillTaskPlays.size() > 0) {
      return fillTaskPlays.size();
    }
    return 0;
  }

  /**
   * Looks up each child view once per inflated row, so binds do not repeat findViewById.
   */
  private class FillTaskPlayViewHolder extends RecyclerView.ViewHolder {

    private AppCompatTextView titleView;
    private ItemView siteItem, rangeItem, startDateItem, commitDateItem;
    private AppCompatTextView stepLabel;
    private ImageView deleteButton, editButton;

    public FillTaskPlayViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_task_name);
      siteItem = itemView.findViewById(R.id.item_construction_site);
      rangeItem = itemView.findViewById(R.id.item_lang);
      startDateItem = itemView.findViewById(R.id.item_start_date);
      commitDateItem = itemView.findViewById(R.id.item_commit_date);
      stepLabel = itemView.findViewById(R.id.tv_label);
      deleteButton = itemView.findViewById(R.id.img_delete);
      editButton = itemView.findViewById(R.id.img_edit);
    }
  }

  /**
   * 设置列表项内点击事件
   *
   * @param listener 点击事件监听器
   */
  public void setOnItemClickListener(OnItemActionListener listener) {
    itemActionListener = listener;
  }

  /**
   * Callbacks keyed by adapter position: one for the whole row, one for the edit icon and one for
   * the delete icon.
   */
  public interface OnItemActionListener {
    void onItemClick(int position);

    void onEditClick(int position);

    void onDeleteClick(int position);
  }
}

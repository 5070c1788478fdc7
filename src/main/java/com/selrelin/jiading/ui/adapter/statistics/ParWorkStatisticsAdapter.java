/*
 * Lists projects with their count of workers present, numbering rows from 1. A row tap calls an
 * OnItemClickListener with that row's data object. setWorkerList replaces the list and redraws.
 * The context for string resources is taken from the parent in onCreateViewHolder, which
 * RecyclerView runs before binding a holder, and is then shared by all later binds.
 */
package com.selrelin.jiading.ui.adapter.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.ManageForParStaBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ParWorkStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ManageForParStaBean.ProInfoBean> workerList;
    private OnItemClickListener listener;
    private Context context;


    public ParWorkStatisticsAdapter() {

    }

    public void setWorkerList(List<ManageForParStaBean.ProInfoBean> list) {
        this.workerList = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_par_work_statistics_group, parent, false);
        // Stored here because the constructor takes no context. onBindViewHolder relies on this
        // having run at least once.
        context = parent.getContext();
        return new ParWorkHolder(view);
    }

    @Override
    public int getItemCount() {

        // workerList has no null check, so setWorkerList must run before the adapter is attached.
        return workerList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ManageForParStaBean.ProInfoBean item = workerList.get(position);

        ParWorkHolder parHolder = (ParWorkHolder) holder;

        // Numbers rows from 1, so position 0 shows "1" and position 9 shows "10".
        parHolder.indexText.setText("" + (position + 1));






        // Without a main name the row shows the project name alone. With one it shows
        // "name(main)", for example "Block A(Tower 2)".
        if(TextUtils.isEmpty(item.getProMainName())){
            parHolder.partNameText.setText(String.format("%s",
                    item.getProName()));
        }else {
            parHolder.partNameText.setText(String.format("%s(%s)",
                    item.getProName(),
                    item.getProMainName()));
        }

        // The localized label is joined into the format pattern before formatting, so a % inside
        // that resource text would be read as a format code. %d needs getWorkersNum to return an
        // integer type, or String.format throws.
        parHolder.directorNameText.setText(String.format(ToolUtils.getStringRes(context,R.string.total_workers_present)+"\uff1a%d",
                item.getWorkersNum()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The item captured at bind time is passed, not a position, so the callback
                    // gets the object this row was bound to.
                    listener.onItemClick(item);
                }
            }
        });

    }


    class ParWorkHolder extends RecyclerView.ViewHolder {

        TextView partNameText;
        TextView indexText;
        TextView directorNameText;
        TextView sumText;
        TextView moreText;
        TextView subDataText;

        /**
         * Looks up the row's text views by id once per inflated row.
         */
        public ParWorkHolder(@NonNull View itemView) {
            super(itemView);

            partNameText = itemView.findViewById(R.id.tv_part_name);

            indexText = itemView.findViewById(R.id.tv_index);

            directorNameText = itemView.findViewById(R.id.tv_director_name);
            sumText = itemView.findViewById(R.id.tv_sum_value);

            moreText = itemView.findViewById(R.id.tv_more);
            subDataText = itemView.findViewById(R.id.tv_sub_data);

        }
    }


    public interface OnItemClickListener {
        void onItemClick(ManageForParStaBean.ProInfoBean item);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

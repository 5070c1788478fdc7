/*
 * Lists teams as cards showing the name, parent area, item count and process name, each with more,
 * add, edit and delete buttons. Binding fills a TeamViewHolder from the TeamEnginneringInfo at
 * that position. It wires each button to a handler that passes the position to one
 * OnItemClickListener. The list starts empty and is replaced by reference through setTeamList.
 */
package com.selrelin.jiading.ui.adapter.subcontract;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.subcontract.TeamEnginneringInfo;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班组列表适配器
 *
 */
public class TeamAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<TeamEnginneringInfo> teamList;

    public TeamAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getItemCount run before any data is set.
        teamList = new ArrayList<>();
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView;
        public ItemView zoneItem;
        public ItemView numberItem;
        public ItemView processItem;
        public AppCompatTextView editButton;
        public AppCompatTextView deleteButton;
        public AppCompatTextView addButton;
        public AppCompatImageView moreButton;

        public TeamViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            zoneItem = itemView.findViewById(R.id.item_zone);
            numberItem = itemView.findViewById(R.id.item_number);
            processItem = itemView.findViewById(R.id.item_process);
            addButton = itemView.findViewById(R.id.btn_add);
            editButton = itemView.findViewById(R.id.btn_edit);
            moreButton = itemView.findViewById(R.id.btn_more);
            deleteButton = itemView.findViewById(R.id.btn_del);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((TeamViewHolder) holder, position);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public @NonNull
    TeamViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_subcontract_team_item, parent, false));
    }

    public void bindItemViewHolder(@NonNull TeamViewHolder holder, int position) {
        TeamEnginneringInfo info = teamList.get(position);
        holder.titleView.setText(info.getDeptName());
        holder.zoneItem.setValue(info.getParentName());
        // An empty or null process name shows the empty-value string resource instead of blank
        // text.
        if (TextUtils.isEmpty(info.getProcessName())) {
            holder.processItem.setValue(ToolUtils.getStringRes(context, R.string.empty));
        } else {
            holder.processItem.setValue(info.getProcessName());
        }
        // The int count becomes decimal text by concatenation, e.g. 3 shows as "3".
        holder.numberItem.setValue(info.getItemCount() + "");

        // Each lambda captures the position at bind time. A new listener replaces the one on a
        // recycled holder, so each button reports the row it was last bound to.
        holder.moreButton.setOnClickListener(view -> onMoreClicked(position, view));
        holder.addButton.setOnClickListener(view -> onAddClicked(position, view));
        holder.editButton.setOnClickListener(view -> onEditClicked(position, view));
        holder.deleteButton.setOnClickListener(view -> onDeleteClicked(position, view));
    }

    /**
     * Each of the four handlers does nothing when no listener is registered, and none of them uses
     * the clicked view.
     */
    private void onMoreClicked(int position, View view) {
        if (listener != null) {
            listener.onMoreClick(position);
        }
    }

    private void onAddClicked(int position, View view) {
        if (listener != null) {
            listener.onAddClick(position);
        }
    }

    private void onEditClicked(int position, View view) {
        if (listener != null) {
            listener.onEditClick(position);
        }
    }

    private void onDeleteClicked(int position, View view) {
        if (listener != null) {
            listener.onDeleteClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // Never null, because the constructor and setTeamList both leave an empty list in place of
        // null.
        return teamList.size();
    }

    /**
     * Replaces the reference only. The caller's list is used directly, so later changes to it show
     * up on the next bind.
     */
    public void setTeamList(List<TeamEnginneringInfo> teamList) {
        if (teamList == null) {
            this.teamList = new ArrayList<>();
        } else {
            this.teamList = teamList;
        }
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onMoreClick(int position);

        void onAddClick(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Flattens a list of groups, each a key with child items, into RecyclerView rows. Each group gets
 * one header row, followed by its children when the group is expanded. A parallel list of Boolean
 * flags, one per group, drives getItemCount and resolvePosition. These turn a flat position into
 * type 0 (header) or 1 (child) plus group and child indexes. A header tap calls
 * onGroupExpandChanged, flips the flag and posts an insert or remove for the children. A child tap
 * goes to bindChildItem. The groups list and the flags must keep the same length.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed like groups; false means collapsed. getExpandStates returns this list itself, so any
     * outside edit changes the row count.
     */
    private List<Boolean> expandStates = new ArrayList<>();
    private List<Group2> groups = new ArrayList<>();

    public List<Boolean> getExpandStates() {
        return expandStates;
    }

    /**
     * Rebuilds the flags from the current group count instead of setting them in place, so the
     * list length matches groups again.
     */
    public void expandAll() {
        expandStates.clear();
        for (int i = 0; i < groups.size(); i++) {
            expandStates.add(true);
        }
        notifyDataSetChanged();
    }

    public void setGroups(List groups) {
        applyGroups(groups);
    }

    /**
     * Any earlier expansion is dropped: every group starts collapsed and the whole list is
     * redrawn.
     */
    private final void applyGroups(List groups) {
        this.groups = groups;
        this.expandStates.clear();
        fillExpandStates(this.expandStates);
        notifyDataSetChanged();
    }

    private void fillExpandStates(List expandStates) {
        for (int i = 0; i < groups.size(); i++) {
            expandStates.add(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type numbers match resolvePosition; any other type gets null.
        if (viewType == 0) return createGroupViewHolder(parent);
        else if (viewType == 1) return createChildViewHolder(parent);
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // p, group and holder are captured by the click lambdas below, so a tap acts on the
        // indexes known at bind time.
        Position2 p = resolvePosition(pos);
        Group2 group = groups.get(p.getGroupIndex());

        if (p.getType() == 0) {
            this.bindGroupViewHolder(holder, p.getGroupIndex());
            holder.itemView.setOnClickListener(v -> toggleGroup(p, holder, group, v));
        } else if (p.getType() == 1) {
            this.bindChildViewHolder(holder, p.getGroupIndex(), p.getChildIndex());
            holder.itemView.setOnClickListener(v -> onChildClick(holder, p, v));
        }
    }

    //展开或折叠节点
    private void toggleGroup(Position2 p, RecyclerView.ViewHolder holder, Group2 group, View v) {
        int g = p.getGroupIndex();

        // The flag is set before the notify call, so getItemCount already includes or excludes the
        // children when RecyclerView checks the change.
        if (!expandStates.get(g)) {
            //开始展开
            onGroupExpandChanged(false, (GVH) holder, g);
            expandStates.set(g, true);
            // Children start right after the header's current adapter position. For example, a
            // header at 4 with 3 items inserts rows 5 to 7.
            notifyItemRangeInserted(holder.getAdapterPosition() + 1, group.getItems().size());
        } else {
            //开始折叠
            onGroupExpandChanged(true, (GVH) holder, g);
            expandStates.set(g, false);
            // Removes the same range that expanding inserted, so the item count must not have
            // changed in between.
            notifyItemRangeRemoved(holder.getAdapterPosition() + 1, group.getItems().size());
        }
    }

    //子节点点击
    private void onChildClick(RecyclerView.ViewHolder holder, Position2 p, View v) {
        bindChildItem((SVH) holder, p.getGroupIndex(), p.getChildIndex());
    }

    @Override
    public final int getItemCount() {
        // Before any groups are applied there are no flags, so nothing is shown.
        if (expandStates.size() == 0) {
            return 0;
        }

        int count = 0;
        // Each group adds one header, plus its item count when expanded. For example, groups of 2
        // and 3 items with only the second expanded give 1 + 4 = 5.
        for (int i = 0; i < groups.size(); i++) {
            if (expandStates.get(i)) {
                count += groups.get(i).getItems().size() + 1;
            } else {
                count += 1;
            }
        }

        return count;
    }


    @Override
    public final int getItemViewType(int pos) {
        return resolvePosition(pos).getType();
    }

    /**
     * start holds the flat index of group i's header. If pos equals start, the row is that header.
     * If start has already passed pos, the row is a child of group i-1, whose children end just
     * before start. Example: groups of 2 and 3 items with the first expanded put the headers at 0
     * and 3. For pos 2, at i=1 start is 3, so the child index is 2 - (3 - 2) = 1.
     */
    private Position2 resolvePosition(int pos) {
        Position2 result = new Position2();
        int start = 0;
        int count = 0;
        for (int i = 0; i < expandStates.size(); i++) {
            if (start == pos) {
                result.setType(0);
                result.setGroupIndex(i);
                return result;
            } else if (start > pos) {
                result.setType(1);
                result.setGroupIndex(i - 1);
                result.setChildIndex(pos - (start - groups.get(i - 1).getItems().size()));
                return result;
            }

            count++;
            if (expandStates.get(i)) {
                count += groups.get(i).getItems().size();
            }
            start = count;

        }

        // A position past the last header is a child of the last group. For example, groups of 2
        // (collapsed) and 3 (expanded) end with count 5, and pos 4 gives child 4 - (5 - 3) = 2.
        result.setType(1);
        result.setGroupIndex(expandStates.size() - 1);
        result.setChildIndex(pos - (count - groups.get(expandStates.size() - 1).getItems().size()));
        return result;
    }

    /**
     * The key fills the header row and items fill the child rows. items must be non-null, because
     * every count reads its size.
     */
    public static final class Group2<K, V> {
        private K key;
        private List<V> items;

        public Group2(K key, List<V> items) {
            this.key = key;
            this.items = items;
        }

        public K getKey() {
            return key;
        }

        public List<V> getItems() {
            return items;
        }
    }

    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);

    public abstract void bindGroupViewHolder(RecyclerView.ViewHolder holder, int pos);

    public abstract void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPos, int childPos);

    //子节点点击
    public abstract void bindChildItem(SVH holder, int groupPos, int childPos);

    //分组节点被点击，expanded 为点击前是否已展开
    public abstract void onGroupExpandChanged(Boolean expanded, GVH holder, int groupPos);

    /**
     * Result of resolvePosition; childIndex stays -1 for header rows.
     */
    private static class Position2 {
        private int type;
        private int groupIndex = 0;
        private int childIndex = -1;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public int getChildIndex() {
            return childIndex;
        }

        public void setChildIndex(int childIndex) {
            this.childIndex = childIndex;
        }
    }
}

/*
 * Shows a selectable list of people waiting for education. Each row shows a name, an avatar, the
 * role in parentheses and a labelled entry time, and a tap toggles the row's checked state.
 * Checked state is kept in two places: the checked flag on each item, which binding reads, and the
 * static checkedMap keyed by adapter position, which binding and clicks keep in step with that
 * flag. On each tap the adapter flips the flag, updates the icon and map entry, then notifies the
 * registered listener with the position and the whole map.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseWaitEduBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.HashMap;
import java.util.List;

public class ChooseWaitEduAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChooseWaitEduBean.WaitEduList> items;
    /**
     * Static, so every instance of this class shares it; each constructor call replaces it with a
     * fresh map, and getCheckedMap then reflects the adapter built most recently.
     */
    public static HashMap<Integer, Boolean> checkedMap;

    public ChooseWaitEduAdapter2(Context context, List<ChooseWaitEduBean.WaitEduList> items) {
        this.context = context;
        this.items = items;
        // Seeds one false entry per position, e.g. three items give {0=false, 1=false, 2=false};
        // an empty list leaves the map empty. Item flags are not read here; binding rewrites each
        // entry from its item's flag when the row appears.
        checkedMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.adapter_wait_edu_person,
                parent, false);
        return new WaitEduViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        WaitEduViewHolder waitEduViewHolder = (WaitEduViewHolder) holder;

        ChooseWaitEduBean.WaitEduList model = items.get(position);

        waitEduViewHolder.nameView.setText(model.getRealName());
        GlideImageLoader.getInstance(context).load(waitEduViewHolder.avatarView, model.getHeadImg());

        waitEduViewHolder.typeView.setText("(" + model.getRoleName() + ")");
        waitEduViewHolder.timeView.setText(ToolUtils.getStringRes(context, R.string.entry_time) + ":" + model.getEnterTime());

        // The tag holds the bound position so the click handler can find the item from the tapped
        // view.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(view -> {
            onItemClick(position, waitEduViewHolder, view);
        });

        // Both branches set the icon so a recycled holder never keeps the previous item's icon;
        // the map entry is rewritten from the item flag on every bind.
        if (items.get(position).isChecked()) {
            checkedMap.put(position, true);
            waitEduViewHolder.checkBox.setIcon(R.mipmap.icon_checked);
        } else {
            checkedMap.put(position, false);
            waitEduViewHolder.checkBox.setIcon(R.mipmap.icon_disable_checked);
        }

    }


    /**
     * Toggles the item found through the view's tag: unchecked becomes checked with the checked
     * icon, checked becomes unchecked with the disabled icon, and the map entry for position
     * follows the new flag.
     */
    private void onItemClick(int position, WaitEduViewHolder holder, View view) {

        ChooseWaitEduBean.WaitEduList model = items.get((int) view.getTag());
        if (!model.isChecked()) {
            checkedMap.put(position, true);
            holder.checkBox.setIcon(R.mipmap.icon_checked);
            model.setChecked(true);
        } else if (model.isChecked()) {
            checkedMap.put(position, false);
            holder.checkBox.setIcon(R.mipmap.icon_disable_checked);
            model.setChecked(false);
        }

        // With no listener the toggle still happens and only the notifications are skipped; the
        // map is updated first, so onCheckedChanged sees the new value.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
            itemClickListener.onCheckedChanged(checkedMap, position);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private ChooseWaitEduAdapter2.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(ChooseWaitEduAdapter2.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * onItemClick receives the tapped position first, then onCheckedChanged receives the shared
     * map and the same position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCheckedChanged(HashMap<Integer, Boolean> checkedMap, int position);
    }

    public class WaitEduViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView timeView, typeView, nameView;
        public ImageView avatarView;
        public IconButton checkBox;

        public WaitEduViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            typeView = itemView.findViewById(R.id.tv_type);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    /**
     * Returns the static map shared by all instances, or null if no adapter has been constructed
     * yet.
     */
    public static HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }
}

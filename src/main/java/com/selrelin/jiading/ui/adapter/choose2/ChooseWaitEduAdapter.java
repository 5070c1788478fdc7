/*
 * Lists persons waiting for education, each with name, avatar, role in parentheses, an entry-time
 * line and a check icon that a tap toggles. Each bean's isChecked flag is the source of truth, and
 * it is mirrored into the static checkedStates map, keyed by position, on every bind and every
 * tap. The listener then receives the position and the whole map. Each constructor replaces the
 * static map, and setBeans clears and refills the current one from the new beans' flags.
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

public class ChooseWaitEduAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public class WaitEduViewHolder extends RecyclerView.ViewHolder{
        public AppCompatTextView timeView;
        public AppCompatTextView typeView;
        public ImageView avatarView;
        public AppCompatTextView nameView;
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
     * Static and shared by every instance; the most recent constructor decides which map it is.
     */
    public static HashMap<Integer, Boolean> checkedStates;



    private WaitEduClickListener listener;
    private Context context;
    private List<ChooseWaitEduBean.AlrEduList> beans;

    public ChooseWaitEduAdapter(Context context, List<ChooseWaitEduBean.AlrEduList> beans) {
        this.context = context;
        this.beans = beans;
        // A new map replaces the old one, so references to the previous map taken earlier stop
        // being updated.
        checkedStates = new HashMap<>();

        // Seeds every position with false whatever the beans say; binding corrects an entry later.
        // For example, a checked bean at index 4 reads false here until row 4 is bound.
        for (int i = 0; i < beans.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_wait_edu_person, parent, false);
        return new WaitEduViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WaitEduViewHolder waitEduViewHolder = (WaitEduViewHolder) holder;

        ChooseWaitEduBean.AlrEduList bean = beans.get(position);

        waitEduViewHolder.nameView.setText(bean.getRealName());
        GlideImageLoader.getInstance(context).load(waitEduViewHolder.avatarView,bean.getHeadImg());
        waitEduViewHolder.typeView.setText("(" + bean.getRoleName() + ")");
        // Builds the entry-time label: the entry_time string resource, a colon, then the bean's
        // enter time.
        waitEduViewHolder.timeView.setText(ToolUtils.getStringRes(context, R.string.entry_time) + ":" + bean.getEnterTime());


        // The tag keeps the bound position so the handler can look up the bean that was shown.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            final int pos = (int) v.getTag();
            ChooseWaitEduBean.AlrEduList clicked = beans.get(pos);

            // Flips the bean's flag, then writes the same value into the map at the bound position
            // and updates the icon.
            if (!clicked.isChecked()) {
                getCheckedStates().put(position, true);
                waitEduViewHolder.checkBox.setIcon(R.mipmap.icon_checked);
                clicked.setChecked(true);
            } else if (clicked.isChecked()) {
                getCheckedStates().put(position, false);
                waitEduViewHolder.checkBox.setIcon(R.mipmap.icon_disable_checked);
                clicked.setChecked(false);
            }

            // Called only after the map is updated, so the listener sees the new value for this
            // position.
            if (listener != null) {
                listener.onItemSelected(position);
                listener.onCheckedChanged(getCheckedStates(), position);
            }
        });

        // Syncs map and icon from the bean on every bind, so recycled holders show the current
        // bean's state.
        if (beans.get(position).isChecked()) {
            getCheckedStates().put(position, true);
            waitEduViewHolder.checkBox.setIcon(R.mipmap.icon_checked);
        } else {
            getCheckedStates().put(position, false);
            waitEduViewHolder.checkBox.setIcon(R.mipmap.icon_disable_checked);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Swaps the list and reseeds checkedStates from each bean's own flag. The caller must notify
     * the adapter.
     */
    public void setBeans(List<ChooseWaitEduBean.AlrEduList> beans) {
        this.beans = beans;
        // Clearing first drops keys past the new size: going from 5 beans to 3 removes keys 3 and
        // 4 instead of leaving stale flags behind.
        getCheckedStates().clear();
        for (int i = 0; i < beans.size(); i++) {
            getCheckedStates().put(i, beans.get(i).isChecked());
        }
    }

    public void setOnItemClickListener(WaitEduClickListener mListener) {
        this.listener = mListener;
    }

    /**
     * Returns the map installed by the most recently constructed instance.
     */
    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * On a tap, onItemSelected is called first and then onCheckedChanged, with the updated map.
     */
    public interface WaitEduClickListener{
        void onItemSelected(int position);

        void onCheckedChanged(HashMap<Integer, Boolean> checkStates, int position);
    }
}

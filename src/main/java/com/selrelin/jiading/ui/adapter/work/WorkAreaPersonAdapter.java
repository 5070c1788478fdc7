/*
 * Lists people from WorkAreaPersonListBean.WorkList as selectable rows, each with a check button,
 * real name, bracketed role and avatar. The list is given to the constructor and read by position.
 * Each toggle reports the WorkList entry itself and its new checked state to an
 * OnItemCheckedListener. The adapter does not store the new state in the entry.
 */
package com.selrelin.jiading.ui.adapter.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.workareamanage.WorkAreaPersonListBean.WorkList;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

public class WorkAreaPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WorkList> workList;
    private OnItemCheckedListener listener;

    /**
     * The list is kept by reference and must be non-null, since getItemCount reads its size.
     */
    public WorkAreaPersonAdapter(Context context, List<WorkList> items) {
        this.context = context;
        this.workList = items;
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
            LayoutInflater.from(context).inflate(R.layout.adapter_item_manage_person, parent, false);
        return new PersonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((PersonViewHolder) holder, position);
    }

    /**
     * The entry is captured at bind time, so the listener receives that object rather than a
     * position.
     */
    public void bindHolder(@NonNull PersonViewHolder holder, final int position) {
        final WorkList item = workList.get(position);
        holder.checkBox.setCheck(item.isChecked());
        holder.nameText.setText(item.getRealName());

        // The head image is passed to the loader whatever its value, with the default avatar
        // resource as the third argument.
        GlideImageLoader.getInstance(context).load(holder.avatar, item.getHeadImg(),
            R.mipmap.ic_default_avatar);
        // roleText shows the role name when present. Otherwise it is cleared.
        if (item.getRoleName() != null) {
            holder.roleText.setText("(" + item.getRoleName() + ")");
        } else {
            holder.roleText.setText("");
        }
        // The button state is set before this listener is attached, and the lambda holds the entry
        // bound at this point.
        holder.checkBox.setOnCheckedChangeListener((isChecked -> {
            notifyItemChecked(item, isChecked);
        }));

    }

    /**
     * With no listener set, a toggle does nothing.
     */
    private void notifyItemChecked(WorkList item, boolean isChecked) {
        if (listener != null) {
            listener.onItemClicked(item, isChecked);
        }
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    /**
     * The fields are public and filled in the constructor, even though they are declared after it.
     * bindHolder writes to them directly.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_checked);
            nameText = itemView.findViewById(R.id.tv_name);
            roleText = itemView.findViewById(R.id.tv_type);
            avatar = itemView.findViewById(R.id.iv_avatar);
        }

        public CheckBotton checkBox;
        public AppCompatTextView nameText;
        public AppCompatTextView roleText;
        public ImageView avatar;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckedListener {
        void onItemClicked(WorkList item, boolean isChecked);
    }
}

/*
 * Lists staff members with a check control, their role name, real name, department names and
 * avatar. Each change to a row's check control is forwarded with the row position to an
 * OnStaffCheckedListener. The adapter shows each model's isChecked value but does not write new
 * states back itself, so the listener owner has to update the model to keep the rows consistent
 * after rebinding.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.SearchProjectPersonBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

public class ChooseStaffAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnStaffCheckedListener listener;
    /**
     * Kept by reference from the constructor and never replaced, so it must be non-null for
     * getItemCount and binding.
     */
    private List<SearchProjectPersonBean> staffList;

    public ChooseStaffAdapter(Context context, List<SearchProjectPersonBean> staffList) {
        this.staffList = staffList;
        this.context = context;
    }

    @NonNull
    @Override
    public StaffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is the only holder type. The cast in onBindViewHolder relies on it.
        return new StaffViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_choose_staff_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SearchProjectPersonBean model = staffList.get(position);
        StaffViewHolder viewHolder = (StaffViewHolder) holder;
        // The check state comes from the model on each bind, because recycled holders would
        // otherwise keep another row's state.
        viewHolder.checkButton.setCheck(model.isChecked());
        // The role name goes into numberText and the department names into typeText.
        viewHolder.numberText.setText(model.getRoleName());
        viewHolder.nameText.setText(model.getRealName());
        viewHolder.typeText.setText(model.getDeptNames());
        GlideImageLoader.getInstance(context).load(viewHolder.avatarImage, model.getHeadImg(), R.mipmap.ic_default_avatar);
        // The listener is set again on every bind so that it captures this row's position. Without
        // that, a recycled holder would report the position it was first bound to.
        viewHolder.checkButton.setOnCheckedChangeListener(v -> onItemChecked(position, v));
    }

    /**
     * Does nothing when no listener is set.
     */
    private void onItemChecked(int position, boolean checked) {
        if (listener != null) {
            listener.onItemChecked(position, checked);
        }
    }

    @Override
    public int getItemCount() {
        // staffList is the activity's list, handed over in the constructor.
        return staffList.size();
    }

    public void setOnItemCheckedListener(OnStaffCheckedListener listener) {
        this.listener = listener;
    }

    public class StaffViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        public CheckBotton checkButton;
        public AppCompatTextView nameText, numberText, typeText;

        public StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            checkButton = itemView.findViewById(R.id.btn_check);
            nameText = itemView.findViewById(R.id.tv_name);
            numberText = itemView.findViewById(R.id.tv_number);
            typeText = itemView.findViewById(R.id.tv_type);
        }
    }

    public interface OnStaffCheckedListener {
        void onItemChecked(int position, boolean checked);
    }
}

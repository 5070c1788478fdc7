/*
 * Shows the workers attached to an education detail. Each row shows the update time, the name, a
 * qualified or unqualified grade in its own colour, the role, the address or a no-data text, an
 * identity image and an avatar. The layout's check box is hidden on every bind. Row taps pass the
 * bind-time position through onItemClick to the listener set by setOnItemClickListener, and
 * nothing is sent when no listener is set.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeEduDetailBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 * 工作人员的适配器
 */
public class SafeEduWorkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<SafeEduDetailBean.WorkList> items;

    public SafeEduWorkerAdapter(Context context, List<SafeEduDetailBean.WorkList> items) {
        this.context = context;
        this.items = items;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.adapter_project_attend_worker,
                parent, false);
        return new SafeEduWorkerViewHolder(mView);
    }

    private SafeEduWorkerAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SafeEduDetailBean.WorkList model = items.get(position);

        SafeEduWorkerViewHolder viewHolder = (SafeEduWorkerViewHolder)holder;

        // The check box is hidden on every bind so recycled rows never show it.
        viewHolder.checkBox.setVisibility(View.GONE);
        holder.itemView.setTag(position);

        // The number view shows the update time rather than a number.
        viewHolder.numberView.setText(model.getUpdateTime());
        viewHolder.nameView.setText(model.getRealName());

        // isQualified 1 shows the qualified string, 0 shows no_qualified, and any other value,
        // e.g. 2, shows empty text.
        viewHolder.gradeView.setText(1 == model.getIsQualified() ? ToolUtils.getStringRes(context,R.string.qualified) :0 == model.getIsQualified() ? ToolUtils.getStringRes(context,R.string.no_qualified): "" );


        // Only 1 gets blcolor; every other value, including those shown as empty text, gets
        // redcolor. The colour is set on each bind so a recycled row never keeps the previous
        // worker's colour.
        if(1 == model.getIsQualified()){
            viewHolder.gradeView.setTextColor(context.getResources().getColor(R.color.blcolor));
        }else{
            viewHolder.gradeView.setTextColor(context.getResources().getColor(R.color.redcolor));
        }

        viewHolder.roleView.setText("(" + model.getRoleName() + ")");

        // A null or empty address falls back to the nodata string.
        if (!TextUtils.isEmpty(model.getAddress())) {
            viewHolder.addressView.setText(model.getAddress());
        } else {
            viewHolder.addressView.setText(ToolUtils.getStringRes(context, R.string.nodata));
        }

        GlideImageLoader.getInstance(context).load(viewHolder.identifyImageView,
                model.getIdentifyImg(),R.mipmap.ic_default_avatar);

        GlideImageLoader.getInstance(context).load(viewHolder.avatarView,
                model.getHeadImg(),R.mipmap.ic_default_avatar);
        // The lambda captures the position at bind time; the tag set above is not read by this
        // handler.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(position, view);
        });
    }

    private void onItemClick(int position, View view) {

        if (listener != null) {
            listener.onItemClick(position);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class SafeEduWorkerViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView, nameView;
        public TextView roleView;
        public TextView addressView;
        private ImageView identifyImageView;
        public ImageView avatarView;
        public IconButton checkBox;
        /**
         * Shows the qualification result text, coloured in onBindViewHolder.
         */
        private AppCompatTextView gradeView;

        public SafeEduWorkerViewHolder(@NonNull View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tv_addr);
            roleView = itemView.findViewById(R.id.tv_type);
            numberView = itemView.findViewById(R.id.tv_num);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            checkBox = itemView.findViewById(R.id.btn_checked);
            identifyImageView = itemView.findViewById(R.id.iv_sig_touxiang);

            gradeView = itemView.findViewById(R.id.tv_grade_number);
        }

    }

    /**
     * Swaps the list reference without notifying the adapter; the caller must request a redraw for
     * the new items to appear.
     */
    public void setItems(List<SafeEduDetailBean.WorkList> items) {

        this.items = items;

    }
}

/*
 * Turns a list of PollingTechnicianBean records into rows of the adapter_query_contractor_person
 * layout. onCreateViewHolder inflates a row and wraps it in ContractorViewHolder, which looks up
 * its child views once. onBindViewHolder then fills the avatar, name, roles, account id and enter
 * time from the bean at that position. It also routes a tap on the whole row to the optional
 * ContractorClickListener. The list given to the constructor is kept as passed, and a null list
 * yields zero rows.
 */
package com.selrelin.jiading.ui.adapter.contractor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.PollingTechnicianBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.CircleFrameLayout;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class ContractorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PollingTechnicianBean> contractors;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, row taps are ignored.
     */
    private ContractorClickListener clickListener;

    //自定义接口，用于回调点击事件
    public interface ContractorClickListener {
        /**
         * Receives the adapter position that was bound for the tapped row, so the caller looks the
         * bean up in its own list.
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ContractorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ContractorAdapter(Context context, List<PollingTechnicianBean> contractors) {
        this.context = context;
        this.contractors = contractors;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_query_contractor_person, parent, false);
        return new ContractorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContractorViewHolder viewHolder = (ContractorViewHolder) holder;
        // Only positions below getItemCount are requested, so get never runs past the end here.
        final PollingTechnicianBean bean = contractors.get(position);
        // The default avatar resource is passed together with the head image address for this row.
        GlideImageLoader.getInstance(context).loadDefault(viewHolder.avatar, bean.getHeadImg(), R.mipmap.ic_default_avatar);
        viewHolder.tvName.setText(bean.getRealName());
        // Wraps the role names in parentheses, e.g. "Inspector" shows as "(Inspector)"; a null
        // value prints "(null)" through string concatenation.
        viewHolder.tvType.setText("(" + bean.getRoleNames() + ")");
        // The label text comes from a string resource and is followed by a full-width colon and
        // the account id.
        viewHolder.tvNum.setText(ToolUtils.getStringRes(context, R.string.code) + "：" + bean.getAccountId());
        viewHolder.tvAddr.setText(ToolUtils.getStringRes(context, R.string.device_enter_date) + "：" + bean.getEnterTime());
        // Each bind sets a new listener that captures this bind's position, replacing whatever
        // listener the recycled holder had.
        viewHolder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give zero rows.
        if (contractors == null || contractors.size() <= 0) {
            return 0;
        }
        return contractors.size();
    }

    /**
     * Caches the view lookups for one row so binding does not search the view tree again.
     */
    public class ContractorViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout layoutRoot;
        private CircleFrameLayout avatarFrame;
        private ImageView avatar;
        private AppCompatTextView tvName;
        private AppCompatTextView tvType;
        private AppCompatTextView tvNum;
        private AppCompatTextView tvAddr;
        private IconButton btnMore;
        private IconButton btnCallPhone;

        /**
         * findViewById returns null for an id the inflated layout lacks, and binding would then
         * fail on that field.
         */
        public ContractorViewHolder(@NonNull View itemView) {
            super(itemView);

            this.layoutRoot = itemView.findViewById(R.id.layout_adapter_default_select);
            this.avatarFrame = itemView.findViewById(R.id.iv_touxiang);
            this.avatar = itemView.findViewById(R.id.iv_avatar);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvType = itemView.findViewById(R.id.tv_type);
            this.tvNum = itemView.findViewById(R.id.tv_num);
            this.tvAddr = itemView.findViewById(R.id.tv_addr);
            this.btnMore = itemView.findViewById(R.id.btn_more);
            this.btnCallPhone = itemView.findViewById(R.id.btn_call_phone);
        }
    }


}

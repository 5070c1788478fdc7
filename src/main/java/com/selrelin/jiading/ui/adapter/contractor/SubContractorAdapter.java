/*
 * Turns a list of SubContractorBean records into rows of the adapter_query_contractor_list layout,
 * each showing a logo and an organisation name. The flow is the same as for the contractor list:
 * onCreateViewHolder inflates and wraps a row in SubContractorViewHolder, onBindViewHolder fills
 * it from the bean at that position, and a row tap goes to the optional
 * SubContractorClickListener. The list reference from the constructor is kept as passed, and null
 * counts as empty.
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
import com.selrelin.jiading.model.personmanage.SubContractorBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.CircleFrameLayout;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class SubContractorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SubContractorBean> subContractors;
    /**
     * Optional listener; with none set, row taps do nothing.
     */
    private SubContractorAdapter.SubContractorClickListener clickListener;
    //自定义接口，用于回调点击事件
    public interface SubContractorClickListener {
        /**
         * Gets the bound adapter position of the tapped row.
         */
        public void onItemClick(int position);
    }

    public SubContractorAdapter(Context context, List<SubContractorBean> subContractors) {
        this.subContractors = subContractors;
        this.context = context;
    }
    public void setOnItemClickListener(SubContractorAdapter.SubContractorClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_query_contractor_list, parent, false);
        return new SubContractorAdapter.SubContractorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubContractorViewHolder viewHolder = (SubContractorViewHolder) holder;
        final SubContractorBean bean = subContractors.get(position);
        // Uses load rather than loadDefault, passing the company icon resource with the
        // organisation logo address.
        GlideImageLoader.getInstance(context).load(viewHolder.avatar, bean.getLogoImg(), R.mipmap.company_icon_company);
        viewHolder.tvName.setText(bean.getOrgName());
        // The lambda captures this bind's position, and rebinding a recycled holder replaces the
        // listener.
        viewHolder.itemView.setOnClickListener(v -> { // 获取单条数据点击事件
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list report zero rows.
        if (subContractors == null || subContractors.size() <= 0) {
            return 0;
        }
        return subContractors.size();
    }
    /**
     * Holds lookups for one row; only avatar and tvName are filled during binding.
     */
    public class SubContractorViewHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout layoutRoot;
        private CircleFrameLayout avatarFrame;
        private ImageView avatar;
        private AppCompatTextView tvName;
        private AppCompatTextView tvType;
        private IconButton btnMore;
        /**
         * Every lookup depends on the ids being present in adapter_query_contractor_list.
         */
        public SubContractorViewHolder(@NonNull View itemView) {
            super(itemView);

            this.layoutRoot = itemView.findViewById(R.id.layout_adapter_default_select);
            this.avatarFrame = itemView.findViewById(R.id.iv_touxiang);
            this.avatar = itemView.findViewById(R.id.iv_avatar);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvType = itemView.findViewById(R.id.tv_type);
            this.btnMore = itemView.findViewById(R.id.btn_more);
        }
    }
}

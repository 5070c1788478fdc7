/*
 * Shows FuncBean entries as icon-and-label rows and passes a tapped row's bean to an optional
 * listener. setData installs the list and refreshes the rows. createHolder records the parent
 * Context, and bindHolder passes that Context to GlideHelper to load each row's icon.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.FuncBean;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;

public class PullDownAdapter extends RecyclerView.Adapter {
    /**
     * Set from the parent in createHolder and reused by every bind for image loading.
     */
    private Context context;
    private PullDownItemClickListener listener;
    /**
     * Package-private and set only by setData. getItemCount reads it directly, so setData must run
     * before the RecyclerView asks for a count.
     */
    List<FuncBean> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((PullDownHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setData(List<FuncBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @NonNull
    public PullDownHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pull_down_page, parent, false);
        return new PullDownHolder(v);
    }

    public void bindHolder(@NonNull PullDownHolder holder, int position) {
        FuncBean bean = items.get(position);
        // GlideHelper.loadCertificate receives the bean's icon value and the holder's image view
        // to load into.
        GlideHelper.loadCertificate(context, bean.getIcon(), holder.imgIcon);
        if (!TextUtils.isEmpty(bean.getShowText())) {
            holder.tvItem.setText(bean.getShowText());
        } else {
            // Cleared explicitly so a recycled holder does not keep the previous row's label.
            holder.tvItem.setText("");
        }
        // listener is read when the tap happens, so it can be set or replaced after rows are
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(PullDownItemClickListener listener) {
        this.listener = listener;
    }

    class PullDownHolder extends RecyclerView.ViewHolder {
        private TextView tvItem;
        private ImageView imgIcon;

        public PullDownHolder(@NonNull View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
            imgIcon = itemView.findViewById(R.id.img_icon);
        }
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface PullDownItemClickListener {
        void onItemClick(FuncBean item);
    }
}

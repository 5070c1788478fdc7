/*
 * Shows a list of merge items, each with its project name and a multi-line description built from
 * its key-value attributes; the pile number view is always hidden. The list starts empty and is
 * replaced through setMergeItems, and the caller must follow that with a notify call. A tap on an
 * item's more button reports that item's position to an optional OnItemClickListener.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.model.pouring.MergeItem;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

public class MergeItemAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Never null after construction, because the constructor and setMergeItems both fall back to
     * an empty list.
     */
    private List<MergeItem> mergeItems = null;
    private OnItemClickListener listener;

    public MergeItemAdapter(Context context) {
        this.context = context;
        mergeItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMergeItemViewHolder(parent, viewType);
    }

    /**
     * Public, so the holder can also be created outside onCreateViewHolder.
     */
    @NonNull
    public MergeItemViewHolder createMergeItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_merge_item, parent, false);
        return new MergeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMergeItem((MergeItemViewHolder) holder, position);
    }

    public void bindMergeItem(@NonNull MergeItemViewHolder holder, int position) {
        MergeItem item = mergeItems.get(position);
        holder.titleView.setText(item.getEngineeringShortName());
        holder.pileNumberView.setVisibility(View.GONE);

        // A null or empty attribute list hides the description view.
        if (item.getAttr() == null || item.getAttr().size() == 0) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            String content = "";
            for (KeyValue kv : item.getAttr()) {
                // Each pair becomes one line of name, full-width colon and value, followed by a
                // newline. For example, two pairs give two lines plus a trailing newline.
                content += kv.getName() + "：" + kv.getValue() + "\n";
            }
            // trimEnd removes the trailing newline left by the last pair, so the text ends on the
            // final value and no blank line is added.
            content = NumberUtils.trimEnd(content, "\n");
            holder.descView.setText(content);
        }

        // The position is stored as the button's tag and read back on tap, so the listener gets
        // the position from this holder's latest bind.
        holder.moreButton.setTag(position);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag. The tag is always set earlier in the same bind than
                // this listener, so it is present by tap time.
                int p = (int) v.getTag();
                if (listener != null) {
                    listener.onItemClick(p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mergeItems.size();
    }

    public void setMergeItems(List<MergeItem> items) {
        if (items == null) {
            mergeItems = new ArrayList<>();
        } else {
            // A non-null list is kept as given, not copied.
            mergeItems = items;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class MergeItemViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleView;
        private AppCompatTextView pileNumberView;
        private AppCompatTextView descView;
        private IconButton moreButton;

        public MergeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            pileNumberView = itemView.findViewById(R.id.tv_pile_number);
            descView = itemView.findViewById(R.id.tv_desc);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }
}

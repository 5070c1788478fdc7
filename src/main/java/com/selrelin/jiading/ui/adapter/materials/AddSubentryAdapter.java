/*
 * A RecyclerView adapter for DesignRate entries, each shown in a row with a check box, a title
 * ItemView and two text labels. It holds an optional SubentryClickListener, set through
 * setOnItemClickListener. The item count follows the items list, and a null or empty list gives no
 * rows.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/**
 * 新增分包详情
 */
public class AddSubentryAdapter extends RecyclerView.Adapter<AddSubentryAdapter.SubentryHolder> {
    private Activity activity;
    private SubentryClickListener itemClickListener;
    private List<DesignRate> items;

    public AddSubentryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public SubentryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_add_subentry_item, parent, false);
        return new SubentryHolder(view);
    }

    @Override
    public void onBindViewHolder(SubentryHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    ;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Replaces any earlier listener. Passing null clears it.
     */
    public void setOnItemClickListener(SubentryClickListener listener) {
        itemClickListener = listener;
    }

    class SubentryHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ItemView titleView;
        private TextView label1View;
        private TextView label2View;

        /**
         * The row's views are looked up once here and reused each time the row is rebound.
         */
        public SubentryHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_check);
            titleView = itemView.findViewById(R.id.text_title);
            label1View = itemView.findViewById(R.id.text_lable1);
            label2View = itemView.findViewById(R.id.text_lable2);
        }
    }

    public interface SubentryClickListener{

    }
}

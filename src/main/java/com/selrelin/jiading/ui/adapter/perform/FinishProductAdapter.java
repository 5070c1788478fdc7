/*
 * Shows finished-product rows in one of three layouts, chosen by displayMode. getItemViewType maps
 * the mode to a view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * branches on the holder's class to fill it in. setDisplayMode stores the new mode and calls
 * notifyDataSetChanged, so every visible row asks for its view type again and may get a new
 * holder. Every layout reports a row tap as a position to the OnChooseListener, and the row count
 * comes from products, which counts as zero while null.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.smallperform.ChooseSmallPerformType;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * 已完成的产品适配器。
 */

public class FinishProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Public and null until the owner assigns it. Only its size is used, to count rows; binding
     * reads nothing from the entries.
     */
    public List<ChooseSmallPerformType> products;

    /**
     * Any caller that changes the mode should use this setter rather than the public field. The
     * notifyDataSetChanged call is what makes RecyclerView rebind and recreate rows for the new
     * layout.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    public FinishProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * 1 selects the detail rows and 2 the enter rows. Any other value, including the default 0,
     * selects the query rows.
     */
    public int displayMode = 0;
    /**
     * These are compared with == against the value from getItemViewType. TYPE_DETAIL and
     * TYPE_ENTER equal the display modes 1 and 2 that produce them.
     */
    public static int TYPE_DETAIL = 1;
    public static int TYPE_ENTER = 2;
    public static int TYPE_QUERY = 3;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Trace for displayMode 0: getItemViewType returns TYPE_QUERY (3). That is not
        // TYPE_DETAIL, and displayMode is not 2, so a QueryViewHolder is built from
        // item_small_perform_finish_pruduct_query.
        if (viewType == TYPE_DETAIL) {
            // The detail holder is built from the same enter layout that the enter branch uses
            // below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_finish_product_enter, parent, false);
            return new DetailViewHolder(view);
        } else {
            // This branch tests displayMode, not viewType. In mode 2 getItemViewType returns
            // TYPE_ENTER, so both tests agree and an EnterViewHolder is built.
            if (displayMode == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_finish_product_enter, parent, false);
                return new EnterViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_perform_finish_pruduct_query, parent, false);
            return new QueryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch depends on the holder's class, so it follows whatever onCreateViewHolder
        // built. Only the enter branch sets any text.
        if (holder instanceof DetailViewHolder) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChooseClick(position);
                    }
                }
            });
        } else if (holder instanceof EnterViewHolder) {
            EnterViewHolder viewHolder = (EnterViewHolder) holder;
            // Each label is a string resource followed by a full-width colon and the value text,
            // so the resources supply only the caption part.
            viewHolder.typeView.setText(ToolUtils.getStringRes(context, R.string.small_parts_type) + "：" + "XXXX等3种类型");
            viewHolder.modeView.setText(ToolUtils.getStringRes(context, R.string.small_parts_mode_num) + "：" + "xxxx型号等3种");
            viewHolder.volumeView.setText(ToolUtils.getStringRes(context, R.string.receive_person) + "：" + "xxxx" + "（队长）");
            viewHolder.steelValueView.setText(ToolUtils.getStringRes(context, R.string.delivery_person) + "：" + "张三" + "（技术员）");
            // The plan-person line is hidden in enter mode. The detail branch does not touch it,
            // so there it keeps the layout's own visibility.
            viewHolder.planPersonView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChooseClick(position);
                    }
                }
            });

        } else if (holder instanceof QueryViewHolder) {
            QueryViewHolder viewHolder = (QueryViewHolder) holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChooseClick(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null products list means zero rows, so the adapter can be attached before any data is
        // assigned.
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, because the type depends only on the adapter-wide
        // mode and not on the row.
        if (displayMode == 1) {
            return TYPE_DETAIL;
        } else if (displayMode == 2) {
            return TYPE_ENTER;
        }
        return TYPE_QUERY;
    }

///////////////////////////////////////////////////////////////////////////
// ViewHolder。
///////////////////////////////////////////////////////////////////////////

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView dateView;
        public TextView typeView;
        public TextView modeView;
        public TextView volumeView;
        public TextView steelValueView;
        public TextView planPersonView;

        /**
         * The fields are looked up in item_small_finish_product_enter. Ids missing from that
         * layout, such as any that exist only in a detail layout, come back null.
         */
        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_date);
            typeView = itemView.findViewById(R.id.tv_type);
            modeView = itemView.findViewById(R.id.tv_mode);
            volumeView = itemView.findViewById(R.id.tv_volume);
            steelValueView = itemView.findViewById(R.id.tv_steel_value);
            planPersonView = itemView.findViewById(R.id.tv_plan_person);
        }
    }


    public class EnterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView dateView;
        public TextView typeView;
        public TextView modeView;
        public TextView volumeView;
        public TextView steelValueView;
        public TextView planPersonView;

        public EnterViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_date);
            typeView = itemView.findViewById(R.id.tv_type);
            modeView = itemView.findViewById(R.id.tv_mode);
            volumeView = itemView.findViewById(R.id.tv_volume);
            steelValueView = itemView.findViewById(R.id.tv_steel_value);
            planPersonView = itemView.findViewById(R.id.tv_plan_person);
        }
    }

    /**
     * The query layout is searched only for the name and type views, so other fields would need
     * new lookups here and in that layout.
     */
    public class QueryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;

        public QueryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
        }
    }


///////////////////////////////////////////////////////////////////////////
// 监听器。
///////////////////////////////////////////////////////////////////////////

    private OnChooseListener listener;

    /**
     * One listener serves all three row layouts, and it is read when a click happens, so it may be
     * replaced at any time.
     */
    public void setOnItemClickListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public interface OnChooseListener {
        void onChooseClick(int position);
    }

}

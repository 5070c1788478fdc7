/*
 * Lists education templates by name, each with a check icon, and toggles a template's checked
 * state when its row is tapped. State is kept twice: each item's checked flag, which binding
 * reads, and the static checkedMap keyed by position, which both binding and clicks keep equal to
 * that flag. The click handler is created inline on each bind; it flips the flag, icon and map
 * entry, then tells the listener the position and passes the whole map.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeContentModelList;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.HashMap;
import java.util.List;

/**
 * 已经设置的教育模版
 */
public class SafeChooseModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SafeContentModelList.ContentModel> items;
    /**
     * Static, so all instances share one map; each constructor replaces it, and getCheckedMap
     * reflects the adapter built most recently.
     */
    public static HashMap<Integer, Boolean> checkedMap;

    public SafeChooseModelAdapter(Context context, List<SafeContentModelList.ContentModel> items) {
        this.context = context;
        this.items = items;
        // Seeds false for positions 0 to size-1, e.g. two templates give {0=false, 1=false};
        // binding later overwrites entries from the items' own flags.
        checkedMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.adapter_safe_choosemodel,
                parent, false);
        return new SafeModelViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SafeModelViewHolder viewHolder = (SafeModelViewHolder) holder;

        SafeContentModelList.ContentModel model = items.get(position);
        viewHolder.textView.setText(model.getTemplateName());

        // The click handler reads the item back from this tag.
        holder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unchecked items become checked with the checked icon; checked items become
                // unchecked with the disabled icon. The map entry for position follows the new
                // flag.
                SafeContentModelList.ContentModel model = items.get((int) view.getTag());
                if (!model.isChecked()) {
                    checkedMap.put(position, true);
                    viewHolder.checkBox.setIcon(R.mipmap.icon_checked);
                    model.setChecked(true);
                } else if (model.isChecked()) {
                    checkedMap.put(position, false);
                    viewHolder.checkBox.setIcon(R.mipmap.icon_disable_checked);
                    model.setChecked(false);
                }

                // The listener is optional here. The map is already updated when onCheckedChanged
                // runs, and onItemClick is called before it.
                if (listener != null) {
                    listener.onItemClick(position);
                    listener.onCheckedChanged(checkedMap, position);
                }

            }
        });

        // Both branches reset the icon so recycled holders show the current item's state instead
        // of the previous one's.
        if (items.get(position).isChecked()) {
            checkedMap.put(position, true);
            viewHolder.checkBox.setIcon(R.mipmap.icon_checked);
        } else {
            checkedMap.put(position, false);
            viewHolder.checkBox.setIcon(R.mipmap.icon_disable_checked);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCheckedChanged(HashMap<Integer, Boolean> checkedMap, int position);
    }

    public class SafeModelViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView textView;
        public IconButton checkBox;

        public SafeModelViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_item);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    /**
     * Returns the shared static map, or null before any instance exists.
     */
    public static HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }
}

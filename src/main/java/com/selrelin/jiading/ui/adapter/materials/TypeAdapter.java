/*
 * An adapter for a list of type names that inflates one item_material_type row per entry into a
 * TypeHolder. The item count follows the typeNames list.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> typeNames;
    private TypeItemClickListener listener;

    public TypeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_type, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeHolder taskHolder = (TypeHolder) holder;

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (null == typeNames) {
            return 0;
        }
        return typeNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        public TextView taskNameText;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);

            // The text view is public so code outside the holder can reach it.
            taskNameText = itemView.findViewById(R.id.tv_task_name);
        }
    }

    public interface TypeItemClickListener {
    }

    public void setOnItemClickListener(TypeItemClickListener listener) {
        this.listener = listener;
    }
}

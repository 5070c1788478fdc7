/*
 * Shows rows from item_small_perform_mode_config_type, each with three tap targets: the row
 * itself, a delete icon and an edit icon. Each target calls its own method on one
 * OnModeClickListener with the row position, so the listener decides what happens. Creation and
 * binding are forwarded to createHolder and bindHolder, and the row count comes from items, which
 * counts as zero while null. The holder also looks up six text views, which bindHolder leaves as
 * the layout defines them.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

public class ModeConfigTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;

    public ModeConfigTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe because createHolder builds every holder this adapter hands out, so each one is a
        // ModeConfigViewHolder.
        bindHolder((ModeConfigViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ModeConfigViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_perform_mode_config_type, parent, false);
        return new ModeConfigViewHolder(view);
    }

    public void bindHolder(@NonNull ModeConfigViewHolder holder, final int position) {
        // All three handlers use the same captured position and the same listener field, so one
        // listener object must implement row, delete and edit handling.
        if (holder instanceof ModeConfigViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // The delete and edit icons have their own click listeners, so a tap on either is
            // handled by that icon and reported as onDeleteClick or onEditClick, not as a row
            // click.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onEditClick(position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing is bound and no handlers are attached until the
        // list exists.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

///////////////////////////////////////////////////////////////////////////
// ViewHodler。
///////////////////////////////////////////////////////////////////////////

    public class ModeConfigViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView dateView;
        public TextView typeView;
        public TextView modeView;
        public TextView volumeView;
        public TextView steelValueView;
        public AppCompatImageView deleteButton;
        public AppCompatImageView editButton;

        public ModeConfigViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_date);
            typeView = itemView.findViewById(R.id.tv_type);
            modeView = itemView.findViewById(R.id.tv_mode);
            volumeView = itemView.findViewById(R.id.tv_volume);
            steelValueView = itemView.findViewById(R.id.tv_steel_value);

            // iv_delete and iv_edit must be in the layout, because bindHolder calls
            // setOnClickListener on both and would throw on a null view.
            deleteButton = itemView.findViewById(R.id.iv_delete);
            editButton = itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Despite the setter's name, this listener receives all three kinds of tap. While it is null,
     * every tap is ignored.
     */
    public OnModeClickListener listener;

    public void setOnItemClickListener(OnModeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every method receives the adapter position captured when the row was bound.
     */
    public interface OnModeClickListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
        void onEditClick(int position);
    }




}

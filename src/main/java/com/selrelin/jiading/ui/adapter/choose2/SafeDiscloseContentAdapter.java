/*
 * Lists education content items by template name, with edit and delete buttons on each row. Row,
 * edit and delete taps are all forwarded to one OnContentActionListener as adapter positions. The
 * mode string given to the constructor affects only button visibility: any non-null value hides
 * both buttons, while null leaves them as the layout defines them.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeContentModelList;

import java.util.List;

/**
 * 已经添加的教育内容
 */
public class SafeDiscloseContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SafeContentModelList.ContentModel> items;
    /**
     * Only null versus non-null matters; the string's content is never read.
     */
    String mode;

    public SafeDiscloseContentAdapter(Context context, List<SafeContentModelList.ContentModel> items, String mode) {
        this.context = context;
        this.items = items;
        this.mode =mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.adapter_disclose_content_model,
                parent, false);
        return new SafeDiscloseContentViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SafeDiscloseContentViewHolder viewHolder = (SafeDiscloseContentViewHolder) holder;

        SafeContentModelList.ContentModel model = items.get(position);
        viewHolder.nameView.setText(model.getTemplateName());

        // any mode hides the edit and delete buttons
        if(mode != null ){
            // The buttons are never made visible again here; since mode is fixed for the adapter's
            // lifetime, every row gets the same choice and recycled rows cannot mix states.
            viewHolder.editButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position comes from the tag set just above. A row tap is ignored when no
                // listener is registered.
                int pos = (int) view.getTag();

                if (listener != null) {
                    listener.onItemClick(pos);
                }

            }
        });

        // Edit and delete pass the position captured at bind time and call the listener without a
        // null check, so setOnItemClickListener must be called before the buttons can be tapped.
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.onEditClick(position);

            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.onDeleteClick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private OnContentActionListener listener;

    public void setOnItemClickListener(OnContentActionListener clickListener) {
        this.listener = clickListener;
    }

    /**
     * All three callbacks receive an index into the list passed to the constructor.
     */
    public interface OnContentActionListener {
        void onItemClick(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    public class SafeDiscloseContentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView editButton;
        public ImageView deleteButton;

        public SafeDiscloseContentViewHolder(@NonNull View itemView) {
            super(itemView);
            editButton = itemView.findViewById(R.id.btn_edit);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            nameView = itemView.findViewById(R.id.tv_entity_name);
        }
    }
}

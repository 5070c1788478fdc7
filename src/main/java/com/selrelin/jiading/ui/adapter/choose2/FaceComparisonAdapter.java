/*
 * Lists face comparison records, with each row showing a left image, an optional right image, a
 * name, and labelled time and location lines. The list starts unset, so getItemCount returns zero
 * until setItems supplies data; setItems then swaps the reference and redraws every row.
 * onCreateViewHolder and onBindViewHolder delegate to the public inflateViewHolder and bindItem,
 * which do the actual work.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.SateFaceComparisonBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class FaceComparisonAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<SateFaceComparisonBean> items;

    private String filter = "";

    public FaceComparisonAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FaceComparisonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    public FaceComparisonViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_safe_face_comparison_item, parent, false);
        return new FaceComparisonViewHolder(view);
    }

    /**
     * Binds the record at position. The right image is loaded and shown only when its URL is
     * non-empty.
     */
    public void bindItem(FaceComparisonViewHolder holder, int position) {
        SateFaceComparisonBean item = items.get(position);
        GlideImageLoader.getInstance(activity).loadDefault(holder.leftImageView, item.getImg());
        if (!TextUtils.isEmpty(item.getRightImg())) {
            holder.rightImageView.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance(activity).loadDefault(holder.rightImageView, item.getRightImg());
        } else {
            // The drawable is cleared before hiding so a recycled row cannot keep the previous
            // record's right picture.
            holder.rightImageView.setImageDrawable(null);
            holder.rightImageView.setVisibility(View.GONE);
        }
        holder.nameView.setText(item.getRealName());
        // Label and value are joined by a full-width colon; a null or empty time or location shows
        // only the label and colon, never the text "null".
        holder.timeView.setText(ToolUtils.getStringRes(activity, R.string.time)+"：" + (TextUtils.isEmpty(item.getTime()) ? "" : item.getTime()));
        holder.locationView.setText(ToolUtils.getStringRes(activity, R.string.address)+"：" + (TextUtils.isEmpty(item.getLocation()) ? "" : item.getLocation()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    /**
     * Keeps the caller's list reference directly. notifyDataSetChanged rebinds all visible rows
     * because no per-item differences are computed.
     */
    public void setItems(List<SateFaceComparisonBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once per holder so binding does not repeat findViewById
     * lookups.
     */
    class FaceComparisonViewHolder extends RecyclerView.ViewHolder {

        ImageView leftImageView;
        ImageView rightImageView;
        AppCompatTextView nameView;
        AppCompatTextView postView;
        AppCompatTextView timeView;
        AppCompatTextView locationView;
        AppCompatTextView labelView;

        public FaceComparisonViewHolder(View itemView) {
            super(itemView);
            leftImageView = itemView.findViewById(R.id.img_left);
            rightImageView = itemView.findViewById(R.id.img_right);
            nameView = itemView.findViewById(R.id.tv_name);
            postView = itemView.findViewById(R.id.tv_post);
            timeView = itemView.findViewById(R.id.tv_time);
            locationView = itemView.findViewById(R.id.tv_location);
            labelView = itemView.findViewById(R.id.tv_label);
        }
    }
}

/*
 * Renders face-comparison records in a list. Each row shows a left image that falls back to the
 * default avatar, an optional right image, a name, and time and location lines. Rows stay empty
 * until setBeans supplies a list; it replaces the held reference and redraws every row.
 * onCreateViewHolder and onBindViewHolder only forward to the public create and bind methods, so
 * those two methods decide each row's layout and content.
 */
package com.selrelin.jiading.ui.adapter.inspect;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.InspectFaceComparisonBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class FaceComparisonAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<InspectFaceComparisonBean> beans;
    /**
     * Text shown after the time and location labels when the record's value is null or empty.
     * Because it is the empty string, the label then appears alone.
     */
    private String placeholder = "";

    public FaceComparisonAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFaceComparisonViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createFaceComparisonViewHolder is the only place holders are
        // made.
        bindFaceComparisonViewHolder((FaceComparisonViewHolder) holder, position);
    }

    public FaceComparisonViewHolder createFaceComparisonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_inspect_face_comparison_item,parent,false);
        return new FaceComparisonViewHolder(view);
    }

    public void bindFaceComparisonViewHolder(FaceComparisonViewHolder viewHolder, int position) {
        // Reached only for positions below getItemCount, which is 0 for a null or empty list, so
        // beans is non-null here.
        final InspectFaceComparisonBean inspectFaceComparisonBean = beans.get(position);
        GlideImageLoader.getInstance(activity).loadDefault(viewHolder.leftImage,inspectFaceComparisonBean.getImg(),R.mipmap.ic_default_avatar);

        /**设置右图片*/
        if (!TextUtils.isEmpty(inspectFaceComparisonBean.getRightImg())){
            // Visibility is set in both branches because a recycled holder keeps the state of its
            // previous row. A row without a right image must hide the image an earlier row made
            // visible.
            viewHolder.rightImage.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance(activity).load(viewHolder.rightImage,inspectFaceComparisonBean.getRightImg());
        }else {
            viewHolder.rightImage.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(inspectFaceComparisonBean.getRealName());
        // TextUtils.isEmpty treats null and "" alike, so a missing time yields the label followed
        // by the placeholder.
        viewHolder.timeView.setText("时间："+(TextUtils.isEmpty(inspectFaceComparisonBean.getTime()) ? placeholder : inspectFaceComparisonBean.getTime()));
        viewHolder.locationView.setText("地点："+(TextUtils.isEmpty(inspectFaceComparisonBean.getLocation()) ? placeholder : inspectFaceComparisonBean.getLocation()));
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield 0; any other list yields its size.
        return beans == null || beans.size() == 0 ? 0 : beans.size();
    }

    /**
     * Looks up each row view once per inflated layout, so binding does not repeat findViewById
     * calls.
     */
    class FaceComparisonViewHolder extends RecyclerView.ViewHolder{
        ImageView leftImage;
        ImageView rightImage;
        AppCompatTextView nameView;
        AppCompatTextView postView;
        AppCompatTextView timeView;
        AppCompatTextView locationView;
        AppCompatTextView labelView;
        public FaceComparisonViewHolder(View itemView) {
            super(itemView);
            leftImage = itemView.findViewById(R.id.img_left);
            rightImage = itemView.findViewById(R.id.img_right);
            nameView = itemView.findViewById(R.id.tv_name);
            postView = itemView.findViewById(R.id.tv_post);
            timeView = itemView.findViewById(R.id.tv_time);
            locationView = itemView.findViewById(R.id.tv_location);
            labelView = itemView.findViewById(R.id.tv_label);
        }
    }

    public void setBeans(List<InspectFaceComparisonBean> beans) {
        this.beans = beans;
        // Redraws everything, because the adapter keeps no per-item change information.
        notifyDataSetChanged();
    }
}

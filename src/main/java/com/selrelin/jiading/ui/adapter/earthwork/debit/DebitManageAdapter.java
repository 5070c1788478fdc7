/*
 * Shows a summary header followed by one row per debit record. Position 0 always uses view type 0,
 * a header with the total car count and fill volume. Positions 1 to n use type 1 and map to list
 * index position - 1. Each record row shows a photo, address, plate with load, update time and car
 * count, and tapping the photo opens a preview of all the record's images. Row taps go to
 * DebitItemClickListener with the raw adapter position.
 */
package com.selrelin.jiading.ui.adapter.earthwork.debit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.DebitManageListBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class DebitManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DebitManageListBean debitData;
    private Context context;

    public void setDebitData(DebitManageListBean debitData) {
        this.debitData = debitData;
        notifyDataSetChanged();
    }

    public DebitManageAdapter(Context context) {

        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType: 0 builds the header and anything else builds a
        // record row.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.debit_detail_head_adapter, parent, false);
            return new DebitHeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.debit_detail_item_adapter, parent, false);
            return new DebitItemViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {
            // The header is filled only once data is present; before that it shows the layout's
            // defaults. A carCount of 12 and a carLoad of 300 give "运输车数：12" and "填筑方量：300m³".
            if (debitData != null) {
                DebitHeadViewHolder headViewHolder = (DebitHeadViewHolder) holder;
                headViewHolder.headTitleView.setLabelAndValue("运输车数：" + debitData.carCount, "填筑方量：" + debitData.carLoad + "m³");
            }
        } else if (holder.getItemViewType() == 1) {
            DebitItemViewHolder itemViewHolder = (DebitItemViewHolder) holder;

            // Subtracting 1 skips the header, so position 1 reads list index 0.
            DebitManageListBean.Bean bean = debitData.list.get(position - 1);
            // 显示图片
            if (!TextUtils.isEmpty(bean.photo)) {
                GlideImageLoader.getInstance(context).load(itemViewHolder.photoView, bean.photo);
                itemViewHolder.photoView.setOnClickListener(v -> openPhotoPreview(bean, v));
            } else {
                // Clears the image and the click listener so a recycled row does not keep a
                // previous record's photo.
                itemViewHolder.photoView.setImageDrawable(null);
                itemViewHolder.photoView.setOnClickListener(null);
            }

            itemViewHolder.addressView.setLabel(bean.address);
            // A carNum of "A123" with a carLoadSum of 20 shows as "A123(20m³)".
            itemViewHolder.carInfoView.setLabel(bean.carNum + "(" + bean.carLoadSum + "m³)");
            itemViewHolder.updateTimeView.setLabel(bean.updateTime);
            // Appending "" turns the number into a string, so setText(CharSequence) is called
            // rather than the setText(int) overload that treats an int as a resource id.
            itemViewHolder.carCountView.setText(bean.carCount + "");

        }

        // The listener is attached to the header too. The position passed on is the adapter
        // position, so a listener reading the record list must subtract 1.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void openPhotoPreview(DebitManageListBean.Bean bean, View v) {
        HashMap<String, Object> map = new HashMap<>(10);

        // Joins every image URL with commas, with no leading comma: ["a","b","c"] becomes "a,b,c".
        // Without a list it falls back to the single photo.
        if (bean.list != null && bean.list.size() > 0) {
            String url = "";
            for (int i = 0; i < bean.list.size(); i++) {
                if (i == 0) {
                    url = bean.list.get(i);
                } else {
                    url += "," + bean.list.get(i);
                }
            }

            map.put("urls", url);
        } else {
            map.put("urls", bean.photo);
        }

        map.put("position", 0);
        ToolUtils.openActivityClearTop((Activity) context, PictureActivity.class, map);
    }


    private void onItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {

        // Always at least 1, so the header appears even with no data; three records give 4 rows.
        return debitData != null && debitData.list != null && debitData.list.size() > 0 ? debitData.list.size() + 1 : 1;
    }


    private class DebitItemViewHolder extends RecyclerView.ViewHolder {


        private ConstraintLayout layout;
        private ImageView photoView;
        private ItemView addressView;
        private ItemView updateTimeView;
        private ItemView carInfoView;
        private AppCompatTextView carCountView;

        public DebitItemViewHolder(View itemView) {

            super(itemView);
            layout = itemView.findViewById(R.id.linearLayout2);
            photoView = itemView.findViewById(R.id.img);
            addressView = itemView.findViewById(R.id.item1);
            updateTimeView = itemView.findViewById(R.id.item2);
            carInfoView = itemView.findViewById(R.id.item3);
            carCountView = itemView.findViewById(R.id.iv_round);
        }
    }

    private class DebitHeadViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout layout;
        private ItemView headTitleView;
        private ItemView carCountView;

        public DebitHeadViewHolder(View itemView) {

            super(itemView);

            layout = itemView.findViewById(R.id.linearLayout2);
            headTitleView = itemView.findViewById(R.id.item_head_title);
            carCountView = itemView.findViewById(R.id.item_car_count);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, and every other position is a record row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    private DebitItemClickListener itemClickListener;

    public void setOnItemClickListener(DebitItemClickListener l) {

        this.itemClickListener = l;
    }

    public interface DebitItemClickListener {

        void onItemClick(int position);

    }
}

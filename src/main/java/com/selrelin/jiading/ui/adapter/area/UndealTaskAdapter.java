/*
 * Defines a list adapter for pending earthwork tasks, using a row layout with a round image, seven
 * labelled fields and a photo strip. Rows are inflated from the activity, and their views are
 * looked up once in UndealTaskHolder. The row count comes from childList, with null treated as
 * empty. An UndealTaskClickListener can be stored through setOnItemClickListener.
 */
package com.selrelin.jiading.ui.adapter.area;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.TaskScreeningBean;
import com.selrelin.jiading.widget.view.MenuLabelTitle;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.List;

public class UndealTaskAdapter extends RecyclerView.Adapter<UndealTaskAdapter.UndealTaskHolder> {
    private Activity activity;
    //子项数据集合
    private List<TaskScreeningBean.ChildData> childList;
    //子项监听器
    private UndealTaskClickListener listener;

    /**
     * Only the activity is taken here; it supplies the inflater for every row.
     */
    public UndealTaskAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull UndealTaskHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public UndealTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 创建UndealTaskHolder对象
     */
    @NonNull
    public UndealTaskHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false lets the row take its layout params from the RecyclerView
        // while leaving attachment to it.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.earth_work_task_undeal_item, parent, false);
        return new UndealTaskHolder(view);
    }

    /**
     * 绑定UndealTaskHolder数据
     */
    public void bindHolder(@NonNull UndealTaskHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data exists.
        if (childList == null) {
            return 0;
        } else {
            return childList.size();
        }
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(UndealTaskClickListener listener) {
        // Replaces any earlier listener; passing null clears it.
        this.listener = listener;
    }

    /**
     * 待处理任务监听器
     */
    public interface UndealTaskClickListener {

    }

    /**
     * 待处理任务ViewHolder
     */
    public class UndealTaskHolder extends RecyclerView.ViewHolder {
        //圆形图片控件
        private AppCompatImageView roundImage;
        //标题控件
        private MenuLabelTitle titleLabel;
        //施工地段控件
        private MenuLabelTitle siteLabel;
        //装料地点控件
        private MenuLabelTitle loadingLabel;
        //装填地点控件
        private MenuLabelTitle fillLabel;
        //挖机编号控件
        private MenuLabelTitle excavatorLabel;
        //运输方量控件
        private MenuLabelTitle transportLabel;
        //完成装填时间控件
        private MenuLabelTitle finishLabel;
        //照片控件
        private PhotosShowView photosView;

        /**
         * Each view is looked up once per inflated row, so binding can reuse these references as
         * rows are recycled.
         */
        UndealTaskHolder(View view) {
            super(view);
            roundImage = view.findViewById(R.id.iv_round);
            titleLabel = view.findViewById(R.id.menu_title);
            siteLabel = view.findViewById(R.id.menu_construction_site);
            loadingLabel = view.findViewById(R.id.menu_loading_place);
            fillLabel = view.findViewById(R.id.menu_fill_place);
            excavatorLabel = view.findViewById(R.id.menu_excavator_number);
            transportLabel = view.findViewById(R.id.menu_volume_of_transportation);
            finishLabel = view.findViewById(R.id.menu_finish_fill_time);
            photosView = view.findViewById(R.id.item_photos);
            // Hides the photo strip's tip text once at creation, so every recycled row keeps that
            // setting without it being set again on bind.
            photosView.setTipTextIsShow(false);
        }
    }
}

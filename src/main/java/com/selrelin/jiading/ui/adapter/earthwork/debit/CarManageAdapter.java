/*
 * Lists vehicles as swipeable rows, each showing a photo (or a default image) and its plate
 * number, with edit and delete buttons revealed by sliding. A delete asks for confirmation in a
 * dialog before it reaches the CarItemClickListener, while edits and row taps go to it directly
 * with the bound position. The adapter is also the slide listener for every row's LeftSlideView.
 * It remembers the one open row in openSlideView, so opening a different row closes the previous
 * one.
 */
package com.selrelin.jiading.ui.adapter.earthwork.debit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.CarListBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.LeftSlideView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LeftSlideView.OnSlideStateListener {

    /**
     * Stays null until setCarList is called, and getItemCount treats null as an empty list.
     */
    private List<CarListBean> carList;
    private Context context;

    public void setCarList(List<CarListBean> list) {
        this.carList = list;
        notifyDataSetChanged();
    }

    /**
     * The context must be an Activity, because openPhotoPreview casts it to one.
     */
    public CarManageAdapter(Context context) {
        this.context = context;
        ;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The root of this layout must be a LeftSlideView, because CarViewHolder casts itemView to
        // that type.
        View view = LayoutInflater.from(context).inflate(R.layout.debit_car_manage_item_adapter, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CarViewHolder carViewHolder = (CarViewHolder) holder;
        // Fixing the content area to the full screen width leaves the edit and delete buttons
        // outside the visible width, so they can only be reached by sliding the row.
        carViewHolder.contentLayout.getLayoutParams().width = ToolUtils.getScreenWidth(context);
        CarListBean bean = carList.get(position);
        // 显示图片
        if (!TextUtils.isEmpty(bean.photo)) {
            GlideImageLoader.getInstance(context).load(carViewHolder.photoView, bean.photo, R.mipmap.car_default);
            carViewHolder.photoView.setOnClickListener(v -> openPhotoPreview(bean, v));
        } else {
            // Holders are recycled, so the image and the click listener must be reset explicitly.
            // Otherwise a car with no photo would show, and open, the previous car's picture.
            carViewHolder.photoView.setImageResource(R.mipmap.car_default);
            carViewHolder.photoView.setOnClickListener(null);
        }

        carViewHolder.titleView.setText("车牌号：" + bean.carNum);

        // Each lambda captures the position at bind time. The callbacks therefore report the index
        // the row was bound with.
        carViewHolder.deleteView.setOnClickListener(v -> showDeleteConfirm(position, v));
        carViewHolder.editView.setOnClickListener(v -> onEditClick(position, v));

        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void openPhotoPreview(CarListBean bean, View v) {
        Map<String, Object> map = new HashMap<>(10);
        // Only the single photo URL is passed, and position 0 opens the preview on that first
        // image.
        map.put("urls", bean.photo);
        map.put("position", 0);

        ToolUtils.openActivityClearTop((Activity) context, PictureActivity.class, map);
    }


    private void showDeleteConfirm(int position, View v) {
        ConfirmDialog dialog = new ConfirmDialog(context, "您确定要删除车辆吗？请谨慎操作",
                ToolUtils.getStringRes(context, R.string.action_ok), ToolUtils.getStringRes(context, R.string.cancel)
        );

        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The delete is forwarded only after confirmation, and the dialog is dismissed on
                // both confirm and cancel.
                if (itemClickListener != null) {
                    itemClickListener.onDeleteClick(position);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void onEditClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onEditClick(position);
        }
    }

    private void onItemClick(int position, View v) {

        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }


    private class CarViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;
        private TextView titleView;
        private LinearLayout delLayout;
        private TextView editView;
        private TextView deleteView;
        private LinearLayout contentLayout;

        public CarViewHolder(View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.img);
            titleView = itemView.findViewById(R.id.tv_title);
            delLayout = itemView.findViewById(R.id.tv_del);
            editView = itemView.findViewById(R.id.tv_edit);
            deleteView = itemView.findViewById(R.id.tv_delete);
            contentLayout = itemView.findViewById(R.id.layout_content);
            ((LeftSlideView) itemView).setSlidingButtonListener(CarManageAdapter.this);
        }

    }

    /**
     * While this is null, edit, delete and row taps do nothing. A delete confirmation then only
     * closes the dialog.
     */
    private CarItemClickListener itemClickListener;

    public void setOnItemClickListener(CarItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface CarItemClickListener {

        void onItemClick(int position);

        void onDeleteClick(int position);

        void onEditClick(int position);
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return carList != null && carList.size() > 0 ? carList.size() : 0;
    }

    @Override
    public void onSlideOpened(View view) {
        // Records the most recently opened row so it can be closed later.
        openSlideView = (LeftSlideView) view;
    }

    ;

    @Override
    public void onOtherSlideOpened(LeftSlideView view) {

        // Closes the remembered row only when it is a different view from the one now opening, so
        // at most one row menu stays open.
        if (hasOpenSlideView()) {
            if (openSlideView != view) {
                closeOpenSlideView();
            }
        }
    }


    /**
     * Holds the row whose menu is currently open, or null when none is open.
     */
    private LeftSlideView openSlideView = null;

    /**
     * 检测是否有打开的slideView
     */
    public Boolean hasOpenSlideView() {
        return null != openSlideView;
    }

    /**
     * 关闭当前的slideView
     */
    public void closeOpenSlideView() {
        // Requires an open row; callers check hasOpenSlideView first, otherwise this throws a
        // NullPointerException. Clearing the field afterwards keeps the next check accurate.
        openSlideView.closeMenu();
        openSlideView = null;
    }
}

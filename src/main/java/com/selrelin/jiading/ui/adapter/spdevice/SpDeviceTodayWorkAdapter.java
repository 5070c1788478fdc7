/*
 * Lists one day's special-device work records under a header row that shows a date selector and
 * the day's total working time. Row 0 is always the header and each later row n shows record n-1
 * of the bean's special list, so every read of that list subtracts one from the position. Picking
 * a date, through either the picker opened by the selector or the selector's own finish callback,
 * relabels the header and passes the day to the registered OnDateChangeListener. New data comes in
 * through setTodayWork, which rebinds every row. The header holder and the last picked date are
 * kept in fields so that the date callbacks can update the header, and so that a rebind does not
 * reset the label to today.
 */
package com.selrelin.jiading.ui.adapter.spdevice;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.spdevice.SpDeviceTodayWorkBean;
import com.selrelin.jiading.ui.activity.earthwork.specialwork.SpDeviceFinishDetailActivity;
import com.selrelin.jiading.ui.activity.earthwork.specialwork.SpDeviceTempFinishDetailActivity;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.photo.PhotoAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.MenuLabelTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the date selector's click listener, the date picker's listener and the selector's
 * finish listener, so all three date paths end in this class.
 */
public class SpDeviceTodayWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, CommonTimePicker.OnPickListener, ItemSelectView.OnSelectFinishListener {
    /**
     * View type values; TYPE_HEAD being 0 also lets the row click handler compare a position with
     * it to detect the header.
     */
    private final int TYPE_HEAD = 0;
    private final int TYPE_ITEM = 1;
    private Activity activity;
    private SpDeviceTodayWorkBean todayWork;
    private CommonTimePicker datePicker;
    private HeadHolder headHolder;
    /**
     * Last picked date in yyyy.MM.dd form. It is empty until a date is picked, and while it is
     * empty each header bind shows today's date.
     */
    private String lastDate = "";
    private OnDateChangeListener listener;

    public SpDeviceTodayWorkAdapter(Activity activity, SpDeviceTodayWorkBean todayWork) {
        this.activity = activity;
        this.todayWork = todayWork;
        // A single date-only picker is built for each adapter and reports back through onConfirm
        // and onCancel.
        datePicker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
        datePicker.setListener(this);
    }

    /**
     * Replaces the whole data set, including the header total, and rebinds every row; a null bean
     * leaves only the header row (see getItemCount).
     */
    public void setTodayWork(SpDeviceTodayWorkBean todayWork) {
        this.todayWork = todayWork;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is passed through getItemViewType as if it were a position. Type 0 maps to
        // the header layout, type 1 to the item layout, and any other value falls through to the
        // temp item layout.
        if (getItemViewType(viewType) == TYPE_HEAD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.sp_device_my_work_day_statistics_head, parent, false);
            return new HeadHolder(view);
        } else if (viewType == TYPE_HEAD || viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.sp_device_my_work_day_statistics_item, parent, false);
            return new ItemHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.sp_device_my_work_day_statistics_temp_item, parent, false);
            return new TempItemHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEAD:
                // Kept so the date callbacks can relabel the header later; it always refers to the
                // header holder bound most recently.
                headHolder = (HeadHolder) holder;
                headHolder.dateSelector.setOnClickListener(this);
                headHolder.dateSelector.setOnSelectFinishListener(this);
                // The label is reset to today only before any date has been picked; after a pick,
                // rebinding keeps the label set by onSelectFinish or onConfirm.
                if ("".equals(lastDate)) {
                    headHolder.dateSelector.setLabelAndText(new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis()), "");
                }
                // With no bean yet, the total text keeps whatever the layout or an earlier bind
                // left in it.
                if (todayWork != null)
                    headHolder.totalCount.setText(DateUtils.formatMinutes(todayWork.getTodayMinutes()));
                break;
            case TYPE_ITEM:
                // Row n shows list entry n-1 because row 0 is the header; for example, position 3
                // reads entry 2.
                SpDeviceTodayWorkBean.SpecialListBean bean = todayWork.getSpecialList().get(position - 1);
                if (getItemViewType(position) == TYPE_HEAD || getItemViewType(position) == TYPE_ITEM) {
                    final ItemHolder itemHolder = (ItemHolder) holder;
                    // The morning photo comes first, then the afternoon one. Null or empty URLs
                    // are skipped, so the list holds zero to two entries.
                    List<String> photos = new ArrayList<>();
                    if (!TextUtils.isEmpty(bean.getMorningPhoto())) {
                        photos.add(bean.getMorningPhoto());
                    }
                    if (!TextUtils.isEmpty(bean.getAfternoonPhoto())) {
                        photos.add(bean.getAfternoonPhoto());
                    }
                    // With no photos, the grid's adapter is cleared for this bind.
                    if (!photos.isEmpty()) {
                        // A new PhotoAdapter with 54 dp square thumbnails is built on every bind.
                        PhotoAdapter photoAdapter = new PhotoAdapter(activity, photos);
                        photoAdapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                        itemHolder.photos.setAdapter(photoAdapter);
                        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.PhotoClickListener() {
                            @Override
                            public void onClick(int position) {
                                // The viewer gets every photo of this row joined by commas, e.g.
                                // "a,b". It starts at the index of the photo that was tapped.
                                Map<String, Object> map = new HashMap<>(10);
                                StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < photos.size(); i++) {
                                    buffer.append(photos.get(i));
                                    if (i != photos.size() - 1) {
                                        buffer.append(",");
                                    }
                                }
                                map.put("urls", buffer.toString());
                                map.put("position", position);
                                ToolUtils.openActivityClearTop(activity, PictureActivity.class, map);
                            }
                        });
                    } else {
                        itemHolder.photos.setAdapter(null);
                    }
                    // The rows take, in order, the task name, the fill area (twice), the task
                    // type, the working minutes formatted by DateUtils and the end time.
                    itemHolder.title.setTvLabel(bean.getTaskName());
                    itemHolder.constructionSite.setTvTitle(bean.getFillArea());
                    itemHolder.loadingPlace.setTvTitle(bean.getFillArea());
                    itemHolder.fillPlace.setTvTitle(bean.getTaskType());
                    itemHolder.excavatorNumber.setTvTitle(DateUtils.formatMinutes(bean.getWorkingMinutes()));
                    itemHolder.volume.setTvTitle(bean.getEndTime());
                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The record id is turned into text and passed as the orderOdd extra
                            // to the detail screen.
                            String id = bean.getRecordId() + "";
                            Map<String, Object> map = new HashMap<>(10);
                            map.put("orderOdd", id);
                            if (getItemViewType(position) == TYPE_HEAD || getItemViewType(position) == TYPE_ITEM) {
                                ToolUtils.openActivityClearTop(activity, SpDeviceFinishDetailActivity.class, map);
                            } else {
                                ToolUtils.openActivityClearTop(activity, SpDeviceTempFinishDetailActivity.class, map);
                            }
                        }
                    });
                } else {
                    TempItemHolder tempHolder = (TempItemHolder) holder;
                    List<String> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(bean.getMorningPhoto())) {
                        list.add(bean.getMorningPhoto());
                    }
                    if (!TextUtils.isEmpty(bean.getAfternoonPhoto())) {
                        list.add(bean.getAfternoonPhoto());
                    }
                    if (!list.isEmpty()) {
                        PhotoAdapter photoAdapter = new PhotoAdapter(activity, list);
                        photoAdapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                        tempHolder.photos.setAdapter(photoAdapter);
                    } else {
                        tempHolder.photos.setAdapter(null);
                    }
                    // The temp layout shows the engineering short name in two rows, then the task
                    // type, the formatted working minutes and the end time.
                    tempHolder.title.setTvLabel(bean.getTaskName());
                    tempHolder.loadingPlace.setTvTitle(bean.getEngineeringShortName());
                    tempHolder.fillPlace.setTvTitle(bean.getEngineeringShortName());
                    tempHolder.excavatorNumber.setTvTitle(bean.getTaskType());
                    tempHolder.volume.setTvTitle(DateUtils.formatMinutes(bean.getWorkingMinutes()));
                    tempHolder.finishTime.setTvTitle(bean.getEndTime());
                }
                break;
        }
        // Because this is set after the switch, it replaces the listener given to the item row
        // above, since a view holds one click listener. The position used is the one this bind
        // received.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header, and TYPE_HEAD's value matches it, so taps on the
                // header do nothing.
                if (position == TYPE_HEAD) {
                    return;
                }
                String id = todayWork.getSpecialList().get(position - 1).getRecordId() + "";
                Map<String, Object> map = new HashMap<>(10);
                map.put("orderOdd", id);
                // Type 1 (TYPE_ITEM) opens the finish detail screen; any other type opens the temp
                // finish detail screen.
                if (holder.getItemViewType() == 1) {
                    ToolUtils.openActivityClearTop(activity, SpDeviceFinishDetailActivity.class, map);
                } else {
                    ToolUtils.openActivityClearTop(activity, SpDeviceTempFinishDetailActivity.class, map);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is always at least one row, the header. For example, three records give four rows,
        // and a null bean or a null or empty list gives only the header.
        if (todayWork == null || todayWork.getSpecialList() == null || todayWork.getSpecialList().size() <= 0)
            return 1;
        return todayWork.getSpecialList().size() + 1;
    }

    @Override
    public void onClick(View v) {
        // Only the date selector's id is handled; a tap on it opens the shared date picker.
        switch (v.getId()) {
            case R.id.tv_date_selector:
                datePicker.show();
                break;
        }
    }

    @Override
    public void onSelectFinish(long l) {
        // The header label and lastDate use the dotted yyyy.MM.dd form, while the listener gets
        // the dashed yyyy-MM-dd form of the same day. The header must have been bound first, since
        // headHolder is set only there.
        lastDate = new SimpleDateFormat("yyyy.MM.dd").format(l);
        headHolder.dateSelector.setLabel(new SimpleDateFormat("yyyy.MM.dd").format(l));
        if (listener != null) listener.onDateChanged(new SimpleDateFormat("yyyy-MM-dd").format(l));
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

    @Override
    public void onConfirm(Dialog dialog, long millisecond) {
        // Same steps as onSelectFinish, for a date confirmed in the picker dialog.
        lastDate = new SimpleDateFormat("yyyy.MM.dd").format(millisecond);
        headHolder.dateSelector.setLabel(new SimpleDateFormat("yyyy.MM.dd").format(millisecond));
        if (listener != null)
            listener.onDateChanged(new SimpleDateFormat("yyyy-MM-dd").format(millisecond));
    }

    /**
     * Holds a single date listener; a later call replaces it. Null is allowed because both date
     * callbacks check for it.
     */
    public void setOnItemClickListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is an item.
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

    public interface OnDateChangeListener {
        void onDateChanged(String s);
    }

    /**
     * Header row holding the date selector and the text with the day's total working time.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        private TextView totalCount;
        private ItemSelectView dateSelector;

        HeadHolder(View view) {
            super(view);
            dateSelector = view.findViewById(R.id.tv_date_selector);
            totalCount = view.findViewById(R.id.tv_count);
        }
    }

    /**
     * Views of one record row; the photo grid's four-column layout is set once here, not on each
     * bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView icon;
        private MenuLabelTitle title; //工程名称
        private MenuLabelTitle constructionSite; //施工场地
        private MenuLabelTitle loadingPlace; // 装运地点
        private MenuLabelTitle fillPlace; //填筑地点
        private MenuLabelTitle excavatorNumber; //挖掘机台数
        private MenuLabelTitle volume; //运输方量（m3）
        private MenuLabelTitle finishTime; //填筑完成时间
        private RecyclerView photos; //图片

        ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_round);
            title = view.findViewById(R.id.menu_title);
            constructionSite = view.findViewById(R.id.menu_construction_site);
            loadingPlace = view.findViewById(R.id.menu_loading_place);
            fillPlace = view.findViewById(R.id.menu_fill_place);
            excavatorNumber = view.findViewById(R.id.menu_excavator_number);
            volume = view.findViewById(R.id.menu_volume_of_transportation);
            finishTime = view.findViewById(R.id.menu_finish_fill_time);
            photos = view.findViewById(R.id.rv_photos);
            photos.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Same as ItemHolder but without constructionSite, and its excavatorNumber row comes from the
     * temp layout's own id.
     */
    public class TempItemHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView icon;
        private MenuLabelTitle title; //工程名称
        private MenuLabelTitle loadingPlace; // 装运地点
        private MenuLabelTitle fillPlace; //填筑地点
        private MenuLabelTitle excavatorNumber; //挖掘机台数
        private MenuLabelTitle volume; //运输方量（m3）
        private MenuLabelTitle finishTime; //填筑完成时间
        private RecyclerView photos; //图片

        TempItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_round);
            title = view.findViewById(R.id.menu_title);
            loadingPlace = view.findViewById(R.id.menu_loading_place);
            fillPlace = view.findViewById(R.id.menu_fill_place);
            excavatorNumber = view.findViewById(R.id.menu_temp_excavator_number);
            volume = view.findViewById(R.id.menu_volume_of_transportation);
            finishTime = view.findViewById(R.id.menu_finish_fill_time);
            photos = view.findViewById(R.id.rv_photos);
            photos.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        }
    }

}

/*
 * Shows a list of ClassCallNameBean records in a RecyclerView, one adapter_class_call_name_item
 * row per bean. The caller builds the adapter with an Activity and then passes a list through
 * setData, which stores the list and asks the view to redraw. Until that call, getItemCount
 * reports zero. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createHolder and bindHolder. Those fill each row with its images, name, time, place and state
 * text.
 */
package com.selrelin.jiading.ui.adapter.classedu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.classeducate.ClassCallNameBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

/**
 * 班前教育点名列表的适配器
 */
public class ClassCallNameAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, to get the shared image loader and to read string resources.
     */
    private Activity activity;
    private String defaultText = "";
    private List<ClassCallNameBean> callNames;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((CallNameHolder) holder, i);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public ClassCallNameAdapter(Activity context) {
        // The list stays null until setData is called, so getItemCount returns 0 until then.
        this.activity = context;
    }

    /**
     * 创建holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public CallNameHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates into parent without attaching, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_class_call_name_item, parent, false);
        return new CallNameHolder(itemView);
    }

    /**
     * bind数据
     *
     * @param holder
     * @param position
     */
    public void bindHolder(CallNameHolder holder, int position) {
        // Turns off recycling for this holder. The right image is only ever made visible below and
        // no branch hides it again, so a reused row could otherwise keep a visible right image for
        // a bean without one.
        holder.setIsRecyclable(false);
        ClassCallNameBean bean = callNames.get(position);
        GlideImageLoader.getInstance(activity).loadDefault(holder.leftImage, bean.getLeftUrl());
        // The right image is loaded only when a URL is present. With a null or empty URL its
        // visibility stays as the layout set it.
        if (!TextUtils.isEmpty(bean.getRightUrl())) {
            holder.rightImage.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance(activity).loadDefault(holder.rightImage, bean.getRightUrl());
        }
        holder.nameText.setText(bean.getName());

        // A null or empty time shows only the label followed by the full-width colon, never the
        // text null.
        holder.timeText.setText(
                ToolUtils.getStringRes(activity, R.string.time) + "：" + (TextUtils.isEmpty(bean.getTime()) ? "" : bean.getTime()));
        holder.locationText.setText(
                ToolUtils.getStringRes(activity, R.string.address) + "：" + (TextUtils.isEmpty(
                        bean.getLocation()) ? "" : bean.getLocation()));

        holder.stateText.setText(bean.getState());
    }

    /**
     * 获取条目数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Returns zero both for a null list, before setData, and for an empty one.
        if(callNames !=null && callNames.size() !=0){
            return callNames.size();
        }
        return 0;
    }

    /**
     * 设置数据
     *
     * @param callNames
     */
    public void setData(List<ClassCallNameBean> callNames){
        // Keeps the caller's list reference rather than a copy. Later changes to that list appear
        // only after another notify call.
        this.callNames = callNames;
        this.notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    class CallNameHolder extends RecyclerView.ViewHolder {
        /**
         * Views are found by id once per holder, so bindHolder does no lookups.
         */
        ImageView leftImage, rightImage;
        AppCompatTextView nameText, postText, timeText, locationText, stateText;

        public CallNameHolder(View view) {
            super(view);
            leftImage = view.findViewById(R.id.img_left);
            rightImage = view.findViewById(R.id.img_right);
            nameText = view.findViewById(R.id.tv_name);
            postText = view.findViewById(R.id.tv_post);
            timeText = view.findViewById(R.id.tv_time);
            locationText = view.findViewById(R.id.tv_location);
            stateText = view.findViewById(R.id.tv_label);
        }
    }
}

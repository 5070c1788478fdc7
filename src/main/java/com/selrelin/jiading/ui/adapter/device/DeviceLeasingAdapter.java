/*
 * Lists lease applications with one row each, showing the number, date, applicant and device
 * count. The review state sets each row's status label and decides whether the edit and revoke
 * icons show. The context and the list come through the constructor, and the list is held by
 * reference, so changes show only after the caller notifies the adapter. Taps on the row and on
 * each icon go through private handlers to the OnLeasingClickListener, carrying the position the
 * row had when it was bound.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.DeviceListBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;


public class DeviceLeasingAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DeviceListBean> devices;
    private OnLeasingClickListener listener;

    public DeviceLeasingAdapter(Context context,List<DeviceListBean> devices){
        this.context=context;
        this.devices=devices;
    }

    @NonNull
    @Override
    public LeasingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_leasing,parent,false);
        return new LeasingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only LeasingViewHolder is created here, so this check passes for every row the adapter
        // binds.
        if(holder instanceof LeasingViewHolder) {
            // The count line first shows the total only. The approved branch below rewrites it as
            // bound over total.
            DeviceListBean deviceListBean = devices.get(position);
            ((LeasingViewHolder) holder).titleView.setText(deviceListBean.getLeaseNum());
            ((LeasingViewHolder) holder).dateView.setText(deviceListBean.getAddTime());
            ((LeasingViewHolder) holder).nameView.setText(ToolUtils.getStringRes(context, R.string.device_apply)+"："+deviceListBean.getRealName());
            ((LeasingViewHolder) holder).settleDateView.setText(ToolUtils.getStringRes(context, R.string.device_num)+"："+deviceListBean.getTotalMechanicalNum());
            // Review state picks the branch: 0 shows both icons, and 1 to 4 hide them. A value
            // outside 0 to 4 matches no branch, so the icons and label keep what the reused row
            // last had.
            if(deviceListBean.getReviewState() ==0){//待提交
                ((LeasingViewHolder) holder).editIcon.setVisibility(View.VISIBLE);
                ((LeasingViewHolder) holder).revokeIcon.setVisibility(View.VISIBLE);
                ((LeasingViewHolder) holder).typeView.setText(ToolUtils.getStringRes(context, R.string.process_initiation));
            }else if(deviceListBean.getReviewState() ==1){//审核中
                ((LeasingViewHolder) holder).editIcon.setVisibility(View.GONE);
                ((LeasingViewHolder) holder).revokeIcon.setVisibility(View.GONE);
                ((LeasingViewHolder) holder).typeView.setText(ToolUtils.getStringRes(context, R.string.under_view));
            }else if(deviceListBean.getReviewState() ==2) {//已通过
                // Within review state 2, only state 2 gets the approved label with its own colour
                // and background, and the count as bound over total. For example, 3 bound of 5
                // reads "3/5". Any other state shows the under-review label.
                if (deviceListBean.getState() == 2) {
                    ((LeasingViewHolder) holder).editIcon.setVisibility(View.GONE);
                    ((LeasingViewHolder) holder).revokeIcon.setVisibility(View.GONE);
                    ((LeasingViewHolder) holder).typeView.setText(ToolUtils.getStringRes(context, R.string.approved));
                    ((LeasingViewHolder) holder).typeView.setTextColor(Color.parseColor("#13C2C2"));
                    ((LeasingViewHolder) holder).typeView.setBackgroundResource(R.drawable.shape_state_regular_blue);
                    ((LeasingViewHolder) holder).settleDateView.setText(ToolUtils.getStringRes(context, R.string.device_num)+"："+deviceListBean.getBindingNum()+"/"+deviceListBean.getTotalMechanicalNum());
                } else {
                    ((LeasingViewHolder) holder).editIcon.setVisibility(View.GONE);
                    ((LeasingViewHolder) holder).revokeIcon.setVisibility(View.GONE);
                    ((LeasingViewHolder) holder).typeView.setText(ToolUtils.getStringRes(context, R.string.under_view));
                }
            }else if(deviceListBean.getReviewState() ==3) {//已驳回
                ((LeasingViewHolder) holder).editIcon.setVisibility(View.GONE);
                ((LeasingViewHolder) holder).revokeIcon.setVisibility(View.GONE);
                ((LeasingViewHolder) holder).typeView.setText(ToolUtils.getStringRes(context, R.string.alr_reject));
            }else if(deviceListBean.getReviewState() ==4) {//已撤销
                ((LeasingViewHolder) holder).editIcon.setVisibility(View.GONE);
                ((LeasingViewHolder) holder).revokeIcon.setVisibility(View.GONE);
                ((LeasingViewHolder) holder).typeView.setText(ToolUtils.getStringRes(context, R.string.rescinded));
            }
            // each icon's word shows with it
            holder.itemView.findViewById(R.id.text_revoke).setVisibility(((LeasingViewHolder) holder).revokeIcon.getVisibility());
            // This must run after the branches above, because they set the icons' visibility that
            // is copied here.
            holder.itemView.findViewById(R.id.text_edit).setVisibility(((LeasingViewHolder) holder).editIcon.getVisibility());
            ((LeasingViewHolder) holder).editIcon.setOnClickListener(v -> onEditClick(position, v));
            ((LeasingViewHolder) holder).revokeIcon.setOnClickListener(v -> onRevokeClick(position, v));
            ((LeasingViewHolder) holder).itemView.setOnClickListener(v -> onItemClick(position, v));
        }
    }

    /**
     * Called from the edit icon. Passes the bound position to the listener's onItemClick, and does
     * nothing when no listener is set.
     */
    private void onEditClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Called from the revoke icon. Passes the position to the listener's onEditClick, and does
     * nothing without a listener.
     */
    private void onRevokeClick(int position, View v) {
        if (listener != null) {
            listener.onEditClick(position);
        }
    }

    /**
     * Called for a tap on the row itself. Passes the position to the listener's onRevokeClick, and
     * does nothing without a listener.
     */
    private void onItemClick(int position, View v) {
        if (listener != null) {
            listener.onRevokeClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list with no null check, so that list must not be null once the
        // RecyclerView asks for the count.
        return devices.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text, visibility and
     * listeners.
     */
    class LeasingViewHolder  extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView nameView;
        public TextView settleDateView;
        public TextView typeView;
        public ImageView revokeIcon;
        public ImageView editIcon;

        public LeasingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title);
            dateView=itemView.findViewById(R.id.tv_date);
            nameView=itemView.findViewById(R.id.tv_name);
            settleDateView=itemView.findViewById(R.id.tv_settle_date);
            typeView=itemView.findViewById(R.id.tv_type);
            revokeIcon=itemView.findViewById(R.id.iv_revoke);
            editIcon=itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns all three tap routes off.
     */
    public void setOnClickListener(final OnLeasingClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the adapter position the row had when it was bound.
     */
    public interface OnLeasingClickListener{

        public void onItemClick(int position);
        public void onRevokeClick(int position);
        public void onEditClick(int position);

    }
}

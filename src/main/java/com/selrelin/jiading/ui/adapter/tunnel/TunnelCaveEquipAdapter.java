/*
 * Shows a list of tunnel equipment entries, one row per element of the list passed to the
 * constructor, and reports row taps through an optional listener. Each bind fills the row's image,
 * name, code, contractor and location from its entity and colours the online-state label. Row taps
 * go through dispatchItemClick, which drops them until setOnItemClickListener has been called.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.TunnelCaveEquipList;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

/**
 * 洞内设备适配器
 */
public class TunnelCaveEquipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Held by reference, so the caller's later changes show after a notify call; getItemCount
     * reads its size directly, so it must not be null.
     */
    private List<TunnelCaveEquipList> items;
    private OnItemClickListener listener;

    public TunnelCaveEquipAdapter(Activity activity, List<TunnelCaveEquipList> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_tunnel_cave_equip_list, parent, false);
        return new CaveEquipViewHolder(view);
    }

    /**
     * The click lambda captures the position as of this bind. The listener field is read only at
     * tap time, so a listener set after binding still receives taps.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // 设置item的点击事件
        holder.itemView.setOnClickListener((v)->dispatchItemClick(position, v));

        // 绑定item的数据，可以进行的操作包括: 数据的绑定，设置控件的点击事件以及其它操作
        if(holder instanceof CaveEquipViewHolder) {
            CaveEquipViewHolder viewHolder = (CaveEquipViewHolder) holder;

            // 获取item元素的数据
            TunnelCaveEquipList entity = items.get(position);

            // 绑定数据
            GlideImageLoader.getInstance(activity).load(viewHolder.avatar, entity.getMechanicalImages(), R.mipmap.icon_defualt_car);
            viewHolder.nameText.setText(entity.getMechanicalName());
            // Each detail line is a localized label, a colon and the raw field value; a null field
            // shows as the text "null" through string concatenation.
            viewHolder.codeText.setText(ToolUtils.getStringRes(activity, R.string.device_code)+":"+ entity.getMechanicalCode());
            viewHolder.specialText.setText(ToolUtils.getStringRes(activity, R.string.affiliated_contractor)+":"+ entity.getDeptName());
            viewHolder.positionText.setText(ToolUtils.getStringRes(activity, R.string.work_location)+":"+ entity.getJobLocation());
            // Only state 0 counts as offline; any other value, negatives included, shows the
            // online label in blue.
            if(entity.getOnlineState() == 0) {
                viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.text_blue_9B9B9B));
                viewHolder.stateText.setText(ToolUtils.getStringRes(activity, R.string.offline));
            } else {
                viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.blue_color));
                viewHolder.stateText.setText(ToolUtils.getStringRes(activity, R.string.online));
            }
        }
    }

    /**
     * 回调item的点击事件
     */
    private void dispatchItemClick(int position, View v) {
        // Taps made before a listener is set are ignored.
        if(listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 外界设置item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 缓存器
     */
    class CaveEquipViewHolder extends RecyclerView.ViewHolder {

        private TextView stateText;
        private ImageView avatar;
        private TextView nameText;
        private TextView codeText;
        private TextView specialText;
        private TextView positionText;

        /**
         * Views are looked up once per holder and reused on every bind; each id must exist in the
         * inflated layout or its field stays null.
         */
        public CaveEquipViewHolder(View itemView) {
            super(itemView);
            stateText = itemView.findViewById(R.id.tv_state);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_driver_name);
            codeText = itemView.findViewById(R.id.tv_driver_code);
            specialText = itemView.findViewById(R.id.tv_special);
            positionText = itemView.findViewById(R.id.tv_work_position);
        }
    }
}

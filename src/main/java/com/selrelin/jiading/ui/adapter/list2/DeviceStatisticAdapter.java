/*
 * Shows a three-level tree of work areas, departments and devices as one flat RecyclerView list
 * whose rows can be collapsed. setData walks each area's departments and each department's devices
 * in order, storing one wrapper per node with its level (0, 1 or 2) and its parent object.
 * getItemViewType reads that level, and onCreateViewHolder picks a layout from it. Toggling an
 * area's check button sets the area's childShow flag, flips the show flag of its departments and
 * their devices, then redraws; hidden rows stay in the list at zero height, so positions never
 * shift.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.main.OnlineDeviceStatisticItem;
import com.selrelin.jiading.model.statistic.DeviceWorkAreaInfo;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 联网设备统计
 */
public class DeviceStatisticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Depth-first order: each area, then each of its departments, with every department followed
     * by its devices. Each wrapper also carries the show flag that is read when binding.
     */
    private List<OnlineDeviceStatisticItem> items;

    private OnItemClickListener listener;

    public DeviceStatisticAdapter(Context context) {
        this.context = context;

        this.items = new ArrayList<>();
    }

    /**
     * Types 0 and 1 get their own layouts; every other value, which is 2 when the list comes from
     * setData, gets the device layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据viewType判断生成Holder的样式：0区域，1部门，其余为设备
        if(viewType == 0){
            View view = LayoutInflater.from(this.context).inflate(R.layout.online_device_statistic_parent_item, parent, false);
            return new DeviceStatisticAdapter.AreaViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(this.context).inflate(R.layout.online_device_statistic_middle_item, parent, false);
            return new DeviceStatisticAdapter.DeptViewHolder(view);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.online_device_statistic_child_item, parent, false);
        return new DeviceStatisticAdapter.DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineDeviceStatisticItem item = this.items.get(position);

        if(holder instanceof AreaViewHolder){
            AreaViewHolder areaHolder = (AreaViewHolder) holder;

            // The wrapper's object must match its level, since each branch casts it without a
            // check.
            DeviceWorkAreaInfo model = (DeviceWorkAreaInfo)item.getObj();

            // An expanded area with no departments shows the disabled arrow and stays unchecked,
            // so an empty area never looks open. A collapsed area gets the plain arrow.
            if(model.isChildShow()){
                if(model.getList() == null || model.getList().size() == 0){
                    areaHolder.checkButton.setIcon(R.mipmap.arrow_right_full_disable);
                    areaHolder.checkButton.setCheck(false);
                }else{
                    areaHolder.checkButton.setCheck(true);
                }
            }else{
                areaHolder.checkButton.setIcon(R.mipmap.arrow_right_full);
                areaHolder.checkButton.setCheck(false);
            }

            // Example: name "North" with 12 devices reads "North (12)".
            areaHolder.titleView.setText(model.getParentName() + " (" + model.getEquipmentNum() + ")");

            //点击隐藏显示事件
            areaHolder.checkButton.setOnCheckedChangeListener(checked -> this.setChildExpanded(model, checked));
        }

        if(holder instanceof DeptViewHolder){
            DeptViewHolder deptHolder = (DeptViewHolder) holder;

            DeviceWorkAreaInfo.DeviceDeptInfo model = (DeviceWorkAreaInfo.DeviceDeptInfo)item.getObj();

            deptHolder.titleView.setText(model.getName() + " (" + model.getChildEquipmentNum() + ")");
        }

        if(holder instanceof DeviceViewHolder){
            DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;

            DeviceWorkAreaInfo.DeviceInfo model = (DeviceWorkAreaInfo.DeviceInfo) item.getObj();

            // Empty text is set explicitly so a recycled holder never keeps the previous device's
            // name. The code, type and department fields below follow the same rule.
            if (!TextUtils.isEmpty(model.getDeviceName())) {
                deviceHolder.nameView.setText(model.getDeviceName());
            } else {
                deviceHolder.nameView.setText("");
            }
            // Only the value 1 counts as online; every other value is shown as offline in the
            // plain text color.
            if(model.getOnline() == 1){
                deviceHolder.stateView.setText(ToolUtils.getStringRes(this.context, R.string.online));
                deviceHolder.stateView.setTextColor(context.getResources().getColor(R.color.navi_item_text_select_color));
            }else {
                deviceHolder.stateView.setTextColor(context.getResources().getColor(R.color.item_text_color));
                deviceHolder.stateView.setText(ToolUtils.getStringRes(this.context, R.string.offline));
            }

            if (!TextUtils.isEmpty(model.getDeviceCode())) {
                deviceHolder.codeView.setText(model.getDeviceCode());
            } else {
                deviceHolder.codeView.setText("");
            }


            if (!TextUtils.isEmpty(model.getDeviceTypeName())) {
                deviceHolder.partView.setText(model.getDeviceTypeName());
            } else {
                deviceHolder.partView.setText("");
            }

            if (!TextUtils.isEmpty(model.getDeptName())) {
                deviceHolder.partSpaceView.setText(model.getDeptName());
            } else {
                deviceHolder.partSpaceView.setText("");
            }

            GlideImageLoader.getInstance(this.context).load(deviceHolder.iconView, model.getDeviceImg());

            // Only the name text reacts to taps, and only device name taps reach the listener; the
            // rest of the row gets no click handler here.
            deviceHolder.nameView.setOnClickListener(v -> handleDeviceClick(model, v));
        }

        //根据子项是否展示隐藏显示
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Collapsed rows are squeezed to zero height instead of being removed, so adapter
        // positions keep matching the items list. Both branches assign the height because a
        // recycled holder may still carry a zero height from a hidden row.
        if(!item.isShow()){
            layoutParams.height = 0;
        }else{
            // 设置为wrap_content
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Called from an area's check button. The flag change plus notifyDataSetChanged makes every
     * row rebind and pick up its new show state and arrow.
     */
    private void setChildExpanded(DeviceWorkAreaInfo parentModel, boolean checked) {
        parentModel.setChildShow(checked);
        // Starts at level 1, so only departments whose parent is this area match; the recursion
        // then reaches their devices.
        this.expandChildren(1, parentModel, checked);

        this.notifyDataSetChanged();
    }

    private void handleDeviceClick(DeviceWorkAreaInfo.DeviceInfo model, View v) {
        if(this.listener != null){
            this.listener.onItemClick(model);
        }
    }

    /**
     * Scans the whole list for wrappers at level expandType whose parent equals the given object,
     * sets their show flag, and repeats one level down with each match's own object as the parent.
     * The bound keeps recursion to levels 1 and 2, so collapsing an area with 3 departments takes
     * one scan for departments and 3 scans for devices. Matching uses equals, so two parents that
     * compare equal would toggle each other's children.
     */
    private void expandChildren(int expandType, Object parent, boolean isShow) {
        for (OnlineDeviceStatisticItem item : items) {
            if (item.getType() == expandType && parent.equals(item.getParent())) {
                item.setShow(isShow);

                if (expandType + 1 <= 2) {
                    // 递归展开子元素
                    expandChildren(expandType + 1, item.getObj(), isShow);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Rebuilds the flat list from scratch; on null or empty input the list is left empty. The
     * method itself sends no change notification.
     */
    public void setData(List<DeviceWorkAreaInfo> list) {
        // 清空视图模型列表
        this.items.clear();

        if(list == null || list.size() == 0){
            return;
        }

        for(DeviceWorkAreaInfo area: list) {
            //创建区域父数据
            OnlineDeviceStatisticItem areaItem = new OnlineDeviceStatisticItem(0, area);
            // Every row starts visible whatever the area's childShow flag says; that flag only
            // drives the arrow state when the area row is bound.
            areaItem.setShow(true);

            //添加到列表
            this.items.add(areaItem);

            //部门中间层数据
            if(area.getList() == null || area.getList().size() == 0){
                continue;
            }

            for(DeviceWorkAreaInfo.DeviceDeptInfo dept: area.getList()){
                //创建部门中间层数据
                OnlineDeviceStatisticItem deptItem = new OnlineDeviceStatisticItem(1, dept, area);
                deptItem.setShow(true);

                this.items.add(deptItem);

                if(dept.getList() == null || dept.getList().size() == 0){
                    continue;
                }

                //设备子数据
                for(DeviceWorkAreaInfo.DeviceInfo device: dept.getList()){
                    // Devices point at their department object, which lets the level-2 pass of
                    // expandChildren find them.
                    OnlineDeviceStatisticItem childItem = new OnlineDeviceStatisticItem(2, device, dept);
                    childItem.setShow(true);

                    this.items.add(childItem);
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored level, so onCreateViewHolder sees 0, 1 or 2 as set in setData.
        return this.items.get(position).getType();
    }

    //区域Holder
    public class AreaViewHolder extends RecyclerView.ViewHolder{

        //标题
        public AppCompatTextView titleView;

        public CheckBotton checkButton;

        public AreaViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_title);

            this.checkButton = itemView.findViewById(R.id.btn_more);
        }
    }

    //部门Holder
    public class DeptViewHolder extends RecyclerView.ViewHolder{
        //标题
        public AppCompatTextView titleView;

        public DeptViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    //设备Holder
    public class DeviceViewHolder extends RecyclerView.ViewHolder{

        //名称
        public AppCompatTextView nameView;
        //设备码
        public AppCompatTextView codeView;
        //设备类型
        public AppCompatTextView partView;
        //部门
        public AppCompatTextView partSpaceView;

        public AppCompatTextView stateView;

        //图标
        public AppCompatImageView iconView;

        public IconButton moreButton;


        public DeviceViewHolder(View itemView) {
            super(itemView);

            this.nameView = itemView.findViewById(R.id.tv_name);
            this.codeView = itemView.findViewById(R.id.tv_code);
            this.partView = itemView.findViewById(R.id.tv_part);
            this.partSpaceView = itemView.findViewById(R.id.tv_part_space);
            this.stateView = itemView.findViewById(R.id.tv_state);

            this.iconView = itemView.findViewById(R.id.img_icon);

            this.moreButton = itemView.findViewById(R.id.btn_more);
        }
    }


    public interface OnItemClickListener{
        void onItemClick(DeviceWorkAreaInfo.DeviceInfo info);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}

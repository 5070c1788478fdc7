/*
 * Shows per-person statistics of filled check tables: avatar, name with role, departments and the
 * number filled. Rows come from setData, which replaces the list and redraws; before that the
 * count is 0. Tapping a row builds a parameter map from that row's bean. It passes the map to
 * ToolUtils.openActivityClearTop together with OneManOneTableStatisticsDetailActivity.
 */
package com.selrelin.jiading.ui.adapter.safepatrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.safepatrol.OneManOneTableStatisticsListBean;
import com.selrelin.jiading.ui.activity.safepatrol.OneManOneTableStatisticsDetailActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneManOneTableStatisticsAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Null until setData is called; getItemCount treats null as no rows.
     */
    private List<OneManOneTableStatisticsListBean> items;

    public OneManOneTableStatisticsAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((StatisticsHolder) viewHolder, i);
    }

    @NonNull
    public StatisticsHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.one_man_one_table_statiatics_item, viewGroup, false);
        return new StatisticsHolder(v);
    }

    public void bindViewHolder(@NonNull StatisticsHolder holder, int position) {
        // Name text is "realName(roleName)", and a null field prints as "null" through string
        // concatenation. The count line is the fill-in label, a full-width colon, then the total
        // and a bracketed unit.
        OneManOneTableStatisticsListBean item = items.get(position);
        //头像
        GlideImageLoader.getInstance(activity).loadDefault(holder.avatar, item.getHeadImg(), R.mipmap.ic_default_avatar);
        //名称
        holder.nameText.setText(item.getRealName()+"("+item.getRoleName()+")");
        //部门
        holder.deptText.setText(item.getDeptNames());
        //填写数量
        holder.numberText.setText(ToolUtils.getStringRes(activity, R.string.fill_in_check)+"："+item.getTabTotalNum()+"（张）");
        // The lambda captures this bind's bean, so a tap opens the record shown at that time.
        holder.itemView.setOnClickListener(v -> {
            openDetail(item,v);
        });
    }

    /**
     * 打开详情
     */
    private void openDetail(OneManOneTableStatisticsListBean item, View v) {
        // Copies account, department names, table total and real name from the bean into the
        // parameters for the detail screen.
        Map<String ,Object> map = new HashMap<>(10);
        map.put("checkAccount",item.getCheckAccount());
        map.put("deptNames",item.getDeptNames());
        map.put("tabTotalNum",item.getTabTotalNum());
        map.put("realName",item.getRealName());
        ToolUtils.openActivityClearTop(activity, OneManOneTableStatisticsDetailActivity.class,map);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public class StatisticsHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;               // 头像
        private TextView nameText;              // 名称
        private TextView deptText;              // 部门
        private TextView numberText;            // 数量

        StatisticsHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            deptText = itemView.findViewById(R.id.tv_dept_name);
            numberText = itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setData(List<OneManOneTableStatisticsListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}

/*
 * Lists ClassEducationBean entries, each shown as its name followed by a count and the times unit
 * in brackets. setData replaces the list reference and redraws all rows. Tapping a row opens
 * ClassEducationContractorDetailActivity through ToolUtils.openActivityClearTop. The bean's id is
 * passed in a map under the key "id".
 */
package com.selrelin.jiading.ui.adapter.classedu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationBean;
import com.selrelin.jiading.ui.activity.personmanage.classeducate.ClassEducationContractorDetailActivity;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassEducationStatisticsAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Null until setData is called. getItemCount returns 0 in that case.
     */
    private List<ClassEducationBean> statistics;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((StatisticsHolder) viewHolder, i);
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
    public void setData(List<ClassEducationBean> statistics){
        this.statistics = statistics;
        this.notifyDataSetChanged();
    }

    public ClassEducationStatisticsAdapter(Activity context) {
        this.activity = context;
    }

    @NonNull
    public StatisticsHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates into parent without attaching, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.class_education_statiatics_item, parent, false);
        return new StatisticsHolder(itemView);
    }

    public void bindHolder(@NonNull StatisticsHolder holder, int position) {
        ClassEducationBean bean = statistics.get(position);
        // For example, a name Team with count 3 renders as Team(3 followed by the times string),
        // with no spaces around the brackets.
        holder.nameText.setText(bean.getName()+"("+bean.getCount()+ ToolUtils.getStringRes(activity, R.string.times)+")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The map carries only the id entry. Its initial capacity of 10 is well above that
                // single entry.
                Map<String, Object> map = new HashMap<>(10);
                map.put("id", bean.getId());
                ToolUtils.openActivityClearTop(activity, ClassEducationContractorDetailActivity.class,map);
            }
        });
    }

    /**
     * 获取条目数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list before setData gives 0. An empty list gives its size, which is also 0.
        if(statistics != null){
            return statistics.size();
        }
        return 0;
    }

    /**
     * Holds the avatar and name views, found once by id when the holder is created.
     */
    public class StatisticsHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameText;

        StatisticsHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nameText = view.findViewById(R.id.tv_name);
        }
    }
}

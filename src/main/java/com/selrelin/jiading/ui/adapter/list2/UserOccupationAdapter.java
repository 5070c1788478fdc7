/*
 * Lists a user's roles as numbered rows, where each row shows a "post" label with a spelled-out
 * ordinal, followed by the role name. The Context and role list come in through the constructor
 * and stay fixed. The RecyclerView overrides pass the work to createItemView and bindItemView.
 * bindItemView turns the row position into a 1-based number and spells it out with
 * toChineseNumber, which joins digit strings and place-unit strings taken from string resources.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.Role;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class UserOccupationAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Role> roles;

    /**
     * Both values are kept for the adapter's lifetime. No setter exists, so showing another list
     * means building a new adapter.
     */
    public UserOccupationAdapter(Context context, List<Role> roles) {
        this.context = context;
        this.roles = roles;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemView(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        OccupationViewHolder holder = (OccupationViewHolder) viewHolder;
        bindItemView(holder, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing and never calls
        // bindItemView.
        return roles == null ? 0 : roles.size();
    }

    @NonNull
    public OccupationViewHolder createItemView(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the constructor Context rather than the parent's, and does not attach the
        // row to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_occ, viewGroup, false);
        return new OccupationViewHolder(view);
    }

    public void bindItemView(@NonNull OccupationViewHolder holder, int position) {
        // Positions start at 0, so the first row is numbered 1. Position 0 gives the post string
        // followed by the "one" string.
        holder.indexView.setText(ToolUtils.getStringRes(context, R.string.post)+toChineseNumber(position+1));
        holder.occupationNameView.setText(roles.get(position).getRoleName());
    }

    /**
     * @param number 要转换的数字
     * @return 返回转换后的汉字数字
     * 阿拉伯数字转汉字方法
     */
    private String toChineseNumber(int number) {
        //汉字数字
        String[] chineseNumbers = new String[]{
                ToolUtils.getStringRes(context, R.string.zero),
                ToolUtils.getStringRes(context, R.string.one),
                ToolUtils.getStringRes(context, R.string.two),
                ToolUtils.getStringRes(context, R.string.three),
                ToolUtils.getStringRes(context, R.string.four),
                ToolUtils.getStringRes(context, R.string.five),
                ToolUtils.getStringRes(context, R.string.six),
                ToolUtils.getStringRes(context, R.string.seven),
                ToolUtils.getStringRes(context, R.string.eight),
                ToolUtils.getStringRes(context, R.string.nine)
        };
        //汉字数字对应的位数
        String[] chinesePlaces = new String[]{
                ToolUtils.getStringRes(context, R.string.ten),
                ToolUtils.getStringRes(context, R.string.hundred),
                ToolUtils.getStringRes(context, R.string.thousand),
                ToolUtils.getStringRes(context, R.string.ten_thousand),
                ToolUtils.getStringRes(context, R.string.ten),
                ToolUtils.getStringRes(context, R.string.hundred),
                ToolUtils.getStringRes(context, R.string.thousand),
                ToolUtils.getStringRes(context, R.string.billion),
                ToolUtils.getStringRes(context, R.string.ten),
                ToolUtils.getStringRes(context, R.string.hundred),
                ToolUtils.getStringRes(context, R.string.thousand)
        };

        // The method walks the decimal digits from left to right. A non-zero digit that is not
        // last appends its digit string plus a place unit, where chinesePlaces[len-2-i] is "ten"
        // for the tens digit. A zero or the last digit appends only its digit string, unless only
        // zeros remain after it. Example: 105 gives one+hundred, then zero (the rest "05" is not
        // all zeros), then five. 10 gives one+ten and drops the trailing 0. The number must be
        // non-negative, because a '-' would give a negative array index.
        String result = "";
        String pattern = String.valueOf(number);
        int patternLength = pattern.length();
        for (int i = 0; i < patternLength; i++) {
            char patternChar = pattern.charAt(i);
            int index = patternChar - '0';
            if (i != patternLength - 1 && index != 0) {
                result = result + chineseNumbers[index] + chinesePlaces[patternLength - 2 - i];
            } else if (index != 0 || patternLength == 1 || !pattern.substring(i).matches("0+")) {
                result = result + chineseNumbers[index];
            }
        }
        return result;
    }

    /**
     * Caches the number view and the role-name view once per inflated row.
     */
    public class OccupationViewHolder extends RecyclerView.ViewHolder {

        TextView indexView;  //岗位排序
        TextView occupationNameView; //岗位名称

        public OccupationViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
            occupationNameView = itemView.findViewById(R.id.tv_occ_name);
        }
    }

}

/*
 * Renders day-plan process tasks as cards whose bodies are built from each task's FormItem list,
 * using one of two layouts chosen once by the planned flag. Unplanned cards carry a checkbox and
 * input widgets. Planned cards carry fields plus a status header, cancel and edit controls, and
 * step and merge labels. Widgets are created lazily and cached on the FormItem itself, so later
 * binds reuse the same view objects and only re-attach them to the holder's layout. User actions
 * go to one OnTaskActionListener with the row position, and getCheckedTasks collects the tasks
 * whose checkbox is ticked.
 */
package com.selrelin.jiading.ui.adapter.merge;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.dayplan.DayPlanProcessTask;
import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.model.management.alloctask.AllocListView;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayPlanTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Stored without a null check, so it must be non-null for getItemCount and binding. The
     * checked flags set by the checkbox live on these same task objects.
     */
    private List<DayPlanProcessTask> tasks;

    /**
     * Fixed at construction. It decides both which layout onCreateViewHolder inflates and which
     * holder type onBindViewHolder casts to, so the two always agree.
     */
    private boolean planned;

    /**
     * Optional; every callback site checks it for null, so without it clicks and checks only
     * change local state.
     */
    private OnTaskActionListener listener;

    public DayPlanTaskAdapter(Activity activity, List<DayPlanProcessTask> tasks, boolean planned) {
        super();
        this.activity = activity;
        this.planned = planned;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row in one adapter shares the same layout, so no getItemViewType override is
        // needed.
        if (!planned) {
            // 添加子布局视图
            View view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_plan_task_unplan_item, parent, false);
            return new UnplannedTaskViewHolder(view);

        } else {
            // 添加子布局视图
            View view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_plan_task_plan_item, parent, false);
            return new PlannedTaskViewHolder(view);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Form item views built below are stored on this task's FormItems, so every later bind of
        // the task reuses the same view objects.
        DayPlanProcessTask task = this.tasks.get(position);
        if (!this.planned) {
            UnplannedTaskViewHolder viewHolder = (UnplannedTaskViewHolder) holder;
            viewHolder.moreButton.setVisibility(View.VISIBLE);
            // First pass: create a view for each FormItem that has none yet. Items already holding
            // a view are skipped, which keeps their existing view and whatever state it holds.
            for (FormItem formItem : task.getData()) {
                if (formItem.getView() != null) {
                    continue;
                }

                if (formItem.getType() == FormItem.Type.OUTPUT) {
                    // For OUTPUT, TITLE and TEXTAREA_INPUT the config value is cast straight to
                    // String, so for these types it has to be a String or null.
                    formItem.setView(AllocListView.getItemView(this.activity, formItem.getParsName(), (String) formItem.getParsConfigValue()));
                } else if (formItem.getType() == FormItem.Type.RADIO_LIST) {
                    // The config value may be any object, so it is serialised with Gson and
                    // reparsed as a JSON array. For example, a list ["A","B"] yields options A and
                    // B, with A shown first.
                    Object obj = formItem.getParsConfigValue();
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);
                    JSONArray jArray = ToolUtils.parseJsonArray(json);
                    // A null parse result means the value did not read as an array. The value is
                    // then used as a single string option that is also the initial text.
                    if (jArray == null) {
                        String t = (String) formItem.getParsConfigValue();
                        String[] a = new String[]{t};
                        formItem.setView(AllocListView.getItemSelectView(this.activity, formItem.getParsName(), t, a));
                    } else {
                        String[] a = new String[jArray.length()];
                        for (int i = 0; i < jArray.length(); i++) {
                            a[i] = ToolUtils.getJsonString(jArray, i);
                        }

                        // With an empty array there is no first option, so the initial text stays
                        // as the "please choose" prompt.
                        String initText = ToolUtils.getStringRes(this.activity, R.string.please_choose);
                        if (a.length >= 1) {
                            initText = a[0];
                        }
                        formItem.setView(AllocListView.getItemSelectView(this.activity, formItem.getParsName(), initText, a));
                    }
                } else if (formItem.getType() == FormItem.Type.INPUT) {
                    Object obj = formItem.getParsConfigValue();
                    String t = "";
                    // Non-string config values are ignored, and the editor starts empty with the
                    // "please fill" hint.
                    if (obj != null && obj instanceof String) {
                        t = (String) obj;
                    }
                    formItem.setView(AllocListView.getItemEditorView(this.activity, formItem.getParsName(), t, ToolUtils.getStringRes(this.activity, R.string.please_fill)));
                }

                // These are separate ifs rather than else branches, but each one tests a different
                // type, so at most one view is built per item.
                if (formItem.getType() == FormItem.Type.TITLE) {
                    formItem.setView(AllocListView.getTitleTextView(this.activity, (String) formItem.getParsConfigValue()));
                }

                if (formItem.getType() == FormItem.Type.TEXTAREA_INPUT) {
                    formItem.setView(AllocListView.getItemTextAreaView(this.activity, formItem.getParsName(), (String) formItem.getParsConfigValue(), false));
                }

                if (formItem.getType() == FormItem.Type.ROLE) {
                    Object obj = formItem.getParsConfigValue();
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);
                    JSONArray jArray = ToolUtils.parseJsonArray(json);
                    // When the config does not parse as an array, the item is left without a view,
                    // so the next bind of this task tries again.
                    if (jArray == null) {
                        continue;
                    }
                    String[] a = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jData = ToolUtils.getJsonObject(jArray, i);
                        ToolUtils.getJsonInt(jData, "parsKey");
                        // Each array element is an object whose "real_name" becomes the option
                        // text. For example, [{"real_name":"X"},{"real_name":"Y"}] gives options X
                        // and Y, with X shown first.
                        String realName = ToolUtils.getJsonString(jData, "real_name");
                        a[i] = realName;
                    }
                    String initText = ToolUtils.getStringRes(this.activity, R.string.please_choose);
                    if (a.length >= 1) {
                        initText = a[0];
                    }
                    formItem.setView(AllocListView.getItemSelectView(this.activity, formItem.getParsName(), initText, a));
                }

                if (formItem.getType() == FormItem.Type.DATE_INPUT) {
                    ItemSelectView itemSelectView = AllocListView.getItemSelectView(this.activity, formItem.getParsName(), (String) formItem.getParsConfigValue(), 1);
                    // The default date is one day ahead: the current time plus 24 × 60 × 60 × 1000
                    // = 86,400,000 ms, formatted by DateUtils.formatDateTime.
                    itemSelectView.setDefaultDate(DateUtils.formatDateTime(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000)));
                    formItem.setView(itemSelectView);
                }

                if (formItem.getType() == FormItem.Type.DATE_TIME_INPUT) {
                    // Starts on the "please choose" prompt rather than on a value from the config.
                    formItem.setView(AllocListView.getItemSelectView(this.activity, formItem.getParsName(), ToolUtils.getStringRes(this.activity, R.string.please_choose), 2));
                }

                if (formItem.getType() == FormItem.Type.TEAM) {
                    Object obj = formItem.getParsConfigValue();
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);
                    JSONArray jArray = ToolUtils.parseJsonArray(json);
                    if (jArray == null) {
                        continue;
                    }
                    String[] a = new String[jArray.length()];
                    String initText = ToolUtils.getStringRes(this.activity, R.string.please_choose);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jData = ToolUtils.getJsonObject(jArray, i);
                        // Team options come from each element's "name" field. The first name
                        // becomes the initial text, or the prompt stays when the array is empty.
                        a[i] = ToolUtils.getJsonString(jData, "name");
                    }
                    if (a.length >= 1) {
                        initText = a[0];
                    }
                    formItem.setView(AllocListView.getItemSelectView(this.activity, formItem.getParsName(), initText, a));
                }
            }

            // Cleared before re-adding because a recycled holder may still contain the form views
            // of the task it showed before.
            viewHolder.contentLayout.removeAllViews();

            for (FormItem formItem : task.getData()) {
                formItem.addToView(viewHolder.contentLayout);
            }


            // Restores this task's own checked flag, since the holder may last have shown a
            // different task.
            viewHolder.checkBox.setCheck(task.isChecked());
            viewHolder.checkBox.setOnCheckedChangeListener(new CheckBotton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(boolean check) {
                    // This flag on the task is what getCheckedTasks reads later.
                    task.setChecked(check);

                    //通知外部回调
                    if(listener != null){
                        // position is the value captured when this row was bound.
                        listener.onCheckChanged(position, check);
                    }
                }
            });

            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通知外部回调
                    if(listener != null){
                        listener.onMoreClick(position);
                    }
                }
            });


        } else {
            PlannedTaskViewHolder viewHolder = (PlannedTaskViewHolder) holder;

            //重置状态
            viewHolder.mergeStateText.setVisibility(View.GONE); //当前任务是否合并
            viewHolder.stateText.setVisibility(View.GONE); //当前任务状态（未开始、已开始、已完结）
            viewHolder.stepStateText.setVisibility(View.GONE); //流程环节名称
            viewHolder.cancelText.setVisibility(View.GONE); //取消
            viewHolder.cancelButton.setVisibility(View.GONE);//取消
            viewHolder.editButton.setVisibility(View.GONE); //编辑

            // Same lazy caching as the unplanned branch, but with fewer types: INPUT, RADIO_LIST,
            // DATE_INPUT and DATE_TIME_INPUT get no view in this branch.
            for (FormItem formItem : task.getData()) {
                if (formItem.getView() != null) {
                    continue;
                }

                if (formItem.getType() == FormItem.Type.OUTPUT) {
                    formItem.setView(AllocListView.getItemView(this.activity, formItem.getParsName(), (String) formItem.getParsConfigValue()));
                }

                if (formItem.getType() == FormItem.Type.TITLE) {
                    formItem.setView(AllocListView.getTitleTextView(this.activity, (String) formItem.getParsConfigValue()));
                }

                if (formItem.getType() == FormItem.Type.TEXTAREA_INPUT) {
                    // Here TEXTAREA_INPUT becomes an empty editor with the "please fill" hint and
                    // does not use the config value.
                    formItem.setView(AllocListView.getItemEditorView(this.activity, formItem.getParsName(), "", ToolUtils.getStringRes(this.activity, R.string.please_fill)));
                }

                if (formItem.getType() == FormItem.Type.ROLE) {
                    Object obj = formItem.getParsConfigValue();
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);
                    JSONArray jArray = ToolUtils.parseJsonArray(json);
                    // Empty arrays are skipped as well, so a ROLE or TEAM item with no choices
                    // shows nothing. Unlike the unplanned branch, the select always starts on the
                    // prompt rather than on the first option.
                    if (jArray == null || jArray.length() == 0) {
                        continue;
                    }
                    String[] a = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jData = ToolUtils.getJsonObject(jArray, i);
                        ToolUtils.getJsonInt(jData, "parsKey");
                        String realName = ToolUtils.getJsonString(jData, "real_name");
                        a[i] = realName;
                    }
                    formItem.setView(AllocListView.getItemSelectView(this.activity, formItem.getParsName(), ToolUtils.getStringRes(this.activity, R.string.please_choose), a));
                }

                if (formItem.getType() == FormItem.Type.TEAM) {
                    Object obj = formItem.getParsConfigValue();
                    Gson gson = new Gson();
                    String json = gson.toJson(obj);
                    JSONArray jArray = ToolUtils.parseJsonArray(json);
                    if (jArray == null || jArray.length() == 0) {
                        continue;
                    }
                    String[] a = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jData = ToolUtils.getJsonObject(jArray, i);
                        a[i] = ToolUtils.getJsonString(jData, "name");
                    }
                    formItem.setView(AllocListView.getItemSelectView(this.activity, formItem.getParsName(), ToolUtils.getStringRes(this.activity, R.string.please_choose), a));
                }

                // STATUS items get no view here. When nothing else gives them one, they pass the
                // null-view check on every bind, so the header is applied again after the reset
                // above.
                if (formItem.getType() == FormItem.Type.STATUS)
                {
                    boolean haveStateText = "state".equals(formItem.getPara()); //当前任务状态（未开始、已开始、已完结）
                    boolean haveStepStateText = "stepStateName".equals(formItem.getPara()); //流程环节名称
                    boolean haveMergeStateText = "mergeState".equals(formItem.getPara()); //当前任务是否合并

                    if(haveStateText)
                    {
                        // State codes map as follows: "3" shows not-started plus the cancel label,
                        // "0" shows not-started with the cancel and edit buttons, "1" shows
                        // started, and "2" shows completed. Any other value, including null,
                        // leaves the state label hidden.
                        String state = (String)formItem.getParsConfigValue();
                        if("3".equals(state)) //未开始
                        {
                            viewHolder.stateText.setBackgroundResource(R.drawable.shape_state_unstart);
                            viewHolder.stateText.setTextColor(0xFF06A9FF);
                            viewHolder.stateText.setText(ToolUtils.getStringRes(this.activity, R.string.no_start));

                            viewHolder.stateText.setVisibility(View.VISIBLE);
                            viewHolder.cancelText.setVisibility(View.VISIBLE);
                        }
                        else
                        if("0".equals(state))
                        {
                            //未开始
                            viewHolder.stateText.setBackgroundResource(R.drawable.shape_state_unstart);
                            viewHolder.stateText.setTextColor(0xFF06A9FF);
                            viewHolder.stateText.setText(ToolUtils.getStringRes(this.activity, R.string.no_start));

                            viewHolder.stateText.setVisibility(View.VISIBLE);
                            viewHolder.cancelButton.setVisibility(View.VISIBLE); //取消
                            viewHolder.editButton.setVisibility(View.VISIBLE); //编辑
                        }
                        else
                        if("1".equals(state))
                        {
                            //已开始
                            viewHolder.stateText.setBackgroundResource(R.drawable.shape_state_started);
                            viewHolder.stateText.setTextColor(0xFF36D164);
                            viewHolder.stateText.setText(ToolUtils.getStringRes(this.activity, R.string.alr_start));

                            viewHolder.stateText.setVisibility(View.VISIBLE);
                        }
                        else
                        if("2".equals(state))
                        {
                            //已完结
                            viewHolder.stateText.setBackgroundResource(R.drawable.shape_state_started);
                            viewHolder.stateText.setTextColor(0xFF36D164);
                            viewHolder.stateText.setText(ToolUtils.getStringRes(this.activity, R.string.alr_complete));

                            viewHolder.stateText.setVisibility(View.VISIBLE);
                        }
                    }

                    if(haveStepStateText)
                    {
                        String stepStateName = (String)formItem.getParsConfigValue();
                        // A null or empty name hides the step label, so it cannot be tapped for
                        // onStepStateClick.
                        if(stepStateName != null && !"".equals(stepStateName))
                        {
                            viewHolder.stepStateText.setVisibility(View.VISIBLE);
                            viewHolder.stepStateText.setText(stepStateName);
                        }
                        else
                        {
                            viewHolder.stepStateText.setVisibility(View.GONE);
                        }
                    }

                    if(haveMergeStateText)
                    {
                        String value = (String)formItem.getParsConfigValue();
                        // Only the exact string "true" marks the task as merged; anything else
                        // hides the merge label.
                        if(value != null && "true".equals(value))
                        {
                            viewHolder.mergeStateText.setVisibility(View.VISIBLE);
                            viewHolder.mergeStateText.setText(ToolUtils.getStringRes(this.activity, R.string.consolidated));
                        }
                        else
                        {
                            viewHolder.mergeStateText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Cleared for the same reason as in the unplanned branch: the recycled holder may hold
            // another task's views.
            viewHolder.contentLayout.removeAllViews();

            for (FormItem formItem : task.getData()) {
                formItem.addToView(viewHolder.contentLayout);
            }

            // These listeners are attached on every bind, but hidden views cannot be clicked, so
            // each one fires only after a STATUS item has made its view visible.
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通知外部回调
                    if(listener != null){
                        listener.onEditClick(position);
                    }
                }
            });

            viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通知外部回调
                    if(listener != null){
                        listener.onCancelClick(position);
                    }
                }
            });

            viewHolder.stepStateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通知外部回调
                    if(listener != null){
                        listener.onStepStateClick(position);
                    }
                }
            });

            viewHolder.mergeStateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通知外部回调
                    if(listener != null){
                        listener.onMergeClick(position);
                    }
                }
            });

            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通知外部回调
                    if(listener != null){
                        listener.onMoreClick(position);
                    }
                }
            });

        }
    }

    /**
     * Returns a new list of the tasks whose checked flag is set, in list order. Because the
     * exception is caught, a null task list gives an empty result.
     */
    public List<DayPlanProcessTask> getCheckedTasks(){
        List<DayPlanProcessTask> result = new ArrayList<>();
        try {
            for (DayPlanProcessTask task : tasks){
                if(task.isChecked()){
                    result.add(task);
                }
            }
        }catch (Exception e){

        }
        return result;
    }

    @Override
    public int getItemCount() {
        return this.tasks.size();
    }

    public class UnplannedTaskViewHolder extends RecyclerView.ViewHolder {
        public CheckBotton checkBox;
        public LinearLayout contentLayout;
        public IconButton moreButton;

        public UnplannedTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_checkbox);
            contentLayout = itemView.findViewById(R.id.layout_content);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }

    public class PlannedTaskViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public IconButton moreButton;
        public IconButton cancelButton;
        public IconButton editButton;
        public AppCompatTextView stepStateText;
        public AppCompatTextView stateText;
        public AppCompatTextView cancelText;
        public AppCompatTextView mergeStateText;

        public PlannedTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            moreButton = itemView.findViewById(R.id.btn_more);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
            editButton = itemView.findViewById(R.id.btn_edit);
            mergeStateText = itemView.findViewById(R.id.tv_merge_state); //合并
            stepStateText = itemView.findViewById(R.id.tv_step_state); //状态流程环节
            stateText = itemView.findViewById(R.id.tv_state); //状态文本
            cancelText = itemView.findViewById(R.id.tv_cancel); //状态的取消
        }
    }

    //主布局的点击事件监听
    public void setOnItemClickListener(OnTaskActionListener l) {
        // Despite the method name, this sets the listener for all six task actions and replaces
        // any earlier one.
        this.listener = l;
    }

    /**
     * Every callback receives the adapter position captured when the row was last bound.
     */
    public interface OnTaskActionListener{
        void onMoreClick(int index);
        void onCheckChanged(int index, boolean check);
        void onEditClick(int index);
        void onCancelClick(int index);
        void onStepStateClick(int index);
        void onMergeClick(int index);
    }

}

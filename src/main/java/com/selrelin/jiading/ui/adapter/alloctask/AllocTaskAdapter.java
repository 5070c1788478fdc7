/*
 * Binds allocation-task rows to a RecyclerView in one of two modes fixed at construction:
 * unallocated rows with a checkbox, or allocated rows with state badges. Each row's AllocTaskItem
 * carries a list of FormItem entries. onBindViewHolder builds a child view for each entry
 * according to its type, using the AllocListView factories, and then adds all of them to the
 * holder's content layout. Selection lists for ROLE and TEAM entries come from the entry's config
 * value, which is serialized with Gson and parsed as a JSON array. Taps on titles, more buttons,
 * badges and the checkbox go through private handlers to one optional OnItemActionListener, which
 * receives only the row position.
 */
package com.selrelin.jiading.ui.adapter.alloctask;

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
import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.model.management.alloctask.AllocListView;
import com.selrelin.jiading.model.management.alloctask.AllocTaskItem;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An adapter instance keeps a single mode for its whole life, so every holder it creates is of one
 * class and the casts in onBindViewHolder match it.
 */
public class AllocTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Selects the mode: false binds UnallocViewHolder rows and true binds AllocViewHolder rows. It
     * is set only in the constructor.
     */
    private boolean allocated;
    /**
     * The list is held by reference and not copied here, so getItemCount and binding read the
     * caller's current contents.
     */
    private List<AllocTaskItem> items;
    /**
     * Optional. Every handler checks it for null, so events fired before setOnItemClickListener
     * are dropped, although the checked flag is still stored on the item.
     */
    private OnItemActionListener listener;

    /**
     * No listener is taken here; set one with setOnItemClickListener.
     */
    public AllocTaskAdapter(Activity activity, List<AllocTaskItem> items, boolean allocated) {
        this.activity = activity;
        this.allocated = allocated;
        this.items = items;
    }

    /**
     * The layout depends only on the allocated flag and not on viewType, because getItemViewType
     * is not overridden, so every row in one adapter uses the same layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (!allocated) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_alloc_task_unalloc_item, parent, false);
            return new UnallocViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_alloc_task_alloc_item, parent, false);
            return new AllocViewHolder(view);
        }
    }

    /**
     * Builds each FormItem's view for the row, attaches the views in list order to contentLayout,
     * then wires the click callbacks. The unallocated branch recreates views on every bind. The
     * allocated branch skips any FormItem that already holds a view, so such items are neither
     * rebuilt nor re-read.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AllocTaskItem item = items.get(position);
        // Final copies are captured by the listener lambdas below, which fixes the item and
        // position as they were at this bind.
        final AllocTaskItem item1 = item;
        final int position1 = position;

        if (!allocated) {
            final UnallocViewHolder unallocViewHolder = (UnallocViewHolder) holder;
            // Hidden first because a recycled holder may still show a previous row's badge. Only a
            // mergeState STATUS value of "true" shows it again.
            unallocViewHolder.mergeStateView.setVisibility(View.GONE);

            // The type checks are separate ifs rather than else-if, but each FormItem has one
            // type, so at most one branch builds its view.
            for (FormItem formItem : item1.getData()) {
                if (formItem.getType() == FormItem.Type.OUTPUT) {
                    formItem.setView(AllocListView.getItemView(activity,
                            formItem.getParsName(),
                            (String) formItem.getParsConfigValue()));
                }

                if (formItem.getType() == FormItem.Type.TITLE) {
                    AppCompatTextView titleView = AllocListView.getTitleTextView(activity,
                            (String) formItem.getParsConfigValue());
                    formItem.setView(titleView);
                    // The lambda captures this bind's position. That stays correct because in this
                    // mode the title view is rebuilt on every bind.
                    titleView.setOnClickListener((view) -> {
                        onUnallocTitleClick(position, view);
                    });
                }
                // Unallocated rows always start with empty text and no hint, whatever the config
                // value holds.
                if (formItem.getType() == FormItem.Type.TEXTAREA_INPUT) {
                    formItem.setView(AllocListView.getItemEditorView(activity,
                            formItem.getParsName(),
                            "",
                            ""));
                }

                //人员
                if (formItem.getType() == FormItem.Type.ROLE) {

                    // The config value may be any object, so it is serialized with Gson and
                    // reparsed as an org.json array. A null result or an empty array produces a
                    // selector with no options and the please_choose hint.
                    Object fddwObj = formItem.getParsConfigValue();
                    String fddwjsonStr = new Gson().toJson(fddwObj);
                    JSONArray fddwjsonArray = ToolUtils.parseJsonArray(fddwjsonStr);

                    if (fddwjsonArray == null || fddwjsonArray.length() == 0) {
                        String[] itemlists = {};
                        formItem.setView(AllocListView.getItemSelectView(activity,
                                formItem.getParsName(),
                                ToolUtils.getStringRes(activity, R.string.please_choose),itemlists));
                    } else {
                        // Each entry's realName becomes one option at the same index, and a
                        // missing name is stored as an empty string. Example:
                        // [{realName:"A"},{realName:"B"}] gives the options ["A","B"] and
                        // preselects "A".
                        String[] itemlists = new String[fddwjsonArray.length()];
                        String userChenckkeyValue = "";
                        for (int j = 0; j < fddwjsonArray.length() ; j++) {
                            String kvalue = ToolUtils.getJsonString(ToolUtils.getJsonObject(fddwjsonArray,j),"realName");
                            if(kvalue==null){
                                kvalue = "";
                            }
                            itemlists[j] = kvalue;
                            if(j==0){//保存第一个
                                userChenckkeyValue = kvalue;
                            }
                        }
                        ItemSelectView userselectView = AllocListView.getItemSelectView(activity,
                                formItem.getParsName(),
                                ToolUtils.getStringRes(activity, R.string.please_choose), itemlists);
                        // Nothing is preselected when the first name is empty, even if later
                        // entries have names.
                        if(!"".equals(userChenckkeyValue)){//默认选择第一个
                            userselectView.setValue(userChenckkeyValue);
                        }
                        formItem.setView(userselectView);

                    }
                }

                //班组
                if (formItem.getType() == FormItem.Type.TEAM) {

                    // Works like the ROLE case above, except that the options come from each
                    // entry's deptName.
                    Object fddwObj = formItem.getParsConfigValue();
                    String fddwjsonStr = new Gson().toJson(fddwObj);
                    JSONArray fddwjsonArray = ToolUtils.parseJsonArray(fddwjsonStr);

                    if (fddwjsonArray == null || fddwjsonArray.length() == 0) {
                        String[] itemlists = {};
                        formItem.setView(AllocListView.getItemSelectView(activity,
                                formItem.getParsName(),
                                ToolUtils.getStringRes(activity, R.string.please_choose),itemlists));
                    } else {
                        String[] itemlists = new String[fddwjsonArray.length()];
                        String userChenckkeyValue = "";
                        for (int j = 0; j < fddwjsonArray.length() ; j++) {
                            String kvalue =ToolUtils.getJsonString(ToolUtils.getJsonObject(fddwjsonArray,j),"deptName");
                            if(kvalue==null){
                                kvalue = "";
                            }
                            itemlists[j] = kvalue;
                            if(j==0){//保存第一个
                                userChenckkeyValue = kvalue;
                            }
                        }
                        ItemSelectView userselectView = AllocListView.getItemSelectView(activity,
                                formItem.getParsName(),
                                ToolUtils.getStringRes(activity, R.string.please_choose), itemlists);
                        if(!"".equals(userChenckkeyValue)){//默认选择第一个
                            userselectView.setValue(userChenckkeyValue);
                        }
                        formItem.setView(userselectView);


                    }
                }
                //合并状态
                if(formItem.getType() == FormItem.Type.STATUS){
                    // Only the mergeState parameter matters here; other STATUS parameters are
                    // ignored in unallocated rows. The value must be exactly the string "true",
                    // and anything else, including null, hides the badge.
                    if("mergeState".equals(formItem.getPara())) {
                        if ("mergeState".equals(formItem.getPara())) {
                            String mValue = (String) formItem.getParsConfigValue();
                            if (mValue != null && "true".equals(mValue)) {
                                unallocViewHolder.mergeStateView.setVisibility(View.VISIBLE);
                                unallocViewHolder.mergeStateView.setText(ToolUtils.getStringRes(
                                        activity, R.string.consolidated));
                            } else {
                                unallocViewHolder.mergeStateView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // Cleared first so a recycled holder does not keep the previous row's children before
            // each FormItem adds its view.
            unallocViewHolder.contentLayout.removeAllViews();
            for (FormItem formItem : item1.getData()) {
                formItem.addToView(unallocViewHolder.contentLayout);
            }

            // Restores the item's stored flag so a recycled holder shows this row's choice, and
            // only then attaches this row's listener.
            unallocViewHolder.checkBox.setCheck(item1.isChecked());
            // The change is recorded on the item through onCheckChanged, so the checked state
            // survives scrolling and rebinding.
            unallocViewHolder.checkBox.setOnCheckedChangeListener((checked) -> {
                onCheckChanged(item1, position1, checked);
            });


            // The more button and the title both report onItemClick, while the merge badge reports
            // onCancelClick.
            unallocViewHolder.moreButton.setOnClickListener((view) -> {
                onUnallocMoreClick(position1, view);
            });
            unallocViewHolder.mergeStateView.setOnClickListener((view) -> {
                onUnallocMergeClick(position1, view);
            });



        } else {
            final AllocViewHolder allocViewHolder = (AllocViewHolder) holder;
            // A recycled holder may still show the previous row's badges, so all four start
            // hidden and each is shown only when this row's STATUS items call for it.
            allocViewHolder.stateView.setVisibility(View.GONE);
            allocViewHolder.mergeStateView.setVisibility(View.GONE);
            allocViewHolder.stepStateView.setVisibility(View.GONE);
            allocViewHolder.cancelView.setVisibility(View.GONE);
            for (FormItem formItem : item1.getData()) {
                // A FormItem keeps its built view between binds, so in this mode each view is
                // built once. For that reason the title listener below cannot rely on the
                // bind-time position.
                if (formItem.getView() != null) {
                    continue;
                }

                if (formItem.getType() == FormItem.Type.OUTPUT) {
                    formItem.setView(AllocListView.getItemView(activity,
                            formItem.getParsName(),
                            (String) formItem.getParsConfigValue()));
                }

                if (formItem.getType() == FormItem.Type.TITLE) {
                    AppCompatTextView titleView = AllocListView.getTitleTextView(activity,
                            (String) formItem.getParsConfigValue());
                    formItem.setView(titleView);
                    titleView.setOnClickListener((view) -> {
                        // Looks up the row when the click happens, because this view outlives the
                        // bind that created it. If the item is no longer in the list, indexOf
                        // returns -1 and that value is passed to the listener.
                        onAllocTitleClick(items.indexOf(item1), view);
                    });
                }
                if (formItem.getType() == FormItem.Type.TEXTAREA_INPUT) {
                    // Any value that is not a String becomes empty text, so the cast below cannot
                    // fail. Allocated rows also get the please_fill hint.
                    Object value = formItem.getParsConfigValue();
                    if (value == null || !(value instanceof String)) {
                        value = "";
                    }
                    formItem.setView(AllocListView.getItemEditorView(activity,
                            formItem.getParsName(),
                            (String) value,
                            ToolUtils.getStringRes(activity, R.string.please_fill)));
                }

                //人员
                if (formItem.getType() == FormItem.Type.ROLE) {
                    Object fddwObj = formItem.getParsConfigValue();
                    String fddwjsonStr = new Gson().toJson(fddwObj);
                    JSONArray fddwjsonArray = ToolUtils.parseJsonArray(fddwjsonStr);
                    // Unlike unallocated rows, no selector is built when the array is null or
                    // empty. The FormItem's view then stays unset, so the build is tried again on
                    // the next bind.
                    if (fddwjsonArray != null && fddwjsonArray.length() != 0) {
                        String[] itemlists = new String[fddwjsonArray.length()];

                        for (int j = 0; j < fddwjsonArray.length() ; j++) {
                            JSONObject js = ToolUtils.getJsonObject(fddwjsonArray,j);

                            ToolUtils.getJsonInt(js,"parsKey");
                            // Options are read from the real_name key, with no empty-string
                            // fallback and no default selection.
                            String kvalue =ToolUtils.getJsonString(js,"real_name");
                            itemlists[j] = kvalue;

                        }
                        formItem.setView(AllocListView.getItemSelectView(activity,
                                formItem.getParsName(),
                                ToolUtils.getStringRes(activity, R.string.please_choose),itemlists));
                    }
                }

                //班组
                if (formItem.getType() == FormItem.Type.TEAM) {
                    Object fddwObj = formItem.getParsConfigValue();
                    String fddwjsonStr = new Gson().toJson(fddwObj);
                    JSONArray fddwjsonArray = ToolUtils.parseJsonArray(fddwjsonStr);
                    if (fddwjsonArray != null && fddwjsonArray.length() != 0) {
                        String[] itemlists = new String[fddwjsonArray.length()];
                        for (int j = 0; j < fddwjsonArray.length() ; j++) {
                            JSONObject js = ToolUtils.getJsonObject(fddwjsonArray,j);
                            // Team options come from each entry's name key.
                            String kvalue =ToolUtils.getJsonString(js,"name");
                            itemlists[j] = kvalue;
                        }

                        formItem.setView(AllocListView.getItemSelectView(activity,
                                formItem.getParsName(),
                                ToolUtils.getStringRes(activity, R.string.please_choose),itemlists));
                    }
                }

                //主体状态、步骤状态、合并状态
                if(formItem.getType() == FormItem.Type.STATUS){
                    // One row may carry several STATUS items, and each drives its own badge: state
                    // sets the main badge, stepStateName sets the step badge and mergeState sets
                    // the merge badge.
                    if("state".equals(formItem.getPara()) || "stepStateName".equals(formItem.getPara()) || "mergeState".equals(formItem.getPara())){
                        if("state".equals(formItem.getPara())) {
                            String value = (String) formItem.getParsConfigValue();
                            // State "3" shows the not-started badge and also reveals the cancel
                            // view, "0" shows the same badge without the cancel view, "1" shows
                            // started and "2" shows completed. Any other value, or null, leaves
                            // the badge hidden from the reset above.
                            if ("3".equals(value)) {
                                allocViewHolder.stateView.setBackgroundResource(R.drawable.shape_state_unstart);
                                allocViewHolder.stateView.setTextColor(0xFF06A9FF);
                                allocViewHolder.stateView.setText(ToolUtils.getStringRes(activity, R.string.no_start));
                                allocViewHolder.stateView.setVisibility(View.VISIBLE);
                                allocViewHolder.cancelView.setVisibility(View.VISIBLE);
                            } else if ("0".equals(value)) {
                                allocViewHolder.stateView.setBackgroundResource(R.drawable.shape_state_unstart);
                                allocViewHolder.stateView.setTextColor(0xFF06A9FF);
                                allocViewHolder.stateView.setText(ToolUtils.getStringRes(activity, R.string.no_start));
                                allocViewHolder.stateView.setVisibility(View.VISIBLE);
                            } else if ("1".equals(value)) {
                                allocViewHolder.stateView.setBackgroundResource(R.drawable.shape_state_started);
                                allocViewHolder.stateView.setTextColor(0xFF36D164);
                                allocViewHolder.stateView.setText(ToolUtils.getStringRes(activity, R.string.alr_start));
                                allocViewHolder.stateView.setVisibility(View.VISIBLE);
                            } else if ("2".equals(value)) {
                                allocViewHolder.stateView.setBackgroundResource(R.drawable.shape_state_started);
                                allocViewHolder.stateView.setTextColor(0xFF36D164);
                                allocViewHolder.stateView.setText(ToolUtils.getStringRes(activity, R.string.alr_complete));
                                allocViewHolder.stateView.setVisibility(View.VISIBLE);
                            }
                        }

                        if("stepStateName".equals(formItem.getPara())) {
                            String value = (String) formItem.getParsConfigValue();
                            // A null or empty name hides the step badge; otherwise the text is
                            // shown as given.
                            if(value == null || "".equals(value)){
                                allocViewHolder.stepStateView.setVisibility(View.GONE);
                            }else{
                                allocViewHolder.stepStateView.setVisibility(View.VISIBLE);
                                allocViewHolder.stepStateView.setText(value);
                            }
                        }

                        //合并状态
                        if ("mergeState".equals(formItem.getPara())) {
                            String mValue = (String) formItem.getParsConfigValue();
                            if (mValue != null && "true".equals(mValue)) {
                                allocViewHolder.mergeStateView.setVisibility(View.VISIBLE);
                                allocViewHolder.mergeStateView.setText(ToolUtils.getStringRes(
                                        activity, R.string.consolidated));
                            } else {
                                allocViewHolder.mergeStateView.setVisibility(View.GONE);
                            }
                        }
                    }
                }


            }
            // Children are reattached on every bind, even when the views themselves were kept from
            // an earlier bind.
            allocViewHolder.contentLayout.removeAllViews();
            for (FormItem formItem : item1.getData()) {
                formItem.addToView(allocViewHolder.contentLayout);

            }


            // These listeners capture this bind's position. As in unallocated rows, the merge
            // badge reports onCancelClick.
            allocViewHolder.moreButton.setOnClickListener((view) -> {
                onAllocMoreClick(position1, view);
            });
            allocViewHolder.stepStateView.setOnClickListener((view) -> {
                onAllocStepClick(position1, view);
            });
            allocViewHolder.mergeStateView.setOnClickListener((view) -> {
                onAllocCancelClick(position1, view);
            });
        }
    }

    /**
     * Each handler only forwards the position to the listener, and a null listener drops the
     * event.
     */
    private void onUnallocTitleClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * The flag is written to the item before the listener is notified, so it is kept even when no
     * listener is set.
     */
    private void onCheckChanged(AllocTaskItem item, int position, boolean checked) {
        item.setChecked(checked);
        if (listener != null) {
            listener.onItemCheckChanged(position, checked);
        }
    }

    private void onUnallocMoreClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Forwards a tap on the merge badge in unallocated rows as a cancel event.
     */
    private void onUnallocMergeClick(int position, View view) {
        if (listener != null) {
            listener.onCancelClick(position);
        }
    }

    /**
     * The position here may be -1 when the tapped item has left the list.
     */
    private void onAllocTitleClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private void onAllocMoreClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }



    /**
     * Forwards a tap on the step badge of an allocated row.
     */
    private void onAllocStepClick(int position, View view) {
        if (listener != null) {
            listener.onStepStateClick(position);
        }
    }

    /**
     * Reached from the merge badge's listener in allocated rows.
     */
    private void onAllocCancelClick(int position, View view) {
        if (listener != null) {
            listener.onCancelClick(position);
        }
    }

    /**
     * Counts the live list, so the count follows whatever the caller's list currently holds.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Replaces any previous listener; passing null turns off all callbacks.
     */
    public void setOnItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions are adapter indexes into the list passed to the constructor, and the title
     * callback in allocated rows can receive -1.
     */
    public interface OnItemActionListener {

        /**
         * Fired by both the title and the more button in either mode.
         */
        void onItemClick(int position);

        /**
         * Sent on each checkbox change, after the item's checked flag has been updated. Only
         * unallocated rows have a checkbox.
         */
        void onItemCheckChanged(int position, boolean checked);

        /**
         * 步骤状态点击
         *
         * @param position
         */
        void onStepStateClick(int position);

        /**
         * 合并状态点击
         *
         * @param position
         */
        void onCancelClick(int position);
    }

    /**
     * Views are looked up once per holder. The ids must exist in the unallocated layout, or
     * findViewById leaves these fields null.
     */
    public class UnallocViewHolder extends RecyclerView.ViewHolder {
        public CheckBotton checkBox;
        public LinearLayout contentLayout;
        public IconButton moreButton;
        public AppCompatTextView mergeStateView;

        public UnallocViewHolder(@NonNull View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.btn_checkbox);
            this.contentLayout = itemView.findViewById(R.id.layout_content);
            this.moreButton = itemView.findViewById(R.id.btn_more);
            this.mergeStateView = itemView.findViewById(R.id.tv_merge_state);

        }
    }

    /**
     * Holds the allocated layout's views. cancelView has no click listener here and is shown only
     * for state "3".
     */
    public class AllocViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public IconButton moreButton;
        public AppCompatTextView stepStateView;
        public AppCompatTextView mergeStateView;
        public AppCompatTextView cancelView;
        public AppCompatTextView stateView;

        public AllocViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentLayout = itemView.findViewById(R.id.layout_content);
            this.moreButton = itemView.findViewById(R.id.btn_more);
            this.mergeStateView = itemView.findViewById(R.id.tv_merge_state);
            this.stepStateView = itemView.findViewById(R.id.tv_step_state);
            this.stateView = itemView.findViewById(R.id.tv_state);
            this.cancelView = itemView.findViewById(R.id.tv_cancel);
        }
    }
}

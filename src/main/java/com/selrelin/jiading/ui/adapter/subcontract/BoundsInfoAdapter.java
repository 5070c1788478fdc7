/*
 * Shows a team's details as one list. Position 0 is a head card with the work area, project count
 * and process names, plus a keyword box and a filter button; later positions are project rows with
 * a more button. getItemViewType sends position 0 to the head layout and all others to the row
 * layout. Head values come from setHeadInfo and rows from setProcessList, and every user action
 * goes to a single OnBoundsClickListener. getItemCount is the list size, so the head takes the
 * slot of the list's first element.
 */
package com.selrelin.jiading.ui.adapter.subcontract;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班组详情列表适配器
 *
 */
public class BoundsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProcessInfo> processList;
    private String workArea;
    private int engineeringNum;
    private String processNames;

    /**
     * The null check always passes here, so processList starts as an empty list and the adapter
     * shows nothing until setProcessList supplies data.
     */
    public BoundsInfoAdapter(Context context) {
        this.context = context;
        if (processList == null) {
            processList = new ArrayList<>();
        }
    }

    public class BoundsHeadViewHolder extends RecyclerView.ViewHolder {

        public ItemView workAreaView;
        public ItemView engineeringNumView;
        public ItemView processNamesView;
        public AppCompatTextView listTitleView;
        public AppCompatEditText keywordEdit;
        public AppCompatTextView filterButton;

        public BoundsHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            workAreaView = itemView.findViewById(R.id.item_work_area);
            engineeringNumView = itemView.findViewById(R.id.item_engineering_num);
            processNamesView = itemView.findViewById(R.id.item_process_names);
            listTitleView = itemView.findViewById(R.id.tv_list_title);
            keywordEdit = itemView.findViewById(R.id.et_key);
            filterButton = itemView.findViewById(R.id.btn_filter);
        }
    }

    public class BoundsItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView titleView;
        private AppCompatTextView processNameView;
        private IconButton moreButton;

        public BoundsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.btn_more);
            titleView = itemView.findViewById(R.id.tv_title);
            processNameView = itemView.findViewById(R.id.tv_process_name);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0, as decided in getItemViewType.
        if (viewType == 0) {
            return new BoundsHeadViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_subcontract_team_bounds_info_head, parent, false));
        }
        return new BoundsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_subcontract_team_bounds_info_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the element at the same index for both view types. At position 0 it is fetched,
        // but the head binds from the fields set by setHeadInfo, so element 0 is never shown as a
        // row.
        ProcessInfo info = processList.get(position);
        if (position == 0) {
            BoundsHeadViewHolder headViewHolder = (BoundsHeadViewHolder) holder;
            headViewHolder.workAreaView.setValue(workArea);
            // Concatenating with an empty string turns the int into its decimal text, e.g. 12
            // becomes "12".
            headViewHolder.engineeringNumView.setValue(engineeringNum + "");
            headViewHolder.processNamesView.setValue(processNames);

            headViewHolder.filterButton.setOnClickListener(view -> onFilterClicked(view));
            // Keyword search runs only through the keyboard action below; typing alone reports
            // nothing.
            headViewHolder.keywordEdit.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        } else {
            BoundsItemViewHolder itemViewHolder = (BoundsItemViewHolder) holder;
            itemViewHolder.titleView.setText(info.getEngineeringName());
            itemViewHolder.processNameView.setText(info.getProcessName());

            // The reported position counts the head, so the first row is position 1 and matches
            // processList index 1.
            itemViewHolder.moreButton.setOnClickListener(view -> onItemClicked(position, view));
        }
    }

    private void onFilterClicked(View view) {
        if (listener != null) {
            listener.onFilterClick();
        }
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for other actions leaves them to the
        // editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (listener != null) {
                listener.onSearch(view.getText().toString());
            }
            return true;
        }
        return false;
    }

    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return processList.size();
    }

    /**
     * Only replaces the reference. A null argument becomes an empty list, so getItemCount and get
     * never see null.
     */
    public void setProcessList(List<ProcessInfo> processList) {
        if (processList == null) {
            this.processList = new ArrayList<>();
        } else {
            this.processList = processList;
        }
    }

    /**
     * Values are only stored here; they reach the screen when position 0 is next bound.
     */
    public void setHeadInfo(String workArea, int engineeringNum, String processNames) {
        this.workArea = workArea;
        this.engineeringNum = engineeringNum;
        this.processNames = processNames;
    }

    private OnBoundsClickListener listener;

    public interface OnBoundsClickListener {
        void onFilterClick();

        void onSearch(String key);

        void onItemClick(int position);
    }

    /**
     * One listener serves the filter button, the keyword search and the row buttons; setting a new
     * one replaces the old one for all three.
     */
    public void setOnItemClickListener(OnBoundsClickListener listener) {
        this.listener = listener;
    }
}

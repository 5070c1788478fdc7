/*
 * Shows a list of departments, each row holding a header and a nested list of that department's
 * persons, with a new ChooseProjectPersonAdapter built for the nested list on every bind. Tapping
 * a header switches the nested list between shown and gone. That choice is saved per adapter
 * position in listVisibilities, so a recycled row bound again to that position gets it back.
 * Positions that were never toggled fall back to the visibility the inflated layout gave the list.
 * Tapping anywhere else on the row passes the position and the static checkedStates map to the
 * DeptClickListener, if one is set.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseProjectPersonBean;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.List;

public class ChooseProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public class DeptViewHolder extends RecyclerView.ViewHolder{
        public RecyclerView personList;
        public ItemView headerView;
        /**
         * Read once from the freshly inflated layout, before any bind changes it, so it holds the
         * layout's own starting visibility for positions with no saved choice.
         */
        private int defaultListVisibility;


        public DeptViewHolder(@NonNull View itemView) {
            super(itemView);

            personList = itemView.findViewById(R.id.rv_sign);
            headerView = itemView.findViewById(R.id.item_sign_company);
            defaultListVisibility = personList.getVisibility();
        }
    }

    /**
     * Static, so every instance shares it, and each constructor replaces it with a new map. This
     * file only ever stores false in it, one entry per department index.
     */
    public static HashMap<Integer, Boolean> checkedStates;

    private Context context;
    private DeptClickListener listener;
    private List<ChooseProjectPersonBean> depts;
    /**
     * Keyed by adapter position, with View.VISIBLE or View.GONE as values; it is empty until the
     * first header tap, and each tap overwrites that position's entry.
     */
    private final HashMap<Integer, Integer> listVisibilities = new HashMap<>();

    public ChooseProjectAdapter(Context context, List<ChooseProjectPersonBean> depts) {
        this.context = context;
        this.depts = depts;
        // Replacing the static map here means getCheckedStates() from any caller now sees this
        // instance's map, and a map taken earlier is no longer updated.
        checkedStates = new HashMap<>();

        // Seeds one false entry per department; for three departments the keys are 0, 1 and 2.
        for (int i = 0; i < depts.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_project_person, parent, false);
        return new DeptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeptViewHolder deptViewHolder = (DeptViewHolder) holder;

        ChooseProjectPersonBean dept = depts.get(position);

        // The nested list's layout manager, animator, decoration and adapter are set again on
        // every bind, because a recycled holder may have shown a different department.
        deptViewHolder.personList.setLayoutManager(new LinearLayoutManager(context));
        deptViewHolder.personList.setItemAnimator(new DefaultItemAnimator());
        deptViewHolder.personList.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        ChooseProjectPersonAdapter personAdapter = new ChooseProjectPersonAdapter(context, dept.getList());
        deptViewHolder.personList.setAdapter(personAdapter);
        // Example: if position 2 was collapsed and its holder later goes to another position, the
        // next bind of 2 finds GONE here and hides the list, whichever holder it gets.
        Integer listVisibility = listVisibilities.get(position);
        deptViewHolder.personList.setVisibility(listVisibility != null ? listVisibility : deptViewHolder.defaultListVisibility);
        deptViewHolder.headerView.setLabel(dept.getDeptName());

        // The tag carries the holder so the click handler works on the holder that owns this
        // header at tap time.
        deptViewHolder.headerView.setTag(deptViewHolder);
        deptViewHolder.headerView.setOnClickListener(v -> {
            final DeptViewHolder insidViewHolder = (DeptViewHolder) v.getTag();
            // Any state other than VISIBLE, whether INVISIBLE or GONE, is treated as hidden and
            // becomes VISIBLE.
            if (insidViewHolder.personList.getVisibility() == (View.VISIBLE)) {
                insidViewHolder.personList.setVisibility(View.GONE);
            } else {
                insidViewHolder.personList.setVisibility(View.VISIBLE);
            }
            // The key is the adapter position read at tap time, not the position captured at bind,
            // so the saved entry follows the row's current place.
            listVisibilities.put(insidViewHolder.getAdapterPosition(), insidViewHolder.personList.getVisibility());
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position can be stale after
                // inserts or moves.
                final int position = holder.getAdapterPosition();
                if (listener != null) {
                    listener.onItemSelected(position);
                    listener.onCheckedChanged(getCheckedStates(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return depts.size();
    }

    /**
     * Swaps the list only: a null list is ignored, and checkedStates and listVisibilities are not
     * reseeded, so saved visibilities stay keyed by the old positions. The caller must notify the
     * adapter.
     */
    public void setDepts(List<ChooseProjectPersonBean> depts) {
        if (depts == null)
            return;

        this.depts = depts;
    }

    public void setOnItemClickListener(DeptClickListener mListener) {
        this.listener = mListener;
    }

    /**
     * Returns whichever map the most recently constructed instance installed.
     */
    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * On a row tap, onItemSelected is called first and then onCheckedChanged, with the same
     * position.
     */
    public interface DeptClickListener {
        void onItemSelected(int position);

        void onCheckedChanged(HashMap<Integer, Boolean> checkStates, int position);
    }
}

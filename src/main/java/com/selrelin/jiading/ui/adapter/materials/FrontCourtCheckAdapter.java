/*
 * Shows front-court check records as cards, one row per FrontCourtCheckBean, and sends taps on a
 * row's edit button, back button and body to one FrontCourtCheckListener by position. RecyclerView
 * calls onCreateViewHolder and onBindViewHolder, which hand off to inflateHolder and bindHolder.
 * bindHolder fills the texts from the bean at that position and attaches the click handlers. The
 * listener is read at bind time, so it must be set before rows are bound for their taps to be
 * wired.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.FrontCourtCheckBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class FrontCourtCheckAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to resolve the string resources for the labels.
     */
    private Activity activity;
    /**
     * Backing list, held by reference; a null list gives zero rows rather than an error.
     */
    private List<FrontCourtCheckBean> checkList;

    public FrontCourtCheckAdapter(Activity activity, List<FrontCourtCheckBean> checkList) {
        this.activity = activity;
        this.checkList = checkList;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    public FrontCourtCheckViewHolder inflateHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_front_court_check_list_item, parent, false);
        return new FrontCourtCheckViewHolder(view);
    }

    /**
     * position is captured by the click lambdas, so a tap reports the index the row had when it
     * was last bound.
     */
    public void bindHolder(final FrontCourtCheckViewHolder holder, final int position){

        FrontCourtCheckBean fc = checkList.get(position);

        holder.tagText.setText(fc.getAccountingNo());
        holder.timeText.setText(fc.getAddTime());
        holder.text1.setText(fc.getDeptName());
        // Labelled lines are built as the resource label, a full-width colon, then the value.
        holder.text2.setText(ToolUtils.getStringRes(activity, R.string.accounting_date) + "："+fc.getAccountingDate());
        // The rate is scaled to a percentage for display, so a rate of 0.125 reads "12.5%".
        holder.text3.setText(ToolUtils.getStringRes(activity, R.string.profit_loss) + "："+(fc.getRate() * 100.0) + "%");
        holder.text4.setText(ToolUtils.getStringRes(activity, R.string.work_area_director) + "："+fc.getDeptAccountName());

        // Only 0 counts as unread; any other value shows the read label.
        holder.stateText.setText(fc.getIsRead() == 0 ? ToolUtils.getStringRes(activity, R.string.no_read) : ToolUtils.getStringRes(activity,
                R.string.alr_read));
        holder.stateText.setVisibility(View.VISIBLE);

        // Handlers are attached only when a listener exists at bind time; rows bound before
        // setOnItemClickListener get no handlers until they are bound again.
        if (listener != null){
            holder.editLayout.setOnClickListener(v -> dispatchEdit(position, v));
            holder.backLayout.setOnClickListener(v -> dispatchBack(position, v));
            holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
        }

    }

    /**
     * The dispatch helpers call the listener without a null check, so they depend on bindHolder
     * attaching them only when the listener was set.
     */
    private void dispatchEdit(int position, View v){
        listener.onEditClick(position);
    }

    private void dispatchBack(int position, View v){
        listener.onBackClick(position);
    }

    private void dispatchItemClick(int position, View v){
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (checkList != null){
            return checkList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces FrontCourtCheckViewHolder.
        bindHolder((FrontCourtCheckViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Looks up each child view once, when the row is inflated, so bindHolder can reuse the
     * references on recycled rows.
     */
    class FrontCourtCheckViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout container;
        private AppCompatImageView icon;
        private TextView tagText;
        private TextView timeText;
        private IconButton moreButton;

        private LinearLayout infoLayout;
        private AppCompatTextView text1;
        private AppCompatTextView text2;
        private AppCompatTextView text3;
        private AppCompatTextView text4;

        private LinearLayout bottomLayout;
        private TextView stateText;
        private RelativeLayout backLayout;
        private RelativeLayout editLayout;

        public FrontCourtCheckViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.linearLayout2);
            icon = itemView.findViewById(R.id.compat_img);
            tagText = itemView.findViewById(R.id.tv_tag);
            timeText = itemView.findViewById(R.id.text_time);
            moreButton = itemView.findViewById(R.id.btn_more);
            infoLayout = itemView.findViewById(R.id.ll_info);
            text1 = itemView.findViewById(R.id.tv_1);
            text2 = itemView.findViewById(R.id.tv_2);
            text3 = itemView.findViewById(R.id.tv_3);
            text4 = itemView.findViewById(R.id.tv_4);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            stateText = itemView.findViewById(R.id.tv_task_state);
            backLayout = itemView.findViewById(R.id.img_back);
            editLayout = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * The single receiver for row taps; replacing it affects only rows bound afterwards.
     */
    private FrontCourtCheckListener listener;

    public void setOnItemClickListener(FrontCourtCheckListener listener){
        this.listener = listener;
    }

    /**
     * Each callback receives the adapter position of the tapped row.
     */
    public interface FrontCourtCheckListener{

        void onItemClick(int position);

        void onBackClick(int position);

        void onEditClick(int position);

    }

}

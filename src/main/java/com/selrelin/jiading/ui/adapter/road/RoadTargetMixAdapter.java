/*
 * Lists road mix-ratio records in rows that slide left to reveal a delete action, and closes a
 * previously opened row when another one opens. Each holder registers the adapter as its row's
 * slide listener. onSlideOpened records the open row and onOtherSlideOpened closes it when a
 * different row opens, while hasOpenSlide and closeOpenSlide let the owning screen close it from
 * outside. Taps on the content report the position to the listener as an edit. Taps on delete ask
 * for confirmation first and report the position only if the user confirms.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadTargetMixListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.LeftSlideView;

import java.util.List;

/**
 * 项目名：JiaDing
 * 包名： com.selrelin.jiading.ui.adapter.road
 */
public class RoadTargetMixAdapter extends RecyclerView.Adapter implements LeftSlideView.OnSlideStateListener {
    private Context context;
    private List<RoadTargetMixListBean> beans;
    private OnRoadItemListener listener;

    /**
     * The single row currently slid open, or null when none is.
     */
    private LeftSlideView openSlideView = null;


    /**
     * The list is kept by reference, so later changes to it show up only after the caller notifies
     * the adapter.
     */
    public RoadTargetMixAdapter(Context context, List<RoadTargetMixListBean> beans) {
        this.beans = beans;
        this.context = context;
    }

    @NonNull
    @Override
    public RoadTargetMixViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.item_road_target_mix_adapter, parent, false);
        return new RoadTargetMixViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoadTargetMixListBean bean = beans.get(position);
        RoadTargetMixViewHolder vh = (RoadTargetMixViewHolder) holder;
        vh.titleView.setText(bean.getMixRatioNo());
        vh.dateView.setText(bean.getAddTime());
        vh.nameView.setText(ToolUtils.getStringRes(context,R.string.material_name)+":" + bean.getMixRatioMaterialName());
        vh.programmeView.setText(ToolUtils.getStringRes(context,R.string.abbreviation)+":" + bean.getMixRatioMaterialAbbreviation());
        // A state of 2 shows one type label; every other state, including 0 and 1, shows the
        // other.
        vh.typeView.setText(bean.getState() == 2 ? ToolUtils.getStringRes(context,R.string.water_stability) :ToolUtils.getStringRes(context,R.string.deep_green));
        // The content part is sized to the full screen width, whatever width the list itself has.
        vh.contentLayout.getLayoutParams().width = ToolUtils.getScreenWidth(context);
        // The position is captured at bind time and passed on unchanged when the content is
        // tapped.
        vh.contentLayout.setOnClickListener(v->onEditClick(position,v));
        //删除
        vh.deleteView.setOnClickListener(v->confirmDelete(position,v));
    }

    private void onEditClick(int position, View v) {
        if(listener != null){
            listener.onItemClick(position);
        }
    }

    /**
     * Nothing is removed here. On confirm, the listener receives the position and must remove the
     * item and refresh the list itself; on cancel, the dialog just closes.
     */
    private void confirmDelete(int position, View v) {
        ConfirmDialog dialog = new ConfirmDialog(context,ToolUtils.getStringRes(context,R.string.are_you_sure_you_want_to_delete_line_mix_proportion),ToolUtils.getStringRes(context,R.string.action_ok),ToolUtils.getStringRes(context,R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if(listener != null){
                    listener.onItemDelete(position);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return beans == null ? 0 :beans.size();
    }

    @Override
    public void onSlideOpened(View view) {
        openSlideView = (LeftSlideView) view;
    }

    /**
     * Compares by reference: if the row that is opening is already the recorded one, it stays
     * open; otherwise the recorded row is closed and cleared.
     */
    @Override
    public void onOtherSlideOpened(LeftSlideView slideView) {
        if(hasOpenSlide()){
            if(openSlideView != slideView){
                closeOpenSlide();
            }
        }
    }

    public class RoadTargetMixViewHolder extends RecyclerView.ViewHolder {
        private TextView programmeView;
        private TextView typeView;
        private TextView titleView;
        private TextView nameView;
        private TextView dateView;
        private TextView deleteView;

        private LinearLayout contentLayout;


        /**
         * The row's root view must be a LeftSlideView, since the constructor casts itemView to it
         * and registers the adapter as its slide listener.
         */
        public RoadTargetMixViewHolder(@NonNull View itemView) {
            super(itemView);
            programmeView = itemView.findViewById(R.id.tv_programme);
            typeView = itemView.findViewById(R.id.tv_type);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_date);
            deleteView = itemView.findViewById(R.id.tv_delete);

            contentLayout = itemView.findViewById(R.id.layout_content);

            ((LeftSlideView) itemView)
                    .setSlidingButtonListener(RoadTargetMixAdapter.this);
        }
    }

    public Boolean hasOpenSlide(){
        return openSlideView != null;
    }


    /**
     * Requires an open row, so callers check hasOpenSlide first; afterwards no row is recorded.
     */
    public void closeOpenSlide() {
        openSlideView.closeMenu();
        openSlideView = null;
    }

    public void setOnItemClickListener(OnRoadItemListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the adapter position that was bound to the row.
     */
    public interface OnRoadItemListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }
}

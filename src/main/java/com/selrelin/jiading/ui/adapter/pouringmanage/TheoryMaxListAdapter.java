/*
 * Lists theoretical mix proportions as rows that slide left to reveal a delete action. The adapter
 * tracks at most one open row: a row reports when it opens, and opening a different row closes the
 * previous one. Tapping a row's content reports the bean and position. Tapping delete first asks
 * for confirmation in a ConfirmDialog and reports the position only on confirm, leaving removal to
 * the listener.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.TheoryMaxListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.LeftSlideView;

import java.util.List;

public class TheoryMaxListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LeftSlideView.OnSlideStateListener {

    private List<TheoryMaxListBean> items;
    private Context context;
    private OnTheoryMaxActionListener listener;
    /**
     * This holds the row whose slide menu is open, or null when none is.
     */
    private LeftSlideView openSlideView = null;

    public TheoryMaxListAdapter(Context context, List<TheoryMaxListBean> items) {
        this.items = items;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_theoretical_item, parent, false);
        return new TheoryMaxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onSlideOpened(View openedView) {
        // Records the row that just opened. The cast assumes the reporting view is a
        // LeftSlideView.
        openSlideView = (LeftSlideView) openedView;
    }

    @Override
    public void onOtherSlideOpened(LeftSlideView openedView) {
        // The open row is closed only when it differs from the one opening now, so reopening the
        // same row leaves it open.
        if (hasOpenSlide() && openSlideView != openedView) {
            closeOpenSlide();
        }
    }

    /**
     * Returns a boxed Boolean that is true while a row's menu is recorded as open.
     */
    public Boolean hasOpenSlide() {
        return openSlideView != null;
    }

    /**
     * This needs an open row, because openSlideView is dereferenced, so callers should check
     * hasOpenSlide first. Clearing the field afterwards lets the next opening row be recorded.
     */
    public void closeOpenSlide() {
        openSlideView.closeMenu();
        openSlideView = null;

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TheoryMaxViewHolder theoryMaxViewHolder = (TheoryMaxViewHolder) holder;
        // The content area is sized to the full screen width on every bind by editing its existing
        // layout params in place.
        theoryMaxViewHolder.contentLayout.getLayoutParams().width = ToolUtils.getScreenWidth(context);
        TheoryMaxListBean bean = items.get(position);
        theoryMaxViewHolder.nameView.setText(bean.getProportionName());
        theoryMaxViewHolder.timeView.setText(bean.getAddTime());
        // Each detail line is a resource label, a colon and the bean value. The slump line also
        // gets an mm suffix.
        theoryMaxViewHolder.item1View.setText(ToolUtils.getStringRes(context, R.string.material_name) + ":" + bean.getConcreteProportionName());
        theoryMaxViewHolder.item2View.setText(ToolUtils.getStringRes(context, R.string.abbreviation) + ":" + bean.getConcreteAbbreviationName());
        theoryMaxViewHolder.item3View.setText(ToolUtils.getStringRes(context, R.string.model) + ":" + bean.getConcreteTypeName());
        theoryMaxViewHolder.item4View.setText(ToolUtils.getStringRes(context, R.string.design_slump) + ":" + bean.getConcreteDesginSlump() + "mm");

        // The lambdas capture this bind's bean and position, and the handlers below receive them
        // on each tap.
        theoryMaxViewHolder.contentLayout.setOnClickListener(view -> dispatchItemClick(bean, position, view));
        theoryMaxViewHolder.deleteView.setOnClickListener(view -> showDeleteConfirm(bean, position, view));

    }

    /**
     * Reports the captured bean and position, and does nothing while no listener is set.
     */
    private void dispatchItemClick(TheoryMaxListBean bean, int position, View view) {
        if (listener != null) {
            listener.onItemClicked(bean, position);
        }
    }

    private void showDeleteConfirm(TheoryMaxListBean bean, int position, View view) {
        // The message joins the confirmation text, the proportion code and the caution text with
        // no separators.
        final ConfirmDialog dialog = new ConfirmDialog(context, ToolUtils.getStringRes(context, R.string.are_you_sure_you_want_to_delete) + bean.getProportionCode() + ToolUtils.getStringRes(context, R.string.please_operate_caution), ToolUtils.getStringRes(context, R.string.action_ok), ToolUtils.getStringRes(context, R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The delete is reported before the dialog closes. The adapter itself never
                // removes the item or notifies.
                if (listener != null) {
                    listener.onItemDeleted(position);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                // Cancel only dismisses, so nothing is reported.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This replaces any earlier listener. Null makes content and delete taps no-ops.
     */
    public void setOnItemClickListener(OnTheoryMaxActionListener listener) {
        this.listener = listener;
    }

    /**
     * The row's root view must be a LeftSlideView, because the constructor casts it and registers
     * this adapter as its slide listener.
     */
    class TheoryMaxViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView deleteView;
        ConstraintLayout contentLayout;
        AppCompatTextView nameView;
        AppCompatTextView timeView, item1View, item2View, item3View, item4View;


        public TheoryMaxViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.tv_del);
            contentLayout = itemView.findViewById(R.id.layout_content);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);

            item1View = itemView.findViewById(R.id.item1);
            item2View = itemView.findViewById(R.id.item2);
            item3View = itemView.findViewById(R.id.item3);
            item4View = itemView.findViewById(R.id.item4);

            ((LeftSlideView) itemView).setSlidingButtonListener(TheoryMaxListAdapter.this);
        }
    }

    /**
     * onItemDeleted fires only after the user confirms. onItemClicked gets the bean and position
     * from the last bind.
     */
    public interface OnTheoryMaxActionListener {
        void onItemDeleted(int position);

        void onItemClicked(TheoryMaxListBean bean, int position);


    }
}

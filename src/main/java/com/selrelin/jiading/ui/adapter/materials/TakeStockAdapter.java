/*
 * Lists stock-taking records, one card per TakeStockBean, showing the time, inventory date,
 * department and person. Each card also has a label that joins the current step with a status text
 * chosen from the state. Cards whose state is outside 2 to 5 keep their cancel and edit buttons.
 * Taps go through small private handlers to TakeStockClickListener, and cancel must first pass a
 * confirmation dialog. setTakeStockList supplies the data and redraws the whole list.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.TakeStockBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class TakeStockAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<TakeStockBean> takeStockList;
    /**
     * Every switch branch rewrites this before it is used, so no stale label carries over between
     * rows.
     */
    private String statusText = "";
    /**
     * Read at click time; while it is null, taps do nothing.
     */
    private TakeStockClickListener listener;

    public TakeStockAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTakeStockHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTakeStock((TakeStockHolder) viewHolder, i);
    }

    public TakeStockHolder createTakeStockHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_material_take_stock_item, viewGroup, false);
        return new TakeStockHolder(view);
    }

    public void bindTakeStock(TakeStockHolder takeStockHolder, final int position) {
        TakeStockBean bean = takeStockList.get(position);

        takeStockHolder.timeItem.setValue(bean.getTime());
        takeStockHolder.inventoryItem.setValue(bean.getInventoryDate());
        takeStockHolder.deptItem.setValue(bean.getDeptName());
        takeStockHolder.realNameItem.setValue(bean.getRealName());

        // States 2 to 5 are finished records, so both buttons are hidden. Any other state, such as
        // 0 or 1, shows the applying text and keeps both buttons.
        switch (bean.getState()) {
            case 2:
                statusText = ToolUtils.getStringRes(activity, R.string.apply_passed);
                takeStockHolder.cancelLayout.setVisibility(View.GONE);
                takeStockHolder.editLayout.setVisibility(View.GONE);
                break;
            case 3:
                statusText = ToolUtils.getStringRes(activity, R.string.reject);
                takeStockHolder.cancelLayout.setVisibility(View.GONE);
                takeStockHolder.editLayout.setVisibility(View.GONE);
                break;
            case 4:
                statusText = ToolUtils.getStringRes(activity, R.string.revoke);
                takeStockHolder.cancelLayout.setVisibility(View.GONE);
                takeStockHolder.editLayout.setVisibility(View.GONE);
                break;
            case 5:
                statusText = ToolUtils.getStringRes(activity, R.string.alr_complete);
                takeStockHolder.cancelLayout.setVisibility(View.GONE);
                takeStockHolder.editLayout.setVisibility(View.GONE);
                break;
            default:
                statusText = ToolUtils.getStringRes(activity, R.string.applying);
                takeStockHolder.cancelLayout.setVisibility(View.VISIBLE);
                takeStockHolder.editLayout.setVisibility(View.VISIBLE);
                break;
        }
        // The label is the current step, a dash, then the status text. For example, a current step
        // "Check" with state 3 shows "Check-" followed by the rejected text.
        takeStockHolder.labelText.setText(bean.getCurrentStep() + "-" + statusText);
        // Each lambda passes the position this card was bound at to its handler.
        takeStockHolder.cancelLayout.setOnClickListener(view -> showCancelDialog(position, view));
        takeStockHolder.editLayout.setOnClickListener(view -> onEditClicked(position, view));
        takeStockHolder.itemView.setOnClickListener(view -> onItemClicked(position, view));
    }

    /**
     * Only the OK choice reports onCancelConfirmed, and both choices dismiss the dialog.
     */
    private void showCancelDialog(int position, View view) {
        ConfirmDialog dialog = new ConfirmDialog(activity,
                ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution)
                , ToolUtils.getStringRes(activity, R.string.action_ok)
                , ToolUtils.getStringRes(activity, R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onCancelConfirmed(position);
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

    /**
     * A tap made before setOnItemClickListener has been called is ignored.
     */
    private void onEditClicked(int position, View view) {
        if (listener != null) {
            listener.onEditClick(position);
        }
    }

    /**
     * A tap on the card body is ignored until a listener is set.
     */
    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (null == takeStockList || takeStockList.size() == 0) {
            return 0;
        }
        return takeStockList.size();
    }

    public void setTakeStockList(List<TakeStockBean> takeStockList) {
        this.takeStockList = takeStockList;
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one stock-taking card.
     */
    class TakeStockHolder extends RecyclerView.ViewHolder {
        private ItemView timeItem;
        private ItemView inventoryItem;
        private ItemView deptItem;
        private ItemView realNameItem;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private RelativeLayout cancelLayout;
        private RelativeLayout editLayout;

        private AppCompatImageView coverImage;

        public TakeStockHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.compat_img);
            timeItem = itemView.findViewById(R.id.item1);
            inventoryItem = itemView.findViewById(R.id.item2);
            deptItem = itemView.findViewById(R.id.item3);
            realNameItem = itemView.findViewById(R.id.item4);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelText = itemView.findViewById(R.id.tv_label);
            cancelLayout = itemView.findViewById(R.id.img_back);
            editLayout = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Each callback receives the adapter position the card was bound at: onEditClick for the edit
     * button, onCancelConfirmed after a confirmed cancel, and onItemClick for a tap on the card.
     */
    public interface TakeStockClickListener {
        void onEditClick(int position);

        void onCancelConfirmed(int position);

        void onItemClick(int position);
    }

    public void setOnItemClickListener(TakeStockClickListener listener) {
        this.listener = listener;
    }

}

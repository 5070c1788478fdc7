/*
 * Lists material storage records, one card per MaterialStorageListBean, showing the add time,
 * procurement name, department and a status label derived from the review state. Cancel and edit
 * buttons are shown only for review state 0 or for values outside 0 to 5. Cancel asks for
 * confirmation before it reports to StorageClickListener, while edit and card taps report straight
 * away with the bound position. Data arrives through setStorageList, which redraws the whole list.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.MaterialStorageListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class StorageAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<MaterialStorageListBean> storageList;
    /**
     * A scratch value that every switch branch rewrites on each bind, so no label carries over
     * from a previous row.
     */
    private String statusText = "";
    /**
     * Read at click time; while it is null, taps do nothing.
     */
    private StorageClickListener listener;

    public StorageAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createStorageHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindStorage((StorageHolder) viewHolder, i);
    }

    public StorageHolder createStorageHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_material_storage_item, viewGroup, false);
        return new StorageHolder(view);
    }

    public void bindStorage(StorageHolder storageHolder, final int position) {
        MaterialStorageListBean bean = storageList.get(position);
        storageHolder.timeItem.setValue(bean.getAddTime());
        // The procurement name is written as the item's label, while the time and department are
        // written as values.
        storageHolder.procurementItem.setLabel(bean.getProcurementName());
        storageHolder.deptItem.setValue(bean.getDeptName());
        // The review state chooses the label and whether the record can still be cancelled or
        // edited. State 0 shows the launch text with both buttons, states 1 and 3 to 5 hide both
        // buttons, and any other value shows the applying text with both buttons.
        switch (bean.getReviewState()) {
            case 0:
                statusText = ToolUtils.getStringRes(activity, R.string.launch);
                storageHolder.cancelLayout.setVisibility(View.VISIBLE);
                storageHolder.editLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusText = ToolUtils.getStringRes(activity, R.string.under_review);
                storageHolder.cancelLayout.setVisibility(View.GONE);
                storageHolder.editLayout.setVisibility(View.GONE);
                break;
            case 2:
                // Under review state 2, the label also depends on state: state 2 gives the passed
                // text and any other state gives the applying text. For example, review 2 with
                // state 1 reads as applying.
                if (bean.getState() == 2) {
                    statusText = ToolUtils.getStringRes(activity, R.string.apply_passed);
                } else {
                    statusText = ToolUtils.getStringRes(activity, R.string.applying);
                }
                storageHolder.cancelLayout.setVisibility(View.GONE);
                storageHolder.editLayout.setVisibility(View.GONE);
                break;
            case 3:
                statusText = ToolUtils.getStringRes(activity, R.string.reject);
                storageHolder.cancelLayout.setVisibility(View.GONE);
                storageHolder.editLayout.setVisibility(View.GONE);
                break;
            case 4:
                statusText = ToolUtils.getStringRes(activity, R.string.revoke);
                storageHolder.cancelLayout.setVisibility(View.GONE);
                storageHolder.editLayout.setVisibility(View.GONE);
                break;
            case 5:
                statusText = ToolUtils.getStringRes(activity, R.string.alr_complete);
                storageHolder.cancelLayout.setVisibility(View.GONE);
                storageHolder.editLayout.setVisibility(View.GONE);
                break;
            default:
                statusText = ToolUtils.getStringRes(activity, R.string.applying);
                storageHolder.cancelLayout.setVisibility(View.VISIBLE);
                storageHolder.editLayout.setVisibility(View.VISIBLE);
                break;
        }
        storageHolder.labelText.setText((statusText));
        // Listeners are set again on every bind, replacing those of the row this holder showed
        // before.
        storageHolder.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers OK and cancel. Only confirming calls onCancel2, and either
                // choice dismisses the dialog.
                ConfirmDialog dialog = new ConfirmDialog(activity,
                        ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution)
                        , ToolUtils.getStringRes(activity, R.string.action_ok)
                        , ToolUtils.getStringRes(activity, R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onCancel2(position);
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
        });
        storageHolder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });

        storageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list, as before setStorageList runs, gives zero rows.
        if (null == storageList || storageList.size() == 0) {
            return 0;
        }
        return storageList.size();
    }

    public void setStorageList(List<MaterialStorageListBean> storageList) {
        this.storageList = storageList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(StorageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the views of one storage card.
     */
    class StorageHolder extends RecyclerView.ViewHolder {
        private ItemView timeItem;
        private ItemView nameItem;
        private ItemView procurementItem;
        private ItemView deptItem;
        private View divider;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private RelativeLayout cancelLayout;
        private RelativeLayout editLayout;

        public StorageHolder(View itemView) {
            super(itemView);

            timeItem = itemView.findViewById(R.id.item1);
            nameItem = itemView.findViewById(R.id.item2);
            procurementItem = itemView.findViewById(R.id.item3);
            deptItem = itemView.findViewById(R.id.item4);
            divider = itemView.findViewById(R.id.view_line);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelText = itemView.findViewById(R.id.tv_label);
            cancelLayout = itemView.findViewById(R.id.img_back);
            editLayout = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Each callback receives the adapter position the card was bound at: onEdit for the edit
     * button, onCancel2 after a confirmed cancel, and onDetail for a tap on the card.
     */
    public interface StorageClickListener {
        void onEdit(int position);

        void onCancel2(int position);

        void onDetail(int position);
    }
}

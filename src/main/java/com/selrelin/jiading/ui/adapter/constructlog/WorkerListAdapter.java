/*
 * Child list for one ContractorGroupAdapter section, drawing either persons or devices in the same
 * worker row layout. isDeviceMode is set together with the list in setPersons or setDevices, and
 * it decides which of the two lists getItemCount and onBindViewHolder use; the other list is
 * ignored. Clicks report the row position and the negated isChecked flag through
 * OnWorkerCheckListener. Check icons change only after the caller updates the beans and rebinds.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.ContractorPersonMatchListBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

public class WorkerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Both lists start empty so the adapter counts zero rows before any setter runs. The setters
     * then replace them with the caller's list objects rather than copying.
     */
    private List<ContractorPersonMatchListBean.PersonBean> personList;
    private List<ContractorPersonMatchListBean.DeviceBean> deviceList;
    private boolean isDeviceMode;
    private OnWorkerCheckListener listener;


    public WorkerListAdapter(Context context) {
        this.context = context;
        personList = new ArrayList<>();
        deviceList = new ArrayList<>();
    }

    /**
     * The first argument, not the method name, picks the list that is counted and bound. For
     * example, setPersons with true stores the persons but shows the device list.
     */
    public void setPersons(boolean isDeviceMode, List<ContractorPersonMatchListBean.PersonBean> personList) {
        this.isDeviceMode = isDeviceMode;
        this.personList = personList;
        notifyDataSetChanged();
    }

    /**
     * Works like setPersons for devices. ContractorGroupAdapter passes true here and false to
     * setPersons.
     */
    public void setDevices(boolean isDeviceMode, List<ContractorPersonMatchListBean.DeviceBean> deviceList) {
        this.isDeviceMode = isDeviceMode;
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.adapter_show_worker_list, parent, false);
        return new WorkerViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WorkerViewHolder) {
            WorkerViewHolder workerHolder = (WorkerViewHolder) holder;
            // Person rows show the name, the role in parentheses and the 编号 code, with
            // icon_defualt_worker as the fallback avatar.
            if (!isDeviceMode) {
                ContractorPersonMatchListBean.PersonBean personBean = personList.get(position);
                workerHolder.nameView.setText(personBean.getUserName());
                workerHolder.typeView.setText("(" + personBean.getRoleName() + ")");
                workerHolder.numView.setText("编号:" + personBean.getUserCode());
                GlideImageLoader.getInstance(context).loadDefault(workerHolder.avatarView, personBean.getHeadImg(), R.mipmap.icon_defualt_worker);
                if (personList.get(position).isChecked()) {
                    workerHolder.checkButton.setIcon(R.mipmap.icon_checked);
                } else {
                    workerHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
                }
                // The listener is reassigned on every bind because a holder can be reused for
                // another position. The captured position plus a fresh isChecked read give the
                // requested new state.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPersonChecked(position, !personList.get(position).isChecked());
                        }
                    }
                });
            } else {
                // Device rows clear typeView because devices have no role here, and without this
                // it would keep text from an earlier bind. The number uses the 设备编号 prefix and the
                // device fallback image.
                ContractorPersonMatchListBean.DeviceBean deviceBean = deviceList.get(position);
                workerHolder.nameView.setText(deviceBean.getMechanicalName());
                workerHolder.typeView.setText("");
                workerHolder.numView.setText("设备编号:" + deviceBean.getMechanicalCode());
                GlideImageLoader.getInstance(context).loadDefault(workerHolder.avatarView, deviceBean.getHeadImg(), R.mipmap.icon_defualt_map_device);
                // Device rows use the bean's isChecked. isDChecked only drives section expansion
                // in ContractorGroupAdapter, which reads it from the first device.
                if (deviceList.get(position).isChecked()) {
                    workerHolder.checkButton.setIcon(R.mipmap.icon_checked);
                } else {
                    workerHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeviceChecked(position, !deviceList.get(position).isChecked());
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count follows the mode flag. For example, three persons and five devices give 3 rows
        // when device mode is off and 5 when it is on.
        if (!isDeviceMode) {
            return personList.size();
        } else {
            return deviceList.size();
        }
    }

    public class WorkerViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView nameView;
        public ImageView avatarView;
        public AppCompatTextView typeView, numView;
        public IconButton checkButton;


        public WorkerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            typeView = itemView.findViewById(R.id.tv_type);
            numView = itemView.findViewById(R.id.tv_num);
            checkButton = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnItemClickListener(final OnWorkerCheckListener listener) {
        this.listener = listener;
    }

    /**
     * For a given adapter only the callback matching its mode fires, because each bind sets a
     * listener for just one of the two lists.
     */
    public interface OnWorkerCheckListener {
        void onPersonChecked(int position, boolean checked);
        void onDeviceChecked(int position, boolean checked);
    }
}

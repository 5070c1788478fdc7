/*
 * Shows a fixed two-row list, row 0 for workers and row 1 for machinery, and each row holds a
 * nested WorkerListAdapter list that expands or collapses. setData copies the caller's persons and
 * devices into lists this adapter owns, and each bind hands those lists to a fresh child adapter.
 * Clicks are not handled here: a header click or a child-row click goes to OnGroupClickListener
 * with the group position, and the caller must change the bean flags and refresh. A section's
 * expanded state is read from the first bean of its list, isPChecked for workers and isDChecked
 * for devices.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.ContractorPersonMatchListBean;

import java.util.ArrayList;
import java.util.List;

public class ContractorGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * These lists are filled only through clear and addAll and never reassigned, so child adapters
     * given them keep seeing the same list objects.
     */
    private List<ContractorPersonMatchListBean.PersonBean> personList;
    private List<ContractorPersonMatchListBean.DeviceBean> deviceList;
    private OnGroupClickListener listener;


    public ContractorGroupAdapter(Context context) {
        this.context = context;
        this.personList = new ArrayList<>();
        this.deviceList = new ArrayList<>();
    }

    /**
     * Copies the contents rather than keeping the caller's references, so later edits to the
     * caller's lists are not seen until setData runs again. Both arguments must be non-null
     * because addAll is called on them. notifyDataSetChanged rebinds both rows, which also
     * rebuilds their child adapters.
     */
    public void setData(List<ContractorPersonMatchListBean.PersonBean> persons, List<ContractorPersonMatchListBean.DeviceBean> devices) {
        personList.clear();
        personList.addAll(persons);
        deviceList.clear();
        deviceList.addAll(devices);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.adapter_show_down_person, parent, false);
        return new GroupViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GroupViewHolder) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // The header carries the list size. For example, three persons give 产业工人(3人) and two
            // devices give 机械设备(2台).
            if (position == 0) {
                groupHolder.titleView.setText("产业工人(" + personList.size() + "人)");
            } else if (position == 1) {
                groupHolder.titleView.setText("机械设备(" + deviceList.size() + "台)");
            }
            // A new child adapter and layout manager are attached on every bind. Any state kept by
            // the previous child adapter is dropped, and the rows depend only on the shared bean
            // flags.
            groupHolder.workerAdapter = new WorkerListAdapter(context);
            groupHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            groupHolder.recyclerView.setAdapter(groupHolder.workerAdapter);
            // Row 0 shows persons with device mode off, and any other position shows devices with
            // it on. That flag decides which list the child adapter counts and binds.
            if (position == 0) {
                groupHolder.workerAdapter.setPersons(false, personList);
            } else {
                groupHolder.workerAdapter.setDevices(true, deviceList);
            }

            groupHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the captured bind position, 0 or 1. For row 0,
                    // personList.get(position) reads the first person, whose isPChecked flag
                    // stands for the whole section, and the negated value is the requested new
                    // expand state. An empty list returns early because there is no bean to read.
                    if (position == 0) {
                        if (personList == null || personList.size() == 0) {
                            return;
                        }
                        if (listener != null) {
                            listener.onPersonSectionChecked(position, !personList.get(position).isPChecked());
                        }
                    } else {
                        if (deviceList == null || deviceList.size() == 0) {
                            return;
                        }
                        if (listener != null) {
                            listener.onDeviceSectionChecked(position, !deviceList.get(0).isDChecked());
                        }
                    }
                }
            });

            // Child clicks are tagged with this row's group position, so the listener can tell a
            // person index from a device index.
            groupHolder.workerAdapter.setOnItemClickListener(new WorkerListAdapter.OnWorkerCheckListener() {
                @Override
                public void onPersonChecked(int childPosition, boolean checked) {
                    if (listener != null) {
                        listener.onChildPersonChecked(position, childPosition, checked);
                    }
                }

                @Override
                public void onDeviceChecked(int childPosition, boolean checked) {
                    if (listener != null) {
                        listener.onChildDeviceChecked(position, childPosition, checked);
                    }
                }
            });


            // The first bean's flag set means a visible list and a down arrow; unset means GONE
            // and a right arrow. With an empty list the method returns before touching either
            // view, so the row keeps whatever visibility and arrow it last had.
            if (position == 0) {
                if (personList == null || personList.size() == 0) {
                    return;
                } else {
                    if (personList.get(position).isPChecked()) {
                        groupHolder.recyclerView.setVisibility(View.VISIBLE);
                        groupHolder.arrowView.setImageResource(R.mipmap.arrow_down_full);
                    } else {
                        groupHolder.recyclerView.setVisibility(View.GONE);
                        groupHolder.arrowView.setImageResource(R.mipmap.arrow_right_full);
                    }
                }
            } else if (position == 1) {
                if (deviceList == null || deviceList.size() == 0) {
                    return;
                } else {
                    if (deviceList.get(0).isDChecked()) {
                        groupHolder.recyclerView.setVisibility(View.VISIBLE);
                        groupHolder.arrowView.setImageResource(R.mipmap.arrow_down_full);
                    } else {
                        groupHolder.recyclerView.setVisibility(View.GONE);
                        groupHolder.arrowView.setImageResource(R.mipmap.arrow_right_full);
                    }
                }
            }
        }
    }

    /**
     * Holds one section's header container, title, arrow and nested list. workerAdapter is
     * replaced on each bind.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView titleView;
        private RecyclerView recyclerView;
        private ImageView arrowView;
        public WorkerListAdapter workerAdapter;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_child);
            titleView = itemView.findViewById(R.id.tv_title);
            arrowView = itemView.findViewById(R.id.iv1);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    @Override
    public int getItemCount() {
        // Always two sections, even when a list is empty; an empty section still shows its header
        // with a zero count.
        return 2;
    }

    public void setOnItemClickListener(final OnGroupClickListener listener) {
        this.listener = listener;
    }


    /**
     * The adapter never changes bean flags itself, so the implementer must update them and refresh
     * for a new state to appear. groupPosition is 0 for workers and 1 for devices.
     */
    public interface OnGroupClickListener {
        void onPersonSectionChecked(int groupPosition, boolean checked);

        void onChildPersonChecked(int groupPosition, int childPosition, boolean checked);

        void onDeviceSectionChecked(int groupPosition, boolean checked);

        void onChildDeviceChecked(int groupPosition, int childPosition, boolean checked);
    }
}

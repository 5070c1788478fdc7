/*
 * Lists processes by name, each with a check icon. A row tap does not flip the process flag. It
 * passes the row position and the inverted flag to ProcessClickListener, and the icon follows the
 * model flag the next time the row is bound. The list is held by reference from the constructor,
 * so the listener's changes to it are what the next bind shows.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseProcess;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 * 工序添加
 */
public class ProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list; getItemCount calls size on it, so it must not be null.
     */
    private List<DiscloseNewChooseProcess> processes;
    private ProcessClickListener listener;

    private String label;

    /**
     * 构造方法
     *
     * @param context
     * @param processes
     */
    public ProcessAdapter(Context context, List<DiscloseNewChooseProcess> processes, String label) {
        this.context = context;
        this.processes = processes;
        this.label = label;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_new_process, parent, false);
        return new ProcessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter creates only ProcessViewHolder.
        ProcessViewHolder processHolder = (ProcessViewHolder) holder;
        DiscloseNewChooseProcess process = processes.get(position);
        processHolder.nameText.setText(process.getProcessName());
        // Tags the row view with its bound position as an Integer, so code holding only the view
        // can read back the index.
        holder.itemView.setTag(position);
        processHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (listener != null) {
                        // Inverts the flag read at tap time: an unchecked process reports true and
                        // a checked one reports false.
                        listener.onProcessChecked(position, !processes.get(position).isChecked());
                    }
                }
            }
        });
        // The icon comes from the model on every bind, so a reused holder never keeps an old row's
        // icon.
        if (processes.get(position).isChecked()) {
            processHolder.checkButton.setIcon(R.mipmap.icon_checked);
        } else {
            processHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
        }
    }

    @Override
    public int getItemCount() {
        return processes.size();
    }

    public class ProcessViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView nameText;
        public AppCompatTextView numText;
        public IconButton checkButton;

        /**
         * 构造方法
         *
         * @param itemView
         */
        public ProcessViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item);
            numText = itemView.findViewById(R.id.tv_znum);
            checkButton = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnItemClickListener(ProcessClickListener listener) {
        this.listener = listener;
    }

    /**
     * isChecked is the requested state; the listener must set it on the process and notify the
     * adapter before the icon changes.
     */
    public interface ProcessClickListener {
        void onProcessChecked(int position, boolean isChecked);
    }
}

/*
 * Lists unit projects by name and passes the tapped UnitProject itself to a
 * UnitProjectClickListener. The list given to the constructor is used directly, so it must be
 * non-null for getItemCount and binding.
 */
package com.selrelin.jiading.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.search.UnitProject;

import java.util.List;

public class UnitProjectAdapter extends RecyclerView.Adapter<UnitProjectAdapter.UnitProjectViewHolder> {

    private Context context;
    private List<UnitProject> projects;
    private UnitProjectClickListener listener;

    public interface UnitProjectClickListener{
        void onItemClick(UnitProject project);
    }


    public UnitProjectAdapter(Context context, List<UnitProject> projects) {
        this.context = context;
        this.projects = projects;
    }

    @NonNull
    @Override
    public UnitProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnitProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_search_unit_project,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull UnitProjectViewHolder holder, int position) {
        UnitProject project = projects.get(position);
        holder.nameView.setText(project.getName());
        // Only the name text is clickable, not the whole row. The lambda captures the bound
        // project, so a click reports the object rather than a position.
        holder.nameView.setOnClickListener(v -> onProjectClick(project,v));
    }

    private void onProjectClick(UnitProject project, View v) {
        // Taps that happen before a listener is set are ignored.
        if(listener != null){
            listener.onItemClick(project);
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }


    public void setOnItemClickListener(UnitProjectClickListener listener) {
        this.listener = listener;
    }

    public class UnitProjectViewHolder extends RecyclerView.ViewHolder{

        private AppCompatTextView nameView;

        public UnitProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
        }
    }


}

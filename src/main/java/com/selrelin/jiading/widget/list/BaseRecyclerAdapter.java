package com.selrelin.jiading.widget.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list whose item layouts come from an ItemTypeResolver; subclasses bind each item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected List<T> list;
    private final ItemTypeResolver<T> resolver;

    public BaseRecyclerAdapter(Context context, List<T> list, ItemTypeResolver<T> resolver) {
        this.context = context;
        this.list = list;
        this.resolver = resolver;
    }

    protected abstract void bindItem(BaseViewHolder holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        return resolver.getItemType(list.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}

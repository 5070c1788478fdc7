/*
 * Wraps one inflated row view and offers setters that look child views up by id through a
 * per-holder cache. Most setters return the holder for chaining, and repeated binds of a recycled
 * holder skip findViewById.
 */
package com.selrelin.jiading.utils.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.widget.view.ItemView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public CommonViewHolder(View itemView){
        super(itemView);
        views = new SparseArray<View>();
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId){
        // Inflating against the parent with attach false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(itemView);
    }

    public CommonViewHolder setText2(int viewId, CharSequence text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setItemValue(int viewId, CharSequence text) {
        ItemView tv = findView(viewId);
        if (tv != null) {
            // A null text clears the value to an empty string, and a missing ItemView is skipped
            // instead of failing.
            if (text == null) {
                tv.setValue("");
            } else tv.setValue(text.toString());
        }
        return this;
    }
    public CommonViewHolder setTextColor2(int viewId, int color){
        TextView tv = findView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public CommonViewHolder setOnClickListener2(int viewId, View.OnClickListener l){
        View tv = findView(viewId);
        tv.setOnClickListener(l);
        return this;
    }

    public void setVisibility2(int viewId, int visibility) {
        View tv = findView(viewId);
        tv.setVisibility(visibility);
    }

    public ImageView getImageView(int viewId){
        return findView(viewId);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    public final <T extends View> T findView(int viewId){
        // try to get the view from the cache; if absent, call findViewById
        View view = views.get(viewId);
        // A view that is not found is stored as null, which the next call treats as absent and
        // searches for again.
        if( view == null){
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T)view;
    }
}

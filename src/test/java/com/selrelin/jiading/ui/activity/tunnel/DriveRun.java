package com.selrelin.jiading.ui.activity.tunnel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;

import java.util.ArrayList;
import java.util.List;

/** Driver jobs' helpers: rows of a screen's lists as their adapters bind them (the task tab's pages need no layout pass). */
public final class DriveRun {
    private DriveRun() {
    }

    /** A row of one of the screen's lists that shows the text (waits for the list's answer). */
    public static View rowShowing(Activity activity, String text) {
        View[] found = new View[1];
        AppRun.waitUntil(() -> {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);   // a pager adds its pages when measured
            for (RecyclerView list : lists(root, new ArrayList<>()))
                for (View row : rows(list)) if (AppRun.shows(row, text)) found[0] = row;
            return found[0] != null;
        });
        return found[0];
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> rows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}

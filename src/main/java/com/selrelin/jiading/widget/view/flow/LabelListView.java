/*
 * Shows a comma-separated string as a set of unchecked labels. Construction inflates a layout
 * holding a two-column vertical grid list and a label layout, and attaches a new adapter to the
 * list. setData then splits its input and hands one item per piece to the label layout, making
 * that layout visible.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.SubentryProjectAdapter2;
import com.selrelin.jiading.widget.view.MultipleTextViewLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelListView extends LinearLayout {
    private Context context;
    private Activity activity;
    private RecyclerView recyclerView;
    private MultipleTextViewLayout labelLayout;
    private SubentryProjectAdapter2 adapter;

    /**
     * Null or empty input changes nothing. For "a,b" the label layout gets two items whose value
     * and text are "a" and "b". String.split drops trailing empty pieces, so "a,b," gives the same
     * two items, while ",a" keeps an empty first label.
     */
    public void setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            String[] stringArray = data.split(",");
            // The adapter is created during construction, so this check passes once the view is
            // built. The length check covers input such as "," that splits to no pieces and leaves
            // the layout as it was.
            if (adapter != null && stringArray.length > 0) {
                List<MultipleTextViewLayout.Item2> list = new ArrayList<>();
                for (int i = 0; i < stringArray.length; i++) {
                    MultipleTextViewLayout.Item2 item2 = new MultipleTextViewLayout.Item2();
                    item2.setValue(stringArray[i]);
                    item2.setText(stringArray[i]);
                    item2.setChecked(false);
                    list.add(item2);
                }
                labelLayout.setVisibility(VISIBLE);
                labelLayout.setTextViews(list);
            }
        }
    }

    public LabelListView(Context context) {
        this(context, null);
    }

    public LabelListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.lable_list_view, this);
        recyclerView = findViewById(R.id.recycler_view);
        labelLayout = findViewById(R.id.layout_item);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SubentryProjectAdapter2(activity);
        recyclerView.setAdapter(adapter);
    }
}

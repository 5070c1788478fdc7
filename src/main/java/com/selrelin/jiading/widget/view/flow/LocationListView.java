/*
 * Holds a vertical stack of FormChildLayout rows decoded from a JSON array of NewFormItem. The
 * user can add blank rows modelled on the first decoded item, delete rows, and collect every row's
 * FormDataItem through getData. Each row carries an Integer tag. A row's delete callback reports
 * its tag, and onDelete removes every row with that tag. Rows take the editable flag when they are
 * created, so setInput affects only rows added after it.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.flow.FormDataItem;

import java.util.ArrayList;
import java.util.List;

public class LocationListView extends LinearLayout implements FormChildLayout.OnDeleteListener {

    private Context context;
    private Activity activity;
    private LinearLayout itemContainer;
    private TextView addButton;

    private boolean editable = true;

    private String args;

    /**
     * Template for rows added by the add button; null until setArgs decodes a non-empty list, and
     * addEmptyItem does nothing while it is null.
     */
    private NewFormItem firstItem;

    public void setInput(boolean state) {
        editable = state;
        // Only hides the add button; existing rows keep the editable state they were created with.
        if (!editable) {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each call appends the decoded rows; rows already in the container are not removed.
     */
    public void setArgs(String args) {
        this.args = args;
        addItems(args);
    }

    private void addItems(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        List<NewFormItem> list = JsonFormat.decodeArrayData(result, NewFormItem.class);
        if (list != null) {


            if (!list.isEmpty()) {
                firstItem = list.get(0);
            }
            for (int i = 0; i < list.size(); i++) {
                NewFormItem item = list.get(i);

                FormChildLayout childLayout = new FormChildLayout(activity);
                // Tags follow list position starting at 1, so a list of three gets tags 1, 2 and
                // 3.
                childLayout.setTag(i + 1);
                childLayout.setNewFormItem(item);
                childLayout.setInput(editable);
                // Inserting at index 0 reverses the order: decoded [A, B, C] is displayed C, B, A
                // with tags 3, 2, 1.
                itemContainer.addView(childLayout, 0);
                childLayout.setDeleteSlefClicklistener(this);
            }
        }
    }

    public LocationListView(Context context) {
        this(context, null);
    }

    public LocationListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_location_list_view, this);
        itemContainer = layout.findViewById(R.id.ll_content);
        addButton = findViewById(R.id.tv_add_tr);
        addButton.setOnClickListener(v -> onAddClick(v));
    }

    private void onAddClick(View v) {
        addEmptyItem();
    }

    private void addEmptyItem() {
        if (!editable) {
            return;
        }
        if (firstItem != null) {
            FormChildLayout childLayout = new FormChildLayout(activity);
            // A new row is tagged with the highest existing tag plus one, or 1 when there are no rows.
            int childCount = itemContainer.getChildCount();
            int nextTag = 1;
            for (int i = 0; i < childCount; i++) {
                // Every child's tag must be an Integer for this cast; with tags 3 and 1 left after
                // deleting 2, the new row gets 4.
                nextTag = Math.max(nextTag, (int) itemContainer.getChildAt(i).getTag() + 1);
            }
            childLayout.setTag(nextTag);
            childLayout.setInput(editable);
            childLayout.setEmptyNewFormItem(firstItem);
            // Appended at the end, unlike decoded rows, which are inserted at the top.
            itemContainer.addView(childLayout);
            childLayout.setDeleteSlefClicklistener(this);
        }

    }

    @Override
    public void onDelete(int position) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (position == (int) itemContainer.getChildAt(i).getTag()) {
                itemContainer.removeViewAt(i);
                // Stepping back rechecks the same index, because later children shift down after a
                // removal.
                i--;
            }
        }
    }

    /**
     * Rows are returned in display order; every child is cast to FormChildLayout.
     */
    public List<FormDataItem> getData() {
        List<FormDataItem> dataItems = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            FormChildLayout childLayout = (FormChildLayout) itemContainer.getChildAt(i);
            if (childLayout != null) {
                FormDataItem dataItem = childLayout.getData();
                dataItems.add(dataItem);
            }
        }
        return dataItems;
    }


}

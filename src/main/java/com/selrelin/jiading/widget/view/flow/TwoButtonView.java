/*
 * A form row showing a name and up to two action buttons, each driven by one entry of the form
 * item's data source list. setNewFormItem decodes that list through Gson and JsonFormat. It shows
 * a button only when the matching entry exists and has a non-empty request code. A click with
 * request code "0000" passes the item's parent position to the FormItemListener's onPageSelected.
 * Any other code is parsed as an integer and sent to onFormItemChanged.
 * setRemoveParentPositionView has to be called before a visible button is tapped.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.FormItemListener;
import com.selrelin.jiading.callback.RefreshViewCallback;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.flow.DataSource;

import java.util.ArrayList;
import java.util.List;

public class TwoButtonView extends LinearLayout {
    private Context context;
    private Activity activity;
    private NewFormItem newFormItem;
    private RefreshViewCallback refreshViewListener;
    private FormItemListener removeParentPositionListener;

    private AppCompatTextView button1;
    private AppCompatTextView button2;
    private AppCompatTextView nameText;
    /**
     * dataSources starts as an empty list in initView and is replaced only by a successful decode,
     * so a null decode keeps the previous entries.
     */
    private List<DataSource> dataSources;

    public void setRemoveParentPositionView(FormItemListener removeParentPositionListener) {
        this.removeParentPositionListener = removeParentPositionListener;
    }

    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        // newFormItem must not be null here. Decoding proceeds only when getDataJson is non-null,
        // while the list itself is built from getDataSourceJson.
        if (this.newFormItem.getDataJson() != null) {
            List<DataSource> decoded = JsonFormat.decodeArrayData(new Gson().toJson(newFormItem.getDataSourceJson()), DataSource.class);
            if (decoded != null) {
                dataSources = decoded;
            }
            if (decoded != null && button1 != null) {
                // With entries [{name "Save", code "1001"}, {name "Back", code ""}], button1 shows
                // "Save" and button2 is hidden because its code is empty.
                if (!dataSources.isEmpty() && !TextUtils.isEmpty(dataSources.get(0).getRequestCode())) {
                    button1.setText(dataSources.get(0).getName());
                    button1.setVisibility(VISIBLE);
                } else {
                    button1.setVisibility(GONE);
                }
                if (dataSources.size() > 1 && !TextUtils.isEmpty(dataSources.get(1).getRequestCode())) {
                    button2.setText(dataSources.get(1).getName());
                    button2.setVisibility(VISIBLE);
                } else {
                    button2.setVisibility(GONE);
                }
                // The name label is refreshed only when a decode succeeds.
                nameText.setText(newFormItem.getParsName());
            }
        }
    }

    public TwoButtonView(Context context) {
        this(context, null);
    }

    public TwoButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.flow_two_button_view, this);
        nameText = findViewById(R.id.tv_name);
        button1 = findViewById(R.id.tv_button1);
        button2 = findViewById(R.id.tv_button2);
        dataSources = new ArrayList<>();
        // The handler reads index 0 at click time, so it uses whichever list the latest
        // setNewFormItem decoded. The button is visible only when that entry exists.
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // request code "0000" removes the parent item instead of starting a request
                if ("0000".equals(dataSources.get(0).getRequestCode())) {
                    removeParentPositionListener.onPageSelected(newFormItem.getParentPosition());
                } else {
                    // Any code other than "0000" must parse as an int; "1001" is sent as 1001.
                    removeParentPositionListener.onFormItemChanged(newFormItem, Integer.parseInt(dataSources.get(0).getRequestCode()));
                }
            }
        });
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors button1's handling, using the second data source entry.
                if ("0000".equals(dataSources.get(1).getRequestCode())) {
                    removeParentPositionListener.onPageSelected(newFormItem.getParentPosition());
                } else {
                    removeParentPositionListener.onFormItemChanged(newFormItem, Integer.parseInt(dataSources.get(1).getRequestCode()));
                }
            }
        });
    }

    public void setRefreshViewInterface(RefreshViewCallback listener) {
        this.refreshViewListener = listener;
    }
}

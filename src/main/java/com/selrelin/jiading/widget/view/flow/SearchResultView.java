/*
 * Shows a search result count with the number highlighted, plus a label that switches between
 * select-all and cancel-select-all. The layout is inflated once in the constructor, setData
 * redraws the count, and a registered CheckAllCallback receives each toggle.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;

/**
 * 搜索结果条数及全选/取消全选
 */
public class SearchResultView extends LinearLayout implements View.OnClickListener {


    private CheckAllCallback checkAllCallback;
    private Context context;
    /**
     * activity参数
     */
    private Activity activity;
    private TextView titleView;
    private TextView checkView;
    private String defaultText = "0";

    /**
     * Builds the line with only the count colored. The prefix is five characters, so the span runs
     * from index 5 to 5 plus the count's length; for "12" that is 5 to 7.
     */
    public void setData(String defaultText) {
        SpannableString ss = new SpannableString("已搜索出 " + defaultText + " 条结果");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#EE781B")), 5, defaultText.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);
    }

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }


    private void initView() {
        //初始化View
        LayoutInflater.from(context).inflate(R.layout.check_all_item_view, this);

        titleView = findViewById(R.id.tv_title);
        checkView = findViewById(R.id.tv_check);

        // Draws the starting count of "0" so the title has text before setData is first called.
        SpannableString ss = new SpannableString("已搜索出 " + defaultText + " 条结果");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#EE781B")), 5, defaultText.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);

        checkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label picks the direction: "全选" fires onCheckAll and switches the
                // label, and any other label fires onUncheckAll and switches back. With no
                // callback set, a tap changes nothing, not even the label.
                if ("全选".equals(checkView.getText())) {
                    if (checkAllCallback != null) {
                        checkView.setText("取消全选");
                        checkAllCallback.onCheckAll();
                    }
                } else {
                    if (checkAllCallback != null) {
                        checkView.setText("全选");
                        checkAllCallback.onUncheckAll();
                    }
                }
            }
        });
    }

    /**
     * Only one callback is held; a later call replaces the earlier one, and passing null turns the
     * toggle off.
     */
    public void setCheckAll(CheckAllCallback checkAllCallback) {
        this.checkAllCallback = checkAllCallback;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Receives the select-all toggle from the label; one of the two methods runs per tap, matching
     * the label shown before the tap.
     */
    public interface CheckAllCallback {
        void onCheckAll();

        void onUncheckAll();
    }
}

/*
 * Shows a clickable title above a RecyclerView of ReviewListBean entries; tapping the title hides
 * or shows the list. setSelectList stores the entries and rebuilds the list's adapter, layout
 * manager, animator and divider on every call.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.ReviewListBean;
import com.selrelin.jiading.ui.adapter.device.ReviewListAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ReviewListView extends LinearLayout {
    private Context context;
    private Activity activity;
    private TextView titleView;
    private RecyclerView listView;
    private List<ReviewListBean> selectList;
    private String titleText;


    /**
     * Stores the title text and shows it at once; titleView exists from construction, so this can
     * be called anytime after.
     */
    public void setTitleName(String titleName){
        this.titleText=titleName;
        this.titleView.setText(this.titleText);
    }
    public void setSelectList(List<ReviewListBean> selectList){
        this.selectList=selectList;
        bindList(this.selectList);
    }

    /**
     * A new adapter is created per call, so the passed list replaces whatever was shown before.
     */
    private void bindList(List<ReviewListBean> selectList) {
        ReviewListAdapter reviewListAdapter=new ReviewListAdapter();
        reviewListAdapter.setReviews(selectList);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setItemAnimator(new DefaultItemAnimator());
        // Dropping the decoration at index 0 before adding a new one keeps repeated calls from
        // stacking dividers, as long as the divider is the only decoration.
        if (listView.getItemDecorationCount()!=0){
            listView.removeItemDecorationAt(0);
        }
        // Adds a 1 dp divider in the bgColor resource between rows.
        listView.addItemDecoration(new DividerItemDecoration(activity,0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        listView.setAdapter(reviewListAdapter);
    }

    public ReviewListView(Context context) {
        this(context,null);
    }

    public ReviewListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReviewListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        if (this.context instanceof Activity){
            this.activity= (Activity) context;
        }
        initView();
    }
    private void initView(){
        View view= LayoutInflater.from(context).inflate(R.layout.item_review_list_view,this);
        titleView=view.findViewById(R.id.tv_title);
        listView=view.findViewById(R.id.re_list);
        // The title acts as the toggle for the list below it.
        titleView.setOnClickListener(this::toggleList);
    }

    /**
     * Any state other than VISIBLE, whether GONE or INVISIBLE, becomes VISIBLE; VISIBLE becomes
     * GONE.
     */
    private void toggleList(View view) {
        if (listView.getVisibility()==View.VISIBLE){
            listView.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.VISIBLE);
        }
    }

}

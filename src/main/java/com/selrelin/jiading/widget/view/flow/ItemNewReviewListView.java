/*
 * Collapsible titled section listing process steps: setSelectList builds a vertical ProcessAdapter
 * list, and tapping the title toggles the list between visible and gone. The title's right-hand
 * arrow swaps between a right arrow when collapsed and a down arrow when expanded, and expanding
 * scrolls to the last step.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.ui.adapter.materials.ProcessAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ItemNewReviewListView extends LinearLayout  {
    private Context context;
    private Activity activity;
    private TextView titleView;
    private RecyclerView listView;
    private List<PersonInfoBean.ProcessBean> selectList;
    private ProcessAdapter adapter;
    private NestedScrollView scrollView;

    public void setNestedScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setTitleName(String value) {
        titleView.setText(value);
    }
    public void setSelectList(List<PersonInfoBean.ProcessBean> list) {
        selectList =list;
        setupList(list);
    }
    /**
     * Each call creates a new adapter and layout manager, replacing any earlier list contents.
     */
    private void setupList(List<PersonInfoBean.ProcessBean> processBeans) {
        adapter = new ProcessAdapter(activity);
        adapter.setProcessList(processBeans);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setItemAnimator(new DefaultItemAnimator());
        // The divider is added only once, so repeated calls to setSelectList do not add more
        // dividers.
        if (listView.getItemDecorationCount() == 0) {
            listView.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(1.0F),
                    ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        }
        listView.setAdapter(adapter);
    }
    public ItemNewReviewListView(Context context) {
        this(context, null);
    }

    public ItemNewReviewListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * activity stays null unless the context is an Activity; the adapter and layout manager are
     * built with it.
     */
    public ItemNewReviewListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_review_list_view, this);
        titleView = view.findViewById(R.id.tv_title);
        listView = view.findViewById(R.id.re_list);
        titleView.setOnClickListener(this::onTitleClick);
    }


    private void onTitleClick(View view) {
        // GONE, rather than INVISIBLE, gives the collapsed list's space back to the layout.
        if(listView.getVisibility()==VISIBLE){
            listView.setVisibility(GONE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,ToolUtils.getDrawableCompat(context,R.mipmap.arrow_right_full),null);
        }else{
            titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,ToolUtils.getDrawableCompat(context,R.mipmap.arrow_down_full),null);
            listView.setVisibility(VISIBLE);
            //定位最后一个Item
            if(listView.getLayoutManager()!=null&&listView.getLayoutManager().getItemCount()>0){
                listView.smoothScrollToPosition(listView.getLayoutManager().getItemCount()-1);
            }
        }
    }

}

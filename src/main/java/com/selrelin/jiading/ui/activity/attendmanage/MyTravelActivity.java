/*
 * Lists the user's business-trip records for a month from the server, and opens them for viewing
 * or editing or starts a new trip request. findIndex is the only loading path: it sends a search
 * value together with the picker's text, and onDataSuccess replaces the whole items list and
 * switches between the list and an empty view. The month picker, onResume, pull-to-refresh and a
 * successful Get_AddPlant call all end in findIndex. The first two pass the date field and the
 * last two pass an empty search. There is no paging, so each response replaces the list.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.MyTravelPageInfo;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
import com.selrelin.jiading.ui.adapter.attendance.TravelListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTravelActivity extends BaseActivity implements TravelListAdapter.TravelItemListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener{
    private TitleBarView titleBar;
    private RecyclerView travelList;
    private TravelListAdapter adapter;
    /**
     * Shared with TravelListAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<MyTravelPageInfo> items;
    private XswipeRefreshLayout swipeRefresh;
    private LinearLayout emptyView;
    private ItemSelectView dateSelect;
    /**
     * Current month string, set in initDefaultValues and again on each date pick.
     */
    private String date = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so records changed in the form screen show up.
        findIndex(date);
    }

    private void findIndex(String date) {
        // Replaces the inherited params map on each call so no earlier values carry over.
        params = new HashMap<>(10);
        // The search value is the argument, which is either the month or empty, while applyTime is
        // always read from the picker's current text; an empty search therefore still sends the
        // picker's text.
        params.put("search", date);
        params.put("applyTime", dateSelect.getText());
        showDefaultLoading();
        sendRequest(URLManager.Get_QueryEvectionList, params);
    }

    @Override
    public void initView() {
        dateSelect = findViewById(R.id.tv_date);
        titleBar = findViewById(R.id.title_view);
        travelList = findViewById(R.id.lv_func);
        emptyView = findViewById(R.id.lin_no_list);
        swipeRefresh = findViewById(R.id.lin_swipe_refresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_travel;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
        adapter = new TravelListAdapter(this, items);
    }

    @Override
    protected void initDefaultValues() {
        // Uses the same month formatting as onSelectFinish, applied to the current time, so the
        // first load covers this month.
        date = DateUtils.formatMonth(System.currentTimeMillis());
        dateSelect.setLabel(date);
        travelList.setLayoutManager(new LinearLayoutManager(this));
        travelList.setItemAnimator(new DefaultItemAnimator());
        // Adds a 4 dp gap in the background colour between rows.
        travelList.addItemDecoration(new DividerItemDecoration(this,
                0,
                ToolUtils.dpToPx(4.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        travelList.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(this);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                openTravelRequest();
            }

            @Override
            public void onTextClick() {

            }
        });
        dateSelect.setOnSelectFinishListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    private void openTravelRequest() {
        // Opens the form for a new trip request; the template code, type 1, request code and step
        // code are passed as they stand.
        Intent intent = new Intent(this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.evection_request));
        bean.setTemplateCode("CCTP0101");   //templateCode
        bean.setTemplateType(1);        //type==1
        bean.setRequestCode("2218");
        bean.setStepCode("CCTP001");
        intent.putExtra("bean", bean);
        //跳转
        startActivity(intent);
    }

    @Override
    public void onNetworkChanged(int state, boolean available) {
        super.onNetworkChanged(state, available);
    }

    @Override
    public void onDataSuccess(HttpUtils instance, SimpleResult result) {
        // Base handling runs before this screen's own work here, whereas onDataFailure clears the
        // loading and refresh state first.
        super.onDataSuccess(instance, result);
        dismissLoading();
        swipeRefresh.setRefreshing(false);
        if (instance.getAction() == URLManager.Get_QueryEvectionList.action) {
            // This local name shadows the field; this.items below is the adapter's list.
            List<MyTravelPageInfo> items  = JsonFormat.decodeArrayData(result.getData(),  MyTravelPageInfo.class);
            // A failed decode leaves the shown list unchanged and only reports a format error.
            if (items == null) {
                ToastHelper.showToast(instance.getFormatErrorMessage());
                return;
            }
            // Clearing before the size check means an empty result also removes earlier rows.
            this.items.clear();
            // With rows, the refresh layout that holds the list is shown; with none, it is hidden
            // and the empty view takes its place.
            if (items.size() > 0) {
                emptyView.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);
                this.items.addAll(items);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
            }
            // One full notify covers the clear, the add and the empty case alike.
            adapter.notifyDataSetChanged();
        } else if (instance.getAction() == URLManager.Get_AddPlant.action) {
            ToastHelper.showToast(result.getMessage());
            // After the processOdd request succeeds, the server message is shown and the list
            // reloads with an empty search.
            findIndex("");
        }
    }

    @Override
    public void onDataFailure(HttpUtils instance, SimpleResult result) {
        dismissLoading();
        swipeRefresh.setRefreshing(false);
        super.onDataFailure(instance, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils instance) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int state, boolean available) {

    }

    @Override
    public void onSelectFinish(long dateInMillis) {
        date = DateUtils.formatMonth(dateInMillis);
        dateSelect.setLabel(date);
        // Reloads with the new month as the search value; applyTime is read from the picker after
        // its label has been set.
        findIndex(date);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.evection_request));
        //processOdd
        bean.setProcessOdd(items.get(position).getProcessOdd());
        bean.setTemplateType(2);
        bean.setRequestCode("2200");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.evection_request));
        //processOdd
        bean.setProcessOdd(items.get(position).getProcessOdd());
        bean.setTemplateType(1);
        bean.setRequestCode("2200");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads with an empty search rather than the date field; the picker's text
        // still goes out as applyTime.
        findIndex("");
    }

    @Override
    public void onRevoke(int position) {
        // A revoke sends the record's processOdd to the Get_AddPlant action, and its success
        // branch in onDataSuccess reloads the list.
        loadProcessDetail(items.get(position).getProcessOdd());
    }

    private void loadProcessDetail(String processOdd) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Get_AddPlant, params);
    }
}

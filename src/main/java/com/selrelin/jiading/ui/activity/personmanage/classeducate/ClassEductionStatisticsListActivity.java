/*
 * Shows class education statistics in two parts: an expandable list of organizations, and a filter
 * panel with a contractor count, a date picker and a list of contractors for one day.
 * initDefaultValues uses the adapter made in initData and the views bound in initView, so it needs
 * both to have run first. It sends the organization request and then the daily statistics request.
 * Both responses come back through onDataSuccess, which tells them apart by request action.
 * Picking a new date sends only the statistics request again, so the panel refreshes while the
 * organization list stays as loaded.
 */
package com.selrelin.jiading.ui.activity.personmanage.classeducate;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ContractorListBean;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationStaticBean;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationStatisticsListBean;
import com.selrelin.jiading.ui.adapter.classedu.ClassEducationStatisticsAdapter2;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own listener for group clicks, group expand and collapse, top bar buttons
 * and date selection, so all of these callbacks arrive here.
 */
public class ClassEductionStatisticsListActivity extends BaseActivity implements
        ExpandableListView.OnGroupClickListener, ExpandableListView
        .OnGroupCollapseListener, ExpandableListView
        .OnGroupExpandListener, CommonTopBar.TopBarButtonListener, ItemSelectView.OnSelectFinishListener {

    private CommonTopBar topBar;
    private ExpandableListView classListView;
    private LinearLayout emptyView;
    private ClassEducationStatisticsAdapter2 expandableAdapter;
    /**
     * The panel is shown by the top-right button and hidden by the close item or the back key.
     */
    private RelativeLayout filterLayout;
    private ItemView closeFilterItem;
    private ItemView countItem;
    private ItemSelectView dateSelectView;
    private RecyclerView recyclerView;
    private ContractorAdapter contractorAdapter;
    /**
     * Sent as searchDate in the statistics request. It starts as today and is replaced by each
     * date picked in dateSelectView.
     */
    private String selectedDate = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        contractorAdapter = new ContractorAdapter(this);
        selectedDate = DateUtils.getToday();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        classListView = findViewById(R.id.ll_custom);
        emptyView = findViewById(R.id.ll_nodata);
        filterLayout = findViewById(R.id.relativeLayout);
        closeFilterItem = findViewById(R.id.item1);
        countItem = findViewById(R.id.item2);
        dateSelectView = findViewById(R.id.item3);
        recyclerView = findViewById(R.id.rcv);
    }

    @Override
    public void initEvent() {
        // Passing null removes the default arrow indicator from the groups.
        classListView.setGroupIndicator(null);
        classListView.setOnGroupExpandListener(this);
        classListView.setOnGroupCollapseListener(this);
        classListView.setOnGroupClickListener(this);

        topBar.setCommonTopBarListener(this);
        dateSelectView.setOnSelectFinishListener(this);
        // The close item only hides the panel. No request is sent and the panel's data stays as it
        // was.
        closeFilterItem.setOnClickListener(this::hideFilter);
    }

    private void hideFilter(View v) {
        filterLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(contractorAdapter);

        // Reset to today here as well, so the picker's shown value and its default match the date
        // used in the first statistics request.
        selectedDate = DateUtils.getToday();
        dateSelectView.setValue(selectedDate);
        dateSelectView.setDefaultDate(selectedDate);
        // onCheckAll assigns the params map that onError2 then clears and refills, so onError2
        // relies on running after it.
        onCheckAll();
        onError2();
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true below stops the list from applying its own toggle. The group is collapsed
        // or expanded here instead, and expansion is animated.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            classListView.expandGroup(groupPosition, true);
            expandableAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * 获取所有人员
     */
    private void onCheckAll() {
        // The loading indicator is dismissed in onDataSuccess, onDataFailure or onRequestFinished,
        // whichever runs.
        showDefaultLoading();
        // A fresh empty map is used because the organization list request carries no parameters.
        params = new HashMap<>(2);
        sendRequest(URLManager.GetOrganizationNameList, new ValueHolder(params));
    }

    /**
     * 统计
     */
    public void onError2() {
        // The same map is reused and emptied, so only searchDate is sent, taken from selectedDate
        // at the time of the call.
        params.clear();
        params.put("searchDate", selectedDate);
        sendRequest(URLManager.Get_Statistic_By_Day, params);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Responses are told apart by the action of the URL they were sent to. A response with any
        // other action changes nothing here.
        if (httpUtils.getAction() == URLManager.GetOrganizationNameList.action) {
            List<ClassEducationStaticBean> list = JsonFormat.decodeArrayData(result.getData(), ClassEducationStaticBean.class);
            // A null result means the data could not be decoded. A toast shows the format error
            // and the views stay as they were.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (list.size() > 0) {
                classListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Only a non-empty list reaches showExpandableList, so expanding group 0 there
                // always finds a group.
                runOnUiThread(() -> showExpandableList(list));
            } else {
                classListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (httpUtils.getAction() == URLManager.Get_Statistic_By_Day.action) {
            ClassEducationStatisticsListBean data = JsonFormat.decodeData(result.getData(), ClassEducationStatisticsListBean.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (data != null) {
                // For example, a contractor count of 5 shows as 5 followed by the R.string.home
                // text. The label likewise embeds the day's education count, so a count of 3 gives
                // 今日教育队伍（3).
                countItem.setValue(data.getContractorCount() + ToolUtils.getStringRes(getBaseContext(), R.string.home));
                dateSelectView.setLabel("今日教育队伍（" + data.getCurrentDateEducationCount() + ")");
                contractorAdapter.setContractors(data.getContractorList());
            }
        }
    }

    private void showExpandableList(List<ClassEducationStaticBean> list) {
        // A new adapter is built for every response instead of updating the old one.
        expandableAdapter = new ClassEducationStatisticsAdapter2(this, list);
        classListView.setAdapter(expandableAdapter);
        expandableAdapter.notifyDataSetChanged();
        //默认展开第一个
        classListView.expandGroup(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_eduction_statistics_list;
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isFirstStart) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // The server's message is shown for a failure of either request.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onTopLeftButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View rightButton) {
        // Opens the panel over the list. It is closed again by the close item or the back key.
        filterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectFinish(long selectTime) {
        // The picked time is turned into a date string and only the statistics request is sent
        // again. The organization list is not reloaded.
        selectedDate = DateUtils.formatDate(selectTime);
        onError2();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the filter panel is open, back closes it and the event is consumed. Only when the
        // panel is hidden does the key reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Feeds the contractor list in the filter panel. It holds no data until setContractors is
     * called from a statistics response.
     */
    private class ContractorAdapter extends RecyclerView.Adapter {
        private List<ContractorListBean> contractors;
        private Activity activity;

        public ContractorAdapter(Activity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public ContractorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.class_education_statiatics_item_right_top, parent, false);
            return new ContractorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ContractorViewHolder contractorViewHolder = (ContractorViewHolder) holder;
            ContractorListBean bean = contractors.get(position);
            // The label reads the team name with expected attendance in brackets, for example
            // name(10). The value is the actual attendance followed by the
            // people_number_attendance text.
            contractorViewHolder.infoItem.setLabel(bean.getEducationTeamName() + "(" + bean.getEducationShouldArrive() + ")");
            contractorViewHolder.infoItem.setValue(bean.getEducationActualArrive() + ToolUtils.getStringRes(getBaseContext(), R.string.people_number_attendance));

        }

        @Override
        public int getItemCount() {
            // Before the first statistics response the list is null, so the count is 0 and no row
            // is bound.
            if (contractors != null) {
                return contractors.size();
            }
            return 0;
        }

        private class ContractorViewHolder extends RecyclerView.ViewHolder {
            private ItemView infoItem;

            ContractorViewHolder(View itemView) {
                super(itemView);
                infoItem = itemView.findViewById(R.id.item);
            }
        }

        /**
         * Stores the given list as it is and redraws every row. A null list leaves the panel's
         * list empty.
         */
        public void setContractors(List<ContractorListBean> contractorListBeans) {
            this.contractors = contractorListBeans;
            notifyDataSetChanged();
        }
    }
}

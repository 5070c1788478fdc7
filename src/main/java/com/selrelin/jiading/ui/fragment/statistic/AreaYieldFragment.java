/*
 * Shows a work area's yield statistics as an expandable list of categories and their child items,
 * with the area codes, date and type supplied by the host WorkAreaYieldActivity. requestData posts
 * the date, area codes, type and proCode to Get_Statistics_Third_List. onDataSuccess decodes the
 * reply into areaYields, and showList wraps each bean as a Group2 for an AreaYieldAdapter.
 * Selecting a category calls loadEngineerNum, but only while that category has no counts yet. Its
 * Get_Engineering_TypeNum reply is matched back through the request tag and stored on the bean
 * before the row is refreshed. Selecting a child opens SecondYieldActivity unless this fragment is
 * the last level.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.AreaYieldBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.manage.SecondYieldActivity;
import com.selrelin.jiading.ui.activity.manage.WorkAreaYieldActivity;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.ui.adapter.list2.AreaYieldAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AreaYieldFragment extends BaseFragment implements View.OnClickListener, XswipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private TextView timeText;
    private String workAreaCodes;
    private String selectedDate;
    private String type;
    private LinearLayout timeLayout;
    private XswipeRefreshLayout refreshLayout;

    private AreaYieldAdapter adapter;
    private CommonTimePicker timePicker;
    /**
     * Latest decoded reply, or null until the first successful load, in which case loadEngineerNum
     * returns at once. showList builds one group per bean in the same order, so an index here and
     * in adapterItems refers to the same bean.
     */
    private List<AreaYieldBean> areaYields;
    private List<ExpandableAdapter.Group2<AreaYieldBean, AreaYieldBean.ListBean>> adapterItems = new ArrayList<>();
    /**
     * When true, tapping a child shows a toast instead of opening the next screen; it is also
     * passed to the adapter.
     */
    private boolean isLastLevel = false;

    /**
     * The flag goes into the arguments as well as the field. Android rebuilds a fragment through
     * the no-argument constructor, and initData then restores the flag from these arguments.
     */
    public AreaYieldFragment(boolean lastLevel) {
        this.isLastLevel = lastLevel;
        Bundle args = new Bundle();
        args.putBoolean("lastLevel", lastLevel);
        setArguments(args);
    }

    public AreaYieldFragment() {
    }

    @Override
    public void initView(View parent) {
        recyclerView = parent.findViewById(R.id.rv);
        timeText = parent.findViewById(R.id.tv_time);
        timeLayout = parent.findViewById(R.id.ll_time);
        refreshLayout = parent.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void initEvent() {
        timeText.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            isLastLevel = getArguments().getBoolean("lastLevel");
        }
    }

    /**
     * Casts the host to WorkAreaYieldActivity, so this fragment only works inside that activity.
     * An empty date falls back to today. For 'history' the date row is hidden, because requestData
     * sends an empty date for that type anyway. No request is sent here: in this class,
     * requestData runs only from onRefresh and from a confirmed date choice.
     */
    @Override
    protected void initDefaultValues() {
        workAreaCodes = ((WorkAreaYieldActivity)getActivity()).getCode();
        selectedDate = ((WorkAreaYieldActivity)getActivity()).getDate();
        type = ((WorkAreaYieldActivity)getActivity()).getType();
        if(TextUtils.isEmpty(selectedDate)) {
            timeText.setText(DateUtils.getToday());
        } else {
            timeText.setText(selectedDate);
        }
        if("history".equals(type)) {
            timeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_yield_stais;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                onDismissed();
                break;
        }
    }

    /**
     * Builds a picker that matches the type: a full date for 'day', year and month for 'month'. It
     * starts at the date parsed from the current time text. Confirming writes the formatted choice
     * back into the text and reloads, so the text holds the date that every request reads.
     * Cancelling changes nothing.
     */
    private void onDismissed() {
        Date date = null;
        if("day".equals(type)) {
            timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
            date = com.selrelin.jiading.utils.common.DateUtils.parseDate(timeText.getText().toString());
        } else if("month".equals(type)) {
            timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
            date = com.selrelin.jiading.utils.common.DateUtils.parseMonth(timeText.getText().toString());
        }
        timePicker.show();
        timePicker.setTimeMillis(date.getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                if("day".equals(type)) {
                    timeText.setText(com.selrelin.jiading.utils.common.DateUtils.formatDate(time));
                } else if("month".equals(type)) {
                    timeText.setText(com.selrelin.jiading.utils.common.DateUtils.formatMonth(time));
                }
                requestData();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
    }

    /**
     * Sends nothing when the host gave no area codes. For 'day' and 'month' the date is the time
     * text exactly as shown, for example the picker's formatted month. Every other type, such as
     * 'history', sends an empty date.
     */
    private void requestData() {
        if(TextUtils.isEmpty(this.workAreaCodes)) {
            return;
        }

        JSONObject data = ToolUtils.newJsonObject();

        if("day".equals(type) || "month".equals(type)) {
            ToolUtils.putJsonString(data, "date", timeText.getText().toString());
        } else {
            ToolUtils.putJsonString(data, "date", "");
        }
        ToolUtils.putJsonString(data, "workAreaCodes", workAreaCodes);
        ToolUtils.putJsonString(data, "type", type);
        ToolUtils.putJsonString(data, "proCode", AppConfig.proCode);

        showDefaultLoading();
        sendRequest(URLManager.Get_Statistics_Third_List, data);
    }

    /**
     * Stops the pull-to-refresh spinner too, so a failed refresh does not leave it spinning.
     */
    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * Replies are told apart by action. For the list, a null decode means the data could not be
     * parsed: only a toast is shown and the previous list stays. An empty array hides the
     * RecyclerView.
     */
    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if(request.getAction() == URLManager.Get_Statistics_Third_List.action) {
            areaYields = JsonFormat.decodeArrayData(result.getData(), AreaYieldBean.class);
            if(areaYields == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_bang_page_3_data_format));
            } else {
                if(!areaYields.isEmpty()) {
                    showList(areaYields);
                } else {
                    hideList();
                }
            }
        } else if(request.getAction() == URLManager.Get_Engineering_TypeNum.action) {
            // loadEngineerNum set the category code as the request tag. The counts go to the first
            // bean with that code, and that bean's index is passed to notifyItemChanged. If
            // decoding fails, the bean keeps a null list, so selecting the category again sends a
            // new request.
            for(int ii = 0; ii < areaYields.size(); ii ++) {
                String cateCode = (String) request.getTag();
                if(areaYields.get(ii).getCategoryCode().equals(cateCode)) {
                    List<AreaYieldBean.EngineerNum> engineerNums = JsonFormat.decodeArrayData(result.getData(), AreaYieldBean.EngineerNum.class);
                    if(engineerNums == null) {
                        break;
                    }

                    areaYields.get(ii).setEngineerNumList(engineerNums);
                    if(null != adapter) {
                        adapter.notifyItemChanged(ii);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sends one Get_Engineering_TypeNum request for the first bean whose category matches. It uses
     * the same date rule as requestData and adds the category code and the current account id. The
     * category code also travels as the request's extra value, which onDataSuccess reads back as
     * the tag.
     */
    private void loadEngineerNum(String cateCode) {
        if(null == areaYields) {
            return;
        }
        for(int ii = 0; ii < areaYields.size(); ii ++) {
            if(!areaYields.get(ii).getCategoryCode().equals(cateCode)) {
                continue;
            }
            JSONObject data = ToolUtils.newJsonObject();
            if("day".equals(type) || "month".equals(type)) {
                ToolUtils.putJsonString(data, "date", timeText.getText().toString());
            } else {
                ToolUtils.putJsonString(data, "date", "");
            }
            ToolUtils.putJsonString(data, "workAreaCodes", workAreaCodes);
            ToolUtils.putJsonString(data, "type", type);
            ToolUtils.putJsonString(data, "categoryCode", areaYields.get(ii).getCategoryCode());
            ToolUtils.putJsonString(data, "proCode", AppConfig.proCode);
            ToolUtils.putJsonString(data, "accountId", UserInfo.getInstance().getAccountId());
            sendRequestWithExtra(URLManager.Get_Engineering_TypeNum,
                    new ValueHolder(data), areaYields.get(ii).getCategoryCode());
            break;
        }
    }

    private void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the whole list on every load: groups are cleared and refilled one per bean with its
     * child list, and a new layout manager and adapter are set. Engineering counts loaded earlier
     * are not carried over, because the beans come fresh from each reply. The divider is added
     * only when none exists, since each call would otherwise stack another decoration.
     */
    private void showList(List<AreaYieldBean> data) {
        recyclerView.setVisibility(View.VISIBLE);
        adapterItems.clear();

        for (int i = 0; i < data.size(); i++) {
            adapterItems.add(new ExpandableAdapter.Group2<>(data.get(i), data.get(i).getList()));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        if(recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                    0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        }
        adapter = new AreaYieldAdapter(getActivity(), isLastLevel);
        adapter.setDateType(type);

        adapter.updateGroups(adapterItems);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new AreaYieldAdapter.OnAreaSelectListener() {
            @Override
            public void onChildSelected(String childCode, AreaYieldBean.ListBean child) {
                if(!isLastLevel) {
                    openSecondYield(childCode, child);
                } else {
                    ToastHelper.showToast("100章没有下级页面");
                }
            }

            @Override
            public void onCategorySelected(String cateCode) {
                // The bean taken from adapterItems at the matching index is the same object that
                // the counts reply fills. So once counts have arrived, further selections of that
                // category send no request.
                for(int ii = 0; ii < areaYields.size(); ii ++) {
                    if(!areaYields.get(ii).getCategoryCode().equals(cateCode)) {
                        continue;
                    }

                    // load the engineering counts only once per category
                    AreaYieldBean area2 = adapterItems.get(ii).getKey();
                    if(null == area2.getEngineerNumList()) {
                        loadEngineerNum(cateCode);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Returns without navigating when the area codes equal the literal checked here. Otherwise it
     * passes the shown date, the type and the child's engineering fields; the numeric ones are
     * turned into strings by concatenation. The child's own area code, not this screen's codes,
     * goes in as workAreaCodes.
     */
    private void openSecondYield(String secondAreaCode, AreaYieldBean.ListBean child) {
        if("GQ0019".equals(workAreaCodes)) {
            return;
        }
        Intent intent = new Intent(getActivity(), SecondYieldActivity.class);
        intent.putExtra("date", timeText.getText().toString());
        intent.putExtra("type", type);
        intent.putExtra("engineeringCategoryCode", "" + child.getEngineeringCategoryCode());
        intent.putExtra("engineeringCode", child.getEngineeringCode());
        intent.putExtra("engineeringItemId", "" + child.getEngineeringItemId());
        intent.putExtra("engineeringName", child.getEngineeringName());
        intent.putExtra("workAreaCodes", secondAreaCode);

        startActivity(intent);
    }
}

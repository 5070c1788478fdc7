/*
 * Shows management-level headcount statistics for the current project code. On start it posts
 * AppConfig.proCode to GetManagerInfo, fills the total, online and online-percentage labels, and
 * lists per-item entries in a RecyclerView that a two-option picker can re-sort. The fetched list
 * is kept in proInfoList, so sorting works on the loaded data. Tapping an entry starts a chain of
 * requests: Update_User_Pro with that entry's code, then Get_User_Info on success; after
 * validation the user is saved, AppConfig is updated and ManageStatisticActivity is opened. All
 * responses arrive through onDataSuccess or showErrorMessage, which branch on the request action.
 */
package com.selrelin.jiading.ui.fragment.statistic3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.ManageForParStaBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.manage.ManageStatisticActivity;
import com.selrelin.jiading.ui.adapter.statistics.ManageStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/*
 * 管理层级统计
 */
public class ManageStatisticFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvTimeDay;
    private TextView tvTitle;
    private View viewSubTime;
    private TextView tvAll;
    private TextView tvAllData;
    private View viewLine1;
    private TextView tvOnline;
    private TextView tvOnlineData;
    private View viewLine2;
    private TextView tvPartCount;
    private TextView tvOrder;
    private TextView tvOrderChoose;
    private RecyclerView rvStatistic;
    /**
     * Items of the last non-empty GetManagerInfo response; it stays null until such a response
     * arrives and is sorted in place by sortList.
     */
    private List<ManageForParStaBean.ProInfoBean> proInfoList;
    /**
     * Shows the online count as a percentage of the total, with at most two decimals.
     */
    private TextView tvOnlinePercentData;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage_par_statistic_all;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        tvTimeDay = view.findViewById(R.id.tv_time_day);
        tvTitle = view.findViewById(R.id.tv_title);
        viewSubTime = view.findViewById(R.id.tv_sub_time);
        tvAll = view.findViewById(R.id.tv_all);
        tvAllData = view.findViewById(R.id.tv_all_data);
        viewLine1 = view.findViewById(R.id.view_line1);
        tvOnline = view.findViewById(R.id.tv_online);
        tvOnlineData = view.findViewById(R.id.tv_online_data);
        viewLine2 = view.findViewById(R.id.view_line2);
        tvPartCount = view.findViewById(R.id.tv_part_cont);
        tvOrder = view.findViewById(R.id.tv_order);
        tvOrderChoose = view.findViewById(R.id.tv_order_choose);
        rvStatistic = view.findViewById(R.id.rv_statistic);
        tvOnlinePercentData = view.findViewById(R.id.tv_online_percent_data);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        // The statistics request is only sent here; its result arrives later through onDataSuccess
        // or showErrorMessage, so the date and the listener below do not wait on it.
        requestStatistic();
        tvTimeDay.setText(DateUtils.getToday());
        tvOrderChoose.setOnClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs when a request finishes, so the loading indicator is cleared whether the call
        // succeeded or failed.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tv_order_choose: //从小到大，从大到小排列
                showOrderPicker();
                break;

        }
    }

    //显示排序菜单
    private void showOrderPicker() {
        // The option labels come from string resources, and onConfirm matches the picked text
        // against the same resources, so labels and branches stay in step in any language.
        String[] dataSource = {ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large)}; //从大到小 从小到大
        PickerDialog picker = new PickerDialog<>(getActivity(), dataSource);
        picker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String data) {
                // An empty pick returns before dismiss, so the dialog stays open.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small).equals(data)) { //从大到小
                    sortList(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // setCompoundDrawables draws nothing without bounds, so the arrow is first
                    // sized to its own minimum dimensions; the down arrow marks big-to-small and
                    // the up arrow below marks small-to-large.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOrderChoose.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large).equals(data)) {//从小到大
                    sortList(false);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOrderChoose.setCompoundDrawables(null, null, drawable, null);
                }
                // The dialog closes after any non-empty pick; a text matching neither label closes
                // it without re-sorting.
                picker.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {

            }
        });
        picker.show();
    }

    /**
     * true keeps the Collections.sort order from ProInfoBean's compareTo, the same order the first
     * load shows; false reverses it. For example, a sorted [A, B, C] becomes [C, B, A]. The list
     * is re-shown through showList after sorting in place.
     */
    private void sortList(boolean isOrder) {
        // Before a non-empty response has been stored there is nothing to sort, but the picker
        // still changes the arrow.
        if (proInfoList == null || proInfoList.isEmpty()) {
            return;
        }
        // Sorting again before reversing makes the result independent of the current order, so
        // picking the same option twice gives the same list.
        Collections.sort(proInfoList);
        if (!isOrder) {//从小到大
            Collections.reverse(proInfoList);
        }
        showList(proInfoList);
    }

    private void requestStatistic() {
        final JSONObject jsonObject = ToolUtils.newJsonObject();
        // Asks for the project code currently held in AppConfig, which the Get_User_Info branch
        // replaces after a project switch.
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.GetManagerInfo, jsonObject);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        // Only a failed statistics request clears the list; a failure in the project-switch chain
        // only shows the toast.
        if (httpUtils.getAction() == URLManager.GetManagerInfo.action) {
            showEmptyList();
        }
    }

    private void showEmptyList() {
        // A fresh adapter with no items replaces whatever was shown, so stale rows do not remain
        // after a failure.
        showList(new ArrayList<ManageForParStaBean.ProInfoBean>());
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetManagerInfo.action) {
            // A null result means the payload could not be decoded as ManageForParStaBean; the
            // labels then keep their earlier text.
            ManageForParStaBean manageForParStaBean = JsonFormat.decodeData(result.getData(), ManageForParStaBean.class);
            if (manageForParStaBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_incorrect_format_of_data_for_managers_at_the_company_level));//管理人员在公司层级的数据格式不正确
                return;
            }
            // A missing or empty proInfo hides the list and leaves proInfoList and the count label
            // unchanged, but the totals below are still filled.
            if (manageForParStaBean.getProInfo() != null && !manageForParStaBean.getProInfo().isEmpty()) {
                proInfoList = manageForParStaBean.getProInfo();
                rvStatistic.setVisibility(View.VISIBLE);
                // The first display uses the plain Collections.sort order, which matches the
                // big-to-small picker option.
                Collections.sort(proInfoList);
                showList(proInfoList);
                //部信息
                if (AppConfig.showProjectDept) {
                    // Counts the stored items, and AppConfig.showProjectDept only picks the unit
                    // word: 5 items gives 共计5个项目部 or 共计5个分部.
                    tvPartCount.setText(String.format("共计%d个项目部", proInfoList.size()));
                } else {
                    tvPartCount.setText(String.format("共计%d个分部", proInfoList.size()));
                }
            } else {
                rvStatistic.setVisibility(View.GONE);
            }
            // The response writes the date to tvTimeDay, as initDefaultValues does.
            tvTimeDay.setText(DateUtils.getToday());
            tvAllData.setText(manageForParStaBean.getOrgInfo().getTotal() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));//人
            tvOnlineData.setText(manageForParStaBean.getOrgInfo().getOnline() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));
            // For example, 1 online out of 3 gives 33.333…, formatted as 33.33%; 50.0 prints as 50
            // because "#" drops trailing zeros.
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // With a zero total, the double division would give Infinity or NaN, so a fixed 0% is
            // shown instead.
            if (manageForParStaBean.getOrgInfo().getTotal() != 0) {
                tvOnlinePercentData.setText(String.format("%s%s", decimalFormat.format(manageForParStaBean.getOrgInfo().getOnline() * 100.0 / manageForParStaBean.getOrgInfo().getTotal()), "%"));
            } else {
                tvOnlinePercentData.setText("0%");
            }

        } else if (httpUtils.getAction() == URLManager.Update_User_Pro.action) {//更新信息
            // Second step of the project switch: once the server accepts the new project code, the
            // user profile is fetched again.
            requestUserInfo();
        } else if (httpUtils.getAction() == URLManager.Get_User_Info.action) {//获取用户信息
            dismissLoading();
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            // Each check below returns before anything is saved, so a rejected profile leaves the
            // stored user and AppConfig untouched.
            if (userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_user_information_format_error));//用户信息格式错误
                return;
            }
            if (!userInfo.isRightDept()) {//无效的部门
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.user_organization_error));//用户组织机构错误
                return;
            }
            if (userInfo.getProPoint() == null) {//没有项目经纬线点
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_in_project_latitude_and_longitude_range));//项目经纬度范围错误
                return;
            }
            if (userInfo.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_role_error));//用户权限错误
                return;
            }
            UserInfo.setInstance(userInfo);
            UserInfo.save();

            // proCode and roleCode are read from the instance just set, so later requests,
            // including requestStatistic, use the switched project and role.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            // Opens the management statistics screen with index 0 once the new profile is in
            // place.
            ToolUtils.openActivityWithExtra(getActivity(), ManageStatisticActivity.class, "index", 0);
        }
    }


    /**
     * Builds a new adapter and resets the layout manager and animator on every call, so the same
     * path serves the first load, re-sorts and the empty list.
     */
    private void showList(List<ManageForParStaBean.ProInfoBean> data) {
        ManageStatisticsAdapter adapter = new ManageStatisticsAdapter();
        adapter.setItems(data);
        rvStatistic.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStatistic.setItemAnimator(new DefaultItemAnimator());
        // Only index 0 is removed before one decoration is added, which keeps dividers from
        // stacking when the list is shown again after a sort or a failure.
        if (rvStatistic.getItemDecorationCount() != 0) {
            rvStatistic.removeItemDecorationAt(0);
        }
        // Adds an 8dp gap in the bgColor colour between rows.
        rvStatistic.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        rvStatistic.setAdapter(adapter);
        adapter.setListener(new ManageStatisticsAdapter.StaffItemListener() {
            @Override
            public void onItemClick(ManageForParStaBean.ProInfoBean proInfoBean) {
                // A tap starts the project switch whose replies are handled in onDataSuccess:
                // first Update_User_Pro, then Get_User_Info.
                requestUpdateProject(proInfoBean.getProCode());
            }
        });
    }

    //更新个人信息
    private void requestUserInfo() {
        // Shows the loading indicator that onDataSuccess and onRequestFinished later dismiss.
        showDefaultLoading();
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }

    //请求项目号进行更新项目部
    private void requestUpdateProject(String proCode) {
        final JSONObject jsonObject = ToolUtils.newJsonObject();
        // Asks the server to switch the user's project to the tapped row's code; no local state
        // changes until Get_User_Info succeeds.
        ToolUtils.putJsonString(jsonObject, "proCode", proCode);
        sendRequest(URLManager.Update_User_Pro, jsonObject);
    }
}

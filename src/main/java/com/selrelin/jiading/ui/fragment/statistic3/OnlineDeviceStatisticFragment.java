/*
 * Shows device counts for the current project code. It posts AppConfig.proCode to GetDeviceNumber,
 * fills the total and a part count from the organisation info, and lists per-item device figures
 * in a RecyclerView that a two-option picker can re-sort. The loaded list is kept in proInfoList
 * for sorting. Tapping a row sends Update_User_Pro with that row's code, then Get_User_Info on
 * success; a profile that passes the checks is saved, AppConfig is updated and
 * OnlineDeviceStatisticActivity is opened. onDataSuccess and showErrorMessage branch on the
 * request action to tell these responses apart.
 */
package com.selrelin.jiading.ui.fragment.statistic3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.selrelin.jiading.ui.activity.manage.OnlineDeviceStatisticActivity;
import com.selrelin.jiading.ui.adapter.statistics.ParDeviceStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class OnlineDeviceStatisticFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvTimeDay;
    private TextView tvAll;
    private TextView tvAllData;
    private View viewLineTop;
    private ImageView imgRight;
    private TextView tvPartCount;
    private TextView tvOrder;
    private TextView tvOrderChoose;
    private RecyclerView rvStatistic;
    /**
     * Items of the last non-empty GetDeviceNumber response, each set to type 2; it stays null
     * until then and is sorted in place by sortList.
     */
    private List<ManageForParStaBean.ProInfoBean> proInfoList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_par_statistic_all;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        tvTimeDay = view.findViewById(R.id.tv_time_day);
        tvAll = view.findViewById(R.id.tv_all);
        tvAllData = view.findViewById(R.id.tv_all_data);
        viewLineTop = view.findViewById(R.id.view_line_top);
        imgRight = view.findViewById(R.id.img_right);
        tvPartCount = view.findViewById(R.id.tv_part_count);
        tvOrder = view.findViewById(R.id.tv_order);
        tvOrderChoose = view.findViewById(R.id.tv_order_choose);
        rvStatistic = view.findViewById(R.id.rv_statistic);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        // Sends the device request; its reply comes back later through onDataSuccess or
        // showErrorMessage.
        requestStatistic();
        tvTimeDay.setText(DateUtils.getToday());
        tvOrderChoose.setOnClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Clears the loading indicator after each finished request, whether it succeeded or
        // failed.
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
        // The labels come from the same string resources that onConfirm compares against, so a
        // pick always maps to its branch in any language.
        String[] dataSource = {
                ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small),  //从大到小
                ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large)}; //从小到大
        PickerDialog picker = new PickerDialog<>(getActivity(), dataSource);
        picker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String data) {
                // An empty pick leaves the dialog open, because it returns before dismiss.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small).equals(data)) { //从大到小
                    sortList(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // Bounds must be set for setCompoundDrawables to draw the arrow: down for
                    // big-to-small, up for small-to-large.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOrderChoose.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large).equals(data)) {//从小到大
                    sortList(false);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOrderChoose.setCompoundDrawables(null, null, drawable, null);
                }
                // Any non-empty pick closes the dialog, even one that matches neither label.
                picker.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {

            }
        });
        picker.show();
    }

    /**
     * true keeps the natural ProInfoBean order used on first load, and false reverses it, e.g. [A,
     * B, C] becomes [C, B, A]; the list is then re-shown.
     */
    private void sortList(boolean isOrder) {
        // With no stored list there is nothing to sort; the picker still swaps the arrow icon.
        if (proInfoList == null || proInfoList.isEmpty()) {
            return;
        }
        // Re-sorting before the optional reverse gives the same result however the list is
        // currently ordered.
        Collections.sort(proInfoList);
        if (!isOrder) {//从小到大
            Collections.reverse(proInfoList);
        }
        showList(proInfoList);
    }

    private void requestStatistic() {
        final JSONObject jsonObject = ToolUtils.newJsonObject();
        // Uses the project code held in AppConfig, which a successful project switch later
        // overwrites.
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.GetDeviceNumber, jsonObject);
    }
    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        // Only a failed device request empties the list; other failed requests only show the
        // toast.
        if (httpUtils.getAction() == URLManager.GetDeviceNumber.action) {
            showEmptyList();
        }
    }

    private void showEmptyList() {
        // A new adapter with no items replaces the rows that were shown before.
        showList(new ArrayList<ManageForParStaBean.ProInfoBean>());
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetDeviceNumber.action) {//部统计
            ManageForParStaBean manageForParStaBean = JsonFormat.decodeData(result.getData(), ManageForParStaBean.class);
            // An undecodable payload stops here, leaving the date, count and total labels as they
            // were.
            if (manageForParStaBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_device_data_format_at_company_level));//获取公司层级的设备数据格式错误
                return;
            }
            // When proInfo is missing or empty, the list is hidden and proInfoList keeps its
            // earlier value, but the count and total below are still written.
            if (manageForParStaBean.getProInfo() != null && !manageForParStaBean.getProInfo().isEmpty()) {
                proInfoList = manageForParStaBean.getProInfo();
                rvStatistic.setVisibility(View.VISIBLE);
                //设置类型
                for (int i = 0; i < proInfoList.size(); i++) {
                    proInfoList.get(i).setType(2);
                }
                // The first display uses the plain Collections.sort order, which matches the
                // big-to-small option.
                Collections.sort(proInfoList);
                showList(proInfoList);
            } else {
                rvStatistic.setVisibility(View.GONE);
            }
            tvTimeDay.setText(DateUtils.getToday());
            // The count comes from getProNum in the organisation info, not from the list size, so
            // it is shown even when the list is hidden; proNum 4 gives 共计4个项目部 or 共计4个分部.
            if (AppConfig.showProjectDept) {
                tvPartCount.setText(String.format("共计%d个项目部", manageForParStaBean.getOrgInfo().getProNum()));//共计
            } else {
                tvPartCount.setText(String.format("共计%d个分部", manageForParStaBean.getOrgInfo().getProNum()));
            }
            // The total device count followed by the unit string from resources.
            tvAllData.setText(manageForParStaBean.getOrgInfo().getTotal() + ToolUtils.getStringRes(getContext(), R.string.fragment_taiwan));//台
        } else if (httpUtils.getAction() == URLManager.Update_User_Pro.action) {//更新信息
            // After the server accepts the new project code, the profile is fetched again, which
            // moves the chain to its last step.
            requestUserInfo();
        } else if (httpUtils.getAction() == URLManager.Get_User_Info.action) {//获取用户信息
            dismissLoading();
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            // Every check below returns before saving, so a rejected profile changes neither the
            // stored user nor AppConfig.
            if (userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_user_information_format_error));//用户信息格式错误
                return;
            }

            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_organization_error));//用户组织机构错误
                return;
            }
            if (userInfo.getProPoint() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_in_project_latitude_and_longitude_range));//项目经纬度范围错误
                return;
            }

            if (userInfo.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_role_error));
                return;
            }
            UserInfo.setInstance(userInfo);
            UserInfo.save();
            // Later requests use the project and role taken from the profile just saved.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            // Opens the device statistics screen without any extra, unlike the index extra the
            // management fragment passes.
            ToolUtils.openActivity(getActivity(), OnlineDeviceStatisticActivity.class);
        }

    }


    /**
     * Each call builds a new adapter and resets the layout manager and animator, so the first
     * load, re-sorts and the empty list all share this path.
     */
    private void showList(List<ManageForParStaBean.ProInfoBean> data) {
        ParDeviceStatisticsAdapter adapter = new ParDeviceStatisticsAdapter();
        adapter.setItems(data);
        rvStatistic.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStatistic.setItemAnimator(new DefaultItemAnimator());
        // Removing index 0 before adding the divider keeps repeated calls from stacking dividers;
        // the divider adds an 8dp gap in bgColor.
        if (rvStatistic.getItemDecorationCount() != 0) {
            rvStatistic.removeItemDecorationAt(0);
        }
        rvStatistic.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        rvStatistic.setAdapter(adapter);
        adapter.setListener(new ParDeviceStatisticsAdapter.ParItemListener() {
            @Override
            public void onItemClick(ManageForParStaBean.ProInfoBean proInfoBean) {
                // A row tap starts the switch to that row's project through Update_User_Pro.
                requestUpdateProject(proInfoBean.getProCode());
            }
        });
    }

    //更新个人信息
    private void requestUserInfo() {
        // The loading indicator shown here is cleared in onDataSuccess or onRequestFinished.
        showDefaultLoading();
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }


    //请求项目号进行更新项目部
    private void requestUpdateProject(String proCode) {
        final JSONObject jsonObject = ToolUtils.newJsonObject();
        // Only the tapped row's code is sent; local state is updated once Get_User_Info returns a
        // valid profile.
        ToolUtils.putJsonString(jsonObject, "proCode", proCode);
        sendRequest(URLManager.Update_User_Pro, jsonObject);
    }
}

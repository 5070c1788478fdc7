/*
 * Shows a people-count statistics screen for the project held in AppConfig.proCode. On start it
 * sends one GetManagerInfo request, and the reply fills the total, the online count, the online
 * percentage and a sorted list of sub-units kept in proInfoList. The sort picker reorders that
 * same list in place and shows it again. A tap on a list item starts a two-step chain: first
 * Update_User_Pro with the item's proCode, then, once that succeeds, Get_User_Info, whose checked
 * reply replaces the stored user, updates AppConfig and opens ManageStatisticActivity. Every reply
 * is told apart by its request action in onDataSuccess or showErrorMessage.
 */
package com.selrelin.jiading.ui.fragment.statistic2;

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

/**
 * 管理人员统计
 */
public class ManageParStatisticFragment extends BaseFragment implements View.OnClickListener {
    private TextView timeDayText; // 今日Text
    private TextView titleText; // 日期Title
    private View subTimeView; // 子日期View
    private TextView allCountText; // 总人数Text
    private TextView allDataText; // 总人数数据
    private View firstLineView;
    private TextView onlineText; // 在线人数text
    private TextView onlineDataText; // 在线人数
    private View secondLineView;
    private TextView partCountText; // 分部个数text
    private TextView orderText;
    private TextView orderChooseText; // 排序的选择
    private RecyclerView statisticRecycler;
    private TextView onlinePercentText; // 在线百分比数据
    /**
     * Refers to the item list inside the last decoded reply that had items, not a copy, so the
     * sorts below reorder the very list the adapter shows. A later reply with an empty or missing
     * list leaves it unchanged.
     */
    private List<ManageForParStaBean.ProInfoBean> proInfoList; // 存储所有的分部信息

    @Override
    protected void initDefaultValues() {
        // The request only starts here; its reply comes later through onDataSuccess or
        // showErrorMessage. Until then proInfoList is null and any sort choice does nothing.
        requestManagerInfo();
        timeDayText.setText(DateUtils.getToday());
        orderChooseText.setOnClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Runs after every request, so it also clears the indicator shown by requestUserInfo,
        // whatever the outcome.
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_choose: // 排序修改
                onDismissed();
                break;
        }
    }

    /**
     * Opens the sort picker with the two localized order labels. The chosen label is mapped back
     * to an order by string equality, so the labels offered here and the ones compared in
     * onConfirm must come from the same resources.
     */
    private void onDismissed() {
        String[] stringArray = {
                ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small),
                ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large)
        };
        PickerDialog<String> pickerDialog = new PickerDialog<>(getActivity(), stringArray);
        pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String result) {
                // An empty pick returns before dismiss, so the dialog stays open.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small).equals(result)) {
                    sortProInfoList(true);
                    // 创建Drawable对象
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // setCompoundDrawables draws with whatever bounds the drawable already has, so
                    // they are set to its minimum size first; with empty bounds the arrow would
                    // not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // 设置右侧图标
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large).equals(result)) {
                    sortProInfoList(false);
                    // 创建Drawable对象
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // 设置右侧图标
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                }
                // Reached for either label and also for any other non-empty value, which changes
                // nothing but still closes the dialog.
                pickerDialog.dismiss();
            }
            @Override
            public void onCancel(PickerDialog dialog) {
            }
        });
        pickerDialog.show();
    }

    // 为 true 时保持自然排序（对应“从大到小”），否则反转列表
    private void sortProInfoList(boolean isAscending) {
        // No reply with items has arrived yet, so there is nothing to reorder and the list view is
        // left as it is.
        if (proInfoList == null || proInfoList.isEmpty()) {
            return;
        }
        // Sorting first and then reversing always gives the exact opposite of ProInfoBean's
        // natural order, whatever order the list held before. Picking the same option twice
        // therefore gives the same result.
        Collections.sort(proInfoList);
        if (!isAscending) {
            Collections.reverse(proInfoList);
        }
        // Rebuilds the adapter around the same list object, now reordered.
        showProInfoList(proInfoList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage_par_statistic_all;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        timeDayText = view.findViewById(R.id.tv_time_day);
        titleText = view.findViewById(R.id.tv_title);
        subTimeView = view.findViewById(R.id.tv_sub_time);
        allCountText = view.findViewById(R.id.tv_all);
        allDataText = view.findViewById(R.id.tv_all_data);
        firstLineView = view.findViewById(R.id.view_line1);
        onlineText = view.findViewById(R.id.tv_online);
        onlineDataText = view.findViewById(R.id.tv_online_data);
        secondLineView = view.findViewById(R.id.view_line2);
        partCountText = view.findViewById(R.id.tv_part_cont);
        orderText = view.findViewById(R.id.tv_order);
        orderChooseText = view.findViewById(R.id.tv_order_choose);
        statisticRecycler = view.findViewById(R.id.rv_statistic);
        onlinePercentText = view.findViewById(R.id.tv_online_percent_data);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void showErrorMessage (HttpUtils request,SimpleResult result) {
        // 请求失败时执行
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        // Only a failed statistics request empties the shown list; failures of the project update
        // or the user lookup only show the toast. clearProInfoList replaces only the adapter
        // contents, so proInfoList keeps its items.
        if (request.getAction() == URLManager.GetManagerInfo.action) {
            // 获取管理人员信息失败
            clearProInfoList();
        }
    }

    private void clearProInfoList() {
        showProInfoList(new ArrayList<ManageForParStaBean.ProInfoBean>()); // 传入空列表以更新适配器
    }

    @Override
    public void onDataSuccess (HttpUtils request,SimpleResult result) {
        dismissLoading();
        if (request.getAction() == URLManager.GetManagerInfo.action) {
            // 获取管理人员信息
            ManageForParStaBean manageForParStaBean = JsonFormat.decodeData(result.getData(), ManageForParStaBean.class);
            // A null result from decodeData counts as a reply in the wrong shape. The screen keeps
            // its previous values.
            if (manageForParStaBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_incorrect_format_for_obtaining_information_about_managers_at_the_company_level));
                return;
            }
            if (manageForParStaBean.getProInfo() != null && !manageForParStaBean.getProInfo().isEmpty()) {// 获取子项目信息不为空
                proInfoList = manageForParStaBean.getProInfo();
                statisticRecycler.setVisibility(View.VISIBLE);
                // The first display uses the natural order, the same order the big-to-small choice
                // keeps.
                Collections.sort(proInfoList);
                showProInfoList(proInfoList);
                // The count is the number of items in this reply. The global
                // AppConfig.isProjectDept flag picks the wording: with 4 items and the flag false,
                // the text reads 共计4个分部.
                if (AppConfig.isProjectDept) { // 是否是项目部
                    // 计算子项目个数
                    partCountText.setText(String.format("共计%d个项目部", proInfoList.size()));
                } else {  // 不是项目部是分部
                    // 计算子项目个数
                    partCountText.setText(String.format("共计%d个分部", proInfoList.size()));
                }
            } else {
                // Only the list is hidden; the count text keeps whatever an earlier reply set.
                statisticRecycler.setVisibility(View.GONE); // 隐藏列表
            }
            titleText.setText(DateUtils.getToday());
            // Total and online counts are shown as the raw number followed by the localized people
            // unit.
            allDataText.setText(manageForParStaBean.getOrgInfo().getTotal() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));
            onlineDataText.setText(manageForParStaBean.getOrgInfo().getOnline() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));
            DecimalFormat percentFormatOnline = new DecimalFormat("#.##"); // 最多保留两位小数
            // Percentage is online * 100 / total in double arithmetic, formatted by DecimalFormat
            // with at most two decimals and no trailing zeros. For example, 3 online of 7 gives
            // 42.857…, shown as 42.86%, and 2 of 4 shows 50%. A zero total is caught so the
            // division cannot give an infinite or NaN value; 0% is shown instead.
            if (manageForParStaBean.getOrgInfo().getTotal() != 0) {
                onlinePercentText.setText(String.format("%s%s", percentFormatOnline.format(manageForParStaBean.getOrgInfo().getOnline() * 100d / manageForParStaBean.getOrgInfo().getTotal()), "%"));
            } else {
                onlinePercentText.setText("0%");
            }
        } else if (request.getAction() == URLManager.Update_User_Pro.action) {
            // 修改用户拥有项目
            requestUserInfo(); // 获取用户的信息
        } else if (request.getAction() == URLManager.Get_User_Info.action) {
            // 获取用户信息
            dismissLoading();
            // Second step of the item-tap chain: requestUserInfo sent this request only after
            // Update_User_Pro succeeded.
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            // The checks run in order: the decode result, the department, the project point, then
            // the selected role. Any failure shows its toast and returns before anything is
            // stored, so the saved user and AppConfig stay as they were.
            if(userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_user_information_format_error));
                return;
            }
            if(!userInfo.isRightDept()) { // 组织机构错误
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_organization_error));
                return;
            }
            if(userInfo.getProPoint() == null) { // 经纬度错误的问题
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_in_project_latitude_and_longitude_range));
                return;
            }
            if(userInfo.getSelectRole() == null) { // 角色错误
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_role_error));
                return;
            }
            // Only after every check passes does the new user become the shared instance and get
            // persisted. Both AppConfig values are then read back from it. getSelectRole needs no
            // null check below because it was checked above.
            UserInfo.setInstance(userInfo);
            UserInfo.save();
            // The account's default project code string is parsed with parseIntSafe into the
            // proCode that requestManagerInfo sends.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            // 填充内存数据
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            ToolUtils.openActivityWithExtra(this.getActivity(), ManageStatisticActivity.class, "index", 0);
        }
    }

    /**
     * Makes a new adapter and layout manager on every call instead of updating the old adapter, so
     * the view always shows exactly the list passed in.
     */
    private void showProInfoList(List<ManageForParStaBean.ProInfoBean> proInfoBeanList) {
        // 展示子项目统计列表
        ManageStatisticsAdapter manageStatisticsAdapter = new ManageStatisticsAdapter();
        manageStatisticsAdapter.setItems(proInfoBeanList);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        int itemDecorationCount = statisticRecycler.getItemDecorationCount();
        // At most one decoration is kept. The previous divider is removed before the new one is
        // added; otherwise each refresh or sort would stack another 8dp gap between rows.
        if (itemDecorationCount != 0) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(manageStatisticsAdapter);
        // Each new adapter gets its own listener. A tap sends that item's proCode, which starts
        // the update-then-reload chain.
        manageStatisticsAdapter.setListener(new ManageStatisticsAdapter.StaffItemListener() {
            @Override
            public void onItemClick(ManageForParStaBean.ProInfoBean proInfoBeans) {
                updateUserProject(proInfoBeans.getProCode());
            }
        });
    }

    /**
     * Sends the project code currently in AppConfig.proCode; the reply is handled under
     * GetManagerInfo in onDataSuccess.
     */
    private void requestManagerInfo() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"proCode", AppConfig.proCode);
        sendRequest(URLManager.GetManagerInfo, jsonObject);
    }

    private void requestUserInfo() {
        // onRequestFinished removes this indicator when the reply returns.
        showDefaultLoading();
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }

    /**
     * First step of the item-tap chain, sent with no loading indicator. Its success calls
     * requestUserInfo, and its failure only shows a toast.
     */
    private void updateUserProject(String proCode) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"proCode", proCode);
        sendRequest(URLManager.Update_User_Pro, jsonObject);
    }
}

/*
 * Shows a worker-count statistics screen for the project held in AppConfig.proCode: the total, the
 * number of sub-units reported by the server, and a sorted list of per-unit figures. One
 * GetWorkersNumber request at start fills these and stores the items in workerInfoList, which the
 * sort picker reorders in place and shows again. A tap on an item sends Update_User_Pro with its
 * proCode; if that succeeds, Get_User_Info follows. A user reply that passes all checks replaces
 * the stored user, resets AppConfig.proCode and roleCode, and opens WorkStatisticActivity. Replies
 * are routed by request action in onDataSuccess and showErrorMessage.
 */
package com.selrelin.jiading.ui.fragment.statistic2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.ManageForParStaBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.manage.WorkStatisticActivity;
import com.selrelin.jiading.ui.adapter.statistics.ParWorkStatisticsAdapter;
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

/**
 * 工人统计
 */
public class WorkStatisticFragment extends BaseFragment implements View.OnClickListener {

    private NestedScrollView scrollContainer;
    private TextView timeDayText; // 今日Text
    private TextView allText;
    private TextView allDataText; // 总人数数据
    private ImageView rightArrowImage;
    private View topLineView;
    private TextView partCountText; // 分部个数text
    private TextView orderText;
    private TextView orderChooseText; // 排序的选择
    private RecyclerView statisticRecycler;
    /**
     * The same list object as the decoded reply's items, each marked with type 1 and sorted in
     * place. Only a reply that has items replaces it.
     */
    private List<ManageForParStaBean.ProInfoBean> workerInfoList; // 存储所有子项目信息


    @Override
    protected void initDefaultValues() {
        timeDayText.setText(DateUtils.getToday());
        // Sends AppConfig.proCode. The reply is handled under GetWorkersNumber.
        requestWorkersNumber();
        timeDayText.setText(DateUtils.getToday());
        orderChooseText.setOnClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Clears the loading indicator after every request, whether it succeeded or failed,
        // including the one shown by requestUserInfo.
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
     * Opens the sort picker. The chosen label is matched by string equality against the same two
     * string resources offered here.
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
                    sortWorkerInfoList(true);
                    // 创建Drawable对象
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // The drawable's bounds must be set before setCompoundDrawables, which draws
                    // with the bounds it finds; the minimum size is used here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // 设置右侧图标
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large).equals(result)) {
                    sortWorkerInfoList(false);
                    // 创建Drawable对象
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // 设置右侧图标
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                }
                // Closes the dialog for any non-empty choice, even one that matches neither label
                // and so changes nothing.
                pickerDialog.dismiss();
            }
            @Override
            public void onCancel(PickerDialog dialog) {
            }
        });
        pickerDialog.show();
    }

    // 为 true 时保持自然排序（对应“从大到小”），否则反转列表
    private void sortWorkerInfoList(boolean isAscending) {
        // No reply with items has arrived yet, so there is nothing to reorder.
        if (workerInfoList == null || workerInfoList.isEmpty()) {
            return;
        }
        // Sorting and then reversing always gives the exact opposite of the natural order,
        // whatever order the list held before, so choosing the same option again gives the same
        // result.
        Collections.sort(workerInfoList);
        if (!isAscending) {
            Collections.reverse(workerInfoList);
        }
        // Redraws with a new adapter over the same reordered list.
        showWorkerInfoList(workerInfoList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_par_statistic_all;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        scrollContainer = view.findViewById(R.id.net_ll);
        timeDayText = view.findViewById(R.id.tv_time_day);
        allText = view.findViewById(R.id.tv_all);
        allDataText = view.findViewById(R.id.tv_all_data);
        rightArrowImage = view.findViewById(R.id.img_right);
        topLineView = view.findViewById(R.id.view_line_top);
        partCountText = view.findViewById(R.id.tv_part_count);
        orderText = view.findViewById(R.id.tv_order);
        orderChooseText = view.findViewById(R.id.tv_order_choose);
        statisticRecycler = view.findViewById(R.id.rv_statistic);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void showErrorMessage (HttpUtils request,SimpleResult result) {
        // 请求失败时执行
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        // Only a failed worker-count request empties the shown list; the adapter gets a new empty
        // list while workerInfoList keeps its items. The other two requests only show the toast on
        // failure.
        if (request.getAction() == URLManager.GetWorkersNumber.action) {
            // 获取规定项目下所有人员个数
            clearWorkerInfoList();
        }
    }

    private void clearWorkerInfoList() {
        showWorkerInfoList(new ArrayList<ManageForParStaBean.ProInfoBean>()); // 传入空列表以更新适配器
    }

    @Override
    public void onDataSuccess (HttpUtils request,SimpleResult result) {
        dismissLoading();
        if (request.getAction() == URLManager.GetWorkersNumber.action) {
            // 获取规定项目下所有人员个数
            ManageForParStaBean manageForParStaBean = JsonFormat.decodeData(result.getData(), ManageForParStaBean.class);
            // A null decode counts as a reply in the wrong shape. It shows the toast and returns
            // before any view or field changes.
            if (manageForParStaBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_incorrect_format_of_worker_information_at_company_level));
                return;
            }
            if (manageForParStaBean.getProInfo() != null && !manageForParStaBean.getProInfo().isEmpty()) {// 获取子项目信息不为空
                workerInfoList = manageForParStaBean.getProInfo();
                statisticRecycler.setVisibility(View.VISIBLE);
                // Every item gets type 1 before it is sorted and handed to the adapter; these are
                // the same objects the adapter shows.
                for (int i = 0; i < workerInfoList.size(); i++) {
                    workerInfoList.get(i).setType(1);
                }
                // The first display uses the natural order, which is also what the big-to-small
                // choice keeps.
                Collections.sort(workerInfoList);
                showWorkerInfoList(workerInfoList);
            } else {
                statisticRecycler.setVisibility(View.GONE); // 隐藏列表
            }
            // Unlike the list, this count comes from the server's proNum field, not the list size,
            // and it is updated even when the list is empty or missing. For example, proNum 5 with
            // isProjectDept false reads 共计5个分部.
            if (AppConfig.isProjectDept) { // 是否是项目部
                // 计算子项目个数
                partCountText.setText(String.format("共计%d个项目部", manageForParStaBean.getOrgInfo().getProNum()));
            } else {  // 不是项目部是分部
                // 计算子项目个数
                partCountText.setText(String.format("共计%d个分部", manageForParStaBean.getOrgInfo().getProNum()));
            }
            // Only the total is shown, as the raw number followed by the localized people unit;
            // this screen has no online figure or percentage.
            allDataText.setText(manageForParStaBean.getOrgInfo().getTotal() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));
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
            // the selected role. The first one that fails shows its toast and returns, leaving the
            // saved user and AppConfig unchanged.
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
            // The new user is stored and persisted only after all checks pass. AppConfig.proCode
            // is then parsed from the account's default project code, and roleCode comes from the
            // role already checked to be non-null.
            UserInfo.setInstance(userInfo);
            UserInfo.save();
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            // 填充内存数据
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            ToolUtils.openActivityWithExtra(this.getActivity(), WorkStatisticActivity.class,"index", 1);
        }
    }

    /**
     * Builds a new adapter and layout manager on each call, so the view shows exactly the list
     * passed in, including an empty one.
     */
    private void showWorkerInfoList(List<ManageForParStaBean.ProInfoBean> proInfoBeanList) {
        // 展示子项目统计列表
        ParWorkStatisticsAdapter workStatisticsAdapter = new ParWorkStatisticsAdapter();
        workStatisticsAdapter.setWorkerList(proInfoBeanList);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        int itemDecorationCount = statisticRecycler.getItemDecorationCount();
        // Removes the old divider before adding a new one, so repeated refreshes and sorts keep a
        // single 8dp gap between rows.
        if (itemDecorationCount != 0) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(workStatisticsAdapter);
        // Each new adapter gets its own listener. A tap sends the item's proCode, which starts the
        // update-then-reload chain.
        workStatisticsAdapter.setListener(new ParWorkStatisticsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ManageForParStaBean.ProInfoBean proInfoBeans) {
                updateUserProject(proInfoBeans.getProCode());
            }
        });
    }

    /**
     * The reply to this request is the only one that sets workerInfoList and the header counts.
     */
    private void requestWorkersNumber() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"proCode", AppConfig.proCode);
        sendRequest(URLManager.GetWorkersNumber, jsonObject);
    }

    private void requestUserInfo() {
        // onRequestFinished hides this indicator when the reply returns.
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

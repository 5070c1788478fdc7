/*
 * Lists device totals per project department for the current project, sorted either way on
 * request, and lets the user switch into a department. initDefaultValues requests GetDeviceNumber;
 * the reply marks each row type 2, sorts it by its natural order, binds it and fills the count
 * labels. proInfoList keeps that reply's list, and the order picker sorts it in place. Tapping a
 * row runs a chain: Update_User_Pro with the row's proCode, then Get_User_Info, then, after
 * validation, the global UserInfo and AppConfig proCode and roleCode are replaced before
 * OnlineDeviceStatisticActivity opens.
 */
package com.selrelin.jiading.ui.fragment.statistic2;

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

/**
 * Device counts per project department for AppConfig.proCode. Tapping a row switches the
 * user's project, reloads the user info and then opens OnlineDeviceStatisticActivity.
 */
public class DeviceParStatisticFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until the first non-empty device reply; sorted in place by sortProjects. An error reply
     * binds an empty list but leaves this field as it is.
     */
    private List<ManageForParStaBean.ProInfoBean> proInfoList;

    private TextView tvTimeDay;//今天
    private TextView tvAll;//合计
    private TextView tvAllData;//总计
    private View lineTop;
    private ImageView imgRight;
    private TextView tvPartCount;//共计分部
    private TextView tvOrder;
    private TextView tvOrderChoose;//排序选择--文字
    private RecyclerView rvStatistic;


    @Override
    public void initView(View view) {
        tvTimeDay = view.findViewById(R.id.tv_time_day);
        tvAll = view.findViewById(R.id.tv_all);
        tvAllData = view.findViewById(R.id.tv_all_data);
        lineTop = view.findViewById(R.id.view_line_top);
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
        requestDeviceNumber();
        // Shown at once; the reply handler writes the same value again.
        tvTimeDay.setText(DateUtils.getToday());
        tvOrderChoose.setOnClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void initData(Bundle arg) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_order_choose) {
            // Opens the sort-order picker.
            onDismissed();
        }
    }

    private void onDismissed() {
        String[] orders = new String[]{ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large)};
        PickerDialog dialog = new PickerDialog<>(getActivity(), orders);
        dialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog pickerDialog, String selectedText) {
                // An empty selection returns before dismiss, so the dialog stays open.
                if (TextUtils.isEmpty(selectedText)) {
                    return;
                }
                // Compares against the same string resources the options were built from, so the
                // match holds in every locale.
                if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small).equals(selectedText)) {
                    // true keeps the natural compareTo order, the same order the reply handler
                    // applies by default; false reverses it.
                    sortProjects(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the arrow would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOrderChoose.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large).equals(selectedText)) {
                    sortProjects(false);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOrderChoose.setCompoundDrawables(null, null, drawable, null);
                }
                // A text matching neither option still dismisses, without changing the order or
                // the icon.
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
            }
        });
        dialog.show();
    }

    private void sortProjects(boolean sort) {
        if (proInfoList == null || proInfoList.isEmpty()) {
            return;
        }
        // ProInfoBean must be Comparable. Sort and reverse both mutate the list from the reply;
        // natural order [A, B, C] becomes [C, B, A] when sort is false.
        Collections.sort(proInfoList);
        if (!sort) {
            Collections.reverse(proInfoList);
        }
        // Rebinds a fresh adapter holding the reordered list.
        showProjectList(proInfoList);
    }

    private void requestDeviceNumber() {
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "proCode", AppConfig.proCode);
        sendRequest(URLManager.GetDeviceNumber, object);
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        // Only a failed device-count request empties the list; failures in the project-switch
        // chain only show the message.
        if (request.getAction() == URLManager.GetDeviceNumber.action) {
            showEmptyDevice();
        }
    }

    private void showEmptyDevice() {
        showProjectList(new ArrayList<>());
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        dismissLoading();
        if (request.getAction() == URLManager.GetDeviceNumber.action) {
            ManageForParStaBean manageForParStaBean = JsonFormat.decodeData(result.getData(), ManageForParStaBean.class);
            if (manageForParStaBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_the_number_of_devices_in_the_project_department));
                return;
            }
            if (manageForParStaBean.getProInfo() != null && !manageForParStaBean.getProInfo().isEmpty()) {
                proInfoList = manageForParStaBean.getProInfo();
                rvStatistic.setVisibility(View.VISIBLE);
                for (int i = 0; i < proInfoList.size(); i++) {
                    // Every row is set to type 2 before it is sorted and bound.
                    proInfoList.get(i).setType(2);
                }
                // The default order matches the "big to small" choice, but the sort icon is not
                // reset here.
                Collections.sort(proInfoList);
                showProjectList(proInfoList);
            } else {
                // With no rows the list is hidden without rebinding, and proInfoList keeps the
                // previous reply's rows.
                rvStatistic.setVisibility(View.GONE);
            }
            tvTimeDay.setText(DateUtils.getToday());
            // AppConfig.isProjectDept only chooses the wording of the count label; the number
            // comes from getProNum either way.
            if (AppConfig.isProjectDept) {
                tvPartCount.setText(String.format("共计%d个项目部", manageForParStaBean.getOrgInfo().getProNum()));
            } else {
                tvPartCount.setText(String.format("共计%d个分部", manageForParStaBean.getOrgInfo().getProNum()));
            }
            // The total is followed by the unit string from resources.
            tvAllData.setText(manageForParStaBean.getOrgInfo().getTotal() + ToolUtils.getStringRes(getContext(), R.string.fragment_taiwan));
        } else if (request.getAction() == URLManager.Update_User_Pro.action) {
            // The update reply's body is not read; success only triggers the user-info reload.
            requestUserInfo();
        } else if (request.getAction() == URLManager.Get_User_Info.action) {
            dismissLoading();
            // Each check below shows a message and returns before any global state changes, so a
            // failure leaves AppConfig on the old project.
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            if (userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_user_information_format_error));
                return;
            }
            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_organization_error));
                return;
            }
            if (userInfo.getProPoint() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_in_project_latitude_and_longitude_range));
                return;
            }
            if (userInfo.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_role_error));
                return;
            }
            // The instance is replaced before save, so save persists the reloaded user.
            UserInfo.setInstance(userInfo);
            UserInfo.save();
            // proCode comes from the reloaded account's default project, not from the tapped row;
            // parseIntSafe handles the string-to-int conversion.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            // Opens only after the globals are set, so the new screen sees the switched project
            // and role.
            ToolUtils.openActivity(getActivity(), OnlineDeviceStatisticActivity.class);
        }
    }

    private void showProjectList(List<ManageForParStaBean.ProInfoBean> proInfoBeans) {
        ParDeviceStatisticsAdapter parDeviceStatisticsAdapter = new ParDeviceStatisticsAdapter();
        parDeviceStatisticsAdapter.setItems(proInfoBeans);
        rvStatistic.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStatistic.setItemAnimator(new DefaultItemAnimator());
        if (rvStatistic.getItemDecorationCount() != 0) {
            rvStatistic.removeItemDecorationAt(0);
        }
        rvStatistic.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        rvStatistic.setAdapter(parDeviceStatisticsAdapter);
        parDeviceStatisticsAdapter.setListener(new ParDeviceStatisticsAdapter.ParItemListener() {
            @Override
            public void onItemClick(ManageForParStaBean.ProInfoBean proInfoBean) {
                // First step of the project-switch chain, sending the tapped row's proCode.
                requestUpdateUserPro(proInfoBean.getProCode());
            }
        });
    }

    private void requestUserInfo() {
        // Only the user-info step shows a loading indicator; it is dismissed in onDataSuccess and
        // in onRequestFinished.
        showDefaultLoading();
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }

    private void requestUpdateUserPro(String proCode) {
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "proCode", proCode);
        sendRequest(URLManager.Update_User_Pro, object);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_par_statistic_all;
    }


}

/*
 * Shows a per-unit worker headcount list for the current project code and lets the user switch to
 * one of the listed units. On start it requests worker numbers, keeps the returned rows in
 * proInfoList, sorts them and binds them to the RecyclerView together with the unit count and
 * overall total. The sort picker re-sorts that same stored list. Tapping a row starts a chain of
 * requests: Update_User_Pro with the row's code, then on success Get_User_Info, and a valid user
 * then replaces the saved user, updates AppConfig and opens WorkStatisticActivity.
 */
package com.selrelin.jiading.ui.fragment.statistic3;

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

public class ParStatisticFragment extends BaseFragment implements View.OnClickListener {

    private NestedScrollView scrollView;
    private TextView dayText, allText, allDataText, orderText, orderChooseText, partCountText;
    private RecyclerView statisticList;
    private ImageView rightImage;
    private View topLine;

    /**
     * Rows from the last non-empty worker-number response, shared by sortList and the adapter
     * built in showProList; null until then, and an empty response leaves it unchanged.
     */
    private List<ManageForParStaBean.ProInfoBean> proInfoList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_par_statistic_all;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {

        scrollView = rootView.findViewById(R.id.net_ll);
        dayText = rootView.findViewById(R.id.tv_time_day);
        allText = rootView.findViewById(R.id.tv_all);
        allDataText = rootView.findViewById(R.id.tv_all_data);
        rightImage = rootView.findViewById(R.id.img_right);
        topLine = rootView.findViewById(R.id.view_line_top);
        partCountText = rootView.findViewById(R.id.tv_part_count);
        orderText = rootView.findViewById(R.id.tv_order);
        orderChooseText = rootView.findViewById(R.id.tv_order_choose);
        statisticList = rootView.findViewById(R.id.rv_statistic);
    }

    @Override
    protected void initDefaultValues() {
        dayText.setText(DateUtils.getToday());
        // The response is routed in onDataSuccess or showErrorMessage by matching the
        // GetWorkersNumber action.
        requestWorkersNumber();
        dayText.setText(DateUtils.getToday());
        orderChooseText.setOnClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_order_choose) {
            onDismissed();
        }
    }

    /**
     * The chosen label is compared with the same string resources to pick the branch. setBounds is
     * required because setCompoundDrawables draws a drawable with the bounds it already has,
     * unlike the intrinsic-bounds variant.
     */
    private void onDismissed() {
        final String[] items = {ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large)};
        PickerDialog<String> dialog = new PickerDialog<>(getActivity(), items);
        dialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog picker, String item) {
                // An empty pick returns before dismiss, so the dialog stays open.
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small).equals(item)) {
                    sortList(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    orderChooseText.setCompoundDrawables(null,null,drawable,null);
                } else {
                    if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large).equals(item)) {
                        sortList(false);
                        Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        orderChooseText.setCompoundDrawables(null,null,drawable,null);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog picker) {

            }
        });
        dialog.show();
    }

    /**
     * Always sorts to ProInfoBean's natural order first, treated here as largest-first, then
     * reverses for smallest-first. Re-sorting each time keeps two smallest-first picks in a row
     * from flipping the list back. A null or empty list leaves the current rows as they are.
     */
    private void sortList(boolean isFromBigToSmall) {
        if (proInfoList == null || proInfoList.isEmpty()){
            return;
        }
        Collections.sort(proInfoList);
        if (!isFromBigToSmall) {
            Collections.reverse(proInfoList);
        }
        showProList(proInfoList);
    }

    private void requestWorkersNumber() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.GetWorkersNumber, jsonObject);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
        // Only a failed worker-number request clears the rows; failures in the project-switch
        // chain leave the list as it was.
        if (httpUtils.getAction() == URLManager.GetWorkersNumber.action){
            clearList();
        }
    }

    /**
     * Binds a new empty list and leaves proInfoList as it was.
     */
    private void clearList() {
        final List<ManageForParStaBean.ProInfoBean> list = new ArrayList<>();
        showProList(list);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetWorkersNumber.action) {
            ManageForParStaBean staBean = JsonFormat.decodeData(simpleResult.getData(), ManageForParStaBean.class);
            if (staBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_incorrect_format_of_worker_information_at_company_level));
                return;
            }

            // A missing or empty list only hides the RecyclerView; the header totals below are
            // still filled from orgInfo.
            if (staBean.getProInfo() == null || staBean.getProInfo().isEmpty()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_no_information_was_obtained_about_workers_at_the_company_level));
                statisticList.setVisibility(View.GONE);
            } else {
                proInfoList = staBean.getProInfo();
                statisticList.setVisibility(View.VISIBLE);
                for (int i = 0; i < proInfoList.size(); i++) {
                    proInfoList.get(i).setType(1);
                }
                Collections.sort(proInfoList);
                showProList(proInfoList);
            }

            // The unit count comes from the server's orgInfo, not from the list size; the wording
            // depends on project-department mode.
            if (AppConfig.isProjectDept){
                partCountText.setText(String.format("共计%d个项目部", staBean.getOrgInfo().getProNum()));
            } else {
                partCountText.setText(String.format("共计%d个分部", staBean.getOrgInfo().getProNum()));
            }

            allDataText.setText(staBean.getOrgInfo().getTotal() + ToolUtils.getStringRes(getContext(),R.string.fragment_people));
        } else if (httpUtils.getAction() == URLManager.Update_User_Pro.action) {
            requestUserInfo();

        } else if (httpUtils.getAction() == URLManager.Get_User_Info.action) {
            dismissLoading();
            UserInfo userInfo = JsonFormat.decodeData(simpleResult.getData(), UserInfo.class);
            // Each check shows a toast and returns before setInstance, so an incomplete user never
            // replaces the current one and no activity is opened.
            if (userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_user_information_format_error));
                return;
            }

            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.user_organization_error));
                return;
            }
            if (userInfo.getProPoint() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.error_in_project_latitude_and_longitude_range));
                return;
            }
            if (userInfo.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.user_role_error));
                return;
            }
            // The instance is replaced first because save takes no argument and runs afterwards.
            UserInfo.setInstance(userInfo);
            UserInfo.save();

            // Later requests, including requestWorkersNumber, read AppConfig.proCode, so they use
            // the newly selected project.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();

            ToolUtils.openActivityWithExtra(getActivity(), WorkStatisticActivity.class, "index", 1);
        }
    }

    /**
     * Builds and binds a new adapter on every call. The single divider decoration is removed
     * before it is re-added, because RecyclerView keeps every decoration added and repeated sorts
     * would otherwise stack the spacing. Row clicks forward the tapped row's code to
     * updateUserPro.
     */
    private void showProList(List<ManageForParStaBean.ProInfoBean> list) {
        ParWorkStatisticsAdapter adapter = new ParWorkStatisticsAdapter();
        adapter.setWorkerList(list);
        statisticList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        if (statisticList.getItemDecorationCount() != 0) {
            statisticList.removeItemDecorationAt(0);
        }
        statisticList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticList.setAdapter(adapter);
        adapter.setListener(new ParWorkStatisticsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ManageForParStaBean.ProInfoBean bean) {
                updateUserPro(bean.getProCode());
            }
        });

    }

    private void requestUserInfo() {
        showDefaultLoading();
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }

    /**
     * First step of the project switch: sends the tapped row's code, not AppConfig.proCode;
     * success is handled in the Update_User_Pro branch of onDataSuccess.
     */
    private void updateUserPro(String code) {
        final JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "proCode", code);
        sendRequest(URLManager.Update_User_Pro, jsonObject);
    }

    @Override
    public void initEvent() {

    }
}

/*
 * Loads a company-level material output-value summary for the current year and shows it as a total
 * amount, a date range, a two-column grid of category outputs and a sortable list of sub-units.
 * initDefaultValues reads "type" from the hosting activity's intent, sets the labels and sends the
 * request, and onDataSuccess or showErrorMessage handle the reply by checking the request action.
 * Tapping a list item sends Update_User_Pro. Its success triggers Get_User_Info, which validates
 * the user, updates the global AppConfig codes and opens MaterialStatisticsActivity. proInfoList
 * is shared between the success handler and the picker-driven sorting.
 */
package com.selrelin.jiading.ui.fragment.statistic3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.SubAllYieldRspBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.manage.material.MaterialStatisticsActivity;
import com.selrelin.jiading.ui.adapter.statistics.OrgYieldAdapter;
import com.selrelin.jiading.ui.adapter.statistics.ProjectYieldAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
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
 * Acts as its own click listener, but only orderChooseView is registered, so onClick handles only
 * that view.
 */
public class YieldStatisticAllFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView dateRangeView;
    private TextView moneyView;
    private RecyclerView partRecycler;
    private RecyclerView statisticRecycler;
    private TextView orderView;
    private TextView orderChooseView;
    private TextView partCountView;

    /**
     * Sent as the request "type" field. It is replaced in initDefaultValues by the intent extra,
     * which is null when the extra is absent. Only "history" switches the labels, and any other
     * value, null included, gets the yearly labels.
     */
    private String type = "year";

    /**
     * Holds the server's list only once a non-empty one has arrived, and it is sorted in place.
     * While it is null or empty, sorting does nothing.
     */
    private List<SubAllYieldRspBean.ProInfoBean> proInfoList ;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yield_par_statistic_all;
    }

    @Override
    public void initView(View view) {
        // Binds the views that the later rendering methods write into, so it must run before
        // initDefaultValues and the response handlers.
        titleView = view.findViewById(R.id.tv_title);
        dateRangeView = view.findViewById(R.id.tv_rang_time);
        moneyView = view.findViewById(R.id.tv_money);
        partRecycler = view.findViewById(R.id.rv_part);
        statisticRecycler = view.findViewById(R.id.rv_statistic);
        orderView = view.findViewById(R.id.tv_order);
        orderChooseView = view.findViewById(R.id.tv_order_choose);
        partCountView = view.findViewById(R.id.tv_part_cont);
    }



    /**
     * Left empty because loading starts in initDefaultValues after the labels are set.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        orderChooseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by view id because this fragment is the shared listener object.
        if (v.getId() == R.id.tv_order_choose) {

            onDismissed();
        }
    }

    /**
     * Builds a two-option picker from the localized order labels and preselects the first one, the
     * big-to-small label.
     */
    private void onDismissed() {
        String[] array = {ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large)};

        final PickerDialog<String> picker = new PickerDialog<>(getActivity(), array);
        picker.selectItem(array[0]);
        picker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String item) {
                // An empty pick returns before dismiss, so the dialog stays open.
                if (TextUtils.isEmpty(item)) {
                    return;
                }

                // The option is found by comparing label text, not by index. Big-to-small calls
                // sortProList(true) and shows the down arrow, while small-to-large calls
                // sortProList(false) and shows the up arrow.
                if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small).equals(item)) {
                    sortProList(true);
                    Drawable drawable= ToolUtils.getDrawableCompat(getContext(),R.mipmap.arrow_down);
                    // setCompoundDrawables draws a drawable only within its bounds, so without
                    // setBounds the arrow would have zero size and not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseView.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large).equals(item)) {
                    sortProList(false);
                    Drawable drawable= ToolUtils.getDrawableCompat(getContext(),R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseView.setCompoundDrawables(null, null, drawable, null);
                }
                // Runs after both comparisons, so a non-empty item matching neither label still
                // closes the dialog without sorting.
                picker.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
            }
        });
        picker.show();
    }

    /**
     * Passing true keeps the natural order from ProInfoBean's compareTo, and false reverses that
     * order. Either way the list is rebuilt through renderProInfoList.
     */
    private void sortProList(boolean ascending) {
        if (proInfoList == null || proInfoList.isEmpty() ) {
            return ;
        }
        // Sorts in place, so the stored list and the adapter's list are the same object after
        // rendering.
        Collections.sort(proInfoList);
        if (!ascending) {
            Collections.reverse(proInfoList);
        }
        renderProInfoList(proInfoList);
    }

    @Override
    protected void initDefaultValues() {
        // getStringExtra returns null when the extra is missing, which overwrites the "year"
        // default.
        type = getActivity().getIntent().getStringExtra("type");
        if ("history".equals(type)) {
            titleView.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_total_amount_of_material));
            orderView.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_open_material_ranking));
            orderChooseView.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_order_the_total_amount_of_material));
        } else {
            titleView.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_total_amount_of_materials_for_the_year));
            orderView.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_current_material_ranking));
            orderChooseView.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_order_the_total_amount_of_material));
        }

        // Fired last so the labels are in place before any response changes other views.
        loadYieldData();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator after every request, whatever its outcome.
        dismissLoading();
    }

    private void loadYieldData() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"type",type);
        ToolUtils.putJsonString(jsonObject,"proCode",AppConfig.proCode);
        // Always sends the current year, even when type is "history".
        ToolUtils.putJsonString(jsonObject,"date", DateUtils.getCurrentYear());
        sendRequest(URLManager.GetOrgMaterialOutputValue, jsonObject);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
        // Only a failed yield request empties the list on screen; other failed actions just show
        // the toast.
        if (httpUtils.getAction() == URLManager.GetOrgMaterialOutputValue.action) {
            showEmptyProList();
        }

    }

    private void showEmptyProList() {
        renderProInfoList(new ArrayList<SubAllYieldRspBean.ProInfoBean>());
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetOrgMaterialOutputValue.action) {
            // A null bean or a null project list shows a format-error toast and returns. The grid,
            // totals and date range then keep their previous contents.
            SubAllYieldRspBean bean = (SubAllYieldRspBean) JsonFormat.decodeData(simpleResult.getData(), SubAllYieldRspBean.class);
            if (bean == null || bean.getProInfo() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_in_material_output_value_format_at_company_level));
                return;
            }

            // An empty list hides the recycler but leaves proInfoList holding whatever it held
            // before.
            if (!bean.getProInfo().isEmpty()) {
                statisticRecycler.setVisibility(View.VISIBLE);
                proInfoList = bean.getProInfo();
                Collections.sort(proInfoList);
                renderProInfoList(proInfoList);
            } else {
                statisticRecycler.setVisibility(View.GONE);
            }

            if (bean.getOrgInfo() != null) {
                // 无分类产值时按钢筋、混凝土、混合料、其他拼出列表
                if (bean.getOrgInfo().getOrgEngineeringOutputValue() == null) {
                    // Builds four entries in a fixed order, each given the matching category total
                    // from orgInfo. They are stored back into the bean so the render call below
                    // reads them like server-supplied data.
                    List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> outputValueBeans = new ArrayList<>();
                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean rebarBean = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    rebarBean.setCategoryName(ToolUtils.getStringRes(getContext(),R.string.fragment_reinforced));
                    rebarBean.setOutputValue(bean.getOrgInfo().getRebarOutputValue());
                    outputValueBeans.add(rebarBean);

                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean concreteBean = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    concreteBean.setCategoryName(ToolUtils.getStringRes(getContext(),R.string.fragment_concrete));
                    concreteBean.setOutputValue(bean.getOrgInfo().getConcreteOutputValue());
                    outputValueBeans.add(concreteBean);

                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean mixtureBean = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    mixtureBean.setCategoryName(ToolUtils.getStringRes(getContext(),R.string.fragment_the_mixture));
                    mixtureBean.setOutputValue(bean.getOrgInfo().getMixtureOutputValue());
                    outputValueBeans.add(mixtureBean);

                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean other = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    other.setCategoryName(ToolUtils.getStringRes(getContext(),R.string.fragment_other));
                    other.setOutputValue(bean.getOrgInfo().getOtherOutputValue());
                    outputValueBeans.add(other);

                    bean.getOrgInfo().setOrgEngineeringOutputValue(outputValueBeans);
                }
                // renderOrgOutputs hides the grid when the list is empty.
                renderOrgOutputs(bean.getOrgInfo().getOrgEngineeringOutputValue());
                if (AppConfig.isProjectDept) {
                    // Counts the project list, empty or not. For example, 3 items give "共计3个项目部"
                    // for a project department and "共计3个分部" otherwise, and an empty list gives 0.
                    partCountView.setText(String.format("共计%d个项目部", bean.getProInfo().size()));
                } else {
                    partCountView.setText(String.format("共计%d个分部", bean.getProInfo().size()));
                }

            }
            // Checked again because the block above runs only when orgInfo exists. Without
            // orgInfo, the total and the date range keep their old text.
            if (bean.getOrgInfo() == null) {
                return;
            }
            moneyView.setText(NumberUtils.formatAmount(bean.getOrgInfo().getOutputValue()));
            if (TextUtils.isEmpty(bean.getOrgInfo().getProBeginDate())) {
                // With no begin date the range runs from today to today, while the day count still
                // comes from the server's cumulative value.
                dateRangeView.setText(String.format("%s 至 %s，累计%d天", DateUtils.getToday(), DateUtils.getToday(), bean.getOrgInfo().getCumulative()));
            } else {
                dateRangeView.setText(String.format("%s 至 %s，累计%d天", bean.getOrgInfo().getProBeginDate(), DateUtils.getToday(), bean.getOrgInfo().getCumulative()));
            }

        } else if (httpUtils.getAction() == URLManager.Update_User_Pro.action) {
            // A successful project switch is followed by reloading the user, so the new project
            // settings come from the server.
            loadUserInfo();
        } else if (httpUtils.getAction() == URLManager.Get_User_Info.action) {//获取个人信息成功
            dismissLoading();
            UserInfo userInfo = (UserInfo) JsonFormat.decodeData(simpleResult.getData(), UserInfo.class);
            if (userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_user_information_format_error));
                return;
            }
            // Each check toasts and returns before anything is saved, so the stored user and the
            // AppConfig codes change only when all four checks pass.
            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_organization_error));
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


            // The instance is set and saved first, because the next two lines read it back.
            // proCode is parsed from the account's default project code, and roleCode comes from
            // the selected role.
            UserInfo.setInstance(userInfo);
            UserInfo.save();
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();

            // Opens the statistics screen with "index" 0.
            ToolUtils.openActivityWithExtra(getActivity(), MaterialStatisticsActivity.class,"index",0);
        }
    }

    private void renderOrgOutputs(List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> orgOutputs) {
        if (orgOutputs == null || orgOutputs.isEmpty()) {
            partRecycler.setVisibility(View.GONE);
            return;
        }
        // A fresh adapter and a two-column grid are set up on each call instead of updating the
        // existing ones.
        OrgYieldAdapter outputValueAdapter = new OrgYieldAdapter();
        outputValueAdapter.setOutputValues(orgOutputs);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        partRecycler.setLayoutManager(layoutManager);
        partRecycler.setItemAnimator(new DefaultItemAnimator());
        partRecycler.setAdapter(outputValueAdapter);
    }

    // 渲染分部列表
    private void renderProInfoList(List<SubAllYieldRspBean.ProInfoBean> proList) {
        // A new adapter is created on every render, including each re-sort.
        ProjectYieldAdapter yieldPartAdapter = new ProjectYieldAdapter();
        yieldPartAdapter.setYieldList(proList);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider added by an earlier render. Without this, each sort would stack
        // another 8dp gap. Only index 0 is removed, which covers the single decoration this method
        // adds.
        if (statisticRecycler.getItemDecorationCount() != 0) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(yieldPartAdapter);
        // Clicking a row sends that item's proCode to the server. The switch then continues in
        // onDataSuccess through the Update_User_Pro branch.
        yieldPartAdapter.setListener(new ProjectYieldAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SubAllYieldRspBean.ProInfoBean item) {
                 updateUserProject(item.getProCode());

            }
        });
    }
    private void loadUserInfo() {
        // The loading shown here is hidden in onRequestFinished and again in the Get_User_Info
        // branch.
        showDefaultLoading();
        JSONObject jsonObject = ToolUtils.newJsonObject();
        sendRequest(URLManager.Get_User_Info, jsonObject);
    }
    private void updateUserProject(String proCode) {
        // No loading indicator is shown for the project switch itself, only for the user reload
        // that follows it.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"proCode",proCode);
        sendRequest(URLManager.Update_User_Pro, jsonObject);
    }
}

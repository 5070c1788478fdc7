/*
 * Shows one subcontract contract as three tabs, for base information, contract scope and
 * construction team, and each tab's fragment receives the contract ID as an argument. The tab
 * strip and ViewPager stay in step through two listeners: one moves the pager when a tab is
 * selected, and the other moves the tab when a page is swiped. The title bar icon opens a menu
 * that launches content add, modify and delete screens with the contract ID. Its team entry runs a
 * two-request flow: fetch the contract's teams, pick one in a dialog, add it to the contract, then
 * refresh the team tab if it is showing.
 */
package com.selrelin.jiading.ui.activity.subcontract;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.ContractTeam;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.subcontract.SubcontractBoundsFragment;
import com.selrelin.jiading.ui.fragment.subcontract.SubcontractInfoFragment;
import com.selrelin.jiading.ui.fragment.subcontract.SubcontractTeamFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.SubcontractMenuPopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分包合同信息界面
 **/
public class SubcontractInfoActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    /**
     * Tab titles and fragments are added in the same order, so tab index i shows fragment index i.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private int contractId;
    private String contractName;

    /**
     * 基本信息
     **/
    private SubcontractInfoFragment baseInfoFragment;

    /**
     * 合同范围
     **/
    private SubcontractBoundsFragment scopeFragment;

    /**
     * 班组
     **/
    private SubcontractTeamFragment teamFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing contract ID is passed on as -1 to the fragments and the menu actions.
        contractId = getIntent().getIntExtra("contractId", -1);
        contractName = getIntent().getStringExtra("contractName");

        // One bundle serves as the arguments of all three fragments.
        Bundle bundle = new Bundle();
        bundle.putInt("contractId",contractId);

        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.base_information), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_contract_scope), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.construction_team_allocation), 0, 0));

        baseInfoFragment = new SubcontractInfoFragment();
        baseInfoFragment.setArguments(bundle);
        fragments.add(baseInfoFragment);
        scopeFragment = new SubcontractBoundsFragment();
        scopeFragment.setArguments(bundle);
        fragments.add(scopeFragment);
        teamFragment = new SubcontractTeamFragment();
        teamFragment.setArguments(bundle);
        fragments.add(teamFragment);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);

        viewPager = findViewById(R.id.vp_task);

        // setTabData needs the tabEntities that initData builds, so initData must run before
        // initView.
        tabLayout.setTabData(tabEntities);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    public void initEvent() {
        // 标题点击回调
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {
                SubcontractMenuPopup popup = new SubcontractMenuPopup(SubcontractInfoActivity.this);
                popup.setOnItemClickListener(position -> handleMenuItem(popup, position));
                popup.show();
            }

            /** 处理菜单点击 **/
            private void handleMenuItem(SubcontractMenuPopup popup, int position) {
                popup.dismiss();
                Map<String, Object> params = new HashMap<>(10);
                params.put("contractId",contractId);

                // Menu positions 0 to 2 open the add-content, modify and delete-content screens, 3
                // only shows a toast, and 4 starts the team-add flow. Any other position just
                // dismisses the popup.
                if (position == 0) {
                    ToolUtils.openActivityClearTop( SubcontractInfoActivity.this, SubcontractContentAddActivity.class,params);
                } else if (position == 1) {
                    ToolUtils.openActivityClearTop( SubcontractInfoActivity.this, SubcontractModiActivity.class,params);
                } else if (position == 2) {
                    ToolUtils.openActivityClearTop( SubcontractInfoActivity.this, SubcontractContentDelActivity.class,params);
                }else if (position == 3) {
                    ToastHelper.showToast("请先从当前合同删除项目，然后在新合同添加项目");
                }else if (position == 4) {
                    loadTeamList();
                }
            }
        });
        // TabLabel选择回调
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and swiping a page moves the tab below, so both
                // widgets always show the same index.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // TabView滑动时切换回调
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_info;
    }

    @Override
    protected void initDefaultValues() {
        // 默认头部控件设置
        titleBar.setLabel(contractName);
        titleBar.setIcon(R.mipmap.ic_title_more_white);
        titleBar.setIconShow(true);
        titleBar.setIconSize(ToolUtils.dpToPx(20.0F), ToolUtils.dpToPx(20.0F));
    }

    /**
     * First step of the team-add flow; its reply opens the picker in onDataSuccess.
     */
    private void loadTeamList() {
        // 请求施工班组列表
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("contId",contractId);
        sendRequest(URLManager.Get_Subcontract_Team_list,params);
    }


    /**
     * Sends the picked team's ID as deptId; the reply is handled in onDataSuccess.
     */
    private void addTeam(int teamId) {
        // 将施工班组加入合同内
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("contId",contractId);
        params.put("deptId",teamId);
        sendRequest(URLManager.Add_Subcontract_Team,params);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Subcontract_Team_list.action) {
            // 【包工管理】 合同施工班组列表
            // success
            List<ContractTeam> teams = JsonFormat.decodeArrayData(result.getData(), ContractTeam.class);
            // A null decode means an unreadable reply, and an empty list means the contractor has
            // no team yet; in both cases no picker opens.
            if (teams == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (teams.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_professional_contractor_has_not_yet_created_a_construction_team));
                return;
            }

            PickerDialog<ContractTeam> dialog = new PickerDialog<>(this);
            dialog.setObjectItems(teams);
            dialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<ContractTeam>() {
                // Confirm closes the picker and adds the chosen team; cancel only closes it.
                @Override
                public void onConfirm(PickerDialog picker, ContractTeam obj) {
                    dialog.dismiss();
                    addTeam(obj.getId());
                }

                @Override
                public void onCancel(PickerDialog picker) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (http.getAction() == URLManager.Add_Subcontract_Team.action) {
            // success
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.add_construction_team_successfully));
            // Refreshes the team tab only while it is visible.
            if (teamFragment != null && teamFragment.isVisible()) {
                teamFragment.onRefresh();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // Every failure only shows the server message; nothing here needs rolling back.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Hides the loading indicator after each request, whether it succeeded or failed.
        dismissLoading();
    }

}

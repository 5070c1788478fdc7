package com.selrelin.jiading.ui.activity.enter.main;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.Banner;
import com.selrelin.jiading.model.manage.MenuMenuGroup;
import com.selrelin.jiading.model.management.FuncMenuBean;
import com.selrelin.jiading.model.management.ManagementRedPoint;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.list2.MenuGroupAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.MenuPermission;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.BannerMenuPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageMenuActivity extends BaseActivity {

    private MenuGroupAdapter adapter;
    private BannerMenuPopup popupWindow;
    private boolean firstResume = true;

    @Override
    public int getLayoutId() {
        // The menu request starts here, when the layout id is asked for. It reads only UserInfo
        // and URLManager, so it does not need any view to exist yet.
        loadMenus();
        return R.layout.home_activity_manage_menu;
    }

    private List<MenuMenuGroup> menuGroups;// 动态功能页面

    @Override
    public void initData(Bundle v) {
        menuGroups = new ArrayList<>();
        adapter = new MenuGroupAdapter(this, menuGroups);
    }

    private RecyclerView recyclerView;
    private XswipeRefreshLayout refreshLayout;

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.lv_func);
        refreshLayout = findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) this::onUncheckAll);
        adapter.setOnItemClickListener((parent, title, bean) -> onMenuClick(parent, title, bean));
    }
    private void onUncheckAll() {
        loadMenus();

    }
    private void onMenuClick(String parent, String title, FuncMenuBean data) {
        // Entries of perm type "3" carry child menus, which open in BannerMenuPopup. Every other
        // type opens its own page through goFuncPage.
        if ("3".equals(data.getPermType())) {
            if (data.getChildMenus() == null || data.getChildMenus().size() == 0) {
                ToastHelper.showToast(ToolUtils
                        .getStringRes(getBaseContext(), R.string.there_is_no_next_level_menu));
                return;
            }
            // One popup is created lazily and reused. Each click rebinds it to the clicked entry.
            if (popupWindow == null) {
                popupWindow = new BannerMenuPopup(this);
            }
            popupWindow.bindMenuBean(data);
            if (!popupWindow.isShowing()) {
                popupWindow.show();
            }
        } else {
            data.goFuncPage(this, parent, title);
        }
    }

    @Override
    protected void initDefaultValues() {
        showDefaultLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        NaviFragment.show(this, R.id.layout_navigation, 2);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int connectType, boolean isConnected) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (popupWindow != null) {
            // onPause sets the popup animation to 0 while the activity is hidden. About 200 ms
            // after resuming, the ManagePopWindow style is put back so later show and hide calls
            // animate again.
            new Handler().postDelayed(this::onCheckAll, 200);
        }
        // The first resume is skipped because the menus were already requested during setup. Every
        // later resume reloads them.
        if (firstResume) {
            firstResume = false;
        } else {
            loadMenus();
        }
    }

    private void onCheckAll() {
        popupWindow.getPopupWindow().setAnimationStyle(R.style.ManagePopWindow);
        popupWindow.getPopupWindow().update();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.getPopupWindow().setAnimationStyle(0);
            popupWindow.getPopupWindow().update();
        }
    }

    public void loadMenus() {
        if (UserInfo.getInstance() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.user_information_lost_please_log_in_again));
            return;
        }

        final int parentId = UserInfo.getInstance().getMenuId("management");
        // getMenuId returns -1 when the user has no "management" menu, so no request is sent.
        if (parentId == -1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_do_not_have_permission_to_operate_management));
            new Handler().post(() -> onRequestFinished(null));
            return;
        }
        HashMap<String, Object> params = new HashMap<>(10);
        params.put("parentId", parentId);
        params.put("systemType", "3");
        sendRequest(URLManager.ObtainMenusAndPopupForRole, params);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        if (request.getAction() == URLManager.ObtainMenusAndPopupForRole.action) {
            List<FuncMenuBean> datas = JsonFormat.decodeArrayData(result.getData(), FuncMenuBean.class);

            if (datas == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            // The adapter holds this same list object, so it is cleared and refilled rather than
            // replaced.
            menuGroups.clear();
            MenuPermission.getInstance().setPermissions(result.getData());
            // Entries are grouped by title in order of first appearance. For example, titles A, B,
            // A give groups A[1st, 3rd] and B[2nd].
            for (FuncMenuBean menu : datas) {

                // 按标题归类
                boolean exit = false;
                for (MenuMenuGroup folder : menuGroups) {
                    if (menu.getTitle().equals(folder.getTitle())) {
                        folder.getList().add(menu);
                        exit = true;
                        break;
                    }
                }

                if (!exit) {
                    MenuMenuGroup newFolder = new MenuMenuGroup();
                    newFolder.setTitle(menu.getTitle());
                    List<FuncMenuBean> menus = new ArrayList<>();
                    menus.add(menu);
                    newFolder.setList(menus);
                    menuGroups.add(newFolder);
                }
            }
            // Once the data is ready, onError2 redraws the list and then asks for the red-point
            // counts.
            setOnReadyDataListener(this::onError2);

        } else if (request.getAction() == URLManager.Get_Management_Red_Round_List.action) {
            List<ManagementRedPoint> datas = JsonFormat.decodeArrayData(result.getData(),
                    ManagementRedPoint.class);

            if (datas == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            if (menuGroups.size() == 0) {
                return;
            }

            boolean changed = false;
            for (int i = 0; i < menuGroups.size(); i++) {
                List<FuncMenuBean> temps = menuGroups.get(i).getList();
                for (FuncMenuBean temp : temps) {
                    if ("3".equals(temp.getPermType())) {
                        List<FuncMenuBean.FuncChildMenu> menus = temp.getChildMenus();
                        for (FuncMenuBean.FuncChildMenu menu : menus) {
                            for (ManagementRedPoint data : datas) {
                                // A bussCode that does not parse counts as 0, so it matches a
                                // red-point entry whose code is 0.
                                if (data.getBussCode() == ToolUtils
                                        .parseIntOrDefault(menu.getBussCode(), 0)) {
                                    if (data.getNumber() >= 1) {
                                        changed = true;
                                    }
                                    menu.setMessageCnt(data.getNumber());
                                    // The parent takes the count of the last child matched, not a
                                    // sum of the children.
                                    temp.setMessageCnt(data.getNumber());
                                    break;
                                }
                            }
                        }
                    } else {
                        for (ManagementRedPoint data : datas) {
                            if (data.getBussCode() == ToolUtils
                                    .parseIntOrDefault(temp.getBussCode(), 0)) {
                                if (data.getNumber() >= 1) {
                                    changed = true;
                                }
                                temp.setMessageCnt(data.getNumber());
                                break;
                            }
                        }
                    }
                }
            }

            // A redraw is triggered only if some count is at least 1.
            if (changed) {
                adapter.notifyDataSetChanged();
            }

            boolean exist = false;
            for (ManagementRedPoint data : datas) {
                if (data.getNumber() >= 1) {
                    exist = true;
                    break;
                }
            }
            // The navigation badge at index 2 is set to 1 or 0, never to the total count.
            if (exist == true) {
                NaviFragment.setBadgeCount(2, 1);
            } else {
                NaviFragment.setBadgeCount(2, 0);
            }
        } else if (request.getAction() == URLManager.Get_Banner_List.action) {
            List<Banner> datas = JsonFormat.decodeArrayData(result.getData(), Banner.class);
            if (datas == null || datas.size() == 0) {
                return;
            }

            List<String> images = new ArrayList<>();
            for (Banner data : datas) {
                images.add(data.getImage());
            }
        }
    }

    private void onError2() {
        adapter.notifyDataSetChanged();

        HashMap<String, Object> parameters = new HashMap<>(1);
        // The current time makes each red-point request carry a different parameter.
        parameters.put("time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Management_Red_Round_List, parameters);
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
        // The view may not be bound if a request finishes early, hence the null check.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }
}

/*
 * Shows one person's profile header above two tabbed pages, and both pages are given the person's
 * account id. The account id and work type come from the launching intent. initDefaultValues
 * rejects a missing id; otherwise it requests the person's detail, which onDataSuccess decodes
 * into userInfo and shows in the header. As the scroll view moves, onScrolled moves the tab bar
 * between its spot in the middle of the page and a bar at the top, using a threshold recorded in
 * onWindowFocusChanged. Tabs and pager follow each other in both directions.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.UserInfoBean;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.statistic.DailyDataStaticFragment;
import com.selrelin.jiading.ui.fragment.statistic.DailyWorkerInfoFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CustomScrollViewPager;
import com.selrelin.jiading.widget.view.HoldTabScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ManagerDailyWorkActivity extends BaseActivity implements View.OnClickListener, HoldTabScrollView.OnScrollChangedListener {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private TextView nameView, codeView, partView, partSpaceView, locationView;
    private TextView ageView;
    private ImageView moreButton, cardImage, headImage, partyMemberImage;
    /**
     * Detail decoded from the last successful response. It is null until then, and getUserInfo
     * callers must allow for that.
     */
    private UserInfoBean userInfo;
    private CustomScrollViewPager pager;
    DailyWorkerInfoFragment taskFragment;
    DailyDataStaticFragment fileFragment;
    private HoldTabScrollView scrollView;
    private int accountId;
    private int workType; // 0 显示部门，其他显示分包商
    /**
     * Scroll offset at which the tab bar moves to the top. It is 0 until window focus is first
     * gained, so any scroll before that counts as past the threshold.
     */
    private int scrollY = 0;
    private RelativeLayout centerLayout;
    private RelativeLayout topLayout;
    /**
     * Records whether the tab bar currently sits in the middle layout. onScrolled updates it each
     * time the bar moves.
     */
    private boolean inCenter = true;
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager_daily_work;
    }

    @Override
    public void handleNetworkChange(int type, boolean on) {

    }

    @Override
    public void initData(Bundle bundle) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_daily_work), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.construction_of_the_log), 0, 0));

        // Both values default to 0 when the extras are absent, and an accountId of 0 makes
        // initDefaultValues close the screen.
        accountId = getIntent().getIntExtra("accountId", 0);
        workType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        nameView = this.findViewById(R.id.tv_name);
        codeView = this.findViewById(R.id.tv_code);
        ageView = findViewById(R.id.tv_age);
        partView = this.findViewById(R.id.tv_part);
        partSpaceView = this.findViewById(R.id.tv_part_space);
        locationView = this.findViewById(R.id.tv_location);
        moreButton = this.findViewById(R.id.img_more);
        cardImage = this.findViewById(R.id.img_card);
        headImage = this.findViewById(R.id.img_head);

        topBar = this.findViewById(R.id.common_top_bar);
        tabLayout = this.findViewById(R.id.tab_layout);
        centerLayout = this.findViewById(R.id.rl_center);
        topLayout = this.findViewById(R.id.rl_top);
        scrollView = this.findViewById(R.id.sv_hold);
        pager = this.findViewById(R.id.vp_task);
        partyMemberImage = this.findViewById(R.id.img_dangyuan);

        tabLayout.setTabData(tabEntities);

        // Each fragment receives the pager and its own argument bundle carrying the same
        // accountId, so both pages query the same person.
        taskFragment = new DailyWorkerInfoFragment(pager);
        fileFragment = new DailyDataStaticFragment(pager);
        Bundle accountId = new Bundle();
        accountId.putInt("accountId", this.accountId);
        taskFragment.setArguments(accountId);
        Bundle accountId2 = new Bundle();
        accountId2.putInt("accountId", this.accountId);
        fileFragment.setArguments(accountId2);

        // The order must match tabEntities from initData, so tab 0 shows the first fragment and
        // tab 1 the second.
        fragments.add(taskFragment);
        fragments.add(fileFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
    }

    private void showUserInfo(UserInfoBean info) {
        // Each header field is written only when its value is present, so an empty value leaves
        // that view as the layout set it.
        if (!TextUtils.isEmpty(info.getRealName())) {
            topBar.setTitle(info.getRealName());
        }

        if (!TextUtils.isEmpty(info.getRealName())) {
            // The name is followed by the user code in parentheses, so a code of 1024 gives "Name
            // (1024)". The code goes through Integer.valueOf before %d formats it.
            nameView.setText(String.format("%s (%d)", info.getRealName(), Integer.valueOf(info.getUserCode())));
        }

        if (!TextUtils.isEmpty(info.getAge())) {
            ageView.setText(String.format("年龄：%s", info.getAge()));
        }

        // Department and role are shown only as a pair, so if either is empty neither label is
        // set. workType 0 labels the first value as a department, and any other value labels it as
        // a subcontractor.
        if (!TextUtils.isEmpty(info.getDeptName()) && !TextUtils.isEmpty(info.getRoleName())) {
            if (workType == 0) {
                partView.setText(String.format("部门：%s", info.getDeptName()));
                partSpaceView.setText(String.format("岗位：%s", info.getRoleName()));
            } else {
                partView.setText(String.format("分包商：%s", info.getDeptName()));
                partSpaceView.setText(String.format("岗位：%s", info.getRoleName()));
            }
        }

        // Unlike the other fields, the address falls back to an unknown-location string when it is
        // empty.
        if (!TextUtils.isEmpty(info.getAddress())) {
            locationView.setText(info.getAddress());
        } else {
            locationView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.un_know_location));
        }

        // The avatar loads with the default avatar image as its fallback resource.
        GlideImageLoader.getInstance(this).load(headImage, info.getHeadImg(), R.mipmap.ic_default_avatar);
    }

    @Override
    public void initEvent() {
        moreButton.setOnClickListener(this);

        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Besides selecting the matching tab, each page change passes the new position to
                // the pager's updatePage.
                pager.updatePage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        // Scroll events feed onScrolled, which moves the tab bar.
        scrollView.setOnObservableScrollViewScrollChanged(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The middle layout's top is read once the window has focus, after layout has placed
            // it. That value becomes the scroll threshold.
            this.scrollY = centerLayout.getTop();
        }
    }

    // 滚动超过中间位置时把标签栏移到顶部，回滚时移回中间
    @Override
    public void onScrolled(int x, int y, int oldx, int oldy) {
        // For example, with the middle layout's top at 600, a scroll to y 600 or more moves the
        // tab bar into the top layout, and scrolling back to 599 returns it. The parent checks
        // make repeated events on the same side do nothing, so the view is only moved when it
        // crosses the threshold.
        if (y >= scrollY) {
            if (tabLayout.getParent() != topLayout) {
                centerLayout.removeView(tabLayout);
                topLayout.addView(tabLayout);
                inCenter = false;
            }
        } else {
            if (tabLayout.getParent() != centerLayout) {
                topLayout.removeView(tabLayout);
                centerLayout.addView(tabLayout);
                inCenter = true;
            }
        }
    }

    @Override
    protected void initDefaultValues() {
        // A missing or non-positive accountId shows a toast and closes the screen without sending
        // any request.
        if (accountId <= 0) {
            ToastHelper.showToast("用户accountId错误");
            this.finish();
        } else {
            requestUserInfo();
        }
    }

    public UserInfoBean getUserInfo() {
        return this.userInfo;
    }

    private void requestUserInfo() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // Both the account id and the current project code go into the request body.
        ToolUtils.putJsonInt(jsonObject, "accountId", accountId);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        this.sendRequest(URLManager.Get_UserInfo_Detail_EveryDay_WorkUserInfo, jsonObject);
    }

    @Override
    public void onDataFailure(HttpUtils sender, SimpleResult result) {
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils req) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils sender, SimpleResult result) {
        // Only the detail response is handled. A body that does not decode to UserInfoBean shows
        // the format error and leaves userInfo null and the header unchanged.
        if (sender.getAction() == URLManager.Get_UserInfo_Detail_EveryDay_WorkUserInfo.action) {
            this.userInfo = (UserInfoBean) JsonFormat.decodeData(result.getData(), UserInfoBean.class);
            if (userInfo == null) {
                ToastHelper.showToast(sender.getFormatErrorMessage());
                return;
            }
            showUserInfo(userInfo);
        }
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void onClick(View view) {

        // The more icon opens the full user detail screen for the same account.
        if (view.getId() == R.id.img_more) {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("accountId", accountId);
            this.startActivity(intent);
        }
    }
}

/*
 * Bottom navigation bar fragment. It fills a NaviView with five tabs, hides the task, management
 * and message tabs according to UserInfo, highlights the tab given as pageId, and opens the
 * matching activity when a tab is selected. Badge counts live in a static array shared by all
 * instances. setBadgeCount stores a count and notifies every live instance through the change
 * listener that show() installs. Instances join the static list in initDefaultValues and leave it
 * in onDestroy.
 */
package com.selrelin.jiading.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.main.ManageMenuActivity;
import com.selrelin.jiading.ui.activity.enter.main.MessageTypeActivity;
import com.selrelin.jiading.ui.activity.enter.main.TaskActivity;
import com.selrelin.jiading.ui.activity.enter.main.UserActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.NaviView;

import java.util.ArrayList;
import java.util.List;

public class NaviFragment extends BaseFragment {

    /*底部导航栏名称编号*/
    private static int TAB_HOME       = 0;         //监控
    private static int TAB_TASK       = 1;         //任务
    private static int TAB_MANAGEMENT = 2;         //管理
    private static int TAB_MESSAGE    = 3;         //消息
    private static int TAB_USER       = 4;         //我的

    /**
     * Indexed by tab id 0 to 4. It is static so that any instance can redraw the stored badges in
     * onRefresh.
     */
    private static int[] badgeCounts = new int[5];
    /**
     * Live instances for setBadgeCount to notify. onDestroy removes each one so that destroyed
     * fragments are no longer called.
     */
    private static List<NaviFragment> instances = new ArrayList<>(5);    //回调用

    private NaviView naviView = null;
    private int pageId;
    /**
     * Lets onResume skip the visibility refresh the first time, because initDefaultValues has just
     * applied it.
     */
    private boolean firstResume = true;

    public interface OnChangeListener {
        void onChange(int index, int count);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragement_navi;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The tab this screen represents, 0 (home) when the argument is absent. It decides which
        // tab is highlighted and whether navigateTo finishes the host activity.
        pageId = getArguments().getInt("pageId", 0);
        firstResume = true;
    }

    @Override
    public void initView(View view) {
        naviView = view.findViewById(R.id.nv_view);
    }

    @Override
    public void initEvent() {
        naviView.setOnSelectChangeListener((tab ) -> {
            onTabSelected(tab);
        });
    }

    //底部切换导航事件
    private void onTabSelected(int tab) {

        navigateTo(tab);
    }

    /**
     * 初始化各项数据
     */
    @Override
    protected void initDefaultValues() {
        // Items are added in the order of the TAB constants, so item positions equal tab ids.
        // onDismissed and updateBadge rely on this when they address items by index.
        naviView.clearItems();
        naviView.addItem(ToolUtils.getStringRes(getContext(), R.string.fragment_home_page), R.mipmap.navi_monitor, R.mipmap.navi_monitor_select, TAB_HOME); //监控

        naviView.addItem(ToolUtils.getStringRes(getContext(), R.string.fragment_task), R.mipmap.navi_task, R.mipmap.navi_task_select, TAB_TASK);  //任务

        naviView.addItem(ToolUtils.getStringRes(getContext(), R.string.fragment_management), R.mipmap.navi_management, R.mipmap.navi_management_select, TAB_MANAGEMENT); //管理

        naviView.addItem(ToolUtils.getStringRes(getContext(),R.string.fragment_the_message), R.mipmap.navi_message, R.mipmap.navi_message_select, TAB_MESSAGE); //消息

        naviView.addItem(ToolUtils.getStringRes(getContext(),R.string.fragment_my), R.mipmap.navi_user, R.mipmap.navi_user_select, TAB_USER); //我的

        naviView.setItemColors(ContextCompat.getColor(getActivity(), R.color.navi_item_text_color),
                ToolUtils.getColorSafe(R.color.navi_item_text_select_color));
        naviView.setTextSize(ToolUtils.spToPx(12));
        naviView.setItemSize(ToolUtils.dpToPx(24), ToolUtils.dpToPx(24));
        // Visibility is applied before the tab for pageId is selected.
        onDismissed();
        selectTab(pageId);

        //NaviView:自定义的底部导航栏（NaviView.java）

        instances.add(this);
    }

    @Override
    public void onRequestFinished(HttpUtils task) {

        dismissLoading();
    }

    @Override
    public void onDestroy() {
        instances.remove(this);
        super.onDestroy();
    }

    private void selectTab(int position) {

        naviView.selectItem(position);
    }
    //执行页面跳转
    private void navigateTo(int tab) {

        // Nothing happens when no activity is available.
        Activity activity = getSafeActivity();
        if (activity == null) {
            return;
        }
        //打开TaskActivity
        if (tab == TAB_TASK) {
            ToolUtils.openActivityFromFragment(this, TaskActivity.class);
        }
        //打开管理Activity
        if (tab == TAB_MANAGEMENT) {
            ToolUtils.openActivityFromFragment(this, ManageMenuActivity.class);
        }
        //打开信息Activity
        if (tab == TAB_MESSAGE) {
            ToolUtils.openActivityFromFragment(this, MessageTypeActivity.class);
        }
        //打开“个人”Activity
        if (tab == TAB_USER) {
            ToolUtils.openActivityFromFragment(this, UserActivity.class);
        }
        // Tab 0 opens nothing. On any page other than home, the host activity finishes after
        // starting the next one, so page activities replace each other instead of stacking. For
        // example, with pageId 1 and the message tab, MessageTypeActivity starts and the current
        // activity closes; tapping home from pageId 1 only closes it.
        if (pageId != 0) {
            activity.finish();
        }
    }

    //处理标签
    private void onDismissed() {
        // The literal indices 1, 2 and 3 are TAB_TASK, TAB_MANAGEMENT and TAB_MESSAGE. The home
        // and user tabs are not touched here.
        if (UserInfo.getInstance().hasTask()) {
            naviView.setItemVisible(1, true);
        } else {
            naviView.setItemVisible(1, false);
        }
        if (UserInfo.hasMenu("management")) {
            naviView.setItemVisible(2, true);
        } else {
            naviView.setItemVisible(2, false);
        }
        if (UserInfo.hasMenu("message")) {
            naviView.setItemVisible(3, true);
        } else {
            naviView.setItemVisible(3, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Later resumes reapply visibility, so UserInfo changes made while another screen was open
        // are reflected on return.
        if (!firstResume) {
            onDismissed();
        } else {
            firstResume = false;
        }
    }

    private void updateBadge(int index, int count) {
        // Ignores out-of-range tabs. It only shows or hides the dot; the count itself stays in
        // badgeCounts.
        if (index < 0 || index >= badgeCounts.length) {
            return;
        }
        if (count > 0) {    //NaviView:自定义的底部导航栏（NaviView.java）面板里提醒图标，记录未读消息的数量，如果大于0就显示
            naviView.setShowRedRound(index, true);
        } else {
            naviView.setShowRedRound(index, false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Redraws every dot from the shared counts. For example, badgeCounts {0,2,0,0,0} shows a
        // dot on the task tab only.
        for (int i = 0; i < badgeCounts.length; ++i) {
            int count = badgeCounts[i];
            if (count > 0) {
                naviView.setShowRedRound(i, true);
            } else {
                naviView.setShowRedRound(i, false);
            }
        }
    }

    /**
     * Builds the fragment with its pageId, replaces whatever the container held, and installs the
     * badge listener. commitAllowingStateLoss schedules the transaction instead of running it at
     * once, and does not throw if the activity state was already saved.
     */
    public static void show(BaseActivity activity, int containerId, int pageId) {
        NaviFragment fragment = new NaviFragment();
        Bundle params = new Bundle();
        params.putInt("pageId", pageId);
        fragment.setArguments(params);
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction(); //FragmentTransaction提供了我们可以将fragment添加到activity上/从activity上删除，替换等
        transaction.replace(containerId, fragment); //就是将containerId代表的容器里面的fragment都替换为fragment
        transaction.commitAllowingStateLoss(); //committing the fragment operation
        fragment.addOnChangeListener(((index, count) -> {
            updateBadgeOf(fragment, index, count);
        }));
    }

    private static void updateBadgeOf(NaviFragment fragment, int index, int count) {

        fragment.updateBadge(index, count);
    }

    /**
     * The count is stored before listeners are notified, so an instance that registers later still
     * picks it up on its next onRefresh. tab indexes badgeCounts directly.
     */
    public static void setBadgeCount(int tab, int count) {
        badgeCounts[tab] = count;

        for (NaviFragment fragment : instances) {
            if (fragment.changeListener != null) {
                fragment.changeListener.onChange(tab, count);
            }
        }
    }

    private void addOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Set only through show(). A NaviFragment created any other way has no listener and is skipped
     * by setBadgeCount.
     */
    private OnChangeListener changeListener;

}

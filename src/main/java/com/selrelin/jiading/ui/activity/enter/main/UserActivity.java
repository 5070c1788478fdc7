/*
 * Shows the signed-in user's profile page: avatar, name, first role name, masked phone, a live
 * online-time readout and entry rows that open other screens. initDefaultValues fills the views
 * from the UserInfo singleton, starts a one-second label refresh on a main-thread Handler and
 * requests this page's menus. A role switch runs as a chain: the role picker sends
 * Update_User_Role, its success triggers a user-info reload tagged 999, and that reply replaces
 * the stored UserInfo and AppConfig values before reopening MainActivity or returning to login.
 * The refresh loop stops in onPause and onDestroy and restarts in onResume.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.FuncMenuBean;
import com.selrelin.jiading.model.user.OnlineTime;
import com.selrelin.jiading.model.user.Role;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.attendmanage.MyCheckInAffairActivity;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.ConstructionNewLogActivity;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.MyWorkIndustryWorkActivity;
import com.selrelin.jiading.ui.activity.personmanage.safetyofficer.SafeServiceCenterActivity;
import com.selrelin.jiading.ui.activity.road.RoadDeviceMyWorkActivity;
import com.selrelin.jiading.ui.activity.road.RoadDriverMyWorkActivity;
import com.selrelin.jiading.ui.activity.user.AboutUsActivity;
import com.selrelin.jiading.ui.activity.user.FeedbackActivity;
import com.selrelin.jiading.ui.activity.user.ScanActivity;
import com.selrelin.jiading.ui.activity.user.SettingActivity;
import com.selrelin.jiading.ui.activity.user.UserInfoDetailActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The entry rows, buttons, scan icon and tv_occ all use this activity as their click listener, so
 * onClick dispatches on the view id.
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {


    private ImageView avatarImage;
    private TextView nameText, occupationText, phoneText;
    private TextView userInfoButton, attendanceButton, settingButton, aboutUsButton, feedbackButton;
    private LinearLayout safetyServiceLayout, constructionLogLayout, myWorkLayout, myAffairLayout;
    /**
     * Lists the user's roles; confirming one starts the role switch, and cancelling only closes
     * the dialog.
     */
    private PickerDialog rolePicker;
    private ImageView scanIcon;


    /**
     * Both labels are rewritten every second by onCheckAll and also by the Get_User_Info reply in
     * onDataSuccess.
     */
    private TextView onlineDurationText;
    private TextView onlineStatusText;


    /**
     * Created in initDefaultValues on the main Looper; while it is still null, onResume does not
     * start the refresh loop. Its queued callbacks are cleared in onPause and onDestroy.
     */
    private Handler handler;


    /**
     * Tracks today's online time for SystemConfig.username; it is replaced with a fresh instance
     * whenever it reports not online, and on every resume.
     */
    private OnlineTime onlineTime;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The picker is filled from the roles UserInfo holds when the activity sets up its data.
        rolePicker = new PickerDialog(this);
        rolePicker.setObjectItems(UserInfo.getInstance().getRoles());
        onlineTime = new OnlineTime(SystemConfig.username);
        // The loading indicator shown here is hidden by onDataSuccess or onRequestFinished once a
        // request returns, such as the menu request sent from initDefaultValues.
        showDefaultLoading();
    }

    @Override
    public void initView() {
        safetyServiceLayout = findViewById(R.id.ll_my_edu);
        scanIcon = findViewById(R.id.icon_scan);
        constructionLogLayout = findViewById(R.id.ll_construcLog);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        occupationText = findViewById(R.id.tv_occ);
        phoneText = findViewById(R.id.tv_phone);
        userInfoButton = findViewById(R.id.btn_user_info);
        attendanceButton = findViewById(R.id.btn_kaoqin);
        settingButton = findViewById(R.id.btn_setting);
        aboutUsButton = findViewById(R.id.btn_about_us);
        feedbackButton = findViewById(R.id.btn_feedback);
        myWorkLayout = findViewById(R.id.layout_my_work);
        onlineDurationText = findViewById(R.id.tv_online);
        onlineStatusText = findViewById(R.id.tv_online_status);
        myAffairLayout = findViewById(R.id.ll_my_affair);
    }

    @Override
    public void initEvent() {
        myAffairLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        safetyServiceLayout.setOnClickListener(this);
        constructionLogLayout.setOnClickListener(this);
        userInfoButton.setOnClickListener(this);
        attendanceButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        aboutUsButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        occupationText.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        onlineStatusText.setOnClickListener(v -> onOnlineStatusClick(v));
        // Confirming a role first checks whether an active asset blocks the switch, then sends the
        // new role code unless it is already the selected role.
        rolePicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<Role>() {
            @Override
            public void onConfirm(PickerDialog dialog, Role role) {
                dialog.dismiss();
                // Only the first matching menu among car, device and prodline is checked, because
                // these are else-if branches. A car or device blocks the switch when its state is
                // 1, and a production line blocks it when its state is 0. In each case a toast is
                // shown and no request is sent.
                if (UserInfo.hasMenu("car")) {
                    if (UserInfo.getInstance().getCar() != null &&
                            UserInfo.getInstance().getCar().getState() == 1) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_need_to_deactivate_the_vehicle_before_switching_roles));
                        return;
                    }
                } else if (UserInfo.hasMenu("device")) {
                    if (UserInfo.getInstance().getDevice() != null &&
                            UserInfo.getInstance().getDevice().getState() == 1) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_need_to_disable_the_device_before_switching_roles));
                        return;
                    }
                } else if (UserInfo.hasMenu("prodline")) {
                    if (UserInfo.getInstance().getProdLine() != null &&
                            UserInfo.getInstance().getProdLine().getState() == 0) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_production_line_needs_to_be_deactivated_before_changing_roles));
                        return;
                    }
                }

                // A null pick does nothing, and a role whose id matches the selected role returns
                // without a request. Otherwise the role code goes out as the "role" field, and the
                // success reply continues in onDataSuccess.
                if (role != null) {
                    if (role.getId() == UserInfo.getInstance().getSelectRole().getId()) {
                        return;
                    }
                    JSONObject jsonObject = ToolUtils.newJsonObject();
                    ToolUtils.putJsonString(jsonObject, "role", role.getRoleCode());
                    sendRequest(URLManager.Update_User_Role, jsonObject);
                }

            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
        myWorkLayout.setOnClickListener(v -> onMyWorkClick(v));
    }

    /**
     * Routes to one of three work screens. If isRoadTransportTask is true,
     * RoadDriverMyWorkActivity opens. Otherwise, if isRoadDriverTask is true,
     * RoadDeviceMyWorkActivity opens. Any other user gets MyWorkIndustryWorkActivity. Nothing
     * opens when UserInfo.getInstance() is null.
     */
    private void onMyWorkClick(View v) {
        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo == null) return;
        if (userInfo.isRoadTransportTask()) {
            startActivity(new Intent(this, RoadDriverMyWorkActivity.class));
        } else if (userInfo.isRoadDriverTask()) {
            startActivity(new Intent(this, RoadDeviceMyWorkActivity.class));
        } else {
            startActivity(new Intent(this, MyWorkIndustryWorkActivity.class));
        }
    }

    @Override
    protected void initDefaultValues() {
        // The row is made visible first, then kept only when the first role code is ROLE_SAFETY,
        // and hidden again for multi-project users below.
        safetyServiceLayout.setVisibility(View.VISIBLE);
        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo == null) return;
        GlideImageLoader.getInstance(this)
                .load(avatarImage, userInfo.getHeadImg(), R.mipmap.ic_default_avatar);
        nameText.setText(userInfo.getRealName());
        occupationText.setText(userInfo.getFirstRoleName());
        // The username is shown as a phone number with its middle digits masked by findIndex.
        phoneText.setText(findIndex(userInfo.getUsername()));
        myWorkLayout.setVisibility(View.VISIBLE);
        if (userInfo.getFirstRoleCode().equals("ROLE_SAFETY")) {
            safetyServiceLayout.setVisibility(View.VISIBLE);
        } else {
            safetyServiceLayout.setVisibility(View.GONE);
        }

        // Multi-project users lose the four entry rows and the role switch. Removing the click
        // listener stops tv_occ from opening the picker, and clearing the compound drawables
        // removes any drawables beside its text.
        if (UserInfo.getInstance().isMultProject()) {
            myWorkLayout.setVisibility(View.GONE);
            safetyServiceLayout.setVisibility(View.GONE);
            constructionLogLayout.setVisibility(View.GONE);
            myAffairLayout.setVisibility(View.GONE);
            occupationText.setOnClickListener(null);
            occupationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The handler must exist before onCheckAll runs, since onCheckAll only schedules its next
        // run when handler is non-null.
        handler = new Handler(Looper.getMainLooper());
        onCheckAll();
        // Shows the shared navigation bar inside layout_navigation, passing index 4 to
        // NaviFragment.
        NaviFragment.show(this, R.id.layout_navigation, 4);


        // The reply is handled in the ObtainMenusAndPopupForRole branch of onDataSuccess, which
        // may reveal the construction log row.
        requestMenus();
    }


    // Refreshes the online time and status labels once a second
    private void onCheckAll() {
        // An instance that no longer reports online is swapped for a new one, so the shown
        // duration then comes from a fresh OnlineTime.
        if (!onlineTime.isOnline()) onlineTime = new OnlineTime(SystemConfig.username);
        onlineDurationText.setText(String.format("今日在线时长：%s", DateUtils.formatDurationMillis(onlineTime.getRunTime())));
        onlineStatusText.setText(String.format("当前状态：%s", onlineTime.getOnlineStatus()));

        if (handler != null) {
            // Posting onUncheckAll, which calls back into this method, forms a loop with a
            // one-second period. The loop runs until the handler's callbacks are removed.
            handler.postDelayed(() -> onUncheckAll(), 1000);
        }
    }

    /**
     * Serves only as the delayed re-entry point for the refresh loop.
     */
    private void onUncheckAll() {
        onCheckAll();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // Passing null clears every pending callback and message, which stops the one-second
            // loop while the activity is paused.
            handler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler check skips a restart before initDefaultValues has run. After that, each
        // resume starts counting with a fresh OnlineTime and restarts the loop that onPause
        // stopped.
        if (handler != null) {
            onlineTime = new OnlineTime(SystemConfig.username);
            onCheckAll();
        }
        // The avatar is reloaded on every resume, so a head image changed in UserInfo while the
        // screen was away is shown on return.
        GlideImageLoader.getInstance(this).load(avatarImage, UserInfo.getInstance().getHeadImg(), R.mipmap.ic_default_avatar);
    }

    @Override
    public void onClick(View v) {
        // Most cases open one screen with a plain Intent that carries no extras.
        switch (v.getId()) {
            case R.id.btn_user_info:
                startActivity(new Intent(this, UserInfoDetailActivity.class));
                break;
            case R.id.ll_my_edu:
                startActivity(new Intent(this, SafeServiceCenterActivity.class));
                break;
            case R.id.icon_scan:
                startActivity(new Intent(this, ScanActivity.class));
                break;
            case R.id.ll_construcLog:
                startActivity(new Intent(this, ConstructionNewLogActivity.class));
                break;
            case R.id.ll_my_affair:
                startActivity(new Intent(this, MyCheckInAffairActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btn_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.btn_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tv_occ:
                // The picker is shown first and then preselects the item matching the role name
                // currently displayed in tv_occ.
                rolePicker.show();
                rolePicker.selectItem(occupationText.getText().toString());
                break;
            case R.id.tv_online_status:
                PickerDialog pickerDialog = new PickerDialog(this);
                List<String> objectList = new ArrayList<>();
                objectList.add(ToolUtils.getStringRes(getBaseContext(), R.string.online));
                objectList.add(ToolUtils.getStringRes(getBaseContext(), R.string.offline));
                pickerDialog.setItems(objectList);
                pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
                    @Override
                    public void onConfirm(PickerDialog dialog, String object) {
                        dialog.dismiss();
                        if (onlineStatusText.getText().toString().contains(object)) return;
                        if (ToolUtils.getStringRes(getBaseContext(), R.string.online).equals(object)) {
                            setOnlineStatus(true);
                        } else {
                            setOnlineStatus(false);
                        }
                    }

                    @Override
                    public void onCancel(PickerDialog dialog) {
                        dialog.dismiss();
                    }
                });
                pickerDialog.show();
                if (onlineStatusText.getText().toString().contains(ToolUtils.getStringRes(getBaseContext(), R.string.online))) {
                    pickerDialog.selectItem(ToolUtils.getStringRes(getBaseContext(), R.string.online));
                } else {
                    pickerDialog.selectItem(ToolUtils.getStringRes(getBaseContext(), R.string.offline));
                }
                break;

        }
    }

    private void setOnlineStatus(boolean online) {
    }

    private static void onOnlineStatusClick(View view) {
    }

    // Masks the middle digits of the phone number
    private String findIndex(String sequence) {
        // Characters at indices 3 to 6 become four asterisks, so 13812345678 becomes 138****5678.
        // Strings shorter than 7 come back unchanged, and a 7-character string ends in ****. A
        // null argument throws from the StringBuilder constructor.
        StringBuilder builder = new StringBuilder(sequence);
        if (builder.length() < 7) {
            return builder.toString();
        }
        builder.replace(3, 7, "****");
        return builder.toString();
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        // Every successful reply hides the loading indicator from initData; onRequestFinished
        // hides it again.
        dismissLoading();
        // Replies are told apart by the task's action: the role update, the plain user-info fetch,
        // the reload tagged 999 and the menu request.
        if (task.getAction() == URLManager.Update_User_Role.action) {
            // 999 marks the user info reload after a role switch
            sendRequestWithWhat(999, URLManager.Get_User_Info, ToolUtils.newJsonObject());
        } else if (task.getAction() == URLManager.Get_User_Info.action) {
            // A plain user-info reply only refreshes the duration and status labels: an online
            // value of 1 shows online, and any other value shows offline. A null decode leaves the
            // labels unchanged.
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            if (userInfo == null) return;

            onlineDurationText.setText("今日在线时长：" + userInfo.getDuration());
            String status = userInfo.getOnline() == 1 ? ToolUtils.getStringRes(getBaseContext(), R.string.online) : ToolUtils.getStringRes(getBaseContext(), R.string.offline);
            onlineStatusText.setText("当前状态：" + status);

        } else if (task.getAction() == 999) {
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            // The reload is validated in order: decodable data, correct department, project point,
            // then selected role. The first failure shows a toast and returns, leaving the stored
            // user data and AppConfig untouched.
            if (userInfo == null) {
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }

            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.user_organization_error));
                return;
            }

            if (userInfo.getProPoint() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_in_project_latitude_and_longitude_range));
                return;
            }
            if (userInfo.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.user_role_error));
                return;
            }
            // Must be computed before AppConfig.proCode is overwritten below. Same project:
            // MainActivity reopens with the stack cleared and isChangeRole set. Different project:
            // the user goes back to login.
            boolean isChangeRole = AppConfig.proCode == ToolUtils.parseIntSafe(userInfo.getAccountConfigure().getDefaultProCode());
            // The new user becomes the singleton and is saved before AppConfig is updated from it.
            UserInfo.setInstance(userInfo);
            UserInfo.save();

            // The refresh time is multiplied by 1000, so 30 becomes 30000.
            AppConfig.gpsRefreshInterval = UserInfo.getInstance().getGpsRefreshTime() * 1000;
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();

            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.role_switch_successful));
            if (!isChangeRole) {
                ToolUtils.goToLogin(true);
            } else {
                Map<String, Object> objectMap = new HashMap<>(1);
                objectMap.put("isChangeRole", true);
                ToolUtils.openActivityClearTop(this, MainActivity.class, objectMap);
            }


        } else if (task.getAction() == URLManager.ObtainMenusAndPopupForRole.action) {
            // A null decode shows the task's error message. Otherwise the construction log row
            // becomes visible at the first menu whose perms is workLog, and the return ends the
            // loop there. With no match, the row keeps its current visibility.
            List<FuncMenuBean> menuBeans = JsonFormat.decodeArrayData(result.getData(), FuncMenuBean.class);
            if (menuBeans == null) {
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }

            for (FuncMenuBean bean : menuBeans) {
                if (bean.getPerms().equals("workLog")) {
                    constructionLogLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The picker is released and cleared, then pending handler callbacks are removed so the
        // refresh loop cannot run after destruction.
        if (rolePicker != null) {
            rolePicker.release();
            rolePicker = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDataFailure(HttpUtils task, SimpleResult result) {
        // A failure only shows the server message; the views keep their previous values.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        // Hides the loading indicator; onDataFailure does not, so this covers failed replies.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int currentNetworkType, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        // The profile page uses the fragment_user layout as this activity's content view.
        return R.layout.fragment_user;
    }


    /**
     * Asks the server for the child menus of the "my" menu, with systemType 3. If getMenuId
     * returns -1, 191 is used as parentId. With no UserInfo, a toast is shown and nothing is sent.
     */
    public void requestMenus() {
        if (UserInfo.getInstance() == null) {
            ToastHelper.showToast("用户信息丢失，请重新登录");
            return;
        }
        int parentId = UserInfo.getInstance().getMenuId("my");
        if (parentId == -1) parentId = 191;
        Map<String, Object> map = new HashMap<>(10);
        map.put("parentId", parentId);
        map.put("systemType", "3");
        sendRequest(URLManager.ObtainMenusAndPopupForRole, map);
    }
}

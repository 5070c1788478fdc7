/*
 * Settings screen that sends every tap through one click handler: it opens network diagnosis and
 * the password and phone screens, toggles spoken prompts and the online optimization level, and
 * starts logout or full data deletion. Logout, password change, phone change and data deletion
 * first check the user's vehicle, device or production line, and stop with a toast while it is
 * still active. Logout has two steps: the tipster's right button sends a logout report, and only
 * that report's success callback clears the saved session and returns to login. Setting changes
 * are written to SystemConfig and saved with saveAll before any navigation or restart.
 */
package com.selrelin.jiading.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.netdiagnosis.NetDiagnosisActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.LoginManager;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CheckBoxWrapper;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.Tipster;
import com.selrelin.jiading.widget.dialog.ToastHelper;

/**
 * Implements three listener interfaces, so one instance receives view clicks, top-bar buttons and
 * the logout tipster's buttons.
 */
public class SettingActivity extends BaseActivity
        implements View.OnClickListener, CommonTopBar.TopBarButtonListener, Tipster.ButtonListener {
    private CommonTopBar topBar;
    private TextView updatePhoneButton;
    private TextView updatePasswordButton;

    private CheckBox ttsCheckBox;
    private TextView logoutButton;
    private TextView deleteDataButton;

    /**
     * Confirmation dialog for logout. It is created in initData and later given its listener and
     * title, so those setup steps rely on initData having run first.
     */
    private Tipster logoutTipster;
    private TextView netDiagnosisButton;
    /**
     * Checked means online optimization is on, which this screen maps to an onlineLevel above 3.
     */
    private CheckBoxWrapper onlineLevelCheckBox;

    private boolean initialized;

    public SettingActivity() {
        this.initialized = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.logoutTipster = new Tipster(this);
    }

    @Override
    public void initView() {
        this.netDiagnosisButton = this.findViewById(R.id.btn_net_diagnosis);
        this.topBar = this.findViewById(R.id.common_top_bar);

        this.updatePhoneButton = this.findViewById(R.id.btn_update_phone);
        this.updatePasswordButton = this.findViewById(R.id.btn_update_ps);

        this.ttsCheckBox = this.findViewById(R.id.btn_open_tts);
        this.logoutButton = this.findViewById(R.id.btn_logout);

        this.onlineLevelCheckBox = this.findViewById(R.id.item_online_level);
        
        this.deleteDataButton = this.findViewById(R.id.btn_del_data);
    }

    @Override
    public void initEvent() {
        this.netDiagnosisButton.setOnClickListener(this);

        this.topBar.setCommonTopBarListener(this);

        this.updatePhoneButton.setOnClickListener(this);
        this.updatePasswordButton.setOnClickListener(this);

        this.ttsCheckBox.setOnClickListener(this);
        this.logoutButton.setOnClickListener(this);

        this.logoutTipster.setListener(this);
        this.onlineLevelCheckBox.setOnClickListener(this);
        
        this.deleteDataButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Shows the stored flag; the click handler writes the box's state back to
        // SystemConfig.ttsSpeech.
        this.ttsCheckBox.setChecked(SystemConfig.ttsSpeech);

        // Levels up to 3 show as off and anything higher shows as on; for example, level 2 leaves
        // the box unchecked and level 4 checks it.
        if(SystemConfig.onlineLevel <= 3) {
            this.onlineLevelCheckBox.setChecked(false);
        } else {
            this.onlineLevelCheckBox.setChecked(true);
        }

        this.logoutTipster.setTitleText(ToolUtils.getStringRes(this.getBaseContext(), R.string.log_out_of_current_account));
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {

    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        this.finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
    }

    @Override
    public void onLeftClick(Dialog dialog, int btnAction) {

    }

    /**
     * The logout tipster's right button reports the logout with a fresh JSON object. Local state
     * is cleared only in onDataSuccess, so a failed request leaves the user signed in.
     */
    @Override
    public void onRightClick(Dialog dialog, int btnAction) {
        this.sendRequest(URLManager.Report_User_Logout, ToolUtils.newJsonObject());
    }

    // 清除本地登录信息并返回登录页
    private void clearLoginState() {
        // Runs after a successful logout report: it stops the location service, drops the login,
        // resets the token, project type and selection indexes, saves them, and then goes to the
        // login screen.
        ServiceManager.getInstance().unInit();

        LoginManager.getInstance().logout();

        SystemConfig.token = "";
        SystemConfig.proType = 0;
        AppConfig.selectedIndex = 0;
        AppConfig.lastSelectedId = 0;
        
        // proType has its own save call, separate from the saveAll below.
        SystemConfig.saveProType();
        
        UserInfo.getInstance().setMultProject(false);

        // Project info is cleared through the current instance, so this must run before
        // UserInfo.setInstance(null) drops it.
        UserInfo.getInstance().setProjectInfo(null);
        // Runs after every SystemConfig field above has been reset, so the saved copy holds the
        // cleared values.
        SystemConfig.saveAll();

        // The instance is set to null before save, so the save step sees the signed-out state and
        // not the previous user.
        UserInfo.setInstance(null);
        UserInfo.save();

        // The login screen opens before this activity finishes.
        ToolUtils.goToLogin();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDataSuccess(HttpUtils s, SimpleResult r) {
        // Only the logout report is handled here. ServiceManager.logout runs before
        // clearLoginState calls unInit on the same manager.
        if (s.getAction() == URLManager.Report_User_Logout.action) {
            ServiceManager.getInstance().logout();
            this.clearLoginState();
        }
    }

    @Override
    public void onDataFailure(HttpUtils s, SimpleResult r) {
        // A failed logout report only shows the server's message; the session is kept.
        if (s.getAction() == URLManager.Report_User_Logout.action) ToastHelper.showToast(r.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils s) {
        // Hides the loading indicator once a request ends.
        this.dismissLoading();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_net_diagnosis) {
            ToolUtils.openActivity(this, NetDiagnosisActivity.class);

        } else if(id == R.id.btn_del_data) {
            // Deletion guard: only the first menu the user has, in the order car, device,
            // prodline, is checked. A vehicle or device blocks at state 1, while a production line
            // blocks at state 0. The same pattern guards password change, phone change and logout
            // below.
            if (UserInfo.hasMenu("car")) {
                if (UserInfo.getInstance().getCar() != null &&
                        UserInfo.getInstance().getCar().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.the_vehicle_needs_to_be_deactivated_before_deleting_data));
                    return;
                }
            } else if (UserInfo.hasMenu("device")) {
                if (UserInfo.getInstance().getDevice() != null &&
                        UserInfo.getInstance().getDevice().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.deactivate_the_device_before_deleting_data));
                    return;
                }
            } else if (UserInfo.hasMenu("prodline")) {
                if (UserInfo.getInstance().getProdLine() != null &&
                        UserInfo.getInstance().getProdLine().getState() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.deactivate_the_production_line_before_deleting_data));
                    return;
                }
            }

            // Deletion needs an explicit confirm, whose message warns that all user data and
            // settings are erased and the app restarts.
            new ConfirmDialog2(this, "删除数据会清空用户所有数据及设置，并重启甲丁应用", new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    clearAllData();
                }
            }).show();

        } else if(id == R.id.btn_update_ps) {
            // Taps that AppConfig reports as rapid repeats are dropped, so only one password
            // screen opens.
            if (AppConfig.isRapidClick(this.updatePasswordButton)) return;

            if (UserInfo.hasMenu("car")) {
                if (UserInfo.getInstance().getCar() != null &&
                        UserInfo.getInstance().getCar().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.you_will_need_to_deactivate_the_vehicle_before_changing_the_password));
                    return;
                }
            } else if (UserInfo.hasMenu("device")) {
                if (UserInfo.getInstance().getDevice() != null &&
                        UserInfo.getInstance().getDevice().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.disable_the_device_before_changing_the_password));
                    return;
                }
            } else if (UserInfo.hasMenu("prodline")) {
                if (UserInfo.getInstance().getProdLine() != null &&
                        UserInfo.getInstance().getProdLine().getState() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.stop_the_production_line_before_changing_the_password));
                    return;
                }
            }

            Intent intent = new Intent(this, UpdatePasswordActivity.class);
            this.startActivity(intent);

        } else if(id == R.id.btn_update_phone) {
            // Same rapid-tap filter and active-asset guard as the password branch, then the
            // bound-phone screen opens; the toasts reuse the logout messages.
            if (AppConfig.isRapidClick(this.updatePhoneButton)) return;

            if (UserInfo.hasMenu("car")) {
                if (UserInfo.getInstance().getCar() != null &&
                        UserInfo.getInstance().getCar().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.you_need_to_stop_the_vehicle_before_exiting));
                    return;
                }
            } else if (UserInfo.hasMenu("device")) {
                if (UserInfo.getInstance().getDevice() != null &&
                        UserInfo.getInstance().getDevice().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.you_need_to_disable_the_device_before_exiting));
                    return;
                }
            } else if (UserInfo.hasMenu("prodline")) {
                if (UserInfo.getInstance().getProdLine() != null &&
                        UserInfo.getInstance().getProdLine().getState() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.need_to_stop_production_before_exiting));
                    return;
                }
            }

            Intent intent = new Intent(this, CurrentBindPhoneActivity.class);
            this.startActivity(intent);

        } else if(id == R.id.btn_open_tts) {
            // A CheckBox has already flipped when onClick runs, so a rejected rapid tap resets it
            // to the stored flag to keep the view and the config in step.
            if (AppConfig.isRapidClick(this.ttsCheckBox)) {
                this.ttsCheckBox.setChecked(SystemConfig.ttsSpeech);
                return;
            }

            // The new checked state becomes the TTS setting and is saved at once.
            SystemConfig.ttsSpeech = this.ttsCheckBox.isChecked();
            SystemConfig.saveAll();

        } else if(id == R.id.btn_logout) {
            if (AppConfig.isRapidClick(this.logoutButton)) return;

            if (UserInfo.hasMenu("car")) {
                if (UserInfo.getInstance().getCar() != null &&
                        UserInfo.getInstance().getCar().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.you_need_to_stop_the_vehicle_before_exiting));
                    return;
                }
            } else if (UserInfo.hasMenu("device")) {
                if (UserInfo.getInstance().getDevice() != null &&
                        UserInfo.getInstance().getDevice().getState() == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.you_need_to_disable_the_device_before_exiting));
                    return;
                }
            } else if (UserInfo.hasMenu("prodline")) {
                if (UserInfo.getInstance().getProdLine() != null &&
                        UserInfo.getInstance().getProdLine().getState() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.need_to_stop_production_before_exiting));
                    return;
                }
            }

            // Passing the guard only opens the confirm tipster; the logout request is sent from
            // onRightClick.
            this.logoutTipster.show();

        } else if(id == R.id.item_online_level) {
            // A rapid repeat restores the box from the stored level instead of keeping the toggled
            // view state.
            if(AppConfig.isRapidClick(this.onlineLevelCheckBox)) {
                this.onlineLevelCheckBox.setChecked(SystemConfig.onlineLevel > 3);
                return;
            }

            ToolUtils.getStringRes(this.getBaseContext(), R.string.whether_to_switch);
            // The message follows the box's new state: checked warns about extra battery use,
            // unchecked warns that staying online may suffer.
            String msg = onlineLevelCheckBox.isChecked()? "启用在线优化会有额外的电量损耗，是否切换": "未启用在线优化可能会影响你的在线，是否切换";

            ConfirmDialog confirmDialog = new ConfirmDialog(this, msg,
                    ToolUtils.getStringRes(this.getBaseContext(), R.string.action_ok),
                    ToolUtils.getStringRes(this.getBaseContext(), R.string.cancel));

            confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();

                    // Confirm stores level 4 for a checked box and 2 for an unchecked one. For
                    // example, turning it on from level 2 saves 4, which initDefaultValues later
                    // shows as checked.
                    if(!onlineLevelCheckBox.isChecked()) {
                        SystemConfig.onlineLevel = 2;
                    } else {
                        SystemConfig.onlineLevel = 4;
                    }

                    SystemConfig.saveAll();

                    // The GPS service is exited only if its manager is non-null; login is then
                    // opened with the true flag.
                    if (GpsServiceManager.getInstance() != null) GpsServiceManager.getInstance().exit();

                    ToolUtils.goToLogin(true);
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                    // Cancel undoes the toggle by deriving the box from the unchanged level; for
                    // example, level 4 puts it back to checked.
                    onlineLevelCheckBox.setChecked(SystemConfig.onlineLevel > 3);
                }
            });

            confirmDialog.show();
        }
    }

    // 清空用户所有数据
    private void clearAllData() {
        // Clears the app cache first, then exits the GPS service if its manager is non-null, drops
        // the login, and restarts the app as the last step.
        FileManager.clearAppCache(this);

        // 关闭服务
        if(GpsServiceManager.getInstance() != null) {
            GpsServiceManager.getInstance().exit();
        }

        // The login is dropped before restartApp, which is the final call.
        LoginManager.getInstance().logout();

        ToolUtils.restartApp();
    }
}

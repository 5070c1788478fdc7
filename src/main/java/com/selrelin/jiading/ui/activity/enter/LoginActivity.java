package com.selrelin.jiading.ui.activity.enter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.OrgDept;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.main.CompanyActivity;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.user.SwitchPhoneActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.toast.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登录页面 (launcher). Loads the server's action table, signs in with phone and password
 * (Get_Token), then loads the user (Get_User_Info) and opens MainActivity, or CompanyActivity for
 * a multi-project account. With "isReLogin" or SystemConfig.autoResume and a stored token it skips
 * the form and reloads the user directly.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    // Get_Token answer code: login from an unusual device, verify it by SMS code
    public static final int CODE_UNUSUAL_DEVICE = 10004;

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private boolean autoLogin = false;
    private boolean apiLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        readIntent(getIntent());
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
    }

    @Override
    public void initEvent() {
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        phoneEdit.setText(SystemConfig.username);
        // 加载服务器接口列表
        HttpUtils.setOnApiListListener((success) -> runOnUiThread(() -> onApiList(success)));
        HttpUtils.requestApiList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
        if (apiLoaded && autoLogin) {
            requestUserInfo();
        }
    }

    private void readIntent(Intent intent) {
        // 自动登录: 重新登录或被其他页面踢回，且有保存的令牌
        autoLogin = (intent.getBooleanExtra("isReLogin", false) || SystemConfig.autoResume)
                && !TextUtils.isEmpty(SystemConfig.token);
        SystemConfig.autoResume = false;
    }

    private void onApiList(boolean success) {
        if (isDestroyedOrFinishing()) return;
        apiLoaded = success;
        if (!success) {
            showMessage("获取API列表失败");
        } else if (autoLogin) {
            requestUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login) {
            String phone = phoneEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_your_cell_phone_number));
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_password));
                return;
            }
            showDefaultLoading();
            HashMap<String, String> params = new HashMap<>(4);
            params.put("username", phone);
            params.put("password", password);
            params.put("deviceId", ToolUtils.getDeviceId(this));
            sendRequest(URLManager.Get_Token, params);
        }
    }

    private void requestUserInfo() {
        autoLogin = false;
        showDefaultLoading();
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Token.action) {
            JSONObject json = ToolUtils.parseJsonObject(result.getData());
            if (json == null || !json.has("accessToken")) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            SystemConfig.username = phoneEdit.getText().toString().trim();
            SystemConfig.token = ToolUtils.getJsonString(json, "accessToken");
            SystemConfig.refreshToken = ToolUtils.getJsonString(json, "refreshToken");
            SystemConfig.expireTime = DateUtils.getNowSeconds() + ToolUtils.getJsonInt(json, "expireTime");
            SystemConfig.saveAll();
            requestUserInfo();
        } else if (httpUtils.getAction() == URLManager.Get_User_Info.action) {
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            if (userInfo == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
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
            UserInfo.setInstance(userInfo);
            UserInfo.save();

            int proCode = ToolUtils.parseIntSafe(userInfo.getAccountConfigure().getDefaultProCode());
            AppConfig.gpsRefreshInterval = userInfo.getGpsRefreshTime() * 1000;
            AppConfig.proCode = proCode;
            AppConfig.roleCode = userInfo.getSelectRole().getRoleCode();
            // the level of the user's own organisation (company: 1)
            for (OrgDept dept : userInfo.getDepts()) {
                if (dept.getProDeptId() == userInfo.getDeptId()) {
                    AppConfig.orgLevel = dept.getOrgCategory();
                }
            }
            SystemConfig.saveAll();

            // 多项目账号进入公司页面，其他进入项目首页
            if (userInfo.isMultProject()) {
                ToolUtils.openActivity(this, CompanyActivity.class);
            } else {
                ToolUtils.openActivity(this, MainActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Token.action
                && result.getCode() == CODE_UNUSUAL_DEVICE) {
            // 非常规设备，短信验证登录
            ToolUtils.openActivityWithExtra(this, SwitchPhoneActivity.class, "phone", phoneEdit.getText().toString().trim());
            return;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int state, boolean isNetworkable) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}

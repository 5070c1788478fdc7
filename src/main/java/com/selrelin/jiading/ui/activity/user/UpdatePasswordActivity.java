/*
 * Lets a user reset their password with a verification code. A validated phone number requests the
 * code, and a countdown then keeps the code button disabled until another code may be requested.
 * The code and the new password are then submitted. onClick starts both requests through
 * sendRequest, and onDataSuccess and onDataFailure choose their branch by comparing the request's
 * action. A successful reset tears down the session and stored user, then opens the login screen.
 */
package com.selrelin.jiading.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.PhoneValidator;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码界面
 */

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView getCodeButton;
    private Button commitButton;
    /**
     * Static, so one Handler is shared by every instance of this screen. The countdown runnable is
     * posted on it and removed from it in onDestroy.
     */
    private static Handler handler = new Handler();


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        codeEdit = findViewById(R.id.et_code);
        phoneEdit = findViewById(R.id.et_phone);
        getCodeButton = findViewById(R.id.btn_get_code);
        commitButton = findViewById(R.id.btn_commit);
        passwordEdit = findViewById(R.id.et_new_password);

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        getCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }


    @Override
    protected void initDefaultValues() {
        // Fills the phone field with the current user's username, so a code can be requested
        // without typing.
        phoneEdit.setText(UserInfo.getInstance().getUsername());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown ticks so the runnable stops updating the button once the
        // screen is gone.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                String phone = phoneEdit.getText().toString();
                // The number is checked before anything is sent. If it fails, the button stays
                // enabled.
                if (!PhoneValidator.isPhoneNumber(phone)) {
                    ToastUtil.show(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_phone_number_format));
                    return;
                }
                // Disabled at once so repeated taps cannot send several code requests. It is
                // enabled again when the countdown reaches zero or when the send fails.
                getCodeButton.setEnabled(false);
                findIndex(phone);
                break;

            case R.id.btn_commit:
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_verification_code));
                    return;
                }

                String password = passwordEdit.getText().toString();

                // Accepts only 6 to 12 alphanumeric characters, split over two checks. For
                // example, "abc12" (5 chars) fails here. A 13-character alphanumeric string passes
                // here and is caught by the length check below, which shows a different message.
                if(TextUtils.isEmpty(password) || password.length() < 6 || !ToolUtils.isAlphanumeric(password)){
                    ToastUtil.show("密码格式错误：6－12位数字或字母");
                    return;
                }

                if(password.length() > 12) {
                    ToastHelper.showToast("暂不支持12位以上新密码");
                    return;
                }
                // Only the new password and the code are sent; the phone number is not part of
                // this request.
                updatePassword(password,code);

                break;
        }
    }

    @Override
    public void handleNetworkChange(int state, boolean available) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if(httpUtils.getAction() == URLManager.Update_Password.action) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.modify_the_success));
            // Session teardown runs in order: the service is logged out and uninitialised, the
            // token is blanked and persisted, and the stored user is cleared and persisted. Only
            // then does the login screen open, so no old credentials remain after the reset.
            ServiceManager.getInstance().logout();
            ServiceManager.getInstance().unInit();
            SystemConfig.token = "";
            SystemConfig.saveAll();
            UserInfo.setInstance(null); //变更用户信息
            UserInfo.save();
            ToolUtils.goToLogin();
            finish();
        }else if(httpUtils.getAction() == URLManager.Send_Verify_Code_To_Phone_Update_Password.action) {
            // The countdown starts only when the code request succeeds. post runs the first tick
            // at once, taking the label from 60 to "59S".
            handler.post(countdownRunnable);
        }

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        if(httpUtils.getAction() == URLManager.Update_Password.action) {
            ToastHelper.showToast(simpleResult.getMessage());
        }else if(httpUtils.getAction() == URLManager.Send_Verify_Code_To_Phone_Update_Password.action) {
            ToastHelper.showToast(simpleResult.getMessage());
            // The code was not sent, so the button is enabled again without a countdown.
            getCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after either request. Only updatePassword calls showDefaultLoading beforehand.
        dismissLoading();
    }


    /**
     * Seconds left before another code may be requested. It is set back to 60 whenever a countdown
     * ends.
     */
    private int countdown = 60;
    /**
     * Each run takes one second off and reposts itself one second later. When the count reaches 0,
     * it resets to 60, restores the label and enables the button, which ends the chain. Starting
     * from 60, the label shows "59S" down to "1S".
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown == 0) {
                countdown = 60;
                getCodeButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.get_verification_code));
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setText(countdown + "S");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void findIndex(String phone) {
        // Sends the phone number as "phoneNum" to ask for a verification code. No loading dialog
        // is shown for this request.
        Map<String, Object> paramMap = new HashMap<String, Object>(10);
        paramMap.put("phoneNum", phone);
        sendRequest(URLManager.Send_Verify_Code_To_Phone_Update_Password, paramMap);
    }

    private void updatePassword(String password, String code) {
        // The loading dialog shown here is closed in onRequestFinished.
        showDefaultLoading();
        Map<String, Object> paramMap = new HashMap<String, Object>(10);
        paramMap.put("pwd", password);
        paramMap.put("verificationCode", code);
        sendRequest(URLManager.Update_Password, paramMap);
    }
}

/*
 * Phone screen with two modes, chosen by the "phone" extra. Without that extra, the user types a
 * new number, requests a code and submits Switch_Phone; on success the number is saved as the
 * username, the token and session are cleared, and the app returns to login. With it, the number
 * is fixed and the title shows validation; submit sends a code login, and on success the returned
 * access token, refresh token and expiry are stored before LoginActivity reopens as a re-login. A
 * shared Handler runs a countdown on the get-code button after a code is sent.
 */
package com.selrelin.jiading.ui.activity.user;

import android.content.Context;
import android.content.Intent;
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
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.LoginManager;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.PhoneValidator;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.toast.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SwitchPhoneActivity extends BaseActivity
        implements View.OnClickListener, CommonTopBar.TopBarButtonListener{
    private EditText codeEditText;
    private EditText phoneEditText;
    private TextView getCodeButton;
    private Button commitButton;
    private CommonTopBar topBar;

    /**
     * Phone number passed in by the caller; empty or null selects switch mode, otherwise
     * verification mode.
     */
    private String oldPhone = "";
    private static Handler handler = new Handler();
    /**
     * Seconds left before the get-code button is enabled again; reset to 60 on reaching zero, so
     * the next send starts a full countdown.
     */
    private int countdownSeconds = 60;
    /**
     * Each tick decrements the count, shows it as, for example, "59S", and reposts itself a second
     * later. At zero it restores the button text and enables the button. Since the first post runs
     * at once, the button frees about 59 seconds after a send.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                countdownSeconds = 60;
                getCodeButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.get_verification_code));
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setText(countdownSeconds + "S");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_phone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.oldPhone = this.getIntent().getStringExtra("phone");
    }

    @Override
    public void initView() {
        this.topBar = this.findViewById(R.id.common_top_bar);
        this.codeEditText = this.findViewById(R.id.et_code);
        this.phoneEditText = this.findViewById(R.id.et_phone);
        this.getCodeButton = this.findViewById(R.id.btn_get_code);
        this.commitButton = this.findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        this.getCodeButton.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
        this.topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // A non-empty old phone locks the number field and switches the title. The get-code button
        // is hidden if PhoneValidator rejects that number.
        if(!TextUtils.isEmpty(this.oldPhone)) {
            this.phoneEditText.setText(oldPhone);
            this.phoneEditText.setEnabled(false);
            this.topBar.setTitle(ToolUtils.getStringRes(this.getBaseContext(), R.string.validation));
            if(!PhoneValidator.isPhoneNumber(this.oldPhone)) {
                this.getCodeButton.setVisibility(View.GONE);
            }
        }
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
    public void onClick(View view) {
        int id = view.getId();
        // Commit branch: a number that is empty or shorter than 8 characters is rejected before
        // the code is checked. For example, "1234567" fails, while "12345678" moves on to the code
        // check.
        if(id != R.id.btn_get_code) {
            if(id == R.id.btn_commit) {
                String phone = this.phoneEditText.getText().toString();
                if(TextUtils.isEmpty(phone) || phone.length() < 8) {
                    ToastUtil.show(ToolUtils.getStringRes(this.getBaseContext(), R.string.please_enter_the_correct_cell_phone_number));
                    return;
                }

                String code = this.codeEditText.getText().toString();
                if(TextUtils.isEmpty(code)) {
                    this.showMessage(ToolUtils.getStringRes(this.getBaseContext(), R.string.please_fill_in_the_verification_code));
                } else {
                    this.submitPhoneChange(this.phoneEditText.getText().toString(), code);
                }
            }
        } else {
            // The get-code button is disabled before sending, so taps cannot send twice. It is
            // enabled again on failure, or by the countdown after success.
            if(PhoneValidator.isPhoneNumber(this.phoneEditText.getText().toString())) {
                this.getCodeButton.setEnabled(false);
                this.sendVerifyCode(this.phoneEditText.getText().toString());
            } else {
                ToastUtil.show(ToolUtils.getStringRes(this.getBaseContext(), R.string.incorrect_phone_number_format));
            }
        }
    }

    @Override
    public void onDataSuccess(HttpUtils s, SimpleResult r) {
        if (s.getAction() == URLManager.Switch_Phone.action) {
            this.showMessage(ToolUtils.getStringRes(this.getBaseContext(), R.string.modify_the_success));
            
        	// 记录新手机号并清除登录信息
            SystemConfig.username = phoneEditText.getText().toString();
            
        	SystemConfig.token = "";
            // The service logout and config save happen before the user object is cleared and the
            // GPS service and login manager shut down; then login opens.
            ServiceManager.getInstance().logout();
            SystemConfig.saveAll();
            UserInfo.setInstance(null);
            UserInfo.save();
            
            if(GpsServiceManager.getInstance() != null) GpsServiceManager.getInstance().exit();
            LoginManager.getInstance().logout();
            ToolUtils.goToLogin();
            this.finish();
        } else if(s.getAction() == URLManager.Send_Verify_Code_To_Phone_Switch_Phone.action) {
            // The countdown starts only after the server accepts the send, so a failed send never
            // leaves the button locked in a countdown.
            handler.post(countdownRunnable);
        } else if(s.getAction() == URLManager.Verification_CodeLogin.action) {
            // Code-login success path: missing data, a missing accessToken, a null token or a zero
            // expireTime each return silently and leave the screen open.
            JSONObject json = ToolUtils.parseJsonObject(r.getData());
            if(json == null) return;

            if (!json.has("accessToken")) return;

            String newToken = ToolUtils.getJsonString(json, "accessToken");
            String refreshToken = ToolUtils.getJsonString(json, "refreshToken");
            int expireTime = ToolUtils.getJsonInt(json, "expireTime");
            // Expiry is stored as an absolute value, for example now 1000 plus expireTime 7200
            // gives 8200.
            int expireSec = DateUtils.getNowSeconds() + expireTime;
            if (newToken == null ||
                    expireTime == 0) {
                return;
            }

            SystemConfig.token = newToken;
            SystemConfig.token = newToken;
            SystemConfig.expireTime = expireSec;
            SystemConfig.refreshToken = refreshToken;
            SystemConfig.saveAll();

            Context context = SelrelinApplication.getInstance();
            Intent intent = new Intent(context, LoginActivity.class);
            // LoginActivity is started from the application context, which needs NEW_TASK.
            // CLEAR_TOP and SINGLE_TOP reuse an existing login screen, and the two extras mark
            // this as a re-login after a change.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isReLogin", true);
            intent.putExtra("isChangeLogin", true);
            context.startActivity(intent);

            this.finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils s, SimpleResult r) {
        if (s.getAction() == URLManager.Switch_Phone.action) {
            ToastHelper.showToast(r.getMessage());
        } else if(s.getAction() == URLManager.Send_Verify_Code_To_Phone_Switch_Phone.action) {
            // A send failure enables the get-code button again, since it was disabled on tap and
            // no countdown will run.
            this.getCodeButton.setEnabled(true);
            ToastHelper.showToast(r.getMessage());
        } else if(s.getAction() == URLManager.Verification_CodeLogin.action) {
            ToastHelper.showToast(r.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils s) {
        this.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks, so the countdown stops updating this screen's views once it is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * Sends the number under phoneNum. No loading indicator is shown, and the countdown starts
     * only in onDataSuccess.
     */
    private void sendVerifyCode(String account) {
        HashMap<String, String> params = new HashMap<>(10);
        params.put("phoneNum", account);
        this.sendRequest(URLManager.Send_Verify_Code_To_Phone_Switch_Phone, params);
    }

    /**
     * Shows loading, which onRequestFinished hides. The mode follows oldPhone: with it, the phone,
     * the code and the device id go to the code-login endpoint; without it, the new phone and the
     * code go to Switch_Phone.
     */
    private void submitPhoneChange(String phone, String code) {
        this.showDefaultLoading();
        HashMap<String, String> params = new HashMap<>(10);
        if(!TextUtils.isEmpty(oldPhone)) {
            params.put("phoneNum", phone);
            params.put("phoneCode", code);
            params.put("permsSystem", code);
            params.put("deviceId", ToolUtils.getDeviceId(this));
            this.sendRequest(URLManager.Verification_CodeLogin, params);
        } else {
            params.put("phoneNum", phone);
            params.put("verificationCode", code);
            this.sendRequest(URLManager.Switch_Phone, params);
        }
    }
}

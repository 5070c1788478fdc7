/*
 * Lets the user ask for an SMS verification code for a phone number, verify the code, and then
 * open DetailAndFlowActivity with type 0 and that number. A tap on the get-code text sends the
 * send request through onCheckAll. A successful send starts the resend countdown in onError2. The
 * login button sends the verify request, and both results come back through onDataSuccess or
 * onDataFailure, which tell them apart by action. The countdown state (countdown, timer,
 * timerTask) is shared between the Timer thread and the UI thread.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GetVerificationCodeActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private AppCompatEditText phoneEdit,codeEdit;
    private AppCompatTextView getCodeText,nextText;
    private AppCompatButton loginButton;
    /**
     * Seconds left before another code may be requested. The timer thread decrements it, and the
     * UI thread puts it back to 60 when the countdown ends.
     */
    private int countdown = 60;
    /**
     * Created anew for each successful send. onDestroy cancels it so that no tick touches the
     * views after the screen is gone.
     */
    private Timer timer;
    private TimerTask timerTask;
    private TextView tipText;

    /**
     * Starts the resend countdown. The first tick comes after 100 ms and the rest follow every
     * second. Each tick decrements countdown and shows it with the seconds-later text, so the
     * label runs 59, 58 and on down to 2.
     */
    private void  onError2(){
        //一定时间内不允许重新获取验证码
        getCodeText.setClickable(false);
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                countdown--;
                // The tick that brings countdown to 1 comes about 58 seconds in. It cancels both
                // the timer and the task, restores the label and resets countdown for the next
                // send.
                if(countdown==1){
                    timer.cancel();
                    timerTask.cancel();
                    //在主线程中更新控件
                    runOnUiThread(new Runnable() {
                        public void run() {
                            getCodeText.setClickable(true);
                            getCodeText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.get_verification_code));
                            countdown = 60;
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        public void run() {
                            getCodeText.setText(countdown+ ToolUtils.getStringRes(getBaseContext(), R.string.seconds_later));
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 100, 1000);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        phoneEdit = findViewById(R.id.et_phone);
        getCodeText = findViewById(R.id.tv_get);
        codeEdit = findViewById(R.id.et_verification);
        nextText = findViewById(R.id.tv_next);
        loginButton = findViewById(R.id.btn_login);
        tipText = findViewById(R.id.text);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank input is refused. The trimmed number is sent as it is, with no format
                // check here.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
                    ToastHelper.showToastInActivity(GetVerificationCodeActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_your_cell_phone_number));
                    return;
                }
                // Disabled before the request so repeated taps cannot send twice. A failed send
                // re-enables it in onDataFailure, and a successful one keeps it off through the
                // countdown.
                getCodeText.setClickable(false);
                onCheckAll();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())){
                    ToastHelper.showToastInActivity(GetVerificationCodeActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_a_verification_code));
                    return;
                }
                // params is a field inherited from the base class, so each request builds a new
                // map. The phone field is read again here, so editing it after the send verifies
                // the edited number.
                params = new HashMap<>(10);
                params.put("phoneNum", phoneEdit.getText().toString().trim());
                params.put("phoneCode", codeEdit.getText().toString().trim());
                sendRequest(URLManager.Verify_Authentication_Code, params);
            }
        });
    }

    private void onCheckAll() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("phoneNum", phoneEdit.getText().toString().trim());
        sendRequest(URLManager.Send_Authentication, params);
    }

    @Override
    protected void initDefaultValues() {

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
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult results) {
        // Callbacks are told apart by the action of the HttpUtils that made the request.
        if (httpUtils.getAction() == URLManager.Send_Authentication.action) {
            onError2();
            ToastHelper.showToastInActivity(GetVerificationCodeActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.the_verification_code_has_been_sent));
        } else if (httpUtils.getAction() == URLManager.Verify_Authentication_Code.action) {
            // Hides the tip that a failed verification shows.
            tipText.setVisibility(View.GONE);
            params = new HashMap<>(10);
            // type 0 marks this path. The head photo and ID card screens open the same activity
            // with 1 and 2.
            params.put("type",0);
            params.put("phoneNum", phoneEdit.getText().toString().trim());
            ToolUtils.openActivityClearTop(GetVerificationCodeActivity.this, DetailAndFlowActivity.class, params);
            finish();
        }
        // Runs for any action, including one matched by neither branch.
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Verify_Authentication_Code.action) {
            tipText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToastInActivity(GetVerificationCodeActivity.this, result.getMessage());
        }
        // Runs only for a failure of the send request; during a countdown the button stays
        // disabled.
        if (httpUtils.getAction() == URLManager.Send_Authentication.action) {
            getCodeText.setClickable(true);
        }
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // timer stays null until a code has been sent successfully.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_verification_code;
    }
}

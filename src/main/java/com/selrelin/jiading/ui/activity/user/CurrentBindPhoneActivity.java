/*
 * Shows the signed-in user's phone number with its middle digits masked, and opens
 * SwitchPhoneActivity from the switch button. When a new intent reports a successful switch, the
 * new number replaces the one shown and a success toast appears.
 */
package com.selrelin.jiading.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.toast.ToastUtil;

//当前绑定手机号页面
public class CurrentBindPhoneActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private TextView phoneText;
    private Button switchPhoneButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_current_phone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void handleNetworkChange(int what, boolean isOk) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        phoneText = findViewById(R.id.tv_phone);
        switchPhoneButton = findViewById(R.id.btn_switch_phone);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        switchPhoneButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // The account username is what gets displayed as the phone number.
        showPhone(UserInfo.getInstance().getUsername());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onClick(View view) {
        // Every click lands here, and the switch button is the only view registered with this
        // listener.
        Intent intent = new Intent(this, SwitchPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent flagged with KEY_SWITCH_SUCCESS updates the screen, and the new number is
        // read from KEY_NEW_PHONE.
        if (intent.getBooleanExtra("KEY_SWITCH_SUCCESS", false)) {// 换绑成功
            //更新用户手机号到当前页面
            showPhone(intent.getStringExtra("KEY_NEW_PHONE"));
            ToastUtil.show(ToolUtils.getStringRes(getBaseContext(),R.string.modify_the_success));
        }
    }

    /**
     * Replaces characters 3 to 6 with four asterisks, so "13812345678" becomes "138****5678", and
     * strings shorter than 7 characters are shown unmasked. The number must not be null, because
     * StringBuilder's String constructor throws on null.
     */
    private void showPhone(String number) {
        StringBuilder builder = new StringBuilder(number);
        if (builder.length() >= 7) {
            builder.replace(3, 7, "****");
        }
        phoneText.setText("当前手机号码：" + builder.toString());
    }
}

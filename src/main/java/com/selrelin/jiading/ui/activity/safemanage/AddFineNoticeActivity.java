/*
 * Shows a fine-notice form by sending one request built from the UnDoBean in the intent extra
 * "bean". initData reads the bean and initDefaultValues uses it, so the bean must be set before
 * the request can go out; with no bean, nothing is sent. requestTemplate puts the bean's template
 * fields into a JSON body, and postRequest sends it asynchronously with the bean's request code as
 * the action number. Results come back to onDataSuccess, onDataFailure and onRequestFinished on
 * this activity.
 */
package com.selrelin.jiading.ui.activity.safemanage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopRightTextBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import org.json.JSONObject;

public class AddFineNoticeActivity extends BaseActivity
{
    private CommonTopRightTextBar topBar;
    private LinearLayout contentLayout;
    private AppCompatButton confirmButton;
    /**
     * Task descriptor from the intent; its template fields form the request body and its string
     * request code becomes the HTTP action number.
     */
    private UnDoBean bean;

    @Override
    protected void initDefaultValues()
    {
        // A null bean skips the request entirely, leaving the content layout as inflated.
        if(bean!=null)
            requestTemplate();
    }

    @Override
    public void initEvent()
    {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

            }
        });
        topBar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View view)
            {
                finish();
            }

            @Override
            public void onRightTextClick(View view)
            {

            }

            @Override
            public void onRightButtonClick(View view)
            {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // A missing extra yields null here, which initDefaultValues checks before requesting.
        bean = (UnDoBean)getIntent().getSerializableExtra("bean");

    }

    @Override
    public void initView()
    {
        topBar = findViewById(R.id.common_top_bar);
        contentLayout = findViewById(R.id.ll_content);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void handleBackPress()
    {
        finish();
    }

    @Override
    public void onNetworkChanged(int networkType, boolean connected) {
        super.onNetworkChanged(networkType, connected);

    }

    @Override
    public void handleNetworkChange(int type, boolean connected)
    {

    }

    /**
     * Builds the body from template code, step code and template type, then posts it under the
     * bean's request code.
     */
    private void requestTemplate()
    {
        final JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "templateCode", bean.getTemplateCode());
        ToolUtils.putJsonString(jsonObject, "stepCode", bean.getStepCode());
        ToolUtils.putJsonString(jsonObject, "templateType", bean.getTemplateType());

        try {
            // The request code is held as a string, e.g. "2346" becomes action 2346; a value that
            // does not parse, including null, throws NumberFormatException, which is swallowed, so
            // no request is sent and nothing is shown.
            int action = Integer.valueOf(bean.getRequestCode());
            postRequest(action, jsonObject);
        } catch (NumberFormatException ignore) {
        }
    }

    public void postRequest(int action, Object obj)
    {
        // Checked first so that, when offline, no HttpUtils is built and no loading indicator
        // appears, only a toast.
        if (!AppConfig.isNetworkAvailable())
        {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
            return;
        }

        String jsonString = JsonFormat.encodeJsonFormat(obj);
        HttpUtils httpUtils = new HttpUtils(action);
        // This activity receives both outcomes through its own onDataSuccess and onDataFailure
        // overrides.
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.postApiAsync(action, jsonString);
        // The loading indicator is shown after the asynchronous post is started; onDataSuccess and
        // onRequestFinished both dismiss it.
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result)
    {
        super.onDataSuccess(httpUtils, result);

        dismissLoading();
        if(httpUtils.getAction() != Integer.valueOf(bean.getRequestCode()))
        {
            httpUtils.getAction();
        }

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result)
    {
        super.onDataFailure(httpUtils, result);
        // Failure only shows the server message; dismissing the loading indicator is left to
        // onRequestFinished.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils)
    {
        dismissLoading();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_add_fine_notice;
    }


}

/*
 * Shows the engineering information for the project code passed in the intent. It sets the title
 * bar to the passed name, shows loading, and requests Get_Engineering_Info. The reply is decoded
 * as a list of FormItem and drawn into contentLayout by a FormRenderer. A reply that cannot be
 * decoded shows the format error. An empty list shows a "design information is empty" toast and
 * renders nothing. Any failure shows the server message, and the loading dialog is dismissed after
 * every request.
 */
package com.selrelin.jiading.ui.activity.divide;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.task.FormItem;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.form.FormRenderer;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//划分方案详情
public class EngineeringInfoActivity extends BaseActivity {

    private TitleBarView titleBar;
    private LinearLayout contentLayout;
    /**
     * This code is the only parameter of the info request. It arrives in the intent under
     * "engineeringCode".
     */
    private String engineeringCode;
    /**
     * Used only as the title-bar label. DividePlanActivity fills it with the project short name.
     */
    private String engineeringName;

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringName = getIntent().getStringExtra("engineeringName");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_engineering_info;
    }


    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    private void onCheckAll() {
        finish();
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> onCheckAll());
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDefaultValues() {
        titleBar.setLabel(engineeringName);
        // Loading is shown before the request. onRequestFinished closes it on success and on
        // failure.
        showDefaultLoading();
        onError2();
    }


    /**
     * 获取工程信息
     */
    private void onError2() {
        Map params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        sendRequest(URLManager.Get_Engineering_Info, params);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils traceResult, SimpleResult result) {
        if (traceResult.getAction() == URLManager.Get_Engineering_Info.action) {
            // A null result, meaning undecodable data, and an empty list lead to different toasts
            // and are checked in that order.
            List<FormItem> items = JsonFormat.decodeArrayData(result.getData(), FormItem.class);
            if (items == null) {
                ToastHelper.showToast(traceResult.getFormatErrorMessage());
                return;
            }

            if (items.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.design_information_is_empty));
                return;
            }

            // A new renderer is built for each successful response, bound to contentLayout.
            FormRenderer formRender = new FormRenderer(this, contentLayout);
            formRender.setItems(items);
            // All three hooks are empty, so every form item is rendered without any per-item
            // change.
            formRender.setOnFormatListener(new FormRenderer.FormatListener() {
                @Override
                public void onBeforeRender(FormItem.Type type, FormItem item) {

                }

                @Override
                public void onAfterRender(FormItem.Type type, FormItem item) {

                }

                @Override
                public void onCustomRender(FormItem.Type type, FormItem item) {

                }
            });

            formRender.renderAll();
            formRender.showItems();
        }
    }

    @Override
    public void onDataFailure(HttpUtils traceResult, SimpleResult errorResult) {
        ToastHelper.showToast(errorResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils traceResult) {
        dismissLoading();
    }

}

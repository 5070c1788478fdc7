/*
 * Loads the form definition of one task step from the server and draws it into the main layout.
 * initDefaultValues sets the title, shows loading and sends Get_Task_Detail with the stepId from
 * the intent. onDataSuccess decodes the response data into a list of FormItem and hands it to a
 * FormRenderer that renders and shows the items. A decode failure or a server failure ends with a
 * toast, and the loading indicator is dismissed on each of these paths.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.List;

import org.json.JSONObject;

public class TaskOtherDetailActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;
    private LinearLayout contentLayout;

    private long stepId = 0;
    private String stepName = "";

    /**
     * Holds the decoded items of the latest successful response. It is null until then, or after a
     * response that cannot be decoded.
     */
    private List<FormItem> formItems;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        stepId = intent.getLongExtra("stepId", 0);
        // This can be null when the extra is missing. initDefaultValues checks for null before
        // trimming.
        stepName = intent.getStringExtra("stepName");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_main);
    }

    private void closePage() {
        finish();
    }

    @Override
    public void initEvent() {
        // The title bar's return arrow closes the screen, just like the back key.
        titleBar.setOnReturnClickListener(()-> this.closePage());
    }

    @Override
    protected void initDefaultValues() {
        // A null or blank name falls back to the generic task-details title.
        if (stepName == null || "".equals(stepName.trim())) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.task_details));
        } else {
            titleBar.setLabel(stepName);
        }
        this.showDefaultLoading();
        // The request body is a JSON object carrying only the stepId, which is 0 when the intent
        // had none.
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonLong(params, "stepId", stepId);
        this.sendRequest(URLManager.Get_Task_Detail, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netWorkState, boolean isNetworkConnected) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Only responses to the Get_Task_Detail action are handled here, and any other action is
        // ignored.
        if(request.getAction() == URLManager.Get_Task_Detail.action){
            String json = result.getData();
            formItems = JsonFormat.decodeArrayData(json, FormItem.class);
            // A null decode result counts as malformed data. Loading is closed, a format-error
            // toast is shown, and nothing is rendered.
            if(formItems == null){
                this.dismissLoading();
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.task_detail_page_data_format_error));
                return;
            }
            // A new renderer is built for each response and draws into contentLayout.
            FormRenderer formRenderer = new FormRenderer(this, contentLayout);
            formRenderer.setItems(formItems);
            // All three hooks are empty, so no item gets extra handling before, instead of or
            // after its rendering.
            formRenderer.setOnFormatListener(new FormRenderer.FormatListener() {
                @Override
                public void onBeforeRender(FormItem.Type viewType, FormItem formItem) {

                }

                @Override
                public void onCustomRender(FormItem.Type viewType, FormItem formItem) {

                }

                @Override
                public void onAfterRender(FormItem.Type viewType, FormItem formItem) {

                }
            });
            formRenderer.renderAll();
            formRenderer.showItems();
            // Loading is closed only after the items have been rendered and shown.
            this.dismissLoading();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        this.dismissLoading();
        // Shows the server's message from the failed result as the toast text.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Closing loading here too covers requests that finish through neither callback above.
        this.dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_other_detail;
    }

}

/*
 * Shows one task step as a form built from server data. initData reads the step id from the
 * arguments, and initDefaultValues shows a loading indicator and requests the step detail with
 * that id. onDataSuccess decodes the reply into form items and hands them to a FormRenderer, which
 * builds the views inside mainLayout. The loading indicator is closed on a decode failure, on
 * success, on error, and again when the request finishes.
 */
package com.selrelin.jiading.ui.fragment.driving;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.task.FormItem;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.form.FormRenderer;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 任务详情
 */
public class TaskDetailFragment extends BaseFragment {

    private LinearLayout mainLayout;

    private List<FormItem> formItems;

    private long stepId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be supplied; a missing "stepId" falls back to 0, and that 0 is sent in
        // the request unchanged.
        stepId = bundle.getLong("stepId", 0);
    }

    @Override
    public void initView(View layout) {
        mainLayout = layout.findViewById(R.id.layout_main);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        showDefaultLoading();
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonLong(data, "stepId", stepId);
        sendRequest(URLManager.Get_Task_Detail, data);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only the detail action is handled; results for any other action reaching this shared
        // callback are ignored.
        if (httpUtils.getAction() == URLManager.Get_Task_Detail.action) {
            formItems = JsonFormat.decodeArrayData(simpleResult.getData(), FormItem.class);
            // A null list means the data could not be decoded as a FormItem array, so no views are
            // built and only a toast is shown.
            if (formItems == null) {
                dismissLoading();
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_task_detail_page_data_format_error));
                return;
            }

            FormRenderer builder = new FormRenderer(getActivity(), mainLayout);
            builder.setItems(formItems);
            // All three hooks are empty, so this fragment adds no handling for any item type.
            builder.setOnFormatListener(new FormRenderer.FormatListener() {
                @Override
                public void onBeforeRender(FormItem.Type type, FormItem formItem) {

                }

                @Override
                public void onCustomRender(FormItem.Type type, FormItem formItem) {

                }

                @Override
                public void onAfterRender(FormItem.Type type, FormItem formItem) {

                }
            });
            // Items are rendered before they are shown, and the loading indicator is closed only
            // after both steps.
            builder.renderAll();
            builder.showItems();
            dismissLoading();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closing the indicator here as well covers any outcome that the two callbacks above do
        // not reach.
        dismissLoading();

    }
}

/*
 * Loads and shows the details of a merged pouring project. The screen reads its request keys from
 * the launching intent. If an engineering code is present, it shows a loading spinner and asks the
 * server for the merge info. A successful reply is decoded and checked, then used in two ways: its
 * merge list feeds the adapter behind the recycler view, with a count in the header, and its basic
 * info is drawn as a dynamic form inside layoutDetail. initEvent and initDefaultValues use the
 * adapter made in initData and the views found in initView, so those two must run first.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouring.PouringMergeEngineering;
import com.selrelin.jiading.model.task.FormItem;
import com.selrelin.jiading.ui.adapter.pouringmanage.MergeItemAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.form.FormRenderer;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class PouringMergeActivity extends BaseActivity {

    private TitleBarView titleBar;

    private LinearLayout layoutDetail;
    private AppCompatTextView totalNumView;
    private MergeItemAdapter adapter;
    private WrapContentRecyclerView recyclerView;

    private String engineeringCode;
    private String processCode;
    private int dayPlanId;
    private long stepId;

    /**
     * Assigned only after a reply passes all three checks in onDataSuccess, so it stays null while
     * nothing valid has arrived.
     */
    private PouringMergeEngineering engineering; // 合并的工程

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing int and long extras fall back to 0, and initDefaultValues treats 0 as "not
        // given" and leaves that key out of the request.
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        processCode = getIntent().getStringExtra("processCode");
        dayPlanId = getIntent().getIntExtra("dayPlanId", 0);
        stepId = getIntent().getLongExtra("stepId", 0);

        adapter = new MergeItemAdapter(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        layoutDetail = findViewById(R.id.layout_detail);
        totalNumView = findViewById(R.id.tv_total_num);
        recyclerView = findViewById(R.id.rv_list);
        layoutDetail = findViewById(R.id.layout_detail);
    }

    @Override
    public void initEvent() {
        // The return arrow and the back press both just close the screen.
        titleBar.setOnReturnClickListener(() -> onError2());

        adapter.setOnItemClickListener(index -> onItemSelected(index));
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The request is sent only for a non-null, non-empty engineering code. Otherwise no
        // loading is shown and a missing-parameters toast is posted 200 ms later through a
        // Handler.
        if (engineeringCode != null && !"".equals(engineeringCode)) {
            showDefaultLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("engineeringCode", engineeringCode);
            // Optional keys are added only when set. For example, with an empty processCode,
            // dayPlanId 0 and stepId 5, the map holds engineeringCode and stepId only.
            if (!TextUtils.isEmpty(processCode)) {
                params.put("processCode", processCode);
            }
            if (dayPlanId != 0) {
                params.put("dayPlanId", dayPlanId);
            }
            if (stepId != 0) {
                params.put("stepId", stepId);
            }
            sendRequest(URLManager.Get_Pouring_Merge_Info, params);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.missing_request_parameters));
                }
            }, 200);
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Replies are matched on the action number, so a reply from any other request is ignored
        // here.
        if (utils.getAction() == URLManager.Get_Pouring_Merge_Info.action) {
            PouringMergeEngineering engineering = (PouringMergeEngineering) JsonFormat.decodeData(result.getData(), PouringMergeEngineering.class);
            // Each failed check shows its own toast and returns before the list or form is
            // touched. A merge list of one item fails the size check, since a merge needs at least
            // two.
            if (engineering == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_and_single_message_error));
                return;
            }
            if (engineering.getMergeList() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_and_single_item_error));
                return;
            }
            if (engineering.getMergeList().size() < 2) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_and_single_item_quantity_exception));
                return;
            }
            // The header shows the item count in orange through Html.fromHtml. For example, three
            // merged items give a count of 3 inside the parentheses.
            this.engineering = engineering;
            // 合并分项工程列表
            totalNumView.setText(Html.fromHtml("合并分项工程(<font color='#EE781B'>" + engineering.getMergeList().size() + "</font>)"));
            // The adapter takes the decoded list and notifyDataSetChanged redraws every row,
            // replacing whatever was shown before.
            adapter.setMergeItems(engineering.getMergeList());
            adapter.notifyDataSetChanged();

            // 动态表单
            FormRenderer renderer = new FormRenderer(this, layoutDetail);
            renderer.setItems(engineering.getBasicInfo());
            // All three hooks are empty, so every form item is drawn with the renderer's default
            // layout. renderAll builds the views before showItems displays them.
            renderer.setOnFormatListener(new FormRenderer.FormatListener() {
                @Override
                public void onBeforeRender(FormItem.Type type, FormItem item) {

                }

                @Override
                public void onCustomRender(FormItem.Type type, FormItem item) {

                }

                @Override
                public void onAfterRender(FormItem.Type type, FormItem item) {

                }
            });
            renderer.renderAll();
            renderer.showItems();
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        // Shows the server's message for any failed request.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Closes the spinner opened in initDefaultValues.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_merge;
    }

    private static void onItemSelected(int index) {
    }

    private void onError2() {
        finish();
    }
}

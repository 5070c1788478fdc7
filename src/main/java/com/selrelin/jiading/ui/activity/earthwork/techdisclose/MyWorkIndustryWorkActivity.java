/*
 * Shows how many disclosures the current user took part in, and links to the new work list. After
 * setup, initDefaultValues requests page 1 of LookDisCloseWorkList with the project code and
 * account id. onDataSuccess then writes the returned total after a localized label in timesText.
 * The same handler also accepts a DiscloseMyWorkgetList array and takes the count from its type
 * "0" entries. Tapping the top layout opens MyWorkIndustryNewWorkListActivity, and the title
 * return or a back press finishes the screen.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.MyWorkDiscloseBean;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.IndustryWorkNewListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose.MyWorkIndustryNewWorkListActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的工作-工作事项
 */
public class MyWorkIndustryWorkActivity extends BaseActivity {
    private LinearLayout topLayout;
    private TextView timesText;
    private TitleBarView titleBar;
    /**
     * Replaced as a whole by each DiscloseMyWorkgetList response, and only its entries of type "0"
     * change the screen.
     */
    private List<MyWorkDiscloseBean> workList;
    private List<String> processNames;// 用于记录，用户选择多个工序项




    @Override
    public void initData(Bundle bundle) {

        // Both lists start empty rather than null, though workList can still become null after a
        // failed decode in onDataSuccess.
        workList = new ArrayList<>();
        processNames = new ArrayList<>();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mywork_industry_work;
    }

    @Override
    public void initView() {
        topLayout = findViewById(R.id.ll_top1);
        this.timesText = findViewById(R.id.tv_tech_times);
        this.titleBar = findViewById(R.id.title_view);

    }

    @Override
    public void initEvent() {
        // Relies on initView having set topLayout, and the tap opens the new work list without
        // passing any data.
        topLayout.setOnClickListener(this::openNewWorkList);

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                MyWorkIndustryWorkActivity.this.finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
    }

    private void openNewWorkList(View view) {

        ToolUtils.openActivity(this, MyWorkIndustryNewWorkListActivity.class);
    }


    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        if (request.getAction() == URLManager.DiscloseMyWorkgetList.action) {
            workList = JsonFormat.decodeArrayData(result.getData(), MyWorkDiscloseBean.class);
            // A null result means the data could not be decoded, so the format error is shown and
            // the label keeps its previous text.
            if (workList == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // An empty list leaves the label untouched.
            if (workList.size() == 0) {

            } else {
                // Each type "0" entry overwrites the label, so the last one wins: entries with
                // counts 3 then 5 leave the label text followed by 5.
                for (MyWorkDiscloseBean bean : workList) {
                    if ("0".equals(bean.getType())) {
                        timesText.setText(ToolUtils.getStringRes(this.getBaseContext(), R.string.number_of_times_involved_in_disclosure) + bean.getCount());
                    }
                }
            }
        } else if (request.getAction() == URLManager.LookDisCloseWorkList.action) {
            // This action returns one object rather than an array, and only its total is used.
            IndustryWorkNewListBean listBean = (IndustryWorkNewListBean) JsonFormat.decodeData(result.getData(), IndustryWorkNewListBean.class);
            if (listBean == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // The total is appended directly to the localized label, so a total of 12 gives the
            // label text followed by 12.
            timesText.setText(ToolUtils.getStringRes(this.getBaseContext(), R.string.number_of_times_involved_in_disclosure) + listBean.getTotal());

        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
        // Shows the server's message for the failed request.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Loads page 1 once the views are ready, and no other page is requested here.
        requestWorkList(1);
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void handleNetworkChange(int network, boolean isConnected) {

    }

    private void requestWorkList(int pageNum) {
        showDefaultLoading();
        // Replaces the inherited params map on each call, so keys from an earlier request, such as
        // processList, do not carry over.
        params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode + "");
        params.put("accountId", UserInfo.getInstance().getAccountId() + "");
        params.put("keyWord", "");
        params.put("startDate", "");
        params.put("endDate", "");
        // pageNum goes in as an int, while the other values are strings.
        params.put("pageNum", pageNum);
        // The process filter is added only when at least one name is recorded, and otherwise the
        // key is left out.
        if (processNames != null && processNames.size() > 0) {
            params.put("processList", processNames);
        }
        sendRequest(URLManager.LookDisCloseWorkList, new ValueHolder(params));
    }

}

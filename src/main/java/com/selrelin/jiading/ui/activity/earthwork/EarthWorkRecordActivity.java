/*
 * Shows the earthwork record form for the record id in the "id" intent extra and handles its
 * navigation. Back and the title bar's return action both start the unfinished-detail screen with
 * that same id and then finish this one, so the detail screen is rebuilt and reloads its data
 * rather than being resumed. The title bar's text action opens the history list instead and leaves
 * this screen open.
 */
package com.selrelin.jiading.ui.activity.earthwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;

/**
 * 土石方填写记录
 */

public class EarthWorkRecordActivity extends BaseActivity  {
    private TitleBarView titleBarView;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pan mode shifts the window so the focused input stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void initView() {
        titleBarView=findViewById(R.id.title_view);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initEvent() {
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                Intent intent = new Intent(EarthWorkRecordActivity.this, EarthWorkUnfinishedDetailActivity.class);
                // A missing extra becomes 0, and the detail screen then requests record 0.
                intent.putExtra("id", getIntent().getLongExtra("id", 0));
                startActivity(intent);
                finish();
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {
                params = new HashMap<>();
                // The same "id" extra is sent on under the "recordId" key, with clear-top so an
                // existing history screen in the task is reused.
                params.put("recordId", getIntent().getLongExtra("id", 0));
                ToolUtils.openActivityClearTop(EarthWorkRecordActivity.this, EarthWorkHistoryActivity.class, params);

            }
        });

    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetAvailable) {

    }

    @Override
    public void handleBackPress() {
        // Same route as the title bar's return action, so both ways out lead back to a freshly
        // loaded detail screen.
        Intent intent = new Intent(EarthWorkRecordActivity.this, EarthWorkUnfinishedDetailActivity.class);
        intent.putExtra("id", getIntent().getLongExtra("id", 0));
        startActivity(intent);
        finish();
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // This class's own code sends no request, so this only closes any loading indicator that
        // is still showing.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.acticity_earth_work_record;
    }

}

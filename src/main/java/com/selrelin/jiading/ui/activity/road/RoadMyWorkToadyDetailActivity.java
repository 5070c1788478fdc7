/*
 * Hosts a RoadMyWorkFragment for the date passed in the "startDate" extra, handing that date to
 * the fragment as its "strDate" argument. The title bar's return button and the back press both
 * close the screen.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.road.RoadMyWorkFragment;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * 我的工作->详情(今日工作)
 */
public class RoadMyWorkToadyDetailActivity extends BaseActivity {

    private String startDate;
    private TitleBarView titleBar;
    private RoadMyWorkFragment todayFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_mywork_today;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        startDate = getIntent().getStringExtra("startDate");

    }

    @Override
    public void initEvent() {
        // The method reference serves as the return-click callback and finishes the screen just as
        // handleBackPress does.
        titleBar.setOnReturnClickListener(this::onError2);
    }

    private void onError2() {
        // 返回按钮处理逻辑
        finish();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void handleNetworkChange(int network, boolean isConnected) {

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onNetworkChanged(int network, boolean isConnected) {
        super.onNetworkChanged(network, isConnected);
    }

    @Override
    public void handleBackPress() {
        // 返回按钮处理逻辑
        finish();
    }

    @Override
    protected void initDefaultValues() {
        // A missing or empty date closes the screen.
        if (TextUtils.isEmpty(startDate)) {
            finish();
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Reuses the fragment if it already exists, so a second call does not create another
        // instance.
        if (todayFragment == null) {
            todayFragment = new RoadMyWorkFragment();
        }
        Bundle bundle = new Bundle();
        // Passed on under the key "strDate", while the extra's own key is "startDate".
        bundle.putString("strDate", startDate);
        todayFragment.setArguments(bundle);
        // replace removes any fragment already in layout_content, so only this one is shown there.
        fragmentTransaction.replace(R.id.layout_content, todayFragment);
        fragmentTransaction.commit();
    }
}

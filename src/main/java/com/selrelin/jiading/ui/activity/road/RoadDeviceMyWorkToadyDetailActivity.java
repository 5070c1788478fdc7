/*
 * Shows a single MyWorkFragment for one day, whose date arrives as the "strDate" extra.
 * initDefaultValues hands that date to the fragment through its arguments bundle and places the
 * fragment in layout_content; with no date given, the activity closes itself instead.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.road.MyWorkFragment;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

//“我的工作量”界面点击“当日”通向的界面
public class RoadDeviceMyWorkToadyDetailActivity extends BaseActivity {

    private MyWorkFragment workloadFragment;
    private TitleBarView titleBar;

    private String workDate;

    @Override
    public void initData(Bundle savedInstanceState) {
        // May be null when the extra is missing; initDefaultValues handles that case.
        workDate = getIntent().getStringExtra("strDate");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_device_mywork_today;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onError2);
    }

    private void onError2() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        // Without a date there is nothing to show, so the activity finishes before any fragment is
        // added.
        if (TextUtils.isEmpty(workDate)) {
            finish();
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is only created if none exists yet, so an existing instance is reused.
        if (workloadFragment == null) {
            workloadFragment = new MyWorkFragment();
        }
        Bundle bundle = new Bundle();
        // The fragment receives the date under the same "strDate" key the intent used.
        bundle.putString("strDate", workDate);
        workloadFragment.setArguments(bundle);
        // Replace swaps out whatever fragment the container already holds.
        ft.replace(R.id.layout_content, workloadFragment);
        ft.commit();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}

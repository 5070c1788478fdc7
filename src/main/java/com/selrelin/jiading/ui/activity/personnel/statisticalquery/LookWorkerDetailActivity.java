/*
 * Builds a vertical list backed by a SafetyPracticeAdapter whose second constructor argument is
 * null, and nothing in this class adds rows to it. The adapter is created in initData and attached
 * in initDefaultValues, together with a layout manager, animator and divider. The title bar's
 * return action and handleBackPress both finish the screen. Network callbacks defer to the base
 * class, and a finished request only dismisses the loading indicator.
 */
package com.selrelin.jiading.ui.activity.personnel.statisticalquery;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.safetypractice.SafetyPracticeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.TitleBarView;

public class LookWorkerDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private WrapContentRecyclerView recyclerView;

    private SafetyPracticeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_worker_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Constructed here and only attached to the RecyclerView in initDefaultValues; the null
        // argument is passed as is.
        adapter = new SafetyPracticeAdapter(LookWorkerDetailActivity.this, null);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.lv_occ);

    }

    @Override
    public void initEvent() {
        /** 返回键*/
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A divider with zero height and white colour, so rows are drawn with no visible gap
        // between them.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.white)));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Delegates to the platform handling; the explicit finish for back presses lives in
     * handleBackPress.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNetworkChanged(int level, boolean isConnection) {
        super.onNetworkChanged(level, isConnection);
    }

    @Override
    public void handleNetworkChange(int level, boolean isConnection) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


}

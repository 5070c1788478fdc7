/*
 * Shows the carry detail layout with no data, views or handlers of its own; its only behavior is
 * closing the loading indicator whenever a request sent through the base fragment finishes.
 */
package com.selrelin.jiading.ui.fragment.earthwork.task;

import android.os.Bundle;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.http.HttpUtils;

public class CarryDetailFragment extends BaseFragment {
    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_carry_detail;
    }

    @Override
    public void initData(Bundle arg0) {

    }

    @Override
    public void initView(View root) {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {

    }
}

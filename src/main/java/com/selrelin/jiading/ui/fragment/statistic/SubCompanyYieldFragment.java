/*
 * Shows the fragment_sub_compeny_yield layout with no data, views or listeners of its own, since
 * every setup hook is empty.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.os.Bundle;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.http.HttpUtils;

/**
 * <p>Title: SubCompanyYieldFragment</p>
 * <p/>
 * <p>Description:
 *      业务名称 ：SubCompanyYieldFragment<p>
 *      业务描述 ：按子公司分组产量统计界面</p>
 */
public class SubCompanyYieldFragment extends BaseFragment {

    @Override
    public void onRequestFinished(HttpUtils http) {
        // This hides the loading indicator once a request finishes.
        dismissLoading(); // 取消loading
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_compeny_yield;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void initDefaultValues() {
    }
}

/*
 * Lets the user pick one ledger from the server's ledger list and hands it back to the screen that
 * opened this one. The intent supplies the code of the ledger already chosen under "bean" and a
 * caller-defined position under "index". After the list loads, the ledger with that code is marked
 * as chosen. Tapping any ledger returns it with the same index as RESULT_OK and closes the screen.
 */
package com.selrelin.jiading.ui.activity.tempcost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tempcost.LedgerBean;
import com.selrelin.jiading.ui.adapter.choose.LedgerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 功能描述：台账选择界面
 */
public class TempCostLetChooseActivity extends BaseActivity {

    /**
     * A ledger code string, not a ledger object; null means nothing is preselected.
     */
    private String bean;
    /**
     * Returned unchanged with the choice so the caller can tell which of its rows asked; -1 if the
     * extra is absent.
     */
    private int index;

    private TitleBarView titleBarView;
    private RecyclerView rvType;
    private AppCompatTextView tvTip;
    @Override
    public void initData(Bundle savedInstanceState) {
        index = getIntent().getIntExtra("index",-1);
        bean = getIntent().getStringExtra("bean");
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        rvType = findViewById(R.id.rv_type);
        tvTip = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBarView.setOnReturnClickListener(new TitleBarView.OnReturnClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        loadLedgers();
    }

    /**
     * 获取已有的台账列表
     */
    private void loadLedgers() {
        Map<String,Object> map = new HashMap<>(10);
        // Sends no parameters and requests the full ledger list.
        sendRequest(URLManager.Get_Ledger_List,map);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        if(http.getAction() == URLManager.Get_Ledger_List.action){
            List<LedgerBean> ledgers = JsonFormat.decodeArrayData(result.getData(),LedgerBean.class);
            // Data that cannot be parsed shows the format error, and no list is shown.
            if(ledgers == null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // An empty list shows the tip instead of the list, but an adapter with the empty list
            // is still set below.
            if (ledgers.isEmpty()){
                rvType.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }else {
                rvType.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE);
            }
            // Only the first ledger whose code equals the passed code is marked; the loop stops
            // there.
            if(bean != null){
                for (int i = 0; i < ledgers.size(); i++) {
                    if(bean.equals(ledgers.get(i).getLedgerCode())){
                        ledgers.get(i).setChoose(true);
                        break;
                    }
                }
            }
            showLedgers(ledgers);
        }
    }

    private void showLedgers(List<LedgerBean> ledgers){
        rvType.setLayoutManager(new LinearLayoutManager(this));
        rvType.setItemAnimator(new DefaultItemAnimator());
        // Dropping the first decoration keeps one 8dp divider when the list is shown again.
        if (rvType.getItemDecorationCount() != 0) {
            //去除第一个
            rvType.removeItemDecorationAt(0);
        }
        rvType.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        LedgerAdapter ledgerAdapter = new LedgerAdapter();
        ledgerAdapter.setLedgers(ledgers);
        rvType.setAdapter(ledgerAdapter);
        ledgerAdapter.setOnItemClickListener(new LedgerAdapter.OnLedgerClickListener() {
            @Override
            public void onLedgerClick(LedgerBean bean) {
                Intent intent = new Intent();
                // Under "bean" the result carries the whole LedgerBean, whereas the incoming
                // "bean" extra was only a code string. Callers must read the two differently.
                intent.putExtra("bean",bean);
                intent.putExtra("index",index);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        // On failure the server's message is toasted and the list stays as it was.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_cost_let_choose;
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean connect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

}

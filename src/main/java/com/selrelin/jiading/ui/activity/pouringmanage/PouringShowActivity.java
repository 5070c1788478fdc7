/*
 * Shows a pouring summary with two transport lists under a title switch bar. At start it hides the
 * tip panel, opens the in-progress tab and requests the summary; the response is written into the
 * planned, finished and remaining text views. Tab labels from the title bar are matched against
 * string resources to choose tab 1 or 2, and switchTab puts the matching fragment into
 * layout_content. The tip button only toggles whether the tip panel is visible.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringCollect;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.pouring.DoingTransportFragment;
import com.selrelin.jiading.ui.fragment.pouring.PouringTransportFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class PouringShowActivity extends BaseActivity {
    private TitleSwitchBarView titleBar;
    private AppCompatTextView totalView;
    private AppCompatTextView finishView;
    private AppCompatTextView remainView;
    private ConstraintLayout tipLayout;
    private IconButton tipButton;

    /**
     * Each fragment is created on first use and then kept, so switching back reuses the same
     * instance.
     */
    private DoingTransportFragment homeworkFragment;
    private PouringTransportFragment offStockFragment;

    /**
     * -1 matches no tab, so the first switchTab call at start always runs.
     */
    private int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        totalView = findViewById(R.id.tv_total);
        finishView = findViewById(R.id.tv_finish);
        remainView = findViewById(R.id.tv_remain);
        tipLayout = findViewById(R.id.layout_tip_content);
        tipButton = findViewById(R.id.btn_tip);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onItemClick(String text, int position) {
                // The tab is chosen by its label text, so these strings must equal what the switch
                // bar reports; any other label does nothing.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.activity_in_the_homework).equals(text)) {
                    titleBar.setIconShow(false);
                    switchTab(1);
                } else if (ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks).equals(text)) {
                    titleBar.setIconShow(false);
                    switchTab(2);
                }
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        tipButton.setOnClickListener(v -> toggleTip(v));
    }

    private void toggleTip(View v){
        if (tipLayout.getVisibility() == View.GONE){
            tipLayout.setVisibility(View.VISIBLE);
        }else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initDefaultValues() {
        tipLayout.setVisibility(View.GONE);
        tipButton.setVisibility(View.VISIBLE);
        switchTab(1);
        // The request body is an empty JSON object, and the reply is handled in onDataSuccess.
        sendRequest(URLManager.Get_Pouring_Info, ToolUtils.newJsonObject());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int messageWhat, boolean isNetwork) {

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult s) {
        if (request.getAction() == URLManager.Get_Pouring_Info.action) {
            PouringCollect collect = JsonFormat.decodeData(s.getData(), PouringCollect.class);
            // A null decode only shows the format error, and the text views keep their previous
            // text.
            if (collect == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            showCollect(collect);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * Numbers and ratios are inserted as received. For example, a plan of 200, a finished volume
     * of 120 with ratio text 60% and 3 trips reads 计划：200m³ and 完成：120m³（60%）3, followed by the
     * car label.
     */
    private void showCollect(PouringCollect collect) {
        totalView.setText("计划：" + collect.getPlanTotalVolume() + "m³");
        finishView.setText("完成：" + collect.getOverVolume() + "m³（" + collect.getOverVolumeRatio()
                + "）" + collect.getOverProdTransNum()+ToolUtils.getStringRes(getBaseContext(),R.string.car));
        remainView.setText("剩余：" + collect.getSurplusVolume() + "m³（" + collect.getSurplusRatio() + "）");
    }

    private void switchTab(int type) {
        // Selecting the tab that is already showing returns early, so no transaction is committed
        // for it.
        if (type == currentTab) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (type == 1) {
            if (homeworkFragment == null) {
                homeworkFragment = new DoingTransportFragment();
            }
            // replace removes whatever fragment currently sits in layout_content, and the cached
            // field keeps this instance for the next switch.
            transaction.replace(R.id.layout_content, homeworkFragment);
        } else if (type == 2) {
            if (offStockFragment == null) {
                offStockFragment = new PouringTransportFragment();
            }
            transaction.replace(R.id.layout_content, offStockFragment);
        }
        transaction.commit();
        currentTab = type;
    }
}

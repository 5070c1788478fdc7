/*
 * Holds two pages in one container and switches between them from the title bar's action text.
 * Page 0 is a CertificateReviewFragment built from the task number, process number and type
 * extras. Page 1 is a FlowChartFragment built from the process number. initData reads the extras,
 * exposes this activity through the static instance field and shows page 0. Each tap on the action
 * text flips both the label and the page.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.ui.fragment.safetyservice.CertificateReviewFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * Description: 安全文档上传界面，可切换查看流程
 */

public class SafeDocumentUploadActivity extends BaseActivity {
    /**
     * Set to the most recently created instance in initData and cleared in onDestroy.
     */
    public static SafeDocumentUploadActivity instance;
    private TitleBarView titleBar;
    private FrameLayout contentLayout;
    /**
     * Holds the FlowChartFragment shown as page 1; it is created on the first switch to that page.
     */
    private FlowChartFragment uploadFragment;
    /**
     * Holds the CertificateReviewFragment shown as page 0; it is created in initData through
     * switchFragment(0).
     */
    private BaseFragment flowFragment;
    private String taskNo, processNo;
    private int taskType;


    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskNo = getIntent().getStringExtra("taskOdd");
        processNo = getIntent().getStringExtra("processOdd");
        // Falls back to 0 when the caller passes no "type" extra.
        taskType = getIntent().getIntExtra("type", 0);
        // Published before the first page is requested, and stays set until onDestroy clears it.
        instance = this;
        switchFragment(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safety_document_upload;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }


    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }


    @Override
    public void initEvent() {

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                // Example: when the label reads "flow", a tap shows page 1 and the label becomes
                // the upload text; the next tap restores "flow" and shows page 0.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.upload_documents),
                            ToolUtils.getStringRes(getBaseContext(), R.string.upload_documents));
                    switchFragment(1);
                } else {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.upload_documents),
                            ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    switchFragment(0);
                }
            }

            @Override
            public void onReturnClick() {
                SafeDocumentUploadActivity.this.finish();
            }
        });


    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if this is still the published instance, so destroying an older activity
        // does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * Each fragment is created once; page 0 is added on first use and other switches call replace
     * on the same container. Page 0 gets taskOdd, processOdd and type as arguments, and page 1 is
     * built from processOdd alone. Other numbers do nothing.
     */
    private void switchFragment(int number) {
        if (number == 0) {
            //上传文档
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if(flowFragment==null){
                flowFragment=new CertificateReviewFragment();
                Bundle bundle=new Bundle();
                bundle.putString("taskOdd", taskNo);
                bundle.putString("processOdd", processNo);
                bundle.putInt("type", taskType);
                flowFragment.setArguments(bundle);
                // On the first call the container holds nothing yet, so the page is added rather
                // than replaced.
                ft.add(R.id.layout_content, flowFragment);
                ft.commit();
            }else {
                // Replace removes whatever the container shows, here the flow page, and puts the
                // kept page-0 fragment back.
                ft.replace(R.id.layout_content, flowFragment);
                ft.commit();
            }

        } else if (number == 1) {
            //流程
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (uploadFragment == null) {
                // Reads "processOdd" from the intent again; this is the same value held in
                // processNo.
                uploadFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
                ft.replace(R.id.layout_content, uploadFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, uploadFragment);
                ft.commit();
            }

        }
    }

}

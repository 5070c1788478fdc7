/*
 * Shows one of several application or document screens inside a single content frame, chosen by
 * the integer "type" extra, under a title bar labelled to match. initView must find the title bar
 * and frame, and initData must read the type, before initDefaultValues sets the label and shows
 * the fragment for that type. Tapping the title text opens a separate flow chart screen for the
 * same "processOdd" value. Activity results and new intents go on to whichever of certain
 * fragments have already been created.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.ui.fragment.walkoff.AddCertificateFragment;
import com.selrelin.jiading.ui.fragment.walkoff.AddStaffFragment;
import com.selrelin.jiading.ui.fragment.walkoff.CertificateDetailFragment;
import com.selrelin.jiading.ui.fragment.walkoff.DocumentDetailsFragment;
import com.selrelin.jiading.ui.fragment.walkoff.ExitApplicationFragment;
import com.selrelin.jiading.ui.fragment.walkoff.WalkOffDetailFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

/**
 * The title bar's return click closes the screen and its text click opens the flow chart, while
 * its item and icon clicks do nothing.
 */
public class DetailAndFlowActivity extends BaseActivity implements TitleSwitchBarView.OnItemClickListener, TitleSwitchBarView.OnReturnClickListener  {

    private TitleSwitchBarView titleView;
    private FrameLayout contentLayout;
    private FlowChartFragment processDetailFragment;
    private AddStaffFragment defaultFragment;
    private CertificateDetailFragment applyingFragment;
    private ExitApplicationFragment exitApplicationFragment;
    private WalkOffDetailFragment exitApplicationDetailFragment;
    private AddCertificateFragment uploadDocumentsFragment;
    private DocumentDetailsFragment documentDetailsFragment;
    /**
     * Values 1 to 5 each select their own fragment in showFragment, and 0 or any other value falls
     * to AddStaffFragment.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_requset_detail;
    }


    @Override
    public void initView() {
        titleView = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    public void initData(Bundle savedInstance) {
        // With no "type" extra this is 0, which shows AddStaffFragment under the in_applying_for
        // label.
        type = getIntent().getIntExtra("type", 0);
    }


    @Override
    public void initEvent() {
        titleView.setOnReturnClickListener(this);
        titleView.setOnItemClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils api) {
        // Only hides the loading indicator; no response data is read here.
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        titleView.setLabel(getTitleLabel());
        // A null or empty "processOdd" blanks the title value, and a present one leaves the value
        // untouched.
        if (TextUtils.isEmpty(getIntent().getStringExtra("processOdd")))
            titleView.setValue("");
        showFragment(0);
    }

    @Override
    public void handleBackPress() {
        // No transaction here is added to the back stack, so back closes the activity instead of
        // stepping through fragments.
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean isAvailable) {

    }

    @Override
    public void onIconClick() {

    }

    @Override
    public void onReturnClick() {
        finish();
    }

    @Override
    public void onTextClick() {
        Intent intent = new Intent(this, FlowChartActivity.class);
        // Passes on the launch intent's "processOdd", which may be null, together with an empty
        // "processCode".
        intent.putExtra("processOdd", getIntent().getStringExtra("processOdd"));
        intent.putExtra("processCode", "");
        startActivity(intent);
    }

    @Override
    public void onItemClick(String item, int position) {
    }

    public String getTitleLabel() {
        // This first value is the fallback when type is outside 0 to 5; type 7, for example,
        // matches no case and keeps in_applying_for.
        String label = ToolUtils.getStringRes(getBaseContext(), R.string.in_applying_for);
        switch (type) {
            case 0:
                label = ToolUtils.getStringRes(getBaseContext(), R.string.in_applying_for);
                break;
            case 1:
                label = ToolUtils.getStringRes(getBaseContext(), R.string.in_applying_for);
                break;
            case 2:
                label = ToolUtils.getStringRes(getBaseContext(), R.string.exit_application);
                break;
            case 3:
                label = ToolUtils.getStringRes(getBaseContext(), R.string.exit_application);
                break;
            case 4:
                label = ToolUtils.getStringRes(getBaseContext(), R.string.upload_documents);
                break;
            case 5:
                label = ToolUtils.getStringRes(getBaseContext(), R.string.view_details_of_documents);
                break;
        }
        return label;
    }

    /**
     * Builds one transaction per call. The first time a fragment is needed it is created, stored
     * in its field and added, and later calls replace the frame's content with that same cached
     * instance.
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            Bundle bundle = new Bundle();
            switch (type) {
                // Java matches case labels wherever default is written, so only type 0 and values
                // not in 1 to 5 reach this branch.
                default:
                    if (defaultFragment == null) {
                        defaultFragment = new AddStaffFragment();
                        transaction.add(R.id.layout_content, defaultFragment);
                    } else {
                        transaction.replace(R.id.layout_content, defaultFragment);
                    }
                    break;
                case 1:
                    if (applyingFragment == null) {
                        applyingFragment = new CertificateDetailFragment();
                        transaction.add(R.id.layout_content, applyingFragment);
                    } else {
                        transaction.replace(R.id.layout_content, applyingFragment);
                    }
                    break;
                case 2:
                    if (exitApplicationFragment == null) {
                        exitApplicationFragment = new ExitApplicationFragment();
                        transaction.add(R.id.layout_content, exitApplicationFragment);
                    } else {
                        transaction.replace(R.id.layout_content, exitApplicationFragment);
                    }
                    break;
                case 3:
                    if (exitApplicationDetailFragment == null) {
                        exitApplicationDetailFragment = new WalkOffDetailFragment();
                        transaction.add(R.id.layout_content, exitApplicationDetailFragment);
                    } else {
                        transaction.replace(R.id.layout_content, exitApplicationDetailFragment);
                    }
                    // The bundle created above holds no entries, so this fragment is given empty
                    // arguments.
                    exitApplicationDetailFragment.setArguments(bundle);
                    break;
                case 4:
                    if (uploadDocumentsFragment == null) {
                        uploadDocumentsFragment = new AddCertificateFragment();
                        transaction.add(R.id.layout_content, uploadDocumentsFragment);
                    } else {
                        transaction.replace(R.id.layout_content, uploadDocumentsFragment);
                    }
                    break;
                case 5:
                    if (documentDetailsFragment == null) {
                        documentDetailsFragment = new DocumentDetailsFragment();
                        transaction.add(R.id.layout_content, documentDetailsFragment);
                    } else {
                        transaction.replace(R.id.layout_content, documentDetailsFragment);
                    }
                    break;
            }
            transaction.commit();
        } else if (position == 1) {
            if (processDetailFragment == null) {
                // The flow chart fragment uses replace even on first creation, so it swaps out
                // whatever type fragment currently fills the frame.
                processDetailFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
                transaction.replace(R.id.layout_content, processDetailFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, processDetailFragment);
                transaction.commit();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to each of these three fragments that exists, whatever the request
        // code, so each must check requestCode itself. Fragments for types 1, 3 and 5 get nothing
        // from here.
        if (defaultFragment != null) {
            defaultFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (exitApplicationFragment != null) {
            exitApplicationFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (uploadDocumentsFragment != null) {
            uploadDocumentsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() still returns the launch intent, and onTextClick
        // keeps using its "processOdd". Only fragments created earlier see the new intent.
        if (defaultFragment != null) {
            defaultFragment.applyIntentData(intent);
        }
        if (uploadDocumentsFragment != null) {
            uploadDocumentsFragment.handleCardResult(intent);
        }
    }
}

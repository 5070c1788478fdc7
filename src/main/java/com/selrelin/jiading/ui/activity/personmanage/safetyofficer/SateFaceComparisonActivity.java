/*
 * Runs face matching for a safety education session and lists each person recognised. The session
 * and organisation ids from the intent go to SateFaceComparisonView, which calls back with matched
 * people and the captured image, or through onError2. Each new match is stamped with that image
 * and the current GPS address, kept once per account id, and shown in the list with a running
 * count. The confirm button's label doubles as the screen's state: one label closes the screen,
 * the other restarts detection. onResume and onNewIntent also restart detection, and the view is
 * released in onDestroy.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.personmanage.safetyofficer.SateFaceComparisonBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.choose2.FaceComparisonAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.view.SateFaceComparisonView;

import java.util.ArrayList;
import java.util.List;

public class SateFaceComparisonActivity extends BaseActivity implements View.OnClickListener, SateFaceComparisonView.FaceComparisonCallback {

    private CommonTopBar topBar;
    private SateFaceComparisonView faceComparisonView;
    private TextView totalNumberText, countText;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private FaceComparisonAdapter faceAdapter;

    /**
     * Matched people in order of first match, the list handed to the adapter; accountIds holds
     * their ids so each account is added only once.
     */
    private List<SateFaceComparisonBean> faceBeans;
    private List<Integer> accountIds;
    private String educationId;
    private String orgId = "";
    private String totalNumber = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        faceBeans = new ArrayList<>();
        accountIds = new ArrayList<>();
        // A missing extra leaves null here; totalNumber is used only in the header text.
        educationId = getIntent().getStringExtra("educationId");
        orgId = getIntent().getStringExtra("orgId");
        totalNumber = getIntent().getStringExtra("totalNumber");

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        faceComparisonView = findViewById(R.id.face_comparison_view);
        // The view receives both ids here in initView, so initData must already have read them
        // from the intent.
        faceComparisonView.setOrgId(orgId);
        faceComparisonView.setEducationId(educationId);
        totalNumberText = findViewById(R.id.tv_total_number);
        countText = findViewById(R.id.tv_number);
        recyclerView = findViewById(R.id.recyclerView);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

        faceComparisonView.setFaceComparisonCallBack(SateFaceComparisonActivity.this);
        confirmButton.setOnClickListener(SateFaceComparisonActivity.this);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        faceAdapter = new FaceComparisonAdapter(this);
        recyclerView.setAdapter(faceAdapter);
        // totalNumber sits between two resource strings, followed by "/" and a fixed suffix; a
        // null extra would appear as the text "null".
        totalNumberText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_gong) + totalNumber + ToolUtils.getStringRes(getBaseContext(),R.string.person) +
                "/" + "已识别");
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The view is released here as the screen ends; resuming the screen only resets detection
        // and never releases it.
        faceComparisonView.release();
        super.onDestroy();
    }

    @Override
    public void onFaceMatched(List<SateFaceComparisonBean> faceComparisonBeans, String imgUrl) {
        // A null or empty batch changes nothing, neither the list nor the button label.
        if (faceComparisonBeans != null && faceComparisonBeans.size() > 0) {
            if (faceBeans != null) {
                for (SateFaceComparisonBean bean : faceComparisonBeans) {
                    if (accountIds != null) {
                        // Dedup by account id: with accountIds holding 5 and a batch with ids 5
                        // and 8, only the bean for 8 is stamped and added, so the count goes from
                        // 1 to 2.
                        if (!accountIds.contains(bean.getAccountId())) {
                            accountIds.add(bean.getAccountId());
                            //设置照片比对信息
                            bean.setRightImg(imgUrl);
                            //设置定位信息
                            bean.setLocation(UserInfo.getInstance().getGpsData().address);

                            faceBeans.add(bean);
                        }
                    }
                }
                // UI changes go through runOnUiThread because this callback may arrive off the
                // main thread, and the list is refreshed once per batch rather than once per bean.
                runOnUiThread(() -> onUncheckAll());
            }
        }
    }

    /**
     * Pushes the whole list to the adapter, shows its size with the person string, and sets the
     * end label so the next tap closes the screen.
     */
    private void onUncheckAll() {
        faceAdapter.setItems(faceBeans);
        countText.setText(faceBeans.size() + ToolUtils.getStringRes(getBaseContext(),R.string.person));
        confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the));
    }

    @Override
    public void onError2() {
        // After an error the label switches, so the next confirm tap restarts detection instead of
        // closing the screen.
        runOnUiThread(() -> onCheckAll());
    }

    private void onCheckAll() {
        confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.continue_to_identify));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            // The trimmed button text is compared with the two resource strings: the end label
            // finishes, the continue label calls resetDetection, and any other text does neither.
            if (ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the).equals(confirmButton.getText().toString().trim())) {
                finish();
            } else if (ToolUtils.getStringRes(getBaseContext(),R.string.continue_to_identify).equals(confirmButton.getText().toString().trim())) {
                faceComparisonView.resetDetection();
            }
            // Whichever branch ran, the label goes back to end, so after a restart the next tap
            // closes the screen unless another error arrives first.
            confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the));
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httptools, SimpleResult result) {
        super.onDataSuccess(httptools, result);
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground restarts detection and restores the end label, the same as
        // onNewIntent below.
        faceComparisonView.resetDetection();
        confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        faceComparisonView.resetDetection();
        confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the));
    }

    @Override
    public void onDataFailure(HttpUtils httptools, SimpleResult result) {
        super.onDataFailure(httptools, result);
    }

    @Override
    public void onRequestFinished(HttpUtils httptools) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_face_comparison;
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isAvailable) {

    }
}

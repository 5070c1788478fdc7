/*
 * Runs face recognition for an inspection and lists each matched person once, with the time and
 * GPS address of the match. On start it queries the inspection's users only to show the total
 * count. InspectFaceComparisonView reports results through the two onMatched overloads and
 * onFailed. Their view updates run on the UI thread, they add new accounts to recognizedList, and
 * they set the confirm button's text. That text decides what the next tap does: finish the patrol,
 * retry detection, or open the unregistered-worker form. Finishing posts a completion request, and
 * its success closes the activity.
 */
package com.selrelin.jiading.ui.activity.personmanage.technician;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.InspectFaceComparisonBean;
import com.selrelin.jiading.model.personmanage.ViewInspectionNoticeUsers;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.inspect.FaceComparisonAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.InspectFaceComparisonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InspectFaceComparisonActivity extends BaseActivity implements View.OnClickListener, InspectFaceComparisonView.FaceComparisonCallBack {
    private CommonTopBar topBar;
    private InspectFaceComparisonView faceComparisonView;
    private TextView totalNumberText;
    private TextView numberText;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private FaceComparisonAdapter adapter;

    private int retryCount = 0;
    private int failCount = 0;
    private int successCount = 0;
    private int pageCount = 0;
    private List<InspectFaceComparisonBean> recognizedList;
    private List<InspectFaceComparisonBean> pendingList;
    private List<InspectFaceComparisonBean> extraList;
    /**
     * Account ids already in recognizedList, checked before each add so that one person appears
     * once. For example, beans with ids 7, 7 and 9 add two rows and leave [7, 9].
     */
    private List<Integer> recognizedAccountIds;

    private int inspectionId;
    private int orgId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_face_comparison;
    }

    @Override
    public void initData(Bundle savedState) {
        recognizedList = new ArrayList<>();
        pendingList = new ArrayList<>();
        extraList = new ArrayList<>();
        recognizedAccountIds = new ArrayList<>();
        // Both ids come from the intent, default 0, and are handed to the face view in initView.
        inspectionId = getIntent().getIntExtra("inspectionId",0);
        orgId = getIntent().getIntExtra("orgId",0);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        faceComparisonView = findViewById(R.id.face_comparison_view);
        faceComparisonView.setOrgId(orgId);
        faceComparisonView.setInspectionId(inspectionId);
        totalNumberText = findViewById(R.id.tv_total_number);
        numberText = findViewById(R.id.tv_number);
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
        faceComparisonView.setFaceComparisonCallBack(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        adapter = new FaceComparisonAdapter(this);
        recyclerView.setAdapter(adapter);
        // The user query only feeds the total-count text.
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("inspectionId",inspectionId);
        sendRequest(URLManager.View_Inspection_Notice_Users, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the face view before the base teardown runs.
        faceComparisonView.release();
        super.onDestroy();
    }

    @Override
    public void onMatched(List<InspectFaceComparisonBean> beanList, String rightImg) {
        // Only non-empty results are handled. Each new account gets the matched image, the current
        // time and the current GPS address.
        if (null != beanList && beanList.size()>0){
            if (null != recognizedList){
                for (final InspectFaceComparisonBean bean : beanList){
                    if (null != recognizedAccountIds && !recognizedAccountIds.contains(bean.getAccountId())){
                        recognizedAccountIds.add(bean.getAccountId());
                        bean.setRightImg(rightImg);
                        bean.setTime(DateUtils.getNowDateTime());
                        bean.setLocation(UserInfo.getInstance().getGpsData().address);
                        recognizedList.add(bean);
                    }
                }
                // Views are updated only inside runOnUiThread.
                runOnUiThread(() -> refreshUi());
            }
        }
    }

    /**
     * Redraws the list and the recognized count and puts the button back in finish mode.
     */
    private void refreshUi() {
        adapter.setBeans(recognizedList);
        numberText.setText(recognizedList.size()+ToolUtils.getStringRes(getBaseContext(),R.string.person));
        confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the));
    }

    /**
     * Unlike the overload with an image, this one sets no image. It switches the button to
     * new-worker mode even when no bean was added.
     */
    @Override
    public void onMatched(List<InspectFaceComparisonBean> beanList) {
        if (null != recognizedList){
            for (final InspectFaceComparisonBean bean : beanList){
                // The ids are recorded and the beans are added to recognizedList. A later
                // onMatched with an image for these accounts is therefore skipped.
                if (null != recognizedAccountIds && !recognizedAccountIds.contains(bean.getAccountId())){
                    recognizedAccountIds.add(bean.getAccountId());
                    bean.setTime(DateUtils.getNowDateTime());
                    bean.setLocation(UserInfo.getInstance().getGpsData().address);
                    recognizedList.add(bean);
                }
            }
        }
        runOnUiThread(() -> {
            refreshUi();
            // Runs after refreshUi so the new-worker label replaces the finish label that
            // refreshUi just set.
            onUncheckAll();
        });
    }

    private void onUncheckAll() {
        confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.new_workers));
    }

    @Override
    public void onFailed() {
        // A failed match switches the button to retry mode.
        runOnUiThread(() -> onCheckAll());
    }

    private void onCheckAll() {
        confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.continue_to_identify));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The button's trimmed text is compared with string resources to choose the action.
            if (ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the).equals(confirmButton.getText().toString().trim())) {
                showDefaultLoading();
                params = new HashMap<>(3);
                params.put("img","");
                params.put("orgId",Integer.toString(orgId));
                params.put("address",UserInfo.getInstance().getGpsData().address);
                params.put("inspectionId",Integer.toString(inspectionId));
                // Sends the org, the GPS address, the inspection id and a finish flag of "1". A
                // successful reply finishes this activity in onDataSuccess.
                params.put("finish","1");
                sendRequest(URLManager.Patrol_Face_Recognition,params);
            }else if (ToolUtils.getStringRes(getBaseContext(),R.string.continue_to_identify).equals(confirmButton.getText().toString().trim())){
                faceComparisonView.restartDetection();
            }else if (ToolUtils.getStringRes(getBaseContext(),R.string.new_workers).equals(confirmButton.getText().toString().trim())){
                params = new HashMap<>(10);
                params.put("inspectionId",inspectionId);
                ToolUtils.openActivityClearTop(InspectFaceComparisonActivity.this, AddNoRegisterWorkerInfoActivity.class, params);
            }
            // Whichever action ran, the button goes back to finish mode.
            confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the));
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.Patrol_Face_Recognition.action){
            finish();
        }else if (httpUtils.getAction() == URLManager.View_Inspection_Notice_Users.action){

            List<ViewInspectionNoticeUsers> users = JsonFormat.decodeArrayData(simpleResult.getData(), ViewInspectionNoticeUsers.class);
            // A null decode shows the formatted error and leaves the total text unchanged.
            if (users == null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (null != users){
                // Builds the total label from two string resources, the user count and a fixed
                // suffix.
                totalNumberText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_gong)+users.size()+ToolUtils.getStringRes(getBaseContext(),R.string.person)+"/已识别");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts detection and puts the button in finish mode.
        faceComparisonView.restartDetection();
        confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_end_of_the));
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // No loading dismissal here; onRequestFinished handles it.
        super.onDataFailure(httpUtils, simpleResult);


    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}

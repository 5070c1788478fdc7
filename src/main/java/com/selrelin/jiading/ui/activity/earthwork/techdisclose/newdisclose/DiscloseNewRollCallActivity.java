/*
 * Runs roll call for a disclosure record by face comparison. Each face result from
 * FaceComparisonNewView is sent as a sign-in with the current time, the address captured at start
 * and the record level. On startup the list of people is requested and shown. Each successful
 * sign-in reply is appended, deduplicated by real name, and the signed-in count is updated. The
 * top-bar back button, the confirm button and the back key all open DiscloseNewAddActivity with a
 * reuse flag and release the face view.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewDetail;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewNoSignPerson;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseRollResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.disclose.RollCallAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.flow.FaceComparisonNewView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscloseNewRollCallActivity extends BaseActivity implements View.OnClickListener, FaceComparisonNewView.WalkOffFaceComparisonCallBack {

    private CommonTopBar topBar;
    private FaceComparisonNewView faceView;
    private TextView totalNumberText;
    private TextView numberText;
    private RecyclerView recyclerView;
    private Button confirmButton;


    /**
     * GPS address read once in initData, so every sign-in in this session sends the same address.
     */
    private String address;
    private String recordId;
    /**
     * Level string from the intent; "3" changes the header text and adds department ids to each
     * sign-in.
     */
    private String level;
    /**
     * Record detail from the intent, used for the total and signed counts and, at level 3, for the
     * department ids.
     */
    private DiscloseNewDetail detail;
    private RollCallAdapter rollCallAdapter;
    /**
     * Rows shown by the roll call adapter, filled first from the GetNoSignPerson reply and then by
     * each sign-in reply.
     */
    private List<DiscloseRollResult> rollResults;

    @Override
    public void initData(Bundle savedInstanceState) {

        rollResults = new ArrayList<>();
        recordId = getIntent().getStringExtra("id");
        level = getIntent().getStringExtra("level");
        String addressStr = UserInfo.getInstance().getGpsData().address;
        address = addressStr;
        detail = (DiscloseNewDetail) getIntent().getSerializableExtra("discloseGetNewDetail");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        faceView = findViewById(R.id.face_comparison_view);
        totalNumberText = findViewById(R.id.tv_total_number);
        numberText = findViewById(R.id.tv_number);
        recyclerView = findViewById(R.id.recyclerView);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View topLeftButton) {
                backToAdd();
            }

            @Override
            public void onTopRightButtonClick(View topRightButton) {

            }
        });
        faceView.setWalkOffFaceComparisonCallBack(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToAdd();
            }
        });
    }

    // Opens the add page for reuse and releases the face comparison view
    private void backToAdd() {
        // This page is not finished here; only the face view is released after starting the add
        // page.
        Intent in =new Intent(DiscloseNewRollCallActivity.this,DiscloseNewAddActivity.class);
        in.putExtra("isResuse",true);
        startActivity(in);
        if (faceView != null) {
            faceView.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the face view on destroy as well, covering exits that do not pass through
        // backToAdd.
        faceView.release();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        // Both request kinds share this callback and are told apart by their action.
        if (request.getAction() == URLManager.SaveDisCloseSignPerson.action) {
            DiscloseRollResult discloseRollResult = (DiscloseRollResult) JsonFormat.decodeData(result.getData(), DiscloseRollResult.class);
            if (discloseRollResult == null) {
                return;
            }
            // An empty JSON object decodes to a non-null result but carries no sign-in, so it is
            // dropped.
            if (result.getData().equals("{}")) {
                return;
            }
            rollResults.add(discloseRollResult);
            if (rollResults != null && rollResults.size() > 0) {
                // Deduplication by real name keeps the first entry, so a second scan of the same
                // person does not raise the count.
                rollResults = removeDuplicates(rollResults);
            }
            // The count is set through runOnUiThread, and the adapter is then told that the list
            // changed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    numberText.setText(rollResults.size() + "");
                }
            });
            rollCallAdapter.notifyDataSetChanged();
        } else if (request.getAction() == URLManager.GetNoSignPerson.action) {
            DiscloseNewNoSignPerson discloseRollResult = (DiscloseNewNoSignPerson) JsonFormat.decodeData(result.getData(), DiscloseNewNoSignPerson.class);
            if (discloseRollResult == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // Each person in the reply is copied into a row with name, role, images, sign-in time
            // and sign-in address.
            for (DiscloseNewNoSignPerson.ProjectPerson bean : discloseRollResult.getInfo()) {
                DiscloseRollResult rollResult = new DiscloseRollResult();
                rollResult.setHeadImg(bean.getHeadImg());
                rollResult.setHeadUrl(bean.getHeadUrl());
                rollResult.setRealName(bean.getRealName());
                rollResult.setRoleName(bean.getRoleName());
                rollResult.setSignInTime(bean.getSignInTime());
                rollResult.setSingInAddress(bean.getSignInAddress());
                rollResults.add(rollResult);
            }
            rollCallAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        rollCallAdapter = new RollCallAdapter(this, rollResults);
        recyclerView.setAdapter(rollCallAdapter);
        // The level and detail extras must both be present. At level 3 only the signed label is
        // shown; otherwise the total from detail comes before it.
        if (level.equals("3")) {
            totalNumberText.setText("已点名");
        } else {
            totalNumberText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_gong) + detail.getTotalNum() + ToolUtils.getStringRes(getBaseContext(),R.string.person) + "/已点名");
        }
        numberText.setText(detail.getSignInNum());
        // The person list is requested only after the adapter is attached, so its rows can be
        // shown when they arrive.
        requestNoSignPersons(recordId);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handleBackPress() {
        backToAdd();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclose_new_rollcall;
    }


    @Override
    public void onWalkOffFaceResult(String filePath, String errorMsg) {
        // Only the file path is used; findIndex sends a sign-in request for every callback,
        // whatever errorMsg holds.
        findIndex(filePath);
    }

    private void findIndex(String headUrl) {
        // The sign-in time is the device clock at the moment of the callback, formatted as
        // yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();// 长整型
        Date currentTime = new Date(time);
        String strDateUp = simpleDateFormat.format(currentTime);
        Map<String, String> map = new HashMap<>(10);
        map.put("clarificationRecordId", recordId);
        map.put("headUrl", headUrl);
        map.put("signInTime", strDateUp);
        map.put("singInAddress", address);
        map.put("level", level);
        // Only level 3 adds the department ids stored on the detail.
        if (level.equals("3")) {
            map.put("deptIds", detail.getDeptIds());
        }
        map.put("proCode", AppConfig.proCode + "");
        sendRequest(URLManager.SaveDisCloseSignPerson, new ValueHolder(map));
    }

    private void requestNoSignPersons(String id) {
        Map<String, String> map = new HashMap<>(10);
        map.put("id", id);
        map.put("level", level);
        map.put("proCode", AppConfig.proCode + "");
        sendRequest(URLManager.GetNoSignPerson, new ValueHolder(map));
    }

    /**
     * Removes, in place, later entries whose real name matches an earlier one, and returns the
     * same list; every real name must be non-null. The inner loop runs from the end, so removals
     * do not shift indices still to be checked; e.g. names A, B, A become A, B.
     */
    public static List<DiscloseRollResult> removeDuplicates(List<DiscloseRollResult> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getRealName().equals(list.get(i).getRealName())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
}

/*
 * Shows one exit record's details, fetched once by exitProcessOdd from Get_Exit_User_Info_Single
 * when initDefaultValues runs. Its inputs come from the host activity's intent, not from fragment
 * arguments. The "state" extra picks the label of the time row, and "exitProcessOdd" keys the
 * request. onDataSuccess keeps the decoded bean in detailBean, fills the rows, loads the first
 * exit photo and the signature image, and passes the process steps to ProcessListAdapter. The two
 * image taps open PictureActivity from that stored bean and do nothing until it has loaded.
 */
package com.selrelin.jiading.ui.fragment.walkoff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ExitUserInfoSingleBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class WalkOffDetailFragment extends BaseFragment {

    private ItemView nameView, cardTimeView, workTypeView, cardNumView, birthdayView, finishTimeView;
    private WrapContentRecyclerView processRecyclerView;
    private AppCompatButton confirmButton;
    private ImageView photoView, signView;

    private ProcessListAdapter processAdapter;
    /**
     * Set from the intent's "state" extra, default false. It only switches finishTimeView's label
     * between completion time and application time.
     */
    private boolean isCompleted;
    private ExitUserInfoSingleBean detailBean;
    /**
     * Replaced in initData by the intent extra, which is null when that extra is absent, and sent
     * as it is in the request.
     */
    private String exitProcessOdd = "";


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle bundle) {
        isCompleted = getActivity().getIntent().getBooleanExtra("state", false);
        exitProcessOdd = getActivity().getIntent().getStringExtra("exitProcessOdd");
    }

    @Override
    public void initView(View view) {
        nameView = view.findViewById(R.id.item_name);
        cardTimeView = view.findViewById(R.id.item_card_time);
        workTypeView = view.findViewById(R.id.item_work_type);
        cardNumView = view.findViewById(R.id.item_card_num);
        birthdayView = view.findViewById(R.id.item_birthday);
        finishTimeView = view.findViewById(R.id.item_finish_time);
        photoView = view.findViewById(R.id.iv1);
        signView = view.findViewById(R.id.iv2);
        processRecyclerView = view.findViewById(R.id.recycler_view);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }


    @Override
    public void initEvent() {
        photoView.setOnClickListener(v -> openPhoto(v));
        signView.setOnClickListener(v -> openSign(v));
    }

    private void openPhoto(View v) {
        // Only the first photo is opened, at position 0, matching the single photo loaded into
        // photoView.
        if (detailBean != null && detailBean.getExitPhotoList() != null && detailBean.getExitPhotoList().size() > 0) {
            params = new HashMap<>(10);
            params.put("urls", detailBean.getExitPhotoList().get(0));
            params.put("position", 0);
            ToolUtils.openActivityClearTop(getActivity(), PictureActivity.class, params);
        }
    }

    private void openSign(View v) {
        // Does nothing while the bean is unloaded or the signature path is empty.
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getExitSignLocal())) {
            params = new HashMap<>(10);
            params.put("urls", detailBean.getExitSignLocal());
            params.put("position", 0);
            ToolUtils.openActivityClearTop(getActivity(), PictureActivity.class, params);
        }
    }

    @Override
    protected void initDefaultValues() {
        processAdapter = new ProcessListAdapter(getActivity());
        processRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        processRecyclerView.setItemAnimator(new DefaultItemAnimator());
        processRecyclerView.setAdapter(processAdapter);
        // Only the label depends on isCompleted; the value shown is always getExitAddTime.
        if (isCompleted) {
            finishTimeView.setLabel(ToolUtils.getStringRes(getContext(), R.string.fragment_completion_time));
        } else {
            finishTimeView.setLabel(ToolUtils.getStringRes(getContext(), R.string.fragment_to_apply_for_time));
        }
        // The request is sent only after the adapter and labels are set up, because the reply
        // writes into them.
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils requestCall) {
        dismissLoading();
    }


    private void onDismissed() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("exitProcessOdd", exitProcessOdd);
        sendRequest(URLManager.Get_Exit_User_Info_Single, params);
    }

    @Override
    public void onDataSuccess(HttpUtils requestCall, SimpleResult response) {
        if (requestCall.getAction() == URLManager.Get_Exit_User_Info_Single.action) {
            detailBean = (ExitUserInfoSingleBean)
                    JsonFormat.decodeData(response.getData(), ExitUserInfoSingleBean.class);
            // An undecodable body shows a toast and returns before dismissLoading. detailBean is
            // then null, so both image taps do nothing.
            if (detailBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_obtaining_personnel_information));
                return;
            }
            if (detailBean != null) {
                // Values follow the getters, not the view names: cardTimeView shows the
                // department, workTypeView the role, cardNumView the ID card number and
                // birthdayView the exit time.
                nameView.setValue(detailBean.getRealName());
                cardTimeView.setValue(detailBean.getDeptName());
                workTypeView.setValue(detailBean.getRoleName());
                cardNumView.setValue(detailBean.getIdCard());
                birthdayView.setValue(detailBean.getExitTime());
                finishTimeView.setValue(detailBean.getExitAddTime());
                if (detailBean.getExitPhotoList() != null && detailBean.getExitPhotoList().size() > 0) {
                    GlideImageLoader.getInstance(getActivity()).load(photoView, detailBean.getExitPhotoList().get(0));
                }
                GlideImageLoader.getInstance(getActivity()).load(signView, detailBean.getExitSignLocal());
                // A missing or empty process list leaves the adapter's current steps unchanged.
                if (detailBean.getProcessList() != null && detailBean.getProcessList().size() > 0) {
                    processAdapter.setProcesses(detailBean.getProcessList());
                }

            }
        }
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils requestCall, SimpleResult response) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_walk_off_detail;
    }
}

/*
 * Collects a worker's exit application, made up of the person, an exit date, an exit photo and a
 * signature image, and submits it to the add or edit endpoint. Intent extras read in initData set
 * the mode: a face-comparison bean pre-fills the person, an exitProcessOdd loads an existing
 * record with its process list, and code chooses which worker list to fetch. Both images follow
 * one path: the picker opens with request code 1001 or 1002, the chosen file is compressed to a
 * new path and uploaded, and the returned URL is stored in frontPhoto or signPhoto according to
 * the shared frontSelected flag. Every server reply comes back through onDataSuccess or
 * showErrorMessage, which branch on the request action.
 */
package com.selrelin.jiading.ui.fragment.walkoff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ExitUserInfoSingleBean;
import com.selrelin.jiading.model.personmanage.WalkOffCurrentDeptUsers;
import com.selrelin.jiading.model.personmanage.WalkOffFaceComparisonBean;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 离场申请
 */
public class ExitApplicationFragment extends BaseFragment implements ItemSelectView.OnSelectFinishListener {

    private AppCompatButton confirmButton;

    private ItemSelectView nameItem;
    private ItemView cardTimeItem;
    private ItemView workTypeItem;
    private ItemView cardNumItem;

    private ItemSelectView birthdayItem;

    private ImageView frontImage;
    private TextView frontText;

    private ImageView signImage;
    private TextView signText;

    private int selectedIndex = 0;
    /**
     * Server URLs returned by uploads or loaded from an existing record; submit sends them as
     * exitPhoto and exitSign, and an empty string is sent when nothing was uploaded.
     */
    private String frontPhoto = "";
    private String signPhoto = "";
    /**
     * Holds the compressed local file between onActivityResult and the upload reply, where it is
     * shown in the matching image view.
     */
    private String localPath = "";

    /**
     * Set when a picker opens and read when the upload replies or fails, to choose which of the
     * two image slots to update.
     */
    private boolean frontSelected = false;

    private List<WalkOffCurrentDeptUsers> deptUsers;

    //   流程列表
    private TextView checkText;
    private WrapContentRecyclerView processRecyclerView;
    private ProcessListAdapter processAdapter;
    private String exitProcessOdd = "";
    private String taskOdd = "";
    /**
     * Stays 0 until it is set from faceBean, a worker selection or a loaded record; submit sends
     * whatever value it holds.
     */
    private int userId = 0;
    private WalkOffFaceComparisonBean faceBean;
    private String code = "";

    @Override
    public void initData(Bundle bundle) {
        faceBean = (WalkOffFaceComparisonBean) getActivity().getIntent().getSerializableExtra("faceCallBackBean");
        exitProcessOdd = getActivity().getIntent().getStringExtra("exitProcessOdd");
        taskOdd = getActivity().getIntent().getStringExtra("taskOdd");
        processAdapter = new ProcessListAdapter(getActivity());
        // Compared against "2195" in loadUserList to choose the worker list endpoint.
        code=getActivity().getIntent().getStringExtra("code");
    }

    @Override
    public void initView(View view) {
        nameItem = view.findViewById(R.id.item_name);
        cardTimeItem = view.findViewById(R.id.item_card_time);
        workTypeItem = view.findViewById(R.id.item_work_type);
        cardNumItem = view.findViewById(R.id.item_card_num);
        birthdayItem = view.findViewById(R.id.item_birthday);
        frontImage = view.findViewById(R.id.iv1);
        frontText = view.findViewById(R.id.text1);
        signImage = view.findViewById(R.id.iv2);
        signText = view.findViewById(R.id.text2);
        confirmButton = view.findViewById(R.id.btn_confirm);
        checkText=view.findViewById(R.id.text_check);
        processRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        // Picking a name in nameItem calls onSelectFinish, which fills the department, role and ID
        // card rows.
        nameItem.setOnSelectFinishListener(this);

        frontImage.setOnClickListener(this::pickFrontPhoto);
        signImage.setOnClickListener(this::pickSignPhoto);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void pickFrontPhoto(View view) {
        // Both request codes are handled identically in onActivityResult, so this flag alone
        // decides which slot the upload fills.
        frontSelected = true;
        PictureSelector.create(getActivity())
                .setConfig(PictureConfig2.instance())
                .setCropEnabled(true)
                .setCropRatio(CropRatio.TYPE_NONE)
                .forResult(1001);
    }

    private void pickSignPhoto(View view) {
        frontSelected = false;
        PictureSelector.create(getActivity())
                .setConfig(PictureConfig2.instance())
                .setCropEnabled(true)
                .setCropRatio(CropRatio.TYPE_NONE)
                .forResult(1002);
    }

    private void onConfirmClick(View view) {
        submit();
    }

    private void submit() {
        // The person is checked before the date, and each failed check returns before the button
        // is disabled, so the user can retry at once.
        if (TextUtils.isEmpty(nameItem.getText())) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_personnel));
            return;
        }

        if (TextUtils.isEmpty(birthdayItem.getText())) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_please_select_exit_date));
            return;
        }

        // The button stays disabled while the request is in flight and is re-enabled in
        // onDataSuccess or showErrorMessage.
        confirmButton.setClickable(false);
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("userId", userId);
        params.put("exitTime", birthdayItem.getText());
        params.put("exitPhoto", frontPhoto);
        params.put("exitSign", signPhoto);
        // With a taskOdd, a new record is added and both odds are sent. With only an
        // exitProcessOdd, the edit endpoint is called with that exitProcessOdd only. With
        // neither, a plain add is sent.
        if(!TextUtils.isEmpty(taskOdd)){
            params.put("taskOdd",!TextUtils.isEmpty(taskOdd)?taskOdd:"");
            params.put("exitProcessOdd",exitProcessOdd);
            sendRequest(URLManager.Add_User_Exit_Info, params);
        }else if(!TextUtils.isEmpty(exitProcessOdd)){
            params.put("exitProcessOdd",exitProcessOdd);
            sendRequest(URLManager.Edit_User_Exit_Info,params);
        }else {
            sendRequest(URLManager.Add_User_Exit_Info, params);
        }
    }

    @Override
    protected void initDefaultValues() {
//        流程列表
        processRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        processRecyclerView.setItemAnimator(new DefaultItemAnimator());
        processRecyclerView.setAdapter(processAdapter);
        // Both requests are sent together. faceBean fills the rows right away, so when
        // exitProcessOdd is also present, the later single-record reply overwrites those values.
        loadUserList();
        if (!TextUtils.isEmpty(exitProcessOdd)) {
            loadSingleUser();
        }
        if (faceBean != null) {
            nameItem.setValue(faceBean.getRealName());
            cardTimeItem.setValue(faceBean.getDeptName());
            workTypeItem.setValue(faceBean.getRoleName());
            cardNumItem.setValue(faceBean.getIdCard());
            // The user id is taken from the face bean so a submit without any name selection still
            // carries a person.
            userId = faceBean.getUserId();
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void loadSingleUser() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("exitProcessOdd", exitProcessOdd);
        sendRequest(URLManager.Get_Exit_User_Info_Single, params);
    }

    private void loadUserList() {
        showDefaultLoading();
        params = new HashMap<>(10);
        // When code equals "2195", the full exit-user list is requested with an empty keyWord;
        // otherwise the current department's users are requested with no parameters.
        if("2195".equals(code)){
            params.put("keyWord","");
            sendRequest(URLManager.Get_Exit_User_Info_ALL_List,params);
        }else{
            sendRequest(URLManager.Get_Current_Dept_Users, null);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Current_Dept_Users.action || httpUtils.getAction() ==URLManager.Get_Exit_User_Info_ALL_List.action) {
            // The decoded list replaces deptUsers. Names are copied in the same order, but
            // onSelectFinish later matches by name, not by position.
            List<WalkOffCurrentDeptUsers> data = JsonFormat.decodeArrayData(result.getData(), WalkOffCurrentDeptUsers.class);
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_incorrect_format_for_getting_project_department_worker_list));
                return;
            }
            deptUsers = data;
            // An empty list leaves the picker with whatever names it held before.
            if (deptUsers != null && deptUsers.size() > 0) {
                String[] strs = new String[deptUsers.size()];
                for (int i = 0; i < deptUsers.size(); i++) {
                    strs[i] = deptUsers.get(i).getRealName();
                }
                nameItem.setList(strs);
            }
        } else if (httpUtils.getAction() == URLManager.Upload_File.action) {
            UploadFileResult data = JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_photo_upload_failed));
                // The early return skips the dismissLoading at the end, so it is called here.
                dismissLoading();
                return;
            }
            if (frontSelected) {
                // The compressed local file is displayed, while the server's URL is what gets
                // stored for submission.
                GlideImageLoader.getInstance(getActivity()).load(frontImage, localPath);
                frontPhoto = data.getLocalUrl();
                frontText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_hit_reshoot));
            } else {
                GlideImageLoader.getInstance(getActivity()).load(signImage, localPath);
                signPhoto = data.getLocalUrl();
                signText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_hit_reshoot));
            }
            ToastHelper.showToastInActivity(getActivity(),ToolUtils.getStringRes(getContext(),R.string.successfully_upload));
        } else if (httpUtils.getAction() == URLManager.Add_User_Exit_Info.action || httpUtils.getAction() == URLManager.Edit_User_Exit_Info.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_submitted_successfully));
            // A successful add or edit closes the host activity, so the button is not re-enabled
            // in practice.
            getActivity().finish();
        } else if (httpUtils.getAction() == URLManager.Get_Exit_User_Info_Single.action) {
            ExitUserInfoSingleBean data = JsonFormat.decodeData(result.getData(), ExitUserInfoSingleBean.class);
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_in_obtaining_personnel_information));
                return;
            }
            if (data != null) {
                userId = data.getUserId();
                nameItem.setValue(data.getRealName());
                cardTimeItem.setValue(data.getDeptName());
                workTypeItem.setValue(data.getRoleName());
                cardNumItem.setValue(data.getIdCard());
                birthdayItem.setValue(data.getExitTime());
                if (data.getExitPhotoList() != null && data.getExitPhotoList().size() > 0) {
                    GlideImageLoader.getInstance(getActivity()).load(frontImage, data.getExitPhotoList().get(0));
                    // Display uses the first entry of getExitPhotoList, but the value kept for
                    // resubmission is getExitPhoto.
                    frontPhoto = data.getExitPhoto();
                    frontText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_hit_reshoot));
                }
                // The signature is displayed from getExitSignLocal, while signPhoto keeps
                // getExitSign for resubmission; a null getExitSign leaves signPhoto at its
                // previous value.
                GlideImageLoader.getInstance(getActivity()).load(signImage, data.getExitSignLocal());
                if (data.getExitSign() != null) {
                    signPhoto = data.getExitSign();
                }
                signText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_hit_reshoot));
                if (data.getProcessList() != null && data.getProcessList().size() > 0) {
                    processAdapter.setProcesses(data.getProcessList());
                    // The list and its heading are made visible only when the record has process
                    // entries.
                    processRecyclerView.setVisibility(View.VISIBLE);
                    checkText.setVisibility(View.VISIBLE);
                }
            }
        }
        confirmButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // A failed upload resets only the slot named by frontSelected to the add icon and its
        // prompt. A server message, when present, is shown as a second toast.
        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            if (frontSelected) {
                frontImage.setImageResource(R.mipmap.icon_add_car);
                frontText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_click_on_the_photograph));
            } else {
                signImage.setImageResource(R.mipmap.icon_add_car);
                signText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_click_on_the_photograph));
            }
            ToastHelper.showToastInActivity(getActivity(),ToolUtils.getStringRes(getContext(),R.string.fragment_upload_failed));
        }
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToastInActivity(getActivity(), result.getMessage());
        }
        confirmButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_walk_off;
    }

    @Override
    public void onSelectFinish(long l) {
        // A selection made before the worker list arrives, or with an empty list, changes nothing.
        if (deptUsers == null || deptUsers.size() == 0) {
            return;
        }
        // The first worker with the picked name is taken. With no match the previous index,
        // starting at 0, is used.
        for (int i = 0; i < deptUsers.size(); i++) {
            if (deptUsers.get(i).getRealName().equals(nameItem.getText())) {
                selectedIndex = i;
                break;
            }
        }
        // Example: with workers A and B and "B" picked, selectedIndex becomes 1, and B's id,
        // department, role and ID card are used.
        userId = deptUsers.get(selectedIndex).getUserId();
        cardTimeItem.setValue(deptUsers.get(selectedIndex).getDeptName());
        workTypeItem.setValue(deptUsers.get(selectedIndex).getRoleName());
        cardNumItem.setValue(deptUsers.get(selectedIndex).getIdCard());
    }

    private void uploadFile(URLManager service, String path, String fieldName) {
        showDefaultLoading();
        // The upload bypasses sendRequest and builds its own HttpUtils with this fragment as both
        // listeners, so the reply arrives in onDataSuccess or showErrorMessage under the
        // Upload_File action.
        HttpUtils httpUtils = new HttpUtils(service.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        File file = new File(path);
        String fileName = file.getName();
        // Both images are sent under the same "headImg" field; frontSelected alone tells the two
        // replies apart.
        httpUtils.uploadFileAsync(service.action, path, fileName, fieldName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing further, but frontSelected keeps the value set when the
        // picker opened.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
            case 1002:
                List<LocalMedia> selectedList;
                selectedList = PictureSelector.obtainResult(data);
                // Only the first selected item is used. It is compressed into a fresh path from
                // FileStorage, and localPath is then pointed at that compressed copy, which is
                // also the file uploaded.
                localPath = selectedList.get(0).getPath();
                String newPath = FileStorage.newImagePath();
                ToolUtils.compressImageDefault(localPath, newPath);
                localPath = newPath;
                uploadFile(URLManager.Upload_File, newPath, "headImg");
                break;
            default:
                break;
        }
    }
}

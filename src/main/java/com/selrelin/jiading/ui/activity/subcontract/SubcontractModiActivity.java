/*
 * Edits one subcontract contract, identified by the contractId extra. Setup fires three requests:
 * the contract details and two dictionary lookups, with what codes 1000 for types and 1001 for
 * statuses. The type and status pickers need both the contract and their dictionary, so each of
 * these callbacks retries the fill, and the pickers fill whichever response comes last. On
 * confirm, at least one photo is required. If the photos have no uploaded URLs yet, they are
 * uploaded one after another, their URLs are stored as a comma-joined string and onError2 runs
 * again. On that second pass onCheckAll validates the form, maps the chosen names back to
 * dictionary values and sends the update; success closes the screen.
 */
package com.selrelin.jiading.ui.activity.subcontract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.Contract;
import com.selrelin.jiading.model.subcontract.DictionaryItem;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分包合同信息修改
 */
public class SubcontractModiActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;

    private ItemEditorView numberItem;

    private ItemEditorView nameItem;

    private ItemEditorView moneyItem;

    private ItemView deptItem;

    private ItemView leaderItem;

    private ItemView telItem;

    private ItemSelectView dateItem;

    private ItemSelectView beginDateItem;

    private ItemSelectView endDateItem;

    private ItemSelectView statusItem;

    private ItemSelectView typeItem;

    private ItemEditorView positionItem;

    private ItemEditorView areaItem;

    private PhotosView photosView;

    private ItemTextAreaView descItem;

    private AppCompatButton confirmButton;

    private Contract contract;

    /**
     * Defaults to -1 when the extra is missing; it is sent as contId and later as id.
     */
    private int contractId;

    /**
     * Replaced by the decoded dictionary list; names are shown in the picker and values are sent
     * on submit.
     */
    private List<DictionaryItem> typeOptions;

    private List<DictionaryItem> statusOptions;

    /**
     * Non-cancelable dialog shown while photos upload; closed on upload success or failure, and on
     * upload or update failures reported in onDataFailure.
     */
    private LoadingDialog loadingDialog13;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_modi;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        contractId = getIntent().getIntExtra("contractId", -1);
        typeOptions = new ArrayList<>();
        statusOptions = new ArrayList<>();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        numberItem = findViewById(R.id.item_contract_number);
        nameItem = findViewById(R.id.item_contract_name);
        moneyItem = findViewById(R.id.item_contract_money);
        deptItem = findViewById(R.id.item_third_dept);
        leaderItem = findViewById(R.id.item_third_dept_leader);
        telItem = findViewById(R.id.item_third_dept_tel);
        dateItem = findViewById(R.id.item_contract_date);
        beginDateItem = findViewById(R.id.item_contract_begin_date);
        endDateItem = findViewById(R.id.item_contract_end_date);
        statusItem = findViewById(R.id.item_contract_status);
        typeItem = findViewById(R.id.item_contract_type);
        positionItem = findViewById(R.id.item_construction_position);
        areaItem = findViewById(R.id.item_work_area);
        photosView = findViewById(R.id.photos_view);
        descItem = findViewById(R.id.item_desc);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    private void goBack() {
        finish();
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> goBack());
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        photosView.initWithFragment(this, null, 4096);
        // Allows 1 to 9 photos; onError2 also blocks submission below one photo.
        photosView.setMin(1);
        photosView.setMax(9);
        photosView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.electronic_version_of_contract));
        photosView.setTipText("(请拍照上传)");

        descItem.setIsInput(true);
        descItem.setTip(ToolUtils.getStringRes(getBaseContext(), R.string.remarks_of_contract_contents), "");
        descItem.setInputTip("请输入，限500字以内");
        descItem.setKeyboard(0);

        // Loads the contract itself; the form is filled from it in onDataSuccess.
        Map<String, Object> kws = new HashMap<>(10);
        kws.put("contId", contractId);
        sendRequest(URLManager.Get_Subcontract_Info, kws);

        // 查询合同类型
        kws.clear();
        kws.put("groupName", "contract_type");
        // Both lookups share one URL, so the codes 1000 and 1001 come back as getAction() and tell
        // the two responses apart in onDataSuccess.
        sendRequestWithWhat(1000, URLManager.Get_Dictionary_By_Group, kws);
        // 查询合同状态
        kws.clear();
        kws.put("groupName", "contract_state");
        sendRequestWithWhat(1001, URLManager.Get_Dictionary_By_Group, kws);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnected) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result whose request code belongs to the photo view adds the chosen
        // media.
        if (resultCode == RESULT_OK) {
            // 图片或视频选择结果回调
            if (photosView.getRequestCode() == requestCode) {
                List<LocalMedia> selectList = PictureSelector.obtainResult(data);
                photosView.addMedia(selectList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button is the only view wired to this listener.
        switch (v.getId()) {
            case R.id.btn_confirm:
                onError2();
                break;
            default: break;
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Subcontract_Info.action) {
            Contract obj = JsonFormat.decodeData(simpleResult.getData(), Contract.class);
            if (obj == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                // contract is set before fillForm because the status and type fills return early
                // while it is null.
                contract = obj;
                fillForm(obj);
            }
        } else if (httpUtils.getAction() == 1000) {
            // 合同类型的回调
            List<DictionaryItem> obj = JsonFormat.decodeArrayData(simpleResult.getData(), DictionaryItem.class);
            if (obj == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                typeOptions = obj;
                // An empty dictionary leaves the picker untouched; populateType also waits for the
                // contract.
                if (typeOptions.size() != 0) {
                    populateType();
                }
            }
        } else if (httpUtils.getAction() == 1001) {
            // 合同状态的回调
            List<DictionaryItem> obj = JsonFormat.decodeArrayData(simpleResult.getData(), DictionaryItem.class);
            if (obj == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                statusOptions = obj;
                if (statusOptions.size() != 0) {
                    onUncheckAll();
                }
            }
        } else if (httpUtils.getAction() == URLManager.Update_Subcontract_Info.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.edit_subcontract_information_successfully));
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Upload and update failures also close the upload dialog; every failure shows the server
        // message.
        if (httpUtils.getAction() == URLManager.Upload_File.action
                || httpUtils.getAction() == URLManager.Update_Subcontract_Info.action) {
            if (loadingDialog13 != null) {
                loadingDialog13.dismiss();
            }
            ToastHelper.showToast(simpleResult.getMessage());
        } else {
            ToastHelper.showToast(simpleResult.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void onError2() {
        // getCnt counts the photos now in the view; below one, nothing is sent.
        if (photosView.getCnt() < 1) {
            ToastHelper.showToast("请至少提交1张合同图片");
        } else {
            // 图片尚未上传时先上传
            if (photosView.getUrls() == null) {
                uploadPhotos(photosView);
            } else {
                onCheckAll();
            }
        }
    }

    /**
     * 修改分包合同基础信息
     */
    private void onCheckAll() {
        // Fields are checked in form order, and the first empty one shows its message and stops
        // the submit.
        String contractNumber = numberItem.getText();
        if (TextUtils.isEmpty(contractNumber)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_contract_number_cannot_be_blank));
            return;
        }
        String contractName = nameItem.getText();
        if (TextUtils.isEmpty(contractName)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_contract_name_cannot_be_empty));
            return;
        }
        String contractMoney = moneyItem.getText();
        if (TextUtils.isEmpty(contractMoney)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_tax_inclusive_amount_cannot_be_empty));
            return;
        }
        String contractDate = dateItem.getText();
        if (TextUtils.isEmpty(contractDate)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_date_of_signing_cannot_be_blank));
            return;
        }
        String startDate = beginDateItem.getText();
        if (TextUtils.isEmpty(startDate)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_start_date_cannot_be_empty));
            return;
        }
        String endDate = endDateItem.getText();
        if (TextUtils.isEmpty(endDate)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_completion_date_cannot_be_empty));
            return;
        }
        String status = statusItem.getText();
        if (TextUtils.isEmpty(status)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_contract_status));
            return;
        }
        // Turns the shown status name into its dictionary value; a matching entry with kvalue "2"
        // gives 2, and no match or a non-numeric value leaves -1.
        int strIndexs = -1;
        for (DictionaryItem d : statusOptions) {
            if (status.equals(d.getKnameRemark())) {
                strIndexs = ToolUtils.parseIntOrDefault(d.getKvalue(), -1);
                break;
            }
        }
        if (strIndexs == -1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_contract_status));
            return;
        }
        String type = typeItem.getText();
        if (TextUtils.isEmpty(type)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_contract_type));
            return;
        }
        // Same lookup for the type, against the type dictionary.
        int typeIndexs = -1;
        for (DictionaryItem d : typeOptions) {
            if (type.equals(d.getKnameRemark())) {
                typeIndexs = ToolUtils.parseIntOrDefault(d.getKvalue(), -1);
                break;
            }
        }
        if (typeIndexs == -1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_contract_type));
            return;
        }
        String constructionPosition = positionItem.getText();
        if (TextUtils.isEmpty(constructionPosition)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.construction_paragraph_or_pile_number_must_not_be_empty));
            return;
        }
        // Work area, file codes and remarks are sent without validation.
        String workArea = areaItem.getText();
        String fileCode = photosView.getUrls();
        String desc = descItem.getText();
        Map<String, Object> kws = new HashMap<>(10);

        kws.put("contCode", contractNumber);
        kws.put("contAmount", contractMoney);
        kws.put("contName", contractName);
        kws.put("contDate", contractDate);
        kws.put("beginTime", startDate);
        kws.put("endTime", endDate);
        kws.put("contType", typeIndexs);
        kws.put("contStaus", strIndexs);
        kws.put("procAddress", workArea);
        kws.put("contFile", fileCode);
        kws.put("remake", desc);
        // id comes from the launching extra, not from the loaded contract.
        kws.put("id", contractId);
        kws.put("items", constructionPosition);
        sendRequest(URLManager.Update_Subcontract_Info, kws);
    }

    /**
     * Copies the loaded contract into the form fields; field values do not depend on the
     * dictionaries.
     */
    private void fillForm(final Contract obj) {
        numberItem.setValue(obj.getContCode());
        nameItem.setValue(obj.getContName());
        moneyItem.setValue(obj.getMoney());
        deptItem.setValue(obj.getOrgName());
        leaderItem.setValue(obj.getLegalRepPerso());
        telItem.setValue(obj.getContContactWay());
        dateItem.setValue(obj.getContDate());
        beginDateItem.setValue(obj.getBeginTime());
        endDateItem.setValue(obj.getEndTime());
        positionItem.setValue(obj.getItems());
        areaItem.setValue(obj.getProcAddress());
        if (!TextUtils.isEmpty(obj.getContFile())) {
            // contFile holds comma-separated codes; "a,b", for example, adds two URL photos.
            String[] codes = obj.getContFile().split(",");
            for (int i = 0; i < codes.length; i++) {
                photosView.addUrlPhoto(codes[i]);
            }
        }
        descItem.setText(obj.getRemake());
        // Tries both picker fills now, in case the dictionaries arrived before the contract.
        onUncheckAll();
        populateType();
    }

    /**
     * 状态赋值
     */
    private void onUncheckAll() {
        // 回填合同状态
        if (contract == null) {
            return;
        }
        if (statusOptions == null || statusOptions.size() == 0) {
            return ;
        }
        // Picker entries are the dictionary display names, in dictionary order.
        String[] strArray = new String[statusOptions.size()];
        int i = 0;
        for (DictionaryItem s : statusOptions) {
            strArray[i] = s.getKnameRemark();
            i++;
        }
        statusItem.setList(strArray);

        boolean exist = false;
        for (DictionaryItem d : statusOptions) {
            // Matches the contract's numeric state as a string against kvalue, so state 3 selects
            // the entry with kvalue "3".
            if (d.getKvalue().equals(Integer.toString(contract.getContState()))) {
                statusItem.setValue(d.getKnameRemark());
                exist = true;
                break;
            }
        }
        if (! exist) {
            // With no matching entry, the picker shows the default status string.
            statusItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.normal));
        }
    }

    /**
     * 类型赋值
     */
    private void populateType() {
        if (contract == null) {
            return;
        }
        if (typeOptions == null || typeOptions.size() == 0) {
            return ;
        }
        String[] strArray = new String[typeOptions.size()];
        int i = 0;
        for (DictionaryItem s : typeOptions) {
            strArray[i] = s.getKnameRemark();
            i++;
        }
        typeItem.setList(strArray);
        boolean exist = false;
        for (DictionaryItem d : typeOptions) {
            // Same match for the contract type; with no match, the default subcontract label is
            // shown.
            if (d.getKvalue().equals(Integer.toString(contract.getContType()))) {
                typeItem.setValue(d.getKnameRemark());
                exist = true;
                break;
            }
        }
        if (! exist) {
            typeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.the_subcontract));
        }
    }

    /**
     * 上传新图片
     */
    private void uploadPhotos(final PhotosView photosView) {
        // Non-cancelable, so the form cannot be used while the upload runs.
        loadingDialog13 = new LoadingDialog(this);
        loadingDialog13.setCancelable(false);
        loadingDialog13.show();

        List<Object> photoPaths = photosView.getPhotoPaths();
        List<File> remotePhoto = new ArrayList<>();
        // Only String entries are turned into files; entries of any other type are not uploaded.
        for (Object path : photoPaths) {
            if (path instanceof String) {
                File file = new File(path.toString());
                remotePhoto.add(file);
            }
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(remotePhoto);
        // Both listeners switch to the UI thread with runOnUiThread before touching dialogs or
        // toasts.
        uploader.setOnSuccessListener((imgUploadData) -> onPhotosUploaded(photosView, imgUploadData));
        uploader.setOnFailListener((error) -> findIndex(error));
        uploader.startUpload();
    }

    private void onPhotosUploaded(final PhotosView photosView, final List<UploadFileResult> imgUploadData) {
        // Joins local URLs with commas; ["a","b"] gives "a,b", and an empty result gives "".
        String proofUrl = "";
        for (int i = 0; i < imgUploadData.size(); i++) {
            UploadFileResult imgData = imgUploadData.get(i);
            if (i == 0) {
                proofUrl += imgData.getLocalUrl();
            } else {
                proofUrl += ("," + imgData.getLocalUrl());
            }
        }
        photosView.setUrls(proofUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog13 != null) {
                    loadingDialog13.dismiss();
                }
                // The URLs are no longer null, so this second pass submits through onCheckAll.
                onError2();
            }
        });
    }

    private void findIndex(final String error) {
        // Moves to the UI thread before closing the dialog and showing the failure message.
        runOnUiThread(() -> showUploadFailure());
    }

    private void showUploadFailure() {
        if (loadingDialog13 != null) {
            loadingDialog13.dismiss();
        }
        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submission_of_contract_pictures_failed));
    }
}

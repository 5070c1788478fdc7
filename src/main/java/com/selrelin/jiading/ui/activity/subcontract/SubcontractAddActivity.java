/*
 * Screen for entering a new subcontract and submitting it. On setup it requests a contractor
 * organisation list and two dictionary groups (contract type and contract status), and fills the
 * matching selectors with their display names. The decoded lists stay in fields so names chosen in
 * the form can later be mapped back to numeric ids. Tapping confirm goes through onError2: while
 * the photos have no uploaded URLs it uploads them one after another and then calls onError2
 * again. Once URLs exist, onCheckAll validates every field, converts the amount and posts the
 * form.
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
import com.selrelin.jiading.model.subcontract.DictionaryItem;
import com.selrelin.jiading.model.subcontract.OrgItem;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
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
 * Acts as its own click listener, but onClick only reacts to the confirm button id; the return
 * button and selectors use their own callbacks set in initEvent.
 */
public class SubcontractAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题栏
     */
    private TitleBarView titleBar;
    /**
     * 合同编号
     */
    private ItemEditorView contractNumberView;
    /**
     * 合同名称
     */
    private ItemEditorView contractNameView;
    /**
     * 含税金额（元）
     */
    private ItemEditorView contractMoneyView;
    /**
     * 承包单位
     */
    private ItemSelectView thirdDeptView;
    /**
     * 法定代表人
     */
    private ItemView thirdDeptLeaderView;
    /**
     * 联系电话
     */
    private ItemView thirdDeptTelView;
    /**
     * 签字日期
     */
    private ItemSelectView contractDateView;
    /**
     * 开工日期
     */
    private ItemSelectView contractBeginDateView;
    /**
     * 完工日期
     */
    private ItemSelectView contractEndDateView;
    /**
     * 合同状态
     */
    private ItemSelectView contractStatusView;
    /**
     * 合同类型
     */
    private ItemSelectView contractTypeView;
    /**
     * 施工部位/桩号
     */
    private ItemEditorView constructionPositionView;
    /**
     * 工作面
     */
    private ItemEditorView workAreaView;
    /**
     * 合同电子版
     */
    private PhotosView photosView;
    /**
     * 合同内容备注
     */
    private ItemTextAreaView descView;
    /**
     * 提交按钮
     */
    private AppCompatButton confirmButton;


    // 第三方
    private List<OrgItem> orgItems;
    // 合同类型
    private List<DictionaryItem> contractTypeItems;
    // 合同状态
    private List<DictionaryItem> contractStatusItems;

    @Override
    public void initData(Bundle arguments) {
        // The three lists start empty and each is later replaced wholesale by onDataSuccess, so
        // name lookups made before a response arrives simply find no match.
        this.orgItems = new ArrayList<>();
        this.contractTypeItems = new ArrayList<>();
        this.contractStatusItems = new ArrayList<>();
    }

    @Override
    public void initView() {
        this.titleBar = findViewById(R.id.title_view);
        this.contractNumberView = findViewById(R.id.item_contract_number);
        this.contractNameView = findViewById(R.id.item_contract_name);
        this.contractMoneyView = findViewById(R.id.item_contract_money);
        this.thirdDeptView = findViewById(R.id.item_third_dept);
        this.thirdDeptLeaderView = findViewById(R.id.item_third_dept_leader);
        this.thirdDeptTelView = findViewById(R.id.item_third_dept_tel);
        this.contractDateView = findViewById(R.id.item_contract_date);
        this.contractBeginDateView = findViewById(R.id.item_contract_begin_date);
        this.contractEndDateView = findViewById(R.id.item_contract_end_date);
        this.contractStatusView = findViewById(R.id.item_contract_status);
        this.contractTypeView = findViewById(R.id.item_contract_type);
        this.constructionPositionView = findViewById(R.id.item_construction_position);
        this.workAreaView = findViewById(R.id.item_work_area);
        this.photosView = findViewById(R.id.photos_view);
        this.descView = findViewById(R.id.item_desc);
        this.confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_add;
    }

    @Override
    public void initEvent() {
        // The title bar's return action and the hardware back press both just finish the screen
        // without asking to save.
        this.titleBar.setOnReturnClickListener(this::closePage);

        this.confirmButton.setOnClickListener(this);

        // The selector hands back an id, but fillOrgContact matches the organisation by the
        // selector's displayed text, so the id is ignored.
        thirdDeptView.setOnSelectFinishListener(id -> {
            fillOrgContact(id);
        });
    }

    private void closePage() {
        finish();
    }

    /**
     * Copies the legal representative and mobile of the first OrgItem whose name equals the
     * selected text; with an empty list or no match the two read-only fields keep whatever they
     * showed before.
     */
    private void fillOrgContact(long id) {
        String orgName = this.thirdDeptView.getText();
        if (this.orgItems.size() == 0) {
            return;
        }
        for (OrgItem item : this.orgItems) {
            if (item.getOrgName().equals(orgName)) {
                this.thirdDeptLeaderView.setValue(item.getLegalRepPerson());
                this.thirdDeptTelView.setValue(item.getContactMobile());
                return;
            }
        }
    }


    @Override
    protected void initDefaultValues() {
        // Photos are required: at least one and at most nine per contract.
        this.photosView.initWithFragment(this, null, 4096);
        this.photosView.setMin(1);
        this.photosView.setMax(9);
        this.photosView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.electronic_version_of_contract));
        this.photosView.setTipText("(请拍照上传)");

        // The remark field is an editable text area; the 500-character limit is only stated in the
        // hint, and nothing here enforces it.
        this.descView.setTip(ToolUtils.getStringRes(getBaseContext(), R.string.remarks_of_contract_contents), "");
        descView.setIsInput(true);
        descView.setInputTip("请输入，限500字以内");
        descView.setKeyboard(0);

        // One map carries the parameters of all three startup requests and is cleared before each
        // new set is added.
        Map<String, Object> params = new HashMap<>();
        params.put("orgCategory", 5);
        sendRequest(URLManager.Get_Org_List, params);

        params.clear();
        params.put("groupName", "contract_type"); // 合同类型代码
        // Both dictionary requests use the same URL, so the custom what codes 1000 and 1001 are
        // what tell their responses apart in onDataSuccess.
        sendRequestWithWhat(1000, URLManager.Get_Dictionary_By_Group, params);

        params.clear();
        params.put("groupName", "contract_state"); // 合同状态代码
        sendRequestWithWhat(1001, URLManager.Get_Dictionary_By_Group, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int status, boolean isOnline) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results whose request code matches the photo view's are used; the picked
        // media are appended to the photos already shown.
        if (resultCode == RESULT_OK) {
            if (this.photosView.getRequestCode() == requestCode) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainResult(data);
                this.photosView.addMedia(selectList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // onError2 is the single entry point for submitting; it may start a photo upload
            // instead of sending the form.
            onError2();
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Responses are routed by action. Each list branch shows the format-error toast when
        // decoding returns null. An empty list still replaces the stored field but leaves the
        // selector's old entries in place.
        if (httpUtils.getAction() == URLManager.Get_Org_List.action) {
            int i = 0;
            List<OrgItem> items = JsonFormat.decodeArrayData(result.getData(), OrgItem.class);
            if (items == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            orgItems = items;
            if (this.orgItems.size() == 0) {
                return;
            }
            // The name array keeps the list order, so position i in the selector is item i in
            // orgItems.
            String[] orgNames = new String[this.orgItems.size()];
            for (OrgItem o : this.orgItems) {
                orgNames[i] = o.getOrgName();
                i++;
            }
            this.thirdDeptView.setList(orgNames);
        } else if (httpUtils.getAction() == 1000) {
            int i = 0;
            List<DictionaryItem> items = JsonFormat.decodeArrayData(result.getData(), DictionaryItem.class);
            if (items == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            this.contractTypeItems = items;
            if (this.contractTypeItems.size() == 0) {
                return;
            }
            String[] contractTypes = new String[this.contractTypeItems.size()];
            for (DictionaryItem o : this.contractTypeItems) {
                // Type and status selectors show knameRemark, and onCheckAll matches on the same
                // field to find the chosen entry's kvalue.
                contractTypes[i] = o.getKnameRemark();
                i++;
            }
            this.contractTypeView.setList(contractTypes);
        } else if (httpUtils.getAction() == 1001) {
            int i = 0;
            List<DictionaryItem> items = JsonFormat.decodeArrayData(result.getData(), DictionaryItem.class);
            if (items == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            this.contractStatusItems = items;
            if (this.contractStatusItems.size() == 0) {
                return;
            }
            String[] contractStatus = new String[this.contractStatusItems.size()];
            for (DictionaryItem o : this.contractStatusItems) {
                contractStatus[i] = o.getKnameRemark();
                i++;
            }
            this.contractStatusView.setList(contractStatus);

        } else if (httpUtils.getAction() == URLManager.Add_Subcontract.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.successful_addition_of_subcontract));
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Upload and add failures also close the upload dialog if one exists, so the screen is not
        // left blocked. Every other failure only shows the server message.
        if (httpUtils.getAction() == URLManager.Upload_File.action || httpUtils.getAction() == URLManager.Add_Subcontract.action) {
            if (this.loadingDialog11 != null) {
                this.loadingDialog11.dismiss();
            }
            ToastHelper.showToast(result.getMessage());
        } else {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, successful or not.
        dismissLoading();
    }


    /**
     * 数据校验
     */
    private void onError2() {
        // The count check runs on each pass, including the second pass that onPhotosUploaded makes
        // after the upload.
        if (this.photosView.getCnt() < 1) {
            ToastHelper.showToast("请至少提交1张合同图片");
            return;
        }

        // A null URL string means the photos were never uploaded. uploadPhotos stores the joined
        // URLs before calling onError2 again, so the repeat call skips this branch and goes on to
        // onCheckAll.
        if (this.photosView.getUrls() == null) {
            // 上传图片
            uploadPhotos(this.photosView);
            return;
        }

        onCheckAll();
    }

    private void onCheckAll() {
        String contCode = this.contractNumberView.getText();
        if (TextUtils.isEmpty(contCode)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_contract_number_cannot_be_blank));
            return;
        }

        String contName = this.contractNameView.getText();
        if (TextUtils.isEmpty(contName)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_contract_name_cannot_be_empty));
            return;
        }

        String contAmount = this.contractMoneyView.getText();
        if (TextUtils.isEmpty(contAmount)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_tax_inclusive_amount_cannot_be_empty));
            return;
        }

        // Accepts a plain amount with 1 to 13 integer digits and at most two decimals. For
        // example, "12345.67" and "0.5" pass, while "012", "1.234" and "-3" fail.
        if (!NumberUtils.matchesPattern("^(0|[1-9][0-9]{0,12})(\\.[0-9]{1,2})?$", contAmount)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_format_of_tax_included_amount));
            return;
        }

        // The regex already rules out negative text, so the -1.0 default only catches a parse
        // failure. The value is then multiplied by 0.0001 and formatted to 6 decimals, so 12345.67
        // yuan is sent as 1.234567 (ten-thousand yuan).
        double amountValue0 = ToolUtils.parseDoubleOrDefault(contAmount, -1.0);
        if (amountValue0 < 0.0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_format_of_tax_included_amount));
            return;
        }

        // 金额转为万元
        String contractMoney = NumberUtils.formatNumber(amountValue0 * 0.0001, 6);

        String orgName = this.thirdDeptView.getText();
        if (TextUtils.isEmpty(orgName)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_professional_contractor));
            return;
        }
        // Takes the id of the first organisation whose name equals the selected text; -1 remains
        // when nothing matches.
        int orgId = -1;
        for (OrgItem o1 : this.orgItems) {
            if (orgName.equals(o1.getOrgName())) {
                orgId = o1.getId();
                break;
            }
        }
        if (orgId == -1 && TextUtils.isEmpty(orgName)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_professional_contractor));
            return;
        }

        // 第三方法人
        String legalRepresentative = this.thirdDeptLeaderView.getValue();

        // 第三方联系方式
        String legalRepresentativeTelNumber = this.thirdDeptTelView.getValue();

        // 签字日期
        String signDate = this.contractDateView.getText();
        // The three dates are checked only for presence; their order relative to each other is not
        // compared.
        if (TextUtils.isEmpty(signDate)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_date_of_signing_cannot_be_blank));
            return;
        }

        // 开工日期
        String beginDate = this.contractBeginDateView.getText();
        if (TextUtils.isEmpty(beginDate)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_start_date_cannot_be_empty));
            return;
        }

        // 完工日期
        String endDate = this.contractEndDateView.getText();
        if (TextUtils.isEmpty(endDate)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_completion_date_cannot_be_empty));
            return;
        }

        // 合同状态
        String contractStatusName = this.contractStatusView.getText();
        if (TextUtils.isEmpty(contractStatusName)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_contract_status));
            return;
        }
        // Maps the chosen status name back to its dictionary kvalue as an int. Both a missing
        // match and a kvalue that is not an integer give -1, and either case shows the same toast.
        // For example, a kvalue of "2" gives 2.
        int contractStatusValue = -1;
        for (DictionaryItem d0 : this.contractStatusItems) {
            if (contractStatusName.equals(d0.getKnameRemark())) {
                contractStatusValue = ToolUtils.parseIntOrDefault(d0.getKvalue(), -1);
                break;
            }
        }
        if (contractStatusValue == -1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_contract_status));
            return;
        }

        // 合同类型
        String contTypeName = this.contractTypeView.getText();
        if (TextUtils.isEmpty(contTypeName)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_contract_type));
            return;
        }
        // Same name-to-kvalue mapping as the status, using the contract type dictionary.
        int contTypeValue = -1;
        for (DictionaryItem d1 : this.contractTypeItems) {
            if (contTypeName.equals(d1.getKnameRemark())) {
                contTypeValue = ToolUtils.parseIntOrDefault(d1.getKvalue(), -1);
                break;
            }
        }
        if (contTypeValue == -1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_contract_type));
            return;
        }

        if (TextUtils.isEmpty(this.constructionPositionView.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.construction_paragraph_or_pile_number_must_not_be_empty));
            return;
        }
        String construction = this.constructionPositionView.getText();

        // Comma-joined URLs built by onPhotosUploaded in upload order.
        String photos = this.photosView.getUrls();

        String remark = this.descView.getText();
        // The keys are sent exactly as spelled here, so renaming any of them changes the request
        // body the server receives.
        Map<String, Object> params = new HashMap<>(10);
        params.put("contCode", contCode);
        params.put("contAmount", contractMoney);
        params.put("contName", contName);
        params.put("contDate", signDate);
        params.put("orgId", orgId);
        params.put("beginTime", beginDate);
        params.put("endTime", endDate);
        params.put("legalRepPerso", legalRepresentative);
        params.put("contContactWay", legalRepresentativeTelNumber);
        params.put("contType", contTypeValue);
        params.put("contStaus", contractStatusValue);
        params.put("procAddress", construction);
        // 合同链接
        params.put("contFile", photos);
        params.put("remake", remark);
        sendRequest(URLManager.Add_Subcontract, params);
    }

    /**
     * Holds the dialog shown during a photo upload so that the success, failure and
     * request-failure paths can all dismiss it; each upload creates a new one.
     */
    private LoadingDialog loadingDialog11;

    private void uploadPhotos(PhotosView photosView) {
        this.loadingDialog11 = new LoadingDialog(this);
        // Cannot be cancelled, so the user cannot leave the dialog while the upload is still
        // running.
        this.loadingDialog11.setCancelable(false);
        this.loadingDialog11.show();

        // Only String entries become files to upload; entries of any other type are skipped.
        List<Object> photoPaths = photosView.getPhotoPaths();
        List<File> files = new ArrayList<>();
        for (Object o : photoPaths) {
            if (o instanceof String) {
                File file = new File(o.toString());
                files.add(file);
            }
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(files);
        // Both listeners end by posting their work through runOnUiThread before touching the
        // dialog or the form.
        uploader.setOnSuccessListener(urlDataList -> {
            onPhotosUploaded(photosView, urlDataList);
        });
        uploader.setOnFailListener(userMsg -> {
            findIndex(userMsg);
        });
        uploader.startUpload();
    }

    /**
     * Joins each result's getLocalUrl with commas in list order, so three results a, b and c give
     * "a,b,c". Each element is cast to UploadFileResult. An empty list yields "" rather than null,
     * which onError2 treats as already uploaded.
     */
    private void onPhotosUploaded(PhotosView photosView, List urlDataList) {
        String photoLocalPath = "";
        for (int i = 0; i < urlDataList.size(); i++) {
            UploadFileResult photoUrlData = (UploadFileResult) urlDataList.get(i);
            if (i == 0) {
                photoLocalPath += photoUrlData.getLocalUrl();
            } else {
                photoLocalPath += "," + photoUrlData.getLocalUrl();
            }
        }
        // 图片上传完毕
        photosView.setUrls(photoLocalPath);
        // The dialog is dismissed before onError2 runs again, so a validation toast in onCheckAll
        // is not hidden behind it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog11 != null) {
                    loadingDialog11.dismiss();
                }
                onError2();
            }
        });
    }

    private void findIndex(String userMsg) {
        // The message from the uploader is not shown; the UI thread shows a fixed failure toast
        // instead.
        runOnUiThread(this::onUncheckAll);
    }

    /**
     * The URLs stay null after a failed upload, so the next confirm tap uploads every photo again
     * from the start.
     */
    private void onUncheckAll() {
        // 图片上传失败
        if (loadingDialog11 != null) {
            loadingDialog11.dismiss();
        }
        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submission_of_contract_pictures_failed));
    }
}

/*
 * Collects one worker's record and sends it to the server. The fields are an avatar, the front and
 * back ID card images, personal details, a job role and its certificates. Input arrives through
 * applyIntentData, whose openType chooses the source: a face check, an ID card scan, or a chosen
 * profession list. initDefaultValues then fills the form, and it requests an existing record when
 * a processOdd is present and no image was passed in. The commit button checks the required fields
 * in a fixed order, and submitForm then picks the insert or update endpoint. onDataSuccess and
 * showErrorMessage tell responses apart by request action, and they share the inherited params
 * map, certificationList and personInfo.
 */
package com.selrelin.jiading.ui.fragment.walkoff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.MyIdCardResult;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.model.personmanage.ProfessionBeanList;
import com.selrelin.jiading.ui.activity.personmanage.captain.ChoiceProjectListActivity;
import com.selrelin.jiading.ui.activity.personmanage.captain.FaceCheckActivity;
import com.selrelin.jiading.ui.activity.personmanage.captain.WriteCertificateActivity;
import com.selrelin.jiading.ui.adapter.personmanage.CertificateAdapter;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.camera.CameraHelper;
import com.selrelin.jiading.widget.view.camera.CameraManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the form's views, receives certificate edit clicks from
 * CertificateAdapter, and receives CameraHelper callbacks.
 */
public class AddStaffFragment extends BaseFragment implements View.OnClickListener, CertificateAdapter.OnCertificateClickListener, CameraHelper.CameraCallback {

    private LinearLayout layoutMain;     // 主要布局
    private ImageView avatarView;       // 头像照片

    private ItemView subProjectItem; // 所属子项目

    private ImageView frontImageView;    // 身份证正面照
    private ImageView backImageView;    // 身份证反面照

    private ItemEditorView nameEditor;   // 姓名

    private ItemSelectView sexSelect;     // 性别
    private ItemEditorView ageEditor;    // 年龄
    private ItemSelectView birthdaySelect;  // 出生年月

    private ItemEditorView cardNumberEditor;    // 证件号
    private ItemView cardProjectItem;   // 证件选项
    private ItemSelectView cardTimeSelect;     // 证件有效期

    private ItemEditorView addressEditor;    // 家庭地址
    private ItemEditorView contactEditor;    // 联系方式
    private ItemView cateTypeItem;      // 职务类别
    private ItemSelectView enterDateSelect;    // 入场日期

    private TextView roleLabel;    // 角色名称
    private WrapContentRecyclerView occRecycler;    // 选择的证件列表

    private TextView processInfoText;    //  流程信息标题

    private EditText contentEdit;        // 流程信息编辑框
    private TextView countText;         // 字数统计

    private AppCompatButton commitButton;      // 提交按钮
    private TextView frontText;             // 正面说明
    private TextView backText;             // 反面说明

    /**
     * Holds the picked or compressed gallery file. It is used only to show the avatar, while
     * avatarPath is the value sent as headImg.
     */
    private String localAvatarPath = "";  // 头像本地地址
    private String avatarPath = "";       // 头像服务器地址

    /**
     * Compared with "IDCardFront" when openType is 2; any other value is treated as the back side.
     */
    private String contentType = "";      // 识别的证件面
    private String imageUrl = "";      // 扫描后回去身份证图片路径
    private String imageLocalUrl = "";      // 扫描后回去身份证本地图片路径
    /**
     * Sent as idCardFrontImg. It is filled from the scan's local URL or from a loaded record, and
     * commit refuses to go on while it is empty.
     */
    private String frontImagePath = ""; // 身份证正面照服务器上的地址
    private String backImagePath = "";  // 身份证反面照服务器上的地址
    private MyIdCardResult idCardInfo; // 扫描后的身份证信息

    private String projects = "";    // 项目名称
    /**
     * Only entries whose isChoiced is true feed roleIdList and certificationList.
     */
    private ProfessionBeanList professionBeanList;  // 选择的职务及证书
    private LinearLayout headLayout;  // 头像
    private TextView checkText;     // 请查看详细信息

    private CertificateAdapter certificationAdapter;     // 职业证书适配器
    /**
     * Replaced with a new list on several paths, and each time it is handed to
     * certificationAdapter again. Edits at currentCertIndex change this list and then notify the
     * adapter.
     */
    private List<ProfessionBean.Certification> certificationList = new ArrayList<>();  // 职业证书列表
    private WrapContentRecyclerView certificateRecycler;     // 流程信息列表
    private ProcessListAdapter processAdapter;     // 项目流程适配器
    /**
     * Set by onEditClick and read when request code 100 returns, so the edited certificate
     * replaces the entry at the same position.
     */
    private int currentCertIndex = 0;    // 当前修改的证书的index

    /**
     * Starts as an ArrayList and is replaced by the loaded record's role list in onDataSuccess.
     */
    private List<Integer> roleIdList = new ArrayList<>();  // 角色ID
    private String nationality = "";  // 民族
    private String faceFeatureValue = "";  // 人脸识别关键字符串
    private String phoneNumber = "";  // 手机号
    private String processOdd = "";  // 处理id
    private String taskOdd = "";  // 任务单id
    /**
     * Stays -1 when the intent has no "type" extra. In that case applyIntentData changes nothing.
     */
    private int openType = -1;   // 0 项目职务， 1 人脸识别输入信息， 2 证件识别
    /**
     * When true, submitForm uses the insert endpoint even though processOdd is set.
     */
    private boolean isFinish = false;
    private String currentDate = "";
    /**
     * Set only by the user-info response. The update path in submitForm stops with an error toast
     * while it is null.
     */
    private PersonInfoBean personInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_course;
    }


    @Override
    public void initData(Bundle bundle) {
        // Registers this fragment for scan callbacks; onDestroy releases CameraManager.
        CameraHelper.init(getActivity());
        CameraHelper.setCallback(this);  // 设置扫身份证回调

        // A missing extra gives null here. Later checks use TextUtils.isEmpty, which treats null
        // and "" alike.
        processOdd = getActivity().getIntent().getStringExtra("processOdd");
        taskOdd = getActivity().getIntent().getStringExtra("taskOdd");
        phoneNumber = getActivity().getIntent().getStringExtra("phoneNum");
        isFinish = getActivity().getIntent().getBooleanExtra("isFinish", false);
        // Used as the default entry date the first time the form is built.
        currentDate = DateUtils.getToday();
    }

    /**
     * Copies the source-specific extras into fields. Types 2 and 0 then fill the form through
     * initDefaultValues, while type 1 shows the face image directly. Any other type leaves the
     * form untouched.
     */
    public void applyIntentData(Intent intent) {
        openType = intent.getIntExtra("type", -1);
        if (openType == 1) {
            // 人脸识别输入信息
            imageUrl = intent.getStringExtra("url");
            imageLocalUrl = intent.getStringExtra("localUrl");
            faceFeatureValue = intent.getStringExtra("faceKey");

            // Displays the "url" image, but stores "localUrl" in avatarPath, and avatarPath is
            // what submitForm sends as headImg.
            GlideImageLoader.getInstance(getActivity()).load(avatarView, intent.getStringExtra("url"),
                    R.mipmap.ic_default_avatar);
            avatarPath = intent.getStringExtra("localUrl");
        } else if (openType == 2) {
            // 证件识别
            imageLocalUrl = intent.getStringExtra("localUrl");
            idCardInfo = (MyIdCardResult) intent.getSerializableExtra("MyIdCardResult");
            contentType = intent.getStringExtra("contentType");
            imageUrl = intent.getStringExtra("url");
            // openType is already set at this point, so initDefaultValues takes the scan branch
            // and fills the front or back side.
            initDefaultValues();
        } else if (openType == 0) {
            // 根据项目职务进行修改
            projects = intent.getStringExtra("projects");
            professionBeanList = (ProfessionBeanList) intent.getSerializableExtra("professionBeanList");
            initDefaultValues();
        }
    }

    @Override
    public void initView(View rootView) {
        layoutMain = rootView.findViewById(R.id.layout_main);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        subProjectItem = rootView.findViewById(R.id.item_sub_sub_project);

        frontImageView = rootView.findViewById(R.id.iv_idcard_frontal_side);
        backImageView = rootView.findViewById(R.id.iv_idcard_other_side);
        nameEditor = rootView.findViewById(R.id.item_name);
        sexSelect = rootView.findViewById(R.id.item_sex);
        ageEditor = rootView.findViewById(R.id.item_age);
        birthdaySelect = rootView.findViewById(R.id.item_birthday);
        cardNumberEditor = rootView.findViewById(R.id.item_card_num);
        cardProjectItem = rootView.findViewById(R.id.item_card_project);
        cardTimeSelect = rootView.findViewById(R.id.item_card_time);
        addressEditor = rootView.findViewById(R.id.item_address);
        contactEditor = rootView.findViewById(R.id.item_contact_number);
        cateTypeItem = rootView.findViewById(R.id.item_cate_type);
        enterDateSelect = rootView.findViewById(R.id.item_enter_date);
        roleLabel = rootView.findViewById(R.id.lb_role);
        occRecycler = rootView.findViewById(R.id.lv_occ);
        processInfoText = rootView.findViewById(R.id.tv_processinfo);
        contentEdit = rootView.findViewById(R.id.et_content);
        countText = rootView.findViewById(R.id.tv_count);
        commitButton = rootView.findViewById(R.id.btn_commit);
        frontText = rootView.findViewById(R.id.text_front);
        backText = rootView.findViewById(R.id.text_back);
        headLayout = rootView.findViewById(R.id.lin_head);
        checkText = rootView.findViewById(R.id.text_check);
        certificateRecycler = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {

        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        cateTypeItem.setOnClickListener(this);

        commitButton.setOnClickListener(this);

    }

    @Override
    protected void initDefaultValues() {
        // Adapters, layout managers and the sex options are built only on the first call. Later
        // calls only refill field values, so the adapters and their listeners are not recreated.
        if (certificationAdapter == null) {
            // submitForm compares the selected text against the first entry, so the male string
            // must stay the value that maps to sex 1.
            String[] array = new String[2];
            // 性别
            array[0] = ToolUtils.getStringRes(getContext(), R.string.fragment_male);
            array[1] = ToolUtils.getStringRes(getContext(), R.string.fragment_female);
            sexSelect.setList(array);
            // 日期
            enterDateSelect.setValue(currentDate);

            // 证件列表
            certificationAdapter = new CertificateAdapter(getActivity());
            processAdapter = new ProcessListAdapter(getActivity());
            occRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            certificateRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            occRecycler.setItemAnimator(new DefaultItemAnimator());
            certificateRecycler.setItemAnimator(new DefaultItemAnimator());
            certificationAdapter.setOnItemClickListener(this);
            occRecycler.setAdapter(certificationAdapter);
            certificateRecycler.setAdapter(processAdapter);
            // 手机号
            contactEditor.setText(phoneNumber);
        }

        // Without an imageUrl the scan branch is skipped. Control then falls to the lower else,
        // which may load the stored record instead.
        if (openType == 2 && !TextUtils.isEmpty(imageUrl)) {
            // 证件信息
            if (contentType.equals("IDCardFront")) {
                // 正面
                GlideImageLoader.getInstance(getActivity()).load(frontImageView, imageUrl, R.mipmap.icon_default_certificate);
                // The scan's local URL becomes the value submitted as idCardFrontImg. The remote
                // imageUrl is used only for display.
                frontImagePath = imageLocalUrl;
                if (idCardInfo != null) {
                    nameEditor.setValue(idCardInfo.getName());
                    sexSelect.setValue(idCardInfo.getGender());
                    // The age is turned into text by concatenating it with an empty string.
                    ageEditor.setValue("" + idCardInfo.getAge());
                    cardNumberEditor.setValue(idCardInfo.getIdNumber());
                    birthdaySelect.setValue(idCardInfo.getBirthday());
                    addressEditor.setValue(idCardInfo.getAddress());
                    frontText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_hit_reshoot));
                    // No editor shows the ethnic group, so it is kept in this field and sent as
                    // "nationality".
                    nationality = idCardInfo.getEthnic();
                }
            } else {
                // Any contentType other than "IDCardFront" fills the back side. The back side
                // supplies only the expiry date.
                backImagePath = imageLocalUrl;
                GlideImageLoader.getInstance(getActivity()).load(backImageView, imageUrl, R.mipmap.icon_default_certificate);
                if (idCardInfo != null) {
                    cardTimeSelect.setValue(idCardInfo.getExpiryDate());
                }
                backText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_hit_reshoot));
            }
        }

        // The profession-list source sets only the role text and certificates, and it never loads
        // the stored record.
        if (openType == 0) {
            if (!TextUtils.isEmpty(projects)) {
                cateTypeItem.setValue(projects);
            } else {
                cateTypeItem.setValue("");
            }
            // roleIdList is cleared first, so a second choice replaces the roles rather than
            // adding to them. For example, two chosen roles with certificate lists [5,7] and [7,9]
            // give [5,7,7,9], and deduplication leaves [5,7,9].
            if (professionBeanList != null && professionBeanList.getCertificationList() != null && professionBeanList.getCertificationList().size() > 0) {
                certificationList = new ArrayList<>();
                roleIdList.clear();
                for (ProfessionBean professionBean : professionBeanList.getCertificationList()) {
                    if (professionBean.isChoiced()) {
                        roleIdList.add(professionBean.getRoleId());
                        certificationList.addAll(professionBean.getCertificationList());
                    }
                }

                if (certificationList.size() > 0) {
                    // Deduplication keeps the first certificate for each key value, in its
                    // original order.
                    certificationList = removeDuplicateCertificates(certificationList);
                    for (ProfessionBean.Certification certification : certificationList) {
                        // Every merged certificate gets the same "please fill out" title, which
                        // the adapter list shows.
                        certification.setTitle(ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_out_the));
                    }
                    certificationAdapter.setCertificates(certificationList);
                } else {
                    // Both empty cases still pass a new empty list, so certificates from an
                    // earlier choice are cleared.
                    certificationList = new ArrayList<>();
                    certificationAdapter.setCertificates(certificationList);
                }
            } else {
                certificationList = new ArrayList<>();
                certificationAdapter.setCertificates(certificationList);
            }
        } else {
            // Covers openType 1, 2 and -1. The stored record is fetched only when there is a
            // processOdd and no scan image, so values just scanned are not overwritten by the
            // response.
            if (!TextUtils.isEmpty(processOdd) && TextUtils.isEmpty(imageUrl)) {
                // 加载已有人员信息
                onDismissed();
            }
        }
    }

    /**
     * Only hides the loading indicator.
     */
    @Override
    public void findIndex(String message) {
        dismissLoading();
    }

    /**
     * Every finished request hides the loading indicator, whatever the outcome.
     */
    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * Works on the given list in place and returns the same instance. It keeps the first element
     * for each getKvalue result, compared with ==. The inner loop walks backwards, so a removal
     * only shifts entries it has already checked. Example: key values 5,7,5,9,7 give 5,7,9. A list
     * of zero or one element comes back unchanged.
     */
    public static List<ProfessionBean.Certification> removeDuplicateCertificates(List<ProfessionBean.Certification> certificationList) {
        for (int i = 0; i < certificationList.size() - 1; i++) {
            for (int j = certificationList.size() - 1; j > i; j--) {
                if (certificationList.get(j).getKvalue() == certificationList.get(i).getKvalue()) {
                    certificationList.remove(j);
                }
            }
        }
        return certificationList;
    }

    /**
     * Replaces the shared params map, then asks for the stored record by processOdd. The reply is
     * handled by the Get_User_Info_By_AccountId branch of onDataSuccess.
     */
    private void onDismissed() {
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Get_User_Info_By_AccountId, params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_idcard_frontal_side:
                // 身份证正面照
                CameraHelper.scanIdCardFront(getActivity(), 1);
                break;
            case R.id.iv_idcard_other_side:
                // 身份证反面照
                CameraHelper.scanIdCardBack(getActivity(), 1);
                break;
            case R.id.btn_commit:
                // 提交表单
                if (TextUtils.isEmpty(avatarPath)) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_upload_your_avatar));
                    return;
                }
                if (TextUtils.isEmpty(frontImagePath)) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_upload_the_front_of_your_id_card));
                    return;
                }
                if (TextUtils.isEmpty(backImagePath)) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_upload_the_back_of_your_id_card));
                    return;
                }
                if (TextUtils.isEmpty(nameEditor.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_in_your_name));
                    return;
                }
                if (TextUtils.isEmpty(sexSelect.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_specify_gender));
                    return;
                }
                if (TextUtils.isEmpty(ageEditor.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_state_your_age));
                    return;
                }
                if (TextUtils.isEmpty(birthdaySelect.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_in_the_date_of_birth));
                    return;
                }
                if (TextUtils.isEmpty(cardNumberEditor.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_in_your_id_number));
                    return;
                }
                if (TextUtils.isEmpty(cardTimeSelect.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_in_the_validity_period_of_your_id_card));
                    return;
                }
                if (TextUtils.isEmpty(addressEditor.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_in_your_home_address));
                    return;
                }
                if (TextUtils.isEmpty(contactEditor.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_in_your_contact_number));
                    return;
                }
                if (TextUtils.isEmpty(cateTypeItem.getValue())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_position));
                    return;
                }
                if (TextUtils.isEmpty(enterDateSelect.getText())) {
                    ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_the_entry_date));
                    return;
                }
                // Each certificate in the adapter needs a number. The toast adds the certificate
                // name to the "please fill out" text, and the validity date is checked later, in
                // submitForm.
                if (certificationAdapter != null && certificationAdapter.getCertificates() != null) {
                    for (int i = 0; i < certificationAdapter.getCertificates().size(); i++) {
                        if (TextUtils.isEmpty(certificationAdapter.getCertificates().get(i).getCarNumber())) {
                            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_out_the) + certificationAdapter.getCertificates().get(i).getKname());
                            return;
                        }
                    }
                }
                // Reached only when every check above has passed.
                submitForm();
                break;
            case R.id.lin_head:
                // Opens the gallery with a forced 1:1 crop at 500×500. The pick comes back to
                // onActivityResult as request code 1001.
                PictureSelector.create(getActivity())
                        .openGallery(PictureConfig2.ofImage())
                        .enableCrop(true)
                        .cropWidth(500)
                        .cropHeight(500)
                        .cropRatio(CropRatio.TYPE1_1)
                        .forResult(1001);
                break;
            case R.id.item_cate_type:
                // Opened with startActivity, not for a result, so nothing from it reaches
                // onActivityResult here.
                Intent intent = new Intent(getActivity(), ChoiceProjectListActivity.class);
                // Passes the role ids chosen so far under the "roleList" extra.
                intent.putIntegerArrayListExtra("roleList", (ArrayList<Integer>) roleIdList);
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // The button is disabled to block a second submit while the request runs. Each later exit
        // must enable it again: the early returns below, onDataSuccess and showErrorMessage.
        commitButton.setClickable(false);
        // The loading indicator stays up until a response arrives or one of the early returns
        // below hides it.
        showDefaultLoading();
        // A fresh map, so keys left from the user-info request are not sent again.
        params = new HashMap<>(10);
        // 上传头像
        params.put("headImg", TextUtils.isEmpty(avatarPath) ? "" : avatarPath);
        // 身份证图片
        params.put("idCardFrontImg", TextUtils.isEmpty(frontImagePath) ? "" : frontImagePath);
        params.put("idCardBackImg", TextUtils.isEmpty(backImagePath) ? "" : backImagePath);
        params.put("realName", TextUtils.isEmpty(nameEditor.getText()) ? "" : nameEditor.getText());
        // 性别
        if (ToolUtils.getStringRes(getContext(), R.string.fragment_male).equals(sexSelect.getText())) {
            // Any text other than the male string, including the female option, is sent as 0.
            params.put("sex", 1);
        } else {
            params.put("sex", 0);
        }
        // Fields that are empty are sent as "" rather than null. The commit checks have already
        // required most of them.
        params.put("birthDate", TextUtils.isEmpty(birthdaySelect.getText()) ? "" : birthdaySelect.getText());
        params.put("idCard", TextUtils.isEmpty(cardNumberEditor.getText()) ? "" : cardNumberEditor.getText());
        // 证件有效期
        params.put("idCardValidityTime", TextUtils.isEmpty(cardTimeSelect.getText()) ? "" : cardTimeSelect.getText());
        // 家庭住址
        params.put("homeAddress", TextUtils.isEmpty(addressEditor.getText()) ? "" : addressEditor.getText());
        // 联系电话
        params.put("contactNumber", TextUtils.isEmpty(contactEditor.getText()) ? "" : contactEditor.getText());
        // 入场日期
        params.put("enterTime", TextUtils.isEmpty(enterDateSelect.getText()) ? "" : enterDateSelect.getText());

        // 民族
        params.put("nationality", nationality);
        // 人脸识别关键字符串
        params.put("faceFeatureValue", faceFeatureValue);
        // 角色id
        params.put("roleList", new JSONArray(roleIdList));
        // 职业证书
        JSONArray certificateEntityList = new JSONArray();
        // A certificate without a validity date stops the whole submit, even after some params
        // were already filled. The button is enabled again and loading is hidden, so the user can
        // correct it and retry.
        for (ProfessionBean.Certification certification : certificationList) {
            if (TextUtils.isEmpty(certification.getCertificateVailDate())) {
                ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_out_the) + certification.getKname());
                commitButton.setClickable(true);
                dismissLoading();
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("certificateName", certification.getKname());
                json.put("certificateCode", certification.getCarNumber());
                json.put("certificateVailDate", certification.getCertificateVailDate());
                // The four cases give: both images → "front,back"; neither → ""; only front →
                // front; only back → back. For example "f.jpg" and "b.jpg" give "f.jpg,b.jpg",
                // which the comma split in onDataSuccess reads back.
                if (!TextUtils.isEmpty(certification.getImgFrontLocal()) && !TextUtils.isEmpty(certification.getImgBackLocal())) {
                    json.put("certificateImg", certification.getImgFrontLocal() + "," + certification.getImgBackLocal());
                } else if (TextUtils.isEmpty(certification.getImgFrontLocal()) && TextUtils.isEmpty(certification.getImgBackLocal())) {
                    json.put("certificateImg", "");
                } else if (!TextUtils.isEmpty(certification.getImgFrontLocal()) && TextUtils.isEmpty(certification.getImgBackLocal())) {
                    json.put("certificateImg", certification.getImgFrontLocal());
                } else {
                    json.put("certificateImg", certification.getImgBackLocal());
                }
                certificateEntityList.put(json);
            } catch (JSONException e) {
                commitButton.setClickable(true);
                e.printStackTrace();
            }
        }
        params.put("certificateEntityList", certificateEntityList);
        // Endpoint choice: a taskOdd with a loaded record inserts with id, taskOdd and processOdd.
        // No processOdd, or isFinish set, gives a plain insert. Any other case is an update, which
        // needs personInfo.
        if (!TextUtils.isEmpty(taskOdd) && personInfo != null) {
            // 新人入场
            params.put("id", personInfo.getUserId());
            params.put("taskOdd", TextUtils.isEmpty(taskOdd) ? "" : taskOdd);
            params.put("processOdd", processOdd);
            sendRequest(URLManager.Insert_User_Info, params);
        } else if (TextUtils.isEmpty(processOdd) || isFinish) {
            // 新人
            sendRequest(URLManager.Insert_User_Info, params);
        } else {
            // 修改 processOdd
            if (personInfo == null) {
                // The update needs personInfo's user id, so it gives up here and restores the
                // button and loading state.
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_detail_data));
                commitButton.setClickable(true);
                dismissLoading();
                return;
            }
            params.put("id", personInfo.getUserId());
            sendRequest(URLManager.Update_UserInfo, params);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 120:
                case 121:
                    // 身份证扫描结果
                    CameraHelper.handleResult(requestCode);
                    break;

                case 1001:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainResult(data);
                    // Only the first selected picture is used.
                    localAvatarPath = selectList.get(0).getPath();
                    // 压缩照片
                    String compressPath = FileStorage.newImagePath();
                    // When compression fails, the uncompressed file is kept and a toast is shown;
                    // the flow still goes on to the face check.
                    if (ToolUtils.compressImageDefault(localAvatarPath, compressPath)) {
                        localAvatarPath = compressPath;
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_failed_to_compress_profile_photos));
                    }
                    // 进行人脸识别
                    params = new HashMap<>(10);
                    params.put("localPhoto", localAvatarPath);
                    // Sends the avatar path to FaceCheckActivity under "localPhoto".
                    ToolUtils.openActivityClearTop(getActivity(), FaceCheckActivity.class, params);
                    break;

                case 100:
                    // 返回的职业证书结果
                    if (data != null) {
                        ProfessionBean.Certification certification = (ProfessionBean.Certification) data.getSerializableExtra("Certification");
                        if (certification != null) {
                            // Replaces the edited certificate at the position that onEditClick
                            // recorded, so the list order stays the same.
                            certificationList.remove(currentCertIndex);
                            certificationList.add(currentCertIndex, certification);
                            certificationAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Each response is matched by its request action. Every branch that doesn't return early
        // reaches the shared tail, which restores the button and hides loading.
        if (request.getAction() == URLManager.Upload_File.action) {
            // 上传文件
            UploadFileResult fileResult = JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            // A reply that fails to decode returns before the shared tail, so only dismissLoading
            // runs here.
            if (fileResult == null) {
                showMessage(ToolUtils.getStringRes(getContext(), R.string.fragment_photo_upload_failed));
                dismissLoading();
                return;
            }
            // 成功上传文件，显示头像
            GlideImageLoader.getInstance(getActivity()).load(avatarView, localAvatarPath, R.mipmap.ic_default_avatar);
            // The avatar shows the local file, and the server-side value from the upload result
            // becomes the headImg to submit.
            avatarPath = fileResult.getLocalUrl();
        } else if (request.getAction() == URLManager.Insert_User_Info.action) {
            // 新人入场
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_new_staff_success));
            // Both insert routes in submitForm use this action, so both end here by closing the
            // host activity.
            getActivity().finish();
        } else if (request.getAction() == URLManager.Get_User_Info_By_AccountId.action) {
            // 获取个人信息返回的数据
            personInfo = JsonFormat.decodeData(result.getData(), PersonInfoBean.class);
            // Returns before the shared tail; the form keeps whatever it held.
            if (personInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_detail_data));
                return;
            }
            if (personInfo != null) {
                // The stored server paths are kept for a later submit, while the *Local variants
                // are used only to load the images.
                avatarPath = personInfo.getHeadImg();
                frontImagePath = personInfo.getIdCardFrontImg();
                backImagePath = personInfo.getIdCardBackImg();

                nationality = personInfo.getNationality();
                faceFeatureValue = personInfo.getFaceFeatureValue();

                // 获取本地地址去加载
                GlideImageLoader.getInstance(getActivity()).load(avatarView, personInfo.getHeadImgLocal(),
                        R.mipmap.ic_default_avatar);
                GlideImageLoader.getInstance(getActivity()).load(frontImageView, personInfo.getIdCardFrontImgLocal(),
                        R.mipmap.icon_default_certificate);
                GlideImageLoader.getInstance(getActivity()).load(backImageView, personInfo.getIdCardBackImgLocal(),
                        R.mipmap.icon_default_certificate);
                nameEditor.setValue(personInfo.getRealName());
                // Sex 1 maps to the male option; every other value maps to female.
                sexSelect.setValue(personInfo.getSex() == 1 ? ToolUtils.getStringRes(getContext(), R.string.fragment_male) : ToolUtils.getStringRes(getContext(), R.string.fragment_female));
                ageEditor.setValue("" + personInfo.getAge());
                birthdaySelect.setValue(personInfo.getBirthDate());
                cardNumberEditor.setValue(personInfo.getIdCard());
                cardTimeSelect.setValue(personInfo.getIdCardValidityTime());
                addressEditor.setValue(personInfo.getHomeAddress());
                contactEditor.setValue(personInfo.getContactNumber());
                enterDateSelect.setValue(personInfo.getEnterTime());
                cateTypeItem.setValue(personInfo.getRoleName());
                // Replaces roleIdList with the record's own list. This is the list sent as
                // roleList when the form is submitted again.
                roleIdList = personInfo.getRoleList();

                // 职业证书
                if (personInfo.getUserCertificationList() != null && personInfo.getUserCertificationList().size() > 0) {
                    certificationList = new ArrayList<>();
                    for (PersonInfoBean.UserCertificationBean certificationBean : personInfo.getUserCertificationList()) {
                        // 有可能是远程返回的，有可能是本地的
                        ProfessionBean.Certification certification = new ProfessionBean.Certification();
                        certification.setCarNumber(certificationBean.getCertificateCode());
                        certification.setCertificateVailDate(certificationBean.getCertificateVailDate());
                        certification.setKname(certificationBean.getCertificateName());
                        // Loaded certificates get the "click to modify" title instead of the
                        // "please fill out" title.
                        certification.setTitle(ToolUtils.getStringRes(getContext(), R.string.fragment_click_on_the_modify));

                        // 服务器上返回的图片地址
                        if (certificationBean.getImgList() != null && certificationBean.getImgList().size() > 0) {
                            certification.setImgFront(certificationBean.getImgList().get(0));
                            if (certificationBean.getImgList().size() > 1) {
                                certification.setImgBack(certificationBean.getImgList().get(1));
                            }
                        }

                        // 本地返回的图片地址
                        if (certificationBean.getCertificateImg() != null) {
                            // Reverses the comma join made in submitForm. "f.jpg" sets only the
                            // front; "f.jpg,b.jpg" sets both; any extra parts are ignored.
                            String[] split = certificationBean.getCertificateImg().split(",");
                            if (split != null && split.length == 1) {
                                certification.setImgFrontLocal(split[0]);
                            } else if (split.length >= 2) {
                                certification.setImgFrontLocal(split[0]);
                                certification.setImgBackLocal(split[1]);
                            }
                        }
                        certificationList.add(certification);
                    }
                    certificationAdapter.setCertificates(certificationList);
                }
                // 流程信息
                if (personInfo.getProcessList() != null && personInfo.getProcessList().size() > 0) {
                    processAdapter.setProcesses(personInfo.getProcessList());
                    certificateRecycler.setVisibility(View.VISIBLE);
                    checkText.setVisibility(View.VISIBLE);
                }
            }
        } else if (request.getAction() == URLManager.Update_UserInfo.action) {
            // 重新提交（修改）
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_modify_the_success));
            getActivity().finish();
        }
        // Shared tail for every branch that did not return early.
        commitButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        // Upload failures always show a fixed message. Other failures show the server's message,
        // or nothing when it is empty, and both restore the button.
        if (request.getAction() == URLManager.Upload_File.action) {
            // 上传文件
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_avatar_upload_failed));
        } else if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToastInActivity(getActivity(), result.getMessage());
        }
        commitButton.setClickable(true);
        dismissLoading();
    }

    /**
     * Releases CameraManager before the parent's teardown.
     */
    @Override
    public void onDestroy() {
        // 释放内存
        CameraManager.release();
        super.onDestroy();
    }


    /**
     * Left empty; in this fragment, scanned card data arrives through applyIntentData with
     * openType 2.
     */
    @Override
    public void onIdCardRecognized(IDCardResult result, String path) {

    }

    /**
     * Left empty; only edit clicks lead anywhere.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * Records the position for onActivityResult code 100, then starts WriteCertificateActivity
     * from the host activity with that request code.
     */
    @Override
    public void onEditClick(int position) {
        currentCertIndex = position;
        Intent intent = new Intent(getActivity(), WriteCertificateActivity.class);
        intent.putExtra("Certification", certificationList.get(position));
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Left empty.
     */
    @Override
    public void onPhotoCaptured(String path, String fileName) {

    }

}

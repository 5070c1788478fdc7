/*
 * Shows one worker's profile read-only. initDefaultValues needs the views bound by initView: it
 * attaches the certificate list and then sends one request keyed by userId. onDataSuccess decodes
 * the reply into personInfo, loads the avatar and both ID card images, fills the text rows, and
 * converts each certificate into the adapter's item type. onClick reads the same personInfo to
 * open the picture viewer, so taps on the card images do nothing until a reply has been decoded.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.personmanage.CertificateAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkerDetailActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    /**
     * Sent unchanged as the "userId" request parameter.
     */
    private String userId;
    private CommonTopBar topBar;
    private ImageView avatarImage;
    private ItemView subProjectItem;
    private ImageView frontIdCardImage;
    private ImageView backIdCardImage;
    private ItemView nameItem;
    private ItemView sexItem;
    private ItemView ageItem;
    private ItemView birthdayItem;
    private ItemView cardNumberItem;
    private ItemView cardTimeItem;
    private ItemView addressItem;
    private ItemView contactItem;
    private ItemView cateTypeItem;
    private ItemView enterDateItem;
    private TextView roleLabel;
    private WrapContentRecyclerView occRecyclerView;
    /**
     * Created in initDefaultValues and filled only when the reply lists at least one certificate;
     * otherwise it keeps whatever it starts with.
     */
    private CertificateAdapter certificateAdapter;

    private LinearLayout mainLayout;
    /**
     * Stays null until a reply decodes, so onClick must null-check it before reading image
     * addresses.
     */
    private PersonInfoBean personInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both list screens pass userId as the row's String. A missing extra gives null, and the
        // request is still sent with it.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        mainLayout = findViewById(R.id.layout_main);
        avatarImage = findViewById(R.id.iv_avatar);
        subProjectItem = findViewById(R.id.item_sub_sub_project);
        frontIdCardImage = findViewById(R.id.iv_idcard_frontal_side);
        backIdCardImage = findViewById(R.id.iv_idcard_other_side);
        nameItem = findViewById(R.id.item_name);
        sexItem = findViewById(R.id.item_sex);
        ageItem = findViewById(R.id.item_age);
        birthdayItem = findViewById(R.id.item_birthday);
        cardNumberItem = findViewById(R.id.item_card_num);
        cardTimeItem = findViewById(R.id.item_card_time);
        addressItem = findViewById(R.id.item_address);
        contactItem = findViewById(R.id.item_contact_number);
        cateTypeItem = findViewById(R.id.item_cate_type);
        enterDateItem = findViewById(R.id.item_enter_date);
        roleLabel = findViewById(R.id.lb_role);
        occRecyclerView = findViewById(R.id.lv_occ);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        frontIdCardImage.setOnClickListener(this);
        backIdCardImage.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        certificateAdapter = new CertificateAdapter(this);
        // occRecyclerView must already be bound by initView here, or these calls fail on null.
        WrapContentRecyclerView recyclerView = occRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(certificateAdapter);

        loadWorkerInfo();
    }

    private void loadWorkerInfo(){
        // params is inherited from BaseActivity and replaced on each request; 10 is only an
        // initial capacity hint.
        params = new HashMap<>(10);
        params.put("userId", userId);
        // The reply comes back through onDataSuccess or onDataFailure, matched by this endpoint's
        // action.
        sendRequest(URLManager.Get_Worker_Info_Single_List, params);
    }


    @Override
    public void handleNetworkChange(int msg, boolean isOk) {

    }


    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onDataSuccess(HttpUtils client, SimpleResult result) {
        // Replies for any other action are ignored here.
        if (client.getAction() == URLManager.Get_Worker_Info_Single_List.action) {

            personInfo = (PersonInfoBean) JsonFormat.decodeData(result.getData(), PersonInfoBean.class);
            // On a failed decode the rows keep their layout defaults, and personInfo stays null,
            // so the card images cannot open the viewer.
            if (personInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_statistics));
                return;

            }
            if (personInfo != null) {
                // The third argument is the drawable used for this image view by the image loader,
                // one for the avatar and another for both card sides.
                GlideImageLoader.getInstance(this).load(avatarImage, personInfo.getHeadImgLocal(), R.mipmap.ic_default_avatar);
                GlideImageLoader.getInstance(this).load(frontIdCardImage, personInfo.getIdCardFrontImgLocal(), R.mipmap.icon_default_certificate);
                GlideImageLoader.getInstance(this).load(backIdCardImage, personInfo.getIdCardBackImgLocal(), R.mipmap.icon_default_certificate);

                nameItem.setValue(personInfo.getRealName());
                // Only the value 1 maps to the man string; every other value, such as 0 or 2,
                // shows the woman string.
                sexItem.setValue(personInfo.getSex() == 1 ? ToolUtils.getStringRes(getBaseContext() , R.string.activity_man) : ToolUtils.getStringRes(getBaseContext() , R.string.activity_woman));
                // Concatenation turns the number into text, e.g. 35 becomes "35".
                ageItem.setValue(personInfo.getAge() + "");
                birthdayItem.setValue(personInfo.getBirthDate());
                cardNumberItem.setValue(personInfo.getIdCard());
                cardTimeItem.setValue(personInfo.getIdCardValidityTime());
                addressItem.setValue(personInfo.getHomeAddress());
                contactItem.setValue(personInfo.getContactNumber());
                enterDateItem.setValue(personInfo.getEnterTime());
                // The category row shows the role name from the reply.
                cateTypeItem.setValue(personInfo.getRoleName());

                // A null or empty list skips the adapter update entirely rather than clearing it.
                if (personInfo.getUserCertificationList() != null && personInfo.getUserCertificationList().size() > 0) {
                    List<ProfessionBean.Certification> certifications = new ArrayList<>();
                    for (PersonInfoBean.UserCertificationBean userCertificationBean : personInfo.getUserCertificationList()) {
                        // Each server certificate is copied field by field into the adapter's item
                        // type: the code goes into carNumber, the name into kname, and the title
                        // is left blank.
                        ProfessionBean.Certification certification = new ProfessionBean.Certification();
                        certification.setCarNumber(userCertificationBean.getCertificateCode());
                        certification.setCertificateVailDate(userCertificationBean.getCertificateVailDate());
                        certification.setKname(userCertificationBean.getCertificateName());
                        certification.setTitle("");
                        // The first image becomes the front and the second the back; with one
                        // image the back stays unset, and with [a, b, c] only a and b are used.
                        if (userCertificationBean.getImgList() != null && userCertificationBean.getImgList().size() > 0) {
                            certification.setImgFront(userCertificationBean.getImgList().get(0));
                            if (userCertificationBean.getImgList().size() > 1)
                            certification.setImgBack(userCertificationBean.getImgList().get(1));
                        }
                        certifications.add(certification);
                    }

                    certificateAdapter.setCertificates(certifications);
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils client, SimpleResult result) {
        // Failure handling is left entirely to BaseActivity.
        super.onDataFailure(client, result);
    }

    @Override
    public void onRequestFinished(HttpUtils client) {
        // Runs after each request, so the loading indicator is cleared whether the reply succeeded
        // or not.
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_idcard_frontal_side:
                // The viewer opens only once data has loaded and this side has a non-empty image
                // address.
                if (personInfo != null && !TextUtils.isEmpty(personInfo.getIdCardFrontImgLocal())) {
                    params = new HashMap(10);
                    // A single address is passed as "urls" with position 0, so the viewer starts
                    // on that one picture.
                    params.put("urls", personInfo.getIdCardFrontImgLocal());
                    params.put("position", 0);
                    ToolUtils.openActivityClearTop(this, PictureActivity.class, params);
                }
                break;
            case R.id.iv_idcard_other_side:
                if (personInfo != null && !TextUtils.isEmpty(personInfo.getIdCardBackImgLocal())) {
                    params = new HashMap(10);
                    params.put("urls", personInfo.getIdCardBackImgLocal());
                    params.put("position", 0);
                    ToolUtils.openActivityClearTop(this, PictureActivity.class, params);
                }
                break;
        }
    }
}

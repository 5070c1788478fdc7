/*
 * Shows the OCR result for one side of an identity card, then uploads the card image. initData
 * registers this activity as the CameraHelper callback and reads which side it shows.
 * initDefaultValues displays the image stored at the FileManager path, switches between the front
 * and back layouts and shows a loading indicator. onIdCardRecognized fills the labelled text views
 * and a MyIdCardResult for that side, and it or the other camera callbacks clear the loading.
 * Reset rescans the same side and closes this screen. Commit uploads the image, and on success
 * passes the result, side and URLs to DetailAndFlowActivity with type 2.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.MyIdCardResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CustomRoundAngleImageView;
import com.selrelin.jiading.widget.view.camera.CameraHelper;

import java.io.File;
import java.util.Calendar;

public class IdentityCardInfoActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, CameraHelper.CameraCallback {
    private CommonTopBar topBar;
    /**
     * Expected to be IDCardFront or IDCardBack. Any other value changes no layout or title,
     * rescans the back side on reset, and is parsed as a back side on recognition.
     */
    private String contentType = "";
    /**
     * Card type from the intent, default 1, passed unchanged to the rescan calls.
     */
    private int cardType = 1;
    private LinearLayout frontLayout;
    private CustomRoundAngleImageView cardImage;
    private TextView addressText, timeText, nameText, idNumberText, sexText, nationText, officeText, deadlineText, resetText, commitText;
    private LinearLayout backLayout;
    /**
     * Holds only the fields of the side shown. It stays null until onIdCardRecognized runs, and
     * commit forwards it either way.
     */
    private MyIdCardResult cardResult;

    @Override
    public void initData(Bundle savedInstanceState) {
        // init must come before setCallback so that the recognition callbacks reach this instance.
        CameraHelper.init(this);
        //注册回调
        CameraHelper.setCallback(this);
        contentType = this.getIntent().getStringExtra("contentType");
        cardType = this.getIntent().getIntExtra("type", 1);
    }

    /**
     * The new intent is not read, so contentType and cardType keep their values from the first
     * launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        cardImage = findViewById(R.id.img1);
        frontLayout = findViewById(R.id.lin_front);
        addressText = findViewById(R.id.tv_address);
        timeText = findViewById(R.id.tv_time);
        nameText = findViewById(R.id.tv_name);
        idNumberText = findViewById(R.id.tv_id_card_number);
        sexText = findViewById(R.id.tv_sex);
        nationText = findViewById(R.id.tv_nation);
        backLayout = findViewById(R.id.lin_back);
        officeText = findViewById(R.id.tv_office);
        deadlineText = findViewById(R.id.tv_deadline);
        resetText = findViewById(R.id.tv_reset);
        commitText = findViewById(R.id.tv_commit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the scanner for the same side and closes this screen rather than
                // waiting for its result.
                if (contentType.equals("IDCardFront")) {
                    CameraHelper.scanIdCardFront(IdentityCardInfoActivity.this, cardType);
                    finish();
                } else {
                    CameraHelper.scanIdCardBack(IdentityCardInfoActivity.this, cardType);
                    finish();
                }
            }
        });
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads the file at the shared FileManager path, not the path given to
                // onIdCardRecognized.
                uploadFile(URLManager.Upload_File, FileManager.getBaiduAiImagePath(), "idCard");
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The image is decoded from the same shared path at full size.
        if (!TextUtils.isEmpty(FileManager.getBaiduAiImagePath())) {
            cardImage.setImageBitmap(BitmapFactory.decodeFile(FileManager.getBaiduAiImagePath()));
        }
        if (contentType.equals("IDCardFront")) {
            // The loading indicator stays until a CameraHelper callback dismisses it.
            showDefaultLoading();
            CameraHelper.setContentType(contentType);
            frontLayout.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.GONE);
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.front_of_id_card));
        } else if (contentType.equals("IDCardBack")) {
            showDefaultLoading();
            CameraHelper.setContentType(contentType);
            frontLayout.setVisibility(View.GONE);
            backLayout.setVisibility(View.VISIBLE);
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.reverse_side_of_id_card));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onIdCardRecognized(final IDCardResult result, final String path) {
        try {
            // A new result is created before validation. An unrecognised card leaves it empty, and
            // commit still forwards it with the photo for the user to fill in by hand.
            cardResult = new MyIdCardResult();
            //当为正面的时候
            if (contentType.equals("IDCardFront")) {
                //判断身份证号码是否为空
                if (TextUtils.isEmpty(result.getIdNumber().toString())) {
                    //为空则给出提示
                    ToastHelper.showToastInActivity(IdentityCardInfoActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.id_card_information_was_not_identified));
                    dismissLoading();
                    return;
                }
                // Each field is shown with its Chinese label and copied into cardResult. Appending
                // an empty string stores the word's string form.
                addressText.setText("住址  " + result.getAddress());
                cardResult.setAddress(result.getAddress() + "");
                // Birthday digits are reformatted, for example 19900105 becomes 1990-01-05.
                timeText.setText("出生年月  " + formatDate(result.getBirthday().toString()));
                cardResult.setBirthday(formatDate(result.getBirthday().toString()));
                // Age is worked out from the raw eight-digit birthday, not the formatted text.
                cardResult.setAge(calculateAge(result.getBirthday().toString()));
                nameText.setText("姓名  " + result.getName());
                cardResult.setName(result.getName() + "");
                idNumberText.setText("公民身份证号码  " + result.getIdNumber());
                cardResult.setIdNumber(result.getIdNumber() + "");
                sexText.setText("性别  " + result.getGender());
                cardResult.setGender(result.getGender() + "");
                nationText.setText("民族  " + result.getEthnic());
                cardResult.setEthnic(result.getEthnic() + "");
            } else {
                //背面验证
                //判断签发机关是否为空
                if (TextUtils.isEmpty(result.getIssueAuthority().toString())) {
                    //为空则给出提示
                    ToastHelper.showToastInActivity(IdentityCardInfoActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.id_card_information_was_not_identified));
                    dismissLoading();
                    return;
                }
                // Back side: the issuing authority plus the validity period built from the sign
                // and expiry dates.
                officeText.setText("签发机关  " + result.getIssueAuthority());
                cardResult.setIssueAuthority(result.getIssueAuthority() + "");
                // Example: 20150101 and 20250101 show as 2015-01-01-2025-01-01. An expiry equal to
                // the long-term text is shown unchanged.
                deadlineText.setText("有效期限  " + formatDate(result.getSignDate().toString()) + "-" + formatDate(result.getExpiryDate().toString()));
                cardResult.setSignDate(formatDate(result.getSignDate().toString()));
                cardResult.setExpiryDate(formatDate(result.getExpiryDate().toString()));
            }
            dismissLoading();
        } catch (Exception e) {
            ToastHelper.showToastInActivity(IdentityCardInfoActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.id_card_information_was_not_identified));
            dismissLoading();
            e.printStackTrace();
        }
    }

    //格式化时间
    private String formatDate(String date) {
        // Text equal to the long-term resource string is returned as it is. Other text is split
        // into the first four characters, the next two and the rest.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.for_a_long_time).equals(date)) {
            return date;
        }
        String year = "";
        String month = "";
        String day = "";
        try {
            year = date.substring(0, 4);
            month = date.substring(4, 6);
            day = date.substring(6);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return year + "-" + month + "-" + day;
    }

    /**
     * 根据出生日期算出当前身份证持有者的年龄
     */
    private int calculateAge(String date) {
        try {
            // Uses the first eight digits as yyyyMMdd. A short string throws and the method
            // returns 0.
            int year = ToolUtils.parseIntSafe(date.substring(0, 4));
            int age = 0;
            int curryear = ToolUtils.parseIntSafe(DateUtils.getCurrentYear());
            int birthMonthDay = ToolUtils.parseIntSafe(date.substring(4, 8));
            Calendar now = Calendar.getInstance();
            // Calendar months start at 0, hence the +1. Month and day become one MMdd number, so
            // 10 March is 310.
            int currMonthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            // Example: birth 19900615, today 10 March of 2024. The year difference is 34, and
            // since 310 is less than 615 the age is 33. A birth year not before the current year
            // leaves the age at 0.
            if (curryear > year) {
                age = curryear - year;
                if (currMonthDay < birthMonthDay) {
                    age--;
                }
            }
            return age;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onPhotoCaptured(String errorMsg, String coinfor) {
        dismissLoading();
    }

    @Override
    public void findIndex(String path) {
        dismissLoading();
    }

    /**
     * Same pattern as the head photo upload: one HttpUtils per request, keyed by action, with this
     * activity as both listeners.
     */
    private void uploadFile(URLManager urlManager, String photoPath, String param) {
        showDefaultLoading();
        HttpUtils httpUtils = new HttpUtils(urlManager.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        File faceImage = new File(photoPath);
        httpUtils.uploadFileAsync(urlManager.action, photoPath, faceImage.getName(), param);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult results) {
        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat.decodeData(results.getData(), UploadFileResult.class);
            if (uploadFileResult == null) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
                return;
            }
            ToastHelper.showToastInActivity(IdentityCardInfoActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.successfully_upload));
            Intent load = new Intent(IdentityCardInfoActivity.this, DetailAndFlowActivity.class);
            load.putExtra("type",2);
            // cardResult carries only the fields of this side, and contentType tells the receiver
            // which side it is.
            load.putExtra("MyIdCardResult", cardResult);
            load.putExtra("contentType", contentType);
            load.putExtra("url", uploadFileResult.getNetworkUrl());
            load.putExtra("localUrl", uploadFileResult.getLocalUrl());
            startActivity(load);
            finish();
        }
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // The failure toast is shown only for the upload action. The loading is cleared for any
        // action.
        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.fail_upload));
        }
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_card_info;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }
}

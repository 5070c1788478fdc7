/*
 * Displays a QR code for either a safety-education record or a technical-disclosure record,
 * depending on which serializable extra the intent carries. For a safety record, initDefaultValues
 * builds the JSON payload on the device and renders it at once. For a disclosure record, it asks
 * Get_Disclose_genrateQrCode for a generation time, and onDataSuccess encodes that time together
 * with the record id. Tapping the title text repeats the request, so the disclosure code can be
 * regenerated.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseResponseWorkOrder;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeEduListBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.qrcode.QrCodeUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技术人员-技术交底二维码
 */
public class TechnicianErcodeActivity extends BaseActivity {


    TextView tipText;
    ImageView qrImage;
    TitleBarView titleBar;

    /**
     * Set from the "techList" extra and needed whenever the disclosure QR path runs.
     */
    DiscloseResponseWorkOrder.TechnologyRecordList techRecord;
    /**
     * Read from the "educationUserId" extra, and when present it selects the safety-education QR
     * and skips the server.
     */
    SafeEduListBean.SafeList safeRecord;

    Bitmap qrBitmap = null;

    @Override
    public void initData(Bundle bundle) {

        // Both extras are read without checks, so a missing one leaves its field null.
        techRecord = (DiscloseResponseWorkOrder.TechnologyRecordList) getIntent().getSerializableExtra("techList");
        safeRecord = (SafeEduListBean.SafeList) getIntent().getSerializableExtra("educationUserId");


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_technician_ercode;
    }

    @Override
    public void initView() {
        tipText = findViewById(R.id.tv_tip);
        titleBar = findViewById(R.id.title_view);
        qrImage = findViewById(R.id.iv_ercode);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                TechnicianErcodeActivity.this.finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                // Tapping the title text asks the server again, which gives a QR with a fresh
                // generation time.
                TechnicianErcodeActivity.this.requestQrCode();
            }
        });
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        try {
            // Expects the data to be a JSON object with a genrateTime string. A missing key or bad
            // JSON throws JSONException, which is swallowed and leaves the previous image.
            JSONObject json = new JSONObject(result.getData());
            String genrateTime = json.getString("genrateTime");
            JSONObject object = new JSONObject();
            object.put("genrateTime", genrateTime);
            // Pairs the server time with the disclosure record id, so this handler depends on
            // techRecord being set.
            object.put("clarificationId", techRecord.getId());
            // Uses the same QR settings as the safety-education code in initDefaultValues, so both
            // codes render alike.
            Bitmap bitmap = QrCodeUtils.createQrCode(object.toString(), 600, 600, "UTF-8",
                    "H", "1", Color.BLACK, Color.WHITE, null, 0.2F);
            qrImage.setImageBitmap(bitmap);
        } catch (JSONException e) {

        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }


    private void requestQrCode() {
        // No parameters are sent, and the record id is only added to the QR payload after the
        // response.
        HashMap<String, Object> params = new HashMap<>(10);
        sendRequest(URLManager.Get_Disclose_genrateQrCode, params);
    }

    @Override
    protected void initDefaultValues() {
        // A safety record takes priority, and the server is only asked when it is absent.
        if (safeRecord != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("safeEduId",safeRecord.getEducationId());
                // The fixed "safe" marker and the safeEduId key set this payload apart from the
                // disclosure one, which carries genrateTime and clarificationId instead.
                object.put("safe", "safeEdu");
                Bitmap bitmap = QrCodeUtils.createQrCode(object.toString(), 600, 600, "UTF-8",
                        "H", "1", Color.BLACK, Color.WHITE, null, 0.2F);
                qrImage.setImageBitmap(bitmap);
                tipText.setText(safeRecord.getOrgName());
                // Retitles the screen for safety education.
                titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_safety_dducation_QR_code), "");
            } catch (JSONException e) {

            }

        } else {
            requestQrCode();
            // The tip shows the record's process names while the QR is still being fetched.
            tipText.setText(techRecord.getProcessNames());
        }
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void handleNetworkChange(int network, boolean isConnected) {

    }
}

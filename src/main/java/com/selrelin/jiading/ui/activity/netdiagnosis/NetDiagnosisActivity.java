/*
 * Runs a network diagnosis against the host of the API root URL and appends each progress chunk to
 * a result TextView as it arrives. On completion the accumulated text is drawn into a white bitmap
 * by renderTextBitmap, saved through FileStorage and passed to ShareLauncher as a picture. The
 * title bar icon is then shown so the same export can be repeated by tapping it. The activity is
 * the task's listener, so the progress, completion and error callbacks all write into the same
 * resultView.
 */
package com.selrelin.jiading.ui.activity.netdiagnosis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.netdiagnosis.NetDiagnosisListener;
import com.selrelin.jiading.netdiagnosis.NetDiagnosisTask;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

public class NetDiagnosisActivity extends BaseActivity implements NetDiagnosisListener {

    private TextView        resultView;
    private TitleBarView    titleBar;

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the host part of the API root is diagnosed, since getHost() drops the scheme and
        // path. The activity itself is passed as the listener for the task's callbacks.
        NetDiagnosisTask diagnosisTask = new NetDiagnosisTask(getApplication(), Uri.parse(HttpUtils.getApiRoot()).getHost(), this);
        diagnosisTask.setVersion(ToolUtils.getVersionCodeString(this));
        diagnosisTask.setAppName(ToolUtils.getStringRes(getBaseContext(), R.string.app_name));
        diagnosisTask.setDeviceId(ToolUtils.getSafeAndroidId(this));
        diagnosisTask.setVerbose(true);
        diagnosisTask.start();
    }

    @Override
    public void initView() {
        resultView = findViewById(R.id.tv_result);
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        // The share icon stays hidden until onComplete shows it, so nothing can be exported before
        // the diagnosis finishes.
        titleBar.setIconShow(false);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                // Renders whatever text resultView holds at the moment of the tap at size 20, so a
                // tap after completion exports the full log.
                Bitmap bitmap = renderTextBitmap(resultView.getText().toString(), 20);
                String path = FileStorage.saveBitmap(bitmap);
                ShareLauncher.sharePicture(NetDiagnosisActivity.this, "", "", path);
            }

            @Override
            public void onTextClick() {

            }
        });
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_diagnosis;
    }

    @Override
    public void handleNetworkChange(int variable, boolean isConnected) {
    }

    @Override
    public void onProgress(String progress) {
        // Chunks are appended rather than replaced, so resultView builds up the whole diagnosis
        // log in arrival order.
        resultView.append(progress);
    }

    @Override
    public void onComplete(String text) {
        if (!"UNKNOWN".equals("WIFI")){
            // Renders, saves and shares the full log at once, then reveals the icon for later
            // re-sharing.
            Bitmap bitmap = renderTextBitmap(resultView.getText().toString(), 20);
            String path = FileStorage.saveBitmap(bitmap);
            ShareLauncher.sharePicture(NetDiagnosisActivity.this,"","",path);
            titleBar.setIconShow(true);
        } else {
            titleBar.setIconShow(false);
            ToastHelper.showToast("没有网络，请连接网络");
        }
    }

    @Override
    public void onError(Exception e) {
        // The failure message is both appended to the log and shown as a toast.
        resultView.append("诊断失败:" + e.getMessage());
        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failure_diagnosis)+e.getMessage());
    }

    // 根据要显示的文本内容生成一个 Bitmap 对象
    public static Bitmap renderTextBitmap(String text, float textSize) {
        //布局参数
        int marginLeft = 10;
        int marginTop = 10;
        int marginRight = 10;
        int marginBottom = 10;

        // 创建一个新的 TextPaint 对象并设置文字大小和颜色
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(0xff000000);
        textPaint.setTextSize(textSize);

        // 创建一个新的 StaticLayout 对象来布局文字，指定对齐方式和行间距
        StaticLayout layout = new StaticLayout(text, textPaint, 450, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, true);
        // The StaticLayout wraps at a fixed 450 px with 1.3 line spacing, so the bitmap is 470 px
        // wide (450 plus 10 on each side) and as tall as the laid-out text plus 20. For example, a
        // layout 300 px tall gives a 470 x 320 ARGB_8888 bitmap.
        Bitmap finalText = Bitmap.createBitmap(layout.getWidth()+marginLeft+marginRight, layout.getHeight()+marginTop+marginBottom, Bitmap.Config.ARGB_8888);
        Canvas canvasText = new Canvas(finalText);
        // The 10, 10 shift matches marginLeft and marginTop, so the text starts inside the margin.
        // drawColor ignores the translation and fills the whole bitmap white behind the black
        // text.
        canvasText.translate(10, 10);
        canvasText.drawColor(Color.WHITE);
        layout.draw(canvasText);

        Log.d("textAsBitmap", String.format("1:%d %d", layout.getWidth(), layout.getHeight()));

        return finalText;
    }
}

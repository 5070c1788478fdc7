/*
 * Fallback screen for a file the in-app reader cannot display. It shows the file's name and size,
 * taken from the name and file extras, and lets the confirm button hand the file to FileOpener.
 * When the path is not an existing regular file, the size line becomes a not-found message and the
 * button is disabled. openFile is therefore reached only for an existing file.
 */
package com.selrelin.jiading.ui.activity.showfile;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileOpener;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.text.DecimalFormat;

public class FileNotSupportActivity extends BaseActivity {

    private TitleBarView titleBar;
    private AppCompatImageView iconView;

    private AppCompatTextView nameText;
    private AppCompatTextView descText;

    private AppCompatButton confirmButton;

    private String filePath;
    private String fileName;

    @Override
    public int getLayoutId() {
        return R.layout.layout_file_not_support;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // FileShowActivity.openFile puts these two keys. filePath has to be non-null, because
        // initDefaultValues builds a File from it.
        filePath = getIntent().getStringExtra("file");
        fileName = getIntent().getStringExtra("name");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        iconView = findViewById(R.id.iv_icon);

        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_desc);

        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onReturnClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onReturnClick() {
        finish();
    }

    private void onConfirmClick(View view) {
        openFile();
    }

    @Override
    protected void initDefaultValues() {
        nameText.setText(fileName);

        File file = new File(filePath);

        // Directories also take the not-found branch, because isFile is checked as well as exists.
        if (file.exists() && file.isFile()) {
            String size = formatFileSize(file.length());

            descText.setText(size);

        } else {
            descText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.file_does_not_exist));
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Picks the first unit whose bound the length is below, dividing by 1024 per step. For
     * example, 1536 is under 1024*1024, so 1536/1024 = 1.5 is formatted as "1.50KB", and 500 gives
     * "500.00B".
     */
    private static String formatFileSize(long length) {
        String result = null;
        DecimalFormat format = new DecimalFormat(
                "#.00");

        // Zero is handled on its own because "#.00" has no required integer digit and would render
        // 0 as ".00".
        if (length == 0) {
            result = "0B";

        } else if (length < 1024) {
            result = format.format((double) length) + "B";

        } else if (length < 1024 * 1024) {
            double l = length;
            result = format.format(l / 1024) + "KB";

        } else if (length < 1024 * 1024 * 1024) {
            double l = length;
            result = format.format(l / (1024 * 1024)) + "MB";

        } else {
            double l = length;
            result = format.format(l / (1024 * 1024 * 1024)) + "GB";

        }

        return result;
    }

    private void openFile() {
        // Builds a new File from the path extra rather than reusing the one checked in
        // initDefaultValues.
        new FileOpener().openFile(FileNotSupportActivity.this, new File(filePath));
    }
}

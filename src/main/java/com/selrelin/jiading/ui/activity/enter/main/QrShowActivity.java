/*
 * Shows a QR code built from the "url" intent extra and lets the user save it to the public DCIM
 * folder, either by long-pressing the image or by tapping the title bar icon, which saves it and
 * then shares it. saveBitmapToAlbum writes the bitmap as a JPEG, registers it with the gallery and
 * returns its path, or "" after showing a toast on failure. Both handlers stop when the path is
 * empty. The bitmap lives in qrBitmap from initDefaultValues until onDestroy recycles it.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.qrcode.QrCodeUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class QrShowActivity extends BaseActivity {
    private TitleBarView titleBar;
    private AppCompatImageView qrImage;
    /**
     * Encoded QR image, read by both save handlers; after onDestroy recycles it, it must not be
     * drawn or saved again.
     */
    private Bitmap qrBitmap;
    private String url = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        qrImage = findViewById(R.id.tv_qr);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                // An empty path means the save failed and the user has already seen a toast, so
                // nothing is shared.
                String filePath = saveBitmapToAlbum(qrBitmap);
                if (TextUtils.isEmpty(filePath))
                    return;
                ShareLauncher.sharePicture(QrShowActivity.this, ToolUtils.getStringRes(getBaseContext(),R.string.app_name), ToolUtils.getStringRes(getBaseContext(),R.string.qr_code), filePath);
            }

            @Override
            public void onTextClick() {

            }
        });
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both branches return true to consume the long press, so no ordinary click
                // follows it.
                String filePath = saveBitmapToAlbum(qrBitmap);
                if (TextUtils.isEmpty(filePath))
                    return true;
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.saved_to_album_successfully));
                return true;
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Encodes url at 800×800 px, black on white; this needs url from initData and qrImage from
        // initView to be set already.
        qrBitmap = QrCodeUtils.encodeBitmap(url, 800, 800, null, "H", "4", Color.BLACK, Color.WHITE, null, 0.0F);
        qrImage.setImageBitmap(qrBitmap);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // qrBitmap stays null if nothing was encoded; recycling frees its pixel memory just before
        // the screen goes away.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Returns the absolute path of the saved JPEG, or "" when external storage is not mounted or
     * the write throws; each failure path shows a toast first, so callers only have to check for
     * empty.
     */
    public String saveBitmapToAlbum(Bitmap bitmap) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastHelper.showToastInActivity(this, "sdcard未使用");
            return "";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The current time in milliseconds names the file, so successive saves get distinct names
        // unless two fall in the same millisecond.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, filename);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.failed_to_save_image));
            return "";
        }

        //广播通知更新相册
        try {
            // Adds the image to the gallery through MediaStore; a FileNotFoundException here is
            // only logged, and the path is still returned because the JPEG is already on disk.
            MediaStore.Images.Media.insertImage(getApplication().getContentResolver(), file.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        return file.getAbsolutePath();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_show;
    }
}

package com.selrelin.jiading.model.recorder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.selrelin.jiading.utils.file.FileStorage;

import java.io.File;

/**
 * Records a video with the system camera and hands it back to the screen that asked: that screen
 * is brought to front with isTakeVideo, requestCode, video_uri and video_screenshot extras.
 */
public class MediaRecorderActivity extends Activity {
    private static final int REQUEST_VIDEO = 1;
    private String videoPath;

    public static void startVideoRecord(Activity activity, String callerClass, int requestCode) {
        startVideoRecord(activity, callerClass, requestCode, 0);
    }

    public static void startVideoRecord(Activity activity, String callerClass, int requestCode, int maxMillis) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        intent.putExtra("callerClass", callerClass);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("maxMillis", maxMillis);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("videoPath");
            return;
        }
        videoPath = FileStorage.newVideoPath();
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(videoPath));
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        int maxMillis = getIntent().getIntExtra("maxMillis", 0);
        if (maxMillis > 0) capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxMillis / 1000);
        try {
            startActivityForResult(capture, REQUEST_VIDEO);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoPath", videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && new File(videoPath).exists()) {
            String screenshot = null;
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumb != null) screenshot = FileStorage.saveBitmap(thumb);
            Intent back = new Intent();
            back.setComponent(new ComponentName(this, getIntent().getStringExtra("callerClass")));
            back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            back.putExtra("isTakeVideo", true);
            back.putExtra("requestCode", getIntent().getIntExtra("requestCode", 0));
            back.putExtra("video_uri", videoPath);
            back.putExtra("video_screenshot", screenshot);
            startActivity(back);
        }
        finish();
    }
}

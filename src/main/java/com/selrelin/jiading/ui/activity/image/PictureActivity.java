/*
 * Shows a full-screen pager over image URLs passed as one comma-separated "urls" extra, starting
 * at the "position" page. Tapping a photo opens a picker dialog that is built once and reused; its
 * tag holds the URL of the tapped page. On confirm, the URL is loaded as a bitmap through
 * GlideImageLoader, and the chosen label decides whether it is forwarded, shared or saved. Tapping
 * the container closes the activity. Saving writes a JPEG into public DCIM and registers it with
 * MediaStore and the media scanner.
 */
package com.selrelin.jiading.ui.activity.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.transition.Transition;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.photo.PhotoPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class PictureActivity extends BaseActivity {
    private PickerDialog<String> pickerDialog;
    private String urls;
    /**
     * Built from urls by splitting on commas without trimming; a null extra gives an empty list.
     * Arrays.asList makes it fixed-size.
     */
    private List<String> imageUrls;
    private TextView indexText;
    private long lastTime = 0;
    /**
     * Page to open first, taken from the intent with a default of 0.
     */
    private int position = 0;

    private ViewPager viewPager = null;
    private PhotoPagerAdapter adapter = null;

    private boolean isBusy = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        urls = getIntent().getStringExtra("urls");
        position = getIntent().getIntExtra("position", 0);
        if (urls != null && !"".equals(urls.trim())) {

        }
        imageUrls = Arrays.asList(urls == null ? new String[0] : urls.split(","));
        if (imageUrls != null && imageUrls.size() > 0) {

        }
        adapter = new PhotoPagerAdapter(this, imageUrls);
    }


    @Override
    public void initView() {
        viewPager = findViewById(R.id.pages);
        indexText = findViewById(R.id.text_index);
        if (!(imageUrls == null && imageUrls.size() == 0)) {
            // Counter text is one-based page over total.
            indexText.setText(String.format("1/%d", imageUrls.size()));
        }
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so one is added for display.
                indexText.setText(String.format("%d/%d", position + 1, imageUrls.size()));
            }
        });
        adapter.setOnItemClickListener(new PhotoPagerAdapter.PagerListener() {

            @Override
            public void onPhotoClick(int position) {
                // Built on the first tap only: the three labels come from string resources, with
                // forwarding preselected.
                if (pickerDialog == null) {
                    String[] lists = new String[]{ToolUtils.getStringRes(getBaseContext(), R.string.forwarding), ToolUtils.getStringRes(getBaseContext(), R.string.share), ToolUtils.getStringRes(getBaseContext(), R.string.cs_save)};
                    pickerDialog = new PickerDialog<>(PictureActivity.this, lists);
                    pickerDialog.selectItem(ToolUtils.getStringRes(getBaseContext(), R.string.forwarding));
                    pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
                        @Override
                        public void onConfirm(PickerDialog _dialog, String selectedItem) {
                            PictureActivity.this.pickerDialog.dismiss();
                            // The tag is set just before each show, so the reused dialog acts on
                            // the most recently tapped page.
                            final String url1 = (String) _dialog.getTag();
                            ToolUtils.logInfo("im1 edit pic url1=" + url1);
                            // The action waits until the loader delivers the bitmap to this
                            // callback.
                            GlideImageLoader.getInstance(PictureActivity.this).loadBitmap(url1,(bitmap, transition) -> handleAction(url1,selectedItem,bitmap,transition));

                        }

                        private void handleAction(String url, String selectedItem, Bitmap bitmap, Transition transition) {
                            ToolUtils.logInfo("im edit pic url=" + url);
                            // The action is chosen by comparing the selected label with the same
                            // resource strings used to build the dialog.
                            if (ToolUtils.getStringRes(getBaseContext(), R.string.forwarding).equals(selectedItem)) {
                                // Forwarding writes a temp file, then findIndex posts the share
                                // with the app name and a title.
                                String savePath = FileManager.getInstance().saveBitmapToTemp(bitmap);
                                if (savePath == null) {
                                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.picture_reading_failed));
                                    return;
                                }
                                findIndex(savePath);
                            } else if (ToolUtils.getStringRes(getBaseContext(), R.string.cs_save).equals(selectedItem)) {
                                // Success toasts only on a non-empty path; saveBitmapToGallery
                                // shows its own toast on failure.
                                String path = saveBitmapToGallery(bitmap);
                                if (!TextUtils.isEmpty(path)) {
                                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.saved_image_successfully));
                                }
                            } else if (ToolUtils.getStringRes(getBaseContext(), R.string.share).equals(selectedItem)) {
                                // Sharing stores the bitmap through FileStorage and passes empty
                                // title and text to ShareLauncher.
                                String savePath = FileStorage.saveBitmap(bitmap);
                                if (TextUtils.isEmpty(savePath)) {
                                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.picture_reading_failed));
                                    return;
                                }
                                ShareLauncher.sharePicture(PictureActivity.this, "", "", savePath);
                            }
                        }

                        @Override
                        public void onCancel(PickerDialog _dialog) {
                            PictureActivity.this.pickerDialog.dismiss();
                        }
                    });
                }
                // position here is the page that was tapped.
                pickerDialog.setTag(imageUrls.get(position));
                pickerDialog.show();
            }

            @Override
            public void onContainerClick() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the share flow are passed on to ShareLauncher.
        ShareLauncher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initDefaultValues() {
        // Attaches the adapter, then jumps to the start page taken from the intent.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override
    public void handleNetworkChange(int status, boolean isAutoLogin) {

    }


    @Override
    protected void onDestroy() {
        // Bitmaps held by the adapter are released before the base class tears down.
        adapter.recycleBitmaps();
        super.onDestroy();
        finish();
    }

    private void findIndex(String path) {
        // Posting to the main looper's queue runs the share on the UI thread, even though this is
        // reached from a loader callback.
        new Handler(Looper.getMainLooper()).post(() -> shareImage(path));
    }

    private void shareImage(String imagePath) {
        ShareLauncher.sharePicture(PictureActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.app_name), ToolUtils.getStringRes(getBaseContext(), R.string.activity_photo), imagePath);
    }


    /**
     * Returns the absolute path of the saved JPEG, or "" when storage is not mounted or writing
     * fails. The file is named from the current time in milliseconds, written at quality 100,
     * inserted into MediaStore and announced to the media scanner.
     */
    public String saveBitmapToGallery(Bitmap bmp) {

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastHelper.showToastInActivity(PictureActivity.this, "sdcard未使用");
            return "";
        }
        //获取外部存储路径
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        //以当前系统时间为文件名，作为截图的文件名（避免文件名重复，防止覆盖文件）
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream on every path; any exception shows a toast and
        // returns "".
        try (FileOutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_save_image));
            return "";
        }
        // 其次把文件插入到系统图库
        try {
            // A FileNotFoundException here is only logged; the broadcast still runs and the path
            // is still returned.
            MediaStore.Images.Media.insertImage(getApplication().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
// 最后通知图库更新
        getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        return file.getAbsolutePath();

    }

}

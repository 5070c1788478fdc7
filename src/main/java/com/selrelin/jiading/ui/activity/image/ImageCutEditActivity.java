/*
 * Lets the user crop a list of images one at a time to the configured ratio, then returns every
 * result to the caller. The image list and PictureConfig come from the intent. initDefaultValues
 * downscales oversized images and marks the ones that already fit the ratio as done. showImage is
 * the one place that sets currentIndex, the checked flag and the counter, and it swaps
 * currentBitmap between the saved crop and the source file. onCheckAll saves the clipped area and
 * moves on to the next unfinished image. finishWithResult only returns once every item is done,
 * and currentBitmap is recycled before each replacement and in onDestroy.
 */
package com.selrelin.jiading.ui.activity.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.image.ImageListBean;
import com.selrelin.jiading.ui.adapter.image.ImageEditAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ImageSize;
import com.selrelin.jiading.utils.common.SpacingItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig;
import com.selrelin.jiading.widget.ClipImageView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.camera.MyOverlayNetView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageCutEditActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private ClipImageView clipImageView;

    private TextView indexText;

    private MyOverlayNetView overlayView;
    /**
     * The adapter is built on this same list instance, so checked, dealFinish and save-path
     * changes made here show in the rows after a notify call.
     */
    private List<ImageListBean> imageList;

    private ImageEditAdapter adapter;

    /**
     * The decoded bitmap in the clip view; replaced by showImage and onError2, and recycled before
     * any replacement.
     */
    private Bitmap currentBitmap;

    /**
     * Index of the displayed item in imageList; only showImage assigns it.
     */
    private int currentIndex = 0;

    private TextView rotateButton;

    private TextView resetButton;


    private IconButton backButton;
    private AppCompatImageView saveButton;
    private TextView finishButton;
    private PictureConfig config;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The caller passes the images as a serialized list under this key; the cast is unchecked.
        imageList = (List<ImageListBean>) getIntent().getSerializableExtra("EXTRA_IMAGE_LIST_URI");
        config = getIntent().getParcelableExtra("config");
        // A missing config falls back to PictureConfig defaults, which supply crop type, size
        // limits and useCustomSize.
        if (config == null) {
            config = new PictureConfig();
        }
        adapter = new ImageEditAdapter(this, imageList);
    }


    @Override
    public void initView() {
        clipImageView = findViewById(R.id.iv_select_picture);
        indexText = findViewById(R.id.tv_num);
        recyclerView = findViewById(R.id.rv_list);
        overlayView = findViewById(R.id.overlay_view);
        resetButton = findViewById(R.id.btn_reset);
        saveButton = findViewById(R.id.btn_save);
        finishButton = findViewById(R.id.btn_finish);
        rotateButton = findViewById(R.id.btn_rotate);
        backButton = findViewById(R.id.ib_back);


    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(position -> showImageAt(position));

        backButton.setOnClickListener(view -> onBackClick(view));

        saveButton.setOnClickListener(view -> onSaveClick(view));

        rotateButton.setOnClickListener(view -> onRotateClick(view));

        resetButton.setOnClickListener(view -> onResetClick(view));

        finishButton.setOnClickListener(view -> onFinishClick(view));
    }

    /**
     * showImage only sets the flag on the item it shows, so every flag is cleared first to leave
     * one highlighted row.
     */
    private void showImageAt(int position) throws IOException {
        // 确保在新的位置也选中状态是正确的
        for (ImageListBean item : imageList) {
            item.setChecked(false);
        }

        ImageListBean cropImageBean = imageList.get(position);
        showImage(cropImageBean);
    }

    // 返回按钮
    private void onBackClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    // 保存按钮
    private void onSaveClick(View view) {
        // onCheckAll saves the current crop.
        this.onCheckAll();
    }

    // 旋转按钮
    private void onRotateClick(View view) {
        // onError2 rotates the shown bitmap by 90 degrees.
        this.onError2();
    }


    // 重置按钮
    private void onResetClick(View view) {
        resetCurrent();
    }

    // 完成按钮
    private void onFinishClick(View view) {
        finishWithResult();
    }

    @Override
    protected void initDefaultValues() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        params.topMargin = ScreenAdapter.getStatusBarHeight(this);
        recyclerView.setLayoutParams(params);

        // 调整返回按钮位置到状态栏下面
        params = (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        params.topMargin = ScreenAdapter.getStatusBarHeight(this);
        backButton.setLayoutParams(params);

        // 设置图片列表
        finishButton.setVisibility(View.VISIBLE);
        for (ImageListBean bean : imageList) {
            // With useCustomSize, a side over config.maxWidth or maxHeight triggers compression;
            // otherwise the limit is 3840 px. For example, 4000x3000 without custom size is
            // compressed. Both cases compress to config.maxWidth/maxHeight.
            boolean nextToCompress = false;
            ImageSize size = ToolUtils.getImageSize(bean.getPath());
            if(config.useCustomSize){
                if (size.getWidth() > config.maxWidth || size.getHeight() > config.maxHeight) {
                    nextToCompress = true;
                }
            }else{
                if (size.getWidth() > 3840 || size.getHeight() > 3840) {
                    nextToCompress = true;
                }
            }
            // 压缩
            if (nextToCompress) {
                String saveFileUri = FileStorage.newImagePath();
                ToolUtils.compressImage(bean.getPath(), saveFileUri, config.maxWidth, config.maxHeight);
                // From here the bean's path is the compressed copy, and the size is read again so
                // the ratio check uses the new dimensions.
                bean.setPath(saveFileUri);
                size = ToolUtils.getImageSize(saveFileUri);
            }
            // An image that already fits the ratio is done with its own file as the saved file;
            // resetCurrent relies on path equal to savePath so it does not delete this file.
            if(config.cropType == CropRatio.TYPE1_1 && size.getWidth() == size.getHeight()){
                bean.setDealFinish(true);
                bean.setSavePath(bean.getPath());
                bean.setSaveWidth(size.getWidth());
                bean.setSaveHeight(size.getHeight());
            }else if(config.cropType == CropRatio.TYPE4_3 && Math.abs(size.getWidth() * 3 - size.getHeight() * 4) < 4){
                bean.setDealFinish(true);
                bean.setSavePath(bean.getPath());
                bean.setSaveWidth(size.getWidth());
                bean.setSaveHeight(size.getHeight());
            }else{
                finishButton.setVisibility(View.INVISIBLE);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        recyclerView.setAdapter(adapter);
        // Selection runs 200 ms later on the main thread, after the list has its layout manager,
        // decoration and adapter.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(this::scrollToCurrent, 200);
        // 如果图片列表为1，自动隐藏图片列表
        if (imageList.size() == 1) {
            recyclerView.setVisibility(View.GONE);
        }

        // The overlay gets the same crop type that showImage gives the clip view.
        overlayView.setCropType(config.cropType);

    }

    private void scrollToCurrent() {
        // 选中第一张未处理的图片
        onUncheckAll();
    }

    @Override
    public void handleBackPress() {
        setResult(RESULT_CANCELED);
        finish();
    }



    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


    /**
     * The order matters: clip, record size and temp path, mark done, then recycle. The clipped
     * bitmap must not be recycled before saveBitmapToTemp has written it.
     */
    private void onCheckAll() {
        synchronized (imageList) {

            Bitmap bitmap = clipImageView.getClippedBitmap();

            ImageListBean currentBean = imageList.get(currentIndex);

            currentBean.setSaveWidth(bitmap.getWidth());
            currentBean.setSaveHeight(bitmap.getHeight());
            currentBean.setSavePath(FileManager.getInstance().saveBitmapToTemp(bitmap));

            currentBean.setDealFinish(true);
            adapter.notifyItemChanged(imageList.indexOf(currentBean));
            bitmap.recycle();

            // Cleared so the next showImage decodes a new bitmap instead of recycling this one a
            // second time.
            if (currentBitmap != null) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
            // With a single image there is nothing to switch to, so the result is returned right
            // away.
            if(imageList.size() == 1){
                // 返回
                finishWithResult();
            }else{
                // 未裁切图片自动切换到最近一张图
                onUncheckAll();
            }



        }
    }

    private void onUncheckAll() {
        // 首先确保所有项目都未选中
        for (ImageListBean item : imageList) {
            item.setChecked(false);
        }

        // Shows the first unfinished item in list order. For example, [done, pending, done] shows
        // index 1 and keeps Finish hidden. If every item is done, Finish appears and the item at
        // currentIndex is shown again.
        boolean allDealFinish = true;
        // 遍历列表直到注意到不是DealFinish的项
        for (ImageListBean item : imageList) {
            if (!item.isDealFinish()) {
                showImage(item);
                allDealFinish = false;
                break;
            }
        }

        // 如果所有项都DealFinish完成，跳转到当前索引列表
        if (allDealFinish) {
            finishButton.setVisibility(View.VISIBLE);
            showImage(imageList.get(currentIndex));
        }else{
            finishButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The rotated bitmap replaces currentBitmap; it is only kept once onCheckAll clips and saves
     * it. A 90-degree turn swaps width and height.
     */
    public void onError2() {
        // 旋转图片
        Bitmap bitmap = rotateBitmap(currentBitmap, 90);
        if (bitmap != null) {
            currentBitmap = bitmap;
            clipImageView.setImageBitmap(currentBitmap);
        }
    }

    // 旋转图片
    private Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        // With nothing decoded it returns null, so onError2 leaves the view unchanged.
        if (bitmap == null) return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.setRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);

        // The source is recycled only after a new bitmap exists, so callers must not use the
        // argument after this returns.
        if (rotatedBitmap == null) return bitmap;

        bitmap.recycle();
        return rotatedBitmap;
    }

    // 显示当前图片
    private void showImage(ImageListBean imageListBean) {
        // 将当前图片设为选中
        imageListBean.setChecked(true);
        // All rows are redrawn because callers may have cleared other items' checked flags.
        adapter.notifyDataSetChanged();
        // indexOf gives the first equal element, so the index follows the item's position in
        // imageList.
        currentIndex = imageList.indexOf(imageListBean);
        recyclerView.smoothScrollToPosition(currentIndex);
        // One-based counter, for example "2/5" for index 1 of five images.
        indexText.setText((currentIndex + 1) + "/" + imageList.size());
        // The old bitmap is released before decoding, so only one decoded image is held at a time.
        if(currentBitmap != null){
            currentBitmap.recycle();
            currentBitmap = null;
        }
        // A done item shows its saved crop. Otherwise the source is shown, which may be the
        // compressed copy made in initDefaultValues.
        if(imageListBean.isDealFinish()){
            currentBitmap = BitmapFactory.decodeFile(imageListBean.getSavePath());
        }else{
            currentBitmap = BitmapFactory.decodeFile(imageListBean.getPath());

        }

        clipImageView.setImageBitmap(currentBitmap);
        // Crop type is set and the view refreshed each time, because a new bitmap replaces the old
        // one.
        clipImageView.setCropType(config.cropType);
        clipImageView.refresh();
    }


    @Override
    protected void onDestroy() {
        if(currentBitmap != null){
            currentBitmap.recycle();
            currentBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_image;
    }

    @Override
    public void handleNetworkChange(int status, boolean isAutoLogin) {

    }

    /**
     * Undoes a saved crop by deleting the saved file (unless it is the image's own file) and clearing its path and size, then
     * redisplays the image.
     */
    private void resetCurrent() {
        ImageListBean currentBean = imageList.get(currentIndex);
        if(currentBean.isDealFinish()){
            currentBean.setDealFinish(false);
            if (!currentBean.getPath().equals(currentBean.getSavePath())) {
                ToolUtils.deleteFile(currentBean.getSavePath());
            }
            currentBean.setSavePath("");
            currentBean.setSaveWidth(0);
            currentBean.setSaveHeight(0);
        }
        // The item is now not done, so showImage decodes its source path again.
        showImage(currentBean);
    }

    // 完成剪切
    private void finishWithResult() {
        // Any unfinished item stops here with a toast and returns nothing. Otherwise results go
        // back in list order under "data".
        for (ImageListBean imageListBean : imageList) {
            if (!imageListBean.isDealFinish()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_complete_all_pictures));
                return;
            }
        }
        List<LocalMedia> localMedias = new ArrayList<>();
        for (ImageListBean imageListBean : imageList) {
            localMedias.add(new LocalMedia(imageListBean.getSavePath(), imageListBean.getSaveWidth(), imageListBean.getSaveHeight()));
        }
        Intent intent = new Intent();
        intent.putExtra("data", (Serializable) localMedias);
        setResult(RESULT_OK, intent);
        finish();

    }


}

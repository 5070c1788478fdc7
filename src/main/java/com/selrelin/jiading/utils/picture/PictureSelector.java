package com.selrelin.jiading.utils.picture;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.ui.activity.image.ChooseAlbumActivity;
import com.selrelin.jiading.ui.activity.image.PictureCropEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's picture picker (album, or the camera/crop screen) with a PictureConfig and reads
 * what it returns: a List of LocalMedia under the "data" extra.
 */
public class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;
    private final PictureConfig config = new PictureConfig();
    private boolean camera = false;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public static PictureSelector from(Activity activity) {
        return create(activity);
    }

    public static PictureSelector from(Fragment fragment) {
        return create(fragment);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainResult(Intent data) {
        if (data == null) return new ArrayList<>();
        Object list = data.getSerializableExtra("data");
        return list instanceof List ? (List<LocalMedia>) list : new ArrayList<>();
    }

    // 预设
    public PictureSelector setConfig(PictureConfig2 preset) {
        return this;
    }

    public PictureSelector setMediaConfig(PictureConfig2 preset) {
        return this;
    }

    public PictureSelector setPictureStyle(PictureConfig2 style) {
        return this;
    }

    public PictureSelector setImageEngine(PictureConfig2 engine) {
        return this;
    }

    /** The camera screen takes the picture. */
    public PictureSelector applyConfig(PictureConfig2 preset) {
        camera = true;
        return this;
    }

    public PictureSelector setEnableCamera(boolean enable) {
        camera = enable;
        return this;
    }

    public PictureSelector openGallery(int mediaType) {
        camera = false;
        return this;
    }

    // 裁剪
    public PictureSelector setCrop(boolean crop) {
        // no crop: neither the camera's frame nor the album's crop screen (which goes by cropRatio)
        if (!crop) config.cropType = config.cropRatio = CropRatio.TYPE_NONE;
        config.autoChangeCropType = false;
        return this;
    }

    public PictureSelector setCropEnabled(boolean crop) {
        return setCrop(crop);
    }

    public PictureSelector enableCrop(boolean crop) {
        return setCrop(crop);
    }

    public PictureSelector setCropRatio(CropRatio ratio) {
        config.cropType = ratio;
        config.cropRatio = ratio;
        return this;
    }

    public PictureSelector cropRatio(CropRatio ratio) {
        return setCropRatio(ratio);
    }

    public PictureSelector withAspectRatio(CropRatio ratio) {
        return setCropRatio(ratio);
    }

    public PictureSelector setCropWidth(int width) {
        config.maxWidth = width;
        config.useCustomSize = true;
        return this;
    }

    public PictureSelector cropWidth(int width) {
        return setCropWidth(width);
    }

    public PictureSelector setCropHeight(int height) {
        config.maxHeight = height;
        config.useCustomSize = true;
        return this;
    }

    public PictureSelector cropHeight(int height) {
        return setCropHeight(height);
    }

    /** Free-style crop lets the user change the frame. */
    public PictureSelector setFreeStyle(boolean freeStyle) {
        config.autoChangeCropType = freeStyle;
        return this;
    }

    public PictureSelector setFreeStyleCrop(boolean freeStyle) {
        return setFreeStyle(freeStyle);
    }

    public PictureSelector setOrientation(ScreenOrientation orientation) {
        config.orientation = orientation;
        return this;
    }

    public PictureSelector orientation(ScreenOrientation orientation) {
        return setOrientation(orientation);
    }

    public PictureSelector frontSide(boolean front) {
        return this;
    }

    // 数量与压缩
    public PictureSelector setMaxSelect(int count) {
        config.maxSelectNum = count;
        return this;
    }

    public PictureSelector setMaxSelectCount(int count) {
        return setMaxSelect(count);
    }

    public PictureSelector setCompressEnabled(boolean compress) {
        config.compress = compress;
        return this;
    }

    public PictureSelector enableCompress(boolean compress) {
        return setCompressEnabled(compress);
    }

    public void forResult(int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, camera ? PictureCropEditActivity.class : ChooseAlbumActivity.class);
        intent.putExtra("config", config);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

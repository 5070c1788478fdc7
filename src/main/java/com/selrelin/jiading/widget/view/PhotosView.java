/*
 * Hosts a labelled four-column photo grid. The grid collects local images and videos, launches the
 * camera, album or video recorder to add more, and uploads what it holds. One of the two init
 * methods must run first: it builds the dialog, inflates the layout and wires the adapter and
 * dialog listeners. Picker results come in through addMedia, while addUrlPhoto and addLocalPhoto
 * add images directly. upload sends every String path in the grid in sequence and stores the
 * returned addresses, comma-joined, in urls, which onPhotoRemoved trims when an entry is deleted.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.recorder.MediaRecorderActivity;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.device.PhotoGridAdapter;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.utils.picture.ScreenOrientation;
import com.selrelin.jiading.widget.dialog.TakePhotoDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosView extends LinearLayout {

    /**
     * Passed to the dialog by showTakePhotoDialog and handed back to each picker or recorder
     * launch as its request code.
     */
    private int requestCode = 0;
    private LineView lineView;
    private ItemView itemView;
    private TakePhotoDialog takePhotoDialog;
    private RecyclerView recyclerView;
    private PhotoGridAdapter adapter;
    private int min = 1;
    /**
     * Upper bound on grid entries: showTakePhotoDialog refuses to open at or above it, and the
     * album picker may select at most max minus the current count.
     */
    private int max = 9;
    /**
     * Comma-separated remote addresses, written by upload on success or by setUrls and shortened
     * by onPhotoRemoved; null until one of those sets it.
     */
    private String urls;
    private Activity activity;
    /**
     * When non-null, the photo and album pickers are started from this fragment rather than from
     * activity; video recording always goes through activity.
     */
    private Fragment fragment;
    /**
     * Read each time a picker is launched, so setCropType affects only later launches.
     */
    private CropRatio cropType = CropRatio.TYPE_NONE;

    private Context context;

    public PhotosView(Context context) {
        this(context, null);
    }

    public PhotosView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotosView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only stores the context; no views exist until initWithFragment or initWithActivity calls
        // initView, so setters that reach itemView, lineView or adapter need one of them to run
        // first.
        this.context = context;
    }

    public void initWithFragment(Activity activity, Fragment fragment, int requestCode) {
        this.requestCode = requestCode;
        this.fragment = fragment;
        this.activity = activity;
        // initView must precede bindListeners, which dereferences the adapter and dialog that
        // initView creates.
        initView(context);
        bindListeners();
    }

    public void initWithActivity(Activity activity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
        initView(context);
        bindListeners();
    }

    private void bindListeners() {
        if (adapter != null) {
            adapter.setOnAddPhotoListener(this::showTakePhotoDialog);
            // Builds the viewer's data from the adapter's current list on every click.
            adapter.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
                @Override
                public void onClick(String path) {
                    List<Object> selectPhotoList = adapter.getPhotos();
                    // Nothing opens unless the adapter reports at least two entries.
                    if (selectPhotoList.size() <= 1) {
                        return;
                    }
                    // A video is shown alone, at position 0, without the other entries.
                    if (path.endsWith(".mp4")) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("urls", path);
                        params.put("position", 0);
                        ToolUtils.openActivityClearTop(activity, PictureActivity.class, params);
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    int p = 0;
                    String imageUrl = "";
                    String url;
                    // Joins the String entries that are not .mp4 into a comma list and records the
                    // clicked one's index among them; e.g. entries a.jpg, b.mp4, c.jpg with c.jpg
                    // clicked give urls "a.jpg,c.jpg" and position 1. If the clicked path is not
                    // found, no position key is set.
                    for (int i = 0; i < selectPhotoList.size(); i++) {
                        Object object = selectPhotoList.get(i);
                        if (object instanceof String) {
                            url = (String) object;
                            if (url.endsWith(".mp4")) {
                                continue;
                            }
                            if (path.equals(url)) {
                                params.put("position", p);
                            }
                            if (p == 0) {
                                imageUrl = imageUrl + url;
                            } else {
                                imageUrl = imageUrl + "," + url;
                            }
                            p++;
                        }
                    }
                    // With no images there is nothing to show.
                    if ("".equals(imageUrl)) {
                        return;
                    }
                    params.put("urls", imageUrl);
                    ToolUtils.openActivityClearTop(activity, PictureActivity.class, params);
                }

                @Override
                public void onPhotoRemoved(int position) {
                    // Uses the removed adapter position as an index into the comma entries of
                    // urls; e.g. "u1,u2,u3" with position 1 becomes "u1,u3", and removing the only
                    // entry leaves an empty string. A null urls or a position past the last entry
                    // leaves urls as it is.
                    String[] urlArray = null;
                    if (urls != null) {
                        urlArray = urls.split(",");
                        if (urlArray.length > position) {
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < urlArray.length; j++) {
                                if (j != position) {
                                    list.add(urlArray[j]);
                                }
                            }
                            StringBuffer buffer = new StringBuffer();
                            for (int j = 0; j < list.size(); j++) {
                                buffer.append(list.get(j));
                                if (j != list.size() - 1) {
                                    buffer.append(",");
                                }
                            }
                            urls = buffer.toString();
                        }
                    }
                }
            });
        }
        // 拍照对话窗口按钮监听
        takePhotoDialog.setActionListener(new TakePhotoDialog.ActionListener() {
            @Override
            public void onTakePhoto(Dialog dialog, int requestCode) {
                dialog.dismiss();
                // The camera path crops to cropType and skips compression; the request code comes
                // from the dialog, which received it in showTakePhotoDialog.
                if (fragment != null) {
                    PictureSelector.from(fragment)
                            .setConfig(PictureConfig2.instance())
                            .setCropEnabled(true)
                            .setCropRatio(cropType)
                            .setOrientation(ScreenOrientation.AUTO)
                            .setCompressEnabled(false)
                            .forResult(requestCode);
                } else {
                    PictureSelector.from(activity)
                            .setConfig(PictureConfig2.instance())
                            .setCropEnabled(true)
                            .setOrientation(ScreenOrientation.AUTO)
                            .setCropRatio(cropType)
                            .setCompressEnabled(false)
                            .forResult(requestCode);
                }
            }
            @Override
            public void onSelectFromAlbum(Dialog dialog, int requestCode) {
                dialog.dismiss();
                if (fragment != null) {
                    // Caps the selection at the room left, e.g. max 9 with 4 entries allows 5; the
                    // dialog only opens below max, so the cap is at least 1 unless max was lowered
                    // while it was showing.
                    PictureSelector.from(fragment)
                            .setMediaConfig(PictureConfig2.instance())
                            .setCropEnabled(true)
                            .setCropRatio(cropType)
                            .setMaxSelectCount(max - adapter.getPhotoCount())
                            .forResult(requestCode);
                } else {
                    PictureSelector.from(activity)
                            .setMediaConfig(PictureConfig2.instance())
                            .setCropEnabled(true)
                            .setCropRatio(cropType)
                            .setMaxSelectCount(max - adapter.getPhotoCount())
                            .forResult(requestCode);
                }
            }

            @Override
            public void onTakeVideo(Dialog dialog, int requestCode) {
                dialog.dismiss();
                if (fragment != null) {
                    // The recorder receives the activity's class name along with the request code.
                    MediaRecorderActivity.startVideoRecord(activity, activity.getComponentName().getClassName(), requestCode);
                } else {
                    MediaRecorderActivity.startVideoRecord(activity, activity.getComponentName().getClassName(), requestCode);
                }
            }

            @Override
            public void onCancel(Dialog dialog, int requestCode) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示拍照对话窗口
     */
    private void showTakePhotoDialog() {
        // Gate for every add action in the dialog: at or above max only a toast appears.
        if (adapter.getPhotoCount() >= max) {
            ToastHelper.showToast("已经超过限制的数量");
            return;
        }
        // The dialog hands this code back to each action of the listener bound in bindListeners.
        takePhotoDialog.showWithType(requestCode);
    }

    /**
     * 设置裁剪尺寸
     * @param cropRatio
     */
    public void setCropType(CropRatio cropRatio) {
        this.cropType = cropRatio;
    }

    private void initView(Context context) {
        // The dialog starts with video recording offered; setVideoEnable must be called after init
        // to change that, since before init it finds no dialog.
        takePhotoDialog = new TakePhotoDialog(context);
        takePhotoDialog.setTakeVideoVisible(true);

        // Inflates into this view, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_photos_view, this);
        itemView = findViewById(R.id.item_tip);
        recyclerView = findViewById(R.id.rv_list);
        lineView = findViewById(R.id.line);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PhotoGridAdapter(context);
        recyclerView.setAdapter(adapter);
        itemView.setHasDivider(false);
    }

    /**
     * 设置拍视频是否可行
     * @param isVideoEnable
     */
    public void setVideoEnable(boolean isVideoEnable) {
        if (takePhotoDialog != null) {
            takePhotoDialog.setTakeVideoVisible(isVideoEnable);
        }
    }

    /**
     * 设置提示内容
     * @param tip
     */
    public void setTipText(String tip) {
        itemView.setValue(tip);
    }

    public int getMin() {
        return min;
    }

    /**
     * 最少数量
     * @param min
     */
    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    /**
     * 最大数量
     * @param max
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * 设置标签
     * @param lb
     */
    public void setLabel(String lb) {
        itemView.setLabel(lb);
    }

    /**
     * 设置提示内容颜色
     * @param colorResource
     */
    public void setTipColor(int colorResource) {
        itemView.setValueColor(colorResource);
    }

    /**
     * 是否显示下划线
     * @param isDivideLineShow
     */
    public void setDivideLineShow(boolean isDivideLineShow) {
        if (isDivideLineShow) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置下划线左边距
     * @param leftMargin
     */
    public void setDivideLineLeftMargin(int leftMargin) {
        lineView.setMarginLeft(leftMargin);
    }

    /**
     * 向适配器中添加图片
     * @param result
     */
    public void addMedia(List<LocalMedia> result) {
        if (result != null && result.size() != 0) {
            for (int i = 0; i < result.size(); i++) {
                // Each result is replaced by the path compressLocalMedia returns, and that path is
                // what the grid holds and upload later sends.
                String compressPath = ToolUtils.compressLocalMedia(result.get(i));
                adapter.addPhoto(compressPath);
            }
        }
        // Refreshes even when result is null or empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除图片
     * @param photo
     */
    public void removePhoto(String photo) {
        adapter.insertPhoto(photo);
        adapter.notifyDataSetChanged();
    }

    /**
     * 从URL添加图片
     * @param photoUrl
     */
    public void addUrlPhoto(String photoUrl) {
        // Keeps the extension with its dot, e.g. .jpg from a URL ending in a.jpg, so the temp file
        // gets the same type; photoUrl must contain a '.', since substring(-1) throws.
        String fileType = photoUrl.substring(photoUrl.lastIndexOf("."));
        // 下载图片
        FileDownloader fileDownloader = new FileDownloader(photoUrl, FileManager.getInstance().getTempPath(fileType));
        fileDownloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onProcess(float process) {

            }

            @Override
            public void onFailed(String msg) {
                // On failure only a toast is shown and the grid is unchanged.
                ToastHelper.showToast(context.getString(R.string.activity_failed_to_load_network_image));
            }

            @Override
            public void onSuccess(String localPath) {
                addLocalPhoto(localPath);
            }
        });
        fileDownloader.start();
    }

    /**
     * 添加本地图片
     * @param localPhotoPath
     */
    public void addLocalPhoto(String localPhotoPath) {
        // The entry is added on the caller's thread, which may be the download callback's; only
        // the refresh is posted to the main looper, where views must be updated.
        adapter.addPhoto(localPhotoPath);
        // 在主线程刷新列表
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() -> refreshAdapter());
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 获取本地图片地址
     * @return
     */
    public List<Object> getPhotoPaths() {
        return adapter.getPhotos();
    }

    /**
     * 获取图片数量
     * @return
     */
    public int getCnt() {
        // Same count that showTakePhotoDialog checks against max.
        return adapter.getPhotoCount();
    }

    public String getUrls() {
        return this.urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    /**
     * 设置标签文本颜色
     * @param colorResource
     */
    public void setLabelColor(int colorResource) {
        itemView.setLbTextColor(colorResource);
    }

    /**
     * Result of upload: onSuccess once urls is updated or when there was nothing to send, onFail
     * with a fixed message.
     */
    public interface UploadCallback {
        void onSuccess();
        void onFail(String error);
    }

    /**
     * 上传图片
     */
    public void upload(UploadCallback cb) {
        // Without a callback nothing is uploaded.
        if (cb == null) {
            return;
        }
        List<Object> pathList = getPhotoPaths();
        List<File> fileList = new ArrayList<>();
        // Only String entries become files; any other adapter entries are skipped.
        for (Object object : pathList) {
            if (object instanceof String) {
                File file = new File(object.toString());
                fileList.add(file);
            }
        }

        // An empty grid reports success at once and leaves urls as it was.
        if (fileList.size() == 0) {
            cb.onSuccess();
        } else {
            SequentialPhotoUploader sequentialPhotoUploader = new SequentialPhotoUploader(fileList);
            sequentialPhotoUploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
                @Override
                public void onSuccess(List<UploadFileResult> photoUrlDataList) {
                    // Joins each result's getLocalUrl in the uploader's list order, e.g. two
                    // results give "r1,r2", replacing any previous urls.
                    String imageUrl = "";
                    for (int i = 0; i < photoUrlDataList.size(); i++) {
                        UploadFileResult data = photoUrlDataList.get(i);
                        if (i == 0) {
                            imageUrl = imageUrl + data.getLocalUrl();
                        } else {
                            imageUrl = imageUrl + "," + data.getLocalUrl();
                        }
                    }
                    setUrls(imageUrl);
                    if (cb != null) {
                        cb.onSuccess();
                    }
                }
            });
            sequentialPhotoUploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
                @Override
                public void onFail(String error) {
                    if (cb != null) {
                        // The uploader's error text is replaced by a fixed message, and urls is
                        // left untouched.
                        cb.onFail("上传图片失败");
                    }
                }
            });
            sequentialPhotoUploader.startUpload();
        }
    }
}

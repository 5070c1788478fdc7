/*
 * Image picker that lists the device's MediaStore images in a four-column grid, newest first.
 * initDefaultValues starts a CursorLoader. Its callbacks build Image objects, mark those already
 * in selectImages and pass the existing files to ImageSelectAdapter. The adapter reports changes
 * through selectListener, which updates the title count and, in single-select mode, confirms at
 * once. confirmSelection either returns a LocalMedia list with RESULT_OK or, when a crop ratio is
 * set, sends the images to ImageCutEditActivity, whose result is passed on as this screen's
 * result.
 */
package com.selrelin.jiading.ui.activity.image;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.image.Image;
import com.selrelin.jiading.model.image.ImageFolder;
import com.selrelin.jiading.model.image.ImageListBean;
import com.selrelin.jiading.ui.adapter.image.ImageSelectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.list.ItemTypeResolver;
import com.selrelin.jiading.widget.list.SpaceItemDecoration;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图片选择界面
 */
public class ChooseAlbumActivity extends BaseActivity {
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    /**
     * List the adapter displays, holding only images whose files exist; showAlbums clears and
     * refills this same instance.
     */
    private List<Image> anumImages;
    private ImageSelectAdapter adapter;
    /**
     * Current selection, replaced by the list the adapter passes to onSelectionChanged.
     */
    private List<Image> selectImages;
    /**
     * Rebuilt by each crop-mode confirmSelection, with ids numbered from 1.
     */
    public List<ImageListBean> imageBeans;
    /**
     * Read from the "config" extra in getLayoutId; selectMode and cropRatio steer confirmation.
     */
    private PictureConfig config;
    /**
     * Chooses whether the all-photos folder cover is the second image or the first.
     */
    private boolean useSecondAsCover = true;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks() {
        // Column order matters: populateAlbums reads indices 0 to 5 by position, and index 2
        // (DATE_ADDED) is the sort column.
        private final String[] projection = {
                MediaStore.Images.Media.DATA,//图片路径
                MediaStore.Images.Media.DISPLAY_NAME,//图片名
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.MINI_THUMB_MAGIC,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};//文件夹名称

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            // Queries every external image with no filter, sorted by DATE_ADDED descending so the
            // newest come first.
            return new CursorLoader(ChooseAlbumActivity.this,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[2] + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader loader, Object o) {
            // Raw callback types, so the result is cast to Cursor here.
            populateAlbums(loader, (Cursor) o);
        }

        public void populateAlbums(@NonNull Loader<Cursor> loader, Cursor data) {
            // A null cursor leaves the screen unchanged; no adapter is created.
            if (data != null) {

                ArrayList<Image> albumImages = new ArrayList<>();
                ImageFolder folder = new ImageFolder();
                folder.setName(ToolUtils.getStringRes(getBaseContext(), R.string.all_photos));
                folder.setPath("");
                // An empty cursor skips the loop, and showAlbums still runs with an empty list.
                if (data.getCount() > 0) {
                    data.moveToFirst();
                    do {
                        // getColumnIndexOrThrow throws if a projected column is absent from the
                        // cursor.
                        int indexPath = data.getColumnIndexOrThrow(projection[0]);
                        int indexName = data.getColumnIndexOrThrow(projection[1]);
                        int indexDate = data.getColumnIndexOrThrow(projection[2]);
                        int id = data.getColumnIndexOrThrow(projection[3]);
                        int thumbIndex = data.getColumnIndexOrThrow(projection[4]);
                        int folderIndex = data.getColumnIndexOrThrow(projection[5]);
                        String path = data.getString(indexPath);
                        String name = data.getString(indexName);
                        long dateTime = data.getLong(indexDate);
                        int rid = data.getInt(id);
                        String thumb = data.getString(thumbIndex);
                        String folderName = data.getString(folderIndex);

                        Image image = new Image();
                        image.setPath(path);
                        image.setName(name);
                        image.setDate(dateTime);
                        image.setId(rid);
                        image.setThumbPath(thumb);
                        image.setFolderName(folderName);
                        albumImages.add(image);

                        // Re-marks images whose path equals a selected image's path, so earlier
                        // selections show as checked after a reload.
                        if (selectImages.size() > 0) {
                            for (Image si : selectImages) {
                                if (si.getPath().equals(image.getPath())) {
                                    image.setSelect(true);
                                }
                            }
                        }

                        File imageFile = new File(path);
                        File folderFile = imageFile.getParentFile();
                        ImageFolder imageFolder = new ImageFolder();
                        imageFolder.setName(folderFile.getName());
                        imageFolder.setPath(folderFile.getAbsolutePath());

                    } while (data.moveToNext());
                }
                // Filters to existing files and binds the grid.
                showAlbums(albumImages);

                folder.getImages().addAll(albumImages);
                // With images [a, b, c], useSecondAsCover gives b as the cover; with a single
                // image it gives null, and the other branch gives a.
                if (useSecondAsCover) {
                    folder.setAlbumPath(albumImages.size() > 1 ? albumImages.get(1).getPath() : null);
                } else {
                    folder.setAlbumPath(albumImages.size() > 0 ? albumImages.get(0).getPath() : null);
                }

                // Drops selected images whose files no longer exist on disk.
                if (selectImages.size() > 0) {
                    //如果图片不存在了，那么就删除选中的图片
                    List<Image> needRemove = new ArrayList<>();
                    for (Image img : selectImages) {
                        if (!new File(img.getPath()).exists()) {
                            needRemove.add(img);
                        }
                    }
                    selectImages.removeAll(needRemove);
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader loader) {
        }
    };
    /**
     * Every grid cell uses the same item layout.
     */
    private ItemTypeResolver<Image> itemLayout = new ItemTypeResolver<Image>() {
        @Override
        public int getItemType(Image entity) {
            return R.layout.item_list_image;
        }
    };
    private ImageSelectAdapter.SelectionListener selectListener = new ImageSelectAdapter.SelectionListener() {
        @Override
        public void onSelectionCountChanged(int count) {
            // Title text shows the selection count, e.g. "已完成(3)".
            titleBar.setValue("已完成(" + count + ")");
            // selectMode 1 is single selection: the first pick confirms immediately.
            if (config.selectMode == 1 && count >= 1) {
                //如果是单文件模式，选择后无需再点击完成按钮，直接结束界面
                confirmSelection();
            }

        }

        @Override
        public void onSelectionChanged(List<Image> anumImages) {
            selectImages = anumImages;

        }
    };


    @Override
    public int getLayoutId() {
        // A missing config extra falls back to a default PictureConfig, so config is non-null
        // afterwards.
        config = getIntent().getParcelableExtra("config");//获取配置对象
        if (config == null) {
            config = new PictureConfig();
        }
        return R.layout.activity_choose_album;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All three lists start empty; the loader callbacks and confirmSelection rely on
        // selectImages being non-null.
        anumImages = new ArrayList<>();
        selectImages = new ArrayList<>();
        imageBeans = new ArrayList<>();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onTextClick() {
                confirmSelection();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Four columns with 1 dp spacing between cells.
        GridLayoutManager manager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ToolUtils.dpToPx(this, 1f)));
        // Loader id 0; initLoader reuses an existing loader with that id instead of querying
        // again.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void handleBackPress() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean availableNetwork) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the crop screen returns, including cancel, becomes this screen's result, and
        // the picker closes.
        if (requestCode == 1000) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * The adapter is built once around anumImages and selectImages; later calls only notify it,
     * since it already holds the refilled list. The listener is set again each time.
     */
    private void showAlbums(ArrayList<Image> list) {
        anumImages.clear();
        for (Image data : list) {
            if (new File(data.getPath()).exists()) {
                anumImages.add(data);
            }
        }
        if (adapter == null) {
            adapter = new ImageSelectAdapter(this, anumImages, selectImages, itemLayout, config);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setSelectionListener(selectListener);
    }


    private void confirmSelection() {
        imageBeans.clear();
        // With nothing selected, shows a hint and stays open.
        if (selectImages == null || selectImages.size() == 0) {

            String strTips = ToolUtils.getStringRes(getBaseContext(), R.string.please_select_photo);
            ToastHelper.showToast(strTips);
            return;
        }
        // Without cropping, each selection becomes a LocalMedia: the compressed path and size if
        // compressed, otherwise the original. The list is returned as the "data" extra.
        if (config.cropRatio == CropRatio.TYPE_NONE) {
            List<LocalMedia> result = new ArrayList<>();
            for (Image image : selectImages) {
                if (image.isCompress()) {
                    //如果是压缩
                    result.add(new LocalMedia(image.getCompressPath(), image.getCompressWidth(), image.getCompressHeight()));
                } else {
                    result.add(new LocalMedia(image.getPath(), image.getWidth(), image.getHeight()));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("data", (Serializable) result);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            //去裁剪
            int id = 0;
            for (Image image : selectImages) {
                id++;
                ImageListBean imageBean = new ImageListBean();
                imageBean.setChecked(false);
                imageBean.setPath(image.getPath());
                imageBean.setId(id);
                imageBeans.add(imageBean);
            }
            if (imageBeans != null && imageBeans.size() > 0) {
                Intent intent = new Intent(this, ImageCutEditActivity.class);
                intent.putExtra("EXTRA_IMAGE_LIST_URI", (Serializable) imageBeans);
                intent.putExtra("config", config);
                // Request code 1000 is the one onActivityResult forwards.
                startActivityForResult(intent, 1000);
            }

        }
    }
}

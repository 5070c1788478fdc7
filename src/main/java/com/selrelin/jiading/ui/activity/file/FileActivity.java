/*
 * Browses a directory tree and lets the user pick one file, which is then passed to
 * DiscloseNewAddActivity or shared through ShareLauncher, depending on the DiscloseUpload extra.
 * findIndex reads a directory into fileItems and records it as currentPath. onError2 then hands
 * fileItems to the adapter or shows the empty tip, so every navigation step calls the two in that
 * order. pathHistory is a stack of parent paths: tapping a folder pushes currentPath, and back or
 * the title-bar return pops one, finishing the activity when the stack is empty. The two source
 * buttons reset the stack and restart from the app files directory or the external storage root.
 */
package com.selrelin.jiading.ui.activity.file;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose.DiscloseNewAddActivity;
import com.selrelin.jiading.ui.adapter.file.FileAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileEntry;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.SlideRecyclerView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileActivity extends BaseActivity{
    private SlideRecyclerView fileList;
    private TitleBarView titleBar;
    /**
     * Entries of the directory currently shown, replaced by a new list on each findIndex call.
     * Positions from adapter callbacks index into it, so it has to match what the adapter was last
     * given.
     */
    private List<FileEntry> fileItems;
    private FileAdapter fileAdapter;
    /**
     * Absolute path of the listed directory. findIndex updates it only when the directory could be
     * listed, and a folder tap pushes it onto pathHistory.
     */
    private String currentPath;
    private TextView jiadingButton, storageButton,tipView;
    private int discloseUploadMode;// 为 2 时把选中的文件带到新增交底界面
    private String pageType;
    /**
     * Stack of directories to return to, newest last. It is replaced by a fresh list whenever a
     * source button is pressed.
     */
    private List<String> pathHistory =null ;
    /**
     * findIndex keeps a file only when its extension equals one of these comma-separated entries,
     * ignoring an entry's leading dot.
     */
    private String  allowedExtensions = ".pdf,.txt,"
            + ".docx,.xlsx,"  + ".zip,rar," +".mp4," +".mp3," + ".doc,.xls,.jpg,.png,.gif";

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_file;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter starts empty and receives fileItems later through onError2.
        fileAdapter = new FileAdapter(this,new ArrayList<FileEntry>());
        pathHistory= new ArrayList<>();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. Only the value 2 changes behaviour, both in
        // onTextClick and in the title-bar text.
        discloseUploadMode= intent.getIntExtra("DiscloseUpload",0);
        pageType=intent.getStringExtra("type");


    }

    @Override
    public void initView() {
        fileList = findViewById(R.id.rv_file);
        titleBar = findViewById(R.id.title_view);
        jiadingButton = findViewById(R.id.tv_jiading);
        storageButton = findViewById(R.id.tv_storage);
        tipView=findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        jiadingButton.setOnClickListener(this::showJiadingFiles);
        storageButton.setOnClickListener(this::showStorageFiles);

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                // Same back logic as handleBackPress: with nothing to return to the activity
                // closes; otherwise the newest saved path is listed first and only then popped.
                if(pathHistory.size()==0){
                    finish();
                }else {
                    findIndex(pathHistory.get(pathHistory.size()-1));
                    onError2();
                    pathHistory.remove(pathHistory.size()-1);
                }
            }

            @Override
            public void onTextClick() {
                // Acts on every checked entry, and does nothing when none is checked. onItemClick
                // clears all other checks when a file is tapped, so normally this is the one
                // selected file.
                for(int i=0;i<fileItems.size();i++){
                    if( fileItems.get(i).isChecked()){
                        // Mode 2 opens the new-disclosure screen with the file's path, name and
                        // formatted size, plus isTakeFile set to true. Any other mode shares the
                        // file instead.
                        if(discloseUploadMode==2){
                            Intent intent = new Intent(FileActivity.this, DiscloseNewAddActivity.class);
                            intent.putExtra("filePath",fileItems.get(i).getFilePath());
                            intent.putExtra("fileName",fileItems.get(i).getFileName());
                            intent.putExtra("fileSize",fileItems.get(i).getFileSize());
                            intent.putExtra("isTakeFile",true);
                            startActivity(intent);
                        }else {
                            ShareLauncher.shareFileWithName(FileActivity.this,"",fileItems.get(i).getFileName(),fileItems.get(i).getFilePath());
                        }
                    }
                }
            }
        });
        fileAdapter.setOnItemClickListener(new FileAdapter.FileItemListener() {
            @Override
            public void onItemClick(int position) {
                // A position can outlive a list that findIndex has just replaced, so out-of-range
                // taps are ignored.
                if(fileItems == null || fileItems.size() <= position){
                    return;
                }

                // Folders are navigated into. The current path is saved before listing the folder
                // so that back can return to it.
                if ("dir".equals(fileItems.get(position).getFileType())) {

                    pathHistory.add(currentPath);
                    findIndex(fileItems.get(position).getFilePath());
                    onError2();
                } else {
                    // A file tap makes that file the only checked entry. The full refresh redraws
                    // every row's check state.
                    for (int i = 0; i < fileItems.size(); i++) {
                        FileEntry entityTemp = fileItems.get(i);
                        if (position == i) {
                            entityTemp.setChecked(true);
                        } else {
                            entityTemp.setChecked(false);
                        }
                    }
                    fileAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Same range guard as onItemClick, since the list may have changed after the row
                // was swiped.
                if(fileItems == null || fileItems.size() <= position){
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(
                        FileActivity.this,
                        ToolUtils.getStringRes(getBaseContext(), R.string.whether_to_delete_immediately),
                        ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                        ToolUtils.getStringRes(getBaseContext(), R.string.cancel)
                );


                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Folders are removed together with their contents, plain files by path
                        // alone. The type was fixed by findIndex when the list was built.
                        if ("dir".equals(fileItems.get(position).getFileType())) {

                            FileManager.deleteRecursive(fileItems.get(position).getFilePath());

                        } else {
                            FileManager.deleteByPath(fileItems.get(position).getFilePath());
                        }

                        // The row is dropped from the local list rather than re-listing the
                        // directory. onError2 then switches to the empty tip if this was the last
                        // entry.
                        fileItems.remove(position);
                        if (fileAdapter.hasOpenedSlide()) fileAdapter.closeSlide();   // the reused row shows closed
                        fileAdapter.notifyDataSetChanged();
                        onError2();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
    }

    private void showJiadingFiles(View view) {
        // A filePath extra overrides the default start directory, matching what initDefaultValues
        // listed first.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("filePath"))){
            currentPath=getIntent().getStringExtra("filePath");
        }else {
            currentPath = FileStorage.getInstance().getFilesDir();
        }
        findIndex(currentPath);
        onError2();
        // The history is cleared after listing, so back from a source root closes the activity
        // instead of returning to the other source.
        pathHistory=new ArrayList<>();
        // The active source's text is dark (#4A4A4A) and the other is grey (#8F8F8F).
        // showStorageFiles sets the reverse colours and trades the two icons.
        jiadingButton.setTextColor(Color.parseColor("#4A4A4A"));
        storageButton.setTextColor(Color.parseColor("#8F8F8F"));
        Drawable drawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.im_jiading_file);
        jiadingButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        Drawable drawable2 = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.im_storage_file);
        storageButton.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
    }

    private void showStorageFiles(View view) {
        // Starts at the external storage root with an empty history.
        findIndex(FileStorage.getInstance().getExternalRoot());
        onError2();
        pathHistory=new ArrayList<>();
        jiadingButton.setTextColor(Color.parseColor("#8F8F8F"));
        storageButton.setTextColor(Color.parseColor("#4A4A4A"));
        Drawable drawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.im_storage_file);
        jiadingButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        Drawable drawable2 = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.im_jiading_file);
        storageButton.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
    }

    @Override
    protected void initDefaultValues() {
        // Lists the start directory before the RecyclerView is set up. The onError2 call below
        // then fills the adapter or shows the tip.
        findIndex(!TextUtils.isEmpty(getIntent().getStringExtra("filePath"))
                ? getIntent().getStringExtra("filePath")
                : FileStorage.getInstance().getFilesDir());

        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileList.setItemAnimator(new DefaultItemAnimator());
        fileList.addItemDecoration(new DividerItemDecoration(this,
                0 ,
                ToolUtils.dpToPx(0),
                ToolUtils.getColorSafe(R.color.bgColor) ));
        fileList.setAdapter(fileAdapter);
        onError2();
        // In mode 2 the title bar's text button reads "complete", and its tap is handled by
        // onTextClick.
        if(discloseUploadMode==2){
            titleBar.setValue(ToolUtils.getStringRes(this, R.string.complete));
        }
    }

    @Override
    public void handleBackPress() {
        // The hardware back key follows the same pop-or-finish rule as the title-bar return.
        if(pathHistory.size()==0){
            finish();
        }else {
            findIndex(pathHistory.get(pathHistory.size()-1));
            onError2();
            pathHistory.remove(pathHistory.size()-1);
        }
    }
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareLauncher.onActivityResult(requestCode, resultCode, data);
    }
    private void onError2() {

        // Null and empty lists both hide the list and show the tip. The adapter is handed the list
        // only when there is something to show.
        if (fileItems == null || fileItems.size() == 0) {
            fileList.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }else {
            fileList.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            fileAdapter.setFiles(fileItems);
            fileAdapter.notifyDataSetChanged();
        }

    }
    //查找目录下所有的文件
    public void findIndex(String filePath) {
        // listFiles returns null when the path is not a readable directory. In that case fileItems
        // still becomes an empty list and currentPath stays unchanged.
        File[] files = new File(filePath).listFiles();

        fileItems = new ArrayList<>();
        if (files != null) {
            //  目录优先，然后是名字顺序排序
            List<File> fileList = Arrays.asList(files);
            Collections.sort(
                    fileList,
                    (file1, file2) -> {
                        // Entries of the same kind compare by upper-cased name, and a folder
                        // always sorts before a file. For example, a folder Zeta and files b.pdf
                        // and A.txt order as Zeta, A.txt, b.pdf.
                        if(
                                (file1.isDirectory() && file2.isDirectory())
                                        ||
                                        (!file1.isDirectory() && !file2.isDirectory())
                        ) {
                            return file1.getName().toUpperCase().compareTo(file2.getName().toUpperCase());
                        } else if(file1.isDirectory()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
            );

            currentPath = filePath;
            for (int i = 0; i < files.length; i++) {

                String name = files[i].getName();
                // Names beginning with a dot are treated as hidden and skipped.
                String firsName = name.substring(0, 1);
                long fileLen = files[i].length();

                // Takes the lower-cased text after the last dot; for example, Plan.V2.PDF gives
                // pdf. With no dot, lastIndexOf gives -1 and the whole name is taken, but
                // isAllowedExtension rejects such names.
                String endWith = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
                // Zero-length files are skipped. Directories are kept whatever File.length()
                // reports, since Java leaves it unspecified for them.
                if (!".".equals(firsName) && (files[i].isDirectory() || fileLen != 0)) {
                    // Folders bypass the extension filter.
                    if (files[i].isDirectory() || isAllowedExtension(name, endWith)) {
                        FileEntry entry = new FileEntry();
                        entry.setFileName(files[i].getName());
                        entry.setFilePath(files[i].getAbsolutePath());
                        // Size and relative modification time are formatted for display, for
                        // folders as well as files.
                        entry.setFileSize(FileUtils.formatFileSize(files[i].length()));
                        long time = files[i].lastModified();
                        entry.setFileTime(FileUtils.formatRelativeTime(new Date(time)));
                        if (!files[i].isDirectory()) {
                            // Several extensions share one display type: docx→doc, xlsx→xls,
                            // rar→zip, jpg/png/gif→pic. Anything that passed the extension check
                            // but is not listed here becomes "file".
                            switch (endWith) {
                                case "pdf":
                                    entry.setFileType("pdf");
                                    break;
                                case "doc":
                                    entry.setFileType("doc");
                                    break;
                                case "docx":
                                    entry.setFileType("doc");
                                    break;
                                case "txt":
                                    entry.setFileType("txt");
                                    break;
                                case "xls":
                                    entry.setFileType("xls");
                                    break;
                                case "xlsx":
                                    entry.setFileType("xls");
                                    break;
                                case "zip":
                                    entry.setFileType("zip");
                                    break;
                                case "rar":
                                    entry.setFileType("zip");
                                    break;
                                case "jpg":
                                    entry.setFileType("pic");
                                    break;
                                case "png":
                                    entry.setFileType("pic");
                                    break;
                                case "gif":
                                    entry.setFileType("pic");
                                    break;
                                case "mp4":
                                    entry.setFileType("video");
                                    break;
                                case "mp3":
                                    entry.setFileType("music");
                                    break;
                                default:
                                    entry.setFileType("file");
                                    break;
                            }
                        } else {
                            entry.setFileType("dir");
                        }
                        // Every listing starts unchecked, so a selection does not survive
                        // navigation.
                        entry.setChecked(false);
                        fileItems.add(entry);
                    }
                }
            }


        }

    }

    /**
     * Splits allowedExtensions on commas on each call and strips a leading dot from each entry, so
     * both ".zip" and "rar" match. A name with no dot is rejected before the loop. The match is
     * case-sensitive against endWith, which findIndex has already lower-cased; for example, "docx"
     * matches the entry ".docx".
     */
    private boolean isAllowedExtension(String name, String endWith) {
        if (name.lastIndexOf(".") < 0) {
            return false;
        }
        for (String ext : allowedExtensions.split(",")) {
            if (ext.startsWith(".")) {
                ext = ext.substring(1);
            }
            if (ext.equals(endWith)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleNetworkChange(int networkStatus, boolean isAvailable) {

    }
}

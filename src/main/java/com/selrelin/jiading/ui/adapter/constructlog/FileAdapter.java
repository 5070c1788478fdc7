/*
 * Lists attached files with a type icon, a name and an optional delete button, and opens a file
 * when its row is tapped. A tap uses the item's path if it has one, otherwise its file value. A
 * value containing "http" is first downloaded to a temporary local path behind a progress dialog
 * and then opened, while any other value is opened directly. Deletion is only reported by position
 * to the registered listener, and the owner changes the list itself through setFiles.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.FileContent;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.dialog.Tipster;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 交底内容文件列表
 */
public class FileAdapter extends RecyclerView.Adapter {


    private Activity activity;
    private List<FileContent> files;
    private boolean hideDelete;


    /**
     * The list starts empty and hideDelete starts false, so delete buttons show until setFiles
     * says otherwise.
     */
    public FileAdapter(Activity activity) {
        this.activity = activity;
        this.files = new ArrayList<>();
    }

    public FileViewHolder createFileViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_disclose_content_item, viewGroup, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindFileItem((FileViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFileViewHolder(viewGroup, i);
    }

    public void bindFileItem(FileViewHolder holder, final int position) {
        String fileName = files.get(position).getFileName();
        // An empty or null name leaves both the icon and the text untouched.
        if (!TextUtils.isEmpty(fileName)) {
            // Matching is by substring anywhere in the name, checked in this order, so
            // "plan.pdf.doc" gets the PDF icon. A name matching none of the checks gets no icon
            // set here.
            if (fileName.contains("pdf")) {
                holder.iconView.setImageResource(R.mipmap.icon_pdf);
            } else if (fileName.contains("rtf") || fileName.contains("docx") || fileName.contains("doc")) {
                holder.iconView.setImageResource(R.mipmap.icon_word);
            } else if (fileName.contains(".xls") || fileName.contains(".xlsx")) {
                holder.iconView.setImageResource(R.mipmap.icon_excel);
            }
            holder.nameView.setText(fileName);
        }


        if (hideDelete) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Only the position is reported. Removing the item and calling setFiles is up to the
        // listener.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });

        holder.container.setOnClickListener(v -> onFileClick(position, fileName, v));

    }

    private void onFileClick(int position, String fileName, View v) {
        // filePath is used when it is non-empty. Otherwise the file field is used, and openFile
        // returns early if that is empty too.
        if (!TextUtils.isEmpty(files.get(position).getFilePath())) {
            openFile(fileName, files.get(position).getFilePath());
        } else {
            openFile(fileName, files.get(position).getFile());
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Swaps in the caller's list and sets delete-button visibility for all rows at once.
     */
    public void setFiles(List<FileContent> files, boolean hideDelete) {
        this.files = files;
        this.hideDelete = hideDelete;
        notifyDataSetChanged();
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView iconView;
        public ImageView deleteButton;
        public AutoLinefeedTextView nameView;

        public FileViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.cons);
            iconView = view.findViewById(R.id.img_left);
            deleteButton = view.findViewById(R.id.iv_delete);
            nameView = view.findViewById(R.id.tv_name);
        }
    }


    public void openFile(String fileName, final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Tipster tipster = null;
        // The temp file keeps the source's extension, taken from the last dot: for ".../spec.docx"
        // the suffix ".docx" is passed to getTempPath.
        final String fileLocalPath = FileManager.getInstance().getTempPath(path.substring(path.lastIndexOf(".")));
        // Any path containing "http" anywhere is treated as remote and downloaded before opening.
        if (path.contains("http")) {
            tipster = new Tipster(activity);
            // The dialog has no buttons and ignores outside touches, so it stays up until the
            // download succeeds or fails.
            tipster.setButtonsVisibility(View.GONE);
            tipster.setTitleText("下载中..");
            tipster.setMessage("0.00%");
            tipster.setCanceledOnTouchOutside(false);
            tipster.show();
            FileDownloader downloader = new FileDownloader(path, fileLocalPath);
            // tipster is reassigned above, so the inner class needs this effectively final copy to
            // capture it.
            final Tipster finalTipster = tipster;
            downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    // Success and progress updates are posted to the main looper so that dialog
                    // updates and file opening run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        finishDownload(finalTipster, fileName, fileLocalPath);
                    });

                }

                private void finishDownload(Tipster tipster, String fileName, String fileLocalPath) {
                    tipster.dismiss();
                    FileUtils.openFile(activity, fileName, fileLocalPath);
                }


                @Override
                public void onProcess(float percent) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        showProgress(percent, finalTipster);
                    });
                }

                private static void showProgress(float percent, Tipster finalTipster) {
                    // The percent is formatted with the "0.00" pattern and a percent sign is
                    // appended.
                    finalTipster.setMessage(ToolUtils.formatDecimal(percent, "0.00") + "%");
                }

                @Override
                public void onFailed(String message) {
                    // On failure the dialog is closed and a toast is shown; nothing is opened.
                    finalTipster.dismiss();
                    ToastHelper.showToast("加载网络地址错误");
                }
            });
            downloader.start();
        } else {
            // Non-http paths are handed to FileUtils.openFile as they are, without downloading.
            FileUtils.openFile(activity, fileName, path);
        }
    }

    private OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}

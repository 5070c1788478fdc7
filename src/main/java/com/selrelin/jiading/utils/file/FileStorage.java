/*
 * Manages the app's storage folders on external storage: a persistent "files" tree and a "temp"
 * folder that is emptied each time an instance is constructed. Paths live in static fields that
 * only the constructor sets, so the static helpers reach the lazily created singleton through
 * getTempDir or getInstance before they use them. Helpers build paths and unique names, write PDFs
 * and bitmaps into temp, copy files into the files tree, and delete files and folders.
 * downloadFile asks for confirmation off Wi-Fi, then runs a DownloadTask behind a progress dialog
 * and reports the result through DownloadCallback.
 */
package com.selrelin.jiading.utils.file;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.text.TextUtils;

import com.download.DownloadTask;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.widget.dialog.DownloadDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 文件储存实现
 * 文件目录：/sdcard/jiading/
 *              --files/（文件）
 *              --temp/（临时文件）
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public class FileStorage {

    /**
     * 单例 (这个类可作为一个工具调用)
     */
    public volatile static FileStorage instance = null;

    // Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
    // test inside the lock stops two threads that both saw null from each building an instance.
    // The volatile field makes a fully built instance visible to the other threads.
    public static FileStorage getInstance() {
        if (instance == null) {
            synchronized (FileStorage.class) {
                if (instance == null) {
                    instance = new FileStorage();

                }
            }
        }
        return instance;
    }

    /**
     * external storage path
     * <p>
     * /sdcard/
     */
    private static String externalRoot;

    /**
     * data files path
     * <p>
     * /sdcard/jiading/files/
     */
    private static String filesDir;

    /**
     * data temp path
     * <p>
     * /sdcard/jiading/temp/
     */
    private static String tempDir;

    // Sets the shared static path fields. Because the constructor is public, every new
    // FileStorage, not only the singleton, recomputes them and wipes the temp folder.
    public FileStorage() {
        // 判断是否存在sd卡
        String otherByName = Environment.getExternalStorageState();
        // With no mounted external storage it shows a toast and returns early, so externalRoot,
        // filesDir and tempDir keep their previous values, which are null if no instance has
        // succeeded yet.
        if (!otherByName.equals(Environment.MEDIA_MOUNTED)) {
            ToastHelper.showToast("用户没有SD卡");
            return;
        }
        // The files and temp paths have no trailing separator, so callers add File.separator
        // before a child name.
        externalRoot = Environment.getExternalStorageDirectory().getPath();
        filesDir = externalRoot + File.separator + "jiading" + File.separator + "files";
        tempDir = externalRoot + File.separator + "jiading" + File.separator + "temp";
        File filesDirF = new File(filesDir);
        if (!filesDirF.exists()) {
            filesDirF.mkdirs();
        }
        File dirFile = new File(tempDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else {
            // An existing temp folder is emptied, so temp paths handed out earlier do not outlive
            // the next construction.
            clearTempDir();
        }
    }

    /**
     * 创建项目目录
     */
    public boolean createDir(String subDir) {
        // subDir may hold nested segments such as "a/b"; mkdirs creates every missing parent.
        String dir = filesDir + File.separator + subDir;

        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Returns true even when mkdirs fails or the folder already exists, so the result does not
        // report success.
        return true;
    }

    /**
     * 清空临时文件夹
     */
    public void clearTempDir() {
        // Deletes the contents of the temp folder but keeps the folder itself, so later temp paths
        // stay valid.
        File dirFile = new File(tempDir);
        if (dirFile.exists()) {
            File[] file = dirFile.listFiles();
            for (int i = 0; i < file.length; i++) {
                if (file[i].isDirectory()) {
                    deleteDir(file[i]);
                } else {
                    file[i].delete();
                }
            }
        }
    }

    /**
     * get external storage root path
     */
    public String getExternalRoot() {
        return externalRoot;
    }

    /**
     * get data files root path
     */
    public String getFilesDir() {
        return filesDir;
    }

    /**
     * resolve absolute path by relative path without creating dir
     */
    public String getPath2(String path) {
        // Gives the same string as resolvePath(path, true) but never touches the disk.
        return resolvePath(path, false);
    }

    /**
     * build absolute path of file
     */
    public String buildPath(String folder, String name) {
        // Example: folder "docs" and name "a.pdf" give filesDir + "/docs/a.pdf". Nothing checks or
        // creates the folder.
        return filesDir + File.separator + folder + File.separator + name;
    }

    /**
     * 生成临时图片路径
     */
    public static String newImagePath() {
        // Builds a path only and creates no file. The name is "pic", then newFileName, then
        // ".jpg", inside the temp folder.
        return getTempDir() + "/pic" + newFileName() + ".jpg";
    }

    public static String newVideoPath() {
        return getTempDir() + "/video" + newFileName() + ".mp4";
    }

    public static String getTempPath(String name) {
        return getTempDir() + File.separator + name;
    }

    // Returns the absolute path of the written PDF, or "" when writing throws IOException. The
    // file sits in temp, so the next constructor run deletes it.
    public static String savePdf(PdfDocument pdf) {
        String name = getTempDir() + File.separator + newFileName() + ".pdf";
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(name));
            pdf.writeTo(os);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    public static String saveBitmap(Bitmap bitmap) {
        String name = getTempDir() + "/" + newFileName() + ".jpg";
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(name));
            // compress returning false makes the result "" even though the file was opened.
            // Quality 100 is the highest JPEG setting.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                name = "";
            }
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    // 当前时间 精确到毫秒 加四位随机数
    public static String newFileName() {
        // The pattern gives 15 characters of two-digit year through milliseconds, and
        // randomDigits(4) is appended. Names made in the same millisecond therefore differ only by
        // that random part.
        String formatTime = DateUtils.format2(new Date(), "yyMMddHHmmssSSS");
        return formatTime + NumberUtils.randomDigits(4);
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String url) {
        // Returns the text after the last "/": "a/b.txt" gives "b.txt". Input that is empty, has
        // no slash ("b.txt") or ends in a slash ("a/") gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            int pos = url.lastIndexOf("/");
            if (pos == -1) {
                return "";
            } else {
                if (url.length() > pos + 1) {
                    return url.substring(pos + 1);
                } else {
                    return "";
                }
            }
        }
    }

    // 删除文件
    public static void deleteFile(File file) {
        // Removes only regular files. Null, missing paths and directories are ignored.
        if (file != null) {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 删除文件夹
     */
    public static void deleteDir(File dir) {
        // Depth-first: children are deleted before their parent, because File.delete fails on a
        // non-empty directory.
        if (dir != null) {
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    File[] file = dir.listFiles();
                    for (int i = 0; i < file.length; i++) {
                        if (file[i].isDirectory()) {
                            deleteDir(file[i]);
                        }
                        file[i].delete();
                    }
                    dir.delete();
                }
            }
        }
    }

    public static String getTempDir() {
        // Triggers the lazy singleton so the static tempDir is filled before it is read.
        if (instance == null) getInstance();
        return tempDir;
    }

    /**
     * resolve absolute path by relative path and create dir
     *
     * @param path        filename
     * @param createIfAbs create if not exists
     * @return absolute path
     */
    public String resolvePath(String path, boolean createIfAbs) {
        String str = filesDir + File.separator + path;
        // With createIfAbs true, the whole resolved path is created as a directory, including its
        // last segment.
        if (createIfAbs) {
            File dirPath = new File(str);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
        }
        return str;
    }

    /**
     * 获取唯一的文件名
     */
    public String uniqueFileName(String dir, String name) {
        // Fallback name: a timestamp name with the ".noname" extension. It is returned for an
        // empty dir or name, and when serials 1 to 99 are all taken.
        String fileName = newFileName() + ".noname";
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return fileName;
        } else {
            File pathFile = new File(dir);
            // A missing or empty directory cannot hold a clash, so the name is returned unchanged.
            if (!pathFile.exists() || !pathFile.isDirectory()) {
                return name;
            }

            File[] files = pathFile.listFiles();
            if (files == null || files.length == 0) {
                return name;
            }

            if (!fileExists(dir, name)) {
                return name;
            }

            // format: name(serial).extension
            // e.g.:  text(1).txt
            int k = name.lastIndexOf(".");
            String saveFileName = name;
            String extension = "";
            // Splits at the last dot: "archive.tar.gz" gives base "archive.tar" and extension
            // "gz", so the candidates are "archive.tar(1).gz" and so on. A name with no dot, such
            // as "README", gives "README(1)".
            if (k != -1) {
                saveFileName = name.substring(0, k);
                extension = name.substring(k + 1);
            }

            // try serial numbers 1 - 99
            for (int i = 1; i < 100; i++) {

                // format name
                String fileN = saveFileName + "(" + i + ")" + (k != -1 ? "." + extension : "");
                // The first free serial wins. If "text.txt" and "text(1).txt" exist, the result is
                // "text(2).txt".
                if (!fileExists(dir, fileN)) {
                    return fileN;
                }
            }
        }
        return fileName;
    }

    /**
     * 检查文件是否存在
     *
     * @param dirPath fileName 目录和文件名
     * @return true if exist, otherwise return false
     */
    public boolean fileExists(String dirPath, String fileName) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        String path = dirPath + File.separator + fileName;
        File file = new File(path);

        // Only a regular file counts. A directory of the same name gives false.
        return file.exists() && file.isFile();
    }

    // Result of downloadFile. onSuccess receives the fileName the caller passed in, not a resolved
    // path.
    public interface DownloadCallback {
        void onSuccess(String file);

        void onFailure(String message);
    }

    // A destroyed activity returns at once and the callback is never called. An empty url reports
    // onFailure.
    public static void downloadFile(final Activity activity, final String url, final String fileName, final DownloadCallback callback) {
        if (ToolUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure("url地址错误");
            }
            return;
        }

        // Off Wi-Fi the download starts only after the user confirms. Cancelling does nothing, so
        // the callback is never called in that case.
        if (AppConfig.getNetworkType() != AppConfig.NetworkType.WIFI) {
            new ConfirmDialog2(activity, "当前非WIFI网络，下载文件需要消耗流量，是否继续？", new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    startDownload(activity, url, fileName, callback);
                }
            }, new ConfirmDialog2.ConfirmAction() {
                @Override
                public void onCancel() {
                }
            }).show();
        } else {
            startDownload(activity, url, fileName, callback);
        }
    }

    // Checks the activity again, because a confirmation dialog may have been open for a while
    // since downloadFile checked it.
    private static void startDownload(Activity activity, String url, String fileName, DownloadCallback callback) {
        if (ToolUtils.isActivityDestroyed(activity)) {
            return;
        }

        String downUrl = url;

        DownloadDialog dialog = new DownloadDialog(activity);
        // DownloadTask receives the url, the file name and two numeric arguments whose meaning is
        // defined by that class.
        DownloadTask downloadTask = new DownloadTask(downUrl, fileName, 10000000, 1);
        downloadTask.setOnDownloadListener(new DownloadTask.DownloadListener() {
            @Override
            public void onProgress(DownloadTask downloadTask, long totalLength, long downloadedLength, long increaseLength) {
                // When the dialog reports state 0, a cancel listener is attached so that
                // dismissing the dialog also cancels the running task.
                if (dialog.getState() == 0) {
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            downloadTask.cancel();
                        }
                    });
                }
                dialog.showState(2);
                // Percentage from long arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25.
                // Multiplying before dividing keeps the precision that integer division would
                // lose.
                dialog.setProgress((int) (downloadedLength * 100 / totalLength));
            }

            @Override
            public void onFinish(DownloadTask downloadTask, boolean success, String message) {
                if (!success) {
                    dialog.showState(-1);
                    if (callback != null) {
                        callback.onFailure("下载文件失败" + message);
                    }
                } else {
                    dialog.showState(1);
                    if (callback != null) {
                        callback.onSuccess(fileName);
                    }
                }
            }
        });

        // The dialog is made cancelable, put in state 0 and shown, and only then is the task
        // started.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showState(0);
        dialog.show();

        downloadTask.start();
    }

    // Copies a local file at path link into files/folder, keeping its base name. Returns "" for an
    // empty link or one with no "/".
    public static String saveToFiles(String folder, String link) {
        if (TextUtils.isEmpty(link)) {
            return "";
        } else {
            int pos = link.lastIndexOf("/");
            if (pos == -1) {
                return "";
            } else {
                // substring(pos) keeps the leading slash: "/x/a.png" gives "/a.png", which is
                // joined after another separator.
                String fileName = link.substring(pos);
                return copyFileToDir(folder, fileName, link);
            }
        }
    }

    // Returns the target path on success and "" on any failure. The target folder under filesDir
    // is not created here, so it must exist already, for example through createDir.
    public static String copyFileToDir(String dir, String fileName, String srcPath) {
        String path = FileStorage.getInstance().getFilesDir()
                + File.separator + dir + File.separator + fileName;
        if (TextUtils.isEmpty(srcPath)) {
            return "";
        }
        File target = new File(srcPath);
        // The source must exist, be a regular file and be readable. Otherwise nothing is opened
        // and "" is returned.
        if (target.exists() && target.isFile() && target.canRead()) {
            try (FileInputStream inputStream = new FileInputStream(target);
                 FileOutputStream outputStream = new FileOutputStream(new File(path))) {
                byte[] data = new byte[1024];
                // Copies in 1024-byte chunks while available() reports bytes, and stops early on a
                // read of zero or end of stream. Try-with-resources closes both streams.
                while (inputStream.available() > 0) {
                    int read = inputStream.read(data);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(data, 0, read);
                }
                outputStream.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
                path = "";
            }
        } else {
            path = "";
        }

        return path;
    }
}

/*
 * Central helper for the app's private storage, built as a lazily created singleton. Its
 * constructor fixes three folders, files, offline and temp, under Context.getFilesDir(), creates
 * them and empties temp. Instance methods read, write, copy and delete by names relative to those
 * folders. Static helpers work on any path and handle recursive deletion, temp-file cleanup, size
 * formatting and turning image bytes into a ZXing BinaryBitmap. The folder paths live in static
 * fields set only by the constructor, so static methods that read them need getInstance to have
 * run first.
 */
package com.selrelin.jiading.utils.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.file.FileStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Date;

public class FileManager {

    /**
     * volatile together with the double-checked lock in getInstance makes getInstance publish one
     * fully constructed object to all threads.
     */
    private volatile static FileManager instance;

    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    private Context appContext = null;
    /**
     * These are static although the constructor sets them through this, so every new FileManager
     * overwrites the paths for all callers, static methods included.
     */
    private static String baseDir;
    private static String filesDir;
    private static String tempDir;
    private static String offlineDir;

    /**
     * Runs on the first getInstance call and on any direct new, and each run empties the temp
     * folder again. SelrelinApplication.getInstance must already return the application, because
     * the context comes from it.
     */
    public FileManager() {
        this.appContext = SelrelinApplication.getInstance().getApplicationContext();
        this.baseDir = this.appContext.getFilesDir().getAbsolutePath();
        this.filesDir = this.baseDir + File.separator + "files";
        this.tempDir = this.baseDir + File.separator + "temp";
        this.offlineDir = this.baseDir + File.separator + "offline";

        File dir = new File(this.filesDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(this.offlineDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(this.tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ToolUtils.clearDirectory(this.tempDir);
    }

    public String getFilesPath(String fileName)
    {
        return this.filesDir + File.separator + fileName;
    }

    /**
     * Gives the same result as getFilesPath; fileName may contain subfolders, as with the tts_cn/
     * paths used by AssetCopyThread.
     */
    public String getFileInFiles(String fileName) {
        return filesDir + File.separator + fileName;
    }

    public String getNestedFilePath(String dir,String fileName){
        return this.filesDir + File.separator + dir + File.separator + fileName;
    }


    public static void deleteByPath(String path) {
        if (!TextUtils.isEmpty(path)) deleteFile(new File(path));
    }

    public static void deleteFile(File file)
    {
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteRecursive(String path) {
        deleteRecursive(new File(path));
    }

    /**
     * dirPath is relative to the files folder. The method always returns true, whether or not
     * mkdirs succeeds.
     */
    public boolean createDir(String dirPath) {
        String full_path=filesDir + File.separator + dirPath;
        File dir = new File(full_path);
        if (!dir.exists()) {
            ToolUtils.doNothing("dir_full_path:"+full_path);
            dir.mkdirs();
        }
        return true;
    }

    public void clearTempDir() {
        File dir = new File(this.tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ToolUtils.clearDirectory(this.tempDir);
    }

    /**
     * Works depth first: File.delete only removes empty directories, so each child directory is
     * emptied by recursion before it, and finally root, are deleted.
     */
    public static void deleteRecursive(File root) {
        if (root != null && root.exists()) {
            if (root.isDirectory()) {
                for (File child : root.listFiles()) {
                    if (child.isDirectory()) {
                        deleteRecursive(child);
                    }
                    child.delete();
                }
                root.delete();
            } else {
                root.delete();
            }
        }
    }

    public static boolean isUsableFile(File file) {
        // A directory counts as usable when it exists and is readable; a regular file must also be
        // non-empty.
        return (file != null && file.exists() && file.canRead() && (file.isDirectory() || (file.isFile() && file.length() > 0)));
    }

    /**
     * Removes the whole app data directory under /data/data, the FileStorage files folder and a
     * log folder under the external storage root, so the files, offline and temp folders are gone
     * as well.
     */
    public static void clearAppCache(Context context) {
        String rootPath = "/data/data/" + context.getPackageName();
        deleteRecursive(rootPath);

        String filesPath = FileStorage.getInstance().getFilesDir();
        deleteRecursive(filesPath);

        String imCachePath = FileStorage.getInstance().getExternalRoot() + "/tencent/imsdklogs/";
        deleteRecursive(imCachePath);
    }

    public boolean writeOffline(String fileName, String text) {
        String filePath = this.offlineDir + File.separator + fileName;
        return writeTextToFile(new File(filePath), text);
    }

    public boolean writeFile(String fileName, String text) {
        String filePath = this.filesDir + File.separator + fileName;
        return writeTextToFile(new File(filePath), text);
    }

    /**
     * Overwrites and never appends, because FileOutputStream truncates the file. Text is encoded
     * with the platform default charset, UTF-8 on Android. Any exception is printed and turned
     * into false.
     */
    private boolean writeTextToFile(File file, String text) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            if (!file.canRead()) {
                file.deleteOnExit();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream writer = new BufferedOutputStream(fos);
            try {
                writer.write(text.getBytes());
                writer.flush();
            } finally {
                writer.close();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void deleteOffline(String fileName) {
        String filePath = this.offlineDir + File.separator + fileName;
        deleteFile(new File(filePath));
    }

    /**
     * Only plain files directly inside dir are checked, and a name containing .ts or temp anywhere
     * is deleted, so clip.ts and temp123.jpg both go. Names built by getTempPath and
     * saveBitmapToTemp start with temp and therefore match.
     */
    public static void clearTempFiles(String dir) {
        if (dir != null && dir.length() > 0) {
            File dirFile = new File(dir);
            if (dirFile.exists() && dirFile.isDirectory()) {
                for (File child : dirFile.listFiles()) {
                    if (!child.isDirectory()) {
                        if (child.getName().contains(".ts") || child.getName().contains("temp")) {
                            child.delete();
                        }
                    }
                }
            }
        }
    }

    public static void clearTsFilesInDir(String dir) {
        if (dir != null && dir.length() > 0) {
            File dirFile = new File(dir);
            if (dirFile.exists() && dirFile.isDirectory()) {
                for (File child : dirFile.listFiles()) {
                    if (!child.isDirectory()) {
                        if (child.getName().contains(".ts")) {
                            child.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fifteen timestamp digits in the yyMMddHHmmssSSS pattern followed by
     * NumberUtils.randomString(4), so two calls in the same millisecond differ only in the random
     * part.
     */
    public static String generateFileName() {
        return DateUtils.format2(new Date(), "yyMMddHHmmssSSS") + NumberUtils.randomString(4);
    }

    /**
     * Writes a JPEG at quality 80 into the temp folder. The path is returned even when writing
     * throws, so the file there may be missing or partial.
     */
    public String saveBitmapToTemp(Bitmap bmp) {
        String path = tempDir+ "/temp" + generateFileName() + ".jpg";
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * ext must carry its own dot, as in .mp4. The file is only named here, not created.
     */
    public String getTempPath(String ext) {
        return this.tempDir + "/temp" + generateFileName() + NumberUtils.randomString(4) + ext;
    }

    /**
     * Recursively copies the contents of srcPath into destPath, creating destPath first. It
     * returns false at the first entry that is missing, not a regular file or unreadable, and
     * leaves in place whatever was already copied. The result of each subdirectory copy is not
     * checked.
     */
    public boolean copyDirectory(String srcPath, String destPath) {
        try {
            File destFile = new File(destPath);
            if (!destFile.exists()) {
                if (!destFile.mkdirs()) {
                    return false;
                }
            }
            File flist = new File(srcPath);
            String[] files = flist.list();
            int len = files.length;
            File temp = null;
            for (int i = 0; i < len; i++) {
                // srcPath may or may not end in a separator; both forms give the same child path.
                if (srcPath.endsWith(File.separator)) {
                    temp = new File(srcPath + files[i]);
                } else {
                    temp = new File(srcPath + File.separator + files[i]);
                }

                if (temp.isDirectory()) {
                    String childSrcDir = srcPath + "/" + files[i];
                    String childTargetDir = destPath + "/" + files[i];
                    copyDirectory(childSrcDir, childTargetDir);
                } else {
                    //将文件复制到新的目录
                    if (!temp.exists()) {
                        return false;
                    }
                    if (!temp.isFile()) {
                        return false;
                    }
                    if (!temp.canRead()) {
                        return false;
                    }

                    FileInputStream input = new FileInputStream(temp);
                    try {
                        FileOutputStream output = new FileOutputStream(destPath + "/" + temp.getName());
                        try {
                            byte[] b = new byte[1024];
                            int len2;
                            while ((len2 = input.read(b)) != -1) {
                                output.write(b, 0, len2);
                            }

                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void deleteFromFiles(String path) {
        String fullPath = this.filesDir + File.separator + path;
        deleteFile(new File(fullPath));
    }

    /**
     * Needs the singleton constructed first, since tempDir is set only by the constructor.
     */
    public static String getBaiduAiImagePath() {
        File filesDirectory = new File(FileManager.tempDir);
        File image = new File(filesDirectory, "baiduai.jpg");
        return image.getAbsolutePath();
    }

    /**
     * toPath is relative to the files folder, and its parent folder must already exist, which is
     * why AssetCopyThread calls createDir first. Returns 0 on success and -1 after any exception,
     * closing whichever streams were opened.
     */
    public int copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fromAssetPath);
            out = new FileOutputStream(filesDir + File.separator + toPath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            in.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return -1;
    }

    public String readFromFiles(String fileName) {
        String filePath = this.filesDir + File.separator + fileName;
        return readFileToString(new File(filePath));
    }

    public String readFromOffline(String fileName) {
        String filePath = this.offlineDir + File.separator + fileName;
        return readFileToString(new File(filePath));
    }

    /**
     * available() serves as the file length, which for a regular local file is the count of unread
     * bytes, and the loop reads until that many have arrived or the stream ends. Returns null when
     * the file is missing or reading fails; the bytes are decoded with the default charset.
     */
    public String readFileToString(File file) {
        InputStream input = null;
        try {
            if (!file.exists()) {
                return null;
            }
            input = new FileInputStream(file);
            int len = input.available();
            byte[] buffer = new byte[len];
            int offset = 0;
            do {
                int read = input.read(buffer, offset, len - offset);
                if (read <= 0) {
                    break;
                }
                offset += read;
            } while (offset < len);
            input.close();
            return new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Empty input yields null. BitmapFactory returns null for bytes it cannot decode, and the
     * resulting NullPointerException is caught, so undecodable data also yields null. Otherwise
     * every pixel is read as ARGB and binarised for ZXing decoding.
     */
    public static BinaryBitmap toBinaryBitmap(byte[] data) {
        if (data.length==0){
            return null;
        }
        try {
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            int[] pixels = new int[w * h];
            bmp.getPixels(pixels, 0, w, 0, 0, w, h);
            return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uses available() as the size. A missing file is created empty as a side effect, and 0 is
     * returned.
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * 换算文件大小
     *
     * @param size 文件的b值
     * @return 返回文件大小的字符+单位字符 精确到小数点后两位
     */
    public static String formatFileSize(long size) {
        String fileSize = "";
        DecimalFormat df = new DecimalFormat("#.00");
        // The thresholds are binary: 1024, 1024² = 1048576 and 1024³ = 1073741824. For example,
        // 1536 gives 1536 / 1024 = 1.5, shown as 1.50K, while a size of 0 gives .00B because #.00
        // prints no leading zero.
        if (size < 1024) {
            fileSize = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSize = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSize = df.format((double) size / 1048576) + "M";
        } else {
            fileSize = df.format((double) size / 1073741824) + "G";
        }
        return fileSize;
    }
}

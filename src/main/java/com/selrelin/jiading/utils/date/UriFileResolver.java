/*
 * Turns a content or file Uri into a local File. File Uris map straight to their path; content
 * Uris are queried for a data-column path, and when that is absent or names a missing or empty
 * file, the content is copied into a temp file named after the display name. Most failures give
 * null instead of an exception.
 */
package com.selrelin.jiading.utils.date;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selrelin.jiading.utils.common.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * uri转file工具类
 */

public class UriFileResolver {

    public static File resolveFile(Uri uri, Context context){
        if(uri == null)
            return null;

        // A Uri with no scheme throws here, since switching on a null String fails.
        switch (uri.getScheme()) {
            case "content":                                     //Content类型，如图库和相机等
                return resolveContentFile(uri,context);
            case "file":
                return new File(uri.getPath());
            default:
                break;
        }
        return null;
    }

    private static File resolveContentFile(Uri uri, Context context){

        if(uri == null)
            return null;

        String column[] = {MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // A SecurityException leaves the cursor null, so null is returned.
            cursor = resolver.query(uri,column,null,null,null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.moveToFirst();
            String path = null;

            try {
                // A missing DATA column or an empty cursor makes this throw, and the method
                // returns null without trying the copy.
                int    columnindex = cursor.getColumnIndex(column[0]);
                path  = cursor.getString(columnindex);
            }
            catch (Exception e)
            {
                cursor.close();
                return null;
            }

            String displayName = cursor.getString(cursor.getColumnIndex(column[1]));
            cursor.close();

            File file = null;
            if (!TextUtils.isEmpty(path))
            {
                file = new File(path);
            }

            // The copy fallback runs whenever no usable file exists at the reported path.
            if ((file == null || (!file.exists()) || (file.length() <= 0)) || TextUtils.isEmpty(path)) {
                path = copyUriToCache(context,uri,displayName);
            }

            // A failed copy leaves path null, so the file found earlier, or null, is returned.
            if(!TextUtils.isEmpty(path))
            {
                file = new File(path);
            }

            return file;
        }
        return null;
    }

    /**
     * 复制aUri到缓存文件
     */
    public static String copyUriToCache(Context context ,Uri aUri, String aFileName) {
        // A Uri without an authority cannot be opened this way and gives null.
        if (aUri.getAuthority() != null) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(aUri);
                File file = writeStreamToFile(context,is,aFileName);
                // If openInputStream gives null, the write returns null and the
                // NullPointerException here is caught, giving null.
                return file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    private static File writeStreamToFile(Context context ,InputStream is, String aFileName) throws IOException {
        if (is != null) {
            byte[] buf = new byte[8192];
            int len = 0;
            // Stripping directory parts keeps the copy inside the temp directory; ".", ".." and
            // empty names are rejected.
            String fileName = baseName(aFileName);
            if (".".equals(fileName) || "..".equals(fileName) || (fileName != null && fileName.isEmpty())) {
                throw new IOException("Invalid file name: " + aFileName);
            }
            File file = new File(FileManager.getInstance().getTempPath(fileName));
            // An earlier copy with the same name is replaced.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            } finally {
                // The output stream is closed even if reading fails; the input stream is closed by
                // the caller.
                try {
                    fos.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
        return null;
    }

    private static String baseName(String name) {
        if (name == null)
            return null;
        return new File(name).getName();
    }
}

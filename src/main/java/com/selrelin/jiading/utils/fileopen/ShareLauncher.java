/*
 * Entry points for callers. Each static method builds the matching ShareContent, sets its title
 * and opens a ShareDialog on the given activity. onActivityResult must be called from the host
 * activity so that QQ results reach ShareDialog.handleShareResult.
 */
package com.selrelin.jiading.utils.fileopen;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.selrelin.jiading.widget.dialog.ShareDialog;

/**
 * 为使用者提供分享功能：创建分享内容并打开分享弹框
 */
public class ShareLauncher {
    private static void showShareDialog(Activity activity, ShareContent shareContent) {
        //显示分享弹框
        ShareDialog shareDialog = new ShareDialog(activity, shareContent);
        shareDialog.show();
    }

    //分享纯文本文本
    public static void shareText(Activity activity, String text) {
        // An empty title makes ShareContent.getTitle fall back to its default.
        shareTextWithTitle(activity, "", text);
    }

    //分享纯文本文本
    public static void shareTextWithTitle(Activity activity, String title, String text) {
        ShareText shareText = new ShareText(text);
        shareText.setTitle(title);
        showShareDialog(activity, shareText);
    }

    //分享图片
    public static void sharePicture(Activity activity, String title, String summary, String imageUrl) {
        ShareImage shareImage = new ShareImage(summary, imageUrl);
        shareImage.setTitle(title);
        showShareDialog(activity, shareImage);
    }

    //分享网页
    public static void shareWeb(Activity activity, String title, String summary, String image, String targetUrl) {
        ShareWeb shareWeb = new ShareWeb(summary, targetUrl, image);
        shareWeb.setTitle(title);
        showShareDialog(activity, shareWeb);
    }

    //分享文件
    public static void shareFile(Activity activity, String title, String filePath) {
        ShareFile shareFile = new ShareFile(filePath);
        shareFile.setTitle(title);
        showShareDialog(activity, shareFile);
    }

    //分享文件
    public static void shareFileWithName(Activity activity, String title, String fileName, String filePath) {
        ShareFile shareFile = new ShareFile(fileName, filePath);
        shareFile.setTitle(title);
        showShareDialog(activity, shareFile);
    }

    /**
     * Only codes 10103 and 10104 are forwarded; resultCode is passed on without being checked.
     */
    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 10103
                || requestCode == 10104) {
            ShareDialog.handleShareResult(requestCode,resultCode,data);
        }
    }
}

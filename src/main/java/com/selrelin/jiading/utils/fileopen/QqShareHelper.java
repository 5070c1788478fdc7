/*
 * Sends ShareContent to QQ through the Tencent SDK in two ways. share() publishes text and
 * pictures or shares web pages to Qzone, while shareViaIntent() sends text and files to the QQ app
 * with ACTION_SEND intents and sends pictures and web pages through Tencent.shareToQQ. Both entry
 * points check that the QQ package is installed, store a new Tencent instance in the tencent field
 * and resolve a live Activity from the context. The private helpers read that field, so they can
 * only run after an entry point has set it. Every SDK call reports to the static shareListener,
 * and onActivityResult must be forwarded so results for codes 10103 and 10104 reach it.
 */
package com.selrelin.jiading.utils.fileopen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileOpener;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QqShareHelper {
    /**
     * Replaced on each call to share or shareViaIntent and read by the private helpers, so it is
     * null until one of those entry points has run.
     */
    private Tencent tencent;

    /**
     * Chooses a path from shareContent.getType(): text and pictures go to publishToQzone, web
     * pages go to shareToQzone, and video and file types only show a not-supported toast. It
     * returns silently when shareContent is null or the SDK gives no instance.
     */
    public  void share(Context context, ShareContent shareContent) {
        if (!isPackageInstalled(context, "com.tencent.mobileqq")) {
            ToastHelper.showToast("当前手机没有安装QQ");
            return;
        }
        // A new instance is created on every share and replaces any earlier one held in the field.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        if (shareContent == null || tencent == null) {
            return;
        }
        // A destroyed page stops the share with a toast, because each branch below posts its work
        // with activity.runOnUiThread and passes the activity to the SDK.
        Activity activity = ToolUtils.getActivity(context);
        if (ToolUtils.isActivityDestroyed(activity)) {
            ToastHelper.showToast("页面已经关闭");
            return;
        }
        ShareContent.ShareType type = shareContent.getType();
        // Every subclass sets its type in its constructor. A bare ShareContent keeps a null type,
        // and switching on null throws NullPointerException.
        switch (type) {
            case TEXT:
                //纯文本
                ShareText shareText = (ShareText) shareContent;
                // The cast above assumes TEXT content is a ShareText. The text goes in as summary,
                // and req_type 3 is the same value the picture branch uses.
                Bundle params12 = new Bundle();
                params12.putInt("req_type", 3);
                params12.putString("summary", shareText.getText());
                params12.putString("appName", shareContent.getAppName());
                // runOnUiThread lets share be called from any thread; when the caller is already
                // on the UI thread, the lambda runs immediately.
                activity.runOnUiThread(()->publishTextToQzone(activity, params12));
                break;
            case PICTURE:
            case NW_PICTURE:
                //图片
                String imageUrl = null;
                String summary = null;
                // PICTURE content is a ShareImage that carries its own path. NW_PICTURE content is
                // a ShareRemoteImage whose local path is null until its prepare has run. Any other
                // class ends the share silently.
                if (shareContent instanceof ShareImage) {
                    imageUrl = ((ShareImage) shareContent).getImageUrl();
                    summary = ((ShareImage) shareContent).getSummary();
                } else if (shareContent instanceof ShareRemoteImage) {
                    imageUrl = ((ShareRemoteImage) shareContent).getLocalPath();
                    summary = ((ShareRemoteImage) shareContent).getSummary();
                } else {
                    return;
                }
                Bundle params13 = new Bundle();
                params13.putInt("req_type", 3);
                params13.putString("title", shareContent.getTitle());
                params13.putString("summary", summary);
                // The SDK takes images as a list, so the single path is wrapped in a one-element
                // list under the imageUrl key.
                final ArrayList<String> imageList = new ArrayList<String>();
                imageList.add(imageUrl);
                params13.putString("appName", shareContent.getAppName());
                params13.putStringArrayList("imageUrl", imageList);
                activity.runOnUiThread(()->publishImageToQzone(activity, params13));
                break;
            // Video and file types are never sent to Qzone; only a toast is shown.
            case VIDEO://视频不支持分享到空间
            case NW_VIDEO:
                ToastHelper.showToast("暂不支持视频文件分享到朋友圈");
                break;
            case FILE:
            case NW_FILE:
                //暂不支持文件分享
                ToastHelper.showToast("暂不支持文件分享到朋友圈");
                break;
            case WEB:
                //分享网页
                ShareWeb shareWeb = (ShareWeb) shareContent;
                Bundle params1 = new Bundle();
                // Web pages use req_type 1 and go to shareToQzone rather than publishToQzone. No
                // thumbnail is added here, unlike the web branch of shareViaIntent.
                params1.putInt("req_type", 1);
                params1.putString("title", shareWeb.getTitle());
                params1.putString("summary", shareWeb.getSummary());
                params1.putString("targetUrl", shareWeb.getTargetUrl());
                params1.putString("appName", shareContent.getAppName());
                activity.runOnUiThread(()->shareWebToQzone(activity, params1));
                break;
            default:
                ToastHelper.showToast("暂不支持此类型的分享");
                break;
        }
    }

    /**
     * One static instance serves every QQ share and onActivityResult. It only shows a cancel,
     * success or failure toast and ignores the response and the error details.
     */
    public static IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastHelper.showToast("分享取消");
        }
        @Override
        public void onComplete(Object response) {
            ToastHelper.showToast("分享成功");
        }
        @Override
        public void onError(UiError e) {
            ToastHelper.showToast("分享失败");
        }
    };

    /**
     * Text and image publishing both pass the bundle built in share to publishToQzone; tencent
     * must already have been set by share.
     */
    private void publishTextToQzone(Activity activity, Bundle params){
        tencent.publishToQzone(activity,params,shareListener);
    }

    private void publishImageToQzone(Activity activity,Bundle params){
        tencent.publishToQzone(activity,params,shareListener);
    }

    private void shareWebToQzone(Activity activity, Bundle params){
        tencent.shareToQzone(activity,params,shareListener);
    }

    /**
     * Does a linear scan of the installed-package list, comparing package names exactly. It
     * returns false when the list is null or empty.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        List<PackageInfo> info = context.getPackageManager().getInstalledPackages(0);
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                packageInfo = info.get(i);
                if (packagename.equals(packageInfo.packageName)) {
                    return true ;
                }
            }
        }
        return false ;
    }

    /**
     * Replaces the process-wide StrictMode VM policy with one built from a fresh builder, and only
     * on API 18 and later.
     */
    private static void allowFileUriExposure(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * The host Activity must forward its results here. Only codes 10103 and 10104 with RESULT_OK
     * reach Tencent.handleResultData, so other result codes produce no listener callback through
     * this method.
     */
    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 10103 || requestCode == 10104) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, shareListener);
            }
        }
    }

    /** 分享到QQ好友，文本和文件通过Intent直接发送，图片和网页通过QQ SDK发送*/
    public void shareViaIntent(Context context, ShareContent shareContent) {
        // The instance is created here, before the install check; the image and web helpers read
        // it later.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        if (!isPackageInstalled(context, "com.tencent.mobileqq")) {
            ToastHelper.showToast("当前手机没有安装QQ");
            return;
        }
        if (shareContent == null) {
            return;
        }
        Activity activity = ToolUtils.getActivity(context);
        if (ToolUtils.isActivityDestroyed(activity)) {
            ToastHelper.showToast("页面已经关闭");
            return;
        }
        ShareContent.ShareType type = shareContent.getType();
        // NW_VIDEO and NW_FILE content has no case here, so it falls to the default branch and
        // only shows a toast.
        switch (type) {
            case TEXT:
                ShareText shareText = (ShareText) shareContent;
                // Text goes straight to QQ's JumpActivity as a plain-text ACTION_SEND without the
                // SDK, so no result comes back to shareListener.
                Intent  intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText.getText());
                intent.setType("text/plain");
                intent.setClassName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
                context.startActivity(intent);
                break;
            case PICTURE:
            case NW_PICTURE:
                String imageUrl = null;
                if (shareContent instanceof ShareImage) {
                    imageUrl = ((ShareImage) shareContent).getImageUrl();
                } else if (shareContent instanceof ShareRemoteImage) {
                    imageUrl = ((ShareRemoteImage) shareContent).getLocalPath();
                } else {
                    return;
                }
                Bundle params = new Bundle();
                // Only the local image path is sent, under imageLocalUrl with req_type 5; no
                // summary is included.
                params.putInt("req_type", 5);
                params.putString("title",shareContent.getTitle());
                params.putString("imageLocalUrl", imageUrl);
                params.putString("appName",shareContent.getAppName());
                activity.runOnUiThread(()->shareImageToQQ(activity,params));
                break;
            case WEB:
                ShareWeb shareWeb = (ShareWeb) shareContent;
                Bundle params1 = new Bundle();
                params1.putInt("req_type", 1);
                params1.putString("title", shareWeb.getTitle());
                params1.putString("summary", shareWeb.getSummary());
                params1.putString("targetUrl", shareWeb.getTargetUrl());
                ArrayList<String> imagList = new ArrayList<>();
                String thumbnail = shareWeb.getThumbnail();
                if (!TextUtils.isEmpty(thumbnail)) {
                    boolean network = thumbnail.contains("http://") || thumbnail.contains("https://");
                    imagList.add(thumbnail);
                    if (network) {
                        params1.putStringArrayList("imageUrl", imagList);
                    } else {
                        params1.putStringArrayList("imageLocalUrl", imagList);
                    }
                }
                params1.putString("appName", shareContent.getAppName());
                activity.runOnUiThread(()->shareWebToQQ(activity,params1));
                break;
            case FILE:
            case VIDEO:
                String filePath = null;
                if (shareContent instanceof ShareVideo) {
                    filePath = ((ShareVideo) shareContent).getFilePath();
                } else if (shareContent instanceof ShareFile) {
                    filePath = ((ShareFile) shareContent).getFilePath();
                } else if (shareContent instanceof ShareRemoteVideo) {
                    filePath = ((ShareRemoteVideo) shareContent).getLocalPath();
                } else if (shareContent instanceof ShareRemoteFile) {
                    filePath = ((ShareRemoteFile) shareContent).getFilePath();
                } else {
                    return;
                }
                allowFileUriExposure();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A null path skips sending without any toast. The file is not checked for
                // existence, and its MIME type comes from FileOpener.getMimeType.
                if (filePath != null) {
                    File file = new File(filePath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                    shareIntent.setType(FileOpener.getMimeType(file));
                    context.startActivity(shareIntent);
                }
                break;
            default:
                ToastHelper.showToast("暂不支持此类型的分享");
                break;
        }
    }

    /**
     * The cast assumes an Activity; both callers pass the activity resolved in shareViaIntent.
     */
    private void shareImageToQQ(Context context,Bundle params){
        tencent.shareToQQ((Activity) context,params,shareListener);
    }

    private void shareWebToQQ(Context context,Bundle params){
        tencent.shareToQQ((Activity) context,params,shareListener);
    }
}

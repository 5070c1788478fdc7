/*
 * Sends ShareContent to WeChat through the open SDK. The constructor registers the app id with an
 * IWXAPI, and share builds a WXMediaMessage with the media object that fits the content type
 * before sending it with api.sendReq. The scene argument chooses the WeChat target for text,
 * image, video and web messages, while file shares always go to the chat session scene. Image,
 * video and web messages carry a thumbnail encoded by BitmapUtils.toThumbData, and each request
 * gets a transaction id made from the current time.
 */
package com.selrelin.jiading.utils.fileopen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.BitmapUtils;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeChatShare {
    /**
     * Kept so shareWebPage can load the launcher icon as its thumbnail.
     */
    private Context context;
    private IWXAPI  api;
    /**
     * Public, static and mutable; registerApi reads the current value each time an instance is
     * built.
     */
    public  static String appId = "YOUR_WECHAT_APP_ID";

    public WeChatShare(Context context) {
        this.context = context;
        registerApi(context);
    }

    private void registerApi(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public void share(ShareContent shareContent, int scene) {
        ShareContent.ShareType type = shareContent.getType();
        // NW_VIDEO is sent as a video link, but local VIDEO is sent through shareFile like FILE
        // and NW_FILE. NONE and OTHER have no case and do nothing, and a null type throws
        // NullPointerException.
        switch (type) {
            case TEXT:
                //纯文本
                shareText(shareContent, scene);
                break;
            case NW_PICTURE:
            case PICTURE:
                //图片
                shareImage(shareContent, scene);
                break;
            case NW_VIDEO:
                shareVideo(shareContent, scene);
                break;
            case VIDEO:
            case NW_FILE:
            case FILE:
                shareFile(shareContent);
                break;
            case WEB:
                shareWebPage(shareContent, scene);
                break;
        }
    }

    private void shareFile(ShareContent shareContent) {
        ShareContent.ShareType type = shareContent.getType();
        // Path and display name come from the subclass that matches the type; any unmatched type
        // stops with a toast.
        String filePath = null;
        String fileName = null;
        if (type == ShareContent.ShareType.VIDEO) {
            filePath = ((ShareVideo)shareContent).getFilePath();
            fileName = ((ShareVideo)shareContent).getFileName();
        } else if (type == ShareContent.ShareType.NW_VIDEO) {
            filePath = ((ShareRemoteVideo)shareContent).getLocalPath();
            fileName = ((ShareRemoteVideo)shareContent).getFileName();
        } else if (type == ShareContent.ShareType.FILE) {
            filePath = ((ShareFile)shareContent).getFilePath();
            fileName = ((ShareFile)shareContent).getFileName();
        } else if (type == ShareContent.ShareType.NW_FILE) {
            filePath = ((ShareRemoteFile)shareContent).getFilePath();
            fileName = ((ShareRemoteFile)shareContent).getFileName();
        } else {
            ToastHelper.showToast("系统调用错误");
            return;
        }
            // The size check parses the text from FileManager.formatFileSize. Only when that text
            // contains K is the part before its last character divided by 1000 and compared with
            // 10. For example, 12000K gives 12000 / 1000 = 12, which is above 10, so a toast is
            // shown and nothing is sent. A prefix that does not parse counts as 0.0 and passes.
            try {
                //查看分享文件是否大于10M
                if (FileManager.formatFileSize(FileManager.getFileSize(new File(filePath))).contains(
                        "K")) {
                    if (ToolUtils.parseDoubleOrDefault(FileManager.formatFileSize(FileManager.getFileSize(new File(filePath))).substring(0,
                            FileManager.formatFileSize(FileManager.getFileSize(new File(filePath))).length() - 1), 0.0) / 1000 > 10) {
                        ToastHelper.showToast("微信分享不能超过10M");
                        return;
                    }
                }
            } catch (Exception e) {
                // 无法读取文件大小时不做限制
            }
            // fileData stays null and filePath is set, so the file is given by its path; the
            // display name becomes the message title.
            WXFileObject file = new WXFileObject();
            file.fileData = null;
            file.filePath = filePath;

            WXMediaMessage msg = new WXMediaMessage(file);
            msg.title = fileName;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Always the session scene; share does not pass its scene argument to shareFile.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
    }

    private void shareImage(ShareContent shareContent,int scene) {
        Bitmap bitmap = BitmapFactory.decodeFile(((ShareImage)shareContent).getImageUrl());
        WXImageObject imageObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        // The thumbnail is scaled to exactly 150 by 150 pixels whatever the aspect ratio. The full
        // bitmap is recycled only after the image object has been built from it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = BitmapUtils.toThumbData(thumbBmp,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix is followed by the current milliseconds, for example imgshareappdata1234.
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
    }

    private void shareText(ShareContent shareContent, int scene) {
        String text = ((ShareText)shareContent).getText();
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text also serves as the message description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
    }

    private void shareWebPage(ShareContent shareContent, int scene) {
        ShareWeb shareWeb = (ShareWeb) shareContent;

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareWeb.getTargetUrl();

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = shareWeb.getTitle();
        msg.description = shareWeb.getSummary();
        // The thumbnail is always the app launcher icon, not the ShareWeb thumbnail, and the cast
        // assumes the drawable is a BitmapDrawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ToolUtils.getDrawableCompat(context, R.mipmap.ic_launcher);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            ToastHelper.showToast("图片不能为空");
            return;
        }
        msg.thumbData = BitmapUtils.toThumbData(bitmap,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webPage");
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
    }

    private void shareVideo(ShareContent shareContent, int scene) {
        ShareRemoteVideo shareVideo = (ShareRemoteVideo) shareContent;
        WXVideoObject video = new WXVideoObject();
        // The remote URL goes out as videoUrl, so WeChat receives a link. The thumbnail is decoded
        // from getThumbnailPath, which is set only after prepare's download has succeeded.
        video.videoUrl = shareVideo.getUrl();

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareContent.getTitle();
        msg.description = "视频来自甲丁分享";
        Bitmap bitmap = BitmapFactory.decodeFile(shareVideo.getThumbnailPath());
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = BitmapUtils.toThumbData(thumb,true);
        // Both bitmaps are recycled once encoded, so neither can be used afterward.
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null prefix gives only the milliseconds, such as 1234, and a prefix gives values like
        // video1234. Two calls in the same millisecond with the same prefix produce the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}

/*
 * Base type for share payloads. Each subclass fixes its ShareType in its constructor, and the
 * share code switches on that type and casts to the matching subclass. Before sharing, a caller
 * registers an OnReadyListener and calls prepare. Subclasses that download override prepare and
 * report through notifyReady, while this base version reports success at once.
 */
package com.selrelin.jiading.utils.fileopen;

import android.text.TextUtils;

/**
 * 分享内容的基本封装
 * 自己定义分享的组件应该继承该类，并提供相应的方法给分享的对话框使用
 * 分享内容列表：
 *   纯文本   ：ShareText
 *   图片     ：ShareImage
 *   视频文件 ：ShareVideo
 *   其他文件 ：ShareFile
 *   网页     ：ShareWeb
 */
public class ShareContent {
    public enum ShareType {
        NONE,           //未指定
        TEXT,           //纯文本
        PICTURE,        //本地图片
        VIDEO,          //视频
        FILE,           //文件
        WEB,            //网页
        NW_PICTURE,     //网络图片
        NW_VIDEO,       //网络视频
        NW_FILE,        //网络文件
        OTHER
    }

    private ShareType type;
    private String    appName;
    private String    title;
    private OnReadyListener readyListener;

    /**
     * An empty or null title is replaced by the default and stored, so later calls keep returning
     * the default.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title))
            title = "甲丁";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppName() {
        if (TextUtils.isEmpty(appName))
            appName = "甲丁";
        return appName;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }
    /*-------  监听相关 ----------------------------------------*/
    public interface OnReadyListener{
        void onReady(boolean success);
    }

    /**
     * Does nothing when no listener is set, so a result sent before setOnReadyListener is lost.
     */
    public void notifyReady(boolean success){
        if (readyListener != null)
            readyListener.onReady(success);
    }

    public void setOnReadyListener(OnReadyListener listener){
        this.readyListener = listener;
    }

    /**
     * 在显示弹框后准备数据，准备完成后必须调用notifyReady
     */
    public void prepare(){
        notifyReady(true);
    }

    /**
     * 校验源文件和目标文件，默认总是有效
     * @return 内容是否有效
     */
    public boolean isValid(String source, String target) {
        return true;
    }
}

// Stand-in for Tencent X5's TbsDownloader: there is no X5 core to download here (the stand-in uses
// android.webkit), so nothing is fetched.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static void startDownload(Context context, boolean force) {
    }
}

/*
 * Copies bundled assets into the app's private files folder on a background thread, then starts
 * the speech engine. When SystemConfig.assetsVersion is at least 20111101 and files/tts_cn/
 * exists, copying is skipped. Otherwise the map assets go to files/sheet/ and the tts_cn assets to
 * files/tts_cn/ through FileManager.copyAsset, the stamp is saved, and TtsSpeaker.init runs once
 * the model files are in place. Both paths clear the run flag before returning.
 */
package com.selrelin.jiading.utils.common;

import android.content.res.AssetManager;

import com.selrelin.jiading.ui.base.SelrelinApplication;

import java.io.File;
import java.io.IOException;

public class AssetCopyThread extends RunFlagThread {
    @Override
    public void run() {
        //如果tts_cn不存在，强制copy tts资源
        boolean ttsFileIsExists = new File(FileManager.getInstance().getFileInFiles("tts_cn/")).exists();
        // Both conditions are needed: an older stamp or a deleted tts_cn/ folder each force a full
        // recopy.
        if (20111101 <= SystemConfig.assetsVersion && ttsFileIsExists){
            TtsSpeaker.getInstance().init();
            setRunFlag(false);
            super.run();
            return;
        }
        AssetManager am = SelrelinApplication.getInstance().getAssets();
        String[] fileList = null;

        try {
            fileList = am.list("map");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fileList != null && fileList.length > 0) {
            FileManager.getInstance().createDir("sheet/");
            for (String file : fileList) {
                if (FileManager.getInstance().copyAsset(am, "map/" + file, "sheet/" + file) == -1) {
                    break;
                }
            }
        }

        try {
            fileList = am.list("tts_cn");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fileList != null && fileList.length > 0) {
            FileManager.getInstance().createDir("tts_cn/");
            for (String file : fileList) {
                if (FileManager.getInstance().copyAsset(am, "tts_cn/" + file, "tts_cn/" + file) == -1) {
                    // A partial tts_cn/ is removed so that the next start copies it again.
                    FileManager.deleteRecursive(FileManager.getInstance().getFileInFiles("tts_cn/"));
                    break;
                }
            }
        }

        // The stamp is stored whether or not the copies succeeded; only a missing tts_cn/ sends a
        // later start back through the copy.
        SystemConfig.assetsVersion = 20111101;
        SystemConfig.saveAll();

        TtsSpeaker.getInstance().init();
        setRunFlag(false);
        super.run();
    }

}

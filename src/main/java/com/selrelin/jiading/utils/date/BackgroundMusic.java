/*
 * Plays a looping audio track bundled in the app's assets through one shared instance that owns at
 * most one MediaPlayer at a time. startPlaying builds and prepares a player and playback begins in
 * the prepared callback; stopPlaying tears the player down so a later startPlaying can build a
 * fresh one.
 */
package com.selrelin.jiading.utils.date;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.io.IOException;

public class BackgroundMusic {

    private MediaPlayer player;
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    private static volatile BackgroundMusic instance;

    public static BackgroundMusic getInstance() {
        if (instance == null)
            synchronized (BackgroundMusic.class) {
                if (instance == null)
                    instance = new BackgroundMusic();
            }
        return instance;
    }

    public void startPlaying() {
        // A non-null player means playback is already running, so repeated calls do not stack
        // players.
        if (player != null) return;
        player = new MediaPlayer();
        player.setLooping(true);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ToolUtils.doNothing("mp prepared");
                mp.start();
            }
        });
        AssetManager am = SelrelinApplication.getInstance().getAssets();
        AssetFileDescriptor afd;
        try {
            afd = am.openFd("data/background.mp3");
            // The asset sits at an offset inside a larger file, so offset and length are both
            // needed; the descriptor can be closed once the data source is set.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
        } catch (IOException e) {
            ToolUtils.doNothing("mp url error");
            // Releasing and clearing the player on failure lets a later startPlaying try again.
            player.release();
            player = null;
        }
    }

    public void stopPlaying() {
        if (player != null) {
            if (player.isPlaying()) player.pause();
            // Reset before release returns the player to idle; clearing the field afterwards
            // re-enables startPlaying.
            player.reset();
            player.release();
            player = null;
        }
    }
}

package com.selrelin.jiading.utils.qrcode;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Beeps when a code was scanned.
 */
public class BeepManager {
    private ToneGenerator tone;

    public BeepManager(Activity activity) {
        try {
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        } catch (RuntimeException e) {
            tone = null;
        }
    }

    public synchronized void playBeep() {
        if (tone != null) tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public synchronized void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}

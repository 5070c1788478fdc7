/*
 * Wraps SpeechSynthesizer as a lazily created singleton that is also the engine's listener. init
 * points the offline engine at model and licence files under files/tts_cn/, which AssetCopyThread
 * copies there. It then reads the app id from manifest meta-data and authorises and initialises in
 * MIX mode. initialized becomes true only after all of that succeeds, so a failed init is retried
 * on the next speak. speak stops unfinished speech before starting new text, and the callbacks
 * track synthesis start and playback end.
 */
package com.selrelin.jiading.utils.common;

import android.media.AudioManager;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.selrelin.jiading.ui.base.SelrelinApplication;

public class TtsSpeaker implements SpeechSynthesizerListener {

    public volatile static TtsSpeaker instance;

    public static TtsSpeaker getInstance() {
        if (instance == null) {
            synchronized (TtsSpeaker.class) {
                if (instance == null) {
                    instance = new TtsSpeaker();
                }
            }
        }
        return instance;
    }

    private SpeechSynthesizer synthesizer;
    /**
     * Set at construction and again at each synthesis start; onSpeechStart logs the gap from this
     * time to the start of playback.
     */
    public long lastSynthesizeTime = System.currentTimeMillis();
    /**
     * Starts true and is false from synthesis start until onSpeechFinish; speak uses it to stop
     * speech still in progress.
     */
    boolean speechFinished = true;
    private String lastText = "";
    private boolean initialized = false;

    public void init() {
        if (initialized) return;

        this.synthesizer = SpeechSynthesizer.getInstance();
        this.synthesizer.setContext(SelrelinApplication.getInstance());
        this.synthesizer.setSpeechSynthesizerListener(this);

        this.synthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // 文本模型文件路径 (离线引擎使用)
        this.synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, FileManager.getInstance().getFileInFiles("tts_cn/bd_etts_text.dat"));
        // 声学模型文件路径 (离线引擎使用)
        this.synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, FileManager.getInstance().getFileInFiles("tts_cn/bd_etts_speech_female.dat"));

        this.synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");

        // 临时授权文件路径（离线引擎）
        this.synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, FileManager.getInstance().getFileInFiles("tts_cn/temp_license"));

        //读取应用信息的meta-data
        int appId = ToolUtils.getMetaDataInt(SelrelinApplication.getInstance(), "com.selrelin.jiading.tts.id");
        // -1 is treated as a missing app id, and init returns with initialized still false, so the
        // next speak tries again.
        if (appId == -1) {
            ToolUtils.logError("tts auth failed errorMsg=appId empty");
            return;
        }

        TtsMode ttsMode = TtsMode.MIX;
        this.synthesizer.setAppId(Integer.toString(appId));

        // 设置在线合成发音人
        this.synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        this.synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");

        this.synthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "0");

        // 设置音频编码、码率及mix模式的合成策略
        this.synthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);
        this.synthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_23K85);
        this.synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);


        // Authorisation uses the same mode that is later passed to initTts, and a failure stops
        // init before initTts.
        AuthInfo authInfo = synthesizer.auth(ttsMode);

        if (authInfo.isSuccess()) {
            ToolUtils.logInfo("tts auth success");
        } else {
            ToolUtils.logError("tts auth failed errorMsg=" + authInfo.getTtsError().getDetailMessage());
            return;
        }

        synthesizer.initTts(ttsMode);
        this.synthesizer.setStereoVolume(1.0f, 1.0f);
        ToolUtils.logInfo("tts init finish");
        initialized = true;
    }

    public void speak(String content) {
        // With speech disabled the method returns before anything else, so init is not attempted
        // either.
        if (SystemConfig.ttsSpeech == false) return;
        if (speechFinished == false) {
            synthesizer.stop();
        }

        if (!initialized) {
            init();
        }
        if (content == null) return;
        // Very short prompts get 请 prepended: 停车, two characters after trimming, is spoken as 请停车.
        if (content.trim().length() <= 2) {
            content = "请" + content;
        }
        lastText = content;
        synthesizer.speak(content);
    }

    @Override
    public void onSynthesizeStart(String s) {
        lastSynthesizeTime = System.currentTimeMillis();
        speechFinished = false;
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {
    }

    //开始播放时会调用
    @Override
    public void onSpeechStart(String s) {
        long now = System.currentTimeMillis();
        ToolUtils.logInfo("wait tts time is " + (now - lastSynthesizeTime));
    }

    //播放进度回调接口
    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    //播放结束回调接口
    @Override
    public void onSpeechFinish(String s) {
        // Only this callback sets the flag back to true; onError leaves it unchanged.
        speechFinished = true;
    }

    @Override
    public void onError(String s, SpeechError speechError) {
    }

}

// Stand-in for Baidu TTS SDK's SpeechSynthesizer (speech engine). No engine is installed here: auth
// answers failed, and speak reports an error to the listener instead of speaking.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
    public static final String PARAM_AUDIO_ENCODE = "audio_encode";
    public static final String PARAM_AUDIO_RATE = "audio_rate";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String AUDIO_ENCODE_AMR = "1";
    public static final String AUDIO_BITRATE_AMR_23K85 = "8";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static final int ERROR_NO_ENGINE = -100;
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private int audioStreamType;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAudioStreamType(int type) {
        audioStreamType = type;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new SpeechError(ERROR_NO_ENGINE, "no speech engine on this machine"));
    }

    public int initTts(TtsMode mode) {
        return ERROR_NO_ENGINE;
    }

    public int setStereoVolume(float left, float right) {
        return 0;
    }

    public int speak(String text) {
        if (listener != null) {
            listener.onError("0", new SpeechError(ERROR_NO_ENGINE, "no speech engine on this machine"));
        }
        return ERROR_NO_ENGINE;
    }

    public int stop() {
        return 0;
    }
}

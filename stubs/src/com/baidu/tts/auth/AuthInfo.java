// Stand-in for Baidu TTS SDK's AuthInfo: the answer of the engine's authorisation.
package com.baidu.tts.auth;

import com.baidu.tts.client.SpeechError;

public class AuthInfo {
    private final SpeechError ttsError;

    public AuthInfo(SpeechError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public SpeechError getTtsError() {
        return ttsError;
    }
}

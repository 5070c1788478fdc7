// Stand-in for Baidu TTS SDK's TtsMode.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}

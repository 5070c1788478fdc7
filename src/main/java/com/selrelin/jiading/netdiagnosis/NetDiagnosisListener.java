package com.selrelin.jiading.netdiagnosis;

/**
 * Callbacks of NetDiagnosisTask, delivered on the main thread.
 */
public interface NetDiagnosisListener {
    void onProgress(String progress);

    void onComplete(String text);

    void onError(Exception e);
}

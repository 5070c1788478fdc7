// Stand-in for Baidu OCR SDK's OCRError.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public static final int NETWORK_REQUEST_ERROR = 283504;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}

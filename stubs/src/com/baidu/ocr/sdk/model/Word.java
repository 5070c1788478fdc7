// Stand-in for Baidu OCR SDK's Word: one recognised text field.
package com.baidu.ocr.sdk.model;

public class Word {
    private String words = "";

    public Word() {
    }

    public Word(String words) {
        this.words = words == null ? "" : words;
    }

    @Override
    public String toString() {
        return words;
    }
}

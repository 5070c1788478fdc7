package com.selrelin.jiading.model.image;

import java.io.Serializable;

/**
 * A picked picture on the crop screen: its source, the saved crop and whether it is done.
 */
public class ImageListBean implements Serializable {
    private int id;
    private String path;
    private String savePath;
    private int saveWidth;
    private int saveHeight;
    private boolean dealFinish;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getSaveWidth() {
        return saveWidth;
    }

    public void setSaveWidth(int saveWidth) {
        this.saveWidth = saveWidth;
    }

    public int getSaveHeight() {
        return saveHeight;
    }

    public void setSaveHeight(int saveHeight) {
        this.saveHeight = saveHeight;
    }

    public boolean isDealFinish() {
        return dealFinish;
    }

    public void setDealFinish(boolean dealFinish) {
        this.dealFinish = dealFinish;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

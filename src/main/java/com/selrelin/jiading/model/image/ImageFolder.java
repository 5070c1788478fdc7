package com.selrelin.jiading.model.image;

import java.util.ArrayList;
import java.util.List;

/**
 * An album folder: its name, path, cover picture and pictures.
 */
public class ImageFolder {
    private String name;
    private String path;
    private String albumPath;
    private final List<Image> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public List<Image> getImages() {
        return images;
    }
}

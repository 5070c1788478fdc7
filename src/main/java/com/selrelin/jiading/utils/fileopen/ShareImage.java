/*
 * Local picture share content holding a summary and an image path; it keeps the base prepare, so
 * it is ready at once.
 */
package com.selrelin.jiading.utils.fileopen;

public class ShareImage extends ShareContent {
    private String imageUrl;
    private String summary;

    public ShareImage(String summary, String imageUrl) {
        setType(ShareType.PICTURE);
        this.summary   = summary;
        this.imageUrl  = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

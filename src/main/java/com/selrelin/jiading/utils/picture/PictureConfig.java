package com.selrelin.jiading.utils.picture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the picture picker screens are asked for ("config" extra): how many pictures, the crop
 * frame, the largest size kept, compression and the screen orientation.
 */
public class PictureConfig implements Parcelable {
    public int maxSelectNum = 9;
    public int selectMode = 0;
    public CropRatio cropType = CropRatio.TYPE_NONE;
    public CropRatio cropRatio = CropRatio.TYPE_NONE;
    public boolean autoChangeCropType = false;
    public boolean compress = true;
    public boolean useCustomSize = false;
    public int maxWidth = 1920;
    public int maxHeight = 1920;
    public ScreenOrientation orientation = ScreenOrientation.AUTO;

    public PictureConfig() {
    }

    protected PictureConfig(Parcel in) {
        maxSelectNum = in.readInt();
        selectMode = in.readInt();
        cropType = CropRatio.values()[in.readInt()];
        cropRatio = CropRatio.values()[in.readInt()];
        autoChangeCropType = in.readInt() != 0;
        compress = in.readInt() != 0;
        useCustomSize = in.readInt() != 0;
        maxWidth = in.readInt();
        maxHeight = in.readInt();
        orientation = ScreenOrientation.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxSelectNum);
        dest.writeInt(selectMode);
        dest.writeInt(cropType.ordinal());
        dest.writeInt(cropRatio.ordinal());
        dest.writeInt(autoChangeCropType ? 1 : 0);
        dest.writeInt(compress ? 1 : 0);
        dest.writeInt(useCustomSize ? 1 : 0);
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeInt(orientation.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureConfig> CREATOR = new Creator<PictureConfig>() {
        @Override
        public PictureConfig createFromParcel(Parcel in) {
            return new PictureConfig(in);
        }

        @Override
        public PictureConfig[] newArray(int size) {
            return new PictureConfig[size];
        }
    };
}

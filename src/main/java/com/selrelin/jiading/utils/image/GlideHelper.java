/*
 * Loads certificate images through the shared GlideImageLoader, using certificate mipmaps as the
 * default placeholder and error images. Any exception from the cast or the load is dropped here,
 * so a failed load shows nothing.
 */
package com.selrelin.jiading.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.selrelin.jiading.R;

public class GlideHelper {

  public static void loadCertificate(Context context, String url, ImageView imageView) {
    loadCertificate(context, url, imageView, R.mipmap.icon_default_loading_certificate,
        R.mipmap.icon_default_certificate);
  }


  public static void loadCertificate(Context context, String url, ImageView imageView, int preLoadPicture, int errorPicture) {
    // A null context skips the load.
    if (context == null) {
      return;
    }
    try {
      GlideImageLoader.getInstance(context).load(imageView, url, preLoadPicture, errorPicture);
    } catch (Exception e) {
    }
  }

}

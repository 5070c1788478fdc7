/*
 * Wraps Glide in a lazily created singleton that holds the Activity from its latest getInstance
 * call. Each load variant builds RequestOptions with placeholder and error images, full disk
 * caching, memory caching and a 300 by 300 override. It stores the view, source and options in
 * instance fields and then calls startLoad, which runs the request on the main thread. loadBitmap
 * and loadDrawable hand the decoded image to a callback instead of a view. Because all of this
 * state is shared, each load uses the most recent getInstance Activity.
 */
package com.selrelin.jiading.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class GlideImageLoader {
  //实现单例模式
  public static volatile GlideImageLoader instance;
  /**
   * Options, target view and source of the pending load. Each load method writes them and
   * startLoad reads them, and they stay set after the load starts.
   */
  private RequestOptions requestOptions;
  private ImageView imageView;
  private Object model;
  /**
   * Replaced by every getInstance call, so later loads and fetches use whichever Activity asked
   * last.
   */
  public static volatile Activity activity;

  /**
   * The context is cast to Activity, so a non-Activity context throws ClassCastException here,
   * which GlideHelper catches. The instance is created once with double-checked locking, while
   * activity is overwritten on every call.
   */
  public static GlideImageLoader getInstance(Context context) {
    activity = (Activity) context;
    if (instance == null) {
      synchronized (GlideImageLoader.class) {
        if (instance == null) {
          instance = new GlideImageLoader();
        }
      }
    }
    return instance;
  }

  /**
   * Uses the loading-certificate mipmap for both placeholder and error. override(300, 300) asks
   * Glide to decode at that pixel size instead of the view size.
   */
  public void load(ImageView imageView, Object model) {
    RequestOptions requestOptions = new RequestOptions()
        .placeholder(R.mipmap.icon_default_loading_certificate)//占位显示的图片
        .error(R.mipmap.icon_default_loading_certificate)//加载错误显示的图片
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)
        .override(300, 300);
    this.imageView = imageView;
    this.model = model;
    this.requestOptions = requestOptions;
    startLoad();
  }

  /**
   * Same as the two-argument load, but the caller's resource serves as both the placeholder and
   * the error image.
   */
  public void load(ImageView imageView, Object model, int defaultResId) {
    RequestOptions requestOptions = new RequestOptions()
        .placeholder(defaultResId)//占位显示的图片
        .error(defaultResId)//加载错误显示的图片
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)
        .override(300, 300);
    this.imageView = imageView;
    this.model = model;
    this.requestOptions = requestOptions;
    startLoad();
  }

  /**
   * Lets the placeholder and error differ; GlideHelper passes its certificate mipmaps here.
   */
  public void load(ImageView imageView, Object model, int defaultResId, int errorResId) {
    RequestOptions requestOptions = new RequestOptions()
        .placeholder(defaultResId)//占位显示的图片
        .error(errorResId)//加载错误显示的图片
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)
        .override(300, 300);
    this.imageView = imageView;
    this.model = model;
    this.requestOptions = requestOptions;
    startLoad();
  }

  /**
   * Builds the same options as the two-argument load.
   */
  public void loadDefault(ImageView imageView, Object model) {
    RequestOptions requestOptions = new RequestOptions()
        .placeholder(R.mipmap.icon_default_loading_certificate)//占位显示的图片
        .error(R.mipmap.icon_default_loading_certificate)//加载错误显示的图片
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)
        .override(300, 300);
    this.imageView = imageView;
    this.model = model;
    this.requestOptions = requestOptions;
    startLoad();
  }

  /**
   * Same effect as load(imageView, model, defaultResId).
   */
  public void loadDefault(ImageView imageView, Object model, int defaultResId) {
    RequestOptions requestOptions = new RequestOptions()
        .error(defaultResId)
        .placeholder(defaultResId)//占位显示的图片
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)
        .override(300, 300);
    this.imageView = imageView;
    this.model = model;
    this.requestOptions = requestOptions;
    startLoad();
  }

  /**
   * 加载有圆角
   *
   * @param imageView    显示图片的View
   * @param model        图片来源
   * @param defaultResId 默认图片
   * @param radius       圆角大小（dp）
   */
  public void loadRounded(ImageView imageView,
                          Object model,
                          int defaultResId,
                          int radius) {
    //设置图片圆角角度
    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(ToolUtils.dpToPx(radius)))
        .error(defaultResId)
        .placeholder(defaultResId)//占位显示的图片
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)
        .override(300, 300);
    // The radius is converted from dp to pixels with ToolUtils.dpToPx before RoundedCorners is
    // built, and the rounding is applied to the 300 by 300 decode.
    this.imageView = imageView;
    this.model = model;
    this.requestOptions = requestOptions;
    startLoad();
  }

  /**
   * 获取Bitmap
   *
   * @param model 图片来源
   */
  public void loadBitmap(Object model, GlideImageLoader.BitmapCallback callback) {
    // Nothing is fetched and the callback is never called when the callback is null or there is no
    // live Activity. A failed load also leaves it uncalled, because only onResourceReady is
    // overridden.
    if (callback == null || activity == null || activity.isFinishing()) {
      return;
    }
    // The SimpleTarget is created without a size, so the bitmap is not fitted to any view.
    Glide.with(activity)
        .asBitmap()
        .load(model)
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            if (callback != null) {
              callback.onResourceReady(bitmap, transition);
            }
          }
        });
  }


  /**
   * 获取Drawable
   *
   * @param model 图片来源
   */
  public void loadDrawable(Object model, GlideImageLoader.DrawableCallback callback) {
    // Same guards and failure behaviour as loadBitmap, but Glide decodes to a Drawable.
    if (callback == null || activity == null || activity.isFinishing()) {
      return;
    }
    Glide.with(activity)
        .asDrawable()
        .load(model)
        .into(new SimpleTarget<Drawable>() {
          @Override
          public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
            if (callback != null) {
              callback.onResourceReadyDrawable(drawable, transition);
            }
          }
        });
  }


  private void startLoad() {
    // Returns silently when the last Activity is gone or finishing, or when no view or source was
    // given. For example, load(view, null) draws nothing, not even the placeholder.
    if (activity == null || activity.isFinishing() || imageView == null || model == null) {
      return;
    }
    try {
      // Off the main thread the load is posted to the activity's UI thread. The try only covers
      // work done synchronously here, not the posted load.
      if (ToolUtils.isMainThread()) {
        Glide.with(activity).load(model).apply(requestOptions).into(imageView);
      } else {
        // The fields are copied to finals before posting, so a later load on this singleton, which
        // overwrites the fields, cannot change what the posted request loads.
        final Activity postActivity = activity;
        final Object postModel = model;
        final RequestOptions postOptions = requestOptions;
        final ImageView postView = imageView;
        postActivity.runOnUiThread(() -> Glide.with(postActivity).load(postModel).apply(postOptions).into(postView));
      }
    } catch (Exception e) {
      // The exception is logged and dropped, so callers never see a Glide failure thrown from
      // here.
      ToolUtils.logError("Glide崩溃");
    }
  }


  /**
   * Receiver for loadDrawable, called only when the drawable is ready.
   */
  public interface DrawableCallback {
    void onResourceReadyDrawable(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition);
  }

  /**
   * Receiver for loadBitmap, called only on success.
   */
  public interface BitmapCallback {
    void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition);
  }

}

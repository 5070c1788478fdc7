/*
 * Loads a Drawable with Glide and sets the result as a View's background instead of its image
 * content. Each method picks a transformation from its corner arguments. If both measured sides of
 * the view are still zero, it registers a one-shot layout listener so the request runs after
 * layout with the real size; otherwise it starts at once. The request is overridden to the view's
 * measured size. The CustomTarget sets the background with setBackgroundDrawable on API 16 and
 * lower and with setBackground above that.
 */
package com.selrelin.jiading.utils.image;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ViewBackgroundLoader {

  /**
   * @param imageView  要设置背景的View
   * @param background 要显示的图片
   * @param radio      圆角大小
   */
  public static void loadBackground(View imageView, Drawable background, float radio) {
    // Only exactly zero takes the centre-crop-only path. Any other value, even 0.5, takes the
    // rounded path, where RoundedCorners receives (int) radio, so 0.5 becomes 0 pixels.
    if (radio == 0) {
      //  1、背景图无圆角
      if (imageView.getMeasuredWidth() == 0 && imageView.getMeasuredHeight() == 0) {
        //  1-1、ImageView未计算出来
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
          // This listener removes itself on the first layout change, so the load runs once.
          @Override
          public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removed before loading so that later layout passes do not start more requests.
            view.removeOnLayoutChangeListener(this);
            // The measured size is read here, after layout, so override gets the laid-out size.
            // CenterCrop fills that size and trims the overflow.
            Glide.with(imageView).asDrawable()
                .load(background)
                .transform(new CenterCrop())
                .override(imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
                .into(new CustomTarget<Drawable>() {

                  @Override
                  public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    // Devices at API 16 and below use setBackgroundDrawable and later ones use
                    // setBackground; both set the same background.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                      imageView.setBackgroundDrawable(drawable);
                    } else {
                      imageView.setBackground(drawable);
                    }
                  }

                  // Nothing is removed from the view, so the last background stays set when Glide
                  // clears the request.
                  @Override
                  public void onLoadCleared(@Nullable Drawable drawable) {

                  }
                });
          }
        });
      } else {
        //  1-2、可以拿到ImageView大小
        Glide.with(imageView).asDrawable()
            .load(background)
            .transform(new CenterCrop())
            .override(imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
            .into(new CustomTarget<Drawable>() {

              // The size is already measured, so the request starts at once with it.
              @Override
              @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
              public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                  imageView.setBackgroundDrawable(drawable);
                } else {
                  imageView.setBackground(drawable);
                }
              }

              // As in the deferred case, the background stays in place when the request is
              // cleared.
              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {

              }
            });
      }
    } else {
      //  2、背景图有圆角
      if (imageView.getMeasuredWidth() == 0 && imageView.getMeasuredHeight() == 0) {
        //  2-1、ImageView未计算出来
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Same one-shot removal as the zero-radius listener.
            view.removeOnLayoutChangeListener(this);
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image
            // at the view's size. The reverse order would crop away the rounded corners on the
            // trimmed sides.
            Glide.with(imageView)
                .load(background)
                .transform(
                    new CenterCrop(),
                    new RoundedCorners((int) radio))
                .override(imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
                .into(new CustomTarget<Drawable>() {

                  @Override
                  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                  public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                      imageView.setBackgroundDrawable(drawable);
                    } else {
                      imageView.setBackground(drawable);
                    }
                  }

                  // Leaves the background set when cleared.
                  @Override
                  public void onLoadCleared(@Nullable Drawable placeholder) {

                  }
                });
          }
        });
      } else {
        //  2-2、可以拿到ImageView大小
        Glide.with(imageView)
            .load(background)
            .transform(
                new CenterCrop(),
                new RoundedCorners((int) radio))
            .override(imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
            .into(new CustomTarget<Drawable>() {

              // Immediate rounded load. radio is truncated to whole pixels, so 12.9 becomes 12.
              @Override
              @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
              public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                  imageView.setBackgroundDrawable(drawable);
                } else {
                  imageView.setBackground(drawable);
                }
              }

              // Leaves the background set when cleared.
              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {

              }
            });
      }
    }
  }


  /**
   * 加载四个角可分别设置圆角的背景
   *
   * @param view        要设置背景的View
   * @param background  图片Drawable
   * @param topLeft     左上角圆角
   * @param bottomLeft  左下角圆角
   * @param topRight    右上角圆角
   * @param bottomRight 右下角圆角
   */
  public static void loadRoundedBackground(View view, Drawable background, float topLeft, float bottomLeft,
                                           float topRight, float bottomRight) {
    // Only all four radii being exactly zero skips the corner transform; a single nonzero corner
    // sends the load through RoundedCornerTransform.
    if (topLeft == 0 && bottomLeft == 0 && topRight == 0 && bottomRight == 0) {
      //  1、背景图无圆角
      if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
        //  1-1、ImageView未计算出来

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // One-shot removal, as in loadBackground.
            v.removeOnLayoutChangeListener(this);
            // No CenterCrop is applied here, unlike the zero-radius path of loadBackground; only
            // the size is overridden.
            Glide.with(view)
                .load(background)
                .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                .into(new CustomTarget<Drawable>() {

                  @Override
                  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                  public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                      view.setBackgroundDrawable(drawable);
                    } else {
                      view.setBackground(drawable);
                    }
                  }

                  @Override
                  public void onLoadCleared(@Nullable Drawable placeholder) {

                  }
                });
          }
        });

      } else {
        //  1-2、可以拿到ImageView大小
        Glide.with(view)
            .load(background)
            .override(view.getMeasuredWidth(), view.getMeasuredHeight())
            .into(new CustomTarget<Drawable>() {

              // Immediate load at the measured size without any transformation.
              @Override
              @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
              public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                  view.setBackgroundDrawable(drawable);
                } else {
                  view.setBackground(drawable);
                }
              }

              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {

              }
            });
      }
    } else {
      //  2、背景图有圆角
      if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
        //  2-1、ImageView未计算出来

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            v.removeOnLayoutChangeListener(this);
            // Built inside the listener, so the transform is created from the view's context once
            // the view has been laid out.
            RoundedCornerTransform roundedCornerTransform = new RoundedCornerTransform(view.getContext(),
                topLeft, bottomLeft, topRight, bottomRight);
            // RoundedCornerTransform crops to the view's aspect ratio itself, so no CenterCrop
            // comes before it. Radii are given in view pixels and scaled to source pixels; for
            // example, 16 on a view 200 high with a 600-pixel-high crop becomes 48.
            Glide.with(view)
                .load(background)
                .transform(roundedCornerTransform)
                .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                .into(new CustomTarget<Drawable>() {

                  @Override
                  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                  public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                      view.setBackgroundDrawable(drawable);
                    } else {
                      view.setBackground(drawable);
                    }
                  }

                  @Override
                  public void onLoadCleared(@Nullable Drawable placeholder) {

                  }
                });
          }
        });

      } else {
        //  2-2、可以拿到ImageView大小
        RoundedCornerTransform roundedCornerTransform = new RoundedCornerTransform(view.getContext(),
            topLeft, bottomLeft, topRight, bottomRight);
        // Immediate variant. A new transform is built on each call, and each one fetches the Glide
        // bitmap pool from the view's context.
        Glide.with(view)
            .load(background)
            .transform(roundedCornerTransform)
            .override(view.getMeasuredWidth(), view.getMeasuredHeight())
            .into(new CustomTarget<Drawable>() {

              @Override
              @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
              public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                  view.setBackgroundDrawable(drawable);
                } else {
                  view.setBackground(drawable);
                }
              }

              // Leaves the background set when cleared.
              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {

              }
            });
      }
    }
  }

}

/*
 * Glide bitmap transformation that centre-crops the source to the output aspect ratio and paints
 * it through a path with four separately sized rounded corners. The constructor takes the bitmap
 * pool from Glide. transform scales the corner radii from output units into source pixels before
 * drawing.
 */
package com.selrelin.jiading.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornerTransform implements Transformation<Bitmap> {
  /**
   * Supplies the result bitmap and takes it back through BitmapResource.
   */
  private BitmapPool bitmapPool;

  /**
   * Radius in output-size units; transform multiplies it by the source-to-output scale.
   */
  private float topLeft;
  private boolean hasTopLeft = false;
  private float bottomLeft;
  private boolean hasBottomLeft = false;
  private float topRight;
  private boolean hasTopRight = false;
  private float bottomRight;
  private boolean hasBottomRight = false;

  /**
   * Parameter order is top-left, bottom-left, top-right, bottom-right, which differs from the
   * radii array order built in transform.
   */
  public RoundedCornerTransform(Context context, float topLeft, float bottomLeft, float topRight, float bottomRight) {
    this.bitmapPool = Glide.get(context).getBitmapPool();
    this.topLeft = topLeft;
    if (topLeft != 0)
      hasTopLeft = true;
    this.bottomLeft = bottomLeft;
    if (bottomLeft != 0)
      hasBottomLeft = true;
    this.topRight = topRight;
    if (topRight != 0)
      hasTopRight = true;
    this.bottomRight = bottomRight;
    if (bottomRight != 0)
      hasBottomRight = true;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

  }

  @NonNull
  @Override
  public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
    int width;
    int height;
    Bitmap source = resource.get();

    // The crop keeps the output aspect ratio at the largest size that fits the source. For source
    // 1000x600 and output 300x200, width 1000 gives height 666, which exceeds 600, so height
    // becomes 600 and width 600*1.5 = 900.
    if (outWidth > outHeight) {
      width = source.getWidth();
      //  高度变化
      height = (int) (source.getWidth() * (outHeight / (float) outWidth));
      if (height > source.getHeight()) {
        //  宽度变化
        height = source.getHeight();
        width = (int) (source.getHeight() * (outWidth / (float) outHeight));
      }
    } else if (outWidth < outHeight) {
      // Portrait mirror of the case above: for source 600x1000 and output 200x300, width 666
      // exceeds 600, so width becomes 600 and height 900.
      height = source.getHeight();
      width = (int) (source.getHeight() * (outWidth / (float) outHeight));
      if (width > source.getWidth()) {
        width = source.getWidth();
        height = (int) (source.getWidth() * (outHeight / (float) outWidth));
      }
    } else {
      // A square output takes the shorter source side for both sides.
      width = Math.min(source.getWidth(), source.getHeight());
      height = width;
    }

    // Scale from output to cropped source pixels. In the 900x600 example radio is 600/200 = 3, so
    // a corner radius of 10 becomes 30 pixels. The result stays at the cropped source size.
    float radio = height / (float) outHeight;

    float topLeft = this.topLeft * radio;
    float bottomLeft = this.bottomLeft * radio;
    float topRight = this.topRight * radio;
    float bottomRight = this.bottomRight * radio;

    // Uses a pooled bitmap of the crop size, or creates a new ARGB_8888 bitmap if the pool returns
    // null.
    Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    // Shifts the shader by half the trimmed amount to centre the crop. In the landscape example
    // the shift is (1000-900)/2 = 50 pixels left and dy is 0, so no matrix is set when nothing is
    // trimmed.
    int dx = (source.getWidth() - width) / 2;
    int dy = (source.getHeight() - height) / 2;
    if (dx != 0 || dy != 0) {
      Matrix matrix = new Matrix();
      matrix.setTranslate(-dx, -dy);
      shader.setLocalMatrix(matrix);
    }

    paint.setShader(shader);
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
    // Path.addRoundRect reads x and y radius pairs clockwise from the top-left: top-left,
    // top-right, bottom-right, bottom-left.
    float[] floats = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    Path path = new Path();
    path.addRoundRect(rectF, floats, Path.Direction.CW);
    canvas.drawPath(path, paint);

    // Wraps the result so Glide can return it to the pool when the resource is released.
    return BitmapResource.obtain(result, bitmapPool);
  }
}

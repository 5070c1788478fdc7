package com.selrelin.jiading.widget.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

/**
 * Pages of banner images; each banner is a Drawable or an image URL.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Object> banners;

    public BannerPagerAdapter(Context context, List<Object> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object banner = banners.get(position);
        if (banner instanceof Drawable) {
            imageView.setImageDrawable((Drawable) banner);
        } else {
            GlideImageLoader.getInstance(context).load(imageView, banner);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt when the banner list changes.
        return POSITION_NONE;
    }
}

/*
 * Builds and caches map marker icons as Drawables. The cache is a map from string key to
 * CacheEntry, and each CacheEntry expires a set time after it was last read. loadFromUrl decodes a
 * remote image and falls back to the car icon. loadTypeIcon draws a downloaded image over a
 * background picked by type, and loadFlaggedIcon adds a person flag on top of that result. Both
 * loaders cache their output under keys built from the url and type. Results are cached only on
 * success, so a failed load is tried again on the next call. clearExpired is the only code that
 * removes entries.
 */
package com.selrelin.jiading.utils.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片缓存，单例模式
 * 
 *
 */
public class ImageCache {

    /**
     * 缓存条目类，包括生命周期
     * 
     *
     */
    public class CacheEntry {

        private Drawable    drawable;       // 缓存项
        private long        lifetimeMillis; // 生命周期，毫秒，Long.MAX_VALUE表示永久
        private long        lastAccessTime; // 上一次访问时间，毫秒

        /**
         * 构造器
         * 
         * @param drawable  缓存项
         * @param lifetime  生命周期，单位秒
         */
        public CacheEntry(Drawable drawable, int lifetime) {
            // The lifetime is given in seconds and stored in milliseconds; putCache always passes
            // 300, which gives 300000 ms.
            this.drawable = drawable;
            this.lifetimeMillis = lifetime * 1000;
            this.lastAccessTime = System.currentTimeMillis();
        }

        /**
         * get缓存项
         * 
         * @return
         */
        public Drawable getDrawable() {
            // Each read moves lastAccessTime forward, so expiry counts from the last use, not from
            // insertion.
            touch();
            return drawable;
        }

        /**
         * 更新上次访问时间
         */
        private void touch() {
            this.lastAccessTime = System.currentTimeMillis();
        }

        /**
         * 判断缓存是否过期
         * 
         * @return
         */
        public boolean isExpired() {
            if (lifetimeMillis == Long.MAX_VALUE) {
                return false;
            } else if (System.currentTimeMillis() - lastAccessTime > lifetimeMillis) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ImageCache instance;

    private Map<String, CacheEntry> cache = new HashMap<String, CacheEntry>();

    private Drawable defaultType1Icon;
    private Drawable defaultType2Icon;
    private Drawable defaultMapManageIcon;
    private Drawable defaultWorkerIcon;
    private Drawable defaultCarIcon;
    public static ImageCache getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Default icons are decoded once per instance and reused as backgrounds and fallbacks;
     * SelrelinApplication must already exist.
     */
    public ImageCache() {
        // Every default icon is created here, so SelrelinApplication.getInstance() must already
        // return the application when the first instance is built.
        defaultType1Icon = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.ic_user_type1);
        defaultType2Icon = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.ic_user_type2);
        defaultMapManageIcon = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_defualt_map_manage);
        defaultWorkerIcon = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_defualt_worker);
        defaultCarIcon = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_defualt_car);
    }

    /**
     * 从网络加载图片
     * 
     * @param url
     * @return
     */
    public Drawable loadFromUrl(String url) {
        Drawable drawable;
        // A hit returns the cached drawable and refreshes its access time, even if the entry is
        // past its lifetime but clearExpired has not yet run.
        if (cache.containsKey(url)) {
            return cache.get(url).getDrawable();
        } else {
            InputStream in = null;
            try {
                // openStream does blocking network I/O, so on Android this method must run off the
                // main thread.
                URL myURL = new URL(url);
                in = myURL.openStream();
                // The last path segment becomes the source name, e.g. "a/b.png" gives "b.png"; a
                // url with no slash yields the whole string.
                String name = url.substring(url.lastIndexOf("/") + 1);
                drawable = Drawable.createFromStream(in, name);
                if (drawable == null) {
                    // A stream that does not decode falls back to the car icon without caching it.
                    drawable = defaultCarIcon;
                } else {
                    putCache(url, drawable);
                }
            } catch (Exception e) {
                drawable = defaultCarIcon;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return drawable;
        }
    }

    /**
     * 从网络加载携带类型图标
     * 
     * @param url
     * @return
     */
    public Drawable loadTypeIcon(String url, int type) {
        // Example: url "u" with type 2 gives key "u_type2".
        String cacheKey = url + "_type" + type;
        Drawable background = defaultType1Icon;
        // Any type other than 1, including 0 or negatives, gets the type-2 background.
        if (type != 1) {
            background = defaultType2Icon;
        }
        if (cache.containsKey(cacheKey)) {
            return cache.get(cacheKey).getDrawable();
        } else {
            try {
                // submit().get() blocks until Glide finishes loading, so this must be called off
                // the main thread.
                Drawable foreground = Glide.with(SelrelinApplication.getInstance()).load(url).submit().get();
                Drawable drawable = overlayIcon(foreground, background);
                putCache(cacheKey, drawable);
                return drawable;
            } catch (Exception e) {
                Drawable foreground;
                // The fallback foreground depends on type but is not cached, so the next call
                // tries the download again.
                if (type == 1) {
                    foreground = defaultMapManageIcon;
                } else {
                    foreground = defaultWorkerIcon;
                }
                return overlayIcon(foreground, background);
            }
        }
    }

    /**
     * 从网络加载携带类型和标记的图标
     * 
     * @param url
     * @param type
     * @return
     */
    public Drawable loadFlaggedIcon(String url, int type) {
        // The flag key differs from the type key by its "_flag" suffix, so both composites can be
        // cached side by side.
        String cacheKey = url + "_type" + type + "_flag";
        if (cache.containsKey(cacheKey)) {
            return cache.get(cacheKey).getDrawable();
        }
        // This also fills the type-icon cache entry when that load succeeds.
        Drawable typeDrawable = loadTypeIcon(url, type);
        if (typeDrawable == null) {
            return null;
        }
        Drawable drawable = addPersonFlag(typeDrawable);
        putCache(cacheKey, drawable);
        return drawable;
    }

    /**
     * 放置缓存项，防止重复生成drawable
     * 
     * @param drawable
     */
    private synchronized void putCache(String key, Drawable drawable) {
        // The lock serialises writes; reads in the loaders go to the map without this lock.
        CacheEntry cacheEntry = new CacheEntry(drawable, 300);
        cache.put(key, cacheEntry);
    }

    /**
     * 叠加图标
     * 
     * @param foreground 前置图
     * @param background 底图
     * @return 合并生成的图标
     */
    private Drawable overlayIcon(Drawable foreground, Drawable background) {

        // Sizes come from the bitmap when the conversion succeeds and from the intrinsic size
        // otherwise.
        Bitmap bmp1 = ToolUtils.drawableToBitmap(background);
        Bitmap bmp2 = ToolUtils.drawableToBitmap(foreground);

        int icon1Width = background.getIntrinsicWidth();
        int icon1Height = background.getIntrinsicHeight();

        if (bmp1 != null) {
            icon1Width = bmp1.getWidth();
            icon1Height = bmp1.getHeight();
        }

        int icon2Width = foreground.getIntrinsicWidth();
        int icon2Height = foreground.getIntrinsicHeight();

        if (bmp2 != null) {
            icon2Width = bmp2.getWidth();
            icon2Height = bmp2.getHeight();
        }

        // 横向居中的偏移同时用作纵向偏移
        int left = (icon1Width - icon2Width) / 2;

        // The result always has the background's size; the foreground is drawn inside it at the
        // offset computed above.
        Bitmap newBmp = Bitmap.createBitmap(icon1Width, icon1Height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);

        background.setBounds(0, 0, icon1Width, icon1Height);
        background.draw(canvas);
        // Example: a 60x80 background with a 40x40 foreground gives left 10, so the foreground
        // fills (10,10)-(50,50).
        foreground.setBounds(left, left, icon2Width + left, icon2Height + left);
        foreground.draw(canvas);
        

        return new BitmapDrawable(newBmp);
    }

    /**
     * 给图标加上标记
     * 
     * @param picture 底图
     * @return Drawable
     */
    private Drawable addPersonFlag(Drawable picture) {

        int icon1Width = picture.getIntrinsicWidth();
        int icon1Height = picture.getIntrinsicHeight();

        // Bitmap.createBitmap throws for a width or height of zero or less, so the picture needs a
        // positive intrinsic size.
        Bitmap newBmp = Bitmap.createBitmap(icon1Width, icon1Height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);

        picture.setBounds(0, 0, icon1Width, icon1Height);
        picture.draw(canvas);

        
        Drawable flag = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.ic_person_flag);
        // Example for an 80x80 picture: left 50+4=54, right 84, top -4, bottom 30-4=26. The flag
        // runs 4 px past the right and top edges, and that part is cut off by the bitmap.
        int flagLeft = (icon1Width * 5 / 8) + icon1Width / 20;
        int flagRight = icon1Width + icon1Width / 20;
        int flagTop = -(icon1Height / 20);
        int flagBottom = (icon1Height * 3 / 8) - icon1Height / 20;
        flag.setBounds(flagLeft, flagTop, flagRight, flagBottom);
        flag.draw(canvas);
        
        return new BitmapDrawable(newBmp);
    }

    public void clearExpired() {
        // This check runs before the lock is taken; an empty map returns at once.
        if (cache == null || cache.size() == 0) {
            return;
        }
        synchronized (this) {
            Iterator<String> it;
            // Keys are copied first so that removing from the map does not happen while its key
            // set is being iterated.
            List<String> keys = new ArrayList<String>();
            it = cache.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                keys.add(key);
            }
            it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                CacheEntry cacheData = cache.get(key);
                if (cacheData != null && cacheData.isExpired()) {
                    cache.remove(key);
                }
            }
        }
    }

}

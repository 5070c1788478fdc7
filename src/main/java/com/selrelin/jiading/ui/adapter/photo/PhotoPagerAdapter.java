/*
 * Builds one page per path when the ViewPager asks for it, adds the page view to the container and
 * returns that view as the page key, which isViewFromObject compares by identity. Taps from either
 * kind of page go to one PagerListener. onContainerClick fires for taps on the page and for video
 * completion or error, and onPhotoClick fires with the position for taps on the photo. Image pages
 * load asynchronously, so a page can show empty until its bitmap arrives.
 */
package com.selrelin.jiading.ui.adapter.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.recorder.SurfaceVideoView;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.zoom.ZoomController;
import com.selrelin.jiading.utils.zoom.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over media paths. Pages ending in ".mp4" or ".mp3" get a SurfaceVideoView, and anything
 * else gets a ZoomImageView filled from a loaded bitmap. Bitmaps scaled here stay owned by the
 * adapter until their page is destroyed or recycleBitmaps is called.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private PagerListener listener;
    private List<String> photos;
    /**
     * Scaled bitmaps that have been created and not yet recycled; each one is also the tag of the
     * view that shows it.
     */
    private List<Bitmap> bitmaps;

    public PhotoPagerAdapter(Context context, List<String> photos) {
        this.photos = photos;
        bitmaps = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        String fileName=photos.get(position);
        if (fileName.endsWith(".mp4") || fileName.endsWith(".mp3")) {
            View videoLayout = LayoutInflater.from(context).inflate(R.layout.adapter_video_play, container, false);
            final SurfaceVideoView videoView = videoLayout.findViewById(R.id.sv_video);
            final AppCompatImageView playButton = videoLayout.findViewById(R.id.btn_play_video);
            // The play button stays hidden and disabled until the player is prepared.
            playButton.setEnabled(false);
            playButton.setVisibility(View.GONE);
            // Once the player is prepared, playback starts by itself and the button stays hidden.
            videoView.setOnPreparedListener(mediaPlayer -> {
                playButton.setEnabled(true);
                playButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                videoView.start();
            });
            // Scale the video height to the screen width, keeping the aspect ratio
            videoView.setOnVideoSizeChangedListener((mediaPlayer, width, height) -> {
                // A zero width would divide by zero below. For a 1920x1080 video on a screen 1080
                // wide, the height becomes 1080 * 1080 / 1920 = 607 after the int cast.
                if (width == 0) {
                    return;
                }
                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                int video_width = width;
                int video_height = height;
                float videoHeight1 = ToolUtils.getScreenWidth(context) * video_height / video_width;
                lp.height = (int) videoHeight1;
                videoView.setLayoutParams(lp);
            });
            videoView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onContainerClick();
                }
            });
            // A prepared video that is paused resumes, and a finished one is reopened and played
            // from the start.
            playButton.setOnClickListener(v -> {
                if (videoView.isPrepared()) {
                    if (!videoView.isPlaying()) {
                        playButton.setVisibility(View.GONE);
                        videoView.start();
                    }
                }
                if (videoView.isComplate()) {
                    playButton.setVisibility(View.GONE);
                    videoView.reOpen();
                    videoView.start();
                }
            });
            // At the end the play button comes back so the video can be replayed, and the listener
            // is told as if the page was tapped.
            videoView.setOnCompletionListener(mediaPlayer -> {
                playButton.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onContainerClick();
                }
            });
            videoView.setOnErrorListener((mediaPlayer, i, i1) -> {
                playButton.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onContainerClick();
                }
                // Returning true reports the error as handled by this listener.
                return true;
            });
            // Opened after the listeners are set, so a file that fails to open reaches the error listener.
            videoView.setVideoPath(fileName);
            container.addView(videoLayout);
            return videoLayout;
        } else {
            // Image pages are built in code and fill the whole page.
            final ZoomImageView imageView = new ZoomImageView(context);
            imageView.setOnListener(new ZoomController.ZoomListener() {
                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onContainerClick();
                    }
                }

                @Override
                public void onPhotoClick() {
                    if (listener != null) {
                        listener.onPhotoClick(position);
                    }
                }
            });
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);

            GlideImageLoader.getInstance(context).loadBitmap(photos.get(position), (bitmap, target) -> {
                // The callback may arrive after the activity has been destroyed, and in that case
                // the page is left untouched.
                if (ToolUtils.isActivityDestroyed(ToolUtils.getActivity(context))) {
                    return;
                }
                // Scaled copies are kept so they can be recycled later
                Bitmap temp = ToolUtils.scaleBitmap(bitmap, 2560, 1920);
                // When scaleBitmap returns null, the loader's bitmap is shown as it is and is
                // neither tagged nor tracked, so this adapter never recycles it.
                if (temp == null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageBitmap(temp);
                    imageView.setTag(temp);
                    bitmaps.add(temp);
                }
            });
            return imageView;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The scaled bitmap of a removed page is released here, and any left over in
        // recycleBitmaps.
        container.removeView((View) object);
        Object tag = ((View) object).getTag();
        // remove returns false for a bitmap that is no longer tracked, so one already freed by
        // recycleBitmaps is not recycled again, even though its view still carries the tag.
        if (tag instanceof Bitmap && bitmaps.remove(tag)) {
            ((Bitmap) tag).recycle();
        }
    }

    public void recycleBitmaps() {
        // Frees every tracked scaled copy at once and empties the list, so a later destroyItem
        // finds nothing left to recycle.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();
    }


    public void setOnItemClickListener(PagerListener listener) {
        this.listener = listener;
    }

    public interface PagerListener {
        void onContainerClick();

        void onPhotoClick(int position);
    }
}

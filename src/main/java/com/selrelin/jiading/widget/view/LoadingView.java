/*
 * Shows a centered animated loading image as an overlay on an activity's window and removes it
 * again. The constructor inflates the overlay once against the decor view, so the Context must be
 * an Activity. show attaches it and starts the frame animation, hide stops it and posts the
 * detach. The showing and stopped flags keep repeated calls from adding or removing twice.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrelin.jiading.R;

public class LoadingView {

    private Context context;

    private ImageView loadingImage;

    private AnimationDrawable loadingAnimation;

    private ViewGroup loadingRoot;

    /**
     * Becomes the activity's decor view in initView, which the constructor runs while this is
     * still null.
     */
    public ViewGroup container;

    private boolean stopped;

    private boolean showing;

    public LoadingView(Context context) {
        this.context = context;
        initView();
    }

    public void setCancelable(boolean cancelable) {
    }

    private void initView() {
        // Wrap-content and centered, replacing the inflated root's own params so a FrameLayout
        // parent centers it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


        LayoutInflater mLayoutInflater = LayoutInflater.from(context);

        if (container == null) {
            Activity activity = (Activity) context;
            container = (ViewGroup) activity.getWindow().getDecorView();
        }

        loadingRoot = (ViewGroup) mLayoutInflater.inflate(R.layout.layout_loading_view, container, false);
        loadingRoot.setLayoutParams(layoutParams);

        loadingImage = loadingRoot.findViewById(R.id.iv_loading);
        // The image's background must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
    }

    /**
     * 显示加载视图
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        showing = true;
        stopped = false;
        // Added only while detached, so it is never added twice.
        if (loadingRoot.getParent() == null) {
            container.addView(loadingRoot);
        }
        loadingRoot.requestFocus();
        loadingAnimation.start();
    }

    public void hide() {
        if (stopped) {
            return;
        }
        loadingAnimation.stop();
        showing = false;
        // Removal is posted to the container. stopped blocks repeated hide calls until the posted
        // removal runs or show is called again; the removal is skipped if show ran in between.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    container.removeView(loadingRoot);
                }
                stopped = false;
            }
        });

        stopped = true;
    }

    public boolean isShowing() {
        // Both are needed: right after hide, showing is false while the posted removal has not run
        // yet.
        return loadingRoot.getParent() != null && showing;
    }

}

/*
 * Turns a list of image URLs into tappable thumbnails, each loaded through GlideImageLoader; a tap
 * opens PictureActivity with that URL and its position. RecyclerView's create and bind callbacks
 * only forward to createHolder and bindHolder. The constructor stores only the activity, so the
 * URL list stays null until something assigns it, and until then getItemCount reports zero rows.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.HashMap;
import java.util.List;

public class DiscloseImageListAdapter extends RecyclerView.Adapter {

    /**
     * Row source indexed by adapter position; not assigned by the constructor, so it may be null.
     */
    private List<String> imageUrls;

    private Activity activity;

    public DiscloseImageListAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Binds one URL: Glide loads it into the ImageView, and the click listener keeps this bind's
     * URL and position until the holder is bound again.
     */
    public void bindHolder(final ImageHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            final String url = imageUrls.get(position);
            GlideImageLoader.getInstance(activity).load(holder.imageView, url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map carries "urls" (only this one URL) and "position" (the bound index)
                    // to ToolUtils.openActivityClearTop along with PictureActivity.
                    HashMap<String, Object> params = new HashMap<>(10);
                    params.put("urls", url);
                    params.put("position", position);
                    ToolUtils.openActivityClearTop(activity,
                            PictureActivity.class, params);
                }
            });
        }
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_disclose_img,
                parent, false);
        return new ImageHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast only because createHolder always builds an ImageHolder.
        bindHolder((ImageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Covers the null list the constructor leaves behind as well as an empty one; either way
        // there are no rows to bind.
        if (imageUrls == null || imageUrls.size() == 0) {
            return 0;
        }
        return imageUrls.size();
    }

    /**
     * Caches the ImageView with id iv_idcard_frontal_side from item_disclose_img.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_idcard_frontal_side);
        }
    }
}

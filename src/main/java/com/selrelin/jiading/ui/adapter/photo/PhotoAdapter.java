/*
 * Shows a list of path strings as photo tiles, with a play icon for .mp4 entries, and reports taps
 * on a tile by position to a PhotoClickListener. When setImageSize is given a non-zero width,
 * every tile takes that size on its next bind; otherwise the layout's own size is kept. The list
 * is held by reference and replaced by setPhotos, which does not notify the view, so new paths
 * show only after the next refresh.
 */
package com.selrelin.jiading.ui.adapter.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    private List<String> photos;
    private Context context;
    private PhotoClickListener clickListener;
    private int imageWidth;
    private int imageHeight;

    public PhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        // A width of 0, the default before setImageSize, leaves the layout size alone; the cast
        // requires the photo view's parent in item_photo to be a ConstraintLayout.
        if (imageWidth != 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoViewHolder.photoView.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            photoViewHolder.photoView.setLayoutParams(params);
        }
        if (photos.get(position) instanceof String) {
            // Videos show a play icon instead of a thumbnail
            if (photos.get(position).endsWith(".mp4")) {
                photoViewHolder.photoView.setBackgroundColor(Color.BLACK);
                photoViewHolder.photoView.setImageResource(R.mipmap.ic_play_video);
            } else {
                GlideImageLoader.getInstance(context).load(photoViewHolder.photoView, photos.get(position));
            }
        } else {
            GlideImageLoader.getInstance(context).load(photoViewHolder.photoView, photos.get(position));
        }
        // The position is fixed at bind time, and only taps on the image view itself are reported,
        // not taps elsewhere in the row.
        photoViewHolder.photoView.setOnClickListener(v -> dispatchClick(position, v));
    }

    private void dispatchClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setOnPhotoClickListener(PhotoClickListener listener) {
        this.clickListener = listener;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
        }
    }

    public interface PhotoClickListener {
        void onClick(int position);
    }
}

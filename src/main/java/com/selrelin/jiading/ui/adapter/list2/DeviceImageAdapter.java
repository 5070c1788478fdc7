/*
 * Shows a row of device images, loading each path through GlideImageLoader into the row's image
 * view. The RecyclerView callbacks forward to createHolder and bindImage. createHolder records the
 * parent's context, which bindImage then passes to the loader; RecyclerView creates a holder
 * before binding any row, so the context is set by then.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class DeviceImageAdapter extends RecyclerView.Adapter {

    private List<String> imagePaths;
    private Context context;

    /**
     * Stores the list without notifying, so set it before attaching the adapter, or notify
     * afterwards.
     */
    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @NonNull
    public ImageHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_info_img, parent, false);
        // The most recently created holder's parent context is the one every later bind uses.
        this.context = parent.getContext();
        return new ImageHolder(view);
    }

    public void bindImage(@NonNull ImageHolder holder, int position) {
        String path = imagePaths.get(position);
        // The default device icon resource id is passed along with the path for each row.
        GlideImageLoader.getInstance(context).load(holder.image, path, R.mipmap.icon_defualt_device);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindImage((ImageHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_bank_card);
        }
    }
}

/*
 * Backs a grid of picked photos that ends with an add tile and holds up to nine photos. The list
 * mixes String paths with the Integer resource id of the add icon, and new paths go just before
 * that id so it stays last. Tapping the add tile calls OnAddPhotoListener, and tapping a photo
 * passes its path to OnPhotoClickListener. The delete icon removes the entry, reports the position
 * and redraws. The full flag hides the add tile once nine photos are held.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private Context context;
    /**
     * Holds Strings for photos plus one Integer resource id for the add tile at the end; after
     * construction that entry is present.
     */
    private List<Object>   photos;
    private final int maxCount = 9;
    private boolean full = false; //图片数量是否已达到最大值，如果是，add图标不再显示
    private OnAddPhotoListener addPhotoListener;
    private OnPhotoClickListener photoClickListener;

    public PhotoGridAdapter(Context context) {

        photos = new ArrayList<>();
        this.context = context;
        photos.add(R.mipmap.add_photo);
        // With only the add tile the size is 1, so full starts false.
        full = photos.size() >= (maxCount + 1);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View photoView = LayoutInflater.from(context).inflate(R.layout.item_add_photo, parent, false);

        return new PhotoViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder viewHolder, final int position) {

        // Equality with the boxed resource id marks the add tile; a String entry never equals it.
        final boolean isAddButton = photos.get(position).equals(R.mipmap.add_photo); //判断当前GridView的Item是否为添加
        String photoPath;
        if (photos.get(position) instanceof String) {
            String name = (String) photos.get(position);
            if (name.contains("http://") && name.endsWith(".mp4")) {
                viewHolder.photoView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                viewHolder.photoView.setImageResource(R.mipmap.ic_play_video);

            } else {
                GlideImageLoader.getInstance(context).load(viewHolder.photoView, photos.get(position));
            }
        } else {
            GlideImageLoader.getInstance(context).load(viewHolder.photoView, photos.get(position));
        }
        viewHolder.deleteButton.setVisibility(isAddButton ? View.GONE : View.VISIBLE);
        viewHolder.addText.setVisibility(isAddButton ? View.VISIBLE : View.GONE);
        // Entries that are not Strings, here the add tile, get an empty path.
        photoPath = (photos.get(position) instanceof String) ? (String) photos.get(position) : "";
        //添加的点击事件通知外部
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isAddButton) {

                    if (addPhotoListener != null) {

                        addPhotoListener.onAddPhoto();
                    }
                } else if (photoClickListener != null) {

                    photoClickListener.onClick(photoPath);
                }
            }
        });
        //删除按钮的点击事件
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recomputes full after removal, so the add tile reappears once the grid drops
                // below nine photos. notifyDataSetChanged then rebinds every row, so the positions
                // captured in listeners follow the new list.
                photos.remove(position);
                full = photos.size() >= (maxCount + 1);
                if (photoClickListener != null) {
                    photoClickListener.onPhotoRemoved(position);
                }
                PhotoGridAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // With nine photos plus the add tile the list has 10 entries and full is true, so only the
        // first 9 are shown and the add tile, being last, is hidden. With 4 photos all 5 entries
        // are shown.
        return photos == null ? 0 : full ? maxCount : photos.size();
    }

    public void setOnAddPhotoListener(OnAddPhotoListener addPhotoListener) {
        this.addPhotoListener = addPhotoListener;
    }

    public interface OnAddPhotoListener {

        void onAddPhoto();
    }

    public List<Object> getPhotos() {
        return photos;
    }

    public void addPhoto(String path) {
        // Inserting at size minus one keeps the add tile last: for example, [a, add] plus b gives
        // [a, b, add]. It does not notify, so the caller must refresh the grid.
        photos.add((photos.size() - 1), path);
        full = photos.size() >= (maxCount + 1);
    }

    public void insertPhoto(String path) {
        // Same insertion before the add tile and same update of full as addPhoto.
        photos.add((photos.size() - 1), path);
        full = photos.size() >= (maxCount + 1);
    }
    public int getPhotoCount(){
        // Subtracts the add tile, so the result counts photos only.
        return photos.size()-1;
    }

    public interface OnPhotoClickListener {

        /**
         * Receives the adapter position of the entry that was just removed.
         */
        void onPhotoRemoved(int photoSize);
        void onClick(String photoPath);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        IconButton deleteButton;
        TextView addText;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            deleteButton = itemView.findViewById(R.id.btn_del);
            addText = itemView.findViewById(R.id.tv_add);
        }
    }
}

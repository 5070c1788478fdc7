/*
 * Shows a list of images being edited, one row per ImageListBean, and reports row taps by position
 * to a single listener. onCreateViewHolder inflates the row layout into an EditViewHolder, and
 * onBindViewHolder fills that holder from the bean at the bound position. It picks the picture
 * from the saved or the original path, a status icon by the finish flag, and a blue or white
 * border by the checked flag. The adapter keeps the caller's list and reads it on each bind, so
 * changes to the beans show once the rows are bound again.
 */
package com.selrelin.jiading.ui.adapter.image;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.image.ImageListBean;
import com.selrelin.jiading.widget.view.BorderFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ImageListBean> items;
    private ItemClickListener clickListener;

    public ImageEditAdapter(Context context, List<ImageListBean> items) {
        this.context = context;
        this.items=items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_list_image_edit,parent,false);
        return new EditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates EditViewHolder instances.
        EditViewHolder editViewHolder=(EditViewHolder)holder;
        ImageListBean imageListBean=items.get(position);
        // Edited images are shown from their saved copy
        if(imageListBean.isDealFinish()){
            File file=new File(imageListBean.getSavePath());
            editViewHolder.image.setImageURI(Uri.fromFile(file));
        }else{
            File file=new File(imageListBean.getPath());
            editViewHolder.image.setImageURI(Uri.fromFile(file));
        }
        // The position is captured when the row is bound, so the listener receives the index from
        // that bind.
        holder.itemView.setOnClickListener(v -> handleItemClick(position,v));
        // The icon follows the same finish flag as the image source above: finished items show the
        // selected icon, others the edit icon.
        if(imageListBean.isDealFinish()){
            editViewHolder.statusIcon.setImageResource(R.mipmap.icon_select_image);
        }else {
            editViewHolder.statusIcon.setImageResource(R.mipmap.icon_img_edit);
        }
        if(imageListBean.isChecked()){
            editViewHolder.borderLayout.setBorderColor(Color.BLUE);
        }else {
            editViewHolder.borderLayout.setBorderColor(Color.WHITE);
        }
    }

    /**
     * With no listener set the tap is ignored, and an IOException thrown by the listener is caught
     * and printed here, so it never escapes the click handler.
     */
    private void handleItemClick(int position, View v) {
        if(clickListener !=null){
            try {
                clickListener.onItemClick(position);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener listener){
        clickListener=listener;
    }


    public interface ItemClickListener{
        void onItemClick(int position) throws IOException;
    }

    public class EditViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public ImageView statusIcon;
        public  BorderFrameLayout borderLayout;
        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.iv_image);
            statusIcon=itemView.findViewById(R.id.iv_selected);
            borderLayout=itemView.findViewById(R.id.layout_content);
        }
    }
}

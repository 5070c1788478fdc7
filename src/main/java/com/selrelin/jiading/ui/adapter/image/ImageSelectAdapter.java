/*
 * Binds a selectable grid of images and keeps a shared selection list in step with each Image's
 * own select flag. bindItem loads the thumbnail and sets the check mark and mask from that flag. A
 * tap goes to toggleSelection, which adds or removes the image up to config.maxSelectNum and may
 * queue a compression. It then reports the new count and list to the SelectionListener. The
 * selected list is the one the caller passed in, so the caller sees every addition and removal.
 */
package com.selrelin.jiading.ui.adapter.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.image.Image;
import com.selrelin.jiading.utils.common.ImageSize;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.PictureConfig;
import com.selrelin.jiading.widget.list.BaseRecyclerAdapter;
import com.selrelin.jiading.widget.list.BaseViewHolder;
import com.selrelin.jiading.widget.list.ItemTypeResolver;

import java.util.List;

public class ImageSelectAdapter extends BaseRecyclerAdapter<Image> {
    private PictureConfig config;
    private Context context;
    private List<Image> selected;
    private SelectionListener selectionListener;


    public ImageSelectAdapter(Context context, List<Image> list, List<Image> selected, ItemTypeResolver resolver, PictureConfig config) {
        super(context, list, resolver);
        this.context=context;
        this.selected=selected;
        this.config=config;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final Image image, int position) {
        // Items with an empty path get no image, click handler or selection state set here.
        if (!TextUtils.isEmpty(image.getPath())){
            final ImageView selectedImg=(ImageView) holder.findView(R.id.iv_selected);
            final View mask=holder.findView(R.id.mask);
            final ImageView imageView=(ImageView) holder.findView(R.id.iv_image);
            GlideImageLoader.getInstance(context).load(imageView,image.getPath());
            holder.itemView.setOnClickListener(v -> toggleSelection(image,selectedImg,mask,v));
            selectedImg.setSelected(image.isSelect());
            mask.setVisibility(image.isSelect()?View.VISIBLE:View.GONE);
        }

    }


    private void toggleSelection(Image image,ImageView selectedImage,View mask, View view){
        if(!image.isSelect()){
            // When the limit is reached, a tap on an unselected image changes nothing, yet the
            // listener below is still called with the unchanged count.
            if(selected.size()<config.maxSelectNum){
                // Width and height are measured from the file at selection time, and the
                // compression check below uses this width: a 1920-pixel-wide image qualifies, a
                // 1024-wide one does not.
                ImageSize imageSize=ToolUtils.getImageSize(image.getPath());
                image.setWidth(imageSize.getWidth());
                image.setHeight(imageSize.getHeight());
                // Wide images are compressed shortly after being selected
                if(config.compress){
                    if(!image.isCompress()&&image.getWidth()>1024){
                        final Handler handler=new Handler(Looper.getMainLooper());
                        final int delayMillis=20;
                        // The task is posted to the main looper after 20 ms, so compression runs
                        // on the UI thread, and the image is already marked selected before it
                        // finishes.
                        handler.postDelayed(() -> compressImage(image),delayMillis);
                    }
                }
                image.setSelect(true);
                selected.add(image);
                selectedImage.setSelected(true);
            }
        }else {
            image.setSelect(false);
            selected.remove(image);
            selectedImage.setSelected(false);
        }
        mask.setVisibility(image.isSelect()?View.VISIBLE:View.GONE);
        if(selectionListener !=null){
            selectionListener.onSelectionCountChanged(selected.size());
            selectionListener.onSelectionChanged(selected);
        }
    }

    /**
     * Writes a compressed copy to a new path from FileStorage. The compress flag, path and
     * compressed size are recorded only on success, so a failed attempt leaves the image
     * uncompressed and eligible again on its next selection.
     */
    private static void compressImage(Image image){
        final String saveFile= FileStorage.newImagePath();
        boolean success=ToolUtils.compressImageDefault(image.getPath(),saveFile);
        if(success){
            image.setCompress(true);
            image.setCompressPath(saveFile);
            ImageSize imageSize=ToolUtils.getImageSize(saveFile);
            image.setCompressWidth(imageSize.getWidth());
            image.setCompressHeight(imageSize.getHeight());

        }
    }


    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public interface SelectionListener {
        void onSelectionCountChanged(int count);
        void onSelectionChanged(List<Image> selection);
    }
}

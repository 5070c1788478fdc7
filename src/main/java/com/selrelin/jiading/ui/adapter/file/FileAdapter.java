/*
 * Binds a list of FileEntry rows to swipeable items. Each row gets an icon picked from the entry's
 * type, plus the file's name, size and time, and a per-file checked flag. Tapping a row toggles
 * that flag for non-directories and then reports the position to a FileItemListener; the delete
 * area also reports its position. Each row view is a LeftSlideView that calls back into the
 * adapter, which remembers the open row and closes it when a different one opens.
 */
package com.selrelin.jiading.ui.adapter.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileEntry;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.LeftSlideView;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> implements LeftSlideView.OnSlideStateListener {

    /**
     * Used both to inflate rows and to look up the localized folder names.
     */
    private Context context;
    /**
     * The list is used as given, and check state is written into its entries, so the caller sees
     * selection changes on its own FileEntry objects.
     */
    private List<FileEntry> files;
    private FileItemListener listener;
    /**
     * The row whose slide menu last reported open, or null after closeSlide has run.
     */
    private LeftSlideView openedSlide; //左滑菜单

    public FileAdapter(Context context,List<FileEntry> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_im_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        FileEntry file = files.get(position);
        // Maps the type string to an icon; e.g. "pdf" gets the pdf icon, while any string not
        // listed, such as "mp3", falls through to the generic file icon.
        switch (file.getFileType()) {
            case "xls":
                holder.iconView.setImageResource(R.mipmap.im_excel_icon);
                break;

            case "doc":
                holder.iconView.setImageResource(R.mipmap.im_word_icon);
                break;

            case "zip":
                holder.iconView.setImageResource(R.mipmap.im_zip_icon);
                break;

            case "txt":
                holder.iconView.setImageResource(R.mipmap.im_text_icon);
                break;

            case "pdf":
                holder.iconView.setImageResource(R.mipmap.im_pdf_icon);
                break;

            case "pic":
                holder.iconView.setImageResource(R.mipmap.im_pic_icon);
                break;

            case "music":
                holder.iconView.setImageResource(R.mipmap.im_music_icon);
                break;

            case "video":
                holder.iconView.setImageResource(R.mipmap.im_video_icon);
                break;

            case "dir":
                holder.iconView.setImageResource(R.mipmap.im_dir_icon);
                break;

            default:
                holder.iconView.setImageResource(R.mipmap.im_file_icon);
                break;
        }

        // Directories get no check button, matching onCheckClick, which never toggles them. Four
        // fixed folder names are shown as localized string resources; any other directory name is
        // shown as it is.
        if ("dir".equals(file.getFileType())) {
            holder.checkButton.setVisibility(View.GONE);
            String fileName = file.getFileName();
            if("audio".equals(fileName)){
                fileName = ToolUtils.getStringRes(context, R.string.voice);
            }else if("pic".equals(fileName)){
                fileName = ToolUtils.getStringRes(context,R.string.picture);
            }else if("file".equals(fileName)){
                fileName = ToolUtils.getStringRes(context,R.string.file);
            }else if("video".equals(fileName)){
                fileName = ToolUtils.getStringRes(context,R.string.vedio);
            }
            holder.nameView.setText(fileName);
        }else{
            holder.checkButton.setVisibility(View.VISIBLE);
            holder.nameView.setText(file.getFileName());
        }

        holder.sizeView.setText(file.getFileSize());
        holder.timeView.setText(file.getFileTime());

        // The position is kept as a tag so onCheckClick can read it back from the clicked view.
        holder.contentView.setTag(position);
        holder.contentView.setOnClickListener(v -> onCheckClick(file,holder,position,v));
        holder.deleteView.setOnClickListener(v -> onDeleteClick(position,v));

        // The icon is set in both states on every bind because a recycled holder still carries the
        // icon of the row it showed before.
        if(files.get(position).isChecked()) {
            holder.checkButton.setIcon(R.mipmap.icon_checked);
        }else{
            holder.checkButton.setIcon(R.mipmap.icon_disable_checked);
        }
    }

    /**
     * 勾选或取消勾选
     */
    private void onCheckClick(FileEntry file, FileViewHolder holder, int position, View v) {
        // Only non-directories flip their flag. The new state is written both to the FileEntry and
        // straight to the button icon, so no rebind is needed. The listener is told about every
        // tap, directories included.
        if(!"dir".equals(file.getFileType())){
            int pos = (int) v.getTag();
            FileEntry fileEntry = files.get(pos);
            if(!fileEntry.isChecked()) {
                holder.checkButton.setIcon(R.mipmap.icon_checked);
                fileEntry.setChecked(true);
            }else{
                holder.checkButton.setIcon(R.mipmap.icon_disable_checked);
                fileEntry.setChecked(false);
            }
        }
        if(listener != null){
            listener.onItemClick(position);
        }
    }

    /**
     * Removal is left to the listener; the adapter does not change the list here.
     */
    private void onDeleteClick(int position, View v) {
        if(listener != null){
            listener.onDeleteClick(position);
        }
    }

    @Override
    public void onSlideOpened(View view){
        openedSlide = (LeftSlideView)view;
    }

    /**
     * 其他item打开时，关闭打开的item
     */
    @Override
    public void onOtherSlideOpened(LeftSlideView view) {
        // The remembered row is closed only if it is not the row now opening, so an open menu
        // shuts when a different row starts to slide.
        if(hasOpenedSlide() && openedSlide != view){
            closeSlide();
        }
    }

    //判断当前是否有打开的LeftSlideView
    public Boolean hasOpenedSlide(){
        return openedSlide != null;
    }

    //关闭当前打开的item
    public void closeSlide(){
        // Call only when hasOpenedSlide() is true, because openedSlide is dereferenced without a
        // check. Clearing the field afterwards lets later checks see that no row is open.
        openedSlide.closeMenu();
        openedSlide = null;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Swaps the backing list only; no change is notified here, so the caller must refresh the
     * RecyclerView.
     */
    public void setFiles(List<FileEntry> files) {
        this.files = files;
    }

    public void setOnItemClickListener(FileItemListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the adapter position the row had when it was bound.
     */
    public interface FileItemListener{
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

    public class FileViewHolder extends RecyclerView.ViewHolder{

        private ImageView iconView;
        private TextView nameView;
        private TextView sizeView;
        private TextView timeView;
        private IconButton checkButton;
        private LinearLayout deleteView;
        private ConstraintLayout contentView;

        /**
         * The layout root must be a LeftSlideView, since itemView is cast to it. Registering the
         * adapter as its listener is what drives onSlideOpened and onOtherSlideOpened.
         */
        private FileViewHolder(@NonNull View itemView) {
            super(itemView);
            this.sizeView = itemView.findViewById(R.id.tv_file_size);
            this.nameView = itemView.findViewById(R.id.tv_file_name);
            this.iconView = itemView.findViewById(R.id.iv_file_img);
            this.checkButton = itemView.findViewById(R.id.btn_checked);
            this.timeView = itemView.findViewById(R.id.tv_file_time);
            this.deleteView = itemView.findViewById(R.id.tv_del);
            this.contentView = itemView.findViewById(R.id.cons_content);
            ((LeftSlideView) itemView).setSlidingButtonListener(FileAdapter.this);
        }
    }

}

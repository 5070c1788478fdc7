/*
 * Shows a three-column grid of photo and video entries and keeps a comma-joined urls string
 * alongside the adapter's list. setActivityAndCode must run before any other use, because it
 * inflates the layout, creates the PhotoGridAdapter and the TakePhotoDialog, and wires their
 * listeners. setShowVideo must come before that call for the video option to appear. Adding goes
 * through the dialog, which starts PictureSelector or MediaRecorderActivity for a result under
 * requestCode; the host then feeds the results back through addLocalMedia, addPaths or addUrl.
 * Tapping an entry opens PictureActivity, and removing one drops the matching index from urls.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.recorder.MediaRecorderActivity;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.device.PhotoGridAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.widget.dialog.TakePhotoDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoPickerView extends  LinearLayout {


    private RecyclerView recyclerView;
    private PhotoGridAdapter adapter;

    /**
     * Passed to the picking screens so the host can route their results back to this view.
     */
    private int requestCode = 0;
    /**
     * Only stored here and returned by getMin; this class does not check it.
     */
    private int minCount = 1;
    private int maxCount = 9;
    /**
     * Only stored here and returned by getSigMax.
     */
    private int sigMaxCount = 1;
    private Fragment fragment;
    private Context context;
    /**
     * The comma-joined string kept by setPlist, addUrl, onPhotoRemoved and setUrls; addPaths and
     * addLocalMedia change only the adapter, not this string.
     */
    public  String getUrls(){
        return urls;
    }
    public  int  getCnt(){
        return  adapter.getPhotoCount();
    }

    private String  urls;
    private boolean  showVideo = false;
    /**
     * Used only when showVideo is set and no fragment is held, and multiplied by 1000 before being
     * passed to the recorder, so the default 15 becomes 15000.
     */
    private int recordTimeMax = 15;
   public int getRecordTimeMax() {
        return recordTimeMax;
    }

    public void setRecordTimeMax(int recordTimeMax) {
        this.recordTimeMax = recordTimeMax;
    }


    /**
     * Read only when setActivityAndCode builds the dialog, so it must be set before that call.
     */
    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public List<String> getPlist() {
        return photolist;
    }

    private  List<String> photolist ;

    /**
     * Joins the list with commas into urls, e.g. [a, b, c] gives "a,b,c", then appends every path
     * to the adapter. The list must be non-null.
     */
    public void setPlist(List<String> plist) {

        this.photolist =plist;
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0 ;i<this.photolist.size();i++){
            stringBuffer .append(this.photolist.get(i));
            if(i!=photolist.size()-1){
                stringBuffer.append(",");
            }
        }
        this.urls = stringBuffer.toString();
        addPaths(plist);
    }

    private ItemView tipView;

    public  PhotoPickerView(Context context){
        this(context,null);

    }



    public PhotoPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    /**
     * Must run before any method that touches the adapter, the tip view or the dialog, since all
     * three are created here.
     */
    public void setActivityAndCode(Activity  activity,int  requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
        initView(context);
        bindListeners();
    }


    public void setCropType(CropRatio cropType) {
        this.cropType = cropType;
    }

    private CropRatio cropType = CropRatio.TYPE_NONE;

    private  Activity  activity;
    private   TakePhotoDialog  photoDialog;
    private void  bindListeners(){

        if(adapter!=null) {
            adapter.setOnAddPhotoListener(new PhotoGridAdapter.OnAddPhotoListener() {
                @Override
                public void onAddPhoto() {
                    // 添加超出验证
                    if (adapter.getPhotoCount() >= maxCount) {
                        ToastHelper.showToast("已经超过限制的数量");
                        return;
                    }
                    photoDialog.showWithType(requestCode);
                }
            });

            adapter.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
                @Override
                public void onClick(String url) {
                    List<Object> photodatas = adapter.getPhotos();
                    // With one or fewer entries, nothing opens.
                    if (photodatas.size() <= 1)
                        return;
                    String Urls = "";
                    // A video opens on its own at position 0.
                    if (url.endsWith(".mp4")) {
                        Map<String, Object> parMap = new HashMap<>();
                        parMap.put("urls", url);
                        parMap.put("position", 0);
                        ToolUtils.openActivityClearTop(activity, PictureActivity.class, parMap);


                    } else {
                        Map<String, Object> parMap = new HashMap<>();
                        int iselected = 0;
                        int cnt = 0;
                        // Builds an image-only list and the tapped image's index within it,
                        // skipping videos and non-String entries. For a.jpg, b.mp4, c.jpg, tapping
                        // c.jpg gives position 1 and urls "a.jpg,c.jpg".
                        for (int i = 0; i < photodatas.size(); i++) {
                            Object data = photodatas.get(i);
                            if (data instanceof String) {
                                String item = (String) data;

                                if (!item.endsWith(".mp4")) {


                                    if (url.equals(item)) {
                                        iselected = cnt;
                                        parMap.put("position", iselected);
                                    }
                                    if (cnt == 0)
                                        Urls += item;
                                    else
                                        Urls += "," + item;
                                    cnt++;
                                }

                            }
                        }

                        // When there are no images at all, nothing opens.
                        if ("".equals(Urls))
                            return;
                        parMap.put("urls", Urls);
                        ToolUtils.openActivityClearTop(activity, PictureActivity.class, parMap);
                    }
                }

                @Override
                public void onPhotoRemoved(int position) {
                    // Updates urls only, treating position as an index into its comma-split parts.
                    // For example, "a,b,c" at 1 becomes "a,c", and an index past the end leaves
                    // urls unchanged.
                    if (urls != null) {
                        String[] arrs = urls.split(",");
                        if (arrs.length <= position)
                            return;
                        final List<String> results = new ArrayList<>();
                        for (int i = 0; i < arrs.length; i++) {
                            if (i != position)
                                results.add(arrs[i]);
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < results.size(); i++) {
                            stringBuffer.append(results.get(i));
                            if (i != results.size() - 1) {
                                stringBuffer.append(",");
                            }
                        }
                        urls = stringBuffer.toString();

                    }

                }
            });
            }
        photoDialog.setActionListener(new TakePhotoDialog.ActionListener() {
            @Override
            public void onTakePhoto(Dialog dialog, int requestCode) {
                dialog.dismiss();
                // The held fragment receives the result when present; otherwise the activity does.
                if(fragment!=null){
                    com.selrelin.jiading.utils.picture.PictureSelector.create(fragment)
                            .applyConfig(PictureConfig2.instance())
                            .setCrop(true)
                            .setCropRatio(cropType)
                            .forResult(requestCode);

                }else{
                    com.selrelin.jiading.utils.picture.PictureSelector.create(activity)
                            .applyConfig(PictureConfig2.instance())
                            .setCrop(true)
                            .setCropRatio(cropType)
                            .forResult(requestCode);
                }

            }

            @Override
            public void onSelectFromAlbum(Dialog dialog, int requestCode) {
                dialog.dismiss();
                if (fragment != null) {
                    // Caps the selection to the slots left, e.g. a maximum of 9 with 4 present
                    // allows 5.
                    com.selrelin.jiading.utils.picture.PictureSelector.create(fragment)
                            .setConfig(PictureConfig2.instance())
                            .setCrop(true)
                            .setMaxSelect(maxCount - adapter.getPhotoCount())
                            .setCropRatio(cropType)
                            .forResult(requestCode);
                } else {
                    com.selrelin.jiading.utils.picture.PictureSelector.create(activity)
                            .setConfig(PictureConfig2.instance())
                            .setCrop(true)
                            .setMaxSelect(maxCount - adapter.getPhotoCount())
                            .setCropRatio(cropType)
                            .forResult(requestCode);
                }
            }

                @Override
                public void onTakeVideo(Dialog dialog, int requestCode) {
                    dialog.dismiss();

                    // Both branches launch from the activity; the time limit is passed only when
                    // no fragment is held and showVideo is on.
                    if(fragment!=null){
                        MediaRecorderActivity.startVideoRecord(activity, activity.getComponentName().getClassName(), requestCode);

                    }else {
                        if (showVideo) {
                            MediaRecorderActivity.startVideoRecord(activity, activity.getComponentName().getClassName(), requestCode, recordTimeMax * 1000);
                        }else{
                            MediaRecorderActivity.startVideoRecord(activity, activity.getComponentName().getClassName(), requestCode);
                        }
                    }

                }

                @Override
                public void onCancel(Dialog dialog, int requestCode) {
                    dialog.dismiss();
                }
            });



    }

    private void initView(Context context){
        // The dialog reads showVideo once, here.
        photoDialog= new TakePhotoDialog(context);
        photoDialog.setTakeVideoVisible(showVideo);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_photos_view,this);
        tipView = (com.selrelin.jiading.widget.view.ItemView)findViewById(R.id.item_tip);
        recyclerView = findViewById(R.id.rv_list);
        // Three columns with vertical scrolling.
        GridLayoutManager manager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new PhotoGridAdapter(context);
        recyclerView.setAdapter(adapter);
    }



    public  void setTipText(String text){
        this.tipView.setValue(text);



    }
    public void setMin(int min){
        this.minCount = min;
    }
    public void setMax(int max){
        this.maxCount = max;
    }
    public void setSigMax(int sigMax){
        this.sigMaxCount = sigMax;
    }
    public  int getSigMax(){
        return   this.sigMaxCount;
    }
   public  int getMin(){
        return  this.minCount;
   }
   public  int getMax(){

        return this.maxCount;
   }
    public  void  setLabel(String label ){
        this.tipView.setLabel(label);
        if(TextUtils.isEmpty(label))
            this.tipView.setVisibility(GONE);
        else
            this.tipView.setVisibility(VISIBLE);
    }

    /**
     * Each item is compressed before being added, and the adapter is notified immediately even
     * when nothing was added.
     */
    public void addLocalMedia(List<LocalMedia> media){

        if(media!=null&&media.size()!=0){
            for(int i = 0 ;i<media.size();i++){
               adapter.addPhoto(ToolUtils.compressLocalMedia(media.get(i)));
            }
            }
            adapter.notifyDataSetChanged();


    }
    /**
     * The refresh is posted to the RecyclerView's message queue rather than run inline, and it is
     * posted even when no paths were added.
     */
    public  void  addPaths(List<String>  paths){
        if(paths!=null&&paths.size()!=0){
             for(int i = 0; i< paths.size();i++){
                 adapter.addPhoto(paths.get(i));
             }
            }
            recyclerView.post(()->{
                notifyAdapter();
            });

    }
    private  void  notifyAdapter(){
            adapter.notifyDataSetChanged();
    }

 /**
  * Appends to urls with a comma unless urls is empty, e.g. "a" plus "b" gives "a,b", and inserts
  * the entry into the adapter with insertPhoto.
  */
 public  void  addUrl(String url){
        if(TextUtils.isEmpty(urls)){
            this.urls = url;
        }else{
            this.urls+=","+url;
        }
        adapter.insertPhoto(url);
        recyclerView.post(()->{
            notifyAdapterLater();
        });

 }
    private  void  notifyAdapterLater(){
     adapter.notifyDataSetChanged();
}

 public  int getRequestCode(){
        return  this.requestCode;
 }
   /**
    * Returns the adapter's list, which can hold non-String entries, as the click handler's type
    * check allows for.
    */
   public  List<Object>   getPhotoPaths(){
        return  adapter.getPhotos();
   }

    /**
     * Replaces only the string; the grid is left unchanged.
     */
    public void setUrls(String urls) {
        this.urls = urls;
    }
}

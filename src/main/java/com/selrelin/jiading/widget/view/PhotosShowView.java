/*
 * A read-only grid of photo and video URLs, inflated from layout_photos_show_view: a label row, a
 * divider and a four-column list backed by PhotoAdapter. setPhotos replaces the list, builds a
 * comma-joined urls string and refreshes the adapter. Tapping an entry opens PictureActivity. The
 * constructor runs initData, initViews and initListeners in that order, because the adapter is
 * built over the empty list and the click listener needs that adapter.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.photo.PhotoAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosShowView extends LinearLayout {

    private Context context;
    private ItemView tipView;
    private LineView dividerLine;
    private WrapContentRecyclerView recyclerView;
    private List<String> photos;
    private PhotoAdapter adapter;
    private LinearLayout titleLayout;
    private Activity activity;

    /**
     * Stays empty until setPhotos runs.
     */
    private String urls = "";

    public String getUrls() {
        return urls;
    }

    public PhotosShowView(Context context) {
        this(context, null);
    }

    public PhotosShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotosShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With any other context, such as a context wrapper, activity stays null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        photos = new ArrayList<>();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_photos_show_view, this);
        titleLayout = view.findViewById(R.id.ll_title);
        tipView = view.findViewById(R.id.item_tip);
        recyclerView = view.findViewById(R.id.rv_list);
        dividerLine = findViewById(R.id.line);
        tipView.setColors(context.getResources().getColor(R.color.item_lb_text_color), this.context.getResources().getColor(R.color.item_text_tip_color));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4,
                GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with the empty list from initData; setPhotos later hands it the real
        // one.
        adapter = new PhotoAdapter(this.context, this.photos);
        recyclerView.setAdapter(adapter);
        tipView.setHasDivider(false);
    }

    public void setPhotos(List<String> photos) {
        // The field is replaced so the click handler indexes into the same list the adapter now
        // shows.
        this.photos = photos;

        // Joins the entries without a trailing comma: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg",
        // and an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < photos.size(); i++) {
            String url = photos.get(i);
            buffer.append(url);
            if(i != photos.size() - 1) {
                buffer.append(",");
            }
        }

        this.urls = buffer.toString();
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
    }

    private void initListeners() {
        adapter.setOnPhotoClickListener(new PhotoAdapter.PhotoClickListener() {
            @Override
            public void onClick(int position) {
                String str = photos.get(position);
                if (str.endsWith(".mp4")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("urls", str);
                    // A tapped video is opened on its own, at position 0.
                    params.put("position", 0);
                    ToolUtils.openActivityClearTop(activity, PictureActivity.class, params);
                } else {
                    // Collect only the non-video entries; the position is re-indexed within them
                    String urls = "";
                    int index = 0;
                    Map<String, Object> params = new HashMap<>();
                    for (int i = 0; i < photos.size(); i++) {
                        String item = photos.get(i);
                        if (item == null) {
                            continue;
                        }
                        if (item.endsWith(".mp4")) {
                            continue;
                        }
                        if(i == position) {
                            // For [a.jpg, v.mp4, b.jpg] with position 2 tapped, the video is
                            // skipped, so b.jpg gets index 1, urls is "a.jpg,b.jpg" and the
                            // position sent is 1.
                            params.put("position", index);
                        }

                        if (index == 0) {
                            urls += item;
                        } else {
                            urls += "," + item;
                        }
                        index++;
                    }

                    if("".equals(urls)) {
                        return;
                    }

                    params.put("urls", urls);
                    ToolUtils.openActivityClearTop(activity, PictureActivity.class, params);
                }
            }
        });
    }

    public void setTipText(String text){
        tipView.setValue(text);

        // An empty text hides the whole title row, and a later non-empty text does not show it
        // again.
        if(TextUtils.isEmpty(text)){
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void setDivideLineShow(boolean show) {
        if (show) {
            dividerLine.setVisibility(VISIBLE);
        } else {
            dividerLine.setVisibility(GONE);
        }
    }

    public void setDivideLineLeftMargin(int marginLeft){
        dividerLine.setMarginLeft(marginLeft);
    }


    public void setTipTextIsShow(boolean visible){
        // Toggles only the label view, not the title row that setTipText may have hidden.
        tipView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLabel(String label) {
        tipView.setLabel(label);
    }
}

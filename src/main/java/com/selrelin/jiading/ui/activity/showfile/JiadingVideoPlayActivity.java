/*
 * Shows the single file named by the launching intent's URI in a ViewPager backed by
 * PhotoPagerAdapter, using the picture layout. resolveFile builds a one-element path list and the
 * adapter before any view exists. bindAdapter then attaches the adapter and selects page 0, and
 * tapping the container closes the screen.
 */
package com.selrelin.jiading.ui.activity.showfile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.photo.PhotoPagerAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.UriFileResolver;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JiadingVideoPlayActivity extends Activity {
    private List<String> pathList;
    private String filePath;
    private int currentIndex = 0;
    private long lastBackTime = 0;
    private ViewPager viewPager = null;
    private PhotoPagerAdapter pagerAdapter = null;
    private boolean initialized = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        if (!resolveFile(savedInstanceState)) {
            finish();
            return;
        }
        bindViews();
        setListeners();
        bindAdapter();
    }

    /**
     * Returns false when the URI does not resolve to a file or the path is empty, and onCreate
     * then finishes. The adapter is built here so that setListeners can attach its click listener.
     */
    private boolean resolveFile(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        File file = UriFileResolver.resolveFile(uri, this);
        if (file == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.access_resource_not_power));
            return false;
        }
        filePath = file.getAbsolutePath();
        currentIndex = 0;
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        pathList = new ArrayList<>();
        pathList.add(file.getAbsolutePath());
        pagerAdapter = new PhotoPagerAdapter(this, pathList);
        return true;
    }

    private void bindViews() {
        viewPager = findViewById(R.id.pages);
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only a container tap has an effect, and it closes the activity. Photo taps and page
        // events are ignored.
        pagerAdapter.setOnItemClickListener(new PhotoPagerAdapter.PagerListener() {
            @Override
            public void onContainerClick() {
                finish();
            }

            @Override
            public void onPhotoClick(int photoIndex) {

            }
        });
    }

    private void bindAdapter() {
        viewPager.setAdapter(pagerAdapter);
        // currentIndex is always 0 here, because the list holds one path.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}

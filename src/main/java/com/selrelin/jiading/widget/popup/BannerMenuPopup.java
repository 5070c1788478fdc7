/*
 * Shows a full-screen bottom popup with a banner image on top and a function-menu list below, and
 * asks the server for banner images. The caller must call bindMenuBean before show, because
 * setupViews reads menuBean and menuAdapter. show inflates the layout, initViews looks up the
 * views, and setupViews loads the header image, sends the banner request and attaches the menu
 * adapter. The HTTP reply comes back through onSuccess or onFail, inherited from
 * ActivityHttpCallback. Tapping a menu item opens that function page, and the close button
 * dismisses the popup.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.Banner;
import com.selrelin.jiading.model.management.FuncMenuBean;
import com.selrelin.jiading.ui.adapter.list2.FuncMenuAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.banner.BannerPagerAdapter;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerMenuPopup extends ActivityHttpCallback {

    /**
     * Menu data set by bindMenuBean; it supplies the header image URL and the rows of the list.
     */
    private FuncMenuBean  menuBean   = null;
    private ImageView     bannerImage     = null;
    private RecyclerView  recyclerView   = null;
    private ImageView     closeButton     = null;

    private PopupWindow popupWindow = null;
    private Activity activity = null;

    private FuncMenuAdapter menuAdapter = null;
    private BannerPagerAdapter bannerAdapter = null;

    /**
     * Banner sources: bindMenuBean starts it with one local drawable, and onSuccess replaces that
     * with server image values, so a failed or empty reply leaves the local drawable in place.
     */
    private  List<Object> banners = null;

    public BannerMenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    /**
     * Must run before show; each call builds fresh adapters and a fresh banners list holding only
     * the R.mipmap.banner drawable.
     */
    public void bindMenuBean(FuncMenuBean menuBean) {
        this.menuBean = menuBean;
        this.banners = new ArrayList<>();
        this.banners.add(ToolUtils.getDrawableCompat(activity, R.mipmap.banner));
        this.bannerAdapter = new BannerPagerAdapter(activity, banners);
        this.menuAdapter = new FuncMenuAdapter(activity);
    }

    public void show() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_popup_new_manage_menu, null);
        // Returns true for the back key so this listener consumes it; every other key passes on.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        // initViews must run before setupViews, which uses the bannerImage and recyclerView found
        // here.
        initViews(view);
        setupViews();
        popupWindow.setOnDismissListener(() -> dismissPopup());
        popupWindow.setAnimationStyle(R.style.ManagePopWindow);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Anchored at the bottom of the activity's decor view; with MATCH_PARENT in both
        // directions it covers the window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void dismissPopup() {
        popupWindow.dismiss();
    }

    private void setupViews() {
        // An empty or null banner URL skips Glide and shows the fixed banner icon. Otherwise Glide
        // shows the same icon as placeholder and on error, then swaps in the loaded bitmap.
        if (!TextUtils.isEmpty(this.menuBean.getBanner())) {
            Glide.with(activity)
                    .asBitmap()
                    .placeholder(R.mipmap.icon_p_banner)
                    .error(R.mipmap.icon_p_banner)
                    .load(this.menuBean.getBanner())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bannerImage.setImageBitmap(resource);
                        }
                    });
        } else {
            this.bannerImage.setImageResource(R.mipmap.icon_p_banner);
        }
        // The banner result arrives later through onSuccess or onFail, not here.
        requestBanners();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(menuAdapter);
        this.menuAdapter.setMenu(menuBean);
        this.menuAdapter.setOnItemClickListener((shortName, menuUrl) -> {
            navigateTo(shortName, menuUrl);
        });
    }

    private void navigateTo(String shortName, String menuUrl) {
        // A new bean is created only to call goFuncPage, which receives the clicked item's short
        // name and URL.
        FuncMenuBean menuBean = new FuncMenuBean();
        menuBean.goFuncPage(activity, shortName, menuUrl);
    }

    private void initViews(View view) {
        this.bannerImage = view.findViewById(R.id.iv_banner);
        this.recyclerView = view.findViewById(R.id.lv_func);
        this.closeButton = view.findViewById(R.id.iv_close);
        this.closeButton.setOnClickListener(v -> onCloseClick(v));

    }

    private void onCloseClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void requestBanners() {
        // The banner-list request carries no parameters.
        HashMap params = new HashMap<>();
        addHttpRequest(URLManager.Get_Banner_List, params);
    }

    /**
     * Returns false before show has been called, since popupWindow is still null then.
     */
    public boolean isShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onSuccess(httpUtils, simpleResult);
        // Only the banner-list action is handled here; any other action gets only the base-class
        // handling.
        if (httpUtils.getAction() == URLManager.Get_Banner_List.action) {
            List<Banner> bannerList = JsonFormat.decodeArrayData(simpleResult.getData(), Banner.class);
            // A null or empty reply returns early and keeps the current entries.
            if (bannerList == null || bannerList.size() == 0) {
                return;
            }
            // Replaces the entries in place with each banner's image value, then notifies
            // bannerAdapter. For example, a reply with three banners leaves three entries and
            // drops the local drawable.
            banners.clear();
            for (Banner banner : bannerList) {
                banners.add(banner.getImage());
            }
            bannerAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onFail(httpUtils, simpleResult);
        // Shows the server's message for any failed request, after the base handling.
        ToastHelper.showToast(simpleResult.getMsg());
    }
}

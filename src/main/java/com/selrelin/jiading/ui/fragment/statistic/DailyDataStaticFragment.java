/*
 * Shows today's construction log for one account as page 1 of a CustomScrollViewPager, with its
 * images and its text. initData creates the URL list, reads accountId, and sends
 * GetConstructionLogPage at once. onDataSuccess renders only the first returned record. Its
 * comma-separated image paths go into a four-column grid and its content into a text view, and an
 * empty result shows the empty layout instead. Tapping a photo joins the stored URLs back into one
 * comma string and opens PictureActivity at the tapped position.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.ConstrcLogList;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.photo.PhotoAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CustomScrollViewPager;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: DailyDataStaticFragment</p>
 * <p/>
 * <p>Description:
 * 业务名称 ：DailyDataStaticFragment     日报中的数据统计
 * 业务描述 ：加载当天的施工日志，展示日志图片和内容
 * </p>
 */
@SuppressLint("ValidFragment")
public class DailyDataStaticFragment extends BaseFragment implements PhotoAdapter.PhotoClickListener {
    /**
     * DATA [数据对象或静态变量]
     */

    private RecyclerView photoList;
    /**
     * Made visible only when the log list comes back empty.
     */
    private ConstraintLayout contentLayout;
    private LinearLayout logImageLayout;
    private LineView lineTop;
    private LinearLayout logContentLayout;
    private LineView lineBottom;
    private TextView contentText;
    /**
     * Split image URLs of the first log record; filled by showPhotos and read back by onClick.
     */
    private List<String> photoUrls;
    /**
     * Received through the constructor rather than the arguments; the class-level SuppressLint
     * silences the lint check on that non-default constructor.
     */
    private CustomScrollViewPager viewPager;
    /**
     * Fixed paging values; only the first page is requested and only its first record is shown.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Stays 0 when the fragment has no arguments, and 0 is then sent as the accountId.
     */
    private int accountId = 0;

    public DailyDataStaticFragment(CustomScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_datastatic;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // Created before the request goes out so that showPhotos has a list to append to.
        photoUrls = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountId = bundle.getInt("accountId");
        }
        // The request starts here in initData, because initDefaultValues in this class is empty.
        onDismissed();
    }

    @Override
    public void initView(View rootView) {
        photoList = rootView.findViewById(R.id.recyclerView);
        contentLayout = rootView.findViewById(R.id.constraint_layout1);
        logImageLayout = rootView.findViewById(R.id.ll_log_img);
        lineTop = rootView.findViewById(R.id.line1);
        lineBottom = rootView.findViewById(R.id.line);
        logContentLayout = rootView.findViewById(R.id.ll_log_content);
        contentText = rootView.findViewById(R.id.tv_content);
        // Registers this root view with the pager as page index 1.
        viewPager.setPageView(rootView, 1);
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void initDefaultValues() {
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading(); // 取消loading
    }

    private void onDismissed() {
        // Builds a nested body, e.g. {pageNum: 1, pageSize: 10, data: {accountId: 0, searchDate:
        // today from DateUtils}}.
        Map<String, Object> params1 = new HashMap<>(10);
        params1.put("pageNum", pageNum);
        params1.put("pageSize", pageSize);
        Map<String, Object> params = new HashMap<>(10);
        params.put("accountId", accountId);
        params.put("searchDate", DateUtils.getToday());
        params1.put("data", params);
        sendRequest(URLManager.GetConstructionLogPage, params1);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.GetConstructionLogPage.action) {
            ConstrcLogList rsl = (ConstrcLogList) JsonFormat.decodeData(result.getData(), ConstrcLogList.class);
            if (rsl == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_construction_log_list_format));
                return;
            }
            // With at least one record only the first is shown; with none, the empty layout is
            // shown and the list, image block, both lines, content block and text are hidden.
            if (rsl.getList().size() > 0) {
                showPhotos(rsl.getList());
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                photoList.setVisibility(View.GONE);
                logImageLayout.setVisibility(View.GONE);
                lineTop.setVisibility(View.GONE);
                lineBottom.setVisibility(View.GONE);
                logContentLayout.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        // Runs the base handling first, then toasts the server's msg field.
        super.showErrorMessage(http, result);
        ToastHelper.showToast(result.getMsg());
    }


    /**
     * Uses only the first record; e.g. a path "a.jpg,b.jpg" adds two URLs, while a null or empty
     * path adds none, leaving the grid empty.
     */
    private void showPhotos(List<ConstrcLogList.LogRecord> imgPaths){
        String path = imgPaths.get(0).getPath();
        String[] urls = (path == null || path.isEmpty()) ? new String[0] : path.split(",");
        for (int i = 0; i < urls.length ; i++) {
            photoUrls.add(urls[i]);
        }
        // Shows each URL as an 80dp square image in a four-column vertical grid, with this
        // fragment receiving the clicks.
        PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), photoUrls);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        photoAdapter.setImageSize(ToolUtils.dpToPx(80.0F), ToolUtils.dpToPx(80.0F));
        photoList.setLayoutManager(mGridLayoutManager);
        photoList.setAdapter(photoAdapter);
        photoAdapter. setOnPhotoClickListener(this);
        // The text comes from the same first record as the images.
        contentText.setText(imgPaths.get(0).getContent());
    }

    @Override
    public void onClick(int position) {
        // Rebuilds the comma string from photoUrls, e.g. ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg";
        // the position index is passed through unchanged, and nothing opens when the list is
        // empty.
        Map<String, Object> map = new HashMap<>(10);
        String urls = "";
        if (photoUrls != null && photoUrls.size() > 0) {
            int size = 0;
            for (String item : photoUrls) {
                if (size == 0) {
                    urls += item;
                } else {
                    urls += "," + item;
                }
                size++;
            }
            map.put("urls", urls);
            map.put("position", position);
            ToolUtils.openActivityClearTop(this, PictureActivity.class, map);
        }
    }
}

/*
 * Lists the user's exported report files page by page and lets each one be shared or opened.
 * loadPage sends GetExportListInfo with pageNum and pageSize, and onDataSuccess appends the
 * returned rows to reportList, which the adapter displays. The load-more scroll listener asks for
 * the next page only while hasMore is set, and onDataFailure steps pageNum back so the same page
 * is requested again. Sharing and previewing both download the file to a temp path first and then
 * hand it on from the main thread.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.ReportListBean;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.ui.adapter.attendance.ReportFormAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.LoadMoreListener;
import com.selrelin.jiading.utils.common.RecyclerViewLayoutManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookReportFormActivity extends BaseActivity {

    private LinearLayout emptyLayout;
    private RecyclerView listView;
    /**
     * Backs the adapter directly, and every change is made to this list and then signalled to
     * reportAdapter. Both are created in initData and must exist before initEvent and
     * initDefaultValues use them.
     */
    private List<ReportListBean> reportList;
    private ReportFormAdapter reportAdapter;
    private TitleBarView titleBar;
    /**
     * Sent as pageSize with every request; hasMore comes from the server's flag, not from
     * comparing the row count with this size.
     */
    private int pageSize = 100;
    /**
     * Holds the number of the last page requested, 0 before any. loadPage increments it before
     * sending, so the first request asks for page 1, and onDataSuccess uses pageNum == 1 to tell
     * the first page from later ones.
     */
    private int pageNum = 0;
    private boolean hasMore = false;

    @Override
    protected void initDefaultValues() {
        // The empty view is shown until the first page decides which of the two views is visible.
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setLayoutManager(new RecyclerViewLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(5.0F), ToolUtils.getColorSafe(R.color.app_divider_color)));
        listView.setAdapter(reportAdapter);
        loadPage(true);
    }

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.lin_no_list);
        listView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        reportAdapter.setOnItemClickListener(new ReportFormAdapter.OnReportActionListener() {
            @Override
            public void onSendMessage(int position) {
                ReportListBean reportListBean = reportList.get(position);
                if (TextUtils.isEmpty(reportListBean.getFilePath())) {
                    return;
                }
                // The temp file keeps the extension of the remote path, cut from its last dot, so
                // a path ending in report.xlsx passes ".xlsx" to getTempPath.
                String path = FileManager.getInstance().getTempPath(reportListBean.getFilePath().substring(reportListBean.getFilePath().lastIndexOf(".")));
                FileDownloader fileDownloader = new FileDownloader(reportListBean.getFilePath(), path);
                fileDownloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        // Posting to the main looper runs the share on the UI thread, whatever
                        // thread the downloader reports success on.
                        new Handler(Looper.getMainLooper()).post(() -> shareDownloadedFile(path));
                    }

                    private void shareDownloadedFile(String path) {
                        ShareLauncher.shareFile(LookReportFormActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.app_name), path);
                    }

                    @Override
                    public void onProcess(float percent) {

                    }

                    @Override
                    public void onFailed(String error) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_loading_network_address));
                    }
                });
                fileDownloader.start();
            }

            @Override
            public void onPreview(int position) {
                ReportListBean reportListBean = reportList.get(position);
                // Preview passes the file name along, and downloadReport later hands it to
                // FileUtils.openFile with the downloaded path.
                downloadReport(reportListBean.getFileName(), reportListBean.getFilePath());
            }
        });
        listView.addOnScrollListener(new LoadMoreListener(listView) {
            @Override
            public void onLoadMore2() {
                // Without hasMore no request is made, and a toast tells the user the list is
                // complete.
                if (hasMore) {
                    loadPage(false);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_no_more_data) + "...");
                }
            }
        });

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                LookReportFormActivity.this.finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
    }

    /**
     * Performs the same download as the share action, but on success the file is opened rather
     * than shared. An empty path returns without any feedback.
     */
    public void downloadReport(String filename, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String fullPath = FileManager.getInstance().getTempPath(path.substring(path.lastIndexOf(".")));
        FileDownloader fileDownloader = new FileDownloader(path, fullPath);
        fileDownloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                new Handler(Looper.getMainLooper()).post(() -> openDownloadedFile(filename, path));
            }

            private void openDownloadedFile(String id, String path) {
                FileUtils.openFile(LookReportFormActivity.this, id, path);
            }

            @Override
            public void onProcess(float percent) {

            }

            @Override
            public void onFailed(String error) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_loading_network_address));
            }
        });
        fileDownloader.start();
    }

    private void loadPage(boolean refresh) {
        // A refresh resets paging and empties both list and adapter before the request, so no
        // stale rows remain while page 1 loads.
        if (refresh) {
            pageNum = 0;
            hasMore = false;
            reportList.clear();
            reportAdapter.notifyDataSetChanged();
        }
        showDefaultLoading();
        // Incremented before sending, and onDataFailure undoes it. After pages 1 and 2, a failed
        // request for page 3 leaves pageNum at 2, so the next load-more asks for page 3 again.
        pageNum = pageNum + 1;
        Map<String, Object> params = new HashMap<>(10);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        sendRequest(URLManager.GetExportListInfo, params);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        reportList = new ArrayList<>();
        reportAdapter = new ReportFormAdapter(this, reportList);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int curState, boolean prevState) {
        super.onNetworkChanged(curState, prevState);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetExportListInfo.action) {
            OnePage<ReportListBean> page = JsonFormat.decodeData(result.getData(), OnePage.class);
            if (page == null) {
                //解析异常
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Only the first page decides between the list and the empty view; later empty pages
            // leave the visible rows in place.
            if (pageNum == 1) {
                if (page.getRows() == null || page.getRows().size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
            // An empty page ends paging. pageNum is not rolled back here, but hasMore set to false
            // stops further load-more requests until a refresh.
            if (page.getRows() == null || page.getRows().size() == 0) {
                if (pageNum > 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_no_more_data) + "...");
                }
                hasMore = false;
                return;
            }
            page.dealRows(ReportListBean.class);
            if (pageNum == 1) {
                reportList.clear();
            }
            // The insert range starts at the old size: with 100 rows shown and 100 new ones,
            // positions 100 to 199 are notified.
            int start = reportList.size();
            reportList.addAll(page.getRows());
            // hasMore comes from the server's next-page flag (an empty page clears it) and gates
            // the load-more listener.
            hasMore = page.isHasNextPage();
            reportAdapter.notifyItemRangeInserted(start, page.getRows().size());
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        // Only a list request rolls back the page counter, and only when a page was counted.
        if (httpUtils.getAction() == URLManager.GetExportListInfo.action && pageNum > 0) {
            pageNum = pageNum - 1;
        }
        ToastHelper.showToast(result.getMessage());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int curState, boolean prevState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_report_form;
    }
}

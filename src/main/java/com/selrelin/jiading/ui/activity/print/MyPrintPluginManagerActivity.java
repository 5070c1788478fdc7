/*
 * Lists print service plugins from the shared PluginManager and acts on a tap according to the
 * plugin's state. A ready plugin opens the system print settings, one that needs enabling gets a
 * tip dialog, and one that needs downloading has its apk fetched by FileDownloader and handed to
 * the system installer. A package broadcast receiver lives from initData to onDestroy; when a
 * known plugin package is installed, it refreshes the list if the screen is resumed, and otherwise
 * sets the static pendingEnableTip flag for the next refreshPlugins. onResume and onPause keep the
 * static resumed flag up to date, and every resume rebuilds the adapter.
 */
package com.selrelin.jiading.ui.activity.print;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.hp.mss.hpprint.activity.PrintServicePluginInformation;
import com.hp.mss.hpprint.model.PrintPlugin;
import com.hp.mss.hpprint.util.PrintUtil;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.Tipster;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;

/**
 * Activity to list the available plugin services.
 * <p>
 * If a user selects a Plugin that is ready, it will take them into the print settings.
 * <p>
 * If a user selects a Plugin that needs enabling, a dialog tells them how to enable it;
 * if it is not installed, its apk is downloaded and installed.
 */
public class MyPrintPluginManagerActivity extends BaseActivity {

    private TitleBarView titleBar;

    private ListView pluginList;
    /**
     * Looked up in initData even when hidden, because refreshPlugins sets its label on every
     * resume.
     */
    Button printButton;

    /**
     * Shared instance from PluginManager.getInstance; getPluginList, canContinuePrint and
     * refreshPlugins all read it.
     */
    private PluginManager pluginManager;

    private BroadcastReceiver packageReceiver;
    private IntentFilter packageFilter;
    private PrintPluginAdapter pluginAdapter;
    /**
     * Static, so all instances of this activity share it; it is true between onResume and onPause
     * and tells the package receiver whether it may refresh the list at once.
     */
    protected static boolean resumed;
    /**
     * Set by the package receiver while the screen is not resumed; the next refreshPlugins shows
     * the enable tip (on API 23 and below only) and clears the flag.
     */
    protected static boolean pendingEnableTip;


    @Override
    public int getLayoutId() {

        return R.layout.activity_print_plugin_my_manger;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pluginList = findViewById(R.id.plugin_manager_list_view);
        // getPluginList reads pluginManager, so the manager is fetched before the adapter is
        // built.
        pluginManager = PluginManager.getInstance(this);
        pluginAdapter = new PrintPluginAdapter(this, getPluginList());
        pluginList.setAdapter(pluginAdapter);

        pluginList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows at most four plugins, so position always falls inside its
                // array.
                PrintPlugin printPlugin = (PrintPlugin) pluginAdapter.getItem(position);
                // The checks run in order: ready, then needs enabling, then needs download. A
                // plugin that matches none of them is ignored on tap.
                if (printPlugin.getStatus().equals(PrintPlugin.PluginStatus.READY)) {
                    Intent i = new Intent(Settings.ACTION_PRINT_SETTINGS);
                    startActivity(i);
                }
                else if ((pluginManager != null) && (pluginManager.needsEnabling(printPlugin))) {
                    showEnableTipDialog();
                }
                else if (pluginManager.needsDownload(printPlugin)){
                    downloadPlugin(printPlugin);
                }
            }
        });

        printButton = findViewById(R.id.print_btn);
        View divider = findViewById(R.id.list_divider);
        if (!PrintUtil.hasPrintJob()) {
            // Don't show the print button or divider if there was no print job passed to the print activity.
            printButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            printButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // The label reads continue when at least one plugin is enabled and skip otherwise;
            // refreshPlugins sets it again after each resume.
            printButton.setText(canContinuePrint() ? R.string.continue_to_print : R.string.skip);
            printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands control back to the print library so it can carry on with the pending
                    // job.
                    PrintUtil.readyToPrint(MyPrintPluginManagerActivity.this);
                }
            });
        }

        // When packages are added, update the ui. This handles the case of installing a new plugin.
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                // A package broadcast carries a package: URI whose scheme-specific part is the
                // package name, e.g. package:org.example gives org.example.
                String packageName = data.getEncodedSchemeSpecificPart();
                // The temp directory is cleared on every package broadcast received, whether or
                // not the package is a plugin.
                FileManager.getInstance().clearTempDir();
                if (isPluginPackage(packageName)) {
                    // While the screen is paused the list is left alone; onResume calls
                    // refreshPlugins, which then handles the deferred tip.
                    if (resumed) {
                        refreshPlugins();
                    } else {
                        pendingEnableTip = true;
                    }
                }
            }
        };
        packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        packageFilter.addDataScheme("package");
        // Paired with the unregisterReceiver call in onDestroy, so the receiver lives as long as
        // the activity.
        registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(new TitleBarView.OnReturnClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }
        });
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }


    // Downloads the plugin's apk and installs it.
    private void downloadPlugin(PrintPlugin uninstalledPlugin) {
        // Maps each of four known plugin package names to an apk URL and a temp file name. Any
        // other package leaves url empty and ends with an error toast before any download starts.
        String url="";
        String path="";
        if ("org.mopria.printplugin".equals(uninstalledPlugin.getPackageName())){
            url = "https://downloads.example/driver/mopria.apk";
            path = FileManager.getInstance().getTempPath("mopria.apk");
        }   else if ("com.hp.android.printservice".equals(uninstalledPlugin.getPackageName())){
            url = "https://downloads.example/driver/hp.apk";
            path = FileManager.getInstance().getTempPath("hp.apk");
        }
        else if ("jp.co.canon.android.printservice.plugin".equals(uninstalledPlugin.getPackageName())){
            url = "https://downloads.example/driver/canon.apk";
            path = FileManager.getInstance().getTempPath("canon.apk");
        }
        else if ("com.sec.app.samsungprintservice".equals(uninstalledPlugin.getPackageName())){
            url = "https://downloads.example/driver/sanxing.apk";
            path = FileManager.getInstance().getTempPath("sanxing.apk");
        }

        if (TextUtils.isEmpty(url)){
            ToastHelper.showToast("apk地址错误");
            return;
        }
        // The progress dialog has no buttons and ignores touches outside it; only the success or
        // failure callback dismisses it.
        Tipster tipster = new Tipster(this);
        tipster.setButtonsVisibility(View.GONE);
        tipster.setTitleText("下载中..");
        tipster.setMessage("0.00%");
        tipster.setCanceledOnTouchOutside(false);
        tipster.show();
        FileDownloader downloader = new FileDownloader(url, path);
        // Each callback posts its work to the main looper, so the dialog and toast are changed
        // only on the UI thread.
        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                new Handler(Looper.getMainLooper()).post(() -> installApk(tipster,path));
            }

            @Override
            public void onProcess(float process) {
                new Handler(Looper.getMainLooper()).post(() -> updateProgress(process,tipster));
            }

            @Override
            public void onFailed(String path) {
                new Handler(Looper.getMainLooper()).post(() -> showFailure(tipster));
            }
        });
        // Returns at once; the rest of the flow continues in the listener callbacks.
        downloader.start();
    }
    /**
     * 显示下载的百分比
     */
    private static void updateProgress(float process, Tipster tipster) {
        // process is shown as given, followed by a percent sign; with the 0.00 pattern, for
        // example, 42.5 would appear as 42.50%.
        tipster.setMessage(ToolUtils.formatDecimal(process,"0.00")+"%");
    }
    private static void showFailure( Tipster tipster) {
        // A failed download shows the same toast as an unknown package.
        tipster.dismiss();
        ToastHelper.showToast("apk地址错误");
    }
    /**
     * 下载安装
     */
    private void installApk(Tipster tipster, String path) {
        tipster.dismiss();
        File apkfile = new File(path);
        // If the downloaded file is missing, the dialog is already closed and nothing more
        // happens.
        if (!apkfile.exists()) {
            return;
        }
        //其中requestCode无意义，可以随便写一个数字
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 0x1001);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK runs the system installer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 the apk is shared through a FileProvider content URI, so the installer needs
        // read permission on that URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The apk MIME type lets the system route the view intent to the package installer.
        intent.setDataAndType(getFileUri(path), "application/vnd.android.package-archive");
        startActivity(intent);

    }
    private Uri getFileUri(String path) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String packageName = SelrelinApplication.getInstance().getApplicationContext().getPackageName();
            uri = FileProvider.getUriForFile(SelrelinApplication.getInstance().getApplicationContext(), packageName + ".fileProvider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Set before refreshPlugins, so broadcasts from now on refresh the list directly.
        resumed = true;
        // Re-reads plugin state each time the screen returns, e.g. after the user comes back from
        // the print settings or the installer.
        refreshPlugins();
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until the next resume, the receiver only sets pendingEnableTip.
        resumed = false;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initData.
        unregisterReceiver(packageReceiver);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


    // Initialize the action bar.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        MenuInflater inflater = getMenuInflater();
        // Inflates the menu that holds the help action handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_print_plugin_manager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item goes back and consumes the event. The help item opens the print library's
        // plugin information screen and then still passes the event to the base handler.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
            invalidateOptionsMenu();
            return true;
        } else if (itemId == R.id.action_help) {
            Intent i = new Intent(this, PrintServicePluginInformation.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    // 返回插件信息
    private PrintPlugin[] getPluginList() {
        // Returns null when no manager has been set.
        return pluginManager == null ? null: pluginManager.getPlugins();
    }

    private boolean canContinuePrint() {
        // True when the manager reports at least one enabled plugin; this decides the print
        // button's label.
        return pluginManager.hasEnabledPlugin();
    }
    // Tells the user how to enable the plugin in the print settings.
    @SuppressLint("WrongViewCast")
    private void showEnableTipDialog() {
        final Dialog dialog = new Dialog(this);
        // The dialog has no title bar, so its content comes entirely from the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_before_enable_tips);
        Button dialogButton = dialog.findViewById(R.id.dialog_ok_btn);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK sends the user to the system print settings, where plugins are switched on,
                // and then closes the dialog.
                Intent i = new Intent(Settings.ACTION_PRINT_SETTINGS);
                startActivity(i);
                dialog.dismiss();
            }
        });
        Button cancelButton = dialog.findViewById(R.id.dialog_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isPluginPackage(String packageName) {
        boolean isPluginPackage = false;
        int i = 0;
        // Compares every known package name without stopping early; the result is true if any
        // entry equals packageName.
        while (i < PluginManager.PLUGIN_PACKAGES.length) {
            if (packageName.equals(PluginManager.PLUGIN_PACKAGES[i])) {
                isPluginPackage = true;
            }
            i++;
        }
        return isPluginPackage;
    }

    private void refreshPlugins() {
        // The manager re-reads plugin state before a new adapter is built, because an adapter
        // keeps the array it was given.
        pluginManager.refresh();
        PrintPlugin[] plugins = getPluginList();
        pluginAdapter = new PrintPluginAdapter(this, plugins);
        pluginList.setAdapter(pluginAdapter);
        printButton.setText(canContinuePrint() ? R.string.continue_to_print : R.string.skip);
        if (pendingEnableTip) {
            // The deferred tip shows only on API 23 and below, but the flag is cleared on every
            // API level, so each deferral is handled once.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                showEnableTipDialog();
            }
            pendingEnableTip = false;
        }
    }

}

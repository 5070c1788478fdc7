/*
 * Asks a server for the latest app version and walks the user through download and install.
 * checkUpdate posts a request whose answer lands in onSuccess or onFail. onSuccess stores the
 * returned version info and then does one of three things: reports that the app is current, asks
 * about a build newer than the published one, or moves on to downloadOrPrompt, which either
 * downloads silently or asks first. Downloads end in an install prompt or a direct install. Most
 * outcomes pass through finishUpdate, which closes the app when the installed version is at or
 * below the server's forbidden version. The versionInfo, downloader and confirmDialog fields are
 * shared across these steps, and release tears them down.
 */
package com.selrelin.jiading.utils.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.download.DownloadTask;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.AppVersionInfo;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.Tipster;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.File;

public class AppUpdater implements HttpUtils.FailListener, HttpUtils.SuccessListener{

	private Activity activity;
	/**
	 * Controls only whether showMessage shows a toast; dialogs appear either way.
	 */
	private boolean showToast = false;
	/**
	 * Shared by both download paths, so release cancels whichever download started last.
	 */
	private DownloadTask downloader;
	/**
	 * Holds the latest update or install dialog for dismissDialog and release; the
	 * unpublished-version dialog is not stored here.
	 */
	private ConfirmDialog confirmDialog;
	private VersionHighListener versionHighListener;
	/**
	 * Null until onSuccess decodes a reply; downloadOrPrompt and every dialog read it, so none of
	 * them may run before that.
	 */
	private AppVersionInfo versionInfo;
	private boolean wifiOnlyDownload = false;
	private StatusChangeListener statusListener;
	private InstallListener installListener;
	
	public AppUpdater(Activity context, boolean showToast) {
		// wifiOnlyDownload defaults to false, so a new version always produces a dialog before
		// downloading.
		this(context ,showToast ,false);
	}

	public AppUpdater(Activity context, boolean showToast, boolean wifiOnlyDownload) {
		this.showToast = showToast;
		activity = context;
		this.wifiOnlyDownload = wifiOnlyDownload;
	}

	private void downloadOrPrompt(String url) {
		AppConfig.NetworkType type = AppConfig.getNetworkType();
		// All three conditions must hold. With a forbidden version of 5, an installed version 7 on
		// Wi-Fi downloads silently and asks only before installing, while version 5 gets the
		// blocking dialog even on Wi-Fi.
		if(type == AppConfig.NetworkType.WIFI && wifiOnlyDownload && 
				ToolUtils.getVersionCodeInt(activity) > versionInfo.getForbidVersionNum()) {
			downloadApk(url);
		}else {
			showUpdateDialog();
		}
	}

	private void downloadApk(String url) {
		// Writes to the same path that the install step reads; the arguments after the path are
		// passed as they stand.
		DownloadTask backgroundDownloader = new DownloadTask(url, getApkDir() + File.separator + AppConfig.apkFileName, 10 * 1024 * 1024, 10);
		downloader = backgroundDownloader;
		backgroundDownloader.setOnDownloadListener(new DownloadTask.DownloadListener() {

			@Override
			public void onProgress(final DownloadTask task, final long total, final long current, long extra) {
				
				// On this silent path, progress is only logged and no UI changes.
				if(ToolUtils.isActivityDestroyed(activity)){
					return;
                }
                float rate = current * 100.0f / total;
                String str = ToolUtils.formatDecimal(rate, "0.00");
                ToolUtils.logInfo("=======================url===aaaa" + str);
                ToolUtils.logInfo("apk update " + str + "%");
			}

			@Override
			public void onFinish(DownloadTask task, final boolean success, final String errorMessage) {
				
				if(ToolUtils.isActivityDestroyed(activity)){
					return;
                }
                // Dialogs are shown from the UI thread, so the result is posted there.
                activity.runOnUiThread(() -> {
                    if (activity != null && !activity.isFinishing()) {
						//成功时 安装界面
						ToolUtils.logInfo("=======================url==="+success);
                        if (success) {
                            // A successful silent download leads to an install prompt rather than
                            // an immediate install, because the user has not yet agreed to update.
                            showInstallDialog();
                        } else {
                            ToolUtils.logInfo("apk update fail:" + errorMessage);
                            finishUpdate(false);
                        }
                    }
                });
			}
		});
		backgroundDownloader.start();
	}

	@Override
	public void onSuccess(HttpUtils http, final String returnData) {
		
		if(ToolUtils.isActivityDestroyed(activity)){
			return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(ToolUtils.isActivityDestroyed(activity)){   // released while the answer was on its way
                    return;
                }
                try {
                    SimpleResult result = SimpleResult.init(returnData);
                    if (result == null) {
                        showMessage("系统异常!");
                        finishUpdate(false);
                    } else {
                        if (result.getCode() == 10000) { //code 为10000表示成功请求
                            versionInfo = (AppVersionInfo) JsonFormat.decodeData(result.getData(), AppVersionInfo.class);
                            // The AppConfig statics are filled from the reply before any version
                            // comparison, so they hold the server's values even when no update
                            // follows.
                            AppConfig.latestVersionNum = versionInfo.getVersionNum();  //版本号
							//将下载文件的名称赋值给静态变量
							AppConfig.downloadFileName  = ToolUtils.getFileName(versionInfo.getDownFileUrl());  //文件名称
							AppConfig.downloadUrl  = versionInfo.getDownFileUrl();  //文件地址
                            if (versionInfo != null) {
                               int currentVersion =  ToolUtils.getVersionCodeInt(activity);
                                // Version codes are compared as ints. With a server version of 12,
                                // an installed 10 starts downloadOrPrompt, an installed 12 reports
                                // up to date and calls finishUpdate(true), and an installed 13
                                // asks about using an unpublished build.
                                if (versionInfo.getVersionNum() > ToolUtils.getVersionCodeInt(activity)) {
                                    downloadOrPrompt(versionInfo.getDownFileUrl());
                                } else {
                                	if(currentVersion > versionInfo.getVersionNum()) { //使用的是未发布版本
                                		showUnpublishedVersionDialog();
                                	}else {
                                		showMessage("当前已经是最新版本");
                                		finishUpdate(true);
                                	}
                                }
                            } else {
                                showMessage("系统异常");
                                finishUpdate(false);
                            }
                        } else {
                            showMessage(result.getMessage());
                            finishUpdate(false);
                        }
                    }
                } catch (Exception e) {
                    showMessage("系统异常");
                    finishUpdate(false);
                }
            }
        });
	}
	
	/**
	 * Confirm continues with status true. Cancel only dismisses the dialog and fires
	 * versionHighListener; it never calls finishUpdate, so statusListener hears nothing in that
	 * case.
	 */
	private void showUnpublishedVersionDialog() {
		ConfirmDialog dialog = new ConfirmDialog(activity, "检测到正在使用未发布版本,可能部份功能异常，是否继续使用？",
				ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
		dialog.setCancelTextColor(0xFF333333);
		dialog.setListener(new ConfirmDialog.ConfirmCallback() {

			@Override
			public void onConfirm() {
				dialog.dismiss();
				finishUpdate(true);
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
				if(versionHighListener != null){
					versionHighListener.onVersionHigh();
				}
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showUpdateDialog() {
		// At or below the forbidden version, the dialog says the version is blocked and its cancel
		// button closes the app; above it, updating is optional.
		if(ToolUtils.getVersionCodeInt(activity) <= versionInfo.getForbidVersionNum()) { //版本太低禁止使用
			confirmDialog = new ConfirmDialog(activity, "应用更新", "检测到当前版本过低，已被禁止使用！", "更新", "关闭");
		}else {
			confirmDialog = new ConfirmDialog(activity, "应用更新", "检测到新版本,是否更新?", ToolUtils.getStringRes(activity, R.string.action_ok),
					ToolUtils.getStringRes(activity, R.string.cancel));
		}
		confirmDialog.setCancelTextColor(0xFF333333);
		confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {

			@Override
			public void onConfirm() {
				confirmDialog.dismiss();
				ToolUtils.logInfo("=======================url===TTTTTTT===="+versionInfo.getDownFileUrl());
				downloadAndInstall(versionInfo.getDownFileUrl());
			}

			@Override
			public void onCancel() {
				confirmDialog.dismiss();
				// Closing a blocking dialog exits the app; in both cases finishUpdate(false) runs
				// afterwards.
				if(ToolUtils.getVersionCodeInt(activity) <= versionInfo.getForbidVersionNum()) { //版本太低禁止使用
					//退出
					SelrelinApplication.getInstance().exitApp();
				}
				finishUpdate(false);
			}
		});
		// Handles a cancel that doesn't come from the buttons, such as the back key, with the same
		// outcome as the cancel button; touching outside is turned off below.
		confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				confirmDialog.dismiss();
				if(ToolUtils.getVersionCodeInt(activity) <= versionInfo.getForbidVersionNum()) { //版本太低禁止使用
					//退出
					SelrelinApplication.getInstance().exitApp();
				}
				finishUpdate(false);
			}
		});
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}
	private void showInstallDialog() {
		// Read once so that both cancel paths compare against the same value.
		final int currentVersion =  ToolUtils.getVersionCodeInt(activity);
		if(currentVersion <= versionInfo.getForbidVersionNum()) { //版本太低禁止使用
			confirmDialog = new ConfirmDialog(activity, "应用更新", "检测到当前版本过低，已被禁止使用！", "更新", "关闭");
		}else {
			confirmDialog = new ConfirmDialog(activity, "应用更新", "检测到新版本,是否更新?", ToolUtils.getStringRes(activity, R.string.action_ok),
					ToolUtils.getStringRes(activity, R.string.cancel));
		}
		confirmDialog.setCancelTextColor(0xFF333333);
		confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {

			@Override
			public void onConfirm() {
				confirmDialog.dismiss();
				if(installListener != null){
					// The install listener fires before the installer is launched. finishUpdate
					// runs only if installApk couldn't start, so a launched installer leaves
					// statusListener without a call.
					installListener.onInstall();
				}
				if(!installApk(activity, getApkDir() + File.separator + AppConfig.apkFileName)){
					finishUpdate(false);
				}
			}

			@Override
			public void onCancel() {
				confirmDialog.dismiss();
				if(currentVersion <= versionInfo.getForbidVersionNum()) { //版本太低禁止使用
					//退出
					SelrelinApplication.getInstance().exitApp();
				}
				finishUpdate(false);
			}
		});
		confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				confirmDialog.dismiss();
				if(currentVersion <= versionInfo.getForbidVersionNum()) { //版本太低禁止使用
					//退出
					SelrelinApplication.getInstance().exitApp();
				}
				finishUpdate(false);
			}
		});
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}
	
	public void finishUpdate(boolean status) {
		// Runs for every status, true included, so a forbidden version always closes the app here.
		// The null check covers onFail arriving before any reply was decoded.
		if(versionInfo != null && ToolUtils.getVersionCodeInt(activity) <= versionInfo.getForbidVersionNum()) { //版本太低禁止使用
			//退出
			SelrelinApplication.getInstance().exitApp();
		}
		if(statusListener != null) {
			statusListener.onStatusChange(status);
		}
	}

	@Override
	public void onFail(HttpUtils http, int responseCode, String returnData) {
		// A null body gets a generic message; otherwise the server's text is shown as it is.
		if (returnData == null) {
			showMessage("系统异常!");
		} else {
			showMessage(returnData);
		}
		finishUpdate(false);
	}

	private void showMessage(String msg) {
		if (showToast) {
			ToastHelper.showToast(msg);
		}
	}

	public void checkUpdate() {
		
		HttpUtils httpUtils = new HttpUtils(URLManager.Get_App_Update.action);
		httpUtils.setOnSuccessListener(this);
		httpUtils.setOnFailListener(this);
		String requestParams = JsonFormat.encodeJsonFormat(ToolUtils.newJsonObject());
		// Replies arrive in onSuccess or onFail because this object is registered as both
		// listeners.
		httpUtils.postApiAsync(URLManager.Get_App_Update.action,requestParams);
	}

	private String getApkDir() {
		return FileStorage.getInstance().resolvePath("apk", true);
	}
	
	/**
	 * Static, so it can be used without an updater. Returns false for an empty path, a missing
	 * file, or anything thrown while starting the installer, whether an Exception or an Error, and
	 * true once the intent has been sent.
	 */
	public static boolean installApk(final Context context, String apkPath) {
		try{
			if(TextUtils.isEmpty(apkPath)){
				return false;
			}
			File apkFile = new File(apkPath);
			if (!apkFile.exists()) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			// NEW_TASK lets a Context that is not an Activity start the installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Lets the installer read the content URI that getApkUri returns on N and later.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			intent.setDataAndType(getApkUri(context, apkPath), "application/vnd.android.package-archive"); 
			context.startActivity(intent); 
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}catch(Error e){
			e.printStackTrace();
			return false;
		}
	}
	
	public static Uri getApkUri(final Context context, String apkPath) {
		Uri uri = null;
		File file = new File(apkPath);
		// From N on, passing a file URI to another app throws, so a FileProvider content URI is
		// used instead; the authority must match a provider declared for this package with the
		// ".fileProvider" suffix.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
		}else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}
	
	public void dismissDialog() {
		// Only dismisses the dialog; unlike release, the reference is kept.
		if(confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}
	
	/**
	 * Cancels a running download, closes the shown update dialog and drops the Activity reference.
	 */
	public void release() {
		if(downloader != null) {
			//取消下载
			downloader.cancel();
			downloader = null;
		}
		if(confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		activity = null;
	}
	
	public void setOnVersionHighListener(VersionHighListener listener) {
		this.versionHighListener = listener;
	}
	
	public void setOnStatusChangeListener(StatusChangeListener listener) {
		this.statusListener = listener;
	}
	
	public void setOnInstallListener(InstallListener listener) {
		this.installListener = listener;
	}
	
	/**
	 * Fired when the user declines to keep using a build newer than the published one.
	 */
	public interface VersionHighListener{
		public void onVersionHigh();
	}
	
	/**
	 * status is true when the app is up to date or the user keeps an unpublished build, and false
	 * on a failed request, a cancel, a failed download or an installer that couldn't start.
	 */
	public interface StatusChangeListener{
		public void onStatusChange(boolean status);
	}
	public interface InstallListener{
		public void onInstall();
	}
	/**
	 * Shows a progress dialog without buttons and downloads to the shared APK path. On success it
	 * installs at once, because the user has already confirmed the update.
	 */
	private void downloadAndInstall(String url) {
		final Tipster dialog = new Tipster(activity);
		dialog.setButtonsVisibility(View.GONE);
		dialog.setTitleText("下载中..");
		dialog.setMessage("0.00%");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		downloader = new DownloadTask(url, getApkDir() + File.separator + AppConfig.apkFileName, 10 * 1024 * 1024, 10);
		downloader.setOnDownloadListener(new DownloadTask.DownloadListener() {

			@Override
			public void onProgress(final DownloadTask task, final long total, final long current, long extra) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// For example, a current of 5,242,880 against a total of 10,485,760 shows
						// "50.00%".
						float rate = current * 100.0f / total;
						
						String str = ToolUtils.formatDecimal(rate, "0.00");
						dialog.setMessage(str+"%");
						// Each progress update replaces the dialog's cancel listener with one that
						// cancels the task handed to this callback.
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								//取消下载
								task.cancel() ;
								finishUpdate(false);
							}
						});
					}
				});
			}

			@Override
			public void onFinish(DownloadTask task, final boolean success, final String errorMessage) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity == null || activity.isFinishing()) {
							return;
						}
						if(success){
							dialog.dismiss();
							if(installListener != null){
								installListener.onInstall();
							}
							if(!installApk(activity, getApkDir() + File.separator + AppConfig.apkFileName)){
								finishUpdate(false);
							}
						} else {
							dialog.dismiss();
							showMessage(errorMessage);
							finishUpdate(false);
						}
					}
				});
			}
		});
		downloader.start();
		// This listener covers a cancel before the first progress update; it uses the downloader
		// field, which holds the same task.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				//取消下载
				downloader.cancel();
				finishUpdate(false);
			}
		});
	}
}

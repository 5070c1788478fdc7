package com.selrelin.jiading.utils.gps;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.cls.ResponseFormat;
import com.selrelin.jiading.model.gps.Position;
import com.selrelin.jiading.model.user.OnlineTime;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * GPS数据上报 <br>
 * <br>
 * <br>
 */
public class ReportGpsData {

	// 单例对象
	private static volatile ReportGpsData instance = null;

	/**
	 * 存放所有等待上报的GPS点信息
	 */
	private HashMap<Integer, Position> list = null;
	// 编号，每个定位点一个编号
	private volatile int id = 0;
	// 最后一个位置点
	private Position lastPosition = null;
	// 负责数据上报和保存的线程
	private RunFlagThread baseThread = null;
	// 传入数据的线程
	private RunFlagThread beatThread = null;
	// 最后一次上报数据的时间
	private long lastReportMs = 0;

	// 上报间隔，默认60S
	private int reportInterval = 60000;

	/**
	 * 构造函数，加载已保存的数据并启动线程 <br>
	 * <br>
	 */
	public ReportGpsData() {

		// The interval is read before the threads start. list must exist before loadSaveGpsData
		// fills it, and saved points are queued before init starts posting.
		reportInterval = AppConfig.gpsReportInterval;
		// 初始化List
		list = new HashMap<Integer, Position>();
		// 从文件直接读取数据
		loadSaveGpsData();
		// 初始化线程
		init();
	}

	/**
	 * 单例
	 * 
	 * @return 单例对象
	 */
	public static ReportGpsData getInstance() {
		if (null == instance) {
			synchronized (ReportGpsData.class) {
				if (null == instance) {
					instance = new ReportGpsData();
				}
			}
		}
		return instance;
	}

	/**
	 * 释放线程和资源 <br>
	 * <br>
	 */
	public void release() {
		if (null != beatThread) {
			beatThread.setRunFlag(false);
			beatThread = null;
		}
		// After this, getInstance builds a new instance, which reloads gps.dat and starts its own
		// two threads.
		instance = null;
	}

	/**
	 * 记录最后一个POINT点
	 * 
	 * @param p
	 *            位置类UPLOAD_GPS
	 */
	public void setLastPosition(Position p) {
		this.lastPosition = p;
	}

	/**
	 * 添加位置 <br>
	 * <br>
	 * 
	 * @param p
	 *            位置
	 */
	private void addPosition(Position p) {
		// 加锁
		synchronized (ReportGpsData.class) {
			// Sequence numbers start at 1 for each instance and double as map keys. Points
			// reloaded from file get new numbers rather than their saved seq.
			id++;
		}

		// 设置位置点的唯一编号
		p.setSeq(id);
		// 将位置点放入list
		synchronized (list) {
			list.put(id, p);
		}
	}

	/**
	 * 将位置点上传到服务器 <br>
	 * <br>
	 * 
	 * @param seq
	 *            !!未使用 编号
	 * @param p
	 *            位置类
	 * @return 放回是否成功
	 */
	private boolean postGpsData(int seq, Position p) {
		// 将GPS点发送到服务器
		String jsonStr = JsonFormat.encodeJsonFormatByBean(p, Position.class);
		HttpUtils http = new HttpUtils(1076);
		// 获取服务器响应
		String res = http.postApiSync(1076, jsonStr);
		// A null response and an unparseable response both count as failure, so the point stays
		// queued.
		if (res == null) {
			ToolUtils.logError("server response null," + http.getErrorMessage());
			return false;
		}
		// 将服务器返回的响应JSON转化为对象
		ResponseFormat responseBean = (ResponseFormat) JsonFormat
				.decodeJsonFormat(res);
		if (responseBean == null) {
			ToolUtils.logError("server response format error," + http.getErrorMessage());
			return false;
		}
		boolean isSuccess = responseBean.isSuccess();
		// lastReportMs changes only on success, and needReport measures from it.
		if (isSuccess) {
			// 记录最后一次上报时间
			lastReportMs = System.currentTimeMillis();
			ToolUtils.doNothing("send beat success");
		}
		// 记录在线时间
		if (p != null && AppConfig.proCode == p.getProCode()) {
			OnlineTime onlineTime = new OnlineTime(SystemConfig.username);
			onlineTime.setOnline(isSuccess);
		}
		return isSuccess;
	}

	/**
	 * 从文件加载位置数据 <br>
	 * <br>
	 */
	private void loadSaveGpsData() {
		// 从文件读取数据
		String data = FileManager.getInstance().readFromFiles(
				SystemConfig.username + File.separator + "gps.dat");
		// A missing file means nothing is queued. A file Gson cannot parse is deleted, so the next
		// start does not hit it again.
		if (null == data) {
			return;
		}

		// 实例化Gson
		Gson gson = new Gson();
		// GPS数据列表
		GpsListData gpsListData = null;
		try {
			gpsListData = gson.fromJson(data, GpsListData.class);
		} catch (Exception e) {
			FileManager.getInstance().deleteFromFiles(
					SystemConfig.username + File.separator + "gps.dat");
			gpsListData = null;
		}
		if (null == gpsListData) {
			return;
		}

		// 放入list
		for (Position position : gpsListData.getList()) {
			addPosition(position);
		}
	}

	/**
	 * 设置上报间隔 <br>
	 * <br>
	 */
	public static void setReportInterval(int reportInterval) {
		// This has no effect before the instance exists. The wait loop rereads the field every
		// second, so a new interval applies within the current wait.
		if (null != instance) {
			instance.setReportIntervalT(reportInterval);
		}
	}

	private void setReportIntervalT(int reportInterval) {
		if (reportInterval == this.reportInterval) {
			return;
		}
		this.reportInterval = reportInterval;
	}

	/**
	 * 保存GPS数据到文件 <br>
	 * <br>
	 */
	private void saveGpsData() {
		// 如果list没有数据，则删除文件
		if (list.size() <= 0) {
			// An empty queue removes the file, so a restart does not resend points already
			// reported.
			FileManager.getInstance().deleteFromFiles(
					SystemConfig.username + File.separator + "gps.dat");
			return;
		}

		// 列表
		List<Position> lst = new ArrayList<Position>();
		// gps点集合
		GpsListData gpsListData = new GpsListData();
		// 迭代list
		synchronized (list) {
			// Only the copy is made under the lock. Serialisation and the file write run outside
			// it.
			Iterator<Integer> it = list.keySet().iterator();
			while (it.hasNext()) {
				Integer seq = it.next();
				lst.add(list.get(seq));
			}
		}

		gpsListData.setList(lst);

		// 序列化
		Gson gson = new Gson();
		String data = gson.toJson(gpsListData);
		// 创建文件夹
		FileManager.getInstance().createDir(SystemConfig.username);
		// 写入文件
		FileManager.getInstance().writeFile(
				SystemConfig.username + File.separator + "gps.dat", data);
	}

	/**
	 * 复制Map(深度拷贝,多线程)
	 * 
	 * @param srclist
	 *            提供编号的Map
	 * @return 拷贝后的Map
	 */
	private HashMap<Integer, Position> copy(HashMap<Integer, Position> srclist) {
		HashMap<Integer, Position> dstlist = new HashMap<Integer, Position>();
		synchronized (list) {
			// The copy only fixes which keys are walked. Posting reads each point from list again.
			Iterator<Integer> it = srclist.keySet().iterator();
			while (it.hasNext()) {
				int seq = it.next();
				Position pos = list.get(seq);
				dstlist.put(seq, pos.clone());
			}
		}
		return dstlist;
	}

	/**
	 * 初始化 <br>
	 * <br>
	 */
	private void init() {
		// 数据上报和保存线程
		baseThread = new RunFlagThread() {
			@Override
			public void run() {
				setRunFlag(true);
				while (getRunFlag()) {
					// Every queued point is posted in turn, and a failure waits 1 s before moving
					// on. The queue is saved every cycle, about once a second.
					if (list.size() > 0) {
						// 上报list中的数据
						// 这里不能迭代自身list，会出错ConcurrentModificationException
						HashMap<Integer, Position> cplist = copy(list);
						Iterator<Integer> it = cplist.keySet().iterator();
						while (it.hasNext()) {
							Integer seq = it.next();
							// 上报成功将从list删除
							if (postGpsData(seq, list.get(seq))) {
								// 加锁
								synchronized (list) {
									list.remove(seq);
								}
							} else {
								ToolUtils.sleepMillis(1000);
							}
						}
					}

					// 保存GPS数据
					saveGpsData();

					ToolUtils.sleepMillis(1000);
				}
				setRunFlag(false);
				super.run();
			}
		};
		// 设置线程的名字
		baseThread.setName("ReportGpsData->" + "baseThread");
		// 启动线程
		baseThread.start();

		// 传入数据的线程
		beatThread = new RunFlagThread() {
			@Override
			public void run() {
				setRunFlag(true);
				while (getRunFlag()) {
					// 循环传入数据，传入到add position中
					Position data = null;
					// Nothing is queued until setLastPosition supplies a point. The clone gives
					// each queued point its own state, time and network flags.
					if (null != lastPosition) {
						data = lastPosition.clone();

						// processState is 0 when no app task is running, 1 when running in the
						// background, and 2 when in the foreground.
						boolean isRun = isUiProcessRun();
						if (!isRun) {
							data.setProcessState(0);
						} else {
							boolean isForeground = isUiProcessForeground();
							if (isForeground) {
								data.setProcessState(2);
							} else {
								data.setProcessState(1);
							}
						}
						// 记录更新时间和网络状态
						data.setUpdateTime(DateUtils.getNowDateTime());
						data.setIsConnected(isNetworkConnected() ? 1 : 0);
						data.setIsWifi(isWifiNetwork() ? 1 : 0);
						// 数据添加到list待上报
						addPosition(data);
					}
					// 等待时间，这里最好替换成线程同步
					int waiti = 0;
					// Sleeps in 1 s steps, so the interval rounds up to whole seconds. For
					// example, 60000 gives 60 steps and 1500 gives 2.
					while (waiti < reportInterval) {
						ToolUtils.sleepMillis(1000);
						waiti += 1000;
					}
				}
				setRunFlag(false);
				super.run();
			}
		};
		// 设置线程名
		beatThread.setName("ReportGpsData->" + "beatThread");
		// 启动线程
		beatThread.start();
	}

	/**
	 * 判断APP是否在运行
	 */
	private boolean isUiProcessRun() {
		ActivityManager am = (ActivityManager) SelrelinApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The app counts as running if the top activity of any of up to 30 tasks names this
		// package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(30);
		boolean runFlag = false;
		for (int i = 0; i < list.size(); i++) {
			String name = list.get(i).topActivity.toString();
			if (name.contains("com.selrelin.jiading/")) {
				runFlag = true;
				break;
			}
		}
		return runFlag;
	}

	/**
	 * 判断APP是否在前台
	 */
	public boolean isUiProcessForeground() {
		ActivityManager am = (ActivityManager) SelrelinApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = ToolUtils.getAppPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		// Foreground means a process named after the app package with IMPORTANCE_FOREGROUND.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 发送数据到服务器
	 */
	public void sendData() {
		// Unlike beatThread, this path leaves the network flags as cloned. It stops at the first
		// failed post and leaves the rest queued.
		if (null != lastPosition) {
			Position data = null;
			data = lastPosition.clone();

			boolean isRun = isUiProcessRun();
			if (!isRun) {
				data.setProcessState(0);
			} else {
				boolean isForeground = isUiProcessForeground();
				if (isForeground) {
					data.setProcessState(2);
				} else {
					data.setProcessState(1);
				}
			}
			data.setUpdateTime(DateUtils.getNowDateTime());
			addPosition(data);

			// 上报list中的数据
			// 这里不能迭代自身list，会出错ConcurrentModificationException
			if (list.size() > 0) {
				HashMap<Integer, Position> cplist = copy(list);
				Iterator<Integer> it = cplist.keySet().iterator();
				while (it.hasNext()) {
					Integer seq = it.next();
					// 上报成功将从list删除
					if (postGpsData(seq, list.get(seq))) {
						// 加锁
						synchronized (list) {
							list.remove(seq);
						}
					} else {
						ToolUtils.logError("post gps data fail");
						break;
					}
				}
				// 保存GPS数据
				saveGpsData();
			}
		}
	}

	/**
	 * 是否已到上报时间
	 */
	public boolean needReport() {
		// The threshold is a fixed 60 s, independent of reportInterval. It is true before any
		// success because lastReportMs starts at 0.
		if ((System.currentTimeMillis() - lastReportMs) >= 60000L) {
			return true;
		}
		return false;
	}

	/**
	 * 网络状态
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) SelrelinApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Counts as connected if either the mobile or the Wi-Fi network reports connected.
		if ((mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
			return true;
		}
		return false;
	}

	private boolean isWifiNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) SelrelinApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo != null && networkInfo.isConnected();

	}
}

/*
 * Binds to the DataServer service, wraps its binder as IGpsService and exchanges typed JSON
 * messages with it, using codes from MessageType. Call connect before sendMessage can succeed:
 * sending needs the bound flag and a remote interface, and the interface is set only when the
 * service connection arrives. Incoming JSON is passed on to the JsonReceiveListener. A one-shot
 * location request starts a 7-second timer on the main looper. dispatchGpsData cancels that timer,
 * and if it fires first it reports a failure to the OnceGpsListener.
 */
package com.selrelin.jiading.utils.gpsipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.selrelin.jiading.IGpsService;
import com.selrelin.jiading.JsonListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;

public class GpsServiceManager {

	public interface OnceGpsListener {
		void onGpsData(GpsData gpsData);

		void onGpsError(String msg);
	}

	public interface JsonReceiveListener {
		public void onReceiveJson(int type, String json);

		public void onServiceStop();
	}

	/**
	 * Stays null until setInstance is called. The static status helpers check it before use.
	 */
	private static GpsServiceManager instance = null;

	public static GpsServiceManager getInstance() {
		return instance;
	}

	public static void setInstance(GpsServiceManager instance) {
		GpsServiceManager.instance = instance;
	}

	private boolean bound = false;
	private boolean serviceConnected = false;
	private IGpsService remoteService = null;
	private JsonReceiveListener jsonListener;
	private ServiceConnection serviceConnection;
	private OnceGpsListener onceGpsListener;

	private Handler handler;
	private Runnable timeoutTask;
	/**
	 * True while the normal interval from AppConfig is in effect, and false after work status has
	 * been entered.
	 */
	private boolean gpsNormalMode = true;

	public GpsServiceManager() {
		bound = false;
		handler = new Handler(Looper.getMainLooper());
		timeoutTask = () -> this.notifyGpsFailed();
	}

	public void connect() {
		// Any previous connection is unbound first, so only the new ServiceConnection stays
		// registered.
		disconnect();
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				serviceConnected = true;
				bound = true;
				ToolUtils.logInfo("location server connect success");
				remoteService = IGpsService.GpsServiceStub.asInterface(service);
				try {
					// The forwarding stub reads jsonListener on each call, so a listener set later
					// still receives messages.
					remoteService.setJsonListener(new JsonListener.Stub() {
						@Override
						public void onReceiveJson(int type, String json) throws RemoteException {
							if (jsonListener != null)
								jsonListener.onReceiveJson(type, json);
						}
					});
					// Sends a type-1 message as soon as the service connects. Any exception during
					// this setup is caught and ignored.
					remoteService.onJsonReceive(1, "this is a test");
				} catch (Exception e) {
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				ToolUtils.logInfo("location server disconnect");
				remoteService = null;
				bound = false;
				// onServiceStop fires only if a connection had been made. serviceConnected is not
				// cleared here.
				if (jsonListener != null && serviceConnected)
					jsonListener.onServiceStop();
			}
		};
		Intent intent = new Intent(SelrelinApplication.getInstance(), DataServer.class);
		SelrelinApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// bound becomes true as soon as binding is requested, but sends still fail until
		// onServiceConnected sets remoteService.
		bound = true;
		gpsNormalMode = true;
	}

	public void reconnect() {
		// With no earlier connect there is no ServiceConnection to reuse, so a full connect runs.
		// Otherwise the existing connection object is bound again.
		if (serviceConnection == null) {
			connect();
		} else {
			Intent intent = new Intent(SelrelinApplication.getInstance(), DataServer.class);
			SelrelinApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public void disconnect() {
		if (serviceConnection != null) {
			try {
				// unbindService throws if the connection is not registered. The exception is
				// logged and the state is reset anyway.
				SelrelinApplication.getInstance().unbindService(serviceConnection);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			serviceConnection = null;
		}
		bound = false;
		remoteService = null;
		serviceConnected = false;
		gpsNormalMode = true;
	}

	public boolean sendMessage(int type, String json) {
		// Returns true only when the remote call returns without throwing.
		if (!bound || remoteService == null)
			return false;
		boolean res = false;
		try {
			remoteService.onJsonReceive(type, json);
			res = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}

	public void setOnRecvJsonListener(JsonReceiveListener listener) {
		this.jsonListener = listener;
	}

	private void notifyGpsFailed() {
		if (onceGpsListener != null) {
			String msg = ToolUtils.getStringRes(SelrelinApplication.getInstance(), R.string.gps_location_fail_tip);
			onceGpsListener.onGpsError(msg);
		}
	}

	public static void enterGpsWorkStatus() {
		if (instance != null)
			instance.setGpsWorkStatus();
	}

	public static void enterGpsNormalStatus() {
		if (instance != null)
			instance.setGpsNormalStatus();
	}

	private void setGpsWorkStatus() {
		ToolUtils.logInfo("set gps work status");
		if (!gpsNormalMode)// 已经是工作状态
			return;
		// The mode flips before the send, so work mode stays recorded even if the send fails.
		gpsNormalMode = false;
		sendMessage(MessageType.SEND_GPS_INTERVAL.what, "1000");
	}

	private void setGpsNormalStatus() {
		ToolUtils.logInfo("set gps normal status");
		if (gpsNormalMode)
			return;
		gpsNormalMode = true;
		// Restores the configured interval, sent as a decimal string.
		sendMessage(MessageType.SEND_GPS_INTERVAL.what, Integer.toString(AppConfig.gpsInterval));
	}

	public void exit() {
		if (handler != null && timeoutTask != null)
			handler.removeCallbacks(timeoutTask);
		sendMessage(MessageType.SEND_APP_EXIT.what, "exit");
		// Unbinds through the shared instance, then stops the service.
		GpsServiceManager.getInstance().disconnect();
		Intent intent = new Intent(SelrelinApplication.getInstance(), DataServer.class);
		SelrelinApplication.getInstance().stopService(intent);
		serviceConnected = false;
	}

	public boolean sendLogout() {
		return sendMessage(MessageType.SEND_USER_LOGOUT.what, "once");
	}

	public static boolean isConnected() {
		if (instance == null)
			return false;
		return instance.bound && instance.remoteService != null ? true : false;
	}

	public static boolean sendHeartbeat() {
		if (!isConnected())
			return false;
		return instance.sendMessage(MessageType.SEND_BEAT.what, "beat");
	}

	public boolean requestOnceGpsLocation() {
		return requestGpsLocation(0);
	}

	public boolean requestGpsLocation(int type) {
		if (handler != null && timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
			// Restarts the 7000 ms timeout. If dispatchGpsData is not called in time,
			// notifyGpsFailed sends the failure text to the listener.
			handler.postDelayed(timeoutTask, 7000);
		}
		// Type 0 sends "0" and any other type sends "1".
		if (type == 0)
			return sendMessage(MessageType.SEND_ONCE_GPS_LOCATION.what, "0");
		else
			return sendMessage(MessageType.SEND_ONCE_GPS_LOCATION.what, "1");
	}

	/**
	 * 获取GPS 数据后发放
	 * 
	 * @param gpsData
	 *            GPS 数据
	 */
	public void dispatchGpsData(GpsData gpsData) {
		// Cancels the pending timeout so that no failure is reported after data has arrived.
		if (handler != null && timeoutTask != null)
			handler.removeCallbacks(timeoutTask);
		if (onceGpsListener != null) {
			onceGpsListener.onGpsData(gpsData);
		}
	}

	public void setOnOnceGpsChangeListener(OnceGpsListener listener) {
		this.onceGpsListener = listener;
	}

}

/*
 * Keeps location tracking running in the background while a login token exists. onCreate chains
 * API-list loading, user-info login, push binding and POI loading through ApiResponseHandler
 * callbacks, and only then installs the LocationUtils listener. Each fix passes through
 * handleGpsData, which names the address, caches a Position in ReportGpsData and forwards JSON to
 * a bound client through the JsonListener set over the binder. SystemConfig.onlineLevel decides
 * how the process stays awake: a one-minute alarm and a timed wake lock per once fix at 2 or
 * below, a lifetime wake lock at 3 or above, and background music as well at 4 or above.
 */
package com.selrelin.jiading.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.selrelin.jiading.IGpsService;
import com.selrelin.jiading.JsonListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.gps.Position;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.notice.BaseMessage;
import com.selrelin.jiading.model.notice.MessageNotice;
import com.selrelin.jiading.model.user.OnlineTime;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.receiver.BeatControlReceiver;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.date.BackgroundMusic;
import com.selrelin.jiading.utils.date.NotificationHelper;
import com.selrelin.jiading.utils.date.ServiceChecker;
import com.selrelin.jiading.utils.gps.LocationUtils;
import com.selrelin.jiading.utils.gps.PoiData;
import com.selrelin.jiading.utils.gps.ReportGpsData;
import com.selrelin.jiading.utils.gpsipc.ApiResponseHandler;
import com.selrelin.jiading.utils.gpsipc.MessageType;
import com.selrelin.jiading.utils.http.HttpUtils;

import org.json.JSONObject;

/**
 * 后台定位服务：定位、位置上报、推送账号绑定与消息通知
 */
public class DataServer extends Service {
    /**
     * Set in onCreate only after the token check passes, so getInstance returns null before the
     * first create and in a process that exited for lack of a token.
     */
    private static DataServer instance;
    private final String logTag = "LocationService";
    /**
     * Drives the login chain and queued HTTP requests, and its callbacks set in onCreate run the
     * next step after each load. reportGpsIfNeeded dereferences it, so onCreate must have passed
     * the token check first.
     */
    private ApiResponseHandler locationMonitor;

    private JsonListener jsonListener;
    /**
     * Tracks whether a client is bound. sendJsonToClient drops messages while this is false, even
     * if jsonListener is still set from an earlier binding.
     */
    private boolean clientConnected = false;

    /**
     * Two uses share this field. At onlineLevel 3 or above it holds a lock acquired in onCreate
     * and released in onDestroy. At 2 or below each requestOnceGps replaces it with a fresh
     * 20-second lock.
     */
    private PowerManager.WakeLock wakeLock;

    private String serviceChannelId = "${applicationId}.service";
    private String serviceChannelName = "后台运行通知";
    private String pushChannelId = "${applicationId}.push";
    private String pushChannelName = "推送消息";

    private boolean foregroundEnabled = true;//是否允许后台通知
    private boolean gpsStarted = false;//gps循环器开启
    /**
     * Reused by onStartCommand, so it is built in onCreate whenever notifications and foreground
     * are both enabled. showStopNotice overwrites it under the same id 1000.
     */
    private Notification serviceNotification;//用于startForeground(1000,serviceNotification)
    private NotificationManager serviceNotificationManager;
    private NotificationManager messageNotificationManager;

    /**
     * Read once in onCreate, so a later change to the user's notification setting takes effect
     * only when the service is created again.
     */
    private boolean notificationsEnabled = false;//true:通知打开 false:关闭 用来提示并开启前台服务
    /**
     * Set by requestOnceGps. While true, a once fix is reported to the server; while false, a once
     * fix (for example one the client asked for) is forwarded to the client.
     */
    private boolean onceLocating = false;//true 表示当前正在进行 once 定位 false:非单次定位
    /**
     * Incremented by each requestOnceGps and read from the sending thread, which is why it is
     * volatile.
     */
    private volatile int onceRequestSeq = 0;

    private boolean loginSucceeded = false;//true: 用户信息加载成功
    private boolean loginPending = false;
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver networkReceiver;

    public DataServer() {
    }

    public static DataServer getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SystemConfig.loadAccount();
        // Without a stored token the service stops and kills its whole process before any
        // receiver, notification or wake lock is set up.
        if ("".equals(SystemConfig.token)) {
            stopSelf();
            Process.killProcess(Process.myPid());
            return;
        }//非登录状态下退出

        loginSucceeded = false;
        loginPending = false;
        instance = this;
        clientConnected = false;
        // This partial wake lock keeps the CPU running for the service's whole life. It is
        // acquired without a timeout and is released only in onDestroy, under the same level
        // check.
        if (SystemConfig.onlineLevel >= 3) {
            //防止CPU休眠
            PowerManager powerManager = (PowerManager) SelrelinApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DataServer.class.getName());
            if (wakeLock != null)
                wakeLock.acquire();
        }

        logInfo("location service create");
        // The binder must exist before any client binds, because onBind returns the field as it
        // is.
        createBinder();
        // Registering here sets AppConfig's network state at once, before the login requests below
        // are sent.
        registerNetworkReceiver();
        notificationsEnabled = NotificationManagerCompat.from(SelrelinApplication.getInstance()).areNotificationsEnabled();
        // From Android O onward notifications need channels: the service channel is silent, while
        // the push channel vibrates at maximum importance. Older versions use the plain system
        // manager for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceNotificationManager = NotificationHelper.createSilentChannel(this, serviceChannelId, serviceChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            messageNotificationManager = NotificationHelper.createVibrateChannel(this, pushChannelId, pushChannelName, NotificationManager.IMPORTANCE_MAX);
        } else {
            serviceNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        if (notificationsEnabled && foregroundEnabled) {
            serviceNotification = NotificationHelper.buildSimpleNotification(this, "服务通知", "甲丁正在后台运行...", serviceChannelId);
            // Id 1000 is shared with showStopNotice, so a stop notice replaces the running notice
            // instead of adding a second one.
            startForeground(1000, serviceNotification);
        }

        locationMonitor = new ApiResponseHandler(this);
        // On success the callbacks run in this order: onApiListLoaded (only when setLocationActive
        // got false), then onUserInfoLoaded, then onPoiLoaded. Either error callback ends the
        // chain with a notice and a message to the client.
        locationMonitor.setCallback(new ApiResponseHandler.ApiCallback() {
            @Override
            public void onApiListLoaded() {
                stopLocationCache();
                locationMonitor.requestUserInfo();//请求登陆
            }

            @Override
            public void onUserInfoLoaded() {
                bindPushAccount();//绑定推送账号
                loginSucceeded = true;
                loginPending = false;//登陆成功
                // The listener, alarm and music start are posted to the main thread, while
                // requestPoiData below is issued right away. The POI request therefore starts
                // before the posted block runs.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        setGpsListener();//设置定位回调
                        //注册心跳闹钟
                        if (SystemConfig.onlineLevel <= 2) {
                            scheduleBeat();
                        }
                        if (SystemConfig.onlineLevel >= 4) {
                            BackgroundMusic.getInstance().startPlaying();//开启后台播放
                        }
                    }
                });
                locationMonitor.requestPoiData();//请求POI数据

            }

            @Override
            public void onPoiLoaded() {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // POI success and POI failure both reset the interval to
                        // AppConfig.defaultGpsInterval, so location runs even without POI data.
                        LocationUtils.getInstance().setGpsInterval(AppConfig.defaultGpsInterval);
                        if (!gpsStarted) {
                            gpsStarted = true;
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                loginPending = false;//登陆失败
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showStopNotice(message);
                        ToolUtils.logError(message);
                        sendJsonToClient(MessageType.RECEIVE_LOGIN_ERROR.what, message);
                    }
                });
            }

            @Override
            public void onPoiError(String message) {
                loginPending = false;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showStopNotice(message);
                        ToolUtils.logError(message);
                        sendJsonToClient(MessageType.RECEIVE_LOGIN_WARN.what, message);
                        // When POI data never loaded, polling starts so addresses can be resolved
                        // later. Location still starts with the default interval.
                        if (!PoiData.getInstance().isLoadSuccess() && locationMonitor != null) {
                            locationMonitor.startPoiPolling();
                        }
                        LocationUtils.getInstance().setGpsInterval(AppConfig.defaultGpsInterval);
                        if (!gpsStarted) {
                            gpsStarted = true;
                        }
                    }
                });
            }
        });

        // refreshApiList reports through setLocationActive. False means no API URLs are known yet,
        // so the list is loaded first; true skips straight to the user-info request.
        HttpUtils.setOnApiListListener(this::setLocationActive);//请求ApiUrl回调
        HttpUtils.refreshApiList();//请求ApiUrl

    }


    private void setLocationActive(boolean isActive) {
        if (!isActive) {
            locationMonitor.loadApiList();
        } else {//已有apiUrl，直接请求用户信息
            locationMonitor.requestUserInfo();
        }
        // The screen receiver is registered on either branch. registerScreenReceiver removes any
        // earlier receiver first, so repeated callbacks leave only one registered.
        registerScreenReceiver();
    }


    private void stopLocationCache() {
        ServiceChecker.getInstance().stop();
    }

    public void showStopNotice(String msg) {
        // Only replaces the text of the foreground notification. With notifications off, the
        // failure appears only in the log and in the message to the client.
        if (notificationsEnabled && foregroundEnabled) {
            serviceNotification = NotificationHelper.buildSimpleNotification(this, "服务通知", "服务已停止(" + msg + ")", serviceChannelId);
            serviceNotificationManager.notify(1000, serviceNotification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeats startForeground on each start command, using the notification built in onCreate
        // or the latest stop notice.
        if (notificationsEnabled && foregroundEnabled) {
            startForeground(1000, serviceNotification);

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Only the level-3-and-above lock from onCreate is released here. The timed lock used at
        // level 2 and below either expires by itself or is released after the send.
        if (SystemConfig.onlineLevel >= 3 && wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        ToolUtils.logInfo("location server destroy");
        if (notificationsEnabled && foregroundEnabled) {
            stopForeground(true);
        }
        LocationUtils.getInstance().release();
        ReportGpsData.getInstance().release();
        unregisterScreenReceiver();
        unregisterNetworkReceiver();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        ToolUtils.logInfo("client bind");
        clientConnected = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        ToolUtils.logInfo("client rebind");
        clientConnected = true;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ToolUtils.logInfo("client unbind");
        clientConnected = false;
        // Returning true makes the system call onRebind, not onBind, for a later bind, which is
        // why onRebind also sets clientConnected.
        return true;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    @Override
    public ComponentName startService(Intent service) {

        return super.startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        return super.startForegroundService(service);
    }

    private void logInfo(String message) {
        Log.i(logTag, message);
    }

    private void setGpsListener() {
        // onSuccess handles continuous fixes. onOnceSuccess handles single fixes and uses
        // onceLocating to choose between a server report and a client forward.
        LocationUtils.getInstance().setOnSuccessListener(new LocationUtils.OnSuccessListener() {
            @Override
            public void onSuccess(GpsData data) {
                handleGpsData(data);
                ToolUtils.logInfo("gps update lat=" + data.lat + ",lng=" + data.lng + ",satellite_num=" + data.satellite_num + ",address=" + data.address);
            }

            @Override
            public void onOnceSuccess(GpsData data) {
                handleGpsData(data);
                if (onceLocating) {
                    // Seq and lock are captured before the thread starts, because a newer
                    // requestOnceGps may increment the seq and replace wakeLock before this send
                    // finishes. The thread must release the lock that this fix took.
                    final int seq = onceRequestSeq;
                    final PowerManager.WakeLock lock = wakeLock;
                    //发送Gps数据
                    new Thread(new Runnable() {
                                   @Override
                                   public void run() {
                                       ReportGpsData.getInstance().sendData();
                                       // At level 3 and above the captured lock is the lifetime
                                       // one from onCreate, so the thread leaves it held.
                                       if (SystemConfig.onlineLevel <= 2 && lock != null && lock.isHeld()) {
                                           lock.release();
                                       }
                                       // Cleared only after the send, and only if no newer once
                                       // request has started, so a once fix that arrives in the
                                       // meantime is still reported to the server rather than
                                       // forwarded to the client.
                                       if (seq == onceRequestSeq) {
                                           onceLocating = false;
                                       }
                                   }
                               }
                    ).start();
                } else {
                    // Once fixes not started by requestOnceGps, such as a client's
                    // SEND_ONCE_GPS_LOCATION, go only to the client here. handleGpsData has
                    // already cached them and forwarded them as a normal fix.
                    sendJsonToClient(MessageType.RECEIVE_ONCE_GPS_DATA.what, data.toString());
                    ToolUtils.logInfo("once gps update lat=" + data.lat + ",lng=" + data.lng + ",satellite_num=" + data.satellite_num);
                }
            }
        });
    }

    /**
     * 处理gps数据
     */
    private void handleGpsData(GpsData data) {
        // Without a loaded user there is no previous fix or account id, so the fix is dropped: it
        // is neither cached nor sent.
        if (UserInfo.getInstance() == null)
            return;
        //上一次的gps数据
        GpsData textGpsData = UserInfo.getInstance().getGpsData();
        //获取附近地址
        data.srcAddresses = ToolUtils.getNearbyPoiAddresses(data.lat, data.lng);
        // The previous fix from UserInfo is dereferenced here, so UserInfo must already hold a
        // GpsData before the first fix arrives.
        data.addresses = ToolUtils.filterByPoiId(data.srcAddresses, textGpsData.srcAddresses);//处理地址


        if (data.addresses == null || data.addresses.size() == 0) {
            // With no address, the coordinates are appended only when the new fix lies within 10
            // (in getGeoDistance's units) of the previous one. For example, a fix 3 away yields
            // the unknown-location text followed by both coordinates passed through
            // NumberUtils.format with 6, while a fix 50 away yields the bare text.
            if (ToolUtils.getGeoDistance(new LatLng(data.lat, data.lng), new LatLng(textGpsData.lat, textGpsData.lng)) < 10) {
                data.address = getString(R.string.un_know_location) + "(" + NumberUtils.format(data.lat, 6) + "," + NumberUtils.format(data.lng, 6) + ")";
            } else {
                data.address = getString(R.string.un_know_location);
            }
        } else {
            data.address = data.addresses.get(0).getAddress();
        }

        // Storing the fix makes it the previous fix that the next call compares against.
        UserInfo.getInstance().setGpsData(data);
        savePosition(data);
        sendJsonToClient(MessageType.RECEIVE_GPS_DATA.what, data.toString());

    }

    /**
     * 转换数据并保存为缓存Position
     */
    private void savePosition(GpsData data) {
        Position position = new Position();
        position.setLat(data.lat);
        position.setLng(data.lng);
        position.setHasSpeed(data.hasSpeed ? 1 : 0);
        // Speed is zeroed when it is absent or tiny: hasSpeed true with speed 0.0005 stores 0,
        // while 0.5 is kept. hasSpeed itself is stored as 1 or 0.
        if (!data.hasSpeed || data.speed < 0.001) {
            position.setSpeed(0);
        } else {
            position.setSpeed(data.speed);
        }
        position.setIsGps(data.isGps ? 1 : 0);// GPS还是基站模式
        position.setProCode(AppConfig.proCode);

        position.setAccuracy(data.accuracy);
        position.setSatelliteNum(data.satellite_num);
        // Timestamp and positionTime come from the system clock when the position is cached, while
        // locationTime keeps the fix's own time, so the two can differ.
        position.setTimestamp(DateUtils.getNowSeconds());//系统时间
        position.setPositionTime(DateUtils.getNowDateTime());//系统时间 格式化成String
        position.setAccountId(UserInfo.getInstance().getAccountId());
        position.setPoiAddress(data.address);
        position.setAppStartTime(SelrelinApplication.getInstance().getProcessStartTime());
        position.setHeight(data.height);
        position.setDirection(data.direction);
        position.setLocationTime(data.locationTime);//gps定位时间
        // Online duration is recomputed for each cached position, using the current username.
        OnlineTime onlineTime = new OnlineTime(SystemConfig.username);
        onlineTime.appTotalOnline();
        position.setDayOnlineDuration(onlineTime.getOnlineTime());//总在线时长
        // Hands the Position to ReportGpsData as the last position. The upload itself happens in
        // sendData, which the once-fix thread calls.
        ReportGpsData.getInstance().setLastPosition(position);
    }


    //消息通知
    public void showMessageNotice(MessageNotice messageNotice) {
        ToolUtils.logInfo(messageNotice.getMsg());
        // The message text is parsed again as JSON to read its category. A negative category
        // returns before any speech or notification.
        BaseMessage baseMessage = new Gson().fromJson(messageNotice.getMsg(), BaseMessage.class);//解析为基本消息
        int category = baseMessage.getCategory();
        if (category < 0)
            return;
        // Categories 1 to 5 and 9 are spoken. Others, such as 0, 7, 8 and 10, get only the
        // notification, and category 6 gets neither.
        if (category == 1) {
            TtsSpeaker.getInstance().speak(" 你有一条任务消息，请尽快查看。");
        } else if (category == 2) {
            TtsSpeaker.getInstance().speak(" 你有一条确认消息，请尽快查看。");
        } else if (category == 3) {
            TtsSpeaker.getInstance().speak(" 你有一条分配消息，请尽快查看。");
        } else if (category == 4) {
            TtsSpeaker.getInstance().speak(" 你有一条运输单消息，请尽快查看。");
        } else if (category == 5 || category == 9) {
            TtsSpeaker.getInstance().speak(" 你有一条通知消息，请查看。");
        }
        if (category != 6) {
            // The fixed id 2000 means each new message replaces the previous message notification
            // instead of stacking below it.
            Notification notification = NotificationHelper.buildNotification(this, "消息通知", "你有一条新消息，请尽快处理！", pushChannelId);
            messageNotificationManager.notify(2000, notification);
        }
    }

    /**
     * 绑定推送账号，成功后绑定手机号
     */
    private void bindPushAccount() {
        // Binding runs 500 ms after login, on the main thread. The phone number is bound only
        // after the account bind succeeds, and a failure is only logged, with no retry.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CloudPushService pushService = PushServiceFactory.getCloudPushService();
                ToolUtils.logInfo("APush deviceId:" + pushService.getDeviceId());

                CommonCallback callback = new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ToolUtils.logInfo("APush bindAccount success");
                        bindPushPhone();
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        ToolUtils.logError("APush bindAccount[" + s + "] fail," + s1);
                    }
                };
                ToolUtils.logInfo("APush setAlias " + UserInfo.getInstance().getUsername());
                pushService.bindAccount(UserInfo.getInstance().getUsername(), callback);
            }
        }, 500);
    }

    private void bindPushPhone() {
        String phone = UserInfo.getInstance().getUsername();
        // A username that is not a valid phone number keeps the account binding but skips the
        // phone binding.
        if (!ToolUtils.isValidPhone(phone)) {
            ToolUtils.logInfo("APush is not phone[" + phone + "], can not support bind!");
            return;
        }
        ToolUtils.logInfo("APush bind phone:" + phone);
        PushServiceFactory.getCloudPushService().bindPhoneNumber(phone, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                ToolUtils.logInfo("APush bindPhoneNumber success");
            }

            @Override
            public void onFailed(String s, String s1) {
                ToolUtils.logError("APush bindPhoneNumber[" + s + "] fail," + s1);
            }
        });
    }

    private void unbindPushAccount() {
        String phone = UserInfo.getInstance().getUsername();
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // A non-phone username skips only the phone unbind; the account is still unbound.
        if (!ToolUtils.isValidPhone(phone)) {
            ToolUtils.logInfo("APush unbind is not phone:" + phone);
        } else {
            pushService.unbindPhoneNumber(new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    ToolUtils.logInfo("APush unbind phone success " + s);
                }

                @Override
                public void onFailed(String s, String s1) {
                    ToolUtils.logInfo("APush unbind phone fail,s = " + s + ",s1=" + s1);
                }
            });
        }
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                ToolUtils.logInfo("APush unbind account success " + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                ToolUtils.logInfo("APush unbind account fail,s = " + s + ",s1=" + s1);
            }
        });
    }


    private IBinder binder;

    private void createBinder() {
        binder = new IGpsService.GpsServiceStub() {

            @Override
            public void onJsonReceive(final int what, final String json) throws RemoteException {
                ToolUtils.logInfo("location server receive " + json);

                if (what == 1) {
                    if (gpsStarted) {

                    }
                }
                if (what == MessageType.SEND_APP_EXIT.what) {//app退出
                    // App exit cancels the beat alarm and stops the music under the same level
                    // checks that started them. The service itself keeps running.
                    if (SystemConfig.onlineLevel <= 2) {
                        cancelBeat();
                    }
                    if (SystemConfig.onlineLevel >= 4) {
                        BackgroundMusic.getInstance().stopPlaying();
                    }
                } else if (what == MessageType.SEND_GPS_INTERVAL.what) {
                    // Non-numeric text parses to 0 and fails the range check. Only values from
                    // 1000 up to AppConfig.defaultGpsInterval are applied: "5000" is accepted when
                    // the default is at least 5000, and "500" is ignored.
                    final int interval = ToolUtils.parseIntOrDefault(json, 0);
                    if (interval >= 1000 && interval <= AppConfig.defaultGpsInterval) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LocationUtils.getInstance().setGpsInterval(interval);
                                ReportGpsData.setReportInterval(interval);
                            }
                        });
                    }
                } else if (what == MessageType.SEND_ONCE_GPS_LOCATION.what) {
                    // This path does not set onceLocating, so the resulting fix is forwarded to
                    // the client instead of being reported to the server.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            int interval = ToolUtils.parseIntOrDefault(json, 0);
                            LocationUtils.getInstance().getOnceLocation(interval);
                        }
                    });
                } else if (what == MessageType.SEND_BEAT.what) {
                    ToolUtils.doNothing("location is running!");
                } else if (what == MessageType.SEND_USER_LOGOUT.what) {//logout
                    // Logout only unbinds push here; location keeps running.
                    unbindPushAccount();
                }
            }

            @Override
            public void setJsonListener(JsonListener listener) {
                // The listener stays set across an unbind, so clientConnected alone decides
                // whether sending happens.
                jsonListener = listener;
            }
        };
    }


    /**
     * @param code 消息类型
     * @param json 发送给客户端的json
     */
    private void sendJsonToClient(int code, String json) {
        // Messages are not queued. Anything sent while no client is bound, or while no listener is
        // set, is logged and lost.
        if (!clientConnected) {
            ToolUtils.logInfo("clinet is not connected,json not send " + json);
            return;
        }
        if (jsonListener == null) {
            ToolUtils.logInfo("iJsonListener is null,json not send " + json);
        } else {
            // A RemoteException, for example when the client process has died, is printed and the
            // message dropped. clientConnected stays true until onUnbind.
            try {
                jsonListener.onReceiveJson(code, json);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收推送通知
     * @param message 通知json
     */
    public void onNoticeReceived(String message) {
        MessageNotice messageNotice = MessageNotice.toObject(message, MessageNotice.class);//转对象
        showMessageNotice(messageNotice);
        // The raw message goes to the client unchanged, after the local speech and notification.
        sendJsonToClient(MessageType.NOTICE_MESSAGE.what, message);
    }

    private void scheduleBeat() {
        AlarmManager alarmManager = (AlarmManager) SelrelinApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(SelrelinApplication.getInstance(), BeatControlReceiver.class);
        intent.setAction("beat_control");
        // cancelBeat uses the same component, action and request code 0, so both methods build
        // matching PendingIntents and cancel finds this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SelrelinApplication.getInstance(), 0, intent, 0);

        // Cancelling first keeps at most one pending alarm when login completes more than once.
        alarmManager.cancel(pendingIntent);

        // A one-shot wakeup alarm fires 60000 ms from now on the elapsed-realtime clock, which
        // keeps counting during sleep. Each call produces one firing.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000L, pendingIntent);
    }

    private void cancelBeat() {
        AlarmManager alarmManager = (AlarmManager) SelrelinApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent mIntent = new Intent(SelrelinApplication.getInstance(), BeatControlReceiver.class).setAction("beat_control");
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(SelrelinApplication.getInstance(), 0, mIntent, 0);
        try {
            alarmManager.cancel(mPendingIntent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Renews an expired session first (ApiResponseHandler keeps the answer), then starts a once
     * fix only when ReportGpsData reports that a report is due.
     */
    public void reportGpsIfNeeded() {
        // expireTime is compared in seconds. The refresh request is only queued, and the once fix
        // below starts without waiting for it.
        if (DateUtils.getNowSeconds() > SystemConfig.expireTime) {
            JSONObject json = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(json, "refreshToken", SystemConfig.refreshToken);
            locationMonitor.addHttpRequest(URLManager.Refresh_Access_Token, json);
        }
        if (ReportGpsData.getInstance().needReport()) {
            requestOnceGps();
        }
    }

    private void requestOnceGps() {
        // The seq is incremented before onceLocating is set. A send thread from an earlier fix
        // then sees a different seq and leaves the flag on for this request.
        onceRequestSeq++;
        onceLocating = true;
        if (SystemConfig.onlineLevel <= 2) {
            //唤醒CPU
            PowerManager pm = (PowerManager) SelrelinApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            // Replaces the field with a new lock. The 20000 ms timeout frees it even if no fix
            // ever arrives.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BeatControlReceiver.class.getName());
            if (wakeLock != null) {
                wakeLock.acquire(20000);
            }
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LocationUtils.getInstance().getOnceLocation(0);//单次定位
            }
        });
    }

    public void runOnMainThread(Runnable runnable) {
        // Each call makes a new Handler on the main looper. The runnable is always queued, never
        // run inline, even when called from the main thread.
        Handler handler = new Handler(getMainLooper());
        handler.post(runnable);
    }

    private void registerScreenReceiver() {
        unregisterScreenReceiver();//先取消已注册的接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);//开关，代表屏幕亮暗
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT); //开锁
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//关闭系统对话框
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Screen on and screen off both start a once fix, so each screen toggle produces a
                // report. Unlock and system-dialog broadcasts are only logged.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.d(logTag, "screen on");
                    requestOnceGps();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d(logTag, "screen off");
                    requestOnceGps();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.d(logTag, "screen unlock");
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    Log.i(logTag, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                }
            }
        };
        // Registered on the service context, while the network receiver uses the application
        // context. Each one is unregistered on the context it was registered with.
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }


    private void registerNetworkReceiver() {
        unregisterNetworkReceiver();
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNetworkState();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        SelrelinApplication.getInstance().registerReceiver(networkReceiver, filter);
        // Called directly once, so AppConfig holds the current state before any broadcast arrives.
        updateNetworkState();
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            SelrelinApplication.getInstance().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private void updateNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeMobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//移动网络
        NetworkInfo activeWifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//WiFi
        if ((activeMobileInfo != null && activeMobileInfo.isConnected()) || (activeWifiInfo != null && activeWifiInfo.isConnected())) {
            // is available
            AppConfig.setNetworkType(AppConfig.NetworkType.NONE);
            if (activeMobileInfo != null && activeMobileInfo.isConnected()) {
                AppConfig.setNetworkType(AppConfig.NetworkType.MOBILE);
            }

            if (activeWifiInfo != null && activeWifiInfo.isConnected()) {
                AppConfig.setNetworkType(AppConfig.NetworkType.WIFI);
            }
            AppConfig.setNetworkAvailable(true);
        } else {
            AppConfig.setNetworkType(AppConfig.NetworkType.NONE);
            AppConfig.setNetworkAvailable(false);
        }
    }
}

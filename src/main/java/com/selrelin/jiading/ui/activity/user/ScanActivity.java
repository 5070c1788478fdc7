package com.selrelin.jiading.ui.activity.user;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.PileActivity;
import com.selrelin.jiading.ui.activity.manage.ManagerDailyWorkActivity;
import com.selrelin.jiading.ui.activity.manage.WorkerPersonalInfoActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.qrcode.BeepManager;
import com.selrelin.jiading.utils.qrcode.CaptureActivityHandler;
import com.selrelin.jiading.utils.qrcode.QrCodeUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Set in initData and cleared in onDestroy only while it still refers to this activity, so
     * destroying an older instance does not wipe a newer one.
     */
    public static ScanActivity instance;
    private TitleBarView titleBar;
    /**
     * True once the preview surface exists and the camera has been opened on it; surfaceDestroyed
     * resets it. It stops surfaceCreated and onResume from both opening the camera.
     */
    private boolean hasSurface = false;
    /**
     * 初始化view
     */
    private SurfaceView previewView;
    private RelativeLayout containerView;
    private RelativeLayout cropView;
    private ImageView scanLineView;
    /**
     * 视频管理
     */
    private QrCodeUtils cameraManager;
    /**
     * 扫描处理
     */
    private CaptureActivityHandler cameraHandler;
    private Rect cropRect = null;
    private BeepManager beepManager;
    //闪光灯
    private LinearLayout openLayout;
    private boolean flashOn;
    private TextView flashText;
    private SurfaceHolder surfaceHolder;

    //申请权限
    private boolean cameraPermitted = false;
    private String clarificationId;
    private String eduId;
    private String noticeId;

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        clarificationId = getIntent().getStringExtra("clarificationId");
        eduId = getIntent().getStringExtra("eduId");
        noticeId = getIntent().getStringExtra("noticeId");
    }

    @Override
    public void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        flashText = findViewById(R.id.text_open);
        openLayout = findViewById(R.id.ll_open);
        titleBar = findViewById(R.id.title_view);
        previewView = findViewById(R.id.capture_preview);
        containerView = findViewById(R.id.capture_container);
        cropView = findViewById(R.id.capture_crop_view);
        scanLineView = findViewById(R.id.capture_scan_line);
        hasSurface = false;
        beepManager = new BeepManager(this);
        // The scan line moves from the top of its parent down to 90% of the parent's height over
        // 3000 ms. A repeat count of -1 makes it loop forever, and each loop restarts from the
        // top.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLineView.startAnimation(animation);
        // On API 23 and above without a prior grant, this only sends the permission request and
        // cameraPermitted stays false. Camera setup is then left to onResume, which runs it once
        // the flag is true and cameraManager is null.
        onUncheckAll();
        if (cameraPermitted) {
            surfaceHolder = previewView.getHolder();
            cameraManager = new QrCodeUtils(getApplication());
            // hasSurface was reset just above, so the camera is opened later, when the registered
            // callback gets surfaceCreated.
            if (hasSurface) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
                // Push-buffer surfaces are required for camera preview on old API levels; newer
                // ones ignore this setting.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    /**
     * Returns the scan handler, which is null before the camera opens, after onCheckAll, or when
     * opening failed.
     */
    public Handler getHandler() {
        return cameraHandler;
    }

    @Override
    public void onPause() {
        // The handler, beep player and camera are released and set to null before the superclass
        // pause; those nulls are what make onResume rebuild them.
        onCheckAll();
        super.onPause();

        if (scanLineView != null) {
            scanLineView.clearAnimation();
            scanLineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        //释放资源
        onCheckAll();

        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // The surface callback is removed only when no surface was ever created for this activity.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        if (scanLineView != null) {
            scanLineView.clearAnimation();
            scanLineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCheckAll set the beep player to null on pause, so it is created again here.
        if (beepManager == null) {
            beepManager = new BeepManager(this);
        }
        // The camera is rebuilt only when permission is held and the previous one was released.
        if (cameraPermitted && cameraManager == null) {
            surfaceHolder = previewView.getHolder();
            cameraManager = new QrCodeUtils(getApplication());
            surfaceHolder.addCallback(this);
            // If the surface is still valid, surfaceCreated will not fire again, so the camera is
            // opened here directly; otherwise the callback added above opens it.
            if (surfaceHolder.getSurface().isValid()) {
                hasSurface = true;
                initCamera(surfaceHolder);
            }
        }
    }


    /**
     * 初始化Camera
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Clearing the old handler first ensures a new CaptureActivityHandler is bound to the
        // camera opened below.
        cameraHandler = null;
        try {
            // If opening fails, the handler stays null and the user only sees a toast.
            cameraManager.openCamera(surfaceHolder);

            if (cameraHandler == null) {
                cameraHandler = new CaptureActivityHandler(ScanActivity.this, cameraManager);
            }
        } catch (IOException ioe) {
            Log.e("ScanActivity", ToolUtils.getStringRes(getBaseContext(), R.string.camera_occupied), ioe);
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.camera_occupied));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e("ScanActivity", "Unexpected error initializing camera");
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.camera_occupied));
        }
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                // If no surface was created yet, the callback is removed so that a late
                // surfaceCreated does not open the camera after the screen finishes.
                if (!hasSurface) {
                    SurfaceHolder surfaceHolder = previewView.getHolder();
                    surfaceHolder.removeCallback(ScanActivity.this);
                }
                finish();
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {

            }
        });
        openLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_open) {
            // Flash clicks are ignored while the camera is released.
            if (cameraManager == null) {
                return;
            }

            // The label always names the next action, so turning the torch on makes it read "turn
            // off".
            if (flashOn) {
                cameraManager.setTorch(false);
                flashOn = false;
                flashText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.turn_on_the_flash));
            } else {
                cameraManager.setTorch(true);
                flashOn = true;
                flashText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.turn_off_the_flash));
            }
        }
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_capture;
    }

    @Override
    public void handleNetworkChange(int type, boolean connect) {

    }


    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


    /**
     * Handler scan result
     */
    public void findIndex(String result) {
        // The beep plays for every result, before any routing.
        if (beepManager != null) {
            beepManager.playBeep();
        }
        if (result.contains("jiading://")) {
            Uri uri = Uri.parse(result);
            // A wrong host or a port other than 80 returns silently, so the scanner stays open
            // with no message.
            if (!"com.selrelin.jiading".equals(uri.getHost())) {
                return;
            }
            if (80 != uri.getPort()) {
                return;
            }

            Set<String> keyNames = uri.getQueryParameterNames();
            Intent intent = new Intent();
            String name = uri.getHost() + uri.getPath().replace("/", ".");
            intent.setClassName("com.selrelin.jiading", name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // For browser targets, the encoded query minus every "data=" becomes the intent data;
            // for example "data=abc" turns into the URI "abc".
            if (name.contains("BrowserActivity")) {
                String query = uri.getEncodedQuery();
                if (query == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.qr_code_address_error));
                    return;
                }
                query = query.replace("data=", "");
                intent.setData(Uri.parse(query));
            } else {
                // Other targets get each query parameter as a string extra; for a repeated key,
                // only its first value is used.
                for (String key : keyNames) {
                    intent.putExtra(key, uri.getQueryParameter(key));
                }
            }
            // If no activity of that class name exists in the app, starting it throws. The error
            // toast is shown and the scanner stays open.
            try {
                startActivity(intent);
                finish();
            } catch (Exception e) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.qr_code_address_error));
            }
            return;
        } else if (!TextUtils.isEmpty(result) && result.contains(",")) {
            // Only the first two fields are used. For example, "1,25" opens the worker info screen
            // with the int extra accountId 25. "2,25" opens daily work with accountId 25 and type
            // 0. "3,ABC" opens the pile screen with the string "ABC", and any other code shows the
            // raw text. A string like "abc," splits to one element, because split drops trailing
            // empties, so it falls through to the text display below.
            String[] results = result.split(",");
            if (results != null && results.length >= 2) {
                String[] entity = results;
                switch (ToolUtils.parseIntSafe(entity[0])) {
                    case 1://个人练名制信息
                        ToolUtils.openActivityWithExtra(this, WorkerPersonalInfoActivity.class, "accountId", ToolUtils.parseIntSafe(entity[1]));
                        break;
                    case 2://每日任务
                        Map<String,Object> mapObject = new HashMap<>(10);
                        mapObject.put("accountId",ToolUtils.parseIntSafe(entity[1]));
                        mapObject.put("type",0);
                        ToolUtils.openActivityClearTop(this,ManagerDailyWorkActivity.class,mapObject);
                        break;
                    case 3:
                        ToolUtils.openActivityWithExtra(this, PileActivity.class, "parentEngineeringCode", entity[1]);
                        break;
                    default:
                        ToolUtils.openActivityWithExtra(this, TextShowActivity.class, "text", result);
                        break;
                }
                finish();
                return;
            }
        }
        // This is the fallback for text with no comma, or with fewer than two non-trailing fields.
        ToolUtils.openActivityWithExtra(this,TextShowActivity.class,"text",result);
        finish();
    }

    /**
     * 释放camera和handler
     */
    private void onCheckAll() {
        //关闭扫描线程
        if (cameraHandler != null) {
            // The scan handler is stopped before the camera is closed. Each reference is set to
            // null, so a second call, such as onPause followed by onDestroy, does nothing.
            cameraHandler.quitSynchronously();
            cameraHandler = null;
        }

        //关闭播放线程
        if (beepManager != null) {
            Log.e("ScanActivity", "releaseCamera: beepManager release");
            beepManager.close();
            beepManager = null;
        }

        //关闭camera
        if (cameraManager != null) {
            cameraManager.closeCamera();
            cameraManager = null;
        }
    }


    //=================================== 动态申请权限 ==============================================
    private void onUncheckAll() {
        //大等于6.0走以下判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 26 is matched again in onRequestPermissionsResult.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 26);
            } else {
                cameraPermitted = true;
            }
        } else {
            //小于6.0走以下判断
            int status = checkOp(26);
            // AppOpsManager.MODE_ALLOWED is 0, and checkOp returns 0 below API 19 or when its
            // reflective call fails, so both of those cases count as permitted. Any status other
            // than allowed or ignored leaves the flag unchanged.
            if (status == AppOpsManager.MODE_ALLOWED) {
                cameraPermitted = true;
            } else if (status == AppOpsManager.MODE_IGNORED) {
                cameraPermitted = false;
            }
        }
    }

    /**
     * 小于6.0权限申请
     */
    private int checkOp(int op) {
        int version = Build.VERSION.SDK_INT;
        int status = 0;
        // This calls AppOpsManager's noteOp(int, int, String) through reflection and keeps its
        // result only if it is an Integer.
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method checkOpMethod = manager.getClass().getDeclaredMethod(
                        "noteOp", int.class, int.class, String.class);
                //允许操作
                checkOpMethod.setAccessible(true);
                Object o = checkOpMethod.invoke(manager, op, Binder.getCallingUid(), getPackageName());
                if (o instanceof Integer) {
                    status = (int) o;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 26:
                // A grant only sets the flag, and the camera is opened on the next onResume. A
                // denial, or an empty result from a cancelled dialog, closes the scanner.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraPermitted = true;
                } else {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ids returned by an activity started from here replace the ones read from the launching
        // intent.
        noticeId = data.getStringExtra("noticeId");//通知整改ID
        clarificationId = data.getStringExtra("clarificationId");//安全交底ID
    }

    //=================================== 动态申请权限 ==============================================
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; the code below still runs.
        if (holder == null) {
            Log.e("ScanActivity", "*** 没有添加SurfaceHolder的Callback");
        }

        // The camera is opened at most once per surface, because onResume may already have opened
        // it and set hasSurface.
        if (cameraPermitted) {
            if (!hasSurface) {
                hasSurface = true;
                initCamera(holder);//初始化Camera
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("ScanActivity", "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag lets the next surfaceCreated open the camera again.
        hasSurface = false;
    }
}

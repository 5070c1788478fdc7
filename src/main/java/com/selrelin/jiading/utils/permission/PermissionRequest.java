package com.selrelin.jiading.utils.permission;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selrelin.jiading.callback.PermissionController;
import com.selrelin.jiading.callback.PermissionExplainCallback;
import com.selrelin.jiading.callback.PermissionExplainWithFlagCallback;
import com.selrelin.jiading.callback.PermissionResultCallback;
import com.selrelin.jiading.ui.fragment.PermissionRequestFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One permission request of a screen: the permissions asked, the state of each after the system
 * dialog (PermissionRequestFragment fills it), the explain callbacks and the result callback.
 */
public class PermissionRequest {
    private static final String FRAGMENT_TAG = "PermissionRequestFragment";

    private final FragmentActivity activity;
    public final Set<String> allPermissions = new LinkedHashSet<>();
    public final Set<String> grantedPermissions = new LinkedHashSet<>();
    public final Set<String> rationalePermissions = new LinkedHashSet<>();
    public final Set<String> deniedPermissions = new LinkedHashSet<>();
    public final Set<String> pendingExplain = new LinkedHashSet<>();
    public final Set<String> backgroundPending = new LinkedHashSet<>();
    public Dialog dialog;
    public PermissionExplainCallback explainCallback;
    public PermissionExplainWithFlagCallback explainCallbackWithFlag;
    public boolean firstRequest = true;
    private PermissionResultCallback resultCallback;

    private final PermissionController controller = new PermissionController() {
        @Override
        public void onPermissionGranted() {
            finish();
        }

        @Override
        public void onPermissionDenied() {
            finish();
        }

        @Override
        public void requestPermissions(List<String> optionPermissions) {
            requestAgain(optionPermissions);
        }

        @Override
        public PermissionExplainScope getExplainCallback() {
            return new PermissionExplainScope(PermissionRequest.this);
        }

        @Override
        public PermissionDeniedInfo getRationale() {
            return new PermissionDeniedInfo(PermissionRequest.this);
        }
    };

    PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest permissions(String... permissions) {
        allPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest permissions(List<String> permissions) {
        allPermissions.addAll(permissions);
        return this;
    }

    public PermissionRequest onDenied(PermissionExplainCallback callback) {
        this.explainCallback = callback;
        return this;
    }

    public PermissionRequest onDenied(PermissionExplainWithFlagCallback callback) {
        return onExplain(callback);
    }

    public PermissionRequest onExplain(PermissionExplainCallback callback) {
        return onDenied(callback);
    }

    public PermissionRequest onExplain(PermissionExplainWithFlagCallback callback) {
        this.explainCallbackWithFlag = callback;
        return this;
    }

    public PermissionRequest explain(PermissionExplainWithFlagCallback callback) {
        return onExplain(callback);
    }

    public PermissionRequest explainCallback(PermissionExplainWithFlagCallback callback) {
        return onExplain(callback);
    }

    public PermissionRequest explainReason(PermissionExplainWithFlagCallback callback) {
        return onExplain(callback);
    }

    /** Starts the request; the callback hears whether all were granted. */
    public void request(PermissionResultCallback callback) {
        this.resultCallback = callback;
        List<String> pending = new ArrayList<>();
        for (String permission : allPermissions) {
            if (PermissionUtils.hasPermission(activity, permission)) grantedPermissions.add(permission);
            else pending.add(permission);
        }
        if (pending.isEmpty()) {
            finish();
            return;
        }
        requestAgain(pending);
    }

    public void onResult(PermissionResultCallback callback) {
        request(callback);
    }

    public void onGranted(PermissionResultCallback callback) {
        request(callback);
    }

    public void result(PermissionResultCallback callback) {
        request(callback);
    }

    void requestAgain(List<String> permissions) {
        if (activity == null || activity.isFinishing()) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionRequestFragment fragment = (PermissionRequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionRequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.startPermissionRequest(this, new LinkedHashSet<>(permissions), controller);
    }

    void notifyRejected(List<String> deniedPermissions) {
        if (explainCallbackWithFlag != null) {
            explainCallbackWithFlag.onExplainReason(controller.getRationale(), deniedPermissions, true);
        } else if (explainCallback != null) {
            explainCallback.onExplainReason(controller.getRationale(), deniedPermissions);
        }
    }

    private void finish() {
        if (resultCallback == null) return;
        List<String> denied = new ArrayList<>(allPermissions);
        denied.removeAll(grantedPermissions);
        resultCallback.onResult(denied.isEmpty(), new ArrayList<>(grantedPermissions), denied);
    }
}

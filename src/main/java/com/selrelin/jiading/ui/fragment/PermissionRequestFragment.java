/*
 * Headless fragment that issues runtime permission requests for a PermissionController and sorts
 * the answers into the shared PermissionRequest state. Request code 1 covers an ordinary batch and
 * code 2 covers background location, and onRequestPermissionsResult dispatches on this code. Each
 * answered permission moves between the granted, rationale and denied sets. Depending on the
 * answers, the outcome goes to the request's explain callback, the controller's explain callback
 * or the controller's onPermissionDenied. A start method must run before any result arrives,
 * because the handlers ignore results while the request or controller is unset.
 */
package com.selrelin.jiading.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrelin.jiading.callback.PermissionController;
import com.selrelin.jiading.utils.permission.PermissionRequest;
import com.selrelin.jiading.utils.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PermissionRequestFragment extends Fragment {
    private PermissionRequest permissionRequest;
    private PermissionController permissionController;

    /**
     * Stores the request and controller first, because the answer arrives later through
     * onRequestPermissionsResult, which reads both.
     */
    public void startPermissionRequest(PermissionRequest permissionRequest, Set<String> pendingPermissions, PermissionController permissionController) {
        this.permissionRequest = permissionRequest;
        this.permissionController = permissionController;

        requestPermissions(pendingPermissions.toArray(new String[0]), 1);
    }

    public void startBackgroundLocationRequest(PermissionRequest permissionRequest, PermissionController permissionController) {
        this.permissionRequest = permissionRequest;
        this.permissionController = permissionController;

        // Background location is asked for alone under code 2. Its result is read back from the
        // actual permission state, not from the result arrays.
        requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            handlePermissionResult(permissions, grantResults);
        } else if (requestCode == 2) {
            handleBackgroundLocationResult();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from an activity started with code 2 hands the request's backgroundPending
        // permissions back to the controller to request again.
        if (requestCode == 2) {
            if (isReady()) {
                permissionController.requestPermissions(new ArrayList<>(permissionRequest.backgroundPending));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the request's dialog if it is still showing when the fragment goes away.
        if (isReady()) {
            if (permissionRequest.dialog != null && permissionRequest.dialog.isShowing()) {
                permissionRequest.dialog.dismiss();
            }
        }
    }

    private void handlePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!isReady()) return;

        // The granted set is rebuilt each round from this answer and the recheck below, while the
        // rationale and denied sets accumulate across rounds.
        permissionRequest.grantedPermissions.clear();

        List<String> shouldReason = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();

        // Each answered permission ends up in exactly one set. Granted goes to granted. Denied
        // with a rationale offered by the system goes to rationale. Denied with no rationale goes
        // to denied.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionRequest.grantedPermissions.add(permission);

                permissionRequest.rationalePermissions.remove(permission);
                permissionRequest.deniedPermissions.remove(permission);
            } else {
                if (shouldShowRequestPermissionRationale(permission)) {
                    shouldReason.add(permissions[i]);
                    permissionRequest.rationalePermissions.add(permission);
                } else {
                    neverAsk.add(permissions[i]);
                    permissionRequest.deniedPermissions.add(permission);

                    permissionRequest.rationalePermissions.remove(permission);
                }
            }
        }

        // 待解释 或者 拒绝授权 权限，过滤掉已经授权的权限
        List<String> pendingPermissions = new ArrayList<>();
        // Checks again against the actual grant state, so a permission granted since an earlier
        // round counts as granted. It is removed from both rationalePermissions and
        // deniedPermissions.
        pendingPermissions.addAll(permissionRequest.rationalePermissions);
        pendingPermissions.addAll(permissionRequest.deniedPermissions);
        for (String pendingPermission : pendingPermissions) {
            if (PermissionUtils.hasPermission(getContext(), pendingPermission)) {
                permissionRequest.rationalePermissions.remove(pendingPermission);
                permissionRequest.deniedPermissions.remove(pendingPermission);
                permissionRequest.grantedPermissions.add(pendingPermission);
            }
        }

        // Only sizes are compared, so the sets must hold no permission outside allPermissions.
        // When the counts match, the controller's onPermissionDenied is called and nothing else is
        // reported.
        boolean allGranted = permissionRequest.grantedPermissions.size() == permissionRequest.allPermissions.size();
        if (allGranted) {
            permissionController.onPermissionDenied();
            return;
        }

        boolean stopAbort = false;

        // Rationale takes precedence. If this round produced any rationale permission and an
        // explain callback exists, the flagged variant is preferred and receives all accumulated
        // rationale permissions. This round's never-ask permissions are kept in pendingExplain for
        // a later round.
        if ((permissionRequest.explainCallback != null || permissionRequest.explainCallbackWithFlag != null) && !shouldReason.isEmpty()) {
            if (permissionRequest.explainCallbackWithFlag != null) {
                permissionRequest.explainCallbackWithFlag.onExplainReason(permissionController.getRationale(), new ArrayList<>(permissionRequest.rationalePermissions), false);
            } else {
                permissionRequest.explainCallback.onExplainReason(permissionController.getRationale(), new ArrayList<>(permissionRequest.rationalePermissions));
            }
            permissionRequest.pendingExplain.addAll(neverAsk);

            stopAbort = true;
        } else if ((!neverAsk.isEmpty() || !permissionRequest.pendingExplain.isEmpty())) {
            permissionRequest.pendingExplain.clear();
            permissionController.getExplainCallback().onRequestRejected(new ArrayList<>(permissionRequest.deniedPermissions));
            stopAbort = true;
        }
        // On the first request, a reported explanation or rejection suppresses onPermissionDenied;
        // on later rounds, or when nothing was reported, it is called. For example, if one
        // permission is denied with a rationale on the first round and an explain callback is set,
        // stopAbort and firstRequest are both true, so the call is skipped; the same answer on the
        // next round makes it.
        if (!stopAbort || !permissionRequest.firstRequest) {
            permissionController.onPermissionDenied();
        }
        permissionRequest.firstRequest = false;
    }

    private void handleBackgroundLocationResult() {
        if (!isReady()) return;

        // Uses the actual grant state. If granted, the permission moves to the granted set and
        // onPermissionDenied is called.
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            permissionRequest.grantedPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            permissionRequest.rationalePermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            permissionRequest.deniedPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            permissionController.onPermissionDenied();
        } else {
            // If not granted and no rationale is offered, it is reported as rejected. With a
            // rationale it goes to an explain callback when one exists; otherwise nothing is
            // reported and onPermissionDenied is called.
            boolean canShowRequest = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION);

            boolean stopAbort = false;
            if ((permissionRequest.explainCallback != null || permissionRequest.explainCallbackWithFlag != null) && canShowRequest) {
                List<String> reasons = new ArrayList<>();
                reasons.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                if (permissionRequest.explainCallbackWithFlag != null) {
                    permissionRequest.explainCallbackWithFlag.onExplainReason(permissionController.getRationale(), reasons, false);
                } else {
                    permissionRequest.explainCallback.onExplainReason(permissionController.getRationale(), reasons);
                }
                stopAbort = true;
            } else {
                if (!canShowRequest) {
                    List<String> reasons = new ArrayList<>();
                    reasons.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    permissionController.getExplainCallback().onRequestRejected(reasons);
                    stopAbort = true;
                }
            }

            // Same first-request rule as the batch handler, but firstRequest is not cleared here.
            if (!stopAbort || !permissionRequest.firstRequest) {
                permissionController.onPermissionDenied();
            }
        }
    }

    /**
     * False when no start method has set the fields on this instance, for example on a fragment
     * the system recreated; results are then ignored.
     */
    private boolean isReady() {
        return permissionRequest != null && permissionController != null;
    }
}

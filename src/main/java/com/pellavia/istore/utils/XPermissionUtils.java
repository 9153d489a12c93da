/*
 * Tracks one runtime permission request at a time in static fields. requestPermissionsFirst finds
 * the missing permissions and answers at once when there are none. Otherwise it records the code,
 * the missing permissions and the listener, then either lets the caller explain why or asks the
 * system. requestPermissionsAgain reissues the stored request, and onRequestPermissionsResult
 * matches the code, clears the state and reports the outcome. A newer request replaces a pending
 * one.
 */
package com.pellavia.istore.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for them, and hands the result of the pending request (forwarded by
 * BaseActivity.onRequestPermissionsResult) to its listener.
 */
public class XPermissionUtils {

    // 等待结果的请求
    private static int mRequestCode = -1;
    /**
     * Holds only the permissions that were still missing, not everything the caller asked for.
     */
    private static String[] mPermissions;
    private static OnPermissionListener mListener;

    /**
     * 已授权时直接回调 onPermissionGranted；需要说明理由时调用 handler.showRationale()；否则发起请求
     */
    public static void requestPermissionsFirst(Activity activity, int requestCode, String[] permissions,
                                               OnPermissionListener listener, RationaleHandler handler) {
        String[] denied = getDeniedPermissions(activity, permissions);
        if (denied.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        // The state is saved before asking so that the result, or a later requestPermissionsAgain,
        // can find it.
        mRequestCode = requestCode;
        mPermissions = denied;
        mListener = listener;
        // Without a handler the rationale step is skipped and the system dialog opens right away.
        if (handler != null && shouldShowRationale(activity, denied)) {
            handler.showRationale();
        } else {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }
    }

    /**
     * 再次发起等待中的请求（说明理由后用户同意时）
     */
    public static void requestPermissionsAgain(Activity activity) {
        if (mPermissions != null) {
            ActivityCompat.requestPermissions(activity, mPermissions, mRequestCode);
        }
    }

    /**
     * 有权限被拒绝且不再询问时返回 true
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, String[] deniedPermissions) {
        for (String permission : deniedPermissions) {
            // One permission with no rationale wanted is enough for true. This is checked after a
            // denial, because before the first request this call is also false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // A result with another request code, or one that arrives while nothing is pending, is
        // ignored.
        if (mListener == null || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mListener;
        String[] requested = mPermissions;
        // The state is cleared before the listener is called, so the listener can start a new
        // request without it being wiped.
        mListener = null;
        mPermissions = null;
        mRequestCode = -1;
        List<String> denied = new ArrayList<>();
        if (grantResults.length == 0) {
            // 请求被打断，视为全部拒绝
            for (String permission : requested) {
                denied.add(permission);
            }
        } else {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // permissions[i] pairs with grantResults[i]; for example, results {GRANTED,
                    // DENIED} for {A, B} report only B as denied.
                    denied.add(permissions[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[denied.size()]));
        }
    }

    private static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    public abstract static class RationaleHandler {
        protected abstract void showRationale();
    }
}

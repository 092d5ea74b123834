/*
 * Handles one runtime permission at a time for an Activity, which must forward
 * onRequestPermissionsResult, onResume, onSaveInstanceState and onReBackState. permissionCheck
 * answers true when already granted; otherwise it stores the permission and asks once. The result
 * then reports success or failure, or, when the system will no longer show the dialog, opens the
 * app's settings page and waits for a later onResume to recheck and report. mPermission,
 * isRequesting and isSetting carry this across calls and recreation.
 */
package com.solnonia.commmon.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请
 * permissionCheck 已有权限时返回 true, 否则发起申请, 结果通过 PermissionListener 回调;
 * 选择了不再询问时打开应用设置页, 回到页面时 (onResume) 重新检查
 */
public class PermissionUtils {

    /**
     * Results with any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x101;

    private static final String STATE_PERMISSION = "permission_utils_permission";
    private static final String STATE_REQUESTING = "permission_utils_requesting";
    private static final String STATE_SETTING = "permission_utils_setting";

    private Activity mActivity;
    private PermissionListener permissionListener;

    /**
     * 正在申请的权限
     */
    private String mPermission;
    /**
     * 申请对话框是否正在显示
     */
    private boolean isRequesting = false;
    /**
     * 是否去了设置页
     */
    private boolean isSetting = false;
    /**
     * 打开设置页后紧接着的 onResume 尚未离开页面, 跳过这一次
     */
    private boolean skipNextResume = false;

    public PermissionUtils(Activity activity) {
        this.mActivity = activity;
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public boolean permissionCheck(String permission) {
        if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        mPermission = permission;
        // Only one dialog at a time; a second call while one is showing still replaces
        // mPermission, so the result is judged against the latest permission.
        if (!isRequesting) {
            isRequesting = true;
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, REQUEST_CODE);
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        isRequesting = false;
        // Only the first result is read, since each request asks for one permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mPermission = null;
            if (permissionListener != null) {
                permissionListener.permissionSuccess();
            }
        } else if (mPermission != null && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mPermission)) {
            // 不再询问, 去设置页打开权限
            isSetting = true;
            // The onResume that comes right after the dialog closes happens before the user has
            // left for settings, so it is skipped.
            skipNextResume = true;
            // A denial with no rationale to show means the dialog will not appear again, so the
            // user is sent to this app's details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mActivity.getPackageName(), null));
            mActivity.startActivity(intent);
        } else {
            // Denied while asking is still possible: failure is reported at once.
            mPermission = null;
            if (permissionListener != null) {
                permissionListener.permissionFailure();
            }
        }
    }

    /**
     * 从设置页回来时重新检查
     */
    public void onResume() {
        // The skipped resume only clears the flag; the next one, on return from settings, does the
        // check.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        if (isSetting && mPermission != null) {
            isSetting = false;
            boolean granted = ContextCompat.checkSelfPermission(mActivity, mPermission) == PackageManager.PERMISSION_GRANTED;
            // Cleared before the callbacks, so a listener that calls permissionCheck starts fresh.
            mPermission = null;
            if (permissionListener != null) {
                if (granted) {
                    permissionListener.permissionSuccess();
                } else {
                    permissionListener.permissionFailure();
                }
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // skipNextResume is not saved and is false after recreation.
        outState.putString(STATE_PERMISSION, mPermission);
        outState.putBoolean(STATE_REQUESTING, isRequesting);
        outState.putBoolean(STATE_SETTING, isSetting);
    }

    /**
     * 恢复状态
     */
    public void onReBackState(Bundle savedInstanceState) {
        // Null on a first creation, leaving the defaults.
        if (savedInstanceState != null) {
            mPermission = savedInstanceState.getString(STATE_PERMISSION);
            isRequesting = savedInstanceState.getBoolean(STATE_REQUESTING);
            isSetting = savedInstanceState.getBoolean(STATE_SETTING);
        }
    }

    /**
     * Called only when permissionCheck could not answer at once; a true return from
     * permissionCheck triggers no callback.
     */
    public interface PermissionListener {
        void permissionSuccess();

        void permissionFailure();
    }
}

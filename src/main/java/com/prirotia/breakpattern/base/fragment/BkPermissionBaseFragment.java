/*
 * Asks for runtime permissions and reports the outcome to one PermissionListener.
 * requestRuntimePermission drops permissions that are already granted. It then either requests the
 * rest with code 1 or reports success at once. onRequestPermissionsResult splits the system's
 * answer into granted and denied permissions. The listener is kept in a field, so a new request
 * replaces the listener of one still waiting for an answer. showMissingPermissionDialog offers a
 * way to the app's settings page.
 */
package com.prirotia.breakpattern.base.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带运行时权限申请的Fragment基类，行为与BkPermissionBaseActivity一致
 */
public abstract class BkPermissionBaseFragment<T extends APresenter> extends BkBaseFragment<T> {
    protected PermissionListener mListener;

    protected void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        mListener = listener;
        List<String> needs = new ArrayList<>();
        for (String permission : permissions) {
            // 0 is PackageManager.PERMISSION_GRANTED; any other result means the permission is
            // still needed.
            if (ContextCompat.checkSelfPermission(mContext, permission) != 0) {
                needs.add(permission);
            }
        }
        // Only the missing permissions are requested, all with request code 1.
        if (!needs.isEmpty()) {
            requestPermissions(needs.toArray(new String[0]), 1);
        } else if (mListener != null) {
            mListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With a null listener the results are dropped.
        if (mListener == null) {
            return;
        }
        // An empty result array means the request was interrupted; every asked permission is then
        // reported denied, through the list-only overload.
        if (grantResults.length == 0) {
            mListener.onDenied(new ArrayList<>(Arrays.asList(permissions)));
            return;
        }
        // Example: results [0, -1] for [CAMERA, STORAGE] call onGranted for CAMERA with and
        // without the code, then onDenied with [STORAGE], first without and then with the code.
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == 0) {
                mListener.onGranted(permissions[i]);
                mListener.onGranted(requestCode, permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mListener.onGranted();
            mListener.onGranted(requestCode);
        } else {
            mListener.onDenied(denied);
            mListener.onDenied(requestCode, denied);
        }
    }

    /**
     * 权限被拒时提示去设置页开启；取消按钮为null时只关闭对话框
     */
    protected void showMissingPermissionDialog(DialogInterface.OnClickListener cancelLis) {
        // The dialog cannot be dismissed with back or an outside tap, so the user must pick a
        // button; the positive one opens this app's details page in system settings.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.b_notifyTitle)
                .setMessage(R.string.b_notifyMsg)
                .setNegativeButton(R.string.b_cancel, cancelLis)
                .setPositiveButton(R.string.b_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + mContext.getPackageName())));
                    }
                })
                .setCancelable(false)
                .show();
    }
}

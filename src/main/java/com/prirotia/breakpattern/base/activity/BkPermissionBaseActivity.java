/*
 * Adds runtime permission handling to the base activity. requestRuntimePermission stores a
 * listener and asks only for permissions not yet held. onRequestPermissionsResult then reports
 * per-permission and overall results to that same listener. Two dialog variants explain missing
 * permissions and can open this app's system settings page.
 */
package com.prirotia.breakpattern.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BkPermissionBaseActivity<T extends APresenter> extends BkBaseActivity<T> {
    /**
     * Holds the listener from the last request; onRequestPermissionsResult reports to whichever
     * listener was stored most recently.
     */
    protected PermissionListener mListener;

    /**
     * When every permission is already held, or the API level is below 23, onGranted is called at
     * once and no system prompt appears.
     */
    protected void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        this.mListener = listener;
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                // 0 is PERMISSION_GRANTED, so only permissions still missing are requested.
                if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                    permissionList.add(permission);
                }
            }
            if (!permissionList.isEmpty()) {
                // Every request uses code 1; the outcome arrives later in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
                return;
            }
            PermissionListener permissionListener = this.mListener;
            if (permissionListener != null) {
                permissionListener.onGranted();
                return;
            }
            return;
        }
        PermissionListener permissionListener2 = this.mListener;
        if (permissionListener2 != null) {
            permissionListener2.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For each granted permission both per-permission onGranted overloads fire first. Then
        // either both aggregate onGranted calls fire, when all were granted, or both onDenied
        // calls fire with the denied names.
        List<String> deniedPermissions = new ArrayList<>();
        if (this.mListener != null) {
            if (grantResults.length > 0) {
                boolean allPermissionsGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == 0) {
                        this.mListener.onGranted(permissions[i]);
                        this.mListener.onGranted(requestCode, permissions[i]);
                    } else {
                        allPermissionsGranted = false;
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (allPermissionsGranted) {
                    this.mListener.onGranted();
                    this.mListener.onGranted(requestCode);
                } else {
                    this.mListener.onDenied(deniedPermissions);
                    this.mListener.onDenied(requestCode, deniedPermissions);
                }
            } else {
                // Empty results, as when the request is interrupted, count every asked permission
                // as denied; only the single-argument onDenied is called here.
                this.mListener.onDenied(new ArrayList(Arrays.asList(permissions)));
            }
        }
        // super runs whether or not a listener was set.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Choosing cancel finishes the activity; setCancelable(false) leaves cancel or settings as the
     * only ways out.
     */
    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.b_notifyTitle);
        builder.setMessage(R.string.b_notifyMsg);
        builder.setNegativeButton(R.string.b_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BkPermissionBaseActivity.this.finish();
            }
        });
        builder.setPositiveButton(R.string.b_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BkPermissionBaseActivity.this.startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    protected void showMissingPermissionDialog(DialogInterface.OnClickListener cancelLis) {
        // A null listener is replaced with a no-op, so cancel just closes the dialog and the
        // activity stays open.
        if (cancelLis == null) {
            cancelLis = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.b_notifyTitle);
        builder.setMessage(R.string.b_notifyMsg);
        builder.setNegativeButton(R.string.b_cancel, cancelLis);
        builder.setPositiveButton(R.string.b_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BkPermissionBaseActivity.this.startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void startAppSettings() {
        // Opens the system application-details page for this package, where the user can grant
        // permissions by hand.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        StringBuilder sb = new StringBuilder();
        sb.append("package:");
        sb.append(getPackageName());
        intent.setData(Uri.parse(sb.toString()));
        startActivity(intent);
    }
}

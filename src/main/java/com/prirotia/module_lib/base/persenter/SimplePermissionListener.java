/*
 * Implements every PermissionListener callback as an empty method, so a caller can subclass it and
 * override only the overloads it needs; all others do nothing.
 */
package com.prirotia.module_lib.base.persenter;

import java.util.List;

public class SimplePermissionListener implements PermissionListener {
    @Override
    public void onGranted() {
    }

    @Override
    public void onGranted(String permission) {
    }

    @Override
    public void onGranted(int requestCode) {
    }

    @Override
    public void onGranted(int requestCode, String permission) {
    }

    @Override
    public void onDenied(List<String> deniedPermission) {
    }

    @Override
    public void onDenied(int requestCode, List<String> deniedPermission) {
    }
}

/*
 * Callbacks for permission results, with overloads carrying a request code, the granted
 * permission, or the denied permissions.
 */
package com.prirotia.module_lib.base.persenter;

import java.util.List;

public interface PermissionListener {
   void onGranted();
   void onGranted(String permission);
   void onGranted(int requestCode);
   void onGranted(int requestCode, String permission);

   void onDenied(List<String> deniedPermission);
   void onDenied(int requestCode, List<String> deniedPermission);
}

/*
 * Shows a short toast through the application context, not the context passed in.
 */
package com.renrafen.selector.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastManage {
    public static void s(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}

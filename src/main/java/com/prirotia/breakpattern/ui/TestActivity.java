/*
 * Builds a 720x1080 bitmap from the default_nav drawable, stamps it through BitmapUtils with the
 * logo drawable and a user text, and shows the result as the activity's only view.
 */
package com.prirotia.breakpattern.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.BitmapUtils;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = BitmapUtils.drawableToBitmap(getDrawable(R.mipmap.default_nav), 720, 1080);
        bitmap = BitmapUtils.createWaterMark(bitmap, getDrawable(R.mipmap.icon_logo), "@示例用户");
        ImageView v = new ImageView(this);
        v.setImageBitmap(bitmap);
        setContentView(v);
    }
}

/*
 * Hosts a crop screen: the caller passes a CropBean in the intent, CropView shows the source image
 * under the crop outline, and confirming writes the crop to a file. The result goes back in one of
 * two ways, chosen by how the screen was started. The request-code starters expect setResult with
 * the updated bean. The string-key starter expects a CropEvent on the default EventBus carrying
 * the same key, so listeners can match their own request.
 */
package com.renrafen.selector.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renrafen.selector.R;
import com.renrafen.selector.crop.bean.CropBean;
import com.renrafen.selector.crop.bean.CropEvent;
import com.renrafen.selector.crop.widget.CropView;
import com.renrafen.selector.tools.ToastManage;

import org.greenrobot.eventbus.EventBus;

public class CropActivity extends AppCompatActivity {

    CropView cropView;
    TextView tvCancel;
    TextView tvOk;
    View rootLayout;

    CropBean cropBean;
    String requestKey;


    /**
     * Starters with a request code leave requestKey unset, so onCreate reads null and the OK
     * handler returns the bean through setResult.
     */
    public static void start(Activity activity, CropBean cropBean, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("cropBean", cropBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, CropBean cropBean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CropActivity.class);
        intent.putExtra("cropBean", cropBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starter with a key: the key makes the OK handler post a CropEvent instead of setting a
     * result, since startActivity delivers no result back to the caller.
     */
    public static void start(Context context, CropBean cropBean, String requestKey) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("cropBean", cropBean);
        intent.putExtra("requestKey", requestKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picture_activity_crop);
        cropBean = getIntent().getParcelableExtra("cropBean");
        requestKey = getIntent().getStringExtra("requestKey");
        rootLayout = findViewById(R.id.rootLayout);
        cropView = findViewById(R.id.mCropView);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        // setCrop dereferences the bean, so an intent without a cropBean extra fails here.
        cropView.setCrop(cropBean);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives a request-code caller RESULT_CANCELED, while a
                // key-based caller receives no event at all.
                finish();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outPath = cropView.cropToFile();
                // An empty or null path means the crop was not saved, so the screen stays open and
                // shows a toast instead of returning.
                if (!TextUtils.isEmpty(outPath)) {
                    cropBean.saveOutPath = outPath;
                    if (TextUtils.isEmpty(requestKey)) {
                        Intent intent = new Intent();
                        intent.putExtra("cropBean", cropBean);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        EventBus.getDefault().post(new CropEvent(cropBean, requestKey));
                    }
                    finish();
                } else {
                    ToastManage.s(CropActivity.this, "裁剪失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

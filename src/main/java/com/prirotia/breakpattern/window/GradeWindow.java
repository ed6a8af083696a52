/*
 * A rating prompt dialog with three choices and a close area. onCreate inflates the layout, wires
 * each control, then shows the window centred at full width, raised by the status bar height. The
 * first choice opens an app market on this package's details page. That choice and the deny choice
 * both record the current version code through SettingUtils, while the wait choice and close only
 * dismiss.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;

public class GradeWindow extends Dialog {

    private FrameLayout l_close;
    private TextView tv_grade_ok,tv_grade_wait,tv_grade_deny;

    public GradeWindow(@NonNull Context context) {
        super(context, R.style.dialog_dim_32_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.window_grade,null);

        setContentView(dialogView);

        l_close = findViewById(R.id.l_close);
        tv_grade_ok = findViewById(R.id.tv_grade_ok);
        tv_grade_wait = findViewById(R.id.tv_grade_wait);
        tv_grade_deny = findViewById(R.id.tv_grade_deny);

        tv_grade_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any installed app handling market: URIs can open this. If none does,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getContext().startActivity(intent);
                    // Saved only after startActivity returns, so a failed launch records nothing.
                    SettingUtils.saveGradeIgonre(APPUtil.getVersionCode(getContext()));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShortToastSafe("尚未安装应用市场，无法评分");
                } catch (Exception e) {
                    // Other failures are printed, and dismiss runs in every case.
                    e.printStackTrace();
                }
                dismiss();
            }
        });

        l_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_grade_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_grade_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining records the same version code that a successful rating does.
                SettingUtils.saveGradeIgonre(APPUtil.getVersionCode(getContext()));
                dismiss();
            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_scale_anim);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // With centre gravity, a negative y moves the window up by the status bar height.
            layoutParams.y = -ConvertUtils.getStatusBarHeight(getContext());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(layoutParams);
        }

        // Only outside touches are blocked, not other ways of cancelling.
        setCanceledOnTouchOutside(false);

    }

    /**
     * Measures the view with unlimited width and height, so the result is its natural content size
     * even if it was never laid out. Returns {width, height} and overwrites the view's previous
     * measured size.
     */
    public int[] unDisplayViewSize(View v) {
        int[] a = new int[2];
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        a[0] = v.getMeasuredWidth();
        a[1] = v.getMeasuredHeight();
        return a;
    }

}

/*
 * Shows an app-update dialog filled from an update bean passed in its arguments, then sends the
 * user off to update. On API 26 and above, the update button opens the app's details page in an
 * app market. Below 26 it binds a download service whose callbacks drive a progress bar and record
 * the finished APK. Tapping the bar then installs that APK. The lifecycle runs in a set order:
 * onCreate, onStart, onCreateView, onViewCreated (view lookup), then onActivityCreated (data and
 * listeners). The static isShow flag tracks whether an instance is on screen.
 */
package com.prirotia.breakpattern.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.widget.flikerprogressbar.FlikerProgressBar;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.NetworkUtils;
import com.prirotia.module_lib.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class UpdateDialogFragment2 extends DialogFragment implements View.OnClickListener {

    //default theme color
    private int mDefaultColor = 0xFFE94339;

    //default top picture
    private int mDefaultPicResId = R.mipmap.ic_launcher;

    //update data
    private UpdateAppBean mUpdateApp;

    /**
     * Written only by the download callbacks and read in onClick, so the progress bar knows
     * whether a completed file should exist.
     */
    private boolean downloadFinish = false;

    /**
     * File handed over by the download service's onFinish and cleared on start or error; onClick
     * checks it still exists before installing.
     */
    private File apkFile = null;

    /**
     * Static, so it is shared by every instance and readable without one; set true in onCreate and
     * show, false in dismiss and onDestroyView.
     */
    public static boolean isShow;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here as well as in show so the flag is also true when the fragment is recreated
        // without a show call.
        isShow = true;
        // A no-title dialog in the custom UpdateAppDialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }


    @Override
    public void onStart() {
        super.onStart();

        //set not cancel touch outside
        getDialog().setCanceledOnTouchOutside(false);

        // The dialog's key listener sees Back before the dialog would cancel itself.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // For a forced update (forceUpdate == 1), Back launches the home screen and
                    // consumes the key, so the dialog stays open underneath. Any other case
                    // returns false and lets the dialog handle Back normally.
                    if (mUpdateApp != null && mUpdateApp.getForceUpdate() == 1) {
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        Window window = getDialog().getWindow();
        //set gravity center
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A negative y offset on a centred window shifts it up by the status-bar height.
        lp.y = -ConvertUtils.getStatusBarHeight(getContext());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//set match_parent
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//set wrap_content
        window.setAttributes(lp);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view comes from lib_update_app_dialog2; every view looked up in initView must exist
        // in that layout, or the casts and later calls fail.
        return inflater.inflate(R.layout.lib_update_app_dialog2, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private ImageView iv_update_bg;
    private ImageButton btn_no_force;
    private ImageView btn_dissmiss;
    private ImageButton btn_igonre;
    private FlikerProgressBar flikerbar;
    private ImageView iv_update_line;
    private LinearLayout dlg_update_rl_btn;
    private void initView(View view){
        iv_update_bg = (ImageView) view.findViewById(R.id.iv_update_bg);
        btn_no_force = (ImageButton) view.findViewById(R.id.dlg_update_btn);
        btn_dissmiss = (ImageView) view.findViewById(R.id.iv_update_close);
        btn_igonre = (ImageButton) view.findViewById(R.id.dlg_update_delay_btn);
        flikerbar = (FlikerProgressBar) view.findViewById(R.id.flikerbar);
        iv_update_line = (ImageView) view.findViewById(R.id.iv_update_line);
        dlg_update_rl_btn = view.findViewById(R.id.dlg_update_rl_btn);

        // Posted so the code runs after the view is attached and its layout params are
        // RelativeLayout params. Example: a screen width of 1080 with dip2px(40) = 120 gives a
        // line width of 960, and (int)(960 * 0.24) sets a right margin of 230.
        iv_update_line.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_update_line.getLayoutParams();
                if(params != null) {
                    int scWidth = ConvertUtils.getScreenWidth(BkApplication.getAppContext());
                    int dpWidth = ConvertUtils.dip2px(40);
                    int lineWidth = scWidth - dpWidth;
                    double fl = 0.24;
                    int rightMargin = (int) (lineWidth * fl);
                    params.rightMargin = rightMargin;
                    iv_update_line.setLayoutParams(params);
                }
            }
        });

        // Uses the same 24% margin as the line, then moves the close button by half its width
        // (dip2px(18)) and half the line's measured width, which centres the button over the line.
        btn_dissmiss.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_dissmiss.getLayoutParams();
                if(params != null) {
                    int scWidth = ConvertUtils.getScreenWidth(BkApplication.getAppContext());
                    int dpWidth = ConvertUtils.dip2px(40);
                    int lineWidth = scWidth - dpWidth;
                    double fl = 0.24;
                    int imvHalfWidth = ConvertUtils.dip2px(18);
                    int rightMargin = (int) (lineWidth * fl - imvHalfWidth + iv_update_line.getWidth() / 2);
                    params.rightMargin = rightMargin;
                    btn_dissmiss.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here, after onViewCreated, because it writes into the views that initView
        // looked up.
        initData();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Set after super.show, which only commits the fragment transaction, so the flag is true
        // before the dialog has actually appeared.
        isShow = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss. onDestroyView also clears it, which covers dialogs that
        // close by other paths such as Back.
        isShow = false;
    }

    private void initData() {
        //get update data
        mUpdateApp = (UpdateAppBean) getArguments().getSerializable("update_dialog_values");

        //set dialog theme (color, top picture)
        initTheme();

        //set update log
        if (mUpdateApp != null) {
            // The background picture comes from the bean's extension data through Glide. Without
            // it, iv_update_bg keeps whatever the layout gives it.
            if(mUpdateApp.getUpdateExt() != null){
                UpdateExt updateExt = mUpdateApp.getUpdateExt();
                GlideApp.with(this)
                        .load(updateExt.getPic())
                        .into(iv_update_bg);
            }

            //constraint update: hide ignore and close buttons
            if (mUpdateApp.isConstraint()) {
                // A constraint update hides the ignore button, the close button and the divider
                // line, so the dialog can only be left through the update path.
                btn_igonre.setVisibility(View.GONE);
                btn_dissmiss.setVisibility(View.GONE);
                iv_update_line.setVisibility(View.GONE);
            } else if (mUpdateApp.isShowIgnoreVersion()) {

            }

            //set close click listener
            initEvents();
        }
    }

    private void initTheme() {
        // A value of -1 means "not supplied". Each of the colour and the top picture falls back to
        // its own default independently, which gives four combinations.
        int colorTheme = getArguments().getInt("theme_color", -1);
        int topResId = getArguments().getInt("top_resId", -1);
        if (-1 == topResId) {
            if (-1 == colorTheme) {
                setDialogTheme(mDefaultColor, mDefaultPicResId);
            } else {
                setDialogTheme(colorTheme, mDefaultPicResId);
            }
        } else {
            if (-1 == colorTheme) {
                setDialogTheme(mDefaultColor, topResId);
            } else {
                setDialogTheme(colorTheme, topResId);
            }
        }
    }

    private void initEvents() {
        // Listeners are attached only when the bean is non-null, so with no bean the buttons do
        // nothing.
        btn_igonre.setOnClickListener(this);
        btn_dissmiss.setOnClickListener(this);
        btn_no_force.setOnClickListener(this);
        flikerbar.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Views are told apart by ID; the same listener serves every view that initEvents
        // registers.
        int i = v.getId();
        if (i == R.id.dlg_update_force_btn) {
            // Off Wi-Fi, the user must confirm first. The left ("yes") button starts installApp
            // and closes the prompt; the right ("no") button has no listener.
            if (!NetworkUtils.isWifiConnected(v.getContext())) {
                new BkAlertDialog(v.getContext())
                        .setHintText("当前网络非wifi是否继续下载？")
                        .setRightString("否")
                        .setLeftString("是")
                        .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                            @Override
                            public void onClickBtn(BkAlertDialog window) {
                                installApp();
                                window.dismiss();
                            }
                        }).show();
            } else {
                installApp();
            }

        } else if (i == R.id.iv_update_close) {
            dismiss();

        } else if (i == R.id.flikerbar) {
            // Installs straight away only when the download has completed and the file is still on
            // disk.
            if (downloadFinish && apkFile != null && apkFile.exists()) {
                AppUpdateUtils.installApp(BkApplication.getAppContext(), apkFile);
                return;
            }

            //downloaded file is missing, download again
            if(downloadFinish){
                ToastUtils.showShortToastSafe("更新文件出现破损，重新开始下载");
                downloadApp();
            }

        } else if (i == R.id.dlg_update_delay_btn) {
            // Saves the bean's version code as a string as the ignored version, then closes the
            // dialog.
            AppUpdateUtils.saveIgnoreVersion(v.getContext(), mUpdateApp.getVersionCode() + "");
            dismiss();

        } else if (i == R.id.dlg_update_btn) {
            if (!NetworkUtils.isWifiConnected(v.getContext())) {
                new BkAlertDialog(v.getContext())
                        .setHintText("当前网络非wifi是否继续下载？")
                        .setRightString("否")
                        .setLeftString("是")
                        .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                            @Override
                            public void onClickBtn(BkAlertDialog window) {
                                installApp();
                                window.dismiss();
                            }
                        }).show();
            } else {
                installApp();
            }
        }
    }

    private void installApp() {
        // Starts the market or download flow first; the dialog closes only if the bean asks to
        // hide it.
        downloadApp();
        if (mUpdateApp.isHideDialog()) {
            dismiss();
        }
    }

    /**
     * start download app
     */
    private void downloadApp() {
        //start download
        if(Build.VERSION.SDK_INT >= 26){
            // Falls back to the top activity tracked by ActivityCollector when this fragment is no
            // longer attached. If neither exists, nothing happens on API 26+.
            Activity activity;
            if(getActivity() != null){
                activity = getActivity();
            }else{
                activity = ActivityCollector.getTopActivity();
            }
            //检测应用市场
            if(activity != null) {
                // Queries activities that declare the APP_MARKET category under the MAIN action.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.APP_MARKET");
                List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfoList.size() != 0) {
                    // Takes the first match only; the order is whatever PackageManager returns.
                    String marketPkg = resolveInfoList.get(0).activityInfo.packageName;
                    launchAppDetail(activity.getPackageName(), marketPkg);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);

                    try {
                        startActivity(intent2);
                    } catch (ActivityNotFoundException e){
                        ToastUtils.showShortToastSafe("尚未安装应用市场");
                    }
                }
            }
        }else{
            // Binds with the application context, so the binding is not tied to the activity. The
            // download starts once conn receives the binder.
            DownloadService.bindService(getActivity() == null?BkApplication.getAppContext():getActivity().getApplicationContext(), conn);
        }
    }

    //应用内跳到某应用市场app详情
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                Uri uri = Uri.parse("market://details?id=" + appPkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException acfe){
                    ToastUtils.showShortToastSafe("尚未安装应用市场");
                }
                return;
            }

            // Pinning the intent to marketPkg makes that market open the details page rather than
            // showing a chooser.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            // The NEW_TASK flag opens the market in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent2);
            } catch (ActivityNotFoundException acfe){
                ToastUtils.showShortToastSafe("尚未安装应用市场");
            }
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to DownloadBinder, so the bound service must return that type.
            startDownloadApp((DownloadService.DownloadBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * With no bean nothing is started, even though the service stays bound.
     */
    private void startDownloadApp(DownloadService.DownloadBinder service) {
        if (mUpdateApp != null) {
            service.start(mUpdateApp, new DownloadService.DownloadCallback() {

                @Override
                public void onStart() {
                    // Resets the shared state at the start so a stale file from an earlier attempt
                    // is not installed.
                    downloadFinish = false;
                    apkFile = null;
                    // UI updates are skipped while the fragment is being removed. The state fields
                    // are still updated.
                    if (!isRemoving()) {
                        flikerbar.setVisibility(View.VISIBLE);
                        dlg_update_rl_btn.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (!isRemoving()) {
                        // Converts a fraction to a percentage; for example, progress 0.456 becomes
                        // 46.
                        flikerbar.setProgress(Math.round(progress * 100));
                    }
                }

                @Override
                public void setMax(long total) {

                }

                @Override
                public boolean onFinish(File file) {
                    // Records the file before touching the UI, so a later tap on the progress bar
                    // can install it.
                    downloadFinish = true;
                    apkFile = file;
                    if (!isRemoving()) {
                        // A non-constraint dialog closes when the download finishes. A constraint
                        // dialog stays open with the bar prompting the user to tap to install.
                        if(!mUpdateApp.isConstraint()){
                            dismissAllowingStateLoss();
                        }else{
                            flikerbar.setFinishString("下载完成，点击安装");
                        }
                    }
                    return true;
                }

                @Override
                public void onError(String msg) {
                    // Clears the state and closes the dialog; state loss is allowed because the
                    // callback may arrive after the activity has saved its state.
                    downloadFinish = false;
                    apkFile = null;
                    if (!isRemoving()) dismissAllowingStateLoss();
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so it becomes false whichever path tore the dialog
        // down.
        isShow = false;
        super.onDestroyView();
    }

    private void setDialogTheme(int colorTheme, int topResId) {
    }


}

/*
 * Shows the update dialog for a new app version and, once the user confirms, downloads and
 * installs the new package. The dialog is filled from an UpdateAppBean passed in the fragment
 * arguments. ButterKnife binds the views in onCreateView, and initData runs later in
 * onActivityCreated, so the bound fields already exist when it writes to them. Tapping update
 * checks for Wi-Fi and, from Android O on, for permission to install unknown apps, then binds
 * DownloadService through conn. The binder's callback drives the progress bar and sets
 * downloadFinish and apkFile, which a later tap on the progress bar uses to install the file.
 */
package com.prirotia.breakpattern.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.NetworkUtils;
import com.prirotia.module_lib.utils.ToastUtils;

import java.io.File;

public class UpdateDialogFragment3 extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.tv_version_title)
    TextView tvVersionTitle;
    @BindView(R.id.tv_version_info)
    TextView tvVersionInfo;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_update)
    TextView btnUpdate;
    @BindView(R.id.l_content)
    ConstraintLayout lContent;
    @BindView(R.id.l_close)
    FrameLayout lClose;
    /**
     * Hidden in initData unless the update is constrained; shown when a download starts, and
     * tapping it installs the finished file.
     */
    @BindView(R.id.npb)
    NumberProgressBar npb;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null every bound view
     * field, which is why the download callbacks check views for null.
     */
    Unbinder unbinder;

    /**
     * Written only by the download callback: true after onFinish, false on start or error; the
     * progress-bar click reads it together with apkFile.
     */
    private boolean downloadFinish = false;
    private File apkFile = null;

    /**
     * Static, so one flag is shared by every instance; it is set in onCreate and show and cleared
     * in dismiss and onDestroyView.
     */
    public static boolean isShow = false;
    private UpdateAppBean mUpdateApp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShow = true;
        // Removes the title bar and applies the dialog's own theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        //获取Dialog
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When forceUpdate is 1, back sends the user to the home screen and consumes the
                // key, so the dialog stays open; otherwise returning false leaves the default back
                // handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //点击返回键
                    if (mUpdateApp != null && mUpdateApp.getForceUpdate() == 1) {
                        //只回到桌面,不退出程序
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        // Centers the window at full width with wrapped height; a negative y equal to the status
        // bar height shifts it up, so a 24 px status bar gives y = -24.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = -ConvertUtils.getStatusBarHeight(getContext());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_update_app_dialog3
                , container);
        // Fills the @BindView fields before onViewCreated and initData touch them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Fallback color that initTheme uses when no theme_color argument was given.
     */
    private int mDefaultColor = 0xffe94339;
    private int mDefaultPicResId = R.mipmap.ic_launcher;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is loaded here, after the view exists, so that the bound fields are non-null.
        initData();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        isShow = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }

    private void initData() {
        // Requires the fragment to have arguments; if the bean is missing, no texts or click
        // listeners are set, so every button stays inert.
        mUpdateApp = (UpdateAppBean) getArguments().getSerializable("update_dialog_values");
        initTheme();
        if (mUpdateApp != null) {
            tvVersionCode.setText(mUpdateApp.getVersionName());
            tvVersionTitle.setText("Hey~小可爱们!");
            if (mUpdateApp.getUpdateExt() != null) {
                tvVersionInfo.setText(Html.fromHtml(mUpdateApp.getUpdateExt().getTitle()));
            }
            // A constrained update hides cancel and close, leaving only update; otherwise the
            // progress bar stays hidden until a download starts.
            if (mUpdateApp.isConstraint()) {
                btnCancel.setVisibility(View.GONE);
                lClose.setVisibility(View.GONE);
            } else {
                npb.setVisibility(View.GONE);
                mUpdateApp.isShowIgnoreVersion();
            }
            initEvents();
        }
    }

    private void initTheme() {
        // -1 marks a missing argument, and color and picture fall back independently: a
        // theme_color with no top_resId gives (color, ic_launcher).
        int color = getArguments().getInt("theme_color", -1);
        int picResId = getArguments().getInt("top_resId", -1);
        if (-1 == picResId) {
            if (-1 == color) {
                setDialogTheme(mDefaultColor, mDefaultPicResId);
            } else {
                setDialogTheme(color, mDefaultPicResId);
            }
        } else {
            if (-1 == color) {
                setDialogTheme(mDefaultColor, picResId);
            } else {
                setDialogTheme(color, picResId);
            }
        }
    }

    private void initEvents() {
        btnCancel.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        npb.setOnClickListener(this);
        lClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update) {
            // Off Wi-Fi, a confirmation dialog asks first; its left button starts the install flow
            // and closes the confirmation.
            if (!NetworkUtils.isWifiConnected(v.getContext())) {
                new BkAlertDialog(v.getContext())
                        .setHintText("当前网络非wifi是否继续下载？")
                        .setRightString("否")
                        .setLeftString("是")
                        .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                            @Override
                            public void onClickBtn(BkAlertDialog dialog) {
                                installApp();

                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                installApp();
            }
        } else if (id == R.id.l_close) {
            dismiss();
        } else if (id == R.id.npb) {
            // Installs only when the download finished and the file still exists; if it finished
            // but the file is gone, it downloads again; while a download runs, the tap does
            // nothing.
            if (downloadFinish && apkFile != null && apkFile.exists()) {
                AppUpdateUtils.installApp(BkApplication.getAppContext(), apkFile);
                return;
            }
            if (downloadFinish) {
                ToastUtils.showShortToastSafe("更新文件出现破损，重新开始下载");
                downloadAppAndPermission();
            }
        } else if (id == R.id.btn_cancel) {
            // Stores the version code as a string to mark this version as ignored, then closes the
            // dialog.
            AppUpdateUtils.saveIgnoreVersion(v.getContext(), mUpdateApp.getVersionCode() + "");
            dismiss();
        }
    }

    /**
     * 安装应用
     */
    private void installApp() {
        // The dialog is hidden only when a download really started and the bean asks for it to be
        // hidden while downloading.
        if (downloadAppAndPermission()) {
            // 下载中途让升级dialog消失
            if (mUpdateApp.isHideDialog()) {
                dismiss();
            }
        }
    }

    private boolean downloadAppAndPermission() {
        // From Android O on, the package must be allowed to install packages. Without that
        // permission and with an activity available, this opens the per-package settings page and
        // returns false without downloading. When no activity is found, the download still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = BkApplication.getAppContext().getPackageManager().canRequestPackageInstalls();
            Activity act = null;
            if (getActivity() != null) {
                act = getActivity();
            } else {
                act = ActivityCollector.getTopActivity();
            }
            if (!haveInstallPermission && act != null) {
                // 安装未知应用只能在系统设置中准许
                ToastUtils.showShortToastSafe("请先在安装未知应用设置中准许出格安装");
                act.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + act.getPackageName())));
                return false;
            } else {
                downloadApp();
                return true;
            }
        } else {
            downloadApp();
            return true;
        }
    }

    /**
     * 开始下载应用
     */
    public void downloadApp() {
        // Binds with the application context; the binder reaches startDownloadApp through conn
        // once the service connects.
        DownloadService.bindService(BkApplication.getAppContext().getApplicationContext(), conn);
    }

    // 跳转到商店
    public void launchAppDetail(String appId, String marketPkg) {
        // Opens the store details page for appId. When marketPkg is set, the intent is limited to
        // that store and started as a new task. If that fails, it retries with an unrestricted
        // intent and shows a toast when no store can handle it.
        try {
            if (TextUtils.isEmpty(appId)) {
                Uri uri = Uri.parse("market://details?id=" + appId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    ToastUtils.showShortToastSafe("尚未安装应用市场");
                }
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                ToastUtils.showShortToastSafe("尚未安装应用市场");
            }
        }
    }

    /**
     * Forwards the connected binder to startDownloadApp; a disconnect is ignored.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            startDownloadApp((DownloadService.DownloadBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void startDownloadApp(DownloadService.DownloadBinder binder) {
        // Without a bean there is nothing to download, so the binder is never started.
        if (null == mUpdateApp) {
            return;
        }
        binder.start(mUpdateApp, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                // Clears any earlier result, then swaps the update button for the progress bar;
                // isRemoving and the null checks cover callbacks that arrive after the dialog is
                // closed or unbound.
                downloadFinish = false;
                apkFile = null;
                if (!isRemoving()) {
                    if (npb != null) {
                        npb.setVisibility(View.VISIBLE);
                    }
                    if (btnUpdate != null) {
                        btnUpdate.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!isRemoving()) {
                    if (npb != null) {
                        // Progress is scaled by 100 and rounded, so 0.456 becomes 46.
                        npb.setProgress(Math.round(progress * 100));
                    }
                }
            }

            @Override
            public void setMax(long total) {

            }

            @Override
            public boolean onFinish(File file) {
                // The file is kept for a later tap on the progress bar. A non-constrained dialog
                // closes itself; a constrained one stays open so the user can install. The
                // state-loss variant lets the close happen even after state was saved.
                downloadFinish = true;
                apkFile = file;
                if (!isRemoving()) {
                    if (mUpdateApp != null) {
                        if (!mUpdateApp.isConstraint()) {
                            dismissAllowingStateLoss();
                        }
                    }
                }
                return true;
            }

            @Override
            public void onError(String msg) {
                // Resets the result so a progress-bar tap cannot install, then closes the dialog.
                downloadFinish = false;
                apkFile = null;
                if (!isRemoving()) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        isShow = false;
        super.onDestroyView();
        // Nulls every bound view; calling it twice throws.
        unbinder.unbind();
    }

    private void initView(View view) {

    }

    private void setDialogTheme(int color, int picResId) {

    }
}

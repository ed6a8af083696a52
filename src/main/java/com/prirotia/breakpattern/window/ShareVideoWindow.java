/*
 * Shows a full-screen dialog with the video's cover image and a two-column grid of share targets,
 * and sends the local video file at videoPath to the chosen app. onCreate binds the views, loads
 * the cover and wires up the grid and the close button; show() then resizes the window every time
 * it is displayed. A grid tap goes through onClickByModelType, which picks either an explicit
 * intent built by onShare or the Tencent SDK path in publishToQzone, then dismisses the dialog.
 * The activity field comes from the base class and is used for every launch.
 */
package com.prirotia.breakpattern.window;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.window.adapter.ExpandShareAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.colorcardview.CardView;
import com.prirotia.module_lib.weight.ratio.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * @description: 分享window
 */
public class ShareVideoWindow extends BaseShareWindow {

    @BindView(R.id.iv_video_cover)
    RatioImageView ivVideoCover;
    @BindView(R.id.text_down_finish)
    TextView textDownFinish;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.rc_share)
    RecyclerView rcShare;
    @BindView(R.id.card_info)
    CardView cardInfo;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    String videoPath;

    /**
     * The dim full-screen style is passed to the base constructor. videoPath should point to a
     * readable file, since onShare checks that it exists before sharing.
     */
    public ShareVideoWindow(@NonNull Activity context, String videoPath) {
        super(context, R.style.dialog_full_dim_style);
        this.videoPath = videoPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_share_video);
        ButterKnife.bind(this);
        // Glide loads the file at videoPath as a bitmap, centre-cropped into the ratio image view.
        GlideApp.with(ivVideoCover).asBitmap().load(this.videoPath).centerCrop().into(ivVideoCover);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rcShare.setLayoutManager(manager);
        // Items come from ExpandModel.getVideoShareModes(), and each item's expandId decides what
        // happens when it is tapped.
        ExpandShareAdapter shareAdapter = new ExpandShareAdapter(ExpandModel.getVideoShareModes());
        shareAdapter.setOnItemClickListener((adapter, view, position) -> {
            // If the dispatch throws, the stack trace is printed and the dismiss() in
            // onClickByModelType is skipped, so the dialog stays open.
            try {
                ExpandModel model = (ExpandModel) adapter.getData().get(position);
                onClickByModelType(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        rcShare.setAdapter(shareAdapter);
        ivClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // Window size and animation are applied after super.show() on every show, filling the
        // screen width and height taken from ConvertUtils with no offset.
        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_alpha_anim);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ConvertUtils.getScreenWidth(getContext());
            lp.height = ConvertUtils.getScreenHeight(getContext());
            onWindowAttributesChanged(lp);
        }
    }

    /**
     * 分享到其他平台、
     *
     * @param model 数据
     */
    private void onClickByModelType(ExpandModel model) throws Exception {
        // Ids 4 and 5 open different activities in the same package. Id 6 passes a null class, so
        // onShare only restricts the package. Any other id shares nothing but still dismisses the
        // dialog.
        int showId = model.expandId;
        switch (showId) {
            case 2:
                onShare("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case 3:
                publishToQzone();
                break;
            case 4:
                onShare("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case 5:
                onShare("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case 6:
                onShare("com.sina.weibo", null);

                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * A new Tencent instance is created on each call. The parameters carry a request type, a
     * summary, the video path and a nested extMap bundle, and the listener's callbacks take no
     * action.
     */
    private void publishToQzone() throws Exception {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 4);
        String summary = "摘要";
        params.putString("summary", summary);
        params.putString("videoPath", videoPath);
        Bundle bundle = new Bundle();
        bundle.putString("hulian_extra_scene", "分享场景");
        params.putBundle("extMap", bundle);
        IUiListener tencentListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onCancel() {
            }
        };
        mTencent.publishToQzone(activity, params, tencentListener);
    }

    public void onShare(String packages, String classFull) {
        // A missing file shows a toast and returns before any intent is built; the caller still
        // dismisses the dialog afterwards.
        File file = new File(videoPath);
        if (!file.exists()) {
            ToastUtils.showShortToastSafe("获取视频失败");
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String packageName = activity.getApplicationContext().getPackageName();
            String authority = packageName + ".externalProvider";
            Uri contentUri = FileProvider.getUriForFile(activity, authority, file);
            intent.setDataAndType(contentUri, "video");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "video");
        }
        // addFlags keeps the read grant set above; another setFlags call here would replace it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no class name, the intent is only limited to the package, and the system picks the
        // receiving activity within that package.
        if (TextUtils.isEmpty(classFull))
            intent.setPackage(packages);
        else
            intent.setClassName(packages, classFull);
        intent.putExtra("Kdescription", "你猜我想填什么");
        // The stream extra reuses the Uri set by setDataAndType, so this line must come after that
        // branch.
        intent.putExtra(Intent.EXTRA_STREAM, intent.getData());
        // If the target app is missing, a toast asks the user to install it; any other failure
        // shows a generic failure toast.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShortToastSafe("请先安装对应平台客户端");
        } catch (Exception e) {
            ToastUtils.showShortToastSafe("分享失败");
        }
    }

}

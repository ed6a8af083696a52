/*
 * Runs the cover design screen for a post. It reads the video, the starting cover and a type from
 * its launch Intent, shows the cover in DesignCoverView, and swaps one tool panel (lattice,
 * stickers, frame or effect) below it as the RadioGroup selection changes. The presenter loads
 * user lattices and stickers once the view is set up and reports back through showUserLattice and
 * showUserSticker, which push the data into the panels. Saving goes through the presenter; its
 * saveCoverResult callback posts a DesignEvent on EventBus and leaves through
 * StartUtils.startByDesign. The EventBus registration in initView is paired with unregistration in
 * onDestroy, and in between the screen finishes itself on a DesignEvent with state 2 and reloads
 * stickers on any StickerEvent.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.HttpLatticeBean;
import com.prirotia.breakpattern.entity.event.DesignEvent;
import com.prirotia.breakpattern.entity.event.StickerEvent;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.presenter.CoverDesignContract;
import com.prirotia.breakpattern.ui.post.presenter.CoverDesignPresenter;
import com.prirotia.breakpattern.ui.post.widget.EffectView;
import com.prirotia.breakpattern.ui.post.widget.FrameView;
import com.prirotia.breakpattern.ui.post.widget.LatticeView;
import com.prirotia.breakpattern.ui.post.widget.PaletteView;
import com.prirotia.breakpattern.ui.post.widget.StickerLibraryView;
import com.prirotia.breakpattern.ui.utils.StartUtils;
import com.prirotia.breakpattern.widget.post.DesignCoverView;
import com.prirotia.breakpattern.window.PostTextWindow;
import com.prirotia.module_lib.utils.Debuger;
import com.renrafen.selector.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明:封面设计
 */
public class CoverDesignActivity extends BkPermissionBaseActivity<CoverDesignPresenter> implements CoverDesignContract.DesignView, View.OnClickListener, DesignCoverView.Listener {
    /**
     * Starts the screen for a result under requestCode. With FLAG_ACTIVITY_REORDER_TO_FRONT, an
     * instance already in the task is brought forward and receives the extras through onNewIntent
     * instead of being created again.
     */
    public static void start(Activity activity, LocalMedia videoInfo, LocalMedia coverInfo, int type, int requestCode) {
        Intent intent = new Intent(activity, CoverDesignActivity.class);
        intent.putExtra("videoInfo", videoInfo);
        intent.putExtra("coverInfo", coverInfo);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the same extras and flag as the result variant, but starts without a request code, so
     * no result is delivered to the caller.
     */
    public static void start(Activity activity, LocalMedia videoInfo, LocalMedia coverInfo, int type) {
        Intent intent = new Intent(activity, CoverDesignActivity.class);
        intent.putExtra("videoInfo", videoInfo);
        intent.putExtra("coverInfo", coverInfo);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected int getStatusColor() {
        return getResources().getColor(R.color.color_18);
    }

    @Override
    protected CoverDesignPresenter getPresenter() {
        return new CoverDesignPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cover_design;
    }

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;

    @BindView(R.id.fragmentView)
    RelativeLayout fragmentView;
    @BindView(R.id.banner_flipper)
    ViewFlipper bannerFlipper;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.mDesignCoverView)
    DesignCoverView mDesignCoverView;
    @BindView(R.id.rg_design)
    RadioGroup rgDesign;
    @BindView(R.id.rb_subtitle)
    TextView rbSubtitle;
    @BindView(R.id.fl_type_content)
    LinearLayout flTypeContent;

    private LocalMedia videoInfo;
    private LocalMedia coverInfo;
    private int type;
    /**
     * Panels are held weakly. Each one is strongly reachable only while it sits in flTypeContent,
     * so a panel that was swapped out may be reclaimed and is then rebuilt by its getter.
     */
    private WeakReference<EffectView> weakEffectView;
    private WeakReference<FrameView> weakFrameView;
    private WeakReference<LatticeView> weakLatticeView;
    private WeakReference<PaletteView> weakPaletteView;
    private WeakReference<StickerLibraryView> weakStickerLibraryView;
    /**
     * Holds the last sticker list the presenter reported successfully, so a rebuilt sticker panel
     * starts with it. It stays empty until the first successful load.
     */
    List<StickerBean> stickerData = new ArrayList<>();

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing extras leave type at 0 and the media fields null. A null coverInfo makes
        // initView fall back to the default cover from DesignHelper.
        type = intent.getIntExtra("type", 0);
        videoInfo = intent.getParcelableExtra("videoInfo");
        coverInfo = intent.getParcelableExtra("coverInfo");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (intent != null) {
            // A reordered launch always replaces type and videoInfo. The cover is replaced only
            // when a new one was passed and either none was set yet or the new one reports
            // isDefault(). For example, when a cover is already chosen, a non-default media in the
            // new Intent is ignored and the design image stays.
            type = intent.getIntExtra("type", 0);
            videoInfo = intent.getParcelableExtra("videoInfo");
            LocalMedia media = intent.getParcelableExtra("coverInfo");
            if (media != null && (coverInfo == null || media.isDefault())) {
                coverInfo = media;
                mDesignCoverView.setDesignImage(coverInfo.getCutPath());
            }
            mDesignCoverView.setType(type);
            mDesignCoverView.setVideoInfo(videoInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires each time the screen returns to the foreground, not only on the first launch.
        MobclickAgent.onEvent(mContext, "CreateCover_In");
    }

    @Override
    protected void initView() {
        // Registration comes before the presenter requests start, so events posted while loading
        // are received. onDestroy unregisters.
        EventBus.getDefault().register(this);
        tvTopRight.setText("完成");
        bannerFlipper.setInAnimation(this, R.anim.in_bottom_to_top);
        bannerFlipper.setOutAnimation(this, R.anim.out_bottom_to_top);
        mDesignCoverView.setDesignImage(coverInfo == null ? DesignHelper.getInstance().getDefaultCover(getApplicationContext()) : coverInfo.getCutPath());
        mDesignCoverView.setType(type);
        mDesignCoverView.setVideoInfo(videoInfo);
        // Results return through showUserLattice and showUserSticker, which create the matching
        // panel if it does not exist yet.
        mPresenter.requestHttpLattice();
        mPresenter.getUserSticker();
        setSwipeBackEnable(false);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        mDesignCoverView.setListener(this);
        tvTopRight.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        rbSubtitle.setOnClickListener(this);
        rgDesign.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // 进入或离开字幕时切换顶部横幅
                if (currState == R.id.rb_subtitle || checkedId == R.id.rb_subtitle) {
                    bannerFlipper.showPrevious();
                }

                // Each branch empties flTypeContent before adding a panel, so only one panel is
                // attached at a time and the previous one is left with only its weak reference.
                // Only the lattice panel is added with MATCH_PARENT (-1) width and height.
                switch (checkedId) {
                    case R.id.rb_lattice:
                        flTypeContent.removeAllViews();
                        flTypeContent.addView(getLatticeView(), new LinearLayout.LayoutParams(-1, -1));
                        currState = R.id.rb_lattice;
                        break;
                    case R.id.rb_stickers:
                        currState = R.id.rb_stickers;
                        flTypeContent.removeAllViews();
                        flTypeContent.addView(getStickerLibraryView());
                        break;
                    case R.id.rb_frame:
                        currState = R.id.rb_frame;
                        flTypeContent.removeAllViews();
                        flTypeContent.addView(getFrameView());
                        break;
                    case R.id.rb_effect:
                        currState = R.id.rb_effect;
                        flTypeContent.removeAllViews();
                        flTypeContent.addView(getEffectView());
                        break;
                }
            }

        });
        // The check runs after the listener is set, so the callback fires and the lattice panel
        // shows on first display.
        rgDesign.check(R.id.rb_lattice);


    }

    /**
     * Id of the panel last selected in rgDesign. It is 0 until the first check, so that first
     * change never counts as leaving the subtitle tab.
     */
    private int currState;

    @Override
    public void onClick(View v) {
        // Logged for every click before dispatch, including ids that have no action.
        MobclickAgent.onEvent(mContext, "CreateCover_Click");
        switch (v.getId()) {
            case R.id.iv_top_left:
                // The back arrow leaves through StartUtils.startByDesign, the same exit used by
                // the hardware back key and by a finished save.
                StartUtils.startByDesign(this);
                break;
            case R.id.tv_add:
                break;
            case R.id.rb_subtitle:
                // Opens the text window tied to mDesignCoverView, starting from an empty string.
                new PostTextWindow(this, "", null, mDesignCoverView).show();
                break;
            case R.id.tv_top_right:
                // The presenter saves the current design and answers through saveCoverResult.
                mPresenter.saveCover(mDesignCoverView);
                break;
        }
    }

    @Override
    public void saveCoverResult(LocalMedia media, String coverPath) {
        // Sends the saved media and the view's position model to EventBus subscribers before
        // leaving the screen.
        EventBus.getDefault().post(DesignEvent.getCoverFinishEvent(media, mDesignCoverView.getPositionModel()));
        StartUtils.startByDesign(this);
    }

    @Override
    public void onActionClick() {
        MobclickAgent.onEvent(mContext, "CreateCover_Click");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public LatticeView getLatticeView() {
        // Creates the panel lazily, and again whenever the weak reference has been cleared.
        if (weakLatticeView == null || weakLatticeView.get() == null) {
            LatticeView latticeView = new LatticeView(this);
            weakLatticeView = new WeakReference<>(latticeView);
        }
        return weakLatticeView.get();
    }

    public StickerLibraryView getStickerLibraryView() {
        if (weakStickerLibraryView == null || weakStickerLibraryView.get() == null) {
            // A rebuilt sticker panel is wired to mDesignCoverView and filled from stickerData, so
            // stickers loaded earlier show again without another request.
            StickerLibraryView stickerLibraryView = new StickerLibraryView(this);
            stickerLibraryView.setListener(mDesignCoverView);
            stickerLibraryView.updateData(stickerData);
            weakStickerLibraryView = new WeakReference<>(stickerLibraryView);
        }
        return weakStickerLibraryView.get();
    }

    public FrameView getFrameView() {
        // Frame choices go straight to mDesignCoverView, which acts as the panel's listener.
        if (weakFrameView == null || weakFrameView.get() == null) {
            FrameView frameView = new FrameView(this);
            frameView.setListener(mDesignCoverView);
            weakFrameView = new WeakReference<>(frameView);
        }
        return weakFrameView.get();
    }

    public EffectView getEffectView() {
        // Effect choices also go straight to mDesignCoverView as the listener.
        if (weakEffectView == null || weakEffectView.get() == null) {
            EffectView effectView = new EffectView(this);
            effectView.setListener(mDesignCoverView);
            weakEffectView = new WeakReference<>(effectView);
        }
        return weakEffectView.get();
    }

    @Override
    public void showUserSticker(boolean state, List<StickerBean> data, String msg) {
        Debuger.printfLog("获取贴图状态=" + state);
        // On failure, both the cached list and the panel keep their previous contents. On success,
        // the list is cached first, so a panel created inside getStickerLibraryView already
        // receives it before the explicit update.
        if (state) {
            stickerData = data;
            getStickerLibraryView().updateData(data);
        }
    }

    @Override
    public void showUserLattice(boolean state, List<HttpLatticeBean> data, String msg) {
        // Failed loads are ignored. A successful load may create the lattice panel even when it is
        // not on screen.
        if (state) {
            getLatticeView().updateUserLattice(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and routed to StartUtils.startByDesign instead of the
            // default finish. All other keys fall through to the superclass.
            case KeyEvent.KEYCODE_BACK:
                StartUtils.startByDesign(this);
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DesignEvent event) {
        // Only state 2 closes the screen. The isFinishing check avoids calling finish again when a
        // matching event arrives after the screen is already closing.
        if (event.state == 2) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StickerEvent event) {
        // Any sticker event triggers a full reload of the user's stickers, and the result arrives
        // again in showUserSticker.
        mPresenter.getUserSticker();
    }
}

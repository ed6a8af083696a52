/*
 * Lets the user pick one video through the selector library, shows it as a cover with play and
 * delete buttons, and reports changes to a Listener. The selection is kept in videoMedias.
 * Picking, the delete button, reset, a DeleteImageEvent and the clear-on-attach step each change
 * that list and then call loadCover, so the cover and button visibility match it. Picking needs
 * the requested runtime permissions first. The view receives EventBus events only between attach
 * and detach.
 */
package com.prirotia.breakpattern.window.input.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.browse.SelectedPreviewActivity;
import com.prirotia.breakpattern.entity.event.DeleteImageEvent;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoInputView extends FrameLayout {
    @BindView(R.id.iv_video_cover)
    ImageView ivVideoCover;
    @BindView(R.id.iv_video_play)
    ImageView ivVideoPlay;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Gets cancel and data-change calls; every call site checks it for null, so leaving it unset
     * is allowed.
     */
    private Listener listener;

    /**
     * Empties the selection on the first attach, and on later attaches only after setClean(true);
     * clean goes back to false, so a plain detach/attach cycle keeps the chosen video. The null
     * check re-creates the list because goAdd replaces videoMedias with the picker's list.
     */
    @Override
    protected void onAttachedToWindow() {
        if(videoMedias == null){
            videoMedias = new ArrayList<>();
        }
        if(clean) {
            videoMedias.clear();
            loadCover();
            clean = false;
        }

        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so DeleteImageEvent is only
        // delivered while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public VideoInputView(Context context) {
        super(context);
        initView(context);
    }

    public VideoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private RxPermissions rxPermissions;

    /**
     * Inflates the layout into this FrameLayout and binds the annotated fields, which must happen
     * before ivVideoPlay is touched. Field initializers have already run, so videoMedias is empty
     * here and the play icon starts hidden. The context is cast to Activity for RxPermissions, so
     * any other Context type throws ClassCastException.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_input_video, this);
        ButterKnife.bind(this);
        ivVideoPlay.setVisibility(hasData() ? VISIBLE : GONE);
        rxPermissions = new RxPermissions(((Activity) context));
    }

    /**
     * Current selection; the picker allows one item, and only index 0 is ever shown.
     */
    ArrayList<LocalMedia> videoMedias = new ArrayList<>();
    /**
     * When true, the next onAttachedToWindow empties the selection; it starts true and is set back
     * to false once used.
     */
    boolean clean = true;

    /**
     * False for both a null and an empty list, matching the empty branch of loadCover.
     */
    public boolean hasData() {
        return videoMedias != null && videoMedias.size() != 0;
    }


    /**
     * Dispatches taps from the four bound views. Delete empties the list and reports null to the
     * listener. A cover tap always reopens the picker, so choosing again replaces the current
     * video.
     */
    @OnClick({R.id.iv_video_cover, R.id.iv_video_play, R.id.iv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video_cover:
                /*执行图库*/
                goAdd();
                break;
            case R.id.iv_video_play:
                /*执行预览*/
                goPreview();
                break;
            case R.id.iv_delete:
                /*执行删除*/
                videoMedias.clear();
                loadCover();
                if (listener != null) {
                    listener.updateData(null);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.cancel();
                }
                break;
        }
    }

    /**
     * Asks for storage and camera permissions; only when the result is true does it open a
     * video-only picker limited to one item. A canceled pick leaves the selection as it was.
     * Otherwise the listener gets the new list first, and then the view adopts that list and
     * redraws the cover. A refusal shows a short toast, and errors are ignored.
     */
    public void goAdd() {
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureSelector.create(getContext())
                                    .openGallery(PictureMimeType.ofVideo())
                                    .maxSelectNum(1)// 最大图片选择数量 int
                                    .selectionMode(1)// 多选 or 单选 int
                                    .previewImage(true)// 是否可预览图片 true or false
                                    .isCamera(true)// 是否显示拍照按钮 true or false
                                    .enableCrop(false)// 是否裁剪 true or false
                                    .compress(false)// 是否压缩 true or false
                                    .glideOverride(160, 160)// int glide 加载宽高
                                    .isGif(true)// 是否显示gif图片 true or false
                                    .cropCompressQuality(90)// 裁剪压缩质量 int
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .needBack(false)//是否为直接接口回调 true or false
                                    .callback("", new SelectorCallback() {
                                        @Override
                                        public void result(String key, ArrayList<LocalMedia> result, boolean isCanceled) {
                                            if (!isCanceled) {
                                                if (listener != null) {
                                                    listener.updateData(result);
                                                }
                                                // videoMedias now refers to the same list object
                                                // passed to updateData, so a later clear() empties
                                                // that object too.
                                                videoMedias = result;
                                                loadCover();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.showShortToastSafe("读写权限被拒绝", Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Opens the preview screen with the current list; its play-icon trigger is only visible when
     * the list is non-empty.
     */
    public void goPreview() {
        SelectedPreviewActivity.start(getContext(), videoMedias);
    }

    /**
     * For an empty or null list it shows the add icon as a 95dp square converted to pixels,
     * centered without cropping, and hides play and delete. Otherwise it loads the first item's
     * path with centerCrop(8) and shows both buttons.
     */
    public void loadCover() {
        if (videoMedias == null || videoMedias.size() == 0) {
            int imgSize = ConvertUtils.dip2px(95);
            GlideApp.with(ivVideoCover)
                    .load(R.mipmap.iv_add)
                    .centerInside()
                    .override(imgSize, imgSize)
                    .into(ivVideoCover);
            ivVideoPlay.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);


        } else {
            GlideApp.with(ivVideoCover)
                    .load(videoMedias.get(0).getPath())
                    .centerCrop(8)
                    .into(ivVideoCover);
            ivVideoPlay.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Pass true to make the next attach discard the selection.
     */
    public void setClean(boolean clean) {
        this.clean = clean;
    }

    /**
     * Empties the selection and redraws, but unlike the delete button it does not notify the
     * listener.
     */
    public void reset() {
        videoMedias.clear();
        loadCover();
    }

    /**
     * Any DeleteImageEvent clears the whole selection, whatever the event holds; delivery is on
     * the main thread because loadCover touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteImageEvent event) {
        videoMedias.clear();
        loadCover();
    }


    /**
     * updateData gets the new picker list, or null when the delete button removes the selection.
     */
    public interface Listener {
        void cancel();

        void updateData(ArrayList<LocalMedia> med);
    }

}

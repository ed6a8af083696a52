/*
 * Hosts a three-column grid of picked images with drag reordering, and keeps the backing list in a
 * fixed shape: real images first, then one trailing placeholder entry of item type -1 whenever
 * fewer than three images are held. The adapter calls back through PostImageAdapter.Listener to
 * add, delete or preview. Adding opens a picture selector whose result replaces the whole list.
 * Deletes come either from the adapter or from a DeleteImageEvent delivered over EventBus while
 * the view is attached. After changes the outer Listener receives the image entries, and a cancel
 * tap is forwarded to it unchanged.
 */
package com.prirotia.breakpattern.window.input.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.browse.SelectedPreviewActivity;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.event.DeleteImageEvent;
import com.prirotia.breakpattern.ui.post.adapter.PostImageAdapter;
import com.prirotia.module_lib.common.recycleview.drag.SimpleItemTouchHelperCallback;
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

public class ImageInputView extends FrameLayout implements PostImageAdapter.Listener {
    PostImageAdapter adapter;
    LinearLayout ll_image;
    RecyclerView rc_image;
    TextView tv_cancel;
    /**
     * Backing list handed to the adapter; entries of item type -1 are the placeholder, and entries
     * of type 0 are the images reported to the listener.
     */
    ArrayList<LocalMedia> imageInfos;
    Listener listener;
    /**
     * When true, the next attach empties the list back to a lone placeholder; the flag is cleared
     * by that reset, so later re-attaches keep the current images until setClean(true) is called
     * again.
     */
    boolean clean = true;

    public ImageInputView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ImageInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private RxPermissions rxPermissions;

    @Override
    protected void onAttachedToWindow() {
        if(clean) {
            imageInfos.clear();
            imageInfos.add(new LocalMedia(-1));
            adapter.notifyDataSetChanged();
            clean = false;
        }
        super.onAttachedToWindow();
        // Registration here is paired with the unregister in onDetachedFromWindow, so
        // DeleteImageEvent reaches this view only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The context is cast to Activity for the permission helper, so this view must be built with
     * an Activity context or construction fails with ClassCastException. The list and adapter are
     * created here, before any attach, because onAttachedToWindow uses both.
     */
    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_input_image, this);
        rxPermissions = new RxPermissions((Activity) context);
        imageInfos = new ArrayList<>();
        adapter = new PostImageAdapter(imageInfos, this, 1);
        ll_image = findViewById(R.id.ll_image);
        rc_image = findViewById(R.id.rc_image);
        tv_cancel = findViewById(R.id.tv_cancel);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rc_image.setLayoutManager(manager);
        rc_image.addItemDecoration(new GridItemDecoration(5, 5));
        rc_image.setAdapter(adapter);
        SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        // Attaches the drag callback built around the adapter to the grid.
        itemTouchHelper.attachToRecyclerView(rc_image);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    @Override
    public void onDelete(LocalMedia imageInfo, int position) {
        this.imageInfos.remove(position);
        if(imageInfos.get(imageInfos.size() - 1).getItemType() != -1) {
            imageInfos.add(new LocalMedia(-1));
        }
        adapter.notifyDataSetChanged();
        updateData();
    }

    @Override
    public void goAdd() {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {

                            // The current list minus its last entry is passed as the preselection
                            // so the placeholder is not offered as a picked image; an empty list
                            // is passed as is.
                            ArrayList<LocalMedia> tempSelect = new ArrayList<>(imageInfos);
                            if(tempSelect.size() != 0) {
                                tempSelect.remove(tempSelect.size() - 1);
                            }
                            // The gallery is limited to images, at most three, with a camera
                            // shortcut and GIFs allowed and cropping and compression off.
                            PictureSelector.create(getContext())
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(3)
                                    .selectionMode(2)
                                    .previewImage(true)
                                    .isCamera(true)
                                    .enableCrop(false)
                                    .compress(false)
                                    .glideOverride(160, 160)
                                    .isGif(true)
                                    .cropCompressQuality(90)
                                    .minimumCompressSize(100)
                                    .needBack(false)
                                    .selectionMedia(tempSelect)
                                    .callback("", new SelectorCallback() {
                                        @Override
                                        public void result(String tag, ArrayList<LocalMedia> list, boolean isCancel) {
                                            // On confirm the selection replaces the list. The
                                            // listener gets the selector's list before the
                                            // placeholder is appended, and the placeholder is
                                            // added only below three images; e.g. two picks give
                                            // two images plus a placeholder, three picks give no
                                            // placeholder.
                                            if(!isCancel) {
                                                imageInfos.clear();
                                                imageInfos.addAll(list);
                                                if(listener != null) {
                                                    listener.updateData(list);
                                                }
                                                if (imageInfos.size() < 3) {
                                                    imageInfos.add(new LocalMedia(-1));
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.showShortToastSafe("读写权限被拒绝", 17);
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

    @Override
    public void goPreview(int position) {
        ArrayList<LocalMedia> selectMedia = new ArrayList<>();

        if (imageInfos.size() != 0 && imageInfos.get(imageInfos.size() - 1).getItemType()==-1) {
            selectMedia.addAll(imageInfos.subList(0, imageInfos.size() - 1));
        }else {
            selectMedia.addAll(imageInfos);
        }
        SelectedPreviewActivity.start(getContext(), selectMedia, position);
    }

    @Override
    public void updateData() {
        if (listener != null) {
            ArrayList<LocalMedia> result = new ArrayList<>();
            for (LocalMedia imageInfo : imageInfos) {
                if(imageInfo.getItemType() == 0) {
                    result.add(imageInfo);
                }
            }
            listener.updateData(result);
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Outer callback: cancel mirrors the cancel text tap, and updateData receives the current
     * image entries.
     */
    public interface Listener {
        void cancel();

        void updateData(ArrayList<LocalMedia> localMedias);
    }

    @Override
    public void onClickEditCover() {

    }

    public void setClean(boolean clean) {
        this.clean = clean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteImageEvent event) {
        imageInfos.remove(event.position);

        if (imageInfos.size() == 0 || imageInfos.get(imageInfos.size() - 1).getItemType() != -1) {
            imageInfos.add(new LocalMedia(-1));
        }

        adapter.notifyDataSetChanged();
        updateData();
    }

    /**
     * Same reset as the first attach with clean set, but immediate, and it neither touches the
     * clean flag nor notifies the listener.
     */
    public void reset() {
        imageInfos.clear();
        imageInfos.add(new LocalMedia(-1));
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows the images chosen for a post in a four-column grid whose first cell spans the full row.
 * While fewer than nine images are held, a trailing LocalMedia with item type -1 serves as the add
 * cell. PostImageAdapter shares the list imageInfos and calls back into the fragment to delete,
 * add, preview or edit the cover. Each change to the list is followed by an adapter refresh and by
 * onDataChanged(1, imageInfos) on the host, when the host implements PostFragmentListener. Adding
 * goes through a permission request and the picture selector; deletions can also arrive as a
 * DeleteImageEvent over EventBus.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkPermissionBaseFragment;
import com.prirotia.breakpattern.common.browse.SelectedPreviewActivity;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.event.DeleteImageEvent;
import com.prirotia.breakpattern.ui.post.adapter.PostImageAdapter;
import com.prirotia.breakpattern.ui.post.listener.PostFragmentListener;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.common.recycleview.drag.SimpleItemTouchHelperCallback;
import com.prirotia.module_lib.utils.Debuger;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostImageFragment extends BkPermissionBaseFragment implements PostImageAdapter.Listener {
    @BindView(R.id.m_rc_view)
    RecyclerView mRcView;

    PostImageAdapter adapter;
    /**
     * The images followed, while there are fewer than nine, by one add entry, LocalMedia(-1); the
     * adapter is built on this same list.
     */
    ArrayList<LocalMedia> imageInfos;
    PostFragmentListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PostFragmentListener) listener = (PostFragmentListener) context;
    }

    /**
     * Throws when the list is null; otherwise the list travels through the arguments and is read
     * back in onCreate.
     */
    public static PostImageFragment newInstance(@NonNull ArrayList<LocalMedia> imageInfos) {
        if (imageInfos == null) {
            throw new RuntimeException("PostImageFragment 请设置数据源");
        }
        PostImageFragment fragment = new PostImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", imageInfos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start, an add entry is appended when the argument list has fewer than nine
        // items; for example, 3 images become 4 entries.
        if (savedInstanceState == null) {
            imageInfos = getArguments().getParcelableArrayList("data");
            if (imageInfos.size() < 9) {
                imageInfos.add(new LocalMedia(-1));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // The restored list already ends with its add entry, because onSaveInstanceState
            // stores the list as shown, so nothing is appended here.
            imageInfos = savedInstanceState.getParcelableArrayList("data");
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelableArrayList("data", imageInfos);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so events are received only while the view
        // exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_image;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        adapter = new PostImageAdapter(imageInfos, this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRcView.setLayoutManager(manager);
        mRcView.addItemDecoration(new GridItemDecoration(5, 5));
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
        mRcView.setAdapter(adapter);
        // Drag-and-drop reordering is handled by this callback, which works directly on the
        // adapter.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRcView);
    }

    @Override
    public void onDelete(LocalMedia info, int position) {
        // Removes the entry, then restores the add entry if the list had been full. For example,
        // deleting one of nine images with no add entry leaves eight images, and the add entry is
        // appended to make nine items.
        imageInfos.remove(position);
        this.adapter.notifyItemRemoved(position);
        if (imageInfos.get(imageInfos.size() - 1).getItemType() != -1) {
            imageInfos.add(new LocalMedia(-1));
            this.adapter.notifyItemInserted(imageInfos.size() - 1);
        }
        // Refreshes every row, because the positions after the removed entry shift and the first
        // cell is laid out differently from the rest.
        this.adapter.notifyItemRangeChanged(0, adapter.getData().size());
        if (listener != null) {
            listener.onDataChanged(1, imageInfos);
        }
    }

    @Override
    public void goAdd() {
        Debuger.printfLog("goAdd", "goAdd");
        // Storage and camera permissions are requested before the selector opens; a denial shows
        // the missing-permission dialog instead.
        String[] permission_item = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        requestRuntimePermission(permission_item, new SimplePermissionListener() {
            @Override
            public void onGranted() {
                // The preselection is a copy with its last entry removed, which drops the add
                // entry whenever fewer than nine images are held.
                ArrayList<LocalMedia> selectionMedia = new ArrayList<>(imageInfos);
                selectionMedia.remove(selectionMedia.size() - 1);
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .selectionMode(2)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .cropCompressQuality(90)
                        .minimumCompressSize(100)
                        .needBack(false)
                        .selectionMedia(selectionMedia)
                        .callback("", new SelectorCallback() {
                            @Override
                            public void result(String flag, ArrayList<LocalMedia> localMedia, boolean isCancel) {
                                // On confirmation, the selector result replaces the whole list,
                                // and cancelling leaves the list untouched. For example, choosing
                                // 3 images yields 3 images plus an add entry.
                                if (!isCancel) {
                                    imageInfos.clear();
                                    imageInfos.addAll(localMedia);
                                    if (imageInfos.size() < 9) {
                                        imageInfos.add(new LocalMedia(-1));
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (listener != null) {
                                        listener.onDataChanged(1, imageInfos);
                                    }
                                }
                            }
                        });


            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showMissingPermissionDialog(null);
            }
        });


    }

    @Override
    public void goPreview(int position) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        // The preview list leaves out a trailing add entry. The position is passed unchanged, so
        // it indexes the same image in both lists.
        if (imageInfos.size() != 0 && imageInfos.get(imageInfos.size() - 1).getItemType() == -1) {
            list.addAll(imageInfos.subList(0, imageInfos.size() - 1));
        } else {
            list.addAll(imageInfos);
        }
        SelectedPreviewActivity.start(getActivity(), list, position);
    }

    @Override
    public void updateData() {
        if (listener != null) {
            listener.onDataChanged(1, imageInfos);
        }
    }

    @Override
    public void onClickEditCover() {
        // Ignores a second tap that comes too soon after the first, so the cover editor is not
        // requested twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        if (listener != null) {
            listener.onEditCover();
        }
    }

    /**
     * Returns the live list, including the trailing add entry when one is present.
     */
    public ArrayList<LocalMedia> getImageInfos() {
        return imageInfos;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteImageEvent event) {
        Debuger.printfError("DeleteImageEvent", "" + event.position);
        imageInfos.remove(event.position);
        int size = imageInfos.size();
        if (size == 0 || imageInfos.get(size - 1).getItemType() != -1) {
            imageInfos.add(new LocalMedia(-1));
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged(1, imageInfos);
        }
    }
}

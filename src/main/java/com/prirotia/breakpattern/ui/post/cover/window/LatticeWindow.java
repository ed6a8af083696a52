/*
 * Shows a frameless dialog anchored to the bottom of the screen, holding a horizontal list of
 * cover lattice layouts the user can pick from. The list is built from the user's stored lattice
 * JSON when the fragment is created, and it is rebuilt whenever an UpdateLatticeEvent arrives on
 * the main thread. Each entry is looked up by id in TestTemplate and is locked unless its status
 * is 1. Taps go to the host activity when it implements DesignChangeListener; a rejected change
 * opens a confirmation dialog that unlocks the cover and retries. Height and vertical offset come
 * from the factory arguments or from saved state, and onStart applies them to the window.
 */
package com.prirotia.breakpattern.ui.post.cover.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.HttpLatticeBean;
import com.prirotia.breakpattern.entity.HttpLatticeEntity;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.ui.post.TestTemplate;
import com.prirotia.breakpattern.ui.post.cover.event.UpdateLatticeEvent;
import com.prirotia.breakpattern.ui.post.listener.DesignChangeListener;
import com.prirotia.breakpattern.ui.post.widget.adapter.LatticeViewAdapter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.common.alert.SweetAlertDialog;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog对话框实现类
 * <p>
 * fragment实现方式     生成默认的dialog被重写方式实现
 */
public class LatticeWindow extends DialogFragment {


    /**
     * Dialog height in pixels; 0 means wrap content, as applied in onStart.
     */
    private int constraintHeight = 0;
    /**
     * 52dp converted to pixels; used as offsetY when neither the arguments nor the saved state
     * supply one.
     */
    private int DEFAULT_OFFSET_Y = ConvertUtils.dip2px(52.0F);
    private int offsetY = DEFAULT_OFFSET_Y;
    /**
     * Set in onAttach only when the host context implements the interface, and null otherwise;
     * with no listener, a tap just moves the selection.
     */
    DesignChangeListener listener;
    RecyclerView recyclerView;
    LatticeViewAdapter adapter;
    /**
     * The adapter shares this list by reference, so the list is cleared and refilled in place
     * rather than replaced.
     */
    List<LatticePositionEntity> positionEntities = new ArrayList<>();

    /**
     * Stores the height and offset, both in pixels, as arguments so they survive recreation; pass
     * 0 as the height to get wrap content.
     */
    public static LatticeWindow newInstance(int constraintHeight, int offsetY) {
        Bundle args = new Bundle();
        args.putInt("constraintHeight", constraintHeight);
        args.putInt("offsetY", offsetY);
        LatticeWindow fragment = new LatticeWindow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DesignChangeListener) listener = (DesignChangeListener) context;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.cover_action_window);
        // Registered here and unregistered in onDestroy, so lattice updates arrive for the whole
        // fragment lifetime, even before the view exists.
        EventBus.getDefault().register(this);
        // The adapter must exist before initData runs, because updateUserLattice calls
        // notifyDataSetChanged on it.
        initAdapter();
        this.initData(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //点击屏幕空白处不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.window_cover_lattice, null);
        recyclerView = v.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter was already built and possibly filled in onCreate, so the list appears
        // populated as soon as it is attached.
        recyclerView.setAdapter(adapter);
        return v;
    }

    /**
     * 底部显示
     */

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // With bottom gravity, params.y is measured upward from the bottom edge, so offsetY lifts
        // the window that many pixels above the bottom.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, a constraintHeight of 0 gives WRAP_CONTENT, and 600 gives a fixed window
        // 600 px tall.
        params.height = constraintHeight == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : constraintHeight;
        params.y = offsetY;
        window.setAttributes(params);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted so that initData can restore these values after recreation instead of
        // rereading the arguments.
        outState.putInt("constraintHeight", constraintHeight);
        outState.putInt("offsetY", offsetY);
    }


    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Saved state takes precedence over the arguments; if both are null, the field defaults
        // stay in place (height 0, offset 52dp).
        if (savedInstanceState == null && arguments != null) {
            constraintHeight = arguments.getInt("constraintHeight");
            offsetY = arguments.getInt("offsetY", DEFAULT_OFFSET_Y);
        } else if (savedInstanceState != null) {
            constraintHeight = savedInstanceState.getInt("constraintHeight");
            offsetY = savedInstanceState.getInt("offsetY", DEFAULT_OFFSET_Y);
        }
        /**
         * 排版封面
         */
        if (!TextUtils.isEmpty(UserUtils.getUserLatticeJson())) {
            // The stored JSON is parsed as an HttpLatticeEntity, and only a response flagged as
            // successful feeds the list.
            HttpLatticeEntity latticeEntity = GsonUtils.json2bean(UserUtils.getUserLatticeJson(), HttpLatticeEntity.class);
            if (latticeEntity != null && latticeEntity.isSuccess()) {
                updateUserLattice(latticeEntity.getData());
            }
        }

    }

    private void initAdapter() {
        adapter = new LatticeViewAdapter(positionEntities);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Locked entries ignore taps entirely; for the rest, the listener decides whether
                // the change is accepted.
                if (positionEntities.get(position).isLock()) {
                    return;
                }

                if (listener != null) {
                    // A false return means the host rejected the change, so the user is asked
                    // whether to continue anyway.
                    if (!listener.onLatticeChange(positionEntities.get(position))) {
                        new SweetAlertDialog(getContext(), 0)
                                .setTitleText("封面已锁定")
                                .setContentText("切换格子可能会导致导致封面变形，是否继续?")
                                .setConfirmText("继续")
                                .setCancelText("放弃")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                        // Confirming calls unLock on the host before repeating
                                        // onLatticeChange for the same entry, and only then moves
                                        // the selection.
                                        listener.unLock();
                                        listener.onLatticeChange(positionEntities.get(position));
                                        sweetAlertDialog.dismiss();
                                        for (int i = 0, len = positionEntities.size(); i < len; i++) {
                                            positionEntities.get(i).setSelect(i == position);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                })
                                .show();
                    } else {
                        // Marks only the tapped index as selected and clears the selection on
                        // every other entry.
                        for (int i = 0, len = positionEntities.size(); i < len; i++) {
                            positionEntities.get(i).setSelect(i == position);
                            adapter.notifyDataSetChanged();
                        }
                    }


                } else {
                    for (int i = 0, len = positionEntities.size(); i < len; i++) {
                        positionEntities.get(i).setSelect(i == position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the list from the server lattice beans; null or empty input returns early and keeps
     * the current list.
     */
    public void updateUserLattice(List<HttpLatticeBean> data) {
        if (data == null || data.size() <= 0) return;
        positionEntities.clear();

        for (HttpLatticeBean bean : data) {
            LatticePositionEntity positionEntity = TestTemplate.getPositionEntityById(bean.getId());
            // Ids with no matching template entry are skipped.
            if (positionEntity == null) continue;
            // Status 1 means available, and any other value locks the entry. For example, statuses
            // [1, 0, 1] give unlocked, locked, unlocked before sorting.
            positionEntity.setLock(bean.getStatus() != 1);
            positionEntities.add(positionEntity);
        }
        // The order follows LatticePositionEntity's natural order. After sorting, the first entry
        // is selected whether or not it is locked.
        Collections.sort(positionEntities);
        if (!positionEntities.isEmpty()) positionEntities.get(0).setSelect(true);
        adapter.notifyDataSetChanged();
    }


    /**
     * Runs on the main thread because it touches the adapter; null or empty events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateLatticeEvent event) {
        if (event != null && !event.isEmpty()) {
            updateUserLattice(event.getData());
        }
    }
}

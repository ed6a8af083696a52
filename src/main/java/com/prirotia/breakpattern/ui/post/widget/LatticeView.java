/*
 * Lets the user pick a lattice from a horizontal list backed by the shared
 * DesignHelper.positionEntities. initData rebuilds that list from cached lattice JSON, marking
 * locked entries and preselecting the current lattice. A tap on an unlocked entry moves the single
 * selection, either at once or after a confirmation dialog when the listener refuses the change.
 * On reattach the selection is resynced if the current lattice was changed elsewhere.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.HttpLatticeBean;
import com.prirotia.breakpattern.entity.HttpLatticeEntity;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.ui.post.TestTemplate;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.widget.adapter.LatticeViewAdapter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.BkAlertDialog;

import java.util.Collections;
import java.util.List;

public class LatticeView extends FrameLayout {
    RecyclerView recyclerView;
    LatticeViewAdapter adapter;
    /**
     * Last lattice picked in this view; stays null until a tap selects one, which also disables
     * the resync in onAttachedToWindow.
     */
    LatticePositionEntity selectLattice;
    public LatticeView(Context context) {
        super(context);
        initView();
    }

    public LatticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LatticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only when a lattice was picked here and DesignHelper's current id now differs does the
        // selection get rebuilt from the current id.
        if (selectLattice!=null&&!selectLattice.getShapeId().equals(String.valueOf(DesignHelper.getInstance().getCurrLatticeId()))){
            String shapeId = String.valueOf(DesignHelper.getInstance().getCurrLatticeId());
            boolean found = false;
            for (LatticePositionEntity positionEntity : DesignHelper.getInstance().positionEntities) {
                // found makes only the first entry with the current shape id selected; for shape
                // ids "2","2","5" and current id 2 the flags become true, false, false.
                boolean match = !found && shapeId.equals(positionEntity.getShapeId());
                positionEntity.setSelect(match);
                found |= match;
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }

    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_lattice,this);
        recyclerView = findViewById(R.id.mRecyclerView);
        // initData runs before the adapter exists, so updateUserLattice fills positionEntities
        // without notifying and the adapter below starts with the filled list.
        initData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps the shared list itself, so clearing and re-adding in updateUserLattice
        // shows up after notifyDataSetChanged.
        adapter = new LatticeViewAdapter(DesignHelper.getInstance().positionEntities);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            LatticePositionEntity entity = DesignHelper.getInstance().positionEntities.get(position);
            // Taps on locked entries are ignored entirely, without asking the listener.
            if (entity.isLock()) return;
            if (listener!=null){
                boolean allow = listener.onLatticeChange(DesignHelper.getInstance().positionEntities.get(position));
                // When the listener refuses the change, nothing changes unless the dialog's right
                // button is pressed.
                if (!allow) {
                    BkAlertDialog dialog = new BkAlertDialog(getContext())
                            .setHintText("切换格子将会清空当前已编辑内容")
                            .setRightString("继续")
                            .setLeftString("放弃")
                            .setRightClickListener(dialog1 -> {
                                // Confirmed: record the pick, let the listener unlock it, then
                                // make the tapped position the only selected entry.
                                selectLattice=entity;
                                listener.unLock(DesignHelper.getInstance().positionEntities.get(position));
                                int size = DesignHelper.getInstance().positionEntities.size();
                                for (int i = 0; i < size; i++) {
                                    DesignHelper.getInstance().positionEntities.get(i).setSelect(i == position);
                                    adapter.notifyDataSetChanged();
                                }
                                dialog1.dismiss();
                            });
                    dialog.show();
                }else {
                    // Listener allowed the change, so selection moves to the tapped position
                    // straight away.
                    selectLattice=entity;
                    int size = DesignHelper.getInstance().positionEntities.size();
                    for (int i = 0; i < size; i++) {
                        DesignHelper.getInstance().positionEntities.get(i).setSelect(i == position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }else {
                // Without a listener the tapped entry is selected with no check.
                selectLattice=entity;
                int size = DesignHelper.getInstance().positionEntities.size();
                for (int i = 0; i < size; i++) {
                    DesignHelper.getInstance().positionEntities.get(i).setSelect(i == position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void initData() {
        if (!TextUtils.isEmpty(UserUtils.getUserLatticeJson())){
            HttpLatticeEntity json2bean = GsonUtils.json2bean(UserUtils.getUserLatticeJson(), HttpLatticeEntity.class);
            if (json2bean!=null){
                if (json2bean.isSuccess()){
                    updateUserLattice(json2bean.getData());
                }
            }
        }
    }

    /**
     * 更新用户格子
     * @param data
     */
    public void updateUserLattice(List<HttpLatticeBean>data){
        // Null or empty input returns early, leaving the existing list and selection untouched.
        if (data==null||data.size()<=0)return;
        DesignHelper.getInstance().positionEntities.clear();
        for (HttpLatticeBean datum : data) {
            // Server ids with no matching template entry are skipped.
            LatticePositionEntity positionEntityById = TestTemplate.getPositionEntityById(datum.getId());
            if (positionEntityById==null)continue;
            // Only status 1 leaves an entry unlocked; every other status locks it.
            positionEntityById.setLock(datum.getStatus()!=1);
            DesignHelper.getInstance().positionEntities.add(positionEntityById);
        }
        // Sorts with LatticePositionEntity's natural ordering, so display order does not follow
        // the server order.
        Collections.sort(DesignHelper.getInstance().positionEntities);
        String shapeId = String.valueOf(DesignHelper.getInstance().getCurrLatticeId());
        // Selects the first entry whose shape id equals the current lattice id; if none match,
        // none is marked here.
        for (LatticePositionEntity positionEntity : DesignHelper.getInstance().positionEntities) {
            if (shapeId.equals(positionEntity.getShapeId())){
                positionEntity.setSelect(true);
                break;
            }
        }
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }


    public LatticeViewListener getListener() {
        return listener;
    }

    public void setListener(LatticeViewListener listener) {
        this.listener = listener;
    }

    LatticeViewListener listener;
    /**
     * onLatticeChange returns whether the switch may happen without confirmation; unLock is called
     * only after the dialog is confirmed.
     */
    public interface LatticeViewListener{
        boolean onLatticeChange(LatticePositionEntity lattice);
        void unLock(LatticePositionEntity lattice);
    }
}

/*
 * Shows topic channels in a four-column grid and reorders them in place in the list given to
 * newInstance. The editing flag, toggled by the edit button, decides whether a tap reports the
 * channel index or drags are allowed. An ItemTouchHelper moves entries in that list and sets
 * changed. notifyChanged reports the list once per batch of moves, both when editing ends and on
 * dismiss, then clears changed. Channels with an id below 1 can neither be dragged nor dropped
 * onto.
 */
package com.prirotia.breakpattern.window;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.ui.home.adapter.HomeTypeEditAdapter;

import java.util.ArrayList;

/**
 * 首页频道编辑：非编辑状态点频道回调 onClickTopic；编辑状态下拖动调整顺序（id 小于 1 的固定频道不动），
 * 直接改动传入的列表，点“完成”或关闭时若有改动回调 onAdjustComplete
 */
public class HomeTypeEditWindow extends DialogFragment {
    /**
     * The caller's own list object; moves are applied to it directly.
     */
    private ArrayList<TopicTypeBean> list;
    private Listener listener;
    /**
     * editing follows the edit button; changed records any move since the last report.
     */
    private boolean editing, changed;

    public interface Listener {
        void onAdjustComplete(ArrayList<TopicTypeBean> list);

        void onClickTopic(HomeTypeEditWindow window, int index);
    }

    public static HomeTypeEditWindow newInstance(ArrayList<TopicTypeBean> list, Listener listener) {
        HomeTypeEditWindow window = new HomeTypeEditWindow();
        // The list and listener are held in plain fields, not in fragment arguments.
        window.list = list;
        window.listener = listener;
        return window;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_full_style);
        // A null list becomes an empty one so the touch callbacks can index it.
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.window_home_type_edit, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.mRecyclerView);
        TextView tvEdit = view.findViewById(R.id.tv_edit);
        // Rotates by 2 degrees either way about the item center, 100 ms per swing, reversing
        // forever; handed to the adapter.
        RotateAnimation shake = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setDuration(100);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        final HomeTypeEditAdapter adapter = new HomeTypeEditAdapter(list, shake);
        adapter.setOnItemClickListener((a, v, position) -> {
            if (!editing && listener != null) {
                listener.onClickTopic(this, position);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
                int position = holder.getAdapterPosition();
                // Dragging needs edit mode, a valid position and a channel id of at least 1; a
                // channel with id 0 gets flags 0 and stays put. Swipe flags are always 0.
                boolean movable = editing && position >= 0 && position < list.size() && list.get(position).getId() >= 1;
                return makeMovementFlags(movable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0, 0);
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                // A drag never swaps with a fixed channel, since these cannot be drop targets.
                int position = target.getAdapterPosition();
                return position >= 0 && position < list.size() && list.get(position).getId() >= 1;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                int f = from.getAdapterPosition(), t = to.getAdapterPosition();
                // Remove then insert shifts the entries between; e.g. moving 2 to 5 in
                // [a,b,c,d,e,f] gives [a,b,d,e,f,c].
                list.add(t, list.remove(f));
                adapter.notifyItemMoved(f, t);
                changed = true;
                return true;
            }

            // Empty because swipe flags are 0, so no swipe reaches here.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
        tvEdit.setOnClickListener(v -> {
            editing = !editing;
            tvEdit.setText(editing ? "完成" : "编辑");
            adapter.updateEdit(editing);
            // Leaving edit mode reports the moves made during it.
            if (!editing) {
                notifyChanged();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        return view;
    }

    private void notifyChanged() {
        // Clearing changed before the callback keeps a later dismiss from reporting the same moves
        // twice.
        if (changed && listener != null) {
            changed = false;
            listener.onAdjustComplete(list);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Stretches the dialog window over the full screen.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Reports moves still pending, such as when the dialog closes while editing is on.
        notifyChanged();
        super.onDismiss(dialog);
    }
}

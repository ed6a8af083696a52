/*
 * RecyclerView item animator that queues add, remove, move and change requests and starts them
 * together in runPendingAnimations. Moves are animated here by sliding the translation back to
 * zero. Adds, removes and both sides of a change use animators from subclass hooks, followed by
 * the matching cleanup hooks. Each started animation is tracked in mRunning with a type code.
 * Completing or ending it runs the cleanup and dispatch for that type, then reports everything
 * finished once nothing is queued or running. Additions wait one remove duration when the same
 * batch had removals.
 */
package com.prirotia.breakpattern.common.itemanimators;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 条目动画基类：移动由基类处理，增加、删除、变更的动画由子类通过钩子方法给出。
 * 一批添加动画开始和全部结束时通知OnAddAnimatorListener。
 */
public abstract class BaseItemAnimator<T> extends SimpleItemAnimator {
    private final Interpolator interpolator = new DecelerateInterpolator();
    /**
     * These four lists hold requests between the animateX calls and runPendingAnimations, which
     * starts and clears them; endAnimation also pulls single holders out of them.
     */
    protected ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    protected ArrayList<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    protected ArrayList<MoveInfo> mPendingMoves = new ArrayList<>();
    protected ArrayList<ChangeInfo> mPendingChanges = new ArrayList<>();
    /**
     * Maps each holder with a started animation to its type code. The end listener and
     * endAnimation both remove the entry first, so only one of them runs finish for that
     * animation.
     */
    private final Map<RecyclerView.ViewHolder, Integer> mRunning = new HashMap<>();
    /**
     * Additions started and not yet completed; when the last one completes, the listener's onEnd
     * fires.
     */
    private final ArrayList<RecyclerView.ViewHolder> mAddRunning = new ArrayList<>();
    private OnAddAnimatorListener onAddAnimatorListener;

    /**
     * Told when a batch with additions starts and when the last started addition completes.
     */
    public interface OnAddAnimatorListener {
        void onStart();

        void onEnd();
    }

    /**
     * Start and end positions of a queued move; the view has already been offset by from minus to.
     */
    protected static class MoveInfo {
        public RecyclerView.ViewHolder holder;
        public int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * A queued change; a side is set to null when it is ended early, and the entry is dropped once
     * both sides are null.
     */
    protected static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder, newHolder;
        public int fromX, fromY, toX, toY;

        protected ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public void setOnAddAnimatorListener(OnAddAnimatorListener onAddAnimatorListener) {
        this.onAddAnimatorListener = onAddAnimatorListener;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    /**
     * Called from animateAdd after the reset, to put the view in its starting state before the
     * batch runs.
     */
    public abstract void addAnimationPrepare(RecyclerView.ViewHolder holder);

    /**
     * Returns an unstarted animator for a queued addition; the base sets its delay and listener
     * and starts it.
     */
    public abstract ViewPropertyAnimatorCompat addAnimation(RecyclerView.ViewHolder holder);

    /**
     * Runs when an add animation completes or is ended, before dispatchAddFinished; because
     * holders are reused, it is where the view's properties are restored.
     */
    public abstract void addAnimationCleanup(RecyclerView.ViewHolder holder);

    /**
     * Animator for a queued removal, started without delay in runPendingAnimations.
     */
    public abstract ViewPropertyAnimatorCompat removeAnimation(RecyclerView.ViewHolder holder);

    /**
     * Runs before dispatchRemoveFinished, whether the removal completed or was ended.
     */
    public abstract void removeAnimationCleanup(RecyclerView.ViewHolder holder);

    /**
     * Animator for the outgoing view of a change; the ChangeInfo gives its from and to
     * coordinates.
     */
    public abstract ViewPropertyAnimatorCompat changeOldAnimation(RecyclerView.ViewHolder holder, ChangeInfo changeInfo);

    /**
     * Animator for the incoming view, which changeAnimation placed at the old position with alpha
     * 0.
     */
    public abstract ViewPropertyAnimatorCompat changeNewAnimation(RecyclerView.ViewHolder holder);

    /**
     * Cleanup for either side of a change; afterwards the base zeroes the translation and
     * dispatches.
     */
    public abstract void changeAnimationCleanup(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ends anything already running or queued for this holder first, so its earlier finish
        // callbacks fire before it is queued again.
        resetAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        // The start state is set after the reset, so the reset's cleanup cannot undo it.
        addAnimationPrepare(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // An interrupted animation may have left the view offset; adding the translation makes
        // "from" the position now on screen, e.g. layout x 100 with translation 20 gives 120.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        resetAnimation(holder);
        // Already in place: the move is reported finished at once, and false tells RecyclerView
        // that nothing is pending for it.
        if (fromX == toX && fromY == toY) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view jumps back visually to its old place, and the queued animation later slides the
        // translation to 0; e.g. from 120 to 40 gives translationX 80.
        view.setTranslationX(fromX - toX);
        view.setTranslationY(fromY - toY);
        mPendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // When both sides are the same holder, as with payload updates reused in place, the change
        // is animated as a move only.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        changeAnimation(oldHolder, newHolder, fromX, fromY, toX, toY);
        mPendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    /**
     * 变更前的准备：旧View保持原位，新View放到旧位置并透明，等待runPendingAnimations
     */
    protected void changeAnimation(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // The old view's translation and alpha are read before resetAnimation, whose cleanup may
        // reset them, then put back so the view continues from where it is.
        float tx = oldHolder.itemView.getTranslationX(), ty = oldHolder.itemView.getTranslationY(), alpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        oldHolder.itemView.setTranslationX(tx);
        oldHolder.itemView.setTranslationY(ty);
        oldHolder.itemView.setAlpha(alpha);
        if (newHolder != null) {
            resetAnimation(newHolder);
            // The new view starts over the old view's on-screen spot; e.g. fromY 0, toY 100 and
            // old translationY 10 give -90.
            newHolder.itemView.setTranslationX(fromX - toX + tx);
            newHolder.itemView.setTranslationY(fromY - toY + ty);
            newHolder.itemView.setAlpha(0);
        }
    }

    protected void resetAnimation(RecyclerView.ViewHolder holder) {
        // Going through endAnimation runs any pending finish callbacks for the holder before it is
        // reused.
        endAnimation(holder);
    }

    /** 带payload的局部刷新复用原ViewHolder，子类的animateChange才能在原位变更 */
    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    @Override
    public void runPendingAnimations() {
        // Read before the lists are cleared; it decides whether additions wait for the removals.
        boolean removals = !mPendingRemovals.isEmpty();
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            start(holder, removeAnimation(holder), 0, 0);
        }
        for (MoveInfo info : mPendingMoves) {
            // The view was offset in animateMove, so animating the translation to 0 carries it
            // from the old position to the new one.
            start(info.holder, ViewCompat.animate(info.holder.itemView).translationX(0).translationY(0)
                    .setDuration(getMoveDuration()), 1, 0);
        }
        for (ChangeInfo info : mPendingChanges) {
            if (info.oldHolder != null) {
                start(info.oldHolder, changeOldAnimation(info.oldHolder, info), 2, 0);
            }
            if (info.newHolder != null) {
                start(info.newHolder, changeNewAnimation(info.newHolder), 3, 0);
            }
        }
        // onStart fires once per batch that has additions, before any of them starts.
        if (!mPendingAdditions.isEmpty() && onAddAnimatorListener != null) {
            onAddAnimatorListener.onStart();
        }
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            // Tracked so that onEnd fires only when every addition started so far has completed.
            mAddRunning.add(holder);
            start(holder, addAnimation(holder), 4, removals ? getRemoveDuration() : 0);
        }
        // Every queued item has now been started and is tracked in mRunning instead.
        mPendingRemovals.clear();
        mPendingMoves.clear();
        mPendingChanges.clear();
        mPendingAdditions.clear();
    }

    /**
     * type: 0 删除, 1 移动, 2 变更旧, 3 变更新, 4 添加
     */
    private void start(final RecyclerView.ViewHolder holder, final ViewPropertyAnimatorCompat animator, final int type, long delay) {
        // Registered before start, so endAnimation can find and finish the holder even while it
        // waits on its start delay.
        mRunning.put(holder, type);
        animator.setStartDelay(delay).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                // The listener is detached because the animator object belongs to the view and is
                // reused by its later animations.
                animator.setListener(null);
                // Only the first of this listener or endAnimation finds the holder, so cleanup and
                // dispatch happen once.
                if (mRunning.remove(holder) != null) {
                    complete(holder, type);
                }
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        }).start();
    }

    private void complete(RecyclerView.ViewHolder holder, int type) {
        finish(holder, type);
        // Example: three additions start, and onEnd fires on the completion that empties
        // mAddRunning, which is the third.
        if (type == 4 && mAddRunning.remove(holder) && mAddRunning.isEmpty() && onAddAnimatorListener != null) {
            onAddAnimatorListener.onEnd();
        }
        // After every completion, checks whether the whole animator is now idle.
        dispatchFinishedWhenDone();
    }

    private void finish(RecyclerView.ViewHolder holder, int type) {
        // Calls the cleanup hook, resets the translation for moves and changes, then sends the
        // matching dispatch to RecyclerView.
        switch (type) {
            case 0:
                removeAnimationCleanup(holder);
                dispatchRemoveFinished(holder);
                break;
            case 1:
                holder.itemView.setTranslationX(0);
                holder.itemView.setTranslationY(0);
                dispatchMoveFinished(holder);
                break;
            case 2:
            case 3:
                changeAnimationCleanup(holder);
                holder.itemView.setTranslationX(0);
                holder.itemView.setTranslationY(0);
                // true marks the old holder of the change.
                dispatchChangeFinished(holder, type == 2);
                break;
            default:
                addAnimationCleanup(holder);
                dispatchAddFinished(holder);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Stops the view's animator first; the holder is then finished whether it was running or
        // only queued.
        ViewCompat.animate(item.itemView).cancel();
        Integer running = mRunning.remove(item);
        if (running != null) {
            complete(item, running);
        }
        // Walks from the end so that removing by index skips no entry.
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            if (mPendingMoves.get(i).holder == item) {
                mPendingMoves.remove(i);
                finish(item, 1);
            }
        }
        for (int i = mPendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo info = mPendingChanges.get(i);
            // Only the matching side is cleared, so the other side of the same change keeps its
            // place; the entry goes once both sides are gone.
            if (info.oldHolder == item) {
                info.oldHolder = null;
                finish(item, 2);
            }
            if (info.newHolder == item) {
                info.newHolder = null;
                finish(item, 3);
            }
            if (info.oldHolder == null && info.newHolder == null) mPendingChanges.remove(i);
        }
        if (mPendingRemovals.remove(item)) finish(item, 0);
        if (mPendingAdditions.remove(item)) finish(item, 4);
        // Reports everything finished if this was the last queued or running item.
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !(mPendingRemovals.isEmpty() && mPendingAdditions.isEmpty() && mPendingMoves.isEmpty()
                && mPendingChanges.isEmpty() && mRunning.isEmpty());
    }

    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        // Holders are gathered into a copy first because endAnimation removes from these
        // collections during the loop.
        List<RecyclerView.ViewHolder> holders = new ArrayList<>(mPendingRemovals);
        holders.addAll(mPendingAdditions);
        for (MoveInfo info : mPendingMoves) holders.add(info.holder);
        for (ChangeInfo info : mPendingChanges) {
            if (info.oldHolder != null) holders.add(info.oldHolder);
            if (info.newHolder != null) holders.add(info.newHolder);
        }
        holders.addAll(mRunning.keySet());
        for (RecyclerView.ViewHolder holder : holders) {
            endAnimation(holder);
        }
        // Then reports all animations finished.
        dispatchAnimationsFinished();
    }
}

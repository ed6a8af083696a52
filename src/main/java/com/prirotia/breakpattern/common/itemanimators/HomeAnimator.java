/*
 * Animates the home list's items. Added items fade in, removed items fade out, and a change
 * between two holders fades the old one out while it slides. A change that keeps the same
 * HomeViewHolder with showPre set becomes a reveal of its preView. animateChange only queues these
 * reveals in mPreChangeInfos, and runPendingAnimations starts them after the base class's pending
 * work. Each running reveal is tracked by holder in mPreAnimations and by Animator in
 * mPreAnimators. A reveal finishes through dispatchPreFinished, called either by its own end
 * listener or by endAnimation/endAnimations, which strip the listeners first so the end callback
 * cannot report it a second time.
 */
package com.prirotia.breakpattern.common.itemanimators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.ui.home.adapter.HomeViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HomeAnimator<T> extends BaseItemAnimator<T> {

    /**
     * Reveal requests captured by animateChange that wait for the next runPendingAnimations;
     * isRunning treats a non-empty list as still animating.
     */
    private ArrayList<HomePreChangeInfo> mPreChangeInfos = new ArrayList<>();

    /**
     * Holders whose reveal has started and not yet finished; an entry is removed before
     * dispatchFinishedWhenDone so isRunning no longer counts it.
     */
    private ArrayList<HomeViewHolder> mPreAnimations = new ArrayList<>();

    /**
     * Animator of each holder in mPreAnimations, so an early finish can stop it.
     */
    private HashMap<HomeViewHolder, Animator> mPreAnimators = new HashMap<>();

    /**
     * Passes straight to the base class; animateChange also falls back to it for a same-holder
     * change that needs no reveal.
     */
    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }

    @Override
    public void runPendingAnimations() {
        // The base class's pending animations are started first, then every queued reveal; the
        // list is cleared only after the loop so no request is dropped mid-iteration.
        super.runPendingAnimations();
        if (!mPreChangeInfos.isEmpty()) {
            for (HomePreChangeInfo info : mPreChangeInfos) {
                animatePreImpl(info.holder, info.cx, info.cy, info.fromR, info.toR);
            }
            mPreChangeInfos.clear();
        }
    }

    /**
     * Reveals holder.preView: from API 21 a circular reveal centred at (cx, cy) growing from fromR
     * to toR, below that a plain alpha fade from 0 to 1. Both branches register the holder and
     * animator before start so the end methods can find them at once.
     */
    public void animatePreImpl(final HomeViewHolder holder, int cx, int cy, final int fromR, final int toR) {
        if (Build.VERSION.SDK_INT >= 21) {
            final Animator animator = ViewAnimationUtils.createCircularReveal(holder.preView, cx, cy, fromR, toR);
            mPreAnimations.add(holder);
            mPreAnimators.put(holder, animator);
            animator.setDuration(getChangeDuration()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Swaps the cover for the preview as soon as the reveal begins.
                    onPreStarting(holder);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Listeners are dropped so a later end() on the same animator cannot run this
                    // block again.
                    animator.removeAllListeners();
                    mPreAnimators.remove(holder);
                    dispatchPreFinished(holder);
                    mPreAnimations.remove(holder);
                    dispatchFinishedWhenDone();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled reveal leaves the preview fully opaque rather than part-faded.
                    holder.preView.setAlpha(1f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            final ObjectAnimator anim = ObjectAnimator.ofFloat(holder.preView, "alpha", 0f, 1f);
            mPreAnimations.add(holder);
            mPreAnimators.put(holder, anim);
            anim.setDuration(getChangeDuration()).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    onPreStarting(holder);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    anim.removeAllListeners();
                    mPreAnimators.remove(holder);
                    dispatchPreFinished(holder);
                    mPreAnimations.remove(holder);
                    dispatchFinishedWhenDone();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    holder.preView.setAlpha(1f);
                }
            });
            anim.start();
        }
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // The same holder on both sides means the item rebinds in place; only a HomeViewHolder
        // with showPre gets a reveal, anything else is treated as a move.
        if (oldHolder == newHolder) {
            HomeViewHolder stickyHolder;
            if (oldHolder instanceof HomeViewHolder) {
                stickyHolder = (HomeViewHolder) newHolder;
                if (stickyHolder.showPre) {
                    // Any animation already running on the holder is reset before the new reveal
                    // is queued.
                    resetAnimation(oldHolder);
                    // The start radius is half the larger stored centre coordinate, e.g. oldCX
                    // 200, oldCY 80 gives fromR 100.
                    int fromR = Math.max(stickyHolder.oldCX, stickyHolder.oldCY) / 2;
                    int toR;
                    // A fixed positive layout width lets the end radius come straight from the
                    // layout params, e.g. 300 by 120 gives toR 300.
                    if(newHolder.itemView.getLayoutParams().width > 0) {
                        int preLayoutWidth = newHolder.itemView.getLayoutParams().width;
                        int preLayoutHeight = newHolder.itemView.getLayoutParams().height;
                        toR = Math.max(preLayoutWidth, preLayoutHeight);
                    }else {
                        // Wrap-content or match-parent sizes are measured instead; (1 << 30) - 1
                        // is the largest size a MeasureSpec can hold, so AT_MOST with it lets the
                        // view take its natural size.
                        int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                        newHolder.itemView.measure(widthSpec, heightSpec);
                        int preMeasureHeight = newHolder.itemView.getMeasuredHeight();
                        toR = Math.max(newHolder.itemView.getMeasuredWidth(), preMeasureHeight);
                    }
                    HomePreChangeInfo changeInfo = new HomePreChangeInfo(stickyHolder, stickyHolder.oldCX, stickyHolder.oldCY, fromR, toR);
                    mPreChangeInfos.add(changeInfo);
                    // Returning true asks RecyclerView to call runPendingAnimations, where the
                    // queued reveal is started.
                    return true;
                }
            }
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        } else {
            changeAnimation(oldHolder, newHolder, fromX, fromY, toX, toY);
            mPendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
            return true;
        }
    }

    @Override
    public void addAnimationPrepare(RecyclerView.ViewHolder holder) {
        // Added items start invisible so addAnimation can fade them in.
        ViewCompat.setAlpha(holder.itemView, 0.0f);
    }

    @Override
    public ViewPropertyAnimatorCompat addAnimation(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .alpha(1f).setDuration(getAddDuration())
                .setInterpolator(getInterpolator());
    }

    @Override
    public void addAnimationCleanup(RecyclerView.ViewHolder holder) {
        // Alpha is restored to 1 so a recycled view is never left transparent after an interrupted
        // fade.
        ViewCompat.setAlpha(holder.itemView, 1f);
    }

    @Override
    public ViewPropertyAnimatorCompat removeAnimation(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .setDuration(getRemoveDuration()).alpha(0f)
                .setInterpolator(getInterpolator());
    }

    @Override
    public void removeAnimationCleanup(RecyclerView.ViewHolder holder) {
        // Alpha is restored to 1 so a recycled view is never left transparent after an interrupted
        // fade.
        ViewCompat.setAlpha(holder.itemView, 1f);
    }

    @Override
    public ViewPropertyAnimatorCompat changeOldAnimation(RecyclerView.ViewHolder holder, ChangeInfo changeInfo) {
        // The old view fades out while sliding by the position delta, e.g. fromX 0 and toX 50 give
        // translationX 50.
        return ViewCompat.animate(holder.itemView)
                .setDuration(getChangeDuration())
                .alpha(0f)
                .translationX((float) (changeInfo.toX - changeInfo.fromX))
                .translationY((float) (changeInfo.toY - changeInfo.fromY))
                .setInterpolator(getInterpolator());
    }

    @Override
    public ViewPropertyAnimatorCompat changeNewAnimation(RecyclerView.ViewHolder holder) {
        // Animates the new view toward zero translation and full opacity.
        return ViewCompat.animate(holder.itemView).translationX(0f).translationY(0f)
                .setDuration(getChangeDuration())
                .alpha(1f).setInterpolator(getInterpolator());
    }

    @Override
    public boolean isRunning() {
        // Reveals that are queued or still running keep the animator busy alongside the base
        // class's own animations.
        return super.isRunning() || !mPreAnimations.isEmpty() || !mPreChangeInfos.isEmpty();
    }

    /**
     * Runs the subclass hook before telling RecyclerView the holder's animation is done.
     */
    public final void dispatchPreFinished(HomeViewHolder holder) {
        onPreFinished(holder);
        dispatchAnimationFinished(holder);
    }

    @Override
    public void changeAnimationCleanup(RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 1f);
    }

    protected void onPreStarting(HomeViewHolder holder) {
        // Tolerates a null holder and missing cover or preview views.
        if (holder == null) return;
        if (holder.coverView != null) {
            holder.coverView.setVisibility(View.GONE);
        }
        if (holder.preView != null) {
            holder.preView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty hook that subclasses may override; called for each finished reveal, including one
     * ended early.
     */
    protected void onPreFinished(HomeViewHolder holder) {

    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        // A reveal that was queued but never started is still reported as finished, so
        // RecyclerView is not left waiting on it.
        if (!mPreChangeInfos.isEmpty()) {
            HomePreChangeInfo changeInfo = null;
            Iterator<HomePreChangeInfo> iterator = mPreChangeInfos.iterator();
            while (iterator.hasNext()) {
                HomePreChangeInfo next = iterator.next();
                if (next.holder == item) {
                    changeInfo = next;
                    break;
                }
            }
            if (changeInfo != null) {
                mPreChangeInfos.remove(changeInfo);
                dispatchPreFinished(changeInfo.holder);
            }
        }
        if (mPreAnimations != null) {
            HomeViewHolder del = null;
            for (HomeViewHolder pre : mPreAnimations) {
                if (pre == item) {
                    del = pre;
                    break;
                }
            }
            // A running reveal is ended by force, its item view alpha reset to 1, and its finish
            // dispatched here, since endPreAnimator removed the listener that would otherwise do
            // it.
            if (del != null) {
                endPreAnimator(del);
                changeAnimationCleanup(del);
                dispatchPreFinished(del);
                mPreAnimations.remove(del);
            }
        }
    }

    @Override
    public void endAnimations() {
        super.endAnimations();
        for (HomePreChangeInfo info : mPreChangeInfos) {
            dispatchPreFinished(info.holder);
        }
        mPreChangeInfos.clear();
        if (!mPreAnimations.isEmpty()) {
            // Walking backwards lets remove(i) drop entries without shifting the ones still to
            // visit.
            for (int i = mPreAnimations.size() - 1; i >= 0; i--) {
                HomeViewHolder pre = mPreAnimations.get(i);
                endPreAnimator(pre);
                changeAnimationCleanup(pre);
                dispatchPreFinished(pre);
                mPreAnimations.remove(i);
                ViewCompat.animate(pre.preView).cancel();
            }
        }
    }

    private void endPreAnimator(HomeViewHolder holder) {
        Animator animator = mPreAnimators.remove(holder);
        if (animator != null) {
            // Listeners are removed before end() so the end callback does not dispatch the finish
            // a second time or change mPreAnimations while a caller is still looping over it.
            animator.removeAllListeners();
            animator.end();
        }
    }

    /**
     * Holds one queued reveal: the holder plus the centre and radii computed in animateChange,
     * passed unchanged to animatePreImpl.
     */
    protected static class HomePreChangeInfo {
        public HomeViewHolder holder;

        public int cx;

        public int cy;

        public int fromR;

        public int toR;

        protected HomePreChangeInfo(HomeViewHolder holder, int cx, int cy, int fromR, int toR) {
            this.holder = holder;
            this.cx = cx;
            this.cy = cy;
            this.fromR = fromR;
            this.toR = toR;
        }

        @Override
        public String toString() {
            return "HomePreChangeInfo{" +
                    "holder=" + holder +
                    ", cx=" + cx +
                    ", cy=" + cy +
                    ", fromR=" + fromR +
                    ", toR=" + toR +
                    '}';
        }
    }
}

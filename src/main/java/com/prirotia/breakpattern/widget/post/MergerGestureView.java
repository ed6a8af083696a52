/*
 * Lets the user drag a finger across path regions held in mergerPathBean and groups the touched
 * ones into a merge. Each move looks up the path under the finger, and paths not yet merged are
 * collected in localMergerPaths. On finger up, two or more collected paths become one group in
 * mergerPathBean and are reported to the listener. Touching an already merged path, or leaving
 * every path, sets isError and ends the gesture as a cancel. mergerState, set during touch
 * handling, picks how onDraw repaints, and ctrlZ undoes the last group.
 */
package com.prirotia.breakpattern.widget.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.post.model.MergerPathBean;
import com.prirotia.breakpattern.widget.post.model.PathTouchBean;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.ratio.RatioView;
import com.renrafen.selector.widget.path.SaveAblePath;

import java.util.ArrayList;
import java.util.List;

public class MergerGestureView extends RatioView {

    /**
     * CLEAR mode erases the pixels under a path, so onDraw can wipe a path before repainting it or
     * when discarding it.
     */
    protected PorterDuffXfermode xfermode;
    Bitmap bgImage;

    public MergerGestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    public MergerGestureView(Context context) {
        this(context, null);
    }

    public MergerGestureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Notified through mergered after a group is committed and again after ctrlZ undoes one.
     */
    protected Listener listener;

    /**
     * Path found by the latest touch lookup; onDraw paints it in the error colour in state 2 and
     * erases it in state 3.
     */
    protected SaveAblePath currPath;

    /**
     * Holds the free paths (paths) and the committed groups (mergerPaths), and maps touch events
     * to paths through onTouch.
     */
    protected MergerPathBean mergerPathBean = new MergerPathBean();

    /**
     * Paths gathered during the current gesture; duplicates are rejected, so passing over one path
     * several times adds it once.
     */
    protected MergerList<SaveAblePath> localMergerPaths = new MergerList<>();

    // 1: merging in progress, 2: crossing an existing merge, 3: gesture cancelled
    protected int mergerState = 0;

    /**
     * Cleared only on ACTION_DOWN, so once set, the remaining moves of that gesture are ignored.
     */
    protected boolean isError = false;

    /**
     * Field initializers run before the rest of the constructor body, so this Paint exists when
     * the constructor sets its style.
     */
    protected Paint mPaint = new Paint();

    /**
     * Always returns true so the view keeps receiving every event of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isError = false;
                dealGesture(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.e("合并", "手势取消");
                mergerState = 3;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isError) {
                    return true;
                }

                dealGesture(event);
                break;
            case MotionEvent.ACTION_UP:
                if (isError) {
                    // The up event is re-dispatched as a cancel, so state 3 wipes the collected
                    // paths instead of committing them.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    onTouchEvent(event);
                    return true;
                }

                // A merge needs at least two distinct paths; a drag over only one path just clears
                // the collection.
                if (localMergerPaths.size() > 1) {
                    // A separate copy is stored because localMergerPaths is cleared and reused
                    // right after.
                    List<SaveAblePath> list = new ArrayList<>();
                    list.addAll(localMergerPaths);
                    mergerPathBean.addMerger(list);
                    localMergerPaths.clear();
                    if (listener != null) {
                        listener.mergered(mergerPathBean);
                    }
                } else {
                    localMergerPaths.clear();
                }

                invalidate();


                break;
        }

        return true;
    }

    public void dealGesture(MotionEvent event) {
        PathTouchBean touchBean = mergerPathBean.onTouch(event);
        // touch is false when no path lies under the event point.
        if (touchBean.touch) {
            if (touchBean.onMerger) {
                currPath = touchBean.path;
                mergerState = 2;
                ToastUtils.showShortToastSafe("不能交叉合并");
                invalidate();
                isError = true;
            } else {
                currPath = touchBean.path;
                // add returns false for a path already collected, so a redraw happens only when a
                // new path joins.
                boolean isChange = localMergerPaths.add(currPath);

                if (isChange) {
                    mergerState = 1;
                    invalidate();
                }
            }

        } else {
            ToastUtils.showShortToastSafe("合并操作不能超过图片范围");
            // Re-dispatching as a cancel sets state 3 so onDraw erases this gesture's selection.
            event.setAction(MotionEvent.ACTION_CANCEL);
            isError = true;
            onTouchEvent(event);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Cancelled gesture: erase the collected paths, empty the list, repaint the committed
        // groups, then fall back to state 1.
        if (mergerState == 3) {
            if (localMergerPaths.size() != 0) {
                for (Path path : localMergerPaths) {
                    mPaint.setXfermode(xfermode);
                    canvas.drawPath(path, mPaint);
                }
                localMergerPaths.clear();
                canvas.drawPath(currPath, mPaint);
                mPaint.setXfermode(null);
            }
            if (mergerPathBean.mergerPaths.size() != 0) {
                for (List<SaveAblePath> paths : mergerPathBean.mergerPaths) {
                    for (Path path : paths) {
                        mPaint.setColor(getResources().getColor(R.color.design_merger_ok));
                        canvas.drawPath(path, mPaint);
                    }
                }
            }
            mergerState = 1;

        } else if (mergerState == 2) {
            // Crossing state: paint collected and committed paths normally, then mark the
            // offending path.
            if (localMergerPaths != null && localMergerPaths.size() != 0) {
                for (Path path : localMergerPaths) {
                    mPaint.setColor(getResources().getColor(R.color.design_merger_ok));
                    canvas.drawPath(path, mPaint);
                }
            }
            if (mergerPathBean.mergerPaths.size() != 0) {
                for (List<SaveAblePath> paths : mergerPathBean.mergerPaths) {
                    for (Path path : paths) {
                        mPaint.setColor(getResources().getColor(R.color.design_merger_ok));
                        canvas.drawPath(path, mPaint);
                    }
                }
            }

            if (currPath != null) {
                // The path is cleared first so the error colour replaces the OK colour painted
                // over it above.
                mPaint.setXfermode(xfermode);
                canvas.drawPath(currPath, mPaint);
                mPaint.setXfermode(null);
                mPaint.setColor(getResources().getColor(R.color.design_merger_error));
                canvas.drawPath(currPath, mPaint);
            }


        } else {

            // States 0 and 1 paint the collected paths and every committed group in the OK colour.
            if (localMergerPaths != null && localMergerPaths.size() != 0) {
                for (Path path : localMergerPaths) {
                    mPaint.setColor(getResources().getColor(R.color.design_merger_ok));
                    canvas.drawPath(path, mPaint);
                }
            }
            if (mergerPathBean.mergerPaths.size() != 0) {
                for (List<SaveAblePath> paths : mergerPathBean.mergerPaths) {
                    for (Path path : paths) {
                        mPaint.setColor(getResources().getColor(R.color.design_merger_ok));
                        canvas.drawPath(path, mPaint);
                    }
                }
            }


        }


    }

    /**
     * Hands another bean's path lists to this view's own bean; no redraw is requested here.
     */
    public void setScatterPaths(MergerPathBean mergerPathBean) {
        this.mergerPathBean.setMergerPaths(mergerPathBean.mergerPaths);
        this.mergerPathBean.setPaths(mergerPathBean.paths);
    }

    /**
     * With groups [A,B] and [C,D], C and D return to the free paths and only [A,B] remains,
     * reported through mergered.
     */
    public void ctrlZ() {
        if (mergerPathBean != null) {
            int size = mergerPathBean.mergerPaths.size();
            if (size != 0) {
                mergerPathBean.paths.addAll(mergerPathBean.mergerPaths.get(size - 1));
                mergerPathBean.mergerPaths.remove(size - 1);
                if (listener != null) {
                    listener.mergered(mergerPathBean);
                }
                invalidate();
            }
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This view reports both commits and undo through mergered.
     */
    public interface Listener {
        void mergered(MergerPathBean newMerger);

        void ctrlZ(MergerPathBean merger);
    }
}

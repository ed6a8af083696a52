/*
 * Path that records its addRect, addCircle and successful op calls with their arguments as it
 * applies them, so the path can be written to a Parcel and rebuilt. Reading replays the same calls
 * in order through the overridden methods, so the rebuilt path records them again and can itself
 * be written. Only these calls are recorded; other Path methods change the shape alone. reset
 * clears both the shape and the records.
 */
package com.renrafen.selector.widget.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可序列化的 Path：记录 addRect、addCircle、op、reset 操作，从 Parcel 恢复时按顺序重放
 */
public class SaveAblePath extends Path implements Parcelable {
    /**
     * Type tag written as the first int of each record.
     */
    private static final int RECT = 0, CIRCLE = 1, OP = 2;
    /**
     * Each record is type, arguments, and then a direction or op ordinal. The arguments are a
     * float array for rectangles and circles and a SaveAblePath copy for op.
     */
    private final List<Object[]> actions = new ArrayList<>();

    public SaveAblePath() {
    }

    @Override
    public void addRect(RectF rect, Direction dir) {
        // Delegates to the float version, so the rectangle is recorded exactly once.
        addRect(rect.left, rect.top, rect.right, rect.bottom, dir);
    }

    @Override
    public void addRect(float left, float top, float right, float bottom, Direction dir) {
        super.addRect(left, top, right, bottom, dir);
        // Enums are stored by ordinal, which ties the saved data to the current order of
        // Path.Direction and Path.Op.
        actions.add(new Object[]{RECT, new float[]{left, top, right, bottom}, dir.ordinal()});
    }

    @Override
    public void addCircle(float x, float y, float radius, Direction dir) {
        super.addCircle(x, y, radius, dir);
        actions.add(new Object[]{CIRCLE, new float[]{x, y, radius}, dir.ordinal()});
    }

    /**
     * 只有 SaveAblePath 作为参数时能被保存
     */
    @Override
    public boolean op(Path path, Op op) {
        boolean done = super.op(path, op);
        // The argument is copied, so later changes to it do not change what gets replayed. A
        // failed op or a plain Path argument adds no record.
        if (done && path instanceof SaveAblePath) actions.add(new Object[]{OP, snapshot((SaveAblePath) path), op.ordinal()});
        return done;
    }

    private static SaveAblePath snapshot(SaveAblePath src) {
        SaveAblePath copy = new SaveAblePath();
        // set copies the shape; the record list is copied separately so the copy can be written
        // with its own history.
        copy.set(src);
        copy.actions.addAll(src.actions);
        return copy;
    }

    @Override
    public void reset() {
        super.reset();
        if (actions != null) actions.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the record count, then for each record the tag, the arguments and the ordinal;
        // the constructor below reads them in exactly this order.
        dest.writeInt(actions.size());
        for (Object[] a : actions) {
            dest.writeInt((Integer) a[0]);
            // A nested path is written as a Parcelable, so op arguments carry their own history
            // recursively.
            if ((Integer) a[0] == OP) dest.writeParcelable((SaveAblePath) a[1], flags);
            else dest.writeFloatArray((float[]) a[1]);
            dest.writeInt((Integer) a[2]);
        }
    }

    /**
     * Replays through the overriding methods rather than super, so each step is recorded again.
     */
    protected SaveAblePath(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int type = in.readInt();
            if (type == OP) {
                SaveAblePath other = in.readParcelable(SaveAblePath.class.getClassLoader());
                // The op applies to the shape rebuilt so far, so order matters. A rectangle
                // followed by a DIFFERENCE op with a saved circle cuts that circle out of the
                // rectangle again.
                op(other, Op.values()[in.readInt()]);
            } else {
                float[] v = in.createFloatArray();
                Direction dir = Direction.values()[in.readInt()];
                // The float count depends on the tag: four values for a rectangle and three for a
                // circle.
                if (type == RECT) addRect(v[0], v[1], v[2], v[3], dir);
                else addCircle(v[0], v[1], v[2], dir);
            }
        }
    }

    public static final Creator<SaveAblePath> CREATOR = new Creator<SaveAblePath>() {
        @Override
        public SaveAblePath createFromParcel(Parcel source) {
            return new SaveAblePath(source);
        }

        @Override
        public SaveAblePath[] newArray(int size) {
            return new SaveAblePath[size];
        }
    };
}

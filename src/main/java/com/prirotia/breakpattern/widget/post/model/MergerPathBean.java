/*
 * Holds shape paths in two sets, loose paths and groups merged by addMerger, and hit-tests touch
 * points against them. Each test takes a path's bounds, fills a Region clipped to them, and checks
 * the point truncated to int. Loose paths are tried first, in list order, then each group. A hit
 * on any member of a group yields a new path built by XOR of every member of that group, so areas
 * covered an even number of times drop out.
 */
package com.prirotia.breakpattern.widget.post.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import com.renrafen.selector.widget.path.SaveAblePath;

import java.util.ArrayList;
import java.util.List;

public class MergerPathBean {
    public List<List<SaveAblePath>> mergerPaths = new ArrayList<>();
    public List<SaveAblePath> paths = new ArrayList<>();

    public void addMerger(List<SaveAblePath> list) {
        // Members leave the loose list by equals before the list itself is added as one group. The
        // list is stored by reference, so later edits to it change the group.
        paths.removeAll(list);
        mergerPaths.add(list);
    }

    public List<List<SaveAblePath>> getMergerPaths() {
        return mergerPaths;
    }

    public void setMergerPaths(List<List<SaveAblePath>> mergerPaths) {
        // Copies into the existing list, so references returned earlier by the getters stay
        // current.
        this.mergerPaths.clear();
        this.mergerPaths.addAll(mergerPaths);
    }

    public List<SaveAblePath> getPaths() {
        return paths;
    }

    public void setPaths(List<SaveAblePath> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
    }

    public SaveAblePath isClick(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        for (SaveAblePath p : paths) {
            RectF rf = new RectF();
            p.computeBounds(rf, true);
            Region region = new Region();
            // Bounds are cast to int, which drops fractional edges, and the clip limits the Region
            // to that box.
            region.setPath(p, new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom));
            if (region.contains(x, y)) {
                // Returns the stored path itself, not a copy, so changes the caller makes to it
                // alter this bean.
                return p;
            }
        }
        for (List<SaveAblePath> mPaths : mergerPaths) {
            for (Path p : mPaths) {
                RectF rf = new RectF();
                p.computeBounds(rf, true);
                Region region = new Region();
                region.setPath(p, new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom));
                if (region.contains(x, y)) {
                    SaveAblePath path1 = new SaveAblePath();

                    for (Path pp : mPaths) {
                        // XOR starting from an empty path leaves out any area where two members
                        // overlap, while members that do not overlap combine into their union.
                        path1.op(pp, Path.Op.XOR);
                    }
                    return path1;
                }
            }
        }
        // null when the point hits neither a loose path nor any group member.
        return null;
    }

    public PathTouchBean onTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        for (SaveAblePath p : paths) {
            RectF rf = new RectF();
            p.computeBounds(rf, true);
            Region region = new Region();
            region.setPath(p, new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom));
            if (region.contains(x, y)) {
                // Same tests as isClick, wrapped in a PathTouchBean: onMerger is false for a loose
                // path and true for a group outline, and touch is false when nothing is hit.
                return new PathTouchBean(false, p);
            }
        }
        for (List<SaveAblePath> mPaths : mergerPaths) {
            for (Path p : mPaths) {
                RectF rf = new RectF();
                p.computeBounds(rf, true);
                Region region = new Region();
                region.setPath(p, new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom));
                if (region.contains(x, y)) {
                    SaveAblePath path1 = new SaveAblePath();

                    for (Path pp : mPaths) {
                        path1.op(pp, Path.Op.XOR);
                    }
                    return new PathTouchBean(true, path1);
                }
            }
        }
        return new PathTouchBean();
    }

    public Path isTouchOnMerger(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Only groups are tested here, and a plain Path is returned.
        for (List<SaveAblePath> mPaths : mergerPaths) {
            for (Path p : mPaths) {
                RectF rf = new RectF();
                p.computeBounds(rf, true);
                Region region = new Region();
                region.setPath(p, new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom));
                if (region.contains(x, y)) {
                    Path path = new Path();
                    for (Path pp : mPaths) {
                        path.op(pp, Path.Op.XOR);
                    }
                    return path;
                }
            }
        }

        return null;
    }

    public void clear() {
        mergerPaths.clear();
        paths.clear();
    }
}

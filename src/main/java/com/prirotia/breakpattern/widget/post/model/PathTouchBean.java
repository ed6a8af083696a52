/*
 * Result of a touch hit test: touch is true only when the two-argument constructor supplied a
 * path, and onMerger marks a merged group's outline.
 */
package com.prirotia.breakpattern.widget.post.model;

import com.renrafen.selector.widget.path.SaveAblePath;

public class PathTouchBean {
    public boolean onMerger;
    public SaveAblePath path;
    public boolean touch;

    public PathTouchBean(boolean onMerger, SaveAblePath path) {
        this.onMerger = onMerger;
        this.path = path;
        this.touch = true;
    }

    public PathTouchBean() {
        this.touch = false;
    }
}

/*
 * Keeps one shared design mode, NORMAL, SCATTER or MERGE, in a lazily created static instance.
 * getNewInstance drops the current instance and builds a fresh one in NORMAL, and release drops
 * it. isFullState is true only while an instance exists in NORMAL.
 */
package com.prirotia.breakpattern.widget.post.model;

public class DesignState {
    public static final int NORMAL = 0;

    public static final int SCATTER = 1;

    public static final int MERGE = 2;
    @DESIGNSTATE
    public int state = NORMAL;

    public @interface DESIGNSTATE {
    }

    static DesignState designState;

    public static DesignState getInstance() {
        if (designState == null) {
            // Locking the class and checking again keeps two threads from each creating an
            // instance.
            synchronized (DesignState.class) {
                if (designState == null) {
                    designState = new DesignState();
                }
            }
        }
        return designState;
    }

    public static DesignState getNewInstance() {
        if (designState != null) {
            release();
        }
        return getInstance();
    }

    public static void release() {
        if (designState != null) {
            designState = null;
        }
    }

    public static boolean isFullState() {
        return designState != null && designState.state == NORMAL;
    }
}

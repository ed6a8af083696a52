// Replacement for the danmaku library's BaseDanmaku: one danmaku item (text, style, time) and where the view last drew it.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1, TYPE_FIX_BOTTOM = 4, TYPE_SCROLL_LR = 6;
    public final int type;
    public Object tag;
    public CharSequence text;
    public int padding, textColor, userId, index, flags;
    public float textSize, paintWidth = -1, paintHeight = -1;
    public boolean isLive;
    public byte priority;
    private long time;
    private DanmakuTimer timer;
    /** Set by the view: the line it runs on (-1 = none) and its bounds at the last frame. */
    public int line = -1;
    public float left, top, right, bottom;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}

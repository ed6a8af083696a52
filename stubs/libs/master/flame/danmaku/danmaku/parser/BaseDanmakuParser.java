// Replacement for the danmaku library's BaseDanmakuParser: turns a source into danmaku items, given the context and timer of the view.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {
    protected DanmakuContext mContext;
    protected DanmakuTimer mTimer;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus(DanmakuContext context, DanmakuTimer timer) {
        mContext = context;
        mTimer = timer;
        return parse();
    }
}

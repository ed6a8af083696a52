// Replacement for the danmaku library's IDanmakus: a collection of danmaku items.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus extends Iterable<BaseDanmaku> {
    void addItem(BaseDanmaku item);

    BaseDanmaku last();
}

// Replacement for the emoticons keyboard's EmoticonPageEntity: the emoticons of one page, its grid size and where its delete key goes.
package sj.keyboard.data;

import java.util.List;

import sj.keyboard.interfaces.PageViewInstantiateListener;

public class EmoticonPageEntity<T> extends PageEntity<EmoticonPageEntity> {
    public enum DelBtnStatus {
        GONE, FOLLOW, LAST;

        public boolean isShow() {
            return this != GONE;
        }
    }

    private final List<T> mEmoticonList;
    private final int mLine, mRow;
    private final DelBtnStatus mDelBtnStatus;

    EmoticonPageEntity(List<T> list, int line, int row, DelBtnStatus delBtnStatus, PageViewInstantiateListener listener) {
        mEmoticonList = list;
        mLine = line;
        mRow = row;
        mDelBtnStatus = delBtnStatus;
        mPageViewInstantiateListener = listener;
    }

    public List<T> getEmoticonList() {
        return mEmoticonList;
    }

    public int getLine() {
        return mLine;
    }

    public int getRow() {
        return mRow;
    }

    public DelBtnStatus getDelBtnStatus() {
        return mDelBtnStatus;
    }
}

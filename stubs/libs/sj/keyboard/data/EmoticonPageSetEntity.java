// Replacement for the emoticons keyboard's EmoticonPageSetEntity: splits an emoticon list into pages of line x row cells.
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.PageViewInstantiateListener;

public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    public static class Builder<T> {
        private int line = 3, row = 7;
        private List<T> list = new ArrayList<>();
        private PageViewInstantiateListener listener;
        private EmoticonPageEntity.DelBtnStatus delBtn = EmoticonPageEntity.DelBtnStatus.GONE;
        private String iconUri;

        public Builder<T> setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder<T> setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder<T> setEmoticonList(List<? extends T> emoticonList) {
            list = new ArrayList<T>(emoticonList);
            return this;
        }

        public Builder<T> setIPageViewInstantiateItem(PageViewInstantiateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> setShowDelBtn(EmoticonPageEntity.DelBtnStatus delBtn) {
            this.delBtn = delBtn;
            return this;
        }

        public Builder<T> setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public EmoticonPageSetEntity<T> build() {
            EmoticonPageSetEntity<T> set = new EmoticonPageSetEntity<>();
            set.mIconUri = iconUri;
            int per = Math.max(1, line * row - (delBtn.isShow() ? 1 : 0));
            for (int i = 0; i < list.size(); i += per) {
                set.mPageEntityList.add(new EmoticonPageEntity<>(list.subList(i, Math.min(i + per, list.size())), line, row, delBtn, listener));
            }
            return set;
        }
    }
}

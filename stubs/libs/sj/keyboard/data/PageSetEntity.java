// Replacement for the emoticons keyboard's PageSetEntity: a tab of pages with its toolbar icon.
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PageSetEntity<T extends PageEntity> {
    protected final String uuid = UUID.randomUUID().toString();
    protected String mIconUri;
    protected List<T> mPageEntityList = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public int getPageCount() {
        return mPageEntityList.size();
    }

    public List<T> getPageEntityList() {
        return mPageEntityList;
    }
}

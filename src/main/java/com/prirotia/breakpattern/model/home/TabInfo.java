/*
 * Immutable value for one bottom tab: all three fields are set once in the constructor and only
 * read afterwards.
 */
package com.prirotia.breakpattern.model.home;

/**
 * 首页底部Tab：页面类、图标、标题（标题同时作为Tab的tag）
 */
public class TabInfo {
    /**
     * The page's Class object; it is only held here, never instantiated.
     */
    private final Class<?> content;
    private final int iconRes;
    private final String title;

    public TabInfo(Class<?> content, int iconRes, String title) {
        this.content = content;
        this.iconRes = iconRes;
        this.title = title;
    }

    public Class<?> getContent() {
        return content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}

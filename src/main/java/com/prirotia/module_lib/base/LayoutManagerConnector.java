package com.prirotia.module_lib.base;

/**
 * Lets an implementer report whether scrolling should skip the refresh.
 */
public interface LayoutManagerConnector {


    /**
     * 是否禁止刷新操作
     *
     * @return true 不刷新 false 刷新
     */
    boolean scrollNotRefresh();
}

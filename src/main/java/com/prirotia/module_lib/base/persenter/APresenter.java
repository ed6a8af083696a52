package com.prirotia.module_lib.base.persenter;

/**
 * Presenter类根接口，用于约束
 */

public interface APresenter {

    /**
     * 关闭Presenter运行
     */
    void detachView();

}

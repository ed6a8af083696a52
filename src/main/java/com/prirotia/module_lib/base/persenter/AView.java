/*
 * View contract that presenters call to show and close loading dialogs.
 */
package com.prirotia.module_lib.base.persenter;

/**
 * 公共的base view
 */

public interface AView {
    /**
     * 显示加载dialog
     */
    void showLoading();

    void showLoading(int mode);

    /**
     * 关闭加载dialog
     */
    void closeLoading();
}

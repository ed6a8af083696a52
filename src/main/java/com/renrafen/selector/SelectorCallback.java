/*
 * Receives the selection outcome: a status string, the chosen local media and whether originals
 * were kept.
 */
package com.renrafen.selector;

import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;

public interface SelectorCallback {
    /**
     * @param isPristine   图片是否是原始图
     */
    void result( String status,ArrayList<LocalMedia> results,boolean isPristine);
}

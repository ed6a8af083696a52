/*
 * Contract for home feed entries: adapter item type, Parcelable, case id, preview state and
 * changeable type.
 */
package com.prirotia.breakpattern.entity.home;

import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface HomeNorm extends MultiItemEntity, Parcelable {

    int getCaseId();

    /**
     * 更新type值
     */
    void updateItemType(int initItemType);

    boolean isPreview();
}

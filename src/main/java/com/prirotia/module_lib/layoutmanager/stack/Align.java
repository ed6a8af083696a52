/*
 * Side toward which StackLayoutManager shifts the cards behind the top one.
 */
package com.prirotia.module_lib.layoutmanager.stack;

/**
 * 后面的卡片露出在哪一侧
 */
public enum Align {
    LEFT, RIGHT
}

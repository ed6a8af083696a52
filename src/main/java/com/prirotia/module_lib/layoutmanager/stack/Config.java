/*
 * Mutable settings read by StackLayoutManager on every layout; with the defaults the card two
 * behind is scaled to 0.8 × (1 - 0.2) = 0.64.
 */
package com.prirotia.module_lib.layoutmanager.stack;

/**
 * StackLayoutManager 配置
 */
public class Config {
    /** 紧挨当前卡片的第二张的缩放 */
    public float secondaryScale = 0.8f;
    /** 再往后每张在前一张基础上减少的缩放比例 */
    public float scaleRatio = 0.2f;
    /** 当前卡片后面最多显示几张 */
    public int maxStackCount = 2;
    /** 初始显示的位置 */
    public int initialStackCount;
    /** 后面每张卡片露出的距离，dp */
    public int space = 15;
    public Align align = Align.RIGHT;
}

/*
 * One-method contract for anything that supplies a label string.
 */
package com.prirotia.breakpattern.window.model;

/**
 * HintWindow 中一行选项的显示文字
 */
public interface HintModel {
    String getHintName();
}

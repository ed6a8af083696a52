/*
 * Implemented by spans that can write themselves out as an HTML fragment.
 */
package com.prirotia.breakpattern.face.span;

public interface BkSpan {
    /**
     * 获取显示的html文本
     */
    String getHtmlStyleText(final String fontWidth);
}

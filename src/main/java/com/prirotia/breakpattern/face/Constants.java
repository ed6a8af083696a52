/*
 * Action-type codes passed with emoticon clicks: 1 marks a text emoticon and 2 marks an image
 * emoticon.
 */
package com.prirotia.breakpattern.face;

public class Constants {
    /**
     * 表情点击，点击的是文本类型的表情：EmojiBean,EmoticonEntity
     */
    public static int EMOTICON_CLICK_TEXT = 1;
    /**
     * 表情点击，点击的是图片类型的表情
     */
    public static int EMOTICON_CLICK_BIGIMAGE = 2;

}

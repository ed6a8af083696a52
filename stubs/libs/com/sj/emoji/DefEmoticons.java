// Replacement for the emoji library's DefEmoticons: the built-in emoji list (the smileys block U+1F600..U+1F64F, no icon images).
package com.sj.emoji;

public class DefEmoticons {
    public static final EmojiBean[] sEmojiArray = new EmojiBean[0x50];

    static {
        for (int i = 0; i < sEmojiArray.length; i++) {
            sEmojiArray[i] = new EmojiBean(0, new String(Character.toChars(0x1F600 + i)));
        }
    }
}

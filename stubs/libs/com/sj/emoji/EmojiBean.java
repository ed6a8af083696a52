// Replacement for the emoji library's EmojiBean: one emoji, its icon resource (0 when there is none) and its text.
package com.sj.emoji;

public class EmojiBean {
    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}

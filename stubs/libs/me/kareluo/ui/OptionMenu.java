// Replacement for the popup-menu library's OptionMenu: one menu option, its title.
package me.kareluo.ui;

public class OptionMenu {
    private final CharSequence title;

    public OptionMenu(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}

/*
 * Fixed HintModel that returns, every time, exactly the label given to its constructor.
 */
package com.prirotia.breakpattern.window.model;

public class SimpHintBean implements HintModel {
    private final String hintName;

    public SimpHintBean(String hintName) {
        this.hintName = hintName;
    }

    @Override
    public String getHintName() {
        return hintName;
    }
}

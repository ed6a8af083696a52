/*
 * An ArrayList whose add skips any element equal to one already held, returning false instead.
 */
package com.prirotia.breakpattern.widget.post;

import java.util.ArrayList;

/**
 * 不允许重复合并
 */
public class MergerList<E> extends ArrayList<E> {

    @Override
    public boolean add(E e) {
        for (E e1 : this) {
            if (e1.equals(e)) {
                return false;
            }
        }

        return super.add(e);
    }
}

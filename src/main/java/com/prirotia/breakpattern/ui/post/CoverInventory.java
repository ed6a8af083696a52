/*
 * Declares only a private static field of its own type, nothing else.
 */
package com.prirotia.breakpattern.ui.post;

public class CoverInventory {

    private static CoverInventory coverInventory;
}

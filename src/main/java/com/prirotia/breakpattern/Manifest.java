/*
 * Holds the app's custom permission names as string constants, grouped in a nested class so code
 * can refer to each one by field name.
 */
package com.prirotia.breakpattern;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.prirotia.breakpattern.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.prirotia.breakpattern.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.prirotia.breakpattern.permission.MIPUSH_RECEIVE";
    }
}

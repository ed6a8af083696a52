/*
 * A class whose only member is a package-private field of its own type.
 */
package com.prirotia.breakpattern.widget.post;

public class MergerUtils {

    MergerUtils mergerUtils;

}

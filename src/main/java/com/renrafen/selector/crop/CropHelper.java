/*
 * Declares an empty class with no fields or methods.
 */
package com.renrafen.selector.crop;

public class CropHelper {
}

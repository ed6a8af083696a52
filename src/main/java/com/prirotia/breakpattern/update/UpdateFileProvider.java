/*
 * Subclasses FileProvider unchanged, giving update file sharing its own provider class.
 */
package com.prirotia.breakpattern.update;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}

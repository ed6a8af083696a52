/*
 * Inherits FileProvider unchanged, so it can be registered in the manifest as its own provider.
 */
package com.prirotia.breakpattern.provider;

import androidx.core.content.FileProvider;

public class ExternalProvider extends FileProvider {
}

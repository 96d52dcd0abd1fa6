/*
 * Subclasses FileProvider unchanged, adding no paths or behaviour of its own.
 */
package com.dalvilix.milib;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}

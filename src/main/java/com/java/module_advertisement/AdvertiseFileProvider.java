/*
 * An empty FileProvider subclass that inherits all of its behavior unchanged.
 */
package com.java.module_advertisement;

import androidx.core.content.FileProvider;

public class AdvertiseFileProvider extends FileProvider {

}

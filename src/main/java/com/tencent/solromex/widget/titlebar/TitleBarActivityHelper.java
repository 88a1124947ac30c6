/*
 * Declares an empty helper class with no fields or methods.
 */
package com.tencent.solromex.widget.titlebar;

public class TitleBarActivityHelper {
}

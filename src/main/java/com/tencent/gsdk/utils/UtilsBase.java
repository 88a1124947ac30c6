/*
 * Subclass of BaseUtils with an empty body, so it offers exactly what BaseUtils offers.
 */
package com.tencent.gsdk.utils;

public class UtilsBase extends BaseUtils {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.solromex.social.module.news;

public class PlaceholderHolder {

}

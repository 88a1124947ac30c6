/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.solromex.social.module.home.event;

public class Filler {
}

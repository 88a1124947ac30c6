/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.tencent.solromex.social.module.personal.placeholder;

public class PersonalPlaceholderOne {
}

/*
 * An empty class with no fields or methods of its own.
 */
package com.tencent.solromex.social.module.lottery.placeholder;

public class Placeholder {

}

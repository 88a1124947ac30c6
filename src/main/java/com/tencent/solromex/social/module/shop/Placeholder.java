/*
 * Empty public class in the shop package with no fields or methods.
 */
package com.tencent.solromex.social.module.shop;

public class Placeholder {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.solromex.router;

public class EventCollector {
}

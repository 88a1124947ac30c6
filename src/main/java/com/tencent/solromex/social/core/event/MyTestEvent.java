/*
 * Empty class with no fields; unlike BaseEvent subclasses, it has no getName.
 */
package com.tencent.solromex.social.core.event;

public class MyTestEvent {
}

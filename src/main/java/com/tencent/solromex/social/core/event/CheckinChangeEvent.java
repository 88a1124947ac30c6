/*
 * Empty event class with no fields, so receivers can tell it apart only by its type.
 */
package com.tencent.solromex.social.core.event;

public class CheckinChangeEvent {
}

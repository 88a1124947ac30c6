/*
 * Lets a view report the screen position of its last touch.
 */
package com.tencent.solromex.social.core.widget;

public interface TouchPositionGetable {
    float[] getTouchPosition();
}

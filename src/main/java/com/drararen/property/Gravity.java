/*
 * Nine anchor positions on a three-by-three grid; image nodes default to TOP_LEFT.
 */
package com.drararen.property;

public enum Gravity {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}

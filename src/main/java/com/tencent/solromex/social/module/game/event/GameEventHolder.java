/*
 * Empty class with no fields or methods.
 */
package com.tencent.solromex.social.module.game.event;

public class GameEventHolder {
}

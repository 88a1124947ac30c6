/*
 * Event carrying whether the keyboard is shown or hidden.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

data class KeyboardShowEvent(val show: Boolean)

/*
 * Declares an empty class with no properties or behavior.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

class EventPlaceholder

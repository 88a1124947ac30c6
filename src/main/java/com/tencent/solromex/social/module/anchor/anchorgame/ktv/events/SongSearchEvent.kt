/*
 * Event carrying the search key string for a song search.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

data class SongSearchEvent(val key: String)

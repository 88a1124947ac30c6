package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

/**
 * Posted after a song was added to the room's KTV list; it carries no data.
 */
class KtvSongAddedEvent

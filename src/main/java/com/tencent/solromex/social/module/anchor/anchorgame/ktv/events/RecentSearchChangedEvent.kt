package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

/**
 * Posted after the stored recent-search list changed (e.g. was cleared), so the search panel reloads it.
 */
class RecentSearchChangedEvent

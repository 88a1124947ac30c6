package com.tencent.cymini.social.core.audio;

/**
 * Declares no members.
 */
public class GCloudRealTimeManager {
}

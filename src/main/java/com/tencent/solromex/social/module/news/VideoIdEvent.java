/*
 * Wraps one video id string, set by the constructor and readable package-wide.
 */
package com.tencent.solromex.social.module.news;

public class VideoIdEvent {
    String videoId;

    public VideoIdEvent(String id) {
        videoId = id;
    }

}

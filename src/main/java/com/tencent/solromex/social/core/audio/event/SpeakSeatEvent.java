package com.tencent.solromex.social.core.audio.event;

/**
 * Posted when the user should take a speaking seat (e.g. after choosing a KTV song), so the room
 * input box can bring up the microphone.
 */
public class SpeakSeatEvent {
}

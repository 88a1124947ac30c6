/*
 * Event carrying one Profile.FoldingStrangerMsgOption value, stored exactly as given.
 */
package com.tencent.solromex.social.core.event.chat;

import solromex.Profile;

public class StrangerChatPackUpStateChangeEvent {

    public Profile.FoldingStrangerMsgOption foldingStrangerMsgOption;

    public StrangerChatPackUpStateChangeEvent(Profile.FoldingStrangerMsgOption foldingStrangerMsgOption) {
        this.foldingStrangerMsgOption = foldingStrangerMsgOption;
    }
}

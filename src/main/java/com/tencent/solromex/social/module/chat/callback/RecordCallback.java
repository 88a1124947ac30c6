/*
 * Callback that receives an error code and the message record it concerns.
 */
package com.tencent.solromex.social.module.chat.callback;

import solromex.Message;

public interface RecordCallback {
    void onMessageRecord(int errorCode, Message.MsgRecord msgRecord);
}

/*
 * Plain event with an int type code and an id, both set directly by callers.
 */
package com.tencent.solromex.social.core.event.chat;

public class CreateAndForwardEvent {

    public int type;

    public long id;
}

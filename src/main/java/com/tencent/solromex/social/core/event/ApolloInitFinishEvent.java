/*
 * Marker event with no fields; receivers tell it apart only by its type or getName.
 */
package com.tencent.solromex.social.core.event;

public class ApolloInitFinishEvent extends BaseEvent{
}

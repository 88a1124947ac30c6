package com.tencent.solromex.social.core.network;

/**
 * 网络状态接收广播事件
 */
public class NetworkReceiverEvent {

}

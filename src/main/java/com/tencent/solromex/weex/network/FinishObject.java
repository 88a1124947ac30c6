package com.tencent.solromex.weex.network;

/**
 * Description: weex支持的网络请求，请求完成后的空回包
 */
public class FinishObject {
}

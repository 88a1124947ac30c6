/*
 * Contract for passing chat text onward to be sent, optionally with a Runnable supplied alongside
 * it.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

public interface TextActionListener {
    void sendText(String msg);

    void sendText(String text, Runnable onSentBack);
}

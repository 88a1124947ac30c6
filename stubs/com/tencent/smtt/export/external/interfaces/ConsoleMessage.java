// Stand-in for the web view SDK (com.tencent.smtt, no longer taken from its served jar): only the members this project calls, written from its callers.
package com.tencent.smtt.export.external.interfaces;

/** A page's console line, as the platform's WebView reports it. */
public class ConsoleMessage {

    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public String message() {
        return message.message();
    }

    public String sourceId() {
        return message.sourceId();
    }

    public int lineNumber() {
        return message.lineNumber();
    }
}

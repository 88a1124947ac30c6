// Stand-in for the web view SDK (com.tencent.smtt, no longer taken from its served jar): only the members this project calls, written from its callers.
package com.tencent.smtt.export.external.interfaces;

/** The answer to a page's prompt(), handed to the platform's WebView. */
public class JsPromptResult {

    private final android.webkit.JsPromptResult result;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void confirm(String value) {
        result.confirm(value);
    }
}

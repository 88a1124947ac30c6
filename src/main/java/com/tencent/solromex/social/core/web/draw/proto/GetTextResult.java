/*
 * Text payload; the constructor sets only text, leaving uid at zero.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class GetTextResult {
    public String text;
    public long uid;

    public GetTextResult(String text) {
        this.text = text;
    }
}

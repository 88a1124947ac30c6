/*
 * Text message result in which the constructor sets only text, leaving both uids zero.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetTextResult {
    public String text;
    public long uid;
    public long sendUid;

    public GetTextResult(String text) {
        this.text = text;
    }
}

/*
 * Result holding one int cancel value, set once through the constructor.
 */
package com.tencent.solromex.social.core.web.proto;

public class RecommendGameResult {
    public int cancel;

    public RecommendGameResult(int cancel){
        this.cancel = cancel;
    }

}

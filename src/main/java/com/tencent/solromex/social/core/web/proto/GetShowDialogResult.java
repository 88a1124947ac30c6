/*
 * Pairs an integer index with an integer key for a dialog result.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetShowDialogResult {
    public int index;

    public int key;

    public GetShowDialogResult(int index, int key) {
        this.index = index;
        this.key = key;
    }
}

/*
 * Dialog result pairing a key with an index; the constructor takes index first.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class GetShowDialogResult {
    public int key;
    public int index;

    public GetShowDialogResult(int index, int key) {
        this.index = index;
        this.key = key;
    }
}

// Stands in for the GME voice SDK's AuthBuffer (com.tencent.av.sig, native), not served by any
// registry: makes the room/PTT auth buffer passed to ITMGContext. The stand-in engine checks no
// signature, so the buffer carries the fields only, unsigned.
package com.tencent.av.sig;

import java.nio.charset.StandardCharsets;

public class AuthBuffer {
    private static final AuthBuffer INSTANCE = new AuthBuffer();

    public static AuthBuffer getInstance() {
        return INSTANCE;
    }

    public byte[] genAuthBuffer(int appId, String roomId, String openId, String key) {
        String fields = appId + "\n" + (roomId == null ? "" : roomId) + "\n" + (openId == null ? "" : openId);
        return fields.getBytes(StandardCharsets.UTF_8);
    }
}

/*
 * Plain mutable record describing one slice of a ByteBuffer, with its timing and flag values.
 */
package com.java.module_trtc.customcapture.structs;

import java.nio.ByteBuffer;

public class Frame {
    public ByteBuffer buffer;
    public int bufferIndex;
    public int flags;
    public long presentationTimeUs;
    public int size;
    public int offset;
}

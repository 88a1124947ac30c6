// Stand-in for YYB SDK utilities (not served): only the members this project calls, written from its callers.
package com.tencent.yybsdk.apkpatch.zip;

import java.nio.ByteBuffer;

/** One zip central-directory header. */
public class CentralDirectoryHeader {
    public short versionMadeBy;
    public short versionNeeded;
    public short flags;
    public short compressionMethod;
    public short lastModTime;
    public short lastModDate;
    public int crc32;
    public int compressedSize;
    public int uncompressedSize;
    public short fileNameLength;
    public short extraFieldLength;
    public short commentLength;
    public short diskNumberStart;
    public short internalAttributes;
    public int externalAttributes;
    public int localHeaderOffset;
    public byte[] fileNameBytes;
    public byte[] extraField;
    public byte[] comment;

    /** Reads the header from the buffer, positioned just after its signature. */
    void read(ByteBuffer buffer) {
        versionMadeBy = Utils.toLittleEndian(buffer.getShort());
        versionNeeded = Utils.toLittleEndian(buffer.getShort());
        flags = Utils.toLittleEndian(buffer.getShort());
        compressionMethod = Utils.toLittleEndian(buffer.getShort());
        lastModTime = Utils.toLittleEndian(buffer.getShort());
        lastModDate = Utils.toLittleEndian(buffer.getShort());
        crc32 = Utils.toLittleEndian(buffer.getInt());
        compressedSize = Utils.toLittleEndian(buffer.getInt());
        uncompressedSize = Utils.toLittleEndian(buffer.getInt());
        fileNameLength = Utils.toLittleEndian(buffer.getShort());
        extraFieldLength = Utils.toLittleEndian(buffer.getShort());
        commentLength = Utils.toLittleEndian(buffer.getShort());
        diskNumberStart = Utils.toLittleEndian(buffer.getShort());
        internalAttributes = Utils.toLittleEndian(buffer.getShort());
        externalAttributes = Utils.toLittleEndian(buffer.getInt());
        localHeaderOffset = Utils.toLittleEndian(buffer.getInt());
        fileNameBytes = new byte[fileNameLength & 0xFFFF];
        buffer.get(fileNameBytes);
        extraField = new byte[extraFieldLength & 0xFFFF];
        buffer.get(extraField);
        comment = new byte[commentLength & 0xFFFF];
        buffer.get(comment);
    }
}

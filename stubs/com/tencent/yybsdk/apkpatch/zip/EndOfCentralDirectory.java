// Stand-in for YYB SDK utilities (not served): only the members this project calls, written from its callers.
package com.tencent.yybsdk.apkpatch.zip;

import java.nio.ByteBuffer;

/** The zip end-of-central-directory record. */
class EndOfCentralDirectory {
    public short diskNumber;
    public short centralDirectoryDisk;
    public short entriesOnDisk;
    public short totalEntries;
    public int centralDirectorySize;
    public int centralDirectoryOffset;
    public short commentLength;

    /** Reads the record from the buffer, which starts at its signature. */
    void read(ByteBuffer buffer) {
        buffer.getInt();
        diskNumber = Utils.toLittleEndian(buffer.getShort());
        centralDirectoryDisk = Utils.toLittleEndian(buffer.getShort());
        entriesOnDisk = Utils.toLittleEndian(buffer.getShort());
        totalEntries = Utils.toLittleEndian(buffer.getShort());
        centralDirectorySize = Utils.toLittleEndian(buffer.getInt());
        centralDirectoryOffset = Utils.toLittleEndian(buffer.getInt());
        commentLength = Utils.toLittleEndian(buffer.getShort());
    }
}

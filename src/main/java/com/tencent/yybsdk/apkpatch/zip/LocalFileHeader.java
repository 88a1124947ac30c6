/*
 * Holds the name and extra-field lengths read from one ZIP local file header, from which the
 * offset of the entry's data is derived.
 */
package com.tencent.yybsdk.apkpatch.zip;

//
// 本地文件头
//
class LocalFileHeader
{
    public short fileNameLength;

    public short extraFieldLength;

    public byte[] fileNameBytes;

    final ZipArchiveReader archive;

    LocalFileHeader(ZipArchiveReader archive)
    {
        this.archive = archive;
    }

//    //
//    / 获取该本地文件头的文件内容偏移量
//    /
//    / @return 本地文件头的文件内容偏移量
//    /
    public int getDataOffset()
    {
        // 30 is the fixed header size; for example, a 10-byte name and a 4-byte extra field put
        // the data 44 bytes after the header start.
        return (30 + this.fileNameLength + this.extraFieldLength);
    }
}

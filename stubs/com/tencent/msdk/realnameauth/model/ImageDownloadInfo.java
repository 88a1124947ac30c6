// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.realnameauth.model;

/** One image to download: url, target file name and target directory. */
public class ImageDownloadInfo {
    public String imageUrl;
    public String fileName;
    public String filePath;

    public ImageDownloadInfo(String imageUrl, String fileName, String filePath) {
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.filePath = filePath;
    }
}

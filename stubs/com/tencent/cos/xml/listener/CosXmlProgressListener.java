// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.listener;

/** Progress of a COS transfer. */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}

// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.transfer;

/** State changes of a COS transfer. */
public interface TransferStateListener {
    void onStateChanged(TransferState state);
}

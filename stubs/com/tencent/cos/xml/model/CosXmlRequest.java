// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.model;

/** Base of COS requests. */
public abstract class CosXmlRequest {
}

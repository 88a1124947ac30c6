// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.model;

/** Result of a legacy COS upload: the uploaded resource's path. */
public class PutObjectResult extends COSResult {
    public String resource_path;
}

// Stands in for the older Tencent LBS search API's BaseObject (base of every search result), which
// the served tencent-map-vector-sdk 4.3.9.9 has only in a newer, different form.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}

// Stand-in for XG push SDK (not served): only the members this project calls, written from its callers.
package com.tencent.android.tpush;

/** A notification shown by XG. */
public class XGPushShowedResult {
}

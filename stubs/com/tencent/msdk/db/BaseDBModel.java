// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.db;

/** Base of MSDK's database models. */
public class BaseDBModel {
}

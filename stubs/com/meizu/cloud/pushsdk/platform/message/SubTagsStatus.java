// Stand-in for Meizu push SDK (not served): only the members this project calls, written from its callers.
package com.meizu.cloud.pushsdk.platform.message;

/** Tag subscription state reported by Meizu push. */
public class SubTagsStatus {
}

// Stand-in for MTA statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.stat;

/** When MTA sends its events. */
public enum StatReportStrategy {
    INSTANT,
    BATCH
}

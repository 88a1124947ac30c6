// Stand-in for TSS game-security SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tp;

/** Game state handed to TSS (1 foreground, 2 background). */
public class TssSdkGameStatusInfo {
    public int game_status;
}

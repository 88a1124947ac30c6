package com.tencent.solromex.social.core.audio.gme.callback;

import android.content.Intent;

import com.tencent.TMG.ITMGContext;

/**
 * Receives one GME event: its type and the intent the engine delivered it with.
 */
public interface IGMECallback {
    void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data);
}

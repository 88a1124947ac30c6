package com.tencent.solromex.social.module.team.event;

import com.tencent.solromex.social.module.kaihei.match.KaiheiMatchManager;

/**
 * Posted by KaiheiFilterFragment when the filter sheet is confirmed: the filter type the sheet was
 * opened with and the chosen parameters.
 */
public class KaiheiFilterEvent {
    public int filterType;
    public KaiheiMatchManager.GameModeFilterParams filterParams;
}

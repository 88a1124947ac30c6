package com.tencent.solromex.social.module.personal.model;

import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;

/**
 * One row of the match record list: a match, the "records hidden" row, or the empty row.
 * The lists and their adapters name the first two differently; the names share a value. The empty
 * row has no holder of its own and falls to the adapter's default no-record view.
 */
public class RecordItem {
    public static final int TYPE_MATCH = 1;
    public static final int TYPE_GAME_CARD = TYPE_MATCH;
    public static final int TYPE_GAME_MATCH = TYPE_MATCH;
    public static final int TYPE_PRIVATE = 2;
    public static final int TYPE_HIDDEN_RECORD = TYPE_PRIVATE;
    public static final int TYPE_PRIVACY_EMPTY = TYPE_PRIVATE;
    public static final int TYPE_EMPTY = 3;

    public int type;

    /** The match of a TYPE_MATCH row. */
    public GameMatchSummaryModel matchSummary;
}

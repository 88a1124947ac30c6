/*
 * Serializable result holding score and rank as strings, so numeric values must be converted
 * before constructing it.
 */
package com.tencent.solromex.social.core.web.proto;

import java.io.Serializable;

public class ConsoleGameLoginRankInfoResult implements Serializable {
    public String score;
    public String rank;

    public ConsoleGameLoginRankInfoResult(String score, String rank) {
        this.score = score;
        this.rank = rank;
    }
}

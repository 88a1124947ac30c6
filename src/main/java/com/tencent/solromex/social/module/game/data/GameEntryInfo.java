/*
 * Serializable holder of the same public game entry fields as GameEntryConfig, plus an int level.
 */
package com.tencent.solromex.social.module.game.data;

import java.io.Serializable;

public class GameEntryInfo implements Serializable {

    public int type;
    public boolean visible;
    public boolean enabled;
    public Class targetClass;
    public String title;
    public int level;
}

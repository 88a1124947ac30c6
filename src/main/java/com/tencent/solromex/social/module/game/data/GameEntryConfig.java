/*
 * Serializable holder with public fields for a game entry's type, visibility, enabled state,
 * target class and title.
 */
package com.tencent.solromex.social.module.game.data;

import java.io.Serializable;

public class GameEntryConfig implements Serializable {
    public int type;
    public boolean visible;
    public boolean enabled;
    public Class targetClass;
    public String title;

}

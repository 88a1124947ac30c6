package com.tencent.solromex.social.module.personal;

/**
 * One skin of a hero in a player's skin list: owned is 1 when the player has it, 0 when it is only
 * configured.
 */
public class SkinItem {
    public int skinId;
    public String skinName;
    public int owned;
    public int heroId;

    public SkinItem(int skinId, String skinName, int owned, int heroId) {
        this.skinId = skinId;
        this.skinName = skinName;
        this.owned = owned;
        this.heroId = heroId;
    }
}

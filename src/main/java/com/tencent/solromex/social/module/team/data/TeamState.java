/*
 * Holds a public count and an enabled flag, with no behavior.
 */
package com.tencent.solromex.social.module.team.data;

public class TeamState {

    public int count;

    public boolean enabled;
}

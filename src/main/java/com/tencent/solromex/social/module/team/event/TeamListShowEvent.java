package com.tencent.solromex.social.module.team.event;

/**
 * Shows (action 1) or hides (action 2) the team list and its title bar, when enabled.
 */
public class TeamListShowEvent {
    public int action;
    public boolean enabled;

    public TeamListShowEvent(int action, boolean enabled) {
        this.action = action;
        this.enabled = enabled;
    }
}

package com.tencent.solromex.social.module.team.event;

/**
 * Team tab event.
 */
public class TeamEvent {
}

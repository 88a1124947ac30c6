/*
 * Empty marker type with no fields or behaviour.
 */
package com.tencent.solromex.social.module.team.model;

public class TeamPlaceholder {
}

/*
 * Holds a seat number and whether that seat is locked, both set by the constructor.
 */
package com.tencent.solromex.social.module.team.model;

public class TeamSeat {
    public int seatNumber;
    public boolean locked;

    public TeamSeat(int seatNumber, boolean locked) {
        this.seatNumber = seatNumber;
        this.locked = locked;
    }
}

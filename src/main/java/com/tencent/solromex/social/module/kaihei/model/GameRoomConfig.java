/*
 * Plain mutable holder for a game room's settings: mode, player bounds, seat ids, name, and
 * auto-start and visibility flags, both defaulting to true.
 */
package com.tencent.solromex.social.module.kaihei.model;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.List;

public class GameRoomConfig {

    public SmobaConf.SmobaGameMode gameMode;
    public int maxPlayers, minPlayers;
    public List<Integer> seatIds = new ArrayList<>();
    public String roomName;
    public boolean autoStart = true;
    public boolean visible = true;
}

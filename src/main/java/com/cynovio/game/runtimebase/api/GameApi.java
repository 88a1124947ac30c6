/*
 * Base type that requires every API to name its namespace.
 */
package com.cynovio.game.runtimebase.api;

public abstract class GameApi {

    public abstract String getNameSpace();

}

/*
 * Reasons for a logout, carried inside the posted UserLogoutEvent.
 */
package com.tencent.solromex.logincore.api;

public enum  LogoutReason {
    Default_Nothing,
    Manual_Logout,
    Force_Update,
    Kicked_Offline,
    Login_Error,
    Banned_by_System
}

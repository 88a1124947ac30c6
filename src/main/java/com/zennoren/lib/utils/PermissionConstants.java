/*
 * Maps each of nine permission group names, taken from Manifest.permission_group, to the runtime
 * permissions requested under it, so callers can ask for a whole group by one name. getPermissions
 * switches on the name and returns the matching private array. Any other non-null name comes back
 * as a one-element array, and null gives an empty array. Group arrays are returned directly, not
 * copied, so a caller writing into one would change what later calls get.
 */
package com.zennoren.lib.utils;

import android.Manifest;

/**
 * Permission groups ("android.permission-group.X") and the runtime permissions each stands for.
 */
public class PermissionConstants {

    /**
     * These Manifest values are compile-time string constants, which is what lets them serve as
     * case labels in getPermissions.
     */
    public static final String CALENDAR = Manifest.permission_group.CALENDAR;
    public static final String CAMERA = Manifest.permission_group.CAMERA;
    public static final String CONTACTS = Manifest.permission_group.CONTACTS;
    public static final String LOCATION = Manifest.permission_group.LOCATION;
    public static final String MICROPHONE = Manifest.permission_group.MICROPHONE;
    public static final String PHONE = Manifest.permission_group.PHONE;
    public static final String SENSORS = Manifest.permission_group.SENSORS;
    public static final String SMS = Manifest.permission_group.SMS;
    public static final String STORAGE = Manifest.permission_group.STORAGE;

    /**
     * Each array lists the permissions behind the group constant of the same name.
     */
    private static final String[] GROUP_CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static final String[] GROUP_CAMERA = {Manifest.permission.CAMERA};
    private static final String[] GROUP_CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS};
    private static final String[] GROUP_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] GROUP_MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    private static final String[] GROUP_PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    private static final String[] GROUP_SENSORS = {Manifest.permission.BODY_SENSORS};
    private static final String[] GROUP_SMS = {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS};
    private static final String[] GROUP_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The permissions of a group; a name that is no group is returned as the only permission.
     */
    public static String[] getPermissions(String permission) {
        // Checked first because switching on a null String throws NullPointerException.
        if (permission == null) {
            return new String[0];
        }
        switch (permission) {
            case CALENDAR:
                return GROUP_CALENDAR;
            case CAMERA:
                return GROUP_CAMERA;
            case CONTACTS:
                return GROUP_CONTACTS;
            case LOCATION:
                return GROUP_LOCATION;
            case MICROPHONE:
                return GROUP_MICROPHONE;
            case PHONE:
                return GROUP_PHONE;
            case SENSORS:
                return GROUP_SENSORS;
            case SMS:
                return GROUP_SMS;
            case STORAGE:
                return GROUP_STORAGE;
            // A single permission or an unknown group passes through unchanged, e.g.
            // Manifest.permission.CAMERA is not the CAMERA group name, so it gives a new array
            // holding just itself.
            default:
                return new String[]{permission};
        }
    }
}

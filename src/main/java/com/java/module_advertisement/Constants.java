/*
 * Holds the app ID that reward-ad creation passes to the ad SDK.
 */
package com.java.module_advertisement;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";

}

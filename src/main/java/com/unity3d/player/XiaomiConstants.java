/*
 * Holds the app id, key and ad tag ids shared by the SDK setup and the ad view models;
 * XIAOMI_APP_ID and AD_APP_ID have the same value.
 */
package com.unity3d.player;

public final class XiaomiConstants {
    public static final String XIAOMI_APP_ID = "XIAOMI_APP_ID_PLACEHOLDER";
    public static final String XIAOMI_APP_KEY = "XIAOMI_APP_KEY_PLACEHOLDER";
    public static final String AD_APP_ID = "XIAOMI_APP_ID_PLACEHOLDER";
    public static final String REWARD_VIDEO_ID = "REWARD_VIDEO_TAG_ID_PLACEHOLDER";
    public static final String INSERT_SCREEN_ID = "INSERT_SCREEN_TAG_ID_PLACEHOLDER";
}

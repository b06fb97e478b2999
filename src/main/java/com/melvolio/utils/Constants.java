package com.melvolio.utils;

public class Constants {
    // Page that PushNotificationActivity opens, set from a push message's "url"
    public static String WEBURL = "";
    public static boolean isBanglaFontSupported = true;
    public static boolean isArabicFontSupported = true;
    // Set once the interstitial has loaded; MainActivity's timer announces and shows it
    public static boolean isAdloaded = false;
    // Dua table of the chosen language
    public static String duaTableName = "dua_english";
    public static int appLaunched = 0;
}

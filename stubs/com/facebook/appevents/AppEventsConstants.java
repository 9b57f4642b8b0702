/*
 * Stand-in for the Facebook app-events constants (ad-measurement service, not reachable here):
 * the one event name the game logs.
 */
package com.facebook.appevents;

public class AppEventsConstants {

    public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_level_achieved";
}

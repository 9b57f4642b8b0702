/*
 * Stand-in for the Unity player activity (a whole engine, not rebuilt here): a plain Activity, so
 * the methods PgmActivity overrides reach Activity's own through super.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}

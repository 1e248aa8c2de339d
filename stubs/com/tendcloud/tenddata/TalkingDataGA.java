/*
 * Stand-in for the TalkingData game analytics SDK, which no registry serves. It sends nothing:
 * both calls have no effect.
 */
package com.tendcloud.tenddata;

import android.app.Activity;

public class TalkingDataGA {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}

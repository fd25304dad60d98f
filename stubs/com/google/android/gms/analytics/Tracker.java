package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for Google Analytics' tracker: it logs each hit. */
public class Tracker {
	public void send(Map<String, String> hit) {
		Log.i("Analytics", String.valueOf(hit));
	}
}

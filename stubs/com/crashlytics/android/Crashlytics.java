// Plain stand-in for Crashlytics' crash reporting kit: it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}

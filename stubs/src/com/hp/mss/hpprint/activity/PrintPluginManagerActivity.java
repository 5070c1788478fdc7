// Stand-in for HP Mobile Print SDK's PrintPluginManagerActivity screen: an empty screen (the SDK's own help/plugin pages are
// not available here); the app only starts it.
package com.hp.mss.hpprint.activity;

import android.app.Activity;

public class PrintPluginManagerActivity extends Activity {
}

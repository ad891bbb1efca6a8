/*
 * Stand-in for ActionBarSherlock's com.actionbarsherlock.app.SherlockFragmentActivity: the served
 * 4.4.0 reaches into support-v4 r7 internals that the support-v4 stand-in has not. The app uses it
 * only as a FragmentActivity (MainActivity takes the platform action bar).
 */
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {
}

/*
 * Stand-in for ActionBarSherlock's com.actionbarsherlock.app.SherlockFragment: the served 4.4.0
 * reaches into support-v4 r7 internals that the support-v4 stand-in has not. The app uses it only
 * as a Fragment.
 */
package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;

public class SherlockFragment extends Fragment {
}

package com.base.Activities;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's plain (action-bar-less) screens.
 */
public class InitialBaseActivity extends FragmentActivity {
}

package com.base;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class StaticApplicationContext {

    private static final StaticApplicationContext instance = new StaticApplicationContext();

    private Context context;

    public static StaticApplicationContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}

/*
 * Keeps the application context of whatever Context it is given, so an Activity passed in is not
 * itself stored.
 */
package com.q2.app.core.dagger;

import android.content.Context;

public class ContextModule {

    private Context context;

    public ContextModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context context(){
        return this.context;
    }
}

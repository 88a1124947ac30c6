/*
 * Application entry class that hands startup to the Tinker loader, passing 15 and the class name
 * of the delegate that holds the application logic.
 */
package com.tencent.solromex;

import android.content.SharedPreferences;

import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseApplication extends TinkerApplication {
    public BaseApplication() {
        super(15, "com.tencent.solromex.tinker.BaseAppLike");
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Pass-through with no added behaviour; the preferences come straight from the framework.
        return super.getSharedPreferences(name, mode);
    }
}

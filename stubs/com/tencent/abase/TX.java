// Stands in for the ABase (GCloud base library) TX entry (com.tencent.abase, native libabase), not
// served by any registry: the one initialisation call the project makes; nothing to set up here.
package com.tencent.abase;

import android.app.Activity;

public class TX {
    public static final TX Instance = new TX();

    private boolean initialized;

    public boolean Initialize(Activity activity) {
        initialized = true;
        return true;
    }
}

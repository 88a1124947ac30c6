package com.tencent.solromex.social.module.lifecycle;

import com.tencent.solromex.social.module.user.AccountLoginListener;

/**
 * An object that lives for the logged-in session: it hears login and logout through
 * AccountManager and is destroyed by DestroyableRegistry when the user logs out.
 */
public interface Destroyable extends AccountLoginListener {

    void onDestroy();

    /**
     * Most implementations have nothing to do when the game role changes.
     */
    default void onRoleChanged(long roleId) {
    }
}

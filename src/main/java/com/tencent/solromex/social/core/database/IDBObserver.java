/*
 * Callback for row changes: it receives the list of created or updated objects, or a bare delete
 * notice.
 */
package com.tencent.solromex.social.core.database;

import java.util.ArrayList;

public interface IDBObserver<T> {
    void onCreateOrUpdate(ArrayList<T> changedList);
    void onDelete();
}

/*
 * Maps a fragment class to its reporting module type and page name.
 */
package com.tencent.solromex.mta;

public interface MtaService {
    int getFragmentModuleType(Class<?> clazz);

    String getFragmentPageName(Class<?> clazz);
}

/*
 * Population hooks that FactoryHost calls during static initialization, passing its raw factory
 * maps.
 */
package com.tencent.solromex.widget.list.expressive;

import java.util.Map;

public class ListConfig {
    public static void fillHolderFactoryMap(Map factoryMap) {}

    public static void fillBindingFactoryMap(Map factoryMap) {}
}

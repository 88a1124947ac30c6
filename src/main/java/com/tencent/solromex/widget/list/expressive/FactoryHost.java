/*
 * Static registry that maps names to holder factories and binding factories. Both maps are filled
 * once, when the class is first loaded, through ListConfig; any throwable raised there is printed
 * and the maps keep whatever was added before it. Lookups return null for a name that was never
 * registered.
 */
package com.tencent.solromex.widget.list.expressive;

import java.util.HashMap;
import java.util.Map;

public class FactoryHost {

    public static final String TEST = "test";

    private static final Map<String, IExpressiveHolderFactory> sHolderFactoryMap;
    private static final Map<String, IExpressiveBindingFactory> sBindingFactoryMap;

    static {
        sHolderFactoryMap = new HashMap<>();
        sBindingFactoryMap = new HashMap<>();

        try {
            ListConfig.fillHolderFactoryMap(sHolderFactoryMap);
            ListConfig.fillBindingFactoryMap(sBindingFactoryMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private FactoryHost() {
    }

    public static IExpressiveHolderFactory getHolderFactory(String name) {
        return sHolderFactoryMap.get(name);
    }

    public static IExpressiveBindingFactory getBindingFactory(String name) {
        return sBindingFactoryMap.get(name);
    }
}

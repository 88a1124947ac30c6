/*
 * Looks up Android resource identifiers by name in the package of the activity given at
 * construction, logging and printing a stack trace when a name is not found.
 */
package com.tencent.msdk.realnameauth.tool;

import android.app.Activity;
import android.content.res.Resources;

public class ResHelper
{
    private Resources res = null;
    private String packageName = null;
    
    /**
     * A null activity leaves res and packageName null, so every later lookup returns -1.
     */
    public ResHelper(Activity activity)
    {
        if(activity != null)
        {
            res = activity.getResources();
            packageName = activity.getPackageName();
        }
    }
    
    public int getResByType(String name, String type)
    {
        int id = -1;
        if(res != null && packageName != null)
        {
            id = res.getIdentifier(name, type, packageName);
        }
        
        // getIdentifier returns 0 for an unknown name, and the result is -1 when no activity was
        // given; either value is still returned, so callers must check for a positive id. The
        // exception is built only to print a stack trace and is never thrown.
        if(id <= 0)
        {
            PluginUtil.logError("Resource " + name + " not found!");
            Exception e = new Exception(String.format("Resource %s(type=%s, pkg=%s) is not found"
                    , name, type, packageName));
            e.printStackTrace();
        }
        return id;
    }

    public int getResId(String name)
    {
        int id = getResByType(name, "id");
        return id;
    }
}

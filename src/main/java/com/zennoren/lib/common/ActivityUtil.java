/*
 * Reports an activity's lifecycle steps in one of two ways, chosen per call by useReflect. One way
 * reflectively invokes a same-named static method on a class looked up by name. The other sends a
 * broadcast whose "lifecycle" extra names the step. Reflection failures, such as a missing class
 * or method, are logged and swallowed, so callers never see them. Resume and stop pass the
 * activity's hash code instead of the activity, and doOnPause and doOnStart do nothing on either
 * path.
 */
package com.zennoren.lib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.solromex.log.Logger;
import com.melbelor.viewpool.ReflectionUtils;

public class ActivityUtil {

    /**
     * The named class must declare static doOnCreate, doOnFinish and doOnDestroy taking Activity,
     * and static doOnResume and doOnStop taking int.
     */
    public static final String CLASS_NAME_ACTIVITY_MANAGER = "com.tencent.solromex.social.core.tools.ActivityManager";

    /**
     * Receivers filter on this action and read the lifecycle extra, whose values are "onCreate",
     * "onFinish", "onDestroy", "onResume" or "onStop".
     */
    public static final String BROADCAST_ACTION_ACTIVITY_STATUS = "com.solromex.action.activity.status";
    public static final String ACTION_PARAM_KEY_LIFECYCLE = "lifecycle";


    /**
     * On the reflection path context is unused, and on the broadcast path activity is unused.
     */
    public static void doOnCreate(Context context, Activity activity, boolean useReflect){
        if (useReflect) {
            try {
                Class clazz = Class.forName(CLASS_NAME_ACTIVITY_MANAGER);
                ReflectionUtils.invokeStaticMethod(clazz,"doOnCreate", new Class[]{Activity.class},new Object[]{activity});
            } catch (Exception e) {
                Logger.e("SocialLib","ActivityUtil doOnCreate error ",e);
            }
        }else{
            Intent intent = new Intent(BROADCAST_ACTION_ACTIVITY_STATUS);
            intent.putExtra(ACTION_PARAM_KEY_LIFECYCLE, "onCreate");
            context.sendBroadcast(intent);
        }
    }

    public static void doOnFinish(Context context, Activity activity, boolean useReflect){
        if (useReflect){
            try{
                Class clazz = Class.forName(CLASS_NAME_ACTIVITY_MANAGER);
                ReflectionUtils.invokeStaticMethod(clazz,"doOnFinish", new Class[]{Activity.class},new Object[]{activity});
            }catch (Exception e){
                Logger.e("SocialLib","ActivityUtil doOnFinish error ",e);
            }
        }else{
            Intent intent = new Intent(BROADCAST_ACTION_ACTIVITY_STATUS);
            intent.putExtra(ACTION_PARAM_KEY_LIFECYCLE, "onFinish");
            context.sendBroadcast(intent);
        }
    }

    public static void doOnDestroy(Context context, Activity activity, boolean useReflect){
        if (useReflect){
            try{
                Class clazz = Class.forName(CLASS_NAME_ACTIVITY_MANAGER);
                ReflectionUtils.invokeStaticMethod(clazz,"doOnDestroy", new Class[]{Activity.class},new Object[]{activity});
            }catch (Exception e){
                Logger.e("SocialLib","ActivityUtil doOnDestroy error ",e);
            }
        }else{
            Intent intent = new Intent(BROADCAST_ACTION_ACTIVITY_STATUS);
            intent.putExtra(ACTION_PARAM_KEY_LIFECYCLE, "onDestroy");
            context.sendBroadcast(intent);
        }
    }

    /**
     * The lookup uses int.class, so the target must take a primitive int; the boxed Integer in the
     * argument array is unboxed on invoke.
     */
    public static void doOnResume(Context context,int activityHashCode, boolean useReflect){
        if (useReflect){
            try{
                Class clazz = Class.forName(CLASS_NAME_ACTIVITY_MANAGER);
                ReflectionUtils.invokeStaticMethod(clazz,"doOnResume", new Class[]{int.class},new Object[]{activityHashCode});
            }catch (Exception e){
                Logger.e("SocialLib","ActivityUtil doOnResume error ",e);
            }
        }else{
            Intent intent = new Intent(BROADCAST_ACTION_ACTIVITY_STATUS);
            intent.putExtra(ACTION_PARAM_KEY_LIFECYCLE, "onResume");
            // The hash code lets a receiver tell which activity resumed; the same key is used by
            // doOnStop.
            intent.putExtra("hashCode",activityHashCode);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Neither path sends anything for pause or start.
     */
    public static void doOnPause(Context context, boolean useReflect){
    }

    public static void doOnStart(Context context, boolean useReflect){
    }

    public static void doOnStop(Context context, int activityHashCode, boolean useReflect){
        if (useReflect){
            try{
                Class clazz = Class.forName(CLASS_NAME_ACTIVITY_MANAGER);
                ReflectionUtils.invokeStaticMethod(clazz,"doOnStop", new Class[]{int.class},new Object[]{activityHashCode});
            }catch (Exception e){
                Logger.e("SocialLib","ActivityUtil doOnStop error ",e);
            }
        }else{
            Intent intent = new Intent(BROADCAST_ACTION_ACTIVITY_STATUS);
            intent.putExtra(ACTION_PARAM_KEY_LIFECYCLE, "onStop");
            intent.putExtra("hashCode",activityHashCode);
            context.sendBroadcast(intent);
        }
    }
}

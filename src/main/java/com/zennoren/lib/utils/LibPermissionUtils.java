/*
 * Turns permissions and groups into a deduplicated permission list; request then finds the ones
 * still missing, picks the activity last created or resumed, optionally lets a rationale listener
 * decide, and adds a RequestFragment that asks the system. The fragment hands the answer back to
 * the same LibPermissionUtils instance, which sorts permissions into granted, denied and
 * denied-forever and tells whichever callbacks are set. The static application context and
 * top-activity reference are shared by every instance.
 */
package com.zennoren.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.solromex.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Runtime permissions: checks, and requests made from the activity in front through a hidden
 * fragment, with an optional rationale step and a simple or full result callback. Permission
 * groups ("android.permission-group.X") stand for their permissions (PermissionConstants).
 * setAppContext must run at application start so the activity in front is known.
 */
public class LibPermissionUtils {
    private static final String TAG = "LibPermissionUtils";
    private static final String FRAGMENT_TAG = "LibPermissionUtils.Request";
    /**
     * Tags the fragment's own request so onRequestPermissionsResult only reports answers to it.
     */
    private static final int REQUEST_CODE = 0x5051;

    private static Context sAppContext;
    /**
     * Weak, so remembering the last activity does not keep it alive once destroyed; null when none
     * is known.
     */
    private static WeakReference<Activity> sTopActivity;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    /**
     * Told with the activity the request is made from, just before the system asks the user.
     */
    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    private final List<String> mPermissions = new ArrayList<>();
    private OnRationaleListener mOnRationaleListener;
    private SimpleCallback mSimpleCallback;
    private FullCallback mFullCallback;
    private ThemeCallback mThemeCallback;

    public static void setAppContext(Context context) {
        // Falls back to the given context when it has no application context; each call registers
        // another set of lifecycle callbacks.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sAppContext instanceof Application) {
            ((Application) sAppContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Both create and resume mark the activity as the one in front, so the latest
                    // resumed activity wins.
                    sTopActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    sTopActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Only cleared when the destroyed activity is still the remembered one, so
                    // destroying an older activity leaves a newer one in place.
                    if (sTopActivity != null && sTopActivity.get() == activity) {
                        sTopActivity = null;
                    }
                }
            });
        }
    }

    private static List<String> expand(String... permissionsOrGroups) {
        // A LinkedHashSet drops duplicates but keeps first-seen order, e.g. passing the same
        // permission twice yields it once.
        LinkedHashSet<String> result = new LinkedHashSet<>();
        // Null input gives an empty list, which the public isGranted treats as all granted.
        if (permissionsOrGroups != null) {
            for (String permission : permissionsOrGroups) {
                for (String p : PermissionConstants.getPermissions(permission)) {
                    result.add(p);
                }
            }
        }
        return new ArrayList<>(result);
    }

    private static boolean isGranted(String permission) {
        // Below Android 6.0 permissions are granted at install, so every one counts as granted; on
        // later versions a missing setAppContext makes every check false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (sAppContext != null
                && ContextCompat.checkSelfPermission(sAppContext, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True when every given permission (or every permission of the given groups) is granted.
     */
    public static boolean isGranted(String... permissionsOrGroups) {
        for (String permission : expand(permissionsOrGroups)) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static LibPermissionUtils permission(String... permissionsOrGroups) {
        return new LibPermissionUtils(permissionsOrGroups);
    }

    private LibPermissionUtils(String... permissionsOrGroups) {
        mPermissions.addAll(expand(permissionsOrGroups));
    }

    public LibPermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public LibPermissionUtils callback(SimpleCallback callback) {
        mSimpleCallback = callback;
        return this;
    }

    public LibPermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    public LibPermissionUtils theme(ThemeCallback callback) {
        mThemeCallback = callback;
        return this;
    }

    /**
     * Asks for the permissions not granted yet; the callback hears the outcome. When some were
     * refused before and a rationale listener is set, it decides first whether to ask again.
     */
    public void request() {
        final List<String> toRequest = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) {
                toRequest.add(permission);
            }
        }
        if (toRequest.isEmpty()) {
            // Nothing to ask: every permission counts as granted and the callbacks run at once, on
            // the calling thread.
            deliverResult(new ArrayList<>(mPermissions), new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        final Activity activity = sTopActivity != null ? sTopActivity.get() : null;
        // The request needs a FragmentActivity that is not finishing; otherwise the missing
        // permissions are reported as denied, none as denied forever.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Logger.e(TAG, "request: no activity to ask from, " + toRequest);
            deliverResult(grantedOf(mPermissions), new ArrayList<String>(), toRequest);
            return;
        }
        if (mOnRationaleListener != null) {
            boolean needRationale = false;
            for (String permission : toRequest) {
                // True means the user refused this permission before without choosing not to be
                // asked again; one such permission is enough to call the rationale listener.
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    needRationale = true;
                    break;
                }
            }
            if (needRationale) {
                // The request waits for again; passing false reports the missing permissions as
                // denied without asking the system.
                mOnRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                    @Override
                    public void again(boolean again) {
                        if (again) {
                            startRequest((FragmentActivity) activity, toRequest);
                        } else {
                            deliverResult(grantedOf(mPermissions), new ArrayList<String>(), toRequest);
                        }
                    }
                });
                return;
            }
        }
        startRequest((FragmentActivity) activity, toRequest);
    }

    private List<String> grantedOf(List<String> permissions) {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            }
        }
        return granted;
    }

    private void startRequest(FragmentActivity activity, List<String> toRequest) {
        if (mThemeCallback != null) {
            // Called synchronously, before the fragment transaction is queued.
            mThemeCallback.onActivityCreate(activity);
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        // The instance and list are handed over through fields, not arguments, so a fragment the
        // system recreates has neither and removes itself in onCreate.
        fragment.mUtils = this;
        fragment.mToRequest = toRequest.toArray(new String[0]);
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // where commit would throw; the fragment's onCreate then sends the request.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void onRequestResult(Activity activity, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A result array shorter than the permission array counts the missing entries as not
            // granted.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(permissions[i]);
                // Denied with no rationale to show after the answer means the user chose not to be
                // asked again, so the permission goes to deniedForever as well as denied.
                if (activity != null && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    deniedForever.add(permissions[i]);
                }
            }
        }
        // Empty arrays mean the request was interrupted; every permission still missing is then
        // reported as denied, none as denied forever.
        if (permissions.length == 0) {
            for (String permission : mPermissions) {
                if (!isGranted(permission)) {
                    denied.add(permission);
                }
            }
        }
        // Granted is read again from the system over all permissions, so those granted before the
        // request are included.
        deliverResult(grantedOf(mPermissions), deniedForever, denied);
    }

    private void deliverResult(List<String> granted, List<String> deniedForever, List<String> denied) {
        if (mSimpleCallback != null) {
            // Any denied permission makes the whole request count as denied; both callbacks run
            // when both are set.
            if (denied.isEmpty()) {
                mSimpleCallback.onGranted();
            } else {
                mSimpleCallback.onDenied();
            }
        }
        if (mFullCallback != null) {
            if (denied.isEmpty()) {
                mFullCallback.onGranted(granted);
            } else {
                mFullCallback.onDenied(deniedForever, denied);
            }
        }
    }

    /**
     * Hidden fragment that asks the system and removes itself when the answer is in.
     */
    public static class RequestFragment extends Fragment {
        LibPermissionUtils mUtils;
        String[] mToRequest;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mUtils == null || mToRequest == null) {
                // recreated by the system without a pending request
                removeSelf();
                return;
            }
            requestPermissions(mToRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // mUtils is cleared after the first answer so a repeated callback cannot report twice;
            // the fragment removes itself whatever the request code.
            if (requestCode == REQUEST_CODE && mUtils != null) {
                mUtils.onRequestResult(getActivity(), permissions, grantResults);
                mUtils = null;
            }
            removeSelf();
        }

        private void removeSelf() {
            // getFragmentManager is null once the fragment is no longer attached, and then there
            // is nothing to remove from.
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

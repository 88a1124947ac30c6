/*
 * Inflates every layout file under src/main/res/layout with the main activity's inflater, finding
 * each resource id by reflection on R.layout. It records each failure's root cause, so a single
 * run lists every broken layout at once.
 */
package com.tencent.solromex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every layout the program ships inflates in the running app's main screen, with the views it names built and their attributes read. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        String[] files = new File("src/main/res/layout").list();
        Arrays.sort(files);
        for (String file : files) {
            String name = file.substring(0, file.length() - ".xml".length());
            int id = R.layout.class.getField(name).getInt(null);
            FrameLayout parent = new FrameLayout(activity);
            try {
                try {
                    inflater.inflate(id, parent, false);
                } catch (android.view.InflateException e) {
                    // A layout whose root is <merge> cannot be inflated without attaching to a
                    // parent, so that message triggers a retry with attachToRoot true; any other
                    // error goes to the outer catch.
                    if (!String.valueOf(e.getMessage()).contains("<merge")) throw e;
                    inflater.inflate(id, parent, true);
                }
            } catch (Throwable t) {
                // Walking to the innermost cause reports the underlying error, such as a missing
                // view class, instead of the InflateException that wraps it.
                Throwable root = t;
                while (root.getCause() != null) root = root.getCause();
                failures.add(name + ": " + root);
            }
        }
        assertTrue(failures.size() + " of " + files.length + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
    }
}

// Stands in for the native-library setup of the served SoLoader 0.10.1 (com.facebook.soloader.SoLoader):
// a Robolectric shadow whose init does nothing. Under Robolectric the application has no native
// library directory, so the real init throws (NullPointerException in ApplicationSoSource), and no
// .so could be loaded anyway; Yoga runs on the Java node (com.facebook.yoga.JavaYogaNode) instead.
package standin.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    protected static void init(Context context, int flags) {
    }
}

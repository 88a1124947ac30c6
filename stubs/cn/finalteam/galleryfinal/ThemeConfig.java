// Stand-in for cn.finalteam.galleryfinal.ThemeConfig of the GalleryFinal library fork (not served by
// any registry). The project only builds the default theme; the picker's look comes from its layouts.
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public class ThemeConfig implements Serializable {

    private ThemeConfig() {
    }

    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}

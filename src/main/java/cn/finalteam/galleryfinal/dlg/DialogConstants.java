/*
 * Maps a drawable name to a resource id, returning 0 for every name.
 */
package cn.finalteam.galleryfinal.dlg;

public class DialogConstants {

    public static int getDrawableId(String drawName) {
        return 0;
    }
}

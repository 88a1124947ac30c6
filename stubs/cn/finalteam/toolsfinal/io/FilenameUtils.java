// Stand-in for cn.finalteam.toolsfinal.io.FilenameUtils of the ToolsFinal library (not served by
// any registry).
package cn.finalteam.toolsfinal.io;

public class FilenameUtils {

    /**
     * The text after the last dot of the file name ("" when there is none), null for null.
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int slash = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        int dot = filename.lastIndexOf('.');
        return dot > slash ? filename.substring(dot + 1) : "";
    }
}

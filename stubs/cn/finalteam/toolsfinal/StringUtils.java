// Stand-in for cn.finalteam.toolsfinal.StringUtils of the ToolsFinal library (not served by any
// registry).
package cn.finalteam.toolsfinal;

public class StringUtils {

    /**
     * True for null, empty, or only white space.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}

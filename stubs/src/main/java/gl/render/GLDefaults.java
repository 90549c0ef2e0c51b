/*
 * Stand-in for the title renderer's defaults, which are not available here: the texture ids drawn
 * when there is no title.
 */
package gl.render;

public class GLDefaults {
    public static int[] defaultIds = {0};
}

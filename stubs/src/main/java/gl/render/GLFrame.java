/*
 * Stand-in for the title renderer's GL frame helpers, which are not available here. It draws
 * nothing and counts the frames begun and ended.
 */
package gl.render;

import javax.microedition.khronos.opengles.GL10;

public class GLFrame {
    public static int begun;
    public static int ended;

    public static void begin(GL10 gl) {
        begun++;
    }

    public static void clear(GL10 gl) {
    }

    public static void end(GL10 gl) {
        ended++;
    }
}

/*
 * Stand-in for the title renderer's texture drawer, which is not available here. It draws nothing
 * and counts the draws it is asked for.
 */
package gl.render;

import javax.microedition.khronos.opengles.GL10;

public class TextureDrawer {
    public int draws;

    public TextureDrawer(GL10 gl) {
    }

    public void draw(int[] textureIds) {
        draws++;
    }
}

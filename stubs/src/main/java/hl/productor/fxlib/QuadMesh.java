/*
 * Stand-in for the video engine's quad mesh, which is not available here. It only keeps its size.
 */
package hl.productor.fxlib;

public class QuadMesh {
    public final float width;
    public final float height;

    public QuadMesh(float width, float height) {
        this.width = width;
        this.height = height;
    }
}

/*
 * Stand-in for the video engine's shader program, which is not available here. It compiles
 * nothing and only keeps the sources it is handed.
 */
package hl.productor.fxlib;

public class ShaderProgram {
    public final String vertexSource;
    public String fragmentSource;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public void loadFragment(String source) {
        fragmentSource = source;
    }
}

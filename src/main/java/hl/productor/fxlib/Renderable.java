package hl.productor.fxlib;

/**
 * Something that owns GL objects: initGl creates them on the GL thread.
 */
public interface Renderable {
    void initGl();

    boolean isReady();
}

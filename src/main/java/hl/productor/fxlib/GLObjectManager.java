package hl.productor.fxlib;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the renderables created off the GL thread until the GL thread builds their GL objects.
 */
public class GLObjectManager {
    private static final List<Renderable> pending = new ArrayList<Renderable>();

    public static synchronized void addObject(Renderable object) {
        pending.add(object);
    }

    /** Run on the GL thread: builds the GL objects of every renderable added since the last call. */
    public static synchronized void initObjects() {
        for (Renderable object : pending) {
            object.initGl();
        }
        pending.clear();
    }
}

package hl.productor.fxlib;

/** Preview on screen, or Output to the exported file. */
public enum OutputMode {
    Preview, Output
}

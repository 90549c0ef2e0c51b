/*
 * The kinds of media source: image, video, camera, or Unknown.
 */
package hl.productor.fxlib;

public enum MediaType {
    Unknown, Image, Video, Camera
}

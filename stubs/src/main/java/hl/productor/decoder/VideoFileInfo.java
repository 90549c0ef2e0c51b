/*
 * Part of the video engine's stand-ins (MediaCodecDecoder, VideoProvider): what they know of a
 * file, read through MediaMetadataRetriever. A file it cannot read has no frames.
 */
package hl.productor.decoder;

import android.media.MediaMetadataRetriever;

public class VideoFileInfo {
    public static final int FPS = 25;
    public int width;
    public int height;
    public int rotation;
    public long durationMs;

    public VideoFileInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            durationMs = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }

    private static int number(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * Time in ms, counted from startMs, of frame n at FPS frames a second from startMs, or -1 when
     * that frame lies at or past endMs (0 for the file's end).
     */
    public long frameTime(int n, long startMs, long endMs) {
        long end = endMs > 0 ? Math.min(endMs, durationMs) : durationMs;
        long time = n * 1000L / FPS;
        return startMs + time >= end ? -1 : time;
    }
}

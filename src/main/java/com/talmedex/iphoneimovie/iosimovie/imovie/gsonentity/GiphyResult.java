package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

import java.util.List;

/**
 * A page of GIF stickers from the GIF search service.
 */
public class GiphyResult {
    private List<Gif> data;

    public List<Gif> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GiphyResult{" + (data == null ? 0 : data.size()) + " gifs}";
    }

    /** One sticker: a small animation to show and the original file to download. */
    public static class Gif {
        private String id;
        private String title;
        private Images images;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPreviewUrl() {
            return images.fixed_width.url;
        }

        public String getOriginalUrl() {
            return images.original.url;
        }

        /** The original file's size in bytes, 0 when not given. */
        public int getOriginalSize() {
            try {
                return Integer.parseInt(images.original.size);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static class Images {
        private Image fixed_width;
        private Image original;
    }

    private static class Image {
        private String url;
        private String size;
    }
}

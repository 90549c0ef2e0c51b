package com.talmedex.iphoneimovie.iosimovie.imovie.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Image file facts and bitmap effects.
 */
public class ImageProcessor {

    /** Returns {width, height, rotation in degrees from EXIF} of an image file. */
    public static int[] getImageSize(String path) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int rotation = 0;
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        return new int[]{opts.outWidth, opts.outHeight, rotation};
    }

    /** Shrinks the bitmap by the given factor (at least 1); the source is recycled if asked. */
    public static Bitmap scaleBitmap(Bitmap src, int factor, boolean recycle) {
        factor = Math.max(1, factor);
        Bitmap out = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / factor),
                Math.max(1, src.getHeight() / factor), true);
        if (recycle && out != src) {
            src.recycle();
        }
        return out;
    }

    /**
     * Colour adjustment: brightness and contrast scale the channels (1 keeps them), saturation 0
     * is grey and 1 unchanged, hue turns the colours by degrees about each colour axis. The source is recycled if asked.
     */
    public static Bitmap applyFilter(Bitmap src, float brightness, float contrast, float saturation,
                                     int hue, boolean recycle) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        for (int axis = 0; axis < 3 && hue != 0; axis++) {
            ColorMatrix rotation = new ColorMatrix();
            rotation.setRotate(axis, hue);
            matrix.postConcat(rotation);
        }
        float scale = brightness * contrast;
        float offset = 128 * (1 - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        if (recycle) {
            src.recycle();
        }
        return out;
    }
}

package com.valrator.onesmartdiet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.valrator.onesmartdiet.image.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Profile photos: decoded down-sampled, turned upright by their EXIF orientation, saved as JPEG
public class BitmapUtil {

    private static final int PHOTO_SIZE = 1024; // longest side kept of a saved photo

    // the photo at path, down-sampled to about the screen width; null when it can't be decoded
    public static Bitmap getResizedBitmap(Context context, String path) {
        // The screen width is the size that decode keeps the longest side near.
        return decode(path, context.getResources().getDisplayMetrics().widthPixels);
    }

    // camera: the photo in file turned upright and saved over itself
    public static boolean getRotateBitmapFile(File file, Uri fileUri) {
        // Decoded down-sampled first so a large camera photo fits in memory before rotating.
        Bitmap bitmap = decode(file.getAbsolutePath(), PHOTO_SIZE);
        if (bitmap == null) return false;
        try {
            int orientation = new ExifInterface(fileUri.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // Only the three rotations are handled; every other orientation value keeps the photo
            // as it is.
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Written over the file it was read from; compress writes no EXIF, so the saved file
            // has no orientation left to apply twice.
            try (OutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            return false;
        }
    }

    // gallery: the picked image copied into dest, then turned upright
    public static boolean getRotateBitmapFile(Context context, File dest, Uri uri) {
        // Copied to a file first because the EXIF is read from a file path, which a content uri
        // lacks.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            ImageUtil.copyStream(in, out);
        } catch (IOException e) {
            return false;
        }
        return getRotateBitmapFile(dest, Uri.fromFile(dest));
    }

    // the photo at the uri's path scaled to the width of its view
    public static Bitmap getFitBitmapFile(Uri uri, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        // Multiplied before dividing so integer division keeps the ratio: 1000x750 at width 400
        // gives 300 high.
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        if (width <= 0) return bitmap;  // not laid out yet
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The longest side ends between size and twice size: 4000 px at 1024 gives inSampleSize 2,
        // i.e. 2000 px. Unreadable files leave it 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

/*
 * Places the app's image files under fixed folders on external storage, creating each folder on
 * demand, then copies streams into files and writes scaled JPEGs and thumbnails there.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import easy.document.scanner.camera.pdf.camscanner.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The app's image files under TapScanner on external storage: page images and thumbnails in IMG,
 * the image waiting for the crop screen, and the copies made for sharing in Share.
 */
public class ImageStorageUtils {

    private static final String ROOT = "TapScanner";

    public static File getImageDir() {
        return dir("IMG");
    }

    public static File getShareDir() {
        return dir("Share");
    }

    private static File dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT + File.separator + name);
        // mkdirs does nothing when the folder exists, so each call can make sure it is there
        // before files go in.
        dir.mkdirs();
        return dir;
    }

    public static File newImageFile() {
        // A random UUID name keeps each new page file from overwriting another.
        return new File(getImageDir(), UUID.randomUUID() + ".jpg");
    }

    /**
     * The imported image that the crop screen opens.
     */
    public static File getCropSourceFile() {
        // A fixed name, so each import replaces the previous crop source.
        return new File(getImageDir(), "crop_source.jpg");
    }

    public static void copy(InputStream in, File target) throws IOException {
        // Both streams are closed when the copy ends or fails, so the caller hands over in and
        // must not reuse it.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Writes a copy of image at most Constant.THUMB_SIZE pixels wide beside it and returns its
     * path, or "" when image can't be decoded.
     */
    public static String saveThumbnail(File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        if (bitmap == null) {
            return "";
        }
        int width = Math.min(bitmap.getWidth(), Constant.THUMB_SIZE);
        // Keeps the aspect ratio: a 1200x1600 image with a limit of 300 gives 300 wide and
        // 1600*300/1200 = 400 high; max(1, ...) stops a very wide, short image from rounding to 0,
        // which createScaledBitmap rejects.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        File thumb = new File(image.getParentFile(), "thumb_" + image.getName());
        return saveJpeg(bitmap, thumb, width, height, 90) ? thumb.getPath() : "";
    }

    /**
     * Writes bitmap scaled to width x height into file as a JPEG of the given quality; false when
     * it can't be written.
     */
    public static boolean saveJpeg(Bitmap bitmap, File file, int width, int height, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static void clearShareFolder() {
        // Deletes only the folder's direct entries; listFiles gives null when the folder can't be
        // listed.
        File[] files = getShareDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}

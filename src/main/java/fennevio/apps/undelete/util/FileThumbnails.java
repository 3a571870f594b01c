/*
 * Decodes image files and byte arrays into downscaled thumbnails, and formats byte counts as short
 * size strings. Each thumbnail decode runs on a shared pool of 20 threads while the caller waits
 * up to 20 seconds. A decode that throws or times out puts its FileObject into a shared set, and
 * later requests for that object then return null at once. Decoding takes two passes: a
 * bounds-only pass reads the dimensions, calculateInSampleSize picks a reduction factor from them,
 * and a second pass decodes the pixels.
 */
package fennevio.apps.undelete.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import tiny.lib.log.AppLog;

public class FileThumbnails {
    /**
     * Used by decodeThumbnail and decodeBytesThumbnail. Future.get with a timeout does not cancel
     * the task, so a slow decode keeps its thread; at most 20 decodes run at once and further
     * tasks wait in the queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(20);

    /**
     * Synchronized because several caller threads may check and add entries at once. Nothing here
     * removes entries, so a file that failed once is skipped for the rest of the process.
     */
    private static Set<FileObject> badFiles = Collections.synchronizedSet(new HashSet<FileObject>());

    public static String formatFileSize(final Context context, final Formatter f, final long fileSize, final boolean shortFormat) {
        // A supplied formatter keeps its earlier output, and toString returns all of it, so a
        // reused formatter yields accumulated text.
        final Formatter formatter = (f != null ? f : new Formatter(Locale.getDefault()));

        // A null context returns the empty string before any formatting.
        if (context == null)
            return "";

        float kbSize = fileSize;
        int resId = R.string.byteShort;

        // Each step divides by 1024 once the value passes 900, so the unit switches before the
        // number reaches four digits: 1,500,000 bytes becomes 1464.8 KB, then 1.43 MB, and stops
        // there.
        if (kbSize > 900) {
            kbSize /= 1024;
            resId = R.string.kilobyteShort;
        }
        if (kbSize > 900) {
            kbSize /= 1024;
            resId = R.string.megabyteShort;
        }
        if (kbSize > 900) {
            kbSize /= 1024;
            resId = R.string.gigabyteShort;
        }
        if (kbSize > 900) {
            kbSize /= 1024;
            resId = R.string.terabyteShort;
        }
        if (kbSize > 900) {
            kbSize /= 1024;
            resId = R.string.petabyteShort;
        }

        // Precision shrinks as the number grows. Below 1 there are always two decimals. Values
        // from 1 to under 10 drop to one decimal, and from 10 to under 100 to none, only in short
        // format. Values of 100 or more have none. So 1.43 MB in short format prints "1.4 "
        // followed by the unit string.
        if (kbSize < 1)
            formatter.format("%.2f ", kbSize);
        else if (kbSize < 10)
            formatter.format(( shortFormat ? "%.1f " : "%.2f "), kbSize);
        else if (kbSize < 100)
            formatter.format((shortFormat ? "%.0f " : "%.2f "), kbSize);
        else
            formatter.format("%.0f ", kbSize);

        // Appends to the formatter's destination so the localized unit follows the number and its
        // trailing space. An IOException declared by Appendable.append is ignored, leaving the
        // number without a unit.
        try {
            formatter.out().append(context.getString(resId));
        } catch (IOException e) {
        }

        return formatter.toString();
    }


    public static void calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width, largest;

        // Sets inSampleSize only when the bounds exceed the request in either direction; otherwise
        // the options keep the inSampleSize they already had.
        if (height > reqHeight || options.outWidth > reqWidth) {
            // For a wider-than-tall image the factor is height over requested height, otherwise
            // width over requested width, rounded to the nearest integer. For example, 4000x3000
            // against 200x200 gives 3000/200 = 15, and 1000x100 against 500x300 rounds 100/300 to
            // 0.
            if (options.outWidth > options.outHeight) {
                width = options.outWidth;
                largest = Math.round((float)height / (float)reqHeight);
            }
            else {
                width = options.outWidth;
                largest = Math.round((float)width / (float)reqWidth);
            }

            options.inSampleSize = largest;
        }

    }

    /**
     * Both thumbnail entry points use the shared 20-thread pool; the Resampled variants accept any
     * executor.
     */
    public static Bitmap decodeThumbnail(final FileObject fo, int reqWidth, int reqHeight) {
        return decodeFileResampled(executor, fo, reqWidth, reqHeight);
    }

    public static Bitmap decodeBytesThumbnail(final byte[] bytes, final FileObject fo, int reqWidth, int reqHeight) {
        return decodeBytesResampled(executor, bytes, fo, reqWidth, reqHeight);
    }

    public static Bitmap decodeBytesResampled(ExecutorService executorService, final byte[] bytes, final FileObject fo, final int reqWidth, final int reqHeight) {
        Bitmap bitmap;

        // fo serves only as the key for the bad-file set here; the pixels come from bytes.
        if (badFiles.contains(fo)) {
            AppLog.d("Utils", "decodeAndResample(): Dropping bad file object.");
            bitmap = null;
        }
        else {
            try {
                bitmap = executorService.submit(new Callable<Bitmap>() {

                    @Override
                    public Bitmap call() throws Exception {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;

                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                        // A bounds pass with no positive size means the data is not a decodable
                        // image. This returns null without marking fo as bad, so the next request
                        // tries again.
                        if (options.outWidth > 0 && options.outHeight > 0) {

                            calculateInSampleSize(options, reqWidth, reqHeight);
                            // The second pass reuses the same options so the sample size computed
                            // from the bounds applies; inJustDecodeBounds must be reset or the
                            // decoder would again return only dimensions.
                            options.inJustDecodeBounds = false;

                            options.inInputShareable = true;
                            options.inPurgeable = true;

                            // inMutable exists only from Honeycomb on, hence the version check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                options.inMutable = false;

                            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        }
                        else
                            return null;
                    }
                }).get(20L, TimeUnit.SECONDS);
            } catch (Throwable t) {
                // Reached on a decode exception wrapped by the executor, on the 20-second timeout,
                // or on interruption; fo is then added to the set so later requests skip it.
                AppLog.error("Utils", "decodeAndResample()", t, new Object[0]);
                badFiles.add(fo);

                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * Reads only the header and consumes the stream, so decodeStreamWithOptions needs a fresh
     * stream over the same data together with the returned options.
     */
    public static BitmapFactory.Options decodeBoundsOptions(final InputStream is,
            int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(is, null, options);

        calculateInSampleSize(options, reqWidth, reqHeight);
        return options;
    }

    public static Bitmap decodeStreamWithOptions(final InputStream is, final BitmapFactory.Options options) {
        options.inJustDecodeBounds = false;

        options.inInputShareable = true;
        options.inPurgeable = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            options.inMutable = false;

        // The empty Rect receives the image's padding, if any, and is then discarded.
        return BitmapFactory.decodeStream(is, new Rect(), options);
    }

    /**
     * Decode and sample down a bitmap from the file object to the
     * requested width and height.
     *
     * @param fo
     *            The FileObject with the bitmap to be decoded.
     * @param reqWidth
     *            The requested width of the resulting bitmap
     * @param reqHeight
     *            The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original, or null if it
     *         could not be decoded
     */
    public static Bitmap decodeFileResampled(ExecutorService executorService, final FileObject fo, final int reqWidth, final int reqHeight) {
        // Same flow as decodeBytesResampled, but it reads through the FileObject's descriptor and
        // also records the image dimensions on the object.
        Bitmap bitmap;

        if (badFiles.contains(fo)) {
            AppLog.d("Utils", "decodeAndResample(): Dropping bad file object.");
            bitmap = null;
        }
        else {
            try {
                bitmap = executorService.submit(new Callable<Bitmap>() {

                    @Override
                    public Bitmap call() throws Exception {
                        InputStream is = null;

                        try {
                            // First decode with inJustDecodeBounds=true to
                            // check dimensions
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;

                            is = new ParcelFileDescriptor.AutoCloseInputStream(fo.openFileDescriptor());
                            BitmapFactory.decodeStream(is, null, options);
                            // The bounds pass has consumed this stream, so it is closed and a new
                            // one is opened for the pixel pass.
                            is.close();

                            if (options.outWidth <= 0 || options.outHeight <= 0)
                                return null;

                            // Dimension metadata is filled once per FileObject, from the pool
                            // thread, guarded by the DIMENSIONS key. A 4000x3000 image stores
                            // width 4000, height 3000 and the text "4000x3000".
                            if (fo.getMeta().get(FileType.MetaKey.DIMENSIONS) == null) {
                                fo.getMeta().put(FileType.MetaKey.WIDTH, R.string.meta_key_width, options.outWidth);
                                fo.getMeta().put(FileType.MetaKey.HEIGHT, R.string.meta_key_height, options.outHeight);
                                fo.getMeta().put(FileType.MetaKey.DIMENSIONS, R.string.meta_key_dimensions, String.format(Locale.getDefault(), "%sx%s", options.outWidth, options.outHeight));
                            }

                            // Calculate inSampleSize
                            calculateInSampleSize(options, reqWidth, reqHeight);

                            // Decode bitmap with inSampleSize set
                            options.inJustDecodeBounds = false;

                            options.inInputShareable = true;
                            options.inPurgeable = true;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                options.inMutable = false;

                            is = new ParcelFileDescriptor.AutoCloseInputStream(fo.openFileDescriptor());
                            return BitmapFactory.decodeStream(is, new Rect(),
                                    options);
                        } finally {
                            // Closes whichever stream is current: the second one after a normal
                            // decode, or the first if the bounds pass or the metadata update
                            // threw.
                            if (is != null)
                                is.close();
                        }
                    }

                }).get(20L, TimeUnit.SECONDS);
            } catch (Throwable t) {
                AppLog.error("Utils", "decodeAndResample()", t, new Object[0]);
                badFiles.add(fo);

                bitmap = null;
            }
        }

        return bitmap;
    }
}

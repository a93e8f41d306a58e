/*
 * Turns a recovery password into a QR code image. createQrPng has the writer build a bit matrix,
 * paints it black on white into an ARGB bitmap, and compresses that to PNG bytes. encodeBase64
 * separately turns such bytes into a single-line Base64 string. Input the writer rejects gives
 * null, while other writer failures propagate as WriterException.
 */
package app.protection;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;

public class QrCode {

    private static byte[] toPngBytes(final Bitmap bitmap) {
        final ByteArrayOutputStream compressedImageOut = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 90 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, compressedImageOut);
        return compressedImageOut.toByteArray();
    }

    public static String encodeBase64(final byte[] pngData) {
        return Base64.encodeToString(pngData, Base64.NO_WRAP);
    }

    private static Bitmap createQrBitmap(final Context context, String recoveryPassword) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Requests a 240 by 240 matrix with no encode hints; an IllegalArgumentException from
            // the writer becomes a null result instead of propagating.
            bitMatrix = new MultiFormatWriter().encode(
                    recoveryPassword,
                    BarcodeFormat.QR_CODE,
                    240, 240,
                    null);
        } catch (IllegalArgumentException e) {
            return null;
        }

        final int width = bitMatrix.getWidth();
        final int height = bitMatrix.getHeight();
        // The pixel array is sized from the matrix itself; for example, 240 by 240 gives 57600
        // entries.
        final int[] pixels = new int[width * height];

        final int bg_color = androidx.core.content.ContextCompat.getColor(context, android.R.color.white);
        final int fg_color = androidx.core.content.ContextCompat.getColor(context, android.R.color.black);

        for (int y = 0; y < height; y++) {
            final int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Row-major index, where set cells are dark: with width 240, cell (5, 2) lands at
                // 480 + 5 = 485.
                pixels[offset + x] = bitMatrix.get(x, y) ? fg_color : bg_color;
            }
        }

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * @param context          execution environment.
     * @param recoveryPassword password to recover the app protection password.
     * @return bytes[] representing image in PNG format.
     */
    public static byte[] createQrPng(final Context context, final String recoveryPassword) throws WriterException {
        final Bitmap bitmap = createQrBitmap(context, recoveryPassword);
        return bitmap != null ? toPngBytes(bitmap) : null;
    }
}

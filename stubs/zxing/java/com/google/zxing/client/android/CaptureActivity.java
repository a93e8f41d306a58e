// Stand-in for ZXing's capture screen (com.google.zxing.client.android.CaptureActivity, from ZXing's
// Android app, which no registry serves). There is no camera here: the screen decodes the QR image it
// is handed as the intent's data (a file or content URI) with ZXing core and answers as the scanner
// does, with the text in the extra "SCAN_RESULT" (RESULT_OK), or RESULT_CANCELED when no code is read.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri image = getIntent().getData();
        Bitmap bitmap = null;
        if (image != null) {
            try (InputStream in = getContentResolver().openInputStream(image)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent(getIntent().getAction());
            result.putExtra("SCAN_RESULT", text);
            result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** The text of the QR code in the bitmap, or null when none is found. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
